package learnserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's data: the shape of /learnserver/data.json. Each server instance loads its
 * own copy and changes only that copy.
 */
class Data {

    int trial_days = 7;
    String trial_course_id;
    List<Country> countries = new ArrayList<>();
    List<Branch> branches = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Map<String, String>> payment_details = new ArrayList<>();
    List<String> crm_leads = new ArrayList<>();
    List<Map<String, Object>> demo_requests = new ArrayList<>();
    /** Recorded lectures, each for one board_name and standard_name. */
    List<Map<String, String>> lectures = new ArrayList<>();
    /** Content files by path under the content root, e.g. "cbse/10/maths/1_Chapters.xml". */
    Map<String, String> files = new LinkedHashMap<>();

    // ---- practice, usage, doubts and payments (PracticePaths, UsagePaths, DoubtPaths, PaymentPaths)

    /** Practice subjects, chapters and questions per course. */
    List<PracticeCourse> practice = new ArrayList<>();
    /** Alternate audio languages by media path, e.g. "cbse/10/media/maths_ch1_intro.mp4" -> ["hindi"]. */
    Map<String, List<String>> audio_tracks = new LinkedHashMap<>();
    /** Asked doubts, one per ticket. */
    List<Doubt> doubts = new ArrayList<>();
    /** Answers the teachers have written, matched to a newly asked doubt by its question text. */
    List<Map<String, String>> doubt_answers = new ArrayList<>();
    /** Discount codes and their percentage off. */
    Map<String, Integer> discount_codes = new LinkedHashMap<>();
    /** Quiz track records sent by the app (sync_to_server.php, update_performance_data_with_date). */
    List<TrackRecord> track_records = new ArrayList<>();
    /** Time spent per visit (save_student_usage_desc.php). */
    List<Map<String, String>> app_usage = new ArrayList<>();
    /** Video and interactive completion rows (student_chart_data.php). */
    List<Map<String, String>> chart_rows = new ArrayList<>();
    /** Module and quiz usage reports (update_usage_data and its twins, update_usage_data_app_and_quize). */
    List<Map<String, String>> usage_reports = new ArrayList<>();
    /** Questions and answers of submitted quizzes (last_attempted_test, session_test_record). */
    List<Map<String, Object>> test_uploads = new ArrayList<>();
    /** CRM activity notes (ProspectActivity Create). */
    List<Map<String, Object>> crm_activities = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Map<String, String>> payments = new ArrayList<>();

    static class Country {
        String name;
        String code;
        List<String> cities = new ArrayList<>();
    }

    static class Branch {
        String branch_id;
        String branch_name;
        List<Batch> batches = new ArrayList<>();
    }

    static class Batch {
        String batch_id;
        String batch_name;
    }

    static class Course {
        String course_id;
        String board_name;
        String standard_name;
        String description;
        String base_folder;
        String standard_code;
        /** "Name,folder:Name,folder", as the app stores it. */
        String subject_code;
        String price = "";
        String price_2 = "";
        String price_description = "";
        String price_description_2 = "";
        String web_code = "";
        String subscription_days = "365";
        String discounts = "0";
    }

    static class User {
        String mobile_no;
        String password;
        String name = "";
        String email_id = "";
        String city = "";
        String branch_id = "";
        String batch_id = "";
        String system_uuid = "";
        /** Base64 JPEG from update_profile.php. */
        String profile_pic = "";
        boolean verified;
        List<Subscription> subscriptions = new ArrayList<>();
        /** Rows for level_one.php (recently watched videos). */
        List<Map<String, String>> last_seen = new ArrayList<>();
    }

    static class Subscription {
        String course_id;
        int is_lifetime;
        /** Days from load time; negative for an expired one. Turned into valid_till on load. */
        Integer valid_days;
        /** Unix seconds. */
        Long valid_till;
        boolean trial;

        boolean allowed(long now) {
            return is_lifetime == 1 || (valid_till != null && valid_till > now);
        }
    }

    static class PracticeCourse {
        String course_id;
        String board_id;
        String standard_id;
        List<PracticeSubject> subjects = new ArrayList<>();
    }

    static class PracticeSubject {
        String subject_id;
        String subject_name;
        List<PracticeChapter> chapters = new ArrayList<>();
    }

    static class PracticeChapter {
        String chapter_id;
        String chapter_name;
        List<Question> questions = new ArrayList<>();
    }

    static class Question {
        String question;
        List<String> options = new ArrayList<>();
        /** The right option's number, "1" to "5". */
        String correct;
        String solution = "";
        String image_url = "";
    }

    static class Doubt {
        String ticket_id;
        String username;
        String standard = "";
        String subject = "";
        String chapter = "";
        String question;
        String answer = "";
        long asked;
    }

    static class TrackRecord {
        String record_id;
        String username;
        String default_or_custom = "0";
        String content_id = "";
        String date;
        String chapter_id;
        String subject_id;
        String correct;
        String incorrect;
        String notattempted;

        boolean sameAs(TrackRecord o) {
            return default_or_custom.equals(o.default_or_custom) && content_id.equals(o.content_id) && date.equals(o.date)
                    && chapter_id.equals(o.chapter_id) && subject_id.equals(o.subject_id) && correct.equals(o.correct)
                    && incorrect.equals(o.incorrect) && notattempted.equals(o.notattempted);
        }
    }

    static class Order {
        String id;
        String username;
        String course_id;
        /** In paise, as the payment gateway counts. */
        String amount;
        String currency = "INR";
        String discount_code = "";
        /** created, captured, paid or cancelled. */
        String status = "created";
        String signature = "";
        String payment_id = "";
    }

    static Data load() throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("/learnserver/data.json")) {
            if (in == null) {
                throw new IOException("/learnserver/data.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Data data = new Gson().fromJson(reader, Data.class);
            long now = LearnServer.now();
            for (User user : data.users) {
                for (Subscription sub : user.subscriptions) {
                    if (sub.valid_till == null && sub.valid_days != null) {
                        sub.valid_till = now + sub.valid_days * 86400L;
                    }
                }
            }
            return data;
        }
    }

    User user(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (User user : users) {
            if (user.mobile_no.equals(mobile.trim())) {
                return user;
            }
        }
        return null;
    }

    Course course(String id) {
        for (Course course : courses) {
            if (course.course_id.equals(id)) {
                return course;
            }
        }
        return null;
    }

    Course course(String board, String standard) {
        for (Course course : courses) {
            if (course.board_name.equalsIgnoreCase(board) && course.standard_name.equalsIgnoreCase(standard)) {
                return course;
            }
        }
        return null;
    }

    Course courseByWebCode(String webCode) {
        for (Course course : courses) {
            if (course.web_code.equalsIgnoreCase(webCode.trim())) {
                return course;
            }
        }
        return null;
    }

    PracticeCourse practice(String courseId) {
        for (PracticeCourse p : practice) {
            if (p.course_id.equals(courseId)) {
                return p;
            }
        }
        return null;
    }

    /** Gives the user the course for this many more days: from now, or from the end of a running subscription. */
    void extendSubscription(User user, Course course, int days) {
        long now = LearnServer.now();
        Subscription sub = subscription(user, course.course_id);
        if (sub == null) {
            sub = new Subscription();
            sub.course_id = course.course_id;
            user.subscriptions.add(sub);
        }
        long from = sub.valid_till != null && sub.valid_till > now ? sub.valid_till : now;
        sub.valid_till = from + days * 86400L;
        sub.trial = false;
    }

    Subscription subscription(User user, String courseId) {
        for (Subscription sub : user.subscriptions) {
            if (sub.course_id.equals(courseId)) {
                return sub;
            }
        }
        return null;
    }
}
