/*
 * Keeps four int sample lists labelled me, teacher, other and total volume.
 */
package com.priradex.babytalk.priradex_land.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataRtcTimeEntity {
    /**
     * Copy-on-write lists give readers a snapshot, so iterating while another thread appends does
     * not throw.
     */
    public List<Integer> meList = new CopyOnWriteArrayList<>();
    public List<Integer> teacherList = new CopyOnWriteArrayList<>();
    public List<Integer> otherList = new CopyOnWriteArrayList<>();
    public List<Integer> totalVolume = new CopyOnWriteArrayList<>();

    /**
     * Clears all four lists in place, skipping any field set to null, and leaves them ready for
     * new samples.
     */
    public void clear() {
        if (null != meList) {
            meList.clear();
        }

        if (null != teacherList) {
            teacherList.clear();
        }

        if (null != otherList) {
            otherList.clear();
        }

        if (null != totalVolume) {
            totalVolume.clear();
        }
    }
}
