/*
 * Process-wide Application that sets up shared services at startup and tracks whether the app is
 * in the foreground. It does this by counting activities that have started but not yet stopped.
 * The constructor publishes the object through getContext before anything else runs, and onCreate
 * then sets getInstance and starts logging, crash reporting, the file downloader and the X5 web
 * core. When the count goes from 0 to 1 it logs a foreground event and, if the eye setting is on,
 * starts or resumes the shared countdown timer. When the count returns to 0 it logs a background
 * event and pauses that timer.
 */
package com.priradex.babytalk.priradex_land;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.priradex.babytalk.priradex_land.util.AppInfosUtil;
import com.priradex.babytalk.priradex_land.util.CountDownTimerManger;
import com.priradex.babytalk.priradex_land.util.DeviceUtil;
import com.priradex.babytalk.priradex_land.util.LogUnCaughtHandler;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks{

    /**
     * instance stays null until onCreate runs. sContext is set earlier, in the constructor.
     */
    static MyApplication instance;
    private boolean isForeground;
    private final static String TAG="MyApplication";
    private CountDownTimer closeCountDownTimer;
    static Context sContext;
    /**
     * The object only works as a Context after attachBaseContext runs, so getContext callers must
     * wait until then, even though sContext is non-null.
     */
    public MyApplication(){
        sContext=this;
    }
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, because UserProfileManger's constructor reads getInstance()
        // and would fail if it were created first.
        instance = this;

        AppInfosUtil.init(this);

        // Registered before any activity starts, so mCount sees every start and stop from the
        // first one on.
        registerActivityLifecycleCallbacks(this);
        LogUnCaughtHandler.getInstance().init();
        DeviceUtil.init(this);
        FileDownloader.setupOnApplicationOnCreate(this);
        // bugly是腾讯卖的app监测服务
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        QbSdk.setDownloadWithoutWifi(true);//非wifi条件下允许下载X5内核
        //搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5CoreLoaded) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // The callback methods are empty, so the X5 load result is not acted on here. Per its
        // comment, a failed load falls back to the system core.
        QbSdk.initX5Environment(getApplicationContext(),cb);
    }
    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() removes the trailing NUL padding, since
     * NUL counts as whitespace for trim. An empty line is returned as it is, and any read error
     * returns null.
     */
    private static String getProcessName(int pid) {

        BufferedReader reader = null;

        try {

            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));

            String processName = reader.readLine();

            if (!TextUtils.isEmpty(processName)) {

                processName = processName.trim();

            }

            return processName;

        } catch (Throwable throwable) {

            throwable.printStackTrace();

        } finally {

            try {

                if (reader != null) {

                    reader.close();

                }

            } catch (IOException exception) {

                exception.printStackTrace();

            }

        }

        return null;

    }
    /**
     * Uses "19" for large or extra-large screens and "18" for all others.
     */
    public String getSource(){
        if (isPad()){
            return "19";
        }
        return "18";
    }
    public boolean isPad(){
        // Masks screenLayout down to its size bits. LARGE and XLARGE pass, NORMAL and SMALL do
        // not.
        return (getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
    public static Context getContext(){
        return sContext;
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // In a switch from activity A to activity B, B starts before A stops, so the count stays
        // at or above 1. Only a true return from the background takes it from 0 to 1.
        mCount++;
        LogUtil.w(TAG,String.valueOf(mCount));
        if (mCount==1){
            LogUtil.w(TAG,"[应用]学生进到了定时器设置页判断");
            LogUtil.getDataUtil().dataAppForeground();
            isForeground=true;
            LogUtil.e(TAG,"[应用]学生回到了app的主界面");
            // The foreground event is logged even when the eye setting is off, but the timer is
            // then left alone. The setting defaults to on.
            if (!UserProfileManger.getInstance().getIsEye()){
                return;
            }
            // Resumes the timer if it was started earlier in the process, and otherwise starts it
            // fresh.
            if (CountDownTimerManger.getInstance().isHasStart()){
                LogUtil.d(TAG,"resume");
                CountDownTimerManger.getInstance().resume();
            }else {
                CountDownTimerManger.getInstance().start();
                LogUtil.d(TAG,"start");
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        mCount--;
        LogUtil.w(TAG,String.valueOf(mCount));
        // At 0 no activity is visible. The timer is paused only if it was ever started, so a timer
        // that was never started is not touched.
        if (mCount==0){
            isForeground=false;
            LogUtil.getDataUtil().dataAppBackground();
            LogUtil.w(TAG,"app从前台到了后台，可能是按了返回键");
            if (CountDownTimerManger.getInstance().isHasStart()){
                CountDownTimerManger.getInstance().pause();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Starts at 0 and is changed only on the main thread, by the start and stop callbacks.
     */
    private int mCount;
    private boolean isBackground=false;
}
