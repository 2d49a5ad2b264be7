/*
 * Tests TypedHolder, whose role depends on the constructor used: an int type with a second
 * argument, or a single object such as a clip, stream, context or fragment. Each test builds the
 * holder for one role and checks it against real Android or androidx classes, or against the small
 * companion types it works with. Several tests read the holder's value as the object the role
 * produced, such as a StateFlow of table versions, a rope Stack, a node provider or a Handler.
 * Timing-bound roles (menu hover, emoji loading) are checked through Robolectric's main looper or
 * a blocking queue.
 */
package app.compat

import android.content.ClipData
import android.graphics.Insets
import android.net.Uri
import android.os.*
import android.view.*
import android.view.accessibility.AccessibilityNodeProvider
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import java.util.Stack
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TypedHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun contentInfoBuilderKeepsWhatItIsGiven() {
        val clip = ClipData.newPlainText("label", "text")
        val builder = TypedHolder(clip, 1)
        builder.n(1)
        builder.m(Uri.EMPTY)
        builder.l(Bundle.EMPTY)
        // The built result's a exposes the stored values again, so each setter's argument can be
        // read back.
        val info = builder.build().a
        assertEquals(listOf(clip, 1, 1, Uri.EMPTY, Bundle.EMPTY), listOf(info.b(), info.d(), info.f(), info.h().linkUri, info.h().extras))
        assertTrue(info.toString().startsWith("ContentInfoCompat{"))
    }

    @Test
    fun tableVersionsIncrementIntoANewArray() {
        val holder = TypedHolder(2)
        // Captured before any increment; it must still read 0, 0 afterwards, so increments store a
        // new array rather than change this one.
        val before = (holder.value as MutableStateFlow<*>).value as IntArray
        holder.incrementTables(setOf(1))
        holder.incrementTables(emptySet())
        val seen = mutableListOf<String>()
        // Collecting a StateFlow never ends by itself, so the 200 ms timeout stops it. Only the
        // latest value is replayed, so seen gets exactly one entry: 0, 1, because the empty set
        // changed nothing.
        runBlocking { withTimeoutOrNull(200) { holder.collectFlow { seen += (it as IntArray).joinToString() } } }
        assertEquals(listOf("0, 1", "0, 0"), seen + before.joinToString())
    }

    @Test
    fun ropesMergeByTheTableAndUnknownRopesThrow() {
        val holder = TypedHolder(27, 0.toByte())
        val sizes = listOf(1, 1, 2, 3).map { length ->
            holder.pushRope(g3.e(ByteArray(length)))
            (holder.value as Stack<*>).map { (it as g3.e).size() }
        }
        // The stack holds sizes bottom first: the second 1 stays apart, then pushing 2 leaves a
        // single rope of 4, and pushing 3 leaves one of 7.
        assertEquals(listOf(listOf(1), listOf(1, 1), listOf(4), listOf(7)), sizes)
        // An anonymous subclass is neither a plain leaf nor a z_2 and reports o() false; pushRope
        // rejects it with IllegalArgumentException.
        val unknown = object : g3.e() {
            override fun o() = false
        }
        assertThrows(IllegalArgumentException::class.java) { holder.pushRope(unknown) }
    }

    @Test
    fun streamIsReadAsUtf8() {
        val buffer = CharArray(8)
        // é is two bytes in UTF-8 but one char, so the six bytes read back as five chars; a
        // one-byte charset would give six.
        val count = TypedHolder("héllo".byteInputStream()).O(buffer, 0, 8)
        assertEquals("héllo", String(buffer, 0, count))
    }

    @Test
    fun hoverSchedulesTheNextMenuAndCancelsByKey() {
        val handler = Handler(Looper.getMainLooper())
        val (first, second) = listOf(RoboMenu(context), RoboMenu(context))
        val item = first.add("item")
        // The holder acts as the hover listener over a popup state whose shown menus are first and
        // then second, and it posts to this handler.
        val holder = TypedHolder(0, g.f_2(handler, mutableListOf(g.e(first), g.e(second))))
        holder.k(first, item)
        // Hovering an item of the first shown menu posts a task 200 ms ahead.
        assertEquals(SystemClock.uptimeMillis() + 200, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis())
        // Messages are keyed by menu, so leaving the item while in second cancels nothing that is
        // keyed by first.
        holder.a(second, item)
        assertTrue(handler.hasMessages(0, first))
        holder.a(first, item)
        assertFalse(handler.hasMessages(0, first))
        // A menu that is not among the shown ones gets no task at all.
        holder.k(RoboMenu(context), item)
        assertFalse(handler.hasMessages(0))
    }

    @Test
    fun newInsetsAreStoredAndLaidOutOnce() {
        val layout = CoordinatorLayout(context)
        layout.addView(View(context).apply { fitsSystemWindows = true }, CoordinatorLayout.LayoutParams(1, 1))
        val top = WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 0))
        val insets = WindowInsetsCompat.toWindowInsetsCompat(top.build())
        // The holder acts as the insets listener of this layout, whose child asks to fit system
        // windows.
        val holder = TypedHolder(0, layout)
        assertSame(insets, holder.onApplyWindowInsets(layout, insets))
        // The first insets (top 24) are stored, turn on s and drawing, and request a layout.
        assertTrue(layout.s && layout.isLayoutRequested && !layout.willNotDraw())
        // Laying out clears the pending request, so the next check shows whether a new one was
        // made.
        layout.layout(0, 0, 10, 10)
        // A new object with the same content counts as unchanged: r keeps the first object and no
        // layout is requested.
        holder.onApplyWindowInsets(layout, WindowInsetsCompat.toWindowInsetsCompat(top.build()))
        assertTrue(layout.r === insets && !layout.isLayoutRequested)
    }

    @Test
    fun emojiLoaderReportsOnItsOwnThread() {
        val threads = LinkedBlockingQueue<String>()
        // onLoaded forwards to onFailed, so either outcome records the name of the thread that
        // reported it.
        TypedHolder(context).load(object : EmojiCompat.MetadataRepoLoaderCallback() {
            override fun onLoaded(metadataRepo: MetadataRepo) = onFailed(null)

            override fun onFailed(throwable: Throwable?) {
                threads += Thread.currentThread().name
            }
        })
        // The report comes from a thread named EmojiCompatInitializer, not from the test thread;
        // poll waits up to 5 s.
        assertEquals("EmojiCompatInitializer", threads.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun supertypesAreMappedOrKept() {
        val (any, list, mapped) = listOf("Any", "List", "kotlin.Any").map { D2.e(it) }
        // The third supertype's constructor has no descriptor.
        val type = D2.e("Type", listOf(w3.x_2(any.A()), w3.x_2(list.A()), w3.x_2(w3.TypeConstructor(null, emptyList()))))
        // Any maps to kotlin.Any, List has no mapping and is kept, and the supertype with no
        // descriptor is dropped.
        assertEquals(listOf(mapped, list), TypedHolder(0, C2.r_2(mapOf(any to mapped))).i(type))
    }

    @Test
    fun packageTextListsItsMembers() {
        val fragment = U2.q_2("app") { mapOf("a" to 1, "b" to 2) }
        // The fragment's own text is followed by its member names, taken from its lazily computed
        // map.
        assertEquals("package fragment app: [a, b]", TypedHolder(fragment).toString())
    }

    @Test
    fun groupsCountTheOneThatOneMoreItemCompletes() {
        // 5 items in groups of 3 give 2, counting the partial group; 6 items give exactly 2.
        assertEquals(2 to 2, TypedHolder.countGroups(5, 3) to TypedHolder.countGroups(6, 3))
    }

    @Test
    fun constructorsMakeWorkingHandlersAndProviders() {
        // Type 16 yields a node provider whose performAction asks handleCommand; here only virtual
        // view 7 accepts.
        val holder = object : TypedHolder(16, 0.toByte()) {
            override fun handleCommand(id: Int, command: Int, extras: Bundle?) = id == 7
        }
        val provider = holder.value as AccessibilityNodeProvider
        assertTrue(provider.performAction(7, 0, null) && !provider.performAction(1, 0, null))
        val message = Message.obtain()
        (TypedHolder(20, 0.toByte()).value as Handler).sendMessage(message)
        // Type 20 yields an asynchronous Handler, which marks every message it sends as
        // asynchronous.
        assertTrue(message.isAsynchronous)
    }
}
