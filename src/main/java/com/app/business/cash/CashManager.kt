/*
 * Shows the day-tips dialog with a fixed game type. When its continue button is tapped, it loads a
 * full-screen interstitial ad on the hosting activity.
 */
package com.app.business.cash

import android.app.Activity
import android.content.Context
import com.soldetec.business.ad.factory.InterstitialAdFactory
import com.soldetec.business.cash.dialog.DayTipsDialog

object CashManager {

    fun showDayTips(context: Context, today: Boolean = false) {
        val dialog = DayTipsDialog(context, today) {
            // The context must be an Activity, or this cast throws when continue is tapped.
            loadInterstitial(context as Activity)
        }
        dialog.requestInfo.gameType = "bigtcdb"
        dialog.show()
    }

    /**加载插屏广告*/
    private fun loadInterstitial(activity: Activity) {
        InterstitialAdFactory().loadDialogCloseFullScreenAd(activity, "insertsmallall", null)
    }
}
