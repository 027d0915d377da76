/*
 * Derives a bare image name from a URL by cutting off any query or fragment, the path up to the
 * last slash and the final extension.
 */
package com.calravel.utils;

/**
 * URL helpers.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The file name of the URL's last path segment without its extension, e.g.
     * "http://x/a/tab_kcal_active.png" gives "tab_kcal_active". A bare name is returned as is.
     */
    public static String getImageName(String url) {
        String name = url;
        // Cuts at whichever of '?' or '#' comes first, so "a/b.png?x#y" becomes "a/b.png" before
        // the slash and dot are looked at.
        final int query = indexOfAny(name, '?', '#');
        if (query != -1) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        final int dot = name.lastIndexOf('.');
        // Requiring dot > 0 leaves a name that only starts with a dot, such as ".png", unchanged.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }

    private static int indexOfAny(String s, char a, char b) {
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == a || c == b) {
                return i;
            }
        }
        return -1;
    }
}
