/*
 * Holds the app-wide step state and routes it between the step sensor helper, the server response
 * and UI listeners. Live counts arrive through onStepChange. They are passed on to registered
 * ProgressCallbacks and checked against the stage list kept by StepRewardManager. loadStepData and
 * loadStepDataForBridge share one gate: a login check, then on API 29+ the activity recognition
 * permission, then sensor helper initialization before the actual request. On the plain path, the
 * JSON answer is parsed in handleStepData, which refreshes the stage list, flags, today's totals
 * and bubble list, then notifies StepDataListeners.
 */
package com.soldetec.business.walk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.permission.PermissionRequestCallback;
import com.soldetec.business.permission.PermissionRequester;
import com.soldetec.business.permission.PermissionUtil;
import com.soldetec.business.utils.ResourceUtils;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.stat.report.ErrorReporter;
import com.soldetec.business.walk.listener.ProgressCallback;
import com.soldetec.business.walk.bean.StepTodayData;
import com.soldetec.business.walk.sensor.StepSensorHelper;
import com.soldetec.business.walk.util.StageParser;
import com.soldetec.business.walk.view.bean.BubbleData;
import com.soldetec.business.walk.view.bean.StageInfo;
import com.soldetec.common.view.widget.dialog.DialogBuilder;
import com.soldetec.wanduoduo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepManager implements ProgressCallback {

    /**
     * Lazily created singleton, assigned only inside the class lock in getInstance.
     */
    private static StepManager instance;

    /**
     * Latest total step count, overwritten both by each sensor change in onStepChange and by the
     * server's and_step in handleStepData, whichever runs last.
     */
    private int andStep;
    /**
     * Copy of andStep taken when server data is applied; set only in handleStepData.
     */
    private int lastStep;
    /**
     * Distance, calorie and stepTime are cached from the server's today_data and mirrored into
     * todayData.
     */
    private double distance;
    private double calorie;
    private int stepTime;
    /**
     * Single completion callback replaced by setCallback; while null, onStepChange skips the stage
     * check.
     */
    private StepCompleteCallback callback;
    /**
     * Copy-on-write lists let a listener add or remove itself during dispatch without disturbing
     * the running loop.
     */
    private CopyOnWriteArrayList<ProgressCallback> stepChangeListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<StepDataListener> stepDataListeners = new CopyOnWriteArrayList<>();
    private StepSensorHelper stepSensorHelper;
    /**
     * Updated with postValue, so it may be set from a background thread; observers receive only
     * the latest posted value.
     */
    public MutableLiveData<StepTodayData> todayData;

    /**
     * True when the server reports sync_wx_status as "0"; the two stage flags below are true only
     * when their server values equal 1.
     */
    private boolean syncWxStatus = false;
    private boolean reapplyStageStatus = false;
    private boolean stageRepairStatus = false;



    /**
     * Receives the outcome of a server data pass; every method has an empty default, so
     * implementers override only what they need.
     */
    public interface StepDataListener {
        default void onBubbleListChanged(List<BubbleData> bubbleList) {}
        default void onDataFailed() {}
        default void onIllegalUser() {}
    }

    public interface StepCompleteCallback {
        void complete();
    }

    /**
     * Registers this manager as the helper's step callback so sensor updates reach onStepChange.
     */
    private StepManager() {
        stepSensorHelper = new StepSensorHelper();
        stepSensorHelper.setStepChangeCallback(this);
        todayData = new MutableLiveData<>();
    }

    public static StepManager getInstance() {
        if (instance == null) {
            synchronized (StepManager.class) {
                if (instance == null) {
                    instance = new StepManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records the total, forwards it to listeners, then calls complete() once for every stage with
     * status 0 whose target is reached. For example, total 5000 against status-0 stages of 3000
     * and 4000 calls complete() twice.
     */
    @Override
    public void onStepChange(String stepCount, int totalSteps) {
        andStep=totalSteps;

        dispatchStepChange(stepCount, totalSteps);
        List<StageInfo> stageList = StepRewardManager.getInstance().getStepList();
        if (callback != null && stageList != null) {
            for (StageInfo info : stageList) {
                if (info.getStatus() == 0 && totalSteps >= info.getTargetStep()) {
                    callback.complete();
                }
            }
        }
    }

    private void dispatchStepChange(String stepCount, int totalSteps) {
        for (ProgressCallback callback : stepChangeListeners) {
            callback.onStepChange(stepCount, totalSteps);
        }
    }

    /**
     * Null and already-registered callbacks are ignored.
     */
    public void addStepChangeListener(ProgressCallback callback) {
        if (callback != null && !stepChangeListeners.contains(callback)) {
            stepChangeListeners.add(callback);
        }
    }

    public void removeStepChangeListener(ProgressCallback callback) {
        stepChangeListeners.remove(callback);
    }

    /**
     * When no user is logged in, listeners get onDataFailed and nothing is requested. Below API 29
     * the runtime activity recognition permission does not exist, so the fetch goes ahead
     * directly.
     */
    public void loadStepData(Context context, String accessToken) {
        if (!UserSession.isLoggedIn()) {
            notifyDataFailed();
            return;
        }
        if (Build.VERSION.SDK_INT < 29) {
            fetchStepData(context, accessToken);
        } else if (!PermissionUtil.hasPermission(context, "android.permission.ACTIVITY_RECOGNITION")) {
            // The continuation runs after the permission flow whether access was granted or
            // denied, so the fetch is attempted either way.
            requestActivityPermission(context, () -> loadStepDataAfterPermission(context, accessToken));
        } else {
            fetchStepData(context, accessToken);
        }
    }

    private void loadStepDataAfterPermission(Context context, String accessToken) {
        fetchStepData(context, accessToken);
    }

    /**
     * The prefs flag lets the system prompt appear at most once; on later calls the callback runs
     * immediately. The flag is written right after the request is issued, before its result
     * arrives. The context is cast to Activity, so it must be one.
     */
    private void requestActivityPermission(Context context, PermissionCallback callback) {
        Boolean hasRequested = PrefsStore.getBoolean("key_step_sensor_permission", false);
        if (hasRequested) {
            if (callback != null) callback.onRequestComplete();
            return;
        }

        PermissionRequester.getInstance().request((Activity) context, new String[]{"android.permission.ACTIVITY_RECOGNITION"}, new PermissionRequestCallback() {
            @Override
            public void onGranted() {
                if (callback != null) callback.onRequestComplete();
            }

            @Override
            public void onDenied() {
                // On denial, the fetch continuation runs first, then a dialog offers to open the
                // app settings with request code 100.
                if (callback != null) callback.onRequestComplete();
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setIconRes(R.drawable.icon_sensor_step)
                        .setHeader("身体运动")
                        .setTitle(ResourceUtils.getString(R.string.dialog_step_sensor_title))
                        .setContent(ResourceUtils.getString(R.string.dialog_step_sensor_tips))
                        .setOnButtonClickListener(new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                PermissionUtil.openSettingsForResult((Activity) context, 100);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                dialog.show();
            }
        });
        PrefsStore.putBoolean("key_step_sensor_permission", true);
    }

    /**
     * When the helper is not yet initialized, the request is issued from init's completion, so it
     * never runs before initialization.
     */
    private void fetchStepData(Context context, String accessToken) {
        if (stepSensorHelper.isInitialized()) {
            stepSensorHelper.requestStepData(context, this::handleStepDataFromCallback, accessToken);
        } else {
            stepSensorHelper.init(() -> fetchStepDataWithCallback(context, accessToken));
        }
    }

    /**
     * Both this and handleStepDataFromRetry feed the same parser; they differ only in which fetch
     * path registered them.
     */
    private void handleStepDataFromCallback(String resultJson) {
        handleStepData(resultJson);
    }

    private void handleStepDataFromRetry(String resultJson) {
        handleStepData(resultJson);
    }

    private void fetchStepDataWithCallback(Context context, String accessToken) {
        stepSensorHelper.requestStepData(context, this::handleStepDataFromRetry, accessToken);
    }

    /**
     * Same login and permission gate as loadStepData, but results go to the bridge handler given
     * to the helper rather than through handleStepData. So this path updates no cached fields and
     * no listeners except onDataFailed.
     */
    public void loadStepDataForBridge(Context context, CompletionHandler handler) {
        if (!UserSession.isLoggedIn()) {
            notifyDataFailed();
            return;
        }

        if (Build.VERSION.SDK_INT < 29) {
            fetchStepDataForBridge(context, handler);
        } else if (!PermissionUtil.hasPermission(context, "android.permission.ACTIVITY_RECOGNITION")) {
            requestActivityPermission(context, () -> loadStepDataAfterBridgePermission(context, handler));
        } else {
            fetchStepDataForBridge(context, handler);
        }
    }

    private void loadStepDataAfterBridgePermission(Context context, CompletionHandler handler) {
        fetchStepDataForBridge(context, handler);
    }

    private void fetchStepDataForBridge(Context context, CompletionHandler handler) {
        if (stepSensorHelper.isInitialized()) {
            stepSensorHelper.requestStepDataForBridge(context, handler);
        } else {
            stepSensorHelper.init(() -> fetchStepDataWithBridgeHandler(context, handler));
        }
    }

    private void fetchStepDataWithBridgeHandler(Context context, CompletionHandler handler) {
        stepSensorHelper.requestStepDataForBridge(context, handler);
    }

    /**
     * Data counts as valid only with non-empty text, code "0" and a data object. An illegal value
     * of "1" notifies onIllegalUser and skips all parsing, yet still counts as valid. Any other
     * outcome, including a parse exception, notifies onDataFailed.
     */
    private void handleStepData(String resultJson) {
        boolean hasValidData = false;

        if (!TextUtils.isEmpty(resultJson)) {
            try {
                JSONObject rootJson = new JSONObject(resultJson);
                if ("0".equals(rootJson.optString("code"))) {
                    JSONObject dataJson = rootJson.optJSONObject("data");
                    if (dataJson != null) {
                        String illegal = dataJson.optString("illegal");
                        if ("1".equals(illegal)) {
                            notifyIllegalUser();
                        } else {
                            // The parsed stages are stored in StepRewardManager, so both managers
                            // and onStepChange read the same list.
                            List<StageInfo> stepList = StageParser.parseStageList(dataJson);
                            StepRewardManager.getInstance().setStepList(stepList);

                            syncWxStatus = "0".equals(dataJson.optString("sync_wx_status"));
                            // optInt yields 0 when a key is missing, so absent counts and flags
                            // read as zero or false.
                            andStep = dataJson.optInt("and_step");
                            reapplyStageStatus = dataJson.optInt("reapply_stage_status") == 1;
                            stageRepairStatus = dataJson.optInt("stage_repair_status") == 1;

                            lastStep = andStep;

                            parseTodayData(dataJson);
                            parseExtraData(dataJson);

                            List<BubbleData> bubbleList = parseBubbleList(dataJson);
                            notifyBubbleList(bubbleList);
                        }
                        // Set only after every parse step succeeds; an exception partway leaves
                        // the earlier fields updated but still reports failure.
                        hasValidData = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!hasValidData) {
            notifyDataFailed();
            if (!TextUtils.isEmpty(resultJson)) {
                // The raw response is reported only when text was received; an empty response just
                // notifies failure.
                ErrorReporter.report("step_num_code_faile_error", ApiEndpoints.STEP_DATA_URL, resultJson);
            }
        }
    }

    /**
     * Returns an empty list, never null, when luck_bubble is missing or empty. Missing bubble
     * fields become 0 or false.
     */
    private List<BubbleData> parseBubbleList(JSONObject dataJson) {
        JSONArray bubbleJsonArray = dataJson.optJSONArray("luck_bubble");
        List<BubbleData> bubbleList = new ArrayList<>();

        if (bubbleJsonArray != null && bubbleJsonArray.length() > 0) {
            for (int i = 0; i < bubbleJsonArray.length(); i++) {
                JSONObject bubbleJson = bubbleJsonArray.optJSONObject(i);
                BubbleData bubbleData = new BubbleData();
                bubbleData.setId(bubbleJson.optInt("id"));
                bubbleData.setCoin(bubbleJson.optInt("coin"));
                bubbleData.setType(bubbleJson.optInt("type"));
                bubbleData.setStep(bubbleJson.optInt("step"));
                bubbleData.setDisplay(bubbleJson.optBoolean("display"));
                bubbleData.setSeries(bubbleJson.optInt("series"));
                bubbleData.setSeriesStatus(bubbleJson.optInt("series_status"));
                bubbleList.add(bubbleData);
            }
        }

        return bubbleList;
    }

    /**
     * When today_data is absent, the previous values stay cached and nothing is posted. optDouble
     * yields NaN for a missing key.
     */
    private void parseTodayData(JSONObject dataJson) {
        JSONObject todayJson = dataJson.optJSONObject("today_data");
        if (todayJson != null) {
            distance = todayJson.optDouble("distance");
            calorie = todayJson.optDouble("calorie");
            stepTime = todayJson.optInt("step_time");

            StepTodayData data = new StepTodayData(distance, calorie, stepTime);
            todayData.postValue(data);
        }
    }

    /**
     * Replaces any earlier callback; passing null turns off the completion check.
     */
    public void setCallback(StepCompleteCallback callback) {
        this.callback = callback;
    }

    public boolean isReapplyStage() {
        return reapplyStageStatus;
    }

    /**
     * Lets callers clear or set the reapply flag locally until the next server parse overwrites
     * it.
     */
    public void setReapplyStage(boolean reapplyStageStatus) {
        this.reapplyStageStatus = reapplyStageStatus;
    }

    public int getAndStep() {
        return andStep;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getStepTime() {
        return stepTime;
    }

    /**
     * An empty list is still dispatched, so listeners can clear their bubbles.
     */
    private void notifyBubbleList(List<BubbleData> bubbleList) {
        for (StepDataListener listener : stepDataListeners) {
            listener.onBubbleListChanged(bubbleList);
        }
    }

    private void notifyDataFailed() {
        for (StepDataListener listener : stepDataListeners) {
            listener.onDataFailed();
        }
    }

    private void notifyIllegalUser() {
        for (StepDataListener listener : stepDataListeners) {
            listener.onIllegalUser();
        }
    }

    public void addDataListener(StepDataListener listener) {
        if (listener != null && !stepDataListeners.contains(listener)) {
            stepDataListeners.add(listener);
        }
    }

    /**
     * Null is ignored; removing an unregistered listener has no effect.
     */
    public void removeDataListener(StepDataListener listener) {
        if (listener != null) {
            stepDataListeners.remove(listener);
        }
    }

    private void parseExtraData(@NonNull JSONObject dataJson) {
    }

    /**
     * Continuation run once the permission flow ends, whatever its outcome.
     */
    public interface PermissionCallback {
        void onRequestComplete();
    }
}
