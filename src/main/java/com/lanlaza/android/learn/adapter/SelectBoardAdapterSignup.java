/*
 * Binds CourseDo entries to button rows, reusing each row's views through a ViewHolder kept in the
 * view's tag. On a tap the host context is cast to SelectBoardActivity, so the adapter works only
 * inside that activity.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlaza.android.learn.Activity.SelectBoardActivity;
import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.CourseDo;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.SetterGetter;

import java.util.ArrayList;

/**
 * One button per CourseDo. A tap may store the board name, then opens SelectStandardActivity
 * with it as "board_name".
 */
public class SelectBoardAdapterSignup extends BaseAdapter {

    Context context;
    /**
     * Each adapter keeps its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;
    ArrayList<CourseDo> boardModels;
    public SelectBoardAdapterSignup(Context context, ArrayList<CourseDo> boardModels) {

        this.context = context;
        this.boardModels = boardModels;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return boardModels.size();
    }

    @Override
    public Object getItem(int position) {
        return boardModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not values taken from the CourseDo entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its holder stored in the tag. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectboard_row_item, parent, false);
            holder = new ViewHolder();
            holder.btnsign = (Button) convertView.findViewById(R.id.btnsign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener captures this row's entry rather than reading the
        // list later.
        final CourseDo boardModel = boardModels.get(position);

        // A null entry skips binding. A recycled row then keeps its old text and listener, and a
        // fresh row shows a blank button with no listener.
        if (boardModel != null) {
            holder.btnsign.setText(boardModel.getBoard_name());
            holder.btnsign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike SelectBoardAdapter there is no separate "addmoretry" branch; any
                    // comefrom other than "subscription" stores the name, and a null comefrom
                    // throws.
                    if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
                        AppPreference.setBoardname(context,boardModel.getBoard_name());
                    }
                    final Intent i = new Intent(context, SelectStandardActivity.class);
                    i.putExtra("board_name",boardModel.getBoard_name());
                    ((SelectBoardActivity) context).startActivityWithAnimation(i);
                }
            });
        }


        return convertView;
    }
    private class ViewHolder {
        TextView coursename;
        Button btnsign;
        ImageView iconimage;
    }
}
