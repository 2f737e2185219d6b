/*
 * Static helpers that take a SupportSQLiteDatabase. execSql throws UnsupportedOperationException
 * for any input, and inTransaction returns false without reading the database.
 */
package sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteCompat {
    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<out Any?>?) {
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun inTransaction(database: SupportSQLiteDatabase): Boolean = false
}
