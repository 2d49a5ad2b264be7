/*
 * Tests CodeHelper under Robolectric: its WorkSpec migrations for two types, the open helper it
 * builds over a real database file, its profile-installer result logging and its line path. helper
 * wraps a version-1 SupportSQLiteOpenHelper made by CodeHelper(0).create, whose onCreate runs the
 * schema it is given. migrate builds on helper: it seeds a WorkSpec table, runs
 * CodeHelper(type).migrate and reads the rows back as pairs. The logging test also runs
 * TypedHolder as a receiver-backed callback and checks both the logged lines and the receiver's
 * result code.
 */
package app.compat

import android.content.BroadcastReceiver
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.RectF
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CodeHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A null name gives an in-memory database, so each migrate call starts from an empty WorkSpec
     * table. onUpgrade stays empty because nothing opens the database at another version.
     */
    private fun helper(name: String?, schema: String) = CodeHelper(0).create(SupportSQLiteOpenHelper.Configuration(context, name, object : SupportSQLiteOpenHelper.Callback(1) {
        override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL(schema)

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }, false, false))

    // WorkSpec rows (id, period_count, last_enqueue_time, interval_duration) after the migration,
    // as period_count to last_enqueue_time.
    private fun migrate(type: Int, rows: String): List<Pair<Long, Long>> {
        val db = helper(null, "CREATE TABLE WorkSpec (id, period_count, last_enqueue_time, interval_duration)").writableDatabase
        db.execSQL("INSERT INTO WorkSpec VALUES $rows")
        CodeHelper(type).migrate(db)
        // Ordering by id keeps the pairs in insert order, which the tests compare or destructure
        // by position.
        return db.query("SELECT period_count, last_enqueue_time FROM WorkSpec ORDER BY id").use {
            generateSequence { if (it.moveToNext()) it.getLong(0) to it.getLong(1) else null }.toList()
        }
    }

    @Test
    fun firstMigrationCountsEnqueuedPeriodsAndStampsNeverEnqueuedOnes() {
        // Taken before the migration, so a row stamped with the current time must hold at least
        // this value.
        val before = System.currentTimeMillis()
        // Row 1 was enqueued (time 5) and has an interval, row 2 has an interval but was never
        // enqueued, and row 3 has no interval.
        val (enqueued, never, oneTime) = migrate(26, "(1, 0, 5, 900), (2, 0, 0, 900), (3, 0, 0, 0)")
        // Type 26 sets period_count to 1 on the enqueued periodic row and leaves the row with no
        // interval as it was.
        assertEquals(listOf(1L to 5L, 0L to 0L), listOf(enqueued, oneTime))
        assertTrue(never.first == 0L && never.second >= before)
    }

    @Test
    fun otherMigrationMarksNeverEnqueuedRows() {
        // Type 0 puts -1 into a last_enqueue_time of 0 and leaves 7 alone, with period_count kept
        // at 0.
        assertEquals(listOf(0L to -1L, 0L to 7L), migrate(0, "(1, 0, 0, 0), (2, 0, 7, 0)"))
    }

    @Test
    fun openHelperKeepsRowsInTheNamedDatabase() {
        val helper = helper("app.db", "CREATE TABLE t (v)")
        (TypedHolder(helper).e("app.db") as H0.a_2).a.execSQL("INSERT INTO t VALUES (1)")
        // A separate read-only open of the file under the app's database path shows that the
        // insert, made through the connection TypedHolder.e returned for that name, reached disk.
        val file = SQLiteDatabase.openDatabase(context.getDatabasePath("app.db").path, null, SQLiteDatabase.OPEN_READONLY)
        assertEquals(1L, DatabaseUtils.queryNumEntries(file, "t"))
    }

    @Test
    fun profileInstallResultsAreLoggedAndTypeTwoIsSilent() {
        val error = IOException()
        // Type 2 neither logs nor fails, so the expected list below holds only the type 0 and
        // receiver entries, in call order.
        CodeHelper(2).c(6, error)
        CodeHelper(2).g()
        CodeHelper(0).c(6, error)
        CodeHelper(0).c(1, null)
        val receiver = ProfileInstallReceiver()
        // BroadcastReceiver refuses result codes without a pending result, so the test gives the
        // receiver one before TypedHolder sets code 4.
        receiver.setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0))
        TypedHolder(0, receiver).c(4, null)
        TypedHolder(0, receiver).g()
        assertEquals(4, receiver.resultCode)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller").map { "${it.type} ${it.msg}" }
        // Log priorities: 6 is ERROR (a not-found result with a throwable) and 3 is DEBUG for the
        // others.
        assertEquals(listOf("6 RESULT_BASELINE_PROFILE_NOT_FOUND", "3 RESULT_INSTALL_SUCCESS", "3 RESULT_NOT_WRITABLE", "3 DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs)
        assertSame(error, ShadowLog.getLogsForTag("ProfileInstaller")[0].throwable)
    }

    @Test
    fun linePathRunsFromStartToEnd() {
        val bounds = RectF()
        // With exact bounds, a path from (0,0) to (10,5) yields exactly that box, so both end
        // points lie on the path.
        CodeHelper.buildLinePath(0f, 0f, 10f, 5f).computeBounds(bounds, true)
        assertEquals(RectF(0f, 0f, 10f, 5f), bounds)
    }
}
