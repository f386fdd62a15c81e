// Stand-in for GSYVideoPlayer (not served): state and progress in one callback; setVideoAllCallBack sets both, null clears both.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack extends GSYStateUiListener, GSYVideoProgressListener {
}
