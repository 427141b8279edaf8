/*
 * Holds one stage as mutable ints, all 0 until set, and is Serializable for Intent or Bundle
 * transport. StepStageAdapter and StepRewardRedPacket both read status first and look at
 * canReceive only in the remaining case.
 */
package com.soldetec.business.walk.view.bean;

import java.io.Serializable;

/**
 * One step stage. status: 0 target not reached, 1 claimed (claimable again when canReceive is 1),
 * 2 and 3 claimable.
 */
public class StageInfo implements Serializable {
    private int id;
    private int stageNo;
    private int targetStep;
    private int status;
    private int canReceive;
    private int coin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Alias of getId: both return the same id field.
     */
    public int getStageId() {
        return id;
    }

    public int getStageNo() {
        return stageNo;
    }

    public void setStageNo(int stageNo) {
        this.stageNo = stageNo;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    /**
     * Alias of getTargetStep; no separate step count is stored.
     */
    public int getStepCount() {
        return targetStep;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCanReceive() {
        return canReceive;
    }

    public void setCanReceive(int canReceive) {
        this.canReceive = canReceive;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
