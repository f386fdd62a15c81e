/*
 * Runs the login screen. onCreate picks a landscape or portrait layout, asks for runtime
 * permissions, fills in the saved phone and password, and may show the policy dialog. A tap on
 * login goes through login(), then getConfig() with the returned token, and then either opens
 * MainActivity or, for SMS-code logins, calls checkPassword(), which chooses between
 * SetPasswdActivity and MainActivity. getCode() requests an SMS code and starts a 60-second
 * countdown on the code button. The codeLogin flag chooses which input group is shown and which
 * login type is sent.
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.bean.AndroidVersion;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.bean.CheckPasswd;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.bean.LoginInfo;
import com.priradex.babytalk.priradex_land.bean.config;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.priradex.babytalk.priradex_land.ui.dialog.HeGuiDialog;
import com.priradex.babytalk.priradex_land.util.DateUtil;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity implements HeGuiDialog.HeGuiCallback {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_login)
    TextView btLogin;
    @BindView(R.id.guideline1)
    Guideline guideline1;
    @BindView(R.id.login_code)
    TextView loginCode;
    @BindView(R.id.ll_passWord)
    LinearLayout llPassWord;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_nologin)
    TextView tvNologin;
    Unbinder unbinder;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    /**
     * False means password mode and true means SMS-code mode. Taps on login_code flip it, and
     * onViewClicked turns it into login type 0 or 1.
     */
    private boolean codeLogin;
    /**
     * At most one countdown is kept here. A running one is cancelled before a new one is made, and
     * again in onDestroy.
     */
    private CountDownTimer mTimer;


    //存储、相机、电话状态、录音权限
    public static final String[] Permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    /**
     * setContentView must run before ButterKnife.bind, because the binding looks up every view in
     * the window's content. Views can't be used until bind returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the landscape activity_login layout and other devices the portrait
        // activity_login_phone. Both layouts must contain every bound id, or binding fails.
        if (MyApplication.getInstance().isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_login);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            setContentView(R.layout.activity_login_phone);


        }
        requestPermission();
        unbinder = ButterKnife.bind(this);
        // Prefills the credentials that login() saves through setuser after a successful login.
        etPhone.setText(UserProfileManger.getInstance().getPhone());
        etPassword.setText(UserProfileManger.getInstance().getPasswd());
        // Ticks the policy box for returning users first. checkArgee then shows the dialog only on
        // a first login.
        setCbPolicy();
        checkArgee();


    }


    /**
     * Taps on guideline1, et_phone and et_password also arrive here but fall through to default
     * and do nothing.
     */
    @OnClick({R.id.guideline1, R.id.et_phone, R.id.et_password, R.id.bt_login, R.id.login_code, R.id.tv_getCode,
            R.id.tv_forget, R.id.tv_xieyi, R.id.tv_yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // Login is blocked while the policy box is unticked or the first-login flag is
                // set. In that case the dialog is shown instead, and its agree() callback only
                // ticks the box.
                if (!cbPolicy.isChecked() || UserProfileManger.getInstance().getIsFirstLogin()) {
                    HeGuiDialog heGuiDialog = new HeGuiDialog(this);
                    heGuiDialog.setCallback(this);
                    heGuiDialog.show();

                    return;
                }
                if (!checkPhone()) {
                    return;
                }
                // The unused credential is sent as null. Password login passes type 0 with no
                // smsCode, and code login passes type 1 with no password.
                if (!codeLogin) {
                    //密码登陆(验证码为空，密码为输入密码,0代表密码登陆)

                    login(etPhone.getText().toString().trim(), null, etPassword.getText().toString().trim(), 0);


                } else {

                    //验证码登陆(密码为空，使用短信验证码，1代表验证码登陆)

                    login(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), null, 1);


                }


                break;
            case R.id.tv_getCode:
                // The code request is sent with a null type, so the map holds a "type" key with a
                // null value.
                if (checkPhone()) {
                    getCode(etPhone.getText().toString().trim(), null);

                }

                break;
            case R.id.login_code:
                // Flips the mode and swaps the visible input group, the forget and no-login links,
                // and the toggle's label.
                codeLogin = !codeLogin;
                if (codeLogin) {
                    setCodeView();
                } else {
                    setPasswordView();
                }


                break;
            case R.id.tv_forget:

                startActivity(new Intent(this, ForgetPasswdActivity.class));

                break;
            case R.id.tv_xieyi:
                Intent intent1 = new Intent(this, PolicyActivity.class);
                // ORIENTATION is 1 on a tablet and 2 otherwise, matching the orientation this
                // screen chose in onCreate.
                intent1.putExtra("type", PolicyActivity.TYPE_AGREEMENT);
                if (MyApplication.getInstance().isPad()) {
                    intent1.putExtra("ORIENTATION", 1);
                } else {

                    intent1.putExtra("ORIENTATION", 2);
                }
                startActivity(intent1);
                break;
            case R.id.tv_yinsi:

                Intent intent = new Intent(this, PolicyActivity.class);
                intent.putExtra("type", PolicyActivity.TYPE_POLICY);
                if (MyApplication.getInstance().isPad()) {
                    intent.putExtra("ORIENTATION", 1);
                } else {

                    intent.putExtra("ORIENTATION", 2);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 判断手机号
     */
    private boolean checkPhone() {
        // Accepts any trimmed input that contains "@" or is exactly 11 characters long. For
        // example, "13800000000" passes, "a@b" passes and "12345" fails with a format toast. The
        // length test counts characters of any kind.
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


    /**
     * No presenter is created. Every request here goes straight through addSubscription with an
     * ApiStores call.
     */
    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }


    /**
     * Posts the mobile number, type and clientId. On a successful response it shows a toast and
     * starts countDownTimer(). A failed response or a transport error only shows a toast. The
     * loading indicator is hidden in onFinish in every case.
     */
    public void getCode(String phone, String type) {

        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", type);
        map.put("clientId", Constant.clientId);
        RequestBody requestBody = setRequestBody(map);


        // The stored token is emptied before the code request is built.
        UserProfileManger.getInstance().setToken("");

        addSubscription(ApiClient.retrofit().create(ApiStores.class).getCode(requestBody), new ApiCallback<BasePOJO>() {


            @Override
            public void onSuccess(BasePOJO model) {


                if (model.isSuccess()) {
                    toast("获取验证码成功");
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
     * The type argument is not sent to the server. It is only passed on to getConfig to choose the
     * next screen.
     */
    public void login(String phone, String smsCode, String password, int type) {

        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("principal", phone);
        map.put("smsCode", smsCode);
        map.put("credentials", password);

        RequestBody requestBody = setRequestBody(map);
        addSubscription(ApiClient.retrofit().create(ApiStores.class).login(requestBody), new ApiCallback<LoginInfo>() {


            @Override
            public void onSuccess(LoginInfo model) {


                // A successful response with null data stops here, with no navigation and no
                // toast. onFinish still hides the loading indicator.
                if (model.isSuccess()) {
                    LoginInfo.DataBean dataBean = model.getData();
                    if (dataBean != null) {
                        // The token is token_type and access_token joined with nothing between
                        // them. The same string is passed to getConfig.
                        UserProfileManger.getInstance().setToken((dataBean.getToken_type() + dataBean.getAccess_token()));
                        InClassInfo.studentId = dataBean.getUserId();
                        UserProfileManger.getInstance().setId(String.valueOf(dataBean.getUserId()));
                        // Saves the phone and password that onCreate prefills next time. In
                        // code-login mode the password argument is null.
                        UserProfileManger.getInstance().setuser(phone, password);


                        getConfig(type, (dataBean.getToken_type() + dataBean.getAccess_token()));

                    }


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

    private void setPasswordView() {
        llPassWord.setVisibility(View.VISIBLE);
        llCode.setVisibility(View.INVISIBLE);
        tvNologin.setVisibility(View.GONE);
        tvForget.setVisibility(View.VISIBLE);
        loginCode.setText("验证码登录");


    }

    private void setCodeView() {

        llPassWord.setVisibility(View.INVISIBLE);
        llCode.setVisibility(View.VISIBLE);
        tvNologin.setVisibility(View.VISIBLE);
        tvForget.setVisibility(View.GONE);
        loginCode.setText("密码登录");


    }

    /**
     * Fetches the client configuration with the login token. It stores feature flags, talk time,
     * update info, remote volume and the clock offset, then routes on type.
     */
    public void getConfig(int type, String token) {

        showLoading();


        addSubscription(ApiClient.retrofit().create(ApiStores.class).getConfig(token, Constant.clientId), new ApiCallback<config>() {


            @Override
            public void onSuccess(config model) {


                if (model.isSuccess()) {
                    config.DataBean dataBean = model.getData();
                    if (dataBean != null) {

                        InClassInfo.enableHumanDetection = dataBean.isEnableHumanDetection();
                        UserProfileManger.getInstance().setTalkTimeConfig(dataBean.getTalkTime());
                        AndroidVersion.latest_version = dataBean.getAndroid().getLatestVersion();
                        AndroidVersion.update_info = dataBean.getAndroid().getUpdateInfo();
                        AndroidVersion.url = dataBean.getAndroid().getUrl();
                        InClassInfo.remoteAudio_volume = dataBean.getRemoteAudio_volume();

                        // The offset is the server's ts minus the local time that
                        // DateUtil.getNowTime returns, read as an int. For example, a server value
                        // of 5000 and a local value of 4990 give a diff of 10. The offset is
                        // stored both in InClassInfo.difftime and in the profile.
                        int nowtime = Integer.parseInt(DateUtil.getNowTime());
                        int sertime = dataBean.getTs();
                        int diff = sertime - nowtime;
                        LogUtil.w("MainActivity", "服务器返回的时间是:" + sertime + ",当前时间是:" + nowtime + ",时间差:" + diff);
                        InClassInfo.difftime = diff;
                        UserProfileManger.getInstance().setTimeOffset(diff);


                    }
                    // Routing happens after any successful response, even one with null data. Type
                    // 0 opens MainActivity directly, and type 1 waits for checkPassword.
                    if (type == 0) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));

                    } else if (type == 1) {

                        checkPassword(token);


                    }

                    // This toast shows right after navigation starts, before checkPassword has
                    // answered in type 1. LoginActivity itself is not finished here.
                    toast("登录成功");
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
     * Asks whether the account has a password set. Unlike the other calls it shows no loading
     * indicator, so onFinish has nothing to hide.
     */
    public void checkPassword(String token) {


        addSubscription(ApiClient.retrofit().create(ApiStores.class).checkPassword(token), new ApiCallback<CheckPasswd>() {


            @Override
            public void onSuccess(CheckPasswd model) {


                if (model.isSuccess()) {
                    CheckPasswd.DataBean dataBean = model.getData();
                    if (dataBean != null) {
                        // An isSet of 0 sends the user to SetPasswdActivity, and any other value
                        // sends them to MainActivity. Null data leads nowhere.
                        if (dataBean.getIsSet() == 0) {
                            toast("未设置密码");
                            startActivity(new Intent(LoginActivity.this, SetPasswdActivity.class));
                        } else {
                            toast("已设置密码");
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }


                    }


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


            }

        });


    }

    /**
     * Runs 60 seconds with 1-second ticks. Each tick shows the whole seconds left, so 59000 ms
     * left reads "59s后获取", and keeps the button unclickable in a dimmed colour. onFinish restores
     * the label, clickability and normal colour.
     */
    private void countDownTimer() {

        // Cancelling the old timer keeps two countdowns from writing to the same button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                tvGetCode.setText(millisUntilFinished / 1000 + "s后获取");
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(getResources().getColor(R.color.login_code_color));

            }

            @Override
            public void onFinish() {
                Log.e(TAG, "倒计时结束");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setClickable(true);
                        tvGetCode.setTextColor(getResources().getColor(R.color.login_code_norml_color));
                    }
                });
            }
        };
        mTimer.start();
    }

    /**
     * The timer is cancelled before unbinding, because unbind nulls tvGetCode and a later tick
     * would then touch a null field.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        unbinder.unbind();
        super.onDestroy();
    }


    /**
     * Requests storage, camera, phone-state and audio permissions together. A partial grant only
     * shows a toast. A permanent denial, which the library reports as quick, opens the app's
     * permission settings page.
     */
    public void requestPermission() {


        XXPermissions.with(this)
                // 申请多个权限
                .permission(Permissions)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            LogUtil.w(TAG, "获取权限成功");

                        } else {

                            toast("获取权限成功，部分权限未正常授予");
                            LogUtil.w(TAG, "部分权限未正常授予");

                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            toast("被永久拒绝授权，请手动授予权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(LoginActivity.this);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });

    }

    /**
     * Called by HeGuiDialog when the user agrees. It only ticks the policy box, so the user still
     * has to tap login again.
     */
    @Override
    public void agree() {
        cbPolicy.setChecked(true);


    }

    /**
     * On a first login, the policy dialog is shown as soon as the screen opens.
     */
    public void checkArgee() {
        if (UserProfileManger.getInstance().getIsFirstLogin()) {
            HeGuiDialog heGuiDialog = new HeGuiDialog(this);
            heGuiDialog.setCallback(this);
            heGuiDialog.show();
        }

    }

    /**
     * 设置勾选框是否勾选
     */
    public void setCbPolicy() {
        cbPolicy.setChecked(!UserProfileManger.getInstance().getIsFirstLogin());
    }


}
