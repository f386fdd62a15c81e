package com.priradex.babytalk.priradex_land.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * 倒计时
 */
public abstract class CountDownTimerWithPause {
    private static final int MSG = 1;

    /** 倒计时时长 */
    private long mMillisInFuture;

    /** 间隔  */
    private long mCountdownInterval;

    /** 停止的时间  */
    private long mStopTimeInFuture;

    /**
     * 暂停时的剩余时间
     */
    private long mPauseTimeRemaining;

    /**
     *
     * @param millisInFuture 单位ms
     * @param countDownInterval 单位ms
     */
    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public void setCountdownInterval(long countdownInterval) {
        mCountdownInterval = countdownInterval;
    }

    public long timeLeft() {
        long millis;

        if (isPaused()) {
            millis = mPauseTimeRemaining;
        } else {
            millis = mStopTimeInFuture - SystemClock.elapsedRealtime();
            millis = millis >= 0 ? millis : 0L;
        }

        return millis;
    }

    /**
     * Paused is encoded as a positive remaining time. Zero means not paused.
     */
    public boolean isPaused() {
        Log.d("CountDownTimerWithPause","mPauseTimeRemaining:" + mPauseTimeRemaining);
        return mPauseTimeRemaining > 0;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        // A cancelled countdown is no longer paused, so resume cannot restart it.
        mPauseTimeRemaining = 0;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerWithPause start() {
        // A non-positive duration finishes at once, without scheduling.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }

        //在系统信息中获得的开机到现在的时间
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
         // Removes pending messages from an earlier run, so a restart keeps only one tick chain.
         cancel();
        mHandler.sendMessage(mHandler.obtainMessage(MSG));

        // Cleared so that isPaused is false after a restart.
        mPauseTimeRemaining = 0;
        return this;
    }

    public void pause() {
        if (isRunning()) {
            // Remaining time is saved after cancelling, because cancel clears it.
            cancel();
            mPauseTimeRemaining = timeLeft();
        }
    }

    public void resume() {
        if (isPaused()) {
            //获取开始的毫秒数
            mMillisInFuture = mPauseTimeRemaining;
            // The stop time is rebuilt from the remaining time, so the time spent paused is not
            // counted.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mPauseTimeRemaining = 0;
        }
    }

    public boolean isRunning() {
        // True whenever not paused, including before start and after cancel or finish.
        return !isPaused();
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Callback fired when the time is up.
     */
    public void onFinish() {
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this timer.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Locks against start, which is synchronized on the same object.
            synchronized (CountDownTimerWithPause.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
