/*
 * Routes a tap on a task-center item to a login screen, a task page, a rewarded video or a reward
 * claim, chosen by login state, the item's id and its status. handleTaskClick first rejects
 * logged-out users and placeholder items, then hands video-cash tasks to VideoCashHelper and
 * dispatches the rest by numeric id; ids outside the known set fall through to handleExtraTask,
 * which works from the item's extra url and adv_type. Every reward claim goes through
 * TaskRewardRepository.requestReward; on success the optional progress listener gets the new
 * counts and a RewardDialog shows the amount.
 */
package com.soldetec.business.taskcenter.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.soldetec.business.ad.factory.VideoAdFactory;
import com.soldetec.business.activitylog.ActivityReporter;
import com.soldetec.business.app.account.manager.AccountManager;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.event.EventCounter;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.common.util.ToastUtil;
import com.soldetec.business.common.view.dialog.LoadingDialog;
import com.soldetec.business.common.view.dialog.LoadingDialogFactory;
import com.soldetec.business.login.callback.LoginResultCallback;
import com.soldetec.business.login.manager.LoginManager;
import com.soldetec.business.login.request.BindAccountRequest;
import com.soldetec.business.login.view.activity.LoginActivity;
import com.soldetec.business.login.view.activity.PhoneLoginActivity;
import com.soldetec.business.taskcenter.listener.RewardRequestCallback;
import com.soldetec.business.taskcenter.listener.TaskProgressListener;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.repository.TaskRewardRepository;
import com.soldetec.business.taskcenter.manager.TaskCenterManager;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.common.callback.RewardDialogListener;
import com.soldetec.common.utils.CommonNavigator;
import com.soldetec.common.view.dialog.reward.RewardDialog;
import com.soldetec.lib.common.util.ParseUtil;
import com.soldetec.wanduoduo.R;

/**
 * 任务点击事件处理辅助类
 */
public class TaskClickHandler {

    /**
     * Same as handleTaskClick with entry-activity reporting turned on.
     */
    public static void startTask(
            TaskCenterItemBean item,
            ComponentActivity activity,
            TaskProgressListener taskProgressListener) {
        handleTaskClick(item, activity, taskProgressListener, true);
    }

    /**
     * reportEntryActivity only gates the click report at the end. The early returns for login,
     * placeholder and video tasks skip that report entirely.
     */
    public static void handleTaskClick(TaskCenterItemBean item, final ComponentActivity activity,
            TaskProgressListener taskProgressListener, boolean reportEntryActivity) {

        // A logged-out user only sees the login screen, and no click is reported.
        if (!UserSession.isLoggedIn()) {
            LoginActivity.Companion.start(activity);
            return;
        }

        // 默认任务不处理点击事件，显示刷新提示
        if (item.isShowDefaultTask()) {
            ToastUtil.show("请下拉刷新数据");
            return;
        }

        // The id string is kept for VideoCashHelper and reward requests, and is parsed to an int
        // only for the dispatch below.
        String type = item.getId();

        if (VideoCashHelper.isVideoTask(type)) {
            VideoCashHelper.onTaskClick(activity, item, taskProgressListener, reportEntryActivity);
            return;
        }

        // 任务状态
        int status = item.getStatus();
        // The status is captured as text here so the click report sends the status the item had
        // when tapped.
        String eventParam = String.valueOf(status);

        // 任务数据
        TaskCenterItemBean.TaskCenterItemExtraBean extraBean = item.getExtra();

        // 任务激励视频的广告类型
        String advType = extraBean != null ? extraBean.getAdv_type() : null;

        // 任务 id 转为数字类型后分发
        int taskType = ParseUtil.parseInt(type);

        // For ids 11 and 5, status 1 claims the reward and any other status opens the task page.
        // For ids 8, 4 and 3, status 1 claims the reward, status 0 starts the task and any other
        // status does nothing.
        if (taskType == 11) {
            if (status == 1) {
                grantTaskRewardSimple(activity, type, false, taskProgressListener);
            } else {
                CommonNavigator.openTask11Page(activity);
            }
        } else if (taskType == 5) {
            if (status == 1) {
                grantTaskRewardSimple(activity, type, false, taskProgressListener);
            } else {
                CommonNavigator.openTask5Page(activity);
            }
        } else if (taskType == 8) {
            if (status == 1) {
                grantTaskRewardSimple(activity, type, false, taskProgressListener);
            } else if (status == 0) {
                requestRewardAd(activity, type, taskProgressListener);
            }
        } else if (taskType == 4) {
            if (status == 1) {
                grantTaskRewardSimple(activity, type, false, taskProgressListener);
            } else if (status == 0) {
                // Task 4 at status 0 opens the general login screen when the account still needs
                // login, otherwise the phone login screen.
                if (AccountManager.getInstance(activity).needsLogin()) {
                    LoginActivity.Companion.start(activity);
                } else {
                    PhoneLoginActivity.Companion.start(activity);
                }
            }
        } else if (taskType == 3) {
            if (status == 1) {
                grantTaskRewardSimple(activity, type, false, taskProgressListener);
            } else if (status == 0) {
                if (AccountManager.getInstance(activity).needsLogin()) {
                    LoginActivity.Companion.start(activity);
                } else {
                    // The loading dialog is shown before the async login, and each failure or
                    // success path below dismisses it unless the activity is finishing.
                    LoadingDialog dialog = LoadingDialogFactory.create(activity);
                    dialog.show();
                    // Two-step chain: a successful login hands its LoginInfo to
                    // BindAccountRequest, and only a successful bind shows the success toast.
                    LoginManager.getInstance().login(new LoginResultCallback() {
                        @Override
                        public void onError(int errorType, int errorCode, String errorMsg) {
                            // Once the activity is finishing the dialog is left alone rather than
                            // dismissed.
                            if (activity.isFinishing())
                                return;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            new BindAccountRequest(activity).bind(loginInfo, new LoginResultCallback() {
                                @Override
                                public void onError(int errorType, int errorCode, String errorMsg) {
                                    if (activity.isFinishing())
                                        return;
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onSuccess(LoginInfo boundInfo) {
                                    // The toast is shown before the finishing check, so it appears
                                    // even if the activity is closing.
                                    ToastUtil.show(ResourceUtils.getString(R.string.bind_susscess));
                                    if (activity.isFinishing())
                                        return;
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } else {
            // Any other id is handled only when the item carries extra data; with a null extra the
            // tap does nothing apart from the report below.
            if (extraBean != null) {
                handleExtraTask(activity, item, taskProgressListener);
            }
        }

        // Null and empty actentry ids are both turned into an empty string, so the check below
        // treats them alike.
        String actentryId = TextUtils.isEmpty(item.getActentryId()) ? "" : item.getActentryId();
        // 事件活动参数
        if (!TextUtils.isEmpty(actentryId) && reportEntryActivity) {
            // Reports an "entry" click for the task with the status captured earlier as its
            // parameter.
            ActivityReporter.INSTANCE.reportActivity(
                    actentryId, "entry", eventParam, "click", "task", "");
        }
    }

    /**
     * Status 0 opens the extra url and may start time recording, 2 and 3 only open the url, and 1
     * claims the reward: directly when adv_type is "1", after a rewarded video when it is "2", and
     * not at all for any other adv_type.
     */
    private static void handleExtraTask(ComponentActivity activity, TaskCenterItemBean item,
            TaskProgressListener progressListener) {
        // Repeats the caller's checks so the method stays usable with a null item or extra.
        if (null == item || item.getExtra() == null) {
            return;
        }
        int status = item.getStatus();
        String type = item.getId();
        TaskCenterItemBean.TaskCenterItemExtraBean extra = item.getExtra();
        if (status == 0) {
            String url = extra.getUrl();
            if (!ParseUtil.isEmpty(url)) {
                // With an empty url, status 0 does nothing at all: no page, no event and no time
                // recording.
                CommonNavigator.openUrl(activity, extra.getUrl());
                // 进行埋点上报
                EventCounter.getInstance().notifyEvent(19);
                // 需要记录时长的任务，记下该任务 id
                if ("1".equals(extra.getRecord_time())) {
                    // The task id is handed to TaskCenterManager only when record_time is exactly
                    // "1".
                    TaskCenterManager.getInstance().startRecordTime(type);
                }
            }
        } else if (status == 2 || status == 3) {
            String url = extra.getUrl();
            if (!ParseUtil.isEmpty(url)) {
                CommonNavigator.openUrl(activity, extra.getUrl());
            }
        } else if (status == 1) {
            if (TextUtils.equals(extra.getAdv_type(), "1")) {
                grantTaskRewardSimple(activity, item.getId(), false, progressListener);
            } else if (TextUtils.equals(extra.getAdv_type(), "2")) {
                requestRewardAdFallback(activity, item.getId(), progressListener);
            }
        }
    }

    /**
     * Plays a rewarded video for the "rewardvideotask" placement, then claims through
     * grantTaskReward. For example, status 3 claims with the ad value "low_price_filter", while
     * status 0 sends the ad's own value params.
     */
    private static void requestRewardAd(ComponentActivity activity, String type,
            TaskProgressListener progressListener) {
        VideoAdFactory.INSTANCE.watchNewUserVideoWithCallback(activity, "rewardvideotask", adResultInfo -> {
            int status = adResultInfo.getStatus();
            // -2 和 3 按低价过滤处理
            switch (status) {
                case -2:
                case 3:
                    grantTaskReward(activity, type, "low_price_filter", true, progressListener);
                    break;
                case 0:
                    String adValueParams = adResultInfo.getAdValueParams();
                    grantTaskReward(activity, type, adValueParams, true, progressListener);
                    break;
                // Status 2 only shows a playback error toast; any status not listed is ignored
                // with no claim.
                case 2:
                    ToastUtil.show("视频播放异常，请稍后重试");
                    break;
                default:
                    break;
            }
            // Returns null only to satisfy the callback's return type.
            return null;
        });
    }

    /**
     * Unlike requestRewardAd, statuses -2, 0 and 3 all send the ad's own value params and claim
     * through the coin-check variant.
     */
    private static void requestRewardAdFallback(ComponentActivity activity, String type,
            TaskProgressListener progressListener) {
        VideoAdFactory.INSTANCE.watchNewUserVideoWithCallback(activity, "rewardvideotask", adResultInfo -> {
            int status = adResultInfo.getStatus();
            switch (status) {
                case -2:
                case 0:
                case 3:
                    grantTaskRewardWithCoinCheck(activity, type, adResultInfo.getAdValueParams(), true,
                            progressListener);
                    break;
                case 2:
                    ToastUtil.show("视频播放异常，请稍后重试");
                    break;
            }
            return null;
        });
    }

    /**
     * On success this always counts event 20, whatever id the reply carries.
     */
    private static void grantTaskReward(Context context, String type, String adValueParams,
            final boolean receiving, final TaskProgressListener progressListener) {
        TaskRewardRepository.requestReward(type, adValueParams, new RewardRequestCallback() {
            @Override
            public void onSuccess(String id, String amount, int needCoin, int nowCount, int totalCount,
                    int needCash, int needBagCash) {
                // The listener is optional; a null one just skips the progress update.
                if (progressListener != null) {
                    progressListener.onProgress(nowCount, totalCount, id);
                }
                EventCounter.getInstance().notifyEvent(20);
                ParseUtil.parseInt(amount);
                showRewardDialog(context, amount, needCoin, receiving);
            }

            @Override
            public void onFailure() {
                ToastUtil.show("领取失败");
            }
        });
    }

    /**
     * A claim with no ad value: passes null for it and uses the coin-check variant.
     */
    private static void grantTaskRewardSimple(Context context, String type, final boolean receiving,
            TaskProgressListener progressListener) {
        grantTaskRewardWithCoinCheck(context, type, null, receiving, progressListener);
    }

    /**
     * Counts event 20 only when the reply's id is "15", unlike grantTaskReward, which counts it on
     * every success.
     */
    private static void grantTaskRewardWithCoinCheck(Context context, String type, String value,
            final boolean canReceiveReward, final TaskProgressListener progressListener) {
        TaskRewardRepository.requestReward(type, value, new RewardRequestCallback() {
            @Override
            public void onSuccess(String id, String amount, int needCoin, int nowCount, int totalCount,
                    int needCash, int needBagCash) {
                if (progressListener != null) {
                    progressListener.onProgress(nowCount, totalCount, id);
                }
                if ("15".equals(id)) {
                    EventCounter.getInstance().notifyEvent(20);
                }
                showRewardDialog(context, amount, needCoin, canReceiveReward);
            }

            @Override
            public void onFailure() {
                // A failed claim shows a toast and leaves the listener untouched.
                ToastUtil.show("领取失败");
            }
        });
    }

    private static void showRewardDialog(Context context, String amount, int needCoin,
            boolean canReceiveReward) {
        // The returned amount is inserted into the reward_dialog_result text.
        String content = ResourceUtils.getString(R.string.reward_dialog_result, amount);
        // Both button callbacks are empty, so nothing here follows a close or go-on tap.
        RewardDialog rewardDialog = new RewardDialog(context, content, new RewardDialogListener() {
            @Override
            public void onClickClose() {
            }

            @Override
            public void onClickGoOn() {
            }
        });
        // The game type is set on the dialog's request info before it is shown.
        rewardDialog.getRequestInfo().setGameType("poptask");
        rewardDialog.show();
    }
}
