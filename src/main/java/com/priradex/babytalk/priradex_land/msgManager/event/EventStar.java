/*
 * Wraps an MsgStar message by reference in one public field.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.MsgStar;

public class EventStar {

    public MsgStar msgStar;

    public EventStar(MsgStar msgStar) {
        this.msgStar = msgStar;
    }
}
