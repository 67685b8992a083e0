/*
 * Drives the ask-a-doubt screen. onCreate runs the ActivitySetup steps, and initialize fills the
 * form from stored preferences and installs a submit handler that checks the input before
 * askQuestion posts it with Volley. A successful reply is stored through DatabaseHandler, and the
 * MyAskedQuestion fragment is then replaced with a new instance. Shared state is limited to the
 * view fields and the values kept in AppPreference.
 */
package com.lanlaza.android.learn.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.Ask_a_doubt_Question_model;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Ask a doubt: a question about the current standard, subject and chapter (subject and chapter
 * start from the last opened ones and can be changed) is sent to the server, which answers with
 * its ticket id; the question is then stored with that ticket. Below the form, MyAskedQuestion
 * lists the asked questions and fetches their answers.
 */
public class Ask_a_doubt_Activity extends BaseActivity implements ActivitySetup {

    TextView txtheading, txt_standard;
    RippleView rectback;
    EditText edt_subject, edt_chapter, edt_question;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_a_doubt);
        // referView must run before initialize, because initialize dereferences every view field
        // it assigns; reversing the order throws NullPointerException.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView() {
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (RippleView) findViewById(R.id.rectback);
        txt_standard = (TextView) findViewById(R.id.txt_standard);
        edt_subject = (EditText) findViewById(R.id.edt_subject);
        edt_chapter = (EditText) findViewById(R.id.edt_chapter);
        edt_question = (EditText) findViewById(R.id.edt_question);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        txtheading.setText("Ask a Doubt");
        // The standard is display-only text, while subject and chapter are editable fields.
        // askQuestion sends whatever those two fields hold at submit time, but getParams reads the
        // standard from preferences again.
        txt_standard.setText(AppPreference.getStandardname(this) + " Class");
        edt_subject.setText(AppPreference.getSubject(this));
        edt_chapter.setText(AppPreference.getChapter_name(this));
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String question = edt_question.getText().toString().trim();
                // Trimming first means a question made only of spaces is rejected too. Subject and
                // chapter are not checked, so empty ones are posted as empty strings.
                if (question.equalsIgnoreCase("")) {
                    errorMsg("Please enter your question", edt_question);
                } else if (!isNetworkAvailable(Ask_a_doubt_Activity.this)) {
                    showSnakebar(getString(R.string.no_internet_error));
                } else {
                    askQuestion(edt_subject.getText().toString().trim(), edt_chapter.getText().toString().trim(), question);
                }
            }
        });
        showAskedQuestions();
    }

    private void showAskedQuestions() {
        // commitAllowingStateLoss lets the swap run even after the activity's state is saved, as
        // when askQuestion's reply arrives while the screen is in the background; the change may
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.asked_question_container, new MyAskedQuestion())
                .commitAllowingStateLoss();
    }

    /**
     * Posts username, standard, subject, chapter and question to ask_question.php. The reply is
     * the ticket id as plain text; "" or a reply starting with "error" stores nothing.
     */
    private void askQuestion(final String subject, final String chapter, final String question) {
        // Not cancelable, so the user cannot submit again while the request is pending; both
        // listeners dismiss it.
        final Progress pd = new Progress(Ask_a_doubt_Activity.this);
        pd.setCancelable(false);
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://school-portal.example/ask_doubt/student/ask_question.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (pd != null) {
                    pd.dismiss();
                }
                // correct_returnstring strips only trailing spaces, CR and LF, and trim() then
                // also drops leading whitespace. Example: a reply of "  1234\r\n" becomes "1234".
                String ticket_id = correct_returnstring(response).trim();
                // The lower-cased prefix check also rejects replies such as "ERROR ..."; any other
                // text, even non-numeric, is taken as the ticket id.
                if (ticket_id.equalsIgnoreCase("") || ticket_id.toLowerCase().startsWith("error")) {
                    showSnakebar("There is some problem at our server");
                } else {
                    Ask_a_doubt_Question_model ask_a_doubt_question_model = new Ask_a_doubt_Question_model();
                    ask_a_doubt_question_model.setUsername(AppPreference.getUserName(Ask_a_doubt_Activity.this));
                    ask_a_doubt_question_model.setQuestion(question);
                    // The answer starts empty until one is fetched for this ticket.
                    ask_a_doubt_question_model.setAnswer("");
                    ask_a_doubt_question_model.setTicket_id(ticket_id);
                    // A new handler is created for each successful reply, and the row takes the
                    // username from preferences rather than from the request.
                    DatabaseHandler db = new DatabaseHandler(Ask_a_doubt_Activity.this);
                    db.addQuestion(ask_a_doubt_question_model);
                    // The question box is cleared only on success, so after a failed send the text
                    // stays for another try.
                    edt_question.setText("");
                    showSnakebar("Your question has been sent. Ticket id: " + ticket_id);
                    // Runs after addQuestion, so the new fragment instance is created once the row
                    // is stored.
                    showAskedQuestions();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                // Network failures and HTTP error codes both end here with the same message, and
                // nothing is written locally.
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when Volley builds the request body, so username and standard are
                // read from preferences at that moment; subject, chapter and question are the
                // trimmed values captured at click time.
                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("standard", AppPreference.getStandardname(getApplicationContext()));
                params.put("subject", subject);
                params.put("chapter", chapter);
                params.put("question", question);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(Ask_a_doubt_Activity.this).addToRequestQueue(stringRequest);
    }
}
