package com.priradex.babytalk.priradex_land;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.priradex.babytalk.priradex_land.ui.activity.LoginActivity;
import com.priradex.stubserver.ApiServer;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part of a run: what the device and the launcher would do for the app under Robolectric. */
public final class Host {
    private Host() {
    }

    /** Binds paho's MqttService the way the system would, so MQTTMsgManager can connect. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // Frames come when the clock moves, as on a device (the app keeps a frame callback posted for ever).
        ShadowChoreographer.setPaused(true);
        MqttService service = Robolectric.setupService(MqttService.class);
        Intent intent = new Intent(app, MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(intent));
        return app;
    }

    /** Starts the API stand-in in this JVM (unless babytalk.server already names one) and points the app at it. */
    public static ApiServer server() throws java.io.IOException {
        ApiServer server = ApiServer.start(0);
        System.setProperty("babytalk.server", server.url());
        return server;
    }

    /**
     * Logs in through the login screen with a password (as a user would) and returns the intent it starts
     * (MainActivity), or null if none came within 20 s.
     */
    public static Intent signIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login(phone, null, password, 0);
        if (!idleUntil(() -> hasComponent(shadowOf(app).peekNextStartedActivity()), 20000)) return null;
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean hasComponent(Intent intent) {
        if (intent != null && intent.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // a system screen: pass it
            return false;
        }
        return intent != null;
    }

    /** Runs the main looper with its clock keeping pace with real time (so background threads can finish) until the condition holds or the time runs out. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) { // a dialog's window lies over the activity's
            View top = dialog.getWindow().getDecorView();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
