/*
 * Payload of the avatar upload response, holding the avatar value the server returns.
 */
package com.priradex.babytalk.priradex_land.bean;

public class AvatarInfo {
    public String avatar;

}
