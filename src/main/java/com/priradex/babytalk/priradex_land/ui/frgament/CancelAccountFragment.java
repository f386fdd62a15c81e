/*
 * Hosts a WebView that loads Constant.cancelUrl with JavaScript and DOM storage on. The back key
 * walks the page's own history first and only then pops the fragment back stack, while the
 * on-screen back view pops the stack at once. onDestroyView destroys the WebView and releases the
 * ButterKnife bindings, and nulling the field keeps a later back press from touching the destroyed
 * WebView.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;

/**
 * 注销账号：显示注销说明页面，返回回到个人中心。
 */
public class CancelAccountFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    Unbinder unbinder;
    private WebView webView;

    /**
     * This screen works without a presenter.
     */
    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        webView = view.findViewById(R.id.web_cancel);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.cancelUrl);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // With no page history left, one back-stack entry is popped; returning false on an empty
        // stack reports that the press was not handled here.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // Clears the field and click listener that ButterKnife bound in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // 返回键直接回个人中心，不在网页里后退
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
