/*
 * Keeps app settings as key-value pairs in one private SharedPreferences file. Private typed
 * helpers open the file on each call, and public static accessors pair each key string with a
 * getter, a setter or both. Writes use apply, so a read right after a write in the same process
 * already sees the new value while the disk write finishes in the background. A getter and its
 * setter agree only because both spell the same key string. Some keys have only a setter in this
 * class and some only a getter.
 */
package com.lanlaza.android.learn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. Every member is static and takes a
 * Context first. Getters return "" for text, 0 for numbers and false for flags when nothing was
 * stored, except where a comment says otherwise.
 */
public class AppPreference {

    /**
     * Renaming this file would leave every stored value behind in the old file, so all getters
     * would fall back to their defaults.
     */
    private static final String FILE = "app_preference";

    /**
     * Looked up on each access rather than cached; the platform hands back the same instance for
     * the same name within a process, so this is a lookup, not a file read.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", so a stored empty string and nothing stored cannot be told apart.
     */
    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes the file asynchronously, so no success
     * or error reaches the caller.
     */
    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key that was never written reads as false.
     */
    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when the key is absent; if the key holds a value of another type, getInt throws
     * ClassCastException.
     */
    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Unlike the other helpers, the default is passed in, so each long key picks its own missing
     * value: 0 for the dates and positions, Long.MIN_VALUE for the offset.
     */
    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    /**
     * Same asynchronous apply as the other writers.
     */
    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // Account

    public static String getUserName(Context context) {
        return getString(context, "user_name");
    }

    public static void setUserName(Context context, String value) {
        putString(context, "user_name", value);
    }

    public static String getUserPass(Context context) {
        return getString(context, "user_pass");
    }

    public static void setUserPass(Context context, String value) {
        putString(context, "user_pass", value);
    }

    public static String getUserID(Context context) {
        return getString(context, "user_id");
    }

    public static void setUserID(Context context, String value) {
        putString(context, "user_id", value);
    }

    public static String getName(Context context) {
        return getString(context, "name");
    }

    public static void setName(Context context, String value) {
        putString(context, "name", value);
    }

    /**
     * This class only reads customer_name; until a value is put under that key, the result is "".
     */
    public static String getCustomerName(Context context) {
        return getString(context, "customer_name");
    }

    public static String getCountryname(Context context) {
        return getString(context, "country_name");
    }

    public static void setCountryname(Context context, String value) {
        putString(context, "country_name", value);
    }

    public static String getProspect_Id(Context context) {
        return getString(context, "prospect_id");
    }

    /**
     * The profile image value is stored as plain text under profile_img.
     */
    public static void setprofile_img(Context context, String value) {
        putString(context, "profile_img", value);
    }

    public static String getprofile_img(Context context) {
        return getString(context, "profile_img");
    }

    /** The app's version name, as the installed package states it (nothing else stores one). */
    public static String getVersionName(Context context) {
        // The package lookup declares a checked NameNotFoundException; catching it and returning
        // "" matches the empty result of an unset text key.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This setter and the next three write keys that have no getter in this class.
     */
    public static void setLiveKey(Context context, String value) {
        putString(context, "live_key", value);
    }

    public static void setSecretKey(Context context, String value) {
        putString(context, "secret_key", value);
    }

    public static void setRazorEmailId(Context context, String value) {
        putString(context, "razor_email_id", value);
    }

    public static void setRazorMobileno(Context context, String value) {
        putString(context, "razor_mobile_no", value);
    }

    // Subscription and clock

    public static String getUsersubscription(Context context) {
        return getString(context, "user_subscription");
    }

    public static void setUsersubscription(Context context, String value) {
        putString(context, "user_subscription", value);
    }

    /**
     * Reads 0 both when unset and when 0 was stored.
     */
    public static int getLife_time(Context context) {
        return getInt(context, "life_time");
    }

    // Callers pass an Integer from the subscription models, which may be null: stored as 0.
    public static void setLife_time(Context context, Integer value) {
        // Unboxing a null Integer would throw NullPointerException, which the conditional avoids.
        putInt(context, "life_time", value == null ? 0 : value);
    }

    /**
     * valid_till and valid_till_number are separate keys; setting one leaves the other unchanged,
     * and valid_till has no getter here.
     */
    public static void setValidtill(Context context, String value) {
        putString(context, "valid_till", value);
    }

    public static String getValidtillnumber(Context context) {
        return getString(context, "valid_till_number");
    }

    public static void setValidtillnumber(Context context, String value) {
        putString(context, "valid_till_number", value);
    }

    /**
     * 0 when no server date was stored.
     */
    public static long get_server_date(Context context) {
        return getLong(context, "server_date", 0L);
    }

    public static void set_server_date(Context context, long value) {
        putLong(context, "server_date", value);
    }

    // Long.MIN_VALUE means no offset stored; any stored value, -1 included, is a real offset.
    public static long getOffset(Context context) {
        return getLong(context, "offset", Long.MIN_VALUE);
    }

    /**
     * Any long is accepted, but storing Long.MIN_VALUE itself would read back as if no offset were
     * stored.
     */
    public static void setOffset(Context context, long value) {
        putLong(context, "offset", value);
    }

    public static void setLast_System_Date(Context context, long value) {
        putLong(context, "last_system_date", value);
    }

    /**
     * 0 when no system date was stored.
     */
    public static long getLast_System_Date(Context context) {
        return getLong(context, "last_system_date", 0L);
    }

    // "0" means the device clock is trusted ("1": found set back, BaseActivity.onResume), so a fresh
    // install reads "0" rather than "" (any value other than "0" blocks offline content).
    public static String getIsUnsure(Context context) {
        // Reads prefs directly instead of going through getString so that this key can have its
        // own default instead of "".
        return prefs(context).getString("is_unsure", "0");
    }

    /**
     * Stores the text as given; for example, "1" written here makes getIsUnsure return "1" until
     * "0" is written again.
     */
    public static void setIsUnsure(Context context, String value) {
        putString(context, "is_unsure", value);
    }

    // Selected class and subject

    public static String getBoardname(Context context) {
        // "" until a board has been chosen.
        return getString(context, "board_name");
    }

    public static void setBoardname(Context context, String value) {
        putString(context, "board_name", value);
    }

    public static String getStandardname(Context context) {
        return getString(context, "standard_name");
    }

    public static void setStandardname(Context context, String value) {
        putString(context, "standard_name", value);
    }

    /**
     * The standard code and the standard name are kept under separate keys and are written
     * independently.
     */
    public static String getStandardcode(Context context) {
        return getString(context, "standard_code");
    }

    public static void setStandardcode(Context context, String value) {
        putString(context, "standard_code", value);
    }

    public static String getBasefolder(Context context) {
        return getString(context, "base_folder");
    }

    /**
     * Also changes what getBase_Folder_name returns, since both read base_folder.
     */
    public static void setBasefolder(Context context, String value) {
        putString(context, "base_folder", value);
    }

    // Same value as getBasefolder under another name (HTMLPlayerActivity): same key.
    public static String getBase_Folder_name(Context context) {
        return getString(context, "base_folder");
    }

    /**
     * Reads subject_code only; practice_subject_code is a different key.
     */
    public static String getSubjectCode(Context context) {
        return getString(context, "subject_code");
    }

    public static void setSubjectCode(Context context, String value) {
        putString(context, "subject_code", value);
    }

    /**
     * Written only here, under practice_subject_code; getSubjectCode does not see this value.
     */
    public static void setPracticeSubjectCode(Context context, String value) {
        putString(context, "practice_subject_code", value);
    }

    /**
     * current_class and class_name are two keys, each with only a setter in this class.
     */
    public static void setCurrent_class(Context context, String value) {
        putString(context, "current_class", value);
    }

    public static void set_class_name(Context context, String value) {
        putString(context, "class_name", value);
    }

    /**
     * Three separate keys hold subject text (subject, subject_name, sub_name); writing one never
     * updates the others.
     */
    public static String getSubject(Context context) {
        return getString(context, "subject");
    }

    public static void setSubject(Context context, String value) {
        putString(context, "subject", value);
    }

    /**
     * subject_name has no getter in this class.
     */
    public static void setSubjectname(Context context, String value) {
        putString(context, "subject_name", value);
    }

    public static String getSub_name(Context context) {
        return getString(context, "sub_name");
    }

    public static void setSub_name(Context context, String value) {
        putString(context, "sub_name", value);
    }

    /**
     * Only read here; until something stores course_name, it reads "".
     */
    public static String getCourseName(Context context) {
        return getString(context, "course_name");
    }

    /**
     * 0 when unset, the same as a stored count of zero.
     */
    public static int getSubject_count(Context context) {
        return getInt(context, "subject_count");
    }

    public static void setSubject_count(Context context, int value) {
        putInt(context, "subject_count", value);
    }

    /**
     * user_progress is write-only in this class.
     */
    public static void set_user_Progress(Context context, int value) {
        putInt(context, "user_progress", value);
    }

    // Current chapter, book and module

    public static String getChapter_name(Context context) {
        // "" until a chapter has been chosen.
        return getString(context, "chapter_name");
    }

    public static void setChapter_name(Context context, String value) {
        putString(context, "chapter_name", value);
    }

    public static String getVideo_name(Context context) {
        return getString(context, "video_name");
    }

    /**
     * The video id and the video name are kept under separate keys and must be set separately.
     */
    public static String getVideo_id(Context context) {
        return getString(context, "video_id");
    }

    public static void setVideo_id(Context context, String value) {
        putString(context, "video_id", value);
    }

    public static void setVideo_name(Context context, String value) {
        putString(context, "video_name", value);
    }

    public static String getBook_name(Context context) {
        return getString(context, "book_name");
    }

    public static void setBook_name(Context context, String value) {
        putString(context, "book_name", value);
    }

    public static String getBook_board_name(Context context) {
        return getString(context, "book_board_name");
    }

    public static void setBook_board_name(Context context, String value) {
        putString(context, "book_board_name", value);
    }

    /**
     * Counts in this group are stored as strings, not ints, so an unset count reads "" rather than
     * 0, and Integer.parseInt on it would throw NumberFormatException.
     */
    public static String getTotal_module_count(Context context) {
        return getString(context, "total_module_count");
    }

    public static void setTotal_module_count(Context context, String value) {
        putString(context, "total_module_count", value);
    }

    public static String getChapter_module_count(Context context) {
        return getString(context, "chapter_module_count");
    }

    public static void setChapter_module_count(Context context, String value) {
        putString(context, "chapter_module_count", value);
    }

    public static String getVideo_count(Context context) {
        return getString(context, "video_count");
    }

    public static void setVideo_count(Context context, String value) {
        putString(context, "video_count", value);
    }

    public static String getInteractive_count(Context context) {
        return getString(context, "interactive_count");
    }

    public static void setInteractive_count(Context context, String value) {
        putString(context, "interactive_count", value);
    }

    // Offline content

    public static boolean getOffline(Context context) {
        // false on a fresh install.
        return getBoolean(context, "offline");
    }

    public static void setOffline(Context context, boolean value) {
        putBoolean(context, "offline", value);
    }

    /**
     * A flag of its own, independent of the offline key.
     */
    public static boolean getPreviousStatus(Context context) {
        return getBoolean(context, "previous_status");
    }

    public static void setPreviousStatus(Context context, boolean value) {
        putBoolean(context, "previous_status", value);
    }

    /**
     * The path and URI values in this group are stored as given; none is checked or built here.
     */
    public static String getHome_path_uri(Context context) {
        return getString(context, "home_path_uri");
    }

    public static void setHome_path_uri(Context context, String value) {
        putString(context, "home_path_uri", value);
    }

    public static String getContent_path_uri(Context context) {
        return getString(context, "content_path_uri");
    }

    public static void setContent_path_uri(Context context, String value) {
        putString(context, "content_path_uri", value);
    }

    public static String getBasePathxml(Context context) {
        return getString(context, "base_path_xml");
    }

    public static void setBasePathxml(Context context, String value) {
        putString(context, "base_path_xml", value);
    }

    public static String getPathBase(Context context) {
        return getString(context, "path_base");
    }

    public static void setPathBase(Context context, String value) {
        putString(context, "path_base", value);
    }

    public static String getXmlPath(Context context) {
        return getString(context, "xml_path");
    }

    public static void setXmlPath(Context context, String value) {
        putString(context, "xml_path", value);
    }

    // Downloads and background work (0 = idle)

    public static int get_is_download_running(Context context) {
        // These flags are ints rather than booleans, so only the int accessors may touch them;
        // getBoolean on these keys would throw ClassCastException.
        return getInt(context, "is_download_running");
    }

    public static int get_is_extract_running(Context context) {
        return getInt(context, "is_extract_running");
    }

    public static int get_is_copy_running(Context context) {
        return getInt(context, "is_copy_running");
    }

    public static void set_is_download_running(Context context, int value) {
        putInt(context, "is_download_running", value);
    }

    public static void set_is_extract_running(Context context, int value) {
        putInt(context, "is_extract_running", value);
    }

    public static void set_is_copy_running(Context context, int value) {
        putInt(context, "is_copy_running", value);
    }

    /**
     * is_app_running is write-only in this class.
     */
    public static void set_is_app_running(Context context, int value) {
        putInt(context, "is_app_running", value);
    }

    /**
     * 0 when no download id was stored.
     */
    public static int get_download_zip_id(Context context) {
        return getInt(context, "download_zip_id");
    }

    public static void set_download_zip_id(Context context, int value) {
        putInt(context, "download_zip_id", value);
    }

    public static void set_Current_download_class(Context context, String value) {
        putString(context, "current_download_class", value);
    }

    public static void set_is_download_links(Context context, boolean value) {
        putBoolean(context, "is_download_links", value);
    }

    /**
     * Stored as a long, so sizes beyond the int range are kept.
     */
    public static void set_total_content_length(Context context, long value) {
        putLong(context, "total_content_length", value);
    }

    /**
     * This setter and the next two write flags with no getter in this class.
     */
    public static void set_async_cancel(Context context, boolean value) {
        putBoolean(context, "async_cancel", value);
    }

    public static void set_async_kill(Context context, boolean value) {
        putBoolean(context, "async_kill", value);
    }

    public static void set_is_thread_cancel(Context context, boolean value) {
        putBoolean(context, "is_thread_cancel", value);
    }

    // Player

    public static String getVideoQuality(Context context) {
        // "" until a quality has been chosen.
        return getString(context, "video_quality");
    }

    public static void setVideoQuality(Context context, String value) {
        putString(context, "video_quality", value);
    }

    /**
     * 0 when unset, so an unset track reads the same as track position 0.
     */
    public static int getAudio_track_pos(Context context) {
        return getInt(context, "audio_track_pos");
    }

    public static void setAudio_track_pos(Context context, int value) {
        putInt(context, "audio_track_pos", value);
    }

    /**
     * seek_pos and updated_pos below are separate positions, each 0 when unset.
     */
    public static long getSeek_pos(Context context) {
        return getLong(context, "seek_pos", 0L);
    }

    public static void setSeek_pos(Context context, long value) {
        putLong(context, "seek_pos", value);
    }

    public static long getUpdatedpos(Context context) {
        return getLong(context, "updated_pos", 0L);
    }

    public static void setUpdatedpos(Context context, long value) {
        putLong(context, "updated_pos", value);
    }

    /**
     * false until set.
     */
    public static boolean get_changetrack(Context context) {
        return getBoolean(context, "change_track");
    }

    public static void set_changetrack(Context context, boolean value) {
        putBoolean(context, "change_track", value);
    }

    public static boolean get_pause(Context context) {
        return getBoolean(context, "pause");
    }

    public static void set_pause(Context context, boolean value) {
        putBoolean(context, "pause", value);
    }

    public static boolean get_is_first_play(Context context) {
        return getBoolean(context, "is_first_play");
    }

    public static void set_is_first_play(Context context, boolean value) {
        putBoolean(context, "is_first_play", value);
    }

    // Usage counters sent to analytics

    public static int getStudy_count(Context context) {
        // Only stores the number it is given; any increment is read, add one, then write by the
        // caller.
        return getInt(context, "study_count");
    }

    public static void setStudy_count(Context context, int value) {
        putInt(context, "study_count", value);
    }

    public static int getTest_count(Context context) {
        return getInt(context, "test_count");
    }

    public static void setTest_count(Context context, int value) {
        putInt(context, "test_count", value);
    }

    public static int getPerformance_count(Context context) {
        return getInt(context, "performance_count");
    }

    public static void setPerformance_count(Context context, int value) {
        putInt(context, "performance_count", value);
    }

    // Help overlays already shown

    public static boolean gethome(Context context) {
        // Each help flag is false until set, so on a fresh install every overlay counts as not yet
        // shown.
        return getBoolean(context, "help_home");
    }

    public static void sethome(Context context, boolean value) {
        putBoolean(context, "help_home", value);
    }

    public static boolean getmenu(Context context) {
        return getBoolean(context, "help_menu");
    }

    public static void setmenu(Context context, boolean value) {
        putBoolean(context, "help_menu", value);
    }

    public static boolean getstudy(Context context) {
        return getBoolean(context, "help_study");
    }

    public static void setstudy(Context context, boolean value) {
        putBoolean(context, "help_study", value);
    }

    public static boolean getsubjectScreen(Context context) {
        return getBoolean(context, "help_subject_screen");
    }

    public static void setsubjectScreen(Context context, boolean value) {
        putBoolean(context, "help_subject_screen", value);
    }

    /**
     * Reads help_performance, not a key named after the method.
     */
    public static boolean getper(Context context) {
        return getBoolean(context, "help_performance");
    }

    public static void setper(Context context, boolean value) {
        putBoolean(context, "help_performance", value);
    }

    public static boolean getpractice(Context context) {
        return getBoolean(context, "help_practice");
    }

    public static void setpractice(Context context, boolean value) {
        putBoolean(context, "help_practice", value);
    }

    public static boolean getquiz(Context context) {
        return getBoolean(context, "help_quiz");
    }

    public static void setquiz(Context context, boolean value) {
        putBoolean(context, "help_quiz", value);
    }
}
