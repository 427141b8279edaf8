/*
 * Shows a screen whose whole content is a title bar built in code, titled with the body_info
 * string, whose left button finishes the activity. start opens it through ActivityUtils from any
 * activity.
 */
package com.soldetec.business.userrecord.body.ui

import android.app.Activity
import android.os.Bundle
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.common.view.widget.TitleBar
import com.soldetec.lib.common.utils.ActivityUtils
import com.soldetec.wanduoduo.R

/** The user's body data screen. */
class BodyInfoActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            ActivityUtils.startActivity(activity, BodyInfoActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar = TitleBar(this)
        titleBar.setTitleText(getString(R.string.body_info))
        titleBar.setLeftBtnOnClickListener { finish() }
        setContentView(titleBar)
    }
}
