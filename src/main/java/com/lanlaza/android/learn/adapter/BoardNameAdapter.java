/*
 * Supplies board names to a spinner-style list from a list of BoardLists, inflating one
 * boardnamespinner row per item. Rows are reused through a ViewHolder stored in the view's tag. A
 * null list is treated as empty, so getCount returns 0 and no rows are requested.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.boardlist.BoardLists;

import java.util.ArrayList;

public class BoardNameAdapter extends BaseAdapter {
    Context context;
    ArrayList<BoardLists> board_list_progress_card;
    /**
     * Per-instance inflater, created from this adapter's context.
     */
    private LayoutInflater inflater = null;

    public BoardNameAdapter(Context context, ArrayList<BoardLists> board_list_progress_card) {
        this.context = context;
        this.board_list_progress_card = board_list_progress_card;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        if(board_list_progress_card==null)
        {
            return 0;
        }

        else
        {
            return board_list_progress_card.size();
        }

    }

    @Override
    public Object getItem(int position) {
        if(board_list_progress_card==null)
        {
            // Returns the boxed integer 0 rather than null when there is no list; callers that
            // respect getCount never reach this branch.
            return 0;
        }

        else
        {
            return board_list_progress_card.get(position);
        }
    }

    @Override
    public long getItemId(int position) {

        if(board_list_progress_card==null)
        {
            return 0;
        }

        else
        {
            // The position doubles as the ID, so IDs shift if items are inserted or removed.
            return position;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reads the holder back,
        // which avoids repeating findViewById.
        if (view == null) {
            holder = new BoardNameAdapter.ViewHolder();
            view = inflater.inflate(R.layout.boardnamespinner, parent, false);

            holder.txtboardname = (TextView) view.findViewById(R.id.txtboardname);
            view.setTag(holder);
        } else {
            holder = (BoardNameAdapter.ViewHolder) view.getTag();
        }
        // No null check is needed here, because rows are requested only for positions below
        // getCount, which is 0 when the list is null.
        holder.txtboardname.setText(board_list_progress_card.get(position).board_name);

        return view;
    }

    private class ViewHolder {
        TextView txtboardname;
    }
}
