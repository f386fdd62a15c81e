/*
 * Uploads a picture file as the user's avatar and passes the avatar data the server returns to the
 * view. The file is wrapped in a multipart form part and sent with the stored login token. The
 * callback forwards the result only when the response reports success.
 */
package com.priradex.babytalk.priradex_land.ui.Presenter;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.AvatarPOJO;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.ui.view.AvatarSettingView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AvatarSettingPresenter extends BaseMvpPresenter<AvatarSettingView> {
    public AvatarSettingPresenter(AvatarSettingView mvpView) {
        super(mvpView);
    }

    public void uploadAvatar(File file) {
        // The whole file becomes the request body, labelled with the multipart/form-data media
        // type, and is sent under the form field name "avatar" with the file's own name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body =
                 MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);

        addSubscription(apiStores.uploadAvatar(UserProfileManger.getInstance().getToken(), body),
                new ApiCallback<AvatarPOJO>() {
            @Override
            public void onSuccess(AvatarPOJO model) {
                if (model.isSuccess()) {
                    // An unsuccessful response, a failure or completion leaves the view untouched.
                    mvpView.setData(model.data);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

}
