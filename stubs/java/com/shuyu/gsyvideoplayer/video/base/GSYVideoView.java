// Stand-in for GSYVideoPlayer (not served): the player view's core on android.media.MediaPlayer.
// States go to the GSYStateUiListener, progress (every 500 ms while playing) to the
// GSYVideoProgressListener, and the media player's events to the manager's GSYMediaPlayerListener.
// Under Robolectric a URL plays once ShadowMediaPlayer.addMediaInfo has been given for it.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.IOException;

/**
 * Drives one MediaPlayer at a time through a small state machine. startPlayLogic frees any earlier
 * player, builds a new one wired to Events and prepares it asynchronously. onPrepared then applies
 * a seek or pause asked for meanwhile. Each state change goes through setState to onStateUi and
 * the state listener. mTick reposts itself on the main looper until the state leaves playing or
 * releasePlayer removes it.
 */
public abstract class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String TAG = "GSYVideoView";
    private static final int PROGRESS_INTERVAL = 500;

    // read by callers' timer threads too
    protected volatile int mCurrentState = CURRENT_STATE_NORMAL;
    private volatile MediaPlayer mPlayer;
    protected String mUrl;
    private SurfaceHolder mHolder;
    private boolean mPauseWhenPrepared;
    private int mSeekWhenPrepared;
    private int mBufferPercent;

    /**
     * Each view builds its own manager here, while views in the GSYVideoPlayer library share the
     * single manager that GSYVideoManager.instance() returns.
     */
    private final GSYVideoManager mManager = new GSYVideoManager();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private GSYStateUiListener mStateListener;
    private GSYVideoProgressListener mProgressListener;
    private final Events mEvents = new Events();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !isPlaying()) {
                return;
            }
            int position = getCurrentPositionWhenPlaying();
            int duration = getDuration();
            int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
            onProgressUi(progress, mBufferPercent, position, duration);
            if (mProgressListener != null) {
                mProgressListener.onProgress(progress, mBufferPercent, position, duration);
            }
            mMain.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public GSYVideoView(Context context) {
        super(context);
        inflate(context, getLayoutId(), this);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    /** Shows a new state in the view's own widgets. */
    protected abstract void onStateUi(int state);

    protected abstract void onProgressUi(int progress, int secProgress, int position, int duration);

    protected GSYVideoManager getGSYVideoManager() {
        return mManager;
    }

    /** cacheWithPlay is not used: the stand-in plays straight from the URL. */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mStateListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mStateListener = callBack;
        mProgressListener = callBack;
    }

    /** Plays the URL from setUp from its start, dropping any playback of this view. */
    public void startPlayLogic() {
        releasePlayer();
        mPauseWhenPrepared = false;
        mSeekWhenPrepared = 0;
        mBufferPercent = 0;
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mEvents);
        player.setOnCompletionListener(mEvents);
        player.setOnErrorListener(mEvents);
        player.setOnInfoListener(mEvents);
        player.setOnBufferingUpdateListener(mEvents);
        player.setOnSeekCompleteListener(mEvents);
        player.setOnVideoSizeChangedListener(mEvents);
        mPlayer = player;
        GSYVideoManager.setLive(this, true);
        setState(CURRENT_STATE_PREPAREING);
        try {
            player.setDataSource(mUrl);
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + mUrl, e);
            failed(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = true;
            return;
        }
        if (!isPlaying()) {
            return;
        }
        mPlayer.pause();
        mMain.removeCallbacks(mTick);
        setState(CURRENT_STATE_PAUSE);
        GSYMediaPlayerListener l = mManager.listener();
        if (l != null) {
            l.onVideoPause();
        }
    }

    public void onVideoResume() {
        GSYMediaPlayerListener l = mManager.listener();
        if (resume() && l != null) {
            l.onVideoResume();
        }
    }

    /** The player keeps its position while paused, so seek needs no work here. */
    public void onVideoResume(boolean seek) {
        GSYMediaPlayerListener l = mManager.listener();
        if (resume() && l != null) {
            l.onVideoResume(seek);
        }
    }

    /** Stops and frees the player; back to CURRENT_STATE_NORMAL. */
    public void onVideoReset() {
        if (mCurrentState == CURRENT_STATE_NORMAL && mPlayer == null) {
            return;
        }
        releasePlayer();
        setState(CURRENT_STATE_NORMAL);
        GSYMediaPlayerListener l = mManager.listener();
        if (l != null) {
            l.onCompletion();
        }
    }

    /** position in ms; before the player is ready it is applied once prepared */
    public void seekTo(long position) {
        MediaPlayer player = mPlayer;
        if (player == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mSeekWhenPrepared = (int) position;
        } else {
            player.seekTo((int) position);
        }
    }

    /** ms; 0 unless playing or paused */
    public int getCurrentPositionWhenPlaying() {
        MediaPlayer player = mPlayer;
        if (player == null || !(isPlaying() || mCurrentState == CURRENT_STATE_PAUSE)) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0; // released meanwhile
        }
    }

    /** ms; 0 unless playing or paused */
    public int getDuration() {
        MediaPlayer player = mPlayer;
        if (player == null || !(isPlaying() || mCurrentState == CURRENT_STATE_PAUSE)) {
            return 0;
        }
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Where the video is drawn; set by the view's SurfaceView. */
    protected void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        MediaPlayer player = mPlayer;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    private boolean isPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START;
    }

    private boolean resume() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseWhenPrepared = false;
            return false;
        }
        if (mCurrentState != CURRENT_STATE_PAUSE || mPlayer == null) {
            return false;
        }
        mPlayer.start();
        setState(CURRENT_STATE_PLAYING);
        mMain.post(mTick);
        return true;
    }

    private void setState(int state) {
        mCurrentState = state;
        onStateUi(state);
        if (mStateListener != null) {
            mStateListener.onStateChanged(state);
        }
    }

    private void releasePlayer() {
        mMain.removeCallbacks(mTick);
        MediaPlayer player = mPlayer;
        mPlayer = null;
        if (player != null) {
            player.release();
        }
        GSYVideoManager.setLive(this, false);
    }

    private void failed(int what, int extra) {
        releasePlayer();
        setState(CURRENT_STATE_ERROR);
        GSYMediaPlayerListener l = mManager.listener();
        if (l != null) {
            l.onError(what, extra);
        }
    }

    /** The media player's callbacks; those of a player this view has dropped are ignored. */
    private class Events implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mPlayer) {
                return;
            }
            if (mSeekWhenPrepared > 0) {
                mp.seekTo(mSeekWhenPrepared);
            }
            if (mPauseWhenPrepared) {
                setState(CURRENT_STATE_PAUSE);
            } else {
                mp.start();
                setState(CURRENT_STATE_PLAYING);
                mMain.post(mTick);
            }
            GSYMediaPlayerListener l = mManager.listener();
            if (l != null) {
                l.onPrepared();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mPlayer) {
                return;
            }
            releasePlayer();
            setState(CURRENT_STATE_AUTO_COMPLETE);
            GSYMediaPlayerListener l = mManager.listener();
            if (l != null) {
                l.onAutoCompletion();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp == mPlayer) {
                failed(what, extra);
            }
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mp != mPlayer) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
                setState(CURRENT_STATE_PLAYING_BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setState(CURRENT_STATE_PLAYING);
            }
            GSYMediaPlayerListener l = mManager.listener();
            if (l != null) {
                l.onInfo(what, extra);
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mp != mPlayer) {
                return;
            }
            mBufferPercent = percent;
            GSYMediaPlayerListener l = mManager.listener();
            if (l != null) {
                l.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            GSYMediaPlayerListener l = mManager.listener();
            if (mp == mPlayer && l != null) {
                l.onSeekComplete();
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            GSYMediaPlayerListener l = mManager.listener();
            if (mp == mPlayer && l != null) {
                l.onVideoSizeChanged();
            }
        }
    }
}
