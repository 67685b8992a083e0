/*
 * Lists recently seen lessons, each row showing a thumbnail and the subject, chapter and module
 * names, and opens the video player when a thumbnail is tapped. A row whose video id is "0"
 * launches the player at once with its own video url. Any other id goes through two POST requests.
 * The first returns the video's renditions, from which one link is chosen by the stored quality
 * preference. The second turns that link into the playable url, which the player receives together
 * with the saved resume position. Fields hold one tap's state at a time, so a click guard lets one
 * tap through until a launch or a failure path releases it.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.ExoPlayerActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.AddLastSeenVideo;
import com.lanlaza.android.learn.model.AudioTrackList;
import com.lanlaza.android.learn.model.Resume_video_table;
import com.lanlaza.android.learn.model.VideoQuality;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each accepted tap shares one set of fields (track list, renditions, flags, links, thumbnail), so
 * correctness depends on the click guard keeping a single tap in flight.
 */
public class LiveVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every bind, so it refers to the row bound most recently, not to any fixed row.
     */
    DataHolder dataHolder;
    /**
     * The constructor replaces this with the caller's list reference, so rows and the item count
     * follow whatever that list holds.
     */
    List<AddLastSeenVideo> lastSeenVideos=new ArrayList<>();
    /**
     * True while a tap may start a launch. An accepted tap clears it, and it becomes true again
     * through releaseClickGuard or when the stored first-play flag reads false at tap time.
     */
    Boolean is_first_click=true;
    ArrayList<AudioTrackList> audioTrackLists=new ArrayList<>();
    //code for play vimeo video
    String thumbnail_url;
    /**
     * Each flag is set only together with its link, so a link is read only when its flag says the
     * latest response supplied it.
     */
    boolean is_1080p=false;
    boolean is_720p=false;
    boolean is_540p=false;
    boolean is_480p=false;
    boolean is_360p=false;
    boolean is_240p=false;
    /**
     * Links by height: high_hd 1080p, hd 720p, medium 540p, sd 480p, normal 360p, low 240p.
     */
    String link_high_hd,link_hd,link_sd,link_medium,link_normal,link_low;
    List<Resume_video_table> resume_video_tables=new ArrayList<>();
    String position_of_player;
    /**
     * Renditions parsed from the latest response. It is cleared before each request so older
     * entries never mix in.
     */
    ArrayList<VideoQuality> videoQualities=new ArrayList<>();

    public LiveVideoAdapter(Context context, List<AddLastSeenVideo> lastSeenVideos, List<Resume_video_table> resume_video_tables) {
        this.context = context;
        this.lastSeenVideos = lastSeenVideos;
        this.resume_video_tables = resume_video_tables;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myview=inflater.inflate(R.layout.live_video_fragment,parent,false);
        return new DataHolder(myview);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        dataHolder= (DataHolder) holder;

        // Rows with an empty thumbnail url show the bundled drawable instead of loading from the
        // network.
        if(lastSeenVideos.get(position).getThumbnail_url().equalsIgnoreCase("")){
            Picasso.with(context).load(R.drawable.solved_ncert_thumbnail).into(dataHolder.img);
        }else {
            Picasso.with(context).load(MySingleton.rewrite(lastSeenVideos.get(position).getThumbnail_url())).into(dataHolder.img);
            // This second request targets the same view, and Picasso keeps one request per target,
            // so the cropped image is the one that ends up shown.
            Picasso.with(context).load(MySingleton.rewrite(lastSeenVideos.get(position).getThumbnail_url()))
                    .transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            // Takes a 960x500 region starting at x=1, y=100, so the source must be
                            // at least 961 pixels wide and 600 tall for createBitmap to succeed.
                            Bitmap bmp=Bitmap.createBitmap(source,1,100,960,500);
                            // Picasso expects the source to be recycled when a transform returns a
                            // different bitmap.
                            source.recycle();
                            return bmp;
                        }
                        @Override
                        public String key() {
                            // Picasso adds this key to its cache key, so transformed and
                            // untransformed results of the same url are cached separately.
                            return "1,1,900,200";
                        }
                    })
                    .into(dataHolder.img);
        }
        dataHolder.subject_name.setText(lastSeenVideos.get(position).getSubject_name());
        dataHolder.chapter_name.setText(lastSeenVideos.get(position).getChapter_name());
        dataHolder.module_name.setText(lastSeenVideos.get(position).getModule_name());
        // The listener captures the position at bind time and reads that row's fields when tapped.
        dataHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three resets run on every tap, including taps the guard then rejects.
                AppPreference.set_pause(context,false);
                AppPreference.setSeek_pos(context,0L);
                AppPreference.setUpdatedpos(context,0L);
                if(AppPreference.get_is_first_play(context)==false){
                    is_first_click=true;
                }
                if(is_first_click){
                    is_first_click=false;
                    // The shared track list handed to the player holds one "English" entry.
                    AudioTrackList audioTrackList=new AudioTrackList();
                    audioTrackList.setAudio_name("English");
                    audioTrackLists.clear();
                    audioTrackLists.add(audioTrackList);
                    // Stored alongside the field so the guard's state is also held outside this
                    // adapter instance.
                    AppPreference.set_is_first_play(context,true);
                    // The player saves its resume position under this id when it is left.
                    AppPreference.setVideo_id(context,lastSeenVideos.get(position).getVideo_id());
                    String langueage_url=lastSeenVideos.get(position).getLanguage_url();
                    String end_url=lastSeenVideos.get(position).getEnd_url();

                    String bottom_left=lastSeenVideos.get(position).getBottom_left();
                    String bottom_right=lastSeenVideos.get(position).getBottom_right();
                    String top_left=lastSeenVideos.get(position).getTop_left();
                    String top_right=lastSeenVideos.get(position).getTop_right();

                    String x_coordinate=lastSeenVideos.get(position).getX_coordinate();
                    String y_coordinate=lastSeenVideos.get(position).getY_coordinate();
                    String size=lastSeenVideos.get(position).getSize();

                    //look up the saved resume position of this video
                    // It is read from the database on every accepted tap, so saved positions are
                    // current. The last matching row wins. When no row matches, there is no position.
                    position_of_player=new DatabaseHandler(context).getResumePosition(lastSeenVideos.get(position).getVideo_id());
                    // Id "0" skips the rendition lookup and plays the row's own video url
                    // directly.
                    if(lastSeenVideos.get(position).getVideo_id().equalsIgnoreCase("0")){
                        Progress pd=new Progress(context);
                        pd.setCancelable(false);
                        pd.show();
                        AppPreference.set_async_cancel(context,true);
                        // Passes empty strings for the thumbnail and for the last two arguments,
                        // where the other path passes the thumbnail and the resume position, so
                        // this launch carries no resume position.
                        Intent mIntent = ExoPlayerActivity.getStartIntent(
                                context, lastSeenVideos.get(position).getVideo_url(), "live_video",audioTrackLists,
                                langueage_url,end_url,"",bottom_left,bottom_right,top_left,top_right,
                                x_coordinate,y_coordinate,size,"",""
                        );
                        context.startActivity(mIntent);
                        // startActivity only queues the launch, so the dialog is visible only
                        // briefly. The guard is not released on this path.
                        pd.dismiss();
                    }else {
                        String url="/videos/"+lastSeenVideos.get(position).getVideo_id();
                        // Clearing the list and every flag stops the previous tap's response from
                        // deciding this one. Because links are read only behind their flags, stale
                        // link strings cannot be picked.
                        videoQualities.clear();
                        is_1080p=false;
                        is_720p=false;
                        is_540p=false;
                        is_480p=false;
                        is_360p=false;
                        is_240p=false;
                        link_high_hd="";
                        link_hd="";
                        link_sd="";
                        link_medium="";
                        link_low="";
                        // Corner values are passed in this method's own parameter order,
                        // bottom_right first.
                        getVimeoUrl(lastSeenVideos.get(position).getVideo_id(),"live_video",bottom_right, bottom_left, top_right, top_left, langueage_url, end_url, x_coordinate, y_coordinate, size,position_of_player);
                    }
                }
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView never reuses a holder from one
        // position at another. The cost is one holder per row.
        return position;
    }

    @Override
    public int getItemCount() {
        return lastSeenVideos.size();
    }
    /**
     * Caches the row's four views once per holder so binding does not repeat findViewById.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView subject_name;
        TextView chapter_name;
        TextView module_name;
        ImageView img;
        public DataHolder(View itemView) {
            super(itemView);
            subject_name=(TextView)itemView.findViewById(R.id.subject_name);
            chapter_name=(TextView)itemView.findViewById(R.id.chapter_name);
            module_name=(TextView)itemView.findViewById(R.id.module_name);
            img=(ImageView)itemView.findViewById(R.id.img);
        }
    }

    /**
     * Resets the field and the stored flag together so the next tap is accepted. It runs on each
     * error or exception path of both requests and when no rendition matched, but not after a
     * successful launch.
     */
    private void releaseClickGuard() {
        is_first_click=true;
        AppPreference.set_is_first_play(context,false);
    }

    //fetches the video's renditions and picks a link matching the preferred quality
    private void getVimeoUrl(final String video_id, final String live_video, final String bottom_right, final String bottom_left,
                             final String top_right, final String top_left, final String langueage_url,
                             final String end_url, final String x_coordinate, final String y_coordinate,
                             final String size, final String last_player_pos) {
        // The dialog is not cancelable, so the user cannot dismiss it before a callback arrives.
        final Progress pd=new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST
                , "https://www.videoservice.example/white_lable/vimeo_work.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE",response);
                        // The dialog is dismissed here, before parsing, so a parse failure does
                        // not leave it on screen.
                        if(response!=null){
                            if(pd!=null){
                                pd.dismiss();
                            }

                            try{

                                JSONObject jsonObject=new JSONObject(response);
                                JSONObject object_body=jsonObject.getJSONObject("body");

                                JSONObject json_pictures=object_body.getJSONObject("pictures");
                                JSONArray jsonArray_pictures=json_pictures.getJSONArray("sizes");
                                // Index 5 requires at least six picture sizes; with fewer,
                                // getJSONObject throws and the catch releases the guard.
                                thumbnail_url=jsonArray_pictures.getJSONObject(5).getString("link_with_play_button");
                                JSONArray jsonArray=object_body.getJSONArray("files");

                                // Every file entry must carry public_name, rendition and link; a
                                // missing key throws and aborts the whole selection.
                                for (int i = 0; i <jsonArray.length() ; i++) {
                                    VideoQuality videoQuality=new VideoQuality();
                                    JSONObject object_file = jsonArray.getJSONObject(i);
                                    String quality=object_file.getString("public_name");
                                    String rendition=object_file.getString("rendition");
                                    String link=object_file.getString("link");
                                    videoQuality.setQuality(quality);
                                    videoQuality.setLink(link);
                                    videoQuality.setRendition(rendition);
                                    videoQualities.add(videoQuality);
                                }

                                // An entry counts only when its public_name and rendition name the
                                // same height. If several entries share a height, the last one's
                                // link wins because later matches overwrite earlier ones.
                                for (int i = 0; i <videoQualities.size() ; i++) {
                                    // "Low" (any case) considers only 360p and 240p, so higher
                                    // renditions are ignored even when present.
                                    if(AppPreference.getVideoQuality(context).equalsIgnoreCase("Low")){
                                        if(videoQualities.get(i).getQuality().equalsIgnoreCase("360p") && videoQualities.get(i).getRendition().equalsIgnoreCase("360p")){
                                            is_360p=true;
                                            link_normal=videoQualities.get(i).getLink();
                                        }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("240p") && videoQualities.get(i).getRendition().equalsIgnoreCase("240p")){
                                            is_240p=true;
                                            link_low=videoQualities.get(i).getLink();
                                        }
                                    }else if(AppPreference.getVideoQuality(context).equalsIgnoreCase("Medium")){
                                        if(videoQualities.get(i).getQuality().equalsIgnoreCase("540p") && videoQualities.get(i).getRendition().equalsIgnoreCase("540p")){
                                            is_540p=true;
                                            link_medium=videoQualities.get(i).getLink();
                                        }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("480p") && videoQualities.get(i).getRendition().equalsIgnoreCase("480p")){
                                            is_480p=true;
                                            link_sd=videoQualities.get(i).getLink();
                                        }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("360p") && videoQualities.get(i).getRendition().equalsIgnoreCase("360p")){
                                            is_360p=true;
                                            link_normal=videoQualities.get(i).getLink();
                                        }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("240p") && videoQualities.get(i).getRendition().equalsIgnoreCase("240p")){
                                            is_240p=true;
                                            link_low=videoQualities.get(i).getLink();
                                        }
                                    }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("1080p") && videoQualities.get(i).getRendition().equalsIgnoreCase("1080p")){
                                        is_1080p=true;
                                        link_high_hd=videoQualities.get(i).getLink();
                                    }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("720p") && videoQualities.get(i).getRendition().equalsIgnoreCase("720p")){
                                        is_720p=true;
                                        link_hd=videoQualities.get(i).getLink();
                                    }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("540p") && videoQualities.get(i).getRendition().equalsIgnoreCase("540p")){
                                        is_540p=true;
                                        link_medium=videoQualities.get(i).getLink();
                                    }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("480p") && videoQualities.get(i).getRendition().equalsIgnoreCase("480p")){
                                        is_480p=true;
                                        link_sd=videoQualities.get(i).getLink();
                                    }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("360p") && videoQualities.get(i).getRendition().equalsIgnoreCase("360p")){
                                        is_360p=true;
                                        link_normal=videoQualities.get(i).getLink();
                                    }else if(videoQualities.get(i).getQuality().equalsIgnoreCase("240p") && videoQualities.get(i).getRendition().equalsIgnoreCase("240p")){
                                        is_240p=true;
                                        link_low=videoQualities.get(i).getLink();
                                    }
                                }

                                // Checks heights from highest to lowest among those flagged.
                                // Example: with preference Medium and files at 1080p, 540p and
                                // 360p, the 1080p entry is skipped, is_540p and is_360p are set,
                                // and link_medium is used.
                                if(is_1080p){
                                    getExternalvideoLink(context,link_high_hd,video_id,live_video,audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,last_player_pos);
                                }
                                else if(is_720p){
                                    getExternalvideoLink(context,link_hd,video_id,live_video,audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,last_player_pos);
                                }
                                else if(is_540p){
                                    getExternalvideoLink(context,link_medium,video_id,live_video,audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,last_player_pos);
                                }
                                else if(is_480p){
                                    getExternalvideoLink(context,link_sd,video_id,live_video,audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,last_player_pos);
                                }
                                else if(is_360p){
                                    getExternalvideoLink(context,link_normal,video_id,live_video,audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,last_player_pos);
                                }
                                else if(is_240p){
                                    getExternalvideoLink(context,link_low,video_id,live_video,audioTrackLists,langueage_url,end_url,thumbnail_url,bottom_left,bottom_right,top_left,top_right,x_coordinate,y_coordinate,size,last_player_pos);
                                }
                                else {
                                    // No file matched an allowed height, so no player launch
                                    // happens and the tap is freed.
                                    releaseClickGuard();
                                }
                            }
                            catch (Exception e){
                                // Any JSON or selection failure frees the guard, so the row can be
                                // tapped again.
                                e.printStackTrace();
                                releaseClickGuard();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (pd != null) {
                    pd.dismiss();
                }
                // On network failure or timeout, the dialog is closed and the guard freed so the
                // user can retry by tapping.
                releaseClickGuard();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body carries only the action name and the video id; the other arguments stay
                // local for the launch.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "get_video_details");
                params.put("video_id", video_id);
                return params;
            }
        };
        // A 7500 ms timeout with zero retries means a single attempt; a failure reaches the error
        // listener after at most about 7.5 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                7500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each tap fetches current renditions.
        stringRequest.setShouldCache(false);
        // Volley delivers both callbacks on the main thread, so they can touch the dialog and
        // start the activity directly.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Second step of the launch. It exchanges the chosen rendition link for the url the player
     * streams, then starts the player with the thumbnail and resume position gathered earlier.
     */
    private void getExternalvideoLink(final Context context, final String link, String video_id,
                                      String live_video, final ArrayList<AudioTrackList> audioTrackLists, String langueage_url,
                                      String end_url, final String thumbnail_url,
                                      final String bottom_left, final String bottom_right, final String top_left, final String top_right,
                                      final String x_coordinate, final String y_coordinate, final String size,
                                      final  String position_of_player) {
        // A separate non-cancelable dialog covers this second request, since the first one was
        // dismissed when its response arrived.
        final Progress pd=new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST
                , "https://www.videoservice.example/white_lable/vimeo_work_1.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE",response);
                        if(response!=null){
                            if(pd!=null){
                                pd.dismiss();
                            }
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                // The response must be JSON with a "response" field; a missing
                                // field throws into the catch, which frees the guard.
                                String msg=jsonObject.getString("response");
                                // Only a "success" response launches the player; any other value
                                // frees the rows for another tap.
                                if(msg.equalsIgnoreCase("success")){
                                    String external_link=""+jsonObject.getString("video_url");
                                    //call video player function

                                    try {
                                        // The thumbnail and the resume position go to the player
                                        // only on this path; the two arguments before them match
                                        // the direct launch.
                                        Intent mIntent = ExoPlayerActivity.getStartIntent(
                                                context, external_link, "live_video",
                                                audioTrackLists,langueage_url,end_url,
                                                thumbnail_url,bottom_left,bottom_right,top_left,top_right,
                                                x_coordinate,y_coordinate,size,"",position_of_player);
                                        // If building or starting the intent throws, the inner
                                        // catch ends the handler quietly and the guard stays
                                        // closed.
                                        context.startActivity(mIntent);
                                    }catch (Exception ed){
                                    }

                                    // The dialog was already dismissed when the response arrived,
                                    // so this second dismiss finds it closed.
                                    if(pd!=null){
                                        pd.dismiss();
                                    }
                                }
                                else {
                                    releaseClickGuard();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                releaseClickGuard();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (pd != null) {
                    pd.dismiss();
                }
                // Mirrors the first request: a failed exchange closes the dialog and reopens the
                // guard.
                releaseClickGuard();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends only the rendition link chosen by getVimeoUrl.
                params.put("url", link);
                return params;
            }
        };
        // Same single attempt with a 7500 ms timeout as the first request, so one slow reply ends
        // the tap.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                7500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off here as well, so every launch asks for a fresh playable url.
        stringRequest.setShouldCache(false);
        // Queued on the same shared request queue as the first request.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
