package com.lanlaza.android.learn.model;

/**
 * A question the user asked: who asked it, the question, the ticket it was sent under and the
 * answer received for that ticket.
 */
public class Ask_a_doubt_Question_model {

    String username;
    String question;
    String answer;
    String ticket_id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }
}
