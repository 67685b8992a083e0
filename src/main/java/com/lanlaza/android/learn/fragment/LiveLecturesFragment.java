/*
 * Fetches the current user's completed lectures for their board and standard and lists them, or
 * shows a "no lectures" text instead. onCreateView wires the views and sets a vertical layout
 * manager, then sends one Volley POST through MySingleton's queue while a non-cancelable Progress
 * dialog is shown. Both the success and error callbacks dismiss the dialog and end in
 * showLectures, which uses completedVideos to choose between the list and the empty text.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.CompletedLecturesAdapter;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.CompletedVideo;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu's live lectures: the completed lectures of the current board and standard, asked from
 * the server and listed with CompletedLecturesAdapter.
 */
public class LiveLecturesFragment extends Fragment implements FragmentSetup {

    View view;
    Context context;
    RecyclerView lecture_recyclerview;
    TextView txt_no_lecture;
    CompletedLecturesAdapter completedLecturesAdapter;
    /**
     * Filled by the response callback and read by showLectures. It is cleared only when a response
     * arrives, not on a network error.
     */
    List<CompletedVideo> completedVideos = new ArrayList<>();

    public LiveLecturesFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_lectures, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        lecture_recyclerview = (RecyclerView) view.findViewById(R.id.lecture_recyclerview);
        txt_no_lecture = (TextView) view.findViewById(R.id.txt_no_lecture);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        lecture_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        getCompletedLectures();
    }

    /**
     * Posts action get_completed_lectures with username, board_name and standard_name. Expects
     * {"response":"success","data":[{"lecture_video_image","lecture_video_url","lecture_name",
     * "lecture_topic","lecture_start_date_and_time" (Unix seconds)}]}. Anything else, or no rows,
     * shows the "no lectures" text.
     */
    private void getCompletedLectures() {
        // Not cancelable, so the screen stays blocked until one of the two callbacks dismisses it.
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/white_lable/whitelable.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Cleared before parsing so that a repeated request does not append to old
                        // rows.
                        completedVideos.clear();
                        // Rows parsed before an exception are kept. For example, if the third
                        // object lacks lecture_topic, the first two are still shown.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response other than success adds nothing, so the empty text
                            // appears.
                            if (jsonObject.getString("response").equalsIgnoreCase("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // The start time is passed on as the raw string from the JSON,
                                    // without conversion here.
                                    completedVideos.add(new CompletedVideo(object.getString("lecture_video_image"),
                                            object.getString("lecture_video_url"), object.getString("lecture_name"),
                                            object.getString("lecture_topic"), object.getString("lecture_start_date_and_time")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showLectures();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                // On a network error the list keeps its earlier contents, which for a new fragment
                // is empty.
                showLectures();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body of the POST. The values are read from the
                // stored preferences when the request is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "get_completed_lectures");
                params.put("username", AppPreference.getUserName(context));
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                return params;
            }
        };
        // Volley's cache is skipped, so each opening asks the server again.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    private void showLectures() {
        if (completedVideos.size() > 0) {
            txt_no_lecture.setVisibility(View.GONE);
            lecture_recyclerview.setVisibility(View.VISIBLE);
            // A new adapter is made on each call rather than refreshing an existing one.
            completedLecturesAdapter = new CompletedLecturesAdapter(context, completedVideos);
            lecture_recyclerview.setAdapter(completedLecturesAdapter);
        } else {
            lecture_recyclerview.setVisibility(View.GONE);
            txt_no_lecture.setVisibility(View.VISIBLE);
        }
    }
}
