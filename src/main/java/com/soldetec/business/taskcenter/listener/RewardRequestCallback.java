/*
 * Receives the parsed reward answer: TaskRewardRepository calls onSuccess with the data fields, or
 * onFailure for any other outcome.
 */
package com.soldetec.business.taskcenter.listener;

/**
 * The answer to a task reward claim: the task id, the amount won and the task's progress.
 */
public interface RewardRequestCallback {
    void onSuccess(String id, String amount, int needCoin, int nowCount, int totalCount, int needCash,
            int needBagCash);

    void onFailure();
}
