/*
 * Pages through courseware entries in a full-screen dialog, showing each entry's image and title
 * and a play button when its first media item is video or audio. The field position is the shared
 * cursor: the back and next icons move it, then setMedia and setImageView redraw that page.
 * setIcon dims the icons at either end. Audio plays in place through DzAudioView, whose listener,
 * set once by setAudioView, updates a countdown and calls reset on completion. Video opens
 * VideoFullActivity. Audio is stopped on every page change and when the dialog leaves the window.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.Courseware;
import com.priradex.babytalk.priradex_land.media.IMediaListener;
import com.priradex.babytalk.priradex_land.media.audio.AudioConfig;
import com.priradex.babytalk.priradex_land.media.audio.DzAudioView;
import com.priradex.babytalk.priradex_land.media.video.VideoConfig;
import com.priradex.babytalk.priradex_land.media.video.VideoFullActivity;
import com.priradex.babytalk.priradex_land.util.DateUtil;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

public class CoursewareDialog extends Dialog {

    private Context context;
    private Window window;
    private ImageView iv_back;
    private ImageView iv_next;
    private ImageView iv_courseware;
    private TextView tv_tips;
    private TextView banner_title;
    /**
     * Every method reads this by position, so position must stay within 0..size-1; only the
     * three-argument constructor sets it.
     */
    List<Courseware.DataBean> data;
    private String title;
    /**
     * Index of the page on screen, starting at 0 and changed only by the back and next click
     * handlers.
     */
    int position;
    //audioView
    private DzAudioView mDzAudioView;
    private TextView mTvMediaButtonName;
    private TextView mTvCurrentTime;
    private LinearLayout mLlyeAudioTimeLine;
    private LinearLayout mBtMediaPlay;
    private final static String BUTTON_NAME_AUDIO = "点击播放音频";
    private final static String BUTTON_NAME_VIDEO = "点击播放视频";
    private final static String TAG = "CoursewareDialog";

    public CoursewareDialog(@NonNull Context context) {
        super(context);
    }

    public CoursewareDialog(Context context, List<Courseware.DataBean> data, String title) {
        super(context);
        this.context = context;
        this.data = data;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = this.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_courseware);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Public so a holder of the dialog can pause and resume the in-dialog audio; both need
     * onCreate to have run, because mDzAudioView is bound in initView.
     */
    public void audioPause() {
        mDzAudioView.pauseI();
    }

    public void audioResume() {
        mDzAudioView.onResume(true);
    }

    private void initView() {
        ImageView ivClose = findViewById(R.id.iv_close);
        iv_courseware = findViewById(R.id.iv_courseware);
        iv_back = findViewById(R.id.iv_back);
        tv_tips = findViewById(R.id.tv_tips);
        iv_next = findViewById(R.id.iv_next);
        banner_title = findViewById(R.id.banner_title);
        mBtMediaPlay = findViewById(R.id.llyt_media_play);
        mDzAudioView = findViewById(R.id.dz_audio);
        mTvMediaButtonName = findViewById(R.id.tv_button_name);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mLlyeAudioTimeLine = findViewById(R.id.llyt_audio_time);
        // Page 0 is drawn first to match the initial position; setAudioView registers one listener
        // that then serves every page.
        setMedia(0);
        setImageView(0);
        setAudioView();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoursewareDialog.this.dismiss();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons are updated for the target index before the bounds check; on page 0
                // this is setIcon(-1), which still dims the back icon while position stays
                // unchanged.
                setIcon(position - 1);
                if (position == 0) {
                    Toast.makeText(context, "已经是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    --position;
                    setMedia(position);
                    setImageView(position);
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon(position + 1);
                // For a 3-page list, pressing next on page 2 only shows a toast; on page 1 it
                // advances to 2, and setIcon(2) dims the next icon.
                if (position == data.size() - 1) {
                    Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    ++position;
                    setMedia(position);
                    setImageView(position);
                }
            }
        });
    }

    public void setImageView(int position) {
        LogUtil.w(TAG, "当前position:" + position);
        // The entry's content field is the image source, and the same content is passed to the
        // video screen in playVideo.
        Glide.with(context).load(data.get(position).getContent()).skipMemoryCache(false).dontAnimate().into(iv_courseware);
        tv_tips.setText(title);
        if (!TextUtils.isEmpty(data.get(position).getTitle())) {
            // The title is padded with three spaces on each side; an empty or null title clears
            // the banner text.
            banner_title.setText("   " + data.get(position).getTitle() + "   ");
        } else {
            banner_title.setText("");
        }
    }

    public void setAudioView() {
        mDzAudioView.setIMediaListener(new IMediaListener() {
            @Override
            public void onAutoCompletion() {
                reset();
            }

            @Override
            public void onCompletion() {
                // Both completion callbacks return the controls to idle, with the play button
                // shown.
                reset();
            }

            @Override
            public void onError(int what, int extra) {
                LogUtil.e("[音视频-音频]", "音频播放失败-" + what + "-" + extra + "id-" + data.get(position).getTeachingStage().getId());
            }

            @Override
            public void onProgress(int percent, int bufferingStart, int currentPosition, int totalDuration) {
                // Shows time remaining rather than time elapsed: totalDuration 90000 and
                // currentPosition 30000 pass 60000 to DateUtil.mediaDuration.
                String currentTime = "(" + DateUtil.mediaDuration(totalDuration - currentPosition) + ")";
                mTvCurrentTime.setText(currentTime);
            }

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // Auto-complete returns the controls to idle, the same as completion does.
                    case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                        reset();
                        break;
                }
            }
        });
    }

    public void setMedia(int position) {
        // reset runs first, so audio from the previous page stops and the play button is made
        // visible before this page decides to keep it or hide it.
        reset();
        Courseware.DataBean mediaData = data.get(position);
        if (mediaData.getMedias() == null || mediaData.getMedias().size() == 0) {
            mBtMediaPlay.setVisibility(View.GONE);
            return;
        }
        // Only the first media item decides the control: type 2 gives a video button, 3 gives an
        // audio button, and 1 or any other value hides it.
        int mediaType = mediaData.getMedias().get(0).getMediaType();
        switch (mediaType) {
            case 1:
                mBtMediaPlay.setVisibility(View.GONE);
                break;
            case 2:
                mTvMediaButtonName.setText(BUTTON_NAME_VIDEO);
                mBtMediaPlay.setVisibility(View.VISIBLE);
                // The click listener is replaced on each call and captures this page's entry.
                mBtMediaPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playVideo(mediaData);
                    }
                });
                break;
            case 3:
                mTvMediaButtonName.setText(BUTTON_NAME_AUDIO);
                mBtMediaPlay.setVisibility(View.VISIBLE);
                mBtMediaPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(mediaData);
                    }
                });
                break;
            default:
                mBtMediaPlay.setVisibility(View.GONE);
                break;
        }

    }


    //点击播放视频
    public void playVideo(Courseware.DataBean mediaData) {
        // The URL and content are read from the entry at position, not from the mediaData
        // argument.
        VideoFullActivity.launch(context, new VideoConfig(data.get(position).getMedias().get(0).getMediaUrl(), title, true, data.get(position).getContent()));
    }

    //点击播放音频
    public void playAudio(Courseware.DataBean mediaData) {
        String mediaUrl = data.get(position).getMedias().get(0).getMediaUrl();
        // A null or empty URL only logs, so the play button stays visible and nothing starts.
        if (mediaUrl == null || mediaUrl.isEmpty()) {
            LogUtil.e("[音视频-音频]", "音频url为空，无法播放");
        } else {
            mBtMediaPlay.setVisibility(View.GONE);
            mLlyeAudioTimeLine.setVisibility(View.VISIBLE);
            mDzAudioView.init(new AudioConfig(mediaData.getMedias().get(0).getMediaUrl(), mediaData.getTitle(), false));
            mDzAudioView.playI();
        }
    }

    /**
     * Returns the media area to idle: the audio view and timeline are hidden, the play button is
     * shown, the countdown reads zero and playback stops. It runs on every page change and on
     * audio completion.
     */
    public void reset() {
        mDzAudioView.setVisibility(View.GONE);
        mBtMediaPlay.setVisibility(View.VISIBLE);
        mLlyeAudioTimeLine.setVisibility(View.GONE);
        mTvCurrentTime.setText("(00:00:00)");
        mDzAudioView.stopI();
    }

    public void setIcon(int position) {
        // A position at or below 0 dims back, and one at or above the last index dims next; a
        // single-page list gets both dimmed.
        if (position <= 0) {
            iv_back.setBackgroundResource(R.drawable.icon_back_unactive);
        } else {
            iv_back.setBackgroundResource(R.drawable.icon_back_active);
        }
        if (position >= data.size() - 1) {
            iv_next.setBackgroundResource(R.drawable.icon_next_unactive);
        } else {
            iv_next.setBackgroundResource(R.drawable.icon_next_active);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the audio when the dialog is removed from the window, so playback does not outlive
        // it.
        mDzAudioView.stopI();
    }
}
