package id.indevelopment.griimakassar

import L3.D_2
import L3.G_2
import L3.Q_2

import S3.e

import a4.f_2

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import m0.W_2
import m0.X_2
import m0.Y_2
import m0.a0_2
import m0.b0

import widget.ScheduleWidget

class ScheduleWidgetReceiver : GlanceAppWidgetReceiver() {

    val scope: e = Q_2.a
    val stateHolder: ScheduleWidget = ScheduleWidget()
    override val glanceAppWidget: GlanceAppWidget get() = stateHolder

    private fun onViewData(context: Context, intent: Intent) {
        // A missing action key throws here. handleIntent catches and logs it.
        val actionKey = checkNotNull(intent.getStringExtra("EXTRA_ACTION_KEY")) {
            "Intent is missing ActionKey extra"
        }
        val appWidgetId = intent.getIntExtra(
            "EXTRA_APPWIDGET_ID",
            -1,
        )

        // -1 is the fallback when the extra is absent, so a missing id fails here. handleIntent
        // catches and logs the failure.
        check(appWidgetId != -1) {
            "Intent is missing AppWidgetId extra"
        }

        f_2.Q(this, scope, Y_2(this, context, appWidgetId, actionKey, null))
    }

    fun handleIntent(context: Context, intent: Intent) {
        // Failures are logged and never rethrown, and cancellation is dropped silently, so a bad
        // intent cannot crash the broadcast.
        try {
            when (intent.action) {
                "ACTION_TRIGGER_LAMBDA" -> onViewData(context, intent)
                "androidx.glance.appwidget.action.DEBUG_UPDATE",
                Intent.ACTION_LOCALE_CHANGED,
                -> {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    // Throws if this class has no canonical name; the error is logged like any
                    // other.
                    val componentName = ComponentName(
                        context.packageName,
                        this::class.java.canonicalName
                            ?: error("no canonical name")
                    )
                    // Ids from the intent take priority; without them every widget bound to this
                    // receiver is refreshed.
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
            Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        f_2.Q(this, scope, W_2(this, context, appWidgetId, newOptions, null))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        f_2.Q(this, scope, X_2(this, context, appWidgetIds, null))
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intent handling always runs first; scheduling only adds to update broadcasts.
        handleIntent(context, intent)

        // Schedules the daily fetch of the schedule data.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            // Runs once a day, and only while a network connection is available.
            val workRequest = PeriodicWorkRequest
                .Builder(ScheduleWidgetWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED,
                    )
                ).build()
            // REPLACE under the fixed name "schedule_fetch_daily" cancels any pending daily
            // request and enqueues this one, so only one exists.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "schedule_fetch_daily",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    workRequest
                )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        f_2.Q(this, scope, a0_2(this, context, appWidgetIds, null))
    }

    companion object {
        @JvmStatic
        fun launchUpdate(receiver: ScheduleWidgetReceiver, scope: D_2, context: Context) {
            G_2.w(scope, null, null, b0(context, receiver, null), 3)
        }
    }
}
