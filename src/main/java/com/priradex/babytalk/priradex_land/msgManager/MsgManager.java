/*
 * Joins the two message transports, MQTT and Agora RTM. init starts both for a class and stores
 * the teacher and other ids. Outgoing JSON is sent over both. Incoming JSON goes to
 * DealMsgManager, which drops the second copy by uuid. reset tears both down and clears the
 * de-duplication state.
 */
package com.priradex.babytalk.priradex_land.msgManager;

import android.content.Context;

import com.priradex.babytalk.priradex_land.util.log.LogUtil;

public class MsgManager {
    private static final String TAG = "MsgManager";
    /**
     * Transport codes passed to receiveMsg; DealMsgManager only logs them.
     */
    public static final int TYPE_MQTT = 1;
    public static final int TYPE_RTM = 3;

    private static MsgManager instance;
    private final boolean MQTTEnanble;
    private final boolean AgoraRtmEnable;
    private String classId;
    private String teacherId;
    private String otherId;

    private MQTTMsgManager mqttMsgManager;
    private AgoraRtmManager agoraRtmManager;

    public static MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }

    private MsgManager() {
        // Both flags are fixed true here, so init and reset always use both transports.
        MQTTEnanble = true;
        AgoraRtmEnable = true;
        mqttMsgManager = MQTTMsgManager.getInstance();
        agoraRtmManager = AgoraRtmManager.getInstance();
    }

    /**
     * Call this before any message arrives. receiveMsg passes on the teacherId stored here, and
     * while it is null no page turn matches.
     */
    public void init(Context context, String classId, String teacherId, String otherId, String uid) {
        LogUtil.i("init", "init\tmsgManager");
        LogUtil.w(TAG, "init\tclassId:" + classId + "\tteacherId:" + teacherId + "uid:" + uid);
        this.classId = classId;
        this.teacherId = teacherId;
        this.otherId = otherId;
        LogUtil.d(TAG, "init" + "\t" + "MQTTEnable:" + MQTTEnanble + "\t" + "AgoraRtmEnable:" + AgoraRtmEnable);
        if (MQTTEnanble) {
            mqttMsgManager.init(context, uid, classId);
        }
        if (AgoraRtmEnable) {
            agoraRtmManager.init(context, classId);
        }
    }

    public void receiveMsg(int type, String msgJson) {
        DealMsgManager.getInstance().dealMsg(type, msgJson, teacherId, otherId);
    }

    /**
     * Each outgoing message goes over both transports; the receiving side drops the second copy by
     * its uuid.
     */
    public void sendMsg(String msgJson) {
        mqttMsgManager.sendMessage(msgJson);
        agoraRtmManager.sendMessage(msgJson);
    }

    /**
     * Reports logout, disconnects both transports, then clears DealMsgManager's seen uuids and
     * lesson mode for the next class.
     */
    public void reset() {
        LogUtil.d(TAG, "reset释放资源");
        //上报断开连接
        LogUtil.getDataUtil().dataMqttLogout(classId);
        if (MQTTEnanble) {
            //断开长连接
            mqttMsgManager.disconnectMQTT();
        }
        if (AgoraRtmEnable) {
            agoraRtmManager.disconnectSig();
        }
        DealMsgManager.getInstance().reset();
    }
}
