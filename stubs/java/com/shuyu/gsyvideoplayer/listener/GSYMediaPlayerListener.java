// Stand-in for GSYVideoPlayer (not served): what the media player of a view does, set through its GSYVideoManager.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    /** playback reached the end */
    void onAutoCompletion();

    /** playback was stopped (reset or released) before its end */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    /** leaving a fullscreen window; the stand-in has none, so it is never called */
    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
