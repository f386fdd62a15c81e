/*
 * Groups a name, an integer sex code and a birthday string into one event object.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

public class EventInfo {

    public String name;
    public int sex;
    public String birthday;

    public EventInfo(String name, int sex, String birthday) {
        this.name = name;
        this.sex = sex;
        this.birthday = birthday;
    }
}
