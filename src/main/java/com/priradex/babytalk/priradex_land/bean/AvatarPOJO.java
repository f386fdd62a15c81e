/*
 * Avatar upload response: the BasePOJO status plus an AvatarInfo payload in data.
 */
package com.priradex.babytalk.priradex_land.bean;

public class AvatarPOJO extends BasePOJO {

    public AvatarInfo data;
}
