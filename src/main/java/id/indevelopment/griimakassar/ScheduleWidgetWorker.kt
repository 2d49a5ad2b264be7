/*
 * Fetches the newest row of the warta table from Supabase through Postgrest and stores it in the
 * Glance state of every ScheduleWidget instance, then redraws each instance. It runs as the daily
 * periodic work that ScheduleWidgetReceiver schedules. The URL and key come from system
 * properties, with fallbacks when those are unset.
 */
package id.indevelopment.griimakassar

import android.content.Context

import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

import widget.Jadwal1
import widget.ScheduleWidget

class ScheduleWidgetWorker(
    val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val supabaseClient = createSupabaseClient(
            supabaseUrl = System.getProperty("supabase.url") ?: "https://app-backend.example",
            supabaseKey = System.getProperty("supabase.key") ?: "YOUR_SUPABASE_KEY",
        ) {
            install(Postgrest)
        }
        // Ordering by id descending with limit 1 selects the highest-id row, and single() asks for
        // one object instead of an array.
        val warta = supabaseClient.from("warta")
            .select(Columns.list("date", "time_1", "time_2", "next_time_1", "next_time_2")) {
                order("id", Order.DESCENDING)
                limit(1)
                single()
            }.decodeAs<Jadwal1>()
        val glanceIds = GlanceAppWidgetManager(appContext).getGlanceIds(ScheduleWidget::class.java)
        glanceIds.forEach { glanceId ->
            updateAppWidgetState(
                appContext,
                glanceId
            ) { glanceState ->
                glanceState[JadwalKey] = serialize(Jadwal.serializer(), SavedData(warta)).run {
                    // When serialize yields Unit instead of a string, the default schedule text is
                    // stored.
                    if (this is Unit) Level10.JadwalDefault.toString() else this as String
                }
            }
            // Runs after the state write so the redraw reads the new data.
            ScheduleWidget().update(appContext, glanceId)
        }
        // Reached only after every widget is updated; a thrown fetch error skips this line.
        return Result.success()
    }
}
