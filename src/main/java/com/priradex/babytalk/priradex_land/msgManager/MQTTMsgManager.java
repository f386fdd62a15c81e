/*
 * Keeps one MQTT connection to a broker for the current class, subscribed to the class id as its
 * topic. init sets up the client, its callback and the connect options, then calls startConnect.
 * After a successful connect, the client sets an offline buffer and subscribes. Arriving payloads
 * are passed to MsgManager. Automatic reconnect is off. Instead, a lost connection, a failed
 * connect (retried after a one-second delay through mqttHandler) and a network-restored event each
 * call startConnect again. disconnectMQTT sets a stop flag that makes startConnect return at once,
 * which ends these loops.
 */
package com.priradex.babytalk.priradex_land.msgManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.msgManager.event.EventNetChanged;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MQTTMsgManager {
    private final static String TAG = "MQTTMsgManager";
    private static MQTTMsgManager instance;

    private Context mContext;
    private String uid;
    private String classId;
    private MqttAndroidClient client;
    private String mHost;
    private MqttConnectOptions options;
    private String mClientID;
    /**
     * QoS 1 is used for both the subscription and each publish.
     */
    private int QOS = 1;
    private ScheduledExecutorService scheduler;
    /**
     * Set by disconnectMQTT and cleared by init; while true, startConnect does nothing.
     */
    private boolean isDisconnectMqtt = false;
    private boolean isLastMqttUrl;

    public static MQTTMsgManager getInstance() {
        if (instance == null) {
            instance = new MQTTMsgManager();
        }
        return instance;
    }

    private MQTTMsgManager() {
    }

    /**
     * 重新初始化mqtt
     */
    public void init(Context context, String uid, String classId) {
        // Must run before any startConnect, because startConnect uses options and client. A later
        // call reuses the existing client and callback, replaces the options and connects again.
        mContext = context;
        isDisconnectMqtt = false;
        this.uid = uid;
        this.classId = classId;
        registerEventBus();
        // Broker URI comes from the babytalk.mqtt system property, else the default. The client id
        // is the user profile id, so an empty id stops setup here.
        mHost = System.getProperty("babytalk.mqtt", "tcp://mqtt-server.example:1883");
        mClientID = UserProfileManger.getInstance().getId();
        if (TextUtils.isEmpty(mHost) || TextUtils.isEmpty(mClientID)) {
            LogUtil.e(TAG, "[MQTT]host client username password maybe null ");
            return;
        }
        // The client and its callback are created only once; later inits reuse them until
        // disconnectMQTT sets the client to null.
        if (client == null) {
            LogUtil.d(TAG, "[MQTT]client is null");
            client = new MqttAndroidClient(context, mHost, mClientID);

            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    LogUtil.i(TAG, "connectComplete\t" + "reconnect:" + reconnect + "\t" + "serverURI:" + serverURI);
                    if (reconnect) {
                        LogUtil.d(TAG, "[MQTT]reconnect----------" + serverURI);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    LogUtil.e(TAG, "[MQTT]connectionLost----------:" + LogUtil.getStackTraceString(cause));
                    // Automatic reconnect is turned off in the options below, so a lost connection
                    // is retried here by hand, subject to the stop flag.
                    startConnect(false);
                }

                @Override
                public void messageArrived(String topic, MqttMessage msg) throws Exception {
                    LogUtil.w(TAG, "[MQTT]" + "messageArrived\ttopic:" + topic);
                    // Every payload on the subscribed topic goes to MsgManager, which passes it to
                    // DealMsgManager for de-duplication and dispatch.
                    MsgManager.getInstance().receiveMsg(MsgManager.TYPE_MQTT, msg.toString());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    LogUtil.i(TAG, "[MQTT]deliveryComplete---------" + iMqttDeliveryToken.isComplete());
                }
            });
        }
        options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscription between connections, so onSuccess
        // subscribes again after every connect.
        options.setCleanSession(true);
        options.setUserName(null);
        options.setConnectionTimeout(10); // 设置超时时间 单位为秒
        options.setKeepAliveInterval(60); // 设置会话心跳时间 单位为秒
        options.setAutomaticReconnect(false);
        startConnect(false);
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void startConnect(boolean isChangeServerUrl) {
        LogUtil.i(TAG, "startConnect" + "\t" + "isChangeServerUrl:" + isChangeServerUrl);
        if (isDisconnectMqtt) {
            return;
        }
        try {
            LogUtil.i(TAG, "startConnect" + "\t" + "options.isCleanSession():" + options.isCleanSession());
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    // Only logs the host without its 6-character scheme prefix.
                    if (mHost.startsWith("tcp://")) {
                        LogUtil.i(TAG, "onSuccess" + "\t" + "saveHostWithoutTCP:" + mHost.substring(6));
                    }
                    LogUtil.d(TAG, "[MQTT]connect onSuccess");
                    // Messages published while disconnected are held in memory, up to 100, not
                    // persisted, and the oldest are not dropped.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    client.setBufferOpts(disconnectedBufferOptions);
                    subscribeToTopic();
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable exception) {
                    LogUtil.e(TAG, "[MQTT]connect failure:" + LogUtil.getStackTraceString(exception));
                    LogUtil.i(TAG, "onFailure" + "\t" + "isLastMqttUrl:" + isLastMqttUrl);
                    // A failed connect is retried after 1000 ms by mqttHandler, which calls
                    // startConnect again; this repeats until a connect succeeds or the stop flag
                    // is set.
                    mqttHandler.sendEmptyMessageDelayed(0, 1000);
                    isLastMqttUrl = false;

                }
            });
        } catch (MqttException e) {
            LogUtil.e(TAG, "[MQTT]startConnect:" + LogUtil.getStackTraceString(e));
            e.printStackTrace();
        }
    }


    private void subscribeToTopic() {
        try {
            if (client == null) {
                LogUtil.e(TAG, "subscribeToTopic client is null");
                return;
            }
            // The topic is the class id, the same topic sendMessage publishes on, so this client
            // also receives what it sends.
            client.subscribe(classId, QOS, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtil.i(TAG, "[MQTT SUBSCRIBE]mqtt channel subscribe success");
                }
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtil.e(TAG, "[MQTT SUBSCRIBE]mqtt channel subscribe fail reason :" + (exception == null ? "" : LogUtil.getStackTraceString(exception)));
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "[MQTT]subscribeToTopic:" + LogUtil.getStackTraceString(e));
            e.printStackTrace();
        }

    }

    /**
     * 向用户所在的频道发送json格式的聊天消息
     *
     * @param json 聊天消息
     */
    public void sendMessage(String json) {
        // The message is silently dropped when there is no client, no payload or no live
        // connection; the bytes use the platform default charset.
        if (client == null || TextUtils.isEmpty(json) || !isAlreadyConnected()) {
            return;
        }
        MqttMessage message = new MqttMessage(json.getBytes());
        message.setQos(QOS);
        try {

            client.publish(classId, message);
        } catch (MqttException e) {
            LogUtil.e(TAG, "[MQTT]sendMessage:" + LogUtil.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a missing client or when the connection check throws.
     */
    public boolean isAlreadyConnected() {
        boolean isConnected = false;
        if (client != null) {
            try {
                isConnected = client.isConnected();
            } catch (Exception e) {
                LogUtil.e(TAG, "[MQTT]isAlreadyConnected:" + LogUtil.getStackTraceString(e));
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

        if (isConnected) {
            return true;
        } else {
            return false;
        }
    }

    public void disconnectMQTT() {
        // Set before any early return, so pending retries stop even if the teardown below is
        // skipped.
        isDisconnectMqtt = true;
        try {
            if (client != null) {
                if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(uid)) {
                    LogUtil.e(TAG, "[MQTT]TextUtils.isEmpty(classId)|| TextUtils.isEmpty(uid) is null");
                    return;
                }
                //退出频道
                LogUtil.i(TAG, "disconnectMQTT" + "\t" + "subChannelTopic:" + classId);
                // Teardown runs only while connected. It also clears the singleton, so the next
                // getInstance builds a new manager.
                if (client != null && client.isConnected()) {
                    client.unsubscribe(classId);
                    client.close();
                    client.disconnect();
                    client.unregisterResources();
                    instance = null;
                    client = null;
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "[MQTT]disconnectMqtt:" + LogUtil.getStackTraceString(e));
        }
    }

    /**
     * 重试连接
     */
    @SuppressLint("HandlerLeak")
    private Handler mqttHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.i(TAG, "handleMessage" + "\t" + "receive mqtt message:");
            startConnect(true);
        }
    };

    @Subscribe
    public void onEvent(EventNetChanged event) {
        LogUtil.i(TAG, "Method onEvent EventNetChanged");
        // A restored network triggers a connect attempt, subject to the stop flag; a lost network
        // is only logged.
        if (event.isNetworkConnected) {
            LogUtil.d(TAG, "[上课界面]收到网络恢复正常的消息");
            startConnect(false);
        } else {
            LogUtil.d(TAG, "[上课界面]收到网络异常的消息");
        }
    }
}
