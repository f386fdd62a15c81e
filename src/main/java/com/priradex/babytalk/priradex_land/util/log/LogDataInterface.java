/*
 * Declares one reporting method for each tracked event, grouped into app and device, login,
 * classroom, room, RTC, signalling and resource metrics. Callers pass only event-specific values
 * such as a room, member id, state, URL or error code. No signature carries an event id or
 * timestamp, so those come from the implementation.
 */
package com.priradex.babytalk.priradex_land.util.log;

import com.priradex.babytalk.priradex_land.entity.DataAgoraVolumeEntity;
import com.priradex.babytalk.priradex_land.entity.DataAudioQualityAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataCpuUsageAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataNetworkQualityAverageEntity;

import java.util.Map;

public interface LogDataInterface {

    /**
     * Takes no arguments, so the implementation must gather all client details itself.
     */
    void dataClientInfo();

    /**
     * The URL, an int type and an int error code arrive separately; nothing in the signature
     * limits the ints to a range.
     */
    void dataHttpError(String url, int type, int errorCode);

    void dataResourceDownload(int type, int state, String url);

    void dataNetWorkChanged(int type);

    void dataAppLaunched();

    void dataAppQuit();

    void dataAppCrashed(String message);

    void dataAppSlow();

    void dataAppForeground();

    void dataAppBackground();

    /**
     * The micro-class and video-preview pairs take the same room and sid for enter and leave, so a
     * leave can be matched to its enter.
     */
    void dataMicroClassEnter(String room, String sid);

    void dataMicroClassLeave(String room, String sid);

    void dataVideoPreviewClassEnter(String room, String sid);

    void dataVideoPreviewClassLeave(String room, String sid);

    void dataUserLoginStart();

    void dataUserLoginSuccess();

    void dataUserLoginRequest();

    void dataUserLoginFailure(String message);

    void dataUserLoginCancel();

    void dataChangeLoginMode(int type);

    void dataUserSMSLoginStart();

    void dataUserSMSLoginSuccess();

    void dataUserSMSLoginFailure(String message);

    void dataUserLogout();

    /**
     * Operation is an int here, while dataMuteUser takes operation as a String; implementations
     * must not treat the two alike.
     */
    void dataHighLightUser(String mid, String url, int operation);

    void dataTurnPage(String fid, int nextPage);

    void dataEncourageUser(String mid, String remark);

    /**
     * Unlike the highlight and encourage methods, this one takes no member id, only a URL, a state
     * and a catalog.
     */
    void dataAwardUser(String url, int state, String catalog);

    void dataPlayVideo(String fid, int state, String url);

    void dataUserJoinRoomStart(String room);

    void dataUserJoinRoomSuccess(String room);

    void dataUserJoinRoomFailure(String room, String message);

    void dataUserJoinRoomRequest(String room);

    void dataUserExitRoom(String room);

    void dataOtherLeaveRoom(String room, String mid, int state);

    //agora rtc
    void dataAgoraRtcJoinStart(String room);

    void dataAgoraRtcJoinSuccess(String room);

    /**
     * The failure methods for RTC, MQTT and signal join take an int state rather than the String
     * message that the login and room failures take.
     */
    void dataAgoraRtcJoinFailure(String room, int state);

    void dataAgoraRtcRejoin(String room);

    void dataAgoraRtcError(String room, int errorCode);

    void dataAgoraExit(String room);


    //agora signal

    void dataMqttLoginStart(String room);

    void dataMqttLoginSuccess(String room);

    void dataMqttLoginFailure(String room, int state);

    void dataMqttLogout(String room);

    /**
     * Takes an int lost value instead of the state that the other MQTT methods use.
     */
    void dataMqttLost(String room, int lost);

    void dataAgoraSignalLoginStart(String room);

    void dataAgoraSignalLoginSuccess(String room);

    void dataAgoraSignalLoginFailure(String room, int state);

    void dataAgoraSignalLogout(String room);

    void dataAgoraSignalRelogin(String room);

    void dataAgoraSignalJoinStart(String room);

    /**
     * Declared as dataAgoraSingalJoinSuccess; implementers and callers must use that exact
     * spelling for an override or a call to match.
     */
    void dataAgoraSingalJoinSuccess(String room);

    void dataAgoraSignalJoinFailure(String room, int state);

    void dataAgoraSignalError(String room, int state);


    //agora log
    void dataAgoraVolume(String room, DataAgoraVolumeEntity entity);

    void dataAudioQuality(String room, Map<String, DataAudioQualityAverageEntity> map);

    void dataNetWorkQuality(String room, Map<String, DataNetworkQualityAverageEntity> map);

    void dataMemoryUsage();

    void dataDiskUsage();

    void dataCpuUsage(String room, DataCpuUsageAverageEntity entity);

    /**
     * Operation is a String, while catalog and state are ints; the argument order is operation,
     * catalog, mid, state.
     */
    void dataMuteUser(String operation, int catalog, String mid, int state);

    /**
     * State is a String and type is an int, the reverse of the typing in dataResourceDownload.
     */
    void dataItMonitor(String state, int type, String fid, String url);

    void dataSwitchClassMode(String room, int mode);
}
