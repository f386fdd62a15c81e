/*
 * Catches crashes on any thread, writes a crash file into DirectoryConfig.DIR_LOGS, logs the
 * stack, and reports the crash through LogUtil's data util. It then passes the same exception to
 * whichever default handler was installed before init. One shared instance, created lazily by the
 * holder class, is installed by init. init records the previous handler once, so calling it twice
 * does not make the handler chain to itself.
 */
package com.priradex.babytalk.priradex_land.util;

import android.os.Build;
import android.util.Log;

import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.util.log.LogFileFactory;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入日志目录下的 crash 文件（随日志一起上传），再交给原来的默认处理器
 */
public class LogUnCaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "LogUnCaughtHandler";

    /**
     * The handler that was the default before init; it receives every crash after the log is
     * written. Null when no default existed.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private LogUnCaughtHandler() {
    }

    /**
     * The holder class is loaded, and the instance built, on the first call only; class loading
     * makes that creation happen once even across threads.
     */
    public static LogUnCaughtHandler getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final LogUnCaughtHandler INSTANCE = new LogUnCaughtHandler();
    }

    /**
     * 安装为默认处理器；重复调用不会把自己记成原处理器
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would record this handler as its own predecessor, and
        // uncaughtException would call itself without end.
        if (current == this) {
            return;
        }
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The stack is built once and used both in the file and in the log line.
            String stack = Log.getStackTraceString(ex);
            File file = saveCrashLog(thread, stack);
            LogUtil.e(TAG, "[应用]程序崩溃，崩溃日志:" + (file == null ? "写入失败" : file.getName()) + "\n" + stack);
            // Reports the exception's toString, meaning its class and message, not the full stack.
            LogUtil.getDataUtil().dataAppCrashed(String.valueOf(ex));
        } catch (Throwable t) {
            // Writing the log must never hide the original crash.
            t.printStackTrace();
        }
        // This runs after the try block, so the previous handler still gets the crash even when
        // saving or reporting failed. That handler may end the process, which is why the file is
        // written first.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private File saveCrashLog(Thread thread, String stack) {
        // One Date is used for both the file name and the "崩溃时间" header, so the two always match.
        Date now = new Date();
        File dir = new File(DirectoryConfig.DIR_LOGS);
        // When the log directory cannot be created, null is returned, and the caller logs "写入失败".
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp keeps two crashes in the same second from overwriting each
        // other's file.
        String name = "crash_" + LogFileFactory.getId() + "_"
                + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA).format(now) + ".log";
        File file = new File(dir, name);
        StringBuilder sb = new StringBuilder();
        sb.append("崩溃时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now)).append("\r\n");
        sb.append("应用版本: ").append(appVersion()).append("\r\n");
        sb.append("系统版本: Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\r\n");
        sb.append("设备型号: ").append(Build.BRAND).append(" ").append(Build.MODEL).append("\r\n");
        sb.append("崩溃线程: ").append(thread == null ? "unknown" : thread.getName()).append("\r\n");
        sb.append("异常堆栈:\r\n").append(stack).append("\r\n");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The text is written as UTF-8 so the Chinese headers read the same on every device.
            out.write(sb.toString().getBytes("UTF-8"));
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Any failure while reading the version gives "unknown", so the crash file is still written.
     */
    private String appVersion() {
        try {
            return AppInfosUtil.getAPPVersion();
        } catch (Exception e) {
            return "unknown";
        }
    }
}
