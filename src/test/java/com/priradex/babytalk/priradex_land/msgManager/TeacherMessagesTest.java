/*
 * Checks that messages the teacher publishes to the class topic change the running classroom: page
 * turns, listen and practice modes, likes, audio and video playback, the end of class, and
 * whiteboard strokes, text and clears. Each test enters a classroom with Classroom.enter inside
 * try-with-resources, sends messages with c.send, and waits for the result with Host.idleUntil.
 * The whiteboard test checks both the page's ActionChannel queues and the pixels that DrawLineView
 * draws.
 */
package com.priradex.babytalk.priradex_land.msgManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.media.audio.DzAudioView;
import com.priradex.babytalk.priradex_land.media.video.VideoFullActivity;
import com.priradex.babytalk.priradex_land.ui.activity.Classroom;
import com.priradex.babytalk.priradex_land.ui.activity.TeachClassActivity;
import com.priradex.babytalk.priradex_land.ui.dialog.ActivityHtmlDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.FinishStarDialog;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;
import com.priradex.babytalk.priradex_land.ui.whiteboard.WhiteboardManager;
import com.priradex.babytalk.priradex_land.ui.whiteboard.action.ActionChannel;

import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The teacher's messages, published to the class topic with an MQTT client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class TeacherMessagesTest {

    /**
     * Reads a TextView's current text by id under the given root view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Changing mode replaces the fragment. This returns true only after the new fragment has a
     * view and its page pager has been laid out (width above 0), so the width checks read the new
     * layout and not the old one.
     */
    private static boolean modeShown(Classroom c, TeachClassFragment old) {
        return c.fragment() != old && c.fragment().getView() != null && c.fragment().pageRecyclerView.getWidth() > 0;
    }

    /**
     * The pos of 30000 only matters for seek (type 4); play, pause and stop ignore it.
     */
    private static void media(Classroom c, int type, int page) throws Exception {
        c.send("class_media", "{\"classid\":\"30001\",\"type\":" + type + ",\"page\":" + page + ",\"pos\":30000}");
    }

    /** J22: turn_page (its second copy dropped), listen/practice, like, class_media audio and video, finish_class. */
    @Test
    public void teacherMessagesDriveTheClass() throws Exception {
        try (Classroom c = Classroom.enter()) {
            TeachClassActivity a = c.activity;
            View top = a.getWindow().getDecorView();
            // send returns the message it published, which is kept so the same message can be
            // published again below.
            String turn = c.send("turn_page", "{\"page\":3}");
            assertTrue(Host.idleUntil(() -> a.getPageNum() == 3, 3000));
            assertEquals("   Goodbye!   ", text(c.fragment().getView(), R.id.banner_title));
            c.send("turn_page", "{\"page\":1}");
            c.publish(turn); // its copy (the same message comes over RTM too)
            Host.idleUntil(() -> false, 1500);
            // If the repeated copy had been handled, the page would have gone back to 3; after 1.5
            // s it is still 1.
            assertEquals(1, a.getPageNum());

            // Kept so modeShown can tell when the listen mode's new fragment has replaced this
            // one.
            TeachClassFragment practice = c.fragment();
            c.send("listen", "{}");
            assertTrue(Host.idleUntil(() -> modeShown(c, practice), 3000));
            assertEquals(320, c.fragment().pageRecyclerView.getWidth()); // the listen layout: small page, big teacher
            assertTrue(c.popupTexts().contains("听讲模式"));
            Classroom.idle(4, 1);
            assertEquals("听讲模式", text(top, R.id.tv_moshi));
            TeachClassFragment listen = c.fragment();
            c.send("listen", "{}"); // listening already: ignored
            c.send("practice", "{}");
            assertTrue(Host.idleUntil(() -> modeShown(c, listen), 3000));
            assertNotEquals(320, c.fragment().pageRecyclerView.getWidth());
            Classroom.idle(4, 1);
            assertEquals("陪练模式", text(top, R.id.tv_moshi));

            View like = c.fragment().getView().findViewById(R.id.iv_dianzan);
            c.send("like", "{\"uid\":10001}");
            // The like counts as shown once the view is visible and has an animation attached.
            assertTrue(Host.idleUntil(() -> like.getVisibility() == View.VISIBLE && like.getAnimation() != null, 3000));

            ClassInfo.DataBean info = (ClassInfo.DataBean) c.intent.getSerializableExtra("ClassInfo");
            // Registers a 60 s duration for page 1's audio URL so that the getDuration check below
            // has a known value.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getCourseware().get(1).getMedias().get(0).getMediaUrl()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            // mDzAudioView is private, so it is read by reflection.
            DzAudioView audio = ReflectionHelpers.getField(a, "mDzAudioView");
            media(c, 1, 1); // play page 1's audio
            assertTrue(Host.idleUntil(() -> audio.getDuration() == 60000, 3000));
            assertEquals(View.VISIBLE, top.findViewById(R.id.llyt_audio_time).getVisibility());
            media(c, 4, 1); // seek to 30 s
            // Uses >= because playback may already have moved past 30000 ms by the time the
            // condition is checked.
            assertTrue(Host.idleUntil(() -> audio.getCurrentPositionWhenPlaying() >= 30000, 3000));
            media(c, 2, 1); // pause
            Host.idleUntil(() -> false, 1000);
            // The position is read only after a settling second, so the pause has taken effect
            // before the baseline is taken.
            int paused = audio.getCurrentPositionWhenPlaying();
            Classroom.idle(3, 1);
            assertEquals(paused, audio.getCurrentPositionWhenPlaying());
            media(c, 3, 1); // stop
            // Stopping clears the player, and its duration drops back to 0.
            assertTrue(Host.idleUntil(() -> audio.getDuration() == 0, 3000));
            media(c, 1, 9); // no such page: ignored
            media(c, 1, 2); // page 2's video
            assertTrue(Host.idleUntil(() -> shadowOf(c.app).peekNextStartedActivity() != null, 3000));
            // The video page is opened as a separate activity, and the teacher's audio is muted
            // while it plays.
            assertEquals(VideoFullActivity.class.getName(), shadowOf(c.app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(RtcEngine.current().isRemoteAudioMuted(Classroom.TEACHER));

            c.send("finish_class", "{\"finishClass\":true}");
            assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FinishStarDialog, 5000));
            View stars = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The star count shown comes from the API stub.
            assertEquals("12", text(stars, R.id.tv_starnum)); // the total the API stub returned
            stars.findViewById(R.id.iv_back).performClick();
            assertTrue(a.isFinishing());
            // The result code 2 is what the main screen acts on when it resumes.
            assertEquals(2, shadowOf(a).getResultCode());
            c.mainController.pause().resume(); // EventMainTurn 2: the main screen opens the activity page
            assertTrue(ShadowDialog.getLatestDialog() instanceof ActivityHtmlDialog);
        }
    }

    /**
     * Packs x into the low 16 bits and y into the high 16, each in units of 1/10000 of the page.
     * For example, point(5000, 5000) = 5000 + 5000 × 65536 = 327685000. Values up to 10000 keep
     * the result below 2^31, so it stays positive.
     */
    private static int point(int x, int y) { // 1/10000 of the page's width and height
        return x | y << 16;
    }

    /**
     * The bitmap must have the view's own size, so the view must already be laid out (width and
     * height above 0).
     */
    private static Bitmap draw(View v) { // as the screen would: the view's onDraw applies its page's queue
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts only exact color matches, so anti-aliased edge pixels of another shade are left out.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /** J23: paint_line, paint_text and paint_clear reach page 0's DrawLineView through RxBus and the page's ActionChannel. */
    @Test
    public void teacherDrawsOnThePage() throws Exception {
        try (Classroom c = Classroom.enter()) {
            // Asserting that page 0's channel holds this very view ensures the pixels checked
            // below come from the view the messages reach.
            View board = c.fragment().pageRecyclerView.getItemView(0).findViewById(R.id.drawlineview);
            ActionChannel page0 = WhiteboardManager.getInstance().getPageAction(0);
            assertSame(board, ReflectionHelpers.getField(page0, "drawLineView"));
            // The baseline lets the wait below count exactly the two new messages.
            int queued = page0.cashMsgList.size(); // what an earlier class left there
            // The stroke runs from (0.2, 0.2) to (0.5, 0.5) to (0.8, 0.2) of the page, so its
            // middle point is the center of the board.
            String line = "{\"version\":2,\"element\":{\"type\":1,\"page\":0,\"color\":4278190335,\"owner\":\"2001\",\"size\":6,\"isfill\":0,"
                    + "\"ptArray\":[" + point(2000, 2000) + "," + point(5000, 5000) + "," + point(8000, 2000) + "]}}";
            // objectdetail carries the stroke as a JSON string inside the outer JSON, so its
            // quotes are escaped.
            c.send("paint_line", "{\"objecttype\":1,\"classid\":\"30001\",\"objectdetail\":\"" + line.replace("\"", "\\\"") + "\"}");
            c.send("paint_text", "{\"page\":0,\"classid\":\"30001\",\"color\":4278255360,\"fontSize\":1000,\"text\":\"Apple\","
                    + "\"rect\":[" + point(1000, 6000) + "," + point(9000, 9000) + "]}");
            // Two new queued entries: the line and the text.
            assertTrue(Host.idleUntil(() -> page0.cashMsgList.size() == queued + 2, 5000));
            Bitmap drawn = draw(board);
            assertEquals(Color.RED, drawn.getPixel(board.getWidth() / 2, board.getHeight() / 2)); // 0xFF0000FF: a, b, g, r
            // More than 50 green pixels shows the text was drawn, without depending on the exact
            // font shape.
            assertTrue(count(drawn, Color.GREEN) > 50); // "Apple"
            assertEquals(2, page0.teacherActionList.size());
            System.out.println("classroom with a stroke: " + Host.screenshot(c.activity, "classroom-stroke"));

            c.send("paint_clear", "{\"toPage\":0,\"classid\":\"30001\"}");
            // After the clear the queue holds exactly one entry, whatever it held before.
            assertTrue(Host.idleUntil(() -> page0.cashMsgList.size() == 1, 5000));
            assertEquals(0, count(draw(board), Color.RED));
            assertTrue(page0.teacherActionList.isEmpty());

            c.send("paint_text", "{\"page\":2,\"classid\":\"30001\",\"color\":4278255360,\"fontSize\":1000,\"text\":\"Bye\","
                    + "\"rect\":[" + point(1000, 6000) + "," + point(9000, 9000) + "]}");
            // Text addressed to page 2 makes the pager move to that page.
            assertTrue(Host.idleUntil(() -> c.fragment().pageRecyclerView.getCurrentPage() == 2, 5000)); // its page comes up
        }
    }
}
