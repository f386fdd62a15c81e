package com.priradex.babytalk.priradex_land.media.audio;

import java.io.Serializable;

/**
 * 音频播放配置。AudioFragment 以 Gson JSON 传入，字段名即 JSON 键。
 */
public class AudioConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 音频地址 */
    String audioUrl;

    /** 标题 */
    String title;

    /** 是否可拖动进度 */
    boolean useControl;

    public AudioConfig(String audioUrl, String title, boolean useControl) {
        this.audioUrl = audioUrl;
        this.title = title;
        this.useControl = useControl;
    }
}
