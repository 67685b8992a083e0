package com.lanlaza.android.learn.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanlaza.android.learn.model.AddLastSeenVideo;
import com.lanlaza.android.learn.model.Questionsofquiz;
import com.lanlaza.android.learn.model.Resume_video_table;
import com.lanlaza.android.learn.model.SaveBook;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.model.SaveStudentDesc;
import com.lanlaza.android.learn.model.SessionTestRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Real SQLite under Robolectric: rows come back in the order they were added, the update methods
 * change only the matching rows, and the raw SQL of the test screens runs against DbManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private DatabaseHandler db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        db = new DatabaseHandler(context);
    }

    @Test
    public void appUsageRowsKeepOrderAndFlagUpdatesByRandomId() {
        db.addStudentappusagedesc(new SaveStudentAppUsageDesc("1", "2024-01-01", "1:30", "Maths", "10th", "CBSE", "+911", "Book", "0"));
        db.addStudentappusagedesc(new SaveStudentAppUsageDesc("2", "2024-01-02", "0:45", "Science", "10th", "CBSE", "+911", "Book", "0"));
        db.updateStudentUsage("2", "1");
        List<SaveStudentAppUsageDesc> rows = new DatabaseHandler(RuntimeEnvironment.getApplication()).getStudentAppusageDesc();
        assertEquals(2, rows.size());
        assertEquals("Maths", rows.get(0).getSubject());
        assertEquals("1:30", rows.get(0).getTime());
        assertEquals("0", rows.get(0).getApp_usage_updated_on_server());
        assertEquals("1", rows.get(1).getApp_usage_updated_on_server());
        db.delete_student_usage();
        assertEquals(0, db.getStudentAppusageDesc().size());
    }

    @Test
    public void lastSeenResumeBooksAndNotes() {
        db.addLastSendVideo(new AddLastSeenVideo("u1", "10th", "Maths", "Ch1", "M1", "CBSE", "v1", "", "", "+911", "t", "", "", "", "", "", "", "", "0"));
        db.addLastSendVideo(new AddLastSeenVideo("u2", "10th", "Maths", "Ch2", "M2", "CBSE", "v2", "", "", "+911", "t", "", "", "", "", "", "", "", "5"));
        List<AddLastSeenVideo> videos = db.getLastSeenVideo();
        assertEquals("v1", videos.get(0).getVideo_id());
        assertEquals("5", videos.get(1).getLast_play_position());
        db.delete_last_seen_video();
        assertTrue(db.getLastSeenVideo().isEmpty());

        db.addResumeVideo(new Resume_video_table("v1", "100"));
        db.UpdateResumeVideo("v1", "200");
        assertEquals("200", db.getResumeVideo().get(0).getVideo_pos());

        db.addBook_details(new SaveBook("+911", "CBSE", "10th", "Maths", "NCERT", "Book 1", "'a.xml'", "'A'", "online"));
        assertEquals("Book 1", db.getBook_details().get(0).getChoose_book_name());

        db.addStudentDesc(new SaveStudentDesc("10th", "Maths", "Ch1", "M1", "1:00", "CBSE"));
        assertEquals("M1", db.getStudentDesc().get(0).getVideo_name());
        db.deleteStudent_desc();
        assertTrue(db.getStudentDesc().isEmpty());
    }

    @Test
    public void quizRowsRoundTrip() {
        db.addQuizQuestions(new Questionsofquiz("10th", "12", "It's", "2", "", "1", "a", "b", "c", "d", "", "q", "q", "s", 7, "Maths", "CBSE", "+911"));
        db.addSessionTestRecord(new SessionTestRecord("10th", "1", "2", "s", "Ch", "It's", "x", "1", "12", "incorrect", "CBSE", "+911"));
        Questionsofquiz quiz = db.getQuestionQuiz().get(0);
        assertEquals("It's", quiz.chapter_name);
        assertEquals(7, quiz.time);
        assertEquals("incorrect", db.getSessionTestRecord().get(0).getStatus());
    }

    @Test
    public void dbManagerRunsTheScreensRawSql() {
        DbManager manager = DbManager.getInstance();
        manager.openDatabase();
        try {
            ContentValues track = new ContentValues();
            track.put("record_id", "r1");
            track.put("username", "+911");
            track.put("default_or_custom", 0);
            track.put("content_id", "c");
            track.put("date", "1700000000");
            track.put("chapter_id", "12_15");
            track.put("subject_id", "3");
            track.put("correct", "3_1");
            track.put("incorrect", "1_0");
            track.put("notattempted", "0_2");
            track.put("sync_status", 0);
            assertTrue(manager.insertsinglerecored("track_record", track));

            Cursor cursor = manager.getDetails("SELECT  * FROM track_record WHERE username = '+911' AND sync_status= '0 ' LIMIT 999");
            assertTrue(cursor.moveToFirst());
            assertEquals("r1", cursor.getString(0));
            assertEquals("1700000000", cursor.getString(4));
            assertEquals(0, cursor.getInt(10));
            cursor.close();

            ContentValues sync = new ContentValues();
            sync.put("sync_status", "1");
            assertEquals(1, manager.updaterecord("track_record", sync, "username = ? AND record_id = ?", "+911", "r1"));
            cursor = manager.getDetails("SELECT * FROM track_record WHERE username='+911' AND subject_id='3' AND default_or_custom='0' ORDER BY date DESC");
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(10));
            cursor.close();

            ContentValues chapter = new ContentValues();
            chapter.put("chapter_id", "12");
            chapter.put("chapter_name", "Ch");
            chapter.put("standard_id", "10");
            chapter.put("subject_id", "3");
            chapter.put("board_id", "1");
            chapter.put("subject_name", "Maths");
            chapter.put("standard_name", "10th");
            chapter.put("board_name", "CBSE");
            assertTrue(manager.insertsinglerecored("chapter_record", chapter));
            cursor = manager.getDetails("SELECT  * FROM chapter_record WHERE chapter_id = '12'");
            assertTrue(cursor.moveToFirst());
            assertEquals(10, cursor.getInt(2));
            assertEquals("Ch", cursor.getString(4));
            assertEquals("CBSE", cursor.getString(7));
            cursor.close();

            ContentValues score = new ContentValues();
            score.put("username", "+911");
            score.put("chapter_id", "12");
            score.put("correct", "3");
            score.put("incorrect", "1");
            score.put("notattempted", "0");
            assertTrue(manager.insertsinglerecored("score", score));
            cursor = manager.getDetails("SELECT  * FROM score WHERE username= '+911' AND chapter_id= '12'");
            assertTrue(cursor.moveToFirst());
            assertEquals("3", cursor.getString(2));
            cursor.close();
            assertTrue(manager.delete("score", "username", "+911"));
            assertFalse(manager.delete("score", "username", "+911"));
        } finally {
            manager.closeDatabase();
        }
        // The handler's own connection is still usable after DbManager lets go.
        assertEquals(0, db.getPracticeSubject().size());
    }
}
