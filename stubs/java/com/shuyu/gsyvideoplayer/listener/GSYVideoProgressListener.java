// Stand-in for GSYVideoPlayer (not served): playback progress, reported while playing.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /** progress and secProgress (buffered) 0..100; currentPosition and duration in ms */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
