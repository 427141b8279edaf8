/*
 * Keeps the shared stage list and drives stage reward claiming. The list is filled by StepManager
 * through setStepList, by fetchStepList, or by the list carried in a claim result; only claim
 * results notify WalkDataListeners. checkClaimableStage combines the list with StepManager's step
 * count to tell a listener whether a stage can be claimed. claimBubbleCoin claims a stage and
 * shows a dialog whose continue button plays a rewarded video, then claims the extra reward
 * through claimCashbackReward.
 */
package com.soldetec.business.walk.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.activitylog.ActivityReporter;
import com.soldetec.business.ad.bean.AdResultInfo;
import com.soldetec.business.ad.factory.VideoAdFactory;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.walk.bean.BubbleCoinRewardResult;
import com.soldetec.business.walk.listener.WalkDataListener;
import com.soldetec.business.walk.util.StageParser;
import com.soldetec.business.walk.view.bean.StageInfo;
import com.soldetec.common.callback.RewardDialogListener;
import com.soldetec.common.view.dialog.reward.RewardDialog;
import com.soldetec.common.view.dialog.reward.RewardGoOnDialog;
import com.soldetec.wanduoduo.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class StepRewardManager {

    private static StepRewardManager instance;
    /**
     * Null until first loaded; each update replaces the whole list, and getStepList hands out this
     * reference.
     */
    private List<StageInfo> stepList;
    private CopyOnWriteArrayList<WalkDataListener> listeners = new CopyOnWriteArrayList<>();
    public interface StageStatusListener {
        void onCurrentStepStageStatus(String prompt, boolean claimable, String stageNo);
    }

    public interface AdWatchListener {
        void onWatchAdSuccess(AdResultInfo result);
    }
    /**
     * Id of the last claimable stage found by checkClaimableStage; it is public and is not reset
     * when no stage qualifies.
     */
    public int stageId;

    private StepRewardManager() {}

    public static StepRewardManager getInstance() {
        if (instance == null) {
            synchronized (StepRewardManager.class) {
                if (instance == null) {
                    instance = new StepRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stages are walked in order, and each status-3 stage whose target is reached overwrites
     * stageId and stageNo, so the last match wins. stageNo is the 1-based position: with 6000
     * steps and status-3 targets 3000 and 5000, stageNo is "2".
     */
    public void checkClaimableStage(StageStatusListener listener){
        List<StageInfo> list = StepRewardManager.getInstance().getStepList();
        boolean claimable = false;
        String stageNo=null;
        String prompt = "今日加油哦！";
        if (list != null) {
            int size=list.size();
            if (size>0) {
                int step = StepManager.getInstance().getAndStep();
                for (int i = 0; i < size; i++) {
                    StageInfo stageInfo = list.get(i);
                    if (stageInfo.getStatus() > 0) {
                        if (3 == stageInfo.getStatus() && step >= stageInfo.getTargetStep()) {
                            claimable = true;
                            stageId = stageInfo.getId();
                            stageNo = String.valueOf(i + 1);
                        } else if (1 == stageInfo.getStatus()) {
                            if (i + 1 < size) {
                                StageInfo nextInfo = list.get(i + 1);
                                // Strictly greater: with a status-1 target of 3000 and the next at
                                // 5000, 3001 steps names 5000 in the prompt, while exactly 3000
                                // keeps the default prompt.
                                if (step > stageInfo.getTargetStep()) {
                                    prompt = "下一阶段" + nextInfo.getTargetStep() + "步";
                                }
                            }
                        }
                    }
                }
            }
        }
        // If no stage qualified, the reapply flag alone can make claimable true while stageNo
        // stays null.
        if(!claimable){
            claimable = StepManager.getInstance().isReapplyStage();
        }

        // Past a claimed stage the prompt names the next stage's target. When the list is null or
        // empty, claimable is the reapply flag and stageNo is null.
        if(listener!=null) {
            listener.onCurrentStepStageStatus(prompt, claimable, stageNo);
        }
    }

    /**
     * Sends empty params. On code "0" it replaces stepList and calls the callback with an empty
     * string, without notifying listeners. A failure, an empty body or another code leaves the
     * list unchanged and skips the callback.
     */
    public void fetchStepList(HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpRequest.request(ApiEndpoints.STAGE_LIST_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if ("0".equals(json.optString("code"))) {
                            // getJSONObject throws when data is missing; the catch below swallows
                            // it, so the callback is not called.
                            JSONObject dataJson = json.getJSONObject("data");
                            if (dataJson != null) {
                                stepList = StageParser.parseStageList(dataJson);
                                if(null!=callback) callback.onSuccess("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }

        });
    }

    /**
     * The stage number is sent as a string. On success the caller's callback runs first, then the
     * reward dialog, then the list is replaced and listeners notified if the result carries one.
     */
    public void claimBubbleCoin(Context context, int stage, WalkAdManager.BubbleCoinCallback callback) {
        WalkAdManager.getInstance().claimStageReward(stage+"", new WalkAdManager.BubbleCoinCallback() {
            @Override
            public void success(@NonNull BubbleCoinRewardResult result) {
                if(null!=callback) callback.success(result);
                showStageRewardDialog(context,stage, result.getCoin());
                if (result.getStepList() != null) {
                    stepList = result.getStepList();
                    notifyStepListChanged();
                }
            }
        });
    }

    /**
     * Only a ComponentActivity context starts the video; any other context does nothing. The
     * listener is called only for result statuses -2, 0 and 3, and the callback must return a
     * value, null here.
     */
    public void watchAdForReward(Context context,AdWatchListener listener) {
        if (context instanceof ComponentActivity) {
            ComponentActivity activity = (ComponentActivity) context;
            VideoAdFactory.INSTANCE.watchRewardVideoWithCallback(activity, "rewardvideocash", result -> {
                int status = result.getStatus();
                if (status == -2 || status == 0 || status == 3) {
                    listener.onWatchAdSuccess(result);
                }
                return null;
            });
        }
    }

    /**
     * Continue reports a click, plays a rewarded video and, on success, claims the ad-boosted
     * reward for the same stage with no caller callback. Showing and dismissing the dialog are
     * each reported.
     */
    private void showStageRewardDialog(Context context, int stage, int coinValue) {
        String rewardText = ResourceUtils.formatString(R.string.reward_dialog_result, coinValue+"");
        RewardGoOnDialog dialog = new RewardGoOnDialog(context, rewardText, "您已经完成了第"+stage + "阶段步数奖励",new RewardDialogListener() {
            @Override
            public void onClickGoOn() {
                ActivityReporter.INSTANCE.reportEntryClick("", null);
                watchAdForReward(context,new AdWatchListener(){

                    @Override
                    public void onWatchAdSuccess(AdResultInfo result) {
                        claimCashbackReward(context,stage,result,null);
                    }

                });
            }

            @Override
            public void onClickClose() {

            }
        });
        dialog.setOnDismissListener(dialog1 -> ActivityReporter.INSTANCE.reportEntryClose("",null));
        dialog.getRequestInfo().setGameType("bigstagestep");
        dialog.show();
        ActivityReporter.INSTANCE.reportEntryShow("",null);
    }

    /**
     * Same sequence as claimBubbleCoin, but it sends the ad result with the claim and shows a
     * plain RewardDialog tagged "popgetcashback".
     */
    public void claimCashbackReward(Context context, int stage, AdResultInfo adResult, WalkAdManager.BubbleCoinCallback callback) {
        WalkAdManager.getInstance().claimStageRewardWithAd(stage + "",  adResult, new WalkAdManager.BubbleCoinCallback() {
            @Override
            public void success(@NonNull BubbleCoinRewardResult result) {
                if(null!=callback) callback.success(result);
                String rewardText = ResourceUtils.formatString(R.string.reward_dialog_result, result.getCoin()+"");
                RewardDialog dialog = new RewardDialog(context,rewardText,null);
                dialog.setOnDismissListener(dialog1 -> ActivityReporter.INSTANCE.reportEntryClose("",null));
                dialog.getRequestInfo().setGameType("popgetcashback");
                dialog.show();
                ActivityReporter.INSTANCE.reportEntryShow("", null);
                if (result.getStepList() != null) {
                    stepList = result.getStepList();
                    notifyStepListChanged();
                }

            }
        });
    }

    /**
     * Listeners receive the shared list reference itself.
     */
    private void notifyStepListChanged() {
        for (WalkDataListener listener : listeners) {
            listener.onStepListChanged(stepList);
        }
    }

    /**
     * Null and already-registered listeners are ignored.
     */
    public void addListener(WalkDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WalkDataListener listener) {
        listeners.remove(listener);
    }

    public List<StageInfo> getStepList() {
        return stepList;
    }

    /**
     * Stores the list without notifying listeners; StepManager calls this after each successful
     * server parse.
     */
    public void setStepList(List<StageInfo> stepList) {
        this.stepList = stepList;
    }
}
