package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of act/p/activity/main/list. A non-empty data list means there is a running activity,
 * so the class end flow opens the activity page. Entries have the shape of ActivityList.DataBean.
 */
public class ActivityListWeb extends BasePOJO {

    private List<ActivityList.DataBean> data;

    public List<ActivityList.DataBean> getData() {
        return data;
    }
}
