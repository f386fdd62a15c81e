/*
 * Connects the student to an Agora RTM channel and feeds text messages from peers and from the
 * channel into MsgManager as TYPE_RTM. A single lazily created instance holds the client, the
 * channel, the class id and the retry delay. init builds the client, sets its log file and logs in
 * with credentials from InClassInfo; a successful login calls join, which creates the channel
 * named by classId and joins it. sendMessage writes text into that channel once it exists,
 * disconnectSig cancels pending retries and releases the channel and client, and relogin schedules
 * a delayed teardown followed by a fresh login.
 */
package com.priradex.babytalk.priradex_land.msgManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.config.DirectoryConfig;
import com.priradex.babytalk.priradex_land.msgManager.event.EventLogout;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AgoraRtmManager {

    private final String TAG = "AgoraRtmManager";

    private RtmClient rtmClient = null;
    private RtmChannel mRtmChannel = null;
    private String classId;
    private Context   context;

    private static AgoraRtmManager instance = null;

    /**
     * The instance is created on the first call and kept afterwards; init must run on it before
     * join or sendMessage have a client to use.
     */
    public static AgoraRtmManager getInstance() {
        if (instance == null) {
            instance = new AgoraRtmManager();
        }
        return instance;
    }

    private AgoraRtmManager() {
    }

    /**
     * classId is stored before login because join, reached from the login callback, names the
     * channel after it. If createInstance throws, the method returns without setting a log file or
     * logging in, and rtmClient is left unchanged.
     */
    public void init(Context context, String classId) {

        LogUtil.w(TAG, "[声网-消息]init:AgoraMsgManager");
        this.classId = classId;
        this.context = context;
        String appId = InClassInfo.appid;
        final int uId = InClassInfo.studentId;
        final String token = InClassInfo.rtmToken;

        //创建RTM客户端
        try {
            LogUtil.w(TAG, "[声网-消息]+onConnectionStateChanged:" + MyApplication.getInstance() + "appId:" + appId);
            rtmClient = RtmClient.createInstance(MyApplication.getInstance(), appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int status, int reason) {
                    LogUtil.w(TAG, "[声网-消息]+onConnectionStateChanged:state:" + status + "reason:" + reason);
                    // For status 1 or 5, reason 8 posts EventLogout(103) and reason 6 returns
                    // quietly; every other combination only produces the log line above.
                    switch (status) {
                        case 1:
                        case 5:
                            if (reason == 8) {
                                //被挤下线了
                                EventBus.getDefault().post(new EventLogout(103));
                                return;
                            }
                            if (reason == 6) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onTokenExpired() {

                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }

                // 收到点对点图片消息
                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
                    LogUtil.w(TAG, "[声网-消息]收到点对点消息onImageMessageReceivedFromPeer:\tuid:");
                }

                // 收到点对点文件消息
                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String peerId) {
                    LogUtil.w(TAG, "[声网-消息]收到点对点消息onFileMessageReceivedFromPeer:\tuid:");
                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
                    LogUtil.w(TAG, "[声网-消息]收到点对点消息:onMediaUploadingProgress\tuid:");
                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
                    LogUtil.w(TAG, "[声网-消息]收到点对点消息:onMediaDownloadingProgress\tuid:");
                }

                // 收到点对点消息
                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    LogUtil.w(TAG, "[声网-消息]收到点对点消息:\tuid:" + peerId + "\tmsg:" + message.getText());
                    // Peer text messages and channel text messages take the same path into
                    // MsgManager, so receiveMsg is not told which of the two a text came from.
                    MsgManager.getInstance().receiveMsg(MsgManager.TYPE_RTM, message.getText());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // No client: messages go through MQTT alone.
            return;
        }
        // 设置声网日志输出文件
        rtmClient.setLogFile(agoraFileName());
        connect(appId, uId, token);
    }

    @NonNull
    private String agoraFileName() {
        // The name joins the agora_rtm string resource, the user id, an underscore, the current
        // milliseconds, the time offset appended directly with no separator, and ".txt". For
        // example, prefix "rtm_", id 42, millis 1000 and offset 5 give "rtm_42_10005.txt" inside
        // DIR_LOGS.
        String agoraFileRtmFile = MyApplication.getInstance().getString(R.string.agora_rtm)
                + UserProfileManger.getInstance().getId() + "_" + System.currentTimeMillis() + UserProfileManger.getInstance().getTimeOffset() + ".txt";
        LogUtil.w(TAG, "[日志]agoraFileRtmFile：" + agoraFileRtmFile);
        return DirectoryConfig.DIR_LOGS + File.separator + agoraFileRtmFile;
    }

    private void connect(final String appId, final int uId, final String token) {
        // The numeric student id is sent as its decimal string. On success the retry delay resets
        // to 1 second and join follows; on failure only the error code is logged.
        rtmClient.login(token, uId + "", new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                LogUtil.w(TAG, "[声网-消息]Rtm登录成功");
                delayTime = 1;
                join();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogUtil.w(TAG, "[声网-消息]Rtm登录失败" + errorInfo.getErrorCode());
            }
        });
    }

    public void join() {
        // createChannel is called on rtmClient without a null check, so join depends on init
        // having created the client.
        mRtmChannel = rtmClient.createChannel(classId, new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            }

            @Override
            public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
                LogUtil.w(TAG, "[声网-消息]onMessageChannelReceive\t" + "channelID:" + rtmChannelMember.getChannelId() + "\tuid:" + rtmChannelMember.getUserId() + "\tmsg:" + rtmMessage.getText());
                MsgManager.getInstance().receiveMsg(MsgManager.TYPE_RTM, rtmMessage.getText());
            }

            @Override
            public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
            }

            @Override
            public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
            }

            @Override
            public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            }
        });

        // A null channel from createChannel ends join before any join request is made.
        if (mRtmChannel == null) {
            return;
        }

        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.w(TAG, "[声网-消息]onChannelJoined channelID: 加入房间成功");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogUtil.e(TAG, "[声网-消息]onChannelJoinFailed onFailure:" + errorInfo.getErrorCode());
            }
        });
    }


    /**
     * The handler is bound to the main looper, so relogin's runnable runs on the main thread
     * whichever thread schedules it. disconnectSig clears every pending message on this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the seconds to wait before the next relogin; a successful login resets it to 1.
     */
    private int delayTime = 1;

    // 延迟重连，每次延迟时间翻倍，最长180秒
    private void relogin() {
        LogUtil.w(TAG, "[声网-消息]relogin and delay time = " + delayTime + " second");
        LogUtil.w(TAG, "[声网-消息]current Thread in Relogin " + Thread.currentThread().getName());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.w(TAG, "handle child thread " + Thread.currentThread().getName());
                disconnectSig();
                LogUtil.w(TAG, "[声网-消息]relogin");
                // Credentials are read again when the runnable runs, so values changed in
                // InClassInfo since init are the ones used.
                String appId = InClassInfo.appid;
                int uId = InClassInfo.studentId;
                String token = InClassInfo.rtmToken;
                connect(appId, uId, token);
            }
        }, delayTime * 1000);
        // The delay for this run was read before doubling. Later delays go 1, 2, 4 … 64, 128;
        // doubling 128 gives 256, which is not below 180, so the delay becomes 180 and stays
        // there.
        if (delayTime * 2 < 3 * 60) {
            delayTime = delayTime * 2;
        } else {
            delayTime = 3 * 60;
        }
    }

    public void sendMessage(String text) {
        LogUtil.w(TAG, "发送消息");

        // With no channel yet, or after disconnectSig, the text is dropped without any log of
        // failure; when a send does happen, its result is only logged.
        if (mRtmChannel != null) {
            RtmMessage rtmMessage = rtmClient.createMessage();
            rtmMessage.setText(text);
            mRtmChannel.sendMessage(rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                    LogUtil.w(TAG, "发送消息成功");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtil.w(TAG, "发送消息失败" + errorInfo.getErrorCode());
                }
            });
        }

    }


    /**
     * Pending retries are cancelled first, then the channel leaves and is released, then the
     * client logs out and is released. Both references are set to null so a later init builds
     * fresh ones; a call made when both are already null only clears the handler.
     */
    public void disconnectSig() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mRtmChannel != null) {
            mRtmChannel.leave(null);
            mRtmChannel.release();
            mRtmChannel = null;
        }

        if (rtmClient != null) {
            rtmClient.logout(null);
            LogUtil.w(TAG, "调用RTM退出api");
            rtmClient.release();
            rtmClient = null;
        }

    }

    public String getSDKVersion() {
        // An empty string means no client exists; otherwise the version comes from the static
        // RtmClient.getSdkVersion.
        if (rtmClient == null) {
            return "";
        } else {
            LogUtil.w("AgoraMsgManager", "sig.getSdkVersion():" + RtmClient.getSdkVersion());
            return String.valueOf(RtmClient.getSdkVersion());
        }
    }
}
