/*
 * Fetches brand display settings and banners for the main screen. Brand settings are stored on the
 * user profile, indexed by position id and handed to the view as a map. Banners are delivered only
 * when the list is not empty. init loads only the brand settings, so getBannerList has to be
 * called separately.
 */
package com.priradex.babytalk.priradex_land.ui.Presenter;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.BannerList;
import com.priradex.babytalk.priradex_land.bean.BrandLeakage;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.ui.activity.MainActivity;
import com.priradex.babytalk.priradex_land.ui.view.MainActivityView;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.util.HashMap;

public class MainActivityPresenter extends BaseMvpPresenter<MainActivityView> {
    private static final String TAG="MainActivityPresenter";
    public MainActivity context;
    public MainActivityPresenter(MainActivity context) {
        super(context);
        this.context=context;
    }


    public void init(){
        getBrandLeakage();

    }

    /**
     * 获取品牌漏出配置
     */
    public void getBrandLeakage(){
        MyApplication.getInstance().isPad();
        String systemType = "pad";
        // The URL is built from the configured list base plus a fixed path, and the system type is
        // always sent as "pad".
        addSubscription(apiStores.getBrandLeakage(Constant.getListUrl()+"act/p/activity/brandShow/list",
                UserProfileManger.getInstance().getToken(), systemType),
                new ApiCallback<BrandLeakage>() {
                    @Override
                    public void onSuccess(BrandLeakage model) {
                        UserProfileManger.getInstance().setBrandLeakage(model);
                        // Keys are position ids converted to strings, and when two entries share
                        // an id, the later entry replaces the earlier one.
                        HashMap<String, BrandLeakage.DataBean> holder = new HashMap<>();
                        if (model != null && model.getData() != null) {
                            for (BrandLeakage.DataBean data : model.getData()) {
                                holder.put(String.valueOf(data.getPositionId()), data);
                            }
                        }
                        // The view always gets a map; when the model or its data is null, the map
                        // is empty.
                        mvpView.getBrandLeakageSuccess(holder);
                        LogUtil.i(TAG, "获取品牌漏出配置成功");
                    }
                    @Override
                    public void onFailure(String msg) {
                        // A failure is only logged, and the view is not told.
                        LogUtil.i(TAG, "获取品牌漏出配置失败");
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    public void getBannerList() {
        addSubscription(apiStores.getBannerList(3, 3),
                new ApiCallback<BannerList>() {
                    @Override
                    public void onSuccess(BannerList model) {
                        if (model.isSuccess()) {
                            // A successful but empty banner list is not passed on to the view.
                            if (model.getData().size() != 0) {
                                mvpView.onBannerListGot(model);
                            }
                            LogUtil.w(TAG, "enterClass回调成功");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.w(TAG, "enterClass:onFailure");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
