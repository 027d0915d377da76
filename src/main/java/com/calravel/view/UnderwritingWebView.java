/*
 * WebView that renders an Underwriting as a minimal HTML page whose only content is a link
 * carrying the banner text, with the placement set as a body attribute.
 */
package com.calravel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.calravel.rbm.data.Underwriting;

/**
 * The sponsor banner: the underwriting's text as a link to its page.
 */
public class UnderwritingWebView extends WebView {
    private Underwriting underwriting;

    public UnderwritingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the banner; with showRefreshProgress a new banner fades in. */
    public void setUnderwriting(Underwriting underwriting, String placement, boolean showRefreshProgress) {
        // Compares by reference: passing the same object again skips the reload, while an equal
        // but distinct object reloads.
        if (underwriting == this.underwriting) {
            return;
        }
        this.underwriting = underwriting;
        // Placement, link and text are HTML-escaped before being spliced into the attributes and
        // the element content.
        String html = "<html><body data-placement=\"" + TextUtils.htmlEncode(placement) + "\"><a href=\""
                + TextUtils.htmlEncode(underwriting.getUrl()) + "\">" + TextUtils.htmlEncode(underwriting.getText())
                + "</a></body></html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // The fade starts from fully transparent and reaches full opacity over 300 ms.
        if (showRefreshProgress) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300);
        }
    }
}
