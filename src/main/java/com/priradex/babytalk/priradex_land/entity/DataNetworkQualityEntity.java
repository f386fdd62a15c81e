/*
 * Gathers upstream and downstream network quality samples in copy-on-write lists.
 */
package com.priradex.babytalk.priradex_land.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataNetworkQualityEntity {

    /**
     * 上行网络质量
     */
    public List<Integer> txQuality = new CopyOnWriteArrayList<>();

    /**
     * 下行网络质量
     */
    public List<Integer> rxQuality = new CopyOnWriteArrayList<>();

    /**
     * Clears both lists in place. The list objects stay the same and stay usable, and null fields
     * are skipped.
     */
    public void clear() {
        if (txQuality != null) {
            txQuality.clear();
        }

        if (rxQuality != null) {
            rxQuality.clear();
        }
    }
}
