/*
 * Fills a list-style view with one button per CourseDo standard, labelling each from the license
 * term in SelectProductLicenseActivity.strLicenseSelected and highlighting the last tapped row. A
 * tap records the row in selected_position and redraws every row. Then, depending on the term and
 * SetterGetter.comefrom, it hands the tap to the registered onClick listener, shows a toast, posts
 * an availability check through OnlineSearching, or saves the standard name and opens
 * SignupActivity. OnlineSearching sends one Volley POST through the shared queue, and a "Success"
 * reply opens SubscriptionDetailActivity with the row's fields as extras. The navigation paths
 * cast the context to SelectStandardActivity, so the adapter must be built with that activity.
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.SelectProductLicenseActivity;
import com.lanlaza.android.learn.Activity.SelectStandardActivity;
import com.lanlaza.android.learn.Activity.SignupActivity;
import com.lanlaza.android.learn.Activity.SubscriptionDetailActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.CourseDo;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RazorSelectStandardSubscriptionPaymentAdapter extends BaseAdapter {

    Context context;
    /**
     * Each adapter keeps its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;
    /**
     * A value of -1 means no row is selected, so every button starts in the unselected style until
     * a tap sets this.
     */
    int selected_position = -1;
    /**
     * Backs getCount, getItem and every row; the list is kept as passed in, and positions index it
     * directly.
     */
    List<CourseDo> buy_subscription_list;
    /**
     * Called only on the "addmoretry" path; until setListner is called it stays null, and such
     * taps do nothing beyond highlighting.
     */
    onClick listner;

    /**
     * Callback that receives the tapped button and its row index.
     */
    public interface onClick {
        public void onclick(View view, int position);
    }

    public void setListner(onClick listner) {
        this.listner = listner;
    }

    public RazorSelectStandardSubscriptionPaymentAdapter(Context context, List<CourseDo> buy_subscription_list) {
        this.context = context;
        this.buy_subscription_list = buy_subscription_list;
        inflater = LayoutInflater.from(context);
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
        // The row position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row is inflated and its button cached in a ViewHolder
        // tag; recycled rows read the holder back and skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectboard_row_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.btnsign = (Button) convertView.findViewById(R.id.btnsign);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and the text colour, because a recycled view may still
        // carry another row's highlighted style.
        if (selected_position == position) {
            viewHolder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.select_class_grid_button));
            viewHolder.btnsign.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewHolder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.gridbutton));
            viewHolder.btnsign.setTextColor(context.getResources().getColor(R.color.texttheme));

        }

        try {
            // Example: name "Class 5" with subscription_days "365" gives "Class 5 (365 Days)"
            // under "1year", while "2year" gives "Class 5+1 (730 Days)" whatever the days value. A
            // null or literal "null" days string falls back to the bare name for every term, and
            // any other term also shows the bare name.
            if (SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("1year")) {
                if (buy_subscription_list.get(position).getSubscription_days() == null || buy_subscription_list.get(position).getSubscription_days().equals("null")) {
                    viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name());
                } else {
                    viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name() + " (" + buy_subscription_list.get(position).getSubscription_days() + " Days)");

                }
            } else if (SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("2year")) {
                if (buy_subscription_list.get(position).getSubscription_days() == null || buy_subscription_list.get(position).getSubscription_days().equals("null")) {
                    viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name());
                } else {
                    viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name() + "+1 (730 Days)");

                }
            } else if (SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("3year")) {
                if (buy_subscription_list.get(position).getSubscription_days() == null || buy_subscription_list.get(position).getSubscription_days().equals("null")) {
                    viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name());
                } else {
                    viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name() + "+2 (1095 Days) ");

                }
            } else {
                viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name());
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            viewHolder.btnsign.setText(buy_subscription_list.get(position).getWeb_code());
        }
        // A new listener is attached on each getView call, capturing this row's position, so a
        // recycled button always acts for the row it now shows.
        viewHolder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Storing the position and then calling notifyDataSetChanged redraws all rows, so
                // only the tapped one keeps the highlight style.
                selected_position = position;
                notifyDataSetChanged();

                if (SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("1year")) {
                    // "addmoretry" leaves the choice entirely to the listener; nothing is sent or
                    // opened here.
                    if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
                        if (listner != null) {
                            listner.onclick(v, position);
                        }
                    } else {
                        // A non-empty web code triggers the server check. An empty one skips it,
                        // saves the standard name in preferences and goes straight to signup.
                        // getWeb_code must not return null here.
                        if (!buy_subscription_list.get(position).getWeb_code().equals("")) {
                            OnlineSearching(position);
                        } else {
                            AppPreference.setStandardname(context, buy_subscription_list.get(position).getStandard_name());
                            Intent i = new Intent(context, SignupActivity.class);
                            ((SelectStandardActivity) context).startActivityWithAnimation(i);
                        }


                    }
                } else if (SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("2year")) {
                    // The longer terms only show a long toast; no request is sent and no screen is
                    // opened.
                    Toast.makeText(context.getApplicationContext(), "MRP: Rs.36500/- \n Option coming soon. For now please contact \"Study Helpdesk\"", Toast.LENGTH_LONG).show();
                } else if (SelectProductLicenseActivity.strLicenseSelected.equalsIgnoreCase("3year")) {
                    Toast.makeText(context.getApplicationContext(), "MRP: Rs.46500/- \n Option coming soon. For now please contact \"Study Helpdesk\"", Toast.LENGTH_LONG).show();
                } else {

                    // Any term other than the three named ones follows the same path as "1year".
                    if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
                        if (listner != null) {
                            listner.onclick(v, position);
                        }
                    } else {
                        if (!buy_subscription_list.get(position).getWeb_code().equals("")) {
                            OnlineSearching(position);
                        } else {
                            AppPreference.setStandardname(context, buy_subscription_list.get(position).getStandard_name());
                            Intent i = new Intent(context, SignupActivity.class);
                            ((SelectStandardActivity) context).startActivityWithAnimation(i);
                        }


                    }

                }

            }
        });

        return convertView;
    }

    /**
     * Caches the row's button so recycled rows avoid repeated view lookups.
     */
    private class ViewHolder {
        Button btnsign;
        TextView coursename;
        ImageView iconimage;
    }

    /**
     * Posts the row's web code, board name, subscription days and saved customer name with action
     * "online_searching". A non-cancelable progress dialog stays up until a reply or an error
     * arrives. position is final so both callbacks read the same row later.
     */
    private void OnlineSearching(final int position) {
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, "https://learn.example/white_lable/grid_data/api_webservice.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE", response);

                // The progress dialog is dismissed before parsing, so it closes even when the JSON
                // parsing below throws.
                if (response != null) {
                    if (pd != null) {

                        pd.dismiss();
                    }
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // getString throws if the "response" key is absent; the catch below then
                        // logs it and nothing is shown to the user.
                        String response_msg = jObj.getString("response");


                        // The match ignores case; any value other than "success" or "error" does
                        // nothing once the dialog has closed.
                        if (response_msg.equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(context, SubscriptionDetailActivity.class);

                            intent.putExtra("board_name", buy_subscription_list.get(position).getBoard_name());
                            intent.putExtra("standard_name", buy_subscription_list.get(position).getStandard_name());
                            intent.putExtra("standard_code", buy_subscription_list.get(position).getWeb_code());
                            intent.putExtra("price", buy_subscription_list.get(position).getPrice());
                            intent.putExtra("price_off", buy_subscription_list.get(position).getPrice_2());
                            intent.putExtra("description", buy_subscription_list.get(position).getDescription());
                            intent.putExtra("validity", buy_subscription_list.get(position).getSubscription_days());
                            // This path always sends an empty extend_days value.
                            intent.putExtra("extend_days", "");
                            intent.putExtra("course_id", buy_subscription_list.get(position).getCourse_id());
                            ((SelectStandardActivity) context).startActivityWithAnimation(intent);


                        } else if (response_msg.equalsIgnoreCase("error")) {
                            // The dialog shows only an OK button, which closes it and leaves the
                            // user on the list to pick another standard.
                            final CustomDialog dialog1 = new CustomDialog(context);
                            dialog1.show();
                            dialog1.getTv_msg().setText("Please select another standard");
                            dialog1.getLl_cancel().setVisibility(View.GONE);
                            dialog1.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();

                                }
                            });
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                // A failed request only closes the progress dialog; no message is shown.
                if (pd != null) {

                    pd.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "online_searching");
                params.put("standard", buy_subscription_list.get(position).getWeb_code());
                params.put("board", buy_subscription_list.get(position).getBoard_name());
                params.put("validty", buy_subscription_list.get(position).getSubscription_days());
                params.put("client", AppPreference.getCustomerName(context));
                return params;
            }


        };
        // single attempt, no retries
        str.setRetryPolicy(new DefaultRetryPolicy(7500, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every tap queries the server afresh.
        str.setShouldCache(false);

        // The request runs asynchronously on the shared queue from MySingleton, so the click
        // handler returns before any reply arrives.
        MySingleton.getInstance(context).addToRequestQueue(str);

    }
}
