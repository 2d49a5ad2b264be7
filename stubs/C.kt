// Stand-in for InputContentInfoCompat below API 25: the three values kept as they are.
package C

import android.content.ClipDescription
import android.net.Uri

class c_2(@JvmField val a: Uri, @JvmField val b: ClipDescription, @JvmField val c: Uri?, kind: Int)
