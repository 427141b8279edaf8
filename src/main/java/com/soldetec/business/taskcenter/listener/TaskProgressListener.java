/*
 * A single callback with the current and total counts of the task named by id.
 */
package com.soldetec.business.taskcenter.listener;

/**
 * A task's progress after a claim, so its list item can update.
 */
public interface TaskProgressListener {
    void onProgress(int nowCount, int totalCount, String id);
}
