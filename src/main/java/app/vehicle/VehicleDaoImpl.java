/*
 * Implements the vehicle DAO over a RoomDatabase. The constructor builds one insertion adapter and
 * two reusable delete statements, and inserts and deletes wrap them in a transaction. Every read
 * goes through __queryList or the Flow in stream, and both map cursor rows to VehicleEntity in
 * __readAll. The blocking methods assert they are not running inside a suspending Room
 * transaction.
 */
package app.vehicle;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access to the `vehicle` table (written by hand in the form of Room's generated DAOs); each
 * write runs in its own transaction and every read maps rows to entities by column name.
 */
public final class VehicleDaoImpl implements VehicleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public VehicleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleEntity = new EntityInsertionAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that clashes with an existing one on a unique key
        // replaces it instead of failing.
        return "INSERT OR REPLACE INTO `vehicle` (`vehicleId`,`vrn`,`state`,`country`,`description`,`isDefault`,`vin`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleEntity value) {
        // Indexes are 1-based and follow the column list of the query. vrn, state and country are
        // bound with no null branch, while description and vin become NULL when absent.
        stmt.bindLong(1, value.getVehicleId());
        stmt.bindString(2, value.getVrn());
        stmt.bindString(3, value.getState());
        stmt.bindString(4, value.getCountry());
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // isDefault is stored as 1 or 0. getDefault matches on 1, and __readAll reads any non-zero
        // value as true.
        stmt.bindLong(6, value.isDefault() ? 1 : 0);
        if (value.getVin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVin());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM vehicle";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM vehicle WHERE vehicleId == ?";
      }
    };
  }

  @Override
  public void insert(final VehicleEntity... item) {
    __db.assertNotSuspendingTransaction();
    // All given rows go in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicleEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends VehicleEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicleEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<VehicleEntity>> stream() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vehicle", 0);
    // createFlow re-runs the callable each time Room invalidates the vehicle table, so collectors
    // get a fresh full list after every write. The query is kept for all those runs and released
    // only in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vehicle"}, new Callable<List<VehicleEntity>>() {
      @Override
      public List<VehicleEntity> call() {
        return __readAll(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<VehicleEntity> getAll() {
    return __queryList("SELECT * FROM vehicle", -1);
  }

  @Override
  public VehicleEntity getById(final int vehicleId) {
    final List<VehicleEntity> _rows = __queryList("SELECT * FROM vehicle WHERE vehicleId == ? LIMIT 1", vehicleId);
    // LIMIT 1 gives zero or one row, and an empty list becomes null, for example when no vehicle
    // has that id.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public VehicleEntity getFirst() {
    final List<VehicleEntity> _rows = __queryList("SELECT * FROM vehicle LIMIT 1", -1);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public VehicleEntity getDefault() {
    // If several rows have isDefault 1, one of them is returned; none gives null.
    final List<VehicleEntity> _rows = __queryList("SELECT * FROM vehicle WHERE isDefault == 1 LIMIT 1", -1);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after it ends, so
    // the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // The one-argument queries bind their id as argument 1; a negative id means no argument.
  private List<VehicleEntity> __queryList(final String sql, final int id) {
    // A negative id acquires the query with zero arguments and binds nothing. getById with a
    // negative id therefore leaves its ? unbound, which SQLite treats as NULL, so no row matches
    // and null comes back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, id < 0 ? 0 : 1);
    if (id >= 0) {
      _statement.bindLong(1, id);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return __readAll(DBUtil.query(__db, _statement, false, null));
    } finally {
      // Released in finally so the pooled query goes back to Room's pool even when reading throws.
      _statement.release();
    }
  }

  private static List<VehicleEntity> __readAll(final Cursor _cursor) {
    try {
      // Columns are looked up by name and throw if absent, so the mapping does not depend on the
      // column order of SELECT *.
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _vrn = CursorUtil.getColumnIndexOrThrow(_cursor, "vrn");
      final int _state = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _country = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _description = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _isDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final int _vin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final List<VehicleEntity> _result = new ArrayList<VehicleEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new VehicleEntity(
            _cursor.getInt(_id),
            _cursor.getString(_vrn),
            _cursor.getString(_state),
            _cursor.getString(_country),
            _cursor.isNull(_description) ? null : _cursor.getString(_description),
            _cursor.getInt(_isDefault) != 0,
            _cursor.isNull(_vin) ? null : _cursor.getString(_vin)));
      }
      return _result;
    } finally {
      // The cursor is closed here whether mapping succeeds or throws.
      _cursor.close();
    }
  }

  /**
   * Returns no converter classes, since every column is read as an int or a String.
   */
  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
