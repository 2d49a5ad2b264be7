// Stand-in for helpers: Q is Glance's goAsync for a receiver, N a lazy property's value.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package a4

import android.content.BroadcastReceiver
import androidx.glance.appwidget.goAsync
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty

object f_2 {
    @JvmStatic
    fun Q(receiver: BroadcastReceiver, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) =
        receiver.goAsync(context, block)

    @JvmStatic
    fun N(lazy: Lazy<*>, property: KProperty<*>): Any? = lazy.getValue(null, property)
}
