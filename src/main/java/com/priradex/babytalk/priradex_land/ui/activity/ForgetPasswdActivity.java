/*
 * Resets a password without a login session. The phone field is prefilled with the remembered
 * account. The get-code button requests an SMS code and then locks itself for 60 seconds, and
 * submit sends the phone, code and both passwords to the reset endpoint. checkPhone gates both
 * requests, and checkInput adds rules for the code and passwords before submit. Each request shows
 * the loading indicator and hides it in onFinish. After a successful reset, the stored password is
 * updated when the phone matches the remembered one, and the page closes.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.Constant;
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
 * 忘记密码：手机号 + 短信验证码 + 新密码，重置成功后回到登录页。
 */
public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetPasswdActivity";

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPassword2;
    private TextView tvGetCode;
    /**
     * The running resend countdown, kept so a new countdown or onDestroy can cancel it.
     */
    private CountDownTimer mTimer;

    @Override
    protected BaseMvpPresenter createPresenter() {
        // No presenter: both requests go straight through ApiClient and addSubscription in this
        // activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        ImageView ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);
        tvGetCode = findViewById(R.id.tv_getCode);
        TextView btSubmit = findViewById(R.id.bt_submit);

        etPhone.setText(UserProfileManger.getInstance().getPhone());
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_getCode) {
            if (checkPhone()) {
                // The trimmed number is what gets sent, so surrounding spaces never reach the
                // server.
                getCode(etPhone.getText().toString().trim());
            }
        } else if (id == R.id.bt_submit) {
            // checkPhone runs first and short-circuits, so a tap shows at most one toast.
            if (checkPhone() && checkInput()) {
                forgetPassword(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                        etPassword.getText().toString().trim(), etPassword2.getText().toString().trim());
            }
        }
    }

    /**
     * 判断手机号（与登录页相同的规则）
     */
    private boolean checkPhone() {
        String account = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            toast("手机号为空");
            return false;
        } else if (!(account.contains("@") || account.length() == 11)) {
            toast("手机号格式有误");
            return false;
        }
        return true;
    }

    private boolean checkInput() {
        // Rules run in order: code present, both passwords present, passwords equal. The first
        // rule that fails supplies the only toast.
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            toast("验证码为空");
            return false;
        }
        String pass = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(etPassword2.getText().toString().trim())) {
            toast("密码不能为空");
            return false;
        }
        // Compared after trimming, so "abc " and "abc" count as equal, and the trimmed values are
        // what forgetPassword sends.
        if (!pass.equals(etPassword2.getText().toString().trim())) {
            toast("两次密码输入不一致");
            return false;
        }
        return true;
    }

    public void getCode(String phone) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", null);
        map.put("clientId", Constant.clientId);
        addSubscription(ApiClient.retrofit().create(ApiStores.class).getCode(setRequestBody(map)), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO model) {
                if (model.isSuccess()) {
                    toast("获取验证码成功");
                    // The countdown starts only when the server reports success, so a refused
                    // request leaves the button clickable.
                    countDownTimer();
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

    /**
     * 重置密码，不带 token
     */
    public void forgetPassword(final String phone, String smsCode, final String newPass, String confirmPass) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("smsCode", smsCode);
        map.put("newPass", newPass);
        map.put("confirmPass", confirmPass);
        addSubscription(ApiClient.retrofit().create(ApiStores.class).forgetPassword(setRequestBody(map)), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO model) {
                if (model.isSuccess()) {
                    LogUtil.w(TAG, "重置密码成功");
                    // 记住的是这个账号时，同步更新保存的密码
                    if (phone.equals(UserProfileManger.getInstance().getPhone())) {
                        UserProfileManger.getInstance().setPasswd(newPass);
                    }
                    toast("密码重置成功，请重新登录");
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

    private void countDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Runs 60,000 ms in 1,000 ms ticks. The label shows whole seconds remaining, so 59,500 ms
        // left reads as 59.
        mTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s后获取");
                // Disabled on every tick; onFinish is the only place it becomes clickable again.
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(getResources().getColor(R.color.login_code_color));
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
                tvGetCode.setTextColor(getResources().getColor(R.color.login_code_norml_color));
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops later ticks from touching views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
