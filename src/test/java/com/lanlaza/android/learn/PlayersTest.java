/*
 * Tests the app's players under Robolectric: the ExoPlayer video screen, the HTML lesson screen
 * and the web lesson screen. Each is reached by tapping through Study, a subject and chapter rows,
 * or through Study's continue-watching strip. A tap yields an Intent, which start checks and
 * builds into a running activity. Time passes only when watch advances the main looper's clock,
 * and leaving a player makes it store usage and resume positions in the local database for the
 * tests to read. Two shadows make this work on the host: one turns a timer's immediate self-repost
 * into 1 ms steps, and the other lets MediaPlayer keep playback parameters.
 */
package com.lanlaza.android.learn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;
import android.media.PlaybackParams;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import com.lanlaza.android.learn.Activity.LiveVideoActivityLatest;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;
import com.lanlaza.android.learn.model.AudioTrackList;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanlaza.android.learn.Activity.ExoPlayerActivity;
import com.lanlaza.android.learn.Activity.StudyChapterChildDataActivity;
import com.lanlaza.android.learn.Activity.StudyChapterTopicActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.SaveStudentAppUsageDesc;
import com.lanlaza.android.learn.utils.AppPreference;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlaza.android.learn.Activity.HTMLPlayerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

// The package named matches no class: it only gives this class a sandbox of its own, so that every
// Handler in it is made with the timer shadow below (one made in another test's sandbox has none).
@Config(shadows = {PlayersTest.ShadowTimerHandler.class, PlayersTest.ShadowTrackPlayer.class},
        instrumentedPackages = "com.lanlaza.android.learn.players.")
public class PlayersTest extends ServerTest {

    /**
     * The players' watch timers repost themselves with no delay, which on a device runs them on
     * every pass of the main looper; the host's idle() would never end. Here such a repost from
     * inside the same callback waits 1 ms of the host's clock instead.
     */
    @Implements(Handler.class)
    public static class ShadowTimerHandler {
        /**
         * Holds the callback being dispatched on this thread, or null outside any dispatch; a
         * nested dispatch saves the outer value and the finally block puts it back, even when the
         * callback throws.
         */
        private static final ThreadLocal<Runnable> running = new ThreadLocal<>();
        @RealObject Handler realHandler;

        @Implementation
        protected void dispatchMessage(Message msg) {
            Runnable outer = running.get();
            running.set(msg.getCallback());
            try {
                // The @Direct call runs Handler's own code, so the dispatch does not re-enter this
                // shadow.
                reflector(HandlerReflector.class, realHandler).dispatchMessage(msg);
            } finally {
                running.set(outer);
            }
        }

        @Implementation
        protected boolean sendMessageDelayed(Message msg, long delayMillis) {
            // Only a Runnable that posts itself again from inside its own run with no delay is
            // changed. Example: a timer whose run ends with handler.post(this) would be queued for
            // now again, so idle() would never run out of work. With the 1 ms delay it ticks once
            // per millisecond, and watch(65) runs it about 65000 times and then stops. Messages
            // without a callback, and other Runnables, keep their delay.
            if (delayMillis <= 0 && msg.getCallback() != null && msg.getCallback() == running.get()) {
                delayMillis = 1;
            }
            return reflector(HandlerReflector.class, realHandler).sendMessageDelayed(msg, delayMillis);
        }

        /**
         * Reaches Handler's original methods instead of the shadowed ones; without it these
         * implementations would call themselves.
         */
        @ForType(Handler.class)
        interface HandlerReflector {
            @Direct
            void dispatchMessage(Message msg);

            @Direct
            boolean sendMessageDelayed(Message msg, long delayMillis);
        }
    }

    /** The host's MediaPlayer has no playback parameters; a device's keeps them. */
    @Implements(MediaPlayer.class)
    public static class ShadowTrackPlayer extends ShadowMediaPlayer {
        /**
         * Keeps the last parameters set and returns that same object; before any set it returns a
         * new default PlaybackParams, so a speed read works on a player never given one.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    // Database reads here use the application context, not an activity, so they still work after a
    // player has finished.
    private final Context context = RuntimeEnvironment.getApplication();
    // The menu activity the strip helpers read; openTopics and lightTopics set it, and tests that
    // start elsewhere set it themselves.
    private SmartSchoolMenuActivity menu;

    /** The topic screen of maths chapter 1, reached from the login through Study, Maths and the chapter row. */
    private StudyChapterTopicActivity openTopics() {
        return openTopics(loginAndOpenMenu());
    }

    private StudyChapterTopicActivity openTopics(SmartSchoolMenuActivity menu) {
        this.menu = menu;
        // Subject index 0 on Study, then chapter row 0, leads to the topic screen; each open
        // asserts the screen class it expects.
        return open(container(tapSubject(menu, openStudy(menu), 0)), R.id.chapterList, 0, StudyChapterTopicActivity.class);
    }

    /** A content item's topic screen of science chapter 3 (0 the e-book, 1 the video lectures), through Study, Science and its book. */
    private StudyChapterTopicActivity lightTopics(SmartSchoolMenuActivity menu, int item) {
        this.menu = menu;
        // Subject index 1, then the book chooser, then chapter row 2, then the content item row.
        StudySubjectContainerActivity science = chooseBook(container(tapSubject(menu, openStudy(menu), 1)));
        return open(open(science, R.id.chapterList, 2, StudyChapterChildDataActivity.class), R.id.childDataList, item,
                StudyChapterTopicActivity.class);
    }

    /** Taps a topic row and starts the player it opens. */
    private <T extends Activity> T openRow(StudyChapterTopicActivity topics, int row, Class<T> player) {
        return open(topics, R.id.chapterList, row, player);
    }

    private static <T extends Activity> T start(Intent next, Class<T> player) {
        // The Intent's target is compared first, so a wrong screen fails showing both class names;
        // setup then creates, starts and resumes the player.
        assertEquals(player.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(player, next).setup().get();
    }

    /** Opens Study from the bottom bar and taps the "Introduction" video of its continue-watching strip. */
    private Intent openFromStrip() {
        // Needs the menu field set beforehand.
        menu.onNavigationItemSelected(menu.bottomNavigationView.getMenu().findItem(R.id.nav_study));
        return tapStrip("Introduction");
    }

    /** Taps a video of the continue-watching strip on the Study screen. */
    private Intent tapStrip(String module) {
        // A one-element array carries the found row out of the lambda, which can capture only
        // effectively final locals.
        View[] row = new View[1];
        waitFor(() -> (row[0] = stripRow(module)) != null);
        row[0].findViewById(R.id.img).performClick();
        // peek waits without removing the Intent, and get then takes it off the queue, so a later
        // tap's wait sees only its own Intent.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    private View stripRow(String module) {
        RecyclerView strip = menu.findViewById(R.id.last_video_recycler);
        // The strip may not exist yet or may be empty, and both give null, so the caller's wait
        // keeps polling; otherwise the first row whose module name equals the text exactly is
        // returned.
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i).findViewById(R.id.module_name)).getText().toString().equals(module)) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    private static SimpleExoPlayer player(ExoPlayerActivity activity) {
        return (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.videoFullScreenPlayer)).getPlayer();
    }

    private static void pickDialogItem(int item) {
        // The latest dialog must be the AlertDialog list just opened; item numbers are positions
        // in that list.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(item);
    }

    private static void watch(int seconds) {
        // Advances the main looper's clock by whole seconds, running every task that falls due on
        // the way, timers included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<SaveStudentAppUsageDesc> appUsage() {
        // A new handler per call rereads the database, so waits built on it see rows written after
        // they began.
        return new DatabaseHandler(context).getStudentAppusageDesc();
    }

    @Test
    public void watchAVideoAtAnotherSpeedAndResumeItFromTheStrip() {
        ExoPlayerActivity activity = openRow(openTopics(), 0, ExoPlayerActivity.class);
        SimpleExoPlayer player = player(activity);
        assertEquals(server.url() + "/content/cbse/10/media/maths_ch1_intro.mp4",
                ((ExtractorMediaSource) player.getMediaSource()).getUri().toString());
        assertTrue(player.getPlayWhenReady());

        activity.findViewById(R.id.change_speed).performClick();
        pickDialogItem(4);
        // Item 4 of the speed list is 1.5, which the player must now use.
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);

        watch(65);
        // The seek sets the position that leaving the player stores.
        player.seekTo(65000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The time spent, for the charts, is confirmed by the server.
        waitFor(() -> appUsage().size() == 1 && "1".equals(appUsage().get(0).getApp_usage_updated_on_server()));
        SaveStudentAppUsageDesc usage = appUsage().get(0);
        // The stored time follows the clock, not the played media: 65 seconds at 1.5 speed still
        // make "1:05", minutes then two-digit seconds.
        assertEquals("1:05", usage.getTime());
        assertEquals("Maths", usage.getSubject());
        assertEquals("+919876543210", usage.getUser_name());

        // The next open, from the continue-watching strip, starts where the video was left.
        Intent next = openFromStrip();
        // The position stored from 65000 ms comes back as a String extra.
        assertEquals("65000", next.getStringExtra("position_of_player"));
        assertTrue(next.getStringExtra("video_uri").startsWith(server.url() + "/content/cbse/10/media/maths_ch1_intro.mp4"));
    }

    @Test
    public void watchTimeLeftAndResumedKeepsCountingAfterAPauseInThePlayer() {
        Intent intent = tapRow(openTopics(), R.id.chapterList, 0, ExoPlayerActivity.class);
        // The controller is kept so the activity can be paused, stopped and brought back like an
        // app switch.
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        ExoPlayerActivity activity = controller.get();
        SimpleExoPlayer player = player(activity);
        watch(10);
        player.seekTo(10000);
        controller.pause().stop();
        controller.restart().start().resume();
        // Play is requested again after the resume.
        player.setPlayWhenReady(true);
        watch(20);
        // The learner pauses and plays again in the player.
        player.setPlayWhenReady(false);
        watch(3);
        player.setPlayWhenReady(true);
        watch(5);
        activity.onBackPressed();
        waitFor(() -> appUsage().size() == 1);
        // Counted time is 10 s before the stop, 20 s after the return and 5 s after playing again,
        // 10 + 20 + 5 = 35, so "0:35"; the 3 paused seconds are left out, and the stop and return
        // still give a single row.
        assertEquals("0:35", appUsage().get(0).getTime());
    }

    @Test
    public void switchTheAudioLanguage() {
        // No topic screen is opened here, so the strip helper needs the menu set directly.
        menu = loginAndOpenMenu();
        playHindi(start(openFromStrip(), ExoPlayerActivity.class));
    }

    @Test
    public void aTopicVideoOffersAndPlaysItsAudioTracks() {
        playHindi(openRow(lightTopics(loginAndOpenMenu(), 1), 0, ExoPlayerActivity.class));
    }

    private void playHindi(ExoPlayerActivity activity) {
        View changeTrack = activity.findViewById(R.id.change_track);
        // audio_track1.php names English and Hindi for this video; both are fetched.
        waitFor(() -> changeTrack.getVisibility() == View.VISIBLE);
        // From here every media source reports 60000 ms and no preparation delay, so the separate
        // track player can prepare and play on the host.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        changeTrack.performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The third entry of the language list must be Hindi, and picking it switches the audio.
        assertEquals("Hindi", items.getAdapter().getItem(2));
        pickDialogItem(2);

        // The video is muted while the activity's own MediaPlayer, read with its track list from
        // private fields by name, plays the chosen track.
        assertEquals(0f, player(activity).getVolume(), 0f);
        MediaPlayer track = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(track.isPlaying());
        List<AudioTrackList> tracks = ReflectionHelpers.getField(activity, "audioTrackLists1");
        assertTrue(tracks.get(2).getAudio_url().endsWith("/Hindi"));
        // The shadow's data source must be the Hindi track's URL, proving that track is the one
        // loaded.
        assertEquals(DataSource.toDataSource(tracks.get(2).getAudio_url()),
                ((ShadowMediaPlayer) Shadow.extract(track)).getDataSource());
    }

    @Test
    public void afterTheClassDownloadAnHtmlLessonShowsItsPageAndRecordsItsUsage() throws Exception {
        // The download turns offline mode on; the subject, its book and the chapter come from the extracted files.
        HTMLPlayerActivity activity = openRow(lightTopics(downloadClass("10th"), 0), 0, HTMLPlayerActivity.class);
        // The extracted folder's name comes from preferences, and the lesson page is that folder's
        // index.html under MyFolder on external storage.
        String folder = AppPreference.getBasefolder(context);
        assertFalse(folder.isEmpty());
        WebView web = activity.findViewById(R.id.webView);
        File page = new File(Environment.getExternalStorageDirectory(), "MyFolder/" + folder + "/index.html");
        assertEquals("file://" + page, shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(page.toPath())).contains("<h1>Interactive lessons</h1>"));

        // Thirty seconds of clock become the "0:30" checked below.
        watch(30);
        activity.findViewById(R.id.rectback).performClick();
        assertTrue(activity.isFinishing());
        DatabaseHandler db = new DatabaseHandler(context);
        // The wait covers the upload flags of both tables, the interactive report and the app
        // usage, and both rows must be confirmed before the checks.
        waitFor(() -> "1".equals(db.getStudentInteractiveUsageReport().get(0).getInteractive_usage_updated_on_server())
                && "1".equals(appUsage().get(0).getApp_usage_updated_on_server()));
        assertEquals("0:30", appUsage().get(0).getTime());
        assertEquals("E-Book: Light", db.getStudentInteractiveUsageReport().get(0).getMedia_name());
    }

    @Test
    public void aWebLessonLoadsItsAddressAndShowsTheErrorPageOnFailure() throws Exception {
        // Row 3 opens the web lesson, which must load the notes address from the server as it is.
        LiveVideoActivityLatest activity = openRow(openTopics(), 3, LiveVideoActivityLatest.class);
        WebView web = activity.findViewById(R.id.webView);
        String address = server.url() + "/content/cbse/10/media/maths_ch1_notes.txt";
        assertEquals(address, shadowOf(web).getLastLoadedUrl());

        // The error is sent straight to the WebView's client as a failed host lookup, and the
        // client must answer by loading the bundled error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", address);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if error.html is absent, which fails the test; the stream is
        // closed at once.
        context.getAssets().open("error.html").close();
    }

    @Test
    public void aCompletedLecturePlaysItsAddressAndReportsNoUsage() {
        menu = loginAndOpenMenu();
        // The lecture list is reached from the side drawer's menu, not the bottom bar.
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_live_lecture));
        waitFor(() -> menu.findViewById(R.id.lecture_recyclerview) != null);
        View image = list(menu, R.id.lecture_recyclerview).getChildAt(0).findViewById(R.id.lecture_img);
        image.performClick();
        // A second tap before the player opens starts nothing and leaves no progress on screen.
        image.performClick();
        // After the double tap, the latest dialog must not be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        ExoPlayerActivity activity = start(shadowOf(menu).getNextStartedActivity(), ExoPlayerActivity.class);
        assertEquals(server.url() + "/content/cbse/10/media/maths_ch1_intro.mp4",
                ((ExtractorMediaSource) player(activity).getMediaSource()).getUri().toString());
        watch(30);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Once every pending request has ended, no usage row exists, even though 30 seconds
        // passed.
        waitFor(ServerTest::settled);
        assertTrue(appUsage().isEmpty());
    }

    @Test
    public void aTopicVideoLeftByTheExitIconResumesThereFromItsRow() {
        StudyChapterTopicActivity topics = openTopics();
        ExoPlayerActivity activity = openRow(topics, 1, ExoPlayerActivity.class);
        player(activity).seekTo(30000);
        activity.findViewById(R.id.imageViewExit).performClick();
        assertTrue(activity.isFinishing());
        // Leaving by the exit icon stores 30000 ms under this video's id, read back as a String;
        // reopening row 1 must start the player there.
        assertEquals("30000", resumePosition("10512"));
        assertEquals(30000, player(openRow(topics, 1, ExoPlayerActivity.class)).getCurrentPosition());
    }

    @Test
    public void aStripVideoResumesThereWithoutTouchingOtherVideosOrTheNextOne() {
        ExoPlayerActivity topic = openRow(openTopics(), 1, ExoPlayerActivity.class);
        player(topic).seekTo(20000);
        topic.onBackPressed();
        ExoPlayerActivity strip = start(openFromStrip(), ExoPlayerActivity.class);
        player(strip).seekTo(30000);
        strip.onBackPressed();
        // Leaving the strip video keeps the topic row's stored 20000, while the strip's own next
        // Intent carries 30000.
        assertEquals("20000", resumePosition("10512"));
        Intent again = openFromStrip();
        assertEquals("30000", again.getStringExtra("position_of_player"));

        // Leaving the player, once it has its audio tracks, lets the strip open another video, which starts from its beginning.
        ExoPlayerActivity resumed = start(again, ExoPlayerActivity.class);
        // Leaving only once the change-track button shows means the audio tracks have been
        // fetched.
        waitFor(() -> resumed.findViewById(R.id.change_track).getVisibility() == View.VISIBLE);
        resumed.onBackPressed();
        Intent next = tapStrip("Lecture: Light");
        assertTrue(next.getStringExtra("video_uri").startsWith(server.url() + "/content/cbse/10/media/science_ch3_lecture.mp4"));
        // The other video starts with no position extra, and its track list has one entry.
        assertNull(next.getStringExtra("position_of_player"));
        assertEquals(1, ((List<?>) next.getSerializableExtra("audio_track_lists")).size());
    }

    /** The stored resume position of a video, from its last row. */
    private String resumePosition(String video_id) {
        // Reads the stored position for a video id, as a String, through a new handler.
        return new DatabaseHandler(context).getResumePosition(video_id);
    }

    @Test
    public void aLessonDoneTwiceCountsOnceInTheChapterProgress() {
        StudyChapterTopicActivity topics = openTopics();
        for (int visit = 0; visit < 2; visit++) {
            HTMLPlayerActivity activity = openRow(topics, 2, HTMLPlayerActivity.class);
            watch(5);
            activity.onBackPressed();
        }
        // Opening the same lesson row twice records a usage row per visit but keeps one
        // interactive usage row.
        assertEquals(2, appUsage().size());
        assertEquals(1, new DatabaseHandler(context).getStudentInteractiveUsageReport().size());

        // A new topic screen from the same menu reads the rows' progress again: the lesson row
        // shows 100%, and the video row, unplayed in this test, shows 0%.
        RecyclerView list = list(openTopics(menu), R.id.chapterList);
        assertEquals("100%", ((TextView) list.getChildAt(2).findViewById(R.id.txttopicprogress)).getText().toString());
        assertEquals("0%", ((TextView) list.getChildAt(1).findViewById(R.id.txttopicprogress)).getText().toString());
    }
}
