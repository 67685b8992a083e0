/*
 * Builds the screen in onCreate by running referView, the two empty hooks and initialize in that
 * order. referView looks up the heading and back button and starts loading the terms asset page,
 * and initialize then sets the heading text and the back action.
 */
package com.lanlaza.android.learn.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;

/**
 * Shows the "About App" screen with a heading, a back button and the terms page from the app's
 * assets, reusing the terms_conditions layout.
 */
public class TermsAndConditionActivity extends BaseActivity implements ActivitySetup {

    TextView txtheading;
    RippleView rectback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.terms_conditions);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    /**
     * The WebView is looked up and loaded in one step without being stored, and none of its
     * settings are changed, so the page loads with WebView defaults, where JavaScript is off.
     */
    @Override
    public void referView() {

        txtheading= (TextView) findViewById(R.id.txtheading);
        rectback= (RippleView) findViewById(R.id.rectback);
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/terms.html");
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        txtheading.setText("About App");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }
}
