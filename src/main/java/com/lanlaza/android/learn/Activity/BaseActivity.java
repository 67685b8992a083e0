/*
 * Supplies behaviour that the subclass activities share: progress dialogs, network checks,
 * animated navigation, fragment swaps into one container, snackbar and field errors, a check
 * against the server clock, and decoding of the length-prefixed subscription string. onCreate
 * stores the device's ANDROID_ID in static fields, and onResume flags a device clock that has
 * moved backwards, using the offset that checkCurrentDate and insertOffset store. Static state
 * (instance, DEVICE_ID, userSubscriptionList) is visible to every activity. prepare_for_login_view
 * fills both the static list and the per-instance *_local fields, which then describe the last
 * subscription parsed and which MainActivity saves.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.connectiondetector.ConnectionDetector;
import com.lanlaza.android.learn.model.boardlist.BoardList;
import com.lanlaza.android.learn.model.subscriptionlistmodel.UserSubscriptionList;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Parent of the app's activities: shared navigation, messages, the device id, and the parsed
 * subscription list of the logged-in user.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so the id read by whichever activity last ran onCreate is visible to all; it is an
     * empty string until then.
     */
    public static String DEVICE_ID = "";
    public static String NEW_DEVICE_ID = "";

    // Paytm merchant settings; placeholders until the merchant account is configured.
    public static final String MID = "YOUR_PAYTM_MID";
    public static final String channelid = "WAP";
    public static final String Industrytypeid = "Retail";
    public static final String website = "APPSTAGING";
    public static final String callback = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";

    private static BaseActivity instance;
    private Progress progress;

    /** Subscriptions of the logged-in user, filled by prepare_for_login_view. */
    public static List<UserSubscriptionList> userSubscriptionList = new ArrayList<>();
    public List<BoardList> board_list = new ArrayList<>();
    /** The last subscription parsed. */
    public String board_name_local = "", standard_name_local = "", base_folder = "", standard_code = "", subject_code = "";
    public int life_time_local;
    public String valid_till_local = "";

    public BaseActivity() {
        // Each constructor overwrites instance, so getInstance returns the most recently
        // constructed activity, which is not necessarily the one on screen.
        instance = this;
    }

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null; mapping it to "" keeps later string use and request
        // parameters non-null.
        DEVICE_ID = androidId == null ? "" : androidId;
        NEW_DEVICE_ID = DEVICE_ID;
    }

    /**
     * A device clock (with the stored server offset) behind the last server date seen means the
     * clock was set back: IsUnsure "1" makes the offline readers re-check it with checkCurrentDate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long offset = AppPreference.getOffset(this);
        // The offset is the server time minus the device time, in seconds, and Long.MIN_VALUE is
        // skipped as a sentinel. Example: device time 1000 plus offset 50 gives 1050, which is
        // below a stored last date of 1100, so the clock is flagged.
        if (offset != Long.MIN_VALUE && new Date().getTime() / 1000L + offset < AppPreference.getLast_System_Date(this)) {
            AppPreference.setIsUnsure(this, "1");
        }
    }

    public void startProgress(Context context) {
        // Each call creates a new dialog and drops the reference to any earlier one, so
        // dismissProgress closes only the latest; pair each start with one dismiss.
        progress = new Progress(context);
        progress.setCancelable(false);
        progress.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was started or the dialog is already closed.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    public void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * No back stack is used, so Back leaves the activity instead of returning to the previous
     * fragment. Both replace methods need a layout that contains the content_smartschool
     * container.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_smartschool, fragment)
                .commitAllowingStateLoss();
    }

    public void replaceFragmentwithbackstack(Fragment fragment) {
        // addToBackStack lets Back undo this replace, and the enter and exit animations apply to
        // the transaction.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.content_smartschool, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void errorMsg(String message, TextView view) {
        // Focusing the field moves the cursor there, so the user sees which input failed.
        view.setError(message);
        view.requestFocus();
    }

    public boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSnakebar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /** Strips the trailing spaces and line ends of a server reply. */
    public String correct_returnstring(String returnstring) {
        // Removes one character per pass until none of the three ends the string; leading
        // whitespace is kept. Example: "abc \r\n" loses "\n", then "\r", then " ", which leaves
        // "abc". A null argument throws NullPointerException.
        while (returnstring.endsWith(" ") || returnstring.endsWith("\n") || returnstring.endsWith("\r")) {
            returnstring = returnstring.substring(0, returnstring.length() - 1);
        }
        return returnstring;
    }

    /** The length of the text as 4 digits, the header of each field the server reads. */
    public String generate_size_string(String value) {
        // Example: "hello" gives "0005". Lengths above 9999 come out wider than four characters.
        return String.format("%04d", value.length());
    }

    public void insertOffset(Long server_date) {
        Long current_date = new Date().getTime() / 1000L;
        // Example: a server date of 1700 and a device time of 1650 give an offset of 50.
        // Last_System_Date then holds 1650 + 50 = 1700, the server date that onResume compares
        // against later.
        Long offset = server_date - current_date;
        AppPreference.setOffset(this, offset);
        AppPreference.setLast_System_Date(this, current_date + offset);
    }

    /** Fetches the server's clock, stores the offset and marks the clock as checked. */
    public void checkCurrentDate() {
        if (!isNetworkAvailable(this)) {
            showSnakebar(getString(R.string.no_internet_error));
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.learning-portal.example/api/user_app/18_11_2016/current_server_date.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any parse failure (not JSON, missing key or a non-numeric value) is
                            // only logged, which leaves the offset and the unsure flag as they
                            // were.
                            Long server_date = Long.valueOf(new JSONObject(response).getString("server_date"));
                            AppPreference.set_server_date(BaseActivity.this, server_date);
                            // The offset is stored before IsUnsure is cleared, so the flag goes to
                            // "0" only when a fresh offset is in place.
                            insertOffset(server_date);
                            AppPreference.setIsUnsure(BaseActivity.this, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showSnakebar("There is some problem at our server");
                    }
                });
        request.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Parses a stored subscription list: "found", a 4-digit width, the count in that many digits,
     * then per subscription 8 fields, each a 4-digit length and its text.
     */
    public void prepare_for_login_view(String inputstring) {
        // The list is replaced before any check, so input without the prefix leaves it empty
        // rather than stale. Malformed lengths throw NumberFormatException or
        // StringIndexOutOfBoundsException back to the caller.
        userSubscriptionList = new ArrayList<>();
        if (inputstring == null || !inputstring.startsWith("found")) {
            return;
        }
        inputstring = inputstring.substring(5);
        // Example: after "found", the text "0002" gives a width of 2, then "03" gives a count of
        // 3, and the remainder holds the subscriptions.
        int width = Integer.valueOf(inputstring.substring(0, 4));
        int count = Integer.valueOf(inputstring.substring(4, 4 + width));
        inputstring = inputstring.substring(4 + width);
        for (int i = 0; i < count; i++) {
            String[] fields = new String[8];
            for (int f = 0; f < 8; f++) {
                // Example: "0004abcd..." yields the field "abcd" and moves past 8 characters. The
                // fields are used in this order: lifetime flag, valid-till seconds, allowed flag,
                // board, standard, base folder, standard code, subject code.
                int length = Integer.valueOf(inputstring.substring(0, 4));
                fields[f] = inputstring.substring(4, 4 + length);
                inputstring = inputstring.substring(4 + length);
            }
            // These instance fields are overwritten on each pass, so after the loop they describe
            // the last subscription in input order, not in sorted order.
            life_time_local = Integer.valueOf(fields[0]);
            valid_till_local = fields[1];
            board_name_local = fields[3];
            standard_name_local = fields[4];
            base_folder = fields[5];
            standard_code = fields[6];
            subject_code = fields[7];

            UserSubscriptionList obj_sub = new UserSubscriptionList();
            obj_sub.setIsLifetime(life_time_local);
            // A lifetime flag of 1 shows "Unlimited" without parsing valid_till at all. Otherwise
            // valid_till is read as epoch seconds and formatted in the device's default time zone.
            obj_sub.setValidTill(life_time_local == 1 ? "Unlimited"
                    : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.valueOf(valid_till_local) * 1000L)));
            obj_sub.setValidTillnumber(valid_till_local);
            obj_sub.setIsAllowed(Integer.valueOf(fields[2]));
            obj_sub.setBoardName(board_name_local);
            obj_sub.setStandardName(standard_name_local);
            obj_sub.setBaseFolder(base_folder);
            obj_sub.setStandardCode(standard_code);
            obj_sub.setSubjectCode(subject_code);
            userSubscriptionList.add(obj_sub);
        }
        // Uses UserSubscriptionList's natural ordering, so that class must implement Comparable.
        Collections.sort(userSubscriptionList);
    }

    /** Sorts the subscriptions by board, then by standard code. */
    public void sortStandard() {
        Collections.sort(userSubscriptionList, new Comparator<UserSubscriptionList>() {
            @Override
            public int compare(UserSubscriptionList a, UserSubscriptionList b) {
                // Orders by board name ignoring case, then by standard code, numerically when both
                // codes parse and as text ignoring case otherwise. Example: codes "9" and "10"
                // sort 9 before 10, where text order would put "10" first.
                int board = a.getBoardName().compareToIgnoreCase(b.getBoardName());
                if (board != 0) {
                    return board;
                }
                try {
                    return Integer.valueOf(a.getStandardCode()).compareTo(Integer.valueOf(b.getStandardCode()));
                } catch (NumberFormatException e) {
                    return a.getStandardCode().compareToIgnoreCase(b.getStandardCode());
                }
            }
        });
    }

    public static String RomanNumerals(int number) {
        // Greedy subtraction over descending values, with the subtractive pairs included. Example:
        // 14 takes X, leaving 4, then IV, giving "XIV". Zero or negative input returns an empty
        // string.
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                number -= values[i];
                roman.append(numerals[i]);
            }
        }
        return roman.toString();
    }

    /**
     * Maps a standard name to a class key, stores it as the current class and returns it. NURSERY,
     * LKG and UKG all map to "KG". Any other name stores and returns an empty string, and a null
     * name throws NullPointerException.
     */
    public String return_current_class_key(String current_class){
        // Names are matched ignoring case, so "10TH" gives "tenth".
        String return_string = "";
        if(current_class.equalsIgnoreCase("NURSERY")){
            return_string = "KG";
        }
        else if(current_class.equalsIgnoreCase("LKG")){
            return_string = "KG";
        }
        else if(current_class.equalsIgnoreCase("UKG")){
            return_string = "KG";
        }
        else if(current_class.equalsIgnoreCase("1st")){
            return_string = "first";
        }
        else if(current_class.equalsIgnoreCase("2nd")){
            return_string = "second";
        }
        else if(current_class.equalsIgnoreCase("3rd")){
            return_string = "third";
        }
        else if(current_class.equalsIgnoreCase("4th")){
            return_string = "fourth";
        }
        else if(current_class.equalsIgnoreCase("5th")){
            return_string = "fifth";
        }
        else if(current_class.equalsIgnoreCase("6th")){
            return_string = "sixth";
        }
        else if(current_class.equalsIgnoreCase("7th")){
            return_string = "seventh";
        }
        else if(current_class.equalsIgnoreCase("8th")){
            return_string = "eighth";
        }
        else if(current_class.equalsIgnoreCase("9th")){
            return_string = "ninth";
        }
        else if(current_class.equalsIgnoreCase("10th")){
            return_string = "tenth";
        }
        else if(current_class.equalsIgnoreCase("11th")){
            return_string = "eleventh";
        }
        else if(current_class.equalsIgnoreCase("12th")){
            return_string = "twelfth";
        }

        AppPreference.setCurrent_class(this,return_string);

        return return_string;
    }

    /** Clears the stored login and returns to the login screen. */
    public void LogOutApp() {
        // Only these four preferences are cleared here; other stored values, such as the board and
        // standard, stay as they are.
        AppPreference.setUserName(this, "");
        AppPreference.setUserPass(this, "");
        AppPreference.setUserID(this, "");
        AppPreference.setUsersubscription(this, "");
        userSubscriptionList = new ArrayList<>();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK empties the task, so Back cannot return to a screen
        // that was open while logged in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithAnimation(intent);
        finish();
    }

    /** Logging out in offline mode also leaves offline mode. */
    public void LogOutAppOffline() {
        // The offline flag is cleared before LogOutApp finishes the activity.
        AppPreference.setOffline(this, false);
        LogOutApp();
    }
}
