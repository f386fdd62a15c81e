package com.priradex.babytalk.priradex_land.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.WaitClass;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMessageRev;
import com.priradex.babytalk.priradex_land.ui.adapter.ClassListAdpater;
import com.priradex.babytalk.priradex_land.ui.frgament.ClassListFragment;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;
import com.priradex.stubserver.ApiServer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;

/**
 * Test support, not a test: class 30001 entered as a user does (password login, the class list's "进入课堂",
 * TeachClassActivity with the intent the list built), and the teacher's side: messages published to the class
 * topic with a real MQTT client, RTC events played into the stand-in's handler.
 */
public final class Classroom implements AutoCloseable {
    public static final String MQTT = "tcp://127.0.0.1:1883";
    public static final int CLASS_ID = 30001, TEACHER = 2001, STUDENT = 10001;

    public final Application app = Host.app();
    public final ApiServer server;
    public final ActivityController<MainActivity> mainController;
    public final MainActivity main;
    public final ActivityController<TeachClassActivity> controller;
    public final TeachClassActivity activity;
    public final Intent intent;
    private final MqttClient teacher = new MqttClient(MQTT, "teacher-" + UUID.randomUUID(), new MemoryPersistence());
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int chats;

    private Classroom() throws Exception {
        System.setProperty("babytalk.mqtt", MQTT);
        System.setOut(new PrintStream(new java.io.OutputStream() { // tee, to read the API stub's log
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
        server = Host.server();
        mainController = Robolectric.buildActivity(MainActivity.class, Host.signIn("13800000001", "123456")).setup();
        main = mainController.get();
        Host.idleUntil(() -> classList() != null && classList().getChildCount() > 0, 10000);
        RecyclerView list = classList();
        List<WaitClass.DataBean.RecordsBean> rows = ((ClassListAdpater) list.getAdapter()).getData();
        int row = 0;
        while (rows.get(row).getClsRcdId() != CLASS_ID) row++;
        list.scrollToPosition(row);
        final int pos = row;
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(pos) != null, 3000);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_enterClass).performClick();
        Host.idleUntil(() -> isClassroom(shadowOf(app).peekNextStartedActivity()), 10000);
        intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(TeachClassActivity.class, intent).setup();
        activity = controller.get();
        EventBus.getDefault().register(this);
        teacher.connect();
    }

    private RecyclerView classList() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassListFragment && f.getView() != null) return f.getView().findViewById(R.id.rl_classlist);
        }
        return null;
    }

    private boolean isClassroom(Intent next) {
        if (next != null && next.getComponent() == null) shadowOf(app).getNextStartedActivity(); // permission screen
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(TeachClassActivity.class.getName());
    }

    /** Enters class 30001; returns once the token is got, RTC joined and a teacher's chat line came over MQTT. */
    public static Classroom enter() throws Exception {
        Classroom c = new Classroom();
        if (!Host.idleUntil(() -> c.fragment() != null && c.fragment().getView() != null
                && String.valueOf(CLASS_ID).equals(RtcEngine.current().getChannelName()), 20000)) {
            throw new AssertionError("class not entered");
        }
        for (long end = System.currentTimeMillis() + 30000; c.chats == 0; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("class topic not subscribed");
            c.send("TYPE_MESSAGE_ME", "{\"nickname\":\"Miss Amy\",\"content\":\"hello\",\"classid\":\"30001\"}");
            Host.idleUntil(() -> c.chats > 0, 500);
        }
        return c;
    }

    @Subscribe
    public void onEvent(EventMessageRev chat) {
        chats++;
    }

    /** What was printed since entering (the API stub logs there). */
    public String printed() {
        return printed.toString();
    }

    public TeachClassFragment fragment() {
        return activity.classModeFragment;
    }

    /** A teacher message as the teacher's app writes it: its own uuid, the teacher's id as sender. */
    public static String message(String type, String dataJson) {
        return "{\"type\":\"" + type + "\",\"sender\":\"" + TEACHER + "\",\"uuid\":\"" + UUID.randomUUID()
                + "\",\"eventType\":\"message\",\"data\":" + dataJson + "}";
    }

    /** Publishes to the class topic; returns the message (to send it again). */
    public String publish(String json) throws Exception {
        teacher.publish(String.valueOf(CLASS_ID), new MqttMessage(json.getBytes("UTF-8")));
        return json;
    }

    public String send(String type, String dataJson) throws Exception {
        return publish(message(type, dataJson));
    }

    public MqttClient teacherClient() {
        return teacher;
    }

    /** The app's RTC event handler: play the teacher's side into it. */
    public static IRtcEngineEventHandler rtc() {
        return RtcEngine.current().getHandler();
    }

    /** The teacher joins and the first frame of the teacher's video is decoded. */
    public void teacherShows() {
        rtc().onUserJoined(TEACHER, 0);
        rtc().onFirstRemoteVideoDecoded(TEACHER, 640, 360, 100);
        Host.idleUntil(() -> false, 200);
    }

    /** Runs the clock in steps (one long idleFor can pass a timer's ticks at once). */
    public static void idle(long seconds, int step) {
        for (long t = 0; t < seconds; t += step) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(step));
        }
    }

    /** Texts of the windows shown over the two screens (popups, dialogs). */
    public String popupTexts() {
        StringBuilder s = new StringBuilder();
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root != activity.getWindow().getDecorView() && root != main.getWindow().getDecorView()) texts(root, s);
        }
        return s.toString();
    }

    private static void texts(View v, StringBuilder s) {
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    /** Leaves the class if still in it, ends both screens as the system would, stops the teacher and the API stub. */
    @Override
    public void close() throws Exception {
        EventBus.getDefault().unregister(this);
        if (!activity.isFinishing()) activity.exit();
        Host.idleUntil(() -> false, 200);
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
        teacher.disconnect();
        teacher.close();
        server.stop();
        System.setOut(out);
    }
}
