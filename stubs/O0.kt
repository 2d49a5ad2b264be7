// Stand-ins for the support SQLite types over android.database.sqlite: a_2 a database, b an open
// helper's configuration, c_2 the helper factory, d_2 an open helper.
package O0

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

class a_2(@JvmField val a: SQLiteDatabase) {
    fun t(sql: String) = a.execSQL(sql)

    // Gives the values to the WorkSpec rows never enqueued (last_enqueue_time 0) that are periodic.
    fun d0(values: ContentValues, whereArgs: Array<Any>): Int = a.update(
        "WorkSpec", values, "last_enqueue_time = 0 AND interval_duration <> 0",
        Array(whereArgs.size) { whereArgs[it].toString() },
    )
}

class b(
    @JvmField val c: Context,
    @JvmField val d: String?,
    @JvmField val e_2: E0.B_2,
    @JvmField val a: Boolean,
    @JvmField val b: Boolean,
)

interface c_2 {
    fun b(getter: b): d_2
}

interface d_2 {
    fun e0(): a_2
}
