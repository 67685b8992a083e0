/*
 * Starts a password reset by asking the server to send a one-time code to the user's phone.
 * referView requests the country list as soon as the views are found, and its response fills the
 * spinner and sets country_code, the full name of the chosen country including its bracketed dial
 * code. On submit, with a non-empty number, a connection and a loaded country, GETOTP posts the
 * dial code joined to the number. On "done" it saves the country name and opens
 * ForgorPasswordWithOTPActivity with the number. country_code is the state shared by the spinner
 * listener, the submit check and the request parameters.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.Country_list;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgorPasswordActivity extends BaseActivity implements ActivitySetup{
    Button btnforgotcancel, btnforgotsubmit;
    RippleView rectback;
    EditText edtforgotusername;
    TextView titleheader;
    MaterialSpinner spnrcountry;
    /**
     * Parsed country records; like the two name lists below, it is never cleared, so each load of
     * the country list appends to it.
     */
    List<Country_list> country_list = new ArrayList<>();
    /**
     * Full country names, each expected to hold a bracketed dial code such as "India [91]".
     */
    List<String> country_name = new ArrayList<>();
    /**
     * Spinner labels built from country_name, for example "Ind[91]".
     */
    List<String> short_country_name = new ArrayList<>();
    /**
     * Full name of the selected country, not just its code; it stays null until the list loads,
     * and submit checks for that null.
     */
    String country_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.forgotpassword_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }


    @Override
    public void referView() {
        btnforgotsubmit = (Button) findViewById(R.id.btnforgotsubmit);
        rectback = (RippleView) findViewById(R.id.rectback);
        edtforgotusername = (EditText) findViewById(R.id.edtforgotusername);
        btnforgotcancel = (Button) findViewById(R.id.btnforgotcancel);
        spnrcountry = (MaterialSpinner) findViewById(R.id.spnrcountry);
        titleheader = (TextView) findViewById(R.id.txtheading);
        titleheader.setText("Forgot Password");
        // The request is asynchronous, so the spinner may still be empty when initialize attaches
        // the button listeners.
        getcountry_list();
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

        btnforgotcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


        btnforgotsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextUtils.isDigitsOnly(edtforgotusername.getText());
                // An empty field stops here with an error shown on the field, and no request is
                // sent.
                if (edtforgotusername.getText().length() == 0) {

                    errorMsg(getString(R.string.activity_empty_user_name), edtforgotusername);

                }
                else if (isNetworkAvailable(ForgorPasswordActivity.this)) {
                    // A null country_code means the country list has not arrived or has failed, so
                    // the list is requested again and the user must tap submit once more.
                    if (country_code == null) {
                        getcountry_list();
                        showSnakebar("Country list is not loaded yet, please try again");
                    } else {
                        GETOTP();
                    }
                }
                else {
                    // Without a connection, only a single-button dialog is shown.
                    final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
                    dialog.show();
                    dialog.getTv_msg().setText(getResources().getString( R.string.no_internet_error ));
                    dialog.getLl_cancel().setVisibility( View.GONE);
                    dialog.getLl_ok().setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    } );
                }

            }
        });


    }

    private void getcountry_list() {

        StringRequest str = new StringRequest(Request.Method.GET, "https://www.eduportal.example/user_app/18_11_2016/country_bb.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);

                // An empty JSON array is skipped entirely, leaving the spinner and country_code
                // unchanged.
                if (!response.equalsIgnoreCase("[]")) {
                    try {
                        JSONArray json = new JSONArray(response);

                        for (int i = 0; i < json.length(); i++) {

                            // Each element is parsed on its own, so an element missing
                            // country_name or city_name is logged and skipped while the rest are
                            // kept.
                            try {

                                Country_list list = new Country_list();

                                JSONObject child = json.getJSONObject(i);
                                String country_name = child.getString("country_name");
                                String city_name = child.getString("city_name");
                                list.setCountry_name(country_name);
                                list.setCity_name(city_name);
                                country_list.add(list);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Short label: first three letters of the name plus the "[code]" suffix
                        for (int i = 0; i < country_list.size(); i++) {
                            country_name.add(country_list.get(i).getCountry_name());
                            // Each name needs at least three characters and a "[" for these
                            // substrings; for "India [91]" the label is "Ind" + "[91]" =
                            // "Ind[91]".
                            String new_name = country_list.get(i).getCountry_name().substring(0, 3);
                            String new_country_code = country_list.get(i).getCountry_name().substring(country_list.get(i).getCountry_name().indexOf("["));
                            short_country_name.add(new_name + new_country_code);
                        }

                        // The field lists are never cleared, so a repeated load appends every name
                        // again; copying through a LinkedHashSet drops the repeats while keeping
                        // first-seen order.
                        LinkedHashSet<String> newSet = new LinkedHashSet<String>(country_name);
                        country_name.clear();
                        country_name.addAll(newSet);

                        LinkedHashSet<String> newSet2 = new LinkedHashSet<String>(short_country_name);
                        short_country_name.clear();
                        short_country_name.addAll(newSet2);


                        spnrcountry.setItems(short_country_name);

                       // When the spinner reports the first entry as selected, country_code
                       // defaults to the first full name, so submit can proceed without the user
                       // opening the spinner.
                       final int pos = spnrcountry.getSelectedIndex();
                        if (pos == 0) {
                            country_code = country_name.get(0);
                        }


                        spnrcountry.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                                // Maps the chosen label back to a full name by finding the label's
                                // index in short_country_name and reading the same index in
                                // country_name; the loop does not stop early, so the last match
                                // wins.
                                for (int i = 0; i < short_country_name.size(); i++) {
                                    if (spnrcountry.getItems().get(position).equals(short_country_name.get(i))) {
                                        country_code = country_name.get(i);
                                    }
                                }

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // country_code stays as it was, so if it was never set, the next submit requests
                // the list again.
                showSnakebar("Could not load the country list");
            }
        });

        // Caching is off, so every load goes to the server instead of using a stored response.
        str.setShouldCache(false);
        MySingleton.getInstance(ForgorPasswordActivity.this).addToRequestQueue(str);
    }


    public boolean isValidWord(String word) {
        return word.matches("[A-Za-z][^.]*");
    }

    private void GETOTP() {
        // Hides the keyboard and blocks the screen with a non-cancelable progress dialog until the
        // reply or an error dismisses it.
        hideKeyboard();

        final Progress pd = new Progress(ForgorPasswordActivity.this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str = new StringRequest(Request.Method.POST,"https://www.eduportal.example/user_app/18_11_2016/forgot_password_otp_bb.php",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response!=null) {

                    hideKeyboard();
                    if (pd!=null)
                    pd.dismiss();

                    try {

                        // The reply goes through the inherited correct_returnstring and is then
                        // compared, ignoring case, with done, invalid_username and problem; any
                        // other value gets the generic server error dialog.
                        String returningSTring = correct_returnstring(response);


                        if (returningSTring.equalsIgnoreCase("done")) {

                            Toast.makeText(getApplicationContext(), "OTP Sent", Toast.LENGTH_SHORT).show();
                            // Stores the country name up to the bracket, so "India [91]" is saved
                            // as "India " with its trailing space.
                            AppPreference.setCountryname(ForgorPasswordActivity.this, country_code.substring(0, country_code.indexOf("[")));

                            Intent i = new Intent(ForgorPasswordActivity.this, ForgorPasswordWithOTPActivity.class);
                            // Only the typed number is passed on, without the dial code that the
                            // request itself prepended.
                            i.putExtra("username", edtforgotusername.getText().toString().trim());
                            startActivityWithAnimation(i);
                        } else if (returningSTring.equalsIgnoreCase("invalid_username")) {
                            final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText("Incorrect phone number");
                            dialog.getLl_cancel().setVisibility(View.GONE);

                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });
                        }else if(returningSTring.equalsIgnoreCase("problem")){
                            final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText("Problem in sending OTP message");
                            dialog.getLl_cancel().setVisibility(View.GONE);

                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });
                        }


                        else {
                            final CustomDialog dialog = new CustomDialog(ForgorPasswordActivity.this);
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
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error or timeout, the progress dialog is dismissed and a snackbar
                // is shown, and the user stays on this screen.
                if (pd!=null)
                    pd.dismiss();

                showSnakebar("There is some problem at our server");
            }
        }){
            // Dial code from the "[code]" part of the selected country, followed by the phone number
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // With country_code "India [91]" and the typed number " 98765 ", the text between
                // the brackets, "91", is joined to the trimmed number, so "9198765" is sent.
                params.put("username", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")) + edtforgotusername.getText().toString().trim());

                return params;
            }
        };

        // A 7500 ms timeout with zero retries means a slow OTP request is reported as an error
        // rather than sent a second time; the backoff multiplier has no effect without retries.
        str.setRetryPolicy(new DefaultRetryPolicy(7500,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ));
        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);

    }




}
