// Stand-in for a layout callback that CodeHelper implements.
package d2

interface g_2 {
    fun a(first: Int, second: Int, third: Int, flag: Boolean)
}
