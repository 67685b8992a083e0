/*
 * Feeds a list of SubjectNameModel entries to an AdapterView as single-text rows that show each
 * entry's subject_name. Recycled rows are reused through a view holder kept in the view's tag.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.SubjectNameModel;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter {
    Context context;
    /**
     * Per instance, so each adapter inflates rows with an inflater built from its own context.
     */
    private LayoutInflater inflater = null;
    ArrayList<SubjectNameModel> subject_list_progress_card;


    public SubjectAdapter(Context context, ArrayList<SubjectNameModel> subject_list_progress_card_list) {
        this.context = context;
        subject_list_progress_card = subject_list_progress_card_list;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return subject_list_progress_card.size();
    }

    @Override
    public Object getItem(int i) {
        return subject_list_progress_card.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A new row is inflated and its holder is stored in the tag. A recycled row reads the
        // holder back, so any convertView passed in must have been created by this adapter.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.boardnamespinner, parent, false);
            holder = new ViewHolder();
            holder.txtboardname = (TextView) vi.findViewById(R.id.txtboardname);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Runs for both new and recycled rows, so a reused row always shows the name for its
        // current position.
        holder.txtboardname.setText(subject_list_progress_card.get(position).subject_name);
        return vi;
    }

    private class ViewHolder {
        TextView txtboardname;
    }

}
