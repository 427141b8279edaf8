/*
 * Checks step stage rewards against a backend holding 3500 steps for today. openLoaded builds
 * StepRewardActivity and waits until the adapter holds all five stages loaded from the backend.
 * The tests then check stage states and labels, a successful claim of the second stage, and a
 * refusal for the third.
 */
package com.soldetec.business.walk

import android.widget.TextView
import backend.BackendServer
import com.soldetec.business.walk.manager.StepRewardManager
import com.soldetec.business.walk.view.adapter.StepStageAdapter
import com.soldetec.common.view.galleryrecyclerview.GalleryRecyclerView
import com.soldetec.wanduoduo.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import com.soldetec.business.signedInBackend
import com.soldetec.business.waitFor

@RunWith(RobolectricTestRunner::class)
class StepRewardActivityTest {
    private val user = "walk_reward_user"
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = signedInBackend(user)
        server.store.user(user)["walk_steps_" + LocalDate.now()] = 3500
        // The manager is a single instance, so its cached list is cleared to make each test load
        // the stages from the backend.
        StepRewardManager.getInstance().stepList = null
    }

    private fun openLoaded(): Pair<StepRewardActivity, StepStageAdapter> {
        val activity = Robolectric.buildActivity(StepRewardActivity::class.java).setup().get()
        val adapter = activity.findViewById<GalleryRecyclerView>(R.id.recyclerView).adapter as StepStageAdapter
        // Loading is asynchronous, and five items mean the backend list has arrived.
        waitFor { adapter.itemCount == 5 }
        return activity to adapter
    }

    @Test
    fun stageListLoadsFromBackend() {
        val (activity, adapter) = openLoaded()
        // The first two stages are expected to carry status 3 and the rest 0. The labels show
        // stage 2 waiting to be claimed and stage 3 set at 6000 steps.
        assertEquals(listOf(3, 3, 0, 0, 0), adapter.data.map { it.status })
        assertEquals("待领取", activity.findViewById<TextView>(R.id.tv_stage2_status).text.toString())
        assertEquals("未达标", activity.findViewById<TextView>(R.id.tv_stage3_status).text.toString())
        assertEquals("6000步", activity.findViewById<TextView>(R.id.tv_stage3).text.toString())
    }

    @Test
    fun claimingAReachedStageMarksItClaimed() {
        val (activity, adapter) = openLoaded()
        activity.onStepRewardClick(adapter.data[1], null)
        waitFor { adapter.data[1].status == 1 }
        assertEquals(1, adapter.data[1].status)
        assertEquals(1, adapter.data[1].canReceive)
        // The claim is stored under the date and the stage number, and the user's coins are
        // expected to be 20 afterwards.
        assertEquals(true, server.store.user(user)["walk_stage_claimed_${LocalDate.now()}_2"])
        assertEquals(20L, server.store.user(user)["coins"])
    }

    @Test
    fun stageBelowTargetIsRefused() {
        val (activity, adapter) = openLoaded()
        // Stage 3 needs 6000 steps, more than today's 3500, so the claim is refused with a toast
        // and its status stays 0.
        activity.onStepRewardClick(adapter.data[2], null)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("步数未达标", ShadowToast.getTextOfLatestToast())
        assertEquals(0, adapter.data[2].status)
    }
}
