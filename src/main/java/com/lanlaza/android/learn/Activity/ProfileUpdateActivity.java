/*
 * Edits the signed-in user's display name and profile picture. initialize fills the name from
 * preferences and, when the profile_img preference is non-empty, loads the current picture with
 * Picasso. The choose button starts an image picker, and onActivityResult turns the picked image
 * into a base64 JPEG held in profile_pic. Save checks the trimmed name and the network, then
 * updateProfile posts both; a "success" reply writes the name and the picture flag back to
 * preferences, and that flag decides whether the picture is fetched the next time the screen
 * opens.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile: the name shown in the drawer header and the profile picture that the
 * subject screens load from the server's profile_pic/<user name>.jpg once the profile_img
 * preference is set. Save posts both to the server and stores them on "success".
 */
public class ProfileUpdateActivity extends BaseActivity implements ActivitySetup {

    /**
     * Request code that ties the picker started from btn_choose_photo to its result;
     * onActivityResult ignores any other code.
     */
    private static final int PICK_IMAGE = 1;

    TextView txtheading;
    RippleView rectback;
    ImageView img_profile;
    Button btn_choose_photo, btn_save;
    EditText edt_name;
    /**
     * The chosen picture as base64 JPEG; "" while none was chosen.
     */
    String profile_pic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        btn_choose_photo = (Button) findViewById(R.id.btn_choose_photo);
        btn_save = (Button) findViewById(R.id.btn_save);
        edt_name = (EditText) findViewById(R.id.edt_name);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Profile");
        edt_name.setText(AppPreference.getName(this));
        // An empty profile_img means no picture was saved, so the layout's own image stays.
        // Otherwise the picture is fetched by user name, and the placeholder shows while it loads
        // and if the load fails.
        if (!AppPreference.getprofile_img(this).equalsIgnoreCase("")) {
            Picasso.with(this).load(MySingleton.rewrite("https://media.learning.example/quiz_engine/student/images/profile_pic/" + AppPreference.getUserName(this) + ".jpg"))
                    .error(R.drawable.profile_placeholder).placeholder(R.drawable.profile_placeholder).into(img_profile);
        }
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The name is trimmed first, so a name of only spaces counts as empty and errorMsg
                // is shown on the field. Without a network a snackbar is shown and nothing is
                // sent.
                String name = edt_name.getText().toString().trim();
                if (name.equalsIgnoreCase("")) {
                    errorMsg("Please enter your name", edt_name);
                } else if (!isNetworkAvailable(ProfileUpdateActivity.this)) {
                    showSnakebar(getString(R.string.no_internet_error));
                } else {
                    updateProfile(name);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri is skipped, so profile_pic and the shown
        // image stay as they were.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                // If the stream is not a decodable image, decodeStream returns null and compress
                // then throws. The catch reports this with a snackbar and leaves profile_pic
                // unchanged.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The picture is recompressed as JPEG at quality 80 and encoded without line
                // breaks, so it fits in one form value. The preview shows the decoded bitmap, not
                // the compressed bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                profile_pic = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                img_profile.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                showSnakebar("Could not read the picture");
            }
        }
    }

    /**
     * Posts username, name and profile_pic (base64 JPEG, "" when unchanged) to update_profile.php.
     * A "success" reply stores the name and, when a picture was sent, the profile_img flag.
     */
    private void updateProfile(final String name) {
        // The non-cancelable progress dialog blocks the screen until one of the two listeners
        // dismisses it.
        final Progress pd = new Progress(ProfileUpdateActivity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.learning-portal.example/api/user_app/18_11_2016/update_profile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (pd != null) {
                    pd.dismiss();
                }
                // Only a reply equal to "success" after correct_returnstring, ignoring case,
                // stores anything; any other text is reported as a server problem.
                if (correct_returnstring(response).equalsIgnoreCase("success")) {
                    AppPreference.setName(ProfileUpdateActivity.this, name);
                    // profile_img is set only when a picture went with this request. It stores the
                    // user name plus ".jpg", the same name initialize uses to fetch the picture.
                    if (!profile_pic.equalsIgnoreCase("")) {
                        AppPreference.setprofile_img(ProfileUpdateActivity.this, AppPreference.getUserName(ProfileUpdateActivity.this) + ".jpg");
                    }
                    showSnakebar("Profile updated");
                } else {
                    showSnakebar("There is some problem at our server");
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
            // Volley calls getParams when it builds the request body, so profile_pic is read at
            // send time; if no picture was chosen it goes as an empty string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("name", name);
                params.put("profile_pic", profile_pic);
                return params;
            }
        };
        // Caching is off so every save reaches the server; the request runs on the queue that
        // MySingleton hands out.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ProfileUpdateActivity.this).addToRequestQueue(stringRequest);
    }
}
