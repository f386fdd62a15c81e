/*
 * Keeps the splash screen up for at least two seconds, counted from when the presenter was
 * created, then opens the login screen and closes the splash activity. enterApp either switches at
 * once or schedules a timer for the remaining time. detachView cancels that timer.
 */
package com.priradex.babytalk.priradex_land.ui.Presenter;

import android.app.Activity;
import android.content.Intent;

import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.ui.activity.LoginActivity;
import com.priradex.babytalk.priradex_land.ui.view.SplashView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashPresenter extends BaseMvpPresenter<SplashView> {
    private static final String TAG="SplashPresenter";
    private long inTime;
    private long splashDuration;
    private Timer mTimer;

    public SplashPresenter(SplashView mvpView) {
        super(mvpView);
        inTime = 0;
        splashDuration = 2000;
        // The creation time marks the start of the two-second window.
        inTime = System.currentTimeMillis();
    }


    /**
     * 启动页 2秒后 跳转到起始页
     */
    public void enterApp() {

        long outTime = System.currentTimeMillis();
        long useTime = outTime - inTime;

        // If enterApp runs 500 ms after creation, the timer fires after the remaining 1500 ms; at
        // 2000 ms or later, the switch happens at once.
        if (useTime >= splashDuration) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((Activity) context).finish();
        } else {
            mTimer = new Timer();
            // The task runs on the timer's own background thread, not on the main thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).finish();
                }
            }, splashDuration - useTime);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The splash screen is gone: a timer still waiting must not open the login screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
