/*
 * Runs one classroom screen for a student: it picks a layout from the static lessonType, binds
 * views, reads the class from its arguments and the static InClassInfo, and registers RTC engine
 * callbacks. Those callbacks show the teacher's video, update the network icon and the
 * speaking-time stars, and track the join state. Two CountDownTimers run first until the lesson
 * begins and then through a 180-second wait for the teacher. The page index lives in the hosting
 * TeachClassActivity and is read and written through getPageNum and setPageNum. Mode changes, from
 * EventBus events or the engine, replace this fragment with a new instance through the activity's
 * setMode, carrying the join state, surfaces and failure dialog across.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseFragment;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.priradex.babytalk.priradex_land.msgManager.MsgManager;
import com.priradex.babytalk.priradex_land.msgManager.event.EventAwardsJoin;
import com.priradex.babytalk.priradex_land.msgManager.event.EventClassType;
import com.priradex.babytalk.priradex_land.msgManager.event.EventListen;
import com.priradex.babytalk.priradex_land.msgManager.event.EventNetChanged;
import com.priradex.babytalk.priradex_land.msgManager.event.EventNorml;
import com.priradex.babytalk.priradex_land.msgManager.event.EventStar;
import com.priradex.babytalk.priradex_land.msgManager.event.EventTurnPage;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgErasureME;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgFactory;
import com.priradex.babytalk.priradex_land.msgManager.rxjava.RxBus;
import com.priradex.babytalk.priradex_land.ui.AnimatorPath.AnimatorSet;
import com.priradex.babytalk.priradex_land.ui.Presenter.ClassModePresenter;
import com.priradex.babytalk.priradex_land.ui.Rtc.AgoraVideoManager;
import com.priradex.babytalk.priradex_land.ui.Rtc.RTCBaseVideoManger;
import com.priradex.babytalk.priradex_land.ui.activity.TeachClassActivity;
import com.priradex.babytalk.priradex_land.ui.banner.ViewPagerRecyclerView;
import com.priradex.babytalk.priradex_land.ui.dialog.CancelLessonDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.JoinClassFailDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.NetworkDialog;
import com.priradex.babytalk.priradex_land.ui.view.ClassModeView;
import com.priradex.babytalk.priradex_land.ui.view.SquareProgressBar;
import com.priradex.babytalk.priradex_land.util.DateUtil;
import com.priradex.babytalk.priradex_land.util.ToastUtil;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.priradex.babytalk.priradex_land.util.log.OSSpeakTimeAlgorithmUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachClassFragment extends BaseFragment<ClassModePresenter> implements ClassModeView {
    private static final String TAG = "TeachClassFragment";

    /**
     * Values compared with InClassInfo.classStatus in setTimeUi: unStart schedules the countdown
     * to the begin time, and inClass may start the teacher-wait countdown.
     */
    public static final int unStart = 1;
    public static final int inClass = 2;
    public static final int finishClass = 3;

    @BindView(R.id.activity_video_chat_view)
    ConstraintLayout activityVideoChatView;
    @BindView(R.id.local_video_view_container)
    RelativeLayout mLocalContainer;
    @BindView(R.id.remote_video_view_container)
    RelativeLayout mRemoteContainer;
    @BindView(R.id.viewpager)
    public ViewPagerRecyclerView pageRecyclerView;


    @BindView(R.id.cl_remote_bg)
    ConstraintLayout clRemoteBg;
    @BindView(R.id.iv_dianzan)
    ImageView iv_dianzan;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_star)
    TextView tvStar;
    //箭头视图
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    //本地视图
    @BindView(R.id.iv_local)
    ImageView ivLocal;
    @BindView(R.id.iv_network)
    ImageView ivNetwork;
    @BindView(R.id.iv_remote)
    ImageView ivRemote;

    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.iv_star2)
    ImageView ivStar2;
    @BindView(R.id.banner_title)
    TextView bannerTitle;
    @BindView(R.id.squareProgressBar)
    SquareProgressBar squareProgressBar;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;


    /**
     * Created on the first disconnect event and reused afterwards, so repeated events never stack
     * dialogs.
     */
    private NetworkDialog networkDialog;
    public boolean islisten;

    /**
     * mTimer counts down to the lesson's begin time, and mTimer2 counts the teacher-wait window;
     * stopTimer cancels both.
     */
    private CountDownTimer mTimer;
    private CountDownTimer mTimer2;
    /**
     * Static so that it outlives fragment replacement: onCreateView reads it to choose a layout
     * (3, 2 or anything else), and release and reload put it back to 1.
     */
    public static int lessonType = 1;

    /**
     * Kept as fields so that switchMode can hand both surfaces to the replacement fragment instead
     * of creating new renderers.
     */
    private SurfaceView surfaceViewTeacher;
    private SurfaceView surfaceViewMe;
    int classId;
    int uid;
    int teacherId;
    int pageNum;
    Unbinder unbinder;
    /**
     * Speaking time at which the last report went to the teacher, always snapped down to a
     * multiple of the send step by canSendMessage; it starts at 0.
     */
    private int lastSpeakTimeSendPoint;
    /**
     * Last connection state from the engine; setTimeUi treats 2 as a failed join and 1 as
     * connected, and switchMode copies it into the new fragment.
     */
    public int stateJoin;
    private View contentView;
    private AnimatorSet animationSet;

    /**
     * Created lazily in setTimeUi and handed to replacement fragments so a showing dialog can
     * still be dismissed later.
     */
    private JoinClassFailDialog joinClassFailDialog;
    public ClassInfo.DataBean dataBean;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout is chosen before binding because each mode inflates a different file that
        // holds the same bound view ids.
        if (lessonType == 3) {
            contentView = inflater.inflate(R.layout.fragment_teach_liuchang, container, false);
        } else if (lessonType == 2) {
            contentView = inflater.inflate(R.layout.fragment_teach_listen, container, false);
        } else {
            contentView = inflater.inflate(R.layout.fragment_teach, container, false);
        }
        // The views must be bound here because onViewCreated and onStart use them right away.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initdata sets dataBean, uid and teacherId, which the engine listener,
        // setLocalVideo and setTimeUi all read.
        initdata();
        initRtclisten();
        setLocalVideo();
        setTimeUi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The progress bar starts at 0 on every start, and later speaking-time callbacks refill it
        // through setLocalProgress.
        squareProgressBar.setColor("#FE3C4F");
        squareProgressBar.setProgress(0);
        squareProgressBar.setWidth(3);
        squareProgressBar.setRoundedCorners(true);
        // The guard is needed because onStart can run again after release, reload or onDestroyView
        // has unregistered, and registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initdata() {

        //初始化Bundle
        dataBean = (ClassInfo.DataBean) getArguments().getSerializable("ClassInfo");
        //通知mvp教室初始化已打开
        mvpPresenter.init(this);
        // Seeded with the speaking time already stored in InClassInfo, so counting carries on
        // after the fragment is replaced.
        OSSpeakTimeAlgorithmUtil.init(InClassInfo.timeTalk, InClassInfo.enableHumanDetection);
        //用户ID
        uid = Integer.parseInt(UserProfileManger.getInstance().getId());
        //上课ID
        classId = InClassInfo.classId;
        //老师ID
        teacherId = dataBean.getTeacher().getTid();
        LogUtil.w(TAG, "初始化data");

        tvName.setText(dataBean.getStudent().get(0).getNickname());
        // Shows the star count stored in InClassInfo, which totalSpeakTimeChanged keeps up to
        // date.
        tvStar.setText("" + InClassInfo.talkStar);
        // Level 0 is the best network state, the same value getAgoraNetworkLevel returns for
        // receive quality 1 or 2.
        ivNetwork.setImageLevel(0);
        animationSet = new AnimatorSet();
        animationSet.init(getActivity(), ivStar, tvStar, ivStar2);

        //设置当前页面
        if (dataBean != null) {
            LogUtil.w(TAG, getPageNum() + "课件的页数");
            // Restores the page kept by the activity, so a rebuilt fragment opens on the same
            // courseware page.
            pageRecyclerView.scrollToPosition(getPageNum());
            if (TextUtils.isEmpty(dataBean.getCourseware().get(getPageNum()).getTitle())) {
                bannerTitle.setText("");
            } else {
                // A non-empty title is padded with three spaces on each side; an empty title
                // clears the banner.
                bannerTitle.setText("   " + dataBean.getCourseware().get(getPageNum()).getTitle() + "   ");
            }
            // Swipes write the position back to the activity, so teacher page events, arrow clicks
            // and rebuilt fragments share one page index.
            pageRecyclerView.setonPagerSelectedListener(new ViewPagerRecyclerView.onPagerSelectedListener() {
                @Override
                public void onPagerSelected(int position) {
                    //position会从0开始
                    setPageNum(position);
                }
            });
        }
    }


    public int getCurrentMaterialPage() {
        return pageRecyclerView.getCurrentPage();
    }

    //获取当前页面
    public int getPageNum() {
        // Returns page 0 while the fragment is detached, because there is no activity to ask.
        if (getActivity() == null) {
            return 0;
        }
        return ((TeachClassActivity) getActivity()).getPageNum();
    }

    //和activity通信
    public void setPageNum(int num) {
        // Ignored while detached; otherwise it stores the page in the activity.
        if (getActivity() == null) {
            return;
        }
        ((TeachClassActivity) getActivity()).setPageNum(num);
    }


    /**
     * Recomputes the remote placeholder from the join state, the teacher-presence flags and the
     * class status; it is called once at view creation and again on every connection-state change.
     */
    public void setTimeUi() {

        try {

            //加入房间失败
            if (stateJoin == 2) {
                LogUtil.w(TAG, "加入房间失败");
                clRemoteBg.setVisibility(View.VISIBLE);
                tvCountdown.setVisibility(View.INVISIBLE);
                ivRemote.setImageResource(R.drawable.class_connt_fail);

                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }

                if (joinClassFailDialog == null) {
                    joinClassFailDialog = new JoinClassFailDialog(getActivity());
                }
                if (!joinClassFailDialog.isShowing()) {
                    joinClassFailDialog.show();
                }
                return;
            } else if (stateJoin == 1) {
                LogUtil.w(TAG, "网络连接成功");
                JoinClassFailDialog dialog = joinClassFailDialog;
                if (joinClassFailDialog != null && joinClassFailDialog.isShowing()) {
                    joinClassFailDialog.dismiss();
                }
            }

            // While the teacher is present, the remote placeholder is hidden and no countdown is
            // needed.
            if (InClassInfo.isTeacherInClass) {
                clRemoteBg.setVisibility(View.INVISIBLE);
                return;
            }
            // If the teacher has been in class and is now away, the empty-seat image is shown
            // without a countdown.
            if (InClassInfo.isTeacherFIrstInClass) {
                LogUtil.w(TAG, "老师在过课堂");
                ivRemote.setImageResource(R.drawable.empty_tleft);
                return;
            }
            // The device time plus the server offset from the profile is treated in the same unit
            // as getBeginTime, which the timers below multiply by 1000 to get milliseconds.
            int nowTime = Integer.parseInt(DateUtil.getNowTime());
            //获取服务器时间，精确倒计时
            nowTime += UserProfileManger.getInstance().getTimeOffset();
            if (InClassInfo.classStatus == unStart) {
                LogUtil.w(TAG, "准确时间:" + nowTime + ",当前设备时间是:" + DateUtil.getNowTime());
                tvCountdown.setVisibility(View.INVISIBLE);
                ivRemote.setImageResource(R.drawable.lesson_unstart);
                LogUtil.w(TAG, "课程未开始");
                // For example, a begin time of 1000 and a corrected time of 940 give 60 * 1000 =
                // 60000 ms; a begin time already past gives a negative duration, and
                // CountDownTimer then calls onFinish at once.
                countDownTcimer((dataBean.getBeginTime() - nowTime) * 1000, 1000);
            } else if (InClassInfo.classStatus == inClass) {
                //开始准备计时
                if ((nowTime - dataBean.getBeginTime()) < 180) {
                    LogUtil.w(TAG, "时间差值:" + (nowTime - dataBean.getBeginTime()));
                    countDownTcimer2((180 - (nowTime - dataBean.getBeginTime())) * 1000, 1000);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected ClassModePresenter createPresenter() {
        return new ClassModePresenter(this);
    }

    //fragment被销毁的时候
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.w(TAG, "onDestroyView");
        // Mirrors the registration made in onStart, so a destroyed view no longer receives
        // classroom events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置本地视频
     */
    private void setLocalVideo() {
        // The local preview gets its own renderer, and setZOrderMediaOverlay makes it draw above
        // the teacher's surface.
        surfaceViewMe = RTCBaseVideoManger.getInstance().createRendererView(getActivity());
        ivLocal.setVisibility(View.GONE);
        surfaceViewMe.setZOrderMediaOverlay(true);
        RTCBaseVideoManger rtcBaseVideoManger = RTCBaseVideoManger.getInstance();
        // The cast assumes the manager singleton is an AgoraVideoManager; any other subclass would
        // throw ClassCastException.
        AgoraVideoManager agoraVideoManager = (AgoraVideoManager) rtcBaseVideoManger;
        agoraVideoManager.setId(String.valueOf(InClassInfo.classId), String.valueOf(dataBean.getTeacher().getTid()), "0");
        agoraVideoManager.startOneSecondHandler();
        rtcBaseVideoManger.previewLocal(surfaceViewMe, uid);
        LogUtil.w("PriraDex", "[声网-视频]我准备加入频道");
        // Any earlier preview surface at index 0 is replaced, so the container holds a single
        // local surface.
        if (mLocalContainer.getChildAt(0) instanceof SurfaceView) {
            mLocalContainer.removeViewAt(0);
        }
        mLocalContainer.addView(surfaceViewMe, 0);
        // A teacher surface exists at this point only when switchMode handed one over, and in that
        // case the teacher's video is reattached in the new layout.
        if (surfaceViewTeacher != null) {
            setRemoteVideo(teacherId);
        }
        // Passing false unmutes the local audio stream, so the teacher hears the student.
        closeMuteLocalAudio(false);
    }

    /**
     * 发送老师进入了房间
     */
    private void sendTeacherInMsg() {

        LogUtil.w(TAG, "[声网-视频]发送画板和音视频支持消息 " + uid);
        // The function message is sent at once and again once after 3000 ms; the timer cancels
        // itself after that single run, which ends its thread.
        MsgManager.getInstance().sendMsg(MsgFactory.getInstance().MsgFunction());
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.w(TAG, "[声网-视频]发送画板和音视频支持消息 " + uid);
                MsgManager.getInstance().sendMsg(MsgFactory.getInstance().MsgFunction());
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 3000);

    }

    /**
     * 监听视频回调
     */
    private void initRtclisten() {
        // The engine calls back on its own thread, so every callback that touches views goes
        // through activity.runOnUiThread.
        RTCBaseVideoManger.getInstance().setEngineListener(new RTCBaseVideoManger.EngineListener() {
            @Override
            public void onUserStreamJoin(int uid, int elapsed) {
                // The flags are set on the callback thread before the UI post, so a setTimeUi that
                // runs meanwhile already sees the teacher as present.
                if (uid == teacherId) {
                    InClassInfo.isTeacherInClass = true;
                    InClassInfo.isTeacherFIrstInClass = true;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.w(TAG, "[声网-视频]已完成远端视频的首帧解码回调" + uid + "..." + teacherId);
                        if (uid == teacherId) {
                            LogUtil.w(TAG, "[声网-视频]老师加入房间 " + uid);
                            sendTeacherInMsg();
                            setRemoteVideo(uid);
                        }
                        // EventAwardsJoin is posted for every user whose stream joins, not only
                        // for the teacher.
                        EventBus.getDefault().post(new EventAwardsJoin(uid));
                    }
                });
            }


            @Override
            public void onJoinedChannelSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.w(TAG, "[声网-视频]TeachingActivity Method run 我加入房间成功");
                    }
                });
            }

            @Override
            public void onUserMuteVideo(int uid, boolean muted) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.w(TAG, "[声网-视频]远端用户暂停/重新发送视频流回调");
                        muteVideo(uid + "", muted);
                    }
                });
            }


            @Override
            public void onUserLeaved(int uid, int reason) {
                LogUtil.w(TAG, "[声网-视频]远端用户离开" + uid);
                // isTeacherFIrstInClass stays true after the teacher leaves, so setTimeUi later
                // shows the empty-seat image instead of restarting a countdown.
                if (uid == teacherId) {
                    InClassInfo.isTeacherInClass = false;
                    LogUtil.w(TAG, "[声网-视频]老师 离开了房间 " + uid);
                    activity.runOnUiThread(new Runnable() {
                        @SuppressLint("InvalidR2Usage")
                        @Override
                        public void run() {
                            //老师离开了房间执行
                            surfaceViewTeacher = null;
                            if (mRemoteContainer == null) {
                                return;
                            }
                            for (int i = 0; i < mRemoteContainer.getChildCount(); i++) {
                                if (mRemoteContainer.getChildAt(i) instanceof SurfaceView) {
                                    mRemoteContainer.removeViewAt(i);
                                }
                            }
                            // With the teacher's surfaces removed, the placeholder shows the
                            // empty-seat image and the countdown text is removed from the layout.
                            clRemoteBg.setVisibility(View.VISIBLE);
                            tvCountdown.setVisibility(View.GONE);
                            ivRemote.setImageResource(R.drawable.empty_tleft);
                        }
                    });
                }
            }

            @Override
            public void onUserJoinRoom(int uid, int elapsed) {
                LogUtil.w(TAG, "[声网-视频]远端用户加入" + uid);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onSpearkTime(int timeTalk) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        totalSpeakTimeChanged(timeTalk);
                    }
                });
            }

            @Override
            public void onConnectionStateChanged(int state) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The state is stored before setTimeUi runs because setTimeUi decides from
                        // the stateJoin field.
                        stateJoin = state;
                        LogUtil.w(TAG, "onConnectionStateChanged" + state);
                        setTimeUi();
                    }
                });
            }

            @Override
            public void onChangeStrem() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The engine's stream-change callback forces mode 3, so switchMode
                        // rebuilds the fragment with the layout that onCreateView picks for that
                        // value; EventClassType(1) goes to other subscribers.
                        lessonType = 3;
                        ToastUtil.showToast(getActivity(), "当前网络不佳, 为保证流畅上课, 已为您切换教材模式");
                        LogUtil.w(TAG, "当前网络不佳, 为保证流畅上课, 已为您切换教材模式");
                        EventBus.getDefault().post(new EventClassType(1));
                        switchMode();
                    }
                });
            }

            @Override
            public void onNetworkQuality(int uid, int rxQuality, int lastmileDelay) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setNetworkUI(uid, rxQuality, lastmileDelay);
                    }
                });
            }
        });
    }

    /**
     * 开口时长变化，更新星数、进度并上报
     */
    private void totalSpeakTimeChanged(int timeTalk) {
        // Stars come from integer division: with a config of 60000, a timeTalk of 125000 gives 2
        // stars; a config of 0 would throw ArithmeticException.
        final int timeTalkConfig = UserProfileManger.getInstance().getTalkTimeConfig();
        int star = timeTalk / timeTalkConfig;
        //获取星数，如果星数增加，就上报开口时长给服务器并更新
        if (star > InClassInfo.talkStar) {
            setStarAnim();
            LogUtil.w(TAG, "星星数量增加" + star);
            tvStar.setText("" + star);
            addStar(String.valueOf(classId), String.valueOf(timeTalk));
        }
        //每累计3000开口时长向老师端发送一次
        if (canSendMessage(3000, timeTalk)) {
            MsgManager.getInstance().sendMsg(MsgFactory.getInstance().MsgSpeakTime(timeTalk));
            LogUtil.w(TAG, "[声网-视频]发送开口时长给老师端:" + timeTalk);
        }
        setLocalProgress(timeTalk);
        // Writing both values back to InClassInfo makes them the baseline for the next callback
        // and for any rebuilt fragment.
        InClassInfo.timeTalk = timeTalk;
        InClassInfo.talkStar = star;
    }

    /**
     * 设置网络
     */
    private void setNetworkUI(int uid, int rxQuality, int lastmileDelay) {
        boolean isMe;
        String uidStr = String.valueOf(uid);
        // uid 0 or the student's own id counts as the local user, and only the local level reaches
        // the network icon.
        if (uid == 0 || uidStr.equals(String.valueOf(InClassInfo.studentId))) {
            isMe = true;
        } else {
            isMe = false;
        }
        // A receive quality of 0 is ignored and leaves the icon unchanged.
        if (rxQuality == 0) {
            return;
        }
        LogUtil.w("agoraNetworkLevel", "\trxQuality:\t" + rxQuality + "\tuid:\t" + "---" + uid + "\tlastmileDelayPub:\t" + lastmileDelay);
        int agoraNetworkLevel = getAgoraNetworkLevel(rxQuality, lastmileDelay);
        if (isMe) {
            // The icon is updated only when the level changes; the initial -1 forces the first
            // reading through.
            if (lastAgoraNetworkLevelMe == -1 || lastAgoraNetworkLevelMe != agoraNetworkLevel) {
                lastAgoraNetworkLevelMe = agoraNetworkLevel;
                ivNetwork.setImageLevel(agoraNetworkLevel);
            }

        }
    }

    /**
     * 开口时长比上次发送点多出 min 以上时才可发送
     */
    private boolean canSendMessage(int min, int timeTalk) {
        // For example, with min 3000 and the send point at 0: 3700 returns true and moves the
        // point to 3000, 5900 returns false, and 6100 returns true and moves it to 6000.
        if (timeTalk >= lastSpeakTimeSendPoint + min) {
            lastSpeakTimeSendPoint = timeTalk - (timeTalk % min);

            return true;
        } else {

            return false;
        }
    }


    /**
     * Last network level shown on the icon; -1 means nothing has been shown yet.
     */
    private int lastAgoraNetworkLevelMe = -1;

    public void setStarAnim() {
        ivStar.setVisibility(View.VISIBLE);
        ivStar2.setVisibility(View.VISIBLE);
        // A 60 ms reset makes the star fully visible, unrotated and unscaled before the path
        // animation starts.
        ivStar.animate().rotation(0).scaleY(1).alpha(1).setDuration(60).start();
        // The no-argument Handler uses the calling thread's looper; this method is reached from
        // the UI thread through totalSpeakTimeChanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationSet.startAnimatorPath(ivStar, "fab", tvStar);
            }
        }, 200);
    }

    public void addStar(String classId, String duration){
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("duration", duration);
        // The class id and speaking time are sent as strings in the request body, together with
        // the user's token.
        RequestBody body = setRequestBody(map);
        addSubscription(ApiClient.retrofit().create(ApiStores.class)
                .addStar(UserProfileManger.getInstance().getToken(), body), new ApiCallback<BasePOJO>() {
            @Override
            public void onSuccess(BasePOJO model) {
                if (model.isSuccess()) {
                    LogUtil.w(TAG, "接口加星回调成功");
                } else {
                    // A reply that reports failure shows the server's error message; a transport
                    // failure shows the callback's message.
                    toast(model.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 设置自己的进度
     *
     * @param timeTalk
     */
    private void setLocalProgress(int timeTalk) {
        // progress is the percentage of one star's time, and fullStarsTime rounds timeTalk down to
        // the last completed star.
        double progress = (double) timeTalk / (double) UserProfileManger.getInstance().getTalkTimeConfig() * 100;
        int fullStarsTime = (timeTalk / UserProfileManger.getInstance().getTalkTimeConfig()) * UserProfileManger.getInstance().getTalkTimeConfig();
        if (squareProgressBar == null) {
            return;
        }
        // Just after a star completes, for example 60500 with a config of 60000, the bar is set to
        // 100, then 0, then 0.83, so it visibly resets before refilling.
        if ((timeTalk - fullStarsTime) <= 1000) {
            squareProgressBar.setProgress(100);
            squareProgressBar.setProgress(0);
            squareProgressBar.setProgress(progress % 100);
        } else {
            squareProgressBar.setProgress(progress % 100);
        }
    }


    /**
     * 设置老师视频
     *
     * @param teacherUid
     */
    private void setRemoteVideo(int teacherUid) {
        try {
            // The teacher's arrival hides the page arrows and the placeholder and stops any
            // pending countdown.
            ivBack.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
            clRemoteBg.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        stopTimer();
        LogUtil.w(TAG, "[声网-视频]setRemoteVideo" + teacherUid);
        addRemoteView();
    }

    /**
     * 设置是否向对方发声
     *
     * @param mute
     */
    private void closeMuteLocalAudio(boolean mute) {
        LogUtil.w(TAG, "closeMuteLocalAudio");
        // RTC mute flag: true stops sending local audio and false resumes it.
        RTCBaseVideoManger.getInstance().muteLocalAudioStream(mute);
    }


    /**
     * 远端视频暂停/恢复回调，只处理老师
     *
     * @param uid
     * @param muted
     */
    private void muteVideo(String uid, boolean muted) {
        if (String.valueOf(teacherId) != null) {
            if (!String.valueOf(teacherId).equals(uid)) {
                return;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.w(TAG, "onDestroy");
    }

    /**
     * 退出课堂，释放资源
     */
    public void release() {
        // lessonType is reset to 1 so that the next classroom opens in the default layout.
        LogUtil.w(TAG, "学生点了返回按钮，准备退出课堂了");
        lessonType = 1;
        clearDraw();
        // A classId of 0 means there is no channel to leave, so only the drawing board is cleared.
        if (InClassInfo.classId == 0) {
            return;
        }
        stopTimer();
        surfaceViewMe = null;
        surfaceViewTeacher = null;
        // The message state is reset before leaving the channel named by the class id.
        MsgManager.getInstance().reset();
        AgoraVideoManager.getInstance().leaveChannel(String.valueOf(InClassInfo.classId));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 清除画板
     */
    public void clearDraw() {
        MsgErasureME msgErasureME = new MsgErasureME();
        // The erase message carries the current page and is sent on RxBus with the codes shown.
        msgErasureME.data.pageNum = getPageNum();
        RxBus.getInstance().send(1, 111, msgErasureME);
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        // Each timer is cancelled only if it was created.
        if (mTimer != null)
            mTimer.cancel();
        if (mTimer2 != null)
            mTimer2.cancel();
    }

    /**
     * 离开频道并重新进入课堂
     */
    public void reload() {
        // Tears down this fragment's session and rejoins: the surfaces are removed, the channel is
        // left and events are unregistered before a fresh fragment is installed and joinChannel is
        // called.
        lessonType = 1;
        LogUtil.w(TAG, "学生点了刷新按钮，准备重进课堂了");
        clearDraw();
        stopTimer();
        if (InClassInfo.classId == 0) {
            return;
        }

        if (mLocalContainer.getChildAt(0) instanceof SurfaceView) {
            mLocalContainer.removeViewAt(0);
        }
        if (mRemoteContainer.getChildAt(0) instanceof SurfaceView) {
            mRemoteContainer.removeViewAt(0);
        }
        surfaceViewMe = null;
        surfaceViewTeacher = null;
        AgoraVideoManager.getInstance().leaveChannel(String.valueOf(InClassInfo.classId));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Both activity references are checked because setMode and the cast below need a live
        // TeachClassActivity.
        if (activity == null) {
            LogUtil.e(TAG, "activity为空");
            return;
        }
        if (getActivity() == null) {
            LogUtil.e(TAG, "getActivity未空");
            return;
        }
        // The new fragment starts from a clean state, with no surfaces or join state carried over,
        // unlike switchMode.
        TeachClassFragment teachingFragment = new TeachClassFragment();
        ((TeachClassActivity) getActivity()).setMode(teachingFragment);
        RTCBaseVideoManger.getInstance().joinChannel(String.valueOf(InClassInfo.classId),
                Integer.parseInt(UserProfileManger.getInstance().getId()));
    }

    /**
     * 老师结束上课, 界面
     */
    public void setTeachFinishUi() {
        // When the teacher ends the class, the placeholder shows the finish image and the
        // teacher's surface is removed.
        clRemoteBg.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.INVISIBLE);

        removeRemoteView();
        ivRemote.setImageResource(R.drawable.finish_class_tch);
    }

    /**
     * 按当前上课模式重建fragment
     */
    public void switchMode() {
        // Both surfaces are detached from this fragment's containers because a View can have only
        // one parent; the new fragment's containers re-add them.
        stopTimer();
        if (mLocalContainer != null && mRemoteContainer != null) {
            if (mLocalContainer.getChildAt(0) instanceof SurfaceView) {
                mLocalContainer.removeViewAt(0);
            }
            if (mRemoteContainer.getChildAt(0) instanceof SurfaceView) {
                mRemoteContainer.removeViewAt(0);
            }
            TeachClassActivity teachingActivity = (TeachClassActivity) activity;
            TeachClassFragment fragment = new TeachClassFragment();
            // The carried-over fields are set before setMode, so the new fragment's onViewCreated
            // sees them in setLocalVideo and setTimeUi.
            fragment.stateJoin = stateJoin;
            if (surfaceViewMe != null) {
                fragment.surfaceViewMe = surfaceViewMe;
            }
            if (surfaceViewTeacher != null) {
                fragment.surfaceViewTeacher = surfaceViewTeacher;
            }
            if (joinClassFailDialog != null) {
                fragment.joinClassFailDialog = joinClassFailDialog;
            }

            teachingActivity.setMode(fragment);
        }
    }

    /**
     * 监听翻页
     *
     * @param page
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTurnPage page) {
        // The teacher's page turn is stored in the activity first, so setImageView's title lookup
        // reads the new page.
        LogUtil.w(TAG, "[上课界面]翻页的消息收到了" + page.pageNum);
        setPageNum(page.pageNum);
        setImageView(getPageNum());
    }

    /**
     * 普通模式
     *
     * @param normml
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventNorml normml) {
        LogUtil.w(TAG, "[上课界面]陪练模式");
        // Only mode 2 switches back to mode 1; in mode 3 this event does nothing.
        if (lessonType == 2) {
            lessonType = 1;
            switchMode();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventListen listen) {
        LogUtil.w(TAG, "[上课界面]听讲模式");
        // Only mode 1 switches to listen mode, so a repeated event does not rebuild the fragment
        // again.
        if (lessonType == 1) {
            lessonType = 2;
            switchMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventNetChanged netChanged) {
        LogUtil.w(TAG, "[上课界面]监听网络变化" + netChanged.isNetworkConnected);
        // On disconnect, the failure dialog gives way to the network dialog; on reconnect, the
        // network dialog is dismissed if it was ever created.
        if (!netChanged.isNetworkConnected) {
            if (joinClassFailDialog != null && joinClassFailDialog.isShowing()) {
                joinClassFailDialog.dismiss();
            }
            if(networkDialog == null){
                networkDialog = new NetworkDialog(getActivity());
            }
            if(!networkDialog.isShowing()){
                networkDialog.show();
            }
        }else{
            if(networkDialog == null){
                return;
            }
            if(networkDialog.isShowing()){
                networkDialog.dismiss();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventStar msgStar) {
        LogUtil.w(TAG, "[上课界面]老师点赞sender:" + msgStar.msgStar.sender + ",uid:" + msgStar.msgStar.data.uid);
        // The praise overlay is shown for the length of the animation and hidden again in
        // onAnimationEnd.
        iv_dianzan.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_awards_sunshine);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.w(TAG, "动画开始");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.w(TAG, "动画结束");
                iv_dianzan.clearAnimation();
                iv_dianzan.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_dianzan.startAnimation(animation);
    }


    /**
     * 课程开始前倒计时
     *
     * @param millisInFuture
     * @param countDownInterval
     */
    private void countDownTcimer(long millisInFuture, long countDownInterval) {

        // Any earlier pre-class timer is cancelled so that only one counts down to the begin time.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                LogUtil.e(TAG, "倒计时结束");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the begin time passes, the three-minute (180000 ms) teacher-wait
                        // countdown starts, unless the teacher has already joined.
                        if (!InClassInfo.isTeacherFIrstInClass)
                            countDownTcimer2(180000, 1000);
                    }
                });

            }
        };
        mTimer.start();

    }


    /**
     * 课中学生倒计时
     *
     * @param millisInFuture
     * @param countDownInterval
     */
    private void countDownTcimer2(long millisInFuture, long countDownInterval) {

        // Cancelling first makes repeated calls restart the wait window instead of running two
        // timers.
        if (mTimer2 != null)
            mTimer2.cancel();
        try {
            ivBack.setVisibility(View.INVISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivRemote.setImageResource(R.drawable.unlesson_notch);
        tvCountdown.setVisibility(View.VISIBLE);
        mTimer2 = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Ticks stop updating the text once the teacher has joined, although the timer
                // itself keeps running.
                if (!InClassInfo.isTeacherFIrstInClass) {

                    long secStart = millisUntilFinished / 1000;
                    long minute = secStart / 60;
                    int second = (int) (secStart % 60);
                    String mSecond;
                    // Seconds 0 to 9 get a leading zero, e.g. 125000 ms shows as 02:05.
                    if (second < 10) {
                        mSecond = "0" + String.valueOf(second);
                    } else {
                        mSecond = String.valueOf(second);
                    }

                    // The literal "0" prefix assumes minutes below 10, which holds for the
                    // 180-second window.
                    tvCountdown.setText("倒计时  0" + minute + ":" + mSecond);

                }
            }

            @Override
            public void onFinish() {

                LogUtil.e(TAG, "倒计时结束");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero, the text shows 00:00 and the cancel-lesson dialog opens.
                        tvCountdown.setText("倒计时  0" + 0 + ":" + "00");
                        new CancelLessonDialog(getActivity()).show();
                    }
                });

            }
        };
        mTimer2.start();

    }

    @OnClick({R.id.iv_back, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The arrow icons are updated for the target page before the boundary check, so at
                // page 0 the back icon turns inactive.
                setIcon(getPageNum() - 1);
                if (getPageNum() == 0) {
                    Toast.makeText(context, "已经是第一页", Toast.LENGTH_SHORT).show();
                    return;
                }
                int prevPage = getPageNum() - 1;
                setPageNum(prevPage);
                setImageView(prevPage);
                break;
            case R.id.iv_next:
                // Next scrolls to the following page without calling setPageNum itself, while back
                // stores the new page first.
                setIcon(getPageNum() + 1);
                if (getPageNum() == dataBean.getCourseware().size() - 1) {
                    Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    return;
                }
                setImageView(getPageNum() + 1);
                break;
        }
    }

    /**
     * 设置左右图标
     *
     * @param currentPage
     */
    public void setIcon(int currentPage) {

        //当前页小于等于0
        if (currentPage <= 0) {
            ivBack.setBackgroundResource(R.drawable.icon_back_unactive);
        } else {
            ivBack.setBackgroundResource(R.drawable.icon_back_active);
        }

        //已到最后一页
        if (currentPage >= dataBean.getCourseware().size() - 1) {
            ivNext.setBackgroundResource(R.drawable.icon_next_unactive);
        } else {
            ivNext.setBackgroundResource(R.drawable.icon_next_active);
        }
    }


    /**
     * 设置图片课件
     */
    public void setImageView(int position) {
        LogUtil.w(TAG, "当前position:" + position);
        // The recycler scrolls to the given position, but the title comes from the activity's
        // stored page.
        pageRecyclerView.scrollToPosition(position);
        if (TextUtils.isEmpty(dataBean.getCourseware().get(getPageNum()).getTitle())) {
            bannerTitle.setText("");
        } else {
            bannerTitle.setText("   " + dataBean.getCourseware().get(getPageNum()).getTitle() + "   ");
        }
    }

    public void removeRemoteView(){
        // The reference is dropped first, so setLocalVideo will not reattach the teacher's video
        // in a later rebuild.
        surfaceViewTeacher = null;
        if (mRemoteContainer == null) {
            return;
        }
        for (int i = 0; i < mRemoteContainer.getChildCount(); i++) {
            if (mRemoteContainer.getChildAt(i) instanceof SurfaceView) {
                mRemoteContainer.removeViewAt(i);
            }
        }
    }

    public void addRemoteView(){
        final int uid = teacherId;
        // An old teacher surface at index 0 is removed only when the container holds more than one
        // child.
        if (mRemoteContainer.getChildCount() > 1) {
            if (mRemoteContainer.getChildAt(0) instanceof SurfaceView) {
                mRemoteContainer.removeViewAt(0);
            }
        }
        // Stream type 0 is requested for the teacher before the new renderer is bound to the
        // teacher's uid.
        RTCBaseVideoManger.getInstance().setRemoteVideoStreamType(uid, 0);
        surfaceViewTeacher = RTCBaseVideoManger.getInstance().createRendererView(activity);
        RTCBaseVideoManger.getInstance().previewRemote(surfaceViewTeacher, uid);
        // Inserting at index 0 keeps the video beneath the container's other children, and the tag
        // records whose stream it shows.
        mRemoteContainer.addView(surfaceViewTeacher, 0);
        surfaceViewTeacher.setTag(uid);
    }

    /**
     * 根据接收质量和延迟判定网络质量等级
     *
     * @param rxQuality
     * @param lastmileDelay
     * @return 网络等级 0~3
     */
    private int getAgoraNetworkLevel(int rxQuality, int lastmileDelay) {
        // Receive quality 1 or 2 gives 0; quality 3 or 4, or a delay of 400–449, gives 1; quality
        // 5 or a delay of 450 or more gives 2; otherwise 3. For example, quality 6 with a delay of
        // 420 gives 1, and quality 6 with a delay of 100 gives 3.
        if (rxQuality >= 1 && rxQuality <= 2) {
            return 0;
        }
        if (rxQuality == 3 || rxQuality == 4 || (lastmileDelay >= 400 && lastmileDelay < 450)) {
            return 1;
        }
        if (rxQuality == 5 || lastmileDelay >= 450) {
            return 2;
        }
        return 3;
    }
}
