/*
 * Callback receiving the banner's data list and the clicked position.
 */
package com.priradex.babytalk.priradex_land.banner;

import java.util.List;

/**
 * 图片点击事件
 */

public interface OnBannerClickListener {
    void onBannerClick(List data, int position);
}
