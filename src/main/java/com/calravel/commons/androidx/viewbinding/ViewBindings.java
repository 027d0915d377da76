/*
 * Two entry points over generated binding inflate methods. attach is for layouts whose generated
 * inflate takes a parent and adds the views to it. inflate builds a binding from a context alone,
 * with no parent.
 */
package com.calravel.commons.androidx.viewbinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Inflates view bindings from their generated inflate methods.
 */
public final class ViewBindings {

    public interface AttachInflater<B extends ViewBinding> {
        /**
         * Matches the two-argument inflate that view binding generates for a layout with a merge
         * root, which always attaches its views to the parent given.
         */
        B inflate(LayoutInflater inflater, ViewGroup parent);
    }

    public interface Inflater<B extends ViewBinding> {
        B inflate(LayoutInflater inflater);
    }

    private ViewBindings() {
    }

    /** Inflates the binding's views into parent. */
    public static <B extends ViewBinding> B attach(ViewGroup parent, AttachInflater<B> inflater) {
        return inflater.inflate(LayoutInflater.from(parent.getContext()), parent);
    }

    /** Inflates the binding without a parent. */
    public static <B extends ViewBinding> B inflate(Context context, Inflater<B> inflater) {
        // With no parent, the layout params in the root's XML are not applied until the view is
        // added to a parent.
        return inflater.inflate(LayoutInflater.from(context));
    }
}
