/*
 * Shows subscription plans as one button per CourseListBuySubscriptionList entry. A label carries
 * the validity in days when the plan has one. A click highlights the row, stores the standard
 * name, and then branches on the shared SetterGetter.comefrom flag. Outside the "addmoretry" flow,
 * it opens the plan's detail screen, or the signup screen when the plan has no standard code.
 * Inside that flow, it hands the click to the registered listener. A private updateStandard
 * routine can post an access code and standard id to the server and open SubscriptionActivity on
 * success.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SignupActivity;
import com.lanlaza.android.learn.Activity.SubscriptionActivity;
import com.lanlaza.android.learn.Activity.SubscriptionDetailActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.CourseListBuySubscriptionList;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectStandardSubscriptionAdapter extends BaseAdapter {
    Context context;
    List<CourseListBuySubscriptionList> buy_subscription_list;
    private LayoutInflater inflater = null;
    /**
     * -1 means nothing is selected yet, so every button starts with the default drawable and text
     * colour.
     */
    int selected_position = -1;
    String access_code;



    /**
     * Callback for the "addmoretry" flow. It receives the clicked button and its row position in
     * place of the adapter's own navigation.
     */
    public interface onClick{
        void onclick(View view, int position);
    }

    onClick listner;

    public void setListner(onClick listner) {
        this.listner = listner;
    }

    public SelectStandardSubscriptionAdapter(Context context, List<CourseListBuySubscriptionList> buy_subscription_list) {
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
        // Only a new row is inflated and looked up. A recycled row brings its ViewHolder back
        // through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selectboard_row_item,
                    parent, false);
            holder.btnsign = (Button) convertView.findViewById(R.id.btnsign);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // The style is set in both branches because a recycled view may still carry the highlight
        // from the row it showed earlier.
        if (selected_position == position) {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.select_class_grid_button));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.black));

        } else {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.gridbutton));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.texttheme));
        }
        try {

            // Days are appended only when validity is neither null nor the literal text "null".
            // For example, standard_name "5th" with validity "30" shows "5th (30 Days)", while
            // validity "null" shows just "5th".
            if (buy_subscription_list.get(position).validity != null && !buy_subscription_list.get(position).validity.equals("null")) {

                holder.btnsign.setText(buy_subscription_list.get(position).standard_name + " (" + buy_subscription_list.get(position).validity + " Days)");

            } else {
                holder.btnsign.setText(buy_subscription_list.get(position).standard_name);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.btnsign.setText(buy_subscription_list.get(position).standard_code);
        }

        // A new listener is attached on each bind so the captured position always belongs to the
        // row currently shown.
        holder.btnsign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selected_position = position;
                // The display name is stored here, and the redraw moves the highlight to the
                // clicked row before any navigation starts.
                AppPreference.set_class_name(context,buy_subscription_list.get(position).standard_name);
                notifyDataSetChanged();

                // The comparison ignores case and needs comefrom to be non-null. In the
                // "addmoretry" flow, nothing happens past the highlight unless a listener has been
                // set.
                if (!SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {

                    // A non-empty standard_code marks a plan with details, so its fields go to
                    // SubscriptionDetailActivity as extras. An empty code saves the standard name
                    // and opens SignupActivity instead. Both paths cast the context to
                    // SelectStandardActivity, so the adapter must be created with that activity.
                    if (!buy_subscription_list.get(position).standard_code.equals("")) {
                        Intent intent = new Intent(context, SubscriptionDetailActivity.class);
                        intent.putExtra("board_name", buy_subscription_list.get(position).board_name);
                        intent.putExtra("standard_name", buy_subscription_list.get(position).standard_name);
                        intent.putExtra("standard_code", buy_subscription_list.get(position).standard_code);
                        intent.putExtra("price", buy_subscription_list.get(position).price);
                        // The plan's price_2 travels under the extra key "price_off".
                        intent.putExtra("price_off", buy_subscription_list.get(position).price_2);
                        intent.putExtra("description", buy_subscription_list.get(position).description);
                        intent.putExtra("validity", buy_subscription_list.get(position).validity);
                        intent.putExtra("extend_days", buy_subscription_list.get(position).extend_days);
                        intent.putExtra("course_id", buy_subscription_list.get(position).course_id);
                        ((SelectStandardActivity) context).startActivityWithAnimation(intent);
                    }else {
                        AppPreference.setStandardname(context, buy_subscription_list.get(position).standard_name);
                        Intent i = new Intent(context, SignupActivity.class);
                            ((SelectStandardActivity) context).startActivityWithAnimation(i);
                    }
                } else {
                    if (listner != null)
                        listner.onclick(v, position);

                }
            }
        });


        return convertView;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts the action, access code,
     * standard id and stored customer name. Both listeners dismiss the dialog.
     */
    private void updateStandard(final String access_code, final String standard_id) {

        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();

        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.learnportal.example/api/standard_update.php", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                // A "success" reply opens SubscriptionActivity with the access code. An "error"
                // reply shows the server's "message" in a CustomDialog with only an OK button.
                // Other values and parse failures only close the progress dialog.
                if (response != null) {
                    if (pd != null)
                        pd.dismiss();
                    try {
                        JSONObject jo = new JSONObject(response);
                        String response_msg = jo.getString("response");
                        if (response_msg.equalsIgnoreCase("success")) {

                            Intent intent = new Intent(context, SubscriptionActivity.class);
                            intent.putExtra("access_code", access_code);
                            context.startActivity(intent);

                        } else if (response_msg.equalsIgnoreCase("error")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText(jo.getString("message"));
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                        }

                    } catch (Exception v) {
                        v.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_access_code_standard");
                params.put("access_code", access_code);
                params.put("standard_id", standard_id);
                params.put("customer_name", AppPreference.getCustomerName(context));

                return params;
            }


        };

        // A single attempt with a 7500 ms timeout and no retries, and caching is off so every call
        // reaches the server.
        sr.setRetryPolicy(new DefaultRetryPolicy(7500, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);

        MySingleton.getInstance(context).addToRequestQueue(sr);

    }


}
