/*
 * Per-frame callback that posts itself again on every vsync and works out the milliseconds between
 * consecutive frame timestamps.
 */
package com.priradex.babytalk.priradex_land;

import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

public class UIFrameCallback implements Choreographer.FrameCallback {
    private static final String TAG = "UIFrameCallback";
    long lastFrameTimeNanos = 0;
    long currentFrameTimeNanos = 0;

    @Override
    public void doFrame(long frameTimeNanos) {
        // Because of this, the first frame gives a difference of 0.
        if (lastFrameTimeNanos == 0) {//初次回调时才初始化
            lastFrameTimeNanos = frameTimeNanos;
        }
        currentFrameTimeNanos = frameTimeNanos;

        long diffNanos = currentFrameTimeNanos - lastFrameTimeNanos;
        long diffMs = TimeUnit.MILLISECONDS.convert(diffNanos, TimeUnit.NANOSECONDS);

        lastFrameTimeNanos = frameTimeNanos;
        // Posting again keeps the callback alive. Once it is first posted, it runs on every frame.
        Choreographer.getInstance().postFrameCallback(this);

    }
}
