/*
 * Pages through a ClassInfo courseware list, one PageView per courseware entry, each sized to the
 * RecyclerView that hosts it. onCreateViewHolder records the parent's measured size. setPageView
 * then applies that size, gives the drawing layer its page number, passes the drawLine flag and
 * loads the entry's content as the page image. The order in setPageView matters, because PageView
 * reads its stored size and the flag only when the image is set.
 */
package com.priradex.babytalk.priradex_land.ui.banner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priradex.babytalk.priradex_land.bean.ClassInfo;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PagerHolder> {
    public ClassInfo.DataBean dataBean;
    private int width, height;//pageview大小
    private String path;
    private boolean drawLine = true;

    /**
     * The drawing layer is shown unless the two-argument constructor turns it off.
     */
    public PageAdapter(ClassInfo.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public PageAdapter(ClassInfo.DataBean dataBean, boolean drawLine) {
        this.dataBean = dataBean;
        this.drawLine = drawLine;
    }


    @Override
    public PagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These fields change only when a new holder is created, so every later bind reuses the
        // last measured parent size.
        width = parent.getMeasuredWidth();
        height = parent.getMeasuredHeight();

        return new PagerHolder(new PageView(parent.getContext(), null));
    }

    @Override
    public void onBindViewHolder(PagerHolder holder, int position) {
        setPageView(holder, position);
    }

    private void setPageView(PagerHolder holder, int position) {
        holder.pageView.setTag(position);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, height);
        holder.pageView.setLayoutParams(param);
        holder.pageView.setPageNum(position, width, height);
        holder.pageView.setDrawlineviewVisibility(drawLine);
        // get(position) stays within the list because getItemCount returns the courseware list's
        // size.
        holder.pageView.setBitmap(dataBean.getCourseware().get(position).getContent());
    }

    private void setVideoPageView(PagerHolder holder, int position) {
        holder.videoPageView.setSize(width, height);
        holder.videoPageView.setPlayClick(
                "https://oss-cdn.example/classpackage/lnIdHhAzjFHVcJYCFQjzWVs8fdin.mp4",
                dataBean.getCourseware().get(position).getTitle(),
                dataBean.getCourseware().get(position).getContent()
        );
        holder.videoPageView.setCover(dataBean.getCourseware().get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return dataBean.getCourseware().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so every holder is built around a PageView.
        return 0;
    }

    /**
     * Holds either a PageView or a VideoPageView, depending on the constructor used; the other
     * field stays null.
     */
    class PagerHolder extends RecyclerView.ViewHolder {
        PageView pageView;
        VideoPageView videoPageView;

        public PagerHolder(PageView pageView) {
            super(pageView);
            this.pageView = pageView;
        }

        public PagerHolder(VideoPageView videoPageView) {
            super(videoPageView);
            this.videoPageView = videoPageView;
        }
    }

}
