/*
 * Wraps one NormalMsg by reference in a public field set at construction.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.msgManager.message.NormalMsg;

/**
 * 跳动正常事件
 */

public class EventNorml {

    public NormalMsg normalMsg;

    public EventNorml(NormalMsg normalMsg) {
        this.normalMsg = normalMsg;
    }
}
