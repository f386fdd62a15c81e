/*
 * Pop-up that shows a title and a description taken from one colon-separated string, inflated from
 * popup_demo. The constructor finds both text views once, and setText fills them and returns the
 * popup so calls can be chained. Showing and dismissing share the 500 ms horizontal scale built by
 * createScaleAnimation, run in opposite directions.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.priradex.babytalk.priradex_land.R;

import razerdp.basepopup.BasePopupWindow;

public class lessonTypePopup extends BasePopupWindow {
    private final TextView textView;
    private final TextView title;

    public lessonTypePopup(Context context) {
        super(context);


        textView = (TextView) getContentView().findViewById(R.id.tv_desc);
        title = (TextView) getContentView().findViewById(R.id.title);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Width grows from 0 to full while height stays full, pivoting on the right edge (x 1.0)
        // at half height, so the popup opens leftward from its right side.
        return createScaleAnimation(0.0f, 1.0f,  1.0f, 1.0f, 1f, 0.5f);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return createScaleAnimation(1.0f, 0.0f,  1.0f, 1.0f, 1f, 0.5f);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_demo);
    }

    public lessonTypePopup setText(CharSequence content){
        // The -1 limit keeps trailing empty parts: "Tip:" gives ["Tip", ""], so the description is
        // blank. The input needs at least one colon, and for "a:b:c" only "a" and "b" are shown.
        String[] strings = String.valueOf(content).split(":", -1);
        title.setText(strings[0]);
        textView.setText(strings[1]);
        return this;
    }

    Animation createScaleAnimation(float fromX,float toX,float fromY,float toY,float px, float py){
        ScaleAnimation animation = new ScaleAnimation(fromX,toX,fromY,toY
                , Animation.RELATIVE_TO_SELF,px,Animation.RELATIVE_TO_SELF,py);
        animation.setDuration(500);
        return animation;
    }
    @Override
    public View getContentView(){
        return super.getContentView();
    }

}
