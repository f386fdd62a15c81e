/*
 * Playback commands for a media view: source, play, pause, stop, resume, seek and window close.
 */
package com.priradex.babytalk.priradex_land.media;

public interface IMediaControl {

    void setPathI(String path, boolean retry);

    void playI();

    void pauseI();

    void stopI();

    void onResume(boolean seek);

    void seekToI(int time);

    void closeWindowI();

}
