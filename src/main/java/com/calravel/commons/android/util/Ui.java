/*
 * Static view helpers: visibility toggles, unchecked findViewById casts, mutable drawables and
 * tinting from a color resource.
 */
package com.calravel.commons.android.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

/**
 * View helpers.
 */
public final class Ui {

    private Ui() {
    }

    /** VISIBLE when shown, GONE otherwise. */
    public static void setDisplaying(View view, boolean displaying) {
        // GONE removes the view from layout and frees its space. The INVISIBLE used below keeps
        // the space.
        view.setVisibility(displaying ? View.VISIBLE : View.GONE);
    }

    /** VISIBLE when shown, INVISIBLE otherwise. */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) root.findViewById(id);
    }

    public static <T extends View> T findView(View root, int id) {
        return find(root, id);
    }

    /** A drawable that can be changed without affecting other users of the same resource. */
    public static Drawable getMutableDrawable(Resources resources, int drawableId) {
        // A null theme means theme attributes inside the drawable are not resolved. An unknown id
        // throws before mutate is reached.
        return ResourcesCompat.getDrawable(resources, drawableId, null).mutate();
    }

    public static void setTint(ImageView view, @ColorRes int colorRes) {
        // The color state list is resolved with the view's own theme, so theme-dependent colors
        // follow that view.
        ImageViewCompat.setImageTintList(view,
                ResourcesCompat.getColorStateList(view.getResources(), colorRes, view.getContext().getTheme()));
    }
}
