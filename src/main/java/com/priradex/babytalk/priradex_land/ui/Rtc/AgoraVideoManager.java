/*
 * Wraps the Agora RtcEngine in a lazily created singleton that implements the base video manager's
 * preview, join, mute and stream-type calls. The engine is built once, using the app id from
 * InClassInfo, and set up as a live-broadcast broadcaster with video, dual stream and volume
 * indications; most public methods pass straight through to it. The inner ResponseHandler gets the
 * SDK callbacks, logs them, and forwards selected ones to the inherited listener, which
 * leaveChannel clears. Network-quality callbacks move the local video profile and the teacher's
 * remote stream type between two settings, using badNetWork so they switch only on transitions.
 * The static InClassInfo fields are shared state that supplies the token, teacher id and class
 * status, and its isStufluency flag lets onChangeStrem fire only while that flag is false.
 */
package com.priradex.babytalk.priradex_land.ui.Rtc;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.msgManager.event.EventClassType;
import com.priradex.babytalk.priradex_land.util.LogVolumeUtil;
import com.priradex.babytalk.priradex_land.util.TimeLimitManager;
import com.priradex.babytalk.priradex_land.util.log.LogFileNameManager;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.priradex.babytalk.priradex_land.util.log.OSSpeakTimeAlgorithmUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class AgoraVideoManager extends RTCBaseVideoManger {

    private static final String TAG = "AgoraVideoManager";
    public static boolean auto = true;
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static AgoraVideoManager instance;
    /**
     * True after onNetworkQuality last judged the link poor, so the profile and stream-type
     * switches run only when the judgement flips.
     */
    public boolean badNetWork;
    /**
     * Last-mile delay from the latest onRtcStats callback; onNetworkQuality reads it as its third
     * quality test.
     */
    public int lastmileDelayPub;
    /**
     * Stays null until ensureRtcEngineReadyLock succeeds; methods without a null guard rely on the
     * constructor having created it.
     */
    private RtcEngine mRtcEngine;
    private int timeCount = 0;
    private List<Integer> volumeList;
    /**
     * Set by joinChannel and used to tag error reports and volume logs with the current channel.
     */
    private String mChannelId;
    private List<Integer> mAudioVolumeList = new CopyOnWriteArrayList<>();
    private static final int time_5_minute = 5 * 60;
    private Context context = MyApplication.getInstance();
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor creates the engine with it.
     */
    private ResponseHandler mHandler = new ResponseHandler();
    private final UserProfileManger mUserProfileManger = UserProfileManger.getInstance();
    private final LogVolumeUtil mVolumeUtil = LogVolumeUtil.getLogVolumeUtil();

    /**
     * Reports only the most recent sample, the last element, or 0 when the list is empty, then
     * clears the list so the next period starts empty; for example, [12, 40, 7] reports 7.
     */
    private void writeAudioVolumeLog() {
        if (mAudioVolumeList == null) {
            mAudioVolumeList = new CopyOnWriteArrayList<>();
        }
        if (mAudioVolumeList.size() == 0) {
            mVolumeUtil.setVolume(mChannelId, 0);
        } else {
            mVolumeUtil.setVolume(mChannelId, mAudioVolumeList.get(mAudioVolumeList.size() - 1));
        }
        mAudioVolumeList.clear();
    }

    /**
     * Only empties the collected volume samples.
     */
    public void startOneSecondHandler() {
        LogUtil.w(TAG, "[声网-视频]startOneSecondHandler");
        mAudioVolumeList.clear();
    }

    /**
     * Creating the engine here means a failed creation surfaces as a RuntimeException from the
     * first getInstance call.
     */
    private AgoraVideoManager() {
        ensureRtcEngineReadyLock();
    }

    public static AgoraVideoManager getInstance() {
        LogUtil.w(TAG, "[声网-视频]AgoraVideoManager getInstance");
        if (instance == null) {
            instance = new AgoraVideoManager();
        }
        return instance;
    }

    @Override
    public String getSDKVersion() {
        LogUtil.w(TAG, "[声网-视频]getSDKVersion");
        if (mRtcEngine == null) {
            return "";
        }
        return RtcEngine.getSdkVersion();
    }

    @Override
    public void previewLocal(SurfaceView surfaceView, int uid) {
        ensureRtcEngineReadyLock();
        LogUtil.w(TAG, "[声网-视频]previewLocal" + "\tuid\t" + uid);
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, 1, uid));
        mRtcEngine.startPreview();
    }

    @Override
    public void previewRemote(SurfaceView surfaceView, int uid) {
        LogUtil.w(TAG, "[声网-视频]previewRemote" + "\tuid\t" + uid);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 1, uid));
    }

    @Override
    public void joinChannel(String channelName, int uid) {
        ensureRtcEngineReadyLock();
        String key = InClassInfo.rmtToken;
        // Stored before the join so that errors raised during the join are reported with this
        // channel.
        mChannelId = channelName;
        // the token itself is not written to the log
        LogUtil.w(TAG, "[声网-视频]media key:" + (key == null || key.isEmpty() ? "empty" : "***"));
        int result = mRtcEngine.joinChannel(key, channelName, "OpenVCall", uid);
        LogUtil.w(TAG, "[声网-视频]joinChanneljoinChannel:" + "\tchannel\t" + channelName + "\tuid\t" + uid + "\tjoin\t" + result);
    }


    @Override
    public void muteRemoteVideoStream(int uid, boolean muted) {
        int result = mRtcEngine.muteRemoteVideoStream(uid, muted);
        LogUtil.e(TAG, "[声网-视频]muteRemoteVideoStream" + uid + "---" + result);
    }

    /**
     * 当有用户joinChannel失败时回调
     */
    @Override
    public void setJoinChannelFailListener(JoinChannelFailListener mJoinChannelFailListener) {
        this.mJoinChannelFailListener = mJoinChannelFailListener;
    }

    /**
     * Repeats the setting made at engine creation: volume reports every 200 ms, smoothing 3, with
     * voice-activity flags that canRecordSpeakTime reads.
     */
    public void enableAudioVolumeIndication() {
        mRtcEngine.enableAudioVolumeIndication(200, 3, true);
    }


    @Override
    public void leaveChannel(String channelName) {
        LogUtil.w("PriraDex", "[声网-视频]我离开频道了" + channelName);
        LogUtil.getDataUtil().dataAgoraExit(channelName);
        listener = null;
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
            mRtcEngine.setupRemoteVideo(null);
            mRtcEngine.setupLocalVideo(null);
            mRtcEngine.stopPreview();
            mRtcEngine.leaveChannel();
        }
    }


    @Override
    public void stopPushLocalStream(SurfaceView surfaceView, int uid) {

    }

    @Override
    public void muteLocalAudioStream(boolean muted) {
        LogUtil.w(TAG, "[声网-视频]muteLocalAudioStream");
        if (mRtcEngine == null) {
            LogUtil.e(TAG, "[声网-视频]muteLocalAudioStream mRtcEngine=null");
            return;
        }
        int result = mRtcEngine.muteLocalAudioStream(muted);
        if (result < 0) {
            LogUtil.e(TAG, "[声网-视频]muteFailure");
        }
    }

    @Override
    public void muteRemoteAudioStream(int uid, boolean muted) {
        if (mRtcEngine == null) {
            LogUtil.e(TAG, "[声网-视频]muteRemoteAudioStream mRtcEngine=null");
            return;
        }
        int result = mRtcEngine.muteRemoteAudioStream(uid, muted);
        if (result < 0) {
            LogUtil.e(TAG, "[声网-视频]muteRemoteAudioStream Failure");
        }
    }

    /**
     * Idempotent: it returns at once when the engine exists. Otherwise it creates the engine,
     * points the SDK log at a new file, and applies the session settings. Any creation exception
     * is logged and rethrown unchecked, so callers cannot continue without an engine.
     */
    private void ensureRtcEngineReadyLock() {

        String appid = InClassInfo.appid;
        if (mRtcEngine != null) {
            return;
        }
        LogUtil.w(TAG, "[声网-视频]appId:\t" + appid);
        try {
            mRtcEngine = RtcEngine.create(context, appid, mHandler);
            setLogFile();
        } catch (Exception e) {
            LogUtil.e(TAG, "[声网-视频]Agora Create Exception" + LogUtil.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + LogUtil.getStackTraceString(e));
        }
        // The profile is set before the role, because the broadcaster role applies only in the
        // live-broadcasting profile; that role lets the local streams publish.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.enableVideo();
        mRtcEngine.enableWebSdkInteroperability(true);  //与Web 端的频道内互通
        // Dual stream gives receivers a low stream to switch to, which setRemoteVideoStreamType
        // uses with type 1.
        mRtcEngine.enableDualStreamMode(true);
        mRtcEngine.enableAudioVolumeIndication(200, 3, true);
        RtcEngine.getSdkVersion();

    }

    @NonNull
    private String agoraFileName() {
        String fileName = MyApplication.getInstance().getString(R.string.agora_prefix) + UserProfileManger.getInstance().getId() + "_" + System.currentTimeMillis() + UserProfileManger.getInstance().getTimeOffset() + ".txt";
        LogUtil.w(TAG, "[日志]：" + fileName);
        LogFileNameManager.getInstance().setAgoraFileName(fileName);
        return DirectoryConfig.DIR_LOGS + File.separator + fileName;
    }

    @Override
    public void setLogFile() {
        if (mRtcEngine != null) {
            int result = mRtcEngine.setLogFile(agoraFileName());
            LogUtil.w(TAG, "[日志]：" + result);
        }
    }

    @Override
    public void resumePushLocalStream(SurfaceView surfaceView, int uid) {
        if (mRtcEngine == null) {
            LogUtil.e(TAG, "[声网-视频]className:AgoraVideoManager methodName:resumePushLocalStream\t rtc engine is null");
            return;
        }
        int muteResult = mRtcEngine.muteLocalVideoStream(false);
        LogUtil.w(TAG, "[声网-视频]className:AgoraVideoManager" + " methodName:resumePushLocalStream" + "\tmuteResult:" + muteResult);
    }

    @Override
    public SurfaceView createRendererView(Context context) {
        return RtcEngine.CreateRendererView(context);
    }


    /**
     * Inner class, so each callback can read the outer listener, mRtcEngine and lastmileDelayPub
     * directly.
     */
    public class ResponseHandler extends IRtcEngineEventHandler {

        public ResponseHandler() {
            LogUtil.w(TAG, "[声网-视频]ResponseHandler");
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtil.w("[声网-视频]onJoinChannelSuccess", "\tchannel\t" + channel + "\tuid\t" + uid + "\telapsed\t" + elapsed);
            if (listener != null) {
                listener.onJoinedChannelSuccess();
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtil.w(TAG, "[声网-视频]onRejoinChannelSuccess" + "\tchannel:\t" + channel + "\tuid:\t" + uid + "\telapsed:\t" + elapsed);
            LogUtil.getDataUtil().dataAgoraRtcRejoin(channel);
        }

        @Override
        public void onError(int err) {
            LogUtil.w(TAG, "[声网-视频]无法自动恢复的错误,需要重点关注onError" + "\terr:\t" + err);
            LogUtil.getDataUtil().dataAgoraRtcError(mChannelId, err);
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.w(TAG, "[声网-视频]SDK会自动恢复,可以暂时忽略:onWarning" + "\twarn:\t" + warn);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.w(TAG, "[声网-视频]onAudioRouteChanged" + "\trouting:\t" + routing);
        }


        @Override
        public void onConnectionLost() {
            LogUtil.w(TAG, "[声网-视频]onConnectionLost");
        }

        @Override
        public void onLastmileQuality(int quality) {
            LogUtil.w(TAG, "[声网-视频]onLastmileQuality" + "\tquality:\t" + quality);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            LogUtil.w(TAG, "[声网-视频]onStreamMessage" + "\tuid:\t" + uid + "\tstreamId:\t" + streamId);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            LogUtil.w(TAG, "[声网-视频]onStreamMessageError" + "\tuid:\t" + uid + "\tstreamId:\t" + streamId + "\terror:\t" + error + "\tmissed:\t" + missed + "\tcached:\t" + cached);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogUtil.w(TAG, "[声网-视频]onUserStreamJoin" + "\tuid\t" + uid + "\telapsed\t" + elapsed);
            if (listener != null) {
                listener.onUserJoinRoom(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            LogUtil.w(TAG, "[声网-视频]onUserOffline" + "\tuid:\t" + uid + "\treason:\t" + reason);
            if (listener != null) {
                listener.onUserLeaved(uid, 0);
            }
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (stats == null) {
                return;
            }
            lastmileDelayPub = stats.lastmileDelay;
            int delay = stats.lastmileDelay;
            if (delay > 400) {
                LogUtil.e(TAG, "延迟率:" + delay);
            }
        }

        @Override
        public void onRequestToken() {

        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] spks, int totalVolume) {
            for (int i = 0; i < spks.length; ++i) {
                if (canRecordSpeakTime(spks[i])) {
                    sendSpeakTime(spks[i], totalVolume, 0);
                }
            }
        }

        /**
         * Accepts only the uid 0 entry. When human detection is on, a vad of 0 rejects it. When
         * classStatus is 3 the teacher must be in class and the class not finished; for any other
         * status, teacher presence alone decides. For example, status 3 with the class finished
         * gives false, while status 1 in the same state gives true.
         */
        private boolean canRecordSpeakTime(AudioVolumeInfo speaker) {
            if (speaker.uid != 0) {
                return false;
            }
            if (InClassInfo.enableHumanDetection && speaker.vad == 0) {
                return false;
            }

            int classStatus = InClassInfo.classStatus;
            if (classStatus == 3) {
                return InClassInfo.isTeacherInClass && !InClassInfo.isFinishClass;
            } else {
                return InClassInfo.isTeacherInClass;
            }
        }

        /**
         * Converts the total volume into a speak-time value with OSSpeakTimeAlgorithmUtil and
         * passes that value to the listener.
         */
        private void sendSpeakTime(AudioVolumeInfo speaker, int totalVolume, int length) {
            int speakTime = OSSpeakTimeAlgorithmUtil.ericAlgorithm(totalVolume);
            if (listener != null) {
                listener.onSpearkTime(speakTime);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            LogUtil.w(TAG, "[声网-视频]onUserMuteVideo" + "\tuid:\t" + uid + "\tmuted:\t" + muted);
            if (listener != null) {
                listener.onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            LogUtil.w(TAG, "[声网-视频]onFirstRemoteVideoFrame" + "\tuid:\t" + uid + "\twidth:\t" + width + "\theight:\t" + height + "\telapsed:\t" + elapsed);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            LogUtil.w(TAG, "[声网-视频]onFirstRemoteVideoDecoded" + "\t\tuid:\t" + uid + "\twidth:\t" + width + "\theight:\t" + height);
            if (listener != null) {
                listener.onUserStreamJoin(uid, elapsed);
            }

        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LogUtil.w(TAG, "[声网-视频]onFirstLocalVideoFrame" + "\twidth:\t" + width + "\theight:\t" + height + "\telapsed:\t" + elapsed);
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            LogUtil.w(TAG, "[声网-视频]onVideoSizeChanged" + "\tuid:\t" + uid + "\twidth:\t" + width + "\theight:\t" + height + "\trotation:\t" + rotation);
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            super.onUserEnableVideo(uid, enabled);
            LogUtil.w(TAG, "[声网-视频]onUserEnableVideo" + "\tuid:\t" + uid + "\tenabled:\t" + enabled);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
            LogUtil.w(TAG, "[声网-视频]onMediaEngineLoadSuccess");
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
            LogUtil.w(TAG, "[声网-视频]onMediaEngineStartCallSuccess");
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            LogUtil.w(TAG, "[声网-视频]onLeaveChannel callback ");
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, final int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if (uid != 0) {
                return;
            }
            if (rxQuality == 8 || txQuality == 8 || txQuality == 0 || rxQuality == 0) {
                return;
            }
            LogUtil.w(TAG, "[声网-视频]onNetworkQuality" + "\tuid:\t" + uid + "\ttxQuality上行:\t" + txQuality + "\trxQuality下行:\t" + rxQuality + "\t延迟率:\t" + lastmileDelayPub);
            if (listener != null) {
                listener.onNetworkQuality(uid, rxQuality, lastmileDelayPub);
            }
            // The link counts as good only when both qualities are at most 3 and the delay is
            // under 400. For example, tx 4 while good selects profile 0 and teacher stream type 1;
            // a later tx 2, rx 1 and delay 120 restores profile 20 and type 0.
            if (txQuality <= 3 && rxQuality <= 3 && lastmileDelayPub < 400) {
                if (badNetWork) {
                    mRtcEngine.setVideoProfile(20, false);
                    setRemoteVideoStreamType(InClassInfo.teachid, 0);
                }
                badNetWork = false;
            } else {
                if (!badNetWork) {
                    mRtcEngine.setVideoProfile(0, false);
                    setRemoteVideoStreamType(InClassInfo.teachid, 1);
                }
                badNetWork = true;
                // The flag is set before onChangeStrem fires and only when a listener exists, so
                // later bad readings do not fire it again while the flag stays true.
                if (!InClassInfo.isStufluency) {
                    if (listener != null) {
                        InClassInfo.isStufluency = true;
                        LogUtil.w(TAG, "onConnectionStateChanged");
                        listener.onChangeStrem();
                    }

                }
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
            LogUtil.w(TAG, "[声网-视频]onFirstLocalAudioFrame" + "\telapsed:\t" + elapsed);
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
            LogUtil.w(TAG, "[声网-视频]onFirstRemoteAudioFrame" + "\tuid:\t" + uid + "\telapsed:\t" + elapsed);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            LogUtil.w(TAG, "[声网-视频]onUserMuteAudio" + "\tuid:\t" + uid + "\tmuted:\t" + muted);
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            LogUtil.w(TAG, "[声网-视频]onActiveSpeaker" + "\tuid:\t" + uid);
        }

        @Override
        public void onAudioEffectFinished(int soudId) {
            super.onAudioEffectFinished(soudId);
            LogUtil.w(TAG, "[声网-视频]onAudioEffectFinished" + "\tsoundId:\t" + soudId);
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            LogUtil.w(TAG, "[声网-视频]onAudioMixingFinished");
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            LogUtil.w(TAG,"state"+state+" reason"+reason);
            int status = 0;
            if (state == Constants.CONNECTION_STATE_CONNECTED) {
                status = 1;
            }
            if (state == Constants.CONNECTION_STATE_RECONNECTING || state == Constants.CONNECTION_STATE_FAILED) {
                status = 2;
            }
            if (listener != null) {
                listener.onConnectionStateChanged(status);
            }
        }

        @Override
        public void onRemoteVideoStat(int uid, int delay, int receivedBitrate, int receivedFrameRate) {
            super.onRemoteVideoStat(uid, delay, receivedBitrate, receivedFrameRate);
            LogUtil.w(TAG, "[声网-视频]onRemoteVideoStat" + "\tuid:\t" + uid + "\tdelay:\t" + delay + "\treceivedBitrate:\t" + receivedBitrate + "\treceivedFrameRate:\t" + receivedFrameRate);
        }

        @Override
        public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {
            super.onLocalVideoStat(sentBitrate, sentFrameRate);
            LogUtil.w(TAG, "[声网-视频]onLocalVideoStat" + "\tsentBitrate:\t" + sentBitrate + "\tsentFrameRate:\t" + sentFrameRate);
        }

        @Override
        public void onRemoteVideoStats(final IRtcEngineEventHandler.RemoteVideoStats stats) {
            if (stats == null) {
                LogUtil.w(TAG, "[声网-视频]onRemoteVideoStats callback is null");
                return;
            }
            if (stats.width != 160) {
                return;
            }
            if (InClassInfo.isStufluency) {
                return;
            }
            InClassInfo.isStufluency = true;
            if (listener != null) {
                listener.onChangeStrem();
            }
            LogUtil.w(TAG, "[声网-视频]高度:" + stats.height + "---" + stats.width);
        }
    }

    /**
     * Passes the channel and participant ids on to TimeLimitManager; nothing is kept here.
     */
    public void setId(String channelName, String teacherId, String studentId) {
        TimeLimitManager.getInstance().setId(channelName, teacherId, studentId);

    }

    /**
     * Model 0 selects the communication profile. Any other value selects live broadcasting and
     * sets the broadcaster role again, which that profile needs in order to publish. The engine
     * must already exist.
     */
    public void setChannelProfile(int model) {

        if (model == 0) {
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } else {
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
    }

    @Override
    public void setRemoteVideoStreamType(int uid, int streamType) {
        LogUtil.e(TAG, "[声网-视频]uid:" + uid + "\tstreamType:" + streamType);
        if (mRtcEngine == null) {
            LogUtil.e(TAG, "[声网-视频]mRtcEngine==null:" + (mRtcEngine == null));
            return;
        }
        int result = mRtcEngine.setRemoteVideoStreamType(uid, streamType);
        LogUtil.e(TAG, "[声网-视频]result:" + result);
    }

    @Override
    public void setVideoStream(int audioAvarage) {
        LogUtil.e(TAG, "[声网-视频]setVideoStream:" + audioAvarage);
        if (audioAvarage >= 400) {
            setRemoteVideoStreamType(InClassInfo.teachid, 1);
            mRtcEngine.setVideoProfile(0, false);
        } else {
            setRemoteVideoStreamType(InClassInfo.teachid, 0);
            mRtcEngine.setVideoProfile(20, false);
        }
    }
}
