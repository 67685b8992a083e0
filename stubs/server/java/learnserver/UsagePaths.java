package learnserver;

import learnserver.LearnServer.Reply;
import learnserver.LearnServer.Req;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static learnserver.LearnServer.obj;

/**
 * Part of the stand-in for the app's web server (see LearnServer).
 *
 * What the players report when the user leaves them: time spent (save_student_usage_desc.php),
 * completion per module (student_chart_data.php), module usage (update_usage_data and the two
 * partner scripts), the last seen video (add_last_seen_video, read back by level_one.php), CRM
 * activity notes. Also the alternate audio tracks of a video (audio_track1.php and the track
 * files) and the renditions of a hosted video (vimeo_work.php, vimeo_work_1.php).
 */
final class UsagePaths {

    /** The player takes the language name from this character of a track URL up to the next "/". */
    private static final int LANGUAGE_AT = 47;

    private static final String[] LAST_SEEN_KEYS = {"board_name", "standard_name", "subject_name", "chapter_name",
            "end_url", "language_url", "bottom_left", "bottom_right", "module_name", "video_id", "thumbnail_url",
            "video_url", "top_left", "top_right", "x_coordinate", "y_coordinate", "size", "position_of_player"};

    private static final String[] RENDITIONS = {"1080p", "720p", "540p", "480p", "360p", "240p"};

    private final LearnServer server;
    private final Data data;

    UsagePaths(LearnServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.script("save_student_usage_desc.php", this::appUsage);
        server.script("student_chart_data.php", this::chartData);
        server.action("whitelable_student.php", "update_usage_data", this::moduleUsage);
        server.script("partner_usage.php", this::moduleUsage);
        server.script("usage.php", this::moduleUsage);
        server.action("whitelable_student.php", "add_last_seen_video", this::lastSeenVideo);
        server.script("Create", this::crmActivity);
        server.script("audio_track1.php", this::audioTracks);
        server.fallback(this::trackFile);
        server.script("vimeo_work.php", this::videoDetails);
        server.script("vimeo_work_1.php", this::videoLink);
    }

    /** Adds the row, or replaces the stored row with the same random_id. */
    static void upsert(List<Map<String, String>> rows, Map<String, String> row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("random_id").equals(row.get("random_id"))) {
                rows.set(i, row);
                return;
            }
        }
        rows.add(row);
    }

    private static Map<String, String> row(Req req, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) {
            row.put(key, req.p(key));
        }
        return row;
    }

    // ---- usage reports

    /** Time spent in one visit, "m:ss". Read back by sync_from_server1_user.php. */
    private Reply appUsage(Req req) {
        upsert(data.app_usage, row(req, "random_id", "username", "board_name", "standard_name", "subject_name",
                "book_name", "date", "time"));
        return Reply.text("done");
    }

    /**
     * A video row carries chapter_module_count, an interactive row interactive_module_count; the
     * other one stays "", which is how sync_from_server1_user.php tells them apart again.
     */
    private Reply chartData(Req req) {
        upsert(data.chart_rows, row(req, "random_id", "username", "board_name", "standard_name", "subject_name",
                "chapter", "media_name", "total_module_count", "chapter_module_count", "interactive_module_count",
                "book_name", "book_board_name", "mode", "video_watched_percentage"));
        return Reply.text("done");
    }

    private Reply moduleUsage(Req req) {
        Map<String, String> row = row(req, "random_id", "type", "board_name", "standard_name", "subject_name",
                "book_name", "date", "time", "customer_name");
        row.put("username", req.p("student_id"));
        upsert(data.usage_reports, row);
        return Reply.json(obj("response", "success"));
    }

    /** The newest first; a video seen again replaces its older row. */
    private Reply lastSeenVideo(Req req) {
        Data.User user = data.user(req.p("user_name"));
        if (user == null) {
            return Reply.json(obj("response", "error", "message", "Unknown user"));
        }
        Map<String, String> seen = new LinkedHashMap<>();
        for (String key : LAST_SEEN_KEYS) {
            seen.put(key, req.p(key));
        }
        user.last_seen.removeIf(old -> old.getOrDefault("video_url", "").equals(seen.get("video_url"))
                && old.getOrDefault("video_id", "").equals(seen.get("video_id")));
        user.last_seen.add(0, seen);
        return Reply.json(obj("response", "success"));
    }

    /** Body: {"RelatedProspectId":..,"ActivityNote":..,...}. */
    private Reply crmActivity(Req req) {
        Map<?, ?> activity = LearnServer.GSON.fromJson(req.body, Map.class);
        if (activity == null || activity.get("ActivityNote") == null) {
            return Reply.json(obj("Status", "Error", "ExceptionMessage", "ActivityNote is required"));
        }
        Map<String, Object> stored = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : activity.entrySet()) {
            stored.put(String.valueOf(e.getKey()), e.getValue());
        }
        data.crm_activities.add(stored);
        return Reply.json(obj("Status", "Success"));
    }

    // ---- audio tracks

    /**
     * url is the media's folder ("cbse/10/media/"), media_name its file. One {"url": prefix} per
     * language the data has for it; the app downloads prefix + media_name.
     */
    private Reply audioTracks(Req req) {
        String media = req.p("url") + req.p("media_name");
        List<Object> rows = new ArrayList<>();
        for (String language : data.audio_tracks.getOrDefault(media, List.of())) {
            rows.add(obj("url", trackPrefix() + language + "/" + req.p("url")));
        }
        return Reply.json(rows);
    }

    /** server URL + "/audio_tracks/" padded with "0" so the language starts at character 47. */
    private String trackPrefix() {
        String base = server.url() + "/audio_tracks/";
        StringBuilder prefix = new StringBuilder(base);
        while (prefix.length() < LANGUAGE_AT - 1) {
            prefix.append('0');
        }
        return prefix.append('/').toString();
    }

    /** GET /audio_tracks/<padding>/<language>/<media path>: a short silent WAV. */
    private Reply trackFile(Req req) {
        Matcher m = Pattern.compile("^/audio_tracks/0*/([^/]+)/(.+)$").matcher(req.path);
        if (!m.matches() || !data.audio_tracks.getOrDefault(m.group(2), List.of()).contains(m.group(1))) {
            return null;
        }
        return new Reply(200, "audio/wav", silentWav(8000, 1));
    }

    /** 8-bit mono PCM, the given number of seconds of silence. */
    private static byte[] silentWav(int rate, int seconds) {
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    // ---- hosted video renditions

    private static final Pattern TOPIC_NODE = Pattern.compile("<node\\b[^>]*>");

    /** The topic node with this video_id in the content files: {urlpath, thumbnail}, or null. */
    private String[] video(String videoId) {
        for (String text : data.files.values()) {
            Matcher node = TOPIC_NODE.matcher(text);
            while (node.find()) {
                String tag = node.group();
                if (videoId.equals(attribute(tag, "video_id"))) {
                    return new String[]{attribute(tag, "urlpath"), attribute(tag, "thumbnail")};
                }
            }
        }
        return null;
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    /** {"body":{"pictures":{"sizes":[6 sizes]},"files":[one per rendition]}}. */
    private Reply videoDetails(Req req) {
        String[] video = video(req.p("video_id"));
        if (video == null || video[0] == null) {
            return Reply.json(obj("body", obj("error", "Video not found")));
        }
        String content = server.url() + "/content/";
        List<Object> sizes = new ArrayList<>();
        int[] widths = {100, 200, 295, 640, 960, 1280};
        for (int width : widths) {
            String picture = content + (video[1] == null ? "" : video[1]) + "?width=" + width;
            sizes.add(obj("width", width, "height", width * 9 / 16, "link", picture, "link_with_play_button", picture + "&play_button=1"));
        }
        List<Object> files = new ArrayList<>();
        for (String rendition : RENDITIONS) {
            files.add(obj("public_name", rendition, "rendition", rendition, "link", content + video[0] + "?rendition=" + rendition));
        }
        return Reply.json(obj("body", obj("pictures", obj("sizes", sizes), "files", files)));
    }

    /** The playable address of a rendition link given by vimeo_work.php (the link itself, rendition kept). */
    private Reply videoLink(Req req) {
        String link = req.p("url");
        String prefix = server.url() + "/content/";
        int query = link.indexOf('?');
        String path = query < 0 ? link : link.substring(0, query);
        if (!path.startsWith(prefix)) {
            return Reply.json(obj("response", "error", "message", "Unknown video link"));
        }
        return Reply.json(obj("response", "success", "video_url", link));
    }
}
