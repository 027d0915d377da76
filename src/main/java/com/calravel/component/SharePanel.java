/*
 * Adds one borderless share icon in code when the panel is built. A tap asks the model for the
 * live selected station and offers its name as plain text to other apps through a system chooser.
 * When no station is selected, the tap does nothing.
 */
package com.calravel.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.calravel.App;
import com.calravel.rbm.data.Station;

/**
 * A share button that offers the name of the selected live station to other apps.
 */
public class SharePanel extends LinearLayout {

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ImageButton share = new ImageButton(context);
        share.setImageResource(android.R.drawable.ic_menu_share);
        // With no background, only the icon is drawn and the button has no default button frame.
        share.setBackground(null);
        share.setContentDescription("Share");
        share.setOnClickListener(v -> shareLiveStation());
        addView(share, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void shareLiveStation() {
        // This is null when the stored live station is no longer in the user's list, not only when
        // nothing was ever picked.
        final Station station = App.ctx().model().getLiveSelectedStation();
        if (station == null) {
            return;
        }
        final Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, station.getName());
        // The chooser has no title, and it lets the user pick the receiving app on every share.
        getContext().startActivity(Intent.createChooser(send, null));
    }
}
