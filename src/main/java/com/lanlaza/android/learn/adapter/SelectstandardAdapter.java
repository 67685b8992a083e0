/*
 * Shows a fixed array of standard names as one button each. A click saves the clicked name through
 * AppPreference.setStandardname and opens SignupActivity through SelectStandardActivity's animated
 * start. The one exception is the "subscription" flow set in SetterGetter.comefrom, where a click
 * does nothing.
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

import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SignupActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.SetterGetter;

public class SelectstandardAdapter extends BaseAdapter {
    Context context;
    String[] coursename;
    private LayoutInflater inflater = null;


    /**
     * The array is held by reference, and its length sets the row count.
     */
    public SelectstandardAdapter(Context context, String[] coursename) {
        this.context = context;
        this.coursename = coursename;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return coursename.length;
    }

    @Override
    public Object getItem(int position) {
        return coursename[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView iconimage;
        TextView coursename;
        Button btnsign;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its button found once. A recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selectboard_row_item,
                    parent, false);
            holder.btnsign = (Button) convertView.findViewById(R.id.btnsign);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The array element itself is the label, so no formatting happens here.
        holder.btnsign.setText(coursename[position]);
        holder.btnsign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check ignores case and needs comefrom to be non-null. The cast below
                // requires the context to be a SelectStandardActivity.
                if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
                    AppPreference.setStandardname(context, coursename[position]);
                    Intent i = new Intent(context, SignupActivity.class);
                    ((SelectStandardActivity) context).startActivityWithAnimation(i);
                }
            }
        });
        return convertView;
    }
}
