/*
 * Receives broadcasts for the schedule widget. It handles the trigger, debug-update and
 * locale-change actions itself and hands every other action to the Glance base receiver. The
 * options-changed, deleted and update callbacks pass their work to coroutine blocks started
 * through goAsync on the Default dispatcher, so the work keeps running after the callback returns.
 * Each APPWIDGET_UPDATE broadcast also enqueues a daily ScheduleWidgetWorker request that needs a
 * network connection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package id.indevelopment.griimakassar

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.goAsync
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import m0.W_2
import m0.X_2
import m0.Y_2
import m0.a0_2
import m0.b0

import widget.ScheduleWidget

class ScheduleWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * All goAsync work in this receiver runs on this dispatcher.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.Default
    val scheduleWidget: ScheduleWidget = ScheduleWidget()
    /**
     * Returns the one instance created with the receiver, so every call gets the same
     * ScheduleWidget object.
     */
    override val glanceAppWidget: GlanceAppWidget get() = scheduleWidget

    /**
     * Both extras are required; a missing one throws IllegalStateException, which handleIntent
     * catches and logs.
     */
    private fun onTriggerLambda(context: Context, intent: Intent) {
        val actionKey = checkNotNull(intent.getStringExtra("EXTRA_ACTION_KEY")) {
            "Intent is missing ActionKey extra"
        }
        // -1 marks an absent id, since getIntExtra cannot return null.
        val appWidgetId = intent.getIntExtra(
            "EXTRA_APPWIDGET_ID",
            -1,
        )

        check(appWidgetId != -1) {
            "Intent is missing AppWidgetId extra"
        }

        // The broadcast is kept pending while this block runs off the main thread.
        goAsync(dispatcher, Y_2(this, context, appWidgetId, actionKey, null))
    }

    fun handleIntent(context: Context, intent: Intent) {
        try {
            when (intent.action) {
                "ACTION_TRIGGER_LAMBDA" -> onTriggerLambda(context, intent)
                "androidx.glance.appwidget.action.DEBUG_UPDATE",
                Intent.ACTION_LOCALE_CHANGED,
                -> {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    // The component is built from this receiver's own class name, so only this
                    // receiver's widget ids are found.
                    val componentName = ComponentName(
                        context.packageName,
                        this::class.java.canonicalName
                            ?: error("no canonical name")
                    )
                    // Ids sent in the intent take priority; otherwise every placed instance of
                    // this widget is refreshed.
                    val ids = if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                        intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!
                    } else {
                        appWidgetManager.getAppWidgetIds(componentName)
                    }
                    onUpdate(context, appWidgetManager, ids)
                }

                else -> super.onReceive(context, intent)
            }
        } catch (_: CancellationException) {
            // Cancellation is ignored.
        } catch (e: Throwable) {
            // Errors are only logged, so a failing action never crashes the broadcast.
            Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        goAsync(dispatcher, W_2(this, context, appWidgetId, newOptions, null))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        goAsync(dispatcher, X_2(this, context, appWidgetIds, null))
    }

    /**
     * Routing runs first; the work scheduling below only adds to standard update broadcasts.
     */
    override fun onReceive(context: Context, intent: Intent) {
        handleIntent(context, intent)

        // Schedules the daily fetch of the schedule data.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val workRequest = PeriodicWorkRequest
                .Builder(ScheduleWidgetWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED,
                    )
                ).build()
            // Uses a unique name with REPLACE, so at most one daily fetch exists, and each update
            // broadcast cancels the current request and restarts it from now.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "schedule_fetch_daily",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    workRequest
                )
        }
    }

    /**
     * Reached from the base receiver's dispatch and also directly from the debug and locale branch
     * in handleIntent.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        goAsync(dispatcher, a0_2(this, context, appWidgetIds, null))
    }

    companion object {
        @JvmStatic
        fun launchUpdate(receiver: ScheduleWidgetReceiver, scope: CoroutineScope, context: Context) {
            // Starts the b0 block in the caller's scope and returns without waiting for it.
            scope.launch(block = b0(context, receiver, null))
        }
    }
}
