/*
 * Creates the files under DirectoryConfig.DIR_LOGS that the app log, event log and Agora volume
 * log are written to, and returns an append-mode FileOutputStream for each. One instance, built on
 * the first getInstance call, creates the log directory in its constructor. On every call it reads
 * the profile time offset, so file names use device time shifted by that offset. Each getter
 * records its new name with LogFileNameManager before opening the file, so the name is recorded
 * even when null is returned, and getId supplies the identity part of every name.
 */
package com.priradex.babytalk.priradex_land.util.log;

import android.os.Build;
import android.text.TextUtils;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生成fileOutputStream
 */
public class LogFileFactory {

    private static final String TAG = "LogFileFactory";
    private String mLogFileName;
    private String mEventLogFileName;
    private String mLogVolumeName;

    private final MyApplication mApplication;
    private final UserProfileManger mProfileManger;

    /**
     * initDirectory runs before the two singletons are fetched; it uses only static config and
     * LogUtil, so it needs neither field.
     */
    private LogFileFactory() {
        initDirectory();
        mApplication = MyApplication.getInstance();
        mProfileManger = UserProfileManger.getInstance();
    }

    public static LogFileFactory getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final LogFileFactory INSTANCE = new LogFileFactory();
    }

    /**
     * 初始化File文件路径
     */
    private void initDirectory() {
        // mkdirs also creates any missing parent directories. Its result is only logged, so if
        // creation fails, the later createNewFile calls throw IOException and the getters return
        // null.
        File file = new File(DirectoryConfig.DIR_LOGS);
        if (!file.exists()) {
            boolean mdir = file.mkdirs();
            LogUtil.e(TAG, "日志文件是否创建:" + mdir);
        }
    }

    public FileOutputStream getOutputStreamWithNewFile() {
        final long offset = mProfileManger.getTimeOffset();
        // The name is fileName_id_yyyy_MM_dd_HH_mm.txt, taken from the device clock plus the
        // profile time offset. For example, id 42 at a shifted time of 09:05 gives a name ending
        // "_42_..._09_05.txt". A second call in the same minute reopens that file.
        mLogFileName = mApplication.getString(R.string.fileName)
                + "_"
                + getId()
                + "_"
                + new SimpleDateFormat("yyyy_MM_dd_HH_mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + offset))
                + ".txt";
        LogUtil.w("PriraDex", "[Log]新生成的App的日志文件名：" + mLogFileName);
        LogFileNameManager.getInstance().setAppFileName(mLogFileName);
        File file = new File(DirectoryConfig.DIR_LOGS, mLogFileName);
        // The stream is opened in append mode.
            //新建文件流
            try {
                file.createNewFile();
                return new FileOutputStream(file, true);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e("PriraDex", "file create fail" + LogUtil.getStackTraceString(e));
            }
        LogUtil.e(TAG, "getOutputStreamWithNewFile:  return null");
        return null;
    }

    /**
     * 创建agora音量日志输出流
     */
    public FileOutputStream getOutputStreamForVolumeLog() {
        // The name adds the source, a timestamp down to milliseconds, and the raw shifted epoch
        // milliseconds, so two calls in the same millisecond would produce the same name.
        mLogVolumeName = mApplication.getString(R.string.string_priradex_volume_log)
                + "_"
                + mApplication.getSource()
                + "_"
                + getId()
                + "_"
                + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA).format(new Date(System.currentTimeMillis() + mProfileManger.getTimeOffset()))
                + "_"
                + (System.currentTimeMillis() + mProfileManger.getTimeOffset())
                + ".log";
        LogFileNameManager.getInstance().setVolumeLogFileName(mLogVolumeName);
        File file = new File(DirectoryConfig.DIR_LOGS, mLogVolumeName);
        // If a file with this name already exists, nothing is opened and null is returned instead
        // of appending to it.
        if (!file.exists()) {
            //新建文件流
            try {
                file.createNewFile();
                return new FileOutputStream(file, true);
            } catch (IOException e) {
                LogUtil.e("PriraDex", "event file create fail" + LogUtil.getStackTraceString(e));
                e.printStackTrace();
            }
        }

        LogUtil.e(TAG, "getOutputStreamForVolumeLog:  return null");
        return null;
    }

    /**
     * 创建日志事件输出流
     */
    public FileOutputStream getOutputStreamForEventLog() {
        final long offset = mProfileManger.getTimeOffset();
        // The name ends with the shifted epoch milliseconds rather than a formatted date; for
        // example, an offset of 1000 adds exactly 1000 to that number.
        mEventLogFileName = mApplication.getString(R.string.string_priradex_eventlog)
                + "_"
                + mApplication.getSource()
                + "_"
                + getId()
                + "_"
                + (System.currentTimeMillis() + offset)
                + ".log";
        LogUtil.w(TAG, "[Log]新生成的事件的文件名为:" + mEventLogFileName);
        LogFileNameManager.getInstance().setAppEventFileName(mEventLogFileName);
        File file = new File(DirectoryConfig.DIR_LOGS, mEventLogFileName);
        // As with the volume log, a name that already exists on disk yields null.
        if (!file.exists()) {
            //新建文件流
            try {
                file.createNewFile();
                return new FileOutputStream(file, true);
            } catch (IOException e) {
                LogUtil.e("PriraDex", "event file create fail" + LogUtil.getStackTraceString(e));
                e.printStackTrace();
            }
        }

        LogUtil.e(TAG, "getOutputStreamForEventLog:  return null");
        return null;
    }

    /**
     * 获取用户标识
     *
     * @return 用户标识：id --- 设备id --- Build.BRAND
     */
    public static String getId() {
        // Falls back in order: the profile id, then the device id, then Build.BRAND.
        // TextUtils.isEmpty treats null and "" the same, so either one moves on to the next
        // source.
        String id = UserProfileManger.getInstance().getId();
        if (!TextUtils.isEmpty(id)) return id;

        String deviceId = DeviceUtil.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        return Build.BRAND;
    }

    /**
     * Returns the name last built by getOutputStreamWithNewFile, or null before that method's
     * first call.
     */
    public String getLogFileName() {
        return mLogFileName;
    }
}
