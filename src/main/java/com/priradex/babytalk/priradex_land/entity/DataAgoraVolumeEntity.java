/*
 * Volume snapshot: a total, plus a per-user map from a string key to DataUserAgoraVolumeEntity.
 */
package com.priradex.babytalk.priradex_land.entity;

import androidx.collection.ArrayMap;

public class DataAgoraVolumeEntity {
    public int totalVolume;
    public ArrayMap<String, DataUserAgoraVolumeEntity> user;
}
