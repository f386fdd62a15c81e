// Stand-in for GSYVideoPlayer (not served): the player's state, one of GSYVideoView.CURRENT_STATE_*.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
