/*
 * A text screen titled with tutorial_screen that shows the tutorial_text string.
 */
package com.calravel.activity;

import com.calravel.R;

/**
 * Shows the tutorial text.
 */
public class TutorialActivity extends TextScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.tutorial_screen;
    }

    @Override
    protected CharSequence getScreenText() {
        return getString(R.string.tutorial_text);
    }
}
