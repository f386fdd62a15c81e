/*
 * MVP view that adds a toast and a titled loading dialog.
 */
package com.priradex.babytalk.priradex_land.base;

public interface BaseView extends MvpView {

    void toast(String message);
    void showLoading(String title,String msg);

}
