/*
 * Drives the full-screen video page with class_media messages sent into a classroom and checks the
 * player's position after each command. The test registers itself on EventBus and counts
 * EventMedia events, and command waits on that count before advancing the main looper. play opens
 * the video the way the launcher would: it takes the intent the classroom started, stops the
 * classroom, and builds the video activity from that intent. closed tears the video down and
 * brings the classroom back. The test runs two videos: the first is closed by a page turn, the
 * second by playing to its end.
 */
package com.priradex.babytalk.priradex_land.media.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMedia;
import com.priradex.babytalk.priradex_land.ui.activity.Classroom;

import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** J27: the video page (30001 page 2) plays full screen and follows the teacher's class_media commands. */
@RunWith(RobolectricTestRunner.class)
public class VideoFullActivityTest {
    /**
     * The number of EventMedia events this test has received. command uses it to know when the
     * message has arrived.
     */
    private int commands;

    /**
     * EventBus calls this on the posting thread, which can be a background thread. The counter is
     * only compared as a whole value, never changed elsewhere.
     */
    @Subscribe
    public void onEvent(EventMedia event) {
        commands++;
    }

    /**
     * Type codes as used below: 1 play, 2 pause, 3 stop, 4 seek to pos in milliseconds. Page 2
     * holds the video.
     */
    private void command(Classroom c, int type, int pos) throws Exception {
        int before = commands;
        c.send("class_media", "{\"classid\":\"30001\",\"type\":" + type + ",\"page\":2,\"pos\":" + pos + ",\"index\":0}");
        assertTrue(Host.idleUntil(() -> commands > before, 5000));
        idle(20); // the activity takes the event on the main thread, after this test's subscriber
    }

    /** The teacher plays the page's video: it opens full screen over the classroom, teacher muted. */
    private ActivityController<VideoFullActivity> play(Classroom c, int durationMs) throws Exception {
        String url = ((ClassInfo.DataBean) c.intent.getSerializableExtra("ClassInfo")).getCourseware().get(2).getMedias().get(0).getMediaUrl();
        // ShadowMediaPlayer needs a duration registered for this URL; without it the shadow player
        // cannot prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        command(c, 1, 0);
        // The play command makes the classroom start VideoFullActivity; under Robolectric the
        // intent only waits in the queue until it is taken here.
        Intent intent = shadowOf(c.app).getNextStartedActivity();
        assertTrue(RtcEngine.current().isRemoteAudioMuted(Classroom.TEACHER));
        // Stopping the classroom mirrors what happens when a full-screen activity covers it, and
        // closed later restarts it.
        c.controller.pause().stop();
        ActivityController<VideoFullActivity> video = Robolectric.buildActivity(VideoFullActivity.class, intent).setup();
        // A position above 0 means the player was prepared and is playing.
        assertTrue(Host.idleUntil(() -> video.get().mVideoPlayer.getCurrentPositionWhenPlaying() > 0, 3000));
        return video;
    }

    /** Closed: the classroom comes back with the teacher's voice. */
    private static void closed(Classroom c, ActivityController<VideoFullActivity> video) {
        // Each way of closing must finish the activity by itself; this test does not call finish.
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        // Restarting the classroom is the step that must bring the teacher's audio back.
        c.controller.restart().resume();
        assertFalse(RtcEngine.current().isRemoteAudioMuted(Classroom.TEACHER));
    }

    /**
     * Moves the main looper's clock without real waiting; the shadow player's position advances
     * with that clock.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void followsTheTeacherAndClosesOnPageTurnOrAtTheEnd() throws Exception {
        // Registered before entering the classroom so no class_media event is missed, and
        // unregistered in finally even when an assertion fails.
        EventBus.getDefault().register(this);
        try (Classroom c = Classroom.enter()) {
            c.teacherShows();
            // 20 s is long enough that the video cannot reach its end during the commands below.
            ActivityController<VideoFullActivity> video = play(c, 20000);
            DzVideoView player = video.get().mVideoPlayer;
            assertEquals("Watch and say", player.getTitleTextView().getText().toString());
            command(c, 2, 0); // pause
            int paused = player.getCurrentPositionWhenPlaying();
            idle(1000);
            // After a pause, one second of looper time must leave the position unchanged.
            assertEquals(paused, player.getCurrentPositionWhenPlaying());
            command(c, 4, 5000); // seek
            // The seek position in the message is used exactly, in milliseconds.
            assertEquals(5000, player.getCurrentPositionWhenPlaying());
            command(c, 1, 0); // play: no second video opens
            // A play command while the video is already open resumes it instead of opening a
            // second activity.
            assertNull(shadowOf(c.app).getNextStartedActivity());
            int at = player.getCurrentPositionWhenPlaying();
            idle(1000);
            assertTrue(player.getCurrentPositionWhenPlaying() > at);
            command(c, 3, 0); // stop
            assertEquals(0, player.getCurrentPositionWhenPlaying());
            // Stop resets the position to 0 but keeps the page open.
            assertFalse(video.get().isFinishing());
            c.send("turn_page", "{\"page\":3}");
            // Turning to any other page closes the video.
            assertTrue(Host.idleUntil(() -> video.get().isFinishing(), 5000));
            closed(c, video);

            ActivityController<VideoFullActivity> again = play(c, 2000);
            // Only 2000 ms of media are registered, so 2100 ms of looper time runs past the end,
            // and the activity must finish without any command.
            idle(2100); // played to the end
            closed(c, again);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
