/*
 * A horizontal bar that adds a single media route button in code when it is inflated and has no
 * other behavior.
 */
package com.calravel.player.remote.cast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The cast bar of activity_video_player: a cast button. No screen of the app casts video yet.
 */
public class RemoteCastMiniController extends LinearLayout {

    public RemoteCastMiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new MediaRouteButton(context));
    }
}
