/*
 * Holds the recipients, the optional CC, the subject and the body, and turns them into a
 * mail-compose intent.
 */
package com.calravel.model.entity;

import android.content.Intent;
import android.net.Uri;

/**
 * An email to compose: recipients, optional CC, subject and body.
 */
public class EmailData {

    private final String[] to;
    private final String[] cc;
    private final String subject;
    private final String body;

    public EmailData(String[] to, String[] cc, String subject, String body) {
        this.to = to;
        this.cc = cc;
        this.subject = subject;
        this.body = body;
    }

    public EmailData(String to, String subject, String body) {
        // A single recipient is wrapped in a one-element array, with no CC.
        this(new String[] { to }, null, subject, body);
    }

    public String getSubject() {
        return subject;
    }

    /**
     * An ACTION_SENDTO "mailto:" intent carrying the recipients, CC (only when set), subject and body.
     */
    public Intent toIntent() {
        // ACTION_SENDTO with a bare "mailto:" URI lets only mail apps handle it, while the
        // addresses go in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        if (cc != null) {
            // Left out when null, so no empty CC extra is sent.
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
