/*
 * Parses one block of a station page from JSON, with a type string, optional schedule key and
 * channel ids, a list of item segments and an optional on-demand segment. The is-methods compare
 * the type with the TYPE constants, and everything is fixed after construction.
 */
package com.calravel.rbm.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of a station's live page: a plain or fit-width block, a news river with its items, or a
 * schedule grid with its key, channel ids and listings.
 */
public class StationLayout {
    public static final String TYPE_PLAIN = "plain";
    public static final String TYPE_FIT_WIDTH = "fitWidth";
    public static final String TYPE_NEWS_RIVER = "newsRiver";
    public static final String TYPE_GRID_SCHEDULE = "gridSchedule";

    private final String type;
    private final String title;
    private final String pbsScheduleKey;
    private final String pbsChannelIds;
    private final List<Segment> items;
    private final Segment onDemand;

    StationLayout(JSONObject json) {
        // A missing type becomes plain. A type that matches no constant makes all three is-methods
        // false.
        type = json.optString("type", TYPE_PLAIN);
        title = json.optString("title");
        // The JSON key is "scheduleKey"; it is null when missing, so a missing key never equals a
        // requested key.
        pbsScheduleKey = json.optString("scheduleKey", null);
        // Kept as the raw comma-separated text; it is parsed only on request.
        pbsChannelIds = json.optString("pbs-channel-ids", null);
        items = new ArrayList<>();
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(Segment.fromJson(array.optJSONObject(i)));
        }
        JSONObject segment = json.optJSONObject("onDemand");
        // A missing or non-object onDemand leaves the field null.
        onDemand = segment == null ? null : Segment.fromJson(segment);
    }

    public String getTitle() {
        return title;
    }

    public boolean isFitWidth() {
        return TYPE_FIT_WIDTH.equals(type);
    }

    public boolean isGridSchedule() {
        return TYPE_GRID_SCHEDULE.equals(type);
    }

    public boolean isNewsRiver() {
        return TYPE_NEWS_RIVER.equals(type);
    }

    public String getPbsScheduleKey() {
        return pbsScheduleKey;
    }

    /** The first of the comma separated pbs-channel-ids, or null when none is set. */
    public String getFirstParsedPbsChannelId() {
        if (pbsChannelIds == null || pbsChannelIds.trim().isEmpty()) {
            return null;
        }
        // Only the first entry is kept, with its spaces trimmed: "12, 34" gives "12", and " 7 "
        // gives "7".
        return pbsChannelIds.split(",")[0].trim();
    }

    /** News river items or schedule grid listings. */
    public List<Segment> getItems() {
        return items;
    }

    /** The recording this block offers to play on demand, or null. */
    public Segment getOnDemand() {
        return onDemand;
    }
}
