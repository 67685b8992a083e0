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
    /** Content files by path under the content root, e.g. "cbse/10/maths/1_Chapters.xml". */
    Map<String, String> files = new LinkedHashMap<>();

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

    Subscription subscription(User user, String courseId) {
        for (Subscription sub : user.subscriptions) {
            if (sub.course_id.equals(courseId)) {
                return sub;
            }
        }
        return null;
    }
}
