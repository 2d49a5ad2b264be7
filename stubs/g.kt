// Stand-ins for the cascading menu popup: f_2 its state (j its Handler, l its shown menus), e a
// shown menu, i_2 a menu, j_2 an item, d_2 the hover task: it closes the next shown menu and opens
// the hovered item's submenu.
package g

import android.os.Handler
import android.view.Menu
import android.view.MenuItem

typealias i_2 = Menu
typealias j_2 = MenuItem

class e(@JvmField val b: i_2)

class f_2(@JvmField val j: Handler, @JvmField val l: MutableList<e> = ArrayList())

class d_2(holder: Any, private val next: e?, private val item: j_2, private val menu: i_2) : Runnable {
    override fun run() {
        next?.b?.close()
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performIdentifierAction(item.itemId, 0)
        }
    }
}
