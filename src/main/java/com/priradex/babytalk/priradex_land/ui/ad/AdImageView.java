/*
 * Shows an advertising image for a slot named by three XML attributes. The three-argument
 * constructor reads them and calls update(), which looks up the slot in the map from
 * UserProfileManger and loads the entry's custom value with Glide. The setters only store values,
 * so a caller that changes the slot must call update() itself to refresh the view.
 */
package com.priradex.babytalk.priradex_land.ui.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.UserProfileManger;
import com.priradex.babytalk.priradex_land.bean.BrandLeakage;

import java.util.HashMap;

public class AdImageView extends AppCompatImageView {
    private String module = "";
    private String page = "";
    private String positionId = "";

    private BrandLeakage.DataBean mDataBean;

    /**
     * Created from code, this view reads no attributes and does not call update(), so it stays
     * unchanged until the setters and update() are used.
     */
    public AdImageView(@NonNull Context context) {
        super(context);
    }

    public AdImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved against the AdImageView styleable. getString returns null for an
        // absent attribute, and a null positionId hides the view in update().
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdImageView,
                defStyleAttr, 0);

        // styleable indices: 0 module, 1 page, 2 positionId
        page = typedArray.getString(1);
        module = typedArray.getString(0);
        positionId = typedArray.getString(2);
        // The strings read above remain usable after the TypedArray is recycled.
        typedArray.recycle();
        update();
    }

    /**
     * Without a positionId the view is hidden. A null map returns early, so the view keeps its
     * current visibility and image. Otherwise the key joins module, page and positionId with
     * slashes: module "home", page "index" and positionId "top" give "home/index/top". A hit with
     * a non-empty custom value shows the view and loads that value; anything else hides it.
     */
    public void update() {
        if (positionId == null || positionId.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        HashMap<String, BrandLeakage.DataBean> brandLeakageHashMap = UserProfileManger.getInstance()
                .getBrandLeakage(false);
        if (brandLeakageHashMap == null) return;
        String adKey = module + "/" + page + "/" + positionId;
        mDataBean = brandLeakageHashMap.get(adKey);
        if (mDataBean != null && !mDataBean.getCustomValue().isEmpty()) {
            setVisibility(VISIBLE);
            Glide.with(getContext()).load(mDataBean.getCustomValue()).into(this);
        } else {
            setVisibility(GONE);
        }
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public BrandLeakage.DataBean getDataBean() {
        return mDataBean;
    }

    public void setDataBean(BrandLeakage.DataBean dataBean) {
        mDataBean = dataBean;
    }
}
