package com.priradex.babytalk.priradex_land.ui.view;

import com.priradex.babytalk.priradex_land.base.BaseView;
import com.priradex.babytalk.priradex_land.bean.AgoraInfo;

/**
 * Classroom screen (TeachClassActivity) fed by TeachClassPresenter.
 */
public interface AgoraView extends BaseView {

    /** RTC/RTM app id and tokens arrived */
    void onTokentGot(AgoraInfo.DataBean dataBean);

    /** the token request failed */
    void onNetworkError();
}
