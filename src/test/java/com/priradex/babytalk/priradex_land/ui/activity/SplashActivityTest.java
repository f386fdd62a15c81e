/*
 * Checks that the splash screen, once built, starts the login screen and finishes itself no
 * earlier than 2 s of wall-clock time after the test began.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.priradex.babytalk.priradex_land.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher shows the splash and hands on to the login screen after its 2 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashLeadsToLoginAfterTwoSeconds() {
        Application app = Host.app();
        // Wall-clock time is measured, so the assertion below checks that 2 s really passed and
        // not only on the looper clock.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 5 s for both the next activity start and the splash finishing.
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null && splash.isFinishing(), 5000));
        assertTrue(System.currentTimeMillis() - start >= 2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
