/*
 * Lists the current user's selected bookmarked videos in a single-column RecyclerView, or shows an
 * empty-state card. init reads all bookmark rows from DatabaseHandler and copies into
 * new_bookMarkVideoClassList those whose user name matches AppPreference and whose is_selected is
 * "1". It then toggles the card and the list, sends the count to MoEngage and Firebase Analytics,
 * and binds BookmarkAdapter to the filtered list. It also hides the subscribe button on the host
 * activity's toolbar.
 */
package com.lanlaza.android.learn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.BookmarkAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.BookMarkVideoClass;
import com.lanlaza.android.learn.utils.AppPreference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFrag extends Fragment {

    View view;
    private RecyclerView recyclerView;
    private BookmarkAdapter recyclerViewAdapter;
    /**
     * Every stored bookmark row, for all users.
     */
    List<BookMarkVideoClass> bookMarkVideoClassList = new ArrayList<>();
    CardView cardView;
    LinearLayout popular_videos;
    /**
     * The filtered copies that the adapter shows.
     */
    List<BookMarkVideoClass> new_bookMarkVideoClassList = new ArrayList<>();
    TextView titleheader;
    Button btnsubscribe;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bookmark_list_frag,container,false);
        init();
        return view;
    }

    private void init() {
        popular_videos = (LinearLayout) view.findViewById(R.id.img_scrollview);
        cardView = (CardView) view.findViewById(R.id.topics);
        // The host must be a SmartSchoolMenuActivity whose toolbar holds these views; any other
        // host fails the cast with ClassCastException.
        titleheader = (TextView) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.titleheader);
        btnsubscribe = (Button) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        // The subscribe button is hidden each time this screen is built and is not shown again
        // here.
        btnsubscribe.setVisibility(View.GONE);
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        bookMarkVideoClassList = databaseHandler.getBookmarkVideo();
        new_bookMarkVideoClassList.clear();
        // This checks all stored bookmarks, not just this user's. If rows exist only for other
        // users, the empty-state card is shown and both events report 0.
        if(bookMarkVideoClassList.size()>0) {
            for (int i=0;i<bookMarkVideoClassList.size();i++){
                // User names are compared ignoring case; is_selected must equal "1", also ignoring
                // case.
                if(bookMarkVideoClassList.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getActivity())) ){
                    if (bookMarkVideoClassList.get(i).getIs_selected().equalsIgnoreCase("1")) {
                        // Copies the row field by field into a new object; fields not copied here,
                        // such as the user name, are not carried over.
                        BookMarkVideoClass bookMarkVideoClass = new BookMarkVideoClass();
                        bookMarkVideoClass.setVideo_id(bookMarkVideoClassList.get(i).getVideo_id());
                        bookMarkVideoClass.setThumbnail_url(bookMarkVideoClassList.get(i).getThumbnail_url());
                        bookMarkVideoClass.setBottom_left(bookMarkVideoClassList.get(i).getBottom_left());
                        bookMarkVideoClass.setBottom_right(bookMarkVideoClassList.get(i).getBottom_right());
                        bookMarkVideoClass.setTop_left(bookMarkVideoClassList.get(i).getTop_left());
                        bookMarkVideoClass.setTop_right(bookMarkVideoClassList.get(i).getTop_right());
                        bookMarkVideoClass.setX_coordinate(bookMarkVideoClassList.get(i).getX_coordinate());
                        bookMarkVideoClass.setY_coordinate(bookMarkVideoClassList.get(i).getY_coordinate());
                        bookMarkVideoClass.setSize(bookMarkVideoClassList.get(i).getSize());
                        bookMarkVideoClass.setLanguage_url(bookMarkVideoClassList.get(i).getLanguage_url());
                        bookMarkVideoClass.setEnd_url(bookMarkVideoClassList.get(i).getEnd_url());
                        bookMarkVideoClass.setIs_selected(bookMarkVideoClassList.get(i).getIs_selected());
                        bookMarkVideoClass.setSubject_name(bookMarkVideoClassList.get(i).getSubject_name());
                        bookMarkVideoClass.setChapter_name(bookMarkVideoClassList.get(i).getChapter_name());
                        bookMarkVideoClass.setModule_name(bookMarkVideoClassList.get(i).getModule_name());
                        // The field is cleared at the start of init, so building the view again on
                        // the same instance does not append duplicate entries.
                        new_bookMarkVideoClassList.add(bookMarkVideoClass);
                    }
                }
            }
            // Visibility follows the filtered list, not the raw rows: an empty result shows the
            // card and hides the list, and any match does the reverse.
            cardView.setVisibility(new_bookMarkVideoClassList.isEmpty() ? View.VISIBLE : View.GONE);
            popular_videos.setVisibility(new_bookMarkVideoClassList.isEmpty() ? View.GONE : View.VISIBLE);
            // The same count goes to MoEngage as an attribute and to Firebase Analytics as an int
            // parameter, both under "video_bookmarked", and it is sent on every build of the view.
            Properties properties = new Properties();
            properties.addAttribute("video_bookmarked", new_bookMarkVideoClassList.size());
            MoEAnalyticsHelper.INSTANCE.trackEvent(getActivity(), "video_bookmarked", properties);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle params = new Bundle();
            params.putInt("video_bookmarked", new_bookMarkVideoClassList.size());
            mFirebaseAnalytics.logEvent("video_bookmarked", params);
            // The RecyclerView is looked up only in this branch, so the field stays null when
            // there are no rows.
            recyclerView = (RecyclerView) view.findViewById(R.id.last_video_recycler);
            // A GridLayoutManager with one span, laid out vertically, behaves as a plain list.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerViewAdapter = new BookmarkAdapter(getContext(), new_bookMarkVideoClassList);
            recyclerView.setAdapter(recyclerViewAdapter);
        }else{
            // With no rows at all, no adapter is attached and no analytics event is sent.
            cardView.setVisibility(View.VISIBLE);
            popular_videos.setVisibility(View.GONE);
        }
    }
}
