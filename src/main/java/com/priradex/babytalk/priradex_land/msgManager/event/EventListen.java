/*
 * Wraps a ListenMsg by reference in a public field so it travels as one event.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.ListenMsg;

public class EventListen {

    public ListenMsg listenMsg;

    public EventListen(ListenMsg listenMsg) {
        this.listenMsg = listenMsg;
    }
}
