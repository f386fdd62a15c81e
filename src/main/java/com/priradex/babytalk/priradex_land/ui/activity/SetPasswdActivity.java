/*
 * Sets the first password for an account. Submit checks that both fields are filled and equal
 * after trimming; setPassword then sends them with the token saved at login. On success the new
 * password is stored through UserProfileManger, MainActivity starts and this page finishes. A
 * refusal or a failure only shows a toast and keeps the page open.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录后账号还没有密码时，设置登录密码，然后进入主界面。
 */
public class SetPasswdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SetPasswdActivity";

    private EditText etPassword;
    private EditText etPassword2;

    @Override
    protected BaseMvpPresenter createPresenter() {
        // No presenter; the request is made directly in this activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passwd);
        ImageView ivBack = findViewById(R.id.iv_back);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);
        TextView btSubmit = findViewById(R.id.bt_submit);
        ivBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_submit) {
            String pass = etPassword.getText().toString().trim();
            String pass2 = etPassword2.getText().toString().trim();
            // The empty check comes before the equality check, so two blank fields report
            // emptiness rather than passing as equal.
            if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(pass2)) {
                toast("密码不能为空");
                return;
            }
            if (!pass.equals(pass2)) {
                toast("两次密码输入不一致");
                return;
            }
            // Both values go to the server even though they are equal by this point.
            setPassword(pass, pass2);
        }
    }

    /**
     * 第一次设置密码，带登录时保存的 token
     */
    public void setPassword(final String newPass, String confirmPass) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("newPass", newPass);
        map.put("confirmPass", confirmPass);
        // The token is read at call time, so it must already be saved by the time this page
        // submits.
        addSubscription(ApiClient.retrofit().create(ApiStores.class).setPassword(
                UserProfileManger.getInstance().getToken(), setRequestBody(map)), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO model) {
                if (model.isSuccess()) {
                    LogUtil.w(TAG, "设置密码成功");
                    // Stored only after the server accepts it, so the remembered password never
                    // holds a rejected value.
                    UserProfileManger.getInstance().setPasswd(newPass);
                    toast("密码设置成功");
                    // Calling finish after startActivity removes this page from the back stack, so
                    // back from the main screen does not return here.
                    startActivity(new Intent(SetPasswdActivity.this, MainActivity.class));
                    finish();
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
}
