/*
 * One user's entry in DataAgoraVolumeEntity: a volume and a type code.
 */
package com.priradex.babytalk.priradex_land.entity;

public class DataUserAgoraVolumeEntity {
    public int volume;
    public int type;
}
