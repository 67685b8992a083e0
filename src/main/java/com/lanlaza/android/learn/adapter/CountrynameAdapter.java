/*
 * Feeds a String array to an AdapterView. Each row shows one name, the item is that string and the
 * id is its position.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlaza.android.learn.R;

public class CountrynameAdapter extends BaseAdapter {
    Context context;
    String countryname[];
    /**
     * Per instance, so each adapter inflates with the inflater built from its own context.
     */
    private LayoutInflater inflater = null;
    public CountrynameAdapter(Context context, String[] countryname) {

        this.context=context;
        this.countryname=countryname;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {

        return countryname.length;
    }

    @Override
    public Object getItem(int position) {

        return countryname[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView,ViewGroup parent) {


        ViewHolder holder;
        final View vi;
        // Rows are inflated only when there is no view to reuse; the holder is stored as the tag
        // at that point, so a reused view always carries one.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.countrynamerow, parent,false);
            holder = new ViewHolder();


            holder.txtcountryname = (TextView) vi.findViewById(R.id.txtcountryname);
            vi.setTag(holder);
        } else
        {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }

        // Set on every call, since a reused row still shows the name of the position it last held.
        holder.txtcountryname.setText(countryname[position]);
        return vi;

    }
    private class ViewHolder
    {
        TextView txtcountryname;
    }

}
