/*
 * Shows a video full screen and lets remote events steer it. launch puts a Serializable
 * VideoConfig into the Intent, and onCreate reads it back, configures the player, wires back and
 * close to leaving the page, registers this activity as listener and starts playback. From onStart
 * until onDestroy the activity is registered on the default EventBus: EventMedia events drive
 * play, pause, stop and seek on the main thread, and any EventTurnPage finishes the page. A video
 * that ends by itself also finishes it.
 */
package com.priradex.babytalk.priradex_land.media.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.media.DzBaseMediaView;
import com.priradex.babytalk.priradex_land.media.MediaControlType;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMedia;
import com.priradex.babytalk.priradex_land.msgManager.event.EventTurnPage;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放页面
 */

public class VideoFullActivity extends BaseActivity implements GSYStateUiListener, GSYVideoProgressListener {

    private static final String TAG = "VideoFullActivity";
    /**
     * The key is shared with VideoFragment's argument Bundle, but the values differ: a
     * Serializable VideoConfig here and a JSON string there.
     */
    public static final String VIDEO_CONFIG = "video_url";
    VideoConfig mVideoConfig;
    DzVideoView mVideoPlayer; // 视频播放器

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the isRegistered check prevents a
        // second register call. Unregistering waits until onDestroy, so events also arrive while
        // the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 启动Activity
     */
    public static void launch(Context context, VideoConfig videoConfig) {
        Intent intent = new Intent(context, VideoFullActivity.class);
        intent.putExtra(VideoFullActivity.VIDEO_CONFIG, videoConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initData();
        init();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This casts back the extra that launch wrote; if the extra is absent, mVideoConfig is
        // null and mVideoPlayer.init dereferences it.
        mVideoConfig = (VideoConfig) getIntent().getSerializableExtra(VIDEO_CONFIG);
    }

    private void init() {
        mVideoPlayer = findViewById(R.id.dz_video);
        mVideoPlayer.init(mVideoConfig);
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //关闭窗口时结束当前页面
        mVideoPlayer.setIWindowControl(new DzBaseMediaView.IWindowControl() {
            @Override
            public void closeWidow() {
                finish();
            }
        });

        setVideoPlayerListener();

        //开始播放
        mVideoPlayer.startPlayLogic();
    }

    /**
     * 监听到视频播放状态的切换:onStateChange
     * 可以监听视频播放的进度:onProgress
     */
    private void setVideoPlayerListener() {
        mVideoPlayer.setGSYStateUiListener(this);
        mVideoPlayer.setGSYVideoProgressListener(this);
    }

    /**
     * Activity生命周期用于管理视频的暂停和恢复
     */
    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoPlayer.onVideoResume(true);
    }

    /**
     * 销毁时释放所有视频并取消事件注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Videos are released first, then the EventBus registration is dropped, so no EventMedia
        // or EventTurnPage reaches this activity after it is destroyed.
        GSYVideoManager.releaseAllVideos();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 进度回调
     *
     * @param progress      bufferProgress
     * @param secProgress   secProgress
     * @param currentPosition currentPosition
     * @param totalPosition   totalPosition
     */
    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int totalPosition) {

    }

    /**
     * 视屏状态的监听
     */
    @Override
    public void onStateChanged(int currentState) {
        switch (currentState) {
            case GSYVideoView.CURRENT_STATE_NORMAL: // 正常
                break;
            case GSYVideoView.CURRENT_STATE_PREPAREING: // 准备
                break;
            case GSYVideoView.CURRENT_STATE_PLAYING: // 开始播放
                break;
            case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START: // 开始缓冲
                break;
            case GSYVideoView.CURRENT_STATE_PAUSE: // 暂停
                break;
            case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE: // 自动播放结束
                // Only automatic completion acts here: the page closes itself when the video ends,
                // and every other state just breaks.
                finish();
                break;
            case GSYVideoView.CURRENT_STATE_ERROR: // 错误状态
                break;
        }
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        // Callbacks are cleared before the base back handling runs, so the player sends no more
        // callbacks to this activity as it leaves.
        mVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * 播放视频处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMedia event) {
        // The command is read from event.data.data. type picks the player call; only SEEK_TO uses
        // pos, which is passed unchanged to seekToI. Types not listed are ignored.
        switch (event.data.data.type) {
            case MediaControlType.START: {
                LogUtil.e(TAG, "[上课平台-视频控制]-开始播放");
                mVideoPlayer.playI();
                break;
            }
            case MediaControlType.PAUSE: {
                LogUtil.e(TAG, "[上课平台-视频控制]-暂停播放");
                mVideoPlayer.pauseI();
                break;
            }
            case MediaControlType.STOP: {
                LogUtil.e(TAG, "[上课平台-视频控制]-停止播放");
                mVideoPlayer.stopI();
                break;
            }
            case MediaControlType.SEEK_TO: {
                LogUtil.e(TAG, "[上课平台-视频控制]-跳转播放" + event.data.data.pos);
                mVideoPlayer.seekToI(event.data.data.pos);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 翻页时要销毁当前Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTurnPage event) {
        // Any page turn closes the video, whatever pageNum holds; the number is only logged.
        LogUtil.w(TAG, "[视频界面]翻页的消息收到了" + event.pageNum);
        finish();
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }
}
