/*
 * Fills spinner rows from the boardnamespinner layout with standard names shown as Roman numerals.
 * Each row's ordinal name such as "3rd" is stripped to its digits and parsed. It is then converted
 * with BaseActivity.RomanNumerals, and the plain number is the fallback when that conversion
 * throws.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.StandardNameModel;

import java.util.ArrayList;

public class StandardNamePerformanceAdapter extends BaseAdapter {
    ArrayList<StandardNameModel> standard_list_progress_card;
    Context context;
    private LayoutInflater inflater = null;

    public StandardNamePerformanceAdapter(Context context, ArrayList<StandardNameModel> standard_list_progress_card) {
        this.context = context;
        this.standard_list_progress_card = standard_list_progress_card;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return standard_list_progress_card.size();
    }

    @Override
    public Object getItem(int position) {
        return standard_list_progress_card.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the label view, so a recycled row skips the findViewById lookup.
     */
    private class ViewHolder {
        TextView txtboardname;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row is inflated. A recycled one returns its holder through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.boardnamespinner, parent, false);
            holder.txtboardname = (TextView) convertView.findViewById(R.id.txtboardname);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // Strip ordinal suffixes ("1st", "2nd", ...) to get the plain number
        int standard_name = Integer.valueOf(standard_list_progress_card.get(position).standard_name.replaceAll("st", "").
                replaceAll("nd", "").replaceAll("rd", "").replaceAll("th", ""));
        // Parsing happens before this try, so every standard_name must be digits with an optional
        // ordinal suffix, or getView throws. For example, "3rd" parses to 3, and the row shows
        // RomanNumerals(3). If that conversion throws, the row shows "3" instead.
        try {
            holder.txtboardname.setText(BaseActivity.RomanNumerals(standard_name));
        } catch (Exception e) {
            e.printStackTrace();
            holder.txtboardname.setText(String.valueOf(standard_name));
        }
        return convertView;
    }
}
