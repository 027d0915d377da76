/*
 * Holds a title and an ordered list of items. Each item keeps an untyped target. performAction
 * checks the target's runtime type in a fixed order and starts a mail chooser, an intent, a
 * callback, an activity or a link.
 */
package com.calravel.fragments;

import android.app.Activity;
import android.content.Intent;

import com.calravel.commons.func.Consumer;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of help entries, shown as one group of the help list.
 */
public class HelpSection {

    public final String title;
    /**
     * Insertion order is the display order, and getItem positions index into this list.
     */
    private final List<Item> items = new ArrayList<>();

    public HelpSection(String title) {
        this.title = title;
    }

    public void add(String title, String subtitle, Object target) {
        add(new Item(title, subtitle, target));
    }

    public void add(Item item) {
        items.add(item);
    }

    /**
     * A position outside 0 to size()-1 throws IndexOutOfBoundsException.
     */
    public Item getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

    /**
     * One entry: its texts and the target it runs when tapped. The target is an EmailData, an
     * Intent, a Consumer of the activity, an Activity class or an ExternalLink.
     */
    public static class Item {

        public final String title;
        public final String subtitle;
        /**
         * Typed as Object, so any value is accepted at construction and is checked only when the
         * item is tapped.
         */
        private final Object target;

        public Item(String title, String subtitle, Object target) {
            this.title = title;
            this.subtitle = subtitle;
            this.target = target;
        }

        /**
         * The Consumer's type argument is erased, so this cast can't be checked, and a Consumer of
         * another type fails inside accept.
         */
        @SuppressWarnings("unchecked")
        public void performAction(Activity activity) {
            if (target instanceof EmailData) {
                EmailData email = (EmailData) target;
                // The chooser always resolves, so no ActivityNotFoundException without a mail app.
                activity.startActivity(Intent.createChooser(email.toIntent(), email.getSubject()));
            } else if (target instanceof Intent) {
                // Started as given, with no chooser, so an intent that no app handles throws
                // ActivityNotFoundException.
                activity.startActivity((Intent) target);
            } else if (target instanceof Consumer) {
                ((Consumer<Activity>) target).accept(activity);
            } else if (target instanceof Class && Activity.class.isAssignableFrom((Class<?>) target)) {
                // The isAssignableFrom check sends classes that are not activities to the error
                // branch.
                activity.startActivity(new Intent(activity, (Class<?>) target));
            } else if (target instanceof ExternalLink) {
                ((ExternalLink) target).open(activity);
            } else {
                // A null target also lands here, because instanceof is false for null.
                throw new IllegalStateException("Unsupported help item target: " + target);
            }
        }
    }
}
