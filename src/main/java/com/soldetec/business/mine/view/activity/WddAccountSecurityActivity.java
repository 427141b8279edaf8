/*
 * Account-security menu screen with a title bar whose back button finishes it, and two rows. The
 * cancellation row opens the account cancellation web page through H5Launcher, and the appeal row
 * starts WddAccountAppealActivity. Both rows go through one onClick, which first checks
 * ClickUtils.canClick and ignores the tap when it returns false.
 */
package com.soldetec.business.mine.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldetec.business.AppConstants;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.wanduoduo.R;

public class WddAccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    private RelativeLayout cancellationLayout, appealLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initViews();
    }

    private void initViews(){
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleText(getString(R.string.account_security));
        // Only the back button of the title bar is used on this screen.
        titleBar.setRightBtnVisible(false);
        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        cancellationLayout = findViewById(R.id.rl_account_cancellation);
        appealLayout = findViewById(R.id.rl_account_appeal);
        cancellationLayout.setOnClickListener(this);
        appealLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(!ClickUtils.canClick()){
            return;
        }
        // Dispatches on view id; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.rl_account_cancellation:
                //注销
                H5Launcher.launch(this, AppConstants.ACCOUNT_CANCELLATION_URL);
                break;
            case R.id.rl_account_appeal:
                //申诉
                ActivityUtils.startActivity(this, WddAccountAppealActivity.class);
                break;
        }
    }
}
