// Stand-in for the flow's null marker.
package P3

object c_2 {
    @JvmField
    val b_2 = Any()
}
