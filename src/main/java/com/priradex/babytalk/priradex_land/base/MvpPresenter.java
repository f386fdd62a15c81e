/*
 * Presenter contract: attach and detach a view, both on the UI thread.
 */
package com.priradex.babytalk.priradex_land.base;

import androidx.annotation.UiThread;

public interface MvpPresenter<V extends MvpView> {

    @UiThread
    void attachView(V mvpView);

    @UiThread
    void detachView();

}
