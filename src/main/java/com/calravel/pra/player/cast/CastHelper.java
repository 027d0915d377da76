/*
 * Answers whether casting is offered by reading the castEnabled boolean resource through the app
 * context; the private constructor leaves only the static method.
 */
package com.calravel.pra.player.cast;

import com.calravel.App;
import com.calravel.R;

public final class CastHelper {

    private CastHelper() {
    }

    /** Whether this build offers casting (the castEnabled resource flag). */
    public static boolean isEnabled() {
        return App.ctx().getResources().getBoolean(R.bool.castEnabled);
    }
}
