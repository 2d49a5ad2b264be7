// Stand-in for HandlerCompat's API 28 path: an async Handler on the looper.
package J

import android.os.Handler
import android.os.Looper

object a_2 {
    @JvmStatic
    fun a(looper: Looper): Handler = Handler.createAsync(looper)
}
