// Interim (owner: login / mine) - delete when mine/view/activity/WddSettingActivity.java lands.
package com.soldetec.business.mine.view.activity

import com.soldetec.business.app.base.BaseActivity

class WddSettingActivity : BaseActivity()
