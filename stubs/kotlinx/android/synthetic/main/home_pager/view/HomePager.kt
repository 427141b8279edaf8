/*
 * Looks up home_pager child views by id on every access.
 */
package kotlinx.android.synthetic.main.home_pager.view

import android.view.View
import android.widget.FrameLayout
import com.soldetec.business.main.view.widget.HomeMoveView
import com.soldetec.wanduoduo.R

val View.container: FrameLayout get() = findViewById(R.id.container)
val View.move_view: HomeMoveView get() = findViewById(R.id.move_view)
