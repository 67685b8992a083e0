/*
 * Shows one lesson item, either a web page or a PDF, in a WebView and measures how long it stays
 * open. When the user goes back, it records that time locally and reports it to several web
 * endpoints. onCreate reads the item's URL and labels from the launching intent, configures and
 * loads the WebView, and starts updateTimerThread, which keeps the timer string current from
 * startTime and timeSwapBuff. onBackPressed stops the timer and writes app-usage and
 * interactive-usage rows through DatabaseHandler, each tagged with a random ten-digit id and a
 * sent flag of "0", then posts them with Volley; the response listeners set that flag to "1" by
 * id. An AsyncTask separately posts stored description rows as JSON and clears them when the reply
 * status is success.
 */
package com.lanlaza.android.learn.Activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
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

public class LiveVideoActivityLatest extends BaseActivity {

    /**
     * Displays the item; its AppWebViewClients client shows and dismisses the progress dialog
     * around each load.
     */
    WebView webViewvideo;

    RippleView rectback;

    TextView txtheading;

    String vidurl = "https://cdn.learnapp.example/6th_eng_how_to_form_plural_noun_pt3.flm";

    ArrayList<HashMap<String, String>> videolist;

    Runnable mRunnable;

    Handler mHandler;

    boolean isstart = true;

    int positionval;

    /**
     * Progress dialog shown by the AppWebViewClients constructor and dismissed on page finish,
     * load error, pause or destroy.
     */
    com.lanlaza.android.learn.staticfunction.Progress pd;

    /**
     * Filled from intent extras in onCreate; topic_name and label_heading also form the heading
     * text and the title and file name of PDF downloads.
     */
    String video_url;
    String topic_name;
    String label_heading;

    /**
     * Latest elapsed time as minutes, a colon and zero-padded seconds, such as "3:07"; it stays
     * null until updateTimerThread first runs, and onBackPressed records no session time while it
     * is null.
     */
    String timer;
    /**
     * Time since startTime in the current run; timeSwapBuff holds time banked earlier, and
     * updatedTime is their sum, which is what timer shows.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    /**
     * Uptime base captured in onCreate; SystemClock.uptimeMillis does not advance during deep
     * sleep.
     */
    private long startTime = 0L;

    /**
     * Reloaded from the database in onBackPressed so the current item can be checked against
     * stored interactive-usage rows.
     */
    List<SaveStudentInteractiveUsageReport> saveStudentUsageReports = new ArrayList<>();
    /**
     * Set when a stored interactive-usage row matches the current item; while false, onBackPressed
     * saves and posts a new row.
     */
    boolean isDuplicate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_latest);

        // Must exist before the WebViewClient is constructed, because that constructor shows it.
        pd = new com.lanlaza.android.learn.staticfunction.Progress(this);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        webViewvideo = (WebView) findViewById(R.id.webView);
        video_url = getIntent().getStringExtra("video_url");
        label_heading = getIntent().getStringExtra("label_heading");
        topic_name = getIntent().getStringExtra("topic_name");
        videolist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("videolist");
        positionval = getIntent().getIntExtra("position", 0);

        // Uses the same three-space separator as the PDF download title and file name.
        txtheading.setText(topic_name + "   " + label_heading);

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webViewvideo.zoomIn();

        // Constructing the client shows pd at once, so pd has to be assigned earlier, as it is
        // above.
        webViewvideo.setWebViewClient(new LiveVideoActivityLatest.AppWebViewClients());

        webViewvideo.getSettings().setJavaScriptEnabled(true);

        webViewvideo.getSettings().setJavaScriptEnabled(true);


        // History, form data and cache are cleared, and clearCache(true) also removes disk files,
        // so each open starts without stored state from earlier visits.
        webViewvideo.clearHistory();

        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);


        webViewvideo.clearFormData();

        webViewvideo.clearCache(true);


        // Reports a desktop browser user agent in place of the WebView default.
        String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
        webViewvideo.getSettings().setUserAgentString(DESKTOP_USER_AGENT);

        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webViewvideo.getSettings().setBuiltInZoomControls(true);

        webViewvideo.getSettings().setDisplayZoomControls(false);


        // Any URL containing ".pdf" anywhere, not only at the end, is opened through an online
        // document viewer with the raw URL appended. Every other URL passes through
        // MySingleton.rewrite first.
        if (video_url.contains(".pdf")) {
            String url = "https://docs.google.com/viewer?&url=" + video_url;
            webViewvideo.loadUrl(url);
        } else {
            webViewvideo.loadUrl(MySingleton.rewrite(video_url));
        }


        // The timer starts once loading has begun; a zero delay runs the first tick on the next
        // pass of the main looper.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying up over an activity that is no longer in
        // front.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null) {
            pd.dismiss();
        }
        // Stops the timer runnable, which otherwise keeps reposting itself.
        customHandler.removeCallbacks(updateTimerThread);

    }

    /**
     * Uses the activity's pd, topic_name and label_heading, so it is declared as an inner class
     * rather than a static one.
     */
    public class AppWebViewClients extends WebViewClient {

        /**
         * Shows the dialog as non-cancelable, so the user waits until onPageFinished or
         * onReceivedError dismisses it.
         */
        public AppWebViewClients() {

            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked link loads in the same WebView; returning true tells WebView the app
            // has handled the navigation.
            view.loadUrl(url);
            if (!url.contains(".pdf")) {
                return true;
            }
            // A PDF link is also queued with the system DownloadManager and saved to the public
            // Downloads folder as topic, three spaces, label and ".pdf". Its notification is
            // visible while running and after completion.
            DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(topic_name + "   " + label_heading);
            request.setDescription("Downloading");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, topic_name + "   " + label_heading + ".pdf");
            downloadmanager.enqueue(request);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including the bundled error page.
            pd.dismiss();
            // A page that finishes with an empty title is reloaded, and it reloads again each time
            // it finishes that way.
            if (view.getTitle().equals("")) {
                view.reload();
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed content with the bundled error page; that load also ends in
            // onPageFinished.
            view.loadUrl("file:///android_asset/error.html");
            pd.dismiss();

        }
    }

    /**
     * Finishes the activity first, then records the session in the same call on the main thread.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The cache directory is deleted only when the download, extract and copy preference
            // flags are all 0. Any exception is swallowed, so a cleanup failure does not stop the
            // recording below.
            if (AppPreference.get_is_download_running(LiveVideoActivityLatest.this) == 0
                    && AppPreference.get_is_extract_running(LiveVideoActivityLatest.this) == 0
                    && AppPreference.get_is_copy_running(LiveVideoActivityLatest.this) == 0) {
                File dir = getCacheDir();
                deleteDir(dir);
            }

        } catch (Exception e) {

        }
        AppPreference.set_async_cancel(LiveVideoActivityLatest.this, false);
        AppPreference.set_is_first_play(LiveVideoActivityLatest.this, false);
        // Banks the current run's time; removing the callback then freezes timer at its last
        // value, and that value is what gets recorded.
        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);
        String user_id;
        String user_name;
        user_name = AppPreference.getUserName(LiveVideoActivityLatest.this);
        user_id = AppPreference.getProspect_Id(LiveVideoActivityLatest.this);
        user_name = AppPreference.getUserName(LiveVideoActivityLatest.this);
        String standard = AppPreference.getStandardname(this);
        String subject = AppPreference.getSubject(this);
        String board = AppPreference.getBoardname(this);
        String chapter = AppPreference.getChapter_name(LiveVideoActivityLatest.this);
        String video = AppPreference.getVideo_name(LiveVideoActivityLatest.this);
        String book_name = AppPreference.getBook_name(LiveVideoActivityLatest.this);
        String book_board_name = AppPreference.getBook_board_name(LiveVideoActivityLatest.this);
        String total_module_count = AppPreference.getTotal_module_count(LiveVideoActivityLatest.this);
        String interactive_module_count;
        String chapter_module_count = AppPreference.getChapter_module_count(LiveVideoActivityLatest.this);

        // Mode is part of the duplicate key below and is sent with the chart data.
        String mode;
        if (AppPreference.getOffline(LiveVideoActivityLatest.this)) {
            mode = "offline";
        } else {
            mode = "online";
        }
        interactive_module_count = AppPreference.getInteractive_count(LiveVideoActivityLatest.this);
        String time = timer;

        // Two formats are used: date plus time for the remote activity record, and date only
        // (todayString) for the local rows and usage posts.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        Date todayDate = cal.getTime();
        String date = formatter.format(new Date(System.currentTimeMillis()));
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = formatter1.format(todayDate);
        // Every per-session usage record needs the timer to have ticked at least once.
        if (time != null) {
            String random_id = generate_ten_digit_random_code();


            // Saved with sent flag "0" under random_id; the success listener in senddata1 later
            // sets that row to "1".
            SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id, todayString, time, subject, standard, board, user_name, book_name, "0");
            DatabaseHandler db2 = new DatabaseHandler(LiveVideoActivityLatest.this);
            db2.addStudentappusagedesc(saveStudentAppUsageDesc);

            // time has the form m:ss or mm:ss
            long min;
            // Converts timer to milliseconds for senddata. "12:05" has length 5, giving 12 min and
            // 5 s, so 725 s or 725000 ms. "3:07" takes the else branch, giving 187000 ms. "105:00"
            // also takes the else branch because indexOf finds the colon, giving 6300000 ms.
            if (time.length() == 5) {
                min = Integer.parseInt(time.substring(0, 2));
            } else {
                min = Integer.parseInt(time.substring(0, time.indexOf(":")));
            }
            long sec = Integer.parseInt(time.substring(time.indexOf(":") + 1));

            long time2 = min * 60 + sec;
            long millis = TimeUnit.SECONDS.toMillis(time2);

            // The same random_id goes to both endpoints: senddata gets milliseconds and senddata1
            // gets the raw m:ss string.
            senddata(todayString, String.valueOf(millis), subject, standard, board, user_name, book_name, random_id);
            senddata1(todayString, time, subject, standard, board, user_name, book_name, random_id);

            // Skip the chart entry if the same media was already recorded for this user
            DatabaseHandler databaseHandler=new DatabaseHandler(LiveVideoActivityLatest.this);
            saveStudentUsageReports=databaseHandler.getStudentInteractiveUsageReport();
            if(saveStudentUsageReports.size()>0)
            {
                for(int i=0;i<saveStudentUsageReports.size();i++)
                {
                    if(AppPreference.getUserName(LiveVideoActivityLatest.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name()))
                    {
                        if(board.equalsIgnoreCase(saveStudentUsageReports.get(i).getBoard_name()))
                        {
                            if(AppPreference.getStandardname(LiveVideoActivityLatest.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name()))
                            {
                                // Stored subject_name holds the subject, a comma and the
                                // interactive count, as built further down, so only the text
                                // before the first comma is compared with the current subject.
                                if(saveStudentUsageReports.get(i).getSubject_name().substring(0,saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(LiveVideoActivityLatest.this)))
                                {
                                    if(saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(LiveVideoActivityLatest.this)))
                                    {
                                        if (saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video))
                                        {
                                            if(saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name))
                                            {
                                                if(saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name))
                                                {
                                                    // A match needs all nine fields equal, ignoring
                                                    // case: user name, board, standard, subject,
                                                    // chapter, media name, book board name, book name
                                                    // and mode.
                                                    if(saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode))
                                                    isDuplicate=true;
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

            // The new chart row is stored with watched percentage "100" and flag "0" and then
            // posted; sendchartdata's listener sets the flag to "1" by random_id1.
            if(isDuplicate==false) {
                String random_id1 = generate_ten_digit_random_code();
                SaveStudentInteractiveUsageReport saveStudentUsageReport = new SaveStudentInteractiveUsageReport(random_id1, standard, subject + "," + interactive_module_count,
                        chapter, video, total_module_count, interactive_module_count, "100", board, user_name, book_name
                        , book_board_name, mode, "0");
                DatabaseHandler databaseHandler1 = new DatabaseHandler(LiveVideoActivityLatest.this);
                databaseHandler1.addStudentInteractiveUsageReport(saveStudentUsageReport);
                sendchartdata(standard, subject, interactive_module_count, chapter, video, total_module_count, "100", board, user_name, book_name, book_board_name, mode, random_id1);

            }


        }


        // The description record needs a non-empty prospect id as well as a recorded time.
        if ((user_id != null && !user_id.isEmpty() && time != null)) {
            SaveStudentDesc saveStudentDesc = new SaveStudentDesc(standard, subject, chapter, video, time, board);
            DatabaseHandler db = new DatabaseHandler(LiveVideoActivityLatest.this);
            // Saves this session's row, then reads back every stored description row, including
            // rows from earlier sessions not yet cleared, and posts each one separately.
            db.addStudentDesc(saveStudentDesc);
            DatabaseHandler db1 = new DatabaseHandler(LiveVideoActivityLatest.this);
            List<SaveStudentDesc> listSize = db1.getStudentDesc();

            if (listSize != null) {

                if (listSize.size() > 0) {
                    for (int i = 0; i < listSize.size(); i++) {

                        // Each payload carries the same comma-joined standard, subject, chapter,
                        // video and time, both as a custom field value and as the activity note,
                        // with a fixed event number and the full timestamp.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("SchemaName", "mx_Custom_1");
                            jo.put("Value", "" + listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name()
                                    + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONArray ja = new JSONArray();
                        ja.put(jo);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("RelatedProspectId", AppPreference.getProspect_Id(LiveVideoActivityLatest.this));
                            object.put("ActivityEvent", 237);
                            object.put("ActivityNote", "" + listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name()
                                    + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());

                            object.put("ActivityDateTime", date);
                            object.put("Fields", ja);

                            Log.i("json", String.valueOf(object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i("Timer", time);

                        // When offline, nothing is posted and the rows stay stored until a later
                        // online session sends them.
                        if (!AppPreference.getOffline(LiveVideoActivityLatest.this)) {
                            new SendDeviceDetails().execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", object.toString());
                        }
                    }
                }
            }


        }
    }

    /**
     * Posts the JSON body in params[1] to the URL in params[0] off the main thread; on a success
     * status it clears the stored description rows.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            Log.e("TAG", params[1]);

            HttpURLConnection httpURLConnection = null;

            String data = "";

            try {

                // The URL passes through MySingleton.rewrite, as the page URL does in onCreate.
                URL url = new URL(MySingleton.rewrite(params[0]));

                httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");

                httpURLConnection.setDoOutput(true);

                httpURLConnection.setDoInput(true);

                httpURLConnection.connect();


                // The body is written as UTF-8 bytes before the response is read.
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.write(params[1].toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();

                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);

                // Reads the response one character at a time until read returns -1, appending each
                // character to data.
                int inputStreamData = inputStreamReader.read();

                while (inputStreamData != -1) {

                    char current = (char) inputStreamData;

                    inputStreamData = inputStreamReader.read();

                    data += current;
                }

            } catch (
                    Exception e
                    ) {

                // Failures are only logged; data keeps whatever was read, which may be empty.
                e.printStackTrace();

            } finally

            {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("TAG", data);
            return data.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", result);

            try {
                // An empty or non-JSON result throws JSONException, which is caught, so the rows
                // stay stored.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("Status");
                if (status.equalsIgnoreCase("Success")) {

                    DatabaseHandler db = new DatabaseHandler(LiveVideoActivityLatest.this);
                    // Clears every stored description row, not only the one this task sent.
                    db.deleteStudent_desc();


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Posts the session's m:ss time as form parameters. Any response, whatever its body, marks the
     * app-usage row with random_id as sent; an error leaves the flag at "0".
     */
    public void senddata1(final String todayString, final String time, final String subject,
                          final String standard, final String board, final String user_name, final String book_name, final String random_id) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.learnapp.example/user_app/18_11_2016/save_student_usage_desc.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);

                        DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatest.this);
                        databaseHandler.updateStudentUsage(random_id, "1");

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", time);
                params.put("random_id",random_id);

                return params;
            }
        };
        {
            // The response is kept out of Volley's cache.
            postRequest.setShouldCache(false);
        }
        MySingleton.getInstance(LiveVideoActivityLatest.this).addToRequestQueue(postRequest);
    }

    /**
     * Posts the session time in milliseconds along with fixed action and type fields and the
     * customer name. The response's "response" field is parsed, but neither outcome changes any
     * state.
     */
    private void senddata(final String todayString, final String time, final String subject,
                          final String standard, final String board, final String user_name, final String book_name, final String random_id) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.learnapp.example/white_lable/usage.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);

                        if(response!=null)
                        {
                            try
                            {
                                JSONObject jsonObject=new JSONObject(response);
                                String status=jsonObject.getString("response");
                                if(status.equalsIgnoreCase("success"))
                                {
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action","update_usage_data");
                params.put("student_id", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", time);
                params.put("random_id",random_id);
                params.put("type","module_usage");
                // Volley calls getParams when it builds the request body, so the customer name is
                // read from preferences at send time.
                params.put("customer_name", AppPreference.getCustomerName(LiveVideoActivityLatest.this));

                return params;
            }
        };
        {
            postRequest.setShouldCache(false);
        }
        MySingleton.getInstance(LiveVideoActivityLatest.this).addToRequestQueue(postRequest);
    }

    /**
     * Math.random gives a value in [0,1); times 9e9, floored, plus 1e9, this yields 1,000,000,000
     * to 9,999,999,999, always ten digits. For example, 0.25 gives 2,250,000,000 + 1,000,000,000 =
     * 3,250,000,000.
     */
    private String generate_ten_digit_random_code() {
        long number = (long) Math.floor(Math.random() * 9_000_000_000L) + 1_000_000_000L;
        String randomNumber =String.valueOf(number);
        return randomNumber;
    }


    /**
     * Posts one interactive-usage record as form parameters; any response marks the local row with
     * random_id1 as sent, and an error leaves it at "0".
     */
    private void sendchartdata(final String standard,
                               final String sub_name, final String interactive_module_count, final String chapter,
                               final String media_name, final String total_module_count, final String video_percentage, final String board, final String user_name
            , final String book_name,final String book_board_name,final String mode,final String random_id1) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.learnapp.example/user_app/18_11_2016/student_chart_data.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);

                        DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatest.this);
                        databaseHandler.updateStudentInteractiveUsage(random_id1, "1");


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", sub_name);
                params.put("chapter", chapter);
                params.put("media_name", media_name);
                params.put("total_module_count", total_module_count);
                params.put("interactive_module_count", interactive_module_count);
                params.put("book_name",book_name);
                params.put("book_board_name",book_board_name);
                params.put("mode",mode);
                params.put("video_watched_percentage",video_percentage);
                params.put("random_id",random_id1);


                return params;
            }
        };
        {
            postRequest.setShouldCache(false);
        }

        MySingleton.getInstance(LiveVideoActivityLatest.this).addToRequestQueue(postRequest);
    }

    /**
     * Created with the activity on the main thread, so the no-argument constructor binds it to the
     * main looper, where the timer runnable runs.
     */
    private Handler customHandler = new Handler();

    // Keeps the elapsed viewing time in timer as m:ss
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {

            // With timeSwapBuff 0 and 187450 ms elapsed, secs is 187, giving mins 3 and secs 7, so
            // timer becomes "3:07". Minutes are not capped at 60, so one hour reads "60:00".
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timer = "" + mins + ":" + String.format("%02d", secs);
            // Reposts itself with zero delay, so timer keeps updating until onBackPressed or
            // onDestroy removes the callback.
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * Deletes children before the directory itself because File.delete fails on a non-empty
     * directory. The first child that fails stops the walk and returns false, leaving the
     * remaining entries; a null or nonexistent path also returns false.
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
            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
