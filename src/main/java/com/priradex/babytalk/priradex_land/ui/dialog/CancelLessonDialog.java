/*
 * Shows a cancel-lesson notice whose back button posts EventCancelClass on the default EventBus
 * and then dismisses. onCreate configures a transparent, titleless window with the dialog
 * animation and calls initView to wire that button.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.msgManager.event.EventCancelClass;

import org.greenrobot.eventbus.EventBus;

public class CancelLessonDialog extends Dialog {

    private Context context;
    private Window window;
    private ImageView iv_back;
    private final static String TAG = "CoursewareDialog";

    public CancelLessonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = this.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_cancel);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches are ignored. The system back key still cancels through the Dialog
        // default, but only the back view posts the event.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventCancelClass());
                CancelLessonDialog.this.dismiss();
            }
        });
    }

}
