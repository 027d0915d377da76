/*
 * Static helpers that fill a view of the navigation header from the model's primary station.
 */
package com.calravel.helpers;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.App;

/**
 * Helpers for the navigation header.
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * Shows the primary station's logo in the ImageView with the given id. Without a logo URL the
     * layout's own image stays.
     */
    public static void setupHeaderLogo(View root, int logoViewId) {
        // A missing view gives null and nothing is loaded; a view of another class makes the cast
        // throw.
        final ImageView imageView = (ImageView) root.findViewById(logoViewId);
        final String url = App.ctx().model().getPrimaryStation().getActiveHeaderLogoUrl();
        if (imageView != null && url != null) {
            // Loads through the Universal Image Loader singleton, which sets the image on the view
            // when the load completes.
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
