/*
 * Shows the user agreement or the privacy policy in a WebView. The screen orientation is fixed
 * first, from the "ORIENTATION" extra or, when that is missing, from whether the device is a pad.
 * The "type" extra then picks the title and the Constant URL to load. Back steps through pages
 * visited inside the WebView before leaving, and onDestroy destroys the WebView.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

/**
 * 用户协议 / 隐私政策页面。
 * extra "type"：1 用户协议，2 隐私政策；extra "ORIENTATION"：1 横屏（平板），2 竖屏（手机）。
 */
public class PolicyActivity extends BaseActivity {
    private static final String TAG = "PolicyActivity";
    /**
     * Any type other than TYPE_POLICY, including a missing extra, shows the agreement.
     */
    public static final int TYPE_AGREEMENT = 1;
    public static final int TYPE_POLICY = 2;

    private WebView webView;

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没传方向时按设备类型决定
        int orientation = getIntent().getIntExtra("ORIENTATION",
                MyApplication.getInstance().isPad() ? 1 : 2);
        // Only 2 gives portrait; 1 and any other value give landscape.
        setRequestedOrientation(orientation == 2 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_policy);

        int type = getIntent().getIntExtra("type", TYPE_AGREEMENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        webView = findViewById(R.id.web_policy);

        String url;
        if (type == TYPE_POLICY) {
            tvTitle.setText("隐私政策");
            url = Constant.PolicyUrl;
        } else {
            tvTitle.setText("用户协议");
            url = Constant.agreementUrl;
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app, which is what gives canGoBack in onBackPressed pages to return to.
        webView.setWebViewClient(new WebViewClient());
        LogUtil.w(TAG, "加载页面:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Nulled after destroy so onBackPressed never touches a destroyed WebView.
            webView = null;
        }
        super.onDestroy();
    }
}
