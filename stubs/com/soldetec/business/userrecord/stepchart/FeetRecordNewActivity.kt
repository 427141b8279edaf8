// TEMPORARY stand-in (login area): the first-commit src/main/java/.../FeetRecordNewActivity.kt is still in
// build/excluded.txt (walk area), and BaseLoginActivity routes login_from 4 to it. Delete this file when the
// real one is taken off excluded.txt.
package com.soldetec.business.userrecord.stepchart

import android.content.Context
import com.soldetec.business.app.base.BaseActivity
import com.soldetec.lib.common.utils.ActivityUtils

class FeetRecordNewActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context?) {
            ActivityUtils.startActivity(context, FeetRecordNewActivity::class.java)
        }
    }
}
