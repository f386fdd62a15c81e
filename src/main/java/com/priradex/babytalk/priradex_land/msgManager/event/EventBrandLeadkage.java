/*
 * Wraps a map from string keys to BrandLeakage data beans. The constructor keeps the given map
 * reference, so later changes to that map show through.
 */
package com.priradex.babytalk.priradex_land.msgManager.event;

import com.priradex.babytalk.priradex_land.bean.BrandLeakage;

import java.util.HashMap;

public class EventBrandLeadkage {
    public HashMap<String, BrandLeakage.DataBean> mDataBeanHashMap;

    public EventBrandLeadkage(HashMap<String, BrandLeakage.DataBean> dataBeanHashMap) {
        mDataBeanHashMap = dataBeanHashMap;
    }
}
