/*
 * Holds one analytics event, made of a numeric id, a name, an attribute map and a timestamp.
 */
package com.priradex.babytalk.priradex_land.util.log;

import androidx.collection.ArrayMap;

import com.priradex.babytalk.priradex_land.UserProfileManger;

import java.util.Map;

public class DataMessage {

    public int event_id;
    public String event_name;
    public Map<String, Object> attribute = new ArrayMap<>();
    public long timestamp;

    public DataMessage(int event_id, String event_name) {
        this.event_id = event_id;
        this.event_name = event_name;
        // The device clock plus the UserProfileManger offset, fixed at construction: 1,000,000 ms
        // with an offset of 500 gives 1,000,500.
        this.timestamp = System.currentTimeMillis() + UserProfileManger.getInstance().getTimeOffset();
    }
}
