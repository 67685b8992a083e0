/*
 * Robolectric tests of two plain screens: the contact screen must show its heading and finish when
 * its back area is clicked, and the FAQ screen must load its packaged page into its WebView and
 * show its own heading. Each test builds a fresh activity through setup, so the two share no
 * state.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.lanlaza.android.learn.Activity.ContactUs_Activity;
import com.lanlaza.android.learn.Activity.FAQS_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactAndFaqTest {

    @Test
    public void contactUsShowsItsLayoutAndBackFinishes() {
        ActivityController<ContactUs_Activity> controller = Robolectric.buildActivity(ContactUs_Activity.class).setup();
        ContactUs_Activity activity = controller.get();
        assertEquals("Contact Us", ((TextView) activity.findViewById(R.id.txtheading)).getText().toString());
        // The click is expected to finish the activity, which isFinishing reports while the
        // activity still exists, so the test can check it at once.
        activity.findViewById(R.id.rectback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faqLoadsTheAsset() throws Exception {
        FAQS_activity activity = Robolectric.buildActivity(FAQS_activity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The WebView shadow records the last URL handed to loadUrl, so this checks the asset
        // address without rendering anything, and the next line checks that the asset really is
        // packaged.
        assertEquals("file:///android_asset/faq.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(activity.getAssets().open("faq.html"));
        assertEquals("FAQs", ((TextView) activity.findViewById(R.id.txtheading)).getText().toString());
    }
}
