/*
 * Shows a grid from which the user picks a standard or branch, with a heading chosen from
 * SetterGetter.comefrom. In every mode except "subscription" it POSTs for a JSON list of branches
 * and binds it to the grid through SelectBoardAdapter; in subscription mode it only checks the
 * network here. It also holds two request-and-parse paths for a length-prefixed text format: one
 * builds course records and one builds subscription offers, and each then derives a de-duplicated,
 * alphabetically sorted board_list. The results live in static lists that onCreate empties, so
 * each visit starts from empty lists.
 */
package com.lanlaza.android.learn.Activity;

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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.SelectBoardAdapter;
import com.lanlaza.android.learn.adapter.SelectBoardAdapterSignup;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.CourseDo;
import com.lanlaza.android.learn.model.BranchName;
import com.lanlaza.android.learn.model.CourseListBuySubscriptionList;
import com.lanlaza.android.learn.model.boardlist.BoardLists;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBoardActivity extends BaseActivity implements ActivitySetup
{
    GridView grdvwboard;
    TextView txtheading;
    RippleView rectback;

    /**
     * Held at class level rather than per instance, so the contents outlive a single activity
     * object; insert_buy_subscriptions swaps in a fresh list instead of reusing this one.
     */
    public static List<CourseListBuySubscriptionList> buy_subscription_list = new ArrayList<>();
    public static List<BoardLists> board_list = new ArrayList<>();
    /**
     * Only parse adds to this list and nothing but onCreate empties it, so a second parse in the
     * same visit would stack a second copy of every course.
     */
    public static ArrayList<CourseDo> boardModels = new ArrayList<>();
    public static ArrayList<BranchName> branchNames = new ArrayList<>();
    SelectBoardAdapterSignup adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectboardforsignupgrid_activity);
        // The lists are emptied on entry; getBranches appends to branchNames.
        buy_subscription_list.clear();
        branchNames.clear();
        board_list.clear();
        boardModels.clear();
        // referView has to run before initialize, because initialize writes to txtheading and
        // attaches a listener to rectback; in the other order both fields would still be null.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        grdvwboard = findViewById(R.id.grdvwboard);
        txtheading = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // The match ignores case, so "Subscription" also picks the first heading; any value other
        // than the two named ones, including an empty string, falls through to the sign-up
        // heading, and a null comefrom would throw here.
        if(SetterGetter.comefrom.equalsIgnoreCase("subscription"))
        {
            txtheading.setText("Select Standard for Subscription");
        }
        else if(SetterGetter.comefrom.equalsIgnoreCase("addmoretry"))
        {
            txtheading.setText("Select Standard");
        }
        else
        {
            txtheading.setText("Select Standard for SignUp");
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // In subscription mode nothing is requested from this method: the only action is the
        // offline dialog below, and when the network is up the grid is left without an adapter.
        if(!SetterGetter.comefrom.equalsIgnoreCase("subscription"))
        {
            getBranches();
        }
        else
        {
            if (!isNetworkAvailable(SelectBoardActivity.this) )
            {
                // The cancel button is hidden, so OK is the only way out, and it just closes the
                // dialog while the activity stays on screen.
                final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
                dialog.show();
                dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        dialog.dismiss();
                    }
                });
            }

        }

    }

    /**
     * Fetches the branch list as a JSON array and shows it in the grid; entries are appended to
     * the shared branchNames list, so the clear in onCreate is what keeps a reopened screen from
     * showing duplicates.
     */
    private void getBranches() {
        // The progress dialog cannot be cancelled by the user, so it stays until one of the two
        // listeners below dismisses it.
        final Progress progressDialog= new Progress(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest call_current_day_question = new StringRequest(Request.Method.POST, "https://www.learning-app.example/white_lable/branch_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Log.e("REPONCE",response);
                if(response!=null)
                {
                    // The dialog is dismissed only inside the non-null branch, before parsing
                    // begins, so a parse failure still leaves the screen free.
                    if(progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    try {
                        // The body must be a top-level JSON array; a JSON object or plain text
                        // throws here and lands in the catch, which shows a toast instead of
                        // filling the grid.
                        JSONArray array_temp = new JSONArray(response);

                        for (int j = 0; j < array_temp.length(); j++) {

                            BranchName objclass = new BranchName();
                            JSONObject obj = array_temp.getJSONObject(j);

                            // getString throws if either key is missing in an entry; entries read
                            // before that one stay in branchNames, but the adapter below is never
                            // set, so the grid shows nothing.
                            String branch_name = obj.getString("branch_name");
                            String branch_id = obj.getString("branch_id");

                            objclass.setBranch_name(branch_name);
                            objclass.setBranch_id(branch_id);
                            branchNames.add(objclass);

                        }

                        // A new adapter is built over the shared list on each response; it holds
                        // the list itself, so later changes to branchNames reach the adapter only
                        // if it is told to refresh.
                        SelectBoardAdapter adapter=new SelectBoardAdapter(SelectBoardActivity.this,branchNames);
                        grdvwboard.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"There is some problem in the received list of branches",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network error the dialog is closed but no message is shown, so the grid
                // simply stays empty.
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }

            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends these as form-encoded fields in the POST body; the server selects
                // the branch list by the action name and the customer name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","get_list_of_branches");
                params.put("customer_name","Demoschool");
                return params;
            }
        };
        int socketTimeout = 7500;  // milliseconds, no retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        call_current_day_question.setRetryPolicy(policy);
        // With caching off, every call goes to the server instead of reusing an earlier reply.
        call_current_day_question.setShouldCache(false);
        // The request is queued on the shared Volley queue and runs in the background; the
        // listeners above are delivered back on the main thread, which is why they can touch views
        // directly.
        MySingleton.getInstance(SelectBoardActivity.this).addToRequestQueue(call_current_day_question);

    }
    /**
     * Requests the subscription offers for the stored user name and device id, then routes the
     * reply by its leading text to the parser, to logout, or to a message dialog.
     */
    private void getListOfCourseforBuySubscription()
    {
        final Progress progressDialog= new Progress(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        String ipurl="https://www.learning-app.example/user_app/18_11_2016/refresh_courses_3.php";
        StringRequest call_Getuserinfo = new StringRequest(Request.Method.POST,ipurl , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("REPONCECOURSSUBSCRIPTIN",response);
                if(response!=null)
                {

                    hideKeyboard();

                    if(progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    try
                    {
                        // Every prefix test below works on the text returned by
                        // correct_returnstring, not on the raw response.
                        response=correct_returnstring(response);
                        // The tests run in order, so for "not_found" the first five characters
                        // "not_f" fail, the first six "not_fo" fail, and the exact match then
                        // opens the empty-result dialog. A reply shorter than five characters
                        // throws at this substring and ends in the catch.
                        if(response.substring(0,5).equalsIgnoreCase("found"))
                        {
                            // Only the leading "found" is removed here; insert_buy_subscriptions
                            // checks for its own "found" at the start of what it receives, so the
                            // reply has to carry that marker twice.
                            String response_checked_slice= response.substring(5,response.length());
                            insert_buy_subscriptions(response_checked_slice);
                        }
                        else if(response.substring(0,6).equalsIgnoreCase("logout"))
                        {
                            // LogOutApp comes from the base activity; any reply beginning with
                            // "logout", in any case, reaches it.
                            LogOutApp();

                        }
                        else if(response.equalsIgnoreCase("not_found"))
                        {
                            final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText("Nothing found here");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        }
                        else
                        {
                            final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        }


                    }
                    catch (Exception e)
                    {
                        // Exceptions from short replies, bad numbers or lengths past the end of
                        // the text all end here; they are only printed, so the user sees no
                        // message.
                        e.printStackTrace();

                    }





                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }

                // Unlike getBranches, a network failure here also tells the user, through the
                // snackbar helper below.
                showSnakebarLocal("Please check internet connection");

            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(SelectBoardActivity.this));
                params.put("uuid",DEVICE_ID);
                return params;
            }
        };

        call_Getuserinfo.setShouldCache(false);
        MySingleton.getInstance(SelectBoardActivity.this).addToRequestQueue(call_Getuserinfo);

    }

    /**
     * Shows a styled snackbar anchored to the focused view; it stays until the user taps Close.
     */
    public void showSnakebarLocal(String message)
    {
        // Snackbar.make needs a view to attach to, so with nothing focused the message is dropped
        // silently instead of being shown.
        if(getCurrentFocus()==null)
        {
            return;
        }
        final Snackbar snackbar=Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        View v=snackbar.getView();
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue));
        snackbar.setActionTextColor(Color.BLUE);

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.bluecolordark));
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        snackbar.show();


    }
    /**
     * Parses the length-prefixed subscription list into buy_subscription_list, then builds
     * board_list from it. The text starts with "found", then 4 digits giving how many digits the
     * record count has, then the count, then each record as nine fields, each preceded by its
     * 4-digit length. For example "found00012" followed by records means one count digit and a
     * count of 2.
     */
    private void insert_buy_subscriptions(String inputstring)
    {

        buy_subscription_list=new ArrayList<>();

        buy_subscription_list.clear();


        if(inputstring.substring(0,5).equalsIgnoreCase("found"))
        {


            String string_size_of_digit_length_of_data=inputstring.substring(5,inputstring.length());

            // Trace for "00012…": the first four characters "0001" give 1, so the next single
            // character "2" is the record count and parsing moves past both.
            int size_count_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
            string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());

            int length_of_count=Integer.valueOf(string_size_of_digit_length_of_data.substring(0,size_count_digit_length));

            string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(size_count_digit_length,string_size_of_digit_length_of_data.length());


            CourseListBuySubscriptionList objclass ;

            // Each field is preceded by a 4-digit length
            for(int i=0;i<length_of_count;i++)
            {
                int course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String course_id=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String board_name=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String standard_name=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String description=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                //Price Details
                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String price_description=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String price_description_2=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String price=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String price_2=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                course_id_digit_length= Integer.valueOf(string_size_of_digit_length_of_data.substring(0,4));
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(4,string_size_of_digit_length_of_data.length());
                String validity=string_size_of_digit_length_of_data.substring(0,course_id_digit_length);
                string_size_of_digit_length_of_data=string_size_of_digit_length_of_data.substring(course_id_digit_length,string_size_of_digit_length_of_data.length());

                objclass=new CourseListBuySubscriptionList();

                objclass.course_id=course_id;

                objclass.board_name=board_name;
                objclass.standard_name=standard_name;
                // The code is derived by deleting every "st", "nd", "rd" and "th" anywhere in the
                // name, so "10th" gives "10" and "1st" gives "1".
                objclass.standard_code=standard_name.replaceAll("st","").replaceAll("nd","").replaceAll("rd","").replaceAll("th","");
                objclass.description=description;
                objclass.price_description=price_description;
                objclass.price_description_2=price_description_2;
                objclass.price=price;
                objclass.price_2=price_2;
                objclass.validity=validity;

                // The validity field is taken as a day count added to today; with validity "30"
                // the stored extend_days is the date 30 days from now in dd-MM-yyyy form. A
                // non-numeric validity throws NumberFormatException.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, Integer.valueOf(validity));

                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                String extend_days = sdf1.format(c.getTime());

                objclass.extend_days=extend_days;


                buy_subscription_list.add(objclass);

            }

            // Builds one entry per board name, comparing without case, so boards "CBSE", "ICSE",
            // "cbse" yield two entries; each entry keeps the course_id of the first record seen
            // for that board.
            board_list=new ArrayList<>();
            for(int i=0;i<buy_subscription_list.size();i++)
            {
                CourseListBuySubscriptionList objuserclass=new CourseListBuySubscriptionList();
                objuserclass=buy_subscription_list.get(i);
                boolean check_exist=false;
                for(int k=0;k<board_list.size();k++)
                {
                    BoardLists bmodelUpdateTotalPrice=new BoardLists();
                    if(board_list.get(k).board_name.equalsIgnoreCase(objuserclass.board_name))
                    {
                        check_exist=true;
                    }
                }
                if(check_exist==false)
                {
                    BoardLists bmodelUpdateTotalPrice=new BoardLists();
                    bmodelUpdateTotalPrice.board_name=objuserclass.board_name;
                    bmodelUpdateTotalPrice.course_id =objuserclass.course_id;
                    board_list.add(bmodelUpdateTotalPrice);
                }

            }


            // board_list ends up in alphabetical order no matter what order the server sent.
            sortBoard();



        }
        else
        {
            // Reached when the text passed in does not itself begin with "found".
            final CustomDialog dialog = new CustomDialog(SelectBoardActivity.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }



    }
    /**
     * Sorts board_list in place by board name, ignoring case, so ["icse", "CBSE"] becomes ["CBSE",
     * "icse"]; an entry with a null board name would throw.
     */
    public void sortBoard()
    {
        Collections.sort(board_list, new Comparator<BoardLists>()
        {

            @Override
            public int compare(BoardLists s1, BoardLists s2) {
                return  s1.board_name.compareToIgnoreCase(s2.board_name);
            }
        });

    }

    /**
     * Fetches the sign-up course list with a GET and hands the part after a leading "found" to
     * parse; here the prefix test is case-sensitive, unlike the subscription path.
     */
    private void getBoard()
    {
        final Progress progressDialog= new Progress(this);
        progressDialog.setCancelable(false);
        progressDialog.show();


        StringRequest call_current_day_question = new StringRequest(Request.Method.GET, "https://www.learning-app.example/user_app/18_11_2016/get_courses_sign_up.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                if(response!=null)
                {
                    hideKeyboard();
                    if(progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    try
                    {
                        response=correct_returnstring(response);
                        if(response.substring(0,5).equals("found"))
                        {
                            String response_checked_slice= response.substring(5,response.length());
                            parse(response_checked_slice);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"There is some problem in the received list of courses",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Parse errors are only printed, so a malformed reply leaves the lists as
                        // far as they were filled, with no message.
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }
                // The message only appears if some view has focus; otherwise showSnakebarLocal
                // drops it.
                showSnakebarLocal("Please check internet connection");
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(SelectBoardActivity.this));
                params.put("uuid",DEVICE_ID);


                return params;
            }
        };
        call_current_day_question.setShouldCache(false);
        MySingleton.getInstance(SelectBoardActivity.this).addToRequestQueue(call_current_day_question);

    }

    /**
     * Uses the same framing as insert_buy_subscriptions, again after a leading "found", but each
     * record has only four fields: course id, board name, standard name and description. Records
     * are appended to boardModels, and board_list is then rebuilt from them.
     */
    private void parse(String inputstring) {

        if(inputstring.substring(0,5).equals("found"))

        {
            String  remaining_string=inputstring.substring(5,inputstring.length());

            // For example "0002" means the count takes two digits, so "0002" followed by "12"
            // gives 12 records.
            int size_count_digit=Integer.parseInt(remaining_string.substring(0,4)); // First 4 digits give how many digits the record count has
            remaining_string=remaining_string.substring(4,remaining_string.length());

            int total_count_from_digit_length=Integer.parseInt(remaining_string.substring(0,size_count_digit));
            remaining_string=remaining_string.substring(size_count_digit,remaining_string.length());

            for(int j=0;j<total_count_from_digit_length;j++)
            {

                int length= Integer.parseInt(remaining_string.substring(0,4)); // Extract digit at he beginning of each course_id. eg 0006
                remaining_string=remaining_string.substring(4,remaining_string.length());
                String course_id=remaining_string.substring(0,length);
                remaining_string=remaining_string.substring(length,remaining_string.length());

                length= Integer.parseInt(remaining_string.substring(0,4)); // Extract digit at the beginning of board_name
                remaining_string=remaining_string.substring(4,remaining_string.length());
                String board_name=remaining_string.substring(0,length);
                remaining_string=remaining_string.substring(length,remaining_string.length());

                length= Integer.parseInt(remaining_string.substring(0,4)); // Extract digit at the beginning of standard_name
                remaining_string=remaining_string.substring(4,remaining_string.length());
                String standard_name=remaining_string.substring(0,length);
                remaining_string=remaining_string.substring(length,remaining_string.length());

                length= Integer.parseInt(remaining_string.substring(0,4)); // Extract digit at the beginning of description
                remaining_string=remaining_string.substring(4,remaining_string.length());
                String description=remaining_string.substring(0,length);
                remaining_string=remaining_string.substring(length,remaining_string.length());

                CourseDo bmodelBoard=new CourseDo();
                bmodelBoard.setCourse_id(course_id);
                bmodelBoard.setBoard_name(board_name);
                bmodelBoard.setStandard_name(standard_name);
                bmodelBoard.setDescription(description);

                // Added to the shared list instead of a fresh one, so boardModels holds every
                // course parsed since onCreate last cleared it.
                boardModels.add(bmodelBoard);


            }

            // Same de-duplication as for subscriptions: the first course_id per board name is
            // kept, comparing without case, and the result is then sorted.
            board_list=new ArrayList<>();
            for(int i=0;i<boardModels.size();i++)
            {
                CourseDo objuserclass=boardModels.get(i);
                boolean check_exist=false;
                for(int k=0;k<board_list.size();k++)
                {
                    if(board_list.get(k).board_name.equalsIgnoreCase(objuserclass.getBoard_name()))
                    {
                        check_exist=true;
                    }
                }
                if(check_exist==false)
                {
                    BoardLists bmodelUpdateTotalPrice=new BoardLists();
                    bmodelUpdateTotalPrice.board_name=objuserclass.getBoard_name();
                    bmodelUpdateTotalPrice.course_id =objuserclass.getCourse_id();
                    board_list.add(bmodelUpdateTotalPrice);
                }

            }
            sortBoard();




        }else
        {
            Toast.makeText(getApplicationContext(),"There is some problem in the received list of courses",Toast.LENGTH_SHORT).show();
        }





    }


}
