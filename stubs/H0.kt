// Stand-in for the driver's connection over an open helper's database.
package H0

import androidx.sqlite.db.SupportSQLiteDatabase

class a_2(@JvmField val a: SupportSQLiteDatabase) : N0.a_2
