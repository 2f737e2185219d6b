/*
 * Stores PriceLineEntity rows in the price_line table through Room. Statement adapters for insert,
 * delete and update are built once in the constructor around the shared database. insert and
 * insertAll run the insert adapter inside a transaction that commits only when every row was
 * written.
 */
package app.reservation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PriceLineDao2 implements PriceLineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PriceLineEntity> __insertionAdapterOfPriceLineEntity;

  private final EntityDeletionOrUpdateAdapter<PriceLineEntity> __deletionAdapterOfPriceLineEntity;

  private final EntityDeletionOrUpdateAdapter<PriceLineEntity> __updateAdapterOfPriceLineEntity;

  public PriceLineDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPriceLineEntity = new EntityInsertionAdapter<PriceLineEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif so the key column can fill it in; an existing id
        // is overwritten by OR REPLACE rather than failing.
        return "INSERT OR REPLACE INTO `price_line` (`id`,`zoneId`,`label`,`value`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PriceLineEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        // label, value and type may each be absent; each one is checked and bound as SQL NULL when
        // null, otherwise as text.
        if (value.getLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLabel());
        }
        if (value.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getValue());
        }
        if (value.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getType());
        }
      }
    };
    this.__deletionAdapterOfPriceLineEntity = new EntityDeletionOrUpdateAdapter<PriceLineEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `price_line` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PriceLineEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPriceLineEntity = new EntityDeletionOrUpdateAdapter<PriceLineEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing rows,
        // unlike the insert query.
        return "UPDATE OR ABORT `price_line` SET `id` = ?,`zoneId` = ?,`label` = ?,`value` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PriceLineEntity value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        if (value.getLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLabel());
        }
        if (value.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getValue());
        }
        if (value.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getType());
        }
        // Placeholder 6 is the WHERE id; binding the same id as placeholder 1 keeps the row's key
        // unchanged.
        statement.bindLong(6, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(PriceLineEntity... lines) {
    // The batch goes through one transaction. If binding or inserting any line throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls every line back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceLineEntity.insert(lines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends PriceLineEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPriceLineEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
