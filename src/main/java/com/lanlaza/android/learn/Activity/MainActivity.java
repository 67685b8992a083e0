/*
 * Runs the login flow. onCreate skips the form when a password is stored; otherwise initialize
 * wires the login, forgot-password and sign-up actions. A login click builds the username from the
 * selected country's dial code plus the mobile number, and login posts it with the device id. On
 * success refreshMain fetches the subscription string and prepare_for_login_view decodes it, then
 * saveLogin requires at least one allowed subscription before it stores the session and opens the
 * menu. username, password and name are fields because the asynchronous callbacks and saveLogin
 * read them after the click handler has returned.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher and login screen. A stored login goes straight to the menu.
 */
public class MainActivity extends BaseActivity implements ActivitySetup {

    // The countries whose dial codes the app maps to a country name after login.
    private final List<String> countries = Arrays.asList("India[+91]", "Qatar[+974]", "Nepal[+977]");
    MaterialSpinner spnrcountry;
    EditText edtmobile, edtpassword;
    Button btnlogin;
    TextView txtforgot, txtsignup;
    String username, password, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the app's database, which DbManager's callers share from the start.
        new DatabaseHandler(this);
        // A non-empty stored password counts as logged in; LogOutApp sets it back to "", so the
        // form appears again.
        if (!AppPreference.getUserPass(this).equals("")) {
            startActivityWithAnimation(new Intent(this, SmartSchoolMenuActivity.class));
            finish();
            // The return stops onCreate before the layout and views are set up for an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        spnrcountry = (MaterialSpinner) findViewById(R.id.spnrcountry);
        edtmobile = (EditText) findViewById(R.id.edtmobile);
        edtpassword = (EditText) findViewById(R.id.edtpassword);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        txtforgot = (TextView) findViewById(R.id.txtforgot);
        txtsignup = (TextView) findViewById(R.id.txtsignup);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        spnrcountry.setItems(countries);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "Qatar[+974]" with the mobile number 55512345 gives the username
                // "+97455512345".
                String country = countries.get(spnrcountry.getSelectedIndex());
                username = country.substring(country.indexOf("[") + 1, country.indexOf("]")) + edtmobile.getText().toString().trim();
                password = edtpassword.getText().toString().trim();
                // Emptiness is checked on the raw mobile field, because username always contains
                // at least the dial code.
                if (edtmobile.getText().toString().trim().length() == 0) {
                    errorMsg(getString(R.string.activity_empty_mobileno), edtmobile);
                } else if (password.length() == 0) {
                    errorMsg(getString(R.string.activity_empty_password), edtpassword);
                } else if (!isNetworkAvailable(MainActivity.this)) {
                    showSnakebar(getString(R.string.no_internet_error));
                } else {
                    login();
                }
            }
        });
        txtforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithAnimation(new Intent(MainActivity.this, ForgorPasswordActivity.class));
            }
        });
        txtsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetterGetter.comefrom = "signup";
                startActivityWithAnimation(new Intent(MainActivity.this, SelectBoardActivity.class));
            }
        });
    }

    // Checks the credentials with the server, then fetches the user's subscriptions.
    private void login() {
        hideKeyboard();
        // A non-cancelable dialog blocks a second login until one of the listeners dismisses it.
        final Progress pd = new Progress(MainActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/white_lable/whitelable.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A reply that is not JSON, or that lacks "response", falls into the
                            // catch and shows the server error. Any status other than success
                            // shows the server's message on the password field.
                            if (jobj.getString("response").equalsIgnoreCase("success")) {
                                name = jobj.optString("name");
                                refreshMain();
                            } else {
                                errorMsg(jobj.optString("message"), edtpassword);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showSnakebar("There is some problem at our server");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pd.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "login");
                params.put("mobile_no", username);
                params.put("password", password);
                // DEVICE_ID was set in BaseActivity.onCreate, before any click can run.
                params.put("system_uuid", DEVICE_ID);
                params.put("customer_name", AppPreference.getCustomerName(MainActivity.this));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }

    private void refreshMain() {
        final Progress pd = new Progress(MainActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/user_app/18_11_2016/refresh_main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        String str = correct_returnstring(response);
                        // Only replies that begin with "found" are decoded; the five-letter prefix
                        // is removed before the remainder is passed on and later saved.
                        if (str.startsWith("found")) {
                            String responseval = str.substring(5);
                            prepare_for_login_view(responseval);
                            // An empty list after decoding is reported as a problem with the list,
                            // and nothing is stored.
                            if (userSubscriptionList.isEmpty()) {
                                showMessage("There is some problem in the received subscription list");
                            } else {
                                saveLogin(responseval);
                            }
                        } else {
                            showMessage("There is some problem at our server. Please try again after sometime.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pd.dismiss();
                        showSnakebar("There is some problem at our server");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("uuid", DEVICE_ID);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
    }

    // Stores the login as the sign-up verification does, from the last subscription parsed.
    private void saveLogin(String responseval) {
        // One allowed subscription is enough; the loop keeps going but only ever sets the flag to
        // true.
        boolean allowed = false;
        for (int i = 0; i < userSubscriptionList.size(); i++) {
            if (userSubscriptionList.get(i).getIsAllowed() == 1) {
                allowed = true;
            }
        }
        if (!allowed) {
            showMessage("Your subscription has expired. Please Buy subscription to continue access.");
            return;
        }
        // checkCurrentDate only queues its request, so the preferences below are written before
        // the server date arrives.
        checkCurrentDate();
        // The *_local values come from the last subscription that prepare_for_login_view parsed.
        // Validtill and Validtillnumber both receive the raw seconds string here.
        AppPreference.setUsersubscription(this, responseval);
        AppPreference.setLife_time(this, life_time_local);
        AppPreference.setValidtill(this, valid_till_local);
        AppPreference.setValidtillnumber(this, valid_till_local);
        AppPreference.setName(this, name);
        AppPreference.setUserID(this, "1");
        AppPreference.setBoardname(this, board_name_local);
        AppPreference.setStandardname(this, standard_name_local);
        AppPreference.setBasefolder(this, base_folder);
        AppPreference.setStandardcode(this, standard_code);
        AppPreference.setSubjectCode(this, subject_code);
        AppPreference.setUserName(this, username);
        // Saving the password is what lets later launches skip the login form in onCreate.
        AppPreference.setUserPass(this, password);
        // Keeps the text before "[", so "India[+91]" gives "India".
        AppPreference.setCountryname(this, countries.get(spnrcountry.getSelectedIndex()).substring(0, countries.get(spnrcountry.getSelectedIndex()).indexOf("[")));

        Intent i = new Intent(MainActivity.this, SmartSchoolMenuActivity.class);
        // Clearing the task removes this login screen from the back stack without a separate
        // finish call.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithAnimation(i);
    }

    private void showMessage(String message) {
        final CustomDialog dialog = new CustomDialog(MainActivity.this);
        dialog.show();
        dialog.getTv_msg().setText(message);
        dialog.getLl_cancel().setVisibility(View.GONE);
        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
