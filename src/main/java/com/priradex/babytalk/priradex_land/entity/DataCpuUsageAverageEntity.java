/*
 * Pair of CPU usage figures, one for the whole system and one for the app.
 */
package com.priradex.babytalk.priradex_land.entity;

public class DataCpuUsageAverageEntity {
    public double total_usage;
    public double app_usage;

}
