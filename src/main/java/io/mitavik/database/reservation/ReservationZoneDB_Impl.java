/*
 * Room's implementation of the reservation zone database at schema version 1. It creates the
 * tables for a new file and checks, after creation or migration, that the live schema matches what
 * the entities expect. It hands out one lazily created instance of each DAO type. createOpenHelper
 * wires an open-callback delegate into the SQLite helper; Room calls its hooks to create, open,
 * validate or destructively reset the schema. Writes to any listed table reach observers through
 * the invalidation tracker, and clearAllTables empties every table in one transaction.
 */
package io.mitavik.database.reservation;

import app.reservation.GpsPointDao;
import app.reservation.GpsPointDao2;
import app.reservation.PriceLineDao;
import app.reservation.PriceLineDao2;
import app.reservation.RedemptionInstructionDao;
import app.reservation.ReservationTimeFrameDao;
import app.reservation.ReservationTimeFrameDao2;
import app.reservation.ReservationZoneDao;
import app.reservation.ReservationZoneDaoImpl;
import app.reservation.ZoneRedemptionInstructionDao;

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
 * Room database of the reservation zone cache: zones (with their identifier and zone info embedded),
 * their GPS points, price lines and redemption instructions, and the time frames they were priced
 * for. The CREATE statements, onValidateSchema, the invalidation tracker list and clearAllTables
 * all name the same seven tables.
 */
@SuppressWarnings("unchecked")
public final class ReservationZoneDB_Impl extends ReservationZoneDB {
  /**
   * volatile makes a DAO that was written inside the synchronized block visible to threads that
   * read it on the unlocked fast path of its accessor.
   */
  private volatile GpsPointDao gpsPointDao;

  private volatile PriceLineDao priceLineDao;

  private volatile ReservationZoneDao reservationZoneDao;

  private volatile ReservationTimeFrameDao timeFrameDao;

  private volatile RedemptionInstructionDao redemptionInstructionDao;

  /**
   * The delegate's 1 is the schema version. The first hash string passed after the delegate equals
   * the one createAllTables writes into room_master_table. Room compares the stored value with it
   * on open to detect a schema that changed without a version change.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // zoneId is the primary key, so there is one row per zone. The embedded identifier columns
        // are all nullable, while reservation_info_id is NOT NULL. A zone may therefore lack an
        // identifier but always carries an info id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reservation_zone` (`zoneId` INTEGER NOT NULL, `internalZoneCode` TEXT NOT NULL, `locationName` TEXT NOT NULL, `zoneServices` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `distanceMiles` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `geoHash` TEXT NOT NULL, `cacheDate` TEXT NOT NULL, `identifierId` INTEGER, `identityType` TEXT, `number` TEXT, `reservation_info_id` INTEGER NOT NULL, `street` TEXT, `city` TEXT, `state` TEXT, `country` TEXT, `zipCode` TEXT, `hoursOfOperation` TEXT NOT NULL, `description` TEXT NOT NULL, `zoneEntranceImageUrl` TEXT, `totalCost` TEXT NOT NULL, PRIMARY KEY(`zoneId`))");
        // Child tables hold zoneId as a plain column with no FOREIGN KEY clause. SQLite therefore
        // does not check that the zone exists, and deleting a zone leaves its points, price lines,
        // instructions and time frames behind unless the DAOs remove them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `gps_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zoneId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL)");
        // Same label, value and type fields as the PriceLine model, all nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `price_line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zoneId` INTEGER NOT NULL, `label` TEXT, `value` TEXT, `type` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `identifier` (`identifierId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identityType` TEXT, `number` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `reservation_zone_info` (`reservation_info_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `street` TEXT, `city` TEXT, `state` TEXT, `country` TEXT, `zipCode` TEXT, `hoursOfOperation` TEXT NOT NULL, `description` TEXT NOT NULL, `zoneEntranceImageUrl` TEXT, `totalCost` TEXT NOT NULL)");
        // sortOrder is NOT NULL, so each instruction row carries an order value that reads can
        // sort by.
        db.execSQL("CREATE TABLE IF NOT EXISTS `zone_redemption_instructions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zoneId` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `instruction` TEXT, `imageUrl` TEXT)");
        // geoHash is nullable here, although reservation_zone requires it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reservations_time_frame` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zoneId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `geoHash` TEXT)");
        // Room's bookkeeping table; INSERT OR REPLACE with the fixed id 42 keeps a single row
        // holding the identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d0c0b8e7a3f4c1e9b2d6a7f8e1c3b4a')");
      }

      // Runs when Room drops the schema in a destructive migration; once the tables are gone,
      // registered callbacks are told so they can react to the data loss.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `reservation_zone`");
        db.execSQL("DROP TABLE IF EXISTS `gps_points`");
        db.execSQL("DROP TABLE IF EXISTS `price_line`");
        db.execSQL("DROP TABLE IF EXISTS `identifier`");
        db.execSQL("DROP TABLE IF EXISTS `reservation_zone_info`");
        db.execSQL("DROP TABLE IF EXISTS `zone_redemption_instructions`");
        db.execSQL("DROP TABLE IF EXISTS `reservations_time_frame`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs once after createAllTables on a new database file, so callbacks see the tables
      // already in place.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialized and before any callback runs, so the
        // tracker setup and every callback work on the database just opened.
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
        // Runs before migrations; this schema declares no FTS tables, as the empty shadow-table
        // map below shows.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table against the columns its entity declares, in the order the tables were
      // created. The first mismatch ends the check with a message giving the expected and the
      // found TableInfo.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, SQL type, NOT NULL, position in the primary key (0 when not
        // part of it), default value and origin. zoneId thus reads as INTEGER, NOT NULL, first key
        // column, no default. The initial capacity matches the 24 columns of the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsReservationZone = new HashMap<String, TableInfo.Column>(24);
        _columnsReservationZone.put("zoneId", new TableInfo.Column("zoneId", "INTEGER", true, 1, null, 1));
        _columnsReservationZone.put("internalZoneCode", new TableInfo.Column("internalZoneCode", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("locationName", new TableInfo.Column("locationName", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("zoneServices", new TableInfo.Column("zoneServices", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("distanceMiles", new TableInfo.Column("distanceMiles", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsReservationZone.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsReservationZone.put("geoHash", new TableInfo.Column("geoHash", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("cacheDate", new TableInfo.Column("cacheDate", "TEXT", true, 0, null, 1));
        // The embedded identifier's three columns are nullable here, unlike identifierId in the
        // identifier table, so a zone row can exist without one.
        _columnsReservationZone.put("identifierId", new TableInfo.Column("identifierId", "INTEGER", false, 0, null, 1));
        _columnsReservationZone.put("identityType", new TableInfo.Column("identityType", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, 1));
        // reservation_info_id is NOT NULL, so every zone row names an info id even when the
        // embedded address fields are null.
        _columnsReservationZone.put("reservation_info_id", new TableInfo.Column("reservation_info_id", "INTEGER", true, 0, null, 1));
        _columnsReservationZone.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("hoursOfOperation", new TableInfo.Column("hoursOfOperation", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsReservationZone.put("zoneEntranceImageUrl", new TableInfo.Column("zoneEntranceImageUrl", "TEXT", false, 0, null, 1));
        _columnsReservationZone.put("totalCost", new TableInfo.Column("totalCost", "TEXT", true, 0, null, 1));
        // Empty sets mean the check expects this table to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReservationZone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReservationZone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReservationZone = new TableInfo("reservation_zone", _columnsReservationZone, _foreignKeysReservationZone, _indicesReservationZone);
        // TableInfo.read gets the live definition from the database; a missing table reads back
        // with no columns and so fails the comparison.
        final TableInfo _existingReservationZone = TableInfo.read(db, "reservation_zone");
        if (!_infoReservationZone.equals(_existingReservationZone)) {
          // The message names the table and its entity class, so Room's failure report shows which
          // mapping no longer matches.
          return new RoomOpenHelper.ValidationResult(false, "reservation_zone(app.reservation.ReservationZoneEntity).\n"
                  + " Expected:\n" + _infoReservationZone + "\n"
                  + " Found:\n" + _existingReservationZone);
        }
        final HashMap<String, TableInfo.Column> _columnsGpsPoints = new HashMap<String, TableInfo.Column>(4);
        // Child tables use an autoincrement id as key, so several rows can share one zoneId, for
        // example all GPS points of one zone.
        _columnsGpsPoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGpsPoints.put("zoneId", new TableInfo.Column("zoneId", "INTEGER", true, 0, null, 1));
        _columnsGpsPoints.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsGpsPoints.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGpsPoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGpsPoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGpsPoints = new TableInfo("gps_points", _columnsGpsPoints, _foreignKeysGpsPoints, _indicesGpsPoints);
        final TableInfo _existingGpsPoints = TableInfo.read(db, "gps_points");
        if (!_infoGpsPoints.equals(_existingGpsPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "gps_points(app.reservation.GpsPointEntity).\n"
                  + " Expected:\n" + _infoGpsPoints + "\n"
                  + " Found:\n" + _existingGpsPoints);
        }
        final HashMap<String, TableInfo.Column> _columnsPriceLine = new HashMap<String, TableInfo.Column>(5);
        _columnsPriceLine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPriceLine.put("zoneId", new TableInfo.Column("zoneId", "INTEGER", true, 0, null, 1));
        _columnsPriceLine.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsPriceLine.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        _columnsPriceLine.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPriceLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPriceLine = new TableInfo("price_line", _columnsPriceLine, _foreignKeysPriceLine, _indicesPriceLine);
        final TableInfo _existingPriceLine = TableInfo.read(db, "price_line");
        if (!_infoPriceLine.equals(_existingPriceLine)) {
          return new RoomOpenHelper.ValidationResult(false, "price_line(app.reservation.PriceLineEntity).\n"
                  + " Expected:\n" + _infoPriceLine + "\n"
                  + " Found:\n" + _existingPriceLine);
        }
        final HashMap<String, TableInfo.Column> _columnsIdentifier = new HashMap<String, TableInfo.Column>(3);
        _columnsIdentifier.put("identifierId", new TableInfo.Column("identifierId", "INTEGER", true, 1, null, 1));
        _columnsIdentifier.put("identityType", new TableInfo.Column("identityType", "TEXT", false, 0, null, 1));
        _columnsIdentifier.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentifier = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdentifier = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdentifier = new TableInfo("identifier", _columnsIdentifier, _foreignKeysIdentifier, _indicesIdentifier);
        final TableInfo _existingIdentifier = TableInfo.read(db, "identifier");
        if (!_infoIdentifier.equals(_existingIdentifier)) {
          return new RoomOpenHelper.ValidationResult(false, "identifier(app.reservation.IdentifierEntity).\n"
                  + " Expected:\n" + _infoIdentifier + "\n"
                  + " Found:\n" + _existingIdentifier);
        }
        final HashMap<String, TableInfo.Column> _columnsReservationZoneInfo = new HashMap<String, TableInfo.Column>(10);
        // In its own table, reservation_info_id is the autoincrement key, matching the column the
        // zone row keeps.
        _columnsReservationZoneInfo.put("reservation_info_id", new TableInfo.Column("reservation_info_id", "INTEGER", true, 1, null, 1));
        _columnsReservationZoneInfo.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
        _columnsReservationZoneInfo.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsReservationZoneInfo.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsReservationZoneInfo.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsReservationZoneInfo.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
        _columnsReservationZoneInfo.put("hoursOfOperation", new TableInfo.Column("hoursOfOperation", "TEXT", true, 0, null, 1));
        _columnsReservationZoneInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsReservationZoneInfo.put("zoneEntranceImageUrl", new TableInfo.Column("zoneEntranceImageUrl", "TEXT", false, 0, null, 1));
        _columnsReservationZoneInfo.put("totalCost", new TableInfo.Column("totalCost", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReservationZoneInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReservationZoneInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReservationZoneInfo = new TableInfo("reservation_zone_info", _columnsReservationZoneInfo, _foreignKeysReservationZoneInfo, _indicesReservationZoneInfo);
        final TableInfo _existingReservationZoneInfo = TableInfo.read(db, "reservation_zone_info");
        if (!_infoReservationZoneInfo.equals(_existingReservationZoneInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "reservation_zone_info(app.reservation.ReservationZoneInfoEntity).\n"
                  + " Expected:\n" + _infoReservationZoneInfo + "\n"
                  + " Found:\n" + _existingReservationZoneInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsZoneRedemptionInstructions = new HashMap<String, TableInfo.Column>(5);
        _columnsZoneRedemptionInstructions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsZoneRedemptionInstructions.put("zoneId", new TableInfo.Column("zoneId", "INTEGER", true, 0, null, 1));
        _columnsZoneRedemptionInstructions.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
        _columnsZoneRedemptionInstructions.put("instruction", new TableInfo.Column("instruction", "TEXT", false, 0, null, 1));
        _columnsZoneRedemptionInstructions.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysZoneRedemptionInstructions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesZoneRedemptionInstructions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoZoneRedemptionInstructions = new TableInfo("zone_redemption_instructions", _columnsZoneRedemptionInstructions, _foreignKeysZoneRedemptionInstructions, _indicesZoneRedemptionInstructions);
        final TableInfo _existingZoneRedemptionInstructions = TableInfo.read(db, "zone_redemption_instructions");
        if (!_infoZoneRedemptionInstructions.equals(_existingZoneRedemptionInstructions)) {
          return new RoomOpenHelper.ValidationResult(false, "zone_redemption_instructions(app.reservation.RedemptionInstruction).\n"
                  + " Expected:\n" + _infoZoneRedemptionInstructions + "\n"
                  + " Found:\n" + _existingZoneRedemptionInstructions);
        }
        final HashMap<String, TableInfo.Column> _columnsReservationsTimeFrame = new HashMap<String, TableInfo.Column>(5);
        _columnsReservationsTimeFrame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsReservationsTimeFrame.put("zoneId", new TableInfo.Column("zoneId", "INTEGER", true, 0, null, 1));
        _columnsReservationsTimeFrame.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, 1));
        _columnsReservationsTimeFrame.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, 1));
        _columnsReservationsTimeFrame.put("geoHash", new TableInfo.Column("geoHash", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReservationsTimeFrame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReservationsTimeFrame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReservationsTimeFrame = new TableInfo("reservations_time_frame", _columnsReservationsTimeFrame, _foreignKeysReservationsTimeFrame, _indicesReservationsTimeFrame);
        final TableInfo _existingReservationsTimeFrame = TableInfo.read(db, "reservations_time_frame");
        if (!_infoReservationsTimeFrame.equals(_existingReservationsTimeFrame)) {
          return new RoomOpenHelper.ValidationResult(false, "reservations_time_frame(app.reservation.ReservationTimeFrame).\n"
                  + " Expected:\n" + _infoReservationsTimeFrame + "\n"
                  + " Found:\n" + _existingReservationsTimeFrame);
        }
        // Reached only after every table compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d0c0b8e7a3f4c1e9b2d6a7f8e1c3b4a", "a1b2c3d4e5f60718293a4b5c6d7e8f90");
    // The helper gets the file name from the Room configuration and the callback built above,
    // which carries the delegate's create, open and migrate hooks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The concrete helper comes from the factory held in the Room configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to any of these tables marks it changed, which re-runs observed queries that read
    // it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reservation_zone","gps_points","price_line","identifier","reservation_zone_info","zone_redemption_instructions","reservations_time_frame");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, so callers clear from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction. If any of them fails, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back.
      super.beginTransaction();
      // With no foreign keys between the tables, the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `reservation_zone`");
      _db.execSQL("DELETE FROM `gps_points`");
      _db.execSQL("DELETE FROM `price_line`");
      _db.execSQL("DELETE FROM `identifier`");
      _db.execSQL("DELETE FROM `reservation_zone_info`");
      _db.execSQL("DELETE FROM `zone_redemption_instructions`");
      _db.execSQL("DELETE FROM `reservations_time_frame`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changed pages back to the
      // main file. The query returns a cursor, which is closed at once because only the side
      // effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the caller is still inside
      // an outer one; otherwise it rebuilds the file to release the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converters its implementation reports, so Room can check that they
    // were supplied to the database builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GpsPointDao.class, GpsPointDao2.getRequiredConverters());
    _typeConvertersMap.put(PriceLineDao.class, PriceLineDao2.getRequiredConverters());
    _typeConvertersMap.put(ReservationZoneDao.class, ReservationZoneDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReservationTimeFrameDao.class, ReservationTimeFrameDao2.getRequiredConverters());
    _typeConvertersMap.put(RedemptionInstructionDao.class, ZoneRedemptionInstructionDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs; the schema has only version 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, so this database has no automatic migration steps.
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the volatile field is first read without a lock. On null, the method
   * locks the database object, checks again and creates the DAO only if it is still null. If two
   * threads race on first use and both see null, the second to enter the lock finds the first
   * one's instance, so every caller gets the same object.
   */
  @Override
  public GpsPointDao zoneDao() {
    if (gpsPointDao != null) {
      return gpsPointDao;
    } else {
      synchronized(this) {
        if(gpsPointDao == null) {
          gpsPointDao = new GpsPointDao2(this);
        }
        return gpsPointDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching the PriceLineDao2 built on this database.
   */
  @Override
  public PriceLineDao reservationDao() {
    if (priceLineDao != null) {
      return priceLineDao;
    } else {
      synchronized(this) {
        if(priceLineDao == null) {
          priceLineDao = new PriceLineDao2(this);
        }
        return priceLineDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching the ReservationZoneDaoImpl built on this database.
   */
  @Override
  public ReservationZoneDao zoneRateDao() {
    if (reservationZoneDao != null) {
      return reservationZoneDao;
    } else {
      synchronized(this) {
        if(reservationZoneDao == null) {
          reservationZoneDao = new ReservationZoneDaoImpl(this);
        }
        return reservationZoneDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching the ReservationTimeFrameDao2 built on this
   * database.
   */
  @Override
  public ReservationTimeFrameDao zoneSessionDao() {
    if (timeFrameDao != null) {
      return timeFrameDao;
    } else {
      synchronized(this) {
        if(timeFrameDao == null) {
          timeFrameDao = new ReservationTimeFrameDao2(this);
        }
        return timeFrameDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, caching the ZoneRedemptionInstructionDao built on this
   * database.
   */
  @Override
  public RedemptionInstructionDao zoneAvailabilityDao() {
    if (redemptionInstructionDao != null) {
      return redemptionInstructionDao;
    } else {
      synchronized(this) {
        if(redemptionInstructionDao == null) {
          redemptionInstructionDao = new ZoneRedemptionInstructionDao(this);
        }
        return redemptionInstructionDao;
      }
    }
  }
}
