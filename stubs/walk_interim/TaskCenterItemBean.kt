// Interim (owner: sign) - delete when taskcenter/bean/TaskCenterItemBean.java lands.
package com.soldetec.business.taskcenter.bean

class TaskCenterItemBean
