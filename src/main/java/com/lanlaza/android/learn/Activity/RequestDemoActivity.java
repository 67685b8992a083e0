/*
 * Collects a counseling request from the user and posts it to the server. The submit button checks
 * the trimmed fields in order, marking only the first failing one with an error and focus, then
 * passes all four trimmed values to submitRequest. That method posts them together with the stored
 * user name and password and shows a progress dialog until the reply. A reply of done clears the
 * form, any other reply except not_found opens a server-problem dialog, and a network error shows
 * a snackbar.
 */
package com.lanlaza.android.learn.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

public class RequestDemoActivity extends BaseActivity {

    RippleView rectback;
    TextView txtheading;
    TextInputEditText studentNameET,contactNoET,alternateContactET,schoolNameET;
    Button submitRequestBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reqest_demo);

        studentNameET = findViewById(R.id.student_name);
        contactNoET = findViewById(R.id.student_contact);
        alternateContactET = findViewById(R.id.student_contact_alternate);
        schoolNameET = findViewById(R.id.school_name);
        rectback =(RippleView)findViewById(R.id.rectback);
        txtheading = (TextView)findViewById(R.id.txtheading);
        submitRequestBtn = findViewById(R.id.submit_request);

        txtheading.setText("Request Counseling");

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submitRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name and school need at least two characters and the contact number at least ten
                // after trimming; inner spaces count, so '98765 43210' passes with 11 while
                // '12345' fails. The alternate number is not checked and may be empty.
                if(studentNameET.getText().toString().trim().length()<2){
                    studentNameET.setError("Invalid name");
                    studentNameET.requestFocus();
                }else if(contactNoET.getText().toString().trim().length()<10){
                    contactNoET.setError("Invalid contact number");
                    contactNoET.requestFocus();
                }else if(schoolNameET.getText().toString().trim().length()<2){
                    schoolNameET.setError("Invalid school name");
                    schoolNameET.requestFocus();
                }else {
                    submitRequest(studentNameET.getText().toString().trim(), contactNoET.getText().toString().trim(),alternateContactET.getText().toString().trim(), schoolNameET.getText().toString().trim());
                }

            }
        });

    }

    private void submitRequest(final String studentName, final String contactNo, final String alternateContact, final String  schoolName) {
        // The keyboard is hidden before the dialog appears and again when a reply arrives.
        hideKeyboard();
        final com.lanlaza.android.learn.staticfunction.Progress pd = new com.lanlaza.android.learn.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://learn-portal.example/user_app/18_11_2016/request_demo.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("REPONCE", "responce getotp " + s);
                        if (s != null) {
                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {

                                // The reply is trimmed and compared ignoring case, so 'DONE\n'
                                // counts as success.
                                if (s.trim().equalsIgnoreCase("done")) {
                                    Toast.makeText(getApplicationContext(),"Request submitted successfully , we will get back to you soon.",Toast.LENGTH_SHORT).show();
                                    // Clearing every field and moving focus to the name lets the
                                    // user start another request at once.
                                    studentNameET.setText("");
                                    contactNoET.setText("");
                                    alternateContactET.setText("");
                                    schoolNameET.setText("");
                                    studentNameET.requestFocus();
                                }
                                else if (s.trim().equalsIgnoreCase("not_found")) {

                                } else {
                                    // Any other reply text, an empty one included, ends here; the
                                    // dialog's cancel row is hidden so OK is the only way to close
                                    // it.
                                    final CustomDialog dialog = new CustomDialog(RequestDemoActivity.this);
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
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures and timeouts land here, so the dialog is closed before
                        // the snackbar appears.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebar("There is some problem at our server");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Credentials are read from preferences when the request body is built, alongside
                // the four form values; the alternate contact is sent even when empty.
                map.put("username", AppPreference.getUserName(getApplicationContext()));
                map.put("password", AppPreference.getUserPass(getApplicationContext()));
                map.put("student_name", studentName);
                map.put("student_contact", contactNo);
                map.put("alternate_contact", alternateContact);
                map.put("school_name", schoolName);
                return map;
            }
        };

        // A 2500 ms timeout with zero retries means a slow request fails once and is not sent a
        // second time.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        2500,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley's response cache is off for this request, so each submit reaches the server.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

}
