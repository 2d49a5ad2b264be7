// Stand-ins for kotlinx.coroutines: D_2 a scope, G_2.w launch (null: the default), Q_2.a
// Dispatchers.Default.
package L3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

typealias D_2 = CoroutineScope

object G_2 {
    @JvmStatic
    fun w(
        scope: D_2,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}

object Q_2 {
    @JvmField
    val a: S3.e = Dispatchers.Default
}
