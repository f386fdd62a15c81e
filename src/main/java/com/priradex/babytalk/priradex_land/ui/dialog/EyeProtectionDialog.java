/*
 * Builds a title-less dialog on a transparent window from dialog_eye_protection and wires its
 * close view to dismiss it.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.R;

/**
 * 护眼提醒：连续使用 30 分钟后弹出，只能点按钮关闭。
 * 关闭后由显示它的页面（BaseActivity 的 OnDismissListener）重新开始护眼倒计时。
 */
public class EyeProtectionDialog extends Dialog {

    public EyeProtectionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_eye_protection);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This also blocks the back key, so within this class the close view's dismiss() is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
