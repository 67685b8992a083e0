/*
 * Serves the account and course routes: register() binds each script or action name to a handler
 * here. Handlers read request parameters through req.p and read or change the shared Data held by
 * the server: users, their subscriptions, courses, demo requests and CRM leads. OTPs go through
 * server.issueOtp and are checked against server.otpFor. Sign-up creates an unverified user,
 * usually with a trial, and verifySignup then marks the user verified; login, refresh_main.php and
 * add_more_free_trial.php all need that flag. Replies are JSON or plain text, and the text lists
 * use the length-prefixed format built by field and counted.
 */
package learnserver;

import learnserver.LearnServer.Reply;
import learnserver.LearnServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static learnserver.LearnServer.obj;

/**
 * Part of the stand-in for the app's web server (see LearnServer).
 *
 * Accounts and courses: countries, sign-up and its OTP, login, password reset, subscriptions
 * (refresh_main.php), free trials, course and branch lists, demo requests, the CRM lead look-up.
 */
final class AccountPaths {

    private final LearnServer server;
    private final Data data;

    AccountPaths(LearnServer server) {
        this.server = server;
        this.data = server.data;
    }

    /**
     * Both branch actions share one handler, so get_list_of_branches_with_batches answers the same
     * flat list, without batches.
     */
    void register() {
        server.script("country_bb.php", this::countries);
        server.action("whitelable.php", "signup", this::signup);
        server.action("whitelable.php", "varifiy_signup", this::verifySignup);
        server.action("whitelable.php", "login", this::login);
        server.action("whitelable.php", "get_list_of_branches", this::branches);
        server.action("whitelable.php", "get_list_of_branches_with_batches", this::branches);
        server.action("whitelable.php", "get_list_of_batches", this::batches);
        server.action("whitelable.php", "get_payment_details_new", req -> Reply.json(data.payment_details));
        server.script("branch_list.php", this::boards);
        server.script("sign_up_otp.php", this::signupOtp);
        server.script("refresh_main.php", this::refreshMain);
        server.script("current_server_date.php", req -> Reply.json(obj("server_date", String.valueOf(LearnServer.now()))));
        server.script("forgot_password_otp_bb.php", this::forgotPasswordOtp);
        server.script("forgot_password.php", this::forgotPassword);
        server.script("get_courses_sign_up.php", this::coursesForSignup);
        server.script("refresh_courses_3.php", this::coursesToBuy);
        server.script("add_more_free_trial.php", this::addFreeTrial);
        server.action("api_webservice.php", "fetch_client_courses", this::clientCourses);
        server.script("standard_update.php", this::standardUpdate);
        server.script("request_demo.php", this::requestDemo);
        server.script("update_profile.php", this::updateProfile);
        // profilePicture returns null for any path it does not own.
        server.fallback(this::profilePicture);
        server.script("RetrieveLeadByPhoneNumber", this::leadByPhone);
        server.script("Lead.Capture", this::leadCapture);
        // the partner's create/password call: fire and forget
        server.script("password", req -> Reply.json(obj("response", "success")));
    }

    // ---- countries, branches, batches

    private Reply countries(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Data.Country country : data.countries) {
            for (String city : country.cities) {
                // A country named X with code Y gives the name "X[Y]", and there is one row per
                // city, so the country repeats once for each of its cities.
                rows.add(obj("country_name", country.name + "[" + country.code + "]", "city_name", city));
            }
        }
        return Reply.json(rows);
    }

    private Reply branches(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Data.Branch branch : data.branches) {
            rows.add(obj("branch_id", branch.branch_id, "branch_name", branch.branch_name));
        }
        return Reply.json(rows);
    }

    /**
     * The sign-up grid's "branches" (branch_list.php): the boards of the courses, as the app keeps
     * the chosen name as the board and lists that board's standards next.
     */
    private Reply boards(Req req) {
        List<Object> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Data.Course course : data.courses) {
            if (!seen.contains(course.board_name)) {
                seen.add(course.board_name);
                // Ids are 1-based positions in order of first appearance: boards A, B, A give A id
                // "1" and B id "2".
                rows.add(obj("branch_id", String.valueOf(seen.size()), "branch_name", course.board_name));
            }
        }
        return Reply.json(rows);
    }

    private Reply batches(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Data.Branch branch : data.branches) {
            // A branch id that matches nothing gives an empty array.
            if (branch.branch_id.equals(req.p("branch_id"))) {
                for (Data.Batch batch : branch.batches) {
                    rows.add(obj("batch_id", batch.batch_id, "batch_name", batch.batch_name));
                }
            }
        }
        return Reply.json(rows);
    }

    // ---- sign-up, OTP, login

    private Reply signup(Req req) {
        String mobile = req.p("mobile_no").trim();
        String password = req.p("password");
        if (mobile.isEmpty() || password.isEmpty()) {
            return Reply.json(obj("response", "error", "message", "Mobile number and password are required"));
        }
        // Signing up again before verifying reuses the same user: its fields are overwritten and a
        // new OTP is sent, but no second trial is added.
        Data.User user = data.user(mobile);
        if (user != null && user.verified) {
            return Reply.json(obj("response", "error", "message", "This mobile number is already registered. Please login."));
        }
        if (user == null) {
            user = new Data.User();
            user.mobile_no = mobile;
            data.users.add(user);
            Data.Course course = data.course(req.p("board_name"), req.p("standard_name"));
            // The trial uses the course chosen by board and standard, falling back to the
            // trial_course_id course; addTrial skips a null course.
            addTrial(user, course != null ? course : data.course(data.trial_course_id));
        }
        user.password = password;
        user.name = req.p("name");
        user.email_id = req.p("email_id");
        user.city = req.p("city");
        user.branch_id = req.p("branch_id");
        user.batch_id = req.p("batch_id");
        user.system_uuid = req.p("system_uuid");
        server.issueOtp(mobile, "sign-up");
        return Reply.json(obj("response", "success"));
    }

    /** The dead sign-up OTP script: a new OTP for a user still to verify. */
    private Reply signupOtp(Req req) {
        String username = req.p("username").trim();
        Data.User user = data.user(username);
        // An OTP is issued even when no user exists for the name, because only verified users are
        // refused.
        if (user != null && user.verified) {
            return Reply.text("username_used");
        }
        server.issueOtp(username, "sign-up");
        return Reply.text("done");
    }

    private Reply verifySignup(Req req) {
        String mobile = req.p("mobile_no").trim();
        Data.User user = data.user(mobile);
        // A verified user gets this reply before any OTP is checked, so a repeated verify cannot
        // fail on the code.
        if (user != null && user.verified) {
            return Reply.json(obj("response", "free_trial_already_given"));
        }
        String otp = server.otpFor(mobile);
        // The reply is the same whether the user is missing, no OTP was issued or the trimmed code
        // differs.
        if (user == null || otp == null || !otp.equals(req.p("otp").trim())) {
            return Reply.json(obj("response", "invalid_otp"));
        }
        user.verified = true;
        // An empty system_uuid keeps the one stored at sign-up.
        if (!req.p("system_uuid").isEmpty()) {
            user.system_uuid = req.p("system_uuid");
        }
        return Reply.json(obj("response", "success"));
    }

    private Reply login(Req req) {
        Data.User user = data.user(req.p("mobile_no"));
        // The password is compared exactly and the mobile number is not trimmed here, unlike
        // signup; unverified users cannot log in.
        if (user == null || !user.verified || !user.password.equals(req.p("password"))) {
            return Reply.json(obj("response", "error", "message", "Invalid mobile number or password"));
        }
        if (!req.p("system_uuid").isEmpty()) {
            user.system_uuid = req.p("system_uuid");
        }
        return Reply.json(obj("response", "success", "name", user.name));
    }

    // ---- password reset

    private Reply forgotPasswordOtp(Req req) {
        String username = req.p("username").trim();
        // Any existing user may reset a password, verified or not.
        if (data.user(username) == null) {
            return Reply.text("invalid_username");
        }
        server.issueOtp(username, "password reset");
        return Reply.text("done");
    }

    private Reply forgotPassword(Req req) {
        String username = req.p("username").trim();
        Data.User user = data.user(username);
        if (user == null) {
            return Reply.text("invalid_username");
        }
        String otp = server.otpFor(username);
        // A wrong code and an empty new password both give invalid_otp.
        if (otp == null || !otp.equals(req.p("otp").trim()) || req.p("password").isEmpty()) {
            return Reply.text("invalid_otp");
        }
        user.password = req.p("password");
        return Reply.text("done");
    }

    // ---- subscriptions

    /**
     * "found", then the payload the app's parser reads, which starts with "found" again: a 4-digit
     * width, the count in that many digits, then per subscription 8 fields, each a 4-digit length
     * and the text.
     */
    private Reply refreshMain(Req req) {
        Data.User user = data.user(req.p("username"));
        if (user == null || !user.verified) {
            return Reply.text("logout");
        }
        long now = LearnServer.now();
        // The sort runs on a copy so the user's own list keeps its order; List.sort is stable, so
        // equal expiries keep insertion order, and a null valid_till sorts first as 0.
        List<Data.Subscription> subs = new ArrayList<>(user.subscriptions);
        // oldest expiry first, lifetime last: the app keeps the last record as the current class
        subs.sort(Comparator.comparingLong(s -> s.is_lifetime == 1 ? Long.MAX_VALUE : s.valid_till == null ? 0 : s.valid_till));
        StringBuilder records = new StringBuilder();
        int count = 0;
        for (Data.Subscription sub : subs) {
            Data.Course course = data.course(sub.course_id);
            if (course == null) {
                // Subscriptions whose course no longer exists are skipped and not counted, so
                // count always equals the number of records written.
                continue;
            }
            records.append(field(String.valueOf(sub.is_lifetime)))
                    .append(field(String.valueOf(sub.valid_till == null ? 0 : sub.valid_till)))
                    .append(field(sub.allowed(now) ? "1" : "0"))
                    .append(field(course.board_name))
                    .append(field(course.standard_name))
                    .append(field(course.base_folder))
                    .append(field(course.standard_code))
                    .append(field(course.subject_code));
            count++;
        }
        // One subscription gives "foundfound00011" and then its eight fields; a valid_till of
        // 1000, for example, becomes "00041000".
        return Reply.text("found" + "found" + counted(count) + records);
    }

    private Reply addFreeTrial(Req req) {
        String username = req.p("username").trim();
        // Each missing parameter gives invalid_access before the user is looked up.
        if (username.isEmpty() || req.p("board_name").isEmpty() || req.p("standard_name").isEmpty()) {
            return Reply.text("invalid_access");
        }
        Data.User user = data.user(username);
        if (user == null || !user.verified) {
            return Reply.text("invalid_username");
        }
        Data.Course course = data.course(req.p("board_name"), req.p("standard_name"));
        if (course == null) {
            return Reply.text("invalid_standard");
        }
        // Any existing subscription for the course, paid or trial, blocks a new trial.
        if (data.subscription(user, course.course_id) != null) {
            return Reply.text("free_trial_already_given");
        }
        addTrial(user, course);
        return Reply.text("done");
    }

    private void addTrial(Data.User user, Data.Course course) {
        if (course == null) {
            return;
        }
        Data.Subscription sub = new Data.Subscription();
        sub.course_id = course.course_id;
        sub.trial = true;
        // Each trial day counts 86400, so 7 days adds 604800; the L keeps the product in long
        // arithmetic.
        sub.valid_till = LearnServer.now() + data.trial_days * 86400L;
        user.subscriptions.add(sub);
    }

    // ---- course lists

    /** "found" twice, then the courses with 4 fields each (course_id, board, standard, description). */
    private Reply coursesForSignup(Req req) {
        StringBuilder records = new StringBuilder();
        for (Data.Course c : data.courses) {
            records.append(field(c.course_id)).append(field(c.board_name)).append(field(c.standard_name)).append(field(c.description));
        }
        // No user check here, and an empty course list still answers found with the count "00010".
        return Reply.text("found" + "found" + counted(data.courses.size()) + records);
    }

    /** Courses to buy, 9 fields each; "logout" for an unknown user. */
    private Reply coursesToBuy(Req req) {
        Data.User user = data.user(req.p("username"));
        if (user == null) {
            return Reply.text("logout");
        }
        // Unlike the sign-up list, an empty course list answers not_found.
        if (data.courses.isEmpty()) {
            return Reply.text("not_found");
        }
        StringBuilder records = new StringBuilder();
        for (Data.Course c : data.courses) {
            records.append(field(c.course_id)).append(field(c.board_name)).append(field(c.standard_name))
                    .append(field(c.description)).append(field(c.price_description)).append(field(c.price_description_2))
                    .append(field(c.price)).append(field(c.price_2)).append(field(c.subscription_days));
        }
        return Reply.text("found" + "found" + counted(data.courses.size()) + records);
    }

    /**
     * No user check; the course rows go under "message" inside a success object.
     */
    private Reply clientCourses(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Data.Course c : data.courses) {
            rows.add(obj("board_name", c.board_name, "standard_name", c.standard_name, "description", c.description,
                    "price", c.price, "price_2", c.price_2, "price_description", c.price_description,
                    "web_code", c.web_code, "subscription_days", c.subscription_days, "discounts", c.discounts,
                    "course_id", c.course_id));
        }
        return Reply.json(obj("response", "success", "message", rows));
    }

    private Reply standardUpdate(Req req) {
        // Only checks the request and changes nothing: it needs a non-empty access_code and a
        // standard_id that names a course.
        if (req.p("access_code").isEmpty() || data.course(req.p("standard_id")) == null) {
            return Reply.json(obj("response", "error", "message", "Invalid access code or standard"));
        }
        return Reply.json(obj("response", "success"));
    }

    // ---- demo requests and the CRM

    private Reply requestDemo(Req req) {
        Data.User user = data.user(req.p("username"));
        // The username is not trimmed and the password must match exactly; the stored row takes
        // the user's own mobile number.
        if (user == null || !user.password.equals(req.p("password"))) {
            return Reply.text("not_found");
        }
        Map<String, Object> row = obj("username", user.mobile_no, "student_name", req.p("student_name"),
                "student_contact", req.p("student_contact"), "alternate_contact", req.p("alternate_contact"),
                "school_name", req.p("school_name"));
        data.demo_requests.add(row);
        return Reply.text("done");
    }

    /** Fields username, name and profile_pic (a base64 JPEG, or "" to keep the picture). */
    private Reply updateProfile(Req req) {
        Data.User user = data.user(req.p("username"));
        // The name is trimmed before the empty check and again when stored, and the password is
        // not checked.
        if (user == null || req.p("name").trim().isEmpty()) {
            return Reply.text("error");
        }
        user.name = req.p("name").trim();
        if (!req.p("profile_pic").isEmpty()) {
            user.profile_pic = req.p("profile_pic");
        }
        return Reply.text("success");
    }

    /** .../profile_pic/<username>.jpg: the picture last uploaded for that user. */
    private Reply profilePicture(Req req) {
        if (!req.path.contains("/profile_pic/") || !req.script.endsWith(".jpg")) {
            return null;
        }
        // The script minus ".jpg" is the username: "12345.jpg" looks up user "12345".
        Data.User user = data.user(req.script.substring(0, req.script.length() - 4));
        if (user == null || user.profile_pic.isEmpty()) {
            return Reply.notFound("no picture");
        }
        // The MIME decoder skips line breaks, so wrapped base64 from the app decodes as well.
        return new Reply(200, "image/jpeg", java.util.Base64.getMimeDecoder().decode(user.profile_pic));
    }

    /** The phone number; a "+" sent unencoded in the query arrives as a space and is put back. */
    private Reply leadByPhone(Req req) {
        // Trimming removes the space that a leading "+" turned into; "+15550100" arrives as "
        // 15550100" and becomes "+15550100" again.
        String phone = req.p("phone").trim();
        if (!phone.startsWith("+")) {
            phone = "+" + phone;
        }
        // A known phone gives an array with one empty object, and an unknown phone an empty array.
        return Reply.json(data.crm_leads.contains(phone) ? List.of(obj()) : List.of());
    }

    /** Body: a JSON array of {"Attribute":..,"Value":..}; the Phone attribute becomes a known lead. */
    private Reply leadCapture(Req req) {
        Map<?, ?>[] attributes = LearnServer.GSON.fromJson(req.body, Map[].class);
        // An empty body parses to null, and then no lead is added.
        if (attributes != null) {
            for (Map<?, ?> attribute : attributes) {
                if ("Phone".equals(attribute.get("Attribute")) && attribute.get("Value") != null) {
                    data.crm_leads.add(String.valueOf(attribute.get("Value")));
                }
            }
        }
        return Reply.json(obj("Status", "Success"));
    }

    // ---- the length-prefixed format

    /** A 4-digit length and the text. */
    static String field(String text) {
        // The length counts chars, not bytes: "abc" gives "0003abc"; the prefix keeps four digits
        // for texts of up to 9999 chars.
        return String.format("%04d", text.length()) + text;
    }

    /** A count: its width in 4 digits, then the count. */
    static String counted(int count) {
        String digits = String.valueOf(count);
        // 42 gives "0002" and "42", so "000242"; 0 gives "00010".
        return String.format("%04d", digits.length()) + digits;
    }
}
