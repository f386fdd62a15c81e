package com.priradex.babytalk.priradex_land.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.ui.banner.PageAdapter;
import com.priradex.babytalk.priradex_land.ui.dialog.CancelLessonDialog;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class TeachClassActivityTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the clock second by second until the condition holds (at most 5 min). */
    static void idleUntil(java.util.function.BooleanSupplier condition) {
        for (int s = 0; !condition.getAsBoolean() && s < 300; s++) Classroom.idle(1, 1);
    }

    /** J20: class 30001 entered from the class list, its timers run to the end; a failed token request leaves. */
    @Test
    public void entersClassFromTheClassList() throws Exception {
        try (Classroom c = Classroom.enter()) { // its MQTT topic already carried a teacher's chat line
            TeachClassActivity a = c.activity;
            View top = a.getWindow().getDecorView(), f = c.fragment().getView();
            assertTrue(c.printed().contains("10001 进入教室 30001")); // enterClass trace
            assertEquals("Miss Amy", text(top, R.id.tv_teahName));
            assertEquals(1, InClassInfo.classStatus); // begins in under 2 min
            RtcEngine rtc = RtcEngine.current();
            assertEquals("30001", rtc.getChannelName());
            assertEquals(1, c.fragment().stateJoin);
            assertSame(((ViewGroup) f.findViewById(R.id.local_video_view_container)).getChildAt(0), rtc.getLocalCanvas().view);
            assertEquals(4, ((PageAdapter) c.fragment().pageRecyclerView.getAdapter()).getItemCount());
            assertEquals(f.findViewById(R.id.viewpager).getWidth(), f.findViewById(R.id.drawlineview).getWidth());
            assertEquals(1, RtmChannel.deliver("30001", "2001", Classroom.message("turn_page", "{\"page\":1}"))); // over RTM
            assertTrue(Host.idleUntil(() -> a.getPageNum() == 1, 3000));
            assertEquals("   Sing along   ", text(f, R.id.banner_title));

            idleUntil(() -> InClassInfo.classStatus == 2); // the class begins: the chronometer runs, the 3 min wait too
            Classroom.idle(61, 1);
            assertTrue(text(top, R.id.tv_time).startsWith("01:0"));
            Classroom.idle(25 * 60, 60); // the class's end
            assertEquals(View.VISIBLE, top.findViewById(R.id.tv_teahName).getVisibility());
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_back).performClick(); // CancelLessonDialog
            assertTrue(a.isFinishing());
            assertEquals(2, shadowOf(a).getResultCode());
            assertNull(rtc.getChannelName());

            try (ServerSocket silent = new ServerSocket(0)) { // takes the token request and never answers
                System.setProperty("babytalk.server", "http://127.0.0.1:" + silent.getLocalPort());
                TeachClassActivity waiting = Robolectric.buildActivity(TeachClassActivity.class, c.intent).setup().get();
                InClassInfo.isStufluency = true;
                waiting.ivReload.performClick(); // reload before the token: nothing to reload yet
                assertFalse(InClassInfo.isStufluency);
                assertNull(waiting.classModeFragment);
                Classroom.idle(1, 1); // lets the next tap through the debounce
                waiting.ivCourseChange.performClick(); // mode change before the token: no class page to switch yet
                assertFalse(waiting.isFinishing());
            }
            System.setProperty("babytalk.server", "http://127.0.0.1:9"); // nothing answers there
            TeachClassActivity again = Robolectric.buildActivity(TeachClassActivity.class, c.intent).setup().get();
            assertTrue(Host.idleUntil(again::isFinishing, 5000));
            assertEquals("获取房间信息失败，退出重试", ShadowToast.getTextOfLatestToast());
        }
    }

    /** J21: 3 min countdown while no teacher; the first frame shows the teacher and sends function_control twice; leaving empties the seat. */
    @Test
    public void teacherComesAndGoes() throws Exception {
        try (Classroom c = Classroom.enter()) {
            List<String> sent = new CopyOnWriteArrayList<>();
            c.teacherClient().subscribe("30001", (topic, m) -> {
                if (m.toString().contains("\"function_control\"") && m.toString().contains("\"sender\":\"10001\"")) sent.add(m.toString());
            });
            View v = c.fragment().getView();
            idleUntil(() -> v.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE); // the class begins
            assertEquals("倒计时  03:00", text(v, R.id.tv_countdown)); // the first tick: 0 seconds padded too
            Classroom.idle(5, 1);
            assertTrue(text(v, R.id.tv_countdown).startsWith("倒计时  02:5"));

            c.teacherShows();
            ViewGroup remote = v.findViewById(R.id.remote_video_view_container);
            assertSame(remote.getChildAt(0), RtcEngine.current().getRemoteCanvas(Classroom.TEACHER).view);
            assertEquals(View.GONE, v.findViewById(R.id.cl_remote_bg).getVisibility());
            assertTrue(Host.idleUntil(() -> sent.size() == 2, 8000)); // at once and 3 s later
            Classroom.idle(180, 1);
            assertFalse(ShadowDialog.getLatestDialog() instanceof CancelLessonDialog);

            Classroom.rtc().onUserOffline(Classroom.TEACHER, 0);
            Classroom.idle(1, 1);
            assertFalse(remote.getChildAt(0) instanceof android.view.SurfaceView);
            assertEquals(View.VISIBLE, v.findViewById(R.id.cl_remote_bg).getVisibility());
            assertEquals(R.drawable.empty_tleft, shadowOf(((ImageView) v.findViewById(R.id.iv_remote)).getDrawable()).getCreatedFromResId());
        }
    }
}
