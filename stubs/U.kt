// Stand-ins for the accessibility node provider compat: i_2 (j_2 from API 26) asks the holder's
// hooks; h_2 a node info.
package U

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.compat.TypedHolder

class h_2(@JvmField val a: AccessibilityNodeInfo)

open class i_2(private val holder: TypedHolder) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int) = holder.getFallbackItem(virtualViewId)?.a

    override fun findFocus(focus: Int) = holder.getCachedItem(focus)?.a

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) =
        holder.handleCommand(virtualViewId, action, arguments)
}

class j_2(holder: TypedHolder) : i_2(holder)
