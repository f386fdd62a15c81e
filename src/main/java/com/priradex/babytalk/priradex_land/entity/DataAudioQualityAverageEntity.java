package com.priradex.babytalk.priradex_land.entity;

/**
 * All fields start at 0, so an unset type matches neither 1 nor 2.
 */
public class DataAudioQualityAverageEntity {

    /**
     * 类型 1 自己 2 老师
     */
    public int type;

    /**
     * 音频 网络质量
     */
    public int quality;

    /**
     * 延迟
     */
    public int delay;

    /**
     * 掉包率
     */
    public int lost;
}
