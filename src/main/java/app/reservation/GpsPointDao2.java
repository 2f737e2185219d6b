/*
 * Writes GpsPointEntity rows into the gps_points table through Room. The constructor builds
 * insert, delete and update statement adapters on the same database. insert and insertAll both
 * hand their entities to the insert adapter inside one transaction, so a batch is stored
 * completely or not at all.
 */
package app.reservation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class GpsPointDao2 implements GpsPointDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GpsPointEntity> __insertionAdapterOfGpsPointEntity;

  private final EntityDeletionOrUpdateAdapter<GpsPointEntity> __deletionAdapterOfGpsPointEntity;

  private final EntityDeletionOrUpdateAdapter<GpsPointEntity> __updateAdapterOfGpsPointEntity;

  public GpsPointDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGpsPointEntity = new EntityInsertionAdapter<GpsPointEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL for the key column to fill in, while a nonzero id
        // that already exists is replaced whole by OR REPLACE.
        return "INSERT OR REPLACE INTO `gps_points` (`id`,`zoneId`,`longitude`,`latitude`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GpsPointEntity value) {
        // Bind positions follow the query's column list: 1 id, 2 zoneId, 3 longitude, 4 latitude,
        // with longitude before latitude.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        statement.bindDouble(3, value.getLongitude());
        statement.bindDouble(4, value.getLatitude());
      }
    };
    this.__deletionAdapterOfGpsPointEntity = new EntityDeletionOrUpdateAdapter<GpsPointEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gps_points` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GpsPointEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGpsPointEntity = new EntityDeletionOrUpdateAdapter<GpsPointEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `gps_points` SET `id` = ?,`zoneId` = ?,`longitude` = ?,`latitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GpsPointEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        statement.bindDouble(3, value.getLongitude());
        statement.bindDouble(4, value.getLatitude());
        // The fifth placeholder is the WHERE id, bound from the same id as position 1, so an
        // update keeps the row on its existing key.
        statement.bindLong(5, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(GpsPointEntity... points) {
    // setTransactionSuccessful is reached only if the adapter did not throw, and endTransaction in
    // finally then commits or rolls back the whole batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGpsPointEntity.insert(points);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends GpsPointEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGpsPointEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
