/*
 * A row view for one CashItem. bind fills a title and a description from the item and sets a click
 * listener that records an analytics event and opens an H5 page whose URL is CASH_ITEM_URL
 * followed by the item id.
 */
package com.soldetec.business.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.AppConstants;
import com.soldetec.business.analytics.tracker.AnalyticsTracker;
import com.soldetec.business.common.bean.CashItem;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.wanduoduo.R;

public class CashItemView extends LinearLayout {

    private TextView titleView, descView;

    /**
     * Kept for the inflate call and for launching the H5 page on click.
     */
    private Context context;

    public CashItemView(Context context) {
        this(context, null);
    }

    public CashItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        View rootView = inflate(context, R.layout.cash_item_view, this);
        titleView = rootView.findViewById(R.id.txt_title);
        descView = rootView.findViewById(R.id.txt_desc);
    }

    public void bind(final CashItem item){
        // A null item leaves the previous text and listener in place, so a reused view keeps
        // whatever it was last bound to.
        if(item != null){
            titleView.setText(item.getRmb());
            descView.setText(String.format("", item.getPrice()));
            // The lambda captures item, so each bind replaces the listener with one for the new
            // item.
            setOnClickListener((v) -> onItemClick(item, v));
        }
    }

    private void onItemClick(CashItem item, View v){
        //统计
        AnalyticsTracker.track("", "entry", "click");
        String url = AppConstants.CASH_ITEM_URL + item.getItem_id();
        H5Launcher.launch(context, url);
    }
}
