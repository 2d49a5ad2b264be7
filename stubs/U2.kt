// Stand-in for a package fragment: m lazily computes its members by name; q holds the property
// that TypedHolder reads m through.
package U2

import kotlin.reflect.KProperty

class q_2(private val name: String, members: () -> Map<String, Any?>) {
    @JvmField
    val m: Lazy<Map<String, Any?>> = lazy(members)

    override fun toString() = "package fragment $name"

    companion object {
        @JvmField
        val q: Array<KProperty<*>> = arrayOf(q_2::m)
    }
}
