/*
 * Prepares a classroom session: it tells the server the class has been entered and fetches a voice
 * token for a channel and user id, then hands the token data to the view. Both requests start
 * together in init and do not wait for each other. The class id comes from the static InClassInfo,
 * so it must be set before init runs, as ClassListPresenter.getClassInfo does before opening the
 * teaching screen.
 */
package com.priradex.babytalk.priradex_land.ui.Presenter;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.AgoraInfo;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.ui.activity.TeachClassActivity;
import com.priradex.babytalk.priradex_land.ui.view.AgoraView;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class TeachClassPresenter extends BaseMvpPresenter<AgoraView> {
    private static final String TAG="TeachClassPresenter";
    public TeachClassPresenter(TeachClassActivity mvpView) {
        super(mvpView);
    }

    public void init(final int channel, final int uid){
        enterClass();
        getToken(channel, uid);
    }
    //进入教室
    public void enterClass() {
        addSubscription(apiStores.enterClass(UserProfileManger.getInstance().getToken(),
                InClassInfo.classId), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO model) {
                // The outcome of entering the class is only logged and never reaches the view.
                if (model.isSuccess()) {
                    LogUtil.w(TAG,"enterClass回调成功");
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG,"enterClass:onFailure");
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * activty获取语音token
     * @param channel
     * @param uid
     */
    public void getToken(int channel,int uid){
        mvpView.showLoading();
        // The channel and uid are put into a map, which is turned into the request body and sent
        // along with the login token.
        Map<String,Object> map=new HashMap<>();
        map.put("channel",channel);
        map.put("uid",uid);
        RequestBody body= setRequestBody(map);
        addSubscription(apiStores.getAgoraToken(UserProfileManger.getInstance().getToken(),body),
                new ApiCallback<AgoraInfo>() {
                    @Override
                    public void onSuccess(AgoraInfo model) {
                        if(model.isSuccess()) {
                            AgoraInfo.DataBean dataBean = model.getData();
                            // The view receives the token only for a successful response that
                            // carries data; an unsuccessful response just ends the loading state
                            // through onFinish.
                            if (dataBean != null) {
                                mvpView.onTokentGot(dataBean);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onNetworkError();
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }
}
