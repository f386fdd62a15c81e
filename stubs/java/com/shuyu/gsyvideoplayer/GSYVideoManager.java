// Stand-in for GSYVideoPlayer (not served): each player view has one manager, which holds the view's
// GSYMediaPlayerListener; releaseAllVideos() stops every view that holds a media player.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {
    private static final Set<GSYVideoView> LIVE = Collections.newSetFromMap(new WeakHashMap<GSYVideoView, Boolean>());

    private GSYMediaPlayerListener listener;

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    /** Kept by GSYVideoView: whether the view holds a media player now. */
    public static synchronized void setLive(GSYVideoView view, boolean live) {
        if (live) {
            LIVE.add(view);
        } else {
            LIVE.remove(view);
        }
    }

    public static void releaseAllVideos() {
        ArrayList<GSYVideoView> views;
        synchronized (GSYVideoManager.class) {
            views = new ArrayList<>(LIVE);
        }
        for (GSYVideoView view : views) {
            view.onVideoReset();
        }
    }
}
