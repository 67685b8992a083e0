/*
 * Lets the user pick a school standard from a grid, for sign-up, for adding a free trial, or for a
 * subscription, depending on SetterGetter.comefrom. onCreate binds the views and calls initialize,
 * which always loads payment details and then fills the grid in one of two ways: a Volley request
 * whose length-prefixed text reply parse turns into CourseDo rows, or a Retrofit call whose
 * standards getStandard filters by the selected licence. Tapping a standard's button stores the
 * choice in the current_standard_* fields and posts a free-trial request. A "done" reply triggers
 * refreshMainSmartSchool, whose parsed subscription list decides whether those fields are saved to
 * AppPreference before returning to SmartSchoolMenuActivity.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.andexert.library.RippleView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.RazorSelectStandardSubscriptionPaymentAdapter;
import com.lanlaza.android.learn.adapter.SelectStandardSubscriptionAdapter;
import com.lanlaza.android.learn.adapter.SelectStandardSubscriptionPaymentAdapter;
import com.lanlaza.android.learn.api.ApiUtils;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.BatchDo;
import com.lanlaza.android.learn.model.CourseDo;
import com.lanlaza.android.learn.model.CourseListBuySubscriptionList;
import com.lanlaza.android.learn.model.boardlist.BoardList;
import com.lanlaza.android.learn.model.boardlist.BoardLists;
import com.lanlaza.android.learn.model.subscriptionlistmodel.UserSubscriptionList;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fills its views through the ActivitySetup steps, which onCreate runs in a fixed order, so views
 * exist before initialize uses them.
 */
public class SelectStandardActivity extends BaseActivity implements ActivitySetup {
    GridView grdvwboard ;
    TextView txtheading;
    String board_name;

    RippleView rectback;
    /**
     * Set by the grid click listener before the free-trial request and read only after the refresh
     * reply arrives, so they carry the user's choice across the asynchronous calls.
     */
    String current_standard_code,current_standard_name,current_subject_code;
  /**
   * Static, so the deduplicated board list outlives this activity and other classes can read it;
   * parse replaces it on each course-list reply.
   */
  public static List<BoardLists> board_list = new ArrayList<BoardLists>();
    /**
     * Static; rebuilt by insert_subscriptions_of_user with one entry per board that has an allowed
     * subscription.
     */
    public static List<BoardList> boardLists = new ArrayList<BoardList>();
    /**
     * Backs the grid built by setstandard; the click listener's pos indexes into this list, so it
     * must hold the same rows in the same sorted order as the adapter.
     */
    List<CourseListBuySubscriptionList> buy_subscription_list = new ArrayList<CourseListBuySubscriptionList>();
    /**
     * Static; parse clears it and refills it with every course record from the reply, across all
     * boards.
     */
    public static ArrayList<CourseDo> boardModels = new ArrayList<>();
    /**
     * Holds the last payment-details reply from getPayment.
     */
    private ArrayList<BankDo> paymentList;
    /**
     * referView must run before initialize, because initialize writes to txtheading and rectback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectboardforsignupgrid_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        grdvwboard =(GridView)findViewById(R.id.grdvwboard);
        txtheading =(TextView)findViewById(R.id.txtheading);

        rectback = (RippleView)findViewById(R.id.rectback);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {



    }

    @Override
    public void initialize() {
        // board_name comes from the launching Intent and selects which board's standards
        // setstandard and insert_buy_subscriptions keep.
        board_name = getIntent().getStringExtra("board_name");
        // The board name is saved in preferences for every flow except "subscription";
        // Addmoretryoperation later reads it back from there as its board_name parameter.
        if(!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
            AppPreference.setBoardname(this, board_name);
        }
        if(SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
            AppPreference.setBoardname(this, board_name);
        }

        // Only the heading text differs between the three flows; any comefrom value other than the
        // two checked gets the sign-up heading.
        if(SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
            txtheading.setText("Select Standard for Subscription");
        }else if(SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
            txtheading.setText("Select Standard");
        }else {
            txtheading.setText("Select Standard for SignUp");
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Payment details are requested on every path, separately from the grid data, so both
        // requests may be in flight at once, each with its own progress dialog.
        getPayment();

        // Non-subscription flows use the Volley course list, and the subscription flow uses the
        // Retrofit standard list; only the Retrofit path checks connectivity first.
        if(!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
            getBoard();
        }else {
            if(isNetworkAvailable(this)) {
                getStandard();
            } else {
                // With no network the grid is left empty and the dialog offers only OK, which just
                // closes it.
                final CustomDialog dialog=new CustomDialog(this);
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

    /**
     * Fetches every course and keeps the standards of the chosen board. The progress dialog cannot
     * be cancelled, so the user waits until one of the two listeners dismisses it.
     */
    private void getBoard(){
        final com.lanlaza.android.learn.staticfunction.Progress pd=new com.lanlaza.android.learn.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str=new StringRequest(StringRequest.Method.GET, "https://lms.example/user_app/18_11_2016/get_courses_sign_up.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // On success the reply goes through correct_returnstring and must start
                        // with "found". If it is shorter than five characters, substring throws
                        // and the catch shows the same toast as a wrong prefix.
                        if(response!=null){
                            hideKeyboard();
                            if(pd!=null){
                                pd.dismiss();
                            }
                            try{
                                String inputstring=correct_returnstring(response);
                                if(inputstring.substring(0,5).equals("found")) {
                                    // parse checks for "found" again on what is left, so the text
                                    // after the first marker must itself start with "found" or
                                    // parse only shows its error toast.
                                    inputstring = inputstring.substring(5,inputstring.length());
                                    parse(inputstring);
                                }else{
                                    Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses", Toast.LENGTH_SHORT).show();
                                }



                            }catch(Exception e){
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "There is some problem in the received list of courses", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                // On a network or HTTP error the dialog is closed and a snackbar is shown instead
                // of a toast.
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebarLocal("Please check internet connection");
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields. DEVICE_ID is the activity's device identifier
                // field, sent as uuid.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(SelectStandardActivity.this));
                params.put("uuid", DEVICE_ID);
                return params;
            }
        };

        // Caching is off, so each call reaches the server.
        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }

    /**
     * Shows an indefinite snackbar that stays until the user taps Close. It is attached to the
     * focused view, so with nothing focused the message is silently dropped.
     */
    public void showSnakebarLocal(String message){
        if (getCurrentFocus()==null){
            return;
        }
        final Snackbar snackbar ;
        snackbar= Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this,R.color.sky_blue));
        snackbar.setActionTextColor(Color.BLUE);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this,R.color.bluecolordark));
        // The second setTypeface call replaces the first, so the text ends up bold.
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        snackbar.show();


    }

    /**
     * Decodes the course list. After "found" comes a 4-digit width, then the record count written
     * in that many digits, then for each record four fields, each a 4-digit length followed by
     * that many characters. Example: "found" + "0001" + "2" gives width 1 and count 2, and a field
     * "0004CBSE" yields "CBSE".
     */
    private void parse(String inputstring){
        if(inputstring.substring(0,5).equals("found"))
        {

            inputstring = inputstring.substring(5,inputstring.length());
            // Integer.parseInt throws on a non-numeric width or length; the exception propagates
            // to getBoard's catch, which shows the error toast.
            int size_count=Integer.parseInt(inputstring.substring(0,4));
            inputstring = inputstring.substring(4,inputstring.length());

            int count=Integer.parseInt(inputstring.substring(0, size_count));

            inputstring = inputstring.substring(size_count, inputstring.length());

            String course_id="";
            String board_name="";
            String standard_name="";
            String description="";
            int offset;
            // Cleared first, so a new reply replaces the course list rather than adding to it.
            boardModels.clear();
            for (int i=0;i<count;i++)
            {
                // The fields must come in the order course id, board name, standard name,
                // description, because each step consumes the prefix before the next field is
                // read.
                offset=Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());

                course_id=inputstring.substring(0, offset);
                inputstring=inputstring.substring(offset, inputstring.length());

                offset=Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());

                board_name=inputstring.substring(0, offset);
                inputstring=inputstring.substring(offset, inputstring.length());

                offset=Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());

                standard_name=inputstring.substring(0, offset);
                inputstring=inputstring.substring(offset, inputstring.length());

                offset=Integer.parseInt(inputstring.substring(0, 4));
                inputstring = inputstring.substring(4, inputstring.length());

                description=inputstring.substring(0, offset);
                inputstring=inputstring.substring(offset, inputstring.length());

                CourseDo obj = new CourseDo();
                obj.setCourse_id(course_id);
                obj.setBoard_name(board_name);
                obj.setStandard_name(standard_name);
                obj.setDescription(description);
                boardModels.add(obj);
            }
            // A fresh list is assigned, so a reference taken elsewhere to the old static list
            // keeps the old boards.
            board_list = new ArrayList<BoardLists>();

            // Builds one entry per board, compared without case, keeping the first course id seen.
            // Example: rows for "CBSE", "cbse" and "ICSE" give two entries, "CBSE" with the first
            // row's course id, and "ICSE".
            for (int i=0;i<boardModels.size();i++){
                CourseDo boardModel=boardModels.get(i);
                boolean board_found=false;
                for (int j=0;j<board_list.size();j++){
                    if(board_list.get(j).board_name.equalsIgnoreCase(boardModel.getBoard_name())){
                        board_found=true;
                    }

                }
                if(board_found==false){
                    BoardLists obj4=new BoardLists();
                    obj4.board_name=boardModel.getBoard_name();
                    obj4.course_id=boardModel.getCourse_id();
                    board_list.add(obj4);
                }

            }

            // Boards are ordered alphabetically without case before setstandard fills the grid.
            sortBoard();

            setstandard();




        }else{
            Toast.makeText(getApplicationContext(),"There is some problem in the received list of courses",Toast.LENGTH_SHORT).show();
        }

    }



    public void sortBoard(){
        Collections.sort(board_list,new Comparator<BoardLists>(){
            public int compare(BoardLists o1, BoardLists o2) {

                String str1=o1.board_name;
                String str2=o2.board_name;
                return str1.compareToIgnoreCase(str2);

            }});
    }

    /**
     * Copies the courses of the intent's board into buy_subscription_list, sorts them by standard
     * and shows them in the grid with the click listener. Only course id, board, standard and
     * description are filled, so other fields keep their defaults.
     */
    private void setstandard(){
        for (int i=0;i<boardModels.size();i++){
            if(boardModels.get(i).getBoard_name().equalsIgnoreCase(board_name)){
                CourseListBuySubscriptionList obj=new CourseListBuySubscriptionList();
                obj.course_id= boardModels.get(i).getCourse_id();
                obj.board_name=boardModels.get(i).getBoard_name();
                obj.standard_name=boardModels.get(i).getStandard_name();
                obj.description=boardModels.get(i).getDescription();
                buy_subscription_list.add(obj);
            }

        }
        // Sorting happens before the adapter is built, so grid positions match the list indexes
        // the listener uses.
        sortStandardSubscription(buy_subscription_list);
        SelectStandardSubscriptionPaymentAdapter adapter= new SelectStandardSubscriptionPaymentAdapter(this,buy_subscription_list);
        adapter.setListner(listner);
        grdvwboard.setAdapter(adapter);
    }

    /**
     * Handles taps on each grid cell; only the view with id btnsign starts the free-trial flow.
     */
    SelectStandardSubscriptionPaymentAdapter.onClick listner = new SelectStandardSubscriptionPaymentAdapter.onClick() {

    @Override
        public void onclick(View view, int pos) {
            if(view.getId()==R.id.btnsign){

                // Offline taps only show a toast, and the current_standard_* fields stay
                // unchanged.
                if(isNetworkAvailable(getApplicationContext())) {

                    // Pre-primary standards have no ordinal suffix to strip
                    if(buy_subscription_list.get(pos).standard_name.equalsIgnoreCase("LKG") || buy_subscription_list.get(pos).standard_name.equalsIgnoreCase("UKG") || buy_subscription_list.get(pos).standard_name.equalsIgnoreCase("NURSERY")){

                        current_standard_code=buy_subscription_list.get(pos).standard_name;
                        current_standard_name=buy_subscription_list.get(pos).standard_name;
                        current_subject_code=buy_subscription_list.get(pos).subject_code;
                    }else{

                        // Drops the last two characters, the ordinal suffix, so "10th" becomes
                        // "10" and "1st" becomes "1". A name shorter than two characters would
                        // make substring throw here.
                        current_standard_code=buy_subscription_list.get(pos).standard_name.substring(0, buy_subscription_list.get(pos).standard_name.length()-2);
                        current_standard_name=buy_subscription_list.get(pos).standard_name;
                        current_subject_code=buy_subscription_list.get(pos).subject_code;
                    }

                    // The full standard name, suffix included, is what the server receives; the
                    // stripped code is kept locally for later matching.
                    Addmoretryoperation(buy_subscription_list.get(pos).standard_name);
                } else {
                    Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
                }

            }

        }
    };

    /**
     * Requests the purchasable courses with prices. The reply handling mirrors getBoard, but adds
     * a "logout" reply that signs the user out.
     */
    private void getListOfCourseforBuySubscription(){
        final com.lanlaza.android.learn.staticfunction.Progress pd=new com.lanlaza.android.learn.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str=new StringRequest(StringRequest.Method.POST, "https://lms.example/user_app/18_11_2016/refresh_courses_3.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCECOURSSUBSCRIPTIN",response);
                        if(response!=null){
                            hideKeyboard();
                            if(pd!=null){
                                pd.dismiss();
                            }
                            try{
                                String inputstring=correct_returnstring(response);
                                // A reply shorter than six characters that is not "found" makes
                                // the logout check's substring throw; the catch only logs it and
                                // no dialog is shown.
                                if(inputstring.substring(0,5).equalsIgnoreCase("found")) {
                                    inputstring = inputstring.substring(5,inputstring.length());
                                    // The stripped text goes to insert_buy_subscriptions, which
                                    // expects its own leading "found".
                                    insert_buy_subscriptions(inputstring);
                                }else if(inputstring.substring(0,6).equalsIgnoreCase("logout")) {
                                    LogOutApp();
                                }else{

                                    final CustomDialog dialog=new CustomDialog(SelectStandardActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }



                            }catch(Exception e){
                                e.printStackTrace();
                                Log.e("buysubscr_error",e.getMessage());
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("Please check internet connection");
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(SelectStandardActivity.this));
                params.put("uuid", DEVICE_ID);
                return params;
            }
        };

        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }

    /**
     * Decodes the subscription offer list in the same length-prefixed format as parse, with nine
     * fields per record, and fills the grid with the offers for the intent's board.
     */
    private void insert_buy_subscriptions(String inputstring){
        // This local list shadows the field of the same name, so the grid built here does not
        // share rows with the list the click listener reads.
        List<CourseListBuySubscriptionList> buy_subscription_list=new ArrayList<CourseListBuySubscriptionList>();
        buy_subscription_list.clear();
        int offset;
        int size_count;
        int count;
        String course_id="";
        String board_name_subscription="";
        String standard_name="";
        String description="";

        String price_description_2="";
        String price="";
        String price_description="";

        String price_2="";
        String validity="";
        if(inputstring.substring(0,5).equalsIgnoreCase("found")) {
            inputstring = inputstring.substring(5,inputstring.length());
            size_count=Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4,inputstring.length());

            count=Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count,inputstring.length());

            // Field order per record: course id, board, standard, description, price description,
            // second price description, price, second price, validity.
            for (int i=0;i<count;i++){
                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                course_id = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                board_name_subscription = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                standard_name = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                description = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                price_description = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                price_description_2 = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());


                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                price = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                price_2 = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                validity = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                // Records for other boards are read only to advance past them; only matching
                // boards, compared without case, are kept.
                if(board_name_subscription.equalsIgnoreCase(board_name)){
                    CourseListBuySubscriptionList obj = new CourseListBuySubscriptionList();
                    obj.course_id = course_id;
                    obj.board_name = board_name_subscription;
                    obj.standard_name = standard_name;
                    // Removes every "st", "nd", "rd" and "th" anywhere in the name, not just at
                    // the end, so "10th" gives "10" and "2nd" gives "2".
                    obj.standard_code= standard_name.replaceAll("st","").replaceAll("nd","").replaceAll("rd","").replaceAll("th","");
                    obj.description = description;
                    obj.price_description = price_description;
                    obj.price_description_2 = price_description_2;
                    obj.price = price;
                    obj.price_2 = price_2;
                    obj.validity = validity;
                    obj.subject_code = subject_code;
                    Calendar c = Calendar.getInstance();
                    // validity counts days from today. Example: validity "30" gives the date 30
                    // days from now, formatted as dd-MM-yyyy. A non-numeric value throws
                    // NumberFormatException, which the caller's catch logs.
                    c.add(Calendar.DATE, Integer.valueOf(validity));
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                    String extend_days = sdf1.format(c.getTime());
                    obj.extend_days = extend_days;


                    buy_subscription_list.add(obj);
                }
            }

            BoardLists obj4 = new BoardLists();
            List<BoardLists>board_list=new ArrayList<BoardLists>();
            for (int i=0;i<buy_subscription_list.size();i++){
                BoardLists boardList = new BoardLists();
                boardList.board_name = "CBSE2";
                boardList.course_id = "dfhfghgfh";
                board_list.add(boardList);
                Boolean board_found=false;
                for (int j=0;j<board_list.size();j++){
                    if(board_list.get(j).board_name.equalsIgnoreCase(buy_subscription_list.get(i).board_name)){
                        board_found=true;
                    }

                }
                if(board_found==false){

                    obj4.board_name=buy_subscription_list.get(i).board_name;
                    obj4.course_id=buy_subscription_list.get(i).course_id;
                    board_list.add(obj4);

                }
            }

            int list_size=board_list.size();
            // Offers are sorted by standard before the adapter is built.
            sortStandardSubscription(buy_subscription_list);
            SelectStandardSubscriptionPaymentAdapter adapter= new SelectStandardSubscriptionPaymentAdapter(this,buy_subscription_list);
            grdvwboard.setAdapter(adapter);


        }else{
                // Reached when the text passed in does not start with "found".
                final CustomDialog dialog=new CustomDialog(this);
                dialog.show();
                dialog.getTv_msg().setText("There is some problem in the received subscription list");
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        }
    }


    /**
     * Sorts standards in place. Names starting with a digit are ordered by their leading number
     * and placed after names starting with a letter, which are ordered alphabetically without
     * case. Example: "UKG", "LKG", "10th", "9th" sorts to "LKG", "UKG", "9th", "10th".
     */
    public  void sortStandardSubscription(List<CourseListBuySubscriptionList> buy_subscription_list){
        Collections.sort(buy_subscription_list,new Comparator<CourseListBuySubscriptionList>(){
            public int compare(CourseListBuySubscriptionList o1, CourseListBuySubscriptionList o2) {
                String str1 = o1.standard_name;
                String str2 = o2.standard_name;
                // charAt(0) throws on an empty standard name, so every name must have at least one
                // character.
                boolean lNum = java.lang.Character.isDigit(str1.charAt(0));
                boolean rNum = java.lang.Character.isDigit(str2.charAt(0));
                if (lNum && rNum) {
                    String strl="";
                    String strr="";
                    // Collects only the leading digits, so "10th" gives "10" and compares as 10,
                    // not as text, which puts "9th" before "10th".
                    for(int i=0;i<str1.length() && java.lang.Character.isDigit(str1.charAt(i));i++){
                        strl = strl + str1.charAt(i);
                    }
                    for(int i=0;i<str2.length() && java.lang.Character.isDigit(str2.charAt(i));i++){
                        strr = strr + str2.charAt(i);
                    }
                    // Subtraction is safe for standard numbers; only extreme values could overflow
                    // an int.
                    return Integer.valueOf(strl) - Integer.valueOf(strr);
                }
                // 1. Both strings are digits
                // a. "0" "1"
                // b. "011" "10"
                // 2. Both strings are not digits
                // a. "A" "B"
                // b. "abcdefg" "abcd"
                if (!lNum && !rNum) {
                    return str1.compareToIgnoreCase(str2);
                }
                // 3. One is a digit, and the other is not
                // a. "1" "A"
                if (lNum) {
                    // A digit-led name sorts after a letter-led one, so pre-primary standards come
                    // first.
                    return 1;
                }
                // b. "A" "1"
                else {
                    return -1;
                }

            }});

    }


    /**
     * Posts the chosen standard to add a free trial. The reply is compared as a whole word,
     * without correct_returnstring, and each known error code leads to alert.
     */
    private void Addmoretryoperation(final String standar_name){
        hideKeyboard();
        final com.lanlaza.android.learn.staticfunction.Progress pd=new com.lanlaza.android.learn.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str=new StringRequest(StringRequest.Method.POST, "https://lms.example/user_app/18_11_2016/add_more_free_trial.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCE","responce getotp "+response);
                        if(response!=null){
                            hideKeyboard();
                            if(pd!=null){
                                pd.dismiss();
                            }
                            try{


                                // "done" chains into refreshMainSmartSchool, which reloads the
                                // user's subscriptions before anything is saved.
                                if(response.equalsIgnoreCase("done")){
                                    refreshMainSmartSchool();
                                }else if(response.equalsIgnoreCase("invalid_access")) {

                                    alert("invalid access - Any of the field is empty");

                                }else if(response.equalsIgnoreCase("invalid_standard")) {

                                    alert("invalid standard");

                                }else if(response.equalsIgnoreCase("invalid_username")) {

                                    alert("invalid username");

                                }else if(response.equalsIgnoreCase("invalid_uuid")) {

                                    alert("uuid is not same as uuid stored in database");

                                }else if(response.equalsIgnoreCase("free_trial_already_given")) {

                                    alert("Free trial of this standard has already been given to this user");

                                }else{
                                    // Any unlisted reply only shows a dialog and leaves the user
                                    // on this screen.
                                    final CustomDialog dialog=new CustomDialog(SelectStandardActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server, Try again");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }



                            }catch(Exception e){
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                // On a network error nothing is saved and the user stays here.
                showSnakebar("There is some problem at our server");

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String,String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                // The board comes from preferences, which initialize sets for non-subscription
                // flows, not from the board_name field.
                params.put("board_name", AppPreference.getBoardname(getApplicationContext()));
                params.put("standard_name", standar_name);
                params.put("system_uuid", DEVICE_ID);
                return params;
            }
        };

        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }

    /**
     * Shows a message whose OK button sends the user to the menu. Unlike the generic error dialogs
     * it leaves this screen.
     */
    private void alert(String message){
        final CustomDialog dialog=new CustomDialog(SelectStandardActivity.this);
        dialog.show();
        dialog.getTv_msg().setText(message);
        dialog.getLl_cancel().setVisibility(View.GONE);
        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent i= new Intent(SelectStandardActivity.this, SmartSchoolMenuActivity.class);
                // NEW_TASK with CLEAR_TASK removes this activity and the rest of the back stack,
                // so Back does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityWithAnimation(i);
            }
        });

    }

    /**
     * Reloads all of the user's subscriptions after a trial was added. Volley's method constant 1
     * is POST.
     */
    private void refreshMainSmartSchool(){
        final com.lanlaza.android.learn.staticfunction.Progress pd=new com.lanlaza.android.learn.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();

        StringRequest str=new StringRequest(1, "https://lms.example/user_app/18_11_2016/refresh_main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE_REFRESH",response);
                        if(response!=null){
                            hideKeyboard();
                            if(pd!=null){
                                pd.dismiss();
                            }
                            try{
                                String inputstring=correct_returnstring(response);

                                // Same prefix handling as the other requests: "found" goes on to
                                // parsing, "logout" signs the user out, and anything else shows a
                                // server-error dialog.
                                if(inputstring.substring(0,5).equalsIgnoreCase("found")) {
                                    inputstring = inputstring.substring(5,inputstring.length());
                                    // prepare_for_login_view1 expects the stripped text to start
                                    // with "found" again.
                                    prepare_for_login_view1(inputstring);
                                }else if(inputstring.substring(0,6).equalsIgnoreCase("logout")) {
                                    LogOutApp();
                                }else{

                                    final CustomDialog dialog=new CustomDialog(SelectStandardActivity.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                }



                            }catch(Exception e){
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "There is some problem at our server. Please try again after sometime.", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String,String>();
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("uuid", DEVICE_ID);
                return params;
            }
        };

        str.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(str);
    }

    private void prepare_for_login_view1(String inputstring){

        // The raw text is stored in preferences before it is parsed, so it is saved even if
        // parsing later fails.
        AppPreference.setUsersubscription(this,inputstring);
        insert_subscriptions_of_user(inputstring);


    }

    /**
     * Decodes the user's subscriptions, eight length-prefixed fields per record, rebuilds the
     * subscription and board lists, and then either reports expiry or saves the selected standard
     * and goes to the menu.
     */
    private void insert_subscriptions_of_user(String inputstring){
        UserSubscriptionList obj;
        int offset;
        int size_count;
        int count;
        int is_lifetime;
        String valid_till;
        String valid_till_display="";

        int is_allowed;
        int popup_flag=0;

        // userSubscriptionList is replaced with a new list, so earlier contents are dropped.
        userSubscriptionList=new ArrayList<UserSubscriptionList>();
        userSubscriptionList.clear();
        if(inputstring.substring(0,5).equalsIgnoreCase("found")) {
            inputstring = inputstring.substring(5,inputstring.length());
            size_count=Integer.valueOf(inputstring.substring(0, 4));
            inputstring = inputstring.substring(4,inputstring.length());

            count=Integer.valueOf(inputstring.substring(0, size_count));
            inputstring = inputstring.substring(size_count,inputstring.length());

            for (int i=0;i<count;i++){
                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                // Field order per record: lifetime flag, valid-till seconds, allowed flag, board,
                // standard, base folder, standard code, subject code.
                is_lifetime =Integer.valueOf(inputstring.substring(0,offset));
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                valid_till = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                // Parsed even for lifetime subscriptions, so the field must be numeric in every
                // record or Long.valueOf throws.
                Long valid_till_number=Long.valueOf(valid_till);

                Log.e("datetime",String.valueOf(valid_till_number));

                if(is_lifetime==1){
                    valid_till_display="Unlimited";
                }else{

                    // valid_till is a Unix timestamp in seconds
                    Date inputdate=new Date(0);
                    // new Date(0).getTime() is 0, so this is just the seconds times 1000. Example:
                    // 86400 gives one day after the epoch, shown as 1970/01/02 00:00:00 in UTC and
                    // shifted by the device's time zone.
                    Long inputdatelong=(inputdate.getTime()+(valid_till_number*1000));
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(inputdatelong);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(c.MONTH);
                    int mDay = c.get(c.DAY_OF_MONTH);
                    int hr = c.get(Calendar.HOUR);
                    int min = c.get(Calendar.MINUTE);
                    int sec = c.get(Calendar.SECOND);
                    valid_till_display = mYear + " Years "+ mMonth + " Month "+  mDay+" Days ";
                    valid_till_display +=  hr + " Hours "+ min+" Minutes "+ sec+" Seconds ";

                    Date date = c.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                    String strDate = dateFormat.format(date);
                    System.out.println(strDate);

                    Log.e("valid_till_display",valid_till_display);
                    Log.e("valid_till_display date",strDate);
                    // The years and months text built above is replaced, so the stored value is
                    // the yyyy/MM/dd HH:mm:ss date, or "Unlimited" for lifetime records.
                    valid_till_display = strDate;
                }

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                is_allowed = Integer.valueOf(inputstring.substring(0,offset));
                inputstring = inputstring.substring(offset,inputstring.length());

                // popup_flag turns 1 as soon as any record has is_allowed equal to 1, and nothing
                // resets it within the loop.
                if(is_allowed==1){
                    popup_flag=1;
                }


                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                // These values are written to the activity's board_name_local,
                // standard_name_local, base_folder, standard_code and subject_code fields, so
                // after the loop they hold the last record's values.
                board_name_local = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());



                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                standard_name_local = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                base_folder = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                standard_code = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());

                offset = Integer.valueOf(inputstring.substring(0,4));
                inputstring = inputstring.substring(4,inputstring.length());

                subject_code = inputstring.substring(0,offset);
                inputstring = inputstring.substring(offset,inputstring.length());


                obj  = new UserSubscriptionList();
                obj.setIsLifetime(is_lifetime);
                obj.setValidTill(valid_till_display);
                obj.setIsAllowed(is_allowed);
                obj.setBoardName(board_name_local);
                obj.setStandardName(standard_name_local);
                obj.setBaseFolder(base_folder);
                obj.setStandardCode(standard_code);
                obj.setSubjectCode(subject_code);
                userSubscriptionList.add(obj);
            }
            // Uses UserSubscriptionList's natural ordering, so the order, and which record wins
            // below, depends on that class's compareTo.
            Collections.sort(userSubscriptionList);
            boardLists= new ArrayList<BoardList>();

            for (int i=0;i<userSubscriptionList.size();i++){

                // Only records with a nonzero allowed flag add a board; boards are matched without
                // case, and the first allowed record in sorted order supplies the base folder,
                // standard and subject code.
                if(userSubscriptionList.get(i).getIsAllowed()!=0){
                    UserSubscriptionList userSubscriptionList1=new UserSubscriptionList();
                    userSubscriptionList1=userSubscriptionList.get(i);
                    boolean board_found=false;
                    for (int j=0;j<boardLists.size();j++){
                        if(boardLists.get(j).getBoardName().equalsIgnoreCase(userSubscriptionList1.getBoardName())){
                            board_found=true;
                        }

                    }
                    if(board_found==false){
                        BoardList obj4=new BoardList();
                        obj4.setBoardName(userSubscriptionList.get(i).getBoardName());
                        obj4.setBaseFolder(userSubscriptionList.get(i).getBaseFolder());
                        obj4.setStandard_name(userSubscriptionList.get(i).getStandardName());
                        obj4.setSubject_code(userSubscriptionList.get(i).getSubjectCode());
                        boardLists.add(obj4);
                    }
                }
            }

            // Board entries are sorted by BoardList's own ordering.
            Collections.sort(boardLists);

            int list_size=boardLists.size();

            // With no allowed subscription, the user gets an expiry message, no selection is
            // saved, and the user stays here.
            if(popup_flag==0){
                final CustomDialog dialog=new CustomDialog(SelectStandardActivity.this);
                dialog.show();
                dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else{

                // Saves the standard chosen in the grid listener; the refreshed list only refines
                // the subject code.
                AppPreference.setStandardcode(this,current_standard_code);
                AppPreference.setStandardname(this, current_standard_name);
                // The last subscription whose standard code matches, compared without case, sets
                // the subject code; if none matches, the value from the tapped grid row is kept.
                for (int i=0;i<userSubscriptionList.size();i++){
                    if(userSubscriptionList.get(i).standardCode.equalsIgnoreCase(current_standard_code)){
                        current_subject_code=userSubscriptionList.get(i).getSubjectCode();
                    }
                }
                AppPreference.setSubjectCode(this,current_subject_code);

                // After OK the task is cleared and the menu opens with the newly saved standard.
                final CustomDialog dialog=new CustomDialog(SelectStandardActivity.this);
                dialog.show();
                dialog.getTv_msg().setText("Successfully added");
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        Intent i= new Intent(SelectStandardActivity.this, SmartSchoolMenuActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivityWithAnimation(i);
                    }
                });


            }



        }else{
            // Reached when the refresh text does not start with "found".
            final CustomDialog dialog=new CustomDialog(this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Loads the standards for the customer through Retrofit and shows them in a grid whose adapter
     * differs from the Volley path.
     */
    private void getStandard() {
        startProgress(this);

        ApiUtils.getAPIService().requestGetStandard("fetch_client_courses",AppPreference.getCustomerName(SelectStandardActivity.this))
                .enqueue(new Callback<BatchDo>() {
                    @Override
                    public void onResponse(Call<BatchDo> call, retrofit2.Response<BatchDo> response) {
                        try {
                            dismissProgress();
                            // A non-successful HTTP reply shows "Server error". A successful one
                            // with a null body or null course list throws, and the catch only logs
                            // it.
                            if (response.isSuccessful()) {
                                Log.e("222222222222222","222222222222");

                                BatchDo batchDo = response.body();
                                ArrayList<CourseDo> listCourse =batchDo.getCourseData();

                                // The licence chosen on SelectProductLicenseActivity limits the
                                // standards: "2year" hides 12th, "3year" hides 11th and 12th, and
                                // any other value shows all. Names are compared without case.
                                if(SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("2year")){

                                    if (listCourse.size() > 0) {

                                        ArrayList<CourseDo> temp = new ArrayList<>();
                                        for(int i=0;i<listCourse.size();i++) {
                                            CourseDo aDp=listCourse.get(i);
                                            if(!aDp.getStandard_name().equalsIgnoreCase("12th")){
                                                temp.add(aDp);
                                            }
                                        }


                                        RazorSelectStandardSubscriptionPaymentAdapter adapter = new RazorSelectStandardSubscriptionPaymentAdapter(SelectStandardActivity.this, temp);
                                        grdvwboard.setAdapter(adapter);
                                    }

                                }else if(SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("3year")){

                                    // As with "2year", an empty list leaves the grid without an
                                    // adapter and shows no message.
                                    if (listCourse.size() > 0) {

                                        ArrayList<CourseDo> temp = new ArrayList<>();
                                        for(int i=0;i<listCourse.size();i++) {
                                            CourseDo aDp=listCourse.get(i);
                                            if(!aDp.getStandard_name().equalsIgnoreCase("12th") && !aDp.getStandard_name().equalsIgnoreCase("11th")){
                                                temp.add(aDp);
                                            }
                                        }


                                        RazorSelectStandardSubscriptionPaymentAdapter adapter = new RazorSelectStandardSubscriptionPaymentAdapter(SelectStandardActivity.this, temp);
                                        grdvwboard.setAdapter(adapter);
                                    }
                                }else{

                                    // Every course is shown unfiltered when the licence is neither
                                    // "2year" nor "3year".
                                    if (listCourse.size() > 0) {
                                        RazorSelectStandardSubscriptionPaymentAdapter adapter = new RazorSelectStandardSubscriptionPaymentAdapter(SelectStandardActivity.this, listCourse);
                                        grdvwboard.setAdapter(adapter);
                                    }
                                }
                            }
                                else{
                                    Toast.makeText(getApplicationContext(),"Server error",Toast.LENGTH_LONG).show();
                                }
                        }catch (Exception e){
                            e.printStackTrace();
                            dismissProgress();

                        }
                    }
                    @Override
                    public void onFailure(Call<BatchDo> call, Throwable t) {
                        // On failure only the progress indicator is closed; the grid stays empty
                        // with no message.
                        dismissProgress();
                    }
                });
    }


    /**
     * Fetches the payment gateway details for the user and customer and saves them to preferences
     * for later payment screens.
     */
    private void getPayment(){
        final com.lanlaza.android.learn.staticfunction.Progress pd=new com.lanlaza.android.learn.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();

        // Runs regardless of comefrom, alongside the grid request started after it in initialize.
        ApiUtils.getAPIService().getPaymentDetails("get_payment_details_new",AppPreference.getUserName(this),AppPreference.getCustomerName(this)).enqueue(new Callback<List<BankDo>>() {
            @Override
            public void onResponse(Call<List<BankDo>> call, retrofit2.Response<List<BankDo>> response) {
                try{
                    if(pd!=null)
                        pd.dismiss();

                    if (response.isSuccessful()) {

                        // The cast requires the body to be an ArrayList; a null body makes size()
                        // throw, and the catch closes the dialog.
                        paymentList = (ArrayList<BankDo>) response.body();
                        if (paymentList.size() > 0) {

                            String strLiveKey="",strSecretKey="",strEmail="",strMobile="";
                            for(int i=0;i<paymentList.size();i++){

                                // Each pass reads index 0, so the values saved always come from
                                // the first entry, however many entries arrive.
                                BankDo dataModel = paymentList.get(0);

                                strLiveKey = dataModel.getLive_key();
                                strSecretKey = dataModel.getSecret();
                                strEmail = dataModel.getEmailId();
                                strMobile = dataModel.getMobile_number();


                                // These four preferences are overwritten on every successful,
                                // non-empty reply; an empty list leaves the old values in place.
                                AppPreference.setLiveKey(SelectStandardActivity.this,strLiveKey);
                                AppPreference.setSecretKey(SelectStandardActivity.this,strSecretKey);
                                AppPreference.setRazorEmailId(SelectStandardActivity.this,strEmail);
                                AppPreference.setRazorMobileno(SelectStandardActivity.this,strMobile);
                            }
                            Log.e("Payment List size","Payment List size="+paymentList.size());
                        }

                    }else{
                        if(pd!=null)
                            pd.dismiss();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(pd!=null)
                        pd.dismiss();

                }
            }
            @Override
            public void onFailure(Call<List<BankDo>> call, Throwable t) {
                // A failed request leaves any previously saved payment details unchanged.
                if(pd!=null)
                    pd.dismiss();
            }
        });
    }

}
