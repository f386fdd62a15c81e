/*
 * Shows a borderless dialog whose whole content is a WebView loading the address in
 * Constant.activityUrl, plus a close view that dismisses it. Loading starts in onCreate, which
 * runs when the dialog is first shown, and onStop halts any load still in progress when the dialog
 * goes away.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

/**
 * 活动（节日）页面弹窗：WebView 加载 Constant.activityUrl，右上角关闭。
 */
public class ActivityHtmlDialog extends Dialog {
    private static final String TAG = "ActivityHtmlDialog";
    private WebView webView;

    public ActivityHtmlDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activity_html);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside are ignored, but the back key can still cancel the dialog because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);

        webView = findViewById(R.id.web_activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        LogUtil.w(TAG, "加载活动页面");
        webView.loadUrl(Constant.activityUrl);

        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
