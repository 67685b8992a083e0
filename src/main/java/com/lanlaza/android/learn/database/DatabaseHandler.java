/*
 * Keeps the app's learning records in flat SQLite tables, one model type per table, with no keys
 * or constraints, so storing the same model twice keeps both rows. Every method that stores a
 * model copies its values into ContentValues and passes them to the private insert helper. Each
 * method that returns a list opens a cursor through getAll, rebuilds one model per row through
 * getString or getInt, and closes the cursor before returning. The three usage update methods
 * rewrite a text flag on all rows sharing a random id, and most delete methods empty a whole
 * table. Schema changes reach existing databases only through onUpgrade, which drops and recreates
 * every table.
 */
package com.lanlaza.android.learn.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlaza.android.learn.model.AddLastSeenVideo;
import com.lanlaza.android.learn.model.Ask_a_doubt_Question_model;
import com.lanlaza.android.learn.model.BookMarkVideoClass;
import com.lanlaza.android.learn.model.OfflineContentPathClass;
import com.lanlaza.android.learn.model.PracticeSubjectNameList;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.QuizUsageData;
import com.lanlaza.android.learn.model.Resume_video_table;
import com.lanlaza.android.learn.model.SaveBook;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.model.SaveStudentDesc;
import com.lanlaza.android.learn.model.SaveStudentInteractiveUsageReport;
import com.lanlaza.android.learn.model.SaveStudentUsageReport;
import com.lanlaza.android.learn.model.SessionTestRecord;
import com.lanlaza.android.learn.model.zipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database. Each model stored here has its own table whose columns are the
 * model's fields. Every get method returns the rows in the order they were added. The tables of
 * DbManager (track_record, chapter_record, score) live in the same database, and creating a
 * DatabaseHandler also gives DbManager its database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened, and since onUpgrade drops every table, any rise erases all stored rows,
     * DbManager's included. Lowering it makes the open fail, because the helper's default
     * onDowngrade throws.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name inside the app's databases directory; a different name would open a new, empty
     * database and leave the old file as it was.
     */
    private static final String DATABASE_NAME = "learn.db";

    /**
     * Each name is used both in onCreate and in the queries below, and renaming a constant changes
     * the table name only for databases created afterwards, so an existing install would look for
     * a table it lacks until onUpgrade rebuilds the schema.
     */
    private static final String TABLE_LOGIN_DETAILS = "login_details";
    private static final String TABLE_STUDENT_APP_USAGE_DESC = "student_app_usage_desc";
    private static final String TABLE_STUDENT_USAGE_REPORT = "student_usage_report";
    private static final String TABLE_STUDENT_INTERACTIVE_USAGE_REPORT = "student_interactive_usage_report";
    private static final String TABLE_STUDENT_DESC = "student_desc";
    private static final String TABLE_DOWNLOAD_ZIP = "download_zip";
    private static final String TABLE_CONTENT_PATH = "content_path";
    private static final String TABLE_BOOK_DETAILS = "book_details";
    private static final String TABLE_LAST_SEEN_VIDEO = "last_seen_video";
    private static final String TABLE_RESUME_VIDEO = "resume_video";
    private static final String TABLE_BOOKMARK_VIDEO = "bookmark_video";
    private static final String TABLE_ASK_A_DOUBT_QUESTION = "ask_a_doubt_question";
    private static final String TABLE_QUIZ_QUESTIONS = "quiz_questions";
    private static final String TABLE_SESSION_TEST_RECORD = "session_test_record";
    private static final String TABLE_PRACTICE_SUBJECT = "practice_subject";
    private static final String TABLE_STUDENT_QUIZ_USAGE = "student_quiz_usage";

    public DatabaseHandler(Context context) {
        // Only the application context is kept, so the helper holds no reference to the Activity
        // or Service passed in. The file is not opened here; the first getReadableDatabase or
        // getWritableDatabase call opens or creates it and runs onCreate or onUpgrade.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        DbManager.initializeInstance(this);
    }

    /**
     * Runs once, when the database file does not exist yet, and never again for that install, so a
     * table or column added here reaches existing installs only through onUpgrade after a
     * DATABASE_VERSION rise. No statement uses IF NOT EXISTS, so every table must be absent when
     * this runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key, so two rows may share a user_name, and updateLoginDetails then
        // changes both.
        db.execSQL("CREATE TABLE " + TABLE_LOGIN_DETAILS + " (user_name TEXT, password TEXT)");
        // The upload flag is a TEXT column holding whatever string updateStudentUsage receives;
        // rows are found by random_id, which is not unique either.
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_APP_USAGE_DESC + " (random_id TEXT, date TEXT, time TEXT, subject TEXT,"
                + " standard TEXT, board_name TEXT, user_name TEXT, book_name TEXT, app_usage_updated_on_server TEXT)");
        // The video and interactive report tables share every column except the module count and
        // the flag column, so their add, get and update methods differ only in those two names.
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_USAGE_REPORT + " (random_id TEXT, standard_name TEXT, subject_name TEXT,"
                + " chapter_name TEXT, media_name TEXT, total_module_count TEXT, chapter_module_count TEXT,"
                + " video_watched_percentage TEXT, board_name TEXT, user_name TEXT, book_name TEXT, book_board_name TEXT,"
                + " mode TEXT, video_usage_updated_on_server TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_INTERACTIVE_USAGE_REPORT + " (random_id TEXT, standard_name TEXT, subject_name TEXT,"
                + " chapter_name TEXT, media_name TEXT, total_module_count TEXT, interactive_module_count TEXT,"
                + " video_watched_percentage TEXT, board_name TEXT, user_name TEXT, book_name TEXT, book_board_name TEXT,"
                + " mode TEXT, interactive_usage_updated_on_server TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_DESC + " (standard_name TEXT, subject_name TEXT, chapter_name TEXT,"
                + " video_name TEXT, time TEXT, board_name TEXT)");
        // zip_size, extracted, total_zip_files and index_count are INTEGER because getDownloadData
        // reads them back with getInt; extracted is also the column updateDownloadExtracted
        // rewrites.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD_ZIP + " (id TEXT, download_url TEXT, zip_name TEXT, zip_size INTEGER,"
                + " dest_path TEXT, extracted INTEGER, output_path TEXT, class_name TEXT, total_zip_files INTEGER, index_count INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_CONTENT_PATH + " (user_name TEXT, board_name TEXT, standard_name TEXT, content_path TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOK_DETAILS + " (user_name TEXT, board_name TEXT, standard_name TEXT, subject_name TEXT,"
                + " choose_board_name TEXT, choose_book_name TEXT, book_xml TEXT, name_path TEXT, mode TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LAST_SEEN_VIDEO + " (video_url TEXT, standard_name TEXT, subject_name TEXT, chapter_name TEXT,"
                + " module_name TEXT, board_name TEXT, video_id TEXT, language_url TEXT, end_url TEXT, user_name TEXT, thumbnail_url TEXT,"
                + " bottom_left TEXT, bottom_right TEXT, top_left TEXT, top_right TEXT, x_coordinate TEXT, y_coordinate TEXT, size TEXT,"
                + " last_play_position TEXT)");
        // video_id is not unique here: addResumeVideo always appends, so one video can own several
        // rows, and getResumePosition takes the last of them.
        db.execSQL("CREATE TABLE " + TABLE_RESUME_VIDEO + " (video_id TEXT, video_pos TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARK_VIDEO + " (video_id TEXT, thumbnail_url TEXT, bottom_left TEXT, bottom_right TEXT,"
                + " top_left TEXT, top_right TEXT, x_coordinate TEXT, y_coordinate TEXT, size TEXT, language_url TEXT, end_url TEXT,"
                + " is_selected TEXT, subject_name TEXT, chapter_name TEXT, module_name TEXT, user_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_ASK_A_DOUBT_QUESTION + " (username TEXT, question TEXT, answer TEXT, ticket_id TEXT)");
        // time is this table's only INTEGER column and is read back with getInt; every other quiz
        // field stays text.
        db.execSQL("CREATE TABLE " + TABLE_QUIZ_QUESTIONS + " (standard TEXT, chapter_id TEXT, chapter_name TEXT, correct TEXT,"
                + " image_url TEXT, marked TEXT, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, option5 TEXT, question TEXT,"
                + " question_orig TEXT, solution TEXT, time INTEGER, subject_name TEXT, board_name TEXT, user_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SESSION_TEST_RECORD + " (standard TEXT, uranswer TEXT, correct TEXT, solution TEXT,"
                + " chapters TEXT, chapter_name TEXT, ifincorrect TEXT, page_no TEXT, chapter_id TEXT, status TEXT, board_name TEXT,"
                + " user_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_PRACTICE_SUBJECT + " (standard_name TEXT, subject_name TEXT, board_name TEXT, user_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_QUIZ_USAGE + " (random_id TEXT, username TEXT, date TEXT, time TEXT)");
        // DbManager reads these three tables by column position, so the column order is fixed.
        db.execSQL("CREATE TABLE " + DbManager.TABLE_TRACK_RECORD + " (record_id TEXT, username TEXT, default_or_custom INTEGER,"
                + " content_id TEXT, date INTEGER, chapter_id TEXT, subject_id TEXT, correct TEXT, incorrect TEXT, notattempted TEXT,"
                + " sync_status INTEGER)");
        db.execSQL("CREATE TABLE " + DbManager.TABLE_CHAPTER_RECORD + " (chapter_id TEXT, subject_id TEXT, standard_id INTEGER,"
                + " board_id TEXT, chapter_name TEXT, subject_name TEXT, standard_name TEXT, board_name TEXT)");
        db.execSQL("CREATE TABLE " + DbManager.TABLE_SCORE + " (username TEXT, chapter_id TEXT, correct TEXT, incorrect TEXT,"
                + " notattempted TEXT)");
    }

    /**
     * Makes no use of oldVersion or newVersion: any version rise drops and recreates the whole
     * schema, so stored rows are lost, not migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must name every table that onCreate creates, DbManager's three included; a table left
        // out would survive the drops and make its plain CREATE TABLE in onCreate fail, aborting
        // the upgrade.
        String[] tables = {TABLE_LOGIN_DETAILS, TABLE_STUDENT_APP_USAGE_DESC, TABLE_STUDENT_USAGE_REPORT,
                TABLE_STUDENT_INTERACTIVE_USAGE_REPORT, TABLE_STUDENT_DESC, TABLE_DOWNLOAD_ZIP, TABLE_CONTENT_PATH,
                TABLE_BOOK_DETAILS, TABLE_LAST_SEEN_VIDEO, TABLE_RESUME_VIDEO, TABLE_BOOKMARK_VIDEO,
                TABLE_ASK_A_DOUBT_QUESTION, TABLE_QUIZ_QUESTIONS, TABLE_SESSION_TEST_RECORD, TABLE_PRACTICE_SUBJECT,
                TABLE_STUDENT_QUIZ_USAGE, DbManager.TABLE_TRACK_RECORD, DbManager.TABLE_CHAPTER_RECORD, DbManager.TABLE_SCORE};
        // IF EXISTS keeps a table that was never created from raising an error here.
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Recreation comes only after all drops, so each CREATE TABLE finds its name free.
        onCreate(db);
    }

    /**
     * Reads every row of a table, oldest first.
     */
    private Cursor getAll(String table) {
        // The helper keeps the opened database and hands the same one back on later calls, so
        // callers close only the cursor and the database stays open.
        SQLiteDatabase db = this.getReadableDatabase();
        // Null columns select every column, and ordering by SQLite's implicit rowid yields
        // insertion order. The caller owns the returned cursor and must close it, as each list
        // method does after its loop.
        return db.query(table, null, null, null, null, null, "rowid");
    }

    /**
     * Used by every method that stores a model; a row is always appended, never merged with an
     * existing one.
     */
    private void insert(String table, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The null column hack argument matters only for empty ContentValues, and every caller
        // puts at least two columns.
        db.insert(table, null, values);
    }

    private void deleteAll(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table and its columns in place.
        db.delete(table, null, null);
    }

    /**
     * Columns are looked up by name, so reads do not depend on column order; getColumnIndexOrThrow
     * throws IllegalArgumentException for an unknown name, so a column renamed in onCreate must be
     * renamed in its get method too.
     */
    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Used only for the INTEGER columns: the four download counters and the quiz question time.
     */
    private static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    // login details

    /**
     * Stores a new password for the user.
     */
    public void updateLoginDetails(String user_name, String password) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("password", password);
        // Changes every row whose user_name equals the argument; when none matches, nothing
        // changes and no row is inserted.
        db.update(TABLE_LOGIN_DETAILS, values, "user_name = ?", new String[]{user_name});
    }

    // app usage

    public void addStudentappusagedesc(SaveStudentAppUsageDesc usage) {
        // Keys must match the column names in onCreate exactly; an unknown key makes SQLite reject
        // the whole row.
        ContentValues values = new ContentValues();
        values.put("random_id", usage.getRandom_id());
        values.put("date", usage.getDate());
        values.put("time", usage.getTime());
        values.put("subject", usage.getSubject());
        values.put("standard", usage.getStandard());
        values.put("board_name", usage.getBoard_name());
        values.put("user_name", usage.getUser_name());
        values.put("book_name", usage.getBook_name());
        values.put("app_usage_updated_on_server", usage.getApp_usage_updated_on_server());
        insert(TABLE_STUDENT_APP_USAGE_DESC, values);
    }

    public List<SaveStudentAppUsageDesc> getStudentAppusageDesc() {
        List<SaveStudentAppUsageDesc> list = new ArrayList<SaveStudentAppUsageDesc>();
        Cursor cursor = getAll(TABLE_STUDENT_APP_USAGE_DESC);
        // The cursor starts before the first row, so this loop visits each row once, and an empty
        // table yields an empty list rather than null.
        while (cursor.moveToNext()) {
            // Constructor arguments are passed by position, so their order must follow the
            // SaveStudentAppUsageDesc constructor's parameters; the column names do not enforce
            // it.
            list.add(new SaveStudentAppUsageDesc(getString(cursor, "random_id"), getString(cursor, "date"),
                    getString(cursor, "time"), getString(cursor, "subject"), getString(cursor, "standard"),
                    getString(cursor, "board_name"), getString(cursor, "user_name"), getString(cursor, "book_name"),
                    getString(cursor, "app_usage_updated_on_server")));
        }
        // The models already hold the strings read from each row, so they stay usable after the
        // cursor is closed.
        cursor.close();
        return list;
    }

    /**
     * Sets the upload flag of the app usage row with this random id.
     */
    public void updateStudentUsage(String random_id, String flag) {
        // Example: random id "r7" with flag "1" rewrites app_usage_updated_on_server to "1" on
        // every row with that id, while an unknown id changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("app_usage_updated_on_server", flag);
        db.update(TABLE_STUDENT_APP_USAGE_DESC, values, "random_id = ?", new String[]{random_id});
    }

    public void delete_student_usage() {
        // Empties the table whatever each row's app_usage_updated_on_server value is.
        deleteAll(TABLE_STUDENT_APP_USAGE_DESC);
    }

    // video usage

    public void addStudentUsageReport(SaveStudentUsageReport report) {
        // Values are keyed by column name, so their order here does not matter, unlike the
        // constructor call in getStudentUsageReport.
        ContentValues values = new ContentValues();
        values.put("random_id", report.getRandom_id());
        values.put("standard_name", report.getStandard_name());
        values.put("subject_name", report.getSubject_name());
        values.put("chapter_name", report.getChapter_name());
        values.put("media_name", report.getMedia_name());
        values.put("total_module_count", report.getTotal_module_count());
        values.put("chapter_module_count", report.getChapter_module_count());
        values.put("video_watched_percentage", report.getVideo_watched_percentage());
        values.put("board_name", report.getBoard_name());
        values.put("user_name", report.getUser_name());
        values.put("book_name", report.getBook_name());
        values.put("book_board_name", report.getBook_board_name());
        values.put("mode", report.getMode());
        // Stores the flag the model carries; updateStudentVideoUsage later overwrites it by
        // random_id.
        values.put("video_usage_updated_on_server", report.getVideo_usage_updated_on_server());
        insert(TABLE_STUDENT_USAGE_REPORT, values);
    }

    /**
     * Rebuilds each report from fourteen positional constructor arguments; two swapped strings
     * would still compile and quietly mix up two fields.
     */
    public List<SaveStudentUsageReport> getStudentUsageReport() {
        List<SaveStudentUsageReport> list = new ArrayList<SaveStudentUsageReport>();
        Cursor cursor = getAll(TABLE_STUDENT_USAGE_REPORT);
        while (cursor.moveToNext()) {
            list.add(new SaveStudentUsageReport(getString(cursor, "random_id"), getString(cursor, "standard_name"),
                    getString(cursor, "subject_name"), getString(cursor, "chapter_name"), getString(cursor, "media_name"),
                    getString(cursor, "total_module_count"), getString(cursor, "chapter_module_count"),
                    getString(cursor, "video_watched_percentage"), getString(cursor, "board_name"),
                    getString(cursor, "user_name"), getString(cursor, "book_name"), getString(cursor, "book_board_name"),
                    getString(cursor, "mode"), getString(cursor, "video_usage_updated_on_server")));
        }
        cursor.close();
        return list;
    }

    /**
     * Same rule as updateStudentUsage, applied to video_usage_updated_on_server: every row with
     * the random id changes, and no row is added when none matches.
     */
    public void updateStudentVideoUsage(String random_id, String flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("video_usage_updated_on_server", flag);
        db.update(TABLE_STUDENT_USAGE_REPORT, values, "random_id = ?", new String[]{random_id});
    }

    /**
     * Clears every video report row in a single statement.
     */
    public void delete_Video_usage() {
        deleteAll(TABLE_STUDENT_USAGE_REPORT);
    }

    // interactive usage

    public void addStudentInteractiveUsageReport(SaveStudentInteractiveUsageReport report) {
        // Mirrors addStudentUsageReport except for interactive_module_count and the interactive
        // flag column.
        ContentValues values = new ContentValues();
        values.put("random_id", report.getRandom_id());
        values.put("standard_name", report.getStandard_name());
        values.put("subject_name", report.getSubject_name());
        values.put("chapter_name", report.getChapter_name());
        values.put("media_name", report.getMedia_name());
        values.put("total_module_count", report.getTotal_module_count());
        values.put("interactive_module_count", report.getInteractive_module_count());
        values.put("video_watched_percentage", report.getVideo_watched_percentage());
        values.put("board_name", report.getBoard_name());
        values.put("user_name", report.getUser_name());
        values.put("book_name", report.getBook_name());
        values.put("book_board_name", report.getBook_board_name());
        values.put("mode", report.getMode());
        values.put("interactive_usage_updated_on_server", report.getInteractive_usage_updated_on_server());
        insert(TABLE_STUDENT_INTERACTIVE_USAGE_REPORT, values);
    }

    /**
     * Reads by column name, so the interactive table's column order in onCreate does not affect
     * this loop.
     */
    public List<SaveStudentInteractiveUsageReport> getStudentInteractiveUsageReport() {
        List<SaveStudentInteractiveUsageReport> list = new ArrayList<SaveStudentInteractiveUsageReport>();
        Cursor cursor = getAll(TABLE_STUDENT_INTERACTIVE_USAGE_REPORT);
        while (cursor.moveToNext()) {
            list.add(new SaveStudentInteractiveUsageReport(getString(cursor, "random_id"), getString(cursor, "standard_name"),
                    getString(cursor, "subject_name"), getString(cursor, "chapter_name"), getString(cursor, "media_name"),
                    getString(cursor, "total_module_count"), getString(cursor, "interactive_module_count"),
                    getString(cursor, "video_watched_percentage"), getString(cursor, "board_name"),
                    getString(cursor, "user_name"), getString(cursor, "book_name"), getString(cursor, "book_board_name"),
                    getString(cursor, "mode"), getString(cursor, "interactive_usage_updated_on_server")));
        }
        cursor.close();
        return list;
    }

    /**
     * Rewrites interactive_usage_updated_on_server on every row sharing random_id; an unmatched id
     * adds nothing.
     */
    public void updateStudentInteractiveUsage(String random_id, String flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("interactive_usage_updated_on_server", flag);
        db.update(TABLE_STUDENT_INTERACTIVE_USAGE_REPORT, values, "random_id = ?", new String[]{random_id});
    }

    public void delete_Interactive_usage() {
        deleteAll(TABLE_STUDENT_INTERACTIVE_USAGE_REPORT);
    }

    // activity notes waiting to be sent

    public void addStudentDesc(SaveStudentDesc desc) {
        // The notes table has no user, id or flag column, so rows are told apart only by their six
        // values.
        ContentValues values = new ContentValues();
        values.put("standard_name", desc.getStandard_name());
        values.put("subject_name", desc.getSubject_name());
        values.put("chapter_name", desc.getChapter_name());
        values.put("video_name", desc.getVideo_name());
        values.put("time", desc.getTime());
        values.put("board_name", desc.getBoard_name());
        insert(TABLE_STUDENT_DESC, values);
    }

    /**
     * An empty table returns an empty list; notes come back in the order they were added.
     */
    public List<SaveStudentDesc> getStudentDesc() {
        List<SaveStudentDesc> list = new ArrayList<SaveStudentDesc>();
        Cursor cursor = getAll(TABLE_STUDENT_DESC);
        while (cursor.moveToNext()) {
            list.add(new SaveStudentDesc(getString(cursor, "standard_name"), getString(cursor, "subject_name"),
                    getString(cursor, "chapter_name"), getString(cursor, "video_name"), getString(cursor, "time"),
                    getString(cursor, "board_name")));
        }
        cursor.close();
        return list;
    }

    /**
     * Removes every stored note at once; no method here deletes a single note.
     */
    public void deleteStudent_desc() {
        deleteAll(TABLE_STUDENT_DESC);
    }

    // download queue

    public void addDownloadData(zipModel zip) {
        // The four numeric model values go into INTEGER columns and come back through getInt.
        ContentValues values = new ContentValues();
        values.put("id", zip.getId());
        values.put("download_url", zip.getDownload_url());
        values.put("zip_name", zip.getZip_name());
        values.put("zip_size", zip.getZip_size());
        values.put("dest_path", zip.getDest_path());
        // The starting extracted value comes from the model; afterwards only
        // updateDownloadExtracted changes it.
        values.put("extracted", zip.getExtracted());
        values.put("output_path", zip.getOutput_path());
        values.put("class_name", zip.getClass_name());
        values.put("total_zip_files", zip.getTotal_zip_files());
        values.put("index_count", zip.getIndex_count());
        insert(TABLE_DOWNLOAD_ZIP, values);
    }

    public void delete_download_zip() {
        deleteAll(TABLE_DOWNLOAD_ZIP);
    }

    /**
     * Entries come back in the order they were added, so a caller walking the list meets the
     * oldest download first.
     */
    public List<zipModel> getDownloadData() {
        List<zipModel> list = new ArrayList<zipModel>();
        Cursor cursor = getAll(TABLE_DOWNLOAD_ZIP);
        while (cursor.moveToNext()) {
            list.add(new zipModel(getString(cursor, "id"), getString(cursor, "download_url"), getString(cursor, "zip_name"),
                    getInt(cursor, "zip_size"), getString(cursor, "dest_path"), getInt(cursor, "extracted"),
                    getString(cursor, "output_path"), getString(cursor, "class_name"), getInt(cursor, "total_zip_files"),
                    getInt(cursor, "index_count")));
        }
        cursor.close();
        return list;
    }

    /**
     * Marks the download row with this id as extracted (1) or not (0).
     */
    public void updateDownloadExtracted(String id, int extracted) {
        // Example: updateDownloadExtracted("z3", 1) sets extracted to 1 on every download row
        // whose id is "z3", leaving other rows and columns untouched.
        ContentValues values = new ContentValues();
        values.put("extracted", extracted);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_DOWNLOAD_ZIP, values, "id = ?", new String[]{id});
    }

    // offline content paths

    public void addContentPath(OfflineContentPathClass path) {
        // There is no check for an existing path, so adding the same board and standard twice
        // keeps two rows.
        ContentValues values = new ContentValues();
        values.put("user_name", path.getUser_name());
        values.put("board_name", path.getBoard_name());
        values.put("standard_name", path.getStandard_name());
        values.put("content_path", path.getContent_path());
        insert(TABLE_CONTENT_PATH, values);
    }

    public List<OfflineContentPathClass> getContentPath() {
        List<OfflineContentPathClass> list = new ArrayList<OfflineContentPathClass>();
        Cursor cursor = getAll(TABLE_CONTENT_PATH);
        while (cursor.moveToNext()) {
            list.add(new OfflineContentPathClass(getString(cursor, "user_name"), getString(cursor, "board_name"),
                    getString(cursor, "standard_name"), getString(cursor, "content_path")));
        }
        cursor.close();
        return list;
    }

    /**
     * Removes the content path rows of this standard.
     */
    public void deleteContentPath(String standard_name) {
        // Matches standard_name with SQL equality, which is case-sensitive under SQLite's default
        // collation, and removes that standard's rows for every user and board.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTENT_PATH, "standard_name = ?", new String[]{standard_name});
    }

    // chosen books

    public void addBook_details(SaveBook book) {
        // Book rows have no key, so choosing the same book twice stores it twice.
        ContentValues values = new ContentValues();
        values.put("user_name", book.getUser_name());
        values.put("board_name", book.getBoard_name());
        values.put("standard_name", book.getStandard_name());
        values.put("subject_name", book.getSubject_name());
        values.put("choose_board_name", book.getChoose_board_name());
        values.put("choose_book_name", book.getChoose_book_name());
        values.put("book_xml", book.getBook_xml());
        values.put("name_path", book.getName_path());
        values.put("mode", book.getMode());
        insert(TABLE_BOOK_DETAILS, values);
    }

    /**
     * Returns rows of all users together, with no filter on user_name.
     */
    public List<SaveBook> getBook_details() {
        List<SaveBook> list = new ArrayList<SaveBook>();
        Cursor cursor = getAll(TABLE_BOOK_DETAILS);
        while (cursor.moveToNext()) {
            list.add(new SaveBook(getString(cursor, "user_name"), getString(cursor, "board_name"),
                    getString(cursor, "standard_name"), getString(cursor, "subject_name"),
                    getString(cursor, "choose_board_name"), getString(cursor, "choose_book_name"),
                    getString(cursor, "book_xml"), getString(cursor, "name_path"), getString(cursor, "mode")));
        }
        cursor.close();
        return list;
    }

    // last seen videos

    public void addLastSendVideo(AddLastSeenVideo video) {
        // Stores nineteen values as text, coordinates, size and play position included, and
        // getLastSeenVideo hands them back as strings.
        ContentValues values = new ContentValues();
        values.put("video_url", video.getVideo_url());
        values.put("standard_name", video.getStandard_name());
        values.put("subject_name", video.getSubject_name());
        values.put("chapter_name", video.getChapter_name());
        values.put("module_name", video.getModule_name());
        values.put("board_name", video.getBoard_name());
        values.put("video_id", video.getVideo_id());
        values.put("language_url", video.getLanguage_url());
        values.put("end_url", video.getEnd_url());
        values.put("user_name", video.getUser_name());
        values.put("thumbnail_url", video.getThumbnail_url());
        values.put("bottom_left", video.getBottom_left());
        values.put("bottom_right", video.getBottom_right());
        values.put("top_left", video.getTop_left());
        values.put("top_right", video.getTop_right());
        values.put("x_coordinate", video.getX_coordinate());
        values.put("y_coordinate", video.getY_coordinate());
        values.put("size", video.getSize());
        values.put("last_play_position", video.getLast_play_position());
        insert(TABLE_LAST_SEEN_VIDEO, values);
    }

    /**
     * Every stored video is returned, older ones first; nothing here caps how many rows the table
     * keeps.
     */
    public List<AddLastSeenVideo> getLastSeenVideo() {
        List<AddLastSeenVideo> list = new ArrayList<AddLastSeenVideo>();
        Cursor cursor = getAll(TABLE_LAST_SEEN_VIDEO);
        while (cursor.moveToNext()) {
            list.add(new AddLastSeenVideo(getString(cursor, "video_url"), getString(cursor, "standard_name"),
                    getString(cursor, "subject_name"), getString(cursor, "chapter_name"), getString(cursor, "module_name"),
                    getString(cursor, "board_name"), getString(cursor, "video_id"), getString(cursor, "language_url"),
                    getString(cursor, "end_url"), getString(cursor, "user_name"), getString(cursor, "thumbnail_url"),
                    getString(cursor, "bottom_left"), getString(cursor, "bottom_right"), getString(cursor, "top_left"),
                    getString(cursor, "top_right"), getString(cursor, "x_coordinate"), getString(cursor, "y_coordinate"),
                    getString(cursor, "size"), getString(cursor, "last_play_position")));
        }
        cursor.close();
        return list;
    }

    public void delete_last_seen_video() {
        deleteAll(TABLE_LAST_SEEN_VIDEO);
    }

    // resume positions

    public void addResumeVideo(Resume_video_table resume) {
        // Always appends, even for a video that already has a row; UpdateResumeVideo is what
        // changes an existing position.
        ContentValues values = new ContentValues();
        values.put("video_id", resume.getVideo_id());
        values.put("video_pos", resume.getVideo_pos());
        insert(TABLE_RESUME_VIDEO, values);
    }

    /**
     * Sets the stored position of every row of this video.
     */
    public void UpdateResumeVideo(String video_id, String video_pos) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("video_pos", video_pos);
        // Matches video_id with case-sensitive SQL equality, while getResumePosition ignores case:
        // an id stored as "Abc" is found by getResumePosition("abc") but not updated by
        // UpdateResumeVideo("abc").
        db.update(TABLE_RESUME_VIDEO, values, "video_id = ?", new String[]{video_id});
    }

    public List<Resume_video_table> getResumeVideo() {
        List<Resume_video_table> list = new ArrayList<Resume_video_table>();
        Cursor cursor = getAll(TABLE_RESUME_VIDEO);
        while (cursor.moveToNext()) {
            list.add(new Resume_video_table(getString(cursor, "video_id"), getString(cursor, "video_pos")));
        }
        cursor.close();
        return list;
    }

    /** The stored position of this video, from its last row; null when it has none. */
    public String getResumePosition(String video_id) {
        // Stays null when no row matches, including when video_id is null, since
        // equalsIgnoreCase(null) returns false.
        String position = null;
        // Reads the whole table through getResumeVideo and scans it in Java, so the cost grows
        // with every stored position.
        for (Resume_video_table resume : getResumeVideo()) {
            if (resume.getVideo_id().equalsIgnoreCase(video_id)) {
                // A later match overwrites an earlier one: with rows (v1, "10"), (v2, "5"), (v1,
                // "30"), getResumePosition("V1") returns "30".
                position = resume.getVideo_pos();
            }
        }
        return position;
    }

    // bookmarks

    public List<BookMarkVideoClass> getBookmarkVideo() {
        // Reads bookmarks of every user in insertion order; is_selected comes back as the stored
        // text.
        List<BookMarkVideoClass> list = new ArrayList<BookMarkVideoClass>();
        Cursor cursor = getAll(TABLE_BOOKMARK_VIDEO);
        while (cursor.moveToNext()) {
            list.add(new BookMarkVideoClass(getString(cursor, "video_id"), getString(cursor, "thumbnail_url"),
                    getString(cursor, "bottom_left"), getString(cursor, "bottom_right"), getString(cursor, "top_left"),
                    getString(cursor, "top_right"), getString(cursor, "x_coordinate"), getString(cursor, "y_coordinate"),
                    getString(cursor, "size"), getString(cursor, "language_url"), getString(cursor, "end_url"),
                    getString(cursor, "is_selected"), getString(cursor, "subject_name"), getString(cursor, "chapter_name"),
                    getString(cursor, "module_name"), getString(cursor, "user_name")));
        }
        cursor.close();
        return list;
    }

    // asked doubts

    public List<Ask_a_doubt_Question_model> getQuestion() {
        List<Ask_a_doubt_Question_model> list = new ArrayList<Ask_a_doubt_Question_model>();
        Cursor cursor = getAll(TABLE_ASK_A_DOUBT_QUESTION);
        while (cursor.moveToNext()) {
            // Built through the no-argument constructor and setters, unlike the other list
            // methods, so argument order plays no part here.
            Ask_a_doubt_Question_model question = new Ask_a_doubt_Question_model();
            question.setUsername(getString(cursor, "username"));
            question.setQuestion(getString(cursor, "question"));
            question.setAnswer(getString(cursor, "answer"));
            question.setTicket_id(getString(cursor, "ticket_id"));
            list.add(question);
        }
        cursor.close();
        return list;
    }

    /**
     * Stores the answer as given; updateQuestion later replaces it for the same ticket_id.
     */
    public void addQuestion(Ask_a_doubt_Question_model question) {
        ContentValues values = new ContentValues();
        values.put("username", question.getUsername());
        values.put("question", question.getQuestion());
        values.put("answer", question.getAnswer());
        values.put("ticket_id", question.getTicket_id());
        insert(TABLE_ASK_A_DOUBT_QUESTION, values);
    }

    /**
     * Stores the answer received for a ticket.
     */
    public void updateQuestion(String ticket_id, String answer) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        // Every row with this ticket_id gets the answer; an unknown ticket changes nothing.
        db.update(TABLE_ASK_A_DOUBT_QUESTION, values, "ticket_id = ?", new String[]{ticket_id});
    }

    // practice tests

    public void addQuizQuestions(Questionsofquiz quiz) {
        // Reads the model's public fields directly rather than through getters; time goes into the
        // INTEGER column.
        ContentValues values = new ContentValues();
        values.put("standard", quiz.standard);
        values.put("chapter_id", quiz.chapter_id);
        values.put("chapter_name", quiz.chapter_name);
        values.put("correct", quiz.correct);
        values.put("image_url", quiz.image_url);
        values.put("marked", quiz.marked);
        values.put("option1", quiz.option1);
        values.put("option2", quiz.option2);
        values.put("option3", quiz.option3);
        values.put("option4", quiz.option4);
        values.put("option5", quiz.option5);
        values.put("question", quiz.question);
        values.put("question_orig", quiz.question_orig);
        values.put("solution", quiz.solution);
        values.put("time", quiz.time);
        values.put("subject_name", quiz.subject_name);
        values.put("board_name", quiz.board_name);
        values.put("user_name", quiz.user_name);
        insert(TABLE_QUIZ_QUESTIONS, values);
    }

    public ArrayList<Questionsofquiz> getQuestionQuiz() {
        ArrayList<Questionsofquiz> list = new ArrayList<Questionsofquiz>();
        Cursor cursor = getAll(TABLE_QUIZ_QUESTIONS);
        while (cursor.moveToNext()) {
            // Eighteen positional constructor arguments, with time read through getInt as the
            // fifteenth and all others as strings.
            list.add(new Questionsofquiz(getString(cursor, "standard"), getString(cursor, "chapter_id"),
                    getString(cursor, "chapter_name"), getString(cursor, "correct"), getString(cursor, "image_url"),
                    getString(cursor, "marked"), getString(cursor, "option1"), getString(cursor, "option2"),
                    getString(cursor, "option3"), getString(cursor, "option4"), getString(cursor, "option5"),
                    getString(cursor, "question"), getString(cursor, "question_orig"), getString(cursor, "solution"),
                    getInt(cursor, "time"), getString(cursor, "subject_name"), getString(cursor, "board_name"),
                    getString(cursor, "user_name")));
        }
        cursor.close();
        return list;
    }

    /**
     * All twelve values come from the record's public fields and are stored as text, page_no and
     * status included.
     */
    public void addSessionTestRecord(SessionTestRecord record) {
        ContentValues values = new ContentValues();
        values.put("standard", record.standard);
        values.put("uranswer", record.uranswer);
        values.put("correct", record.correct);
        values.put("solution", record.solution);
        values.put("chapters", record.chapters);
        values.put("chapter_name", record.chapter_name);
        values.put("ifincorrect", record.ifincorrect);
        values.put("page_no", record.page_no);
        values.put("chapter_id", record.chapter_id);
        values.put("status", record.status);
        values.put("board_name", record.board_name);
        values.put("user_name", record.user_name);
        insert(TABLE_SESSION_TEST_RECORD, values);
    }

    /**
     * Returns the session answers of all users and chapters together, oldest first.
     */
    public ArrayList<SessionTestRecord> getSessionTestRecord() {
        ArrayList<SessionTestRecord> list = new ArrayList<SessionTestRecord>();
        Cursor cursor = getAll(TABLE_SESSION_TEST_RECORD);
        while (cursor.moveToNext()) {
            list.add(new SessionTestRecord(getString(cursor, "standard"), getString(cursor, "uranswer"),
                    getString(cursor, "correct"), getString(cursor, "solution"), getString(cursor, "chapters"),
                    getString(cursor, "chapter_name"), getString(cursor, "ifincorrect"), getString(cursor, "page_no"),
                    getString(cursor, "chapter_id"), getString(cursor, "status"), getString(cursor, "board_name"),
                    getString(cursor, "user_name")));
        }
        cursor.close();
        return list;
    }

    public void addPracticeSubject(PracticeSubjectNameList subject) {
        ContentValues values = new ContentValues();
        // standard_name is read as a field while the other three use getters; each still lands in
        // its own same-named column.
        values.put("standard_name", subject.standard_name);
        values.put("subject_name", subject.getSubject_name());
        values.put("board_name", subject.getBoard_name());
        values.put("user_name", subject.getUser_name());
        insert(TABLE_PRACTICE_SUBJECT, values);
    }

    public List<PracticeSubjectNameList> getPracticeSubject() {
        List<PracticeSubjectNameList> list = new ArrayList<PracticeSubjectNameList>();
        Cursor cursor = getAll(TABLE_PRACTICE_SUBJECT);
        while (cursor.moveToNext()) {
            list.add(new PracticeSubjectNameList(getString(cursor, "standard_name"), getString(cursor, "subject_name"),
                    getString(cursor, "board_name"), getString(cursor, "user_name")));
        }
        cursor.close();
        return list;
    }

    // quiz usage

    public void insert_student_quiz_usage(QuizUsageData usage) {
        // Unlike the other usage tables, this one has no upload flag column, so a row carries only
        // an id, user, date and time.
        ContentValues values = new ContentValues();
        values.put("random_id", usage.getRandom_id());
        values.put("username", usage.getUsername());
        values.put("date", usage.getDate());
        values.put("time", usage.getTime());
        insert(TABLE_STUDENT_QUIZ_USAGE, values);
    }

    /**
     * An empty table gives an empty list, and rows are not filtered by username.
     */
    public List<QuizUsageData> get_studen_quiz_usage() {
        List<QuizUsageData> list = new ArrayList<QuizUsageData>();
        Cursor cursor = getAll(TABLE_STUDENT_QUIZ_USAGE);
        while (cursor.moveToNext()) {
            list.add(new QuizUsageData(getString(cursor, "random_id"), getString(cursor, "username"),
                    getString(cursor, "date"), getString(cursor, "time")));
        }
        cursor.close();
        return list;
    }
}
