package widget

import android.content.Context

import androidx.glance.Button
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.layout.Column
import androidx.glance.text.Text

import id.indevelopment.griimakassar.Jadwal
import id.indevelopment.griimakassar.JadwalKey
import id.indevelopment.griimakassar.Level10
import id.indevelopment.griimakassar.R
import id.indevelopment.griimakassar.RefreshAction

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

// One row of table warta.
@Serializable
data class Jadwal1(
    val date: String,
    val time_1: String,
    val time_2: String,
    val next_time_1: String,
    val next_time_2: String,
)

// Shows the schedule saved under JadwalKey, or the default before any fetch, and a refresh button.
class ScheduleWidget : GlanceAppWidget() {
    // Drawn anew for each size the launcher gives, so a resize redraws it.
    override val sizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val row = Json.decodeFromString(Jadwal.serializer(), currentState(JadwalKey) ?: Level10.JadwalDefault).row
            Column {
                Text(context.getString(R.string.date, row.date))
                Text(context.getString(R.string.times, row.time_1, row.time_2))
                Text(context.getString(R.string.next_times, row.next_time_1, row.next_time_2))
                Button(context.getString(R.string.refresh), actionRunCallback<RefreshAction>())
            }
        }
    }
}
