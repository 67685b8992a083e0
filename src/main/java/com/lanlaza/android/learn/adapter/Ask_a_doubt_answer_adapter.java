/*
 * Lists doubt questions and opens a dialog when a card is tapped. The dialog shows that entry's
 * standard, subject, chapter and question, with the answer rendered as HTML in a WebView. Each
 * bind sets the question text and a click listener tied to that row's position. Each tap inflates
 * a new dialog layout and stores its views in adapter fields until the next tap.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.Ask_a_doubt_model;

import java.util.ArrayList;
import java.util.List;

public class Ask_a_doubt_answer_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Ask_a_doubt_model> ask_a_doubt_modelList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    DataHolder dataHolder;

    public Ask_a_doubt_answer_adapter(Context context, List<Ask_a_doubt_model> ask_a_doubt_modelList) {
        this.context = context;
        this.ask_a_doubt_modelList = ask_a_doubt_modelList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.answer_list_raw, parent, false);
        DataHolder viewHolder = new DataHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Overwritten on every bind, so it refers only to the last bound row.
        dataHolder = (DataHolder) holder;

        dataHolder.question_text.setText(ask_a_doubt_modelList.get(position).getQuestion_text());
        // The final position captured here is used when the card is clicked, so the dialog shows
        // the entry this holder was bound to at bind time.
        dataHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                // Inflated with a null parent because the AlertDialog supplies its own container
                // once setView is called.
                final View mView = inflater.inflate(R.layout.html_answer_dialog, null);

                standard = (TextView) mView.findViewById(R.id.standard);
                subject = (TextView) mView.findViewById(R.id.subject);
                chapter = (TextView) mView.findViewById(R.id.chapter);
                question = (TextView) mView.findViewById(R.id.question);
                html_view = (WebView) mView.findViewById(R.id.html_webview);
                close_btn = (Button) mView.findViewById(R.id.close_btn);

                standard.setText(ask_a_doubt_modelList.get(position).getStandard());
                subject.setText(ask_a_doubt_modelList.get(position).getSubject());
                chapter.setText(ask_a_doubt_modelList.get(position).getChapter());
                question.setText(ask_a_doubt_modelList.get(position).getQuestion_text());
                // With a null base URL the WebView uses about:blank as the origin, and the answer
                // string is loaded as an HTML document in UTF-8.
                html_view.loadDataWithBaseURL(null, ask_a_doubt_modelList.get(position).getAnswer_text(), "text/html", "UTF-8", null);

                mBuilder.setView(mView);
                final AlertDialog book_dialog = mBuilder.create();
                // A transparent window background lets the layout's own shape show in place of the
                // default dialog frame.
                book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                book_dialog.show();
                // Outside taps and back presses are ignored, so close_btn is the only way to
                // dismiss the dialog.
                book_dialog.setCanceledOnTouchOutside(false);
                book_dialog.setCancelable(false);

                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        book_dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return ask_a_doubt_modelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between rows.
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView question_text;
        ImageView img;
        CardView cardView;

        public DataHolder(View itemView) {
            super(itemView);

            question_text = itemView.findViewById(R.id.question_name);
            img = itemView.findViewById(R.id.img);
            cardView = itemView.findViewById(R.id.subjectCard);
        }
    }

    /**
     * Shared across taps; each click reassigns these fields to the views of its own dialog.
     */
    TextView standard, subject, chapter, question;
    WebView html_view;
    Button close_btn;
}
