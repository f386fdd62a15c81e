/*
 * Minimal MVP view contract: show and hide a loading indicator.
 */
package com.priradex.babytalk.priradex_land.base;

public interface MvpView {

    void showLoading();

    void hideLoading();

}
