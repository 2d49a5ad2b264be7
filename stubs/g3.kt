// Stand-ins for byte strings: e a leaf, always balanced; z_2 joins g and h, f bytes long, balanced
// while f reaches l's minimum length for its depth.
package g3

open class e(private val bytes: ByteArray = ByteArray(0)) {
    open fun o() = true

    open fun size() = bytes.size

    open fun depth() = 0
}

class z_2(@JvmField val g: e, @JvmField val h: e) : e() {
    @JvmField
    val f = g.size() + h.size()
    private val treeDepth = maxOf(g.depth(), h.depth()) + 1

    override fun o() = f >= l[treeDepth]

    override fun size() = f

    override fun depth() = treeDepth

    companion object {
        // 1, 1, 2, 3, 5, ... while it fits an Int, then Int.MAX_VALUE.
        @JvmField
        val l: IntArray = generateSequence(1 to 1) { (a, b) -> b to a + b }
            .takeWhile { it.first > 0 }.map { it.first }.toList().plus(Int.MAX_VALUE).toIntArray()
    }
}
