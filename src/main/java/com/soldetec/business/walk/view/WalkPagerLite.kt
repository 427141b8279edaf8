package com.soldetec.business.walk.view

import com.soldetec.business.app.base.BaseActivity
import com.soldetec.business.main.bean.WalkModuleBean

/** The lite walk list: the dashboard step card only. */
class WalkPagerLite(activity: BaseActivity) :
    WalkPager(activity, listOf(WalkModuleBean(WalkModuleBean.TYPE_STORE_STEP)))
