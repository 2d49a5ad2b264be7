// Stand-ins: B_2 the open helper's callback (a the schema version, b creates, c upgrades), W_2 a
// flow collector.
package E0

import kotlinx.coroutines.flow.FlowCollector

open class B_2(@JvmField val a: Int) {
    open fun b(db: O0.a_2) {}

    open fun c(db: O0.a_2, oldVersion: Int, newVersion: Int) {}
}

typealias W_2 = FlowCollector<Any?>
