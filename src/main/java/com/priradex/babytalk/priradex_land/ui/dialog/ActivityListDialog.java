/*
 * Shows a star-goal progress dialog built from the first entry of an activity list. onCreate
 * prepares the window and calls initView. initView reads currentNum and goalNum from that entry's
 * content and fills the gift image, the count text, the progress bar and a message, switching to a
 * success look once the goal is met. The back button posts EventFInishClass(2) on the default
 * EventBus, then dismisses.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.ActivityList;
import com.priradex.babytalk.priradex_land.msgManager.event.EventFInishClass;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityListDialog extends Dialog {
    private static final String TAG = "FinishStarDialog";
    private Context context;
    private Window window;
    int totalStar;
    private ProgressBar progressBar;
    private ImageView iv_gift;
    private ImageView iv_icon_gift;
    private TextView tv_title;
    private TextView tv_progress;
    private List<ActivityList.DataBean> activityList;
    private ConstraintLayout constraintLayout;

    public ActivityListDialog(Context context, List<ActivityList.DataBean> activityList) {
        super(context);
        this.context = context;
        this.activityList = activityList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = this.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_activity_list);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        iv_gift = findViewById(R.id.iv_gift);
        iv_icon_gift = findViewById(R.id.iv_icon_gift);
        constraintLayout = findViewById(R.id.ConstraintLayout);
        ImageView ivBack = findViewById(R.id.iv_back);
        tv_progress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progreeBar);
        TextView tv_wish = findViewById(R.id.tv_wish);
        tv_title = findViewById(R.id.tv_title);
        // An empty list, or a zero goal below, makes initView return before anything is filled and
        // before the back-button listener at the end is attached.
        if (activityList == null || activityList.size() == 0) {
            return;
        }
        ActivityList.DataBean dataBean=  activityList.get(0);
        // Guards the division below, where a float division by zero would give Infinity or NaN
        // rather than throw.
        if (dataBean.getContent().getGoalNum() == 0) {
            return;
        }
        Glide.with(context).load(dataBean.getContent().getImgUrl()).dontAnimate().into(iv_gift);
        tv_progress.setText(dataBean.getContent().getCurrentNum() + "/" + dataBean.getContent().getGoalNum());
        // Float operands avoid integer truncation: currentNum 3 and goalNum 4 give 0.75 and
        // progress 75, while 5 of 4 gives 1.25 and progress 125, which ProgressBar clamps to its
        // maximum.
        float  ratio=   (dataBean.getContent().getCurrentNum() * 1.0f / (dataBean.getContent().getGoalNum() * 1.0f));
        progressBar.setProgress((int) (ratio*100));
        tv_wish.setText("当前已获得" + dataBean.getContent().getCurrentNum() + "颗星星，距离“星愿”达成越来越近喽，加油！");
        // At a ratio of 1 or above, the background, gift icon and message switch to the success
        // versions, overwriting the message set just above.
        if (ratio>=1){
            constraintLayout.setBackgroundResource(R.drawable.activity_list_back_succ);
            Glide.with(context).load(R.drawable.icon_gift_succ).dontAnimate().into(iv_icon_gift);
            tv_wish.setText("恭喜宝贝的“星愿”达成啦！快去让爸爸妈妈实现你的心愿吧~");
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value 2 marks this dialog as the sender; FinishStarDialog posts the same
                // event with 1.
                EventBus.getDefault().post(new EventFInishClass(2));
                ActivityListDialog.this.dismiss();
            }
        });
    }
}
