package com.priradex.babytalk.priradex_land.ui.view;

import com.priradex.babytalk.priradex_land.base.BaseView;
import com.priradex.babytalk.priradex_land.bean.AvatarInfo;

/**
 * Avatar screen fed by AvatarSettingPresenter.
 */
public interface AvatarSettingView extends BaseView {

    /** the uploaded avatar (its new url) */
    void setData(AvatarInfo avatarInfo);
}
