/*
 * Describes one task-centre entry with its status, plus optional settings in a nested object. Both
 * classes are Serializable with plain getters and setters. An item can therefore be filled field
 * by field and passed where serialized objects are required.
 */
package com.soldetec.business.taskcenter.bean;

import java.io.Serializable;

/**
 * One task of the task centre. status: 0 to do, 1 reward can be claimed, 2/3 done.
 */
public class TaskCenterItemBean implements Serializable {
    /**
     * The task id, which a reward claim sends as its id parameter.
     */
    private String id;
    private String title;
    private int status;
    private String actentryId;
    private boolean showDefaultTask;
    /**
     * May be null; the nested class must be Serializable too, or serializing an item with extra
     * set throws NotSerializableException.
     */
    private TaskCenterItemExtraBean extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActentryId() {
        return actentryId;
    }

    public void setActentryId(String actentryId) {
        this.actentryId = actentryId;
    }

    /** A placeholder shown before the task list has loaded. */
    public boolean isShowDefaultTask() {
        return showDefaultTask;
    }

    /**
     * Defaults to false, so only items explicitly marked act as placeholders.
     */
    public void setShowDefaultTask(boolean showDefaultTask) {
        this.showDefaultTask = showDefaultTask;
    }

    public TaskCenterItemExtraBean getExtra() {
        return extra;
    }

    public void setExtra(TaskCenterItemExtraBean extra) {
        this.extra = extra;
    }

    /**
     * adv_type: "1" claim directly, "2" claim after a reward video. record_time "1": the time spent
     * on the task's page is recorded.
     */
    public static class TaskCenterItemExtraBean implements Serializable {
        /**
         * Strings, not numbers: checks must compare against "1" or "2", and a missing value stays
         * null, not 0.
         */
        private String adv_type;
        private String url;
        private String record_time;

        public String getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(String adv_type) {
            this.adv_type = adv_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }
    }
}
