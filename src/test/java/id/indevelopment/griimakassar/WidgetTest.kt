/*
 * Runs ScheduleWidget end to end under Robolectric. WidgetHost plays the launcher: it installs the
 * provider, binds new ids, sends broadcasts to ScheduleWidgetReceiver and reads the drawn
 * TextViews. It also sets up a synchronous test WorkManager and a PostgrestServer whose URL goes
 * into the supabase.url system property. WidgetLauncher is a manual run that prints the widget
 * text after the update, the daily fetch and a refresh, while WidgetTest asserts each receiver
 * action and each worker result. Glance and the worker finish on their own threads, so every check
 * polls through idleUntil.
 */
package id.indevelopment.griimakassar

import android.appwidget.AppWidgetManager.*
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.*
import androidx.work.testing.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import supabase.PostgrestServer
import java.io.File
import java.time.Duration

// The launcher's and WorkManager's part under Robolectric.
object WidgetHost {
    /**
     * Getters rather than stored values, because the object outlives each test while Robolectric
     * makes a new application for every test.
     */
    val context get() = RuntimeEnvironment.getApplication()
    val manager get() = getInstance(context)
    val work get() = WorkManager.getInstance(context)
    val provider get() = ComponentName(context, ScheduleWidgetReceiver::class.java)

    // Glance keeps its sessions by widget id for the whole run, so each widget placed gets a new id.
    private var lastId = 0

    fun start() = WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
    )

    /**
     * The worker reads the URL from this property, so serve must come before any fetch; callers
     * close the server with use.
     */
    fun serve(rows: File) = PostgrestServer(rows).also { System.setProperty("supabase.url", it.url) }

    fun place(count: Int): IntArray {
        // Robolectric's manager starts with no providers, so the widget's provider is installed
        // before any id is bound to it.
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().also {
            it.provider = provider
            it.minWidth = 180
            it.minHeight = 110
        })
        // Without this, bindAppWidgetIdIfAllowed refuses to bind.
        shadowOf(manager).setAllowedToBindAppWidgets(true)
        // Ids continue from lastId across tests; for example, place(2) after one earlier widget
        // gives 2 and 3.
        return IntArray(count) { ++lastId }.onEach { manager.bindAppWidgetIdIfAllowed(it, provider) }
    }

    fun broadcast(action: String, extras: Intent.() -> Unit = {}) {
        // Sent explicitly to the provider's component, then one step lets the main looper deliver
        // it.
        context.sendBroadcast(Intent(action).setComponent(provider).apply(extras))
        step()
    }

    fun update(count: Int) = place(count).also { ids ->
        broadcast(ACTION_APPWIDGET_UPDATE) { putExtra(EXTRA_APPWIDGET_IDS, ids) }
        // Returns only once every new id shows some text, since Glance composes asynchronously.
        idleUntil { ids.all { text(it).isNotEmpty() } }
    }

    /**
     * Depth first, each parent before its children, so TextViews come in on-screen tree order.
     */
    private fun views(view: View?): List<View> =
        listOfNotNull(view) + ((view as? ViewGroup)?.let { (0 until it.childCount).flatMap { i -> views(it.getChildAt(i)) } } ?: emptyList())

    /**
     * An id with no view yet gives an empty string, which the tests use as "not drawn".
     */
    fun text(id: Int) = views(shadowOf(manager).getViewFor(id)).filterIsInstance<TextView>().joinToString("\n") { it.text }

    // Clicks the widget's refresh button, as the launcher does.
    fun click(id: Int) = views(shadowOf(manager).getViewFor(id)).first { it.hasOnClickListeners() }.performClick()

    // Moves the clock on and gives the work threads time until the condition holds.
    fun idleUntil(condition: () -> Boolean) {
        // 300 steps give about 15 s of wall time and 30 s of looper time before the run fails.
        for (step in 1..300) if (condition()) return else step()
        error("timed out")
    }

    fun step() {
        // Looper time makes posted and delayed tasks run; the real sleep gives Glance's and
        // WorkManager's other threads time, which the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
}

// The start: the launcher's part only, on the rows file that -Drows names (see the README).
@RunWith(RobolectricTestRunner::class)
class WidgetLauncher {
    @Test
    fun start() = with(WidgetHost) {
        start()
        // -Drows must name the file, since File(null) throws NullPointerException.
        serve(File(System.getProperty("rows"))).use {
            val (id) = update(1)
            fun show(step: String) = println("-- after $step:\n${text(id)}")
            show("APPWIDGET_UPDATE")
            // single() fails unless exactly one work item sits under the daily unique name that
            // the update broadcast queued.
            val daily = work.getWorkInfosForUniqueWork("schedule_fetch_daily").get().single().id
            // The test driver makes the periodic work due now, as though its network constraint
            // and its one-day period were met.
            WorkManagerTestInitHelper.getTestDriver(context)!!.run { setAllConstraintsMet(daily); setPeriodDelayMet(daily) }
            val before = text(id)
            idleUntil { text(id) != before }
            show("daily fetch")
            click(id)
            // OneTimeWorkRequest.from tags the click's request with the worker class name. The
            // periodic run also carries that tag but never reaches a finished state, so a finished
            // one is the refresh.
            idleUntil { work.getWorkInfosByTag(ScheduleWidgetWorker::class.java.name).get().any { it.state.isFinished } }
            // A few more steps give Glance time to redraw after the worker saved the new state.
            repeat(10) { step() }
            show("refresh")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val host = WidgetHost

    @Before
    fun setUp() = host.start()

    // A rows file of warta rows, each an id with its date.
    private fun serve(vararg rows: Pair<Int, String>) = host.serve(File.createTempFile("rows", ".json").apply {
        // For example, 3 to "03-12" gives {"warta":[{"id":3,"date":"03-12",...}]} with the fixed
        // times 08:00, 17:00, 07:30 and 16:30.
        writeText(rows.joinToString(",", """{"warta":[""", "]}") { (id, date) ->
            """{"id":$id,"date":"$date","time_1":"08:00","time_2":"17:00","next_time_1":"07:30","next_time_2":"16:30"}"""
        })
    })

    // Runs the worker while the main looper moves on, as Glance's sessions need.
    private fun runWorker() = TestListenableWorkerBuilder.from(host.context, ScheduleWidgetWorker::class.java).build()
        .startWork().also { result -> host.idleUntil { result.isDone } }.let { runCatching { it.get() }.getOrNull() }

    @Test
    fun updateDrawsDefaultAndSchedulesDailyFetch() {
        val (id) = host.update(1)
        // Before any fetch, the text comes from Level10's default row.
        assertTrue(host.text(id).startsWith("Tanggal: -\nJam: - / -"))
        val daily = host.work.getWorkInfosForUniqueWork("schedule_fetch_daily").get().single()
        assertEquals(NetworkType.CONNECTED, daily.constraints.requiredNetworkType)
        // The daily fetch needs a network and repeats every 86 400 000 ms, that is 24 h.
        assertEquals(86_400_000L, daily.periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun debugUpdateDrawsTheGivenIdsAndLocaleChangeEveryId() {
        val (first, second) = host.place(2)
        // DEBUG_UPDATE draws only the listed id, so first stays blank until the locale change
        // redraws every placed id.
        host.broadcast("androidx.glance.appwidget.action.DEBUG_UPDATE") { putExtra(EXTRA_APPWIDGET_IDS, intArrayOf(second)) }
        host.idleUntil { host.text(second).isNotEmpty() }
        assertEquals("", host.text(first))
        host.broadcast(Intent.ACTION_LOCALE_CHANGED)
        host.idleUntil { host.text(first).isNotEmpty() }
    }

    @Test
    fun resizeRedraws() {
        val (id) = host.place(1)
        // An options change alone, with no prior update, is enough to draw the widget.
        host.broadcast(ACTION_APPWIDGET_OPTIONS_CHANGED) {
            putExtra(EXTRA_APPWIDGET_ID, id)
            putExtra(EXTRA_APPWIDGET_OPTIONS, Bundle())
        }
        host.idleUntil { host.text(id).isNotEmpty() }
    }

    @Test
    fun deleteRemovesState() {
        val (id) = host.update(1)
        runBlocking {
            // Writing any value makes Glance create this widget's preferences file, named
            // appWidget- followed by the id.
            updateAppWidgetState(host.context, GlanceAppWidgetManager(host.context).getGlanceIdBy(id)) { it[JadwalKey] = "" }
        }
        val state = PreferencesGlanceStateDefinition.getLocation(host.context, "appWidget-$id")
        assertTrue(state.exists())
        // The deleted broadcast must remove that file.
        host.broadcast(ACTION_APPWIDGET_DELETED) { putExtra(EXTRA_APPWIDGET_ID, id) }
        host.idleUntil { !state.exists() }
    }

    @Test
    fun lambdaClickWithMissingExtraIsLogged() {
        val (id) = host.update(1)
        // The first intent lacks the action key and the second lacks the widget id, so the two
        // logged messages come in that order.
        host.broadcast("ACTION_TRIGGER_LAMBDA") { putExtra("EXTRA_APPWIDGET_ID", id) }
        host.broadcast("ACTION_TRIGGER_LAMBDA") { putExtra("EXTRA_ACTION_KEY", "key") }
        assertEquals(
            listOf("Intent is missing ActionKey extra", "Intent is missing AppWidgetId extra"),
            ShadowLog.getLogsForTag("GlanceAppWidget").map { it.throwable.message },
        )
    }

    @Test
    fun dailyFetchShowsNewestRowOnEveryWidget() = serve(3 to "03-12", 5 to "05-12", 4 to "04-12").use {
        val ids = host.update(2)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        for (id in ids) host.idleUntil { host.text(id).startsWith("Tanggal: 05-12\nJam: 08:00 / 17:00\nBerikutnya: 07:30 / 16:30") }
    }

    @Test
    fun dailyFetchWithNoWidgetSucceeds() = serve(1 to "01-12").use {
        assertEquals(ListenableWorker.Result.success(), runWorker())
    }

    @Test
    fun dailyFetchOfEmptyTableFailsAndKeepsState() = serve().use {
        val (id) = host.update(1)
        // An empty warta table must not give success, and the widget keeps the default row.
        assertNotEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(host.text(id).startsWith("Tanggal: -"))
    }

    @Test
    fun refreshButtonShowsNewestRow() = serve(3 to "03-12", 5 to "05-12").use {
        val (id) = host.update(1)
        // The click goes through the refresh callback's one-time work, not the daily work, and
        // still shows the row with id 5.
        host.click(id)
        host.idleUntil { host.text(id).startsWith("Tanggal: 05-12") }
    }
}
