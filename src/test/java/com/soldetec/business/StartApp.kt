/*
 * Walks the app's start-up screens under Robolectric as a launch would, from one starting intent
 * through each activity that screen starts in turn. run keeps a first-in, first-out queue of
 * intents and builds each activity with Robolectric. After every step it drains the shadow
 * application's started activities into the queue, and it stops after six screens. record lays out
 * and draws each new screen's decor view into a PNG and gathers its visible texts through
 * shownTexts. Other tests also use runLooper to give the main looper and the network threads time
 * together.
 */
package com.soldetec.business

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the app as a tap on its icon does: the manifest's LAUNCHER activity (through the package
 * manager) under the manifest's Application, then every activity that one starts, in the order they were
 * started (intents for other packages are passed over; one with FLAG_ACTIVITY_REORDER_TO_FRONT for a screen
 * already held brings that screen forward instead of a second one). Given a
 * class name (system property start.activity) it starts that activity instead, as `am start -n` does.
 * For each screen reached it prints the class and the texts shown, and writes a PNG under app/target/screens/.
 */
object StartApp {
    /**
     * One screen reached: the live activity, the texts visible on it when it was recorded, and the
     * PNG written for it.
     */
    class Screen(val activity: Activity, val texts: List<String>, val png: File)

    /**
     * The property is read as the default, and a blank value counts as none, so the launcher path
     * is taken.
     */
    fun run(startActivity: String? = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }): List<Screen> {
        BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent? = if (startActivity != null) {
            Intent(Intent.ACTION_MAIN).setComponent(ComponentName(app.packageName, startActivity))
        } else {
            // Resolves the manifest's LAUNCHER activity; if there is none the intent is null, the
            // queue starts empty and an empty list comes back.
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        }
        val screens = ArrayList<Screen>()
        val held = ArrayList<ActivityController<out Activity>>()
        val pending = ArrayDeque<Intent>(listOfNotNull(intent))
        // The cap of six screens stops a chain of activities that keep starting each other.
        while (pending.isNotEmpty() && screens.size < 6) {
            val next = pending.removeFirst()
            // Intents with no component, or with another package's component, are skipped; this
            // check is what makes the !! below hold.
            if (next.component?.packageName != app.packageName) continue
            val name = next.component!!.className
            // Only the most recent unfinished activity of the same class can be reused.
            val same = held.lastOrNull { it.get().javaClass.name == name && !it.get().isFinishing }
            if (same != null && next.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0) {
                // The screen the task already holds comes to the front instead of a second one.
                same.pause().newIntent(next).resume()
                runLooper()
            } else {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(name) as Class<out Activity>
                val controller = Robolectric.buildActivity(cls, next).setup()
                held.add(controller)
                runLooper()
                // Only newly built activities are recorded, and a screen brought forward adds no
                // entry, so screens.size is also the file-name prefix in visit order.
                screens.add(record(controller.get(), screens.size))
            }
            // Robolectric hands out the latest start first: taken all, they run oldest first.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            pending.addAll(started.asReversed())
        }
        return screens
    }

    /** Lets the main looper run for [ms] of its clock, with time for network answers in between. */
    fun runLooper(ms: Long = 6000) {
        // Time advances in 100 ms steps, so a value that is not a multiple of 100 rounds up: 250
        // runs three steps, which is 300 ms of looper time.
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep lets background threads post their answers before the next
            // looper step.
            Thread.sleep(10)
            left -= 100
        }
    }

    fun shownTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // A text counts only if it is shown, not blank, and at least partly inside the
            // window's visible rectangle.
            if (v is TextView && v.isShown && !v.text.isNullOrBlank() && v.getGlobalVisibleRect(Rect())) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun record(activity: Activity, index: Int): Screen {
        val decor = activity.window.decorView
        val texts = shownTexts(decor)
        val dm = activity.resources.displayMetrics
        // A decor view that was never laid out has zero size, and createBitmap rejects a zero
        // size, so the view is first measured and laid out to the full display.
        if (decor.width == 0 || decor.height == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        val dir = File("target/screens").apply { mkdirs() }
        // The two-digit index keeps the files sorted in visit order, for example
        // 00-WelcomeActivity.png.
        val png = File(dir, "%02d-%s.png".format(index, activity.javaClass.simpleName))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${activity.javaClass.name}: texts=$texts png=${png.absolutePath}")
        return Screen(activity, texts, png)
    }
}
