/*
 * Tests the main screen after a real password login against the stub API server, driving the app's
 * timers, EventBus turns, dialogs, the update download and log uploads by running the main looper.
 * setUp creates the stub server with its data directory in a temporary folder, so the log zips it
 * receives can be read back. start() builds the login screen, waits for it to launch the main
 * screen, and records both controllers. tearDown stops the server and tears down every recorded
 * screen. shown() finds the latest matching dialog, and idleMinutes() advances the looper clock.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.priradex.babytalk.priradex_land.Host;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMainTurn;
import com.priradex.babytalk.priradex_land.ui.dialog.*;
import com.priradex.babytalk.priradex_land.ui.frgament.StarRankWebFragment;
import com.priradex.babytalk.priradex_land.util.*;
import com.priradex.babytalk.priradex_land.util.log.LogFileNameManager;
import com.priradex.stubserver.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.zip.ZipFile;

/** J14–J19: the main screen after a password login of 13800000001 against the API stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class MainActivityTest {
    /**
     * Root given to the stub server as its data directory; uploaded() reads the received zips from
     * its "logs" subfolder.
     */
    @Rule public TemporaryFolder uploads = new TemporaryFolder();
    private Application app;
    private ApiServer server;
    /**
     * Screens started by start(), with the newest at the head, so tearDown destroys the main
     * screen before the login screen under it.
     */
    private final LinkedList<ActivityController<?>> screens = new LinkedList<>();

    @Before
    public void setUp() throws Exception {
        app = Host.app();
        // The property is set only around Host.server() and cleared right after, so code that runs
        // later in the JVM does not see it.
        System.setProperty("babytalk.data.dir", uploads.getRoot().getPath());
        server = Host.server();
        System.clearProperty("babytalk.data.dir");
    }

    @After
    public void tearDown() {
        server.stop();
        // Each recorded controller goes through pause, stop and destroy; a test that destroys a
        // screen itself removes it from the list first.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }

    /** Logs in on the login screen, which the main screen then covers (stopped, as the system does). */
    private ActivityController<MainActivity> start() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().login("13800000001", null, "123456", 0);
        // Waits up to 10 s for an explicit activity start; an implicit intent at the head is
        // consumed, or every peek would return it again and the wait would time out.
        assertTrue(Host.idleUntil(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) shadowOf(app).getNextStartedActivity(); // permission screens
            return i != null && i.getComponent() != null;
        }, 10000));
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        login.pause().stop();
        screens.addFirst(login);
        screens.addFirst(main);
        return main;
    }

    /** The latest showing dialog of the type whose message is the text (any, if null). */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type, String text) {
        // All shown dialogs are scanned and the last match is kept, so the newest one wins; null
        // means none is showing.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            // With text null, the missing-message check is skipped, so a dialog without an android
            // message view still matches.
            if (type.isInstance(d) && d.isShowing() && (text == null || m != null && text.contentEquals(m.getText()))) {
                found = (T) d;
            }
        }
        return found;
    }

    private static Dialog eye() {
        return shown(EyeProtectionDialog.class, null);
    }

    @Test
    public void afterClassTurnsToRankPageOrActivityDialog() {
        ActivityController<MainActivity> main = start();
        // Posting while the main screen is stopped means the turn is handled on restart and
        // resume, not at once.
        main.pause().stop(); // the class screen is on top when it posts the turn
        EventBus.getDefault().post(new EventMainTurn("TeachClassActivity", 1));
        main.restart().resume();
        // The supplier never holds, so this only runs the clock for 300 ms to let the fragment
        // change happen.
        Host.idleUntil(() -> false, 300);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content)
                instanceof StarRankWebFragment);
        main.pause().stop();
        // Turn value 1 led to the rank page above; turn value 2 must show the activity dialog
        // instead.
        EventBus.getDefault().post(new EventMainTurn("TeachClassActivity", 2));
        main.restart().resume();
        assertNotNull(shown(ActivityHtmlDialog.class, null));
    }

    @Test
    public void bannerShowsFirstPictureOnStart() {
        start();
        // Waits for both the dialog and its loaded picture, because the image arrives after the
        // dialog is shown.
        assertTrue(Host.idleUntil(() -> shown(BannerDialog.class, null) != null && ((ImageView)
                shown(BannerDialog.class, null).findViewById(R.id.iv_banner)).getDrawable() != null, 10000));
        shown(BannerDialog.class, null).findViewById(R.id.iv_close).performClick();
        assertNull(shown(BannerDialog.class, null));
    }

    @Test
    public void brandAdReplacesClassListTitle() {
        ActivityController<MainActivity> main = start();
        ImageView ad = main.get().findViewById(R.id.iv_top_ad);
        assertTrue(Host.idleUntil(() -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null, 10000));
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_title).getVisibility());
        Object list = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Removed before it is destroyed here, so tearDown does not destroy it a second time.
        screens.remove(main);
        main.pause().stop().destroy(); // the class list's view goes: later ad updates are not for it
        // The class list fragment, taken before destroy, must have left the EventBus, so later ad
        // events cannot reach its dead view.
        assertFalse(EventBus.getDefault().isRegistered(list));
    }

    @Test
    public void updateDownloadsAndInstallsThroughFileProvider() throws Exception {
        // The download service is created in this process and its binder is registered for that
        // component, so binding to it returns a working service.
        SeparateProcessService service = Robolectric.setupService(SeparateProcessService.class); // the system's part
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SeparateProcessService.class), service.onBind(new Intent()));
        File apk = new File(DirectoryConfig.DIR_DOWNLOAD, "babytalk_update_0.0.4.apk");
        // DirectoryConfig keeps the storage paths of the JVM's first app: give this app the same storage
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().getParentFile().toPath());
        // Removing any earlier copy forces a real download, so the progress dialog and install
        // intent come from this run.
        apk.delete();
        start();
        // The update dialog is picked by its message text, and its positive button starts the
        // download.
        shown(AlertDialog.class, "1. 课堂更流畅\n2. 修复已知问题").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> shown(ProgressDialog.class, "应用下载中…") != null, 2000));
        ProgressDialog progress = shown(ProgressDialog.class, "应用下载中…");
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The progress reached 100 and the dialog closed before the install screen was started.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The apk is offered through the app's FileProvider content authority rather than as a
        // file Uri.
        assertEquals("content://com.priradex.babytalk.priradex_land.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        // Bytes read through the content resolver must equal the stub server's static apk.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/static/babytalk_update_0.0.4.apk")),
                app.getContentResolver().openInputStream(uri).readAllBytes()); // (closing needs java.io opened)
    }

    @Test
    public void updateIgnoredAndVersionsCompareByNumber() {
        // Parts compare as numbers: 9 < 10 gives -1, although "0.0.9" sorts after "0.0.10" as
        // text.
        assertEquals(-1, CompareUtil.compareVersion("0.0.9", "0.0.10"));
        assertEquals(0, CompareUtil.compareVersion("0.0.4", "0.0.4"));
        start();
        // The negative button dismisses the update, so no download dialog may appear afterwards.
        shown(AlertDialog.class, null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 忽略
        assertTrue(Host.idleUntil(() -> shown(AlertDialog.class, null) == null, 2000));
        assertNull(shown(ProgressDialog.class, "应用下载中…"));
    }

    /** Names inside the zips the stub keeps (one still being written is read on the next call). */
    private List<String> uploaded() {
        List<String> names = new ArrayList<>();
        // listFiles gives null while the folder does not exist yet, and that case yields an empty
        // list.
        File[] zips = new File(uploads.getRoot(), "logs").listFiles();
        for (File f : zips == null ? new File[0] : zips) {
            try (ZipFile z = new ZipFile(f)) {
                z.stream().forEach(e -> names.add(e.getName()));
            } catch (java.io.IOException e) {
                // A zip that cannot be opened yet is skipped, and callers poll again until its
                // entries appear.
                System.out.println("not yet readable: " + f);
            }
        }
        return names;
    }

    @Test
    public void logsUploadedOnStartAndAfterClassExceptCurrentOnes() throws Exception {
        File logs = new File(DirectoryConfig.DIR_LOGS), zips = new File(DirectoryConfig.DIR_OUTTER_FILES, "zip");
        logs.mkdirs();
        // With earlier zips gone, the empty-folder checks below reflect only this test's uploads.
        FileUtil.deleteFileKeepDir(zips); // zips of earlier tests' unfinished uploads
        Files.write(new File(logs, "old_app.txt").toPath(), "旧日志".getBytes());
        ActivityController<MainActivity> main = start();
        // Upload on start: the old log must reach the stub and then be deleted locally.
        assertTrue(Host.idleUntil(() -> uploaded().contains("old_app.txt") && !new File(logs, "old_app.txt").exists(), 10000));
        LogFileNameManager names = LogFileNameManager.getInstance();
        // The current app and event logs are still in use, so they stay local and are not
        // uploaded.
        assertFalse(uploaded().contains(names.getAppFileName()) || uploaded().contains(names.getAppEventFileName()));
        assertTrue(new File(logs, names.getAppFileName()).exists());
        assertEquals(0, zips.list().length);

        Files.write(new File(logs, "class.log").toPath(), "1".getBytes());
        // A teaching-screen result stands for the end of a class, which triggers another upload.
        shadowOf(main.get()).callOnActivityResult(MainActivity.TEACHING_REQUEST_CODE, Activity.RESULT_OK, null);
        assertTrue(Host.idleUntil(() -> uploaded().contains("class.log") && !new File(logs, "class.log").exists(), 10000));

        server.stop(); // a failed upload keeps the logs for the next start
        Files.write(new File(logs, "offline.log").toPath(), "2".getBytes());
        shadowOf(main.get()).callOnActivityResult(MainActivity.TEACHING_REQUEST_CODE, Activity.RESULT_OK, null);
        // The zip built for the failed upload is still removed, but the log it held stays for a
        // later try.
        assertTrue(Host.idleUntil(() -> zips.list().length == 0, 10000));
        assertTrue(new File(logs, "offline.log").exists());
    }

    @Test
    public void eyeProtectionAfterThirtyMinutesOfUse() {
        ActivityController<MainActivity> main = start();
        CountDownTimerManger.getInstance().start(); // as on the app's first start (the timer outlives the test's app)
        // Trace: 20 foreground minutes, then 30 in the background that do not count, then 9 more
        // gives 29, so nothing shows; 2 more gives 31, so the dialog appears.
        idleMinutes(20);
        main.pause().stop(); // background: the countdown pauses
        idleMinutes(30);
        assertNull(eye());
        main.restart().resume();
        idleMinutes(9);
        assertNull(eye());
        idleMinutes(2);
        assertNotNull(eye());
        // Each click closes one dialog, and the loop runs until shown() finds none.
        while (eye() != null) { // one per screen; closing restarts the 30 minutes
            eye().findViewById(R.id.tv_close).performClick();
        }
        // Runs the clock for 100 ms so the close and timer restart are handled before counting
        // resumes.
        Host.idleUntil(() -> false, 100);
        // After the restart, 29 minutes shows nothing, and 2 more crosses 30.
        idleMinutes(29);
        assertNull(eye());
        idleMinutes(2);
        assertNotNull(eye());
    }

    private static void idleMinutes(int n) {
        // Advances the main looper's clock by n minutes, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
    }
}
