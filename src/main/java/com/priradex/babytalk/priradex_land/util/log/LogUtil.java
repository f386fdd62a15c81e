/*
 * Logging facade: each level method goes through print, which writes to Logcat with the caller's
 * file, line and thread, then queues a LogMessage. init creates one shared queue, a producer that
 * puts entries on it and a consumer running on its own thread, then asks the consumer to create
 * the log file and directory. Event data (as Gson JSON) and volume text skip Logcat and go
 * straight onto the queue. Before init, level calls still reach Logcat, but nothing is queued
 * because the producer is null.
 */
package com.priradex.babytalk.priradex_land.util.log;

import android.util.Log;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.google.gson.Gson;

import java.net.UnknownHostException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志门面类
 * reserved   -> WTF
 */
public class LogUtil {
    /**
     * Both stay null until init runs, and every sending method checks the producer for that.
     */
    private static LogProducer sLogProducer;
    private static LogConsumer sLogConsumer;

    private static BlockingQueue<LogMessage> sBlockingQueue;
    private static Gson sGson;

    public static void init() {
        // Gson first: a data record sent once the producer is set needs it.
        createDataInfos();
        sBlockingQueue = new LinkedBlockingQueue<>();
        sLogProducer = new LogProducer(sBlockingQueue);
        sLogConsumer = new LogConsumer(sBlockingQueue);

        // The consumer runs on a plain thread started here, and it drains the same queue the
        // producer fills.
        new Thread(sLogConsumer).start();

        makeNewLog();
    }

    private static void createDataInfos() {
        sGson = new Gson();
    }

    public static void makeNewLog() {
        // Before init this logs an error and returns. The error reaches Logcat only, since the
        // null producer also stops queuing.
        if (sLogConsumer == null) {
            e(LogUtil.class.getSimpleName(), "makeNewLog program may occur exception");
            return;
        }

        sLogConsumer.makeFileAndDirectory();
    }

    public static void makeVolumeNewLog() {
        if (sLogConsumer == null) {
            e(LogUtil.class.getSimpleName(), "makeVolueNewLog program may occur exception");
            return;
        }

        sLogConsumer.makeVolumeLogFile();
    }

    public static void v(String tag, String log) {
        print("V", tag,  log);
    }

    public static void d(String tag, String log) {
        print("D", tag, log);
    }

    public static void i(String tag, String log) {
        print("I", tag, log);
    }


    public static void w(String tag, String log) {
        print("W", tag, log);
    }

    public static void e(String tag, String log) {
        print("E", tag, log);
    }

    public static void reserved(String tag, String log) {
        print("WTF", tag, log);
    }

    /**
     * 打印日志并发送给日志消费者
     * @param levelStr 日志的级别
     * @param tag 日志标签
     * @param log 日志内容
     */
    private static void print(String levelStr, String tag, String log) {
        // Index 0 is print itself and index 1 is the public level method, so index 2 is the code
        // that called v, d, i, w, e or reserved. Calling print directly from another method would
        // report the wrong location.
        int depth = 2;
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement caller = stackTrace[depth];
        String fileName = caller.getFileName();
        int lineNumber = caller.getLineNumber();

        String stackParams = "";
        // The file name can be null when debug information is missing, so the location falls back
        // to "(Unknown)".
        if (fileName != null) {
            stackParams = "(" + fileName + ":" + lineNumber + ")";
        } else {
            stackParams = "(Unknown)";
        }
        // Thread name and id are joined without a separator, for example "main" and 2 give
        // "main2".
        String consoleStr = stackParams + Thread.currentThread().getName() +
                Thread.currentThread().getId() + "\t" + log;

        int level = -1;
        // A level string other than the six handled leaves level at -1, so nothing goes to Logcat,
        // but the entry is still queued.
        switch (levelStr) {
            case "V":
                level = Log.VERBOSE;
                break;
            case "D":
                level = Log.DEBUG;
                break;
            case "I":
                level = Log.INFO;
                break;
            case "W":
                level = Log.WARN;
                break;
            case "E":
                level = Log.ERROR;
                break;
            case "WTF":
                level = Log.ASSERT;
                break;
        }

        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, consoleStr);
                break;
            case Log.DEBUG:
                Log.d(tag, consoleStr);
                break;
            case Log.INFO:
                Log.i(tag, consoleStr);
                break;
            case Log.WARN:
                Log.w(tag, consoleStr);
                break;
            case Log.ERROR:
                Log.e(tag, consoleStr);
                break;
            case Log.ASSERT:
                Log.wtf(tag, consoleStr);
                break;
        }

        String sendStr = "";
        if (fileName != null) {
            // The queued text adds the caller's method name, which the Logcat text leaves out.
            sendStr = "(" + fileName + ":" + lineNumber + ")" + caller.getMethodName() + "\t" + log;
        } else {
            sendStr = "(Unknown)" + log;
        }

        sendMessageToProducer(levelStr, tag, sendStr);
    }

    private static void sendMessageToProducer(String level, String tag, String log) {
        if (sLogProducer == null) return;

        sLogProducer.sendMessageToConsumer(new LogMessage(level, tag,  log,
                Thread.currentThread().getName() + Thread.currentThread().getId(),
                System.currentTimeMillis()));
    }

    /**
     * 运营数据
     * @param data 数据对象
     */
    public static void sendDataMessageToProducer(DataMessage data) {
        // This guard also covers sGson, which init sets before the producer.
        if (sLogProducer == null) return;

        String dataJson = sGson.toJson(data);
        sLogProducer.sendMessageToConsumer(new LogMessage(LogConstant.LOG_TYPE_EVENT, dataJson));
    }

    public static void sendVolumeMessageToProducer(String message) {
        if (sLogProducer == null) return;

        sLogProducer.sendMessageToConsumer(new LogMessage(LogConstant.LOG_TYPE_VOLUME, message));
    }

    public static LogDataInterface getDataUtil() {
        return LogDataUtil.getLogDataUtil();
    }

    /**
     * Returns "" for null. An UnknownHostException becomes the localized no-network tip rather
     * than a stack trace.
     */
    public static String getStackTraceString(Throwable t) {
        String result = "";
        if (t == null) {
            return result;
        }
        if (t instanceof UnknownHostException) {
            result = MyApplication.getInstance().getString(R.string.tip_no_network);
        } else {
            result = Log.getStackTraceString(t);
        }
        return result;
    }
}
