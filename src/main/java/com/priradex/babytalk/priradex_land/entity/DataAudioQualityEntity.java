/*
 * Collects audio quality, delay and loss samples in parallel int lists. The lists are
 * copy-on-write, so iteration works on a snapshot and a concurrent append does not throw.
 */
package com.priradex.babytalk.priradex_land.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataAudioQualityEntity {

    /**
     * 音频质量
     */
    public List<Integer> qualityList = new CopyOnWriteArrayList<>();

    /**
     * 延迟
     */
    public List<Integer> delayList = new CopyOnWriteArrayList<>();

    /**
     * 掉包率
     */
    public List<Integer> lostList = new CopyOnWriteArrayList<>();

    /**
     * Empties the lists in place, so anyone holding a list reference sees it empty. Because the
     * fields are public and could be set to null, a null field is skipped.
     */
    public void clear() {
        if (qualityList != null) {
            qualityList.clear();
        }

        if (delayList != null) {
            delayList.clear();
        }

        if (lostList != null) {
            lostList.clear();
        }
    }
}
