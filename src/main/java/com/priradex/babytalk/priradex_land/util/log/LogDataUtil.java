/*
 * Turns app lifecycle, login, room, Agora and MQTT connection, classroom-action and media-quality
 * events into DataMessage objects and hands each one to LogUtil.sendDataMessageToProducer. Callers
 * reach one shared instance through getLogDataUtil, typed as LogDataInterface. Each non-empty
 * method follows the same path: build a DataMessage from a LogConstant id and a matching
 * snake_case event name, put the call's arguments into its attribute map under fixed keys, then
 * send it. The three per-user quality methods send one message per map entry instead of one per
 * call. The class has no fields of its own, so its calls may come in any order.
 */
package com.priradex.babytalk.priradex_land.util.log;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.entity.DataAgoraVolumeEntity;
import com.priradex.babytalk.priradex_land.entity.DataAudioQualityAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataCpuUsageAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataNetworkQualityAverageEntity;
import com.priradex.babytalk.priradex_land.entity.DataUserAgoraVolumeEntity;
import com.priradex.babytalk.priradex_land.msgManager.AgoraRtmManager;
import com.priradex.babytalk.priradex_land.ui.Rtc.AgoraVideoManager;
import com.priradex.babytalk.priradex_land.util.AppInfosUtil;

import java.util.Map;

/**
 * Implements LogDataInterface, so callers hold the interface that getLogDataUtil returns rather
 * than this concrete class.
 */
public class LogDataUtil implements LogDataInterface {

    /**
     * Private, so the only instance is the one that Singleton creates.
     */
    private LogDataUtil() {
    }

    /**
     * The first call loads Singleton, whose static initializer builds LogDataUtil; Java's
     * class-initialization rules run that exactly once, even with concurrent first callers, and
     * every later call gets the same object.
     */
    public static LogDataInterface getLogDataUtil() {
        return Singleton.INSTANCE;
    }

    /**
     * Holder class that is not loaded until getLogDataUtil reads INSTANCE, so loading LogDataUtil
     * alone creates nothing.
     */
    private static class Singleton {
        private static final LogDataUtil INSTANCE = new LogDataUtil();
    }


    @Override
    public void dataClientInfo() {
        // Reads the source and four version strings at call time, from MyApplication, AppInfosUtil
        // and the two Agora manager singletons, so each of those must be usable whenever this is
        // called.
        DataMessage message = new DataMessage(LogConstant.id_client_info, "client_info");
        message.attribute.put("source", MyApplication.getInstance().getSource());
        message.attribute.put("client_version", AppInfosUtil.getAPPVersion());
        message.attribute.put("system_version", AppInfosUtil.getSystemVersion());
        message.attribute.put("agora_rtc_version", AgoraVideoManager.getInstance().getSDKVersion());
        message.attribute.put("agora_sig_version", AgoraRtmManager.getInstance().getSDKVersion());

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataHttpError(String source, int type, int errorcode) {
        // Records where an HTTP failure came from, with its caller-defined type and error code.
        DataMessage message = new DataMessage(LogConstant.id_http_error, "http_error");
        message.attribute.put("source", source);
        message.attribute.put("type", type);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataDiskUsage() {

    }

    @Override
    public void dataMemoryUsage() {

    }

    //application info
    @Override
    public void dataAppBackground() {
        // Events with no extra data go out as a bare id and name pair, with nothing put into the
        // attribute map.
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_app_background, "app_background"));
    }

    @Override
    public void dataAppForeground() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_app_foreground, "app_foreground"));
    }

    @Override
    public void dataAppQuit() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_app_quit, "app_quit"));
    }

    @Override
    public void dataAppLaunched() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_app_launched, "app_launched"));
    }

    @Override
    public void dataAppCrashed(String error) {
        // The error text is stored as the caller passes it; nothing else, such as device state, is
        // added here.
        DataMessage message = new DataMessage(LogConstant.id_app_crashed, "app_crashed");
        message.attribute.put("error", error);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAppSlow() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_app_slow, "app_slow"));
    }

    //user info
    @Override
    public void dataUserLoginStart() {
        // Login start, request, success, failure and cancel each have their own id, so a login
        // attempt can be followed through these calls in whatever order callers make them; nothing
        // here enforces that order.
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_user_login_start, "user_login_start"));
    }

    @Override
    public void dataUserLoginSuccess() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_user_login_success, "user_login_success"));
    }

    @Override
    public void dataUserLoginFailure(String error) {
        DataMessage message = new DataMessage(LogConstant.id_user_login_failure, "user_login_failure");
        message.attribute.put("error", error);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserLoginCancel() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_user_login_cancel, "user_login_cancel"));
    }

    @Override
    public void dataUserLogout() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_user_logout, "user_logout"));
    }

    @Override
    public void dataUserLoginRequest() {
        LogUtil.sendDataMessageToProducer(new DataMessage(LogConstant.id_user_login_request, "user_login_request"));
    }

    //client info
    @Override
    public void dataResourceDownload(int type, int state, String url) {
        // type and state are stored as plain ints whose meaning the callers define, and the url
        // goes under the key file_url.
        DataMessage message = new DataMessage(LogConstant.id_resource_download, "resource_download");
        message.attribute.put("type", type);
        message.attribute.put("state", state);
        message.attribute.put("file_url", url);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataNetWorkChanged(int type) {
        // Only the new network type is recorded; the previous type is not kept or compared here.
        DataMessage message = new DataMessage(LogConstant.id_network_changed, "network_changed");
        message.attribute.put("type", type);

        LogUtil.sendDataMessageToProducer(message);
    }

    //room info
    @Override
    public void dataUserJoinRoomStart(String room) {
        // Each room event stores its room argument under "room". Join start, request, success and
        // failure use distinct ids, and the caller decides when each one fires.
        DataMessage message = new DataMessage(LogConstant.id_user_join_room_start, "user_join_room_start");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }
    @Override
    public void dataUserJoinRoomRequest(String room) {
        DataMessage message = new DataMessage(LogConstant.id_user_join_room_request, "user_join_room_request");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserJoinRoomSuccess(String room) {
        DataMessage message = new DataMessage(LogConstant.id_user_join_room_success, "user_join_room_success");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserJoinRoomFailure(String room, String error) {
        // The failure carries both the room and the caller's error text.
        DataMessage message = new DataMessage(LogConstant.id_user_join_room_failure, "user_join_room_failure");
        message.attribute.put("room", room);
        message.attribute.put("error", error);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserExitRoom(String room) {
        DataMessage message = new DataMessage(LogConstant.id_user_exit_room, "user_exit_room");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataOtherLeaveRoom(String room, String user, int reason) {
        // Reports another participant leaving the room, with that user's id and an int reason
        // supplied by the caller.
        DataMessage message = new DataMessage(LogConstant.id_other_leave_room, "other_leave_room");
        message.attribute.put("room", room);
        message.attribute.put("user", user);
        message.attribute.put("reason", reason);

        LogUtil.sendDataMessageToProducer(message);
    }


    @Override
    public void dataAgoraRtcJoinStart(String room) {
        // The Agora RTC join steps below have ids separate from the user-level room join above, so
        // the user's join and the media channel's join show up as two streams of events.
        DataMessage message = new DataMessage(LogConstant.id_agora_rtc_join_start, "agora_rtc_join_start");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraRtcJoinSuccess(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_rtc_join_success, "agora_rtc_join_success");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraRtcJoinFailure(String room, int errorcode) {
        DataMessage message = new DataMessage(LogConstant.id_agora_rtc_join_failure, "agora_rtc_join_failure");
        message.attribute.put("error_code ", errorcode);
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraRtcRejoin(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_rtc_rejoin, "agora_rtc_rejoin");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraExit(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_exit, "agora_exit");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMqttLoginStart(String room) {
        // The MQTT login, failure, logout and lost events are all tagged with the room, so
        // connection problems can be matched to a room.
        DataMessage message = new DataMessage(LogConstant.id_mqtt_login_start, "mqtt_login_start");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMqttLoginSuccess(String room) {
        DataMessage message = new DataMessage(LogConstant.id_mqtt_login_success, "mqtt_login_success");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMqttLoginFailure(String room, int errorcode) {
        DataMessage message = new DataMessage(LogConstant.id_mqtt_login_failure, "mqtt_login_failure");
        message.attribute.put("room", room);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMqttLogout(String room) {
        DataMessage message = new DataMessage(LogConstant.id_mqtt_logout, "mqtt_logout");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMqttLost(String room, int errorcode) {
        // A lost connection gets its own id apart from mqtt_logout, so a dropped link and a
        // deliberate logout can be told apart.
        DataMessage message = new DataMessage(LogConstant.id_mqtt_lost, "mqtt_lost");
        message.attribute.put("room", room);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalLoginStart(String room) {
        // The Agora signal login, logout and relogin steps follow the same room-tagged pattern as
        // the MQTT ones.
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_login_start, "agora_signal_login_start");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalLoginSuccess(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_login_success, "agora_signal_login_success");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalLoginFailure(String room, int errorcode) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_login_failure, "agora_signal_login_failure");
        message.attribute.put("room", room);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalLogout(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_logout, "agora_signal_logout");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalRelogin(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_relogin, "agora_signal_relogin");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalJoinStart(String room) {
        // Joining the signal channel is tracked apart from the signal login above, with its own
        // start, success and failure ids.
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_join_start, "agora_signal_join_start");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSingalJoinSuccess(String room) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_join_success, "agora_signal_join_success");
        message.attribute.put("room", room);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalJoinFailure(String room, int errorcode) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_join_failure, "agora_signal_join_failure");
        message.attribute.put("room", room);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    //user info
    @Override
    public void dataTurnPage(String room, int pageindex) {
        // The page index is stored under the shorter key "page".
        DataMessage message = new DataMessage(LogConstant.id_turn_page, "turn_page");
        message.attribute.put("room", room);
        message.attribute.put("page", pageindex);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataPlayVideo(String room, int operation, String file_path) {
        // operation is a caller-defined int, and the file path is stored as given.
        DataMessage message = new DataMessage(LogConstant.id_play_video, "play_video");
        message.attribute.put("room", room);
        message.attribute.put("operation", operation);
        message.attribute.put("file_path", file_path);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataSwitchClassMode(String room, int mode) {
        DataMessage message = new DataMessage(LogConstant.id_switch_class_mode, "switch_class_mode");
        message.attribute.put("room", room);
        message.attribute.put("mode", mode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataHighLightUser(String room, String user, int mode) {
        // The highlight, encourage, award and mute events all name the target user alongside the
        // room; where present, mode and type are caller-defined ints.
        DataMessage message = new DataMessage(LogConstant.id_highlight_user, "highlight_user");
        message.attribute.put("room", room);
        message.attribute.put("user", user);
        message.attribute.put("mode", mode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataEncourageUser(String room, String user) {
        DataMessage message = new DataMessage(LogConstant.id_encourage_user, "encourage_user");
        message.attribute.put("room", room);
        message.attribute.put("user", user);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAwardUser(String room, int type, String user) {
        DataMessage message = new DataMessage(LogConstant.id_award_user, "award_user");
        message.attribute.put("room", room);
        message.attribute.put("type", type);
        message.attribute.put("user", user);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMuteUser(String room, int type, String user, int mode) {
        // Carries four attributes: room, type, user and mode.
        DataMessage message = new DataMessage(LogConstant.id_mute_user, "mute_user");
        message.attribute.put("room", room);
        message.attribute.put("type", type);
        message.attribute.put("user", user);
        message.attribute.put("mode", mode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataItMonitor(String room, int type, String remark, String user) {
        // Adds a free-text remark beside the type, the room and the user.
        DataMessage message = new DataMessage(LogConstant.id_it_monitor, "it_monitor");
        message.attribute.put("room", room);
        message.attribute.put("type", type);
        message.attribute.put("remark", remark);
        message.attribute.put("user", user);

        LogUtil.sendDataMessageToProducer(message);
    }

    //agora info
    @Override
    public void dataAgoraRtcError(String room, int errorcode) {
        // Errors reported during a session carry the room and the numeric error code.
        DataMessage message = new DataMessage(LogConstant.id_agora_rtc_error, "agora_rtc_error");
        message.attribute.put("room", room);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraSignalError(String room, int errorcode) {
        DataMessage message = new DataMessage(LogConstant.id_agora_signal_error, "agora_signal_error");
        message.attribute.put("room", room);
        message.attribute.put("error_code ", errorcode);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataAgoraVolume(String room, DataAgoraVolumeEntity entity) {
        // A null entity stops here with an error log and sends nothing. Only the entity itself is
        // checked, so its user map and every value in it are dereferenced directly and must not be
        // null.
        if(null == entity){
            LogUtil.e("LogDataUtil","data agora volume map is null");
            return;
        }
        // One message goes out per user. For a map with users "a" and "b", two agora_volume
        // messages are sent with the same room, each with that user's volume and type; an empty
        // map sends none.
        for (Map.Entry<String, DataUserAgoraVolumeEntity> entry : entity.user.entrySet()) {
            String user = entry.getKey();
            DataUserAgoraVolumeEntity data = entry.getValue();

            // A new DataMessage is built on each pass, so attributes from one user never carry
            // over to the next.
            DataMessage message = new DataMessage(LogConstant.id_agora_volume, "agora_volume");
            message.attribute.put("room",room);
            message.attribute.put("user",user);
            message.attribute.put("volume",data.volume);
            message.attribute.put("type",data.type);
            LogUtil.sendDataMessageToProducer(message);
        }
    }

    @Override
    public void dataAudioQuality(String room, Map<String, DataAudioQualityAverageEntity> userAudioQuality) {
        // A null map logs an error and sends nothing; each non-null map value is dereferenced in
        // the loop below.
        if(null == userAudioQuality){
            LogUtil.e("LogDataUtil","userAudioQuality is null");
            return;
        }
        // Sends one audio_quality message per user with its quality, delay, lost and type. Three
        // users give three messages, and an empty map gives none.
        for(Map.Entry<String,DataAudioQualityAverageEntity> entry : userAudioQuality.entrySet()){
            String user = entry.getKey();
            DataAudioQualityAverageEntity data = entry.getValue();

            DataMessage message = new DataMessage(LogConstant.id_audio_quality, "audio_quality");
            message.attribute.put("room",room);
            message.attribute.put("user",user);
            message.attribute.put("quality",data.quality);
            message.attribute.put("delay",data.delay);
            message.attribute.put("lost",data.lost);
            message.attribute.put("type",data.type);
            LogUtil.sendDataMessageToProducer(message);
        }
    }

    @Override
    public void dataNetWorkQuality(String room, Map<String, DataNetworkQualityAverageEntity> dataNetworkQuality) {
        // As with audio quality, a null map is logged and skipped.
        if(null == dataNetworkQuality){
            LogUtil.e("LogDataUtil","dataNetworkQuality is null");
            return;
        }
        // Sends one network_quality message per user, carrying the transmit and receive qualities
        // separately along with the type.
        for(Map.Entry<String,DataNetworkQualityAverageEntity> entry : dataNetworkQuality.entrySet()){
            String user = entry.getKey();
            DataNetworkQualityAverageEntity data = entry.getValue();

            DataMessage message = new DataMessage(LogConstant.id_network_quality, "network_quality");
            message.attribute.put("room",room);
            message.attribute.put("user",user);
            message.attribute.put("tx_quality",data.tx_quality);
            message.attribute.put("rx_quality",data.rx_quality);
            message.attribute.put("type",data.type);
            LogUtil.sendDataMessageToProducer(message);
        }

    }

    @Override
    public void dataCpuUsage(String room, DataCpuUsageAverageEntity dataCpuUsage) {
        // Unlike the per-user methods, this always sends exactly one message. A null entity does
        // not stop the send; both values stay at their defaults, so a missing sample reads as
        // total_usage 0.0 and app_usage 0.0.
        DataMessage message = new DataMessage(LogConstant.id_cpu_usage, "cpu_usage");
        message.attribute.put("room",room);
        double total_usage = 0;
        double app_usage = 0;

        if(null != dataCpuUsage){
            total_usage = dataCpuUsage.total_usage;
            app_usage = dataCpuUsage.app_usage;
        }
        message.attribute.put("total_usage",total_usage);
        message.attribute.put("app_usage",app_usage);
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataChangeLoginMode(int mode) {
        // Only the new mode is recorded; the previous mode is not kept here.
        DataMessage message = new DataMessage(LogConstant.id_change_login_mode, "change_login_mode");
        message.attribute.put("mode",mode);
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserSMSLoginStart() {
        // SMS login has its own start, success and failure ids, separate from the id_user_login_*
        // events.
        DataMessage message = new DataMessage(LogConstant.id_user_sms_login_start, "user_sms_login_start");
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserSMSLoginSuccess() {
        DataMessage message = new DataMessage(LogConstant.id_user_sms_login_success, "user_sms_login_success");
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataUserSMSLoginFailure(String error) {
        DataMessage message = new DataMessage(LogConstant.id_user_sms_login_failure, "user_sms_login_failure");
        message.attribute.put("error",error);

        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMicroClassEnter(String accessCode, String slotId) {
        // The access code is stored under "room" and the slot id under "mid", so these events
        // share the room key with the classroom events.
        DataMessage message = new DataMessage(LogConstant.id_micro_class_enter, "micro_class_enter");
        message.attribute.put("room",accessCode);
        message.attribute.put("mid",slotId);
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataMicroClassLeave(String accessCode, String slotId) {
        DataMessage message = new DataMessage(LogConstant.id_micro_class_leave, "micro_class_leave");
        message.attribute.put("room",accessCode);
        message.attribute.put("mid",slotId);
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataVideoPreviewClassEnter(String accessCode, String slotId) {
        // The video preview enter and leave events use the same room and mid keys as the
        // micro-class ones.
        DataMessage message = new DataMessage(LogConstant.id_video_preview_class_enter, "video_preview_class_enter");
        message.attribute.put("room",accessCode);
        message.attribute.put("mid",slotId);
        LogUtil.sendDataMessageToProducer(message);
    }

    @Override
    public void dataVideoPreviewClassLeave(String accessCode, String slotId) {
        DataMessage message = new DataMessage(LogConstant.id_video_preview_class_leave, "video_preview_class_leave");
        message.attribute.put("room",accessCode);
        message.attribute.put("mid",slotId);
        LogUtil.sendDataMessageToProducer(message);
    }


}
