/*
 * Runs a sign-up form. A Volley GET fills a country spinner and a city autocomplete, Retrofit
 * calls fill the branch and batch spinners, and the sign-up button checks the form before posting
 * it with Volley. Loading starts in onCreate, but every response arrives later on the main thread,
 * so referView has bound the views before any callback touches them. Shared fields carry state
 * between these paths: country_code holds the full selected country label, strBranchId and
 * strBatchId hold the current spinner choices, and checked records the terms tick. A successful
 * sign-up stores the country name and opens VerifyActivity, passing the entered values and both
 * ids as extras.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.api.ApiUtils;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.BatchDo;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * referView, setUpActionBar, applyTypeFace and initialize are the ActivitySetup methods, and
 * onCreate calls them in that order.
 */
public class SignupActivity extends BaseActivity implements ActivitySetup {
    MaterialSpinner spnrcountry;
    /**
     * True while the terms box shows the green tick. Each tap on imgcheckbox flips it, and sign-up
     * stops with a prompt while it is false.
     */
    boolean checked = false;
    /**
     * Holds one entry per JSON row, that is, per country-city pair. A country with three cities
     * therefore appears three times, and the city lookups scan this whole list.
     */
    List<Country_list> country_list = new ArrayList<Country_list>();
    /**
     * Full country labels in the order the server first sent them, with duplicates removed after
     * loading. The selection listener pairs index i here with index i of short_country_name.
     */
    List<String> country_name = new ArrayList<>();
    /**
     * Cities of the currently selected country. It backs the autocomplete adapter and is cleared
     * and refilled on each country selection.
     */
    List<String> city_name = new ArrayList<>();
    /**
     * Holds the full selected label, such as "India[+91]", not just a code. It stays null until
     * the country list loads. Signup takes the text before "[" as the country name and the text
     * between the brackets as the dialling prefix.
     */
    String country_code;
    TextView txtheading, btngotologin, txtcallterms;
    Button btnsignup;
    EditText edtusername, edtsignupmobile, edtsignupemail, edtsignupcity, edtsignup_password, edtsignup_confirmpassword;
    ImageView imgcheckbox;
    RippleView rectback;
    String[] countryname = {"India[+91]", "UAE[+971]", "Nepal[+977]"};
    /**
     * Spinner labels built from country_name. The two lists are deduplicated separately, so they
     * stay index-aligned only while distinct full labels give distinct short labels.
     */
    List<String> short_country_name = new ArrayList<>();
    /**
     * Its startProgress and dismissProgress wrap each branch and batch request.
     */
    BaseActivity baseActivity = BaseActivity.getInstance();
    Spinner spnBranch, spnBatch;
    List<String> branch_name = new ArrayList<>();
    List<String> batch_name = new ArrayList<>();
    /**
     * Last branch response. Spinner positions index straight into it because the branch adapter is
     * built from it in the same order.
     */
    private ArrayList<BatchDo> zeeBranchList;
    /**
     * Last batch response for the current branch, indexed by batch spinner position in the same
     * way.
     */
    private ArrayList<BatchDo> batchList;
    /**
     * Ids of the chosen branch and batch. Both start as "" and are sent as they are if the lists
     * never load.
     */
    String strBranchId = "";
    String strBatchId = "";

    AutoCompleteTextView txtCity;
    String[] city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity);

        city = getResources().getStringArray(R.array.city);

        // The country request is queued before the views are bound. This works because Volley
        // delivers the response on the main thread, which cannot happen until onCreate has
        // returned. Branch loading starts last, after the listeners are in place.
        getcountry_list();
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
        getBranches();
    }


    /**
     * Fetches country and city rows, then rebuilds the country spinner and the city suggestions.
     * New rows are appended to the existing lists, and only the two name lists are deduplicated
     * afterwards. Any failure leaves country_code null, and the sign-up button checks for that
     * before posting.
     */
    private void getcountry_list() {

        String url = "https://api.example/user_app/18_11_2016/country_bb.php";
        StringRequest str = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                // An exact "[]" (case ignored) skips everything, leaving the spinner empty and
                // country_code null. Any other text that is not a JSON array throws here and is
                // caught below.
                if (!response.equalsIgnoreCase("[]")) {
                    try {
                        JSONArray json = new JSONArray(response);
                        for (int i = 0; i < json.length(); i++) {
                            // This inner catch drops only a row that lacks a key, so one bad row
                            // does not discard the rest.
                            try {
                                Country_list list = new Country_list();
                                JSONObject e = json.getJSONObject(i);
                                String country_name = e.getString("country_name");
                                String city_name = e.getString("city_name");
                                list.setCountry_name(country_name);
                                list.setCity_name(city_name);
                                country_list.add(list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Each name needs at least three characters and a "[", because both
                        // substrings depend on them. For "India[+91]" the two parts are "Ind" and
                        // "[+91]", giving "Ind[+91]".
                        for (int i = 0; i < country_list.size(); i++) {
                            // The name is added once per row, so duplicates arise here and are
                            // removed below.
                            country_name.add(country_list.get(i).getCountry_name());
                            // Short label: first three letters followed by the "[code]" part
                            String new_name = country_list.get(i).getCountry_name().substring(0, 3);
                            String new_country_code = country_list.get(i).getCountry_name().substring(country_list.get(i).getCountry_name().indexOf("["));

                            short_country_name.add(new_name + new_country_code);
                        }
                        // LinkedHashSet drops repeats but keeps the first-seen order. For example,
                        // [India[+91], India[+91], UAE[+971]] becomes [India[+91], UAE[+971]].
                        LinkedHashSet<String> newSet = new LinkedHashSet<String>(country_name);
                        country_name.clear();
                        country_name.addAll(newSet);


                        LinkedHashSet<String> newSet1 = new LinkedHashSet<String>(short_country_name);
                        short_country_name.clear();
                        short_country_name.addAll(newSet1);

                        spnrcountry.setItems(short_country_name);

                        // Right after setItems the spinner reports the first item. The first
                        // country's cities are therefore loaded without waiting for a selection
                        // event, and country_code is set here for the first time.
                        int pos = spnrcountry.getSelectedIndex();
                        if (pos == 0) {
                            country_code = country_name.get(0);
                            // Collects every city whose row label matches, ignoring case. Rows
                            // (India[+91], Delhi), (India[+91], Pune) and (UAE[+971], Dubai) give
                            // [Delhi, Pune] for "India[+91]".
                            for (int j = 0; j < country_list.size(); j++) {
                                if (country_code.equalsIgnoreCase(country_list.get(j).getCountry_name())) {
                                    String city = country_list.get(j).getCity_name();
                                    city_name.add(city);
                                }

                            }

                            ArrayAdapter<String> cadapter = new ArrayAdapter<String>
                                    (SignupActivity.this, android.R.layout.simple_dropdown_item_1line, city_name);
                            txtCity.setAdapter(cadapter);
                            // A threshold of 1 shows suggestions after one typed character.
                            txtCity.setThreshold(1);
                        }
                        // Later selections repeat the same lookup for the chosen country.
                        spnrcountry.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                                // The list is cleared first so the previous country's cities do
                                // not linger. A new adapter is then built over the refilled list.
                                city_name.clear();
                                // Maps the chosen short label back to its full label through the
                                // shared index. If no label matches, country_code keeps its
                                // previous value.
                                for (int i = 0; i < country_name.size(); i++) {
                                    if (spnrcountry.getItems().get(position).equals(short_country_name.get(i)))
                                        country_code = country_name.get(i);
                                }
                                for (int j = 0; j < country_list.size(); j++) {
                                    if (country_code.equalsIgnoreCase(country_list.get(j).getCountry_name())) {
                                        String city = country_list.get(j).getCity_name();
                                        city_name.add(city);
                                    }
                                }
                                ArrayAdapter<String> cadapter = new ArrayAdapter<String>
                                        (SignupActivity.this, android.R.layout.simple_dropdown_item_1line, city_name);
                                txtCity.setAdapter(cadapter);
                                txtCity.setThreshold(1);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError v) {
                // Nothing retries here. country_code stays null until a later call succeeds, and
                // the sign-up button starts that call.
                showSnakebar("There is some problem at our server");
            }
        });
        // Caching is off, so each call fetches a fresh list from the server.
        str.setShouldCache(false);
        MySingleton.getInstance(SignupActivity.this).addToRequestQueue(str);
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        btnsignup = (Button) findViewById(R.id.btnsignup);
        edtusername = (EditText) findViewById(R.id.edtusername);
        edtsignupmobile = (EditText) findViewById(R.id.edtsignupmobile);
        edtsignupemail = (EditText) findViewById(R.id.edtsignupemail);
        edtsignupcity = (EditText) findViewById(R.id.edtsignupcity);
        btngotologin = (TextView) findViewById(R.id.btngotologin);
        imgcheckbox = (ImageView) findViewById(R.id.imgcheckbox);
        txtcallterms = (TextView) findViewById(R.id.txtcallterms);
        spnrcountry = (MaterialSpinner) findViewById(R.id.spnrcountry);
        edtsignup_password = (EditText) findViewById(R.id.edtsignuppassword);
        edtsignup_confirmpassword = (EditText) findViewById(R.id.edtsignupconfirmpassword);

        // The city that is checked and posted is read from this autocomplete field.
        txtCity = (AutoCompleteTextView) findViewById(R.id.autCity);

        spnBranch = (Spinner) findViewById(R.id.branch_spin);
        spnBatch = (Spinner) findViewById(R.id.batch_spin);
    }

    @Override
    public void setUpActionBar() {
    }

    @Override
    public void applyTypeFace() {
    }

    @Override
    public void initialize() {
        txtheading.setText("Create an Account");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen with the normal back behaviour.
                onBackPressed();
            }
        });


        txtcallterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignupActivity.this, TermsAndConditionActivity.class);
                startActivityWithAnimation(i);
            }
        });

        imgcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    checked = false;
                    imgcheckbox.setImageResource(R.drawable.untickradio);

                } else {
                    checked = true;
                    imgcheckbox.setImageResource(R.drawable.green_tick);
                }
            }
        });
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must be one or more ASCII letters or spaces. An empty name also fails
                // this pattern, so it gets this message too.
                Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                Matcher ms = ps.matcher(edtusername.getText().toString());
                boolean bs = ms.matches();

                // Checks run in a fixed order: name, mobile, password present, password length,
                // confirmation, email present, email format, city, terms, network, country list.
                // The first failure shows its message on the related view and stops the chain.
                if (!bs) {
                    errorMsg("Please enter alphabets only", edtusername);
                } else {
                    if (edtusername.getText().length() == 0) {
                        errorMsg(getString(R.string.activity_empty_user_name), edtusername);
                    } else {
                        // The mobile number is only checked for being non-empty. Its digits and
                        // length are left to the server.
                        if (edtsignupmobile.getText().length() == 0)
                            errorMsg(getString(R.string.activity_empty_mobileno), edtsignupmobile);
                        else {

                            if (edtsignup_password.getText().length() == 0) {
                                errorMsg(getString(R.string.activity_empty_password), edtsignup_password);

                            } else {
                                // Length counts raw characters, spaces included. "abcd" (4) fails
                                // and "abcde" passes, and "  abc" also passes even though the
                                // posted value is trimmed to "abc".
                                if (edtsignup_password.getText().length() < 5) {
                                    errorMsg("Password should be minimum of 5 character length.", edtsignup_password);
                                } else {
                                    // Compares the untrimmed texts exactly, so case and
                                    // surrounding spaces must match.
                                    if (!edtsignup_confirmpassword.getText().toString().equals(edtsignup_password.getText().toString())) {
                                        errorMsg(getString(R.string.activity_reg_confirmpassword_not_same), edtsignup_confirmpassword);
                                    } else {

                                        if (edtsignupemail.getText().length() == 0)
                                            errorMsg(getString(R.string.activity_email_empty), edtsignupemail);
                                        else {
                                            if (!isValidEmail(edtsignupemail.getText().toString())) {
                                                errorMsg(getString(R.string.activity_forgotPass_emailNotValid), edtsignupemail);
                                            } else {
                                                // Any non-empty text is accepted. It does not have
                                                // to be one of the suggested cities.
                                                if (txtCity.getText().length() == 0) {
                                                    errorMsg(getString(R.string.activity_signup_empty_city), txtCity);
                                                } else {

                                                    if (!checked) {
                                                        errorMsg("Please agree to Terms and Conditions", txtcallterms);
                                                    } else {
                                                        if (isNetworkAvailable(SignupActivity.this)) {
                                                            // Signup slices country_code, so a null value means
                                                            // the country list never loaded. The list is
                                                            // requested again and the user is asked to retry,
                                                            // rather than posting.
                                                            if (country_code == null) {
                                                                getcountry_list();
                                                                showSnakebar("Country list is not loaded yet, please try again");
                                                            } else {
                                                                Signup();
                                                            }
                                                        } else {
                                                            // No connection: a dialog with only an OK button
                                                            // explains why nothing was sent.
                                                            final CustomDialog dialog = new CustomDialog(SignupActivity.this);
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
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }

                    }
                }


            }
        });
        btngotologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(SignupActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login
                // screen does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityWithAnimation(i);
            }
        });


    }

    private boolean isValid() {
        for (String str : city_name) {
            {
                if (str.equals(txtCity.getText().toString()))
                    return false;

            }

        }
        return true;
    }

    /**
     * Posts the form and acts on the JSON reply. "success" opens VerifyActivity, "error" shows the
     * server's message, and any other value only dismisses the progress. A network error or a
     * reply that cannot be parsed shows a snackbar.
     */
    private void Signup() {

        final Progress pd = new Progress(SignupActivity.this);
        // Tapping cannot dismiss the progress. Each listener closes it once the request ends.
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, "https://api.example/white_lable/whitelable.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                // The progress is dismissed before parsing, so it also closes when the reply turns
                // out to be malformed.
                if (response != null) {
                    if (pd != null)
                        pd.dismiss();
                    try {
                        final JSONObject object = new JSONObject(response);
                        String response_msg = object.getString("response");
                        if (response_msg.equalsIgnoreCase("success")) {
                            // With "India[+91]", the text before "[" gives the stored country name
                            // "India".
                            AppPreference.setCountryname(SignupActivity.this, country_code.substring(0, country_code.indexOf("[")));
                            Toast.makeText(getApplicationContext(), "Otp sent", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(SignupActivity.this, VerifyActivity.class);
                            // The prefix passed on is the text between the brackets: "+91" for
                            // "India[+91]".
                            String code = country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]"));
                            i.putExtra("country_code", code);
                            i.putExtra("mobile", edtsignupmobile.getText().toString().trim());
                            i.putExtra("username", edtusername.getText().toString().trim());
                            i.putExtra("signupemail", edtsignupemail.getText().toString().trim());
                            i.putExtra("city", txtCity.getText().toString().trim());
                            // The extras are trimmed, while name, email and city are posted
                            // untrimmed. Surrounding spaces can therefore differ between the two.
                            i.putExtra("password", edtsignup_password.getText().toString().trim());
                            i.putExtra("branch_id", strBranchId);
                            i.putExtra("batch_id", strBatchId);
                            startActivityWithAnimation(i);
                        } else if (response_msg.equalsIgnoreCase("error")) {
                            final CustomDialog dialog = new CustomDialog(SignupActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText(object.getString("message"));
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
                        showSnakebar("There is some problem at our server");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError v) {
                if (pd != null)
                    pd.dismiss();
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "signup");
                // The prefix goes before the trimmed number. "+91" and "9876543210" become
                // "+919876543210".
                params.put("mobile_no", country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]")) + edtsignupmobile.getText().toString().trim());
                params.put("name", edtusername.getText().toString());
                params.put("email_id", edtsignupemail.getText().toString());
                params.put("city", txtCity.getText().toString());
                params.put("system_uuid", DEVICE_ID);
                params.put("password", edtsignup_password.getText().toString().trim());
                params.put("customer_name", AppPreference.getCustomerName(SignupActivity.this));
                params.put("board_name", AppPreference.getBoardname(SignupActivity.this));
                params.put("standard_name", AppPreference.getStandardname(SignupActivity.this));
                // These hold whatever the branch and batch spinners last selected. They stay ""
                // until those lists have loaded.
                params.put("branch_id", strBranchId);
                params.put("batch_id", strBatchId);
                return params;
            }
        };
        // A 7500 ms timeout with 0 retries means a slow reply goes straight to the error listener,
        // and the POST is never resent.
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0, 1f));
        str.setShouldCache(false);
        MySingleton.getInstance(SignupActivity.this).addToRequestQueue(str);
    }

    private void GETOTP() {
        hideKeyboard();
        final Progress pd = new Progress(SignupActivity.this);
        pd.setCancelable(false);
        pd.show();
        String url = "https://api.example/user_app/18_11_2016/sign_up_otp.php";
        StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "responce getotp " + response);
                if (response != null) {
                    hideKeyboard();
                    if (pd != null)
                        pd.dismiss();
                    try {
                        if (response.equalsIgnoreCase("done")) {
                            AppPreference.setCountryname(SignupActivity.this, country_code.substring(0, country_code.indexOf("[")));
                            Toast.makeText(getApplicationContext(), "Otp sent", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(SignupActivity.this, VerifyActivity.class);
                            String code = country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]"));
                            i.putExtra("country_code", code);
                            i.putExtra("mobile", edtsignupmobile.getText().toString().trim());
                            i.putExtra("username", edtusername.getText().toString().trim());
                            i.putExtra("signupemail", edtsignupemail.getText().toString().trim());
                            i.putExtra("city", txtCity.getText().toString().trim());
                            i.putExtra("password", edtsignup_password.getText().toString().trim());
                            startActivityWithAnimation(i);
                        } else if (response.equalsIgnoreCase("username_used")) {
                            final CustomDialog dialog = new CustomDialog(SignupActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText("Already Registered with this number " + edtsignupmobile.getText().toString().trim() + ". Use that number for login.");
                            dialog.getLl_cancel().setVisibility(View.VISIBLE);
                            dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getTv_OK().setText("Login");
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent i = new Intent(SignupActivity.this, MainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivityWithAnimation(i);
                                }
                            });


                        } else {
                            final CustomDialog dialog = new CustomDialog(SignupActivity.this);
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
            public void onErrorResponse(final VolleyError v) {
                if (pd != null)
                    pd.dismiss();
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String code = country_code.substring(country_code.indexOf("[") + 1, country_code.indexOf("]"));
                params.put("username", code + edtsignupmobile.getText().toString().trim());
                return params;
            }
        };
        str.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1f));
        str.setShouldCache(false);
        MySingleton.getInstance(SignupActivity.this).addToRequestQueue(str);
    }

    /**
     * Loads branches into spnBranch and then batches for the first branch. Selecting a branch sets
     * strBranchId and reloads its batches through getBatches. Retrofit calls both callbacks on the
     * main thread, so they can update the spinners directly.
     */
    private void getBranches() {
        baseActivity.startProgress(SignupActivity.this);
        ApiUtils.getAPIService().requestBranchListZee("get_list_of_branches_with_batches", "SmartSchool").enqueue(new Callback<List<BatchDo>>() {
            @Override
            public void onResponse(Call<List<BatchDo>> call, retrofit2.Response<List<BatchDo>> response) {
                try {
                    baseActivity.dismissProgress();
                    if (response.isSuccessful()) {
                        // A null body, or a list that is not an ArrayList, throws here. The catch
                        // below then leaves the branch spinner unfilled.
                        zeeBranchList = (ArrayList<BatchDo>) response.body();
                        branch_name = new ArrayList<>();
                        Log.e("Branch List size", "Branch list Size=" + zeeBranchList.size());
                        for (int i = 0; i < zeeBranchList.size(); i++) {
                            branch_name.add(zeeBranchList.get(i).getZee_branch_name());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupActivity.this, R.layout.spinner_text_item, branch_name) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                return v;
                            }
                        };
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnBranch.setAdapter(adapter);
                        // Each branch selection records that branch's id and replaces the batch
                        // list with its batches.
                        spnBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                strBranchId = zeeBranchList.get(position).getBranch_id();
                                getBatches();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // With a non-empty adapter the first item is selected, so the first branch
                        // id is set and its batches are requested at once. An empty list gives -1
                        // and requests nothing.
                        int pos = spnBranch.getSelectedItemPosition();
                        if (pos == 0) {
                            strBranchId = zeeBranchList.get(pos).getBranch_id();
                            getBatches();
                        }

                    } else {
                        // A non-2xx reply fills nothing, so strBranchId keeps its previous value.
                        baseActivity.dismissProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    baseActivity.dismissProgress();
                }

            }

            @Override
            public void onFailure(Call<List<BatchDo>> call, Throwable t) {
                // A network failure only closes the progress. The spinner stays empty and
                // strBranchId keeps its previous value.
                baseActivity.dismissProgress();
            }
        });
    }

    /**
     * Requests batches for the current strBranchId, then replaces batchList, the batch adapter and
     * strBatchId. It runs on every branch selection, so a batch chosen under an earlier branch is
     * overwritten.
     */
    private void getBatches() {
        baseActivity.startProgress(SignupActivity.this);
        ApiUtils.getAPIService().requestGetBatches("get_list_of_batches", strBranchId, "SmartSchool").enqueue(new Callback<List<BatchDo>>() {
            @Override
            public void onResponse(Call<List<BatchDo>> call, retrofit2.Response<List<BatchDo>> response) {
                try {
                    baseActivity.dismissProgress();
                    if (response.isSuccessful()) {
                        // The same cast rule as for branches applies: a null or non-ArrayList body
                        // is caught below, and the batch spinner is left as it was.
                        batchList = (ArrayList<BatchDo>) response.body();
                        batch_name = new ArrayList<>();
                        Log.e("Batch List size", "Batch list Size=" + batchList.size());
                        for (int i = 0; i < batchList.size(); i++) {
                            batch_name.add(batchList.get(i).getBatchName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignupActivity.this, R.layout.spinner_text_item, batch_name) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                return v;
                            }

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position, convertView, parent);
                                return v;
                            }
                        };
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnBatch.setAdapter(adapter);
                        spnBatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes batchList because the adapter was built
                                // from it in the same order.
                                strBatchId = batchList.get(position).getBatch_id();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Same rule as for branches: position 0 selects the first batch, while an
                        // empty list gives -1 and clears strBatchId.
                        int pos = spnBatch.getSelectedItemPosition();
                        if (pos == 0) {
                            strBatchId = batchList.get(pos).getBatch_id();
                        } else {
                            strBatchId = "";
                        }

                    } else {
                        baseActivity.dismissProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    baseActivity.dismissProgress();
                }

            }

            @Override
            public void onFailure(Call<List<BatchDo>> call, Throwable t) {
                // On a network failure the previous batch spinner and strBatchId are left
                // unchanged.
                baseActivity.dismissProgress();
            }
        });
    }
}
