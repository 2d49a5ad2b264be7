// Stand-in for the charsets: b is UTF-8.
package I3

import java.nio.charset.Charset

object a_2 {
    @JvmField
    val b: Charset = Charsets.UTF_8
}
