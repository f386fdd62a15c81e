/*
 * Keeps the current file names for the app, Agora, app-event and volume logs in one process-wide
 * instance backed by a ConcurrentHashMap. Each setter and getter pair shares one fixed string key,
 * so a getter returns whatever its setter last stored, or null if it was never set. Because the
 * map is concurrent, names can be set and read from different threads without extra locking.
 */
package com.priradex.babytalk.priradex_land.util.log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志文件名管理
 */
public class LogFileNameManager {

    private final ConcurrentHashMap<String, String> mMap;

    /**
     * Private, so the single instance is built only through the holder class below.
     */
    private LogFileNameManager() {
        mMap = new ConcurrentHashMap<>();
    }

    public static LogFileNameManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * The JVM initializes this holder class on the first call to getInstance, which creates the
     * instance lazily and exactly once.
     */
    private static class Singleton {
        private static final LogFileNameManager INSTANCE = new LogFileNameManager();
    }

    public void setAppFileName(String fileName) {
        // ConcurrentHashMap rejects null values, so passing a null name throws
        // NullPointerException.
        this.mMap.put("AppFileName", fileName);
    }

    public String getAppFileName() {
        return this.mMap.get("AppFileName");
    }

    public void setAgoraFileName(String fileName) {
        this.mMap.put("AograFileName", fileName);
    }

    public String getAgoraFileName() {
        return this.mMap.get("AograFileName");
    }

    public void setAppEventFileName(String fileName) {
        this.mMap.put("appEventFileName", fileName);
    }

    public String getAppEventFileName() {
        return this.mMap.get("appEventFileName");
    }

    public void setVolumeLogFileName(String fileName) {
        this.mMap.put("volume_log", fileName);
    }

    public String getVolumeLogFileName() {
        return this.mMap.get("volume_log");
    }
}
