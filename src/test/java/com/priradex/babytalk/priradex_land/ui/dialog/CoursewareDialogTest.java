/*
 * Tests the courseware dialog opened from a class card on the main screen after a login against
 * the stub server. open() logs in on its first call, taps a button on the first card of a list,
 * and waits for a new dialog. The test then turns pages and checks page bounds, titles, audio
 * playback timing and the video launch.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priradex.babytalk.priradex_land.*;
import com.priradex.babytalk.priradex_land.media.video.*;
import com.priradex.babytalk.priradex_land.ui.activity.MainActivity;
import com.priradex.stubserver.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** J9: "课件" / "复习" on a class card open its courseware pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class CoursewareDialogTest {
    private ApiServer server;
    private MainActivity main;
    private CoursewareDialog d;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in (the first time) and clicks button on the first card of the list listId. */
    private void open(int listId, int button) throws Exception {
        // Later calls reuse the signed-in main screen and server, so only the first call logs in.
        if (main == null) {
            Host.app();
            server = Host.server();
            main = Robolectric.buildActivity(MainActivity.class, Host.signIn("13800000001", "123456")).setup().get();
        }
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView().findViewById(listId);
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).findViewById(button).performClick();
        // Requiring a dialog other than the previous one stops a second open from returning the
        // dialog already on screen.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CoursewareDialog
                && ShadowDialog.getLatestDialog() != d, 5000));
        d = (CoursewareDialog) ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        d.findViewById(id).performClick();
        // The supplier never holds, so each click is followed by 40 ms of clock time.
        Host.idleUntil(() -> false, 40);
    }

    @Test
    public void coursewareAndReviewPagesTurnWithinBoundsPlayAudioAndVideo() throws Exception {
        open(R.id.rl_classlist, R.id.tv_courseware); // 30001 "Hello!": 4 pages
        assertEquals("Hello!", text(R.id.tv_tips));
        assertEquals("   Hello!   ", text(R.id.banner_title));
        assertEquals(View.GONE, d.findViewById(R.id.llyt_media_play).getVisibility());
        // Back on the first page stays on that page and only shows a toast.
        click(R.id.iv_back);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        Host.idleUntil(() -> false, 1000); // page picture
        Host.screenshot(main, "courseware");

        click(R.id.iv_next); // audio page
        assertEquals("   Sing along   ", text(R.id.banner_title));
        assertEquals("点击播放音频", text(R.id.tv_button_name));
        String audio = d.data.get(1).getMedias().get(0).getMediaUrl();
        // Registering a 3000 ms duration for the audio URL lets the shadow media player prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(R.id.llyt_media_play);
        assertEquals(View.VISIBLE, d.findViewById(R.id.llyt_audio_time).getVisibility());
        // The label shows the time left: after about 1 s of the 3 s clip it reads 2 s.
        assertTrue(Host.idleUntil(() -> text(R.id.tv_current_time).equals("(00:00:02)"), 3000)); // time left
        // The play button shows again once the clip has played out.
        assertTrue(Host.idleUntil(() -> d.findViewById(R.id.llyt_media_play).isShown(), 5000)); // played out
        assertEquals("(00:00:00)", text(R.id.tv_current_time));

        click(R.id.iv_next); // video page
        assertEquals("点击播放视频", text(R.id.tv_button_name));
        click(R.id.llyt_media_play);
        // A video page starts a full-screen activity instead of playing in the dialog.
        Intent video = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(((VideoConfig) video.getSerializableExtra(VideoFullActivity.VIDEO_CONFIG)).getVideoUrl().endsWith("/lesson_video.mp4"));

        click(R.id.iv_next);
        // The 4-page course is already on its last page, so this extra Next only shows a toast.
        click(R.id.iv_next);
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        assertEquals("   Goodbye!   ", text(R.id.banner_title));
        click(R.id.iv_close);

        open(R.id.rl_finish_class, R.id.tv_review); // 30004 "Colors": 3 pages, the last without title
        assertEquals("Colors", text(R.id.tv_tips));
        click(R.id.iv_next);
        click(R.id.iv_next);
        // A page without a title leaves the banner empty, with no padding added.
        assertEquals("", text(R.id.banner_title));
    }
}
