package com.priradex.babytalk.priradex_land.ui.view;

import com.priradex.babytalk.priradex_land.base.BaseView;

/**
 * Classroom courseware fragment (TeachClassFragment) driven by ClassModePresenter.
 */
public interface ClassModeView extends BaseView {
}
