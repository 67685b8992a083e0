/*
 * Loads and shows the topic list for one chapter. The fragment is given a header name and a
 * relative topic path as arguments, reads the student usage reports from the local database, and
 * POSTs to the full topic URL through the shared Volley queue while a non-cancelable progress
 * dialog is shown. The XML reply is stripped, parsed into one map per "node" element, and bound to
 * a ChaptertopicListAdapter together with the colour palette, both usage report lists and the full
 * URL. onCreateView runs referView before initialize, because initialize writes the heading and
 * the reply handler fills chapterList. The context stored in onAttach is cast to BaseActivity for
 * its network, keyboard and snackbar helpers, so the host must be a BaseActivity.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.ChaptertopicListAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.BackPressImpl;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.OnBackPressListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StudyChapterTopicFragment extends Fragment implements OnBackPressListener, ActivitySetup {
    /**
     * Set in onAttach and cast to BaseActivity wherever the activity helpers are needed.
     */
    private Context context;
    private RecyclerView chapterList;
    private LinearLayoutManager linearLayoutManager;
    View view;
    TextView titleheader;
    String topic_url;
    /**
     * Replaced in initialize by the database result, then handed unchanged to the adapter along
     * with the interactive list below.
     */
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports = new ArrayList<>();

    /**
     * Seven fixed colours, passed to the adapter as one array.
     */
    int colours[] = new int[]{
            Color.parseColor("#e47501"),
            Color.parseColor("#59d863"),
            Color.parseColor("#facd31"),
            Color.parseColor("#ad5ce9"),
            Color.parseColor("#e56d6a"),
            Color.parseColor("#20d9fb"),
            Color.parseColor("#303F9F")
    };
    /**
     * Rebuilt on every parse, holding one map for each "node" element.
     */
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * The urlpath and thumbnail attributes are stored under these keys, while "label" and
     * "video_id" are written as literals.
     */
    static final String KEY_URL_PATH = "urlpath";
    static final String KEY_THUMBNAIL = "thumbnail";

    ChaptertopicListAdapter chapterListAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public StudyChapterTopicFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.studychapterfragment, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is delegated to BackPressImpl, which receives this fragment.
        return new BackPressImpl(this).onBackPressed();
    }

    @Override
    public void referView() {
        chapterList = (RecyclerView) view.findViewById(R.id.chapterList);
        // The heading view lives in the host activity's layout, not in this fragment's layout. The
        // cast requires the host to be a BaseActivity.
        titleheader = ((BaseActivity) getActivity()).findViewById(R.id.txtheading);

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        // Both report lists are read before the request starts, so they are already filled when
        // the reply handler builds the adapter.
        DatabaseHandler db = new DatabaseHandler(getContext());
        saveStudentUsageReports = db.getStudentUsageReport();
        saveStudentInteractiveUsageReports = db.getStudentInteractiveUsageReport();
        Bundle extras = getArguments();
        // With no arguments, topic_url is never built and the heading text is left as it was.
        if (extras != null) {
            String headername = extras.getString("headername");
            topic_url = extras.getString("topic_url");
            // Plain concatenation with no separator added, so any slash between the base and the
            // path must already be in one of them.
            topic_url="https://www.learning-portal.example/content/"+ topic_url;

            titleheader.setText(headername);

        }
        // When offline, no request is sent, a toast carrying only an image is shown, and the list
        // keeps no adapter.
        if (((BaseActivity) context).isNetworkAvailable(getActivity())) {
            loadTopicsSmartSchool();
        } else {
            Toast toast = new Toast(this.context);
            ImageView internetImg = new ImageView(this.context);
            internetImg.setImageResource(R.drawable.no_internet_conn_img);
            toast.setView(internetImg);
            toast.show();
        }

    }

    private void loadTopicsSmartSchool() {
        ((BaseActivity) context).hideKeyboard();
        // Because the dialog cannot be cancelled, it closes only through the dismiss calls in the
        // success and error listeners.
        final Progress pd = new Progress(getActivity());
        pd.setCancelable(false);
        pd.show();

        // The anonymous subclass overrides nothing, so the POST carries no parameters or extra
        // headers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, topic_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response != null) {
                    ((BaseActivity) context).hideKeyboard();

                    // The dialog is dismissed before parsing, so it is already closed when a parse
                    // error shows its snackbar.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        if (response != null) {
                            // strip the UTF-8 byte order mark read as Latin-1
                            String charsToDelete = "ï»¿";
                            response = response.replaceAll(charsToDelete, "");
                            // XML errors are caught, logged and reported inside getxmlMethod, so a
                            // malformed response leaves the list unset rather than crashing.
                            getxmlMethod(response);
                        } else {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the dialog is closed and a snackbar is shown in
                // place of the list.
                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivity) context).showSnakebar("Please check internet connection");

            }
        }) {
        };


        // The request runs asynchronously on the app-wide queue, and both listeners are called
        // back later on the main thread.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Parses the response and binds the adapter. Any exception is logged and reported to the user:
     * the adapter is not replaced, and whatever list was shown before stays.
     */
    private void getxmlMethod(String result) {
        try {
            // A new list is created before parsing, so items from an earlier reply never mix with
            // this one.
            menuItems = new ArrayList<>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turns DOCTYPE declarations into parse errors. A parser that does not know this
                // feature throws, which is swallowed, and parsing continues without it.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(result));

            Document doc = db.parse(is);
            // Matches "node" elements at any depth, in document order.
            NodeList nodes = doc.getElementsByTagName("node");

            for (int i = 0; i < nodes.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nodes.item(i);
                // Under DOM, a missing attribute gives an empty string, not null. For example,
                // <node label="Intro" urlpath="a.mp4" thumbnail="a.png" video_id="7"/> becomes
                // {label=Intro, urlpath=a.mp4, thumbnail=a.png, video_id=7}.
                map.put("label", e.getAttribute("label"));
                map.put(KEY_URL_PATH, e.getAttribute("urlpath"));
                map.put(KEY_THUMBNAIL, e.getAttribute("thumbnail"));
                map.put("video_id", e.getAttribute("video_id"));
                menuItems.add(map);

            }

            // A new layout manager is set on every successful parse, just before the adapter is
            // swapped.
            linearLayoutManager = new LinearLayoutManager(context);
            chapterList.setLayoutManager(linearLayoutManager);


            // The adapter receives the full prefixed URL, not the relative argument.
            chapterListAdapter = new ChaptertopicListAdapter(context, menuItems, colours, saveStudentUsageReports, saveStudentInteractiveUsageReports,topic_url);
            chapterList.setAdapter(chapterListAdapter);

        } catch (Exception e) {
            // Any parse or binding exception ends up here, so the earlier adapter, if any, stays
            // in place.
            e.printStackTrace();
            ((BaseActivity) context).showSnakebar("There is some problem at our server");
        }


    }


}
