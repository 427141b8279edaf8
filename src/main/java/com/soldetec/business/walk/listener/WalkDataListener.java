/*
 * Every method has an empty or forwarding default, so an implementer overrides only what it needs;
 * overriding onStepDataChanged alone also receives onStepListChanged calls.
 */
package com.soldetec.business.walk.listener;

import com.soldetec.business.walk.view.bean.StageInfo;

import java.util.List;

/**
 * Stage-list changes from StepRewardManager. The manager calls onStepListChanged; the walk cards
 * take it as onStepDataChanged.
 */
public interface WalkDataListener {
    default void onStepListChanged(List<StageInfo> stepList) {
        onStepDataChanged(stepList);
    }

    default void onStepDataChanged(List<StageInfo> stepDataList) {
    }

    default void onSensorStateChanged() {
    }
}
