/*
 * Builds the settings screen. onCreate binds the views, fills them from config, account and
 * preference state, and then sets the calendar, push and sound toggles. A single onClick
 * dispatches every row by view id. Clear-cache and logout both go through a confirmation dialog
 * whose shared dialogListener routes on the tag string passed when the dialog was created. Cache
 * size is measured and deleted under the one subfolder returned by getAppCacheDir, so the shown
 * size matches what clearCache removes. Push state is read again when a result with request code
 * 1004 comes back.
 */
package com.soldetec.business.mine.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.AppConstants;
import com.soldetec.business.app.account.manager.AccountManager;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.EventCenter;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.common.view.dialog.AppealDialogHelper;
import com.soldetec.business.nativeh5.launcher.H5Launcher;
import com.soldetec.business.personalcenter.WddPersonalCenterActivity;
import com.soldetec.business.polling.checker.PollingChecker;
import com.soldetec.business.taskcenter.helper.PushTaskHelper;
import com.soldetec.business.update.manager.UpdateManager;
import com.soldetec.business.utils.PushSwitchUtils;
import com.soldetec.common.calendar.CalendarCallbackHelper;
import com.soldetec.common.calendar.CalendarHelper;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.CacheUtils;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.wanduoduo.R;

import java.io.File;

/**
 * 设置中心
 *
 */
public class WddSettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout personalInfoLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout checkUpdatesLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout pushSwitchLayout;
    /**
     * Toggle images show their state only by swapping between the down_day_open and down_day_off
     * drawables; no separate checked state is kept in the view.
     */
    private ImageView pushSwitchImage;
    private RelativeLayout calendarReminderLayout;
    private RelativeLayout accountSecurityLayout;
    private TextView cacheSizeText;
    private TextView versionText;
    private TextView exitLoginText;
    private ImageView calendarReminderImage;
    private ImageView soundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindViews, or every findViewById there returns null and
        // the listener calls fail.
        setContentView(R.layout.activity_setting);

        bindViews();
        initViewData();
        
        refreshCalendarReminder(false);
        updatePushSwitch();
        updateCalendarReminderVisibility();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.titleBar_setting);
        personalInfoLayout = findViewById(R.id.rl_personal_info);
        aboutUsLayout = findViewById(R.id.rl_about_us);
        checkUpdatesLayout = findViewById(R.id.rl_check_for_updates);
        cacheSizeText = findViewById(R.id.tv_cache_size);
        versionText = findViewById(R.id.tv_version_code);
        exitLoginText = findViewById(R.id.tv_exit_login);

        clearCacheLayout = findViewById(R.id.rl_clear_cache);

        pushSwitchLayout = findViewById(R.id.rl_push_switch);
        pushSwitchImage = findViewById(R.id.iv_push_switch);
        calendarReminderLayout = findViewById(R.id.rl_calendar_reminder);
        calendarReminderImage = findViewById(R.id.iv_calendar_reminder);
        accountSecurityLayout = findViewById(R.id.rl_account_security);
        soundImage = findViewById(R.id.iv_gold_voice_config);


        // The two toggles listen on their images and the rows listen on their layouts; every one
        // of them routes into this activity's onClick.
        pushSwitchImage.setOnClickListener(this);
        calendarReminderImage.setOnClickListener(this);

        personalInfoLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        checkUpdatesLayout.setOnClickListener(this);
        exitLoginText.setOnClickListener(this);

        clearCacheLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);

        soundImage.setOnClickListener(this);
    }

    private void initViewData() {
        titleBar.setTitleText(getString(R.string.setting));
        titleBar.setRightBtnVisible(false);

        titleBar.setLeftBtnOnClickListener(new TitleBar.TitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                WddSettingActivity.this.finish();
            }
        });

        // The version name is prefixed with "V", so a version name of 1.2.3 displays as V1.2.3.
        versionText.setText("V" + AppConfig.getVersionName());
        // Hidden by default; the row becomes visible only for a signed-in non-guest account in
        // full mode.
        accountSecurityLayout.setVisibility(View.GONE);
        // Logout is enabled only in full mode with a non-guest account; guests and non-full mode
        // get a disabled, greyed entry.
        if (AppConfig.isFullMode()) {
            if (AccountManager.getInstance(WddSettingActivity.this).isGuest()) {
                setExitLoginEnabled(false);
            } else {
                setExitLoginEnabled(true);

                accountSecurityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setExitLoginEnabled(false);
        }

        refreshCacheSize();

        updateSoundIcon();

    }

    private void updateSoundIcon() {
        // The default is true, so a user who never toggled sees sound on; onClick reads the same
        // key with the same default.
        boolean soundOn = PrefsStore.getBoolean("key_sound_on_off", true);
        if (soundOn) {
            soundImage.setImageResource(R.drawable.down_day_open);
        } else {
            soundImage.setImageResource(R.drawable.down_day_off);
        }
    }

    private void setExitLoginEnabled(boolean enabled) {
        // A disabled view does not dispatch clicks, so when this is false the exit-login dialog
        // cannot be opened.
        exitLoginText.setEnabled(enabled);
        if (enabled) {
            // The enabled colour is resolved from com.soldetec.business.R, while the disabled
            // colour comes from the app's own R.
            exitLoginText.setTextColor(getResources().getColor(com.soldetec.business.R.color.main_color));
        } else {
            exitLoginText.setTextColor(getResources().getColor(R.color.setting_log_out));
        }
    }

    /**
     * 根据开关，更新日历入口显示
     */
    private void updateCalendarReminderVisibility() {
        if (PollingChecker.isAuditMode()) {
            // Audit mode hides the row here; refreshCalendarReminder can still hide it later when
            // this branch shows it.
            calendarReminderLayout.setVisibility(View.GONE);
        } else {
            calendarReminderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped when ClickUtils.canClick() returns false, before any id is looked
        // at.
        if (!ClickUtils.canClick())
            return;

        switch (v.getId()) {
            case R.id.iv_calendar_reminder:
                requestCalendarReminder();
                break;
            case R.id.iv_gold_voice_config:
                // The stored flag and the icon flip together. For example, with no stored value
                // the flag reads as on, so a tap stores false and shows the off icon.
                boolean soundOn = PrefsStore.getBoolean("key_sound_on_off", true);
                if (soundOn) {
                    soundImage.setImageResource(R.drawable.down_day_off);
                    PrefsStore.putBoolean("key_sound_on_off", false);
                } else {
                    soundImage.setImageResource(R.drawable.down_day_open);
                    PrefsStore.putBoolean("key_sound_on_off", true);

                }
                break;
            case R.id.iv_push_switch:
                // The icon is not changed here; updatePushSwitch runs again in onActivityResult
                // when request code 1004 arrives.
                PushSwitchUtils.openPushSetting(mContext);
                break;
            case R.id.rl_about_us:
                H5Launcher.launch(WddSettingActivity.this, AppConstants.ABOUT_US_URL);
                break;
            case R.id.rl_account_security:
                ActivityUtils.startActivity(this, WddAccountSecurityActivity.class);
                break;
            case R.id.rl_check_for_updates:
                UpdateManager.getInstance().checkUpdate(WddSettingActivity.this, 1);
                break;
            case R.id.rl_clear_cache:
                // The tag passed here must equal the string compared in dialogListener.onConfirm,
                // or confirming the dialog does nothing.
                AppealDialogHelper.createConfirmDialog(WddSettingActivity.this,
                        getString(R.string.is_determine_clear_cache),
                        "dialog_from_clear_cache", dialogListener).showDialog();
                break;
            case R.id.rl_personal_info:
                WddPersonalCenterActivity.openPersonalCenter(this);
                break;
            case R.id.tv_exit_login:
                AppealDialogHelper.createExitDialog(WddSettingActivity.this, getString(R.string.is_exit_login),
                        "dialog_from_exit_login", dialogListener).showDialog();
                break;
            default:
                break;
        }
    }


    /**
     * 请求日历权限，成功后开启日历提醒
     */

    private void requestCalendarReminder() {
        CalendarHelper.requestCalendar(this, new CalendarCallbackHelper.CalendarCallback() {
            @Override
            public void success() {
                // Once stored as true, refreshCalendarReminder keeps the row hidden on every later
                // visit, because nothing in this class writes the flag back to false.
                PrefsStore.putBoolean("key_calendar_reminder", true);

                CalendarHelper.setCalendarListener(null);

                // The refresh is posted and refreshCalendarReminder posts again, so the UI update
                // happens two queue hops after the callback returns.
                calendarReminderLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCalendarReminder(true);
                    }
                });

            }

            @Override
            public void error() {

            }
        });

    }

    /**
     * 根据日历开关，更新日历入口开关
     *
     * @param hasCallback 是否需要回调监听
     */
    private void refreshCalendarReminder(final boolean hasCallback) {
        // Posting defers the work until the layout's pending messages run and keeps all view
        // changes on the view's thread.
        calendarReminderLayout.post(new Runnable() {
            @Override
            public void run() {
                // Non-full mode or audit mode hides the row whatever the stored preference says.
                if (!AppConfig.isFullMode() || PollingChecker.isAuditMode()) {
                    calendarReminderLayout.setVisibility(View.GONE);
                } else {
                    if (PrefsStore.getBoolean("key_calendar_reminder", false))//用户设置过，就不需要再设置了
                    {
                        // The icon is set to on even though the row is hidden on the next line, so
                        // an enabled reminder is never shown.
                        calendarReminderImage.setImageResource(R.drawable.down_day_open);

                        calendarReminderLayout.setVisibility(View.GONE);

                        if (hasCallback) {

                        }

                    } else {
                        calendarReminderLayout.setVisibility(View.VISIBLE);
                        calendarReminderImage.setImageResource(R.drawable.down_day_off);
                    }
                }
            }
        });

    }

    /**
     * 根据推送开关，更新推送入口开关
     */
    private void updatePushSwitch() {
        // Each time push is found enabled, in onCreate and again after request code 1004, the push
        // task is completed with a null argument.
        if (PushSwitchUtils.isPushEnabled(mContext)) {

            pushSwitchImage.setImageResource(R.drawable.down_day_open);
            PushTaskHelper.completePushTask(null);

        } else {
            pushSwitchImage.setImageResource(R.drawable.down_day_off);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        AccountManager.getInstance(this).logout();
        // The settings screen closes right after logout.
        finish();
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        File cacheDir = getAppCacheDir();
        long cacheSize;
        // "0M" is shown when the cache root is null or the measured folder size is not above zero.
        String cacheSizeString = "0M";
        // The assignment inside the condition means the folder is measured only when cacheDir is
        // non-null.
        if (cacheDir != null && ((cacheSize = CacheUtils.getFolderSize(cacheDir)) > 0)) {
            cacheSizeString = CacheUtils.formatSize(cacheSize);
        }
        cacheSizeText.setText(cacheSizeString);
    }

    /**
     * 清空缓存大小
     */
    private void clearCache() {
        File cacheDir = getAppCacheDir();
        if (cacheDir != null) {
            CacheUtils.deleteFolder(cacheDir);
        }

        // The web databases are cleared even when the cache root is null and no folder was
        // deleted.
        clearWebCache();
    }

    private File getAppCacheDir() {
        File cacheDir = CacheUtils.getCacheRoot();
        // Both measuring and deleting use only the bdd_invite_code subfolder; a null root passes
        // through as null.
        return cacheDir != null ? new File(cacheDir, "bdd_invite_code") : cacheDir;
    }

    /**
     * 清理webview缓存
     */
    private void clearWebCache() {
        CacheUtils.deleteDatabase(WddSettingActivity.this, "webview.db");
        CacheUtils.deleteDatabase(WddSettingActivity.this, "webviewCache.db");

        // After the databases are deleted, event code 7 is sent through EventCenter.
        EventCenter.getInstance().sendEvent(7);
    }

    private AppealDialogHelper.CommonDialogCallback dialogListener = new AppealDialogHelper.CommonDialogCallback() {

        @Override
        public void onConfirm(String from) {
            if ("dialog_from_clear_cache".equals(from)) {
                clearCache();
                // The size is measured again after deletion so the label reflects the emptied
                // folder.
                refreshCacheSize();
                ToastUtil.show(R.string.clear_success);
            } else if ("dialog_from_exit_login".equals(from)) {
                logout();
            }
        }

        @Override
        public void onCancel(String from) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {

            updatePushSwitch();

            PushSwitchUtils.isPushEnabled(mContext);

        }
    }

}
