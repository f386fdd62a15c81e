/*
 * Plays one video inside a fragment. newInstance stores a JSON VideoConfig in the arguments.
 * onCreateView inflates the layout, parses that JSON, configures the player, wires the back button
 * and the window-close callback, registers this fragment as state and progress listener, and
 * starts playback. onPause and onResume forward to the player, and onDestroy releases videos
 * through GSYVideoManager.
 */
package com.priradex.babytalk.priradex_land.media.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.base.BaseMvpPresenter;
import com.priradex.babytalk.priradex_land.media.DzBaseMediaView;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * 视频播放Fragment
 */

public class VideoFragment extends BaseFragment implements GSYStateUiListener, GSYVideoProgressListener {
    View rootView;
    DzVideoView mVideoPlayer; // 视频播放器
    VideoConfig mVideoConfig;

    /**
     * The string must be a JSON form of VideoConfig, because initData parses it with Gson. The key
     * is shared with VideoFullActivity.
     */
    public static VideoFragment newInstance(String videoConfigJson) {
        Bundle args = new Bundle();
        args.putString(VideoFullActivity.VIDEO_CONFIG, videoConfigJson);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order is needed: rootView must be set before init looks the player up in it, and
        // initData must fill mVideoConfig before init hands it to the player.
        rootView = inflater.inflate(R.layout.fragment_changepswd, container, false);
        initData();
        init();
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getArguments() holds this key only when the fragment was built through newInstance or
        // given the same key some other way.
        String videoConfigJson = getArguments().getString(VideoFullActivity.VIDEO_CONFIG);
        //转换VideoConfig
        mVideoConfig = new Gson().fromJson(videoConfigJson, VideoConfig.class);
    }

    private void init() {
        // The layout must contain a DzVideoView with the id dz_fragment_video, because the result
        // is used straight away without a null check.
        mVideoPlayer = rootView.findViewById(R.id.dz_fragment_video);
        mVideoPlayer.init(mVideoConfig);
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //关闭窗口时移除当前Fragment
        mVideoPlayer.setIWindowControl(new DzBaseMediaView.IWindowControl() {
            @Override
            public void closeWidow() {
                getActivity()
                        .getSupportFragmentManager().beginTransaction()
                        .remove(VideoFragment.this)
                        .commit();
            }
        });

        // Listeners are attached before startPlayLogic, so state changes from the start of
        // playback reach onStateChanged.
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
     * 生命周期用于管理视频的暂停和恢复
     */
    @Override
    public void onPause() {
        super.onPause();
        mVideoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoPlayer.onVideoResume();
    }

    /**
     * 销毁时释放所有视频
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release goes through the static GSYVideoManager rather than mVideoPlayer, so it is
        // not limited to this fragment's player.
        GSYVideoManager.releaseAllVideos();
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
        // Every listed state only breaks; unlike VideoFullActivity, automatic completion closes
        // nothing here.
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
                break;
            case GSYVideoView.CURRENT_STATE_ERROR: // 错误状态
                break;
        }
    }

    /**
     * 返回事件
     */
    @Override
    public boolean onBackPressed() {
        // The player's all-callback is cleared before the base back handling runs, so the player
        // reports no further callbacks while the fragment goes back. The method always returns
        // true.
        mVideoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
        return true;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }
}
