/*
 * Holds one avatar string in a public field set at construction.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class EventAvatarInfo {
    public String avatar;

    public EventAvatarInfo(String avatar) {
        this.avatar = avatar;
    }
}
