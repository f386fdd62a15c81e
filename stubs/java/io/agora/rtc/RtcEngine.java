// Stand-in for the Agora RTC SDK (not runnable here: the real engine needs its native libraries).
// It keeps the engine's settings and channel state and talks only to the IRtcEngineEventHandler
// given to create(): join and leave are answered on the main looper; what the other side of a
// class does (teacher joins, first remote frame, volumes, network quality, leaves) is played
// into current().getHandler() by tests.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String logFile;

    private int videoProfile;
    private boolean localAudioMuted;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Integer> remoteStreamTypes = new HashMap<>();
    private final Set<Integer> remoteAudioMuted = new HashSet<>();
    private final Set<Integer> remoteVideoMuted = new HashSet<>();

    private String channel;
    private int uid;
    private long joinedAt;
    /** bumped by every join and leave, so a posted callback of an earlier session is dropped */
    private int session;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty() || handler == null) {
            throw new IllegalArgumentException("RtcEngine.create: context, appId and handler are required");
        }
        current = new RtcEngine(handler);
        return current;
    }

    /** The engine made by the last create(), or null. */
    public static synchronized RtcEngine current() {
        return current;
    }

    /** The app's event handler: play the remote side's events into it. */
    public IRtcEngineEventHandler getHandler() {
        return handler;
    }

    public static String getSdkVersion() {
        return "3.4.0-standin";
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int setLogFile(String path) {
        if (path == null || path.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        logFile = path;
        log("log file " + path);
        return 0;
    }

    // Settings without a visible effect here go to the SDK log only.

    public synchronized int setChannelProfile(int profile) {
        log("channel profile " + profile);
        return 0;
    }

    public synchronized int setClientRole(int role) {
        log("client role " + role);
        return 0;
    }

    public synchronized int enableVideo() {
        log("video enabled");
        return 0;
    }

    public synchronized int enableWebSdkInteroperability(boolean enabled) {
        log("web interoperability " + enabled);
        return 0;
    }

    public synchronized int enableDualStreamMode(boolean enabled) {
        log("dual stream " + enabled);
        return 0;
    }

    /** No microphone here: the volume reports are played in by tests. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        log("volume indication every " + interval + " ms, vad " + reportVad);
        return 0;
    }

    public synchronized int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        log("video profile " + profile);
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /** A null canvas unbinds every remote view. */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            remoteCanvases.clear();
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    public synchronized int startPreview() {
        log("preview on");
        return 0;
    }

    public synchronized int stopPreview() {
        log("preview off");
        return 0;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        this.uid = uid;
        joinedAt = SystemClock.elapsedRealtime();
        final int mySession = ++session;
        log("join " + channelName + " uid " + uid);
        main.post(new Runnable() {
            @Override
            public void run() {
                String joined;
                synchronized (RtcEngine.this) {
                    if (session != mySession) {
                        return;
                    }
                    joined = channel;
                }
                int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
                handler.onJoinChannelSuccess(joined, RtcEngine.this.uid, elapsed);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            }
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        log("leave " + channel);
        channel = null;
        session++;
        remoteCanvases.clear();
        remoteStreamTypes.clear();
        remoteAudioMuted.clear();
        remoteVideoMuted.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
            }
        });
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        log("local video muted " + muted);
        return 0;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            remoteAudioMuted.add(uid);
        } else {
            remoteAudioMuted.remove(uid);
        }
        return 0;
    }

    public synchronized int muteRemoteVideoStream(int uid, boolean muted) {
        if (muted) {
            remoteVideoMuted.add(uid);
        } else {
            remoteVideoMuted.remove(uid);
        }
        return 0;
    }

    /** streamType 0 high, 1 low */
    public synchronized int setRemoteVideoStreamType(int uid, int streamType) {
        if (streamType != 0 && streamType != 1) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        remoteStreamTypes.put(uid, streamType);
        return 0;
    }

    // State read by tests.

    /** The channel joined, or null. */
    public synchronized String getChannelName() {
        return channel;
    }

    public synchronized boolean isRemoteAudioMuted(int uid) {
        return remoteAudioMuted.contains(uid);
    }

    public synchronized boolean isRemoteVideoMuted(int uid) {
        return remoteVideoMuted.contains(uid);
    }

    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** 0 high, 1 low; -1 if never set for this uid in this channel */
    public synchronized int getRemoteVideoStreamType(int uid) {
        Integer type = remoteStreamTypes.get(uid);
        return type == null ? -1 : type;
    }

    public synchronized int getVideoProfile() {
        return videoProfile;
    }

    /** The view bound to this uid with setupRemoteVideo, or null. */
    public synchronized VideoCanvas getRemoteCanvas(int uid) {
        return remoteCanvases.get(uid);
    }

    public synchronized VideoCanvas getLocalCanvas() {
        return localCanvas;
    }

    private void log(String line) {
        if (logFile == null) {
            return;
        }
        File file = new File(logFile);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            // the SDK log is best effort
        }
    }
}
