/*
 * Serializable holder for a task notice with an int status and the total and finished task counts,
 * each with plain get/set. Unset fields read 0, and nothing here ties the finished count to the
 * total.
 */
package com.soldetec.common.bean;

import java.io.Serializable;

/**
 * 任务通知
 */
public class TaskNotifyInfo implements Serializable{
    /**
     * 状态
     */
    private int status;

    /**
     * 任务总数
     */
    private int allTaskNum;

    /**
     * 完成任务数
     */
    private int finishTaskNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public int getFinishTaskNum() {
        return finishTaskNum;
    }

    public void setFinishTaskNum(int finishTaskNum) {
        this.finishTaskNum = finishTaskNum;
    }
}
