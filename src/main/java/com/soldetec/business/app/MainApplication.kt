/*
 * Application entry point that sets up app-wide services, in a fixed order, before any activity
 * starts.
 */
package com.soldetec.business.app

import android.app.Application
import com.game.business.ad.report.AdReporter
import com.soldetec.business.AppProvider
import com.soldetec.business.app.base.AppState
import com.soldetec.business.app.data.AppStatus
import com.soldetec.business.app.lifecycle.ActivityTracker
import com.soldetec.business.welcome.splash.HotLaunchWatcher
import com.soldetec.business.push.AppPushIntentService
import com.soldetec.common.manager.AppFloatViewManager
import com.igexin.sdk.PushManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig

/** The app's Application: publishes the context and records the live activities. */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // This call comes first, so everything started below can already use AppProvider's
        // context.
        AppProvider.init(this)
        ActivityTracker.onAppCreated()
        // ActivityTracker is itself the lifecycle callback. onAppCreated runs before the tracker
        // is registered, so the tracker is set up before the first activity event.
        registerActivityLifecycleCallbacks(ActivityTracker)
        AppState.register(AdReporter.lifecycleListener)
        HotLaunchWatcher.register()
        AppFloatViewManager.instance.register()
        // SimpleDraweeView (animated banners and red packets) needs Fresco; Java decoding, no native code.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build())
        PushManager.getInstance().registerPushIntentService(this, AppPushIntentService::class.java)
        // This call comes last, so the ready flag is set only after every step above has run.
        AppStatus.setReady()
    }
}
