/*
 * Lists ExpenseLesson records in item_expend rows, showing a label for the record's source, the
 * hours value and a finish time formatted by DateUtil.
 */
package com.priradex.babytalk.priradex_land.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.ExpenseLesson;
import com.priradex.babytalk.priradex_land.util.DateUtil;

public class ExpendHourAdpater extends BaseQuickAdapter<ExpenseLesson.DataBean.RecordsBean, BaseViewHolder> {

    public ExpendHourAdpater() {
        super(R.layout.item_expend, null);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpenseLesson.DataBean.RecordsBean item) {

        // Only sources 2 and 7 have a label. Any other source clears the text a recycled holder
        // last showed.
        if (item.getSource() == 2) {
            helper.setText(R.id.tv_yuyue, "完成课程");
        } else if (item.getSource() == 7) {
            helper.setText(R.id.tv_yuyue, "预约课程");
        } else {
            helper.setText(R.id.tv_yuyue, "");
        }

        // Appending "" turns the hours into a CharSequence, so setText shows the number instead of
        // reading an int as a string resource id. The time line is DateUtil.dataLesson and
        // DateUtil.weektwo of the same finish time, separated by a tab.
        helper.setText(R.id.tv_num, item.getExpensiveHour() + "")
                .setText(R.id.tv_time, DateUtil.dataLesson(item.getFinishTime()) + "\t" + DateUtil.weektwo(item.getFinishTime()));
    }


}
