/*
 * Bottom-tab cell showing an icon and a title whose look follows a checked flag. Icon resources,
 * icon URLs and checked state each feed refreshTab. That method picks a URL or resource for the
 * icon, plus a text color and typeface, for the current state. A click reports the tab's tag to a
 * single OnTabClickListener.
 */
package com.soldetec.business.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.soldetec.lib.common.image.ImageLoadListener;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.business.image.ImageUrlHelper;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.common.manager.FontManager;
import com.soldetec.wanduoduo.R;

/**
 * Tab的view
 *
 */
public class MainTabView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * Negative, so a tab marked icon-in-middle has its icon pulled 30dp above the top of its
     * layout.
     */
    public static final int iconTopMargin = DensityUtils.dp2px(-30);

    private ImageView icon;
    private TextView title;

    private int normalIconRes;
    private int selectedIconRes;
    /**
     * Nonzero moves the checked state onto the placeholder-based loading path in refreshTab.
     */
    private int selectedPlaceholderRes;

    private String normalUrl;

    private String selectedUrl;

    /**
     * Starts false, and setChecked refreshes only when this value changes.
     */
    private boolean checked;

    private int normalTextColor;
    private int selectedTextColor;
    private Animator scaleAnimator;

    private String tag;

    private View redPoint;

    private OnTabClickListener tabClickListener;

    public MainTabView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.main_tab, this);
        icon = findViewById(R.id.iv_icon);
        title = findViewById(R.id.tab_title);
        redPoint = findViewById(R.id.v_redpoint);

        scaleAnimator = getDefaultScaleAnimator();

        normalTextColor = getResources().getColor(R.color.main_tab_text_color_normal);
        selectedTextColor = getResources().getColor(R.color.main_tab_text_color_normal_black);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTab);

            // Reads MainTab attributes by index: 0 selected icon, 1 selected placeholder, 3 normal
            // icon, 2 icon-in-middle flag, 4 tab name; missing ones fall back to 0, false or null.
            selectedIconRes = typedArray.getResourceId(0, 0);
            selectedPlaceholderRes = typedArray.getResourceId(1, 0);
            normalIconRes = typedArray.getResourceId(3, 0);
            boolean iconInMiddle = typedArray.getBoolean(2, false);

            String tabName = typedArray.getString(4);
            title.setText(tabName);
            // A provisional color; refreshTab below sets the color that matches the current
            // checked state.
            title.setTextColor(selectedTextColor);

            if (iconInMiddle) {
                // The cast assumes the icon sits in a RelativeLayout in main_tab; the middle icon
                // is also enlarged to 55 by 55 dp.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                layoutParams.topMargin = iconTopMargin;
                layoutParams.width = DensityUtils.dp2px(55);
                layoutParams.height = DensityUtils.dp2px(55);
                icon.setLayoutParams(layoutParams);
            }

            refreshTab();
            typedArray.recycle();
        }
        setClipChildren(false);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (tabClickListener != null) {
            // Passes the tag set by setTabTag, which is null if none was set.
            tabClickListener.onTabClick(tag);
        }
    }

    public void setIconResources(int normalResId, int selectResId) {
        this.selectedIconRes = selectResId;
        this.normalIconRes = normalResId;
        refreshTab();
    }

    public void setIconUrls(String normalUrl, String selectUrl) {
        this.normalUrl = normalUrl;
        this.selectedUrl = selectUrl;
        refreshTab();
    }

    public void setChecked(boolean checked) {
        // Skipping unchanged values avoids reloading images; on a fresh tab, setChecked(false)
        // therefore refreshes nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshTab();
        }
    }

    public void setTabName(String tabName) {
        title.setText(tabName);
    }

    public void setTabNameTextSize(float size) {
        title.setTextSize(size);
    }

    /**
     * Checked tabs with a placeholder load selectedUrl when it is a valid URL, else the selected
     * resource. Checked tabs without a placeholder prefer a non-empty selectedUrl over
     * selectedIconRes. Unchecked tabs prefer normalUrl over normalIconRes. A zero resource with no
     * URL leaves the icon as it was.
     */
    public void refreshTab() {
        if (checked) {
            if (selectedPlaceholderRes != 0) {
                if (ImageUrlHelper.Companion.isValidUrl(selectedUrl)) {
                    ImageLoader.load(context, icon, selectedUrl, normalIconRes, selectedPlaceholderRes, 1, null);
                } else {
                    // Both the ready and failed callbacks set the placeholder, so the icon ends on
                    // selectedPlaceholderRes whichever way the load goes.
                    ImageLoader.load(context, icon, selectedIconRes, normalIconRes, selectedPlaceholderRes, 1, new ImageLoadListener() {
                        @Override
                        public void onLoadStart() {

                        }

                        @Override
                        public void onLoadFailed() {
                            icon.setImageResource(selectedPlaceholderRes);
                        }

                        @Override
                        public void onResourceReady(@Nullable WebpDrawable bitmap) {
                            icon.setImageResource(selectedPlaceholderRes);
                        }
                    });
                }

            } else if (!TextUtils.isEmpty(selectedUrl)) {
                ImageLoader.load(context, icon, selectedUrl, selectedIconRes);
            } else {
                if (selectedIconRes != 0) {
                    ImageLoader.load(context, icon, selectedIconRes);
                }
            }
            title.setTextColor(selectedTextColor);
            title.setTypeface(FontManager.getInstance().getTypeface());
        } else {
            if (!TextUtils.isEmpty(normalUrl)) {
                ImageLoader.load(context, icon, normalUrl, normalIconRes);
            } else {
                if (normalIconRes != 0) {
                    ImageLoader.load(context, icon, normalIconRes);
                }
            }

            title.setTextColor(normalTextColor);
            title.setTypeface(Typeface.DEFAULT);
        }
    }

    private Animator getDefaultScaleAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(this, "ScaleX", new float[]{0.8f, 1.0f});
        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(this, "ScaleY", new float[]{0.8f, 1.0f});
        animatorSet.play(xScaleAnimator).with(yScaleAnimator);
        animatorSet.setDuration(150);
        // The animators are created against this view, but setTarget on the set moves both child
        // animators to the icon, so only the icon scales.
        animatorSet.setTarget(icon);
        return animatorSet;
    }


    public String getTabTag() {
        return tag;
    }

    public void setTabTag(String tabTag) {
        this.tag = tabTag;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops click reports.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {

        void onTabClick(String tabTag);

    }
}
