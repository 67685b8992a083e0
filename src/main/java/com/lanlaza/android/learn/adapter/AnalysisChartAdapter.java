/*
 * Binds a list of subject names to chart rows, each showing an icon loaded through Picasso and a
 * progress bar whose drawable comes from the colours array. Icons and colours are reused
 * cyclically by position, so both arrays can be shorter than the list.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AnalysisChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Drawable resource IDs for the progress bars; colours and icons must both be non-empty, since
     * a zero length makes the modulo in onBindViewHolder throw.
     */
    int colours[];
    int icons[];
    ArrayList<String> menuItems;
    private LayoutInflater inflater;

    public AnalysisChartAdapter(Context context, ArrayList<String> menuItems, int colours[], int icons[]) {
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        this.icons = icons;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.analysis_chart_view, viewGroup, false);
        DataHolder viewHolder = new DataHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        dataHolder = (DataHolder) viewHolder;

        // With three icons, position 4 gets icons[1], because 4 % 3 = 1.
        Picasso.with(context).load(icons[i % icons.length]).into(dataHolder.imageView);

        dataHolder.subject_name.setText(menuItems.get(i));
        dataHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(colours[i % colours.length]));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView subject_name, percentage;
        ProgressBar progressBar;
        ImageView imageView;

        public DataHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressbarCorrect);
            subject_name = itemView.findViewById(R.id.txt_correct);
            percentage = itemView.findViewById(R.id.correct_percent);
            imageView = itemView.findViewById(R.id.icons_image);

        }
    }
    /**
     * Refers to whichever holder was bound last; each call to onBindViewHolder overwrites it.
     */
    DataHolder dataHolder;
}
