/*
 * Stacks a loading view and a no-network view over a page. While the cover is shown only one of
 * the two is visible, and hide removes the whole cover. A tap on the no-network view runs the
 * retry action that the host sets.
 */
package com.soldetec.business.nativeh5.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.soldetec.wanduoduo.R;

/** Covers a web page while it loads or when there is no network; tapping the no-network state retries. */
public class H5StateView extends FrameLayout {
    private final View loadingView;
    private final View noNetworkView;
    private Runnable retry;

    public H5StateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_h5_state, this, true);
        loadingView = findViewById(R.id.h5_state_loading);
        noNetworkView = findViewById(R.id.h5_state_no_network);
        noNetworkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no retry action is set, the tap does nothing.
                if (retry != null) {
                    retry.run();
                }
            }
        });
        // Starts hidden, so nothing covers the page until showLoading or showNoNetwork is called.
        hide();
    }

    public void setRetry(Runnable retry) {
        this.retry = retry;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        noNetworkView.setVisibility(GONE);
    }

    public void showNoNetwork() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        noNetworkView.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
