/*
 * Base header shared by every message class here: a string type tag plus target, sender and uuid,
 * and the constants subclasses pick their tag from. Gson writes only non-null instance fields, so
 * static constants never reach the JSON and an unset target is left out.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import java.io.Serializable;

public class MsgHead implements Serializable {


    /**
     * Used as the default ObjectDetail.version in MsgWhiteboardDrawline.
     */
    public static final int VERSION = 2;
    public String type;
    public String target;
    /**
     * MsgFactory overwrites sender and uuid in the JSON with the profile id and a random UUID.
     */
    public String sender;
    public String uuid;
    public static final int SRC_ANDROID = 4;
    public static final int SRC_ANDROID_PAD = 2;
    public static final int TYPE_NEW_CLASS_MESSAGE = 3;

    public static final String TYPE_MESSAGE_ME = "TYPE_MESSAGE_ME";
    public static final String TYPE_WHITEBOARD_ERASURE = "paint_clear";
    public static final String TYPE_WHITEBOARD_ERASURE_ME = "paint_clear_me";
    public static final String TYPE_WHITEBOARD_DRAW_LINE = "paint_line";
    public static final String TYPE_WHITEBOARD_TEXT = "paint_text";
    public static final String TYPE_CLASS_MEDIA = "class_media";
    public static final String TYPE_FUNCTION_CONTROL = "function_control";

    public static final String practice = "practice";
    public static final String LISTEN = "listen";
    public static final String SPEAKING_TIME = "speaking_time";
    public static final String LIKE = "like";
    public static final String COMMAND = "command";
    public static final String RECORD_AUDIO = "record_audio";
    public static final String TURN_PAGE = "turn_page";
    public static final String CORRECT_VOICE = "correct_voice";
    public static final String FINISH_CLASS = "finish_class";
    public static final String ClassType = "ClassType";
}
