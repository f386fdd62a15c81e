/*
 * Holds what one video screen needs: a source address, a title, a cover address and whether the
 * player accepts user control. It is Serializable so it can travel as an Intent extra, while
 * VideoFragment receives it as Gson JSON, which maps the field names videoUrl, videoTitle,
 * useControl and coverUrl.
 */
package com.priradex.babytalk.priradex_land.media.video;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    private static final long serialVersionUID = 7599630649454217599L;

    /**
     * one:视频在sdcard中的地址（可选参数）
     * 可以播放自己项目在sdcard中下载过的视频
     * two:视频地址url（必须）
     */
    String videoUrl;

    /**
     * 视频title
     */
    String videoTitle;

    /**
     * 是否启用播放器控制
     */
    boolean useControl;

    /**
     * 视频封面
     */
    String coverUrl;

    public VideoConfig(String url, String title, boolean enableControl, String cover) {
        this.videoUrl = url;
        this.videoTitle = title;
        this.useControl = enableControl;
        this.coverUrl = cover;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * The flag is stored in the field useControl but exposed as isEnableControl and
     * setEnableControl, so JSON written for Gson must use the key useControl.
     */
    public boolean isEnableControl() {
        return useControl;
    }

    public void setEnableControl(boolean enableControl) {
        this.useControl = enableControl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
