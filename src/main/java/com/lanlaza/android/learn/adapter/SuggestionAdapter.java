/*
 * Binds each SuggestionModel to a row of three text views by reading its public chapter_name,
 * score and suggestion_text fields. Rows have no click handling. The list is shown in the order
 * the caller gives it, which Suggestion_Record_Adapter sorts before handing it over.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.SuggestionModel;

import java.util.ArrayList;

/**
 * One row per chapter: its name, its score text (percentage, total and grade) and the advice.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes the caller makes show only after a notify call.
     */
    ArrayList<SuggestionModel> suggestions_list;
    private LayoutInflater inflater;

    public SuggestionAdapter(Context context, ArrayList<SuggestionModel> suggestions_list) {
        this.context = context;
        this.suggestions_list = suggestions_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.suggestionlistraw, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.txtchapter_name.setText(suggestions_list.get(position).chapter_name);
        // score is already a full formatted string, such as "75.00% (Total = 4 , Grade = ...)", so
        // it is set as text as it stands.
        dataHolder.txtscore.setText(suggestions_list.get(position).score);
        // suggestion_text is the advice chosen from the numeric suggestion; the number itself is
        // not shown.
        dataHolder.txtsuggestion.setText(suggestions_list.get(position).suggestion_text);
    }

    @Override
    public int getItemCount() {
        return suggestions_list.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtchapter_name, txtscore, txtsuggestion;

        public DataHolder(View itemView) {
            super(itemView);
            // The view ids carry a suggestion_ prefix that the field names lack, and this lookup
            // is the only place that links them.
            txtchapter_name = (TextView) itemView.findViewById(R.id.txtsuggestion_chapter);
            txtscore = (TextView) itemView.findViewById(R.id.txtsuggestion_score);
            txtsuggestion = (TextView) itemView.findViewById(R.id.txtsuggestion_text);
        }
    }
}
