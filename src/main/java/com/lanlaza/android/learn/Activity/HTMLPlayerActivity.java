/*
 * Plays a locally stored HTML module in a WebView, times how long the screen stays open, and
 * reports that time when the user leaves. onCreate loads index.html from a folder on external
 * storage and starts updateTimerThread on customHandler, which keeps rewriting the timer string as
 * "m:ss". onBackPressed stops the runnable, turns the last timer value into usage rows stored
 * through DatabaseHandler with a sync flag of "0", and posts them with Volley requests whose
 * success callbacks set that flag to "1". When a prospect id is stored, it also queues per-row
 * activity JSON and posts it through the SendDeviceDetails AsyncTask, clearing the stored rows on
 * a "Success" status.
 */
package com.lanlaza.android.learn.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.model.SaveStudentDesc;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTMLPlayerActivity extends BaseActivity {
    TextView txtheading;
    RippleView rectback;
    WebView webViewvideo;
    String video_url, topic_name, label_heading;
    int positionval;
    Handler mHandler;
    Runnable mRunnable;
    boolean isstart = true;
    /**
     * Milliseconds since startTime, recomputed on every timer tick.
     */
    long timeInMilliseconds = 0L;
    /**
     * Time accumulated before the current run; onBackPressed adds timeInMilliseconds to it after
     * the last tick.
     */
    long timeSwapBuff = 0L;
    /**
     * timeSwapBuff plus timeInMilliseconds, the total that the timer string is built from.
     */
    long updatedTime = 0L;
    /**
     * SystemClock.uptimeMillis() taken when the page load starts; uptime does not advance during
     * deep sleep.
     */
    private long startTime = 0L;
    /**
     * Elapsed time as "m:ss" (for example "3:07"), written by updateTimerThread and read by
     * onBackPressed; it stays null until the first tick runs.
     */
    String timer;
    /**
     * Interactive usage rows loaded in onBackPressed to check whether the current module was
     * already recorded.
     */
    List<SaveStudentInteractiveUsageReport> saveStudentUsageReports=new ArrayList<SaveStudentInteractiveUsageReport>();
    /**
     * Set once a stored row matches the current module; nothing in this class resets it.
     */
    boolean isDuplicate=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlplayer);

        webViewvideo = (WebView) findViewById(R.id.webView);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        // Heading text and topic name both come from the launching intent and are joined with
        // three spaces for the title.
        label_heading = getIntent().getStringExtra("label_heading");
        topic_name = getIntent().getStringExtra("topic_name");
        positionval = getIntent().getIntExtra("position", 0);
        txtheading.setText(topic_name + "   " + label_heading);
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webViewvideo.zoomIn();
        // The client shows a progress dialog from its constructor, so the dialog appears here,
        // before loadUrl is called.
        webViewvideo.setWebViewClient(new AppWebViewClients());
        webViewvideo.getSettings().setJavaScriptEnabled(true);
        webViewvideo.getSettings().setJavaScriptEnabled(true);
        webViewvideo.clearHistory();
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webViewvideo.clearFormData();

        // Passing true also removes cached files on disk, not only the in-memory cache.
        webViewvideo.clearCache(true);

        //to change user agent android to desktop
        String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";

        // A desktop user agent makes pages that sniff the agent serve their desktop layout inside
        // the WebView.
        webViewvideo.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        webViewvideo.getSettings().setBuiltInZoomControls(true);
        webViewvideo.getSettings().setDisplayZoomControls(false);

        // The module folder name comes from preferences, so the page path is external storage +
        // "/MyFolder/" + that name + "/index.html".
        String Base_Folder_name = AppPreference.getBase_Folder_name(this);
        webViewvideo.loadUrl("file://" + Environment.getExternalStorageDirectory()+"/MyFolder/"+Base_Folder_name+"/index.html");

        // The timer starts here and is stopped only by onBackPressed or onDestroy.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-reposting runnable so it does not keep running
        // against a destroyed activity.
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }
    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and updateTimerThread runs on the UI thread.
     */
    private Handler customHandler = new Handler();


    private String generate_ten_digit_random_code()
    {
        // Math.random() is in [0,1), so floor(r * 9000000000) is 0 to 8999999999; adding
        // 1000000000 gives 1000000000 to 9999999999, which always has ten digits.
        long random_ten_digit_number = (long)Math.floor(Math.random()  * 9000000000L)+ 1000000000L;   //some code to generate 10 digit random number
        String random_ten_digit_code=String.valueOf(random_ten_digit_number);
        return random_ten_digit_code;
    }


    /**
     * Posts one interactive-module usage row; random_id1 must match the id of the row stored
     * locally, because the success callback uses it to set that row's flag to "1".
     */
    public void sendchartdata(final String standard,final String  subject,final String interactive_module_count, final String  chapter,final String  video,final String  total_module_count, final String  video_watch_percentage,final String  board,final String  user_name,final String  book_name,
                              final String  book_board_name, final String  mode, final String  random_id1) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-service.example/user_app/18_11_2016/student_chart_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                DatabaseHandler databaseHandler=new DatabaseHandler(HTMLPlayerActivity.this);
                databaseHandler.updateStudentInteractiveUsage(random_id1,"1");

            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so on failure the local row keeps flag "0".
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username",user_name);
                params.put("board_name",board);
                params.put("standard_name",standard);
                params.put("subject_name",subject);
                params.put("chapter",chapter);
                params.put("media_name",video);
                params.put("total_module_count",total_module_count);
                params.put("interactive_module_count",interactive_module_count);
                params.put("book_name",book_name);
                params.put("book_board_name",book_board_name);
                params.put("mode",mode);
                params.put("video_watched_percentage",video_watch_percentage);
                params.put("random_id",random_id1);
                return params;
            }


        };
        // Disabling the cache keeps Volley from answering this POST with a stored earlier
        // response.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(HTMLPlayerActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the app-usage row with time as the "m:ss" string; on response, updateStudentUsage sets
     * the matching local row, found by random_id, to "1".
     */
    public void senddata1(final String todayString,final String  time,final String  subject,final String  standard,final String  board,final String  user_name,final String  book_name, final String  random_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-service.example/user_app/18_11_2016/save_student_usage_desc.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                DatabaseHandler databaseHandler=new DatabaseHandler(HTMLPlayerActivity.this);
                databaseHandler.updateStudentUsage(random_id,"1");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username",user_name);
                params.put("board_name",board);
                params.put("standard_name",standard);
                params.put("subject_name",subject);
                params.put("book_name",book_name);
                params.put("date",todayString);
                params.put("time",time);
                params.put("random_id",random_id);
                return params;
            }


        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(HTMLPlayerActivity.this).addToRequestQueue(stringRequest);

    }


    /**
     * Sends the same usage to a second endpoint, with time given in milliseconds by the caller and
     * the customer name read from preferences; the response only gets parsed and changes no local
     * state.
     */
    private void senddata(final String todayString, final String time, final String subject, final String standard, final String board, final String user_name, final String book_name, final String random_id) {
        new Progress(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-service.example/white_lable/partner_usage.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);

                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // The value is discarded; a body that is not JSON or lacks "response"
                        // throws and is only logged.
                        jsonObject.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_usage_data");
                params.put("student_id", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", time);
                params.put("random_id", random_id);
                params.put("type", "module_usage");
                params.put("customer_name", AppPreference.getCustomerName(HTMLPlayerActivity.this));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(HTMLPlayerActivity.this).addToRequestQueue(stringRequest);

    }


    @Override
    public void onBackPressed() {
        // The activity is finished here, but the rest of the method still runs and queues all the
        // reports.
        super.onBackPressed();
        try {
            // The cache directory is deleted only while no download, extract or copy is flagged as
            // running; a failure is swallowed so the reporting below still happens.
            if (AppPreference.get_is_download_running(this) == 0 && AppPreference.get_is_extract_running(this) == 0 && AppPreference.get_is_copy_running(this) == 0) {
                File dir = getCacheDir();
                deleteDir(dir);
            }

        } catch (Exception e) {
        }
        AppPreference.set_is_first_play(this, false);

        // Adds the last measured run into the total before the runnable is removed; timer already
        // holds the value from the last tick.
        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);

        String user_name = AppPreference.getUserName(HTMLPlayerActivity.this);
        String prospect_id = AppPreference.getProspect_Id(HTMLPlayerActivity.this);
        AppPreference.getUserName(HTMLPlayerActivity.this);
        String board = AppPreference.getBoardname(HTMLPlayerActivity.this);
        String standard = AppPreference.getStandardname(HTMLPlayerActivity.this);
        String subject = AppPreference.getSubject(HTMLPlayerActivity.this);
        String chapter = AppPreference.getChapter_name(HTMLPlayerActivity.this);
        String video = AppPreference.getVideo_name(HTMLPlayerActivity.this);
        String book_name = AppPreference.getBook_name(HTMLPlayerActivity.this);
        String module_board_name = AppPreference.getBook_board_name(HTMLPlayerActivity.this);

        String time = timer;
        String total_module_count=AppPreference.getTotal_module_count(HTMLPlayerActivity.this);
        AppPreference.getChapter_module_count(HTMLPlayerActivity.this);
        String interactive_module_count=AppPreference.getInteractive_count(HTMLPlayerActivity.this);
        // Mode is "offline" when the offline preference is true and "online" otherwise; it is part
        // of the duplicate key below.
        String mode="";
        boolean device_mode=AppPreference.getOffline(HTMLPlayerActivity.this);

        if(Boolean.valueOf(device_mode))
        {
            mode="offline";

        }
        else
        {
            mode="online";
        }

        // Full timestamp used only as ActivityDateTime in the prospect activity JSON.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date(System.currentTimeMillis()));

        Date todayDate = Calendar.getInstance().getTime();

        // Day-only date used in the usage records and both usage requests.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = formatter1.format(todayDate);

        // Reporting needs at least one timer tick; with a null timer nothing is stored or sent.
        if(time!=null) {
            // The same random_id ties the stored app-usage row to both requests, so the response
            // from senddata1 can mark it synced.
            String random_id = generate_ten_digit_random_code();
            SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id, todayString,
                    time,subject,standard,board,user_name,book_name,"0");
            DatabaseHandler databaseHandler2 = new DatabaseHandler(HTMLPlayerActivity.this);
            databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc);

            long min;
            String timeinmilli=time;
            // A five-character timer such as "12:05" takes its first two characters as minutes;
            // any other length, for example "3:07" or "123:04", takes the text before the colon.
            if (timeinmilli.length() == 5) {
                min = Integer.parseInt(timeinmilli.substring(0, 2));
            }
            else
            {
                min = Integer.parseInt(timeinmilli.substring(0, timeinmilli.indexOf(":")));

            }
            // seconds follow the ':' separator
            long sec = Integer.parseInt(timeinmilli.substring(timeinmilli.indexOf(":") + 1));

            // Example: "3:07" gives min 3 and sec 7, so t = 187 seconds, sent to senddata as
            // "187000".
            long t = (min * 60) + (sec);

            senddata(todayString, String.valueOf(TimeUnit.SECONDS.toMillis(t)), subject, standard, board, user_name, book_name, random_id);
            senddata1(todayString,time,subject,standard,board,user_name,book_name,random_id);

            DatabaseHandler data = new DatabaseHandler(HTMLPlayerActivity.this);
            // Reads every stored interactive usage row so the module is recorded at most once per
            // matching key.
            saveStudentUsageReports = data.getStudentInteractiveUsageReport();


                if(saveStudentUsageReports.size()>0) {
                    for (int i = 0;i<saveStudentUsageReports.size();i++) {

                            // Subject names are stored as subject + "," + interactive count (for
                            // example "Science,4"), so only the part before the first comma is
                            // compared; a stored subject with no comma would throw here.
                            if (AppPreference.getUserName(HTMLPlayerActivity.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name()) && AppPreference.getStandardname(HTMLPlayerActivity.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name())
                                    && saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(HTMLPlayerActivity.this))
                                    && saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(HTMLPlayerActivity.this))
                                    && saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video)) {
                                // Book board name, book name and mode must also match; a row
                                // differing only in mode counts as a separate record.
                                if (saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(module_board_name) && saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name) && saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)) {
                                    isDuplicate = true;
                                }
                            }


                    }
                }

                if (!isDuplicate)
                {
                    String random_id1 = generate_ten_digit_random_code();
                    // Completion is always recorded as "100", and the subject is stored with the
                    // interactive count appended after a comma, matching the split used in the
                    // duplicate check.
                    SaveStudentInteractiveUsageReport saveStudentUsageReport=new SaveStudentInteractiveUsageReport(random_id1,standard,subject+","+interactive_module_count,chapter,video,total_module_count,interactive_module_count,"100",board,user_name,book_name,module_board_name,mode,"0");
                    DatabaseHandler databaseHandler3 = new DatabaseHandler(HTMLPlayerActivity.this);
                    databaseHandler3.addStudentInteractiveUsageReport(saveStudentUsageReport);

                    sendchartdata(standard,subject,interactive_module_count,chapter,video,total_module_count,"100",board,user_name,book_name,
                            module_board_name,mode,random_id1);
                }


        }


        // Prospect activity is reported only for a non-empty stored prospect id and a measured
        // time.
        if(prospect_id!=null && !prospect_id.isEmpty() && time!=null) {

                // The current visit is added first, so the loop below resends it together with any
                // rows kept from earlier failed sends.
                SaveStudentDesc saveStudentDesc = new SaveStudentDesc(
                        standard,
                        subject, chapter,
                        video,
                        time, board);
                DatabaseHandler databaseHandler = new DatabaseHandler(HTMLPlayerActivity.this);
                databaseHandler.addStudentDesc(saveStudentDesc);

            DatabaseHandler databaseHandler1 = new DatabaseHandler(HTMLPlayerActivity.this);
            List<SaveStudentDesc> listSize = databaseHandler1.getStudentDesc();

            if(listSize!=null && listSize.size()>0) {
                for (int i = 0; i < listSize.size(); i++) {


                    // Each stored row becomes its own request carrying standard, subject, chapter,
                    // video and time joined by commas, both as a custom field and as the note.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("SchemaName", "mx_Custom_1");
                        jo.put("Value", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray ja = new JSONArray();
                    ja.put(jo);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("RelatedProspectId", prospect_id);
                        object.put("ActivityEvent", 237);
                        object.put("ActivityNote", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                        object.put("ActivityDateTime", date);
                        object.put("Fields", ja);

                        Log.i("json", String.valueOf(object));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i("Timer", time);
                    // Nothing is sent while offline, so the rows stay stored and are resent on a
                    // later online exit.
                    if (!AppPreference.getOffline(HTMLPlayerActivity.this))
                        new HTMLPlayerActivity.SendDeviceDetails().execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", object.toString());

                }
            }
        }

    }
    /**
     * Deletes files depth-first and removes a directory only after all its children; it returns
     * false at the first child that cannot be deleted, and also for null or a path that is neither
     * file nor directory.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Shows a non-cancelable progress dialog as soon as it is constructed and dismisses it when a
     * page finishes loading.
     */
    public class AppWebViewClients extends WebViewClient {
       final  Progress pd=new Progress(HTMLPlayerActivity.this);
        public AppWebViewClients() {
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();

            }

        }



        /**
         * Every navigation, including links inside the module, is loaded in this same WebView
         * instead of being handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * Each finished page, including later navigations, calls dismiss on the same dialog.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
           pd.dismiss();
        }
    }

    /**
     * Takes the target URL as the first argument and the JSON body as the second, posts the body
     * off the main thread, and returns the raw response text.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... uri) {

            Log.e("TAG", uri[1]);
            String responseString = "";
            HttpURLConnection httpURLConnection = null;
            try {
                // The URL is passed through MySingleton.rewrite before the connection is opened.
                httpURLConnection = (HttpURLConnection) new URL(MySingleton.rewrite(uri[0])).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");    // because we going to send data in json format
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                // The body is written as UTF-8 bytes, matching the JSON content type set above.
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.write(uri[1].toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();

                // The response is read one char at a time; on any exception the text read so far,
                // possibly empty, is returned.
                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    responseString += current;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("TAG", responseString);
            // An empty or partial result makes the JSON parse in onPostExecute fail, and that
            // exception is only logged.
            return responseString.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", result);
            try {
                // Only a "Status" of "Success" (case-insensitive) clears the stored rows; one
                // request is sent per row, so any success deletes all of them.
                JSONObject jsonObject = new JSONObject(result);
                String Message = jsonObject.getString("Status");
                if (Message.equalsIgnoreCase("Success")) {
                    DatabaseHandler databaseHandler = new DatabaseHandler(HTMLPlayerActivity.this);
                    databaseHandler.deleteStudent_desc();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs on customHandler, recomputes the elapsed time and stores it in timer, then posts itself
     * again.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            // Time is measured from startTime on every tick instead of being summed, so tick
            // frequency does not affect accuracy.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Example: updatedTime 187450 gives secs 187, mins 3 and secs 7 after the modulo.
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;

            int milliseconds = (int) (updatedTime % 1000);

            // Seconds are zero-padded and minutes are not, giving "3:07" or "12:05"; the minute
            // parsing in onBackPressed relies on this format.
            timer = "" + mins + ":"
                    + String.format("%02d", secs);



            // A zero delay queues the next tick right away, so updates continue until the callback
            // is removed.
            customHandler.postDelayed(this, 0);
        }

    };

}
