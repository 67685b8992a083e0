/*
 * Lists BranchName entries as one button each, reusing row views through a ViewHolder kept in each
 * view's tag. A tap saves the branch name as the board name in AppPreference unless
 * SetterGetter.comefrom is "subscription". It then starts SelectStandardActivity with the name as
 * "board_name" through the host's startActivityWithAnimation, so the context must be a
 * SelectBoardActivity.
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
import com.lanlaza.android.learn.model.BranchName;
import com.lanlaza.android.learn.model.CourseListBuySubscriptionList;
import com.lanlaza.android.learn.model.boardlist.BoardLists;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.SetterGetter;

import java.util.List;

public class SelectBoardAdapter extends BaseAdapter {

    Context context;
    /**
     * Each adapter keeps its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;
    List<CourseListBuySubscriptionList> buy_subscription_list;
    List<BranchName> branchNames;
    List<BoardLists> board_list;

    public SelectBoardAdapter(Context context, List<BranchName> branchNames) {

        this.context = context;
        this.branchNames = branchNames;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return branchNames.size();
    }

    @Override
    public Object getItem(int position) {
        return branchNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not stay tied to an entry if branchNames changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its holder stored in the tag. A recycled row gets its holder
        // back from the tag without another lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectboard_row_item, parent, false);
            holder = new ViewHolder();


            holder.btnsign = (Button) convertView.findViewById(R.id.btnsign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.btnsign.setText(branchNames.get(position).getBranch_name());

        // The listener is replaced on each call, so a recycled button acts on the position it now
        // shows.
        holder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SetterGetter.comefrom must be non-null here, or equalsIgnoreCase throws
                // NullPointerException.
                if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
                    AppPreference.setBoardname(context, branchNames.get(position).getBranch_name());
                }

                // Any "addmoretry" value has already passed the check above, so this stores the
                // same name a second time.
                if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
                    AppPreference.setBoardname(context, branchNames.get(position).getBranch_name());
                }

                final Intent i = new Intent(context, SelectStandardActivity.class);
                i.putExtra("board_name",branchNames.get(position).getBranch_name());
                ((SelectBoardActivity) context).startActivityWithAnimation(i);

            }
        });

        return convertView;
    }
    private class ViewHolder {
        TextView coursename;
        Button btnsign;
        ImageView iconimage;

    }
}
