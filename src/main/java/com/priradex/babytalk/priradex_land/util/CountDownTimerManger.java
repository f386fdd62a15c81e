/*
 * Process-wide singleton that drives one pausable countdown for the eye-protection limit and posts
 * EventEyeProtectionFinish on EventBus when it runs out. start, pause, resume and cancel all
 * forward to the single MyCountDownTimer, so a new start drops any paused state and counts from
 * the given duration. Ticks are ignored.
 */
package com.priradex.babytalk.priradex_land.util;

import com.priradex.babytalk.priradex_land.msgManager.event.EventEyeProtectionFinish;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 倒计时管理器
 */
public class CountDownTimerManger {
    private static final String TAG = "CountDownTimerManger";
    private final int TIME_INTERVAL = 1000; //ms 间隔
    public static int timeForMinute = 60*1000; //一分钟对应的时间;
    public static final int SCREEN_USE_EYE_PROTECTION_30 = 30;

    private boolean hasStart;
    private final MyCountDownTimer countDownTimer;

    /**
     * The JVM creates INSTANCE, and with it the timer's Handler, on the first getInstance call, so
     * that call must come from a thread with a Looper.
     */
    private static class Singleton {
        private static final CountDownTimerManger INSTANCE = new CountDownTimerManger();
    }

    private CountDownTimerManger() {
        countDownTimer = new MyCountDownTimer(timeForMinute * SCREEN_USE_EYE_PROTECTION_30, TIME_INTERVAL);
    }

    public static CountDownTimerManger getInstance(){
        return Singleton.INSTANCE;
    }

    public void start(){
        // 30 × 60,000 ms = 1,800,000 ms, a 30-minute countdown.
        start(timeForMinute*SCREEN_USE_EYE_PROTECTION_30);
    }

    public void start(long millsInFuture){
        LogUtil.w(TAG, "className:CountDownTimerManger methodName:start\t" +
                "millsInFuture:"+ millsInFuture/1000);
        // Set before the check, so start(0) still reports started while only stopping any running
        // countdown, and no finish event is posted.
        hasStart = true;
        if (millsInFuture<=0){
            countDownTimer.cancel();
            return;
        }
        countDownTimer.setMillisInFuture(millsInFuture);
        countDownTimer.start();
    }

    public void cancel(){
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    public void pause(){
        countDownTimer.pause();
    }

    public void resume(){
        countDownTimer.resume();
    }

    /**
     * Neither cancel nor finish resets this flag.
     */
    public boolean isHasStart() {
        return hasStart;
    }

    private class MyCountDownTimer extends CountDownTimerWithPause{
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            EventBus.getDefault().post(new EventEyeProtectionFinish());
            LogUtil.w(TAG, "护眼倒计时结束");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

}
