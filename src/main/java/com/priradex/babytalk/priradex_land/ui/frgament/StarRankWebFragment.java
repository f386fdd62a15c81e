/*
 * Shows the star ranking page in a WebView whose address is the star-rank base URL with the user's
 * token appended. Back handling has two paths: the on-screen back view calls close directly, while
 * the back key first steps back through the page's history and falls through to close when there
 * is none.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

/**
 * 星星排行榜网页，地址后面拼上登录 token。打开方把它放进回退栈，返回时弹出。
 */
public class StarRankWebFragment extends BaseFragment {
    private static final String TAG = "StarRankWebFragment";
    private WebView webView;

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_rank_web, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        webView = view.findViewById(R.id.web_rank);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Uri.encode percent-escapes the token, so characters such as & or = cannot split it into
        // extra query parts.
        String url = Constant.getStarRankUrl() + Uri.encode(UserProfileManger.getInstance().getToken());
        LogUtil.w(TAG, "打开星星排行榜");
        webView.loadUrl(url);
        return view;
    }

    /**
     * Pops one back-stack entry and returns true, or returns false on an empty stack so the caller
     * can handle the press itself.
     */
    private boolean close() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Destroying the WebView releases its internal resources; nulling the field makes a
            // later onBackPressed skip straight to close.
            webView.destroy();
            webView = null;
        }
    }
}
