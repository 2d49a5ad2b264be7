// Stand-ins: o0_2 the menu item hover listener, D0_2 the popup that hosts it.
package h

typealias D0_2 = android.widget.ListPopupWindow

interface o0_2 {
    fun k(key: g.i_2, r: g.j_2)
    fun a(key: g.i_2, item: g.j_2)
}
