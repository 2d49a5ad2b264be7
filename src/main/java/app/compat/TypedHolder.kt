/*
 * Holds one value whose kind is fixed by the type code each constructor passes. Most methods cast
 * value to the kind they expect. Constructors create or store that value: collections, a
 * main-looper Handler, content info objects and builders, an application context, an open helper,
 * or a MutableStateFlow of int counters. A method called on an instance built for another type
 * throws ClassCastException, so each method must be paired with its constructor. The menu-hover
 * methods k and a share one handler through the stored state and cancel each other's work by key
 * token. The companion adds a static instance slot and a group-counting helper.
 */
package app.compat

import D2.P_2

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.SparseIntArray
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.EmojiCompat
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.sqlite.db.SupportSQLiteOpenHelper

import h.D0_2
import h.o0_2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class TypedHolder(marker: Char, @JvmField val type: Int) : B0.e, F3.a_2, OnApplyWindowInsetsListener, N0.b, T.c_2, T.e, P_2, EmojiCompat.MetadataRepoLoader, o0_2, g4.k_2 {
    /**
     * The primary constructor never assigns this, so it stays null until a secondary constructor
     * sets it.
     */
    @JvmField
    var value: Any? = null

    constructor(type: Int, value: Any?) : this(' ', type) {
        this.value = value
    }

    constructor(openHelper: SupportSQLiteOpenHelper) : this(' ', 8) {
        this.value = openHelper
    }

    constructor(packageFragment: U2.q_2) : this(' ', 22) {
        this.value = packageFragment
    }

    /**
     * The byte only selects this overload; type alone decides the starting value, and unlisted
     * types get a plain Any.
     */
    constructor(type: Int, marker: Byte) : this(' ', type) {
        when (type) {
            4 -> {
                this.value = SparseIntArray()
                SparseIntArray()
            }
            6 -> {
                value = HashSet<Any?>()
            }
            11 -> {
                value = null
            }
            16 -> {
                // From API 26 value comes from U.j_2, otherwise from U.i_2; both are given this
                // instance.
                value = if (Build.VERSION.SDK_INT >= 26) U.j_2(this) else U.i_2(this)
            }
            20 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 createAsync gives an asynchronous main-looper handler directly.
                // Earlier releases reach the non-public three-argument constructor by reflection,
                // passing true as its boolean.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(mainLooper)
                } else {
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                            .newInstance(mainLooper, null, true)
                    } catch (exception: IllegalAccessException) {
                        // When that constructor cannot be found, accessed or instantiated, a
                        // warning is logged and a plain main-looper Handler is used instead.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", exception)
                        Handler(mainLooper)
                    } catch (exception: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", exception)
                        Handler(mainLooper)
                    } catch (exception: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", exception)
                        Handler(mainLooper)
                    } catch (exception: InvocationTargetException) {
                        // An exception thrown inside the constructor gets no fallback. It is
                        // rethrown as is when it is a RuntimeException or Error, and wrapped in a
                        // RuntimeException otherwise.
                        val cause = exception.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                value = handler
            }
            27 -> {
                value = Stack<Any?>()
            }
            28 -> {
                value = ConcurrentHashMap<Any?, Any?>(16)
            }
            else -> {
                this.value = Any()
                Handler(Looper.getMainLooper(), C1.e(this))
            }
        }
    }

    constructor(host: D0_2) : this(' ', 14) {
        // Type 14 keeps its entries in a copy-on-write list, and the host argument is not stored.
        value = CopyOnWriteArrayList<Any?>()
        HashMap<Any?, Any?>()
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) : this(' ', 17) {
        // InputContentInfo exists from API 25; earlier releases store a C.c_2 built from the same
        // three values.
        value = if (Build.VERSION.SDK_INT >= 25) InputContentInfo(contentUri, description, linkUri) else C.c_2(contentUri, description, linkUri, 6)
    }

    constructor(context: Context) : this(' ', 25) {
        // Only the application context is stored, so a short-lived context passed in, such as an
        // activity, is not held here.
        value = context.applicationContext
    }

    constructor(stream: InputStream) : this(' ', 29) {
        value = g4.h_2(stream, Charsets.UTF_8)
    }

    constructor(info: ContentInfo) : this(' ', 13) {

        // A null info fails here at construction, not later in the accessors.
        Objects.requireNonNull(info)
        value = info
    }

    constructor(size: Int) : this(' ', 5) {
        // Creates size zeroed counters, one per index, which incrementTables bumps and collectFlow
        // emits.
        this.value = MutableStateFlow(IntArray(size))
    }

    constructor(clip: ClipData, source: Int) : this(' ', 12) {
        value = ContentInfo.Builder(clip, source)
    }


    override fun O(buffer: CharArray, offset: Int, count: Int): Int {
        // Delegates to the g4.h_2 built by the stream constructor and returns its count unchanged.
        return  (value as g4.h_2).a(buffer, offset, count)
    }


    // Clears pending hover callbacks and schedules the one for the menu that follows the hovered one.
    override fun k(key: g.i_2, r: g.j_2) {
        val state = value as g.f_2
        // Passing null clears every pending callback and message on the handler, not only those
        // tied to key.
        state.j.removeCallbacksAndMessages(null)
        val list = state.l
        var startIndex = -1
        // Finds the first entry whose b is key by identity. With no match nothing is posted,
        // although the handler was already cleared.
        val iterator = list.iterator()
        var index = 0
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val item = iterator.next() as g.e
            if (key === item.b) {
                startIndex = index
                break
            }
            index++
        }
        if (startIndex == -1) {
            return
        }
        // The entry after the match goes to the callback, or null when the match is last; for
        // example, with three entries and a match at index 2, item is null.
        val item = if (startIndex + 1 < list.size) list[startIndex + 1] as g.e else null
        val delay = 200 + SystemClock.uptimeMillis()
        // The callback is posted 200 ms ahead on the uptime clock with key as its token, so a call
        // to a with the same key can cancel it.
        state.j.postAtTime(g.d_2(this, item, r, key), key, delay)
    }


    override fun c(resultCode: Int, throwable: Serializable?) {
        val message = when(resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6 to 8 are logged as errors with throwable attached. In every branch the code is
        // then set as the receiver's result code.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, throwable as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(resultCode)
    }

    // Bumps the version of every table whose index is in tableIds, retrying until the swap succeeds.
    fun incrementTables(tableIds: Set<Int>) {
        // Empty input returns without touching the flow, so no new array is emitted.
        if (tableIds.isEmpty()) {
            return
        }
        var updated: IntArray
        var existing: Any?
        val flow = value as MutableStateFlow<Any?>
        do {
            existing = flow.value
            val oldArray = existing as IntArray
            // A fresh array is built on each try. compareAndSet succeeds only if the flow still
            // holds the array that was read, because IntArray equality is identity, so a
            // concurrent change makes the loop reread. For example, counters [3, 0, 5] with
            // tableIds {0, 2} become [4, 0, 6]; ids outside the array's indices are ignored.
            updated = IntArray(oldArray.size)
            for (i in updated.indices) {
                updated[i] = if (i in tableIds) oldArray[i] + 1 else oldArray[i]
            }
        } while (!flow.compareAndSet(existing, updated))
    }


    override fun toString(): String {
        // Type 13 wraps the ContentInfo's own text, type 22 prints the fragment followed by the
        // keys of the map from it.m.getValue, and other types fall back to the default.
        return  when(type) {
            13 -> "ContentInfoCompat{${value as ContentInfo}}"
            22 -> {
                (value as U2.q_2).let {
                    val keys = it.m.getValue(null, U2.q_2.q[0]).keys
                    "$it: $keys"
                }
            }
           else ->  super.toString()

        }
    }


    override fun g() {
        // Logs for every type, unlike the CodeHelper version, which stays silent for type 2.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun i(descriptor: Any?): Iterable<*> {
        // Each element's v0().b()?.a() is followed, and elements that do not lead to a D2.e are
        // dropped. Each one that does is replaced by the stored C2.r_2's result for it, or kept as
        // is when that result is null.
        return ((descriptor as D2.e).A().d() as Iterable<w3.x_2>).mapNotNull { (it.v0().b()?.a() as? D2.e)?.let { classDescriptor -> (value as C2.r_2).f(classDescriptor) ?: classDescriptor } }
    }

    // Pushes a balanced rope onto the stack, merging it with shorter ropes below it;
    // an unbalanced rope is split into its two halves instead.
    fun pushRope(rope: g3.e) {

        // A rope whose o() is true is stacked directly. A g3.z_2 that fails o() is pushed as its g
        // half then its h half, and any other kind throws.
        if (rope.o()) {
            val ropes = value as Stack<g3.e>
            val bytesLength = rope.size()

            // A missing size makes binarySearch return a negative insertion point, and -(it + 1) -
            // 1 turns it into the index of the largest table entry not above size. For example, if
            // size lies strictly between l[2] and l[3], the index is 2, so maxLength below is l[2]
            // and minLength is l[3].
            val minLength: Int = g3.z_2.l[g3.z_2.l.binarySearch(bytesLength).let { if (it < 0) -(it + 1) - 1 else it } + 1]

            // When the top is already at least minLength, the rope is pushed unchanged.
            if (ropes.isNotEmpty() && ropes.peek().size() < minLength) {
                val maxLength: Int = g3.z_2.l[g3.z_2.l.binarySearch(bytesLength).let { if (it < 0) -(it + 1) - 1 else it }]
                var node: g3.e = ropes.pop()
                // Pops every top rope shorter than maxLength and concatenates it on the left of
                // node, so byte order is kept.
                while (ropes.isNotEmpty() && ropes.peek().size() < maxLength) {
                    // Concatenate contiguous ropes together.
                    val temp = ropes.pop()
                    node = g3.z_2(temp, node)
                }
                var merged = g3.z_2(node, rope)
                while (ropes.isNotEmpty()) {
                    // Keeps folding the merged rope into ropes beneath until the next one reaches
                    // the table entry just above merged's length f.
                    val middleLength = g3.z_2.l.binarySearch(merged.f).let { if (it < 0) -(it + 1) - 1 else it } + 1
                    if (ropes.peek().size() >= g3.z_2.l[middleLength]) {
                        break
                    }
                    val temp = ropes.pop()
                    merged = g3.z_2(temp, merged)
                }
                ropes.push(merged)
            } else {
                ropes.push(rope)
            }

        } else if (rope is g3.z_2) {
            val balanced = rope
            pushRope(balanced.g)
            pushRope(balanced.h)
        } else {
            throw IllegalArgumentException("Has a new type of ByteString been created? Found " + rope.javaClass.toString())
        }
    }

    override fun f(): Int {

        // This accessor and d, b and h below assume the type-13 ContentInfo constructor and read
        // the wrapped platform object directly.
        return (value as ContentInfo).flags
    }

    override fun d(): Int {
        return (value as ContentInfo).source

    }

    override fun b(): ClipData {
        return (value as ContentInfo).clip
    }

    override fun h(): ContentInfo {
        return value as ContentInfo
    }

    /**
     * The base class has no item for any key, and a subclass may override this to supply one; the
     * same holds for getCachedItem.
     */
    open fun getFallbackItem(key: Int): U.h_2? {
        return null
    }

    open fun getCachedItem(key: Int): U.h_2? {
        return null
    }




    override fun build(): T.f_2 {
        // Builds the platform ContentInfo from the stored builder, wraps it in a new type-13
        // holder and then in T.f_2.
        return T.f_2( TypedHolder((value as ContentInfo.Builder).build()))
    }

    /**
     * n, m and l only change the stored builder, so their values reach a ContentInfo only when
     * build is called.
     */
    override fun n(flags: Int) {
        (value as ContentInfo.Builder).setFlags(flags)

    }

    override fun m(linkUri: Uri?) {
        (value as ContentInfo.Builder).setLinkUri(linkUri)

    }

    override fun l(extras: Bundle?) {
        (value as ContentInfo.Builder).setExtras(extras)
    }





    /**
     * Removes only callbacks posted with key as token, which includes one scheduled by k for the
     * same key.
     */
    override fun a(key: g.i_2, item: g.j_2) {
        (value as g.f_2).j.removeCallbacksAndMessages(key)
    }

    override fun e(fileName: String): N0.a_2 {
        // fileName is not read. Each call wraps the helper's writable database, which the helper
        // may open or create at this point.
        return H0.a_2((value as SupportSQLiteOpenHelper).writableDatabase)
             }

    override fun load(loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = f0.a_2("EmojiCompatInitializer")
        // With zero core threads, one maximum thread and core timeout allowed, the single worker
        // exits after 15 idle seconds. The task receives this holder, the callback and the
        // executor.
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), threadFactory)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(X0.d_2(this, loaderCallback, executor, 2))
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = value as CoordinatorLayout
        // Identical insets arriving again skip all work, so a repeat dispatch does not request
        // another layout.
        if ( layout.r != insets) {
            layout.r = insets
            // Drawing stays enabled only with a top inset or a background; with neither,
            // setWillNotDraw(true) lets the layout skip drawing.
            val hasInsets: Boolean = insets.systemWindowInsetTop > 0
            layout.s = hasInsets
            layout.setWillNotDraw(!hasInsets && layout.background == null)

            if (!insets.isConsumed) {
                val childCount: Int = layout.childCount
                for (i in 0 until childCount) {
                    val childView: View = layout.getChildAt(i)
                    if (!childView.getFitsSystemWindows()) {
                        continue
                    }
                    val lp = childView.layoutParams as CoordinatorLayout.LayoutParams
                    if (lp.behavior != null) {
                        if (insets.isConsumed) {
                            break
                        }
                    }
                }
            }
            // A layout pass is requested whenever new insets are stored, and the insets are
            // returned unchanged in every case.
            layout.requestLayout()
        }
        return insets
    }

    /**
     * Collecting a StateFlow never completes, so this suspends until cancelled and can only end by
     * throwing.
     */
    suspend fun collectFlow(collector: FlowCollector<Any?>): Nothing {
        (value as MutableStateFlow<Any?>).collect(collector)
    }


    companion object {
        /**
         * One static slot per process, exposed to Java as a plain field.
         */
        @JvmField
        var sInstance: TypedHolder? = null

        // Counts the groups of groupSize that count items fill, including a group that would be
        // completed by one more item.
        @JvmStatic
        fun countGroups(count: Int, groupSize: Int): Int {
            // For example, count 7 with groupSize 3 fills two groups and leaves 1; since 1 + 1 <
            // 3, the result is 2. Count 8 leaves 2, and 2 + 1 >= 3, giving 3.
            var filled = 0
            var groups = 0
            for (index in 0 until count) {
                filled++
                if (filled == groupSize) {
                    groups++
                    filled = 0
                } else if (filled > groupSize) {
                    // Reached only when groupSize is below 1, because otherwise filled resets as
                    // soon as it equals groupSize.
                    groups++
                    filled = 1
                }
            }
            // With count 0 and groupSize 1, filled + 1 already reaches groupSize, so the result is
            // 1.
            return if (filled + 1 >= groupSize) groups + 1 else groups
        }
    }

    open fun handleCommand(id: Int, command: Int, extras: Bundle?): Boolean {
        // The base class handles no command and always returns false, so handling one requires an
        // override.
        return false
    }


}
