package com.lanlaza.android.learn.adapter;

import android.content.Context;

import com.lanlaza.android.learn.model.AddLastSeenVideo;
import com.lanlaza.android.learn.model.BookMarkVideoClass;
import com.lanlaza.android.learn.model.Resume_video_table;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bookmarked videos. A bookmark is shown and played like a "continue watching" card:
 * each one is turned into a last-seen row (no stored video URL, so the video is looked up by its
 * id) and handed to LiveVideoAdapter, which binds the row and plays it on a thumbnail tap.
 */
public class BookmarkAdapter extends LiveVideoAdapter {

    public BookmarkAdapter(Context context, List<BookMarkVideoClass> bookMarkVideoClassList) {
        super(context, toLastSeenVideos(bookMarkVideoClassList), new ArrayList<Resume_video_table>());
    }

    private static List<AddLastSeenVideo> toLastSeenVideos(List<BookMarkVideoClass> bookMarkVideoClassList) {
        List<AddLastSeenVideo> lastSeenVideos = new ArrayList<>();
        for (int i = 0; i < bookMarkVideoClassList.size(); i++) {
            BookMarkVideoClass b = bookMarkVideoClassList.get(i);
            lastSeenVideos.add(new AddLastSeenVideo("", "", b.getSubject_name(), b.getChapter_name(), b.getModule_name(),
                    "", b.getVideo_id(), b.getLanguage_url(), b.getEnd_url(), b.getUser_name(), b.getThumbnail_url(),
                    b.getBottom_left(), b.getBottom_right(), b.getTop_left(), b.getTop_right(),
                    b.getX_coordinate(), b.getY_coordinate(), b.getSize(), ""));
        }
        return lastSeenVideos;
    }
}
