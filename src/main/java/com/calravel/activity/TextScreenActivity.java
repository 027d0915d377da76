/*
 * The base for the about, help and tutorial screens. onCreate builds a padded TextView inside a
 * ScrollView, fills it with the subclass's text, sets the subclass's title and enables Up.
 */
package com.calravel.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows one scrollable text under a titled action bar with Up navigation.
 * The screen is built in code; subclasses give the title and the text.
 */
abstract class TextScreenActivity extends AppCompatActivity {

    private static final int PADDING_DP = 16;

    protected abstract int getTitleRes();

    protected abstract CharSequence getScreenText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts 16 dp to pixels, truncated. For example, at density 2.625 this gives 42 px.
        int padding = (int) (PADDING_DP * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        // getScreenText is called during the base onCreate, after super.onCreate, so subclasses
        // can use getString but cannot rely on anything their own onCreate sets afterwards.
        textView.setText(getScreenText());

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);

        setTitle(getTitleRes());
        // getSupportActionBar is null when the theme has no action bar, so these screens need a
        // theme that has one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity instead of navigating to a parent, so the user returns to
        // whichever screen started it.
        finish();
        return true;
    }
}
