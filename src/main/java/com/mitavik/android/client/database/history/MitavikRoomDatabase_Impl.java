/*
 * Opens the history database through Room. createOpenHelper wraps a RoomOpenHelper delegate, which
 * creates, drops and validates the table, and hands it to the configured SQLite open helper
 * factory. When the file opens, onOpen stores the connection and starts the invalidation tracker,
 * which watches the single table so observers re-query after writes. cacheDao lazily builds one
 * DAO bound to this instance, and clearAllTables empties the table and then compacts the file.
 */
package com.mitavik.android.client.database.history;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with one table, `history` (ActionInfoEntity), the local cache of past parking
 * sessions. Written in the form Room generates (see MitavikDB_Impl): the CREATE statement, the
 * validation in onValidateSchema, the invalidation tracker list and clearAllTables all name the
 * same table and columns.
 */
@SuppressWarnings("unchecked")
public final class MitavikRoomDatabase_Impl extends MitavikRoomDatabase {
  /**
   * volatile, so the double-checked lazy set-up in cacheDao publishes a fully built DAO to other
   * threads.
   */
  private volatile HistoryCacheDao _historyCacheDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 17, as declared on MitavikRoomDatabase; older files are rebuilt
    // (fallbackToDestructiveMigration).
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Creates the table only if it is absent, with id as the sole primary key. The NOT NULL
        // and type of each column must match its entry in onValidateSchema. Any change here needs
        // the same change there and a new identity hash, or opening an existing file fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER NOT NULL, `zone` TEXT, `car` TEXT, `priceDetail` TEXT, `spaceNumber` TEXT, `startUtc` TEXT, `stopUtc` TEXT, `startLocal` TEXT, `stopLocal` TEXT, `nowUtc` TEXT, `canStop` INTEGER NOT NULL, `canExtend` INTEGER NOT NULL, `timeZoneStandardName` TEXT, `identifier` TEXT, `eventId` INTEGER NOT NULL, `masterId` INTEGER NOT NULL, `cultureCode` TEXT, `chargingCode` TEXT, `currency` TEXT, `currencySymbol` TEXT, `eventName` TEXT, `venueName` TEXT, `eventStartDateLocal` TEXT, `eventStartDateUtc` TEXT, `eventEndDateLocal` TEXT, `eventEndDateUtc` TEXT, `hasValidations` INTEGER NOT NULL, `paidMinutes` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `historicalPageNumber` INTEGER NOT NULL, `type` TEXT, `typeId` INTEGER NOT NULL, `gatedExternalUuid` TEXT, `internalZoneCode` TEXT, `cpsWalletUuid` TEXT, `cpsWalletType` TEXT, `billingMethodId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema's identity hash. On later opens Room reads it back and compares it
        // with the hashes passed to RoomOpenHelper below, so all three strings must stay
        // identical.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82a11b579b9285c562d51a16915183f5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when Room falls back to a destructive migration. After the drop, each callback
        // registered on the builder is told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Called when the file is first created, after its tables exist. It only forwards to the
        // builder's callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and the tracker set up before the callbacks run, so any query
        // they make goes through this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration. The schema here declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // With no FTS tables, there are no triggers to restore after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected layout of all 37 columns. The map is sized for them. Each Column
        // gives the name, type, not-null flag and primary-key position (1 for id, 0 for the rest),
        // with no default value.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(37);
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistory.put("zone", new TableInfo.Column("zone", "TEXT", false, 0, null, 1));
        _columnsHistory.put("car", new TableInfo.Column("car", "TEXT", false, 0, null, 1));
        _columnsHistory.put("priceDetail", new TableInfo.Column("priceDetail", "TEXT", false, 0, null, 1));
        _columnsHistory.put("spaceNumber", new TableInfo.Column("spaceNumber", "TEXT", false, 0, null, 1));
        _columnsHistory.put("startUtc", new TableInfo.Column("startUtc", "TEXT", false, 0, null, 1));
        _columnsHistory.put("stopUtc", new TableInfo.Column("stopUtc", "TEXT", false, 0, null, 1));
        _columnsHistory.put("startLocal", new TableInfo.Column("startLocal", "TEXT", false, 0, null, 1));
        _columnsHistory.put("stopLocal", new TableInfo.Column("stopLocal", "TEXT", false, 0, null, 1));
        _columnsHistory.put("nowUtc", new TableInfo.Column("nowUtc", "TEXT", false, 0, null, 1));
        _columnsHistory.put("canStop", new TableInfo.Column("canStop", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("canExtend", new TableInfo.Column("canExtend", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("timeZoneStandardName", new TableInfo.Column("timeZoneStandardName", "TEXT", false, 0, null, 1));
        _columnsHistory.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, 1));
        _columnsHistory.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("masterId", new TableInfo.Column("masterId", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("cultureCode", new TableInfo.Column("cultureCode", "TEXT", false, 0, null, 1));
        _columnsHistory.put("chargingCode", new TableInfo.Column("chargingCode", "TEXT", false, 0, null, 1));
        _columnsHistory.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        _columnsHistory.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", false, 0, null, 1));
        _columnsHistory.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, 1));
        _columnsHistory.put("venueName", new TableInfo.Column("venueName", "TEXT", false, 0, null, 1));
        _columnsHistory.put("eventStartDateLocal", new TableInfo.Column("eventStartDateLocal", "TEXT", false, 0, null, 1));
        _columnsHistory.put("eventStartDateUtc", new TableInfo.Column("eventStartDateUtc", "TEXT", false, 0, null, 1));
        _columnsHistory.put("eventEndDateLocal", new TableInfo.Column("eventEndDateLocal", "TEXT", false, 0, null, 1));
        _columnsHistory.put("eventEndDateUtc", new TableInfo.Column("eventEndDateUtc", "TEXT", false, 0, null, 1));
        _columnsHistory.put("hasValidations", new TableInfo.Column("hasValidations", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("paidMinutes", new TableInfo.Column("paidMinutes", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("isCancelled", new TableInfo.Column("isCancelled", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("historicalPageNumber", new TableInfo.Column("historicalPageNumber", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsHistory.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("gatedExternalUuid", new TableInfo.Column("gatedExternalUuid", "TEXT", false, 0, null, 1));
        _columnsHistory.put("internalZoneCode", new TableInfo.Column("internalZoneCode", "TEXT", false, 0, null, 1));
        _columnsHistory.put("cpsWalletUuid", new TableInfo.Column("cpsWalletUuid", "TEXT", false, 0, null, 1));
        _columnsHistory.put("cpsWalletType", new TableInfo.Column("cpsWalletType", "TEXT", false, 0, null, 1));
        _columnsHistory.put("billingMethodId", new TableInfo.Column("billingMethodId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        // TableInfo.read describes the table actually in the file. equals compares columns,
        // foreign keys and indices, so a drift in any column's type, nullability or key position
        // counts as a mismatch.
        final TableInfo _existingHistory = TableInfo.read(db, "history");
        if (!_infoHistory.equals(_existingHistory)) {
          // The result is invalid, and its text names the entity and lists the expected and found
          // layouts. Room stops opening the database with an exception carrying that text.
          return new RoomOpenHelper.ValidationResult(false, "history(com.mitavik.android.client.database.history.ActionInfoEntity).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82a11b579b9285c562d51a16915183f5", "82a11b579b9285c562d51a16915183f5");
    // The file name comes from Room's configuration. A null name there gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory set on the builder chooses the SQLite implementation. The callback above is what
    // ties that helper back to this database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and the tracker follows only
    // history. A write to it notifies that table's observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deletes every row inside one transaction, so the clear either happens in full or not at
      // all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed. The FULL checkpoint copies the write-ahead log back into
      // the main file. VACUUM then shrinks the file, but only when no transaction is open, because
      // SQLite refuses VACUUM inside one. For example, if the caller holds an outer transaction,
      // the vacuum is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Ties the DAO to the converter classes its implementation asks for, so Room can match them
    // against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryCacheDao.class, HistoryCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs and no auto-migrations are declared. Version changes rely only on
    // the builder's migration setup.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public HistoryCacheDao cacheDao() {
    // Double-checked lazy creation. The unlocked read serves calls once the DAO exists, and the
    // second check under the lock keeps two threads from each building one. Every call after the
    // first returns the same instance.
    if (_historyCacheDao != null) {
      return _historyCacheDao;
    } else {
      synchronized(this) {
        if(_historyCacheDao == null) {
          _historyCacheDao = new HistoryCacheDao_Impl(this);
        }
        return _historyCacheDao;
      }
    }
  }
}
