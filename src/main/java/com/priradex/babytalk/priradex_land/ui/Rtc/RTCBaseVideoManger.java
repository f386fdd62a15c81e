/*
 * Abstract RTC layer through which the classroom previews video, joins and leaves channels, mutes
 * streams and picks stream types. getInstance delegates to AgoraVideoManager.getInstance, so every
 * caller gets whatever object that returns. Events flow the other way: subclasses call the
 * EngineListener stored in the protected listener field. setEngineListener overwrites that field,
 * so only one screen receives events at a time.
 */
package com.priradex.babytalk.priradex_land.ui.Rtc;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 音视频(RTC)管理基类: 课堂只通过这里的方法操作 RTC, 具体实现是 AgoraVideoManager。
 * getInstance 返回进程内唯一的实现实例。
 */
public abstract class RTCBaseVideoManger {

    /** 课堂界面的回调, 由实现类在 SDK 事件到来时调用(可能不在主线程)。 */
    protected EngineListener listener;

    /** 加入频道失败的监听, 由实现类保存。 */
    protected JoinChannelFailListener mJoinChannelFailListener;

    /**
     * Protected, so only subclasses can construct it; everyone else goes through getInstance.
     */
    protected RTCBaseVideoManger() {
    }

    public static RTCBaseVideoManger getInstance() {
        return AgoraVideoManager.getInstance();
    }

    /** 换一个课堂界面时重新设置; leaveChannel 会把它清空。 */
    public void setEngineListener(EngineListener listener) {
        // Overwrites any earlier listener rather than adding to it.
        this.listener = listener;
    }

    public abstract String getSDKVersion();

    public abstract void previewLocal(SurfaceView surfaceView, int uid);

    public abstract void previewRemote(SurfaceView surfaceView, int uid);

    /**
     * The uid passed here is the local identity used by previewLocal and by the push methods.
     */
    public abstract void joinChannel(String channelName, int uid);

    public abstract void leaveChannel(String channelName);

    public abstract void muteRemoteVideoStream(int uid, boolean muted);

    public abstract void muteLocalAudioStream(boolean muted);

    public abstract void muteRemoteAudioStream(int uid, boolean muted);

    public abstract void setJoinChannelFailListener(JoinChannelFailListener mJoinChannelFailListener);

    public abstract void stopPushLocalStream(SurfaceView surfaceView, int uid);

    public abstract void resumePushLocalStream(SurfaceView surfaceView, int uid);

    public abstract void setLogFile();

    public abstract SurfaceView createRendererView(Context context);

    /** streamType: 0 大流, 1 小流 */
    public abstract void setRemoteVideoStreamType(int uid, int streamType);

    public abstract void setVideoStream(int audioAvarage);

    /**
     * RTC 事件, 转给课堂界面。
     */
    public interface EngineListener {
        /** 远端用户的第一帧视频已解码(视频流到了) */
        void onUserStreamJoin(int uid, int elapsed);

        void onJoinedChannelSuccess();

        void onUserMuteVideo(int uid, boolean muted);

        void onUserLeaved(int uid, int reason);

        void onUserJoinRoom(int uid, int elapsed);

        /** 累计开口时长 */
        void onSpearkTime(int timeTalk);

        /** state: 1 已连接, 2 重连中/失败, 0 其他 */
        void onConnectionStateChanged(int state);

        /** 网络差, 切到教材模式 */
        void onChangeStrem();

        /**
         * rxQuality and lastmileDelay are forwarded as the implementation reports them; their
         * scales are set there.
         */
        void onNetworkQuality(int uid, int rxQuality, int lastmileDelay);
    }

    /**
     * 加入频道失败的监听。应用只保存它, 没有调用它的方法。
     */
    public interface JoinChannelFailListener {
    }
}
