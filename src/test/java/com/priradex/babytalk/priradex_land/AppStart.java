package com.priradex.babytalk.priradex_land;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.priradex.babytalk.priradex_land.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app's launcher activity under Robolectric, as a device would, against the API
 * server named by -Dbabytalk.server and the MQTT broker named by -Dbabytalk.mqtt (README), and saves a
 * screenshot of each screen it reaches to target/screen-N-Name.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = Host.app();
        Intent next = new Intent(app, SplashActivity.class);
        for (int n = 1; next != null && n <= 5; n++) {
            Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            Host.idleUntil(() -> false, 3000);
            System.out.println("screen " + n + ": " + Host.screenshot(activity,
                    "screen-" + n + "-" + activity.getClass().getSimpleName()));
            do {
                next = shadowOf(app).getNextStartedActivity();
            } while (next != null && next.getComponent() == null); // system screens (permission requests)
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
