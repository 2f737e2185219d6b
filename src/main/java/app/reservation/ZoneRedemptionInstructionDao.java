/*
 * Writes RedemptionInstruction rows into the zone_redemption_instructions table through Room. The
 * constructor prepares insert, delete and update statement adapters on the given database. insert
 * and insertAll pass their instructions to the insert adapter within a transaction, so a batch is
 * kept whole or dropped whole.
 */
package app.reservation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ZoneRedemptionInstructionDao implements RedemptionInstructionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RedemptionInstruction> __insertionAdapterOfRedemptionInstruction;

  private final EntityDeletionOrUpdateAdapter<RedemptionInstruction> __deletionAdapterOfRedemptionInstruction;

  private final EntityDeletionOrUpdateAdapter<RedemptionInstruction> __updateAdapterOfRedemptionInstruction;

  public ZoneRedemptionInstructionDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedemptionInstruction = new EntityInsertionAdapter<RedemptionInstruction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL for the key column to fill in; an id already
        // present replaces that row under OR REPLACE.
        return "INSERT OR REPLACE INTO `zone_redemption_instructions` (`id`,`zoneId`,`sortOrder`,`instruction`,`imageUrl`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RedemptionInstruction value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        // sortOrder is bound as an integer alongside zoneId; instruction and imageUrl below are
        // bound as NULL when absent.
        statement.bindLong(3, value.getSortOrder());
        if (value.getInstruction() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getInstruction());
        }
        if (value.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getImageUrl());
        }
      }
    };
    this.__deletionAdapterOfRedemptionInstruction = new EntityDeletionOrUpdateAdapter<RedemptionInstruction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `zone_redemption_instructions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RedemptionInstruction value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRedemptionInstruction = new EntityDeletionOrUpdateAdapter<RedemptionInstruction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the update on a constraint conflict and backs out that statement's
        // changes, unlike the replacing insert.
        return "UPDATE OR ABORT `zone_redemption_instructions` SET `id` = ?,`zoneId` = ?,`sortOrder` = ?,`instruction` = ?,`imageUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RedemptionInstruction value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        statement.bindLong(3, value.getSortOrder());
        if (value.getInstruction() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getInstruction());
        }
        if (value.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getImageUrl());
        }
        // Placeholder 6 binds the id again for WHERE id = ?, so an instruction updates its own row
        // and its key stays the same.
        statement.bindLong(6, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(RedemptionInstruction... instructions) {
    // setTransactionSuccessful is reached only if every instruction was bound and inserted, and
    // endTransaction in finally then commits or rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRedemptionInstruction.insert(instructions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends RedemptionInstruction> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRedemptionInstruction.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
