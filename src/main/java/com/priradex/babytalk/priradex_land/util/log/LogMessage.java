/*
 * Carries one log entry from producer to consumer. Common entries carry a level, tag, thread name
 * and timestamp and are typed LOG_TYPE_COMMON, while event and volume entries carry only a type
 * and a message text.
 */
package com.priradex.babytalk.priradex_land.util.log;

/**
 * 日志消息
 */
public class LogMessage {

    /**
     * Selects how the entry is handled, taking one of the LogConstant type values.
     */
    public int logType;
    /** 日志级别：V D I W E WTF */
    public String level;
    /** 日志标签 */
    public String tag;
    /** 日志消息 */
    public String message;
    /** 日志线程名 */
    public String threadName;
    /** 时间 */
    public long time;

    /**
     * Used for event and volume entries, so level, tag and threadName stay null and time stays 0.
     */
    public LogMessage(int logType, String message) {
        this.logType = logType;
        this.message = message;
    }

    public LogMessage(String level, String tag, String message, String threadName, long time) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.threadName = threadName;
        this.time = time;
        this.logType = LogConstant.LOG_TYPE_COMMON;
    }

    @Override
    public String toString() {
        // Leaves out logType, so entries of different types with the same fields print
        // identically.
        return "LogMessage{" +
                "level='" + level + '\'' +
                ", tag='" + tag + '\'' +
                ", message='" + message + '\'' +
                ", threadName='" + threadName + '\'' +
                ", time=" + time +
                '}';
    }
}
