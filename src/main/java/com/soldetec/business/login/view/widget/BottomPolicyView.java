/*
 * Renders the bottom row of service-agreement and privacy-policy links plus an agree toggle whose
 * state lives in the shared preference key key_login_policy_agree. When PollingChecker reports the
 * policy as required, the toggle icon is shown, and clicking it flips the stored flag and redraws
 * the icon. Otherwise the icon is hidden and only a notice text is set. Other code can write the
 * same key and then call refreshAgreeIcon to resync the icon.
 */
package com.soldetec.business.login.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.AppConstants;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.business.polling.checker.PollingChecker;
import com.soldetec.wanduoduo.R;

/**
 * 底部用户协议和隐私政策
 */
public class BottomPolicyView extends LinearLayout {

    private ImageView agreeIcon;

    public BottomPolicyView(Context context) {
        // Each constructor delegates down to the three-argument one, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public BottomPolicyView(final Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomPolicyView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflates into this view itself, so the ids below are looked up among its own children.
        inflate(context, R.layout.view_bottom_policy, this);
        setOrientation(HORIZONTAL);

        agreeIcon = findViewById(R.id.iv_agree_or_disagree);
        TextView agreementTitle = findViewById(R.id.tv_agreement_title);

        if (PollingChecker.isPolicyRequired()) {
            agreeIcon.setVisibility(VISIBLE);
            agreementTitle.setText(R.string.login_policy_agree);
        } else {
            agreeIcon.setVisibility(GONE);
            agreementTitle.setText(R.string.login_policy_login_agree);
        }

        // 服务协议
        findViewById(R.id.tv_service_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Launcher.launch(context, AppConstants.SERVICE_AGREEMENT);
            }
        });
        // 隐私政策
        findViewById(R.id.tv_privacy_policy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Launcher.launch(context, AppConstants.PRIVACY_POLICY);
            }
        });
        // 同意或不同意
        agreeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag at click time rather than caching it, so a value written
                // elsewhere, such as by a policy dialog, is toggled correctly.
                boolean isAgree = PrefsStore.getBoolean("key_login_policy_agree", false);
                PrefsStore.put("key_login_policy_agree", !isAgree);
                refreshAgreeIcon();
            }
        });

        // When called from the constructor, this view has no parent yet, so isShown is false and
        // the image is left to a later refresh call.
        refreshAgreeIcon();
    }

    public void refreshAgreeIcon() {
        // isShown is false while the icon is GONE or any ancestor is hidden or detached, so
        // nothing is redrawn in the not-required mode.
        if (agreeIcon.isShown()) {
            boolean isAgree = PrefsStore.getBoolean("key_login_policy_agree", false);
            agreeIcon.setImageResource(isAgree ? R.drawable.login_policy_agree : R.drawable.login_policy_disagree);
        }
    }
}
