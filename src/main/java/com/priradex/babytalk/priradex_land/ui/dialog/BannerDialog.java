/*
 * Shows the first banner of a list as an image in a dialog with a transparent, titleless window.
 * The close icon or a touch outside closes it. onCreate sets up the window, then initView loads
 * the picture with Glide and wires the close icon.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.BannerList;

import java.util.List;

public class BannerDialog extends Dialog {
    private static final String TAG = "BannerDialog";
    private FragmentActivity context;
    private Window window;
    private ImageView iv_close;
    private ImageView ivBanner;
    private TextView textNext;
    List<BannerList.DataBean> list;

    /**
     * The list is read only in initView, at index 0, so it needs at least one entry by the time
     * the dialog is created.
     */
    public BannerDialog(@NonNull FragmentActivity context,  List<BannerList.DataBean> list) {
        super(context);
        this.context=context;
        this.list=list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = this.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        this.setContentView(R.layout.dialog_banner);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the other dialogs here, a touch outside closes this one.
        this.setCanceledOnTouchOutside(true);
        initView();
    }
    private void initView(){
        ivBanner=findViewById(R.id.iv_banner);
        iv_close=findViewById(R.id.iv_close);
        // Only entry 0's picture is used and any other entries are ignored; skipMemoryCache(false)
        // keeps Glide's memory cache in use for it.
        Glide.with(context).load(list.get(0).getPic()).skipMemoryCache(false).dontAnimate().into(ivBanner);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerDialog.this.dismiss();
            }
        });
    }
}
