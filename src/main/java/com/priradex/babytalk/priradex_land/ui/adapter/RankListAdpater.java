/*
 * Binds RankList records into item_rank_list rows: a circle-cropped avatar, a rank badge, the
 * total star count and the student's nickname. Ranks 1 to 3 use the icon_first, icon_second and
 * icon_third drawables in iv_rank. Every other rank hides that image and prints the number in
 * tv_rank2 on the ranklist_bgd background.
 */
package com.priradex.babytalk.priradex_land.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.bean.RankList;

public class RankListAdpater extends BaseQuickAdapter<RankList.DataBean.RecordsBean, BaseViewHolder> {
    private Context context;

    public RankListAdpater(Context context) {
        super(R.layout.item_rank_list, null);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankList.DataBean.RecordsBean item) {

        // circleCropTransform crops the avatar into a circle, and dontAnimate drops the
        // transition, so a recycled row switches image at once.
        Glide.with(context)
                .load(item.getStudent().getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false).dontAnimate().into((ImageView) helper.getView(R.id.iv_header));

        // reset state left over from a recycled holder
        helper.setVisible(R.id.iv_rank, true);
        helper.setVisible(R.id.tv_rank2, false);
        // Example: rank 2 keeps iv_rank visible with icon_second, while rank 4 hides iv_rank and
        // shows "4" in tv_rank2.
        if (item.getRank() == 1)
            helper.setImageResource(R.id.iv_rank, R.drawable.icon_first);
        else if (item.getRank() == 2) {
            helper.setImageResource(R.id.iv_rank, R.drawable.icon_second);
        } else if (item.getRank() == 3)

            helper.setImageResource(R.id.iv_rank, R.drawable.icon_third);
        else {
            helper.setVisible(R.id.iv_rank, false);
            helper.setVisible(R.id.tv_rank2, true);
            helper.setBackgroundResource(R.id.tv_rank2, R.drawable.ranklist_bgd);
            helper.setText(R.id.tv_rank2, item.getRank() + "");
        }
        // Both numbers are turned into text before setText, so the star count is not taken as a
        // string resource id.
        helper.setText(R.id.tv_star, item.getTotalStar() + "")
                .setText(R.id.tv_name, item.getStudent().getNickname());

    }


}
