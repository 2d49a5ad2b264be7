// Stand-in for the profile installer's diagnostics callback, which CodeHelper and TypedHolder
// implement.
package B0

import java.io.Serializable

interface e {
    fun c(resultCode: Int, data: Serializable?)
    fun g()
}
