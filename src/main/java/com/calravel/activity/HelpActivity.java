/*
 * A text screen titled Help that shows the help_text string, using the scrolling layout and Up
 * handling of TextScreenActivity.
 */
package com.calravel.activity;

import com.calravel.R;

/**
 * Shows the help text.
 */
public class HelpActivity extends TextScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.help;
    }

    @Override
    protected CharSequence getScreenText() {
        return getString(R.string.help_text);
    }
}
