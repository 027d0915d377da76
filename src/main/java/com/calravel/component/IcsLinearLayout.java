/*
 * A LinearLayout created in code with a default style attribute. When drawDividers is false, it
 * turns off the dividers that style would otherwise show.
 */
package com.calravel.component;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout styled by a theme attribute. Dividers from the style are drawn only when asked
 * for.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr, boolean drawDividers) {
        // A null AttributeSet means every value, dividers included, comes from the style behind
        // themeAttr.
        super(context, null, themeAttr);
        if (!drawDividers) {
            setShowDividers(SHOW_DIVIDER_NONE);
        }
    }
}
