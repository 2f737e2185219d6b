/*
 * Stores and prunes favourite zone rows in the favorite_zones table through Room. The constructor
 * builds one insertion adapter that every insert reuses. insert and insertAll both run it inside a
 * single transaction, so a batch is written whole or not at all. deleteExcludedZones builds its
 * statement for the size of the list it receives.
 */
package gallaro;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Room access to the `favorite_zones` table (written by hand in the form of Room's generated
 * DAOs); each write runs in its own transaction.
 */
public final class GallaRoDaoImpl implements GallaRoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GallaRoEntity> __insertionAdapterOfGallaRoEntity;

  public GallaRoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGallaRoEntity = new EntityInsertionAdapter<GallaRoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with a stored one overwrite it instead of failing.
        return "INSERT OR REPLACE INTO `favorite_zones` (`internalZoneCode`,`description`,`signageCode`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GallaRoEntity value) {
        // Placeholders are bound by position in column order: 1 is the zone code, 2 the
        // description (NULL when absent), 3 the signage code.
        stmt.bindString(1, value.getInternalZoneCode());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        stmt.bindString(3, value.getSignageCode());
      }
    };
  }

  @Override
  public void insert(final GallaRoEntity... item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGallaRoEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends GallaRoEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGallaRoEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExcludedZones(final List<String> filterValues) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM favorite_zones WHERE internalZoneCode NOT IN (");
    final int _inputSize = filterValues.size();
    // One placeholder per list entry: three codes give NOT IN (?,?,?), bound in list order
    // starting at index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : filterValues) {
      // A null entry is bound as NULL. Under SQL's NOT IN rules that makes the test unknown for
      // every row not otherwise matched, so such rows are kept.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
