/*
 * Shows the sign-in panel at the top of the task center: a reward label, a signed-day count and a
 * seven-column grid of sign items. All data comes from the SignManager singleton. initView binds
 * the cached sign info and then registers this view as a listener, so later updates arrive through
 * onSignInfoChanged, which rebinds and may arm the sign dialog. showSignDialog does not open
 * anything itself; it installs a callback that builds and shows SignDialog once SignManager
 * reports a sign result. release must be called to undo the listener registration.
 */
package com.soldetec.business.taskcenter.view;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.sign.SignManager;
import com.soldetec.business.sign.bean.SimpleSignInfo;
import com.soldetec.business.sign.bean.SimpleSignItem;
import com.soldetec.business.sign.view.SignDialog;
import com.soldetec.business.sign.view.SignItemAdapter;
import com.soldetec.lib.common.utils.ActivityStateUtil;
import com.soldetec.wanduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心顶部view
 */
public class TaskCenterHeadView extends RelativeLayout implements View.OnClickListener, SignManager.SignInfoListener {

    private List<SimpleSignItem> signItems = new ArrayList<>(); // 签到列表

    // 签到列表适配器
    private SignItemAdapter signAdapter;

    private TextView signRewardText; // 签到可得金币

    private TextView signCountText; // 已签次数

    private RecyclerView signRecyclerView; // 签到列表

    private GridLayoutManager layoutManager;

    private Context context;

    public TaskCenterHeadView(Context context) {
        super(context);
        initView(context);
    }

    public TaskCenterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.task_center_head_item, this);

        signRewardText = findViewById(R.id.tv_sign_dsc1);
        signCountText = findViewById(R.id.tv_sign_dsc2);
        signRecyclerView = findViewById(R.id.recyclerView_sign);
        // 设置item缓存个数
        signRecyclerView.setItemViewCacheSize(10);
        // Seven columns, so every seven sign items fill one row of the grid.
        layoutManager = new GridLayoutManager(context, 7);
        signRecyclerView.setLayoutManager(layoutManager);
        signAdapter = new SignItemAdapter(signItems, context);
        // 适配器
        signRecyclerView.setAdapter(signAdapter);
        // Cached info is bound before the listener is added, so the panel shows the current state
        // straight away instead of waiting for the next change.
        bindSignInfo(SignManager.getInstance().getSignInfo());
        signCountText.setOnClickListener(this);
        SignManager.getInstance().addListener(this);
    }

    // 绑定签到信息
    private void bindSignInfo(SimpleSignInfo info) {
        signAdapter.setSignInfo(info);
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        // The default label value is three times the bonus; for example, a bonus of 10 shows 30.
        String rewardNumber = (3 * info.getBonus()) + "";
        boolean hasSign = info.isTodayIsSign();
        String signText = "明日签到可得";
        if (hasSign) {
            List<SimpleSignItem> configs = info.getConfig();
            if (configs != null && !configs.isEmpty()) {
                // This works out to the sign count itself, used as the index of the next day's
                // config. For example, signNum 2 with seven configs picks configs[2]; signNum 7 is
                // out of range and falls back to configs[0].
                int index = info.getSignNum() - 1 + 1;
                if (index < 0 || index >= configs.size()) {
                    index = 0;
                }
                // Once today is signed, the label shows three times the coin value of the chosen
                // config instead of the bonus.
                int coin = configs.get(index).getCoin();
                rewardNumber = (3 * coin) + "";
            }
        } else {
            // When today is not yet signed, the label says the reward is for today and keeps the
            // bonus-based amount.
            signText = "今日签到可得";
        }
        spBuilder.append(signText).append(rewardNumber);
        signRewardText.setText(spBuilder);

        SpannableStringBuilder signCountBuilder = new SpannableStringBuilder();
        String signNumber = info.getSignNum() + "";
        signCountBuilder.append("").append(signNumber);
        signCountText.setText(signCountBuilder);
    }

    /**
     * Does nothing while logged out; otherwise it only asks SignManager to reload.
     */
    public void refresh() {
        if (AppConfig.isLoggedIn()) {
            SignManager.getInstance().reload();
        }
    }

    // 加载签到信息
    public void reloadSignInfo() {
        bindSignInfo(SignManager.getInstance().getSignInfo());
    }

    /**
     * The dialog callback is armed only when the manager reports no pending sign.
     */
    public void showSignDialogIfNeeded() {
        boolean hasPendingSign = SignManager.getInstance().hasPendingSign();
        if (!hasPendingSign) {
            showSignDialog();
        }
    }

    //----------------------------- SignListener ---------------------------------

    @Override
    public void onSignInfoChanged(SimpleSignInfo info) {
        // Rebinding happens first, so the panel text is current before the dialog callback is
        // armed.
        bindSignInfo(info);
        showSignDialogIfNeeded();
    }

    //----------------------------- SignListener End ---------------------------------

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void showSignDialog() {
        // Replaces whatever sign callback SignManager holds with one tied to this view's context.
        SignManager.getInstance().setSignCallback(new SignManager.SignCallback() {
            @Override
            public void onSignResult(int coins, int signDays, SimpleSignInfo signInfo) {
                // A dialog needs an Activity, so nothing is shown when the view was built with
                // another kind of Context.
                if (TaskCenterHeadView.this.context instanceof Activity) {
                    Activity activity = (Activity) TaskCenterHeadView.this.context;
                    SignDialog signDialog = new SignDialog(activity);
                    signDialog.setSignInfo(signInfo);
                    signDialog.setDayProgress(signInfo.getSignNum(), coins);
                    // The dialog is still built and filled, but it is shown only while the
                    // activity is valid.
                    if (!ActivityStateUtil.isActivityInvalid(activity)) {
                        signDialog.show();
                    }
                }
            }
        });
    }

    public void release() {
        // Undoes the addListener call in initView, so this view stops receiving onSignInfoChanged.
        SignManager.getInstance().removeListener(this);
    }
}
