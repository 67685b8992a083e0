/*
 * Shows the study home screen: a grid of the student's subjects and a horizontal strip of up to
 * four recently watched videos, with an intro card shown instead when the strip is empty.
 * onCreateView wires the views and fills the strip from the local last-seen table. onResume then
 * posts a request to the server, swaps the stored rows for the server's rows, and rebuilds the
 * strip from the table again. Both paths run the same sequence on the shared lastSeenVideostemp
 * list: filter by the current user, board and standard, drop repeats, and keep the newest four.
 * The subject grid is built once per view from a colon-separated subject code preference, minus
 * any names passed in the "subject_list" argument.
 */
package com.lanlaza.android.learn.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.ProfileUpdateActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.SubscriptionActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.LiveVideoAdapter;
import com.lanlaza.android.learn.adapter.SelectSubjectAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.AddLastSeenVideo;
import com.lanlaza.android.learn.model.Resume_video_table;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Expects to be hosted by SmartSchoolMenuActivity, because onCreateView and referView cast the
 * host to it to reach its toolbar, bottom navigation and image view.
 */
public class SelectSubjectFragment extends Fragment implements FragmentSetup{
    View view;
    private Context context;
    TextView titleheader;
    TextView txthometext;
    TextView txtstuname;

    GridView grdvwboard;

    Button btnsubscribe;
    ImageView profile_img,practice_info;
    ImageView imgprofile;
    ImageView imageView1,imageView2,imageView3,imageView4,im,home_book_img,learning_book_img;
    CardView cardView;
    TextView start_learning_txt;
    private LiveVideoAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;
    /**
     * Eight image ids, while colours and icons below hold five each; how they line up with
     * subjects is decided inside SelectSubjectAdapter.
     */
    Integer[] subjectimage = { R.mipmap.maths_icon,
            R.mipmap.physics_icon, R.mipmap.chemistry_icon,
            R.mipmap.english_icon, R.mipmap.biology_icon,
            R.mipmap.chemistry_icon, R.mipmap.chemistry_icon,
            R.mipmap.chemistry_icon };
    int[] colours = new int[]{R.drawable.studybutton, R.drawable.practicebutton, R.drawable.analysisbutton, R.drawable.askadoubtbutton, R.drawable.redbutton};
    int[] icons = new int[]{R.mipmap.maths_icon, R.mipmap.practice1, R.mipmap.analysis1, R.mipmap.ask_a_doubt, R.mipmap.red_icon};

    LinearLayout popular_videos;
    /**
     * subjectname and subject_path are parallel lists, so index i of one belongs with index i of
     * the other. Both are fields, so onCreateView clears them before initialize appends to them
     * again.
     */
    ArrayList<String> subjectname = new ArrayList<String>();
    ArrayList<String> subject_path = new ArrayList<String>();
    /**
     * Scratch fields written once per JSON row while parsing, then copied into that row's
     * AddLastSeenVideo.
     */
    String x_coordinate="";
    String y_coordinate="";
    String size="";
    /**
     * lastSeenVideos holds the raw rows read from the last-seen table. lastSeenVideostemp holds
     * the filtered, de-duplicated and capped list that is handed to LiveVideoAdapter.
     */
    List<AddLastSeenVideo> lastSeenVideos = new ArrayList<AddLastSeenVideo>();
    List<AddLastSeenVideo> lastSeenVideostemp= new ArrayList<AddLastSeenVideo>();
    /**
     * Subject names to leave out of the grid, read from the fragment arguments in referView and
     * compared case-insensitively in initialize.
     */
    ArrayList<String> remove_subject_name_list = new ArrayList<String>();
    ArrayList<String> picturelist = new ArrayList<String>();
    List<Resume_video_table> resume_video_tables = new ArrayList<Resume_video_table>();

    @Override
    public void onResume() {
        // Runs after onCreateView, so the strip first shows cached rows and is then refreshed on
        // every resume.
        super.onResume();


        // The help overlay appears only while the subjectScreen preference is false, and
        // showOverLay sets it to true.
        if (!AppPreference.getsubjectScreen(context)) {
            showOverLay();
        }

    getVideo();
    }

    private void getVideo() {
        // POSTs the form parameters built in getParams. Volley delivers the body to onResponse as
        // a string that is expected to hold a JSON array of video rows.
        StringRequest str = new StringRequest(Request.Method.POST, "https://api.learning.example/white_label/level_one.php", new Response.Listener<String> () {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);

                    if (response != null) {
                        JSONArray jsonArray = null;
                        try {
                            // Reads the table before parsing so the count can decide, further
                            // down, whether a delete is needed.
                            DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
                           lastSeenVideos =  databaseHandler.getLastSeenVideo();
                            // Stored last-seen rows are removed only after every row of the new
                            // response has been parsed, so a parsing failure leaves the table as it was.
                            jsonArray = new JSONArray(response);
                            // Rows are collected here and written to the database only after the
                            // whole array has parsed.
                            List<AddLastSeenVideo> parsedVideos = new ArrayList<AddLastSeenVideo>();
                            JSONObject object = null;

                            for (int i = 0; i < jsonArray.length(); i++) {

                                object = jsonArray.getJSONObject(i);

                                // getString throws when a key is missing, so one incomplete row
                                // sends control to the catch below for the whole response, and no
                                // rows are inserted.
                                String user_name = object.getString("username");
                                String standard = object.getString("standard_name");
                                String subject = object.getString("subject_name");
                                String board = object.getString("board_name");
                                String chapter = object.getString("chapter_name");
                                String video_id = object.getString("video_id");
                                String videoUri = object.getString("video_url");
                                String image_url = object.getString("thumbnail_url");
                                String video = object.getString("module_name");
                                String bottom_left = object.getString("bottom_left");
                                String bottom_right = object.getString("bottom_right");
                                String top_left = object.getString("top_left");
                                String top_right = object.getString("top_right");
                                String language_url = object.getString("language_url");
                                String end_url = object.getString("end_url");
                                // These are fields, not locals. A row without "x_coordinate"
                                // gets empty strings for the coordinates and size.
                                if(object.has("x_coordinate")) {
                                    x_coordinate = object.getString("x_coordinate");
                                    y_coordinate = object.getString("y_coordinate");
                                    size = object.getString("size");
                                } else {
                                    x_coordinate = "";
                                    y_coordinate = "";
                                    size = "";
                                }
                                // position_of_player is required on each row, unlike the optional
                                // coordinate fields above.
                                String position_of_player = object.getString("position_of_player");

                                if(video_id.equalsIgnoreCase("")) {
                                    AddLastSeenVideo lastSeenVideo = new AddLastSeenVideo(videoUri, standard, subject, chapter, video, board, "", language_url, end_url, user_name,image_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,position_of_player);
                                        parsedVideos.add(lastSeenVideo);
                                    
                                }
                                  else
                                {
                                      AddLastSeenVideo lastSeenVideo = new AddLastSeenVideo(videoUri, standard, subject, chapter, video, board, video_id, language_url, end_url, user_name,image_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,position_of_player);
                                    parsedVideos.add(lastSeenVideo);
                                }




                            }
                            // The table is cleared only when it already held rows, and then
                            // replaced with every parsed row. An empty JSON array with a non-empty
                            // table therefore empties the table.
                            if(lastSeenVideos.size()>0) {
                                databaseHandler.delete_last_seen_video();
                            }
                            for (AddLastSeenVideo parsedVideo : parsedVideos) {
                                databaseHandler.addLastSendVideo(parsedVideo);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Rebuilds the strip from the table, so a failed parse still shows whatever
                    // rows were stored before. The clear stops an earlier pass's rows from piling
                    // up.
                    lastSeenVideostemp.clear();
                     DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    lastSeenVideos = databaseHandler.getLastSeenVideo();
                    if(lastSeenVideos.size()>0) {
                        for (int i=0;i<lastSeenVideos.size();i++) {
                            // A row is kept only when its user name, board name and standard name
                            // all match the current preferences, ignoring case.
                            if(AppPreference.getUserName(context).equalsIgnoreCase(lastSeenVideos.get(i).getUser_name())) {
                                if (AppPreference.getBoardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getBoard_name())) {
                                    if (AppPreference.getStandardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getStandard_name())) {

                                        // Copies the display, position and playback fields into a
                                        // new object; the user name is not copied, because the
                                        // match above has already used it.
                                        AddLastSeenVideo lastSeenVideo = new AddLastSeenVideo();
                                        lastSeenVideo.setBoard_name(lastSeenVideos.get(i).getBoard_name());
                                        lastSeenVideo.setStandard_name(lastSeenVideos.get(i).getStandard_name());
                                        lastSeenVideo.setVideo_url(lastSeenVideos.get(i).getVideo_url());

                                        lastSeenVideo.setVideo_id(lastSeenVideos.get(i).getVideo_id());
                                        lastSeenVideo.setSubject_name(lastSeenVideos.get(i).getSubject_name());
                                        lastSeenVideo.setChapter_name(lastSeenVideos.get(i).getChapter_name());
                                        lastSeenVideo.setModule_name(lastSeenVideos.get(i).getModule_name());
                                        lastSeenVideo.setLanguage_url(lastSeenVideos.get(i).getLanguage_url());
                                        lastSeenVideo.setEnd_url(lastSeenVideos.get(i).getEnd_url());
                                        lastSeenVideo.setThumbnail_url(lastSeenVideos.get(i).getThumbnail_url());
                                        lastSeenVideo.setBottom_left(lastSeenVideos.get(i).getBottom_left());
                                        lastSeenVideo.setBottom_right(lastSeenVideos.get(i).getBottom_right());
                                        lastSeenVideo.setTop_left(lastSeenVideos.get(i).getTop_left());
                                        lastSeenVideo.setTop_right(lastSeenVideos.get(i).getTop_right());


                                        lastSeenVideo.setX_coordinate(lastSeenVideos.get(i).getX_coordinate());
                                        lastSeenVideo.setY_coordinate(lastSeenVideos.get(i).getY_coordinate());
                                        lastSeenVideo.setSize(lastSeenVideos.get(i).getSize());
                                        lastSeenVideo.setLast_play_position(lastSeenVideos.get(i).getLast_play_position());


                                        lastSeenVideostemp.add(lastSeenVideo);

                                    }
                                }
                            }

                        }
                    }
                    // Keeps the last occurrence of each repeat and the last four rows, newest
                    // first. Repeats are the rows the model's equals treats as equal. Example:
                    // table order A,B,A,C,D,E reversed gives E,D,C,A,B,A. LinkedHashSet keeps
                    // first occurrences, E,D,C,A,B. Reversing gives B,A,C,D,E. The size-4 branch
                    // below takes A,C,D,E and reverses it to E,D,C,A.
                    Collections.reverse(lastSeenVideostemp);
                    Set<AddLastSeenVideo> setOfBlogs = new LinkedHashSet<>(lastSeenVideostemp);
                    lastSeenVideostemp.clear();
                    lastSeenVideostemp.addAll(setOfBlogs);

                    Collections.reverse(lastSeenVideostemp);



                    if(lastSeenVideostemp.size()>=4){

                        // Takes the last four in table order; the reverse then puts the latest
                        // first.
                        lastSeenVideostemp =  lastSeenVideostemp.subList((lastSeenVideostemp.size()-4),lastSeenVideostemp.size());
                        Collections.reverse(lastSeenVideostemp);
                    }
                    else if(lastSeenVideostemp.size()>0 && lastSeenVideostemp.size()<4){

                        // With fewer than four rows, all are kept and only the order is flipped to
                        // latest first. An empty list skips both branches.
                        Collections.reverse(lastSeenVideostemp);
                    }


                        try {
                            // In offline mode both the intro card and the strip are hidden,
                            // whatever rows exist.
                            if (AppPreference.getOffline(getActivity())) {
                                cardView.setVisibility(View.GONE);
                                popular_videos.setVisibility(View.GONE);
                            } else {
                                if (lastSeenVideostemp.size() > 0) {
                                    cardView.setVisibility(View.GONE);
                                    popular_videos.setVisibility(View.VISIBLE);

                                    // Playback-resume rows are read fresh for each rebuild and
                                    // passed with the list, so the adapter receives both.
                                    DatabaseHandler databaseHandler1 = new DatabaseHandler(context);
                                    resume_video_tables = databaseHandler1.getResumeVideo();

                                    // Each rebuild creates a new horizontal layout manager and
                                    // adapter for the same RecyclerView.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    recyclerView.setLayoutManager(linearLayoutManager);


                                    recyclerViewAdapter = new LiveVideoAdapter(context, lastSeenVideostemp,resume_video_tables);
                                    recyclerView.setAdapter(recyclerViewAdapter);
                                    // Binds the dots indicator to the RecyclerView so it follows
                                    // horizontal scrolling.
                                    ScrollingPagerIndicator recyclerIndicator = (ScrollingPagerIndicator) view.findViewById(R.id.video_indicator);
                                    recyclerIndicator.attachToRecyclerView(recyclerView);

                                } else {
                                    cardView.setVisibility(View.VISIBLE);
                                    popular_videos.setVisibility(View.GONE);
                                }
                            }
                        }catch (Exception e){

                        }

                }

        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: a fixed action name plus the customer and user names from
                // preferences.
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "get_video_data");
                params.put("customer_name", AppPreference.getCustomerName(getActivity()));
                params.put("user_name", AppPreference.getUserName(getActivity()));
                return params;
            }
        };
        // Turning off Volley's cache makes each resume go to the network for a fresh response.
        str.setShouldCache(false);
        // Uses the app-wide request queue from MySingleton rather than a queue owned by this
        // fragment.
        MySingleton.getInstance(getActivity()).addToRequestQueue(str);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context for database handlers, preferences and the casts to
        // SmartSchoolMenuActivity and BaseActivity.
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the study tab in the host's bottom navigation as selected while this screen is
        // shown.
        view = inflater.inflate(R.layout.select_subject_gridactivity, container, false);
        ((SmartSchoolMenuActivity)context).bottomNavigationView.getMenu().findItem(R.id.nav_study).setChecked(true);
        // The fragment instance can outlive its view, so these lists are cleared here; otherwise
        // initialize would append the subjects a second time.
        subjectname.clear();
        subject_path.clear();

        // The order matters: initialize uses the views and the remove list that referView sets up.
        referView();
        applyTypeFace();
        initialize();

        return view;
    }

    @Override
    public void referView() {
        imgprofile = (ImageView) view.findViewById(R.id.imgprofile);
        // The title, subscribe button and info icon belong to the host's toolbar, not to this
        // fragment's layout.
        titleheader = (TextView) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.titleheader);
        im = (ImageView) ((SmartSchoolMenuActivity) getActivity()).im.findViewById(R.id.smartschool_image);
        grdvwboard = (GridView) view.findViewById(R.id.grdvwboard);
        txthometext = (TextView) view.findViewById(R.id.txthometext);
        txtstuname = (TextView) view.findViewById(R.id.txtstuname);
        imageView1 = (ImageView)view.findViewById(R.id.area_of_triangle);
        imageView2 = (ImageView)view.findViewById(R.id.introduction_of_light);
        imageView3 = (ImageView)view.findViewById(R.id.types_of_motion_part);
        imageView4 = (ImageView)view.findViewById(R.id.types_of_objects);
        popular_videos = (LinearLayout)view.findViewById(R.id.img_scrollview);
        cardView = view.findViewById(R.id.topics);
        recyclerView = view.findViewById(R.id.last_video_recycler);
        btnsubscribe = (Button) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        practice_info = (ImageView)((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.video_info);
        // The video info icon on the shared toolbar is hidden while this screen is shown.
        practice_info.setVisibility(View.GONE);
        home_book_img = (ImageView)view.findViewById(R.id.home_book);
        learning_book_img = (ImageView) view.findViewById(R.id.learning_book_icon);
        start_learning_txt = (TextView)view.findViewById(R.id.start_lerning_txt);
        // Shows the learning-book icon and start-learning text and hides the home-book image.
        start_learning_txt.setVisibility(View.VISIBLE);
        learning_book_img.setVisibility(View.VISIBLE);
        home_book_img.setVisibility(View.GONE);
        // Without arguments the remove list stays the empty list it was created as, so no subject
        // is filtered out.
        Bundle b = getArguments();
        if (b != null) {
             remove_subject_name_list = b.getStringArrayList("subject_list");
        }
        im.setVisibility(View.GONE);
        // An empty profile-image preference clears the avatar. Otherwise Picasso loads the picture
        // named after the user name, showing the placeholder while loading and on error.
        if(AppPreference.getprofile_img(getActivity()).equalsIgnoreCase("")) {
            imgprofile.setImageBitmap(null);
        }
        else{
            Picasso.with(getActivity()).load(MySingleton.rewrite("https://media.learning.example/quiz_engine/student/images/profile_pic/"+AppPreference.getUserName(getActivity())+".jpg")).error(R.drawable.profile_placeholder).placeholder(R.drawable.profile_placeholder).into(imgprofile);
        }


        // Same filter, dedupe and cap as in getVideo's response handler, run on the cached table
        // so the strip can appear before the network reply.
        DatabaseHandler handler = new DatabaseHandler(context);
         lastSeenVideos = handler.getLastSeenVideo();
        if(lastSeenVideos.size()>0) {
            for (int i=0;i<lastSeenVideos.size();i++) {
                if(AppPreference.getUserName(context).equalsIgnoreCase(lastSeenVideos.get(i).getUser_name())) {
                    if (AppPreference.getBoardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getBoard_name())) {
                        if (AppPreference.getStandardname(context).equalsIgnoreCase(lastSeenVideos.get(i).getStandard_name())) {


                            AddLastSeenVideo lastSeenVideo = new AddLastSeenVideo();
                            lastSeenVideo.setBoard_name(lastSeenVideos.get(i).getBoard_name());
                            lastSeenVideo.setStandard_name(lastSeenVideos.get(i).getStandard_name());
                            lastSeenVideo.setVideo_url(lastSeenVideos.get(i).getVideo_url());

                            lastSeenVideo.setVideo_id(lastSeenVideos.get(i).getVideo_id());
                            lastSeenVideo.setSubject_name(lastSeenVideos.get(i).getSubject_name());
                            lastSeenVideo.setChapter_name(lastSeenVideos.get(i).getChapter_name());
                            lastSeenVideo.setModule_name(lastSeenVideos.get(i).getModule_name());
                            lastSeenVideo.setLanguage_url(lastSeenVideos.get(i).getLanguage_url());
                            lastSeenVideo.setEnd_url(lastSeenVideos.get(i).getEnd_url());
                            lastSeenVideo.setThumbnail_url(lastSeenVideos.get(i).getThumbnail_url());
                            lastSeenVideo.setBottom_left(lastSeenVideos.get(i).getBottom_left());
                            lastSeenVideo.setBottom_right(lastSeenVideos.get(i).getBottom_right());
                            lastSeenVideo.setTop_left(lastSeenVideos.get(i).getTop_left());
                            lastSeenVideo.setTop_right(lastSeenVideos.get(i).getTop_right());

                            lastSeenVideo.setX_coordinate(lastSeenVideos.get(i).getX_coordinate());
                            lastSeenVideo.setY_coordinate(lastSeenVideos.get(i).getY_coordinate());
                            lastSeenVideo.setSize(lastSeenVideos.get(i).getSize());
                            lastSeenVideo.setLast_play_position(lastSeenVideos.get(i).getLast_play_position());

                            lastSeenVideostemp.add(lastSeenVideo);

                        }
                    }
                }

            }
        }


        // Example with three matching rows X,Y,Z and no repeats: reverse gives Z,Y,X, the set
        // keeps it, reverse gives X,Y,Z, and the fewer-than-four branch gives Z,Y,X.
        Collections.reverse(lastSeenVideostemp);
        Set<AddLastSeenVideo> setOfBlogs = new LinkedHashSet<>(lastSeenVideostemp);
        lastSeenVideostemp.clear();
        lastSeenVideostemp.addAll(setOfBlogs);

        Collections.reverse(lastSeenVideostemp);



        if(lastSeenVideostemp.size()>=4){

            lastSeenVideostemp =  lastSeenVideostemp.subList((lastSeenVideostemp.size()-4),lastSeenVideostemp.size());
            Collections.reverse(lastSeenVideostemp);
        }
        else if(lastSeenVideostemp.size()>0 && lastSeenVideostemp.size()<4){

            Collections.reverse(lastSeenVideostemp);
        }


        // The strip and the intro card are exclusive: the card shows only when no matching row
        // remains. Unlike the response handler, the offline flag is not checked here.
        if(lastSeenVideostemp.size()>0) {
            cardView.setVisibility(View.GONE);
            popular_videos.setVisibility(View.VISIBLE);

            DatabaseHandler databaseHandler = new DatabaseHandler(context);
            resume_video_tables = databaseHandler.getResumeVideo();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            recyclerViewAdapter = new LiveVideoAdapter(context, lastSeenVideostemp,resume_video_tables);
            recyclerView.setAdapter(recyclerViewAdapter);
            ScrollingPagerIndicator recyclerIndicator = (ScrollingPagerIndicator) view.findViewById(R.id.video_indicator);
            recyclerIndicator.attachToRecyclerView(recyclerView);

        }
        else {
            cardView.setVisibility(View.VISIBLE);
            popular_videos.setVisibility(View.GONE);
        }

        // Tapping the avatar opens ProfileUpdateActivity.
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent edit = new Intent(getActivity(),ProfileUpdateActivity.class);
                startActivity(edit);
            }
        });
    }


    /**
     * Required by FragmentSetup; this screen has no typeface to apply.
     */
    @Override
    public void applyTypeFace() {
    }

    @Override
    public void initialize() {
        // Any exception in here stops the rest of the setup, and the grid adapter may then not be
        // set.
        try {
            // The header text is set and then hidden, and the subscribe button is hidden but still
            // gets its label and click handler.
            titleheader.setText("Study");
            titleheader.setVisibility(View.GONE);
            btnsubscribe.setVisibility(View.GONE);


            btnsubscribe.setText("Subscribe");
            btnsubscribe.setEnabled(true);

            btnsubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    ((BaseActivity) context).startActivityWithAnimation(intent);

                }
            });
            // The board label is written only when a board name is stored; with no board,
            // txthometext keeps its layout text.
            if (!AppPreference.getBoardname(context).equalsIgnoreCase(""))  {
                AppPreference.getCountryname(context);

                    try {
                        // Numeric standard codes are shown through BaseActivity.RomanNumerals. A
                        // code that does not parse falls to the catch: "NURSERY" in any case
                        // becomes "NUR", and any other code is shown as it is stored.
                        txthometext.setText(AppPreference.getBoardname(context) + " - " + BaseActivity.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                        if (AppPreference.getStandardcode(context).equalsIgnoreCase("NURSERY")) {

                            txthometext.setText(AppPreference.getBoardname(context) + " - NUR");
                        } else {

                            txthometext.setText(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context));
                        }
                    }
            }
            txtstuname.setText(AppPreference.getName(context));
            Boolean is_remove_subject = false;

            // The subject code is colon-separated entries of the form name,path. Example:
            // "Maths,m1:Physics,p2" gives names Maths and Physics with paths m1 and p2.
            String subejctpaathva[] = AppPreference.getSubjectCode(context).split(":");
            for (int i = 0; i < subejctpaathva.length; i++) {
                // Reset for each entry so one removed subject does not hide the ones after it.
                is_remove_subject = false;

                String subj[] = subejctpaathva[i].split(",");

                // An entry is dropped when its name matches any name in the remove list, ignoring
                // case. The break stops at the first match.
                if (remove_subject_name_list.size() > 0) {

                    for (int j = 0; j < remove_subject_name_list.size(); j++) {
                        if (subj[0].equalsIgnoreCase(remove_subject_name_list.get(j))) {
                            is_remove_subject = true;
                            break;
                        }


                    }

                }
                if (!is_remove_subject) {
                    subjectname.add(subj[0]);
                    subject_path.add(subejctpaathva[i].split(",")[1]);

                }
            }

            // The stored count is the number of subjects kept after removal, not the number of
            // entries in the preference.
            int count = subjectname.size();
            AppPreference.setSubject_count(context, count);


            // Passes the parallel name and path lists with the fixed image, colour and icon arrays
            // to the grid adapter.
            final SelectSubjectAdapter adapter = new SelectSubjectAdapter(context, subjectimage, subjectname, colours, subject_path, icons);

            grdvwboard.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOverLay() {
        // The flag is saved before the dialog appears, so later resumes skip the overlay even if
        // this dialog is never tapped.
        AppPreference.setsubjectScreen(context, true);
        // A translucent full-screen dialog that shows a help image over the current screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
        imageView.setImageResource(R.mipmap.last_viewed_videos);
        // A tap anywhere on the content layout closes the overlay.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
