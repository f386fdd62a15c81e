package com.priradex.babytalk.priradex_land.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.util.FileUtil;
import com.priradex.babytalk.priradex_land.util.LogUnCaughtHandler;
import com.priradex.babytalk.priradex_land.util.LogVolumeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

/** J28: app, event and volume logs and the crash log under DirectoryConfig.DIR_LOGS. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final File logs = new File(DirectoryConfig.DIR_LOGS);

    @Before
    public void setUp() {
        logs.mkdirs();
        FileUtil.deleteFileKeepDir(logs); // earlier tests' logs (the folder is the JVM's first app's)
    }

    /** Waits for the log thread to write every part into the file. */
    private static boolean written(File file, String... parts) throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(20)) {
            String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            if (Arrays.stream(parts).allMatch(text::contains)) return true;
        }
        return false;
    }

    @Test
    public void appEventAndVolumeLogsAreWritten() throws Exception {
        LogUtil.init();
        LogUtil.w("LogUtilTest", "写日志");
        LogUtil.getDataUtil().dataAppForeground();
        LogVolumeUtil.getLogVolumeUtil().setVolume("30001", 88);
        LogFileNameManager names = LogFileNameManager.getInstance();
        assertTrue(written(new File(logs, names.getAppFileName()), "[W]", "[LogUtilTest]", "写日志"));
        assertTrue(written(new File(logs, names.getAppEventFileName()), "app_foreground"));
        assertTrue(written(new File(logs, names.getVolumeLogFileName()), "\t30001\t", "\t88"));
        LogUtil.makeNewLog(); // a second app log in the same minute: that file, reopened to append
        LogUtil.w("LogUtilTest", "再写");
        assertTrue(written(new File(logs, names.getAppFileName()), "写日志", "再写"));
    }

    @Test
    public void crashWritesCrashLogAndPassesItOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // stands for the system's handler, which ends the app on a device (Bugly's would end this JVM)
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        LogUnCaughtHandler.getInstance().init();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        }, "crash-thread");
        crash.start();
        crash.join();
        Thread.setDefaultUncaughtExceptionHandler(before);
        File[] files = logs.listFiles((dir, name) -> name.startsWith("crash_"));
        assertTrue(files.length == 1 && written(files[0], "崩溃线程: crash-thread", "测试崩溃", "应用版本: 0.0.3"));
        assertEquals("测试崩溃", passedOn.get(0).getMessage());
    }
}
