/*
 * Shows each asked question as a row. Only a row with a non-empty answer opens a dialog, and that
 * dialog renders the stored answer as HTML. Binding works out the answered flag once per row, and
 * the click listener closes over that flag and the model, so a rebound row gets fresh values. The
 * dialog is built anew from html_answer_dialog on every tap and can be closed only with its close
 * button. The answer is loaded with a null base URL, so relative links or images inside it have no
 * page to resolve against.
 */
package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.model.Ask_a_doubt_Question_model;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's asked questions: question, ticket id and whether it is answered. Tapping an
 * answered row opens the answer dialog with the question and the HTML answer.
 */
public class My_Asked_Question_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so a null argument makes
     * getItemCount throw.
     */
    List<Ask_a_doubt_Question_model> ask_a_doubt_question_models = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on every bind, so it refers to whichever row was bound last, not to the row that
     * is tapped; the click handler uses only its own captured values.
     */
    DataHolder dataHolder;

    public My_Asked_Question_Adapter(Context context, List<Ask_a_doubt_Question_model> ask_a_doubt_question_models) {
        this.context = context;
        this.ask_a_doubt_question_models = ask_a_doubt_question_models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_asked_question_row, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;
        final Ask_a_doubt_Question_model model = ask_a_doubt_question_models.get(position);
        // Both null and "" count as unanswered. Only the empty string equals "" ignoring case, so
        // an answer made only of spaces counts as answered.
        final boolean answered = model.getAnswer() != null && !model.getAnswer().equalsIgnoreCase("");

        dataHolder.txt_question.setText(model.getQuestion());
        dataHolder.txt_ticket_id.setText("Ticket id: " + model.getTicket_id());
        dataHolder.txt_answer_status.setText(answered ? "Answered: tap to read" : "Not answered yet");
        dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on unanswered rows do nothing, because there is no answer to show.
                if (!answered) {
                    return;
                }
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                View mView = LayoutInflater.from(context).inflate(R.layout.html_answer_dialog, null);
                // Only the question and the answer are stored with a ticket.
                mView.findViewById(R.id.standard).setVisibility(View.GONE);
                mView.findViewById(R.id.subject).setVisibility(View.GONE);
                mView.findViewById(R.id.chapter).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.question)).setText(model.getQuestion());
                ((WebView) mView.findViewById(R.id.html_webview)).loadDataWithBaseURL(null, model.getAnswer(), "text/html", "UTF-8", null);
                Button close_btn = (Button) mView.findViewById(R.id.close_btn);

                mBuilder.setView(mView);
                final AlertDialog answer_dialog = mBuilder.create();
                // A transparent window background means only the inflated layout draws, without
                // the default dialog window background behind it.
                answer_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                answer_dialog.show();
                // Together with setCancelable(false), this ignores outside touches and Back, so
                // the close button is the only way to dismiss the dialog.
                answer_dialog.setCanceledOnTouchOutside(false);
                answer_dialog.setCancelable(false);
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing drops the dialog; the next tap inflates a fresh one.
                        answer_dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return ask_a_doubt_question_models.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView txt_question, txt_ticket_id, txt_answer_status;

        public DataHolder(View itemView) {
            super(itemView);
            txt_question = (TextView) itemView.findViewById(R.id.txt_question);
            txt_ticket_id = (TextView) itemView.findViewById(R.id.txt_ticket_id);
            txt_answer_status = (TextView) itemView.findViewById(R.id.txt_answer_status);
        }
    }
}
