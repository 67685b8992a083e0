/*
 * Lets a user reset a forgotten password with a one-time code sent by SMS. The user name comes in
 * as an intent extra, and a country code is picked from the stored country name; every server
 * request joins the two to identify the account. A broadcast receiver fills the code field when a
 * four-digit code arrives, and the resend link asks the server for a new code through GETOTP. The
 * set-password button checks the fields in a fixed order and then calls Setpassword. On a "done"
 * reply, Setpassword updates the local login record, sends the new password to a second service
 * through sendPassword, and restarts at MainActivity.
 */
package com.lanlaza.android.learn.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgorPasswordWithOTPActivity extends BaseActivity implements ActivitySetup, View.OnClickListener {

    EditText edtforgotpass;
    EditText edtre_enterpass;
    Button btnforgotsetpass;
    RippleView rectback;
    TextView titleheader;
    EditText edtforgot_otp;
    /**
     * Starts empty but is overwritten in onCreate with the "username" intent extra before
     * referView reads it, so referView sees the passed value, not this default.
     */
    String username = "";
    /**
     * country_code is set only in referView and is read when the request bodies are built, so it
     * must be set before any request is queued.
     */
    String country_name, country_code;
    TextView btnforgot_resendotp;
    TextView numbertv;

    /**
     * Autofills the code field from an "OTP_REC" broadcast; it is registered in onCreate and
     * unregistered in onDestroy, and the two calls must stay paired.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Ignores broadcasts without extras or without an "OTP" key, so unrelated senders on
            // the same action do not touch the field.
            if (extras != null && extras.containsKey("OTP")) {
                String otp = extras.getString("OTP");
                // Accepts only codes of exactly four characters, matching the four-digit minimum
                // the submit button checks; a five-character value is dropped rather than cut
                // short.
                if (otp != null && otp.length() == 4) {
                    edtforgot_otp.setText(otp);
                    // Puts the cursor after the inserted code so further typing appends instead of
                    // inserting at the start.
                    edtforgot_otp.setSelection(edtforgot_otp.getText().length());
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpasswordwithotp);
        // Must run before referView, which builds the masked number from this value, and before
        // any request, which sends it.
        username = getIntent().getStringExtra("username");
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
        // Registered after initialize, so every view the receiver writes to has already been
        // looked up by referView.
        registerReceiver(receiver, new IntentFilter("OTP_REC"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void referView() {
        numbertv = (TextView) findViewById(R.id.numbertv);
        rectback = (RippleView) findViewById(R.id.rectback);
        edtforgot_otp = (EditText) findViewById(R.id.edtforgot_otp);
        edtforgotpass = (EditText) findViewById(R.id.edtforgotpass);
        edtre_enterpass = (EditText) findViewById(R.id.edtre_enterpass);
        btnforgotsetpass = (Button) findViewById(R.id.btnforgotsetpass);
        btnforgot_resendotp = (TextView) findViewById(R.id.btnforgot_resendotp);
        // Only this view routes to the activity's own onClick; the back and set-password buttons
        // get anonymous listeners in initialize.
        btnforgot_resendotp.setOnClickListener(this);
        titleheader = (TextView) findViewById(R.id.txtheading);
        titleheader.setText("Forgot Password");

        country_name = AppPreference.getCountryname(ForgorPasswordWithOTPActivity.this);

        // The names are compared without regard to case, so "india" and "INDIA" both give "+91";
        // any other name leaves country_code unset.
        if (country_name.equalsIgnoreCase("India")) {
            country_code = "+91";
        } else if (country_name.equalsIgnoreCase("Qatar")) {
            country_code = "+974";
        } else if (country_name.equalsIgnoreCase("Nepal")) {
            country_code = "+977";
        }

        // Shows all but the first four characters after a masked prefix, for example "9876543210"
        // becomes "SMS to [****543210]"; this assumes the name has at least four characters.
        if (!username.equals("")) {
            String text = "SMS to [****" + username.substring(4, username.length()) + "]";
            numbertv.setText(text);
        }
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnforgotsetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run top to bottom and stop at the first failure, so only one error
                // shows at a time. The order is code, password, then confirmation, and only input
                // that passes them all reaches the network check.
                if (edtforgot_otp.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_forgotpass_empty_otp), edtforgot_otp);
                } else if (edtforgot_otp.getText().length() < 4) {
                    errorMsg("Please enter 4 digit OTP", edtforgot_otp);
                } else if (edtforgotpass.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_reg_password_empty), edtforgotpass);
                } else if (edtforgotpass.getText().length() < 5) {
                    errorMsg("Password should be minimum of 5 character length.", edtforgotpass);
                } else if (edtre_enterpass.getText().length() == 0) {
                    errorMsg(getString(R.string.activity_reg_confirm_password_empty), edtre_enterpass);
                } else if (edtre_enterpass.getText().length() < 5) {
                    errorMsg("Password should be minimum of 5 character length.", edtre_enterpass);
                } else if (!(edtre_enterpass.getText().toString().equals(edtforgotpass.getText().toString()))) {
                    errorMsg(getString(R.string.activity_reg_confirmpassword_not_same), edtre_enterpass);
                } else if (isNetworkAvailable(ForgorPasswordWithOTPActivity.this)) {
                    Setpassword();
                } else {
                    // With no network the request is never built, and a dialog with only an OK
                    // button explains why.
                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                    dialog.show();
                    dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                    dialog.getLl_cancel().setVisibility(View.GONE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the last standalone six-digit group in the message, because each find overwrites
     * code. For example, "codes 123456 and 654321" gives "654321", and a message with no such
     * group gives "".
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }


    /**
     * Posts the combined user name, the new password and the code, and reacts to a small set of
     * reply words. A progress dialog that cannot be cancelled blocks input until a reply or an
     * error arrives.
     */
    private void Setpassword() {

        hideKeyboard();

        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        // The error listener below runs on network or HTTP failure, and the success listener runs
        // on any body the server returns.
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://www.learnapp.example/user_app/18_11_2016/forgot_password.php", new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            hideKeyboard();

                            // The progress dialog is dismissed only inside the non-null branch, so
                            // a null body would leave the blocking dialog showing.
                            if (pd != null)
                                pd.dismiss();

                            try {

                                // The raw reply goes through correct_returnstring, and only its
                                // result is compared, without regard to case, against the known
                                // reply words.
                                String res = correct_returnstring(response);
                                if (res.equalsIgnoreCase("done")) {
                                    DatabaseHandler db = new DatabaseHandler(ForgorPasswordWithOTPActivity.this);
                                    // The local login row is keyed by the same country code plus
                                    // trimmed name sent in getParams, so the key stays in step
                                    // with what the server received.
                                    db.updateLoginDetails(country_code + username.trim(), edtforgotpass.getText().toString().trim());

                                    Toast.makeText(getApplicationContext(), "password successfully changed", Toast.LENGTH_SHORT).show();

                                    // Queued before navigation starts; the call does not wait, so
                                    // its reply may arrive after this screen has finished.
                                    sendPassword(country_code, username, edtforgotpass.getText().toString().trim());

                                    Intent i1 = new Intent(ForgorPasswordWithOTPActivity.this, MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops the whole back
                                    // stack, so Back from MainActivity cannot return to this reset
                                    // screen.
                                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    startActivityWithAnimation(i1);

                                } else if (res.equalsIgnoreCase("invalid_username")) {

                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect Username");
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else if (res.equalsIgnoreCase("invalid_otp")) {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Invalid OTP");
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();
                // Transport failures show a snackbar instead of a dialog, unlike the reply-word
                // errors above.
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", country_code + username.trim());
                params.put("password", edtforgotpass.getText().toString().trim());
                params.put("otp", edtforgot_otp.getText().toString().trim());

                return params;
            }
        };

        strRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strRequest);

    }

    /**
     * Sends the new password as a JSON object to a second service. Country code and number go as
     * separate fields, so mobile_no carries the name without the prefix used for the first server.
     */
    private void sendPassword(final String country_code, final String username, String s) {

        JSONObject json = new JSONObject();

        try {
            json.put("country_code", country_code);
            json.put("password", s);
            json.put("mobile_no", username);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is only logged and checked, and it does not affect the reset flow, which has
        // already finished by the time it arrives.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://apps.partnerapi.example/api/v1/bbjunior/create/password", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    try {

                        response.getString("response").equalsIgnoreCase("success");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here is only logged at info level; the user has already seen the
                // success toast from Setpassword.
                Log.i("error", String.valueOf(error.getMessage()));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("api-key", "YOUR_API_KEY");
                headers.put("Content-Type", "text/plain");
                headers.put("Cookie", "YOUR_SESSION_COOKIE");
                return headers;
            }
        };

        // A 7500 ms timeout with zero retries and backoff multiplier 1 means one attempt only, so
        // a slow reply counts as a failure instead of being resent.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1));
        jsonObjReq.setShouldCache(false);
        MySingleton.getInstance(ForgorPasswordWithOTPActivity.this).addToRequestQueue(jsonObjReq);


    }

    @Override
    public void onClick(View v) {
        // The switch handles only the resend link, the one view registered with this listener.
        switch (v.getId()) {
            case R.id.btnforgot_resendotp:

                if (isNetworkAvailable(getApplicationContext())) {
                    GETOTP();
                } else {
                    // The no-network message is attached to the password field, not the code
                    // field, even though it comes from the resend action.
                    errorMsg("No internet connection", edtforgotpass);
                }
                break;
        }
    }

    /**
     * Asks the first server to send a new code to the same combined user name. It uses the same
     * progress and dialog pattern as Setpassword but has its own set of reply words.
     */
    private void GETOTP() {

        hideKeyboard();

        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://www.learnapp.example/user_app/18_11_2016/forgot_password_otp_bb.php", new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            hideKeyboard();

                            if (pd != null)
                                pd.dismiss();

                            try {

                                String res = correct_returnstring(response);
                                // "done" shows only a toast and leaves the fields alone; the new
                                // code then arrives through the receiver or is typed in.
                                if (res.equalsIgnoreCase("done")) {

                                    Toast.makeText(getApplicationContext(), "OTP Sent", Toast.LENGTH_SHORT).show();

                                } else if (res.equalsIgnoreCase("invalid_username")) {

                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Incorrect Username");
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else if (res.equalsIgnoreCase("problem")) {

                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Problem in sending OTP message");
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else {
                                    final CustomDialog dialog = new CustomDialog(ForgorPasswordWithOTPActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server");
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the user name is sent, built the same way as in Setpassword so both
                // requests refer to the same account.
                params.put("username", country_code + username.trim());

                return params;
            }
        };

        // Caching is turned off so each resend reaches the server instead of being answered from a
        // stored earlier reply.
        strRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strRequest);

    }
}
