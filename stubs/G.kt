// Stand-in for CoordinatorLayout's layout params: a is the child's behaviour.
package G

import android.view.ViewGroup

class d_2(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
    @JvmField
    var a: Any? = null
}
