/*
 * Gathers the logging constants: file-name strings, the three log-type codes that LogConsumer
 * routes on, numeric event ids with matching event-name strings for DataMessage, attribute keys
 * for DataMessage.attribute, and coded values stored under those keys. All are static final
 * primitives or Strings, so they are compile-time constants copied into each caller. Changing a
 * value reaches a caller only once that caller is recompiled.
 */
package com.priradex.babytalk.priradex_land.util.log;

public class LogConstant {

    /**
     * The three file-name strings all differ, so code that uses them to tell the RTC, app and
     * event files apart relies on them staying distinct.
     */
    public static final String AGORA_FILE_NAME = "AograFileName";
    public static final String APP_FILE_NAME = "AppFileName";
    public static final String APP_EVENT_FILE_NAME = "appEventFileName";
    /**
     * A one-character separator; if this character also appeared inside the pieces joined with it,
     * splitting at it would become ambiguous.
     */
    public static final String FILE_SEPARATOR_TAG = "_";

    /**
     * LogConsumer.saveMessageToFile switches on these codes. 0 writes a timestamped line to the
     * app file, 1 writes the text plus CRLF to the event file, and 2 writes the text as is to the
     * volume file. Any other logType falls into the empty default branch and is dropped, so a new
     * type needs a new case there.
     */
    public static final int LOG_TYPE_COMMON = 0;//日常打印日志
    public static final int LOG_TYPE_EVENT = 1;//app 打点日志
    public static final int LOG_TYPE_VOLUME = 2;//声网-日志 音量


    /**
     * Login ids fill 204 to 209 with no gaps. Each id pairs by suffix with a name_ string below,
     * e.g. id_user_login_start 204 with "user_login_start", and DataMessage's constructor takes
     * one of each.
     */
    public static final int id_user_login_start = 204;                  //登录操作开始
    public static final int id_user_login_success = 205;                //登录操作成功
    public static final int id_user_login_failure = 206;
    public static final int id_user_login_cancel = 207;                 //取消登录
    public static final int id_user_logout = 208;                       //账号登出
    public static final int id_user_login_request = 209;
    //
    public static final int id_user_join_room_start = 231;
    /**
     * Join success, failure and exit continue from 231 up to 234. The join request and other-leave
     * events use 321 and 322 instead, so room events are not one contiguous range, and any
     * grouping by numeric range must list those two separately.
     */
    public static final int id_user_join_room_success = 232;
    public static final int id_user_join_room_failure = 233;
    public static final int id_user_exit_room = 234;
    public static final int id_user_join_room_request = 321;
    public static final int id_other_leave_room = 322;
    //
    public static final int id_class_cancelled = 311;

    //app打点 begin
    public static final int id_client_info = 101;                       //客户端信息
    /**
     * Every event id in this class is currently distinct, but blocks interleave: device tests 211
     * to 214 and network change 221 sit between the login block (204 to 209) and the room block
     * (231 upward). A new id must be checked against every block, not only the neighbouring lines.
     */
    public static final int id_http_error = 102;                        // Http Error
    public static final int id_device_test_start = 211;                 // 设备测试开始
    public static final int id_device_test_set = 212;                   // 设备测试配置
    public static final int id_device_test_end = 213;                   // 设备测试完成
    public static final int id_resource_download = 214;                 // 文件下载（记录url）
    public static final int id_network_changed = 221;                   // 网络变化
    /**
     * Background 198 and foreground 199 come below app_quit 200, so the lifecycle block runs from
     * 198 to 203 with no gaps.
     */
    public static final int id_app_background = 198;                    // 进入后台
    public static final int id_app_foreground = 199;                    // 进入前台
    public static final int id_app_quit = 200;                          // APP 彻底退出系统
    public static final int id_app_launched = 201;          //app启动
    public static final int id_app_crashed = 202;           //crashed
    public static final int id_app_slow = 203;              //卡顿

    // 声网-日志
    public static final int id_agora_rtc_join_start = 235;              // [声网-音视频] 加入房间开始
    /**
     * RTC join through exit take 235 to 239, MQTT 240 to 244, and signal login and join 245 to
     * 252, an unbroken run of 18 ids. The error ids jump to 271 and 272, and the resource metrics
     * to 281 to 286.
     */
    public static final int id_agora_rtc_join_success = 236;            // [声网-音视频] 加入房间成功
    public static final int id_agora_rtc_join_failure = 237;            // [声网-音视频] 加入房间失败
    public static final int id_agora_rtc_rejoin = 238;                  // [声网-音视频] RTC 回调（断线重连）
    public static final int id_agora_exit = 239;                        // [声网-音视频] 退出房间
    public static final int id_mqtt_login_start = 240;                  // [声网-信令] 开始登录MQTT
    public static final int id_mqtt_login_success = 241;                // [声网-信令] MQTT登录成功
    public static final int id_mqtt_login_failure = 242;                // [声网-信令] MQTT登录失败
    public static final int id_mqtt_logout = 243;                       // [声网-信令] 退出MQTT
    public static final int id_mqtt_lost = 244;                         // [声网-信令] MQTT断开
    public static final int id_agora_signal_login_start = 245;          // [声网-信令] 登录声网Sig
    public static final int id_agora_signal_login_success = 246;        // [声网-信令] 登录声网Sig成功
    public static final int id_agora_signal_login_failure = 247;        // [声网-信令] 登录声网Sig失败
    public static final int id_agora_signal_logout = 248;               // [声网-信令] 退出声网Sig
    public static final int id_agora_signal_relogin = 249;              // [声网-信令] 声网Sig重新登录（断线重连）
    public static final int id_agora_signal_join_start = 250;           // [声网-信令] 加入声网yun room
    public static final int id_agora_signal_join_success = 251;         // [声网-信令] 加入声网yun room 成功
    public static final int id_agora_signal_join_failure = 252;         // [声网-信令] 加入声网yun room 失败
    public static final int id_agora_rtc_error = 271;                   // [声网-日志] RTC错误
    public static final int id_agora_signal_error = 272;                // [声网-信令] 错误
    public static final int id_agora_volume = 281;                      // [声网-日志] 音量
    public static final int id_audio_quality = 282;                     // [声网-日志] 音频质量(声网 )
    public static final int id_network_quality = 283;                   // [声网-日志] 网络质量(声网)
    public static final int id_memory_usage = 284;                      // [声网-日志] 内存使用
    public static final int id_disk_usage = 285;                        // [声网-日志] 硬盘使用
    public static final int id_cpu_usage = 286;                         // [声网-日志] CPU 使用


    /**
     * Classroom actions take 261 to 269, except 260, which is unused. Mute 268 is declared after
     * IT monitor 269, so declaration order is not numeric order here.
     */
    public static final int id_turn_page = 261;             //翻屏（记录当前所在页码）
    public static final int id_play_audio = 262;
    public static final int id_play_video = 263;
    public static final int id_switch_class_mode = 264;
    public static final int id_highlight_user = 265;        //表扬学生
    public static final int id_encourage_user = 266;        //鼓励学生
    public static final int id_award_user = 267;            //奖励学生
    public static final int id_it_monitor = 269;            //监管课堂中的IT问题
    public static final int id_mute_user = 268;             //禁言学生(记录发言状态)
    /**
     * Login-mode change and the SMS login steps form a separate block from 410 to 413, away from
     * the 204 to 209 login ids.
     */
    public static final int id_change_login_mode = 410;     //用户切换登录方式
    public static final int id_user_sms_login_start = 411;
    public static final int id_user_sms_login_success = 412;
    public static final int id_user_sms_login_failure = 413;
    public static final int id_zoom_in_teacher = 341;       //PC版放大讲解窗口
    public static final int id_pad_zoom_in_teacher = 342;
    /**
     * In the message-window block (350 to 354), close has the lower id, 350, and open comes next
     * at 351.
     */
    public static final int id_message_window_close = 350;
    public static final int id_message_window_open = 351;
    public static final int id_message_send = 352;
    public static final int id_message_receive = 353;
    public static final int id_message_reply_ok = 354;
    /**
     * Each enter/leave pair takes two consecutive ids with enter even and leave odd: 420/421,
     * 422/423 and 424/425.
     */
    public static final int id_micro_class_enter = 420;     //微课进入
    public static final int id_micro_class_leave = 421;
    public static final int id_video_preview_class_enter = 422;     //视频预览课堂进入
    public static final int id_video_preview_class_leave = 423;
    public static final int id_h5_preview_class_enter = 424;     //H5预览课堂进入
    public static final int id_h5_preview_class_leave = 425;
    //app打点 end

    //参数名
    public static final String params_room = "room";                                    //上课房间
    /**
     * Attribute keys are strings used as keys in DataMessage.attribute, a Map. Putting a second
     * value under the same key replaces the first, and the params_ values in this class are all
     * different strings.
     */
    public static final String params_page = "page";                                    //翻到的页码
    public static final String params_mode = "mode";                                    //切换的课堂
    public static final String params_user = "user";


    /**
     * Each event name is the lower-case id suffix, e.g. "client_info" goes with id_client_info
     * 101. The params_ entries mixed in among the names are attribute keys, not event names.
     */
    public static final String name_client_info = "client_info";                       //客户端信息
    public static final String name_http_error = "http_error";                         //Http Error
    public static final String params_error = "error";
    /**
     * The value ends with a space after error_code. Map lookups compare the whole string, so a key
     * written without that space is a different key.
     */
    public static final String params_error_code = "error_code ";
    public static final String name_device_test_start = "device_test_start";           //设备测试开始
    public static final String name_device_test_set = "device_test_set";                           //设备测试配置
    public static final String name_device_test_end = "device_test_end";                     //设备测试完成
    public static final String name_resource_download = "resource_download";                   //文件下载（记录url）
    /**
     * Keys for the URL and the local path of a downloaded resource; the pair lets one attribute
     * map record both where a file came from and where it went.
     */
    public static final String params_file_url = "file_url";
    public static final String params_file_path = "file_path";
    public static final String name_user_login_start = "user_login_start";                 //登录操作开始
    public static final String name_user_login_success = "user_login_success";            //登录操作成功
    public static final String name_user_login_failure = "user_login_failure";
    public static final String name_user_login_cancel = "user_login_cancel";              //取消登录
    public static final String name_user_login_request = "user_login_request";
    public static final String name_change_login_mode = "change_login_mode";                //用户切换登录方式
    public static final String name_user_logout = "user_logout";                        //账号登出
    public static final String name_user_sms_login_start = "user_sms_login_start";               //手机验证码登录
    public static final String name_user_sms_login_success = "user_sms_login_success";
    public static final String name_user_sms_login_failure = "user_sms_login_failure";
    public static final String name_award_user = "award_user";                           //奖励学生
    public static final String name_encourage_user = "encourage_user";                   //鼓励学生
    public static final String name_highlight_user = "highlight_user";                         //表扬学生
    public static final String name_mute_user = "mute_user";
    public static final String name_it_monitor = "it_monitor";
    public static final String name_play_audio = "play_audio";
    /**
     * Generic keys for source, type and state, used across several events; within one message each
     * can hold only one value.
     */
    public static final String params_source = "source";
    public static final String params_type = "type";
    public static final String params_state = "state";

    public static final String name_zoom_in_teacher = "zoom_in_teacher";
    public static final String name_pad_zoom_in_teacher = "pad_zoom_in_teacher";
    /**
     * Operation, member id and remark keys; like every key here, a repeated put overwrites the
     * previous value in the same map.
     */
    public static final String params_operation = "operation";
    public static final String params_mid = "mid";
    public static final String params_remark = "remark";
    public static final String name_turn_page = "turn_page";
    public static final String name_play_video = "play_video";
    public static final String name_switch_class_mode = "switch_class_mode";
    public static final String name_other_leave_room = "other_leave_room";
    public static final String name_class_cancelled = "class_cancelled";
    public static final String params_reason = "reason";
    public static final String name_message_window_close = "message_window_close";
    public static final String name_message_window_open = "message_window_open";
    public static final String name_message_send = "message_send";
    public static final String name_message_receive = "message_receive";
    public static final String name_message_reply_ok = "message_reply_ok";

    /**
     * Per-sample network keys for packet loss, delay and quality. The tx_ and rx_ keys below split
     * quality into uplink and downlink.
     */
    public static final String params_lost = "lost";
    public static final String params_delay = "delay";
    public static final String params_quality = "quality";
    public static final String name_network_changed = "network_changed";
    public static final String params_tx_quality = "tx_quality";     //上行网络质量
    public static final String params_rx_quality = "rx_quality";    //下行网络质量
    /**
     * Resource keys: total_volume and volume for audio level, total_usage and app_usage for
     * whole-device versus app share.
     */
    public static final String params_total_volume = "total_volume"; //资源占用情况
    public static final String params_total_usage = "total_usage"; //资源占用情况
    public static final String params_app_usage = "app_usage"; //资源占用情况
    public static final String params_volume = "volume"; //音量
    public static final String name_app_slow = "app_slow";
    public static final String name_app_launched = "app_launched";                 //app 启动
    public static final String name_app_quit = "app_quit";                       //彻底退出
    public static final String name_app_crashed = "app_crashed";                   //Crashed
    public static final String name_app_foreground = "app_foreground";               //app 进入前台
    public static final String name_app_background = "app_background";               //app 进入后台
    public static final String name_micro_class_enter = "micro_class_enter";               //微课进入
    public static final String name_micro_class_leave = "micro_class_leave";               //微课离开
    public static final String name_video_preview_class_enter = "video_preview_class_enter";    //视频预览课堂进入
    public static final String name_video_preview_class_leave = "video_preview_class_leave";
    public static final String name_h5_preview_class_enter = "h5_preview_class_enter";    //H5预览课堂进入
    public static final String name_h5_preview_class_leave = "h5_preview_class_leave";
    /**
     * Room event names follow the same suffix rule as the ids, e.g. "user_join_room_start" with
     * 231 and "user_join_room_request" with 321.
     */
    public static final String name_user_join_room_start = "user_join_room_start";

    public static final String name_user_join_room_success = "user_join_room_success";
    public static final String name_user_join_room_failure = "user_join_room_failure";
    public static final String name_user_join_room_request = "user_join_room_request";
    public static final String name_user_exit_room = "user_exit_room";

    //agora_rtc
    public static final String name_agora_rtc_join_start = "agora_rtc_join_start";    //[声网-音视频] 加入房间开始
    /**
     * RTC names pair with 235 to 239 and 271; "agora_exit" goes with id_agora_exit 239, which has
     * no rtc_ in its name.
     */
    public static final String name_agora_rtc_join_success = "agora_rtc_join_success";  //[声网-音视频] 加入房间成功
    public static final String name_agora_rtc_join_failure = "agora_rtc_join_failure";  //[声网-音视频] 加入房间失败
    public static final String name_agora_rtc_rejoin = "agora_rtc_rejoin";            //[声网-音视频] RTC 回调（断线重连）
    public static final String name_agora_rtc_error = "agora_rtc_error";      //[声网-日志] RTC错误
    public static final String name_agora_exit = "agora_exit";       //退出RTC



    //agora_signal
    public static final String name_mqtt_login_start = "mqtt_login_start";                     // [声网-信令] 开始登录MQTT
    /**
     * MQTT names pair with 240 to 244 by suffix.
     */
    public static final String name_mqtt_login_success = "mqtt_login_success";                   // [声网-信令] MQTT登录成功
    public static final String name_mqtt_login_failure = "mqtt_login_failure";                   // [声网-信令] MQTT登录失败
    public static final String name_mqtt_logout = "mqtt_logout";                          // [声网-信令] 退出MQTT
    public static final String name_mqtt_lost = "mqtt_lost";                            // [声网-信令] MQTT断开

    /**
     * Signal names pair with 245 to 252 and the error name with 272.
     */
    public static final String name_agora_signal_login_start = "agora_signal_login_start";             // [声网-信令] 登录声网Sig
    public static final String name_agora_signal_login_success = "agora_signal_login_success";           // [声网-信令] 登录声网Sig成功
    public static final String name_agora_signal_login_failure = "agora_signal_login_failure";           // [声网-信令] 登录声网Sig失败
    public static final String name_agora_signal_logout = "agora_signal_logout";                  // [声网-信令] 退出声网Sig
    public static final String name_agora_signal_relogin = "agora_signal_relogin";                 // [声网-信令] 声网Sig重新登录（断线重连）
    public static final String name_agora_signal_join_start = "agora_signal_join_start";              // [声网-信令] 加入声网yun room
    public static final String name_agora_signal_join_success = "agora_signal_join_success";            // [声网-信令] 加入声网yun room 成功
    public static final String name_agora_signal_join_failure = "agora_signal_join_failure";            // [声网-信令] 加入声网yun room 失败
    public static final String name_agora_signal_error = "agora_signal_error";                   // [声网-信令] 错误

    //agora_log
    public static final String name_agora_volume = "agora_volume";             //[声网-日志] 音量
    /**
     * Metric names pair with 281 to 286; only agora_volume carries the agora_ prefix.
     */
    public static final String name_audio_quality = "audio_quality";               //[声网-日志] 音频质量(声网 )
    public static final String name_network_quality = "network_quality";             //[声网-日志] 网络质量(声网)
    public static final String name_memory_usage = "memory_usage";                   //[声网-日志] 内存使用
    public static final String name_disk_usage = "disk_usage";                   //[声网-日志] 硬盘使用
    public static final String name_cpu_usage = "cpu_usage";                     //[声网-日志] CPU 使用

    /**
     * Four version keys for client, system, RTC and signal versions; they are attribute keys, with
     * no event id or name of their own.
     */
    public static final String params_client_version = "client_version";              //客户端版本
    public static final String params_system_version = "system_version";
    public static final String params_agora_rtc_version = "agora_rtc_version";
    public static final String params_agora_sig_version = "agora_sig_version";

    //网络类型
    public static final int value_no_network = 0;                           //无网络
    /**
     * Network type codes run 0 to 4 with no gaps; a value outside that range matches none of them.
     */
    public static final int value_wired_network = 1;                           //有线
    public static final int value_wifi_network = 2;                           //wifi
    public static final int value_mobile_network = 3;                           //移动网络
    public static final int value_unknown_network = 4;                           //未知

    //状态
    public static final int value_start = 1;             //开始
    /**
     * State codes start at 1, so an int field left at its Java default of 0 matches none of these
     * states.
     */
    public static final int value_completed = 2;             //完成
    public static final int value_failed = 3;             //失败

    //语音屏蔽
    public static final int value_mute_user_cancel = 0;             //取消禁麦
    /**
     * Unlike the state codes, 0 has a meaning here: 0 cancels the mute and 1 applies it.
     */
    public static final int value_mute_user_enable = 1;             //禁麦

    /**
     * RTC role codes: 1 for a student and 2 for a teacher.
     */
    public static final int value_agora_type_student = 1;             //学生
    public static final int value_agora_type_teacher = 2;             //老师

    /**
     * HTTP error kinds take 1 and 2, so a 0 default matches neither.
     */
    public static final int value_http_error_server = 1;
    public static final int value_http_error_http = 2;

    /**
     * Courseware type codes run 1 to 3 (pdf, audio, video).
     */
    public static final int value_pdf = 1;//课件类型 1:pdf
    public static final int value_voice = 2;//课件类型 2：音频
    public static final int value_video = 3;//课件类型 3：视频

    /**
     * Monitor codes run 1 to 4, one per classroom situation.
     */
    public static final int value_monitor_rejoin_class = 1;//课堂重新进入
    public static final int value_monitor_change_resolution = 2;//课堂中切换了视频分辨率
    public static final int value_monitor_message = 3;//课堂中弹出了消息
    public static final int value_monitor_change_device = 4;//课堂中检测到切换了音频输入设备
    /**
     * The three error codes are distinct, and -1001 is the only negative value in this class.
     */
    public static final int value_error_code_mqtt_failure = 1000;
    public static final int value_error_code_mqtt_lost = 10001;
    public static final int value_error_code_time_out = -1001;

    /**
     * These are Strings, unlike the int LOG_TYPE_EVENT and LOG_TYPE_VOLUME that LogConsumer
     * switches on, so they cannot take the place of those codes.
     */
    public static final String VOLUME_LOG = "volume_log";
    public static final String EVENT = "event_log";
}
