package learnserver;

import learnserver.LearnServer.Reply;
import learnserver.LearnServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static learnserver.LearnServer.obj;

/**
 * Part of the stand-in for the app's web server (see LearnServer).
 *
 * Study content: the subject folder listing (list_xml_2.php), chapter and topic XML files served
 * by path from the data's "files" map, the recently watched videos (level_one.php) and the
 * per-standard content zips (sync_content.php, Total_content_length.php).
 */
final class StudyPaths {

    /** The keys level_one.php rows must carry; the app throws on a missing one. */
    private static final String[] VIDEO_KEYS = {"username", "standard_name", "subject_name", "board_name",
            "chapter_name", "video_id", "video_url", "thumbnail_url", "module_name", "bottom_left", "bottom_right",
            "top_left", "top_right", "language_url", "end_url", "position_of_player"};

    private final LearnServer server;
    private final Data data;

    StudyPaths(LearnServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.script("level_one.php", this::recentVideos);
        server.action("whitelable.php", "get_completed_lectures", this::lectures);
        server.script("list_xml_2.php", this::listFolder);
        server.script("sync_content.php", this::contentZips);
        server.script("Total_content_length.php", this::contentLength);
        server.fallback(this::zipFile);
        server.fallback(this::contentFile);
    }

    /** The recorded lectures of the board and standard sent. */
    private Reply lectures(Req req) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> lecture : data.lectures) {
            if (lecture.get("board_name").equalsIgnoreCase(req.p("board_name"))
                    && lecture.get("standard_name").equalsIgnoreCase(req.p("standard_name"))) {
                rows.add(lecture);
            }
        }
        return Reply.json(obj("response", "success", "data", rows));
    }

    private Reply recentVideos(Req req) {
        List<Object> rows = new ArrayList<>();
        Data.User user = data.user(req.p("user_name"));
        if (user != null) {
            for (Map<String, String> seen : user.last_seen) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : VIDEO_KEYS) {
                    row.put(key, seen.getOrDefault(key, ""));
                }
                row.put("username", user.mobile_no);
                for (String key : new String[]{"x_coordinate", "y_coordinate", "size"}) {
                    if (seen.containsKey(key)) {
                        row.put(key, seen.get(key));
                    }
                }
                rows.add(row);
            }
        }
        return Reply.json(rows);
    }

    /**
     * Lists the folder inner_path: its sub-folders as a JSON array of {"name":..} when it has any
     * (board folders such as 1B_CBSE), else "found" and its file names separated by spaces.
     */
    private Reply listFolder(Req req) {
        Data.User user = data.user(req.p("username"));
        if (user == null || !user.password.equals(req.p("password"))) {
            return Reply.text("invalid_username");
        }
        Data.Course course = data.course(req.p("board_name"), req.p("standard_name"));
        Data.Subscription sub = course == null ? null : data.subscription(user, course.course_id);
        if (sub == null || !sub.allowed(LearnServer.now())) {
            return Reply.text("subscription_expired");
        }
        String prefix = trimSlashes(req.p("inner_path")) + "/";
        TreeSet<String> folders = new TreeSet<>();
        TreeSet<String> files = new TreeSet<>(StudyPaths::byNumber);
        for (String path : data.files.keySet()) {
            if (path.startsWith(prefix)) {
                String rest = path.substring(prefix.length());
                int slash = rest.indexOf('/');
                if (slash < 0) {
                    files.add(rest.replace(" ", "%20"));
                } else {
                    folders.add(rest.substring(0, slash));
                }
            }
        }
        if (!folders.isEmpty()) {
            List<Object> rows = new ArrayList<>();
            for (String folder : folders) {
                rows.add(obj("name", folder));
            }
            return Reply.json(rows);
        }
        if (files.isEmpty()) {
            return Reply.text("not_found");
        }
        return Reply.text("found" + String.join(" ", files));
    }

    // ---- content zips: one per course folder, holding every file under <base_folder>/<standard_code>/
    // in smartschool/, where the offline readers look, and the HTML lessons' <base_folder>/index.html

    private Reply contentZips(Req req) {
        List<Object> rows = new ArrayList<>();
        for (String name : zipNames(req.p("class_name"))) {
            rows.add(obj("url", server.url() + "/downloads/" + name));
        }
        return Reply.json(rows);
    }

    private Reply contentLength(Req req) throws IOException {
        List<String> names = zipNames(req.p("class_name"));
        if (names.isEmpty()) {
            return Reply.json(List.of());
        }
        long total = 0;
        for (String name : names) {
            total += zip(name).length;
        }
        return Reply.json(List.of(obj("total_length", String.valueOf(total))));
    }

    private List<String> zipNames(String standard) {
        List<String> names = new ArrayList<>();
        for (Data.Course course : data.courses) {
            String name = course.base_folder + "_" + course.standard_code + ".zip";
            if (course.standard_name.equalsIgnoreCase(standard.trim()) && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private Reply zipFile(Req req) throws IOException {
        if (!req.path.contains("/downloads/") || !req.script.endsWith(".zip")) {
            return null;
        }
        byte[] zip = zip(req.script);
        return zip == null ? null : new Reply(200, "application/zip", zip);
    }

    private byte[] zip(String name) throws IOException {
        String prefix = null;
        String index = null;
        for (Data.Course course : data.courses) {
            if ((course.base_folder + "_" + course.standard_code + ".zip").equals(name)) {
                prefix = course.base_folder + "/" + course.standard_code + "/";
                index = course.base_folder + "/index.html";
            }
        }
        if (prefix == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : data.files.entrySet()) {
                if (file.getKey().startsWith(prefix) || file.getKey().equals(index)) {
                    ZipEntry entry = new ZipEntry(file.getKey().equals(index) ? index : "smartschool/" + file.getKey());
                    entry.setTime(0L);
                    zip.putNextEntry(entry);
                    zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    // ---- content files: chapter XML (…/files/<path>), topic XML (…/files/<path> or …/content/<path>)

    private Reply contentFile(Req req) {
        String path = req.path;
        for (String root : new String[]{"/files/", "/content/"}) {
            int at = path.indexOf(root);
            if (at >= 0) {
                path = path.substring(at + root.length());
                break;
            }
        }
        String text = data.files.get(trimSlashes(path));
        if (text == null) {
            return null;
        }
        String type = path.endsWith(".xml") ? "text/xml; charset=UTF-8"
                : path.endsWith(".html") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
        return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** "1_Chapters.xml" before "12_Lab.xml": by the leading number, then by name. */
    private static int byNumber(String a, String b) {
        int na = leadingNumber(a);
        int nb = leadingNumber(b);
        return na != nb ? Integer.compare(na, nb) : a.compareTo(b);
    }

    private static int leadingNumber(String name) {
        int end = 0;
        while (end < name.length() && end < 9 && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 ? Integer.MAX_VALUE : Integer.parseInt(name.substring(0, end));
    }

    private static String trimSlashes(String path) {
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
