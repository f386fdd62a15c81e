/*
 * Shows a borderless notice with a transparent window and no dimming behind it. Taps outside do
 * not close it, and tapping its single image view dismisses it.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.R;

public class JoinClassFailDialog extends Dialog {
    private Window window;
    private ImageView iv;

    public JoinClassFailDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        // A dim amount of 0 leaves the screen behind the dialog unshaded.
        window.setDimAmount(0f);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_join_fail);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Centres the window and sizes its width from the shorter screen side. On a 1080x2340 screen,
     * min is 1080 and the width becomes 864 px.
     */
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

        // The image view is the dialog's close control, since outside touches are ignored.
        iv = findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


}
