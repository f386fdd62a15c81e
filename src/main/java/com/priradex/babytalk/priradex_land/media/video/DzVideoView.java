/*
 * Turns the base media view into a configured video player. init takes a VideoConfig and passes
 * its URL and title to setUp, then attaches a Glide-loaded cover as the thumbnail and shows or
 * enables the controls according to the config's control flag. The stored config is read again
 * later by touchDoubleUp, so init must run before any double-tap reaches the view.
 */
package com.priradex.babytalk.priradex_land.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.media.DzBaseMediaView;

/**
 * 视频控件
 */
public class DzVideoView extends DzBaseMediaView {

    /**
     * Set only by init and null until then; touchDoubleUp dereferences it.
     */
    VideoConfig mVideoConfig;
    public DzVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    public DzVideoView(Context context) {
        super(context);
    }

    public DzVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video;
    }

    /**
     * The control flag drives four things here: touch handling and the start view's enabled state
     * through setControl, the start button's visibility, and the progress bar's enabled state. The
     * fullscreen button is hidden either way.
     */
    public void init(VideoConfig videoConfig) {
        this.mVideoConfig = videoConfig;
        this.setUp(mVideoConfig.getVideoUrl(), true, mVideoConfig.getVideoTitle());
        //增加封面
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this)
                .load(mVideoConfig.getCoverUrl())
                .into(imageView);
        this.setThumbImageView(imageView);
        //增加title
        this.getTitleTextView().setVisibility(VISIBLE);
        this.getTitleTextView().setText(mVideoConfig.getVideoTitle());
        //设置返回按键
        this.getBackButton().setVisibility(VISIBLE);
        setControl(videoConfig.isEnableControl());
        //设置全屏键
        this.getFullscreenButton().setVisibility(GONE);
        this.getStartButton().setVisibility(videoConfig.isEnableControl()?VISIBLE:GONE);
        SeekBar seekbar = findViewById(R.id.progress);
        seekbar.setEnabled(videoConfig.isEnableControl());
    }

    public void setControl(boolean enableControl){
        setIsTouchWiget(enableControl);
        findViewById(R.id.start).setEnabled(enableControl);
    }

    /**
     * Double-tap handling reaches the base class only when controls are enabled; with controls off
     * a double-tap does nothing.
     */
    @Override
    protected void touchDoubleUp() {
        if(mVideoConfig.isEnableControl()){
            super.touchDoubleUp();
        }
    }
}
