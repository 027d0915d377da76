/*
 * A static reader for boolean resources through the application context. It works once App has
 * been created.
 */
package com.calravel.commons.android.app;

import com.calravel.App;

/**
 * Reads values from the application's resources.
 */
public final class Res {

    private Res() {
    }

    public static boolean bool(int resId) {
        return App.ctx().getResources().getBoolean(resId);
    }
}
