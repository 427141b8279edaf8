/*
 * Hosts a WalkView created in code below a title bar labelled "运动" and forwards activity lifecycle
 * to it: resume calls setActive(true), pause calls setPaused(true) and destroy calls destroy. The
 * left title button just finishes the activity.
 */
package com.soldetec.business.main.view.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.main.view.tab.WalkView;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.wanduoduo.R;

/**
 * 计步
 */
public class WddMainWalkActivity extends BaseActivity {
    private FrameLayout frameLayout;
    private WalkView walkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager_common);

        initViews();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setTitleText("运动");

        frameLayout = findViewById(R.id.fl_container);
        // Created here instead of inflated, so it exists before the first onResume uses it.
        walkView = new WalkView(this);
        frameLayout.addView(walkView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        walkView.setActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        walkView.setPaused(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        walkView.destroy();
    }
}
