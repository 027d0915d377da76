/*
 * Static readers for boolean and integer resources through the application context. They work only
 * after App.onCreate has set that context.
 */
package com.calravel.commons.android.app;

import com.calravel.App;

/**
 * Shortcuts to the application's resources.
 */
public final class Ctx {

    private Ctx() {
    }

    public static boolean resBool(int resId) {
        return App.ctx().getResources().getBoolean(resId);
    }

    public static int resInt(int resId) {
        return App.ctx().getResources().getInteger(resId);
    }
}
