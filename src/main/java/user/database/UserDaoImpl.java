/*
 * Room data access for the `user` table, storing LegacyAccount rows. The constructor prepares
 * statements for insert, delete by id, full-row update and delete-all. Binding stores the account
 * type as an integer through Converters, stores booleans as 1/0, and stores a null email or mobile
 * number as SQL NULL. Each query method asserts it is not inside a suspending transaction and
 * releases its acquired statement or query in a finally block, so pooled objects return even when
 * SQL fails.
 */
package user.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.mitavik.database.mitavik.user.models.AccountType;

import account.LegacyAccount;
import converter.Converters;

import java.util.Collections;
import java.util.List;

public final class UserDaoImpl implements ReceiptDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<LegacyAccount> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<LegacyAccount> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<LegacyAccount> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final Converters converter = new Converters();

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        // Uses INSERT OR REPLACE: inserting an account whose userId already exists overwrites that
        // row instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<LegacyAccount>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LegacyAccount entity) {
                // Binding positions 1 to 6 must match the column order in createQuery; reordering
                // either one alone shifts values into the wrong columns.
                statement.bindLong(1, entity.getUserId());
                statement.bindLong(2, converter.toDatabaseValue(entity.getAccountType()));
                statement.bindLong(3, entity.isSuspended() ? 1 : 0);
                // A null email is bound with bindNull, and bindString is used only for a non-null
                // value.
                if (entity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEmail());
                }
                if (entity.getMobileNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMobileNumber());
                }
                statement.bindLong(6, entity.isEmailVerified() ? 1 : 0);
            }
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`userId`,`accountType`,`isSuspended`,`email`,`mobileNumber`,`emailVerified`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<LegacyAccount>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LegacyAccount entity) {
                // Only the key is bound, so deletion matches on userId alone and the other fields
                // of the entity are ignored.
                statement.bindLong(1, entity.getUserId());
            }
            @Override
            public String createQuery() {
                return "DELETE FROM `user` WHERE `userId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LegacyAccount>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LegacyAccount entity) {
                statement.bindLong(1, entity.getUserId());
                statement.bindLong(2, converter.toDatabaseValue(entity.getAccountType()));
                statement.bindLong(3, entity.isSuspended() ? 1 : 0);
                if (entity.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEmail());
                }
                if (entity.getMobileNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMobileNumber());
                }
                statement.bindLong(6, entity.isEmailVerified() ? 1 : 0);
                // The seventh parameter fills the WHERE clause with the same userId bound at
                // position 1, so the row keeps its key. Under UPDATE OR ABORT, a constraint
                // conflict aborts the statement.
                statement.bindLong(7, entity.getUserId());
            }
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `user` SET `userId` = ?,`accountType` = ?,`isSuspended` = ?,`email` = ?,`mobileNumber` = ?,`emailVerified` = ? WHERE `userId` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user";
            }
        };
    }

    /**
     * Returns an empty list, so no extra converter classes are declared.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally so it
        // can be reused whether or not the delete succeeds.
        SupportSQLiteStatement statementAcquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statementAcquire.executeUpdateDelete();
            // Reached only if the delete did not throw. Otherwise endTransaction runs without the
            // success mark and the deletion is not committed.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statementAcquire);
        }
    }

    @Override
    public LegacyAccount getUserById(int id) {
        // One argument slot is reserved for the id, and LIMIT 1 means at most one row comes back.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE userId == ? LIMIT 1", 1);
        roomSQLiteQueryAcquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursorQuery = DBUtil.query(this.database, roomSQLiteQueryAcquire, false, null);
        try {
            // Column indexes are resolved once before reading. A missing column throws here rather
            // than silently returning wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "userId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "accountType");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "isSuspended");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "email");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "mobileNumber");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "emailVerified");
            LegacyAccount legacyAccount = null;
            // If no row matches, for example id 42 is absent, the method returns null.
            if (cursorQuery.moveToFirst()) {
                int userId = cursorQuery.getInt(columnIndexOrThrow);
                int accountTypeValue = cursorQuery.getInt(columnIndexOrThrow2);
                // Reverses the integer mapping used when binding, turning the stored value back
                // into an AccountType.
                AccountType accountType = this.converter.fromDatabaseValue(accountTypeValue);
                // Any nonzero stored value reads as true, matching the 1/0 written by the binders.
                boolean suspended = cursorQuery.getInt(columnIndexOrThrow3) != 0;
                String email = cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4);
                String mobileNumber = cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5);
                boolean emailVerified = cursorQuery.getInt(columnIndexOrThrow6) != 0;
                legacyAccount = new LegacyAccount(userId, accountType, suspended, email, mobileNumber, emailVerified);
            }
            return legacyAccount;
        } finally {
            // The cursor is closed and the query released even if reading a column throws.
            cursorQuery.close();
            roomSQLiteQueryAcquire.release();
        }
    }

    @Override
    public void insert(LegacyAccount... legacyAccountArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All accounts are written in one transaction: if any insert throws, none of them are
            // committed. An empty array commits nothing.
            this.insertionAdapter.insert(legacyAccountArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
