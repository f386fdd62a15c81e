/*
 * Full-screen launch page whose only work is to show its layout and call SplashPresenter.enterApp.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.ui.Presenter.SplashPresenter;
import com.priradex.babytalk.priradex_land.ui.view.SplashView;

/**
 * 启动页：全屏显示应用名，2秒后由 SplashPresenter 跳转到登录页。
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mvpPresenter.enterApp();
    }
}
