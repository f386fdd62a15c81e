/*
 * Same singleton pausable-countdown wrapper as CountDownTimerManger, but for the class session:
 * when time runs out it posts EventClassFinish on EventBus. There is no no-argument start, so
 * callers must pass the duration, and the 30-minute value set in the constructor is replaced on
 * every start.
 */
package com.priradex.babytalk.priradex_land.util;

import com.priradex.babytalk.priradex_land.msgManager.event.EventClassFinish;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 倒计时管理器
 */
public class CountDownTimerManger2 {
    private static final String TAG = "CountDownTimerManger";
    private final int TIME_INTERVAL = 1000; //ms 间隔
    public static int timeForMinute = 60*1000; //一分钟对应的时间;
    public static final int SCREEN_USE_EYE_PROTECTION_30 = 30;

    private boolean hasStart;
    private final MyCountDownTimer countDownTimer;

    private static class Singleton {
        private static final CountDownTimerManger2 INSTANCE = new CountDownTimerManger2();
    }

    private CountDownTimerManger2() {
        // Built here so pause, resume and cancel work before any start; the Handler binds to the
        // Looper of the thread that first calls getInstance.
        countDownTimer = new MyCountDownTimer(timeForMinute * SCREEN_USE_EYE_PROTECTION_30, TIME_INTERVAL);
    }

    public static CountDownTimerManger2 getInstance(){
        return Singleton.INSTANCE;
    }

    public void start(long millsInFuture){
        LogUtil.w(TAG, "className:CountDownTimerManger methodName:start\t" +
                "millsInFuture:"+ millsInFuture/1000);
        // A non-positive duration still marks the timer started but only cancels it, so no
        // EventClassFinish is posted.
        hasStart = true;
        if (millsInFuture<=0){
            countDownTimer.cancel();
            return;
        }
        // The duration is set before start so the countdown runs from it, dropping any remaining
        // paused time.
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
            EventBus.getDefault().post(new EventClassFinish());
            LogUtil.e(TAG, "课堂倒计时结束");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

}
