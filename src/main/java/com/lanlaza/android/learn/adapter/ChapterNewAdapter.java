/*
 * Binds a list of names to clickable rows. A tap on a row replaces the fragment in R.id.container
 * with a chapter fragment that points at the matching service path. newList and service_path_new
 * are parallel by index: the row at position p shows newList[p] and opens service_path_new[p]. The
 * array must therefore hold at least as many entries as the list, or a tap on a later row throws.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.fragment.StudyChapterFragment;

import java.util.ArrayList;

/**
 * One row per name of newList. Tapping a row shows that row's StudyChapterFragment, with
 * service_pathurl = service_path_new[position], in R.id.container, as StudyChapterBaseFragment does.
 */
public class ChapterNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    ArrayList<String> newList;
    FragmentManager fragmentManager;
    String[] service_path_new;

    public ChapterNewAdapter(Context context, String inner_path, String subject_name, ArrayList<String> newList, FragmentManager fragmentManager, String[] service_path_new) {
        this.newList = newList;
        this.fragmentManager = fragmentManager;
        this.service_path_new = service_path_new;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row reuses the boardnamespinner layout, and only its txtboardname text is set.
        return new DataHolder(inflater.inflate(R.layout.boardnamespinner, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((DataHolder) holder).txtboardname.setText(newList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyChapterFragment studyChapterFragment = new StudyChapterFragment();
                Bundle bundle = new Bundle();
                // position is the value captured when the row was bound, so the tapped row gets
                // the path at that same index.
                bundle.putString("service_pathurl", service_path_new[position]);
                studyChapterFragment.setArguments(bundle);
                // replace removes whatever fragment the container held. No addToBackStack call is
                // made, so Back does not undo this swap.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit)
                        .replace(R.id.container, studyChapterFragment).commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return newList.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtboardname;

        DataHolder(View itemView) {
            super(itemView);
            txtboardname = (TextView) itemView.findViewById(R.id.txtboardname);
        }
    }
}
