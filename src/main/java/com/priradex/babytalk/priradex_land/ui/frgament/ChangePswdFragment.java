/*
 * Screen for changing the account password: three fields take the old password and the new one
 * twice, and the change button sends them to the server. onViewClicked runs checkpassword before
 * updatePassword, so the request goes out only when no field is blank and both new entries match.
 * The request carries the user's token. On success the fragment pops itself off the back stack,
 * and any error text is shown as a toast.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 修改密码
 */

public class ChangePswdFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Returned by ButterKnife.bind so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.et_old_pswd)
    EditText etOldPswd;
    @BindView(R.id.et_newpaswd)
    EditText etNewpaswd;
    @BindView(R.id.et_newpaswd2)
    EditText etNewpaswd2;
    @BindView(R.id.bt_change)
    Button bt_change;

    @Override
    protected BaseMvpPresenter createPresenter() {
        // There is no presenter; updatePassword makes the request directly.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changepswd, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {

        // Returning true reports the back press as handled after popping this fragment. The back
        // icon and the success path both leave the screen this way.
        getActivity().getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the fragment's view is destroyed.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.bt_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_change:
                if (!checkpassword()) {
                    return;
                }
                // Values are trimmed, so "  abc " is sent as "abc", which matches what
                // checkpassword validated.
                updatePassword(etOldPswd.getText().toString().trim(),etNewpaswd.getText().toString().trim(),
                        etNewpaswd2.getText().toString().trim());
                break;
        }
    }

    /***
     * 修改密码
     */
    public void updatePassword(String oldPass, String newPass, String confirmPass) {
        // The matching hideLoading is in the callback's onFinish; no other place in this method
        // closes the spinner.
        showLoading();
        Map<String, String> data = new HashMap<>();
        data.put("oldPass", oldPass);
        data.put("newPass", newPass);
        data.put("confirmPass", confirmPass);
        RequestBody body = setRequestBody(data);

        ApiStores apiStores = ApiClient.retrofit().create(ApiStores.class);
        addSubscription(apiStores.updatePassword(UserProfileManger.getInstance().getToken()
                , body), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO model) {
                // A reply can arrive but still report failure. In that case its error message is
                // shown and the screen stays open.
                if (model.isSuccess()) {
                    toast("密码更新成功");
                    onBackPressed();
                } else {
                    toast(model.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
    private boolean checkpassword(){
        // The blank check runs on trimmed text, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(etOldPswd.getText().toString().trim())||
            TextUtils.isEmpty(etNewpaswd.getText().toString().trim())||
            TextUtils.isEmpty(etNewpaswd2.getText().toString().trim())){
            toast("密码不能为空");
            return false;
        }
        // Only the two new entries are compared with each other.
        if (!etNewpaswd.getText().toString().trim().equals(etNewpaswd2.getText().toString().trim())){
            toast("两次密码输入不一致");
            return false;
        }
        return true;
    }
}
