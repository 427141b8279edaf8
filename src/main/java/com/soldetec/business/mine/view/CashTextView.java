/*
 * A text view that shows a CashItem and, on click, records an analytics event and then either
 * opens the item's H5 page or shows a toast, depending on the clickActive flag.
 */
package com.soldetec.business.mine.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.soldetec.business.AppConstants;
import com.soldetec.business.analytics.tracker.AnalyticsTracker;
import com.soldetec.business.common.bean.CashItem;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.nativeh5.launcher.H5Launcher;

public class CashTextView extends AppCompatTextView {

    /**
     * Read at click time, not at bind time, so setActive can be called before or after bind and
     * takes effect on the next click.
     */
    private boolean clickActive = false;

    private Context context;

    public CashTextView(Context context) {
        this(context, null);
    }

    public CashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init(){}

    public void setActive(boolean active){
        clickActive = active;
    }

    /**
     * Does nothing for a null item, leaving any earlier text and listener in place.
     */
    public void bind(final CashItem item){
        if(item != null){
            setText(String.format("", item.getRmb()));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded on every click, whether or not the item is active.
                    AnalyticsTracker.track("", "entry", "click");
                    if(clickActive) {
                        String url = AppConstants.CASH_ITEM_URL + item.getItem_id();
                        H5Launcher.launch(context, url);
                    }else{
                        ToastUtil.show("\u6d3b\u52a8\u8fd8\u6ca1\u5f00\u59cb\u54e6\uff5e");
                    }
                }
            });
        }
    }
}
