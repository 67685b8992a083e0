/*
 * Shows the class standards as rows and reacts to the first tap on a row. The tap highlights the
 * row, calls delete_download_zip and posts the class name to a content endpoint that replies with
 * a JSON array of zip entries. Each entry is passed to DatabaseHandler.addDownloadData with an id
 * taken from a counter kept in AppPreference. A second request hands the class's total content
 * length to AppPreference. After the entries are handled, the activity's content container is
 * replaced by DownloadManagerFragment. The fields selected_position, is_first_click and c are
 * shared by every row and by the request callbacks, which run after onClick has returned.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.fragment.DownloadManagerFragment;
import com.lanlaza.android.learn.model.zipModel;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;
    int[] colours;
    RelativeLayout rl_mainlayout;
    /**
     * Only the first tap starts a fetch. It is set back to true only when the fetch fails, so
     * otherwise later taps on any row do nothing for the adapter's lifetime.
     */
    Boolean is_first_click = true;
    FragmentManager fragmentManager;
    int selected_position = -1; //no option is selected default
    ArrayList<String> titlelist = new ArrayList<>();
    /**
     * Holds the last total length parsed by get_total_length; the same value is also handed to
     * AppPreference.
     */
    long total_content_length = 0L;
    /**
     * Running download id: loaded from AppPreference at the start of each reply, raised once per
     * saved entry and written back after each raise.
     */
    int c = 0;

    public ClassListAdapter(Context context, ArrayList<String> titlelist, FragmentManager fragmentManager) {
        this.context = context;
        this.titlelist = titlelist;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classlist_raw, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;
        dataHolder.txtchapterdesc1.setText(titlelist.get(position));

        // selected_position starts at -1, so no row matches until a tap sets it.
        if (position == selected_position) {
            dataHolder.chapter_layout.setBackgroundColor(context.getResources().getColor(R.color.newcolortheme));
            dataHolder.txtchapterdesc1.setTextColor(context.getResources().getColor(R.color.white));
            dataHolder.txtimage.setImageDrawable(context.getResources().getDrawable(R.mipmap.white_icon));
        } else {
            dataHolder.chapter_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            dataHolder.txtimage.setImageDrawable(context.getResources().getDrawable(R.mipmap.blue_icon));
        }

        // position is final and captured here, so a tap reads the title bound in this call.
        dataHolder.chapter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_first_click) {
                    is_first_click = false;
                    selected_position = position;
                    // Rebinds every row, so the row highlighted before returns to the plain
                    // colours and this row takes the theme colour.
                    notifyDataSetChanged();
                    Log.i("selected_position", String.valueOf(position));
                    Log.i("position", String.valueOf(selected_position));
                    String selected_class = titlelist.get(position);
                    Toast.makeText(FacebookSdk.getApplicationContext(), selected_class, Toast.LENGTH_LONG).show();
                    DatabaseHandler db = new DatabaseHandler(context);
                    db.delete_download_zip(); //delete all the zip if any of previous or current standard
                    getPath(selected_class); //download all the zips of selected standard after getting zipurl from server
                }
            }
        });
    }

    /**
     * A non-cancelable progress dialog stays up until the request's reply or failure is handled.
     * A "[]" reply saves nothing and stays on this screen.
     */
    private void getPath(final String class_name) {//It will get all the zipurl of that class from server and save in db
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        // Posts class_name as a form field built in getParams below.
        StringRequest str = new StringRequest(Request.Method.POST, "https://content.example/smartschool_content/version_14.1/content_mobile/smartschool_content_version_14.1/sync_content.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                // Any other reply goes on to parsing, including text that is not a JSON array; the
                // comparison ignores case but not surrounding whitespace.
                if (!response.equalsIgnoreCase("[]")) {
                    JSONArray json = null;
                    try {
                        json = new JSONArray(response);
                        // The length request starts only once the reply parses and runs alongside
                        // this handler: the download screen opens without waiting for it, and its
                        // failure is ignored.
                        get_total_length(class_name);
                        // The class is recorded as current only after a reply that parses, so a
                        // bad reply leaves the earlier value in place.
                        AppPreference.set_Current_download_class(context, class_name);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // Lets the user pick a class again after a reply that does not parse.
                        is_first_click = true;
                        if (pd != null)
                            pd.dismiss();
                        return;
                    }
                    ArrayList<String> zipurllist = new ArrayList<String>();
                    String url = "";
                    // Example: with a stored id of 5 and a reply of three entries, the rows get
                    // ids 6, 7 and 8 and number 1, 2 and 3, each with n = 3, and the stored id
                    // ends at 8.
                    c = AppPreference.get_download_zip_id(context);
                    int number = 0;
                    for (int i = 0; i < json.length(); i++) {
                        int n = json.length();
                        JSONObject o = null;
                        try {
                            o = json.getJSONObject(i);
                            url = o.getString("url");
                            // For a url ending in /12.zip, zip_id is 12, the text between the last
                            // slash and the last dot.
                            String zip_id = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                            // String.replace swaps every occurrence of "zip" in the url, so
                            // /12.zip becomes /12.txt.
                            String txt_dest_path = url.replace("zip", "txt");
                            // c and number rise only after url and zip_id are read, so an entry
                            // that throws JSONException is skipped without using an id or a
                            // number, while n still counts it.
                            c = c + 1;
                            number = number + 1;
                            AppPreference.set_download_zip_id(context, c);
                            zipModel zipModel = new zipModel(String.valueOf(c), url, zip_id, 0, txt_dest_path, 0, "output_pth", class_name, n, number);
                            DatabaseHandler db = new DatabaseHandler(context);
                            db.addDownloadData(zipModel);
                            // Set for each saved entry, so an array with no readable entry leaves
                            // the flag as it was.
                            AppPreference.set_is_download_links(context, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Toast.makeText(context, "zip url successully saved in db", Toast.LENGTH_LONG).show();

                    //Replacing with download manager fragment
                    FragmentManager fm = fragmentManager;
                    Fragment frag = null;
                    frag = new DownloadManagerFragment();
                    // commitAllowingStateLoss lets a late reply commit after the activity has
                    // saved its state, where commit would throw. addToBackStack makes Back return
                    // to the class list, and the tag lets other code find the fragment by name.
                    fm.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.content_smartschool, frag, "Download_frag").addToBackStack(null).commitAllowingStateLoss();
                    if (pd != null)
                        pd.dismiss();
                } else if (pd != null) {
                    pd.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null)
                    pd.dismiss();
                is_first_click = true;
                Toast.makeText(context, "Could not load the zip list, please try again", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("class_name", class_name);

                return param;
            }
        };
        // Caching is off, so each tap goes to the network rather than to Volley's cache.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    /**
     * Posts the class name and reads total_length from the first object of the reply array; a "[]"
     * reply, a JSON error or a network error leaves the stored length as it was.
     */
    private void get_total_length(final String cls_name) {
        StringRequest str = new StringRequest(Request.Method.POST, "https://app.example/user_app/18_11_2016/Total_content_length.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (!response.equalsIgnoreCase("[]")) {
                    try {
                        JSONArray json = new JSONArray(response);
                        String total_length = json.getJSONObject(0).getString("total_length").trim();
                        // Trimmed first because parseLong rejects surrounding whitespace.
                        total_content_length = Long.parseLong(total_length);
                        AppPreference.set_total_content_length(context, total_content_length);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("class_name", cls_name);

                return param;
            }
        };
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return titlelist.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {

        TextView txtchapterdesc1;
        LinearLayout chapter_layout;
        ImageView txtimage;

        /**
         * Looks up the row's three views once, so each bind only sets their content.
         */
        public DataHolder(View itemView) {
            super(itemView);
            txtchapterdesc1 = (TextView) itemView.findViewById(R.id.txtchapterdesc1);
            chapter_layout = (LinearLayout) itemView.findViewById(R.id.chapter_layout);
            txtimage = (ImageView) itemView.findViewById(R.id.txtchpname);

        }
    }
}
