/*
 * Turns a list of StandardListZee entries into rows of one button each, labelled with the entry's
 * standard name. A click stores that entry's standard id through AppPreference.set_class_name and
 * remembers the clicked position. It then calls notifyDataSetChanged so getView restyles every
 * row: the selected one gets the highlight drawable with black text, the others the default
 * drawable. A private updateStandard routine posts an access code and a standard id to the server
 * through the shared Volley queue. On a "success" reply it opens SubscriptionActivity.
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
import com.lanlaza.android.learn.Activity.SubscriptionActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.StandardListZee;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectStandardForAnyone extends BaseAdapter {
    Context context;
    List<StandardListZee> buy_subscription_list;
    private LayoutInflater inflater = null;
    /**
     * -1 means no row is selected, so every row starts in the default style until the first click
     * sets a real position.
     */
    int selected_position = -1;
    String access_code;



    /**
     * Callback that receives the clicked view and its row position; it is stored through
     * setListner.
     */
    public interface onClick{
        void onclick(View view, int position);
    }

    onClick listner;

    public void setListner(onClick listner) {
        this.listner = listner;
    }

    public SelectStandardForAnyone(Context context, List<StandardListZee> buy_subscription_list, String access_code) {
        this.context = context;
        this.buy_subscription_list = buy_subscription_list;
        this.access_code = access_code;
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
        // A recycled row already carries its ViewHolder in its tag. Only a new row is inflated and
        // searched for the button, which keeps scrolling cheap.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.selectboard_row_item,
                    parent, false);
            holder.btnsign = (Button) convertView.findViewById(R.id.btnsign);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // Both branches set the style on every bind. A recycled view may still show the highlight
        // of the row it displayed before, so the style has to be reset each time.
        if (selected_position == position) {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.select_class_grid_button));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.black));

        } else {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.gridbutton));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.texttheme));
        }
        holder.btnsign.setText(buy_subscription_list.get(position).getStandard_name());


        // The listener is attached again on every bind so that the captured position matches the
        // row this view shows now, not the row it showed before recycling.
        holder.btnsign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selected_position = position;
                // The standard id, not its display name, is what gets saved under the class-name
                // preference.
                AppPreference.set_class_name(context,buy_subscription_list.get(position).getStandard_id());
                // Rebinds all visible rows so the previously highlighted row returns to the
                // default look and the clicked one gains the highlight.
                notifyDataSetChanged();

            }
        });


        return convertView;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts a form with the action, access
     * code, standard id and stored customer name. The success and error listeners both dismiss the
     * dialog, so it closes whichever way the request ends.
     */
    private void updateStandard(final String access_code, final String standard_id) {

        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();

        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.learnportal.example/api/standard_update.php", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                // The "response" field decides the outcome. "success" opens SubscriptionActivity
                // with the access code. "error" shows the server's "message" in a CustomDialog
                // with only an OK button. Any other value just closes the progress dialog. A reply
                // that fails to parse is printed and otherwise ignored.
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

        // The timeout is 7500 ms with zero retries, so a slow server gets a single attempt and
        // reaches the error listener after about 7.5 s. Caching is turned off so every call goes
        // to the server.
        sr.setRetryPolicy(new DefaultRetryPolicy(7500, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);

        MySingleton.getInstance(context).addToRequestQueue(sr);

    }


}
