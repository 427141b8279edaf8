/*
 * Launch screen. Unless another app activity is already alive, it runs the startup permission
 * check, then builds and starts a splash controller once, then opens the main activity. Navigation
 * happens at most once, guarded by mNavigated, whether it comes from the splash ending or from the
 * delayed start task. This intent's launch extras are copied onto the main intent. The splash
 * follows the activity's resume, pause and destroy, and the permission result handler records
 * refused permissions before starting the splash.
 */
package com.soldetec.business.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.shadow.branch.splash.SplashController;
import android.view.View;

import com.soldetec.business.AppProvider;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.location.LocationManager;
import com.soldetec.business.login.state.LoginStateStore;
import com.soldetec.business.main.manager.StartupPermissionManager;
import com.soldetec.business.main.view.activity.WddMainActivity;
import com.soldetec.business.permission.PermissionUtil;
import com.soldetec.business.taskcenter.manager.TaskCenter;
import com.soldetec.business.welcome.task.WelcomeTaskHelper;
import com.soldetec.common.util.AppStateUtils;
import com.soldetec.lib.common.util.MainHandler;
import com.soldetec.wanduoduo.R;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogManager;

/**
 * 欢迎页-启动入口
 */
public class WddWelcomeActivity extends BaseActivity implements SplashController.SplashCallback {
    /**
     * 延迟启动任务
     */
    class DelayedStartTask implements Runnable{
        /**
         * Must be assigned before the task runs, since run() calls onDelayedStart on it directly.
         */
        WddWelcomeActivity activity;

        @Override
        public void run() {
            activity.onDelayedStart();
        }
    }

    private DelayedStartTask mDelayedStartTask;
    /**
     * 延迟启动任务是否已执行
     */
    private boolean mDelayedStartDone;
    /**
     * Keeps splash setup and the welcome tasks to a single run, since initSplash is reached from
     * both the startup callback and the permission result.
     */
    private boolean mNeedsSplashSetup = true;

    private SplashController mSplashController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TaskCenter.getInstance().checkNotifyCache();
        // When the app already has a live activity, this launch is dropped at once, with no splash
        // or permission prompt.
        if(AppStateUtils.hasAliveActivity()){
            finish();
            return;
        }

        StartupPermissionManager.checkPermissions(this, new StartupPermissionManager.StartupCallback() {
            @Override
            public void onStartupComplete() {
                initSplash();
            }
        });
    }

    /**
     * 初始化启动页
     */
    private void initSplash() {
        if (mNeedsSplashSetup) {
            mNeedsSplashSetup = false;
            mSplashController = new SplashController(this, this, 0);
            View view = mSplashController.createView();
            view.setFitsSystemWindows(true);
            setContentView(view);
            mSplashController.start();
            WelcomeTaskHelper.initTasks(AppProvider.getContext());
        }
    }

    /**
     * 将启动参数传递给目标页面
     */
    private void putLaunchExtras(Intent intent) {
        Intent preIntent = getIntent();
        if(preIntent != null){
            int tag = preIntent.getIntExtra("intent_tag", 0);
            String url = preIntent.getStringExtra("intent_url");
            // Extras are passed on only when intent_tag is above 0; with the default 0 the url is
            // dropped as well.
            if(tag > 0){
                intent.putExtra("intent_tag", tag);
                intent.putExtra("intent_url", url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mSplashController != null) {
            mSplashController.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mSplashController != null) {
            mSplashController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSplashController != null) {
            mSplashController.destroy();
        }

        // Removes a pending delayed start so it cannot navigate after this activity is destroyed.
        if (mDelayedStartTask != null) {
            MainHandler.getHandler().removeCallbacks(mDelayedStartTask);
            mDelayedStartTask = null;
        }
    }

    @Override
    public void onSplashShow() {
    }

    @Override
    public boolean isSplashBlocked() {
        return false;
    }

    private void navigateToMainOnce() {
        // Stops a second navigation when both the splash end and the delayed start fire.
        if (mNavigated) {
            return;
        }

        mNavigated = true;
        navigateToMain();
    }

    private void navigateToMain(){
        Intent mainIntent = new Intent(this, WddMainActivity.class);
        putLaunchExtras(mainIntent);
        startActivity(mainIntent);
        // 结束本页面
        finish();
        // Placed right after startActivity and finish, so the fade pair applies to this switch.
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out);
    }

    /**
     *启动开屏视频结束
     */
    @Override
    public void onSplashEnd() {
        // A splash callback arriving after the activity finished does nothing.
        if (isActivityFinished()) {
            return;
        }

        navigateToMainOnce();
    }

    private void onDelayedStart() {
        if (mDelayedStartDone) {
            return;
        }

        if (isActivityFinished()) {
            return;
        }

        // This is set only after the finished check, so a run that happens while finishing leaves
        // it false.
        mDelayedStartDone = true;

        navigateToMainOnce();
    }

    /**
     * Shared by both navigation paths; it stays false until the first navigation.
     */
    boolean mNavigated;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1000) {
            // Scans for the phone-state entry and stops at the first match, reporting it to the
            // log manager only if it was granted.
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if ("android.permission.READ_PHONE_STATE".equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
                        }
                        break;
                    }
                }
            }

            // Login state and location are refreshed only when every requested permission was
            // granted.
            if (PermissionUtil.allGranted(grantResults)) {
                LoginStateStore.refresh();

                /**
                 * 更新地理位置
                 */
                LocationManager.getInstance().requestLocation();

                XMCommonManager.getInstance().startLoadLocation(this);

            }

            // 定位权限
            if (!PermissionUtil.hasPermissions(AppProvider.getContext(),
                    new String[]{"android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"})) {
                PrefsStore.putBoolean("key_user_reject_location_permission", true);
            }

            // 电话权限
            if (!PermissionUtil.hasPermissions(AppProvider.getContext(),
                    new String[]{"android.permission.READ_PHONE_STATE"})) {
                PrefsStore.putLong("key_user_reject_phone_permission_time", System.currentTimeMillis());
            }

            // 存储权限
            if (!PermissionUtil.hasPermissions(AppProvider.getContext(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"})) {
                PrefsStore.putLong("key_user_reject_storage_permission_time", System.currentTimeMillis());
            }

            // The splash starts whatever was granted; mNeedsSplashSetup makes a repeat call a
            // no-op.
            initSplash();
        }
    }

    @Override
    protected boolean needTopReuse() {
        return false;
    }

    @Override
    protected boolean needMoveToTopTask() {
        return false;
    }
}
