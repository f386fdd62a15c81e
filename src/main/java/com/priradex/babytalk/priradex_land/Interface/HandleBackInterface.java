package com.priradex.babytalk.priradex_land.Interface;

/**
 * A fragment that can handle the back key itself.
 */
public interface HandleBackInterface {

    /**
     * @return true when the back press was consumed
     */
    boolean onBackPressed();
}
