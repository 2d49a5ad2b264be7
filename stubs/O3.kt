// Stand-ins for a state flow over MutableStateFlow: G_2.b makes one, K_2 is one (f() its value,
// h() compare-and-set).
package O3

import kotlinx.coroutines.flow.MutableStateFlow

object G_2 {
    @JvmStatic
    fun b(initial: Any?) = K_2(initial)
}

class K_2(initial: Any?) {
    private val flow = MutableStateFlow(initial)

    fun f(): Any? = flow.value

    fun h(expect: Any?, update: Any?) = flow.compareAndSet(if (expect === P3.c_2.b_2) null else expect, update)

    suspend fun collect(collector: E0.W_2): Nothing = flow.collect(collector)
}
