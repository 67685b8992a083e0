/*
 * Shows the same plan buttons as the subscription adapter, with a validity label but no
 * selected-row highlight. A click outside the "addmoretry" flow does one of two things. For a plan
 * with a standard code it shows a long toast asking the user to make contact, and opens no further
 * screen. For a plan with no code it saves the standard name and opens SignupActivity. Inside the
 * "addmoretry" flow, the click goes to the registered listener.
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
import android.widget.Toast;

import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SignupActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.CourseListBuySubscriptionList;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.SetterGetter;

import java.util.List;

public class SelectStandardSubscriptionPaymentAdapter extends BaseAdapter {
    Context context;
    List<CourseListBuySubscriptionList> buy_subscription_list;
    private LayoutInflater inflater = null;


    /**
     * Callback for the "addmoretry" flow; it receives the clicked button and the row position.
     */
    public interface onClick{
        void onclick(View view, int position);
    }

    onClick listner;

    public void setListner(onClick listner) {
        this.listner = listner;
    }
    public SelectStandardSubscriptionPaymentAdapter(Context context, List<CourseListBuySubscriptionList> buy_subscription_list) {
        this.context = context; 
        this.buy_subscription_list = buy_subscription_list; 
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return buy_subscription_list.size();
    }

    @Override
    public Object getItem(int position) {
        return buy_subscription_list.get(position);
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
        // Inflation and view lookup happen only for a new row. A recycled row gets its ViewHolder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selectboard_row_item,
                    parent, false);
            holder.btnsign = (Button) convertView.findViewById(R.id.btnsign);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // A validity of null or the literal text "null" leaves the plain name. For example,
            // "7th" with validity "90" becomes "7th (90 Days)".
            if (buy_subscription_list.get(position).validity != null && !buy_subscription_list.get(position).validity.equals("null")) {

                holder.btnsign.setText(buy_subscription_list.get(position).standard_name + " (" + buy_subscription_list.get(position).validity + " Days)");

            } else {
                holder.btnsign.setText(buy_subscription_list.get(position).standard_name);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.btnsign.setText(buy_subscription_list.get(position).standard_code);
        }
        holder.btnsign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // comefrom must be non-null. The comparison ignores case, so "AddMoreTry" also
                // routes to the listener.
                if (!SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {

                    if (!buy_subscription_list.get(position).standard_code.equals("")) {
                        // The toast uses the application context, so it does not depend on this
                        // activity staying open.
                        Toast.makeText(context.getApplicationContext(), "Option coming soon. For now please contact \"Career Connect\"", Toast.LENGTH_LONG).show();

                    }else {
                        // The context is cast to SelectStandardActivity, so this path requires the
                        // adapter to be created by that activity.
                        AppPreference.setStandardname(context, buy_subscription_list.get(position).standard_name);
                        Intent i = new Intent(context, SignupActivity.class);
                        ((SelectStandardActivity) context).startActivityWithAnimation(i);
                    }
                } else {
                    // Without a listener, a click in the "addmoretry" flow does nothing.
                    if (listner != null)
                        listner.onclick(v, position);

                }
            }
        });
        return convertView;
    }
}
