/*
 * Maps an integer type, fixed at construction, to behaviour across several callbacks. It logs
 * profile-install results, builds a framework SQLite open helper, applies one of two WorkSpec
 * migrations and draws single-segment paths. Type 2 makes both logging callbacks silent. Type 26
 * selects the period-count migration, and every other type selects the last_enqueue_time
 * migration. The StaggeredGridLayoutManager constructor fixes type to 14, and the two-argument
 * constructor ignores owner. The overrides a and d have empty bodies.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.util.Log

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import java.io.Serializable

open class CodeHelper(@JvmField val type: Int) : B0.e, d2.g_2, SupportSQLiteOpenHelper.Factory, T.q_2 {

    private fun placeholder(){

    }

    override fun a(first: Int, second: Int, third: Int, flag: Boolean) {
    }

    constructor(type: Int, owner: Any?) : this(type)

   override fun d(i: Int, j: Int, length: Int, width: Int) {

    }

    companion object {
        @JvmStatic
        fun buildLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            return Path().apply {
                // moveTo must come first; without it lineTo would draw from the origin instead of
                // from the start point.
                moveTo(startX, startY)
                lineTo(endX, endY)
            }
        }
    }

    constructor(self: StaggeredGridLayoutManager):this(14)

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Every configuration field is passed straight through, and neither type nor any other
        // instance state is read.
        return FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery)
    }

    override fun c(resultCode: Int, data: Serializable?) {
        // Type 2 ignores the result entirely; every other type names the code and logs it.
        when(type) {
            2 ->{

            }
            else -> {
                // Codes outside 1 to 8, 10 and 11, including 9, produce an empty message.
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
                // Only codes 6, 7 and 8 go to the error log with data attached; for example, code
                // 7 logs RESULT_IO_EXCEPTION with data's stack trace, while code 1 logs
                // RESULT_INSTALL_SUCCESS at debug level and data is dropped.
                if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, data as Throwable?)
                }
            }
        }
    }

    private fun onEvent(i: Int, serializable: Serializable?) {
    }

    override fun g() {
     when(type) {
         2 -> {  }
         else ->{
             // Every type except 2 logs this diagnostic at debug level.
             Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
         }
     }
    }

    fun migrate(db: SupportSQLiteDatabase) {
        // The database comes from the caller, and type only chooses which data update runs.
        when (type) {
            26 -> {
                // This must run before the update below. That update fills in last_enqueue_time
                // for never-enqueued periodic rows, so running it first would make those rows
                // match here and get a period count of 1 too.
                db.execSQL("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0")
                val times = ContentValues(1).apply {
                    put("last_enqueue_time", System.currentTimeMillis())
                }
                // Periodic rows never enqueued get the current time.
                db.update("WorkSpec", SQLiteDatabase.CONFLICT_NONE, times, "last_enqueue_time = 0 AND interval_duration <> 0", arrayOf<Any>())
            }
            else -> {
                // A zero last_enqueue_time becomes -1, and nonzero times are left unchanged.
                db.execSQL("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
            }
        }
    }

}
