/*
 * Integer codes for four playback commands: start, pause, stop and seek.
 */
package com.priradex.babytalk.priradex_land.media;

public class MediaControlType {
    public final static int START = 1;
    public final static int PAUSE = 2;
    public final static int STOP = 3;
    public final static int SEEK_TO = 4;

}
