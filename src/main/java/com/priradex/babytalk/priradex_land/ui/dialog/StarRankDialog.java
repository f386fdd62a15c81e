/*
 * Shows the stars earned in the lesson, read from InClassInfo.talkStar when the dialog is created.
 * The close icon dismisses it. The rank button dismisses it and puts a StarRankWebFragment into
 * the activity's fragment_content container. The constructor casts its context to
 * FragmentActivity, and that activity's layout must hold the container, or the replace fails.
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
import com.priradex.babytalk.priradex_land.ui.frgament.StarRankWebFragment;

public class StarRankDialog extends Dialog {
    private static final String TAG = "CoursewareDialog";
    private Window window;
    private int starCount = 0;
    /**
     * Cast in the constructor; its fragment manager hosts the rank page.
     */
    private FragmentActivity context;
    private ImageView ivClose;
    private TextView tvCheckRank, tvStarsCount;

    public StarRankDialog(@NonNull Context context) {
        super(context);
        this.context = (FragmentActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation2;
        setContentView(R.layout.dialog_star_rank);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps are ignored, so the dialog closes through the close icon or the rank
        // button.
        this.setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvCheckRank = findViewById(R.id.tv_checkRank);
        tvStarsCount = findViewById(R.id.tv_stars_title);
        // The count is read once when the view is built, so later changes to talkStar are not
        // shown in this dialog.
        tvStarsCount.setText("本节课共获得" + InClassInfo.talkStar + "颗星星");


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        tvCheckRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarRankFragment();
            }
        });

    }

    /**
     * Dismisses first, then replaces the container's fragment. addToBackStack lets Back restore
     * the previous fragment.
     */
    public void setStarRankFragment() {
        dismiss();
        StarRankWebFragment starRankFragment = new StarRankWebFragment();
        context.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, starRankFragment).addToBackStack(null).commit();

    }


}
