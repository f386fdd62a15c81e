package com.priradex.babytalk.priradex_land.ui.view;

import com.priradex.babytalk.priradex_land.base.BaseView;

/**
 * Launch screen driven by SplashPresenter.
 */
public interface SplashView extends BaseView {
}
