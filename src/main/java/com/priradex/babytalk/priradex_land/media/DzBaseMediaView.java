/*
 * Wraps the GSY standard video player so callers can drive playback through IMediaControl and
 * receive its events through one IMediaListener. Each constructor registers three forwarders: a
 * media-player listener on the video manager, a progress listener and a state listener on the
 * view. Each forwarder reads mIMediaListener when the event arrives, so the listener may be set
 * after construction, and events that arrive before then are dropped. Requests to close the window
 * go to a separate IWindowControl that the host supplies.
 */
package com.priradex.babytalk.priradex_land.media;

import android.content.Context;
import android.util.AttributeSet;

import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class DzBaseMediaView extends StandardGSYVideoPlayer implements IMediaControl {
    /**
     * Callback the host supplies so that closeWindowI can ask it to take the view away.
     */
    public interface IWindowControl {
        void closeWidow();

    }

    private static final String TAG = "DzBaseMediaView";

    /**
     * Receives the forwarded player events; it is null until setIMediaListener is called, and
     * every forwarder skips its call while it is null.
     */
    IMediaListener mIMediaListener;

    /**
     * Set through setIWindowControl; closeWindowI does nothing while it is null.
     */
    IWindowControl mIWindowControl;

    public DzBaseMediaView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Registration runs in every constructor, after the superclass has built the player, so
        // the forwarders are in place whether the view is inflated from layout or created in code.
        setListener();
    }

    public DzBaseMediaView(Context context) {
        super(context);
        setListener();
    }

    public DzBaseMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListener();
    }

    public void setListener() {
        // Player-level events such as prepared, completion, error and info come from the video
        // manager rather than from the view, so this forwarder is registered on the manager.
        getGSYVideoManager().setListener(new GSYMediaPlayerListener() {
            @Override
            public void onPrepared() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onPrepared(） ");
                    mIMediaListener.onPrepared();
                }
            }

            @Override
            public void onAutoCompletion() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onAutoCompletion(）");
                    mIMediaListener.onAutoCompletion();
                }
            }

            @Override
            public void onCompletion() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onCompletion(）");
                    mIMediaListener.onCompletion();
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--percent:" + percent);
                    mIMediaListener.onBufferingUpdate(percent);
                }
            }

            @Override
            public void onSeekComplete() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onSeekComplete()");
                    mIMediaListener.onSeekComplete();
                }
            }

            @Override
            public void onError(int what, int extra) {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onError()");
                    mIMediaListener.onError(what, extra);
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onInfo()");
                    mIMediaListener.onInfo(what, extra);
                }
            }

            @Override
            public void onVideoSizeChanged() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onVideoSizeChanged()");
                }
            }

            @Override
            public void onBackFullscreen() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onBackFullscreen()");
                }
            }

            // Pause and resume events are passed on under the listener's onMediaPause and
            // onMediaResume names.
            @Override
            public void onVideoPause() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onVideoPause()");
                    mIMediaListener.onMediaPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onVideoResume()");
                    mIMediaListener.onMediaResume();
                }
            }

            @Override
            public void onVideoResume(boolean seek) {
                if (null != mIMediaListener) {
                    LogUtil.e(TAG, "[音视频组件] onBufferingUpdate()--onVideoResume(seek)");
                    mIMediaListener.onMediaResume(seek);

                }
            }
        });

        // Values are passed on unchanged; a later setGSYVideoProgressListener call on this view,
        // like the one AudioFragment makes, takes the place of this forwarder.
        setGSYVideoProgressListener(new GSYVideoProgressListener() {

            /**
             * 进度，包括缓冲进度，播放进度
             *
             * @param progress          播放进度 0~100
             * @param secProgress       视频缓冲进度 0~100
             * @param currentPosition   当前时间
             * @param duration          总时间
             */
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (mIMediaListener != null) {
                    mIMediaListener.onProgress(progress, secProgress, currentPosition, duration);
                }
            }
        });

        // State codes are passed on unchanged; AudioFragment's own setGSYStateUiListener call
        // takes the place of this forwarder too.
        setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                if (mIMediaListener != null) {
                    mIMediaListener.onStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置播放URL
     *
     * @param url
     */
    @Override
    public void setPathI(String url, boolean retry) {
        // The URL is set up with caching during playback switched on and an empty title; playback
        // does not start until playI is called.
        setUp(url, true, "");
    }

    //播放
    @Override
    public void playI() {
        // Runs the player's normal start path on the URL from setPathI, so setPathI must be called
        // first.
        startPlayLogic();
    }

    //暂停
    @Override
    public void pauseI() {
        onVideoPause();
    }

    //停止
    @Override
    public void stopI() {
        // Stop maps to the player's reset rather than to a pause.
        onVideoReset();
    }

    @Override
    public void onResume(boolean seek) {
        onVideoResume(seek);
    }

    @Override
    public void seekToI(int time) {
        // The seek goes straight to the player, and its completion reaches the listener as
        // onSeekComplete.
        seekTo(time);
    }

    @Override
    public void closeWindowI() {

        // With no window control set, a close request is ignored.
        if (mIWindowControl != null) {
            mIWindowControl.closeWidow();
        }
    }

    public void setIWindowControl(IWindowControl listener) {
        this.mIWindowControl = listener;
    }

    public void setIMediaListener(IMediaListener listener) {
        this.mIMediaListener = listener;
    }


}
