/*
 * A base fragment whose pledge action opens the primary station's pledge URL as an external link.
 */
package com.calravel.fragments;

import android.net.Uri;

import com.calravel.app.BaseFragment;
import com.calravel.component.ExternalLink;
import com.calravel.rbm.data.Station;

/**
 * A screen with the pledge button in its header.
 */
public class BaseBookmarkFragment extends BaseFragment {

    /** Opens the primary station's pledge page. */
    protected void onPledgeClicked() {
        Station station = getModel().getPrimaryStation();
        // Without a pledge URL the click does nothing.
        if (station.getPledgeUrl() != null) {
            new ExternalLink(Uri.parse(station.getPledgeUrl()), true).open(requireActivity());
        }
    }
}
