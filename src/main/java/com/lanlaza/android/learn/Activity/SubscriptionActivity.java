/*
 * Shows the user's subscriptions as stored in preferences and can refresh them from the server.
 * onResume redraws the list from the stored string every time the screen comes back, so changes
 * made on later screens show on return. When the intent carries access_code and the network is up,
 * initialize also starts refreshSubscriptions, whose "found" reply overwrites the stored string
 * and redraws the list. The buy button sets the shared SetterGetter.comefrom flag before it starts
 * the license screen.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.SubscriptionAdapter;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;

import java.util.HashMap;
import java.util.Map;

/**
 * My subscriptions: the stored subscription list of the user, one row per class with its
 * validity (SubscriptionAdapter), and a button that leads to buying one (license term, then the
 * standard, in the "subscription" mode of SelectStandardActivity). Opened with an access_code
 * after a code was redeemed: the list is then refreshed from the server first.
 */
public class SubscriptionActivity extends BaseActivity implements ActivitySetup {

    TextView txtheading, txt_no_subscription;
    RippleView rectback;
    RecyclerView subscription_recyclerview;
    Button btn_buy_subscription;
    SubscriptionAdapter subscriptionAdapter;
    /**
     * Non-null only when the screen was opened with an access_code extra; only its presence is
     * checked, its value is never read here.
     */
    String access_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        txt_no_subscription = (TextView) findViewById(R.id.txt_no_subscription);
        subscription_recyclerview = (RecyclerView) findViewById(R.id.subscription_recyclerview);
        btn_buy_subscription = (Button) findViewById(R.id.btn_buy_subscription);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("My Subscriptions");
        access_code = getIntent().getStringExtra("access_code");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_buy_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectStandardActivity lists the classes to buy in this mode.
                SetterGetter.comefrom = "subscription";
                Intent intent = new Intent(SubscriptionActivity.this, SelectProductLicenseActivity.class);
                startActivityWithAnimation(intent);
            }
        });
        subscription_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // initialize runs inside onCreate, so the refresh starts before the first onResume draws
        // the stored list. The server's list replaces it when the reply arrives.
        if (access_code != null && isNetworkAvailable(this)) {
            refreshSubscriptions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSubscriptions();
    }

    /**
     * userSubscriptionList is read only after the stored string has gone to prepare_for_login_view
     * and sortStandard has run. Each call builds a fresh adapter, and an empty list hides the
     * RecyclerView and shows the no-subscription text.
     */
    private void showSubscriptions() {
        prepare_for_login_view(AppPreference.getUsersubscription(this));
        sortStandard();
        if (userSubscriptionList.size() > 0) {
            txt_no_subscription.setVisibility(View.GONE);
            subscription_recyclerview.setVisibility(View.VISIBLE);
            subscriptionAdapter = new SubscriptionAdapter(this, userSubscriptionList);
            subscription_recyclerview.setAdapter(subscriptionAdapter);
        } else {
            subscription_recyclerview.setVisibility(View.GONE);
            txt_no_subscription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same refresh as the menu's: refresh_main.php with username and uuid; "found" + data is
     * stored as the subscription list and shown, "logout" logs out.
     */
    private void refreshSubscriptions() {
        final Progress pd = new Progress(SubscriptionActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST,
                "https://app-server.example/user_app/18_11_2016/refresh_main.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_REFRESH", response);
                if (pd != null) {
                    pd.dismiss();
                }
                // The progress dialog is dismissed before parsing, so an exception here is only
                // printed and the screen stays as it was.
                try {
                    String s = correct_returnstring(response);
                    // startsWith allows data after the keyword. "found" is five characters long,
                    // so substring(5) stores everything after it; for example "foundX" stores "X".
                    if (s.startsWith("found")) {
                        AppPreference.setUsersubscription(SubscriptionActivity.this, s.substring(5));
                        showSubscriptions();
                    } else if (s.startsWith("logout")) {
                        LogOutApp();
                    } else {
                        showSnakebar("There is some problem at our server");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                // One fixed user name sends DEVICE_ID as its uuid; every other user sends
                // NEW_DEVICE_ID.
                if (AppPreference.getUserName(getApplicationContext()).equalsIgnoreCase("+919999999999")) {
                    params.put("uuid", DEVICE_ID);
                } else {
                    params.put("uuid", NEW_DEVICE_ID);
                }
                return params;
            }
        };
        // Caching is off so each refresh reaches the server rather than a stored reply.
        str.setShouldCache(false);
        MySingleton.getInstance(SubscriptionActivity.this).addToRequestQueue(str);
    }
}
