/*
 * Binds finishclass records into item_finishclass_list rows, loading the cover with Glide and
 * filling the name, unit, title and time text.
 */
package com.priradex.babytalk.priradex_land.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.finishclass;

public class FinishClassListAdpater extends BaseQuickAdapter<finishclass.DataBean.RecordsBean, BaseViewHolder> {
    private Context context;

    public FinishClassListAdpater(Context context) {
        super(R.layout.item_finishclass_list, null);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, finishclass.DataBean.RecordsBean item) {

        // Loading the cover on every bind replaces whatever image a recycled row last held.
        Glide.with(context).load(item.getCoverImg()).into((ImageView) helper.getView(R.id.iv_lesson));

        // Course and lesson names are joined with no separator. The begin time goes into tv_hour
        // here, whereas ClassListAdpater puts it in tv_week.
        helper.setText(R.id.tv_mcName, item.getMcName() + item.getMlName())
                .setText(R.id.tv_muName, item.getMuName())
                .setText(R.id.tv_lesson_title, item.getTitle())
                .setText(R.id.tv_hour, item.getBeginTime());
    }


}
