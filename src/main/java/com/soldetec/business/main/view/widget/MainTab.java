/*
 * A LinearLayout tab that inflates an icon, a label and a red-dot badge, and switches the icon
 * resource and text colour between a checked look and a normal look. The icon resources and the
 * label come from the checked_icon, normal_icon and tab_name XML attributes read in init, while
 * both colours come from fixed colour resources. setChecked calls updateState only when the flag
 * really changes, and entering the checked state also plays a short scale-up animation on the
 * icon.
 */
package com.soldetec.business.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.wanduoduo.R;

/**
 * 主页页卡
 *
 */
public class MainTab extends LinearLayout{

    /**
     * Starts false, so a tab inflated from XML shows the normal icon and colour until
     * setChecked(true) is called.
     */
    private boolean checked;

    private ImageView iconView;

    private TextView nameView;

    private View redPointView;

    /**
     * Zero means the attribute was not given; updateState then leaves the current image unchanged.
     */
    private int checkedIconRes;

    private int normalIconRes;

    private int selectedTextColor;

    private int normalTextColor;

    private Animator scaleAnimator;

    /**
     * Must run before any other method is used, since they all dereference the views found here.
     * Without attrs (the code-only constructor) no icons or name are read and updateState is not
     * called, so the icon stays as the layout defines it.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.main_tab, this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        redPointView = findViewById(R.id.v_redpoint);

        scaleAnimator = getDefaultScaleAnimator();

        normalTextColor = getResources().getColor(R.color.main_tab_text_color_normal);
        selectedTextColor = getResources().getColor(R.color.main_tab_text_color_selected);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.checked_icon, R.attr.normal_icon, R.attr.tab_name});
            checkedIconRes = array.getResourceId(0, 0);
            normalIconRes = array.getResourceId(1, 0);
            String name = array.getString(2);
            nameView.setText(name);
            nameView.setTextColor(selectedTextColor);
            // Applies the initial unchecked state, which replaces the selected colour set on the
            // line above with the normal colour.
            updateState();
            array.recycle();
        }
    }

    /**
     * Ignores the call while an earlier run is still going, so quick repeated checks don't restart
     * the animation midway.
     */
    public void playScaleAnimation(){
        if(scaleAnimator != null && !scaleAnimator.isRunning()){
            scaleAnimator.start();
        }
    }

    public MainTab(Context context) {
        super(context);
        init(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setChecked(boolean checked) {
        // Passing the current value does nothing, so there is no redundant image reload and no
        // replayed animation.
        if (this.checked != checked) {
            this.checked = checked;
            updateState();
        }
    }

    public void setRedPointVisible(boolean visible){
        redPointView.setVisibility(visible? VISIBLE: GONE);
    }

    public void setTabName(String name){
        nameView.setText(name);
    }

    public void updateState(){
        if(checked){
            if (checkedIconRes != 0) {
                iconView.setImageResource(checkedIconRes);
            }
            nameView.setTextColor(selectedTextColor);
            playScaleAnimation();
        }else{
            if (normalIconRes != 0) {
                iconView.setImageResource(normalIconRes);
            }
            nameView.setTextColor(normalTextColor);
        }
    }

    /**
     * Builds a 150 ms set that scales X and Y together from 0.8 to 1.0; setTarget retargets both
     * child animators to the icon, so only the icon grows, not the whole tab.
     */
    private Animator getDefaultScaleAnimator(){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this,"ScaleX",0.8f,1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this,"ScaleY",0.8f,1.0f);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(150);
        animatorSet.setTarget(iconView);
        return animatorSet;
    }
}
