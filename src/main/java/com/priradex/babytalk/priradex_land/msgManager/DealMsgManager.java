/*
 * Routes each incoming class message, given as JSON, to the app's event buses by its type field,
 * after dropping repeats. dealMsg checks a message's uuid against a shared set of keys on the
 * caller's thread. It then posts the message to the main thread, where dealReceiveMessage parses
 * it into the matching message class and posts a typed event. The static lesoonType holds the
 * current lesson mode across messages. reset clears both the key set and that mode between
 * classes.
 */
package com.priradex.babytalk.priradex_land.msgManager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.msgManager.event.EventExitClass;
import com.priradex.babytalk.priradex_land.msgManager.event.EventListen;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMedia;
import com.priradex.babytalk.priradex_land.msgManager.event.EventMessageRev;
import com.priradex.babytalk.priradex_land.msgManager.event.EventNorml;
import com.priradex.babytalk.priradex_land.msgManager.event.EventSpeakTime;
import com.priradex.babytalk.priradex_land.msgManager.event.EventStar;
import com.priradex.babytalk.priradex_land.msgManager.event.EventTurnPage;
import com.priradex.babytalk.priradex_land.msgManager.message.ListenMsg;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgChatText;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgExitClass;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgHead;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgMedia;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgSpeakTime;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgStar;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgTurnPage;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardDrawText;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardDrawline;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardErasure;
import com.priradex.babytalk.priradex_land.msgManager.message.NormalMsg;
import com.priradex.babytalk.priradex_land.msgManager.rxjava.RxBus;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DealMsgManager {
    private static final String TAG = "DealMsgManager";

    /**
     * Main-thread handler; dealMsg posts every accepted message here, so all events below are
     * posted from the UI thread, whatever thread the transport called in on.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    private static DealMsgManager instance;
    private Gson gson;
    /**
     * Lesson mode shared across calls: 0 after reset, 1 after a practice message, 2 after a listen
     * message; a message for the mode already in effect is dropped.
     */
    public static int lesoonType;
    /**
     * uuids seen once. The set is synchronized because dealMsg reads and writes it on whatever
     * thread the transport calls from.
     */
    private Set<String> msgKeys;

    public static DealMsgManager getInstance() {
        if (instance == null) {
            instance = new DealMsgManager();
        }
        return instance;
    }

    private DealMsgManager() {
        gson = new Gson();
        msgKeys =  Collections.synchronizedSet(new HashSet<String>());
    }


    /**
     * Filters duplicates on the caller's thread, then hands the JSON to dealReceiveMessage on the
     * main thread; teacherId is passed through for the turn-page check.
     */
    public void dealMsg(int type, String msgJson, String teacherId, String otherId) {
        LogUtil.w(TAG, "[声网-视频]dealMsg\t" + "type:" + type + "\t" + "msgJson:" + msgJson + "\t" + "teacherId:" + teacherId + "\t" + "otherId:" + otherId);

        if (dealDuplicateMsg(msgJson)) {
            LogUtil.w(TAG, "不是重复的消息");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.w(TAG, "当前线程的名字:\t" + Thread.currentThread().getName());
                    dealReceiveMessage(msgJson, teacherId, otherId);
                }
            });
        } else {
            LogUtil.w(TAG, "[声网-视频]重复的消息过虑掉");
        }
    }

    @NonNull
    private Boolean dealDuplicateMsg(String msgJson) {
        if (!TextUtils.isEmpty(msgJson)) {
            MsgHead head = gson.fromJson(msgJson, MsgHead.class);
            // MsgManager.sendMsg publishes on the class topic this client also subscribes to, so
            // this user's own messages come back; only their chat echoes get through.
            if (!head.sender.equals(UserProfileManger.getInstance().getId())) {
                if (!msgKeys.contains(head.uuid)) {
                    msgKeys.add(head.uuid);
                    return true;
                } else {
                    LogUtil.w(TAG, "remove same msg " + head.uuid);
                    msgKeys.remove(head.uuid);
                }
            } else {
                if ("TYPE_MESSAGE_ME".equals(head.type)) {
                    if (!msgKeys.contains(head.uuid)) {
                        msgKeys.add(head.uuid);
                        return true;
                    } else {
                        LogUtil.w(TAG, "remove same msg " + head.uuid);
                        msgKeys.remove(head.uuid);
                    }
                }
            }
        }
        // Empty JSON, repeats, and this user's non-chat messages all end here.
        return false;
    }


    /**
     * Reads the header to pick a body class by type, re-parses the whole JSON into that class and
     * posts a typed event; an unknown type matches no case and nothing is posted.
     */
    public void dealReceiveMessage(String msgJson, String teacherId, String otherId) {
        MsgHead head = gson.fromJson(msgJson, MsgHead.class);
        String sender = head.sender;
        LogUtil.w(TAG, msgJson);
        if (head.type == null) {
            return;
        }
        switch (head.type) {
            case "TYPE_MESSAGE_ME":
                MsgChatText chatText = gson.fromJson(msgJson, MsgChatText.class);
                EventBus.getDefault().post(new EventMessageRev(chatText));
                LogUtil.w(TAG, "[声网-视频]" + "[消息]收到发送的文本消息");
                break;
            case "turn_page":     //翻页的消息

                LogUtil.w("PriraDex", "[消息]收到翻页的消息");
                MsgTurnPage msgTurnPage = gson.fromJson(msgJson, MsgTurnPage.class);
                // Page turns are followed only when sent by the teacher id given to
                // MsgManager.init; others are parsed and dropped.
                if (sender.equals(teacherId)) {
                    LogUtil.w("PriraDex", "[声网-视频]" + "[消息]收到老师翻页的消息" + "--当前的页数是:" + msgTurnPage.data.page);
                    EventBus.getDefault().post(new EventTurnPage(msgTurnPage.data.page));
                }

                break;
            case "paint_line":  //画笔的消息
                LogUtil.w("PriraDex", "[消息]收到画笔的消息");
                MsgWhiteboardDrawline msgPaintLine = gson.fromJson(msgJson, MsgWhiteboardDrawline.class);

                // Whiteboard messages go through RxBus instead of EventBus, each kind with its own
                // second argument (106 line, 107 text, 108 clear).
                RxBus.getInstance().send(1, 106, msgPaintLine);

                break;
            case "paint_text":  //写文字的消息
                LogUtil.w("PriraDex", "[消息]收到写文字的消息");
                MsgWhiteboardDrawText msgPaintText = gson.fromJson(msgJson, MsgWhiteboardDrawText.class);
                RxBus.getInstance().send(1, 107, msgPaintText);
                break;
            case "paint_clear": //清画笔的消息
                LogUtil.w("PriraDex", "[消息]收到清屏的消息");
                MsgWhiteboardErasure msgPaintClear = gson.fromJson(msgJson, MsgWhiteboardErasure.class);
                RxBus.getInstance().send(1, 108, msgPaintClear);
                break;
            case "finish_class":
                MsgExitClass mec = gson.fromJson(msgJson, MsgExitClass.class);
                EventBus.getDefault().post(new EventExitClass(mec));
                LogUtil.w("PriraDex", "[消息]结束课程");
                break;

            case "like": //点赞
                LogUtil.w("PriraDex", "[消息]老师点赞");
                MsgStar star = gson.fromJson(msgJson, MsgStar.class);
                EventBus.getDefault().post(new EventStar(star));
                break;
            case "speaking_time": //口说时间
                MsgSpeakTime speakTime = gson.fromJson(msgJson, MsgSpeakTime.class);
                EventBus.getDefault().post(new EventSpeakTime(speakTime));
                break;
            case "practice": //进入练习环节

                // A repeated practice message while already in practice mode returns without
                // posting, so subscribers see only changes of mode.
                if(lesoonType == 1){
                    return;
                }
                lesoonType = 1;
                NormalMsg normalMsg = gson.fromJson(msgJson, NormalMsg.class);
                EventBus.getDefault().post(new EventNorml(normalMsg));
                LogUtil.w("PriraDex", "[消息]陪练模式");
                break;
            case "listen": //进入听讲环节
                 // Parsed before the mode check, so a repeated listen message is still parsed and
                 // then discarded.
                 ListenMsg listenMsg = gson.fromJson(msgJson, ListenMsg.class);

                if(lesoonType == 2){
                    return;
                }
                lesoonType = 2;
                EventBus.getDefault().post(new EventListen(listenMsg));
                LogUtil.w("PriraDex", "[消息]听讲模式");
                break;
            case "class_media":
                MsgMedia msgMedia = gson.fromJson(msgJson, MsgMedia.class);
                EventBus.getDefault().post(new EventMedia(msgMedia));
                LogUtil.w("PriraDex", "[消息]音视频控制");

        }

    }

    public void reset() {
        LogUtil.w(TAG, "[声网-视频]" + "dealManager reset");
        msgKeys.clear();
        lesoonType = 0; // the next class starts in no mode, like a fresh fragment
    }
}
