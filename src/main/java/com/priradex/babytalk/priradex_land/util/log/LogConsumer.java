/*
 * Drains a shared BlockingQueue of LogMessage on its own thread and appends each entry to one of
 * three files, chosen by logType. The streams come from LogFileFactory: makeFileAndDirectory opens
 * the app and event streams, and makeVolumeLogFile opens the volume stream. Until the matching
 * call has run, messages for that stream are discarded. Producers hand entries over by putting
 * them into the queue given to the constructor, and run blocks on take() between entries.
 */
package com.priradex.babytalk.priradex_land.util.log;

import com.priradex.babytalk.priradex_land.UserProfileManger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;

public class LogConsumer implements Runnable {

    private static final String TAG = "LogConsumer";
    private FileOutputStream fileOutputStream;
    private FileOutputStream mEventFileOutputStream;
    private FileOutputStream mVolumeOutputStream;
    /**
     * SimpleDateFormat is not thread-safe; here it is only used from saveAppFile, which runs on
     * the consumer thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
            Locale.CHINA);
    private BlockingQueue<LogMessage> mQueue;

    public LogConsumer(BlockingQueue<LogMessage> mQueue) {
        this.mQueue = mQueue;
    }

    public void makeFileAndDirectory() {
        LogUtil.w(TAG, "[声网-视频]makeFileAndDirectory");
        fileOutputStream = LogFileFactory
                .getInstance().getOutputStreamWithNewFile();
        mEventFileOutputStream = LogFileFactory
                .getInstance().getOutputStreamForEventLog();
    }

    public void makeVolumeLogFile() {
        LogUtil.w(TAG, "[声网-视频]makeVolumeLogFile");
        mVolumeOutputStream = LogFileFactory
                .getInstance().getOutputStreamForVolumeLog();
    }

    @Override
    public void run() {
        // The loop has no exit. An InterruptedException is printed and the loop goes back to
        // take(), so interrupting the thread does not stop the consumer.
        while (true) {
            try {
                saveMessageToFile(mQueue.take());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveMessageToFile(LogMessage message) {
        // Null cannot come from BlockingQueue.take, so this check only matters for direct calls.
        if (message == null) {
            return;
        }
        switch (message.logType) {
            case LogConstant.LOG_TYPE_COMMON:
                saveAppFile(message);
                break;
            case LogConstant.LOG_TYPE_EVENT:
                saveEventFile(message);
                break;
            case LogConstant.LOG_TYPE_VOLUME:
                saveVoluemFile(message);
                break;
            default:
                break;
        }
    }


    /**
     * The text is written as given, with no line separator added, so any separation between volume
     * entries must already be in message.message.
     */
    private void saveVoluemFile(LogMessage message) {
        if (mVolumeOutputStream == null) {
            return;
        }
        try {
            mVolumeOutputStream.write(message.message.getBytes());
            mVolumeOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveEventFile(LogMessage message) {
        if (mEventFileOutputStream == null) {
            return;
        }
        try {
            // CRLF is appended here, and flushing after each write pushes every line out of the
            // stream at once rather than leaving it buffered.
            mEventFileOutputStream.write((message.message + "\r\n").getBytes());
            mEventFileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveAppFile(LogMessage message) {
        if (fileOutputStream == null) {
            return;
        }
        try {
            // The timestamp is taken at write time, not at enqueue time, plus the
            // UserProfileManger offset, so time spent waiting in the queue shifts it. Lines look
            // like "<time>  [W]  [main]\t[LogConsumer]\ttext" followed by CRLF.
            String time = dateFormat.format(System.currentTimeMillis()
                    + UserProfileManger.getInstance().getTimeOffset());
            fileOutputStream.write((time + "  [" + message.level
                    + "]  [" + message.threadName + "]\t[" + message.tag +
                    "]\t" + message.message + "\r\n").getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (fileOutputStream != null) {
            fileOutputStream.flush();
            fileOutputStream.close();
        }
        if (mEventFileOutputStream != null) {
            mEventFileOutputStream.flush();
            mEventFileOutputStream.close();
        }
        if (mVolumeOutputStream != null) {
            mVolumeOutputStream.flush();
            mVolumeOutputStream.close();
        }
    }
}
