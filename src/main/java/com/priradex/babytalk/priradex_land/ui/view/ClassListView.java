package com.priradex.babytalk.priradex_land.ui.view;

import com.priradex.babytalk.priradex_land.base.BaseView;
import com.priradex.babytalk.priradex_land.bean.WaitClass;
import com.priradex.babytalk.priradex_land.bean.finishclass;

/**
 * Class lists (ClassListFragment) fed by ClassListPresenter.
 */
public interface ClassListView extends BaseView {

    /** waiting classes; null when the response had no data */
    void onClassListGot(WaitClass.DataBean data);

    /** finished classes; null when the response had no data */
    void onFinishClassListGot(finishclass.DataBean data);

    void onNetworkError();
}
