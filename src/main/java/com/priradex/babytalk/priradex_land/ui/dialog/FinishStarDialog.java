/*
 * Shows an end-of-class star summary: the total passed in, plus the stars and name read from
 * InClassInfo's static fields when the view is built. Its back button posts EventFInishClass(1) on
 * the default EventBus and then dismisses, and touching outside does nothing.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.msgManager.event.EventFInishClass;

import org.greenrobot.eventbus.EventBus;

public class FinishStarDialog extends Dialog{
    private FragmentActivity context;
    private Window window;
    private boolean hasActivity=false;
    int totalStar;
    private static final String TAG = "FinishStarDialog";
    public FinishStarDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The context is cast to FragmentActivity, so passing any other Context throws
     * ClassCastException here.
     */
    public FinishStarDialog(Context context,  int totalStar) {
        super(context);
        this.context = (FragmentActivity) context;
        this.totalStar=totalStar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = this.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_finishstar);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        ImageView iv_back=findViewById(R.id.iv_back);
        TextView tv_addstar=findViewById(R.id.tv_addstar);
        TextView tv_starnum=findViewById(R.id.tv_starnum);
        tv_starnum.setText(String.valueOf(totalStar));
        TextView tv_name=findViewById(R.id.tv_name);
        // InClassInfo.talkStar and name are read once, when the dialog is first created, so they
        // must be set before the first show; the empty-string concatenation turns the star count
        // into text.
        tv_addstar.setText(""+ InClassInfo.talkStar);
        tv_name.setText(InClassInfo.name);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value 1 identifies this dialog as the sender; ActivityListDialog posts the
                // same event with 2.
                EventBus.getDefault().post(new EventFInishClass(1));
                FinishStarDialog.this.dismiss();
            }
        });
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }
}
