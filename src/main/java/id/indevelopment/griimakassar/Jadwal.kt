package id.indevelopment.griimakassar

import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

import widget.Jadwal1

// Each widget's Glance state keeps its schedule as JSON text under this key.
val JadwalKey = stringPreferencesKey("jadwal")

// The schedule saved in a widget's state: the fetched row.
@Serializable
data class SavedData(val row: Jadwal1)

typealias Jadwal = SavedData

// JSON text of value, or Unit where it can't be encoded.
fun <T> serialize(serializer: SerializationStrategy<T>, value: T): Any = try {
    Json.encodeToString(serializer, value)
} catch (_: SerializationException) {
    Unit
}

object Level10 {
    // Shown before any fetch.
    const val JadwalDefault =
        """{"row":{"date":"-","time_1":"-","time_2":"-","next_time_1":"-","next_time_2":"-"}}"""
}
