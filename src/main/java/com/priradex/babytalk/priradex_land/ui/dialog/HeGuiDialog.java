/*
 * Shows a first-run consent dialog that the user has to answer. Its sentence has two links that
 * open PolicyActivity, one for the user agreement and one for the privacy policy. Exit ends the
 * process. Agree clears the first-login flag, calls an optional callback and closes the dialog.
 * The constructor casts its context to FragmentActivity, so the dialog must be built from one.
 * mCallback is read when agree is tapped, so setCallback only has to run before that tap.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.ui.activity.PolicyActivity;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

public class HeGuiDialog extends Dialog  {
    private static final String TAG = "CoursewareDialog";
    private Window window;
    /**
     * Holds the cast constructor argument, which the link spans use to start PolicyActivity. Any
     * context that is not a FragmentActivity throws ClassCastException at construction.
     */
    private FragmentActivity context;
    private HeGuiCallback mCallback;
    /**
     * Both link spans share this field and overwrite it on each tap; it holds the most recently
     * built intent.
     */
    Intent webintent;
    public HeGuiDialog(@NonNull Context context) {
        super(context);
        this.context = (FragmentActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation2;

        setContentView(R.layout.dialog_hegui);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog do not close it, so the buttons are the way out of it.
        this.setCanceledOnTouchOutside(false);
        initView();

    }


    private void initView() {

        TextView tvExit = findViewById(R.id.tv_exit);
        TextView tvAgree = findViewById(R.id.tv_agree);
        TextView tvText = findViewById(R.id.tv_text);


        SpannableString introText = new SpannableString("感谢您使用本产品，为更好地保障您的个人隐私安全，请在登录前先认真阅读");

        // Colours the whole intro sentence from index 0 to its length, so none of it looks like a
        // link.
        introText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C4C4C")), 0, introText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString agreementText = new SpannableString("《用户协议》");
        SpannableString policyText = new SpannableString("和《隐私政策》");
        ClickableSpan agreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.w(TAG, "点击了用户协议");
                webintent = new Intent(context, PolicyActivity.class);
                // The agreement link sends type 1 and the policy link sends type 2. Both send
                // ORIENTATION 1 on a pad and 2 otherwise, for PolicyActivity to read.
                webintent.putExtra("type", 1);
                if(MyApplication.getInstance().isPad()){
                    webintent.putExtra("ORIENTATION", 1);
                }else{
                    webintent.putExtra("ORIENTATION", 2);
                }
                context.startActivity(webintent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call keeps the usual link drawing, and the line after it removes only
                // the underline.
                super.updateDrawState(ds);
                // 设置下划线为false
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan policyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.w(TAG, "点击了隐私政策");
                webintent = new Intent(context, PolicyActivity.class);
                webintent.putExtra("type", 2);
                if(MyApplication.getInstance().isPad()){
                    webintent.putExtra("ORIENTATION", 1);
                }else{
                    webintent.putExtra("ORIENTATION", 2);
                }
                context.startActivity(webintent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置下划线为false
                ds.setUnderlineText(false);
            }
        };

        // 单独修改某些文字的样式
        agreementText.setSpan(agreementClickSpan, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The span starts at index 1 so the leading connector character stays plain. In the
        // seven-character string only indices 1 to 7, the bracketed title, take the tap and the
        // colour.
        policyText.setSpan(policyClickSpan, 1, policyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 单独修改某些文字的颜色
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#FF92D1F4"));
        ForegroundColorSpan policyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF92D1F4"));
        agreementText.setSpan(agreementColorSpan, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        policyText.setSpan(policyColorSpan, 1, policyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // 将修改后的文本设置给TextView
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setHintTextColor(getContext().getResources().getColor( android.R.color.transparent));
        // setText and then the appends, in this order, build one sentence: intro, agreement link,
        // policy link, closing line. Each piece keeps its own spans.
        tvText.setText(introText);
        tvText.append(agreementText);
        tvText.append(policyText);
        tvText.append("。如您同意以上协议内容，可以点击“同意并继续”，开启BobbyTalk学习之旅。");

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining ends the whole app process instead of only closing the dialog.
                System.exit(0);
                dismiss();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before the callback runs, and it is cleared even when no
                // callback has been set.
                UserProfileManger.getInstance().setIsFirstLogin(false);

                if (mCallback != null) {
                    mCallback.agree();
                }

                dismiss();
            }
        });


    }

    public void setCallback(HeGuiCallback callback) {
        this.mCallback = callback;
    }

    public interface HeGuiCallback {
        void agree();
    }
}
