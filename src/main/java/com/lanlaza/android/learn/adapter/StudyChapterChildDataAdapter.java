/*
 * Binds rows that are maps with "description" and "path_chapter" keys. Each row becomes a card
 * that shows the description, gets an icon chosen from the stored course name and the description,
 * and opens the topic screen when tapped. Every bind reads the course name and user name again
 * from AppPreference, so a row reflects the preferences at bind time rather than at construction.
 * A tap must pass a one-shot gate made of the is_first_click field and a stored first-play flag. A
 * tap that passes records the selected position, rebinds every row and asks the hosting activity
 * to start the topic screen with the row's data and the whole list. The context must be a
 * StudyChapterChildDataActivity, because the tap handler casts it to that type.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.StudyChapterChildDataActivity;
import com.lanlaza.android.learn.Activity.StudyChapterTopicActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyChapterChildDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten from preferences on every bind, so it holds the course name as of the most
     * recent bind.
     */
    String subject_name;
    /**
     * Holds whichever holder was bound last; every onBindViewHolder call replaces it, so it does
     * not belong to any particular row.
     */
    DataHolder dataHolder;
    int[] colours;
    /**
     * Each map gives "description" (shown as the label and used to pick the icon) and
     * "path_chapter" (sent as the topic URL). The same list object is also passed whole to the
     * next screen.
     */
    ArrayList<HashMap<String, String>> menuItems;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Position of the last row whose tap passed the gate; -1 means none yet and matches no adapter
     * position.
     */
    int selected_position = -1;
    /**
     * One flag shared by every row's listener. After a tap passes, it stays false and later taps
     * do nothing until the stored first-play flag reads false again.
     */
    Boolean is_first_click = true;

    public StudyChapterChildDataAdapter(Context context, ArrayList<HashMap<String, String>> menuItems, int[] colours) {
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // All rows use this one layout; the per-position view types only keep holders from being
        // shared between positions.
        View v = this.inflater.inflate(R.layout.select_chapter_row_item, parent, false);
        RecyclerView.ViewHolder holder = new DataHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates DataHolder, so this cast holds for every holder
        // this adapter is given.
        dataHolder = (DataHolder) holder;
        // The description serves as both label and icon key. If the map has no "description"
        // entry, this is null, and the comparisons below throw as soon as a course branch is
        // entered.
        String content_name = menuItems.get(position).get("description");
        dataHolder.txtsubjectname.setText(content_name);
        subject_name = AppPreference.getCourseName(context);
        dataHolder.txtchapterdesc.setText(menuItems.get(position).get("description"));
        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.black));
        // The size is in dip rather than sp, so the user's font scale setting does not enlarge it.
        dataHolder.txtchapterdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dataHolder.txtchapterdesc1.setVisibility(View.GONE);
        // The icon is chosen by two case-insensitive keys, the course name first and the row
        // description second. Example: course "Maths" with row "ncert book" loads
        // ncert_book_maths. Any pair not listed leaves the ImageView showing what it already had,
        // or the layout default.
        if (subject_name.equalsIgnoreCase("science")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_science).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_science).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_science).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_science).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_science).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("economics")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_eco).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_eco).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_eco).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eco).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eco).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("geography")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_geo).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_geo).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_geo).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_geo).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_geo).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("maths")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_maths).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_maths).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_maths).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_maths).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_maths).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("political science")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("social and political life")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("hindi")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_hindi).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_hindi).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_hindi).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_hindi).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_hindi).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("english")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_eng).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_eng).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_eng).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eng).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eng).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("history")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_history).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_history).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_history).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_history).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_history).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("evs")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_evs).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_evs).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_evs).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_evs).into(dataHolder.imgsubject);
            } else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_evs).into(dataHolder.imgsubject);
            }
        } else if (subject_name.equalsIgnoreCase("physics")) {
            if (content_name.equalsIgnoreCase("Concepts")) {
                Picasso.with(context).load(R.drawable.physics_notes).into(dataHolder.imgsubject);
            }
        }
        // The demo account can only open the first item
        if (AppPreference.getUserName(context).equalsIgnoreCase("+919999999999")) {
            if (position == 0) {
                dataHolder.rlmain.setEnabled(true);
                dataHolder.rlmain.setBackground(context.getResources().getDrawable(R.drawable.chapter_card_background));
            } else {
                dataHolder.rlmain.setEnabled(false);
                dataHolder.rlmain.setBackground(context.getResources().getDrawable(R.drawable.chapter_card_background));
            }
        } else {
            // For every other user the enabled state is not changed here, so rows keep the
            // layout's default.
            if (position == selected_position) {
                dataHolder.rlmain.setBackground(context.getResources().getDrawable(R.drawable.chapter_card_background));
            } else {
                dataHolder.rlmain.setBackground(context.getResources().getDrawable(R.drawable.chapter_card_background));
            }
        }


        // The listener captures the position from bind time. That position stays correct because
        // notifyDataSetChanged rebinds every row and replaces their listeners.
        dataHolder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gate reopens whenever the stored flag reads false. Trace: the field starts
                // true and tap 1 passes, setting the field false and the flag true. Tap 2 is
                // ignored while the flag stays true. If other code later sets the flag false, the
                // next tap passes again.
                if (!AppPreference.get_is_first_play(context)) {
                    is_first_click = true;
                }
                if (is_first_click) {
                    is_first_click = false;
                    // The flag is stored before the screen opens, so the next tap is blocked even
                    // if it lands before the new screen appears.
                    AppPreference.set_is_first_play(context, true);
                    selected_position = position;
                    // Rebinds all rows so that selected_position is applied and every listener is
                    // attached again.
                    notifyDataSetChanged();
                    Intent i = new Intent(context, StudyChapterTopicActivity.class);
                    i.putExtra("headername", menuItems.get(position).get("description"));
                    i.putExtra("topic_url", menuItems.get(position).get("path_chapter"));
                    // ArrayList and HashMap are Serializable, so the whole list travels through
                    // the Serializable overload of putExtra. The hosting activity then starts the
                    // screen with its own animation.
                    i.putExtra("menuItemsChild", menuItems);
                    ((StudyChapterChildDataActivity) context).startActivityWithAnimation(i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. RecyclerView then reuses a
        // holder only at the same position and never moves one row's views to another.
        return position;
    }

    /**
     * Looks up the child views once for each inflated row.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        ImageView imgsubject;
        TextView titleTV, txtsubjectname, txtchapterdesc;
        TextView txtchapterdesc1;
        RelativeLayout rlshape, rlshapeover, rl_mainlayout, chapter_layout;
        LinearLayout rlmain;
        LinearLayout ll_background;

        public DataHolder(View itemView) {
            super(itemView);
            txtsubjectname = itemView.findViewById(R.id.txtsubjectname);
            imgsubject = itemView.findViewById(R.id.imgsubject);
            ll_background = itemView.findViewById(R.id.ll_background);
            rlshape = itemView.findViewById(R.id.rlshape);
            rlshapeover = itemView.findViewById(R.id.rlshapeover);
            txtchapterdesc = itemView.findViewById(R.id.txtchapterdesc);
            txtchapterdesc1 = itemView.findViewById(R.id.txtchapterdesc1);
            // The clickable card is the view with id rl_mainlayout1, held in rlmain rather than in
            // the rl_mainlayout field.
            rlmain = itemView.findViewById(R.id.rl_mainlayout1);
            chapter_layout = itemView.findViewById(R.id.chapter_layout);
        }
    }
}
