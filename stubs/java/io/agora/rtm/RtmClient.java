// Stand-in for the Agora RTM SDK (not served). The "server" lives in this process: logged-in clients
// by user id, and channels (RtmChannel) by name. Login, logout and channel calls succeed when their
// rules hold and answer on the main looper. A second login of the same user id, here or through
// remoteLogin(userId), aborts the first one with reason REASON_REMOTE_LOGIN (8).
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RtmClient {
    public static final int STATE_DISCONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_ABORTED = 5;

    public static final int REASON_LOGIN = 1;
    public static final int REASON_LOGIN_SUCCESS = 2;
    public static final int REASON_LOGOUT = 6;
    public static final int REASON_REMOTE_LOGIN = 8;

    // error codes of this stand-in
    static final int ERR_INVALID_ARGUMENT = 3;
    static final int ERR_ALREADY_LOGIN = 8;
    static final int ERR_RELEASED = 101;
    static final int ERR_NOT_LOGGED_IN = 102;
    static final int ERR_NOT_IN_CHANNEL = 103;

    /** logged-in clients by user id; also guards all client and channel state */
    static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private final RtmClientListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String logFile;
    String userId;
    private boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (context == null || appId == null || appId.isEmpty() || listener == null) {
            throw new IllegalArgumentException("RtmClient.createInstance: context, appId and listener are required");
        }
        return new RtmClient(listener);
    }

    public static String getSdkVersion() {
        return "rtm-standin";
    }

    /**
     * Another device logs in as userId: the client logged in with it here is aborted with
     * REASON_REMOTE_LOGIN and leaves its channels. Returns false if none was logged in.
     */
    public static boolean remoteLogin(String userId) {
        RtmClient kicked;
        synchronized (ONLINE) {
            kicked = ONLINE.remove(userId);
            if (kicked != null) {
                kicked.signOff();
            }
        }
        if (kicked == null) {
            return false;
        }
        kicked.state(STATE_ABORTED, REASON_REMOTE_LOGIN);
        return true;
    }

    public int setLogFile(String path) {
        if (path == null || path.isEmpty()) {
            return -ERR_INVALID_ARGUMENT;
        }
        logFile = path;
        log("log file " + path);
        return 0;
    }

    /** The token is not checked here. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (ONLINE) {
            if (released) {
                fail(callback, ERR_RELEASED, "client released");
                return;
            }
            if (userId == null || userId.trim().isEmpty()) {
                fail(callback, ERR_INVALID_ARGUMENT, "invalid user id");
                return;
            }
            if (this.userId != null) {
                fail(callback, ERR_ALREADY_LOGIN, "already logged in");
                return;
            }
        }
        remoteLogin(userId);
        synchronized (ONLINE) {
            ONLINE.put(userId, this);
            this.userId = userId;
        }
        log("login " + userId);
        state(STATE_CONNECTING, REASON_LOGIN);
        state(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
        succeed(callback);
    }

    /** Leaves the joined channels too. callback may be null. */
    public void logout(ResultCallback<Void> callback) {
        synchronized (ONLINE) {
            if (userId == null) {
                fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            log("logout " + userId);
            ONLINE.remove(userId);
            signOff();
        }
        state(STATE_DISCONNECTED, REASON_LOGOUT);
        succeed(callback);
    }

    /** Logs out if needed; the client cannot log in again. */
    public void release() {
        synchronized (ONLINE) {
            if (userId != null) {
                logout(null);
            }
            released = true;
        }
    }

    /** null if the client is released or the arguments are empty. */
    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        synchronized (ONLINE) {
            if (released || channelId == null || channelId.isEmpty() || channelListener == null) {
                return null;
            }
        }
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** called with ONLINE held */
    private void signOff() {
        userId = null;
        RtmChannel.leaveAll(this);
    }

    private void state(final int state, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionStateChanged(state, reason);
            }
        });
    }

    void post(Runnable r) {
        main.post(r);
    }

    void succeed(final ResultCallback<Void> callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(null);
                }
            });
        }
    }

    void fail(final ResultCallback<Void> callback, int code, String description) {
        log("error " + code + " " + description);
        if (callback != null) {
            final ErrorInfo error = new ErrorInfo(code, description);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    void log(String line) {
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
