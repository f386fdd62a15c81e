/*
 * Builds the outgoing JSON strings for classroom events. Each builder fills a message object,
 * turns it into JSON with Gson, reparses that into a JSONObject and adds the shared header keys
 * through dealPublicObjectPart before returning the text. The factory is a lazily created
 * singleton whose class and teacher ids come from init, which must run before enterClassMsg or
 * teacherInClassMsg, or those ids stay null and Gson drops their keys. A JSONException is printed,
 * and if the object was never built an empty string is returned.
 */
package com.priradex.babytalk.priradex_land.msgManager.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.MyApplication;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.google.gson.Gson;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFactory {
    private static final String TAG = "MsgFactory";
    private static MsgFactory instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static MsgFactory getInstance() {
        if (null == instance) {
            instance = new MsgFactory();
        }
        return instance;
    }

    public Gson gson = new Gson();
        private final Context mAppContext;
        private MsgFactory() {
        mAppContext = MyApplication.getInstance().getApplicationContext();
    }

    private String classId;
    private String teacherId;
    private String otherId;

    public void init(String classId, String teacherId, String otherId) {
        this.classId = classId;
        this.teacherId = teacherId;
        this.otherId = otherId;
    }

    /**
     * Example: after init("c1", ...), the JSON carries classid c1, the source from MyApplication,
     * capability 1 and award version 2.
     */
    public String enterClassMsg() {
        MsgEnterClass msgEnterClass = new MsgEnterClass();
        msgEnterClass.data.classid = classId;
        msgEnterClass.data.source = MyApplication.getInstance().getSource();
        msgEnterClass.data.clientVersion = "0.0.3";
        msgEnterClass.data.video_local_play_capability = 1;
        msgEnterClass.data.award_version = 2;
        JSONObject obj = null;
        try {
            obj = new JSONObject(gson.toJson(msgEnterClass));
            dealPublicObjectPart(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // obj stays null only when the JSONObject constructor throws; a failure inside
        // dealPublicObjectPart is caught there, so the object is still returned.
        return obj != null ? obj.toString() : "";
    }

    /**
     * Example: MsgSpeakTime(30) yields JSON with type speaking_time and data.time 30.
     */
    public String MsgSpeakTime(int time) {
        MsgSpeakTime msg = new MsgSpeakTime();
        msg.data.time=time;
        JSONObject obj = null;
        try {
            obj = new JSONObject(gson.toJson(msg));
            dealPublicObjectPart(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : "";
    }

    public String MsgFunction(){
        MsgFunctionControl msg = new MsgFunctionControl();
        msg.data.draw = true;
        msg.data.media = true;
        msg.data.classid = InClassInfo.classId;
        JSONObject obj = null;
        try {
            obj = new JSONObject(gson.toJson(msg));
            dealPublicObjectPart(obj);
            obj.put("type", MsgHead.TYPE_FUNCTION_CONTROL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : "";
    }


    /**
     * finishClass is never set here, so this message always carries finishClass false.
     */
    public String exitClassMsg() {
        MsgExitClass msgExitClass = new MsgExitClass();
        JSONObject obj = null;
        try {
            obj = new JSONObject(gson.toJson(msgExitClass));
            dealPublicObjectPart(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : "";
    }

    public String teacherInClassMsg() {
        MsgTeacherInClass msgTeacherInClass = new MsgTeacherInClass();
        msgTeacherInClass.data.class_id = classId;
        // The timestamp comes from timestampVerify, read at the moment the message is built.
        msgTeacherInClass.data.timestamp = timestampVerify();
        msgTeacherInClass.data.teacher_id = teacherId;
        JSONObject obj = null;
        try {
            obj = new JSONObject(gson.toJson(msgTeacherInClass));
            dealPublicObjectPart(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : "";
    }

    /**
     * Returns the current epoch milliseconds plus UserProfileManger's time offset, as a String.
     */
    @NonNull
    public static String timestampVerify() {
        return String.valueOf(System.currentTimeMillis() +
                UserProfileManger.getInstance().getTimeOffset());
    }

    /**
     * Changes the caller's object: its data.type becomes TYPE_READY (6) before serialization and
     * stays so after the call, while all other fields go out as the caller filled them.
     */
    public String videoReadyMsg(MsgVideoOperation videoOperation) {
        videoOperation.data.type = MsgVideoOperation.TYPE_READY;
        JSONObject obj = null;
        try {
            obj = new JSONObject(gson.toJson(videoOperation));
            dealPublicObjectPart(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : "";
    }

    /**
     * Writes sender, a new random uuid and eventType, replacing any values Gson already put under
     * those keys; the type stays the one the message set.
     */
    private void dealPublicObjectPart(JSONObject obj) {
        try {
            obj.put("sender", UserProfileManger.getInstance().getId());
            obj.put("uuid", UUID.randomUUID().toString());
            obj.put("eventType", "message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
