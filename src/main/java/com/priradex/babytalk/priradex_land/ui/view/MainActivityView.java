package com.priradex.babytalk.priradex_land.ui.view;

import com.priradex.babytalk.priradex_land.base.BaseView;
import com.priradex.babytalk.priradex_land.bean.BannerList;
import com.priradex.babytalk.priradex_land.bean.BrandLeakage;

import java.util.HashMap;

/**
 * Main screen fed by MainActivityPresenter.
 */
public interface MainActivityView extends BaseView {

    /** a successful, non-empty banner list */
    void onBannerListGot(BannerList data);

    /** brand slots keyed by positionId; empty when there are none */
    void getBrandLeakageSuccess(HashMap<String, BrandLeakage.DataBean> stringLeakageMap);
}
