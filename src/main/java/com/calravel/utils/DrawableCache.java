/*
 * Loads bitmaps by URL with Universal Image Loader and keeps each loaded bitmap in a static map,
 * so later requests for the same URL are answered from memory. fetchDrawble checks the map under
 * its lock and, on a miss, starts an asynchronous load whose listener stores the result and then
 * calls the handler.
 */
package com.calravel.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps loaded through Universal Image Loader, kept in memory by URL.
 */
public final class DrawableCache {

    public interface DrawableHandler {
        void handle(Bitmap drawable);
    }

    /**
     * Shared by every caller and guarded by synchronizing on the map itself; entries are only ever
     * added.
     */
    private static final Map<String, Bitmap> sCache = new HashMap<>();

    private DrawableCache() {
    }

    /**
     * Hands over the bitmap for the URL: at once when it is cached, otherwise once it has loaded.
     * A failed load does not call the handler.
     */
    public static void fetchDrawble(final String url, final DrawableHandler handler) {
        final Bitmap cached;
        // The lock covers only the lookup, so the handler never runs while the map is held; two
        // calls for the same uncached URL both start a load and the later result replaces the
        // earlier entry.
        synchronized (sCache) {
            cached = sCache.get(url);
        }
        if (cached != null) {
            handler.handle(cached);
            return;
        }

        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                synchronized (sCache) {
                    sCache.put(url, loadedImage);
                }
                handler.handle(loadedImage);
            }
        });
    }
}
