/*
 * Audio player view set up from an AudioConfig: init sets the source and title, turns off touch
 * gestures, hides the fullscreen button and enables the progress bar only when the config allows
 * control.
 */
package com.priradex.babytalk.priradex_land.media.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.media.DzBaseMediaView;

public class DzAudioView extends DzBaseMediaView {
    AudioConfig mAudioConfig;

    public DzAudioView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DzAudioView(Context context) {
        super(context);
    }

    public DzAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void init(AudioConfig audioConfig) {
        mAudioConfig = audioConfig;
        // Passing true has the player cache while it plays; init must run before startPlayLogic so
        // that a URL is set.
        setUp(mAudioConfig.audioUrl, true, mAudioConfig.title);
        //设置是不是可以滑动调整
        setIsTouchWiget(false);
        getFullscreenButton().setVisibility(View.GONE);
        SeekBar seekBar = findViewById(R.id.progress);
        seekBar.setEnabled(mAudioConfig.useControl);
    }
}
