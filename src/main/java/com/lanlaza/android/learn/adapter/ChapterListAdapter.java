/*
 * Lists a subject's chapters, each built from a map with keys such as "description",
 * "path_chapter" and "child_name", and opens the chosen chapter. Binding splits each description
 * into a heading and an optional subtitle and, for the demo account, enables only the first row. A
 * tap stores the chapter name, then either calls the activity's checkCurrentDate when the unsure
 * flag is "1" and offline mode is on, opens the topic screen when there are no child entries at
 * all, or gathers the children whose "parent_name" matches the chapter's "child_name" and opens
 * the child screen with them. is_first_click lets only one tap per adapter instance do anything.
 * The context must be a StudySubjectContainerActivity for the navigation casts to succeed.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.StudyChapterChildDataActivity;
import com.lanlaza.android.learn.Activity.StudyChapterTopicActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.utils.AppPreference;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * menuItemsChild is a flat list of child entries for all chapters, tied to their chapter by
     * "parent_name"; menuItemsChildToSend is replaced by a fresh list on each navigating tap.
     */
    ArrayList<HashMap<String, String>> menuItemsChild,menuItemsChildToSend;
    int selected_position = -1;
    RelativeLayout rl_mainlayout;
    /**
     * Cleared on the first tap and never reset here, so later taps on any row of this adapter are
     * ignored.
     */
    Boolean is_first_click = true;

    /**
     * Holds the most recently bound holder, which is the row that fillshape and fillshape1 draw
     * into.
     */
    DataHolder dataHolder;
    /**
     * Indexed as position modulo its length, so a short array repeats its colours down the list.
     */
    int[] colours;
    public ChapterListAdapter(Context context, ArrayList<HashMap<String, String>> results, int[] colours, ArrayList<HashMap<String, String>> menuItemsChild, ArrayList<HashMap<String, String>> menuItemsChildToSend) {
        this.context = context;
        this.menuItems = results;
        this.colours = colours;
        this.menuItemsChild = menuItemsChild;
        this.menuItemsChildToSend = menuItemsChildToSend;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.chapterlistraw, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;


        String menuitem = menuItems.get(position).get("description");
        // Two copies are kept because menuitem is cut down to the heading while menuitem1 is cut
        // down to the subtitle.
        String menuitem1 = menuItems.get(position).get("description");
        // A description starting with "Chapter" is split into a heading and a subtitle. At 9
        // characters ("Chapter 1") or 10 characters ("Chapter 12") the whole text becomes the
        // heading and the subtitle is hidden. Other lengths give at most 10 heading characters:
        // "Chapter 01 - Plants" gives the heading "Chapter 01-" and the subtitle "Plants", taken
        // from index 12 and trimmed (empty when the text is shorter).
        if (menuitem.length() >= 8 && menuitem.substring(0, 7).equalsIgnoreCase("Chapter")) {
            if (menuitem.length() == 9) {
                menuitem = menuitem.substring(0, 9);
                dataHolder.txtchapterdesc.setText(menuitem + "-");
                dataHolder.txtchapterdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                dataHolder.txtchapterdesc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.black));
                dataHolder.txtchapterdesc1.setVisibility(View.GONE);
            } else if (menuitem.length() == 10) {
                menuitem = menuitem.substring(0, 10);
                dataHolder.txtchapterdesc.setText(menuitem + "-");
                dataHolder.txtchapterdesc1.setVisibility(View.GONE);
            } else {
                menuitem = menuitem.substring(0, Math.min(10, menuitem.length()));
                menuitem1 = menuitem1.substring(Math.min(12, menuitem1.length()));
                menuitem1 = menuitem1.trim();
                dataHolder.txtchapterdesc.setText(menuitem + "-");
                dataHolder.txtchapterdesc1.setText(menuitem1);
                dataHolder.txtchapterdesc1.setVisibility(View.VISIBLE);
            }
        } else {
            // Descriptions not starting with "Chapter", or shorter than 8 characters, are shown
            // whole with a dash appended and no subtitle.
            dataHolder.txtchapterdesc.setText(menuitem +  "-");
            dataHolder.txtchapterdesc1.setVisibility(View.GONE);
        }
        if(position == selected_position){
            dataHolder.rlmain.setBackground(context.getResources().getDrawable(R.drawable.chapter_card_background));
        }
        else
            dataHolder.rlmain.setBackground(context.getResources().getDrawable(R.drawable.chapter_card_background));

        // The demo account may only open the first chapter
        if(AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")){

            // Row 0 stays enabled and the rest are disabled, so their click listener does not
            // fire; for other users the enabled state is left unchanged.
            if(position == 0){
                dataHolder.rlmain.setEnabled(true);
            }
            else {
                dataHolder.rlmain.setEnabled(false);
            }
        }

        dataHolder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_first_click){
                    is_first_click = false;
                    selected_position = position;
                    // Rebinds all rows so the new selected_position is applied before navigating
                    // away.
                    notifyDataSetChanged();
                    Log.i("selected_position", String.valueOf(position));
                    Log.i("position", String.valueOf(selected_position));

                    // Stored before branching, so the checkCurrentDate path also sees the tapped
                    // chapter's name.
                    AppPreference.setChapter_name(context, menuItems.get(position).get("description"));
                    if (AppPreference.getIsUnsure(context).equalsIgnoreCase("1") && AppPreference.getOffline(context)) {
                        ((BaseActivity) context).checkCurrentDate();
                    } else
                    if (menuItemsChild.isEmpty()) {
                        Intent intent = new Intent(context, StudyChapterTopicActivity.class);
                        intent.putExtra("headername", menuItems.get(position).get("description"));
                        intent.putExtra("topic_url", menuItems.get(position).get("path_chapter"));
                        // The whole chapter list travels as a Serializable extra, since ArrayList
                        // and HashMap both implement Serializable.
                        intent.putExtra("xml_url", menuItems);
                        ((StudySubjectContainerActivity) context).startActivityWithAnimation(intent);
                    } else {
                        menuItemsChildToSend = new ArrayList<>();
                        menuItemsChildToSend.clear();
                        for (int j = 0; j < menuItemsChild.size(); j++) {
                            // Matching ignores case: a chapter whose "child_name" is "ch2"
                            // collects every child whose "parent_name" is "CH2".
                            if (menuItems.get(position).get("child_name").equalsIgnoreCase(menuItemsChild.get(j).get("parent_name"))) {
                                HashMap < String, String > map1 = new HashMap<>();
                                map1.put("label", menuItemsChild.get(j).get("label"));
                                map1.put("android.support.customtabs.customaction.ICON", menuItemsChild.get(j).get("android.support.customtabs.customaction.ICON"));
                                map1.put("path_chapter", menuItemsChild.get(j).get("path_chapter"));
                                map1.put("description", menuItemsChild.get(j).get("description"));
                                // Overwritten for each matching child, then set back to the
                                // chapter's own description before launching.
                                AppPreference.setChapter_name(context, menuItemsChild.get(j).get("description"));

                                menuItemsChildToSend.add(map1);
                            }
                        }
                        Intent intent = new Intent(context, StudyChapterChildDataActivity.class);
                        intent.putExtra("headername", menuItems.get(position).get("description"));
                        intent.putExtra("topic_url", menuItems.get(position).get("path_chapter"));
                        intent.putExtra("menuItemsChild", menuItemsChildToSend);
                        AppPreference.setChapter_name(context, menuItems.get(position).get("description"));

                        ((StudySubjectContainerActivity) context).startActivityWithAnimation(intent);
                    }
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
        // Returning the position makes every row its own view type, so a holder is never reused
        // for another position and styling set in one branch stays with its row.
        return position;

    }

    /**
     * Builds a right-pointing tag shape; for w=100 and h=40 the path runs (0,0), (80,0), (100,20),
     * (80,40), (0,40) and closes. With three colours, position 5 is filled with colours[2].
     */
    private void fillshape(final int position) {
        Shape shape = new Shape() {
            Path path = new Path();

            @Override
            protected void onResize(float w, float h) {
                path.reset();
                path.lineTo(w - h / 2.0f, 0.0f);
                path.lineTo(w, h / 2.0f);
                path.lineTo(w - h / 2.0f, h);
                path.lineTo(0.0f, h);
                path.close();
            }

            @Override
            public void draw(Canvas canvas, Paint paint) {
                canvas.drawPath(path, paint);
            }
        };
        ShapeDrawable d = new ShapeDrawable(shape);

        d.getPaint().setColor(colours[position % colours.length]);

        Shader shader1 = d.getPaint().getShader();

        // Applied to the last bound holder, not to a holder chosen by position.
        dataHolder.rlshape.setBackgroundDrawable(d);

    }

    /**
     * Same tag outline as fillshape, filled with one fixed translucent grey and set on the overlay
     * layout of the last bound holder.
     */
    private void fillshape1() {
        Shape shape = new Shape() {
            Path path = new Path();

            @Override
            protected void onResize(float w, float h) {
                path.reset();
                path.lineTo(w - h / 2.0f, 0.0f);
                path.lineTo(w, h / 2.0f);
                path.lineTo(w - h / 2.0f, h);
                path.lineTo(0.0f, h);
                path.close();
            }

            @Override
            public void draw(Canvas canvas, Paint paint) {
                canvas.drawPath(path, paint);
            }
        };
        ShapeDrawable d = new ShapeDrawable(shape);

        d.getPaint().setColor(Color.parseColor("#4D8c8c8c"));

        Shader shader1 = d.getPaint().getShader();

        dataHolder.rlshapeover.setBackgroundDrawable(d);
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView titleTV, txtchapterdesc, txtchapterdesc1;
        RelativeLayout rl_mainlayout, rlshape,chapter_layout;
        RelativeLayout rlshapeover;
        LinearLayout rlmain;

        public DataHolder(View itemView) {
            super(itemView);
            rlshape = itemView.findViewById(R.id.rlshape);
            rlshapeover = itemView.findViewById(R.id.rlshapeover);
            txtchapterdesc = itemView.findViewById(R.id.txtchapterdesc);
            txtchapterdesc1 = itemView.findViewById(R.id.txtchapterdesc1);
            // This layout receives both the background and the tap handler set during binding.
            rlmain = itemView.findViewById(R.id.rl_mainlayout1);
            chapter_layout = itemView.findViewById(R.id.chapter_layout);
        }
    }
}
