// Stand-in for a Handler.Callback that hands each message to the holder's handleCommand.
package C1

import android.os.Handler
import android.os.Message
import app.compat.TypedHolder

class e(private val holder: TypedHolder) : Handler.Callback {
    override fun handleMessage(msg: Message) = holder.handleCommand(msg.what, msg.arg1, msg.peekData())
}
