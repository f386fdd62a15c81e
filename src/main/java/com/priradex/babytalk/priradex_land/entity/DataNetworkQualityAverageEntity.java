package com.priradex.babytalk.priradex_land.entity;

/**
 * type starts at 0, which matches neither documented value until it is set.
 */
public class DataNetworkQualityAverageEntity {

    /**
     * 类型 1 自己 2 老师
     */
    public int type;

    /**
     * 上行  （自己）
     */
    public int tx_quality;

    /**
     * 下行 （老师）
     */
    public int rx_quality;
}
