/*
 * Shows a video cover with a play button. Tapping play opens VideoFullActivity with a VideoConfig
 * built from the URL, title and cover given to setPlayClick. setSize and setCover work
 * independently of that call, so callers choose their order.
 */
package com.priradex.babytalk.priradex_land.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.media.video.VideoConfig;
import com.priradex.babytalk.priradex_land.media.video.VideoFullActivity;

public class VideoPageView extends FrameLayout {

    public ImageView ivCover;
    public ImageView ivPlay;

    /**
     * Every constructor reaches initView, so ivCover and ivPlay are set however the view is
     * created.
     */
    public VideoPageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public VideoPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflates view_page_video into this FrameLayout, so the two findViewById lookups search
        // that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_page_video, this);
        ivCover = findViewById(R.id.dz_iv_cover);
        ivPlay = findViewById(R.id.dz_iv_play);
    }

    public void setSize(int width, int height) {
        // Replaces any existing layout params with plain ViewGroup ones of the given size.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setPlayClick(String url, String title, String cover) {
        // Each call replaces the previous listener. The arguments are captured and used only when
        // the button is tapped.
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoClick(url, title, cover);
            }
        });
    }

    public void setVideoClick(String url, String title, String coverUrl) {
        // Every launch passes false as the third VideoConfig argument.
        VideoFullActivity.launch(getContext(), new VideoConfig(url, title, false, coverUrl));
    }

    public void setCover(String coverUrl) {
        Glide.with(getContext()).load(coverUrl).dontAnimate().into(ivCover);
    }

}
