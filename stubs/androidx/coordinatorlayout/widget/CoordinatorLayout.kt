// Stand-in for CoordinatorLayout: TypedHolder reads r (the last insets) and s (draw the status bar
// background), which the published class hides.
package androidx.coordinatorlayout.widget

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

open class CoordinatorLayout(context: Context) : ViewGroup(context) {
    @JvmField
    var r: WindowInsetsCompat? = null

    @JvmField
    var s = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    class LayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
        var behavior: Any? = null
    }
}
