/*
 * Gathers CPU usage samples for the system and for the app in copy-on-write lists, so iteration
 * always sees a snapshot.
 */
package com.priradex.babytalk.priradex_land.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataCpuUsageEntity {

    /**
     * 来自系统
     */
    public List<Double> totalUsage = new CopyOnWriteArrayList<>();

    /**
     * 来自应用
     */
    public List<Double> appUsage = new CopyOnWriteArrayList<>();

    /**
     * Clears both lists in place and skips any field that has been set to null.
     */
    public void clear() {
        if (totalUsage != null) {
            totalUsage.clear();
        }

        if (appUsage != null) {
            appUsage.clear();
        }
    }
}
