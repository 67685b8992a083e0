/*
 * Shows the user's subscribed classes as a grid of buttons and, when one is tapped, makes that
 * subscription the current class in AppPreference. Four lists passed in share one index:
 * horizontalList sets the row count and holds the labels compared with the stored board and
 * standard, standard_list gives each button's text, and userSubscriptionList supplies the values
 * written on a tap. After writing them, the tap looks up the stored offline content paths for the
 * new user, board and standard, and turns the offline preference off when none matches.
 * selectedPosition is shared between the tap handler and binding so that the last tapped button is
 * drawn highlighted.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.ChangeClassActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.OfflineContentPathClass;
import com.lanlaza.android.learn.model.subscriptionlistmodel.UserSubscriptionList;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class ChangeClassAdapter extends RecyclerView.Adapter<ChangeClassAdapter.MyViewHolder> {

    /**
     * Entries are compared against "board - standard" built from the current preferences; its size
     * is the item count, so the other lists must be at least this long.
     */
    private ArrayList<String> horizontalList;
    private ArrayList<String> board_nameList;
    /**
     * Read at the tapped position, so it must line up index for index with horizontalList.
     */
    private List<UserSubscriptionList> userSubscriptionList;
    Context context;
    private LayoutInflater inflater=null;
    FragmentManager fragmentManager;
    /**
     * -1 means no button is highlighted; a tap sets it and the following rebind restyles every
     * row.
     */
    int selectedPosition = -1;
    /**
     * Set during binding to the row whose label matches the currently stored board and standard.
     */
    int positionval = -1;
    ArrayList<String> standard_list;

    public class MyViewHolder  extends RecyclerView.ViewHolder {

        TextView coursename;
        ImageView iconimage;
        Button btnsign;

        public MyViewHolder(View view)
        {
            super(view);
            // The button is the only view looked up; it carries the text, the highlight style and
            // the tap handler.
            btnsign = (Button) view.findViewById(R.id.btnsign);
        }
    }

    public ChangeClassAdapter(ChangeClassActivity context, ArrayList<String> horizontalList,
                              ArrayList<String> board_nameList,
                              List<UserSubscriptionList> userSubscriptionList,
                              FragmentManager fragmentManager, ArrayList<String> standard_list) {
        this.context=context;
        this.horizontalList=horizontalList;
        this.board_nameList=board_nameList;
        this.userSubscriptionList = userSubscriptionList;
        this.fragmentManager = fragmentManager;
        this.standard_list = standard_list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ChangeClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_list_row, parent, false);
        return new ChangeClassAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChangeClassAdapter.MyViewHolder holder, final int position) {
        holder.btnsign.setText(standard_list.get(position));
        try {
            // Stored standard code "10" is passed through BaseActivity.RomanNumerals before
            // joining, giving a label of the form board + " - " + that result, compared ignoring
            // case.
            if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(context) + " - " + BaseActivity.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))))) {
                positionval = position;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            // Reached when anything in the try throws, such as a standard code that
            // Integer.valueOf cannot parse; the raw code is then used, as in board + " - " + code.
            if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context))) {
                positionval = position;
            }
        }
        if(selectedPosition==position){
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.select_class_grid_button));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.black));
        }
        else {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.gridbutton));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.texttheme));
        }

        holder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used for the highlight and for every list
                // read in this handler.
                selectedPosition=position;
                return_current_class_key(userSubscriptionList.get(position).getStandardName());
                return_current_class_key(userSubscriptionList.get(position).getStandardName());

                // The preferences are written first because the board and standard names read back
                // just below must be the newly chosen ones for the offline lookup.
                AppPreference.setBoardname(context, userSubscriptionList.get(position).getBoardName());
                AppPreference.setStandardname(context, userSubscriptionList.get(position).getStandardName());
                AppPreference.setBasefolder(context, userSubscriptionList.get(position).getBaseFolder());
                AppPreference.setStandardcode(context, userSubscriptionList.get(position).getStandardCode());
                AppPreference.setSubjectCode(context, userSubscriptionList.get(position).getSubjectCode());
                AppPreference.setLife_time(context, userSubscriptionList.get(position).getIsLifetime());
                AppPreference.setValidtill(context, userSubscriptionList.get(position).getValidTill());
                AppPreference.setValidtillnumber(context, userSubscriptionList.get(position).getValidTillnumber());
                boolean is_content_path = false;
                String user_name = AppPreference.getUserName(context);
                String board_name = AppPreference.getBoardname(context);
                String standard_name = AppPreference.getStandardname(context);
                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                ArrayList<String> file_names = new ArrayList<>();
                List<OfflineContentPathClass> contentPathClasses = databaseHandler.getContentPath();
                if(contentPathClasses.size() > 0) {
                    for (int i = 0; i < contentPathClasses.size(); i++) {
                        // All three names must match ignoring case; the first matching stored path
                        // ends the search.
                        if (user_name.equalsIgnoreCase(contentPathClasses.get(i).getUser_name()) &&
                                board_name.equalsIgnoreCase(contentPathClasses.get(i).getBoard_name()) &&
                                standard_name.equalsIgnoreCase(contentPathClasses.get(i).getStandard_name())) {
                            is_content_path = true;
                            break;
                        }
                    }
                }
                if(!is_content_path){ // if is_content_path is false, offline should not be enabled
                    // A matching path leaves the offline preference as it was; this handler never
                    // sets it to true.
                    AppPreference.setOffline(context, false);

                }

                notifyItemChanged(position);
                // A full rebind is needed so the previously highlighted button returns to the
                // plain style.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount()
    {
        return horizontalList.size();
    }

    /** The mapping lives in BaseActivity, which the menu's class row uses too. */
    public String return_current_class_key(String current_class){
        // The cast requires the context given to the constructor to be a BaseActivity, or a
        // ClassCastException is thrown.
        return ((BaseActivity) context).return_current_class_key(current_class);
    }
}
