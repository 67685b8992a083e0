/*
 * Shows the signed-in user's asked questions and lets them fetch fresh answers from the server.
 * Rows come from the local question table through DatabaseHandler. Only rows whose username
 * matches the stored user name, ignoring case, are kept, and their question, answer and ticket id
 * are copied into a second list that backs the RecyclerView adapter. The refresh button sends one
 * POST per shown ticket. Trailing whitespace is removed from each reply, which then either writes
 * a new answer into the database and rebuilds the list, or only rebuilds it. Database and
 * preference calls use the context saved in onAttach, which the fragment lifecycle runs before
 * onCreateView.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.My_Asked_Question_Adapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.Ask_a_doubt_Question_model;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAskedQuestion extends Fragment implements FragmentSetup {

    View view;
    /**
     * Holds every question row read from the database, for all users; each load replaces it with
     * the list getQuestion returns.
     */
    List<Ask_a_doubt_Question_model> ask_a_doubt_question_models = new ArrayList<>();
    /**
     * Filtered copy with only the current user's rows; the adapter is built on this list and the
     * refresh button reads ticket ids from it.
     */
    List<Ask_a_doubt_Question_model> ask_a_doubt_question_new_models = new ArrayList<>();
    Context context;
    TextView txtheading;
    RippleView rectback;
    Button refresh;
    RecyclerView question_recyclerview;
    My_Asked_Question_Adapter my_asked_question_adapter;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public MyAskedQuestion() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_my_asked_question, container, false);
        // referView must run before initialize, which uses the RecyclerView and refresh button
        // that referView looks up.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        question_recyclerview = (RecyclerView)view.findViewById(R.id.question_recyclerview);
        refresh = (Button)view.findViewById(R.id.refresh_button);

        txtheading = (TextView)view.findViewById(R.id.txtheading);
        rectback =(RippleView)view.findViewById(R.id.rectback);
        txtheading.setText("My Asked Questions");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // Clearing the filtered list first means a repeated call does not append duplicates of
        // rows already shown.
        ask_a_doubt_question_models.clear();
        ask_a_doubt_question_new_models.clear();

        DatabaseHandler db = new DatabaseHandler(context);

        ask_a_doubt_question_models = db.getQuestion();
        // With no rows at all no adapter is set, so the filtered list stays empty and the refresh
        // button sends nothing.
        if(ask_a_doubt_question_models.size()>0){
            for (int i =0; i<ask_a_doubt_question_models.size(); i++){
                // The match ignores case, so a row saved under 'Student1' shows for a stored user
                // name of 'student1'.
                if(ask_a_doubt_question_models.get(i).getUsername().equalsIgnoreCase(AppPreference.getUserName(context))){
                    // Only question, answer and ticket id are copied into the new model; no other
                    // field is set here.
                    Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                    ask_a_doubt_question_model.setQuestion(ask_a_doubt_question_models.get(i).getQuestion());
                    ask_a_doubt_question_model.setAnswer(ask_a_doubt_question_models.get(i).getAnswer());
                    ask_a_doubt_question_model.setTicket_id(ask_a_doubt_question_models.get(i).getTicket_id());
                    ask_a_doubt_question_new_models.add(ask_a_doubt_question_model);
                }
            }

            // A new layout manager and adapter are created on every load rather than notifying an
            // existing adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            question_recyclerview.setLayoutManager(linearLayoutManager);
            my_asked_question_adapter = new My_Asked_Question_Adapter(context, ask_a_doubt_question_new_models);
            question_recyclerview.setAdapter(my_asked_question_adapter);
        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loops over the current user's list, so one POST and one progress dialog go out
                // per shown row.
                if(ask_a_doubt_question_new_models.size()>0){
                // refresh queues the request and returns without waiting for its reply.
                for(int i =0; i<ask_a_doubt_question_new_models.size(); i++){
                    refresh(ask_a_doubt_question_new_models.get(i).getTicket_id());
                }

                }
            }
        });

    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the database helper, preferences, adapter, dialogs and request queue; it is set
        // before onCreateView, so initialize already sees it.
        this.context = context;
    }

    /**
     * Asks the server for one ticket's answer; ticket_id is captured by the listener and by
     * getParams, so each reply updates the row it was sent for.
     */
    private void refresh(final String ticket_id) {
        // Each call shows its own non-cancelable dialog, which is closed by its reply or by the
        // error listener.
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/ask_doubt/student/query_ticket.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("REPONCE_REFRESH", s);
                        if (s != null) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                // Trailing spaces and line breaks are removed first so the word
                                // comparisons and the five-letter prefix check see the bare reply;
                                // an empty reply makes correct_returnstring throw, and the catch
                                // below absorbs that.
                                String returnstring = correct_returnstring(s);
                                if(returnstring.equalsIgnoreCase("error")){


                                }else if (returnstring.equalsIgnoreCase("error2")){


                                }else if(returnstring.equalsIgnoreCase("error3")){

                                    // For this reply no answer is written; the list is only
                                    // reloaded from the database for the current user.
                                    ask_a_doubt_question_models.clear();
                                    ask_a_doubt_question_new_models.clear();

                                    DatabaseHandler db = new DatabaseHandler(context);
                                    ask_a_doubt_question_models = db.getQuestion();
                                    if(ask_a_doubt_question_models.size()>0){
                                        for(int i =0; i<ask_a_doubt_question_models.size(); i++){
                                            if(ask_a_doubt_question_models.get(i).getUsername().equalsIgnoreCase(AppPreference.getUserName(context))){
                                                Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                                                ask_a_doubt_question_model.setQuestion(ask_a_doubt_question_models.get(i).getQuestion());
                                                ask_a_doubt_question_model.setAnswer(ask_a_doubt_question_models.get(i).getAnswer());
                                                ask_a_doubt_question_model.setTicket_id(ask_a_doubt_question_models.get(i).getTicket_id());
                                                ask_a_doubt_question_new_models.add(ask_a_doubt_question_model);
                                            }
                                        }

                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                        question_recyclerview.setLayoutManager(linearLayoutManager);
                                        my_asked_question_adapter = new My_Asked_Question_Adapter(context, ask_a_doubt_question_new_models);
                                        question_recyclerview.setAdapter(my_asked_question_adapter);
                                    }


                                }else{

                                    // A reply shorter than five characters that is not one of the
                                    // error words makes substring throw, and the catch below then
                                    // leaves the list as it was.
                                    String first5letters = returnstring.substring(0, 5);
                                    if(first5letters.equalsIgnoreCase("found")){
                                        ask_a_doubt_question_models.clear();
                                        ask_a_doubt_question_new_models.clear();

                                        // Drops the five-letter marker and keeps the rest as the
                                        // answer, so 'foundUse the formula' stores 'Use the
                                        // formula'; 'FOUND' matches as well because the check
                                        // ignores case.
                                        returnstring = returnstring.substring(5,returnstring.length());

                                        DatabaseHandler db = new DatabaseHandler(context);
                                        // The answer is written for the ticket this request
                                        // carried, then the list is rebuilt from the updated table
                                        // so the new answer shows.
                                        db.updateQuestion(ticket_id,returnstring);

                                        ask_a_doubt_question_models = db.getQuestion();
                                        if(ask_a_doubt_question_models.size()>0){
                                            for(int i =0; i<ask_a_doubt_question_models.size(); i++){
                                                if(ask_a_doubt_question_models.get(i).getUsername().equalsIgnoreCase(AppPreference.getUserName(context))) {
                                                    Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                                                    ask_a_doubt_question_model.setQuestion(ask_a_doubt_question_models.get(i).getQuestion());
                                                    ask_a_doubt_question_model.setAnswer(ask_a_doubt_question_models.get(i).getAnswer());
                                                    ask_a_doubt_question_model.setTicket_id(ask_a_doubt_question_models.get(i).getTicket_id());
                                                    ask_a_doubt_question_new_models.add(ask_a_doubt_question_model);
                                                }
                                            }

                                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                            question_recyclerview.setLayoutManager(linearLayoutManager);
                                            my_asked_question_adapter = new My_Asked_Question_Adapter(context, ask_a_doubt_question_new_models);
                                            question_recyclerview.setAdapter(my_asked_question_adapter);
                                        }
                                    }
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
                        if(pd!=null){
                            pd.dismiss();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The ticket id is the only field sent.
                map.put("ticketid", ticket_id);
                return map;
            }
        };
        // Turns off Volley's response cache for this request so each tap asks the server again.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }

    // Strips trailing spaces and line breaks from the server response.
    public String correct_returnstring(String returnstring) {
        // Looks only at the last character; an empty string makes charAt(-1) throw
        // StringIndexOutOfBoundsException, and a string made only of whitespace reaches that case
        // once its last character is cut.
        int length11 = returnstring.length() - 1;
        String last_last = "" + returnstring.charAt(length11);

        if (last_last.equalsIgnoreCase(" ") || last_last.equalsIgnoreCase("\n") || last_last.equalsIgnoreCase("\r")) {

            length11 = returnstring.length() - 1;
            returnstring = returnstring.substring(0, length11);

            // Removes one character per level and recurses while the new last character is still a
            // space, \n or \r, so 'found42\r\n' becomes 'found42\r' and then 'found42'; a trailing
            // tab is not removed.
            length11 = returnstring.length() - 1;
            last_last = "" + returnstring.charAt(length11);
            if (last_last.equalsIgnoreCase(" ") || last_last.equalsIgnoreCase("\n") || last_last.equalsIgnoreCase("\r")) {
                returnstring = correct_returnstring(returnstring);
            }
        }

        return returnstring;
    }


}
