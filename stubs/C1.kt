// Stand-in for a Handler.Callback over the holder; it handles no message itself.
package C1

import android.os.Handler
import android.os.Message

class e(holder: Any) : Handler.Callback {
    override fun handleMessage(msg: Message) = false
}
