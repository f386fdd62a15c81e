/*
 * Handles incoming whiteboard messages. For line (106), text (107), erasure (108) and own erasure
 * (111), it stores the message in the cached messages of the WhiteboardManager page action for the
 * page the message names. For 106, 107, 109, and 108 when the sender matches the teacher, it then
 * sends a debounced code-109 event whose content is an int page index. That is the form
 * DebounceAction uses to scroll. Codes not listed fall through with no effect.
 */
package com.priradex.babytalk.priradex_land.msgManager.action;

import android.app.Service;
import android.media.AudioManager;

import com.alibaba.fastjson.JSON;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgErasureME;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgTurnPage;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardDrawText;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardDrawline;
import com.priradex.babytalk.priradex_land.msgManager.message.MsgWhiteboardErasure;
import com.priradex.babytalk.priradex_land.msgManager.rxjava.Events;
import com.priradex.babytalk.priradex_land.msgManager.rxjava.RxBus;
import com.priradex.babytalk.priradex_land.ui.frgament.TeachClassFragment;
import com.priradex.babytalk.priradex_land.ui.whiteboard.WhiteboardManager;
import com.priradex.babytalk.priradex_land.util.log.LogUtil;

import rx.functions.Action1;

/**
 * About:消息动作处理
 */

public class MessageAction implements Action1<Events<?>> {

    private static final String TAG = "MessageAction";

    /**
     * Only the microphone helpers use this, to reach the system audio service through the
     * fragment's activity.
     */
    private TeachClassFragment classModeFragment;


    public MessageAction(TeachClassFragment classModeFragment) {
        this.classModeFragment = classModeFragment;
    }

    @Override
    public void call(Events<?> event) {
        switch (event.code) {
            case 106:
                LogUtil.w(TAG, "白板画线");
                MsgWhiteboardDrawline msgWhiteboardDrawline = (MsgWhiteboardDrawline)
                        event.content;
                MsgWhiteboardDrawline.Data data = msgWhiteboardDrawline.data;
                // objectdetail is a JSON string that fastjson parses into ObjectDetail. Malformed
                // JSON throws, and a missing element causes a NullPointerException on the next
                // line.
                MsgWhiteboardDrawline.ObjectDetail objectDetail = JSON.parseObject(data
                        .objectdetail, MsgWhiteboardDrawline.ObjectDetail.class);
                // The element page is used unchanged both as the cache key and as the scroll
                // target. Only code 109 below subtracts one.
                int page = objectDetail.element.page;
                //加入缓存消息
                WhiteboardManager.getInstance().getPageAction(page).addCashMsg(msgWhiteboardDrawline);
                //防抖
                RxBus.getInstance().debounceSend(109, page);
                break;
            case 107:
                LogUtil.w(TAG, "白板文本");
                MsgWhiteboardDrawText msgWhiteboardDrawText = (MsgWhiteboardDrawText)
                        event.content;
                int textPage = msgWhiteboardDrawText.data.page;
                WhiteboardManager.getInstance().getPageAction(textPage).addCashMsg(msgWhiteboardDrawText);
                RxBus.getInstance().debounceSend(109, textPage);
                break;
            case 108:
                LogUtil.w(TAG, "白板清除");
                MsgWhiteboardErasure msgWhiteboardErasure = (MsgWhiteboardErasure) event
                        .content;
                int erasurePage = msgWhiteboardErasure.data.toPage;
                WhiteboardManager.getInstance().getPageAction(erasurePage).addCashMsg(msgWhiteboardErasure);
                // This is a substring test on the decimal teacher id. With teachid 25, a sender
                // string containing "25" turns the page; other erasures are only cached.
                if (msgWhiteboardErasure.sender.contains(String.valueOf(InClassInfo.teachid))) {
                    RxBus.getInstance().debounceSend(109, erasurePage);
                }
                break;
            case 109:
                LogUtil.w(TAG, "收到翻页消息");
                MsgTurnPage msgTurnPage = (MsgTurnPage) event.content;
                // The turn-page message counts from 1 and the recycler position counts from 0, so
                // page 3 becomes position 2.
                int currentPage = msgTurnPage.data.page - 1;
                RxBus.getInstance().debounceSend(109, currentPage);
                break;
            case 111:
                LogUtil.w(TAG, "自己发起白板清除");
                MsgErasureME msgErasureME = (MsgErasureME) event.content;
                int pageNum = msgErasureME.data.pageNum;
                // The own erasure is cached for its page, but no page turn is sent.
                WhiteboardManager.getInstance().getPageAction(pageNum).addCashMsg(msgErasureME);
                break;
        }
    }


    /**
     * 打开麦上麦
     */
    private void openMicrophone() {
        // getActivity must be non-null, meaning the fragment is attached, or this throws.
        // Communication mode is set before unmuting.
        AudioManager am = (AudioManager) classModeFragment.getActivity().getSystemService
                (Service.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setMicrophoneMute(false);
    }

    /**
     * 关闭麦下麦
     */
    private void closeMicrophone() {
        AudioManager audioManager = (AudioManager) classModeFragment.getActivity()
                .getSystemService(Service.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(true);
    }
}
