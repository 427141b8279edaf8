/*
 * Forwards each native ad event to an optional wrapped callback, resumes a suspended load with the
 * load result, and dismisses an optional dialog once the ad shows.
 */
package com.soldetec.business.ad.factory

import android.app.Dialog
import com.anythink.nativead.api.NativeAd
import com.game.business.ad.AdCallback
import com.soldetec.business.ad.bean.AdResultInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class NativeAdCallback(
    private val callback: AdCallback<NativeAd>?,
    private val continuation: CancellableContinuation<AdResultInfo<NativeAd>>,
    private val dialog: Dialog?,
) : AdCallback<NativeAd>() {
    override fun onAdLoadCallback(info: AdResultInfo<NativeAd>?) {
        callback?.onAdLoadCallback(info)
        // Resuming only while active avoids resuming twice on a repeated load callback or after
        // cancellation.
        if (continuation.isActive) {
            continuation.resume(info ?: AdResultInfo(1))
        }
    }

    override fun onAdShow(info: AdResultInfo<NativeAd>?) {
        callback?.onAdShow(info)
        dialog?.dismiss()
    }

    override fun onAdClose(info: AdResultInfo<NativeAd>?) {
        callback?.onAdClose(info)
    }
}
