/*
 * Shared log tag constant, reachable by implementing the interface or by naming it directly.
 */
package com.priradex.babytalk.priradex_land.config;

public interface TagConfig {
    String TAG_PRIRADEX = "PriraDex";
}
