// Stand-ins for androidx.core's compat types: q_2 a layout callback, c_2, e and f_2 ContentInfo's
// (ContentInfoCompat keeps them private).
package T

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

interface q_2 {
    fun d(i: Int, j: Int, length: Int, width: Int)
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
