/*
 * Opens the app's SQLite database through Room at schema version 2 and hands out its data access
 * objects. The open-helper delegate defines eight tables: user, vehicle, billing, four per-method
 * detail tables tied to billing by foreign key, and favorite_zones. It creates those tables in a
 * new file, checks an existing file against the same definitions, and on every open enables
 * foreign keys and starts change tracking. createInvalidationTracker and clearAllTables name the
 * same eight tables, so a table added or renamed in one place must change in all of them. Each DAO
 * getter builds its instance once, locking on this object and passing the object to the DAO's
 * constructor.
 */
package io.mitavik.database.mitavik;

import payment.database.CardInfoDao;
import payment.CardInfoDaoImpl;
import payment.database.GooglePayInfoDao;
import payment.GooglePayInfoDaoImpl;
import payment.database.PaypalInfoDao;
import payment.PaypalInfoDaoImpl;
import payment.database.WalletInfoDao;
import payment.WalletInfoDaoImpl;

import gallaro.GallaRoDao;
import gallaro.GallaRoDaoImpl;

import user.database.ReceiptDao;
import user.database.UserDaoImpl;

import app.vehicle.VehicleDao;
import app.vehicle.VehicleDaoImpl;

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

import io.mitavik.database.mitavik.payments.BillingDaoImpl;
import io.mitavik.database.mitavik.payments.BillingMethodDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete MitavikDB; mCallbacks and mDatabase, used inside the delegate below, are fields
 * inherited from Room's database base class, not declared here.
 */
@SuppressWarnings("unchecked")
public final class MitavikDB_Impl extends MitavikDB {
  /**
   * Holds the object returned by receiptDao(). Like every DAO field below, it stays null until its
   * getter first runs, and it is volatile so the unlocked null check in the getter sees an
   * instance fully built by another thread.
   */
  private volatile ReceiptDao userDao;

  /**
   * Holds the object returned by sessionDao().
   */
  private volatile VehicleDao vehicleDao;

  /**
   * Holds the object returned by billingMethodDao().
   */
  private volatile BillingMethodDao paymentDao;

  private volatile CardInfoDao cardDao;

  private volatile WalletInfoDao walletDao;

  private volatile PaypalInfoDao paypalDao;

  private volatile GooglePayInfoDao googlePayDao;

  /**
   * Holds the object returned by extraInfoDao().
   */
  private volatile GallaRoDao gallaRoDao;

  /**
   * Room calls this once to get the helper that owns the file. The delegate's callbacks decide
   * whether the file is created, migrated or only validated, and what happens on each open.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 is the schema version the delegate reports. The first string after the delegate must
    // equal the identity value written into room_master_table in createAllTables; changing one
    // without the other makes the stored and expected identities disagree.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs for a file that has no tables yet. Each CREATE statement must agree column by column
      // with the matching TableInfo in onValidateSchema, or the next validation of that file
      // fails.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Boolean-like fields such as isSuspended and emailVerified are stored as NOT NULL
        // INTEGER, while email and mobileNumber may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` INTEGER NOT NULL, `accountType` INTEGER NOT NULL, `isSuspended` INTEGER NOT NULL, `email` TEXT, `mobileNumber` TEXT, `emailVerified` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle` (`vehicleId` INTEGER NOT NULL, `vrn` TEXT NOT NULL, `state` TEXT NOT NULL, `country` TEXT NOT NULL, `description` TEXT, `isDefault` INTEGER NOT NULL, `vin` TEXT, PRIMARY KEY(`vehicleId`))");
        // billing is the parent row for the four detail tables that follow, so it is created first
        // and shares its primary key column name with them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `billing` (`billingMethodId` INTEGER NOT NULL, `billingType` TEXT NOT NULL, `effectiveOrder` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `isPreferred` INTEGER NOT NULL, `description` TEXT NOT NULL, `subBillingType` TEXT NOT NULL, PRIMARY KEY(`billingMethodId`))");
        // billingMethodId is both primary key and foreign key, so a billing row has at most one
        // card_info row. ON DELETE CASCADE removes that row when its billing row is deleted, but
        // only while foreign keys are enabled, which onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `card_info` (`billingMethodId` INTEGER NOT NULL, `expiryMonth` INTEGER NOT NULL, `expiryYear` INTEGER NOT NULL, `last4Digits` TEXT, `externalSourceType` TEXT, `cardBrand` TEXT, `cardStatus` TEXT, `zipCode` TEXT, PRIMARY KEY(`billingMethodId`), FOREIGN KEY(`billingMethodId`) REFERENCES `billing`(`billingMethodId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index names here must match the names given to TableInfo.Index in onValidateSchema,
        // since validation compares indices by name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_card_info_billingMethodId` ON `card_info` (`billingMethodId`)");
        // balance and replenishmentAmount are REAL NOT NULL, so they are read back as
        // floating-point values and can never be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_info` (`billingMethodId` INTEGER NOT NULL, `balance` REAL NOT NULL, `replenishmentAmount` REAL NOT NULL, `firstname` TEXT, `lastname` TEXT, `addressLine1` TEXT, `addressLine2` TEXT, `city` TEXT, `state` TEXT, `country` TEXT, `zipcode` TEXT, PRIMARY KEY(`billingMethodId`), FOREIGN KEY(`billingMethodId`) REFERENCES `billing`(`billingMethodId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wallet_info_billingMethodId` ON `wallet_info` (`billingMethodId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `paypal_info` (`billingMethodId` INTEGER NOT NULL, `createdUtc` TEXT, `name` TEXT, PRIMARY KEY(`billingMethodId`), FOREIGN KEY(`billingMethodId`) REFERENCES `billing`(`billingMethodId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_paypal_info_billingMethodId` ON `paypal_info` (`billingMethodId`)");
        // googlepay_info holds only the key, so a row here records just that a billing method has
        // this subtype.
        db.execSQL("CREATE TABLE IF NOT EXISTS `googlepay_info` (`billingMethodId` INTEGER NOT NULL, PRIMARY KEY(`billingMethodId`), FOREIGN KEY(`billingMethodId`) REFERENCES `billing`(`billingMethodId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_googlepay_info_billingMethodId` ON `googlepay_info` (`billingMethodId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_zones` (`internalZoneCode` TEXT NOT NULL, `description` TEXT, `signageCode` TEXT NOT NULL, PRIMARY KEY(`internalZoneCode`))");
        // Room's own bookkeeping table. The fixed id 42 with INSERT OR REPLACE keeps it to a
        // single row holding the identity value.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9628c6b95c6fa705f86fb1ac4bf909e')");
      }

      // Runs when Room rebuilds the file destructively instead of migrating; all eight tables are
      // dropped and then registered callbacks are told.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `vehicle`");
        db.execSQL("DROP TABLE IF EXISTS `billing`");
        db.execSQL("DROP TABLE IF EXISTS `card_info`");
        db.execSQL("DROP TABLE IF EXISTS `wallet_info`");
        db.execSQL("DROP TABLE IF EXISTS `paypal_info`");
        db.execSQL("DROP TABLE IF EXISTS `googlepay_info`");
        db.execSQL("DROP TABLE IF EXISTS `favorite_zones`");
        // mCallbacks is null when no callbacks were registered, so the loop is skipped; the index
        // loop visits callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a new file; it only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on each open after creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored before callbacks run, so a callback that uses the database
        // already finds it set.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker built in createInvalidationTracker is attached to this connection here; it
        // cannot report table changes before this call.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Room's FTS sync triggers are removed before any migration alters tables; onPostMigrate
      // below does nothing afterwards.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table in the file with its expected definition, in table order, and stops at
      // the first mismatch. A failure result carries the table name, the class named in the
      // message, and both the expected and found descriptions.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The map's capacity argument equals the table's column count, six here.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 when
        // not part of it), default value, and how the column was defined. userId is NOT NULL and
        // first in the key, matching PRIMARY KEY(`userId`) in the CREATE statement.
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsUser.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isSuspended", new TableInfo.Column("isSuspended", "INTEGER", true, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", false, 0, null, 1));
        _columnsUser.put("emailVerified", new TableInfo.Column("emailVerified", "INTEGER", true, 0, null, 1));
        // user has no foreign keys or indices, so both sets stay empty. A file whose table gained
        // an index would then fail equals below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read builds the same kind of description from the live file, so the check
        // compares actual columns, keys and indices rather than the SQL text.
        final TableInfo _existingUser = TableInfo.read(db, "user");
        // Example: if the file's user table lacked emailVerified, the read description has five
        // columns, equals is false, and a failure naming user is returned without checking vehicle
        // or later tables.
        if (!_infoUser.equals(_existingUser)) {
          // The message names the table, the entity class in parentheses, then both descriptions,
          // so the differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "user(io.mitavik.database.mitavik.user.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // vehicle has seven columns; vrn, state and country are NOT NULL TEXT, while description
        // and vin may be null.
        final HashMap<String, TableInfo.Column> _columnsVehicle = new HashMap<String, TableInfo.Column>(7);
        _columnsVehicle.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", true, 1, null, 1));
        _columnsVehicle.put("vrn", new TableInfo.Column("vrn", "TEXT", true, 0, null, 1));
        _columnsVehicle.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        _columnsVehicle.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsVehicle.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsVehicle.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1));
        _columnsVehicle.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicle = new TableInfo("vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
        final TableInfo _existingVehicle = TableInfo.read(db, "vehicle");
        if (!_infoVehicle.equals(_existingVehicle)) {
          return new RoomOpenHelper.ValidationResult(false, "vehicle(io.mitavik.database.mitavik.vehicles.VehicleEntity).\n"
                  + " Expected:\n" + _infoVehicle + "\n"
                  + " Found:\n" + _existingVehicle);
        }
        // Every billing column is NOT NULL, including the TEXT columns billingType, description
        // and subBillingType.
        final HashMap<String, TableInfo.Column> _columnsBilling = new HashMap<String, TableInfo.Column>(7);
        _columnsBilling.put("billingMethodId", new TableInfo.Column("billingMethodId", "INTEGER", true, 1, null, 1));
        _columnsBilling.put("billingType", new TableInfo.Column("billingType", "TEXT", true, 0, null, 1));
        _columnsBilling.put("effectiveOrder", new TableInfo.Column("effectiveOrder", "INTEGER", true, 0, null, 1));
        _columnsBilling.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
        _columnsBilling.put("isPreferred", new TableInfo.Column("isPreferred", "INTEGER", true, 0, null, 1));
        _columnsBilling.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsBilling.put("subBillingType", new TableInfo.Column("subBillingType", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBilling = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBilling = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBilling = new TableInfo("billing", _columnsBilling, _foreignKeysBilling, _indicesBilling);
        final TableInfo _existingBilling = TableInfo.read(db, "billing");
        if (!_infoBilling.equals(_existingBilling)) {
          return new RoomOpenHelper.ValidationResult(false, "billing(io.mitavik.database.mitavik.payments.BillingMethodEntity).\n"
                  + " Expected:\n" + _infoBilling + "\n"
                  + " Found:\n" + _existingBilling);
        }
        final HashMap<String, TableInfo.Column> _columnsCardInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsCardInfo.put("billingMethodId", new TableInfo.Column("billingMethodId", "INTEGER", true, 1, null, 1));
        _columnsCardInfo.put("expiryMonth", new TableInfo.Column("expiryMonth", "INTEGER", true, 0, null, 1));
        _columnsCardInfo.put("expiryYear", new TableInfo.Column("expiryYear", "INTEGER", true, 0, null, 1));
        _columnsCardInfo.put("last4Digits", new TableInfo.Column("last4Digits", "TEXT", false, 0, null, 1));
        _columnsCardInfo.put("externalSourceType", new TableInfo.Column("externalSourceType", "TEXT", false, 0, null, 1));
        _columnsCardInfo.put("cardBrand", new TableInfo.Column("cardBrand", "TEXT", false, 0, null, 1));
        _columnsCardInfo.put("cardStatus", new TableInfo.Column("cardStatus", "TEXT", false, 0, null, 1));
        _columnsCardInfo.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
        // Each detail table expects exactly one foreign key, so a file missing the constraint, or
        // having a different ON DELETE rule, fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardInfo = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child columns
        // and parent columns; CASCADE and NO ACTION mirror the CREATE statement's clauses.
        _foreignKeysCardInfo.add(new TableInfo.ForeignKey("billing", "CASCADE", "NO ACTION", Arrays.asList("billingMethodId"), Arrays.asList("billingMethodId")));
        final HashSet<TableInfo.Index> _indicesCardInfo = new HashSet<TableInfo.Index>(1);
        // The index is expected to be non-unique and ascending on billingMethodId, matching CREATE
        // INDEX in createAllTables.
        _indicesCardInfo.add(new TableInfo.Index("index_card_info_billingMethodId", false, Arrays.asList("billingMethodId"), Arrays.asList("ASC")));
        final TableInfo _infoCardInfo = new TableInfo("card_info", _columnsCardInfo, _foreignKeysCardInfo, _indicesCardInfo);
        final TableInfo _existingCardInfo = TableInfo.read(db, "card_info");
        if (!_infoCardInfo.equals(_existingCardInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "card_info(io.mitavik.database.mitavik.payments.subtypes.CardInfoEntity).\n"
                  + " Expected:\n" + _infoCardInfo + "\n"
                  + " Found:\n" + _existingCardInfo);
        }
        // wallet_info expects eleven columns; only billingMethodId, balance and
        // replenishmentAmount are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsWalletInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsWalletInfo.put("billingMethodId", new TableInfo.Column("billingMethodId", "INTEGER", true, 1, null, 1));
        _columnsWalletInfo.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, 1));
        _columnsWalletInfo.put("replenishmentAmount", new TableInfo.Column("replenishmentAmount", "REAL", true, 0, null, 1));
        _columnsWalletInfo.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("addressLine1", new TableInfo.Column("addressLine1", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("addressLine2", new TableInfo.Column("addressLine2", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsWalletInfo.put("zipcode", new TableInfo.Column("zipcode", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalletInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWalletInfo.add(new TableInfo.ForeignKey("billing", "CASCADE", "NO ACTION", Arrays.asList("billingMethodId"), Arrays.asList("billingMethodId")));
        final HashSet<TableInfo.Index> _indicesWalletInfo = new HashSet<TableInfo.Index>(1);
        _indicesWalletInfo.add(new TableInfo.Index("index_wallet_info_billingMethodId", false, Arrays.asList("billingMethodId"), Arrays.asList("ASC")));
        final TableInfo _infoWalletInfo = new TableInfo("wallet_info", _columnsWalletInfo, _foreignKeysWalletInfo, _indicesWalletInfo);
        final TableInfo _existingWalletInfo = TableInfo.read(db, "wallet_info");
        if (!_infoWalletInfo.equals(_existingWalletInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "wallet_info(io.mitavik.database.mitavik.payments.subtypes.WalletInfoEntity).\n"
                  + " Expected:\n" + _infoWalletInfo + "\n"
                  + " Found:\n" + _existingWalletInfo);
        }
        // paypal_info expects three columns, with createdUtc stored as nullable TEXT rather than
        // as a numeric type.
        final HashMap<String, TableInfo.Column> _columnsPaypalInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsPaypalInfo.put("billingMethodId", new TableInfo.Column("billingMethodId", "INTEGER", true, 1, null, 1));
        _columnsPaypalInfo.put("createdUtc", new TableInfo.Column("createdUtc", "TEXT", false, 0, null, 1));
        _columnsPaypalInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaypalInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPaypalInfo.add(new TableInfo.ForeignKey("billing", "CASCADE", "NO ACTION", Arrays.asList("billingMethodId"), Arrays.asList("billingMethodId")));
        final HashSet<TableInfo.Index> _indicesPaypalInfo = new HashSet<TableInfo.Index>(1);
        _indicesPaypalInfo.add(new TableInfo.Index("index_paypal_info_billingMethodId", false, Arrays.asList("billingMethodId"), Arrays.asList("ASC")));
        final TableInfo _infoPaypalInfo = new TableInfo("paypal_info", _columnsPaypalInfo, _foreignKeysPaypalInfo, _indicesPaypalInfo);
        final TableInfo _existingPaypalInfo = TableInfo.read(db, "paypal_info");
        if (!_infoPaypalInfo.equals(_existingPaypalInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "paypal_info(io.mitavik.database.mitavik.payments.subtypes.PaypalInfoEntity).\n"
                  + " Expected:\n" + _infoPaypalInfo + "\n"
                  + " Found:\n" + _existingPaypalInfo);
        }
        // googlepay_info expects a single key column, with the same foreign key and index shape as
        // the other detail tables.
        final HashMap<String, TableInfo.Column> _columnsGooglepayInfo = new HashMap<String, TableInfo.Column>(1);
        _columnsGooglepayInfo.put("billingMethodId", new TableInfo.Column("billingMethodId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGooglepayInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGooglepayInfo.add(new TableInfo.ForeignKey("billing", "CASCADE", "NO ACTION", Arrays.asList("billingMethodId"), Arrays.asList("billingMethodId")));
        final HashSet<TableInfo.Index> _indicesGooglepayInfo = new HashSet<TableInfo.Index>(1);
        _indicesGooglepayInfo.add(new TableInfo.Index("index_googlepay_info_billingMethodId", false, Arrays.asList("billingMethodId"), Arrays.asList("ASC")));
        final TableInfo _infoGooglepayInfo = new TableInfo("googlepay_info", _columnsGooglepayInfo, _foreignKeysGooglepayInfo, _indicesGooglepayInfo);
        final TableInfo _existingGooglepayInfo = TableInfo.read(db, "googlepay_info");
        if (!_infoGooglepayInfo.equals(_existingGooglepayInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "googlepay_info(io.mitavik.database.mitavik.payments.subtypes.GooglePayInfoEntity).\n"
                  + " Expected:\n" + _infoGooglepayInfo + "\n"
                  + " Found:\n" + _existingGooglepayInfo);
        }
        // The GallaRo descriptions check the favorite_zones table, whose primary key
        // internalZoneCode is TEXT rather than INTEGER.
        final HashMap<String, TableInfo.Column> _columnsGallaRo = new HashMap<String, TableInfo.Column>(3);
        _columnsGallaRo.put("internalZoneCode", new TableInfo.Column("internalZoneCode", "TEXT", true, 1, null, 1));
        _columnsGallaRo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsGallaRo.put("signageCode", new TableInfo.Column("signageCode", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGallaRo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGallaRo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGallaRo = new TableInfo("favorite_zones", _columnsGallaRo, _foreignKeysGallaRo, _indicesGallaRo);
        final TableInfo _existingGallaRo = TableInfo.read(db, "favorite_zones");
        if (!_infoGallaRo.equals(_existingGallaRo)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_zones(io.mitavik.database.mitavik.favorites.GallaRoEntity).\n"
                  + " Expected:\n" + _infoGallaRo + "\n"
                  + " Found:\n" + _existingGallaRo);
        }
        // Reached only when all eight tables matched; a null message accompanies success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c9628c6b95c6fa705f86fb1ac4bf909e", "70915f4eabbc7cabe94eabd6877f2cc0");
    // The helper is configured with the context, the file name and the callback, so the delegate
    // above drives creation and opening.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so the concrete SQLite helper used is
    // decided outside this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room uses the tracker to notify observers when listed tables change.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema declares no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The listed names must match the tables created above; a table left out here would never
    // report changes to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","vehicle","billing","card_info","wallet_info","paypal_info","googlepay_info","favorite_zones");
  }

  /**
   * Empties every table but keeps the schema and identity row.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks wait until commit, so deleting billing before its detail tables cannot
      // fail midway; with CASCADE the detail rows also go when billing rows are deleted.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `vehicle`");
      _db.execSQL("DELETE FROM `billing`");
      _db.execSQL("DELETE FROM `card_info`");
      _db.execSQL("DELETE FROM `wallet_info`");
      _db.execSQL("DELETE FROM `paypal_info`");
      _db.execSQL("DELETE FROM `googlepay_info`");
      _db.execSQL("DELETE FROM `favorite_zones`");
      // Without this call, endTransaction would roll back and every table would keep its rows.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is always closed before the cleanup
      // below.
      super.endTransaction();
      // A full checkpoint writes logged pages into the main file; the returned cursor is closed at
      // once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can check
   * that every required converter was provided.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ReceiptDao is paired with UserDaoImpl, the same class receiptDao() builds.
    _typeConvertersMap.put(ReceiptDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VehicleDao.class, VehicleDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BillingMethodDao.class, BillingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardInfoDao.class, CardInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WalletInfoDao.class, WalletInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PaypalInfoDao.class, PaypalInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GooglePayInfoDao.class, GooglePayInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GallaRoDao.class, GallaRoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * An empty set means Room has no auto-migration spec instances to expect from the builder.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are supplied, so the spec map passed in is not read.
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation: the unlocked read returns an existing instance quickly;
   * otherwise the second check inside the lock keeps two threads from both building one, so every
   * caller gets the same object.
   */
  @Override
  public CardInfoDao cardInfoDao() {
    if (cardDao != null) {
      return cardDao;
    } else {
      synchronized(this) {
        if(cardDao == null) {
          cardDao = new CardInfoDaoImpl(this);
        }
        return cardDao;
      }
    }
  }

  /**
   * Same pattern as cardInfoDao, building WalletInfoDaoImpl into walletDao.
   */
  @Override
  public WalletInfoDao walletInfoDao() {
    if (walletDao != null) {
      return walletDao;
    } else {
      synchronized(this) {
        if(walletDao == null) {
          walletDao = new WalletInfoDaoImpl(this);
        }
        return walletDao;
      }
    }
  }

  /**
   * Same pattern, building PaypalInfoDaoImpl into paypalDao.
   */
  @Override
  public PaypalInfoDao paypalInfoDao() {
    if (paypalDao != null) {
      return paypalDao;
    } else {
      synchronized(this) {
        if(paypalDao == null) {
          paypalDao = new PaypalInfoDaoImpl(this);
        }
        return paypalDao;
      }
    }
  }

  /**
   * Same pattern, building GooglePayInfoDaoImpl into googlePayDao.
   */
  @Override
  public GooglePayInfoDao googlePayInfoDao() {
    if (googlePayDao != null) {
      return googlePayDao;
    } else {
      synchronized(this) {
        if(googlePayDao == null) {
          googlePayDao = new GooglePayInfoDaoImpl(this);
        }
        return googlePayDao;
      }
    }
  }

  /**
   * Returns the ReceiptDao held in userDao, built as UserDaoImpl on first call.
   */
  @Override
  public ReceiptDao receiptDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Returns the VehicleDao held in vehicleDao, built as VehicleDaoImpl on first call.
   */
  @Override
  public VehicleDao sessionDao() {
    if (vehicleDao != null) {
      return vehicleDao;
    } else {
      synchronized(this) {
        if(vehicleDao == null) {
          vehicleDao = new VehicleDaoImpl(this);
        }
        return vehicleDao;
      }
    }
  }

  /**
   * Returns the BillingMethodDao held in paymentDao, built as BillingDaoImpl on first call.
   */
  @Override
  public BillingMethodDao billingMethodDao() {
    if (paymentDao != null) {
      return paymentDao;
    } else {
      synchronized(this) {
        if(paymentDao == null) {
          paymentDao = new BillingDaoImpl(this);
        }
        return paymentDao;
      }
    }
  }

  /**
   * Returns the GallaRoDao held in gallaRoDao, built as GallaRoDaoImpl on first call; all these
   * getters lock on this same object, so they cannot build DAOs at the same time.
   */
  @Override
  public GallaRoDao extraInfoDao() {
    if (gallaRoDao != null) {
      return gallaRoDao;
    } else {
      synchronized(this) {
        if(gallaRoDao == null) {
          gallaRoDao = new GallaRoDaoImpl(this);
        }
        return gallaRoDao;
      }
    }
  }
}
