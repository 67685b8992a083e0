/*
 * Shows the FAQ page bundled in the app's assets in a WebView, under a heading and a back button.
 */
package com.lanlaza.android.learn.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;

public class FAQS_activity extends BaseActivity implements ActivitySetup {

    TextView txtheading;
    RippleView rectback;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.terms_conditions);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {

        txtheading= (TextView) findViewById(R.id.txtheading);
        rectback= (RippleView) findViewById(R.id.rectback);

        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is turned on, and a WebChromeClient is set so the page can use browser
        // features, such as JavaScript dialogs, that a bare WebView does not show.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page starts loading here in referView, before initialize sets the heading and the
        // back action.
        webView.loadUrl("file:///android_asset/faq.html");


    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        txtheading.setText("FAQs");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

}
