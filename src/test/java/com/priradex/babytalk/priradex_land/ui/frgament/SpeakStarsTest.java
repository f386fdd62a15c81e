/*
 * Checks how the classroom turns the RTC engine's volume reports into speaking time and stars.
 * enter resets the static counters in InClassInfo, opens a Classroom and subscribes a teacher
 * client to the class topic, recording the time in each speaking_time message into sent. speak
 * feeds reports straight into the handler from Classroom.rtc(), and serverStars asks the user info
 * endpoint for the stars the server has stored. Each test closes its Classroom through
 * try-with-resources.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.ui.activity.Classroom;

import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J24: volume reports → speaking time → stars (config talkTime 15000) and speaking_time messages to the teacher. */
@RunWith(RobolectricTestRunner.class)
public class SpeakStarsTest {
    /**
     * Filled by the subscription callback while the test thread reads it, hence a copy-on-write
     * list.
     */
    private final List<Integer> sent = new CopyOnWriteArrayList<>();

    /** n volume reports (200 ms each) of the local user; speech from 80 up */
    private static void speak(int n, int level) {
        AudioVolumeInfo me = new AudioVolumeInfo();
        me.volume = level;
        // The same report object is passed n times, each call counting as 200 ms, so speak(75,
        // 120) makes 15000 ms.
        for (int i = 0; i < n; i++) Classroom.rtc().onAudioVolumeIndication(new AudioVolumeInfo[]{me}, level);
    }

    private Classroom enter() throws Exception {
        InClassInfo.timeTalk = 0; // a class entered again keeps its counters
        InClassInfo.talkStar = 0;
        Classroom c = Classroom.enter();
        // The topic is the class id as a string; messages of any other type on it are ignored.
        c.teacherClient().subscribe(String.valueOf(Classroom.CLASS_ID), (topic, m) -> {
            JsonObject o = JsonParser.parseString(new String(m.getPayload(), "UTF-8")).getAsJsonObject();
            if ("speaking_time".equals(o.get("type").getAsString())) sent.add(o.getAsJsonObject("data").get("time").getAsInt());
        });
        return c;
    }

    private static boolean serverStars(Classroom c, int stars) {
        try {
            // Asks the server itself, with the app's token, so the check sees the stored stars
            // rather than the screen.
            URLConnection con = new URL(c.server.url() + "/api/app/p/user/info").openConnection();
            con.setRequestProperty("Authorization", UserProfileManger.getInstance().getToken());
            String body = new String(con.getInputStream().readAllBytes(), "UTF-8");
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("totalStar").getAsInt() == stars;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void speakingEarnsAStarAndIsReportedEvery3000() throws Exception {
        try (Classroom c = enter()) {
            TeachClassFragment f = c.fragment();
            c.teacherShows();
            // 74 reports make 14800 ms, just under talkTime, so no star yet.
            speak(74, 120);
            assertEquals("0", f.tvStar.getText().toString());
            speak(1, 120); // 15000 ms
            assertEquals("1", f.tvStar.getText().toString());
            assertEquals(View.VISIBLE, f.ivStar.getVisibility());
            assertTrue(Host.idleUntil(() -> f.ivStar.getVisibility() == View.INVISIBLE, 3000)); // flown to the count
            assertTrue(Host.idleUntil(() -> sent.size() >= 5, 5000));
            // A message goes out each time the talk time reaches a multiple of 3000.
            assertEquals(Arrays.asList(3000, 6000, 9000, 12000, 15000), sent);
            assertTrue(Host.idleUntil(() -> serverStars(c, 13), 5000)); // 12 before
        }
    }

    @Test
    public void onlyLoudReportsWithTheTeacherCount() throws Exception {
        try (Classroom c = enter()) {
            speak(1, 120); // the teacher is not there yet
            assertEquals(0, InClassInfo.timeTalk);
            c.teacherShows();
            speak(1, 120);
            speak(3, 30);
            speak(1, 120); // a short pause counts: 200 + 4 x 200
            assertEquals(1000, InClassInfo.timeTalk);
            // Six quiet reports are a gap of 1200 ms, so the next loud report starts again from
            // 1000 and adds only 200, giving 1200.
            speak(6, 30);
            speak(1, 120); // a pause of a second or more does not
            assertEquals(1200, InClassInfo.timeTalk);
            // Eight loud reports add 1600 (2800), the short gap adds 600 (3400) and the loud one
            // 200, giving 3600.
            speak(8, 120);
            speak(3, 30);
            speak(1, 120); // 3600: sent, the next one at 6000
            // Eleven more loud reports reach 5800, still short of 6000, so only 3600 has been sent
            // so far.
            speak(11, 120);
            assertTrue(Host.idleUntil(() -> sent.size() >= 1, 5000));
            // The extra 300 ms lets any second message arrive before the list is compared.
            Host.idleUntil(() -> false, 300);
            assertEquals(Arrays.asList(3600), sent);
            // One more report reaches 6000, and that value is sent.
            speak(1, 120);
            assertTrue(Host.idleUntil(() -> sent.size() >= 2, 5000));
            assertEquals(Arrays.asList(3600, 6000), sent);
        }
    }
}
