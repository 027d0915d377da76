/*
 * Holds a uri and an in-app flag, and opens the uri through whatever app handles ACTION_VIEW for
 * it.
 */
package com.calravel.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A link that opens outside the current screen.
 */
public class ExternalLink {

    private final Uri uri;
    /** Asks for the link to open inside the app. */
    private final boolean inApp;

    public ExternalLink(Uri uri, boolean inApp) {
        this.uri = uri;
        this.inApp = inApp;
    }

    /**
     * Opens the uri with ACTION_VIEW. There is no in-app browser here, so links with inApp set
     * open the same way. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start it.
     */
    public void open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // startActivity throws ActivityNotFoundException when no app can view the uri. This method
        // does not catch it.
        context.startActivity(intent);
    }
}
