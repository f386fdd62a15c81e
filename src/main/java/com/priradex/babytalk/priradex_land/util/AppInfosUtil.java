/*
 * Static helpers that read package, version, permission, traffic and process details through one
 * stored Context, and that build intents for installing an APK and for opening the unknown-sources
 * setting. init puts that Context in a shared static field. Every method except getSystemVersion,
 * clearCahce, getChannelName and the two intent builders reads the field, so init must run first
 * or those calls throw NullPointerException. The intent builders take their Context from
 * MyApplication.getInstance() instead.
 */
package com.priradex.babytalk.priradex_land.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.config.DirectoryConfig;

import java.io.File;

public class AppInfosUtil {

    /**
     * Holds whatever Context init received, for as long as the class stays loaded.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static String getAppPackageName() {
        return mContext.getPackageName();
    }

    public static String getAPPVersion() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to an empty string when the package lookup throws.
        return "";

    }

    public static int getAppVersionCode() {
        PackageManager pm = mContext.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 if the lookup throws, so callers should treat 0 as unknown.
        return versionCode;
    }

    public static String getAppName() {
        return mContext.getString(R.string.app_name);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean getRecordAudioPermission() {
        // Checks this app's own package for RECORD_AUDIO; true only for PERMISSION_GRANTED.
        return (mContext.getPackageManager().checkPermission(android.Manifest.permission.RECORD_AUDIO, getAppPackageName()) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 返回总接收流量
     */
    public static long getTotalRxByte() {
        // Bytes received by this app's uid, integer-divided into whole kilobytes, e.g. 5000 bytes
        // gives 4.
        long res = TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) / 1024;
        return res == TrafficStats.UNSUPPORTED ? 0 : res;
    }

    /**
     * 返回总发送流量
     */
    public static long getTotalTxByte() {
        // Same as getTotalRxByte but counts bytes sent, also in whole kilobytes.
        long res = TrafficStats.getUidTxBytes(mContext.getApplicationInfo().uid) / 1024;
        return res == TrafficStats.UNSUPPORTED ? 0 : res;
    }

    public static String getChannelName() {
        // Returns an empty string instead of throwing when init was never called; every other exit
        // also yields an empty string.
        if (mContext == null) {
            return "";
        }
        try {
            final PackageManager pm = mContext.getPackageManager();
            if (pm == null) {
                return "";
            }
            final ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext
                    .getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurProcessName() {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Compares this process's pid with each running process; the name tells the main process
        // apart from named secondary ones, and null comes back if nothing matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 清除缓存
     */
    public static void clearCahce() {
        FileUtil.deleteFileKeepDir(new File(DirectoryConfig.DIR_DOWNLOAD));
    }

    public static int getUid() {
        return mContext.getApplicationInfo().uid;
    }

    public static String getString(int id) {
        return mContext.getResources().getString(id);
    }

    public static int getDimen(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }


    public static Intent getInstallAppIntent(File file) {
        // A null file yields a null intent, so callers must check the result before starting it.
        if (null == file) {
            return null;
        }
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        }
        //Android 7.0以上要使用FileProvider
        else {
            // setFlags runs first because it replaces all flags; the later addFlags adds NEW_TASK
            // without dropping this read grant, which lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A FileProvider must be declared with the authority packageName + ".fileProvider",
            // and the file must lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(MyApplication.getInstance().getApplicationContext(),
                    MyApplication.getInstance().getApplicationContext().getPackageName() + ".fileProvider", file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start this intent.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Intent toInstallPermissionSettingIntent() {
        // The package: URI opens the settings screen on this app's own unknown-sources toggle,
        // which exists only from Android 8.0, hence the annotation.
        Uri packageURI = Uri.parse("package:" + MyApplication.getInstance().getApplicationContext().getPackageName());
        return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
    }
}
