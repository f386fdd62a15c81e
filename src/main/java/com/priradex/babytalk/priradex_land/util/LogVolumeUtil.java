/*
 * Appends tab-separated audio volume lines to a separate volume log through LogUtil, from one
 * shared instance. setVolume compares the room with the last one seen and asks LogUtil for a new
 * volume log whenever the room changes. Each line's time is the device clock shifted by the
 * profile's time offset.
 */
package com.priradex.babytalk.priradex_land.util;

import android.text.TextUtils;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 声网音量日志：每条一行 "时间\t房间\t用户\t音量"，写入单独的音量日志文件（每个房间新建一个）
 */
public class LogVolumeUtil {

    /**
     * SimpleDateFormat is not thread-safe; every use is inside the synchronized setVolume.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    /**
     * The last room seen. It starts as null, so the first call with a non-null room starts a new
     * file, while a first call with a null room does not.
     */
    private String mRoom;

    private LogVolumeUtil() {
    }

    public static LogVolumeUtil getLogVolumeUtil() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final LogVolumeUtil INSTANCE = new LogVolumeUtil();
    }

    /**
     * Synchronized so that the room check, the file switch and the write happen together, and
     * lines from one room cannot land in the file of another.
     */
    public synchronized void setVolume(String room, int volume) {
        // A new room starts a new volume log file.
        if (!TextUtils.equals(mRoom, room)) {
            mRoom = room;
            LogUtil.makeVolumeNewLog();
        }
        UserProfileManger profile = UserProfileManger.getInstance();
        // The offset is added in milliseconds before formatting, so a positive offset moves the
        // logged time forward.
        String time = mDateFormat.format(new Date(System.currentTimeMillis() + profile.getTimeOffset()));
        LogUtil.sendVolumeMessageToProducer(time + "\t" + room + "\t" + profile.getId() + "\t" + volume + "\r\n");
    }
}
