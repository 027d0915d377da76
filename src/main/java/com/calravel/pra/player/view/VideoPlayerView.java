/*
 * Builds a frame whose only child is a VideoView filling it, created in the two-argument
 * constructor used by layout inflation. No playback methods are offered around the video view.
 */
package com.calravel.pra.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The video surface of activity_video_player: a VideoView filling this frame. No screen of the app
 * plays video yet.
 */
public class VideoPlayerView extends FrameLayout {

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new VideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
