/*
 * Supplies the ANDROID_ID and the app's cache and files directories from one stored Context. init
 * stores the application context; until init runs, context() falls back to
 * MyApplication.getContext(). Every getter reads the context through context() and never touches
 * sContext directly. Each directory getter prefers the external directory and uses the internal
 * one when the external one is null.
 */
package com.priradex.babytalk.priradex_land.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.priradex.babytalk.priradex_land.MyApplication;

import java.io.File;

/**
 * 设备信息与应用存储目录。init 之前使用 MyApplication 的 context（构造时即已设置）。
 */
public class DeviceUtil {

    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context means this static field does not keep an Activity alive;
        // the passed context is used only when it has no application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        return sContext != null ? sContext : MyApplication.getContext();
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为空串
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null is mapped to "" so callers can concatenate or compare the id without a null check.
        return id == null ? "" : id;
    }

    /**
     * 应用外部缓存目录路径（无外部存储时用内部缓存目录），下载文件放在其下
     */
    public static String getExternalAppCachePath() {
        // This is the same directory getExternalLogCacheFile returns, given as an absolute path.
        return getExternalLogCacheFile().getAbsolutePath();
    }

    /**
     * 应用外部缓存目录（无外部存储时用内部缓存目录），日志目录放在其下
     */
    public static File getExternalLogCacheFile() {
        Context context = context();
        // getExternalCacheDir returns null when shared storage is not available, which is when the
        // internal cache directory is used instead.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 主外部存储上的应用文件目录（无外部存储时用内部文件目录）
     */
    public static File getExternalePrimaryCacheFile() {
        Context context = context();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
