/*
 * Gson model for the brand slot configuration list; each entry names one slot by module, page and
 * position and carries the picture URL to show in it.
 */
package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * 品牌漏出配置. Each entry fills the ad slot "moduleName/pageName/positionId" (see AdImageView).
 */
public class BrandLeakage extends BasePOJO {

    /**
     * data : [{"moduleName":"home","pageName":"main","positionId":"top","customValue":"https://xxx.png"}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Entries stay in the order the server sent them; the model does no matching or de-duplication
     * of the module/page/position key.
     */
    public static class DataBean {
        private String moduleName;
        private String pageName;
        private String positionId;
        /** 图片地址; empty hides the slot */
        private String customValue;

        public String getModuleName() {
            return moduleName;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getCustomValue() {
            return customValue;
        }
    }
}
