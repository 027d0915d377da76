/*
 * Builds the help screen as an expandable list of three sections (emailing the support team,
 * contacting the station, and application information) and runs the action of a tapped row.
 * onCreateView gets the section list from createHelpList, hands it to HelpAdapter, expands every
 * group and installs onHelpItemsPressed. Each row holds a title, an optional subtitle and a target
 * object (email data, dial intent, callback, activity class or external link). On a tap, the row's
 * performAction receives that target's context as the host activity. HelpAdapter only reads the
 * list it is given and renders header and child rows from it.
 */
package com.calravel.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.AboutActivity;
import com.calravel.activity.HelpActivity;
import com.calravel.activity.TutorialActivity;
import com.calravel.app.BaseFragment;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;
import com.calravel.pra.metrics.Metrics;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.data.metrics.Action;

import java.util.ArrayList;
import java.util.List;

public class HelpAndSupportFragment extends BaseFragment {

    /**
     * Root of the inflated layout, cast directly to ExpandableListView, so the layout's top-level
     * view must be one.
     */
    private ExpandableListView helpListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        helpListView = (ExpandableListView) inflater.inflate(R.layout.layout_help_and_support, container, false);

        List<HelpSection> adapterItems = createHelpList();

        helpListView.setAdapter(new HelpAdapter(adapterItems));
        // Expands every group so all rows are visible at once. Only the index i is used, giving
        // one expandGroup call per section, e.g. indices 0, 1 and 2 for the three sections built
        // below.
        Stream.of(adapterItems).forEachIndexed((i, v) -> helpListView.expandGroup(i));
        // The listener is a field initialised when the fragment object is constructed, so it is
        // already set when this line runs.
        helpListView.setOnChildClickListener(onHelpItemsPressed);

        return helpListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records a help-screen metric each time this callback runs, then titles the action bar.
        Metrics.getInstance().sendMetrics(requireContext(), Action.Type.UserAction, Action.User.SelectHelp, 1);
        getActionBar().setTitle(R.string.menu_help_and_support_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the options menu so the help screen shows none of the items other menus added.
        menu.clear();
    }

    /**
     * Looks the tapped row up through the adapter currently attached to the list and passes the
     * host activity to its performAction. Returning true marks the click as handled.
     */
    ExpandableListView.OnChildClickListener onHelpItemsPressed = (parent, v, groupPosition, childPosition, id) -> {
        HelpAdapter adapter = (HelpAdapter) parent.getExpandableListAdapter();
        adapter.getChild(groupPosition, childPosition).performAction(requireActivity());
        return true;
    };


    /**
     * Reads configuration flags and strings, then assembles the sections in display order. Call it
     * only while the fragment is attached, since it uses getResources, getString and
     * requireContext.
     */
    private List<HelpSection> createHelpList() {
        final String applicationName = App.getApplicationName();
        final String version = App.getApplicationVersion();
        final boolean showTutorial = getResources().getBoolean(R.bool.showTutorial);

        final List<HelpSection> result = new ArrayList<>();

        // =================================================================
        // ==== This section takes values from xml
        // =================================================================

        // CC addresses from xml
        boolean use_cc = getResources().getBoolean(R.bool.email_use_cc);
        // cc_addresses stays null when email_use_cc is false. Otherwise it holds one address: the
        // xml value or, if that is empty, the primary station's feedback email. All three support
        // emails share this array.
        String cc_address_value = getResources().getString(R.string.email_cc_support_address);
        String[] cc_addresses = null;
        if (use_cc) {
            // If xml cc address is empty
            if (LangUtils.isEmpty(cc_address_value)){
                // Taking station's feedback email
                cc_addresses = new String[] { App.ctx().model().getPrimaryStation().getFeedbackEmail() };
            } else {
                // Use xml cc address
                cc_addresses = new String[] { cc_address_value };
            }
        }

        // Falls back to credentials built from two empty strings when no registration credentials
        // exist, so the subject patterns still get a value. deviceId is the first format argument
        // of each support subject pattern, followed by application name and version.
        String deviceId = getModel().registration().getCreds().orElse(new Credentials("","")).username;

        // =================================================================
        // ==== Sending feedback to the support team
        // =================================================================
        final HelpSection bmcSection = new HelpSection(getString(R.string.email_support));

        // General help
        bmcSection.add(getString(R.string.general_help),
                null,
                new EmailData(
                new String[] { getString(R.string.email_general_request_recipient) },
                cc_addresses,
                getString(R.string.email_general_request_subject, deviceId, applicationName, version), //subjectPattern
                getString(R.string.email_general_request_message))); //bodyPattern

        // Feature request
        bmcSection.add(getString(R.string.feature_request),
                null,
                new EmailData(
                        new String[] { getString(R.string.email_future_request_recipient) },
                        cc_addresses,
                        getString(R.string.email_future_request_subject, deviceId, applicationName, version), //subjectPattern
                        getString(R.string.email_future_request_message))); //bodyPattern

        // Bug report
        bmcSection.add(getString(R.string.bug_report),
                null,
                new EmailData(
                        new String[] { getString(R.string.email_bug_report_recipient) },
                        cc_addresses,
                        getString(R.string.email_bug_report_subject,deviceId,  applicationName, version), //subjectPattern
                        getString(R.string.email_bug_report_message))); //bodyPattern

        result.add(bmcSection);

        // =================================================================
        // ==== Sending feedback to the Station
        // =================================================================

        String livePrimaryEmail = App.ctx().model().getPrimaryStation().getFeedbackEmail();
        // Recipient and subject are read from two different model getters, primary station and
        // live selected station. The body is passed as an empty string.
        String feedbackEmailSubject = App.ctx().model().getLiveSelectedStation().getFeedbackEmailSubject();

        final HelpSection stationSection = new HelpSection(getString(R.string.contact_station));

        // Email the station
        stationSection.add(getString(R.string.help_email_the_station),
                getString(R.string.help_email_the_station_subtitle),
                new EmailData(
                        livePrimaryEmail,
                        feedbackEmailSubject,
                        "")
        );


        // Call the station; without a dialer app the number is shown and copied to the clipboard

        String livePrimaryPhone = App.ctx().model().getPrimaryStation().getFeedbackPhone();
        // The call row is added only when a phone number is configured. With none, the station
        // section holds just the email row.
        if (LangUtils.isNotEmpty(livePrimaryPhone)) {
            final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + livePrimaryPhone));
            // resolveActivity with MATCH_DEFAULT_ONLY returns null when no installed app handles
            // ACTION_DIAL for this tel: URI, which selects the fallback callback below.
            final ResolveInfo resolveInfo = requireContext().getPackageManager().resolveActivity(dialIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Typed as Object because the row target is either the dial intent or a callback
            // receiving the activity. The callback shows the number in a dialog and also places it
            // on the clipboard as plain text.
            final Object callTarget = resolveInfo != null ? dialIntent : (Consumer<Activity>) activity -> {
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.help_call_the_station_no_app, livePrimaryPhone))
                        .setPositiveButton("Ok", null)
                        .show();
                ContextCompat.getSystemService(activity, ClipboardManager.class)
                        .setPrimaryClip(ClipData.newPlainText("Station's feedback phone", livePrimaryPhone));
            };

            stationSection.add(getString(R.string.help_call_the_station),
                    getString(R.string.help_call_the_station_subtitle),
                    callTarget);
        }

        result.add(stationSection);

        // =================================================================
        // ==== Application Information
        // =================================================================
        final HelpSection appSection = new HelpSection(getString(R.string.application_information));
        // About is always the first row of this section. Tutorial and Help follow only when their
        // boolean resources are true, and Terms of Use is always last.
        appSection.add(new HelpSection.Item(getString(R.string.about), null, AboutActivity.class));
        if(showTutorial){
            appSection.add(getString(R.string.tutorial_screen), null, TutorialActivity.class);
        }

        if (getResources().getBoolean(R.bool.showHelpMenu)) {
            appSection.add(getString(R.string.help), null, HelpActivity.class);
        }

        final Uri terms_uri = Uri.parse(getString(R.string.terms_of_use_url));
        appSection.add(getString(R.string.terms_of_use), null, new ExternalLink(terms_uri, false));
        result.add(appSection);

        return result;
    }

    /**
     * Exposes the section list as groups and each section's items as children. Every lookup
     * indexes straight into the list, so positions outside it throw.
     */
    public class HelpAdapter extends BaseExpandableListAdapter {

        private final List<HelpSection> list;
        private final LayoutInflater inflater;

        /**
         * Gets its inflater through getActivity(), so it must be built while the fragment is
         * attached, as it is in onCreateView.
         */
        HelpAdapter(List<HelpSection> list) {
            this.list = list;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public HelpSection getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are always 0 and hasStableIds is false, so ids carry no identity
            // for the list.
            return 0;
        }

        @Override
        public HelpSection.Item getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getItem(childPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses convertView when the list supplies one and inflates the header layout only
            // otherwise. The title goes into the android.R.id.text1 view of that layout.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_help_header, parent, false);
            }

            TextView tv = convertView.findViewById(android.R.id.text1);
            tv.setText(getGroup(groupPosition).title);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_help, parent, false);
            }

            TextView tvTitle = convertView.findViewById(R.id.title);
            tvTitle.setText(getChild(groupPosition, childPosition).title);

            TextView tvSubtitle = convertView.findViewById(R.id.subtitleTextView);
            final String subtitle = getChild(groupPosition, childPosition).subtitle;

            // Both branches set visibility because a recycled row may arrive with the subtitle
            // hidden by an earlier item. In the else branch the subtitle view is set to GONE so it
            // takes no space in the row.
            if(LangUtils.isNotEmpty(subtitle)) {
                tvSubtitle.setText(subtitle);
                tvSubtitle.setVisibility(View.VISIBLE);
            }
            else {
                tvSubtitle.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true keeps every child row enabled. ExpandableListView delivers child
            // clicks to onHelpItemsPressed only for selectable children.
            return true;
        }

    }
}
