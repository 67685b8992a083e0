package learnserver;

import learnserver.LearnServer.Reply;
import learnserver.LearnServer.Req;

import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's web server (see LearnServer).
 *
 * Asked doubts: asking one (ask_question.php, answered with the new ticket id) and asking for its
 * answer (query_ticket.php). A doubt is answered when the data's doubt_answers hold an answer for
 * its question (same text, ignoring case, spaces and the closing "?" or ".", and the same
 * subject when the answer names one).
 */
final class DoubtPaths {

    private final LearnServer server;
    private final Data data;

    DoubtPaths(LearnServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.script("ask_question.php", this::ask);
        server.script("query_ticket.php", this::query);
    }

    /** Fields username, standard, subject, chapter, question; the reply is the plain ticket id, or "error". */
    private Reply ask(Req req) {
        Data.User user = data.user(req.p("username"));
        if (user == null || req.p("question").trim().isEmpty()) {
            return Reply.text("error");
        }
        Data.Doubt doubt = new Data.Doubt();
        doubt.ticket_id = nextTicket();
        doubt.username = user.mobile_no;
        doubt.standard = req.p("standard");
        doubt.subject = req.p("subject");
        doubt.chapter = req.p("chapter");
        doubt.question = req.p("question").trim();
        doubt.asked = LearnServer.now();
        data.doubts.add(doubt);
        return Reply.text(doubt.ticket_id);
    }

    private String nextTicket() {
        long max = 1000;
        for (Data.Doubt doubt : data.doubts) {
            try {
                max = Math.max(max, Long.parseLong(doubt.ticket_id));
            } catch (NumberFormatException e) {
                // a ticket id that is not a number takes no part in the numbering
            }
        }
        return String.valueOf(max + 1);
    }

    /** "found" and the answer (HTML); "error2" while unanswered; "error" for an unknown ticket. */
    private Reply query(Req req) {
        Data.Doubt doubt = null;
        for (Data.Doubt d : data.doubts) {
            if (d.ticket_id.equals(req.p("ticketid").trim())) {
                doubt = d;
            }
        }
        if (doubt == null) {
            return Reply.text("error");
        }
        if (doubt.answer.isEmpty()) {
            doubt.answer = answerFor(doubt);
        }
        return Reply.text(doubt.answer.isEmpty() ? "error2" : "found" + doubt.answer);
    }

    private String answerFor(Data.Doubt doubt) {
        for (Map<String, String> answer : data.doubt_answers) {
            String subject = answer.getOrDefault("subject", "");
            if (normal(answer.get("question")).equals(normal(doubt.question))
                    && (subject.isEmpty() || subject.equalsIgnoreCase(doubt.subject.trim()))) {
                return answer.get("answer");
            }
        }
        return "";
    }

    private static String normal(String question) {
        String q = question == null ? "" : question.toLowerCase(Locale.ROOT).trim().replaceAll("\\s+", " ");
        while (q.endsWith("?") || q.endsWith(".")) {
            q = q.substring(0, q.length() - 1).trim();
        }
        return q;
    }
}
