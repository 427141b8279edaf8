/*
 * Holds the task centre's sign-in state: String and int counters and flags, a version string, a
 * day count, today's marker, a task id and the list of per-day TaskCenterSignItemBean entries.
 * Nothing is validated or derived, so each getter returns exactly what its setter stored, with
 * null for an unset string or list. The item list is kept by reference, so changes to it show
 * through the getter.
 */
package com.soldetec.business.taskcenter.bean;

import java.util.List;

public class TaskCenterSignInfo {
    /**
     * issignin is a String, so it pairs with TaskCenterConfig.SIGNED and UN_SIGNED ("1" and "0")
     * through equals.
     */
    private String issignin;
    /**
     * The counts are typed unevenly: todallnum and tomnum are ints but todnum is a String. todnum
     * therefore needs parsing before arithmetic, and parsing can fail on non-numeric text.
     */
    private int todallnum;
    private String appmid;
    private String getextra;
    private String getsign;
    private String extraonoff;
    private String todnum;
    private int tomnum;
    private String signver;
    private List<TaskCenterSignItemBean> taskCenterSignItemBeanList;
    private int days;

    /**
     * Unlike TaskCenterSignItemBean.getToday, getToday here returns null when unset, not an empty
     * string.
     */
    private String today;

    /**
     * The accessors are isNewUser7dSign and setNewUser7dSign, so the bean property name is
     * newUser7dSign.
     */
    private boolean isNewUser7dSign;

    private String taskId;

    public int getTodallnum() {
        return todallnum;
    }

    public void setTodallnum(int todallnum) {
        this.todallnum = todallnum;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getToday() {
        return today;
    }


    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<TaskCenterSignItemBean> getTaskCenterSignItemBeanList() {
        return taskCenterSignItemBeanList;
    }

    public void setTaskCenterSignItemBeanList(List<TaskCenterSignItemBean> taskCenterSignItemBeanList) {
        this.taskCenterSignItemBeanList = taskCenterSignItemBeanList;
    }

    public String getIssignin() {
        return issignin;
    }

    public void setIssignin(String issignin) {
        this.issignin = issignin;
    }

    public String getAppmid() {
        return appmid;
    }

    public void setAppmid(String appmid) {
        this.appmid = appmid;
    }

    public String getGetextra() {
        return getextra;
    }

    public void setGetextra(String getextra) {
        this.getextra = getextra;
    }

    public String getGetsign() {
        return getsign;
    }

    public void setGetsign(String getsign) {
        this.getsign = getsign;
    }

    public String getExtraonoff() {
        return extraonoff;
    }

    public void setExtraonoff(String extraonoff) {
        this.extraonoff = extraonoff;
    }

    public String getTodnum() {
        return todnum;
    }

    public void setTodnum(String todnum) {
        this.todnum = todnum;
    }

    public int getTomnum() {
        return tomnum;
    }

    public void setTomnum(int tomnum) {
        this.tomnum = tomnum;
    }

    public String getSignver() {
        return signver;
    }

    public void setSignver(String signver) {
        this.signver = signver;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isNewUser7dSign() {
        return isNewUser7dSign;
    }

    public void setNewUser7dSign(boolean newUser7dSign) {
        isNewUser7dSign = newUser7dSign;
    }
}
