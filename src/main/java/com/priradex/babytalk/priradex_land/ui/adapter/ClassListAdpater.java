/*
 * Binds WaitClass records into item_class_list rows, loading each record's cover with Glide and
 * filling four text fields.
 */
package com.priradex.babytalk.priradex_land.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.WaitClass;

public class ClassListAdpater extends BaseQuickAdapter<WaitClass.DataBean.RecordsBean, BaseViewHolder> {
    public Context context;

    public ClassListAdpater(Context context) {
        super(R.layout.item_class_list, null);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WaitClass.DataBean.RecordsBean item) {
        // The cover is loaded on every bind, so a recycled row shows the new record's image rather
        // than the previous one.
        Glide.with(context).load(item.getCoverImg()).into((ImageView) helper.getView(R.id.iv_lesson));

        // The two name parts are joined with no separator, and the begin time goes unformatted
        // into tv_week.
        helper.setText(R.id.tv_mcName, item.getMcName() + item.getMlName())
                .setText(R.id.tv_muName, item.getMuName())
                .setText(R.id.tv_lesson_title, item.getTitle())
                .setText(R.id.tv_week, item.getBeginTime());

    }
}
