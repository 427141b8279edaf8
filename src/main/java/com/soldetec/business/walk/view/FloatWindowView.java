/*
 * Shows a tappable floating banner whose image and visibility come from the banner WalkManager
 * currently holds. Each constructor inflates the layout into this view and then calls
 * refreshBanner, which loads the image, rebinds the click handler and shows the view when the
 * banner exists and is switched on, and hides it otherwise.
 */
package com.soldetec.business.walk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldetec.business.walk.manager.WalkManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.wanduoduo.R;

public class FloatWindowView extends RelativeLayout {

    private Context context;
    private ImageView bgImage;

    public FloatWindowView(Context context) {
        super(context);
        initView(context);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Inflation must come before findViewById, since iv_bg exists only once the layout is
        // attached here.
        inflate(this.context, R.layout.float_window, this);
        bgImage = findViewById(R.id.iv_bg);
        refreshBanner();
    }

    public void refreshBanner(){
        Banner banner = WalkManager.getInstance().getFloatBanner();
        if (banner != null && banner.isOnoff()){
            ImageLoader.load(getContext(),bgImage,banner.getImg_url());
            // The listener is replaced on each refresh and bound to this banner.
            // ClickUtils.canClick filters clicks before the banner opens.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.canClick() && banner != null){
                        WalkManager.getInstance().openBanner(context,banner);
                    }
                }
            });
            setVisibility(VISIBLE);
        } else {
            // GONE takes no layout space and receives no touches, so the listener from an earlier
            // refresh stays attached but cannot fire.
            setVisibility(GONE);
        }
    }

}
