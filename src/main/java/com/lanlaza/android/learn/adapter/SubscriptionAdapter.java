/*
 * Shows a user's subscriptions as rows with a board-and-class label and a valid-till text, with
 * the amount view hidden. The label pairs the board name with the class code. One board name
 * compared ignoring case is swapped for a fixed prefix. A class code that parses as an integer is
 * converted through BaseActivity.RomanNumerals, and any other code is shown as it is.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.subscriptionlistmodel.UserSubscriptionList;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    DataHolder dataHolder;
    List<UserSubscriptionList> userSubscriptionList;

    public SubscriptionAdapter(Context context, List<UserSubscriptionList> userSubscriptionList1) {
        this.context = context;
        userSubscriptionList = userSubscriptionList1;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.subscriptionlistraw, parent, false);
        RecyclerView.ViewHolder holder = new DataHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;
        // Show the class as a Roman numeral; fall back to the raw code if it isn't a number
        try {
            // Example: board "State" with code "7" gives "State " followed by RomanNumerals(7).
            // Code "7A" makes Integer.valueOf throw, and the catch shows "State 7A".
            if (userSubscriptionList.get(position).getBoardName().equalsIgnoreCase("CBSE")) {
                dataHolder.txtboardclassname.setText("INDIA " + BaseActivity.RomanNumerals(Integer.valueOf(userSubscriptionList.get(position).getStandardCode())));
            } else {
                dataHolder.txtboardclassname.setText(userSubscriptionList.get(position).getBoardName() + " " + BaseActivity.RomanNumerals(Integer.valueOf(userSubscriptionList.get(position).getStandardCode())));
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            if (userSubscriptionList.get(position).getBoardName().equalsIgnoreCase("CBSE")) {
                dataHolder.txtboardclassname.setText("INDIA " + userSubscriptionList.get(position).getStandardCode());
            } else {
                dataHolder.txtboardclassname.setText(userSubscriptionList.get(position).getBoardName() + " " + userSubscriptionList.get(position).getStandardCode());
            }
        }

        // The amount is hidden on every row, whatever the data.
        dataHolder.txtsubscriptionamt.setVisibility(View.GONE);
        // The valid-till value is shown exactly as the model returns it, with no formatting.
        dataHolder.txtvaliddate.setText(userSubscriptionList.get(position).getValidTill());

    }

    @Override
    public int getItemCount() {

        return userSubscriptionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only reused at the same
        // position.
        return position;
    }

    /**
     * Finds the three text views once for each inflated row.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtboardclassname, txtsubscriptionamt, txtvaliddate;

        public DataHolder(View itemView) {
            super(itemView);
            txtboardclassname = itemView.findViewById(R.id.txtboardclassname);
            txtsubscriptionamt = itemView.findViewById(R.id.txtsubscriptionamt);
            txtvaliddate = itemView.findViewById(R.id.txtvaliddate);
        }
    }
}
