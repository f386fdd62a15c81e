/*
 * Plays one audio item described by a JSON string passed in its arguments. newInstance stores the
 * JSON, and onCreateView parses it into an AudioConfig, hands that to a DzAudioView and starts
 * playback at once. The fragment pauses and resumes the player along with its own lifecycle,
 * releases all players when it is destroyed, and removes itself when the view asks for its window
 * to close. It registers itself as the view's progress and state listener.
 */
package com.priradex.babytalk.priradex_land.media.audio;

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

public class AudioFragment extends BaseFragment implements GSYStateUiListener, GSYVideoProgressListener {
    public final static String AUDIO_CONFIG = "audio_config";

    View rootView;
    DzAudioView mAudioView;
    AudioConfig mAudioConfig;

    /**
     * The string must be JSON that Gson can map onto AudioConfig; initData reads it back under
     * AUDIO_CONFIG.
     */
    public static AudioFragment newInstance(String audioConfig) {
        Bundle bundle = new Bundle();
        bundle.putString(AUDIO_CONFIG, audioConfig);
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_changepswd, container, false);
        // initData must run before init because init passes mAudioConfig to the view.
        initData();
        init();
        return rootView;
    }

    private void initData() {
        String config = getArguments().getString(AUDIO_CONFIG);
        mAudioConfig = new Gson().fromJson(config, AudioConfig.class);
    }

    private void init() {
        mAudioView = rootView.findViewById(R.id.dz_fragment_video);
        mAudioView.init(mAudioConfig);
        mAudioView.setIWindowControl(new DzBaseMediaView.IWindowControl() {
            @Override
            public void closeWidow() {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, at the cost of that change not being restored.
                getActivity().getSupportFragmentManager().beginTransaction().remove(AudioFragment.this)
                        .commitAllowingStateLoss();

            }
        });

        // These registrations take the place of the forwarding progress and state listeners set up
        // in DzBaseMediaView, so this fragment receives those events directly.
        setVideoPlayerListener();
        // 开始播放
        mAudioView.startPlayLogic();
    }

    private void setVideoPlayerListener() {
        // 播放状态监听
        mAudioView.setGSYStateUiListener(this);
        // 播放进度监听
        mAudioView.setGSYVideoProgressListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        mAudioView.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAudioView.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, not only this fragment's view.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onBackPressed() {
        // The view's callback is cleared before the base back handling runs; returning true
        // reports the press as handled.
        mAudioView.setVideoAllCallBack(null);
        super.onBackPressed();
        return true;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            default:
                break;
        }
    }
}
