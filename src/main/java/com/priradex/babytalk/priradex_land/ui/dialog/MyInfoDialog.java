/*
 * Edits the signed-in user's profile starting from the MyInfo passed in. It fills the name and
 * phone, a birthday picked with a DatePickerDialog, and sex from two checkboxes that act as a
 * pair; tapping the avatar opens AvatarActivity. Update sends nickname, sex and birthday as JSON
 * with the stored token, on the io scheduler, and handles the result on the main thread. On
 * success it posts EventInfo and closes. While the dialog lives it is registered on EventBus, so
 * an EventAvatarInfo reloads the header image; onStop unregisters it and cancels pending requests.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.bean.MyInfo;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.priradex.babytalk.priradex_land.msgManager.event.EventAvatarInfo;
import com.priradex.babytalk.priradex_land.msgManager.event.EventInfo;
import com.priradex.babytalk.priradex_land.ui.activity.AvatarActivity;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyInfoDialog extends Dialog {
    public static final int SETTING_REQUEST_CODE = 1;
    private static final String TAG = "MyInfoDialog";
    private Window window;
    /**
     * Sex code sent by updateInfo: the boy listener sets 1 and the girl listener sets 2. It starts
     * at 1.
     */
    int sex = 1;
    private FragmentActivity context;
    private ImageView iv;
    private MyInfo myInfo;
    private ImageView iv_header;
    private CompositeSubscription compositeSubscription;
    private Calendar calendar;
    /**
     * Rebuilt on each tap of the birthday field by setEditDate.
     */
    DatePickerDialog dialog;
    private TextView ed_age;
    private String data;

    /**
     * Only the two-argument constructor sets context and myInfo, and initView reads both during
     * onCreate.
     */
    public MyInfoDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The context is cast to FragmentActivity, which Glide, the date picker and the avatar intent
     * all use.
     */
    public MyInfoDialog(Context context, MyInfo myInfo) {
        super(context);
        this.context = (FragmentActivity) context;
        this.myInfo = myInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_info);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
        initView();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed: leaves the bus and cancels a profile update still running.
        EventBus.getDefault().unregister(this);
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }



    private void setDialogSize() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 获取屏幕宽、高用
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        int width = d.widthPixels;
        int height = d.heightPixels;
        int min = Math.min(width, height);
        lp.width = (int) (min * 0.8f); // 宽度为屏幕短边的0.8

        dialogWindow.setAttributes(lp);

    }

    private void initView() {

        iv_header = findViewById(R.id.iv_header);
        ImageView iv_header_boy = findViewById(R.id.iv_header_boy);
        ImageView iv_header_girl = findViewById(R.id.iv_header_girl);
        CheckBox checkbox_boy = findViewById(R.id.checkbox_boy);
        CheckBox checkbox_girl = findViewById(R.id.checkbox_girl);
        Button bt_update = findViewById(R.id.bt_update);
        ed_age = findViewById(R.id.ed_age);


        EditText et_name = findViewById(R.id.et_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // All three values are read at tap time. The birthday is whatever ed_age shows:
                // the profile value or the picker's y-m-d text.
                updateInfo(et_name.getText().toString(), sex, ed_age.getText().toString());

            }
        });

        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The two listeners keep at most one box checked. Checking boy unchecks girl, whose
        // listener then sees false and does nothing. Unchecking a box by hand leaves sex at its
        // last value.
        checkbox_boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {

                    sex = 1;
                    iv_header_boy.setSelected(true);
                    iv_header_girl.setSelected(false);
                    checkbox_girl.setChecked(false);

                }

            }
        });

        checkbox_girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    sex = 2;
                    iv_header_boy.setSelected(false);
                    iv_header_girl.setSelected(true);
                    checkbox_boy.setChecked(false);
                }
            }
        });

        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AvatarActivity.class);
                // A null avatar URL is sent as an empty string, so AvatarActivity always receives
                // a non-null extra.
                intent.putExtra("url",myInfo.data.getAvatar()==null?"":myInfo.data.getAvatar());

                context.startActivity(intent);
            }
        });




        // An empty or null birthday leaves ed_age with its layout text.
        if (!TextUtils.isEmpty(myInfo.data.getBirthday())) {
            ed_age.setText(myInfo.data.getBirthday());
        }

        ed_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEditDate();
            }
        });


        et_name.setText(myInfo.data.getNickname());
        tv_phone.setText(myInfo.data.getMobile());

        // Any code other than 1, such as 0 or 2, shows the girl option as selected.
        if (myInfo.data.getSex() == 1) {
            iv_header_boy.setSelected(true);
            iv_header_girl.setSelected(false);
            checkbox_boy.setChecked(true);
            checkbox_girl.setChecked(false);
        } else {
            iv_header_boy.setSelected(false);
            iv_header_girl.setSelected(true);
            checkbox_boy.setChecked(false);
            checkbox_girl.setChecked(true);
        }

        // The avatar is loaded with a circle crop into the header view; onEvent reloads it the
        // same way.
        Glide.with(context)
                .load(myInfo.data.getAvatar()).apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false).dontAnimate()
                .into(iv_header);



    }

    private void setEditDate() {
        // The picker opens at today's date, not at the birthday shown.
        calendar = Calendar.getInstance();
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                data = year + "-" + (month + 1) + "-" + dayOfMonth + "T";
                // DatePicker months start at 0, hence month + 1. Picking 5 March 2015 gives month
                // 2 and shows 2015-3-5, with no zero padding.
                ed_age.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        dialog.show();
    }

    /**
     * 更新个人资料
     *
     * @param nickname
     * @param sex
     * @param birthday
     */
    public void updateInfo(final String nickname, final int sex, String birthday) {


        // Gson turns the map into JSON such as {"nickName":"Amy","sex":2,"birthday":"2015-3-5"}.
        // Key order follows HashMap iteration and is not fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nickname);
        map.put("sex", sex);
        map.put("birthday", birthday);

        RequestBody requestBody = setRequestBody(map);

        // The stored token goes with the JSON body, and the call is tracked so that onStop can
        // cancel it.
        addSubscription(ApiClient.retrofit().create(ApiStores.class)
                .updateInfo(UserProfileManger.getInstance().getToken(), requestBody), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO pojo) {

                // On a server-side rejection the error message is toasted and the dialog stays
                // open, so the user can correct the fields and retry.
                if (pojo.isSuccess()) {

                    Toast.makeText(context, "上传资料成功", Toast.LENGTH_SHORT).show();
                    Log.w(TAG, "上传资料成功");
                    // The event carries the values just sent, so subscribers can update their
                    // display without another fetch.
                    EventBus.getDefault().post(new EventInfo(nickname, sex, birthday));
                    dismiss();
                } else {
                    Toast.makeText(context, pojo.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    Log.w(TAG, "上传资料失败" + pojo.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Transport failures also keep the dialog open, with the message shown as a toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.w(TAG, "上传资料失败" + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 封装请求Subscription的方法
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        // Created lazily on the first request and shared by all later ones, so one unsubscribe
        // cancels them all.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        // The request runs on the io scheduler and the callback is delivered on the Android main
        // thread, where the toasts and dismiss must run.
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * 生成RequestBody
     */
    public RequestBody setRequestBody(Map map) {
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        // Declares the body as UTF-8 JSON for the Retrofit call.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(mediaType, strEntity);
    }

    /**
     * Runs on the main thread only while registered, between onCreate and onStop. It shows the new
     * avatar URL from the event without refetching the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAvatarInfo data) {
        LogUtil.w(TAG, "照片改变");

        Glide.with(context)
                .load(data.avatar).apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false).dontAnimate()
                .into(iv_header);

    }


}
