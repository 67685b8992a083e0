/*
 * Fills a list of practice topics from PracticeSubjectList items. Each row shows the item's
 * description, plus a tick or an empty radio icon taken from its isselected flag. Tapping the icon
 * flips that flag and redraws the list. Tapping the row logs the topic to two analytics services,
 * builds a chapter name and a one-element chapter list, and, when the network is up, posts a
 * questions request. The request reads the shared chapter_name and subject_name fields as
 * parameters, and its reply either opens PracticeInstructionActivity with the question payload or
 * shows a dialog. The context must be a SmartSchoolMenuActivity, because clicks and callbacks cast
 * it to that type.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.PracticeInstructionActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.PracticeSubjectList;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PracticeSelectSubjectTopicAdapter extends BaseAdapter {

    /**
     * Shared with the caller: rows are drawn from it, and taps change each item's isselected flag
     * in place, so the caller sees those changes.
     */
    public ArrayList<PracticeSubjectList> practiceChapterListArrayList;
    int[] colours;
    /**
     * Rebuilt on each row tap to hold only that topic's description, then passed to the next
     * screen when questions are found.
     */
    ArrayList<String> chapternamelist;
    Context context;
    Integer[] image;
    /**
     * Written by a row tap and read later by getParams when the request body is built, so it must
     * be set before the request is queued; it is reset to empty after a found reply.
     */
    String chapter_name="";
    private LayoutInflater inflater = null;
    /**
     * subject_name is sent as a request parameter and as the chapter_name extra;
     * questions_response keeps the reply text after its five-character prefix.
     */
    String subject_name, questions_response;
    /**
     * Hidden once questions are found, just before the next screen opens.
     */
    ConstraintLayout constraintLayout;
    FragmentManager fragmentManager;

    /**
     * Despite the parameter name, the context must be a SmartSchoolMenuActivity, because the click
     * and reply handlers cast it.
     */
    public PracticeSelectSubjectTopicAdapter(Context applicationContext, ArrayList<PracticeSubjectList> practiceChapterListArrayList, String subject_name, ConstraintLayout constraintLayout) {
        context = applicationContext;
        image = image;
        this.practiceChapterListArrayList = practiceChapterListArrayList;
        colours = colours;
        this.subject_name = subject_name;
        this.constraintLayout = constraintLayout;
        // Each adapter keeps its own inflater, built from its own context.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One row per list item, so the list must not be null.
        return practiceChapterListArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the topic's description string, not the PracticeSubjectList object itself.
        return practiceChapterListArrayList.get(i).description;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just row positions.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        boolean isselected;


        // Inflates and looks up child views only for a new row; a recycled row brings back its
        // ViewHolder through the view tag.
        if (view == null) {
            view = inflater.inflate(R.layout.practiceselectsubjectlistraw, viewGroup, false);

            holder = new ViewHolder();
            holder.txttopicname = (TextView) view.findViewById(R.id.txttopicname);
            holder.selected_cardview = (LinearLayout) view.findViewById(R.id.selection_cardview);
            holder.selector = (LinearLayout) view.findViewById(R.id.selection);
            holder.imgcheckbox = (ImageView) view.findViewById(R.id.imgcheckbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txttopicname.setText(practiceChapterListArrayList.get(position).description);

        // The icon is set on every call, since a recycled row may still show the previous item's
        // state.
        isselected = practiceChapterListArrayList.get(position).isselected;
        holder.imgcheckbox.setImageResource(isselected ? R.drawable.green_tick : R.drawable.untickradio);
        // Listeners are set again on every call, so the captured position always matches the item
        // now bound to this row.
        holder.imgcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                practiceChapterListArrayList.get(position).isselected = !practiceChapterListArrayList.get(position).isselected;
                // Redraws every row so the icon shows the flipped flag.
                notifyDataSetChanged();
            }
        });

        holder.selected_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The topic is logged to both analytics services before the account check, so taps
                // that the check ignores are still counted.
                Properties properties = new Properties();
                properties.addAttribute("quiz_topic_name", practiceChapterListArrayList.get(position).description);
                MoEAnalyticsHelper.INSTANCE.trackEvent(context,
                        "quiz_topic_name", properties);
                FirebaseAnalytics mFirebaseAnalytics=FirebaseAnalytics.getInstance(context);
                Bundle parameter=new Bundle();
                parameter.putString("quiz_topic_name", practiceChapterListArrayList.get(position).description);
                mFirebaseAnalytics.logEvent("quiz_topic_name", parameter);

                // The demo account may only open the first topic
                if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                    // For this account, a tap on any row other than the first does nothing beyond
                    // the logging above.
                    if (position == 0) {
                        holder.selected_cardview.setVisibility(View.VISIBLE);
                        chapternamelist=new ArrayList<>();
                        chapternamelist.clear();
                        // The chapter name is the prefix returned by generate_size_string followed
                        // by the description itself; its exact form depends on that method.
                        chapter_name = ((SmartSchoolMenuActivity) context).generate_size_string(practiceChapterListArrayList.get(position).description);
                        chapter_name = chapter_name + practiceChapterListArrayList.get(position).description;
                        chapternamelist.add(practiceChapterListArrayList.get(position).description);

                        // The server is asked only when the activity reports a network; otherwise
                        // an image-only toast appears and no request is made.
                        if (((SmartSchoolMenuActivity) context).isNetworkAvailable(context)) {
                            practiceChaptergetQuestionsSmartSchool(practiceChapterListArrayList.get(position));
                        } else {
                            Toast toast = new android.widget.Toast(context);
                            ImageView imageView = new ImageView(context);
                            imageView.setImageResource(R.drawable.no_internet_conn_img);
                            toast.setView(imageView);
                            toast.show();
                        }
                    }
                } else {
                    // Any other account may open every row, by the same steps as the first-row
                    // path above.
                    chapternamelist=new ArrayList<>();
                    chapternamelist.clear();
                    chapter_name = ((SmartSchoolMenuActivity) context).generate_size_string(practiceChapterListArrayList.get(position).description);
                    chapter_name = chapter_name + practiceChapterListArrayList.get(position).description;
                    chapternamelist.add(practiceChapterListArrayList.get(position).description);

                    if (((SmartSchoolMenuActivity) context).isNetworkAvailable(context)) {
                        practiceChaptergetQuestionsSmartSchool(practiceChapterListArrayList.get(position));
                    } else {
                        Toast toast = new android.widget.Toast(context);
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(R.drawable.no_internet_conn_img);
                        toast.setView(imageView);
                        toast.show();
                    }

                }
            }
        });
        return view;
    }

    private void practiceChaptergetQuestionsSmartSchool(final PracticeSubjectList practiceSubjectList) {
        // A non-cancelable progress dialog blocks the screen until the reply or error handler
        // dismisses it.
        final Progress progress = new Progress(context);
        progress.setCancelable(false);
        progress.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.quiz-server.example/user_app/18_11_2016/quiz_engine_app/get_questions1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            try {
                                String correct_response = ((SmartSchoolMenuActivity) context).correct_returnstring(response);
                                // The first five characters pick the outcome. For example,
                                // "not_found" gives "not_f", which does not match, so it falls
                                // through to a later branch. A reply shorter than five characters
                                // makes substring throw, and the catch below turns that into a
                                // snackbar.
                                if (correct_response.substring(0, 5).equalsIgnoreCase("found")) {
                                    // Everything after the five-character prefix is the question
                                    // payload passed on to the next screen.
                                    questions_response = correct_response.substring(5, correct_response.length());
                                    // Clears the tapped item's tick and resets chapter_name before
                                    // leaving this screen.
                                    practiceSubjectList.isselected=false;
                                    notifyDataSetChanged();
                                    chapter_name ="";
                                    constraintLayout.setVisibility(View.GONE);
                                    Intent intent = new Intent(context, PracticeInstructionActivity.class);
                                    // The chapter_name extra carries the subject name; the chosen
                                    // chapter travels in the chapternamelist extra.
                                    intent.putExtra("chapter_name", subject_name);
                                    intent.putExtra("questions_response", questions_response);
                                    intent.putStringArrayListExtra("chapternamelist", chapternamelist);
                                    ((SmartSchoolMenuActivity) context).startActivityWithAnimation(intent);

                                }else if (correct_response.equalsIgnoreCase("not_found")) {
                                    // Each known status word shows the same one-button dialog with
                                    // its own message, and OK only dismisses it.
                                    final CustomDialog customDialog = new CustomDialog(context);
                                    customDialog.show();
                                    customDialog.getTv_msg().setText("Not enough questions in the selected chapter(s) to create your quiz.");
                                    customDialog.getLl_cancel().setVisibility(View.GONE);
                                    customDialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                        }
                                    });

                                }else if (correct_response.equalsIgnoreCase("invalid_access")) {
                                    final CustomDialog customDialog = new CustomDialog(context);
                                    customDialog.show();
                                    customDialog.getTv_msg().setText("Invalid username or password");
                                    customDialog.getLl_cancel().setVisibility(View.GONE);
                                    customDialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                        }
                                    });

                                }else if (correct_response.equalsIgnoreCase("subscription_expired")) {
                                    final CustomDialog customDialog = new CustomDialog(context);
                                    customDialog.show();
                                    customDialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                                    customDialog.getLl_cancel().setVisibility(View.GONE);
                                    customDialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                        }
                                    });

                                }
                                else {
                                    // Any reply that matches none of the known words is reported
                                    // as a server problem.
                                    final CustomDialog customDialog = new CustomDialog(context);
                                    customDialog.show();
                                    customDialog.getTv_msg().setText("There is some problem at our server");
                                    customDialog.getLl_cancel().setVisibility(View.GONE);
                                    customDialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Reached for replies too short to hold the prefix and for any
                                // failure inside the branches above.
                                e.printStackTrace();
                                ((SmartSchoolMenuActivity) context).showSnakebar("There is some problem at our server");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and timeouts end here: the progress dialog is closed and a
                // snackbar is shown, with no retry.
                if (progress != null) {
                    progress.dismiss();
                }
                ((SmartSchoolMenuActivity) context).showSnakebar("Could not connect to the server. Please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the quiz questions url
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls this when it builds the request body, so chapter_name and
                // subject_name are read at that moment, not when the request object was created.
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("subject_name", subject_name);
                params.put("chapter_name", chapter_name);
                // The account checked here sends a fixed device id; every other account sends the
                // device's ANDROID_ID.
                if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                    params.put("system_uuid", "system_uuid");
                } else {
                    params.put("system_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                }

                return params;
            }

        };
        // Each tap fetches fresh questions rather than a cached reply.
        stringRequest.setShouldCache(false);
        // Uses a 7500 ms timeout with zero retries, so a slow server gets a single attempt before
        // the error listener runs; the backoff multiplier has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is sent through the queue held by MySingleton.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView txttopicname;
        ImageView imgcheckbox;
        LinearLayout selected_cardview, selector;
    }
}
