/*
 * Plays one video full-screen with ExoPlayer. It can lay corner logo images over the video, sized
 * and placed from launch extras. It can also mute the video and play an alternate audio track
 * through a MediaPlayer that follows the video's position and speed. getStartIntent packs the
 * extras, and onCreate unpacks them, lays out the logos, registers a call-state listener and
 * starts playback through setUp; when language_url is non-empty it also fetches a list of track
 * URLs that DownloadFileAsync saves to temp files. Player.EventListener callbacks drive an
 * elapsed-time counter (updateTimerThread fills updatedTime and timer) and keep the audio
 * companion in step, while AppPreference flags carry pause, seek and track state between
 * pausePlayer, resumePlayer and onPlayerStateChanged. onBackPressed saves the resume position,
 * writes usage rows to the local database and posts them with Volley and SendDeviceDetails.
 */
package com.lanlaza.android.learn.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.AddLastSeenVideo;
import com.lanlaza.android.learn.model.AudioTrackList;
import com.lanlaza.android.learn.model.Resume_video_table;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.model.SaveStudentDesc;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.common.io.Files;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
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

/**
 * The activity is its own player listener: buildMediaSource registers it, so every buffering,
 * ready, idle and ended transition reaches onPlayerStateChanged below. The other listener
 * overrides are empty or only log.
 */
public class ExoPlayerActivity extends AppCompatActivity implements Player.EventListener{
    private final static String TAG = "ExoPlayerActivity";
    /**
     * These are the extra keys that both getStartIntent overloads write and onCreate reads back.
     * onCreate reads each one only when hasExtra finds it, so a key renamed in one place leaves
     * the field null.
     */
    private static final String KEY_VIDEO_URI = "video_uri";
    private static final String AUDIO_TRACK_LIST = "audio_track_lists";
    private static final String LIVE_VIDEO = "live_video";
    private static final String LANGUAGE_URL = "language_url;";
    private static final String END_URL = "end_url";
    private static final String THUMBNAIL_URL = "thumbnail_url";
    private static final String BOTTOM_LEFT = "bottom_left";
    private static final String BOTTOM_RIGHT = "bottom_right";
    private static final String TOP_LEFT = "top_left";
    private static final String TOP_RIGHT = "top_right";
    private static final String X_COORDINATE = "x_coordinate";
    private static final String Y_COORDINATE = "y_coordinate";
    private static final String SIZE = "size";
    private static final String DENSITY_DPI_OF_DEVICE = "density_dpi";
    private static final String POSITION_OF_PLAYER = "position_of_player";
    /**
     * Dialog id that onCreateDialog matches to build its horizontal progress dialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    ImageView change_speed;
    TextView textView3;
    @BindView(R.id.imageViewExit)
    ImageView imageViewExit;
    @BindView(R.id.videoFullScreenPlayer)
    PlayerView videoFullScreenPlayer;
    @BindView(R.id.spinnerVideoDetails)
    ProgressBar spinnerVideoDetails;
    /**
     * Base time, on the SystemClock.uptimeMillis scale, for the elapsed-time counter.
     * onPlayerStateChanged sets it to "now" on first play and to "now minus updatedTime" on later
     * plays, so the counter continues instead of restarting.
     */
    private long startTime = 0;
    /**
     * Holds the chosen speed value itself, not a list index. The default 1 equals
     * playback_speed.get(2), which matches the default of lastchecked_position_for_playback.
     * createDialog applies it to the MediaPlayer each time an alternate track starts.
     */
    float playback_speed_item_position=1;

    //True until an audio track has been started
    private Boolean is_first_time =true;
    /**
     * When true, updateTimerThread returns without posting itself again, which ends the counting
     * loop until a READY event clears the flag and reposts it.
     */
    boolean isThreadPause = false;
    ProgressBar circularProgressBar;
    private ProgressDialog mProgressDialog;
    /**
     * Written on the background thread for each file in doInBackground, and read on the UI thread
     * by onProgressUpdate to label the progress text.
     */
    String mp3_name;
    TextView textProgress2;
    CharSequence[] values = {" English "," Hindi "};
    /**
     * Main-thread handler that runs updateTimerThread. Every pause path removes its callbacks so
     * that only one counting loop is queued.
     */
    private Handler customHandler = new Handler();

    String videoUri;
    /**
     * Stays true until the first READY event with playWhenReady. That event starts the counter
     * from zero and performs the one-time seek to position_of_player; it also keeps the
     * MediaPlayer from being started on that first event.
     */
    boolean isstart = true;
    /**
     * The elapsed-counter parts. updatedTime = timeSwapBuff + timeInMilliseconds, and because
     * timeSwapBuff is never assigned in this class, updatedTime equals the time since startTime.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Video position last stored by pausePlayer. The same value also goes to
     * AppPreference.setSeek_pos, which is what resumePlayer reads back.
     */
    long position = 0;
    /**
     * Becomes true once the counter has started. From then on each READY-and-playing event
     * restarts the counter from updatedTime instead of from zero.
     */
    boolean is_first_play = false;
    SimpleExoPlayer player;
    ImageView changetrack,logo,logo1,logo4,logo3;
    String live_video;
    String language_url,end_url,image_url,timer,top_left ,top_right,bottom_left,bottom_right;
    /**
     * Video duration in milliseconds, taken from player.getDuration() when playback becomes ready.
     * onBackPressed divides by it to compute the watched percentage, so it must be set before the
     * counter produces a timer string.
     */
    Long totalduration;
    /**
     * Set during onBackPressed when a usage-report row with the same user, board, standard,
     * subject, chapter, media, book and mode already exists. It stops a second row being added.
     */
    boolean isDuplicate = false;
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    /**
     * Cleared when the video ends or the user leaves a non-live video.
     */
    boolean running = true;
    SeekBar seekBar;
    /**
     * Index into arrayList that the language dialog shows as checked. It is updated on each
     * selection, so the dialog reopens on the last choice.
     */
    int lastchecked_position = 0;
    /**
     * Index into playback_speed that the speed dialog shows as checked. 2 is the 1.0f entry, which
     * is normal speed.
     */
    int lastchecked_position_for_playback = 2;
    Handler handler;
    Runnable runnable;
    Handler mHandler;
    Runnable mRunnable;
    AlertDialog alertDialog1;
    String x_coordinate,y_coordinate,size,density_dpi,position_of_player;
    PhoneStateListener phoneStateListener;
    /**
     * Handler that repeats updateVideoTime1 every 100 ms once playSong has started a track.
     */
    private Handler updateHandler1 = new Handler();
    // plays the alternate audio track
    MediaPlayer mediaPlayer;
    /**
     * Alternate audio tracks, each with a display name and a playable path or URL. Entries keep a
     * fixed order: arrayList holds their names at the same indexes, and createDialog treats index
     * 0 as the video's own sound.
     */
    ArrayList<AudioTrackList> audioTrackLists1 = new ArrayList<>();
    ArrayList<String> arrayList = new ArrayList<>();
    ListView listView;
    ArrayAdapter arrayAdapter;
    /**
     * Lets the first touch hide the change-track button before touch handling sets up its
     * controller visibility listener.
     */
    boolean isfirst_touch = true;
    long milliseconds = 0;
    /**
     * Becomes true once an alternate track has been started, through the dialog or resumePlayer.
     * While it is set, onPause, onRestart, onDestroy and the buffering and ready events pause,
     * start or stop mediaPlayer so the track follows the video.
     */
    boolean ischangeTrack = false;
    LinearLayout linearLayout_logo;
    /**
     * Speeds offered by the speed dialog, filled in onCreate with 0.5f to 2.0f in steps of 0.25f.
     */
    ArrayList<Float> playback_speed = new ArrayList<>();

    /**
     * Builds the launch intent with the video URI, the live flag, the audio tracks, the language
     * and end URLs, the thumbnail, the four corner logo flags, the logo coordinates and size, the
     * density and a start position. The ArrayList travels through putExtra(String, Serializable),
     * so onCreate reads it back with getSerializableExtra.
     */
    public static Intent getStartIntent(Context context, String uri,String live_video, ArrayList<AudioTrackList> audioTrackLists,
                                        String language,String end,String thumbnail_url,String bottom_left,String bottom_right,String top_left ,
                                        String top_right,String x_coordinate,String y_coordinate,String size,String density_dpi, String position_of_player) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(KEY_VIDEO_URI, uri);
        intent.putExtra(LIVE_VIDEO, live_video);
        intent.putExtra(AUDIO_TRACK_LIST, audioTrackLists);
        intent.putExtra(LANGUAGE_URL, language);
        intent.putExtra(END_URL, end);
        intent.putExtra(THUMBNAIL_URL, thumbnail_url);
        intent.putExtra(BOTTOM_LEFT, bottom_left);
        intent.putExtra(BOTTOM_RIGHT, bottom_right);
        intent.putExtra(TOP_LEFT, top_left);
        intent.putExtra(TOP_RIGHT, top_right);
        intent.putExtra(X_COORDINATE, x_coordinate);
        intent.putExtra(Y_COORDINATE, y_coordinate);
        intent.putExtra(SIZE, size);
        intent.putExtra(DENSITY_DPI_OF_DEVICE, density_dpi);
        intent.putExtra(POSITION_OF_PLAYER, position_of_player);

        return intent;
    }

    /**
     * Shorter overload with no logo or position extras. With it, onCreate finds x_coordinate null
     * and falls back to coordinates "0","0" and size "l", and the corner flags stay null so no
     * logo is shown.
     */
    public static Intent getStartIntent(Context context, String uri, ArrayList<AudioTrackList> audioTrackLists, String live_video, String language, String end, String thumbnail_url) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(KEY_VIDEO_URI, uri);
        intent.putExtra(AUDIO_TRACK_LIST, audioTrackLists);
        intent.putExtra(LIVE_VIDEO, live_video);
        intent.putExtra(LANGUAGE_URL, language);
        intent.putExtra(END_URL, end);
        intent.putExtra(THUMBNAIL_URL, thumbnail_url);
        return intent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; requesting a window feature
        // after content is set throws. The fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);
        // ButterKnife needs the layout inflated first, so binding the @BindView fields must follow
        // setContentView.
        ButterKnife.bind(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        seekBar = findViewById(R.id.seekBar);
        changetrack = findViewById(R.id.change_track);
        textProgress2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        circularProgressBar  = findViewById(R.id.progressBar2);
        change_speed = findViewById(R.id.change_speed);
        logo = findViewById(R.id.logo);
        logo1 = findViewById(R.id.logo1);
        logo3 = findViewById(R.id.logo3);
        logo4 = findViewById(R.id.logo4);

        // Each extra is copied only when present, so a missing one leaves its field null. Later
        // code calls equalsIgnoreCase on language_url, live_video and size, which is why callers
        // pass those extras.
        if (getIntent().hasExtra(KEY_VIDEO_URI)) {
            videoUri = getIntent().getStringExtra(KEY_VIDEO_URI);
        }
        if (getIntent().hasExtra(AUDIO_TRACK_LIST)) {
            // Unchecked cast of the serialized ArrayList. When the extra is absent, the empty list
            // created at the field declaration stays in place.
            audioTrackLists1 = (ArrayList<AudioTrackList>) getIntent().getSerializableExtra(AUDIO_TRACK_LIST);
            Log.i("arraylist", String.valueOf(audioTrackLists1));
        }
        if (getIntent().hasExtra(LIVE_VIDEO)) {
            live_video = getIntent().getStringExtra(LIVE_VIDEO);
        }
        if (getIntent().hasExtra(LANGUAGE_URL)) {
            language_url = getIntent().getStringExtra(LANGUAGE_URL);
        }
        if (getIntent().hasExtra(END_URL)) {
            end_url = getIntent().getStringExtra(END_URL);
        }
        if (getIntent().hasExtra(THUMBNAIL_URL)) {
            image_url = getIntent().getStringExtra(THUMBNAIL_URL);
        }
        if (getIntent().hasExtra(BOTTOM_LEFT)) {
            bottom_left = getIntent().getStringExtra(BOTTOM_LEFT);
        }
        if (getIntent().hasExtra(BOTTOM_RIGHT)) {
            bottom_right = getIntent().getStringExtra(BOTTOM_RIGHT);
        }
        if (getIntent().hasExtra(TOP_LEFT)) {
            top_left = getIntent().getStringExtra(TOP_LEFT);
        }
        if (getIntent().hasExtra(TOP_RIGHT)) {
            top_right = getIntent().getStringExtra(TOP_RIGHT);
        }
        if (getIntent().hasExtra(X_COORDINATE)) {
            x_coordinate = getIntent().getStringExtra(X_COORDINATE);
        }
        if (getIntent().hasExtra(Y_COORDINATE)) {
            y_coordinate = getIntent().getStringExtra(Y_COORDINATE);
        }
        if (getIntent().hasExtra(SIZE)) {
            size = getIntent().getStringExtra(SIZE);
        }
        if (getIntent().hasExtra(DENSITY_DPI_OF_DEVICE)) {
            density_dpi = getIntent().getStringExtra(DENSITY_DPI_OF_DEVICE);
        }
        if (getIntent().hasExtra(POSITION_OF_PLAYER)) {
            position_of_player = getIntent().getStringExtra(POSITION_OF_PLAYER);
        }

        // The order matters: the speed dialog maps the clicked position straight to an index in
        // this list, and index 2 (1.0f) is the preselected default.
        playback_speed.add(0.5f);
        playback_speed.add(0.75f);
        playback_speed.add(1.0f);
        playback_speed.add(1.25f);
        playback_speed.add(1.5f);
        playback_speed.add(1.75f);
        playback_speed.add(2.0f);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Adds the navigation bar height to the usable height so the logo arithmetic uses the full
        // physical screen height. For example, 2280 usable plus 120 navigation gives 2400.
        double height = metrics.heightPixels + getNavigationBarHeight();
        double width = metrics.widthPixels;
        System.out.println("width" + width);
        System.out.println("height" + height);
        // Despite the variable name, metrics.density is the scale factor (for example 2.0 or 3.0),
        // not the dpi value; the size formulas divide 2 by it.
        float densityDpi = metrics.density;
        System.out.println("densityDpi" + densityDpi);
        double new_height = 0;
        double new_width = 0;
        float scalign_factor = (float) metrics.widthPixels / (float) height;

        // A missing or empty x_coordinate resets both coordinates to "0" and size to "l". "l"
        // matches neither "small" nor "medium", so it takes the large-icon branch below.
        if(x_coordinate == null || x_coordinate.equalsIgnoreCase("")){
            x_coordinate = "0";
            y_coordinate = "0";
            size = "l";
        }

        // Logo box size in dp, scaled from screen pixels and density. Example for "small" on a
        // 2898×1440 screen with density 2: height = (1440/720·40)·(2/2) = 80 dp and width =
        // (2898/1449·140)·1 = 280 dp. "medium" changes the width factor to 170, and any other size
        // uses 47 for height and 180 for width.
        if(!size.equalsIgnoreCase("")){
            if(size.equalsIgnoreCase("small")){
                new_height = ((height / 720.0) * 40 ) * ( 2 / densityDpi);
                new_width = ((width / 1449.0) * 140) * ( 2 / densityDpi);
                double width_ratio = (width / 1449.0) ;
            }
            else if(size.equalsIgnoreCase("medium")){
                new_height = ((height / 720.0) * 40 ) * ( 2 / densityDpi);
                new_width = ((width / 1449.0) * 170) * ( 2 / densityDpi);
                double width_ratio = (width / 1449.0) ;
            }
            else{
                new_height = ((height / 720.0) * 47 ) * ( 2 / densityDpi);
                new_width = ((width / 1449.0) * 180) * ( 2 / densityDpi);
            }
        }

        // The bottom-right logo is shown only when the flag equals "1" (case-insensitive); a null
        // or any other value leaves logo1 in its layout-defined state. The three blocks below
        // repeat this for the other corners.
        if(bottom_right != null) {
            if(bottom_right.equalsIgnoreCase("1")){
                logo1.setVisibility(View.VISIBLE);
                if(!size.equalsIgnoreCase("")){
                    if(size.equalsIgnoreCase("small")){
                        logo1.setImageResource(R.drawable.video_icon_small);
                    } else if(size.equalsIgnoreCase("medium")){
                        logo1.setImageResource(R.drawable.video_icon_mid);
                    }
                    else{
                        logo1.setImageResource(R.drawable.video_icon_big);
                    }

                    // applyDimension with COMPLEX_UNIT_DIP multiplies by display density, so the
                    // 280×80 dp box from the example above becomes 560×160 px at density 2.
                    int pixel_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_width, getResources().getDisplayMetrics());
                    int pixel_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_height, getResources().getDisplayMetrics());

                    // Fresh LayoutParams replace the layout's own, and are then constrained to the
                    // parent's right and bottom edges, so the logo sits in that corner unless the
                    // coordinates below move it.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(pixel_width, pixel_height);
                    logo1.setLayoutParams(params);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logo1.getLayoutParams();
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    logo1.setLayoutParams(layoutParams);

                    logo1.setScaleType(ImageView.ScaleType.FIT_XY);

                    // The coordinates are empty strings only when an explicit empty y_coordinate
                    // came in, since an empty x was already replaced by "0". In that case the logo
                    // keeps its corner constraint and no offset is applied.
                    if(x_coordinate.equalsIgnoreCase("") || y_coordinate.equalsIgnoreCase("")) {
                        logo1.setVisibility(View.VISIBLE);
                    }
                    else {
                        // Coordinates are scaled by width/1449 and height/720 and applied with
                        // setX/setY, which place the view's left and top edges in the parent. For
                        // example, x "100" on a 2898-px-wide screen gives 200 px. The name
                        // bottom_margin is misleading: setY sets the top edge.
                        float left_margin = (float) (Float.parseFloat(x_coordinate) * (width / 1449.0));
                        float bottom_margin = (float) (Float.parseFloat(y_coordinate) * (height / 720.0));
                        logo1.setX(left_margin);
                        logo1.setY(bottom_margin);

                    }

                }
            }
        }

        // Same steps for the top-right logo, with the icon constrained to the parent's right and
        // top.
        if(top_right != null){
            if(top_right.equalsIgnoreCase("1")){
                logo.setVisibility(View.VISIBLE);
                if(!size.equalsIgnoreCase("")){
                    if(size.equalsIgnoreCase("small")){
                        logo.setImageResource(R.drawable.video_icon_small);
                    } else if(size.equalsIgnoreCase("medium")){
                        logo.setImageResource(R.drawable.video_icon_mid);
                    }
                    else{
                        logo.setImageResource(R.drawable.video_icon_big);
                    }

                    int pixel_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_width, getResources().getDisplayMetrics());
                    int pixel_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_height, getResources().getDisplayMetrics());
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(pixel_width, pixel_height);
                    logo.setLayoutParams(params);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    logo.setLayoutParams(layoutParams);
                    logo.setScaleType(ImageView.ScaleType.FIT_XY);

                    if(x_coordinate.equalsIgnoreCase("") || y_coordinate.equalsIgnoreCase("")) {
                        logo.setVisibility(View.VISIBLE);
                    }
                    else {
                        float left_margin = (float) (Float.parseFloat(x_coordinate) * (width / 1449.0));
                        float bottom_margin = (float) (Float.parseFloat(y_coordinate) * (height / 720.0));
                        logo.setX(left_margin);
                        logo.setY(bottom_margin);

                    }
                }
            }
        }

        // Same steps for the top-left logo, constrained to the parent's left and top.
        if(top_left != null){
            if(top_left.equalsIgnoreCase("1")){
                logo3.setVisibility(View.VISIBLE);
                if(!size.equalsIgnoreCase("")){
                    if(size.equalsIgnoreCase("small")){
                        logo3.setImageResource(R.drawable.video_icon_small);
                    } else if(size.equalsIgnoreCase("medium")){
                        logo3.setImageResource(R.drawable.video_icon_mid);
                    }
                    else{
                        logo3.setImageResource(R.drawable.video_icon_big);
                    }

                    int pixel_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_width, getResources().getDisplayMetrics());
                    int pixel_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_height, getResources().getDisplayMetrics());

                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(pixel_width, pixel_height);
                    logo3.setLayoutParams(params);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logo3.getLayoutParams();
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    logo3.setLayoutParams(layoutParams);

                    logo3.setScaleType(ImageView.ScaleType.FIT_XY);

                    if(x_coordinate.equalsIgnoreCase("") || y_coordinate.equalsIgnoreCase("")) {
                        logo3.setVisibility(View.VISIBLE);
                    }
                    else {
                        float left_margin = (float) (Float.parseFloat(x_coordinate) * (width / 1449.0));
                        float bottom_margin = (float) (Float.parseFloat(y_coordinate) * (height / 720.0));
                        logo3.setX(left_margin);
                        logo3.setY(bottom_margin);

                    }

                }
            }
        }

        // Same steps for the bottom-left logo, constrained to the parent's bottom and left.
        if(bottom_left != null){
            if(bottom_left.equalsIgnoreCase("1")){
                logo4.setVisibility(View.VISIBLE);
                if(!size.equalsIgnoreCase("")){
                    if(size.equalsIgnoreCase("small")){
                        logo4.setImageResource(R.drawable.video_icon_small);
                    } else if(size.equalsIgnoreCase("medium")){
                        logo4.setImageResource(R.drawable.video_icon_mid);
                    }
                    else{
                        logo4.setImageResource(R.drawable.video_icon_big);
                    }

                    int pixel_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_width, getResources().getDisplayMetrics());
                    int pixel_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float) new_height, getResources().getDisplayMetrics());

                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(pixel_width, pixel_height);
                    logo4.setLayoutParams(params);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logo4.getLayoutParams();
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    logo4.setLayoutParams(layoutParams);

                    logo4.setScaleType(ImageView.ScaleType.FIT_XY);

                    if(x_coordinate.equalsIgnoreCase("") || y_coordinate.equalsIgnoreCase("")) {
                        logo4.setVisibility(View.VISIBLE);
                    }
                    else {
                        float left_margin = (float) (Float.parseFloat(x_coordinate) * (width / 1449.0));
                        float bottom_margin = (float) (Float.parseFloat(y_coordinate) * (height / 720.0));
                        logo4.setX(left_margin);
                        logo4.setY(bottom_margin);

                    }
                }
            }
        }

        // Both a ringing call and an off-hook call pause through pausePlayer, which stores the
        // position and sets is_pause_player. The idle state starts nothing, so the video stays
        // paused after a call until the user resumes it.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: pause playback
                    pausePlayer();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    pausePlayer();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            // From Android 12 (API S) on, listening for call state needs READ_PHONE_STATE. Without
            // that grant the listener is not registered at all, and calls do not pause the video.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
            else{
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        // The change-track button appears only in offline mode and only with at least two tracks.
        // Track names are copied into arrayList in list order so dialog positions map back to
        // audioTrackLists1 indexes.
        if(AppPreference.getOffline(this)){
            if(audioTrackLists1.size() < 2)
            {
                changetrack.setVisibility(View.GONE);
            }
            else{
                for (int i = 0; i < audioTrackLists1.size(); i++) {
                    arrayList.add(audioTrackLists1.get(i).getAudio_name());
                }
                changetrack.setVisibility(View.VISIBLE);
            }

        }
        else{
            changetrack.setVisibility(View.GONE);
        }

        changetrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createDialog();

            }
        });

        change_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createDialogforplayback();

            }
        });

        // Starts video playback before the track request below, so the video plays while any
        // alternate tracks are still fetched and downloaded.
        setUp();


        // The index of the last '/' splits language_url into a folder part and a media file name.
        // getAudioTracks sends both parts and appends the file name to every URL the server
        // returns.
        if(!language_url.equalsIgnoreCase("")){
            int index = language_url.lastIndexOf('/');
            getAudioTracks(language_url, end_url, index);

        }

    }

    /**
     * The navigation bar height is the real display height minus the usable height, for example
     * 2400 − 2280 = 120 px, and 0 when they are equal. The API 17 check is needed because
     * getRealMetrics exists only from then on.
     */
    private int getNavigationBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * POSTs the user, device id, folder and media name, and expects a JSON array of objects that
     * each carry a "url". Each URL plus the media file name becomes one download, and the whole
     * list goes to startDownload. A literal "[]" response starts nothing. An entry without "url"
     * is logged and skipped, and network errors are silently dropped.
     */
    private void getAudioTracks(final String language_url, final String end_url, final int index) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.learnapp.example/user_app/18_11_2016/audio_track1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE","response login "+response);
                        if (!response.equalsIgnoreCase("[]")) {
                            try {
                                JSONArray json = new JSONArray(response);
                                ArrayList<String> mStringList = new ArrayList<String>();
                                JSONObject jsonObject;
                                for (int i = 0; i < json.length(); i++) {
                                    try {
                                        jsonObject = json.getJSONObject(i);
                                        String url = jsonObject.getString("url");
                                        // Example: a returned url ".../hindi/" and a language_url
                                        // ending in "/lesson.mp4" give ".../hindi/lesson.mp4". The
                                        // server URL therefore needs to end with a slash.
                                        mStringList.add( url + language_url.substring(index + 1, language_url.length()));

                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                }

                                String[] urls = mStringList.toArray(new String[mStringList.size()]);
                                startDownload(urls);

                            } catch (JSONException e) {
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
                params.put("username", AppPreference.getUserName(ExoPlayerActivity.this));
                // Sends language_url from character 46 up to and including the last slash, and the
                // text after that slash as media_name. This needs language_url to be at least 47
                // characters long with its last slash at index 45 or later, or substring throws
                // when Volley builds the body.
                params.put("url", language_url.substring(46, index + 1));
                // One specific user name sends BaseActivity.DEVICE_ID as system_uuid, and every
                // other user sends NEW_DEVICE_ID.
                if(AppPreference.getUserName(ExoPlayerActivity.this).equalsIgnoreCase("+911234567890")){
                    params.put("system_uuid", BaseActivity.DEVICE_ID);
                }
                else {
                    params.put("system_uuid", BaseActivity.NEW_DEVICE_ID);
                }
                params.put("media_name", language_url.substring(index + 1, language_url.length()));

                return params;
            }
        };
        // Caching is turned off so that every call reaches the server instead of replaying a
        // stored answer.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Downloads each track URL one after another on a background thread into its own temp
     * directory, publishing percent progress. It collects an AudioTrackList entry per finished
     * file and hands the batch to the UI thread in onPostExecute, where the list and button are
     * updated.
     */
    class DownloadFileAsync extends AsyncTask<String, String, File> {

        private final ArrayList<AudioTrackList> downloadedTracks = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the progress ring and
            // label are visible before the first byte arrives.
            circularProgressBar.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }

        protected File doInBackground(String... aurl) {
            File myTempFile = null;
            try {

                int count;
                for (int i = 0; i < aurl.length; i++) {
                    // Each URL drops its first 47 characters; the part up to the next slash
                    // becomes the file and display name, capitalized. For example, a remainder
                    // "hindi/lesson.mp4" gives "Hindi". A remainder with no slash makes indexOf
                    // return -1 and substring throw, which ends the whole loop.
                    String uri = aurl[i].substring(47, aurl[i].length());
                    String file_name = uri.substring(0, uri.indexOf("/"));
                    mp3_name = file_name.substring(0, 1).toUpperCase() + file_name.substring(1).toLowerCase();
                    URL url = new URL(MySingleton.rewrite(aurl[i]));
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // getting file length
                    int lenghtOfFile = conexion.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    InputStream input = new BufferedInputStream(conexion.getInputStream());
                    OutputStream output = null;
                    try {
                        // Files.createTempDir makes a new directory for every file, so two tracks
                        // with the same name do not overwrite each other. deleteOnExit asks the VM
                        // to remove the file when it exits.
                        myTempFile = new File(Files.createTempDir(), mp3_name);
                        myTempFile.deleteOnExit();
                        output = new FileOutputStream(myTempFile);
                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            //publishing the progress....
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                        input.close();
                    }

                    AudioTrackList audioTrackList = new AudioTrackList();
                    audioTrackList.setAudio_name(myTempFile.getName());
                    audioTrackList.setAudio_url(myTempFile.getAbsolutePath());

                    // Tracks are collected in download order and appended to audioTrackLists1 in
                    // onPostExecute. Dialog item positions index that list
                    // through arrayList, so both lists must keep the same order.
                    downloadedTracks.add(audioTrackList);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns only the last file written, or null. onPostExecute works from
            // downloadedTracks, not from this value.
            return myTempFile;
        }

        /**
         * Runs on the UI thread for each publishProgress call; the ring shows the 0–100 value and
         * the label shows the current track name.
         */
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            circularProgressBar.setProgress(Integer.parseInt(progress[0]));
            textProgress2.setText(progress[0]);
            textView3.setText("" + mp3_name + " audio..");
        }

        @Override
        protected void onPostExecute(File mp3) {
            circularProgressBar.setVisibility(View.GONE);
            textProgress2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            // Downloaded tracks are appended after any tracks that came with the intent, and then
            // the name of every track in audioTrackLists1 is added to arrayList. The button is
            // shown when the combined list has two or more entries.
            audioTrackLists1.addAll(downloadedTracks);
            for (int i = 0; i < audioTrackLists1.size(); i++) {
                arrayList.add(audioTrackLists1.get(i).getAudio_name());
            }
            if(audioTrackLists1.size() < 2)
            {
                changetrack.setVisibility(View.GONE);
            }
            else{
                changetrack.setVisibility(View.VISIBLE);
            }
            AppPreference.set_async_cancel(ExoPlayerActivity.this,false);
        }
    }

    /**
     * Starts the background download. Any exception thrown by execute itself is swallowed, so no
     * download begins and no error is shown.
     */
    private void startDownload(String[] fileurl ) {
        try{
            new
                    DownloadFileAsync().execute(fileurl);        }
        catch (Exception ignored)
        {
        }
    }



    /**
     * Hook of the older showDialog(int) mechanism. For DIALOG_DOWNLOAD_PROGRESS it builds, shows
     * and returns a non-cancelable horizontal progress dialog; any other id gives null.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(ExoPlayerActivity.this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }
    /**
     * Shows the track names as a single-choice list with lastchecked_position checked. Choosing
     * item 0 silences and resets the MediaPlayer and restores the video's volume. Any other item
     * mutes the video and plays that track from the video's position and speed, paused if the
     * video is paused. The choice and the flag are stored in AppPreference so resumePlayer can
     * rebuild the state later.
     */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExoPlayerActivity.this);
        builder.setTitle("Change language");
        ArrayAdapter<String> aa1 = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_single_choice,arrayList);
        builder.setSingleChoiceItems(aa1, lastchecked_position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                ListView lw = ((AlertDialog)dialog).getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                Object check_item = arrayList.get(item);
                lastchecked_position = item;

                AppPreference.setAudio_track_pos(ExoPlayerActivity.this,item);
                for(int i=0;i<arrayList.size();i++){
                    // The == check compares references, so it matches at i == item and at any
                    // other index holding the same String object. For each match, the track at
                    // index i is the one played.
                    if(arrayList.get(item) == arrayList.get(i)){
                        if(item == 0){
                            // When no track has been played yet, track 0 is started first so that
                            // mediaPlayer exists; it is then immediately silenced and reset, back
                            // to its idle state.
                            if(is_first_time) {
                                playSong(audioTrackLists1.get(i).getAudio_url());
                            }
                            mediaPlayer.setVolume(0,0);
                            mediaPlayer.reset();
                            player.setVolume(1.0f);
                            AppPreference.set_changetrack(getApplicationContext(),false);
                        }
                        else {
                            player.setVolume(0.0f);
                            // A track that is still playing is stopped and released first.
                            // playSong then sees mediaPlayer as null or idle and builds the new
                            // track instead of only stopping the old one.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // Both branches start the new track muted inside playSong, then raise
                            // its volume, seek it to the video's position and match the chosen
                            // speed. The branch for a paused video then pauses the track so it
                            // waits for the next READY event.
                            if(player.getPlayWhenReady()) {
                                playSong(audioTrackLists1.get(i).getAudio_url());
                                ischangeTrack = true;
                                mediaPlayer.setVolume(1.0f,1.0f);
                                mediaPlayer.seekTo((int) player.getCurrentPosition());
                                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playback_speed_item_position));
                                AppPreference.set_changetrack(getApplicationContext(),true);
                            }else{
                                playSong(audioTrackLists1.get(i).getAudio_url());
                                ischangeTrack = true;
                                mediaPlayer.setVolume(1.0f,1.0f);
                                mediaPlayer.seekTo((int) player.getCurrentPosition());
                                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playback_speed_item_position));
                                mediaPlayer.pause();
                                AppPreference.set_changetrack(getApplicationContext(),true);
                            }
                        }
                    }
                }

                dialog.dismiss();// dismiss the alertbox after chose option

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Lists playback_speed with the last choice checked. The chosen speed goes to ExoPlayer with
     * pitch 1.0 and is stored for later tracks. A MediaPlayer that is currently playing gets the
     * new speed at once; a paused one keeps its old speed until a track is started again.
     */
    private void createDialogforplayback() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExoPlayerActivity.this);
        builder.setTitle("Change playback speed");
        ArrayAdapter<Float> aa1 = new ArrayAdapter<Float>(getApplicationContext(),android.R.layout.simple_list_item_single_choice,playback_speed);
        builder.setSingleChoiceItems(aa1, lastchecked_position_for_playback, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                ListView lw = ((AlertDialog)dialog).getListView();
                Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());
                playback_speed_item_position = playback_speed.get(item);
                lastchecked_position_for_playback = item;
                // PlaybackParameters takes speed then pitch, so 1.0f keeps the original pitch
                // while the tempo changes.
                PlaybackParameters playbackParameters = new PlaybackParameters(playback_speed.get(item), 1.0f);
                player.setPlaybackParameters(playbackParameters);
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playback_speed_item_position));
                }
                dialog.dismiss();// dismiss the alertbox after chose option

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The player is created and attached to the view even when no URI was passed; only preparing a
     * media source depends on videoUri.
     */
    private void setUp() {
        initializePlayer();
        if (videoUri == null) {
            return;
        }
        buildMediaSource(Uri.parse(MySingleton.rewrite(videoUri)));
    }
    @OnClick(R.id.imageViewExit)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * The null check means only one player is ever built per activity. The load control uses a
     * DefaultAllocator with trimOnReset and individual allocations of 16. Its buffer settings are
     * 3000 ms minimum, 5000 ms maximum, 1500 ms before first playback and 5000 ms after a
     * rebuffer, with the target byte size unset (-1) and time thresholds taking priority over
     * size.
     */
    private void initializePlayer() {
        if (player == null) {
            LoadControl loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 16),
                    3000,
                    5000,
                    1500,
                    5000,
                    -1, true);
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            videoFullScreenPlayer.setPlayer(player);
        }
    }

    /**
     * ExtractorMediaSource plays a single progressive file from the URI through a data source that
     * sends the app name as user agent. Playback starts as soon as the player is ready, and this
     * activity is added as a listener after prepare; each call adds it once more.
     */
    private void buildMediaSource(Uri mUri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).
                createMediaSource(mUri);

        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        player.addListener(this);
    }

    /**
     * Setting player to null after release makes later calls skip the release. onBackPressed calls
     * this and onDestroy calls it again.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

    }

    /**
     * The position is stored only when it is above zero, so pausing before any playback keeps an
     * earlier saved seek. Setting is_pause_player makes the next READY event take the normal
     * branch of onPlayerStateChanged rather than calling resumePlayer.
     */
    private void pausePlayer() {
        if (player != null) {
            is_pause_player = true;
            if(player.getCurrentPosition() > 0) {
                position = player.getCurrentPosition();
                AppPreference.setSeek_pos(ExoPlayerActivity.this,player.getCurrentPosition());
                AppPreference.setUpdatedpos(ExoPlayerActivity.this,updatedTime);
            }
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

     /**
      * Rebuilds audio state after a return to the screen, using the stored change-track flag. When
      * no alternate track was chosen, the MediaPlayer is silenced and reset and the video gets
      * full volume. Otherwise the video is muted and the track at the saved index plays from the
      * saved seek position. Both paths then seek the video to that saved position and play.
      */
     private void resumePlayer() {

        if (player != null) {
            int audio_track_pos = AppPreference.getAudio_track_pos(this);
            if(!AppPreference.get_changetrack(this)){
                // On the first pass with at least two tracks, track 0 is started so that
                // mediaPlayer exists before it is silenced and reset below.
                if(is_first_time && audioTrackLists1.size()> 1){
                    playSong(audioTrackLists1.get(0).getAudio_url());
                }
                if(mediaPlayer != null){
                    mediaPlayer.setVolume(0.0f,0.0f);
                    mediaPlayer.reset();
                }
                player.setVolume(1.0f);
            }else{
                player.setVolume(0.0f);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // A saved track index outside the list throws inside this try and is only logged,
                // which leaves the video muted with no alternate audio.
                if(audioTrackLists1.size()> 1) {
                    try {
                        playSong(audioTrackLists1.get(audio_track_pos).getAudio_url());
                        ischangeTrack = true;
                        mediaPlayer.setVolume(1.0f , 1.0f);
                        long current_pos = AppPreference.getSeek_pos(this);
                        mediaPlayer.seekTo((int) current_pos);

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
             // The video is moved to the value from setSeek_pos rather than to its current
             // position, so both players resume from the same stored point.
             player.seekTo(AppPreference.getSeek_pos(this));
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    //Set while playback is paused by a call or by leaving the screen
    boolean is_pause_player = false;

    /**
     * Marks the pause in preferences and pauses the video. After onRestart clears is_pause_player,
     * the next READY callback sees set_pause true and runs resumePlayer. The alternate track is
     * paused along with the video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppPreference.set_pause(ExoPlayerActivity.this,true);
        pausePlayer();
        if(ischangeTrack) {
            mediaPlayer.pause();
        }
        if(mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Clearing is_pause_player enables the resume branch of onPlayerStateChanged. The alternate
     * track is started again here, before any READY event has resynced its position.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        is_pause_player =false;
        if(ischangeTrack) {
            mediaPlayer.start();
        }
    }

    /**
     * Tears down in this order: stop the alternate track, cancel the seek-bar and counter loops,
     * release the MediaPlayer and the video player, then unregister the call listener with
     * LISTEN_NONE so it no longer holds this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ischangeTrack) {
            mediaPlayer.stop();
        }
        updateHandler1.removeCallbacks(updateVideoTime1);
        customHandler.removeCallbacks(updateTimerThread);
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releasePlayer();
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and pauses the alternate track so it does not run ahead of
        // the stalled video. The spinner is hidden again only by a READY event with playWhenReady.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                spinnerVideoDetails.setVisibility(View.VISIBLE);
                if(ischangeTrack) {
                    mediaPlayer.pause();
                }
                break;
            case Player.STATE_READY:
                // This branch runs once after returning from onPause, because set_pause is true
                // and is_pause_player was cleared. It calls resumePlayer and then clears set_pause
                // at the end, so later READY events take the plain branch below.
                if(AppPreference.get_pause(ExoPlayerActivity.this) && !is_pause_player)  {

                    resumePlayer();


                    if (playWhenReady) {
                        spinnerVideoDetails.setVisibility(View.GONE);
                        totalduration = player.getDuration();
                        isThreadPause = false;

                        if (is_first_play) {

                            // The counter continues from updatedTime: with updatedTime 30000 and
                            // uptime 100000, startTime becomes 70000, so the next tick measures
                            // 30000 ms plus whatever has passed since.
                            startTime = SystemClock.uptimeMillis() - updatedTime;
                            customHandler.postDelayed(updateTimerThread, 0);
                        }
                        if(ischangeTrack) {
                            // The MediaPlayer is started only after the first play, since on that
                            // first event isstart is still true. Seeking it to the video's current
                            // position realigns the two after buffering or a seek.
                            if(!isstart) {
                                mediaPlayer.start();
                            }
                            mediaPlayer.seekTo((int) player.getCurrentPosition());
                        }
                        if(isstart){
                            is_first_play =true;
                            isstart =false;
                            startTime = SystemClock.uptimeMillis();
                            customHandler.postDelayed(updateTimerThread, 0);
                        }
                    }
                    // A ready-but-paused state stops the counter loop and pauses the alternate
                    // track, so neither counted time nor audio moves on while the video is still.
                    if (!playWhenReady) {
                        isThreadPause = true;
                        customHandler.removeCallbacks(updateTimerThread);
                        if(ischangeTrack) {
                            if(!isstart) {
                                mediaPlayer.pause();
                            }
                        }

                    }

                    AppPreference.set_pause(ExoPlayerActivity.this,false);

                }
                else {
                    if (playWhenReady) {
                        spinnerVideoDetails.setVisibility(View.GONE);
                        totalduration = player.getDuration();
                        isThreadPause = false;

                        if (is_first_play) {

                            // The in-memory updatedTime holds the time already counted, so it
                            // is used whether or not pausePlayer saved a value.
                            startTime = SystemClock.uptimeMillis() - updatedTime;
                            customHandler.postDelayed(updateTimerThread, 0);

                        }
                        if(ischangeTrack) {

                            if(!isstart) {
                                mediaPlayer.start();
                            }

                            mediaPlayer.seekTo((int) player.getCurrentPosition());
                        }

                        // The first ready-and-playing event starts the counter from zero and seeks
                        // once to position_of_player in milliseconds. A non-numeric value throws
                        // inside the try, and the catch also skips posting updateTimerThread.
                        if(isstart){
                            is_first_play =true;
                            isstart =false;
                            startTime = SystemClock.uptimeMillis();
                            try {
                                if(position_of_player != null && !position_of_player.equalsIgnoreCase("")) {
                                    player.seekTo(Long.parseLong(position_of_player));
                                }
                                customHandler.postDelayed(updateTimerThread, 0);
                            }
                            catch (Exception e){

                            }

                        }
                    }
                    if (!playWhenReady) {
                        isThreadPause = true;
                        customHandler.removeCallbacks(updateTimerThread);
                        if(ischangeTrack) {
                            if(!isstart) {
                                mediaPlayer.pause();
                            }
                        }

                    }
                }
                break;
            // Idle (before prepare, after stop or after an error) stops the counter, just like a
            // pause.
            case Player.STATE_IDLE:
                isThreadPause = true;
                customHandler.removeCallbacks(updateTimerThread);
                break;

            // At the end the counter stops, and the final position is sent under the event name
            // "video_complete_watch" to both the MoEngage and Firebase analytics helpers.
            case Player.STATE_ENDED:
                running = false;
                customHandler.removeCallbacks(updateTimerThread);
                Properties single_property = new Properties();
                single_property.addAttribute("video_complete_watch",player.getCurrentPosition());
                MoEAnalyticsHelper.INSTANCE.trackEvent(ExoPlayerActivity.this, "video_complete_watch", single_property);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putLong("video_complete_watch",player.getCurrentPosition());
                mFirebaseAnalytics.logEvent("video_complete_watch", bundle);
                break;
        }
    }

    /**
     * Copies the MediaPlayer position to the seek bar every 100 ms. It is started by playSong and
     * removed only in onDestroy, and it reads mediaPlayer each time it runs.
     */
    private Runnable updateVideoTime1 = new Runnable() {
        public void run() {
            long currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            updateHandler1.postDelayed(this, 100);
        }
    };

    /**
     * Set inside playSong when a call finds a track already playing, so that call only stops it.
     * It is reset to false at the end of each call.
     */
    boolean wasPlaying = false;

    /**
     * A call while a track is playing only stops and releases it. Otherwise it reuses an idle
     * MediaPlayer, which reset leaves able to accept setDataSource again, or creates one, then
     * prepares it synchronously. It starts the track muted, so callers set the volume, seek and
     * speed afterwards. Errors are only logged.
     */
    private void playSong(String audio_url) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                clearMediaPlayer();
                seekBar.setProgress(0);
                wasPlaying = true;
            }

            if (wasPlaying == false) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }

                String filePath = audio_url;
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setVolume(0.0f,0.0f);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);

                // The seek bar's maximum is the track duration in milliseconds, matching the
                // positions updateVideoTime1 writes.
                seekBar.setMax(mediaPlayer.getDuration());
                updateHandler1.postDelayed(updateVideoTime1, 100);
                mediaPlayer.start();
                is_first_time = false;

            }
            wasPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

        Log.i("playbackerror",error.toString());

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * While not paused, computes updatedTime from startTime and reposts itself with no delay, so
     * it runs on each pass of the main loop. Example: updatedTime 125400 gives 125 seconds, that
     * is 2 minutes and 5 seconds, so timer is "2:05" and milliseconds is 400.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            if(!isThreadPause) {
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

                updatedTime = timeSwapBuff + timeInMilliseconds;

                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                milliseconds = (int) (updatedTime % 1000);
                timer = "" + mins + ":"
                        + String.format("%02d", secs);
                customHandler.postDelayed(this, 0);
            }
        }

    };

    /**
     * POSTs one usage entry with the time as the "m:ss" timer string. Any successful response
     * marks the local row for random_id with "1" through updateStudentUsage; on a network error
     * that row keeps its earlier value, "0" when added by onBackPressed.
     */
    public void senddata1(final String todayString,final String time,final String subject,final String standard,final String board,final String user_name,
                         final String book_name,final String random_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.learnapp.example/user_app/18_11_2016/save_student_usage_desc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE","response login "+response);
                        DatabaseHandler db = new DatabaseHandler(ExoPlayerActivity.this);
                        db.updateStudentUsage(random_id,"1");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user_name);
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
        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(stringRequest);


    }

    /**
     * POSTs the same usage entry to a second endpoint with action "update_usage_data" and the time
     * in milliseconds, plus the customer name from preferences. The reply is parsed for
     * "response", but no local row is changed either way.
     */
    public void senddata(final String todayString,final long time, final String subject,final String standard,final String board,final String user_name,final String book_name,final String random_id) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.learnapp.example/white_lable/whitelable_student.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);

                        if (response != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean status = jsonObject.getString("response").equalsIgnoreCase("success");
                                if (status) {

                                }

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
                params.put("board_name",board);
                params.put("standard_name",standard);
                params.put("subject_name",subject);
                params.put("book_name",book_name);
                params.put("date",todayString);
                params.put("time", String.valueOf(time));
                params.put("random_id",random_id);
                params.put("type","module_usage");
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));


                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Every second, sets the spinner's progress to the video position as a percent of its
     * duration; for example 30000 of 120000 ms gives 25. The loop reposts itself with no stop
     * condition.
     */
    private void updateProgressBar() {
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                spinnerVideoDetails.setProgress((int) (player.getCurrentPosition() * 100 /
                        player.getDuration()));
                Log.i("currentPosition", String.valueOf(player.getCurrentPosition() * 100 /
                        player.getDuration()));
                Log.i("currentTime", String.valueOf(player.getCurrentPosition()));

                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * super.onBackPressed runs first and finishes the activity; the player position is read before
     * releasePlayer so it can be saved. The cache directory is cleared only when the download,
     * extract and copy flags all read 0. The pause, track and first-play preferences are reset for
     * the next video.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        long position_player = player.getCurrentPosition();
        AppPreference.set_async_cancel(ExoPlayerActivity.this,false);
        try {
            if (AppPreference.get_is_download_running(ExoPlayerActivity.this) == 0 &&
                    AppPreference.get_is_extract_running(ExoPlayerActivity.this) == 0 &&
                    AppPreference.get_is_copy_running(ExoPlayerActivity.this) == 0
            ) {
                File dir = getCacheDir();
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
        releasePlayer();
        AppPreference.set_pause(ExoPlayerActivity.this,false);
        AppPreference.set_changetrack(ExoPlayerActivity.this,false);
        AppPreference.set_is_first_play(ExoPlayerActivity.this,false);
        String video_id = AppPreference.getVideo_id(ExoPlayerActivity.this);
        // With a known video id, the resume position is both added and updated in the local
        // database, so the stored value matches whichever of the two calls takes effect.
        if(!video_id.equalsIgnoreCase("")) {
            DatabaseHandler db = new DatabaseHandler(this);
            Resume_video_table resume_video_table = new Resume_video_table(video_id, String.valueOf(position_player));
            db.addResumeVideo(resume_video_table);

            db.UpdateResumeVideo(video_id, String.valueOf(position_player));

        }

        // Usage is recorded only for videos not marked "live_video". timer is null until the
        // counter has run once, and then the whole block under "time != null" is skipped.
        if(!live_video.equalsIgnoreCase("live_video")) {

            running = false;
            customHandler.removeCallbacks(updateTimerThread);

            String user_name = AppPreference.getUserName(this);
            final String prospect_id = AppPreference.getProspect_Id(this);
            String customer_name = AppPreference.getUserName(this);
            final String standard = AppPreference.getStandardname(this);
            final String subject = AppPreference.getSubject(this);
            final String board = AppPreference.getBoardname(this);
            final String chapter = AppPreference.getChapter_name(this);
            final String video = AppPreference.getVideo_name(this);
            String total_module_count = AppPreference.getTotal_module_count(this);
            String chapter_module_count = AppPreference.getChapter_module_count(this);
            final String video_module_count = AppPreference.getVideo_count(this);
            String interactive_count = AppPreference.getInteractive_count(this);
            final String book_name = AppPreference.getBook_name(this);
            final String book_board_name = AppPreference.getBook_board_name(this);

            String mode;

            if (Boolean.valueOf(AppPreference.getOffline(this))) {
                mode = "offline";
            } else {
                mode = "online";
            }

            final String time = timer;

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = formatter.format(new Date(System.currentTimeMillis()));

            Date todayDate = Calendar.getInstance().getTime();
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            final String todayString = formatter1.format(todayDate);
            if (time != null) {

                // Watched percentage = 100 − (duration − watched) × 100 / duration. With a
                // duration of 600000 and updatedTime of 450000: (150000 × 100) / 600000 = 25, so
                // 75%. updatedTime counts wall-clock playing time, so at speeds other than 1x it
                // drifts from the amount of video covered.
                double total_percentage_time = ((totalduration - (updatedTime)) * 100);
                double total = total_percentage_time / totalduration;
                double percentage = 100 - total;
                int percentage_value = (int) (percentage);

                Log.i("total_time", String.valueOf(percentage_value));

                // Only a partial watch, from 1% up to just under 100%, sends "video_partial_watch"
                // with the watched milliseconds to both analytics helpers.
                if (percentage >= 1 && percentage < 100) {
                    Properties single_property = new Properties();
                    single_property.addAttribute("video_partial_watch", updatedTime);
                    MoEAnalyticsHelper.INSTANCE.trackEvent(ExoPlayerActivity.this, "video_partial_watch", single_property);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    bundle.putLong("video_partial_watch", updatedTime);
                    mFirebaseAnalytics.logEvent("video_partial_watch", bundle);
                }

                // The last-seen record is stored locally and posted to the server with an empty
                // video_id when none is saved in preferences, and with the saved id otherwise.
                if (video_id.equalsIgnoreCase("")) {
                    final AddLastSeenVideo lastSeenVideo = new AddLastSeenVideo(videoUri, standard, subject, chapter, video, board,
                            "", language_url, end_url, customer_name, image_url, bottom_left, bottom_right, top_left, top_right, x_coordinate,
                            y_coordinate, size, String.valueOf(position_player));
                    DatabaseHandler dbhandler5 = new DatabaseHandler(ExoPlayerActivity.this);
                    dbhandler5.addLastSendVideo(lastSeenVideo);

                    send_last_seen_video(videoUri, standard, subject, chapter, video, board,
                            "", language_url, end_url, customer_name, image_url,
                            bottom_left, bottom_right, top_left, top_right, x_coordinate,
                            y_coordinate, size, String.valueOf(position_player));
                } else {
                    final AddLastSeenVideo lastSeenVideo = new AddLastSeenVideo(videoUri, standard, subject, chapter, video, board,
                            video_id, language_url, end_url, customer_name, image_url, bottom_left, bottom_right, top_left, top_right, x_coordinate,
                            y_coordinate, size, String.valueOf(position_player));
                    DatabaseHandler dbhandler5 = new DatabaseHandler(ExoPlayerActivity.this);
                    dbhandler5.addLastSendVideo(lastSeenVideo);

                    send_last_seen_video(videoUri, standard, subject, chapter, video, board,
                            video_id, language_url, end_url, customer_name, image_url,
                            bottom_left, bottom_right, top_left, top_right, x_coordinate,
                            y_coordinate, size, String.valueOf(position_player));
                }

                // The same random id labels the local usage row and both server posts, so
                // senddata1 can mark that row as sent when its reply arrives.
                String random_id = generate_ten_digit_random_code();
                SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id, todayString, time, subject, standard, board, user_name, book_name, "0");
                DatabaseHandler dbHandler = new DatabaseHandler(this);
                dbHandler.addStudentappusagedesc(saveStudentAppUsageDesc);

                long min = 0;
                // timer is "m:ss", "mm:ss" or longer; the minutes are the digits before ':'. For
                // example, "12:05" is length 5, giving 12 minutes, and "2:05" gives 2 minutes.
                // Either way the result is 60 * min + sec seconds, then converted to milliseconds.
                if (time.length() == 5) {
                    min = Integer.parseInt(time.substring(0, 2));
                } else {
                    min = Integer.parseInt(time.substring(0, time.indexOf(":")));
                }

                // The seconds are the digits after ':'. For "2:05" this gives 5, so t = 125 s and
                // result = 125000 ms.
                long sec = Integer.parseInt(time.substring(time.indexOf(":") + 1));
                long t = (60 * min) + sec;
                long result = TimeUnit.SECONDS.toMillis(t);

                senddata(todayString, result, subject, standard, board, user_name, book_name, random_id);
                senddata1(todayString, time, subject, standard, board, user_name, book_name, random_id);

                // Above 75% a full-watch row marked "100" is added, but only if no matching row
                // exists. Stored subjects have the form "subject,count", and the match compares
                // only the part before the comma, which requires every stored subject to contain a
                // comma.
                if (percentage > 75) {

                    DatabaseHandler data = new DatabaseHandler(this);
                    saveStudentUsageReports = data.getStudentUsageReport();

                    if (saveStudentUsageReports.size() > 0) {
                        for (int i = 0; i < saveStudentUsageReports.size(); i++) {
                            if (user_name.equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name()) &&
                                    board.equalsIgnoreCase(saveStudentUsageReports.get(i).getBoard_name()) &&
                                    AppPreference.getStandardname(this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name()) &&
                                    saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(this)) &&
                                    saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(this)) &&
                                    saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video) &&
                                    saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name) &&
                                    saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name) &&
                                    saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)) {
                                isDuplicate = true;
                            }
                        }
                    }

                    if (!isDuplicate) {
                        String media_name = video;
                        String random_id1 = generate_ten_digit_random_code();
                        // The subject column stores subject and video count joined by a comma,
                        // which is the form the duplicate check above splits apart.
                        SaveStudentUsageReport studentUsageReport = new SaveStudentUsageReport(random_id1, standard, subject + "," + video_module_count,
                                chapter, media_name, total_module_count, video_module_count, "100", board, user_name,
                                book_name, book_board_name, mode, "0");
                        DatabaseHandler databaseHandler = new DatabaseHandler(this);
                        databaseHandler.addStudentUsageReport(studentUsageReport);
                        sendchartdata(standard, subject, video_module_count, chapter, media_name, total_module_count, "100", board, user_name,
                                book_name, book_board_name, mode,random_id1);
                    }
                }
            }

            // For a known prospect with a timer, the current view is added to the local
            // description table. Every stored row is then sent as one JSON activity, and any
            // "Success" reply deletes the whole table.
            if (prospect_id != null && time != null) {
                SaveStudentDesc studentDesc = new SaveStudentDesc(standard, subject, chapter, video, time, board);
                DatabaseHandler dbhandler2 = new DatabaseHandler(this);
                dbhandler2.addStudentDesc(studentDesc);
                DatabaseHandler databaseHandler2 = new DatabaseHandler(this);
                List<SaveStudentDesc> listSize = databaseHandler2.getStudentDesc();
                if (listSize != null) {
                    if (listSize.size() > 0) {

                        for (int i = 0; i < listSize.size(); i++) {

                            JSONObject object = new JSONObject();
                            try {
                                object.put("RelatedProspectId", prospect_id);
                                object.put("ActivityEvent", 237);
                                object.put("ActivityNote", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + ","
                                        + listSize.get(i).getChapter_name() + "," +
                                        listSize.get(i).getVideo_name() + "," +
                                        listSize.get(i).getTime());
                                object.put("ActivityDateTime", date);
                                object.put("IncludeLeadScore", true);
                                Log.i("json", String.valueOf(object));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i("Timer", time);
                            // Rows are sent only when online; offline they stay in the table and
                            // go out after a later online view.
                            if (!AppPreference.getOffline(this)) {
                                new SendDeviceDetails().execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", object.toString());
                            }
                        }

                    }
                }
            }
        }

    }

    /**
     * POSTs the last-seen record with action "add_last_seen_video": video URL, course path,
     * language and end URLs, thumbnail, logo layout and the player position as a string. The reply
     * is parsed for "response", but neither outcome changes local state.
     */
    private void send_last_seen_video(final String videoUri, final String standard, final String subject, final String chapter, final String video,
                                      final String board, final  String video_id, final String language_url, final String end_url, final String user_name,
                                      final String image_url, final String bottom_left, final String bottom_right, final String top_left, final String top_right,
                                      final String x_coordinate, final String y_coordinate, final String size, final String position_player) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.learnapp.example/white_lable/whitelable_student.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE","response login "+response);

                        if(response != null){

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean status = jsonObject.getString("response").equalsIgnoreCase("success");
                                if(status){

                                }

                            }
                            catch (Exception e){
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
                params.put("action", "add_last_seen_video");
                params.put("user_name",user_name);
                params.put("board_name",board);
                params.put("standard_name",standard);
                params.put("subject_name",subject);
                params.put("chapter_name",chapter);
                params.put("end_url",end_url);
                params.put("language_url",language_url);
                params.put("bottom_left",bottom_left);
                params.put("bottom_right",bottom_right);
                params.put("customer_name", AppPreference.getCustomerName(ExoPlayerActivity.this));
                params.put("module_name",video);
                params.put("video_id", video_id);
                params.put("thumbnail_url", image_url);
                params.put("video_url", videoUri);
                params.put("top_left", top_left);
                params.put("top_right", top_right);
                params.put("x_coordinate",x_coordinate);
                params.put("y_coordinate",y_coordinate);
                params.put("size",size);
                params.put("position_of_player",position_player);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * floor(random × 9000000000) + 1000000000 lies between 1000000000 and 9999999999, so the
     * result always has ten digits. For example, 0.5 gives 4500000000 + 1000000000 = 5500000000.
     */
    private String generate_ten_digit_random_code(){
        long number = (long) Math.floor(Math.random() * 9000000000L) + 1000000000L;

        String randomNumber = String.valueOf(number);
        return randomNumber;
    }

    /**
     * Deletes depth first and stops at the first child that fails, leaving the rest in place. It
     * returns false for null or for a path that is neither a file nor a directory.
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
     * Unlike deleteDir, it ignores failures on children and reports only whether the top-level
     * file or directory itself was deleted.
     */
    private boolean deleteTempFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteTempFiles(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
        return file.delete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the first touch hides the change-track button. Each touch then installs a new
        // controller visibility listener, replacing the previous one, so the button tracks the
        // controller from then on.
        if(isfirst_touch) {
            changetrack.setVisibility(View.GONE);
            isfirst_touch =false;
        }

        videoFullScreenPlayer.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Log.i("visibility", String.valueOf(visibility));
                // A visibility of 0 is View.VISIBLE. The button is shown only while the controller
                // is visible and there are at least two tracks, and hidden otherwise.
                if(String.valueOf(visibility).equalsIgnoreCase("0") && audioTrackLists1.size() > 1){
                    changetrack.setVisibility(View.VISIBLE);
                }
                else{
                    changetrack.setVisibility(View.GONE);
                }
            }
        });
        return true;
    }

    // Mediaplayer
    private void clearMediaPlayer() {
        // Only playSong calls this, and only after checking that mediaPlayer is non-null and
        // playing. Setting the field to null makes the next playSong create a fresh instance.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Posts a JSON body over a plain HttpURLConnection: params[0] is the endpoint and params[1]
     * the body. The whole response is read character by character. On any error it returns
     * whatever was read, often an empty string.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            Log.e("TAG", params[1]);
            String data = "";
            HttpURLConnection httpURLConnection = null;
            try {

                httpURLConnection = (HttpURLConnection) new URL(MySingleton.rewrite(params[0])).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                // The body is written as UTF-8 bytes.
                wr.write(params[1].toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();

                //Get Response
                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);
                // Characters are appended one at a time until read() returns -1 at the end of the
                // stream.
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();

                    data += current;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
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
                // Only a "Status" of "Success" deletes the stored description rows. Any other
                // reply, or a body that is not JSON, leaves them in place, and the JSONException
                // is logged.
                if (new JSONObject(result).getString("Status").equalsIgnoreCase("Success")) {
                    DatabaseHandler db = new DatabaseHandler(ExoPlayerActivity.this);
                    db.deleteStudent_desc();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * POSTs the full-watch chart entry. The caller passes video_module_count in as
     * chapter_module_count. Any successful response marks the local video-usage row for random_id1
     * with "1"; a failed request leaves it at its earlier value.
     */
    public void sendchartdata(final String standard, final String subject, final String chapter_module_count, final String chapter,
                              final String media_name, final String total_module_count, final String video_watch_percentage,
                              final String board, final String user_name, final String book_name, final String book_board_name,
                              final String mode, final String random_id1)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.learnapp.example/user_app/18_11_2016/student_chart_data.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE","response login "+response);
                        DatabaseHandler db = new DatabaseHandler(ExoPlayerActivity.this);
                        db.updateStudentVideoUsage(random_id1,"1");

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user_name);
                params.put("board_name",board);
                params.put("standard_name",standard);
                params.put("subject_name",subject);
                params.put("chapter",chapter);
                params.put("media_name",media_name);
                params.put("total_module_count",total_module_count);
                params.put("chapter_module_count",chapter_module_count);
                params.put("book_name",book_name);
                params.put("book_board_name",book_board_name);
                params.put("mode",mode);
                params.put("video_watched_percentage",video_watch_percentage);
                params.put("random_id",random_id1);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(ExoPlayerActivity.this).addToRequestQueue(stringRequest);
    }
}
