/*
 * Drives the student's live class screen: it reads class details from the launching intent, asks
 * the presenter for RTC tokens, and once onTokentGot stores them in static InClassInfo fields it
 * starts the class timers, messaging, the lesson fragment and the channel join. Teacher actions
 * arrive as EventBus events that switch class mode, turn pages, control courseware audio and
 * video, or end the class. Courseware audio plays in a DzAudioView whose remaining time is polled
 * by a java.util.Timer. Video opens full screen in VideoFullActivity, and the teacher's RTC audio
 * stays muted until this screen restarts. Ending a class chains two network calls, the star total
 * and then the activity list, before the result dialog; finish() is called only from exit().
 */
package com.priradex.babytalk.priradex_land.ui.activity;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.base.BaseActivity;
import com.priradex.babytalk.priradex_land.bean.ActivityListWeb;
import com.priradex.babytalk.priradex_land.bean.AgoraInfo;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.bean.Courseware;
import com.priradex.babytalk.priradex_land.bean.FinishStar;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.http.ApiCallback;
import com.priradex.babytalk.priradex_land.http.ApiClient;
import com.priradex.babytalk.priradex_land.http.ApiStores;
import com.priradex.babytalk.priradex_land.media.IMediaListener;
import com.priradex.babytalk.priradex_land.media.audio.AudioConfig;
import com.priradex.babytalk.priradex_land.media.audio.DzAudioView;
import com.priradex.babytalk.priradex_land.media.video.VideoConfig;
import com.priradex.babytalk.priradex_land.media.video.VideoFullActivity;
import com.priradex.babytalk.priradex_land.msgManager.MsgManager;
import com.priradex.babytalk.priradex_land.msgManager.event.EventCancelClass;
import com.priradex.babytalk.priradex_land.msgManager.event.EventClassFinish;
import com.priradex.babytalk.priradex_land.msgManager.event.EventClassType;
import com.priradex.babytalk.priradex_land.msgManager.event.EventExitClass;
import com.priradex.babytalk.priradex_land.msgManager.event.EventFInishClass;
import com.priradex.babytalk.priradex_land.msgManager.event.EventListen;
import com.priradex.babytalk.priradex_land.msgManager.event.EventLogout;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMainTurn;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMedia;
import com.priradex.babytalk.priradex_land.msgManager.event.EventNorml;
import com.priradex.babytalk.priradex_land.msgManager.event.EventTurnPage;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgMedia;
import com.priradex.babytalk.priradex_land.ui.Presenter.TeachClassPresenter;
import com.priradex.babytalk.priradex_land.ui.Rtc.AgoraVideoManager;
import com.priradex.babytalk.priradex_land.ui.Rtc.RTCBaseVideoManger;
import com.priradex.babytalk.priradex_land.ui.dialog.ActivityHtmlDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.FinishStarDialog;
import com.priradex.babytalk.priradex_land.ui.dialog.lessonTypePopup;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;
import com.priradex.babytalk.priradex_land.ui.view.AgoraView;
import com.priradex.babytalk.priradex_land.ui.whiteboard.WhiteboardManager;
import com.priradex.babytalk.priradex_land.util.CountDownTimerManger2;
import com.priradex.babytalk.priradex_land.util.DateUtil;
import com.priradex.babytalk.priradex_land.util.ToastUtil;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AgoraView so the presenter can report the token result through onTokentGot or
 * onNetworkError; much of the class state is kept in static InClassInfo fields rather than in this
 * instance.
 */
public class TeachClassActivity extends BaseActivity<TeachClassPresenter> implements AgoraView {

    private static final String TAG = "TeachClassActivity";
    /**
     * Lesson fragment showing the courseware; it stays null until initView runs after the token
     * arrives, which is why several callers check it before use.
     */
    protected TeachClassFragment classModeFragment;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.iv_course_change)
    ImageView ivCourseChange;
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.tv_inclass)
    TextView tvInclass;
    @BindView(R.id.tv_time)
    Chronometer tvTime;
    @BindView(R.id.llyt_audio_time)
    LinearLayout mLlyeAudioTimeLine;
    @BindView(R.id.tv_moshi)
    TextView tvMoshi;
    @BindView(R.id.ll_moshi)
    LinearLayout llMoshi;
    @BindView(R.id.iv_reload)
    ImageView ivReload;
    @BindView(R.id.iv_dialog_course_change)
    ImageView ivDialogCourseChange;
    @BindView(R.id.tv_teahName)
    TextView tvTeahName;

    @BindView(R.id.fl_time)
    LinearLayout flTime;
    @BindView(R.id.tv_Stream)
    TextView tvStream;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;

    boolean stream = false;
    private ClassInfo.DataBean dataBean;
    /**
     * Page index taken from the last EventTurnPage.
     */
    private int pageNum;
    /**
     * Countdown to class start, created only when the class has not begun yet; exit() cancels it.
     */
    private CountDownTimer mTimer;
    /**
     * True while the course-change button has put the class in textbook mode (3); the next tap
     * restores the saved mode.
     */
    public boolean isCourseType;
    /**
     * Current class mode as used by showPopuLesson: 1 practice, 2 listening, 3 textbook. The
     * teacher's EventNorml and EventListen only move between 1 and 2.
     */
    public int classType = 1;
    int streamMode; //0 自动 1清晰 2普通 3仅语音

    /**
     * Stream quality popup built anew by each showPopu call; exit() dismisses the latest one.
     */
    private PopupWindow mPopupWindow;
    TextView tv_auto,tv_qingxi,tv_putong,tv_onlyvoice;

    /**
     * Polls the audio position once a second while audio plays; it is cancelled on pause, page
     * turn and completion.
     */
    private Timer progressTimer;

    //控制图片显示数据
    private ActivityListWeb activityListWebModel;
    /**
     * Star result kept from finishStar so showFinishStarDialog can read the total.
     */
    private FinishStar finishStarModel;
    /**
     * Set by showFinishStarDialog; EventFInishClass type 1 on a pad uses it to pick the
     * EventMainTurn value.
     */
    private boolean hasActivity = false;
    public int showAudioTimeLine = View.GONE;
    public  String audioTimeLineStr = "音频播放中(00:00:00)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_class);
        // Views are bound after setContentView, since ButterKnife looks them up in the inflated
        // layout.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The serialized class details are read first because initView, the fragment arguments and
        // the media events all rely on dataBean.
        dataBean = (ClassInfo.DataBean) getIntent().getSerializableExtra("ClassInfo");

        // Whiteboard and presenter take the class, teacher and student ids from InClassInfo, so
        // these are expected to be set before launch; the presenter's answer arrives as
        // onTokentGot or onNetworkError.
        WhiteboardManager.getInstance().init(String.valueOf(InClassInfo.classId), String.valueOf(InClassInfo.teachid));
        mvpPresenter.init(InClassInfo.classId, InClassInfo.studentId);

        // The audio view is built before EventBus registration so EventMedia and EventTurnPage
        // handlers never find it null.
        initAudioView();

        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing inVideo here lets the next video command open the player again after returning
        // from VideoFullActivity.
        inVideo = false;
        mDzAudioView.onResume(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position timer stops and playback pauses whenever the screen leaves the foreground.
        cancelProgressTimer();
        mDzAudioView.pauseI();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the teacher's audio that playVedio muted before opening the full-screen video;
        // onRestart runs when this screen comes back from being stopped.
        RTCBaseVideoManger.getInstance().muteRemoteAudioStream(InClassInfo.teachid, false);
    }


    private void initView() {
        classModeFragment = new TeachClassFragment();
        Bundle bundle = new Bundle();
        tvTeahName.setText(dataBean.getTeacher().getNickname());
        try {
            // Shows the course-change hint only while InClassInfo allows it and the stored counter
            // is at most 3, raising the counter each time; a counter starting at 0 allows it four
            // times.
            if (InClassInfo.canShowCourseDialog && UserProfileManger.getInstance().getCourseDialog() <= 3) {
                ivDialogCourseChange.setVisibility(View.VISIBLE);
                int courseDialogCount = UserProfileManger.getInstance().getCourseDialog();
                UserProfileManger.getInstance().setCourseDialog(++courseDialogCount);
            }

            // Current time in seconds: the device time from DateUtil shifted by
            // InClassInfo.difftime. Class begin and end times are compared in this unit and
            // multiplied by 1000 for timers.
            int atime =Integer.parseInt(DateUtil.getNowTime())+ InClassInfo.difftime;
            // Counts down to the class end; an end time 5400 seconds after atime gives 5400000 ms.
            CountDownTimerManger2.getInstance().start((dataBean.getEndTime() - atime) * 1000);
            if ((atime) >= dataBean.getBeginTime()) { //已开课
                InClassInfo.classStatus = TeachClassFragment.inClass;
                int timediff = dataBean.getBeginTime()-atime;
                LogUtil.w(TAG, "准确时间:"+atime+",与上课时间差:"+timediff);
                tvInclass.setBackgroundResource(R.drawable.green_radius);
                // timediff is zero or negative, so the base lies in the past and the chronometer
                // shows the time since beginTime minus one second; a start 60 s ago gives base
                // elapsedRealtime minus 59000 and a display of 00:59.
                tvTime.setBase(SystemClock.elapsedRealtime() + (timediff + 1) * 1000);
                tvTime.start();
            } else { //未开课
                InClassInfo.classStatus = TeachClassFragment.unStart;
                tvInclass.setBackgroundResource(R.drawable.gray_radius);
                // Counts down the seconds until beginTime and starts the chronometer from zero
                // when done; 90 seconds early gives a 90000 ms timer.
                countDownTcimer(1000 * (dataBean.getBeginTime()-atime), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TeachClassFragment fragment = new TeachClassFragment();
        initAgoraMsg();
        setMode(fragment);
        // Joins the RTC channel named after the class id as the local user; getId() must hold a
        // numeric string, and this parseInt is outside the try block.
        RTCBaseVideoManger.getInstance().joinChannel(String.valueOf(InClassInfo.classId), Integer.parseInt(UserProfileManger.getInstance().getId()));
    }
    /**
     * 消息初始化
     */
    private void initAgoraMsg() {
        // Connects the message manager to this class using the teacher tid from dataBean and the
        // student id; the fourth argument is passed empty.
        MsgManager.getInstance().init(TeachClassActivity.this, String.valueOf(InClassInfo.classId), String.valueOf(dataBean.getTeacher().getTid()),
                "", String.valueOf(InClassInfo.studentId));
    }

    //停止progress
    private void cancelProgressTimer() {
        // Timer.cancel() may be called repeatedly, so the field is left set; the label resets to
        // zero remaining time.
        if (progressTimer != null) {
            progressTimer.cancel();
            mTvCurrentTime.setText("(00:00:00)");
        }
    }

    /**
     * Passes dataBean as the fragment's ClassInfo argument and replaces whatever fragment_content
     * holds. commitAllowingStateLoss lets the replace go through even if it runs after the state
     * was saved, since initView is reached from the token callback.
     */
    public void setMode(TeachClassFragment classFragment) {
        LogUtil.w(TAG, "setMode" + classFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ClassInfo", dataBean);
        this.classModeFragment = classFragment;
        classFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, classFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all GSY video players when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected TeachClassPresenter createPresenter() {
        return new TeachClassPresenter(this);
    }

    @Override
    public void onTokentGot(AgoraInfo.DataBean dataBean) {
        InClassInfo.appid = dataBean.getAppId();
        InClassInfo.rmtToken = dataBean.getRmtToken();
        InClassInfo.rtmToken = dataBean.getRtmToken();
        InClassInfo.signalToken = dataBean.getSignalToken();
        initView();
    }

    @Override
    public void onNetworkError() {
        // Token request failed: leave through onBackPressed, which runs exit() while
        // classModeFragment is still null.
        toast("获取房间信息失败，退出重试");
        onBackPressed();
    }

    @OnClick({R.id.back, R.id.tv_Stream, R.id.iv_reload, R.id.fl_time, R.id.ll_moshi, R.id.iv_course_change, R.id.iv_dialog_course_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_Stream:
                showPopu();
                break;
            case R.id.fl_time:
                // Shows the teacher's name for 5000 ms, using a Handler bound to the main looper
                // because clicks arrive on the main thread.
                tvTeahName.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // 在主线程中执行UI操作
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTeahName.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 5000);
                break;
            case R.id.iv_course_change:
                // Nothing to switch before initView has attached the fragment.
                if (classModeFragment == null) {
                    return;
                }
                ivDialogCourseChange.setVisibility(View.GONE);
                // Tapping the button also retires the hint for this session.
                InClassInfo.canShowCourseDialog = false;
                // While InClassInfo.isStufluency is set the mode cannot change; reload() clears
                // the flag.
                if (InClassInfo.isStufluency){
                    ToastUtil.showToast(this, "当前网络不佳，无法切换课堂模式");
                    return;
                }
                // Entering textbook mode saves the current mode in InClassInfo.classType so the
                // next tap can restore it: listening (2) is saved, classType becomes 3, and the
                // following tap sets it back to 2.
                if (!isCourseType) {

                    // llMoshi stays hidden until the 3 second callback in showPopuLesson sets it
                    // for the new mode.
                    llMoshi.setVisibility(View.INVISIBLE);
                    InClassInfo.classType = classType;
                    classType = 3;
                    showPopuLesson(classType);
                    classModeFragment.lessonType =classType;
                    isCourseType = true;
                    classModeFragment.switchMode();
                } else {
                    llMoshi.setVisibility(View.INVISIBLE);
                    classType = InClassInfo.classType;
                    showPopuLesson(classType);
                    classModeFragment.lessonType =classType;
                    isCourseType = false;
                    classModeFragment.switchMode();
                }
                break;
            case R.id.iv_dialog_course_change:
                ivDialogCourseChange.setVisibility(View.GONE);
                InClassInfo.canShowCourseDialog = false;
                classModeFragment.switchMode();
                break;
            // Reload resets the fragment's lesson type to 1 (practice) and clears the poor-network
            // flag before the fragment reloads.
            case R.id.iv_reload:
                llMoshi.setVisibility(View.INVISIBLE);
                classModeFragment.lessonType=1;
                reload();
                break;
            case R.id.ll_moshi:
                showPopuLesson(classType);
                break;
        }
    }

    /**
     * Builds the stream quality menu beside tvStream and wires each choice to the RTC manager;
     * streamMode records the choice so the next popup marks it as selected.
     */
    public void showPopu(){

        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_change, null, false);

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow的焦点状态为以获取，这样才可以进行点击和相应
        mPopupWindow.setFocusable(true);
        //设置在外面点击，隐藏popu
        mPopupWindow.setOutsideTouchable(true);

        // 计算 view 的宽高
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the popup's natural size is known before it
        // is shown and can be used for placement.
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        // 获取 指定View 的坐标
        int[] location = new int[2];
        // The popup's left edge goes width pixels left of tvStream so it ends at the view's left
        // edge, its top at the view's vertical middle; tvStream at x=900 with a 200 px popup puts
        // it at x=700.
        tvStream.getLocationOnScreen(location);

        // 弹窗位置设置
        mPopupWindow.showAtLocation(tvStream, Gravity.NO_GRAVITY,
                location[0] - width, location[1]+ tvStream.getHeight()/2);

         // Options come from the freshly inflated layout; the switch below marks only the current
         // streamMode, and a value outside 0 to 3 leaves all unselected.
         tv_auto = contentView.findViewById(R.id.tv_auto);
         tv_qingxi = contentView.findViewById(R.id.tv_qingxi);//1
         tv_putong = contentView.findViewById(R.id.tv_putong);//2
        tv_onlyvoice = contentView.findViewById(R.id.tv_onlyvoice);//3


        // 按当前模式设置选中状态
        switch (streamMode){
            case 0:
                tv_qingxi.setSelected(false);
                tv_putong.setSelected(false);
                tv_onlyvoice.setSelected(false);
                tv_auto.setSelected(true);
                break;
            case 1:
                tv_qingxi.setSelected(true);
                tv_putong.setSelected(false);
                tv_onlyvoice.setSelected(false);
                tv_auto.setSelected(false);
                break;

            case 2:
                tv_qingxi.setSelected(false);
                tv_putong.setSelected(true);
                tv_onlyvoice.setSelected(false);
                tv_auto.setSelected(false);
                break;
            case 3:
                tv_qingxi.setSelected(false);
                tv_putong.setSelected(false);
                tv_onlyvoice.setSelected(true);
                tv_auto.setSelected(false);
                break;
        }


        // Clear: leaves automatic mode, makes sure the teacher's video is received again and asks
        // for stream type 0.
        tv_qingxi.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             toast("切换清晰模式");
                                             tvStream.setText("清晰");
                                             AgoraVideoManager.auto = false;
                                             streamMode = 1;
                                             RTCBaseVideoManger.getInstance().muteRemoteVideoStream(dataBean.getTeacher().getTid(), false);
                                             RTCBaseVideoManger.getInstance().setRemoteVideoStreamType(dataBean.getTeacher().getTid(), 0);
                                             mPopupWindow.dismiss();

                                         }
                                     });
        // Smooth: the same as clear but with stream type 1.
        tv_putong.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             toast("切换流畅模式");
                                             tvStream.setText("流畅");
                                             AgoraVideoManager.auto = false;
                                             streamMode = 2;
                                             RTCBaseVideoManger.getInstance().muteRemoteVideoStream(dataBean.getTeacher().getTid(), false);
                                             RTCBaseVideoManger.getInstance().setRemoteVideoStreamType(dataBean.getTeacher().getTid(),1);
                                             mPopupWindow.dismiss();
                                         }
                                     });
        // Voice only: stops receiving the teacher's video; choosing clear or smooth unmutes it
        // again.
        tv_onlyvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("切换仅声音模式");
                tvStream.setText("仅声音");
                AgoraVideoManager.auto = false;
                streamMode = 3;
                RTCBaseVideoManger.getInstance().muteRemoteVideoStream(dataBean.getTeacher().getTid(), true);
                mPopupWindow.dismiss();
            }
        });
        // Automatic only sets AgoraVideoManager.auto; it makes no RTC call here.
        tv_auto.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           toast("切换为自动模式");
                                           tvStream.setText("自动");
                                           streamMode = 0;
                                           AgoraVideoManager.auto = true;
                                           mPopupWindow.dismiss();
                                       }
                                   });

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // Releases the fragment once initView has created it (a failed token request leaves
        // before that), stops both class timers, the chronometer and the popup, and unregisters
        // from EventBus. It then finishes with result code 2.
        CountDownTimerManger2.getInstance().cancel();
        if (classModeFragment != null) classModeFragment.release();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (tvTime != null) {
            tvTime.stop();
        }

        if (mPopupWindow != null)
            mPopupWindow.dismiss();


        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        setResult(2);
        finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system is short of memory.
        Glide.get(this).clearMemory();
    }

    public void  reload (){
        // The flag is cleared even when no fragment is attached yet, which re-enables the mode
        // switch.
        InClassInfo.isStufluency=false;
        if (classModeFragment==null){
            return;
        }
        classModeFragment.reload();
    }

    /**
     * 倒计时
     *
     * @param total    倒计时总的时间  millisInFuture
     * @param interval 倒计时间隔    countDownInterval
     */
    private void countDownTcimer(long total, long interval) {
        // Only one start countdown exists at a time; an earlier one is cancelled first.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.e(TAG, "倒计时结束");
                // Marks the class as started and runs the chronometer from zero, in the same way
                // initView does when the class has already begun.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG, "[上课界面]倒计时");
                        InClassInfo.classStatus = TeachClassFragment.inClass;
                        tvInclass.setBackgroundResource(R.drawable.green_radius);
                        tvTime.setBase(SystemClock.elapsedRealtime());// 计时器清零
                        tvTime.start();
                    }
                });
            }
        };
        mTimer.start();
    }


    /**
     * 老师结束课程
     *
     * @param eec
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventExitClass eec) {
        LogUtil.w(TAG, "[上课界面]老师手动点击结束课程当前课堂id" + InClassInfo.classId + "/" + "当前学生Id:" + InClassInfo.studentId);
        // Only a message with finishClass set ends the class: the fragment shows its finished
        // state, the flags record it, and finishStar reports the talk time, which leads on to the
        // star dialog.
        if (eec.msgExitClass.data.finishClass) {
            if (classModeFragment != null) {
                classModeFragment.setTeachFinishUi();
            }
            InClassInfo.classStatus = TeachClassFragment.finishClass;
            InClassInfo.isFinishClass = true;
            // InClassInfo.timeTalk is sent as the duration; EventFInishClass zeroes it later.
            finishStar(String.valueOf(InClassInfo.classId), String.valueOf(InClassInfo.timeTalk));
        }

    }

    /**
     * 课程倒计时结束
     *
     * @param finish
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClassFinish finish) {
        LogUtil.w(TAG, "[上课界面]课程倒计时结束");
        // When the class countdown ends only the teacher's name is revealed; the screen stays
        // open.
        tvTeahName.setVisibility(View.VISIBLE);
    }

    /**
     * 课程已完成
     * 已完成或倒计时弹窗
     *
     * @param efic
     */
    @Subscribe
    public void onEvent(EventFInishClass efic) {
        // With no thread mode this handler runs on the posting thread. Both counters are zeroed
        // for any type; type 1 on a pad first tells the main screen through EventMainTurn whether
        // an activity list was found (2) or not (1), and types 1 and 2 then exit. Other types only
        // reset the counters.
        LogUtil.w(TAG, "[上课界面]结束课程弹窗:" + efic.type);
        InClassInfo.timeTalk = 0;
        InClassInfo.talkStar = 0;
        if (efic.type == 1) {
            if (MyApplication.getInstance().isPad()) {
                if (hasActivity) {
                    EventBus.getDefault().post(new EventMainTurn(TAG, 2));
                } else {
                    EventBus.getDefault().post(new EventMainTurn(TAG, 1));
                }
                exit();
            } else {
                exit();
            }
        } else if (efic.type == 2) {
            exit();
        }
    }

    /**
     * 三分钟取消课程
     *
     * @param ecc
     */
    @Subscribe
    public void onEvent(EventCancelClass ecc) {
        // Like EventFInishClass this has no thread mode, so exit() runs on whatever thread posted
        // the event.
        LogUtil.w(TAG, "[上课界面]三分钟取消课程弹窗");
        exit();
    }

    /**
     * 监听用户在其他设备上登录
     *
     * @param el
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogout el) {
        LogUtil.w(TAG, "[上课界面]用户在其他设备上登录");
        // A login elsewhere ends this session at once.
        toast("用户在其他设备上登录");
        exit();
    }

    /**
     * 监听课程类型
     *
     * @param et
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClassType et) {
        LogUtil.w(TAG, "[上课界面]课程类型");
        // Type 0 only relabels the stream as clear; type 1 also forces textbook mode (3) and shows
        // its hint popup. Other values only log.
        if (et.ClassType == 0) {
            tvStream.setText("清晰");
        } else if (et.ClassType == 1) {
            classType = 3;
            llMoshi.setVisibility(View.INVISIBLE);
            showPopuLesson(classType);
            tvStream.setText("流畅");
        }
    }

    /**
     * 老师设置课堂模式
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventNorml event) {
        LogUtil.w(TAG, "[上课界面]陪练模式");
        // Practice mode applies only when coming from listening; from textbook mode (3) or
        // practice the event is ignored. The label is set at once and again by the popup callback.
        if (classType == 2) {
            llMoshi.setVisibility(View.INVISIBLE);
            tvMoshi.setText("陪练模式");
            classType = 1;
            showPopuLesson(classType);

        }
    }

    /**
     * 老师设置课堂模式
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventListen event) {
        LogUtil.w(TAG, "[上课界面]听讲模式");
        // Listening applies only from practice (1); textbook mode is left unchanged.
        if (classType == 1) {
            llMoshi.setVisibility(View.INVISIBLE);
            classType = 2;
            showPopuLesson(classType);
        }
    }

    /**
     * 翻页
     *
     * @param evt
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTurnPage evt) {
        LogUtil.w(TAG, "[上课界面-Activity]翻页的消息收到了"+evt.pageNum);
        // A page turn stops any courseware audio and hides its timeline.
        pageNum = evt.pageNum;
        resetAudio();
    }


    //老师切换课堂模式教学
    public void showPopuLesson(int select) {
        // Shows a hint popup for mode select (1 practice, 2 listening, 3 textbook) at tvMoshi's
        // left edge and vertical middle; after 3000 ms it is dismissed and llMoshi is hidden for
        // practice and shown for the other two. A select outside 1 to 3 shows the popup with no
        // text and changes nothing afterwards.
        lessonTypePopup lessonPopup;

        int[] location = new int[2];
        tvMoshi.getLocationOnScreen(location);
        int currentX = location[0];
        int currentY = location[1] + tvMoshi.getHeight() / 2;

        lessonPopup = new lessonTypePopup(TeachClassActivity.this);
        switch (select) {
            case 1:
                lessonPopup.setText("陪练模式:一定要积极发言哦，说的又好又对可以获得更多星星！ ");
                break;
            case 2:
                lessonPopup.setText("听讲模式:1. 老师说重点内容啦，注意听讲哦！ ");
                break;
            case 3:
                lessonPopup.setText("教材模式:课件已放大，请仔细观察细节。多多开口获得更多星星哦！");
                break;
        }

        lessonPopup.setBackground(null)
                .setBlurBackgroundEnable(false)
                .setClipToScreen(true)
                .showPopupWindow(currentX, currentY);

        // The Handler uses the calling thread's looper; every caller runs on the main thread
        // (click and MAIN events), so the callback touches views there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lessonPopup.dismiss();
                if (select == 1) {
                    llMoshi.setVisibility(View.INVISIBLE);
                    tvMoshi.setText("陪练模式");
                } else if (select == 2) {
                    llMoshi.setVisibility(View.VISIBLE);
                    tvMoshi.setText("听讲模式");
                } else if (select == 3) {
                    llMoshi.setVisibility(View.VISIBLE);
                    tvMoshi.setText("教材模式");
                }
            }
        }, 3000);
    }
    /**
     * Single player for courseware audio, built in onCreate before EventBus registration.
     */
    private DzAudioView mDzAudioView;
    /**
     * Set while VideoFullActivity is open from playVedio; blocks further launches until onResume
     * clears it.
     */
    private boolean inVideo = false;

    private void initAudioView() {
        mDzAudioView = new DzAudioView(this);
        // Completion, auto-completion and the auto-complete state all go through resetAudio; the
        // preparing state starts the position timer, and onProgress also writes the remaining
        // time.
        mDzAudioView.setIMediaListener(new IMediaListener() {
            @Override
            public void onAutoCompletion() {
                resetAudio();
            }

            @Override
            public void onCompletion() {
                resetAudio();
            }

            @Override
            public void onError(int what, int extra) {
                LogUtil.e("[上课平台-音频]", "音频播放失败-" + what + "-" + extra + "id");
            }

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // The label shows time left, duration minus position, formatted by
                // DateUtil.mediaDuration.
                mTvCurrentTime.setText("(" + DateUtil.mediaDuration(duration-currentPosition) + ")");
            }

            @Override
            public void onStateChanged(int newState) {
                if(newState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE){
                    resetAudio();//播放完毕
                } else if(newState == GSYVideoView.CURRENT_STATE_PREPAREING){
                    timerStart();
                }
            }
        });

    }

    /**
     * Returns the audio UI to idle: zero label, hidden timeline, paused player and stopped timer.
     * It runs on completion and on page turn.
     */
    private void resetAudio(){
        mTvCurrentTime.setText("(00:00:00)");
        mLlyeAudioTimeLine.setVisibility(View.GONE);
        mDzAudioView.pauseI();
        cancelProgressTimer();
    }

    //开始timer
    private void timerStart(){
        // A Timer cannot be restarted after cancel(), so a new one is created on every start and
        // the previous one is cancelled. Its task runs off the main thread, so the label is
        // updated through runOnUiThread.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Position and duration are read on the Timer's background thread, and only the
                // label change is posted to the UI thread; duration 90000 with position 30000
                // shows mediaDuration(60000).
                final int currentPosition = mDzAudioView.getCurrentPositionWhenPlaying();
                final int duration = mDzAudioView.getDuration();
                Log.e("lkkkkk---", currentPosition+"-"+duration);

                // While duration is 0 the label is left as it is.
                if (duration != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvCurrentTime.setText("(" + DateUtil.mediaDuration(duration-currentPosition) + ")");
                        }
                    });
                }
                // Reaching the end with a nonzero position cancels polling on the UI thread; a
                // position and duration both at 0 keep it running.
                if (currentPosition == duration&&currentPosition!=0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgressTimer();
                        }
                    });
                }

            }
        }, 0, 1000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMedia evt) {
        LogUtil.w(TAG, "[音视频控制]的消息收到了");

        // Commands for a page beyond the courseware list are dropped; pages are indexed from 0, so
        // size() itself is already out of range.
        if (evt.data.data.page>=dataBean.getCourseware().size()){
            LogUtil.w(TAG, "[音视频控制]找不到对应的教材-page-"+evt.data.data.page);
            return;
        }

        // Only the first media of the page decides the kind: type 2 is video, type 3 audio; pages
        // without media or with other types are ignored.
        if (dataBean.getCourseware().get(evt.data.data.page).getMedias()!=null){
            if (dataBean.getCourseware().get(evt.data.data.page).getMedias().get(0).getMediaType() == 2) {
                //视频
                controlVideo(evt.data);
            } else if (dataBean.getCourseware().get(evt.data.data.page).getMedias().get(0).getMediaType() == 3) {
                //音频
                controlAudio(evt.data);
            }
        }

    }

    /**
     * 视频播放控制
     */
    public void controlVideo(MsgMedia data) {
        // Only command type 1 (start) affects video; other types are ignored here.
        if (data.data.type == 1) {
            LogUtil.e(TAG, "[上课平台-视频控制]-开始播放");
            playVedio(dataBean.getCourseware().get(data.data.page));
        }

    }

    /**
     * 播放视频
     */
    public void playVedio(ClassInfo.DataBean.CoursewareBean bean) {
        // Guarded by inVideo so repeated start commands open a single full-screen player.
        if (inVideo){
            return;
        }
        // Before launching, the teacher's RTC audio is muted and courseware audio stopped;
        // onRestart unmutes the teacher after the video screen closes.
        RTCBaseVideoManger.getInstance().muteRemoteAudioStream(InClassInfo.teachid, true);//音视频控制播放音视频时静音
        mDzAudioView.stopI();
        String vedioUrl = bean.getMedias().get(0).getMediaUrl();
        if (vedioUrl.isEmpty()) {
            LogUtil.e(TAG, "[上课平台-视频]视频接为空-index-" + dataBean.getCourseware().indexOf(bean));
        } else {
            inVideo = true;
            // inVideo is set just before the launch; the VideoConfig carries the title, false and
            // the page content.
            VideoFullActivity.launch(this, new VideoConfig(vedioUrl, bean.getTitle(),false,bean.getContent()));
        }
    }

    /**
     * 音频播放控制
     */
    public void controlAudio(MsgMedia msgMedia) {
        // Maps command types to the audio view: 1 plays the page's audio, 2 pauses, 3 stops, 4
        // seeks to data.pos; other types are ignored.
        switch (msgMedia.data.type){
            case 1: //播放
                LogUtil.e(TAG, "[上课平台-音频控制]-开始播放");
                playAudio(dataBean.getCourseware().get(msgMedia.data.page));
                break;
            case 2: //暂停
                LogUtil.e(TAG, "[上课平台-音频控制]-暂停播放");
                mDzAudioView.pauseI();
                break;
            case 3: //停止
                LogUtil.e(TAG, "[上课平台-音频控制]-停止播放");
                mDzAudioView.stopI();
                break;
            case 4: //跳转
                LogUtil.e(TAG, "[上课平台-音频控制]-跳转播放" +msgMedia.data.pos);
                mDzAudioView.seekToI(msgMedia.data.pos);
                break;
        }
    }


    /**
     * 播放音频
     */
    public void playAudio(ClassInfo.DataBean.CoursewareBean bean) {
        // The timeline shows before the URL check, so it appears even when the URL is empty; its
        // countdown starts when the player reports the preparing state.
        mLlyeAudioTimeLine.setVisibility(View.VISIBLE);

        String audioUrl = bean.getMedias().get(0).getMediaUrl();
        if (audioUrl.isEmpty()) {
            LogUtil.e(TAG, "[上课平台-音频]音频链接为空-index-" + dataBean.getCourseware().indexOf(bean));
        } else {
            // Each play re-initialises the view with this page's AudioConfig before playI.
            mDzAudioView.init(new AudioConfig(audioUrl, bean.getTitle(), false));
            mDzAudioView.playI();
        }
    }




    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 结束上课加星完成
     */
    public void finishStar(String classId, String time) {
        // Sends the class id and talk time as a request body with the user's token; only a
        // successful reply carrying data continues to getActivityList, while a failure shows a
        // toast and keeps the screen open.
        Map<String, String> params = new HashMap();
        params.put("classId", classId);
        params.put("duration", time);
        RequestBody requestBody = setRequestBody(params);
        addSubscription(ApiClient.retrofit().create(ApiStores.class).finishStar(UserProfileManger.getInstance().getToken(), requestBody), new ApiCallback<FinishStar>() {
            @Override
            public void onSuccess(FinishStar finishStar) {
                // The model is kept even when unsuccessful; showFinishStarDialog reads its data
                // total later.
                finishStarModel = finishStar;
                if (finishStar.isSuccess() && finishStar.getData() != null) {
                    getActivityList();
                }
            }

            @Override
            public void onFailure(String msg) {
                toast("结束加星失败:" + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获得活动列表
     */
    public void getActivityList() {
        // The list URL is built from Constant.getListUrl() plus a fixed path. A successful reply
        // opens the star dialog; an unsuccessful one or a network failure exits without showing
        // it.
        addSubscription(ApiClient.retrofit().create(ApiStores.class).getActivityList(Constant.getListUrl() + "act/p/activity/main/list", UserProfileManger.getInstance().getToken()), new ApiCallback<ActivityListWeb>() {
            @Override
            public void onSuccess(ActivityListWeb activityList) {
                activityListWebModel = activityList;
                if (activityList.isSuccess()) {
                    showFinishStarDialog();
                } else {
                    exit();
                }
            }

            @Override
            public void onFailure(String msg) {
                exit();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 显示结束加星弹窗
     */
    public void showFinishStarDialog() {
        // Runs only after finishStar returned data and the activity list succeeded, so both models
        // are set here. hasActivity becomes true only for a non-null, non-empty list and is read
        // later by EventFInishClass.
        FinishStarDialog finishStarDialog;

        finishStarDialog = new FinishStarDialog(TeachClassActivity.this, finishStarModel.getData().getTotal());

        if (activityListWebModel.getData() == null) {
            hasActivity = false;
        } else {
            if ((activityListWebModel.getData()).size() > 0) {
                hasActivity = true;
            } else {
                hasActivity = false;
            }
        }
        finishStarDialog.setHasActivity(hasActivity);
        finishStarDialog.show();
    }

    public void showActivityDialog() {
        ActivityHtmlDialog activityHtmlDialog;
        activityHtmlDialog = new ActivityHtmlDialog(TeachClassActivity.this);
        activityHtmlDialog.show();
    }

}
