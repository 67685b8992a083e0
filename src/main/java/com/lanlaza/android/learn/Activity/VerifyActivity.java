/*
 * Runs the OTP step of sign-up. The code arrives by SMS broadcast or by typing, and the screen
 * posts it with the full phone number and device ID to a verify endpoint. On success it asks a
 * refresh endpoint for the user's subscriptions and parses that length-prefixed text into records
 * and a de-duplicated board list. It then saves the last record and the login details to
 * AppPreference and opens the menu screen in a fresh task, or shows an expired-subscription
 * dialog. The verify button also looks the number up in an external lead service and, when nothing
 * is found, posts a new lead through an AsyncTask. Volley requests go through MySingleton's queue,
 * and every callback reads the fields that referView fills from the launching Intent.
 */
package com.lanlaza.android.learn.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.connectiondetector.ConnectionDetector;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.boardlist.BoardList;
import com.lanlaza.android.learn.model.subscriptionlistmodel.UserSubscriptionList;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActivitySetup, whose hooks onCreate calls in the order referView, setUpActionBar,
 * applyTypeFace, initialize; as a click listener it only handles the resend text.
 */
public class VerifyActivity extends BaseActivity implements ActivitySetup, View.OnClickListener {

    TextView numbertv, txt;
    OtpEditText etotp;
    /**
     * Last OTP read from etotp; RegisterSmartSchool's getParams reads it when Volley builds the
     * body, so it has to be set before the request is queued.
     */
    String otp = "";
    /**
     * Local number from the Intent; requests always send it as country_code + mobile, e.g. "+91"
     * and "9876543210" give "+919876543210".
     */
    String mobile = "";
    String username;
    String signupemail;
    String city;
    RippleView rectback;
    TextView txtheading;
    Button btnverifysignup;
    /**
     * Filled with Settings.Secure.ANDROID_ID in referView and sent as system_uuid to the verify
     * call and as uuid to the refresh call.
     */
    String uuid = "";
    String country_code;
    TextView resendotp;
    private String branchId, batchId;
    /**
     * Saved with setUserPass only after a subscription list with at least one allowed record has
     * been parsed.
     */
    String password;

    /**
     * Fills in and submits the OTP when a broadcast with action OTP_REC carries an "OTP" extra;
     * only values exactly four characters long are used, and nothing here checks that they are
     * digits.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            if (extras != null) {
                if (extras.containsKey("OTP")) {
                    String messageBody = extras.getString("OTP");

                    if (messageBody != null && messageBody.length() == 4) {
                        etotp.setText(messageBody);
                        otp = etotp.getText().toString();
                        // Both connectivity checks must pass; unlike the verify button, this path
                        // only sends the verify request and does not run getLeadID.
                        if (isNetworkAvailable(getApplicationContext())) {
                            if (ConnectionDetector.isNetworkAvailable(getApplicationContext())) {
                                RegisterSmartSchool();
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connnect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verify_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity; dropping either call would leak the receiver or make unregisterReceiver
        // throw.
        registerReceiver(receiver, new IntentFilter("OTP_REC"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void referView() {
        uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        numbertv = (TextView) findViewById(R.id.numbertv);
        txt = (TextView) findViewById(R.id.txt);


        // country_code is read only when a "mobile" extra exists; otherwise it stays null.
        if (getIntent().hasExtra("mobile")) {
            country_code = getIntent().getStringExtra("country_code");
        }

        mobile = getIntent().getStringExtra("mobile");
        username = getIntent().getStringExtra("username");
        signupemail = getIntent().getStringExtra("signupemail");
        city = getIntent().getStringExtra("city");
        password = getIntent().getStringExtra("password");
        branchId = getIntent().getStringExtra("branch_id");
        batchId = getIntent().getStringExtra("batch_id");

        resendotp = (TextView) findViewById(R.id.resendotp);
        resendotp.setOnClickListener(this);


        // Masks the first four characters: "9876543210" is shown as "SMS to [****543210]"; the
        // number needs at least four characters for substring to succeed.
        if (!mobile.equals("")) {
            String mob = "SMS to " + "[****" + mobile.substring(4, mobile.length()) + "]";
            numbertv.setText(mob);
        }
        etotp = (OtpEditText) findViewById(R.id.et_otp);
        rectback = (RippleView) findViewById(R.id.rectback);
        txtheading = (TextView) findViewById(R.id.txtheading);
        btnverifysignup = (Button) findViewById(R.id.btnverifysignup);
    }

    /**
     * Left empty; the heading text is set in initialize.
     */
    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Enter OTP");

        // The back ripple behaves like the system Back button.
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Empty input puts an error on the field; otherwise, with a connection, the verify request
        // and the lead lookup are both queued at once and run independently of each other.
        btnverifysignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otp = etotp.getText().toString();
                if (otp.equals("")) {
                    etotp.setError("Please enter otp");
                } else if (ConnectionDetector.isNetworkAvailable(getApplicationContext())) {

                    RegisterSmartSchool();
                    getLeadID();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Verifies the entered OTP with the server
    private void RegisterSmartSchool() {
        hideKeyboard();
        // The progress dialog cannot be cancelled, so the user waits until one of the two
        // callbacks dismisses it.
        final Progress pd = new Progress(VerifyActivity.this);
        pd.setCancelable(false);
        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/white_lable/whitelable.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE register ", response);
                        if (response != null) {

                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }

                            try {

                                // Expects a JSON object with a string field "response"; a non-JSON
                                // body or a missing field lands in the catch and shows the
                                // server-problem snackbar.
                                JSONObject jobj = new JSONObject(response);
                                String response_msg = jobj.getString("response");

                                // "success" (any case) starts the subscription refresh;
                                // "free_trial_already_given" and "invalid_otp" write a message
                                // into txt; any other value only dismisses the progress dialog.
                                if (response_msg.equalsIgnoreCase("success")) {
                                    Log.e("Its Success", "Its Success");
                                    refreshMainSmartSchool();
                                } else if (response_msg.equalsIgnoreCase("free_trial_already_given")) {
                                    Log.e("Its not", "Its not");
                                    errorMsg("Already Register", txt);
                                } else {

                                    if (response_msg.equalsIgnoreCase("invalid_otp")) {
                                        Log.e("Its not", "Its not");

                                        errorMsg("invalid Otp", txt);
                                    }

                                }
                            } catch (Exception e) {
                                Log.e("11Its not", "11Its not");
                                e.printStackTrace();
                                showSnakebar("There is some problem at our server");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "varifiy_signup");
                // mobile_no is the full international number; customer_name comes from stored
                // preferences.
                params.put("mobile_no", country_code + mobile.trim());
                params.put("otp", otp);
                params.put("system_uuid", uuid);
                params.put("customer_name", AppPreference.getCustomerName(VerifyActivity.this));

                Log.e("sid", params.toString());
                return params;
            }
        };
        // Caching is turned off so a response is never served from Volley's cache.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Asks the server to send a new OTP to the full number; only a plain-text body equal to
     * "done", ignoring case, shows the confirmation toast, and other bodies are ignored.
     */
    private void GETOTP() {
        hideKeyboard();
        final Progress pd = new Progress(VerifyActivity.this);
        pd.setCancelable(false);
        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/user_app/18_11_2016/sign_up_otp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE", "responce getotp " + response);
                        if (response != null) {

                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }

                            try {
                                if (response.equalsIgnoreCase("done"))
                                    Toast.makeText(getApplicationContext(), "Otp sent", Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("username", country_code + mobile.trim());

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // Only the resend text is routed through this listener; the back ripple and the verify
        // button have their own listeners set in initialize.
        switch (view.getId()) {

            case R.id.resendotp:

                if (!isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), "No internet conncetion", Toast.LENGTH_SHORT).show();
                } else {
                    GETOTP();
                }

                break;
        }
    }


    /**
     * Runs after a successful verify and fetches the subscription data for this number and device.
     */
    private void refreshMainSmartSchool() {

        final Progress pd = new Progress(VerifyActivity.this);
        pd.setCancelable(false);
        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/user_app/18_11_2016/refresh_main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE_REFRESH", response);
                        if (response != null) {

                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }

                            try {

                                String str = correct_returnstring(response);
                                // Compares the first five characters ignoring case, so "FOUND..."
                                // also matches; those five characters are removed before the rest
                                // is passed on.
                                if (str.regionMatches(true, 0, "found", 0, 5)) {
                                    String responseval = str.substring(5, str.length());
                                    prepare_for_login_view(responseval);
                                } else if (str.regionMatches(true, 0, "logout", 0, 6)) {
                                    LogOutApp();
                                } else {

                                    final CustomDialog dialog = new CustomDialog(VerifyActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Unlike the verify call, the number is not trimmed here.
                params.put("username", (country_code + mobile));
                params.put("uuid", uuid);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyActivity.this).addToRequestQueue(stringRequest);


    }


    /**
     * The raw subscription text is stored before parsing, so it is saved even if parsing later
     * throws.
     */
    public void prepare_for_login_view(String responseval) {

        AppPreference.setUsersubscription(this, responseval);
        insert_subscriptions_of_user(responseval);
    }

    // Parses the length-prefixed subscription list returned by the server
    private void insert_subscriptions_of_user(String inputstring) {

        // Expected layout after a "found" prefix: a 4-digit length L, then L digits holding the
        // record count, then for each record eight fields (is_lifetime, valid_till, is_allowed,
        // board, standard, base folder, standard code, subject code), each written as a 4-digit
        // length followed by that many characters.
        int loop_count = 0;
        int string_lenth_header = 0;
        String string_length_data = "";
        String internalstring = "";
        int internalstring_len = 0;

        int is_lifetime = 0;
        String valid_till;
        String valid_till_display = "";
        int is_allowed = 0;
        int board_exists = 0;
        int popup_flag = 0;


        // The list is rebuilt on every call, so results from an earlier call are discarded.
        userSubscriptionList = new ArrayList<>();
        userSubscriptionList.clear();
        // Queues the server-time request; it runs asynchronously, so the parsing below does not
        // wait for the offset to be stored.
        getServerDa();
        // The string passed in must itself begin with "found", even though refreshMainSmartSchool
        // has already removed one such prefix; otherwise the error dialog at the end is shown. A
        // string shorter than five characters makes substring throw.
        if (inputstring.substring(0, 5).equalsIgnoreCase("found")) {
            inputstring = inputstring.substring(5, inputstring.length());

            string_lenth_header = 4;
            string_length_data = inputstring.substring(0, string_lenth_header);
            // The count is read in two steps: "0001" gives 1, so the next single character, e.g.
            // "3", gives loop_count 3. Integer.valueOf throws on non-digits.
            loop_count = Integer.valueOf(string_length_data);
            inputstring = inputstring.substring(string_lenth_header, inputstring.length());
            string_length_data = inputstring.substring(0, loop_count);
            loop_count = Integer.valueOf(string_length_data);
            inputstring = inputstring.substring(string_length_data.length(), inputstring.length());

            UserSubscriptionList obj_sub;

            for (int process_i = 0; process_i < loop_count; process_i++) {
                // Each field is read the same way: take the 4-character length, cut a value of
                // that length, keep the remainder. For "00011rest" the length is 1, the value is
                // "1" and inputstring becomes "rest".
                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                is_lifetime = Integer.valueOf(internalstring.substring(0, internalstring_len));
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                valid_till = internalstring.substring(0, internalstring_len);
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                // valid_till is a count of seconds since the Unix epoch; it is parsed before the
                // lifetime check, so lifetime records also need a numeric value.
                Long datetime = Long.valueOf(valid_till);
                Log.e("datetime", String.valueOf(datetime));

                if (is_lifetime == 1) {
                    valid_till_display = "Unlimited";
                } else {
                    Date date = new Date(0);
                    // Date(0) is the epoch, so this is seconds × 1000: 86400 becomes 86,400,000
                    // ms, one day after the epoch.
                    Long dateMillies = date.getTime() + datetime * 1000L;

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dateMillies);

                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    int mHour = c.get(Calendar.HOUR);
                    int mMinute = c.get(Calendar.MINUTE);
                    int mSeconds = c.get(Calendar.SECOND);
                    // This text is only logged; the stored display value comes from dateFormat
                    // below.
                    String valid_till_display1 = mYear + " Years " + mMonth + " Month " + mDay + " Days " + mHour + " Hours " + mMinute + " Minutes " + mSeconds + " Seconds ";

                    Date date1 = c.getTime();
                    // Formats in the device's default time zone, e.g. "1970/01/02 00:00:00" for
                    // 86400 seconds when that zone is UTC.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    System.out.println(dateFormat.format(date1));
                    valid_till_display = dateFormat.format(date1);

                    Log.e("valid_till_display", valid_till_display1);
                    Log.e("valid_till_display date", dateFormat.format(date1));


                }

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                is_allowed = Integer.valueOf(internalstring.substring(0, internalstring_len));
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                // popup_flag records whether any record is allowed; once set to 1 it stays 1 for
                // the rest of the loop.
                if (is_allowed == 1) {
                    popup_flag = 1;
                }

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                // board_name_local and the following fields are members not declared in this
                // method, so after the loop they hold the last record's values, and those are what
                // the success branch saves.
                board_name_local = internalstring.substring(0, internalstring_len);
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                standard_name_local = internalstring.substring(0, internalstring_len);
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                base_folder = internalstring.substring(0, internalstring_len);
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                standard_code = internalstring.substring(0, internalstring_len);
                inputstring = internalstring.substring(internalstring_len, internalstring.length());

                string_lenth_header = 4;
                string_length_data = inputstring.substring(0, string_lenth_header);
                internalstring = inputstring.substring(string_lenth_header, inputstring.length());
                internalstring_len = Integer.valueOf(string_length_data);
                subject_code = internalstring.substring(0, internalstring_len);
                inputstring = internalstring.substring(internalstring_len, internalstring.length());


                obj_sub = new UserSubscriptionList();

                obj_sub.setIsLifetime(is_lifetime);
                obj_sub.setValidTill(valid_till_display);
                obj_sub.setIsAllowed(is_allowed);
                obj_sub.setBoardName(board_name_local);
                obj_sub.setStandardName(standard_name_local);
                obj_sub.setBaseFolder(base_folder);
                obj_sub.setStandardCode(standard_code);

                obj_sub.setValidTillnumber(valid_till);

                // These preferences are rewritten for each record, so only the last record's
                // values remain.
                AppPreference.setLife_time(VerifyActivity.this, is_lifetime);
                AppPreference.setValidtill(VerifyActivity.this, valid_till);
                AppPreference.setValidtillnumber(this, String.valueOf(datetime));
                AppPreference.setName(this, username.trim());
                obj_sub.setSubjectCode(subject_code);

                userSubscriptionList.add(obj_sub);
            }
            // Sorted by the elements' own ordering before the boards are picked, so this order
            // decides which record supplies each board's details.
            Collections.sort(userSubscriptionList);


            board_list = new ArrayList<BoardList>();
            int board_list_count = 0;
            // Keeps one entry per board name, ignoring case, taken only from records whose
            // is_allowed is not zero; after sorting, the first such record wins. board_list_count
            // always equals board_list.size().
            for (int process_i = 0; process_i < userSubscriptionList.size(); process_i++) {
                if (userSubscriptionList.get(process_i).getIsAllowed() != 0) {

                    UserSubscriptionList obj_local = userSubscriptionList.get(process_i);
                    board_exists = 0;
                    for (int in = 0; in < board_list_count; in++) {
                        // The scan does not stop at a match; board_exists only flags that one was
                        // found.
                        if (board_list.get(in).getBoardName().equalsIgnoreCase(obj_local.getBoardName())) {
                            board_exists = 1;
                        }
                    }
                    if (board_exists == 0) {
                        BoardList obj = new BoardList();
                        obj.setBoardName(userSubscriptionList.get(process_i).getBoardName());
                        obj.setBaseFolder(userSubscriptionList.get(process_i).getBaseFolder());
                        obj.setStandard_name(userSubscriptionList.get(process_i).getStandardName());
                        obj.setSubject_code(userSubscriptionList.get(process_i).getSubjectCode());
                        board_list.add(obj);
                        board_list_count++;
                    }
                }
            }
            Collections.sort(board_list);

            // With no allowed record, the expired dialog is shown and the user stays on this
            // screen without any login details being saved.
            if (popup_flag == 0) {

                final CustomDialog dialog = new CustomDialog(VerifyActivity.this);
                dialog.show();
                dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {

                // Saves the last parsed record's board, standard and codes, plus the full number
                // as user name and the password.
                AppPreference.setUserID(VerifyActivity.this, "1");
                AppPreference.setUserID(VerifyActivity.this, "1");
                AppPreference.setBoardname(VerifyActivity.this, board_name_local);
                AppPreference.setStandardname(VerifyActivity.this, standard_name_local);
                AppPreference.setBasefolder(VerifyActivity.this, base_folder);
                AppPreference.setStandardcode(VerifyActivity.this, standard_code);
                AppPreference.setSubjectCode(VerifyActivity.this, subject_code);
                AppPreference.setUserName(VerifyActivity.this, country_code + mobile);
                AppPreference.setUserPass(VerifyActivity.this, password);

                //Checking which country
                String mobileETV = AppPreference.getUserName(this);
                // The country is chosen by the prefix of the saved user name: "+91..." gives
                // India, "+974..." Qatar, "+977..." Nepal, and any other prefix leaves the stored
                // country unchanged. Once "+91" fails to match, the name needs at least four
                // characters.
                if (mobileETV.substring(0, 3).equalsIgnoreCase("+91")) {
                    AppPreference.setCountryname(this, "India");
                } else if (mobileETV.substring(0, 4).equalsIgnoreCase("+974")) {
                    AppPreference.setCountryname(this, "Qatar");
                } else if (mobileETV.substring(0, 4).equalsIgnoreCase("+977")) {
                    AppPreference.setCountryname(this, "Nepal");
                }

                Intent i = new Intent(VerifyActivity.this, SmartSchoolMenuActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the menu
                // does not return to this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityWithAnimation(i);
            }
        } else {

            // Reached when the string passed to this method does not start with "found".
            final CustomDialog dialog = new CustomDialog(VerifyActivity.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the server's current time in seconds and hands it to insertOffset; the progress
     * dialog is dismissed on both success and failure, and a failed request stores nothing.
     */
    public void getServerDa() {
        final Progress pd = new Progress(VerifyActivity.this);
        pd.setCancelable(false);
        pd.show();

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.learning-portal.example/api/user_app/18_11_2016/current_server_date.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE", "response login " + response);

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);

                            String server_date = jsonObject.getString("server_date");
                            // The value is stored first and then read back, so insertOffset
                            // receives the value as saved in preferences.
                            AppPreference.set_server_date(VerifyActivity.this, Long.valueOf(server_date));

                            Long server_date_in_long = AppPreference.get_server_date(VerifyActivity.this);
                            insertOffset(server_date_in_long);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                }) {
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * The offset is server seconds minus device seconds: a server value of 1000 and a device value
     * of 990 give an offset of 10, and the stored last system date is 990 + 10 = 1000, which
     * equals the server time.
     */
    @Override
    public void insertOffset(Long server_date) {

        Long current_date = new Date().getTime() / 1000L;
        Long offset = server_date - current_date;
        AppPreference.setOffset(this, offset);
        AppPreference.setLast_System_Date(this, current_date + offset);

        Log.i("Offset", String.valueOf(offset));
        Log.i("Last_System_Date", String.valueOf(current_date + offset));
    }

    /**
     * Looks up the full phone number in an external lead service; Uri.encode turns "+" into "%2B"
     * so the plus survives in the query string. Failed lookups are ignored.
     */
    private void getLeadID() {
        String url = "https://api-in21.leadsquared.com/v2/LeadManagement.svc/RetrieveLeadByPhoneNumber?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY&phone=" + Uri.encode(country_code + mobile.trim());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE", "responce getotp " + response);
                        // A null body or an empty array "[]" means no lead exists, so one is
                        // created below; a non-empty result is only parsed.
                        if (response != null && !response.equalsIgnoreCase("[]")) {

                            try {

                                JSONArray mJSONArray = new JSONArray(response);
                                for (int i = 0; i < mJSONArray.length(); i++) {
                                    JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Each attribute is an object holding Attribute and Value; the five
                            // objects are sent together as one JSON array body.
                            JSONObject student1 = new JSONObject();
                            try {
                                student1.put("Attribute", "EmailAddress");
                                student1.put("Value", signupemail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONObject student2 = new JSONObject();
                            try {
                                student2.put("Attribute", "FirstName");
                                student2.put("Value", username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            JSONObject student3 = new JSONObject();
                            try {
                                student3.put("Attribute", "Phone");
                                student3.put("Value", country_code + mobile.trim());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONObject student4 = new JSONObject();
                            try {
                                student4.put("Attribute", "mx_City");
                                student4.put("Value", city);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONObject student5 = new JSONObject();
                            try {
                                student5.put("Attribute", "Source");
                                student5.put("Value", "DTA");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(student1);
                            jsonArray.put(student2);
                            jsonArray.put(student3);
                            jsonArray.put(student4);
                            jsonArray.put(student5);


                            Log.i("Array", jsonArray.toString());

                            SendSignupDetails sendVerifyDetails = new SendSignupDetails();
                            // The first argument is the endpoint and the second the JSON body,
                            // matching uri[0] and uri[1] in doInBackground.
                            sendVerifyDetails.execute("https://api-in21.leadsquared.com/v2/LeadManagement.svc/Lead.Capture?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", jsonArray.toString());

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {

        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(VerifyActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts a JSON body and returns the response text; doInBackground runs off the main thread and
     * onPostExecute runs back on it.
     */
    private class SendSignupDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            Log.e("TAG", uri[1]);
            // Collects the response text; on any exception it keeps whatever was read so far, so
            // the result may be empty.
            StringBuilder stringUrl = new StringBuilder();

            URL url;
            HttpURLConnection httpURLConnection = null;
            try {

                // Send Data to Url
                url = new URL(MySingleton.rewrite(uri[0]));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                // Output must be enabled before getOutputStream can be used to write the request
                // body.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                // The body is written as UTF-8 bytes to match the JSON content type.
                wr.write(uri[1].toString().getBytes("UTF-8"));

                wr.flush();
                wr.close();

                // Get Data from Url
                int inputStreamData;
                // getInputStream throws for HTTP error statuses, which leaves the collected result
                // empty.
                InputStream inputStream = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                inputStreamData = inputStreamReader.read();
                // Reads one character at a time until read returns -1 at the end of the stream.
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    stringUrl.append(current);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs on every path, including failures.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("TAG", stringUrl.toString());

            return stringUrl.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            Log.e("TAG", result);

            JSONObject jsonObj;
            try {

                // An empty or non-JSON result throws JSONException here and is only logged.
                jsonObj = new JSONObject(result);
                String status = jsonObj.getString("Status");

                if (status.equalsIgnoreCase("Success")) {

                } else {

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
