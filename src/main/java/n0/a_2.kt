/*
 * Gives the widget's refresh button an action callback that, when tapped, queues
 * ScheduleWidgetWorker as one-time work.
 */
package n0

import android.content.Context

import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import id.indevelopment.griimakassar.ScheduleWidgetWorker

/**
 * The refresh button's behaviour: the fetch runs now, as one-time work.
 */
interface a_2 : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // A plain enqueue rather than unique work, so each tap queues one more run, even while an
        // earlier run is still pending.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(ScheduleWidgetWorker::class.java))
    }
}
