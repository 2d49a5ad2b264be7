// Stand-ins: h_2 the emoji metadata loader, a_2 a ThreadFactory naming its threads.
package f0

import java.util.concurrent.ThreadFactory

interface h_2 {
    fun j(loaderCallback: a2.z_2)
}

class a_2(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(runnable, name)
}
