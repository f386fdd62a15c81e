// Stand-in for BasePopup 2.x (only 3.x is served, which lacks setClipToScreen and the
// onCreateContentView contract), over android.widget.PopupWindow. The subclass builds its content
// in onCreateContentView (called from the constructor) and may give show/dismiss animations.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final PopupWindow popup;
    private boolean blurBackground;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The popup's content; createPopupById inflates a layout for it. */
    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        // inflated against a throwaway parent so the root keeps its layout_* sizes
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View getContentView() {
        return contentView;
    }

    /** Drawn behind the content; null for none. */
    public BasePopupWindow setBackground(Drawable background) {
        popup.setBackgroundDrawable(background);
        return this;
    }

    /** Dims what lies behind the popup while it shows. */
    public BasePopupWindow setBlurBackgroundEnable(boolean enable) {
        blurBackground = enable;
        return this;
    }

    /** Keeps the popup inside the screen. */
    public BasePopupWindow setClipToScreen(boolean clip) {
        popup.setClippingEnabled(clip);
        return this;
    }

    /** Shows with its top-left corner at screen point (x, y) of the activity's window. */
    public void showPopupWindow(int x, int y) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View parent = ((Activity) context).getWindow().getDecorView();
        popup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        if (blurBackground) {
            View root = popup.getContentView().getRootView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
        }
        Animation show = onCreateShowAnimation();
        if (show != null) {
            contentView.startAnimation(show);
        }
    }

    /** Runs the dismiss animation first, if any. */
    public void dismiss() {
        if (!popup.isShowing()) {
            return;
        }
        Animation hide = onCreateDismissAnimation();
        if (hide == null) {
            popup.dismiss();
            return;
        }
        hide.setFillAfter(true);
        contentView.startAnimation(hide);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                contentView.clearAnimation();
            }
        }, hide.getDuration());
    }
}
