package com.priradex.babytalk.priradex_land.bean;

/**
 * Response of p/parent/lock/info; only code and message are read.
 */
public class LockInfo extends BasePOJO {
}
