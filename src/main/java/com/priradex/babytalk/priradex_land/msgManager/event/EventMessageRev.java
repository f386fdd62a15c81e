/*
 * Wraps a received MsgChatText by reference in a public field for event receivers.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgChatText;

public class EventMessageRev {
    public MsgChatText msgChatText;

    public EventMessageRev(MsgChatText msgChatText) {
        this.msgChatText = msgChatText;
    }
}
