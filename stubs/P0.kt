// Stand-in for the framework open helper: an O0.d_2 over SQLiteOpenHelper on the database file of
// that name (in memory when the name is null).
package P0

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File

class h_2(
    context: Context,
    name: String?,
    callback: E0.B_2,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean,
) : O0.d_2 {
    private val helper = object : SQLiteOpenHelper(
        context,
        if (name != null && useNoBackupDirectory) File(context.noBackupFilesDir, name).path else name,
        null,
        callback.a,
    ) {
        override fun onCreate(db: SQLiteDatabase) = callback.b(O0.a_2(db))

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            callback.c(O0.a_2(db), oldVersion, newVersion)
    }

    override fun e0() = O0.a_2(helper.writableDatabase)
}
