/*
 * Displays one courseware page: an image inside a GestureFrameLayout for zoom and pan, with a
 * DrawLineView layered on top. Callers set the size and page number with setPageNum and the
 * drawing flag with setDrawlineviewVisibility before calling setBitmap. setBitmap loads the image
 * and applies both the stored size and the flag to the drawing layer.
 */
package com.priradex.babytalk.priradex_land.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.Glide;
import com.priradex.babytalk.priradex_land.R;
import com.priradex.babytalk.priradex_land.ui.whiteboard.DrawLineView;

public class PageView extends FrameLayout {
    private Context context;
    @BindView(R.id.imageView)//课件图片
            AppCompatImageView imageView;
    @BindView(R.id.zoomFrameLayout)
    GestureFrameLayout zoomFrameLayout;
    @BindView(R.id.drawlineview)//画笔
            DrawLineView drawlineview;
    int width, height;//大小
    onPageViewLocation listener;
    boolean visibility = true;


    public PageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_page, this);
        // ButterKnife.bind fills the @BindView fields from the inflated layout; they are null
        // until this line runs.
        ButterKnife.bind(this);

    }

    /**
     * 设置页数
     */
    public void setPageNum(int pos, int width, int height) {
        // The size is kept for setBitmap, which sizes the drawing layer from it.
        this.width = width;
        this.height = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        drawlineview.setPageNum(pos);
    }


    public void setBitmap(String url) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
        // The params are edited in place with no setLayoutParams call, so the new size takes
        // effect on the next layout pass.
        drawlineview.getLayoutParams().width = width;
        drawlineview.getLayoutParams().height = height;
        // Uses the flag last given to setDrawlineviewVisibility, which defaults to true. Changing
        // the flag later has no effect until setBitmap runs again.
        if (visibility) {
            drawlineview.setVisibility(VISIBLE);
        } else {
            drawlineview.setVisibility(GONE);
        }

    }

    public void setonPagerSelectedListener(onPageViewLocation listener) {
        this.listener = listener;
    }


    public void setDrawlineviewVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public void resetSize() {
        // Returns the gesture layout's zoom and pan to their initial state.
        zoomFrameLayout.getController().resetState();
    }

    /**
     * 获位置方法
     */
    public interface onPageViewLocation {
        void onPagerSelected(int position);
    }
}
