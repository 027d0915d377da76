/*
 * A text screen titled About whose body is the about_text string filled with the app name and
 * version from App.
 */
package com.calravel.activity;

import com.calravel.App;
import com.calravel.R;

/**
 * Shows the app name and version.
 */
public class AboutActivity extends TextScreenActivity {

    @Override
    protected int getTitleRes() {
        return R.string.about;
    }

    @Override
    protected CharSequence getScreenText() {
        // The version part is empty when the package info cannot be read.
        return getString(R.string.about_text, App.getApplicationName(), App.getApplicationVersion());
    }
}
