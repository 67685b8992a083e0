package com.lanlaza.android.learn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shared access to the test record tables (track_record, chapter_record, score) for callers that
 * run their own SQL. Each use is wrapped in openDatabase and closeDatabase, which count the open
 * uses; the database is released when the count returns to 0. The database is the one of the
 * most recently created DatabaseHandler, so one must have been created before the first use.
 */
public class DbManager {

    /**
     * Columns: record_id, username, default_or_custom, content_id, date, chapter_id, subject_id,
     * correct, incorrect, notattempted, sync_status.
     */
    static final String TABLE_TRACK_RECORD = "track_record";
    /**
     * Columns: chapter_id, subject_id, standard_id, board_id, chapter_name, subject_name,
     * standard_name, board_name.
     */
    static final String TABLE_CHAPTER_RECORD = "chapter_record";
    /**
     * Columns: username, chapter_id, correct, incorrect, notattempted.
     */
    static final String TABLE_SCORE = "score";

    private static DbManager instance;
    private SQLiteOpenHelper databaseHelper;
    private SQLiteDatabase database;
    private int openCounter;

    /**
     * Called by every new DatabaseHandler. The helper is only replaced while no use is open.
     */
    static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        DbManager manager = getInstance();
        if (manager.openCounter == 0) {
            manager.databaseHelper = helper;
        }
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCounter == 0) {
            database = databaseHelper.getWritableDatabase();
            // Held until the count returns to 0, so a DatabaseHandler using the same helper is not
            // affected by the release.
            database.acquireReference();
        }
        openCounter++;
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter > 0) {
            openCounter--;
            if (openCounter == 0) {
                database.releaseReference();
                database = null;
            }
        }
    }

    /**
     * Runs a query as given. The caller closes the cursor.
     */
    public Cursor getDetails(String sql) {
        return database.rawQuery(sql, null);
    }

    /**
     * Inserts one row. Returns false if the insert failed.
     */
    public boolean insertsinglerecored(String table, ContentValues values) {
        return database.insert(table, null, values) != -1;
    }

    /**
     * Updates the rows matching the where clause, whose "?" are filled from args. Returns the
     * number of rows changed.
     */
    public int updaterecord(String table, ContentValues values, String where, String... args) {
        return database.update(table, values, where, args);
    }

    /**
     * Deletes the rows whose column equals value. Returns true if any row was deleted.
     */
    public boolean delete(String table, String column, String value) {
        return database.delete(table, column + " = ?", new String[]{value}) > 0;
    }
}
