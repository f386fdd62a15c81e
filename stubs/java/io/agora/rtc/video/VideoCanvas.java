// Stand-in for the Agora RTC SDK (not runnable here): where a user's video is shown.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    /** 1: hidden (fill the view, crop) */
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
