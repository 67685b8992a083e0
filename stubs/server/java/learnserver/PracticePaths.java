package learnserver;

import com.google.gson.reflect.TypeToken;
import learnserver.LearnServer.Reply;
import learnserver.LearnServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static learnserver.AccountPaths.counted;
import static learnserver.AccountPaths.field;
import static learnserver.LearnServer.obj;

/**
 * Part of the stand-in for the app's web server (see LearnServer).
 *
 * Practice quizzes: the subject and chapter lists (subject.php, chapter.php), the questions of
 * chosen chapters (get_questions1.php), and the results the app sends after a quiz: track records
 * (sync_to_server.php and update_performance_data_with_date), quiz usage, the questions and
 * answers of the last test. sync_from_server1_user.php gives the user's track records back, with
 * the chapters they name and the usage rows that UsagePaths stores.
 */
final class PracticePaths {

    /** The app cuts its stored questions into tests of 10. */
    private static final int QUIZ_SIZE = 10;

    private final LearnServer server;
    private final Data data;

    PracticePaths(LearnServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.script("subject.php", this::subjects);
        server.script("chapter.php", this::chapters);
        server.script("get_questions1.php", this::questions);
        server.script("sync_to_server.php", this::syncToServer);
        server.script("sync_from_server1_user.php", this::syncFromServer);
        server.action("whitelable_student.php", "update_performance_data_with_date", this::performanceWithDate);
        server.action("whitelable_student.php", "update_usage_data_app_and_quize", this::quizUsage);
        server.action("whitelable_student.php", "last_attempted_test", req -> testUpload(req, "questions_array", "question"));
        server.action("whitelable_student.php", "session_test_record", req -> testUpload(req, "session_array", "answer"));
    }

    // ---- subjects, chapters, questions

    private Data.User loggedIn(Req req) {
        Data.User user = data.user(req.p("username"));
        return user != null && user.verified && user.password.equals(req.p("password")) ? user : null;
    }

    /** "found", then per subject its name and id, each a 4-digit length and the text. */
    private Reply subjects(Req req) {
        Data.Course course = data.course(req.p("board_name"), req.p("standard_name"));
        if (loggedIn(req) == null || course == null) {
            return Reply.text("invalid_access");
        }
        StringBuilder out = new StringBuilder("found");
        Data.PracticeCourse practice = data.practice(course.course_id);
        if (practice != null) {
            for (Data.PracticeSubject subject : practice.subjects) {
                out.append(field(subject.subject_name)).append(field(subject.subject_id));
            }
        }
        return Reply.text(out.toString());
    }

    /** "found", then per chapter its name and id. */
    private Reply chapters(Req req) {
        Data.Course course = data.course(req.p("board_name"), req.p("standard_name"));
        if (loggedIn(req) == null || course == null) {
            return Reply.text("invalid_access");
        }
        StringBuilder out = new StringBuilder("found");
        Data.PracticeSubject subject = subject(course, req.p("subject_name"));
        if (subject != null) {
            for (Data.PracticeChapter chapter : subject.chapters) {
                out.append(field(chapter.chapter_name)).append(field(chapter.chapter_id));
            }
        }
        return Reply.text(out.toString());
    }

    /**
     * chapter_name holds the chosen chapters, each a 4-digit length and the name. The reply is
     * "found", a header of 7 fields (server time, board, board id, standard, standard id, subject,
     * subject id), then up to 10 questions taken in turn from the chapters, each of 7 fields:
     * question, the options (a field holding one field per option), correct option number,
     * solution, image URL, chapter id, chapter name.
     */
    private Reply questions(Req req) {
        Data.User user = loggedIn(req);
        if (user == null) {
            return Reply.text("invalid_access");
        }
        Data.Course course = data.course(req.p("board_name"), req.p("standard_name"));
        Data.Subscription sub = course == null ? null : data.subscription(user, course.course_id);
        if (sub == null || !sub.allowed(LearnServer.now())) {
            return Reply.text("subscription_expired");
        }
        Data.PracticeCourse practice = data.practice(course.course_id);
        Data.PracticeSubject subject = subject(course, req.p("subject_name"));
        if (practice == null || subject == null) {
            return Reply.text("not_found");
        }
        List<Data.PracticeChapter> chosen = new ArrayList<>();
        for (String name : fields(req.p("chapter_name"))) {
            for (Data.PracticeChapter chapter : subject.chapters) {
                if (chapter.chapter_name.equals(name) && !chosen.contains(chapter)) {
                    chosen.add(chapter);
                }
            }
        }
        StringBuilder questions = new StringBuilder();
        int count = 0;
        for (int round = 0; count < QUIZ_SIZE; round++) {
            boolean any = false;
            for (Data.PracticeChapter chapter : chosen) {
                if (round < chapter.questions.size() && count < QUIZ_SIZE) {
                    Data.Question q = chapter.questions.get(round);
                    StringBuilder options = new StringBuilder();
                    for (String option : q.options) {
                        options.append(field(option));
                    }
                    questions.append(field(q.question)).append(field(options.toString())).append(field(q.correct))
                            .append(field(q.solution)).append(field(q.image_url)).append(field(chapter.chapter_id))
                            .append(field(chapter.chapter_name));
                    count++;
                    any = true;
                }
            }
            if (!any) {
                break;
            }
        }
        if (count == 0) {
            return Reply.text("not_found");
        }
        String header = field(String.valueOf(LearnServer.now())) + field(course.board_name) + field(practice.board_id)
                + field(course.standard_name) + field(practice.standard_id) + field(subject.subject_name)
                + field(subject.subject_id);
        return Reply.text("found" + header + questions);
    }

    private Data.PracticeSubject subject(Data.Course course, String name) {
        Data.PracticeCourse practice = data.practice(course.course_id);
        if (practice != null) {
            for (Data.PracticeSubject subject : practice.subjects) {
                if (subject.subject_name.equalsIgnoreCase(name.trim())) {
                    return subject;
                }
            }
        }
        return null;
    }

    /** Splits a run of fields, each a 4-digit length and the text. */
    static List<String> fields(String text) {
        List<String> out = new ArrayList<>();
        int at = 0;
        while (at + 4 <= text.length()) {
            int length = Integer.parseInt(text.substring(at, at + 4));
            out.add(text.substring(at + 4, at + 4 + length));
            at += 4 + length;
        }
        return out;
    }

    // ---- track records

    /**
     * data: per record 9 fields (record_id, default_or_custom, content_id, date, chapter_id,
     * subject_id, correct, incorrect, notattempted). The reply is "done", then per record its id
     * as a field and one digit: 1 stored, 2 already stored, 3 the id belongs to another record.
     */
    private Reply syncToServer(Req req) {
        Data.User user = loggedIn(req);
        if (user == null) {
            return Reply.text("not_found");
        }
        List<String> f = fields(req.p("data"));
        StringBuilder out = new StringBuilder("done");
        for (int i = 0; i + 9 <= f.size(); i += 9) {
            Data.TrackRecord record = new Data.TrackRecord();
            record.record_id = f.get(i);
            record.username = user.mobile_no;
            record.default_or_custom = f.get(i + 1);
            record.content_id = f.get(i + 2);
            record.date = f.get(i + 3);
            record.chapter_id = f.get(i + 4);
            record.subject_id = f.get(i + 5);
            record.correct = f.get(i + 6);
            record.incorrect = f.get(i + 7);
            record.notattempted = f.get(i + 8);
            out.append(field(record.record_id)).append(store(record));
        }
        return Reply.text(out.toString());
    }

    /** One record as JSON in data_json. */
    private Reply performanceWithDate(Req req) {
        Map<String, String> json = LearnServer.GSON.fromJson(req.p("data_json"), new TypeToken<Map<String, String>>() { }.getType());
        Data.User user = data.user(req.p("username"));
        if (user == null || json == null) {
            return Reply.json(obj("response", "error", "message", "Unknown user"));
        }
        Data.TrackRecord record = new Data.TrackRecord();
        record.record_id = json.getOrDefault("record_id", "");
        record.username = user.mobile_no;
        record.default_or_custom = json.getOrDefault("default_or_custom", "0");
        record.content_id = json.getOrDefault("content_id", "");
        record.date = json.getOrDefault("date", "");
        record.chapter_id = json.getOrDefault("chapter_id", "");
        record.subject_id = json.getOrDefault("subject_id", "");
        record.correct = json.getOrDefault("correct", "");
        record.incorrect = json.getOrDefault("incorrect", "");
        record.notattempted = json.getOrDefault("notattempted", "");
        if (store(record) == 3) {
            return Reply.json(obj("response", "error", "message", "Record " + record.record_id + " is already stored with other results"));
        }
        return Reply.json(obj("response", "success"));
    }

    private int store(Data.TrackRecord record) {
        for (Data.TrackRecord old : data.track_records) {
            if (old.record_id.equals(record.record_id)) {
                return old.username.equals(record.username) && old.sameAs(record) ? 2 : 3;
            }
        }
        data.track_records.add(record);
        return 1;
    }

    /**
     * "done", "found", then 4 sections, each a counted number of records of fields: track records
     * (9 fields), the chapters they name (8), app usage (8), video and interactive completion (14).
     */
    private Reply syncFromServer(Req req) {
        Data.User user = loggedIn(req);
        if (user == null) {
            return Reply.text("not_found");
        }
        StringBuilder tracks = new StringBuilder();
        int trackCount = 0;
        Set<String> chapterIds = new LinkedHashSet<>();
        for (Data.TrackRecord r : data.track_records) {
            if (r.username.equals(user.mobile_no)) {
                tracks.append(field(r.record_id)).append(field(r.default_or_custom)).append(field(r.content_id))
                        .append(field(r.date)).append(field(r.chapter_id)).append(field(r.subject_id))
                        .append(field(r.correct)).append(field(r.incorrect)).append(field(r.notattempted));
                trackCount++;
                for (String id : r.chapter_id.split("_")) {
                    chapterIds.add(id);
                }
            }
        }
        StringBuilder chapters = new StringBuilder();
        int chapterCount = 0;
        for (Data.PracticeCourse p : data.practice) {
            Data.Course course = data.course(p.course_id);
            for (Data.PracticeSubject s : p.subjects) {
                for (Data.PracticeChapter c : s.chapters) {
                    if (course != null && chapterIds.contains(c.chapter_id)) {
                        chapters.append(field(c.chapter_id)).append(field(s.subject_id)).append(field(p.standard_id))
                                .append(field(p.board_id)).append(field(c.chapter_name)).append(field(s.subject_name))
                                .append(field(course.standard_name)).append(field(course.board_name));
                        chapterCount++;
                    }
                }
            }
        }
        StringBuilder usage = new StringBuilder();
        int usageCount = 0;
        for (Map<String, String> row : data.app_usage) {
            if (user.mobile_no.equals(row.get("username"))) {
                for (String key : new String[]{"random_id", "username", "board_name", "standard_name", "subject_name", "date", "time", "book_name"}) {
                    usage.append(field(row.getOrDefault(key, "")));
                }
                usageCount++;
            }
        }
        StringBuilder charts = new StringBuilder();
        int chartCount = 0;
        for (Map<String, String> row : data.chart_rows) {
            if (user.mobile_no.equals(row.get("username"))) {
                for (String key : new String[]{"random_id", "username", "board_name", "standard_name", "subject_name",
                        "chapter", "media_name", "total_module_count", "interactive_module_count", "book_name",
                        "book_board_name", "mode", "video_watched_percentage", "chapter_module_count"}) {
                    charts.append(field(row.getOrDefault(key, "")));
                }
                chartCount++;
            }
        }
        return Reply.text("done" + "found" + counted(trackCount) + tracks + counted(chapterCount) + chapters
                + counted(usageCount) + usage + counted(chartCount) + charts);
    }

    // ---- quiz usage and the last test

    /** The app sends every stored row again after each quiz, so a row is kept once by its random_id. */
    private Reply quizUsage(Req req) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("type", req.p("type"));
        row.put("username", req.p("student_id"));
        row.put("customer_name", req.p("customer_name"));
        row.put("date", req.p("date"));
        row.put("time", req.p("time"));
        row.put("random_id", req.p("random_id"));
        UsagePaths.upsert(data.usage_reports, row);
        return Reply.json(obj("response", "success"));
    }

    /** A JSON array of the test's questions or of its answers; quotes come as "#sa" and "*sa". */
    private Reply testUpload(Req req, String field, String kind) {
        List<Map<String, Object>> rows = LearnServer.GSON.fromJson(req.p(field), new TypeToken<List<Map<String, Object>>>() { }.getType());
        if (rows == null) {
            return Reply.json(obj("response", "error", "message", "No " + field));
        }
        long now = LearnServer.now();
        for (Map<String, Object> row : rows) {
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("kind", kind);
            stored.put("user_name", req.p("user_name"));
            stored.put("uploaded", now);
            for (Map.Entry<String, Object> e : row.entrySet()) {
                Object value = e.getValue();
                if (value instanceof String) {
                    value = ((String) value).replace("#sa", "\"").replace("*sa", "'");
                }
                stored.put(e.getKey(), value);
            }
            data.test_uploads.add(stored);
        }
        return Reply.json(obj("response", "success"));
    }
}
