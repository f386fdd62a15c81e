/*
 * Adds up speaking time from volume samples taken every 200 ms, keeping all state in static fields
 * shared by every caller. init sets the starting total and a threshold of 0 or 80, then each
 * ericAlgorithm call adds one sample and returns the running total.
 */
package com.priradex.babytalk.priradex_land.util.log;

import java.util.ArrayList;

public class OSSpeakTimeAlgorithmUtil {
    private static ArrayList<Integer> volumeList = new ArrayList<>();
    private static int volumeThreshold;
    private static int timeInterval = 200;
    public static int totalSpeakTime;

    public static void init(int speakTime, boolean startSpeak) {
        totalSpeakTime = speakTime;
        // Quiet samples left by an earlier session do not count in this one.
        volumeList.clear();
        volumeThreshold = startSpeak ? 0 : 80;
    }

    /**
     * Example with init(0, false), threshold 80: a sample of 50 gives [80, 50] and returns 0. A
     * sample of 90 then gives [80, 50, 90], adds 2*200=400 and resets the list to [90]. A sample
     * of 100 adds 200, for a total of 600.
     */
    public static int ericAlgorithm(int currentVolume){
        if(volumeList.size()==0){
            volumeList.add(volumeThreshold);
        }
        volumeList.add(currentVolume);
        if(volumeList.size()<2){
            return 0;
        }

        if(volumeList.get(volumeList.size()-1)>=volumeThreshold){
            int diffTime = (volumeList.size()-1)*timeInterval;
            // A gap of 5 or more intervals (1000 ms or more) counts as just one interval of 200,
            // so long silences are not counted as speech.
            if(diffTime>=1000){
                diffTime = timeInterval;
            }
            totalSpeakTime += diffTime;

            int volume = volumeList.get(volumeList.size() != 0 ? volumeList.size() - 1 : 0);
            // Only the loud sample is kept, and it becomes the start of the next interval.
            volumeList.clear();
            volumeList.add(volume);
        }

        return totalSpeakTime;
    }
}
