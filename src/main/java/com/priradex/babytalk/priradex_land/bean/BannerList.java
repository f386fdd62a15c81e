package com.priradex.babytalk.priradex_land.bean;

import java.util.List;

/**
 * Response of banner/list; BannerDialog shows the first banner's picture.
 */
public class BannerList extends BasePOJO {

    /**
     * data : [{"pic":"https://xxx.png"}]
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 图片地址 */
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
