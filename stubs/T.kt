// Stand-ins for androidx.core's compat types over Android's own: q_2 a layout callback, m_2 the
// insets listener, c_2, e and f_2 ContentInfo's, l0_2 WindowInsetsCompat (a() the top inset, a.m()
// whether consumed), H_2.a a View field.
package T

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsets
import java.lang.reflect.Field

interface q_2 {
    fun d(i: Int, j: Int, length: Int, width: Int)
}

interface m_2 {
    fun w0(view: View, insets: l0_2): l0_2
}

interface c_2 {
    fun build(): f_2
    fun n(flags: Int)
    fun m(linkUri: Uri?)
    fun l(extras: Bundle?)
}

interface e {
    fun f(): Int
    fun d(): Int
    fun b(): ClipData
    fun h(): ContentInfo
}

class f_2(@JvmField val a: e)

data class l0_2(@JvmField val b: WindowInsets) {
    @JvmField
    val a = h0_2(b)

    fun a(): Int = b.getInsets(WindowInsets.Type.systemBars()).top
}

class h0_2(private val insets: WindowInsets) {
    fun m(): Boolean = insets.isConsumed
}

object H_2 {
    @JvmField
    val a: Field = View::class.java.getDeclaredField("mLayoutParams")
}
