/*
 * Parses one station, with its nested child stations, from a JSON object of the configuration. It
 * also answers derived questions: which program plays now, which layouts it has, and its logo uri.
 * Every field is set once in the constructor. The list getters return the live internal lists,
 * except getChildren, which returns a read-only view.
 */
package com.calravel.rbm.data;

import com.annimon.stream.Stream;
import com.calravel.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * A station of the shipped configuration (res/raw/stations.json). Stations are equal by id.
 */
public class Station {
    private final int id;
    private final String name;
    private final String logo;
    private final String activeIcon;
    private final String inactiveIcon;
    private final String feedbackEmail;
    private final String feedbackEmailSubject;
    private final String feedbackPhone;
    private final String pledgeUrl;
    /**
     * The configuration gives seconds; for example 60 becomes 60 000 milliseconds.
     */
    private final long refreshUnderwritingDelayMillis;
    private final boolean authenticatedLiveContent;
    private final List<String> streams = new ArrayList<>();
    private final List<Segment> schedule = new ArrayList<>();
    private final List<StationLayout> stationLayouts = new ArrayList<>();
    private final List<Underwriting> underwritings = new ArrayList<>();
    private final List<Station> children = new ArrayList<>();

    /**
     * Missing keys fall back: id 0, names and contact fields "", nullable fields null, false, and
     * an empty list for each absent array.
     */
    public Station(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        logo = json.optString("logo", null);
        activeIcon = json.optString("activeIcon", null);
        inactiveIcon = json.optString("inactiveIcon", null);
        feedbackEmail = json.optString("feedbackEmail");
        feedbackEmailSubject = json.optString("feedbackEmailSubject");
        feedbackPhone = json.optString("feedbackPhone");
        pledgeUrl = json.optString("pledgeUrl", null);
        refreshUnderwritingDelayMillis = json.optLong("refreshUnderwritingDelaySeconds") * 1000L;
        authenticatedLiveContent = json.optBoolean("authenticatedLiveContent");
        JSONArray array = json.optJSONArray("streams");
        // The null check sits in the loop condition, so an absent array skips the loop and leaves
        // the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            streams.add(array.optString(i));
        }
        array = json.optJSONArray("schedule");
        for (int i = 0; array != null && i < array.length(); i++) {
            schedule.add(Segment.fromJson(array.optJSONObject(i)));
        }
        array = json.optJSONArray("layouts");
        for (int i = 0; array != null && i < array.length(); i++) {
            stationLayouts.add(new StationLayout(array.optJSONObject(i)));
        }
        array = json.optJSONArray("underwriting");
        for (int i = 0; array != null && i < array.length(); i++) {
            underwritings.add(Underwriting.fromJson(array.optJSONObject(i)));
        }
        array = json.optJSONArray("children");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Child stations are parsed by the same constructor, so any depth of nesting is read
            // recursively.
            children.add(new Station(array.optJSONObject(i)));
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The logo as a Universal Image Loader uri of the bundled drawable named in the configuration. */
    public String getActiveHeaderLogoUrl() {
        if (logo == null) {
            return null;
        }
        App app = App.ctx();
        return "drawable://" + app.getResources().getIdentifier(logo, "drawable", app.getPackageName());
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public String getInactiveIcon() {
        return inactiveIcon;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public String getFeedbackEmailSubject() {
        return feedbackEmailSubject;
    }

    public String getFeedbackPhone() {
        return feedbackPhone;
    }

    public String getPledgeUrl() {
        return pledgeUrl;
    }

    public long getRefreshUnderwritingDelayMillis() {
        return refreshUnderwritingDelayMillis;
    }

    public boolean isAuthenticatedLiveContent() {
        return authenticatedLiveContent;
    }

    public List<String> getStreams() {
        return streams;
    }

    public List<Segment> getSchedule() {
        return schedule;
    }

    public List<StationLayout> getStationLayouts() {
        return stationLayouts;
    }

    public List<Underwriting> getUnderwritings() {
        return underwritings;
    }

    public List<Station> getChildren() {
        // Read-only, unlike the other list getters, which hand out the mutable lists themselves.
        return Collections.unmodifiableList(children);
    }

    public boolean containsNewsRivers() {
        return Stream.of(stationLayouts).anyMatch(StationLayout::isNewsRiver);
    }

    public boolean containsGridSchedule() {
        return findGridSchedule() != null;
    }

    public StationLayout findGridSchedule() {
        // The first grid layout in configuration order, or null when there is none;
        // containsGridSchedule relies on that null.
        return Stream.of(stationLayouts).filter(StationLayout::isGridSchedule).findFirst().orElse(null);
    }

    /** The title of the schedule entry that started last before the given time of day, or "". */
    public String getProgramName(Calendar now) {
        // Zero-padded "HH:mm" makes string order match time order, for example 9:05 becomes
        // "09:05", which sorts before "10:00".
        String current = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        String program = "";
        String programStart = "";
        for (Segment segment : schedule) {
            // This keeps the latest start not after now; on equal starts the later entry wins.
            // With entries at 06:00, 09:00 and 12:00, a time of 10:30 picks the 09:00 entry.
            // Before the first start nothing matches and "" is returned.
            if (segment.getStart().compareTo(current) <= 0 && segment.getStart().compareTo(programStart) >= 0) {
                program = segment.getTitle();
                programStart = segment.getStart();
            }
        }
        return program;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so two stations with the same id but different other fields are
        // equal and hash alike.
        return o instanceof Station && ((Station) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
