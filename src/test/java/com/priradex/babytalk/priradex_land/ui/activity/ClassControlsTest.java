package com.priradex.babytalk.priradex_land.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.msgManager.AgoraRtmManager;
import com.priradex.babytalk.priradex_land.msgManager.MQTTMsgManager;
import com.priradex.babytalk.priradex_land.msgManager.MsgManager;
import com.priradex.babytalk.priradex_land.ui.Rtc.AgoraVideoManager;
import com.priradex.babytalk.priradex_land.ui.dialog.JoinClassFailDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.NetworkDialog;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J25 network and J26 class controls, in class 30001 with teacher 2001. */
@RunWith(RobolectricTestRunner.class)
public class ClassControlsTest {
    /**
     * The teacher's RTC uid, used to query the remote stream's type, mute flag and canvas.
     */
    private static final int T = Classroom.TEACHER;

    private static void idle(long ms) { // also re-arms ButterKnife's one-click guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reports both directions' network quality for uid 0 and returns the level of the network
     * icon's drawable. In the first test, (1,1) gives level 0, (2,3) gives 1, and (1,0) leaves it
     * at 1.
     */
    private static int level(Classroom c, int tx, int rx) {
        Classroom.rtc().onNetworkQuality(0, tx, rx);
        idle(100);
        return ((ImageView) c.fragment().getView().findViewById(R.id.iv_network)).getDrawable().getLevel();
    }

    /** Opens the stream popup, picks an entry; returns whether it was the selected one. */
    private static boolean stream(Classroom c, int entry) {
        // Tapping the stream label opens a popup, and the latest popup window is the one just
        // shown.
        c.activity.tvStream.performClick();
        PopupWindow popup = shadowOf(c.app).getLatestPopupWindow();
        View item = popup.getContentView().findViewById(entry);
        // Selection is read before the click, so the value returned describes the state before
        // this pick.
        boolean selected = item.isSelected();
        item.performClick();
        // Picking an entry must dismiss the popup, or the next call would find this same window
        // again.
        assertFalse(popup.isShowing());
        idle(100);
        return selected;
    }

    @Test
    public void badNetworkSwitchesToTextbookAndStreamPopupSetsTheTeachersStream() throws Exception {
        try (Classroom c = Classroom.enter()) {
            c.teacherShows();
            RtcEngine engine = RtcEngine.current();
            assertEquals(0, level(c, 1, 1));
            assertEquals(1, level(c, 2, 3)); // still good
            assertEquals(1, level(c, 1, 0)); // unknown: ignored
            TeachClassFragment before = c.fragment();
            // Quality (4,5) is bad enough to trigger the automatic switch to textbook mode, shown
            // by lesson type 3 and a new fragment.
            level(c, 4, 5);
            assertEquals("当前网络不佳, 为保证流畅上课, 已为您切换教材模式", ShadowToast.getTextOfLatestToast());
            assertEquals(3, TeachClassFragment.lessonType);
            assertNotSame(before, c.fragment());
            assertEquals("流畅", c.activity.tvStream.getText().toString());
            c.activity.ivCourseChange.performClick();
            // While the network is bad, the mode button only shows a toast and leaves the mode
            // unchanged.
            assertEquals("当前网络不佳，无法切换课堂模式", ShadowToast.getTextOfLatestToast());
            idle(3600);

            assertTrue(stream(c, R.id.tv_auto)); // auto is the selected one
            assertFalse(stream(c, R.id.tv_qingxi));
            assertEquals("切换清晰模式", ShadowToast.getTextOfLatestToast());
            assertEquals("清晰", c.activity.tvStream.getText().toString());
            assertFalse(AgoraVideoManager.auto);
            // Choosing the clear stream turns off auto and asks the engine for stream type 0 for
            // the teacher.
            assertEquals(0, engine.getRemoteVideoStreamType(T));
            stream(c, R.id.tv_onlyvoice);
            assertEquals("仅声音", c.activity.tvStream.getText().toString());
            // Voice only mutes the teacher's remote video rather than changing its stream type.
            assertTrue(engine.isRemoteVideoMuted(T));
            stream(c, R.id.tv_auto);
            assertTrue(AgoraVideoManager.auto);
        }
    }

    private static Dialog online(Classroom c, boolean up) {
        // Fakes a Wi-Fi network in the connected or disconnected state; the broadcast below lets
        // the app's receivers read it.
        shadowOf(c.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        c.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        // The dialog the app showed in response, which may be one shown earlier if the change
        // produced none.
        return ShadowDialog.getLatestDialog();
    }

    private static void rtcState(int state) {
        // Sends a connection state with reason 0, then lets the handler's UI work run.
        Classroom.rtc().onConnectionStateChanged(state, 0);
        idle(100);
    }

    @Test
    public void offlineAndFailedJoinShowTheirDialogs() throws Exception {
        try (Classroom c = Classroom.enter()) {
            rtcState(Constants.CONNECTION_STATE_FAILED);
            Dialog joinFail = ShadowDialog.getLatestDialog();
            assertTrue(joinFail instanceof JoinClassFailDialog && joinFail.isShowing());
            Dialog offline = online(c, false);
            assertTrue(offline instanceof NetworkDialog && offline.isShowing());
            // Going offline replaces the join-failure dialog, so only one of the two is shown at a
            // time.
            assertFalse(joinFail.isShowing());
            online(c, true);
            assertFalse(offline.isShowing());
            // Reflection reaches the manager instance the app actually uses, not a new one.
            MQTTMsgManager mqtt = ReflectionHelpers.getField(MsgManager.getInstance(), "mqttMsgManager"); // the one in use
            assertTrue(EventBus.getDefault().isRegistered(mqtt)); // it hears the network come back (and reconnects)
            rtcState(Constants.CONNECTION_STATE_RECONNECTING);
            // Reconnecting shows the same join-failure dialog instance again, not a new one.
            assertTrue(joinFail.isShowing());
            rtcState(Constants.CONNECTION_STATE_CONNECTED);
            assertFalse(joinFail.isShowing());
        }
    }

    private static void modePopup(Classroom c, String title) {
        PopupWindow popup = shadowOf(c.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(title, ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void modeButtonReloadTimeTapAndBack() throws Exception {
        try (Classroom c = Classroom.enter()) {
            c.teacherShows();
            RtcEngine engine = RtcEngine.current();
            TeachClassActivity a = c.activity;
            TeachClassFragment practice = c.fragment();
            a.ivCourseChange.performClick(); // textbook mode on
            idle(100);
            assertEquals(3, TeachClassFragment.lessonType);
            assertNotSame(practice, c.fragment());
            modePopup(c, "教材模式");
            // The mode popup is shown for about three seconds before the mode label takes its
            // place.
            idle(3100); // then the label
            assertEquals("教材模式", a.tvMoshi.getText().toString());
            assertEquals(View.VISIBLE, a.llMoshi.getVisibility());
            a.llMoshi.performClick(); // the label shows it again
            modePopup(c, "教材模式");
            idle(3100);
            a.ivCourseChange.performClick(); // off: back to practice
            idle(3100);
            assertEquals(1, TeachClassFragment.lessonType);
            assertEquals("陪练模式", a.tvMoshi.getText().toString());

            a.flTime.performClick();
            // Tapping the time area shows the teacher's nickname, taken from the chat message
            // Classroom sent while entering.
            assertEquals("Miss Amy", a.tvTeahName.getText().toString());
            assertEquals(View.VISIBLE, a.tvTeahName.getVisibility());
            idle(5000);
            // The name hides again within five seconds.
            assertEquals(View.GONE, a.tvTeahName.getVisibility());

            View page = c.fragment().getView(); // the student's own arrows
            page.findViewById(R.id.iv_next).performClick();
            idle(100);
            page.findViewById(R.id.iv_next).performClick();
            idle(100);
            // Two taps on the next arrow move from page 0 to page 2.
            assertEquals(2, a.getPageNum());
            assertEquals("   Watch and say   ", ((TextView) page.findViewById(R.id.banner_title)).getText().toString());

            TeachClassFragment old = c.fragment();
            assertNotNull(engine.getRemoteCanvas(T));
            // Reload leaves and rejoins the channel, which clears the teacher's remote canvas and
            // builds a new fragment.
            a.ivReload.performClick(); // leave and join again
            idle(200);
            assertNotSame(old, c.fragment());
            assertNull(engine.getRemoteCanvas(T));
            assertEquals(String.valueOf(Classroom.CLASS_ID), engine.getChannelName());

            IRtcEngineEventHandler.RemoteVideoStats small = new IRtcEngineEventHandler.RemoteVideoStats();
            small.width = 160; // the teacher's stream down to 160 wide: textbook mode, one popup
            Classroom.rtc().onRemoteVideoStats(small);
            idle(100);
            // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is
            // the number of occurrences. For example, "x课件已放大\n" gives 2 parts, which counts 1.
            assertEquals(1, c.popupTexts().split("课件已放大", -1).length - 1);

            a.back.performClick();
            assertTrue(a.isFinishing());
            // Back finishes the screen with result code 2 and leaves the RTC channel.
            assertEquals(2, shadowOf(a).getResultCode());
            assertNull(engine.getChannelName());

            InClassInfo.appid = ""; // a class without an RTM app id: its messages go by MQTT alone
            AgoraRtmManager.getInstance().init(c.app, String.valueOf(Classroom.CLASS_ID));
        }
    }

    @Test
    public void loggedInElsewhereLeavesTheClass() throws Exception {
        try (Classroom c = Classroom.enter()) {
            // Simulates a login to RTM with the student's id from another device.
            assertTrue(RtmClient.remoteLogin(String.valueOf(Classroom.STUDENT)));
            idle(100);
            assertEquals("用户在其他设备上登录", ShadowToast.getTextOfLatestToast());
            assertTrue(c.activity.isFinishing());
            // Being logged in elsewhere ends the class the same way as back, with result code 2.
            assertEquals(2, shadowOf(c.activity).getResultCode());
        }
    }
}
