/*
 * Stores and reads ActionInfoEntity objects in the SQLite table history through Room, on the
 * database handle given to the constructor. The constructor prepares two reusable statements: an
 * INSERT OR REPLACE adapter whose bind method maps 37 entity properties to placeholders, and a
 * DELETE of the whole table. insertAll and clearHistory run those statements inside a transaction.
 * loadHistoryList, loadRecents and querySingle run one-off SELECTs and turn each cursor row back
 * into a new entity, and getDataSource hands the same row mapping to a paging source ordered by
 * start time. Object-valued columns pass through one PMTypeConverter as strings in both
 * directions, and booleans are kept as 0 or 1.
 */
package com.mitavik.android.client.database.history;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements HistoryCacheDao on the RoomDatabase passed to the constructor. Besides that handle it
 * keeps only the converter and two cached statements. Every method runs its SQL synchronously on
 * the calling thread, except getDataSource, whose pages are read later by the paging source it
 * returns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryCacheDao_Impl implements HistoryCacheDao {
  // One converter instance shared by the insert binder and every row mapper. Its from methods turn
  // zone, vehicle, price detail, identifier and event date objects into strings for storage, and
  // the matching to methods rebuild objects from that text. Each from/to pair has to stay the
  // inverse of the other, or a row written by insertAll comes back different when read.
  private final PMTypeConverter typeConverter = new PMTypeConverter();

  // Handle for every statement, query and transaction in this class. The paging source also
  // registers its table observer on it, which is how writes made here reach paged readers.
  private final RoomDatabase __db;

  // Holds both the insert SQL and its bind logic. insertAll is its only user, so a new table
  // column has to be added to createQuery's column list and to bind together.
  private final EntityInsertionAdapter<ActionInfoEntity> __insertionAdapterOfActionInfoEntity;

  // Cached DELETE used only by clearHistory, which acquires it for one call and must hand it back
  // with release so later calls can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfClearHistory;

  // Wires both cached statements to the database handle. Their SQL comes from createQuery and is
  // compiled only when a statement is first acquired, so the order of the two assignments does not
  // matter.
  public HistoryCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter reads typeConverter through the enclosing instance. Field initializers
    // run before this constructor body, so the converter already exists when bind is first called.
    this.__insertionAdapterOfActionInfoEntity = new EntityInsertionAdapter<ActionInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row clashes with an existing row on a unique or
        // primary key constraint, the old row is deleted and the new one inserted, instead of the
        // insert failing. The column list fixes what each placeholder means: the first ? is id,
        // the fifth spaceNumber, the fourteenth identifier and the thirty-seventh billingMethodId,
        // and there must be exactly as many ? as columns.
        return "INSERT OR REPLACE INTO `history` (`id`,`zone`,`car`,`priceDetail`,`spaceNumber`,`startUtc`,`stopUtc`,`startLocal`,`stopLocal`,`nowUtc`,`canStop`,`canExtend`,`timeZoneStandardName`,`identifier`,`eventId`,`masterId`,`cultureCode`,`chargingCode`,`currency`,`currencySymbol`,`eventName`,`venueName`,`eventStartDateLocal`,`eventStartDateUtc`,`eventEndDateLocal`,`eventEndDateUtc`,`hasValidations`,`paidMinutes`,`isCancelled`,`historicalPageNumber`,`type`,`typeId`,`gatedExternalUuid`,`internalZoneCode`,`cpsWalletUuid`,`cpsWalletType`,`billingMethodId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionInfoEntity value) {
        // id has no null branch, so the number the entity carries, zero included, is written as
        // is.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The zone object becomes text through the converter. A null result, whether from a null
        // zone or from the converter itself, is stored as SQL NULL, so this column must stay
        // nullable in the table.
        _tmp = typeConverter.fromZone(value.getZone());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        // Vehicle follows the same convert-then-test-for-null pattern as zone and fills the third
        // placeholder, car.
        _tmp_1 = typeConverter.fromVehicle(value.getCar());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        // Price detail goes to the fourth placeholder in converted text form, or NULL when the
        // converter gives null.
        _tmp_2 = typeConverter.fromPriceDetail(value.getPriceDetail());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        // Plain string properties need no converter. Each getter is called twice, once for the
        // null test and once to bind, so a getter that returned different values on the two calls
        // could bind null through bindString.
        if (value.getSpaceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSpaceNumber());
        }
        // startUtc is stored as the entity's raw text. getDataSource later orders rows by
        // dateTime(startUtc), so this text must be in a form SQLite's date functions can parse for
        // that ordering to hold.
        if (value.getStartUtc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartUtc());
        }
        if (value.getStopUtc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStopUtc());
        }
        if (value.getStartLocal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartLocal());
        }
        if (value.getStopLocal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStopLocal());
        }
        // nowUtc is kept as plain text like the other timestamps and is restored unchanged by
        // every reader.
        if (value.getNowUtc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNowUtc());
        }
        final int _tmp_3;
        // Booleans are written as 1 for true and 0 for false. Readers treat any nonzero value as
        // true, so a stored 1 comes back as canStop true.
        _tmp_3 = value.getCanStop() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getCanExtend() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        // The time zone name is stored as given, without checking it against any zone list.
        if (value.getTimeZoneStandardName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimeZoneStandardName());
        }
        final String _tmp_5;
        // The identifier object uses its own converter pair and goes to the fourteenth
        // placeholder. A null conversion result leaves the column NULL.
        _tmp_5 = typeConverter.fromIdentifier(value.getIdentifier());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        // eventId and masterId are bound straight from numeric getters with no null branch, so the
        // entity must always hold a number for each.
        stmt.bindLong(15, value.getEventId());
        stmt.bindLong(16, value.getMasterId());
        if (value.getCultureCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCultureCode());
        }
        if (value.getChargingCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getChargingCode());
        }
        // currency and currencySymbol are independent columns. Nothing here checks that they
        // agree; each is stored or set to NULL on its own.
        if (value.getCurrency() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCurrency());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCurrencySymbol());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEventName());
        }
        if (value.getVenueName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVenueName());
        }
        final String _tmp_6;
        // All four event date columns use the same fromEventDate conversion, so local and UTC
        // values share one text format and differ only by column: 23 and 24 hold start local and
        // start UTC, and 25 and 26 hold end local and end UTC.
        _tmp_6 = typeConverter.fromEventDate(value.getEventStartDateLocal());
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = typeConverter.fromEventDate(value.getEventStartDateUtc());
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = typeConverter.fromEventDate(value.getEventEndDateLocal());
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = typeConverter.fromEventDate(value.getEventEndDateUtc());
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_9);
        }
        final int _tmp_10;
        // hasValidations uses the same 1-or-0 encoding as canStop and canExtend and fills
        // placeholder 27.
        _tmp_10 = value.getHasValidations() ? 1 : 0;
        stmt.bindLong(27, _tmp_10);
        // paidMinutes is a plain count bound as a long. Its range is not checked here, so whatever
        // the entity holds is stored.
        stmt.bindLong(28, value.getPaidMinutes());
        final int _tmp_11;
        // The value comes from isCancelled() and goes into the column named isCancelled. Readers
        // restore it with setCancelled, so renaming the property or the column means changing this
        // line and all four row mappers.
        _tmp_11 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(29, _tmp_11);
        // historicalPageNumber is stored as a number in placeholder 30. The paging here uses LIMIT
        // and OFFSET, not this column.
        stmt.bindLong(30, value.getHistoricalPageNumber());
        if (value.getType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getType());
        }
        // typeId is bound as a number next to the nullable text type in placeholder 31. The two
        // are written independently, and nothing keeps them consistent.
        stmt.bindLong(32, value.getTypeId());
        if (value.getGatedExternalUuid() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getGatedExternalUuid());
        }
        if (value.getInternalZoneCode() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getInternalZoneCode());
        }
        // cpsWalletUuid and cpsWalletType fill placeholders 35 and 36 as nullable text, each set
        // to NULL on its own.
        if (value.getCpsWalletUuid() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCpsWalletUuid());
        }
        if (value.getCpsWalletType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCpsWalletType());
        }
        // billingMethodId fills the last placeholder. A new column means appending here, to
        // createQuery's list and to its placeholder count, so all three stay the same length.
        stmt.bindLong(37, value.getBillingMethodId());
      }
    };
    // Shared statement that deletes every row. Its SQL has no placeholders, so clearHistory runs
    // it without binding anything.
    this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from history";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ActionInfoEntity> list) {
    // Room check that throws if this thread has inherited a suspending transaction's context
    // without being inside that transaction, because this blocking write could not join it.
    __db.assertNotSuspendingTransaction();
    // One transaction around the whole list makes the insert all-or-nothing. If the fourth of ten
    // entities throws, setTransactionSuccessful is skipped and endTransaction rolls back the first
    // three. It also saves SQLite a separate commit for each row.
    __db.beginTransaction();
    try {
      // Binds and runs the insert once per element, in list order. Under INSERT OR REPLACE, two
      // elements that clash on a key leave only the later one stored. An empty list commits an
      // empty transaction and changes nothing.
      __insertionAdapterOfActionInfoEntity.insert(list);
      // Marks the transaction for commit only after every element has been inserted. Without this
      // call, endTransaction would discard the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert threw, so the transaction is always closed. Observers of
      // the history table, such as a source from getDataSource, are notified of the change once
      // the transaction ends.
      __db.endTransaction();
    }
  }

  @Override
  public void clearHistory() {
    // Same thread check as insertAll, done before any statement is acquired, so a rejected call
    // leaves the cached statement untouched.
    __db.assertNotSuspendingTransaction();
    // Takes the cached delete. If another caller is holding it at that moment, a fresh statement
    // is compiled instead of waiting.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. The returned count is ignored, so clearing an already empty table is
      // not an error and simply commits no changes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was reached and rolls back otherwise. Table observers
      // see the deletion after this point.
      __db.endTransaction();
      // Release sits in the same finally, so the statement returns to the cache even when the
      // delete throws. If it were skipped, the statement would stay marked as in use and every
      // later clearHistory would compile a new one.
      __preparedStmtOfClearHistory.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, ActionInfoEntity> getDataSource() {
    // dateTime(startUtc) parses the stored text so rows sort by actual time, newest first, and not
    // by raw string. For example, start times of 10:00 and 12:00 on the same day come out 12:00
    // first. Text SQLite cannot parse yields NULL, and NULLs sort last under DESC.
    final String _sql = "SELECT * from history order by dateTime(startUtc) DESC";
    // One query object is acquired per call of getDataSource and shared by every data source this
    // factory creates. It takes no bound arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each create call builds a new data source over the same query. The paging library calls
    // create again to replace a source after that source has been invalidated.
    return new DataSource.Factory<Integer, ActionInfoEntity>() {
      @Override
      public LimitOffsetDataSource<ActionInfoEntity> create() {
        // The source counts the rows of the wrapped query and loads pages by adding LIMIT and
        // OFFSET. With pages of 20 and 40 rows already loaded, the next load reads rows 41 to 60
        // of the ordered result. false keeps page reads outside a transaction; true registers the
        // observer on history immediately, so a write from insertAll or clearHistory invalidates
        // the source and paging reloads.
        return new LimitOffsetDataSource<ActionInfoEntity>(__db, _statement, false, true, "history") {
          @Override
          protected List<ActionInfoEntity> convertRows(Cursor cursor) {
            // Indexes are found by column name, not position, so the mapping still works if SELECT
            // * returns columns in another order. A missing column throws here instead of reading
            // the wrong cell.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(cursor, "zone");
            final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(cursor, "car");
            final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(cursor, "priceDetail");
            final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(cursor, "spaceNumber");
            final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(cursor, "startUtc");
            final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(cursor, "stopUtc");
            final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(cursor, "startLocal");
            final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(cursor, "stopLocal");
            final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(cursor, "nowUtc");
            final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(cursor, "canStop");
            final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(cursor, "canExtend");
            final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(cursor, "timeZoneStandardName");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
            final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(cursor, "masterId");
            final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(cursor, "cultureCode");
            final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(cursor, "chargingCode");
            final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(cursor, "currencySymbol");
            final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(cursor, "eventName");
            final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(cursor, "venueName");
            final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(cursor, "eventStartDateLocal");
            final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(cursor, "eventStartDateUtc");
            final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(cursor, "eventEndDateLocal");
            final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(cursor, "eventEndDateUtc");
            final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(cursor, "hasValidations");
            final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(cursor, "paidMinutes");
            final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(cursor, "isCancelled");
            final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(cursor, "historicalPageNumber");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
            final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(cursor, "gatedExternalUuid");
            final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(cursor, "internalZoneCode");
            final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(cursor, "cpsWalletUuid");
            final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(cursor, "cpsWalletType");
            final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(cursor, "billingMethodId");
            // Sizes the list by the cursor's row count, which for a page is the page size, not the
            // number of rows in the table.
            final List<ActionInfoEntity> _result = new ArrayList<ActionInfoEntity>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row including the
            // first. An empty page leaves the loop at once and yields an empty list.
            while(cursor.moveToNext()) {
              final ActionInfoEntity _item;
              _item = new ActionInfoEntity();
              final int _tmpId;
              // id is read back with getInt, matching the int setter, while bind writes it with
              // bindLong.
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmp;
              // Each nullable text column is tested with isNull first, so a SQL NULL reaches the
              // converter or setter as Java null instead of depending on what getString does with
              // a NULL cell.
              if (cursor.isNull(_cursorIndexOfZone)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfZone);
              }
              // toZone receives null for a NULL cell. Whatever it returns in that case, null or a
              // default object, goes straight into the entity.
              _item.setZone(typeConverter.toZone(_tmp));
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfCar)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfCar);
              }
              // The vehicle text is rebuilt into an object through toVehicle, the inverse of the
              // fromVehicle call in bind.
              _item.setCar(typeConverter.toVehicle(_tmp_1));
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfPriceDetail)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfPriceDetail);
              }
              // Price detail text is parsed back by toPriceDetail. Converter exceptions are not
              // caught here and would abort the whole page.
              _item.setPriceDetail(typeConverter.toPriceDetail(_tmp_2));
              final String _tmpSpaceNumber;
              if (cursor.isNull(_cursorIndexOfSpaceNumber)) {
                _tmpSpaceNumber = null;
              } else {
                _tmpSpaceNumber = cursor.getString(_cursorIndexOfSpaceNumber);
              }
              _item.setSpaceNumber(_tmpSpaceNumber);
              final String _tmpStartUtc;
              if (cursor.isNull(_cursorIndexOfStartUtc)) {
                _tmpStartUtc = null;
              } else {
                _tmpStartUtc = cursor.getString(_cursorIndexOfStartUtc);
              }
              // Timestamps are restored as the exact strings stored. No parsing happens on the way
              // back, even though the page order depends on dateTime(startUtc).
              _item.setStartUtc(_tmpStartUtc);
              final String _tmpStopUtc;
              if (cursor.isNull(_cursorIndexOfStopUtc)) {
                _tmpStopUtc = null;
              } else {
                _tmpStopUtc = cursor.getString(_cursorIndexOfStopUtc);
              }
              _item.setStopUtc(_tmpStopUtc);
              final String _tmpStartLocal;
              if (cursor.isNull(_cursorIndexOfStartLocal)) {
                _tmpStartLocal = null;
              } else {
                _tmpStartLocal = cursor.getString(_cursorIndexOfStartLocal);
              }
              _item.setStartLocal(_tmpStartLocal);
              final String _tmpStopLocal;
              if (cursor.isNull(_cursorIndexOfStopLocal)) {
                _tmpStopLocal = null;
              } else {
                _tmpStopLocal = cursor.getString(_cursorIndexOfStopLocal);
              }
              _item.setStopLocal(_tmpStopLocal);
              final String _tmpNowUtc;
              if (cursor.isNull(_cursorIndexOfNowUtc)) {
                _tmpNowUtc = null;
              } else {
                _tmpNowUtc = cursor.getString(_cursorIndexOfNowUtc);
              }
              _item.setNowUtc(_tmpNowUtc);
              final boolean _tmpCanStop;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfCanStop);
              // Reverses bind's 1-or-0 encoding. Any nonzero integer, such as a 2 written by some
              // other path, also reads as true, and 0 reads as false.
              _tmpCanStop = _tmp_3 != 0;
              _item.setCanStop(_tmpCanStop);
              final boolean _tmpCanExtend;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfCanExtend);
              _tmpCanExtend = _tmp_4 != 0;
              _item.setCanExtend(_tmpCanExtend);
              final String _tmpTimeZoneStandardName;
              if (cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
                _tmpTimeZoneStandardName = null;
              } else {
                _tmpTimeZoneStandardName = cursor.getString(_cursorIndexOfTimeZoneStandardName);
              }
              _item.setTimeZoneStandardName(_tmpTimeZoneStandardName);
              final String _tmp_5;
              if (cursor.isNull(_cursorIndexOfIdentifier)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getString(_cursorIndexOfIdentifier);
              }
              // The identifier column goes through toIdentifier, with null passed in when the cell
              // is NULL.
              _item.setIdentifier(typeConverter.toIdentifier(_tmp_5));
              final int _tmpEventId;
              // Numeric columns such as eventId are read with getInt and no NULL test, so they
              // rely on bind always writing a number for them.
              _tmpEventId = cursor.getInt(_cursorIndexOfEventId);
              _item.setEventId(_tmpEventId);
              final int _tmpMasterId;
              _tmpMasterId = cursor.getInt(_cursorIndexOfMasterId);
              _item.setMasterId(_tmpMasterId);
              final String _tmpCultureCode;
              if (cursor.isNull(_cursorIndexOfCultureCode)) {
                _tmpCultureCode = null;
              } else {
                _tmpCultureCode = cursor.getString(_cursorIndexOfCultureCode);
              }
              _item.setCultureCode(_tmpCultureCode);
              final String _tmpChargingCode;
              if (cursor.isNull(_cursorIndexOfChargingCode)) {
                _tmpChargingCode = null;
              } else {
                _tmpChargingCode = cursor.getString(_cursorIndexOfChargingCode);
              }
              _item.setChargingCode(_tmpChargingCode);
              final String _tmpCurrency;
              if (cursor.isNull(_cursorIndexOfCurrency)) {
                _tmpCurrency = null;
              } else {
                _tmpCurrency = cursor.getString(_cursorIndexOfCurrency);
              }
              _item.setCurrency(_tmpCurrency);
              final String _tmpCurrencySymbol;
              if (cursor.isNull(_cursorIndexOfCurrencySymbol)) {
                _tmpCurrencySymbol = null;
              } else {
                _tmpCurrencySymbol = cursor.getString(_cursorIndexOfCurrencySymbol);
              }
              _item.setCurrencySymbol(_tmpCurrencySymbol);
              final String _tmpEventName;
              if (cursor.isNull(_cursorIndexOfEventName)) {
                _tmpEventName = null;
              } else {
                _tmpEventName = cursor.getString(_cursorIndexOfEventName);
              }
              _item.setEventName(_tmpEventName);
              final String _tmpVenueName;
              if (cursor.isNull(_cursorIndexOfVenueName)) {
                _tmpVenueName = null;
              } else {
                _tmpVenueName = cursor.getString(_cursorIndexOfVenueName);
              }
              _item.setVenueName(_tmpVenueName);
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfEventStartDateLocal);
              }
              // The four event date columns share toEventDate, so they are parsed alike; only the
              // setter chosen tells start from end and local from UTC.
              _item.setEventStartDateLocal(typeConverter.toEventDate(_tmp_6));
              final String _tmp_7;
              if (cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfEventStartDateUtc);
              }
              _item.setEventStartDateUtc(typeConverter.toEventDate(_tmp_7));
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfEventEndDateLocal);
              }
              _item.setEventEndDateLocal(typeConverter.toEventDate(_tmp_8));
              final String _tmp_9;
              if (cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getString(_cursorIndexOfEventEndDateUtc);
              }
              _item.setEventEndDateUtc(typeConverter.toEventDate(_tmp_9));
              final boolean _tmpHasValidations;
              final int _tmp_10;
              _tmp_10 = cursor.getInt(_cursorIndexOfHasValidations);
              _tmpHasValidations = _tmp_10 != 0;
              _item.setHasValidations(_tmpHasValidations);
              final int _tmpPaidMinutes;
              _tmpPaidMinutes = cursor.getInt(_cursorIndexOfPaidMinutes);
              _item.setPaidMinutes(_tmpPaidMinutes);
              final boolean _tmpIsCancelled;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfIsCancelled);
              _tmpIsCancelled = _tmp_11 != 0;
              // The isCancelled column feeds setCancelled, the other half of the
              // property-to-column pairing bind uses.
              _item.setCancelled(_tmpIsCancelled);
              final int _tmpHistoricalPageNumber;
              _tmpHistoricalPageNumber = cursor.getInt(_cursorIndexOfHistoricalPageNumber);
              // historicalPageNumber is restored exactly as stored and has no part in which rows
              // this page contains.
              _item.setHistoricalPageNumber(_tmpHistoricalPageNumber);
              final String _tmpType;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = cursor.getString(_cursorIndexOfType);
              }
              _item.setType(_tmpType);
              final int _tmpTypeId;
              _tmpTypeId = cursor.getInt(_cursorIndexOfTypeId);
              // typeId is restored as a number next to the nullable type text read just above.
              _item.setTypeId(_tmpTypeId);
              final String _tmpGatedExternalUuid;
              if (cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
                _tmpGatedExternalUuid = null;
              } else {
                _tmpGatedExternalUuid = cursor.getString(_cursorIndexOfGatedExternalUuid);
              }
              _item.setGatedExternalUuid(_tmpGatedExternalUuid);
              final String _tmpInternalZoneCode;
              if (cursor.isNull(_cursorIndexOfInternalZoneCode)) {
                _tmpInternalZoneCode = null;
              } else {
                _tmpInternalZoneCode = cursor.getString(_cursorIndexOfInternalZoneCode);
              }
              _item.setInternalZoneCode(_tmpInternalZoneCode);
              final String _tmpCpsWalletUuid;
              if (cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
                _tmpCpsWalletUuid = null;
              } else {
                _tmpCpsWalletUuid = cursor.getString(_cursorIndexOfCpsWalletUuid);
              }
              _item.setCpsWalletUuid(_tmpCpsWalletUuid);
              final String _tmpCpsWalletType;
              if (cursor.isNull(_cursorIndexOfCpsWalletType)) {
                _tmpCpsWalletType = null;
              } else {
                _tmpCpsWalletType = cursor.getString(_cursorIndexOfCpsWalletType);
              }
              _item.setCpsWalletType(_tmpCpsWalletType);
              final int _tmpBillingMethodId;
              _tmpBillingMethodId = cursor.getInt(_cursorIndexOfBillingMethodId);
              _item.setBillingMethodId(_tmpBillingMethodId);
              // Each entity is appended in cursor order, so the page keeps the DESC start-time
              // order of the query.
              _result.add(_item);
            }
            // Returned to the data source, which hands the page to the paging library. The cursor
            // is closed by the data source, not here.
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<ActionInfoEntity> loadHistoryList() {
    // Reads every row with no ORDER BY, so the list comes back in whatever order SQLite returns
    // the rows, not the start-time order used by getDataSource.
    final String _sql = "SELECT * from history";
    // Borrows a query object from Room's pool; the finally returns it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same thread check as the write methods; reads made on the wrong context are refused too.
    __db.assertNotSuspendingTransaction();
    // Runs the query now on this thread. false means the cursor is not copied into memory first,
    // and null means no cancellation signal, so the call blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once per call and reused for every row. A table missing any of
      // the 37 columns throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
      final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
      final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "priceDetail");
      final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceNumber");
      final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startUtc");
      final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "stopUtc");
      final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocal");
      final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "stopLocal");
      final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "nowUtc");
      final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(_cursor, "canStop");
      final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "canExtend");
      final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneStandardName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
      final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cultureCode");
      final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingCode");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venueName");
      final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateLocal");
      final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateUtc");
      final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateLocal");
      final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateUtc");
      final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidations");
      final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinutes");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalPageNumber");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "gatedExternalUuid");
      final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
      final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletUuid");
      final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletType");
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      // The list is sized to the full row count, since this method loads the whole table into
      // memory at once.
      final List<ActionInfoEntity> _result = new ArrayList<ActionInfoEntity>(_cursor.getCount());
      // Every row becomes a new entity; an empty table returns an empty list, never null.
      while(_cursor.moveToNext()) {
        final ActionInfoEntity _item;
        _item = new ActionInfoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfZone)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfZone);
        }
        // Same null-tolerant path as the paging mapper: a NULL zone cell is passed to toZone as
        // null.
        _item.setZone(typeConverter.toZone(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        }
        _item.setCar(typeConverter.toVehicle(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPriceDetail)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPriceDetail);
        }
        // Price detail is rebuilt from its stored text. If the converter throws, the finally still
        // closes the cursor and releases the query.
        _item.setPriceDetail(typeConverter.toPriceDetail(_tmp_2));
        final String _tmpSpaceNumber;
        if (_cursor.isNull(_cursorIndexOfSpaceNumber)) {
          _tmpSpaceNumber = null;
        } else {
          _tmpSpaceNumber = _cursor.getString(_cursorIndexOfSpaceNumber);
        }
        _item.setSpaceNumber(_tmpSpaceNumber);
        final String _tmpStartUtc;
        if (_cursor.isNull(_cursorIndexOfStartUtc)) {
          _tmpStartUtc = null;
        } else {
          _tmpStartUtc = _cursor.getString(_cursorIndexOfStartUtc);
        }
        _item.setStartUtc(_tmpStartUtc);
        final String _tmpStopUtc;
        if (_cursor.isNull(_cursorIndexOfStopUtc)) {
          _tmpStopUtc = null;
        } else {
          _tmpStopUtc = _cursor.getString(_cursorIndexOfStopUtc);
        }
        _item.setStopUtc(_tmpStopUtc);
        final String _tmpStartLocal;
        if (_cursor.isNull(_cursorIndexOfStartLocal)) {
          _tmpStartLocal = null;
        } else {
          _tmpStartLocal = _cursor.getString(_cursorIndexOfStartLocal);
        }
        _item.setStartLocal(_tmpStartLocal);
        final String _tmpStopLocal;
        if (_cursor.isNull(_cursorIndexOfStopLocal)) {
          _tmpStopLocal = null;
        } else {
          _tmpStopLocal = _cursor.getString(_cursorIndexOfStopLocal);
        }
        _item.setStopLocal(_tmpStopLocal);
        final String _tmpNowUtc;
        if (_cursor.isNull(_cursorIndexOfNowUtc)) {
          _tmpNowUtc = null;
        } else {
          _tmpNowUtc = _cursor.getString(_cursorIndexOfNowUtc);
        }
        _item.setNowUtc(_tmpNowUtc);
        final boolean _tmpCanStop;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanStop);
        // Only an exact 0 reads as false; every other stored integer gives true.
        _tmpCanStop = _tmp_3 != 0;
        _item.setCanStop(_tmpCanStop);
        final boolean _tmpCanExtend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanExtend);
        _tmpCanExtend = _tmp_4 != 0;
        _item.setCanExtend(_tmpCanExtend);
        final String _tmpTimeZoneStandardName;
        if (_cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
          _tmpTimeZoneStandardName = null;
        } else {
          _tmpTimeZoneStandardName = _cursor.getString(_cursorIndexOfTimeZoneStandardName);
        }
        _item.setTimeZoneStandardName(_tmpTimeZoneStandardName);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfIdentifier);
        }
        // The identifier is restored through the same converter instance the insert used, keeping
        // the round trip symmetrical.
        _item.setIdentifier(typeConverter.toIdentifier(_tmp_5));
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.setEventId(_tmpEventId);
        final int _tmpMasterId;
        _tmpMasterId = _cursor.getInt(_cursorIndexOfMasterId);
        _item.setMasterId(_tmpMasterId);
        final String _tmpCultureCode;
        if (_cursor.isNull(_cursorIndexOfCultureCode)) {
          _tmpCultureCode = null;
        } else {
          _tmpCultureCode = _cursor.getString(_cursorIndexOfCultureCode);
        }
        _item.setCultureCode(_tmpCultureCode);
        final String _tmpChargingCode;
        if (_cursor.isNull(_cursorIndexOfChargingCode)) {
          _tmpChargingCode = null;
        } else {
          _tmpChargingCode = _cursor.getString(_cursorIndexOfChargingCode);
        }
        _item.setChargingCode(_tmpChargingCode);
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        _item.setCurrency(_tmpCurrency);
        final String _tmpCurrencySymbol;
        if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
          _tmpCurrencySymbol = null;
        } else {
          _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
        }
        _item.setCurrencySymbol(_tmpCurrencySymbol);
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        _item.setEventName(_tmpEventName);
        final String _tmpVenueName;
        if (_cursor.isNull(_cursorIndexOfVenueName)) {
          _tmpVenueName = null;
        } else {
          _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        }
        _item.setVenueName(_tmpVenueName);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEventStartDateLocal);
        }
        // Start and end event dates in both local and UTC form are parsed by one converter method.
        _item.setEventStartDateLocal(typeConverter.toEventDate(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEventStartDateUtc);
        }
        _item.setEventStartDateUtc(typeConverter.toEventDate(_tmp_7));
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfEventEndDateLocal);
        }
        _item.setEventEndDateLocal(typeConverter.toEventDate(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfEventEndDateUtc);
        }
        _item.setEventEndDateUtc(typeConverter.toEventDate(_tmp_9));
        final boolean _tmpHasValidations;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasValidations);
        _tmpHasValidations = _tmp_10 != 0;
        _item.setHasValidations(_tmpHasValidations);
        final int _tmpPaidMinutes;
        _tmpPaidMinutes = _cursor.getInt(_cursorIndexOfPaidMinutes);
        _item.setPaidMinutes(_tmpPaidMinutes);
        final boolean _tmpIsCancelled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_11 != 0;
        // As in the other mappers, the column isCancelled is written through setCancelled.
        _item.setCancelled(_tmpIsCancelled);
        final int _tmpHistoricalPageNumber;
        _tmpHistoricalPageNumber = _cursor.getInt(_cursorIndexOfHistoricalPageNumber);
        _item.setHistoricalPageNumber(_tmpHistoricalPageNumber);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final String _tmpGatedExternalUuid;
        if (_cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
          _tmpGatedExternalUuid = null;
        } else {
          _tmpGatedExternalUuid = _cursor.getString(_cursorIndexOfGatedExternalUuid);
        }
        _item.setGatedExternalUuid(_tmpGatedExternalUuid);
        final String _tmpInternalZoneCode;
        if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
          _tmpInternalZoneCode = null;
        } else {
          _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
        }
        _item.setInternalZoneCode(_tmpInternalZoneCode);
        final String _tmpCpsWalletUuid;
        if (_cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
          _tmpCpsWalletUuid = null;
        } else {
          _tmpCpsWalletUuid = _cursor.getString(_cursorIndexOfCpsWalletUuid);
        }
        _item.setCpsWalletUuid(_tmpCpsWalletUuid);
        final String _tmpCpsWalletType;
        if (_cursor.isNull(_cursorIndexOfCpsWalletType)) {
          _tmpCpsWalletType = null;
        } else {
          _tmpCpsWalletType = _cursor.getString(_cursorIndexOfCpsWalletType);
        }
        _item.setCpsWalletType(_tmpCpsWalletType);
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        _item.setBillingMethodId(_tmpBillingMethodId);
        // Rows are added in cursor order, with no sorting in Java either.
        _result.add(_item);
      }
      // The list is built completely before the finally block closes the cursor, so callers never
      // hold a live cursor.
      return _result;
    } finally {
      // The cursor is closed even when mapping throws, for example when getColumnIndexOrThrow
      // finds a column missing.
      _cursor.close();
      // The query object goes back to the pool only after its cursor is closed. It must not be
      // used after this point.
      _statement.release();
    }
  }

  @Override
  public List<ActionInfoEntity> loadRecents() {
    // LIMIT 2 caps the result at two rows. With no ORDER BY, the two returned are whichever rows
    // SQLite yields first; a table with 0 or 1 rows gives a list of that size.
    final String _sql = "Select * from history LIMIT 2";
    // Pooled query object with no bound arguments, released in the finally like the other readers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the capped query directly, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The full column lookup is repeated here even for at most two rows; any missing column
      // still throws up front.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
      final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
      final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "priceDetail");
      final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceNumber");
      final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startUtc");
      final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "stopUtc");
      final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocal");
      final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "stopLocal");
      final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "nowUtc");
      final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(_cursor, "canStop");
      final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "canExtend");
      final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneStandardName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
      final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cultureCode");
      final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingCode");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venueName");
      final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateLocal");
      final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateUtc");
      final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateLocal");
      final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateUtc");
      final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidations");
      final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinutes");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalPageNumber");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "gatedExternalUuid");
      final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
      final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletUuid");
      final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletType");
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      // Capacity is at most 2, because the LIMIT caps the cursor's row count.
      final List<ActionInfoEntity> _result = new ArrayList<ActionInfoEntity>(_cursor.getCount());
      // Loops at most twice; each pass builds a fresh entity, so the two results never share
      // objects.
      while(_cursor.moveToNext()) {
        final ActionInfoEntity _item;
        _item = new ActionInfoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfZone)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfZone);
        }
        // Zone text is restored through toZone with the same null handling as the other readers.
        _item.setZone(typeConverter.toZone(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        }
        _item.setCar(typeConverter.toVehicle(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPriceDetail)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPriceDetail);
        }
        _item.setPriceDetail(typeConverter.toPriceDetail(_tmp_2));
        final String _tmpSpaceNumber;
        if (_cursor.isNull(_cursorIndexOfSpaceNumber)) {
          _tmpSpaceNumber = null;
        } else {
          _tmpSpaceNumber = _cursor.getString(_cursorIndexOfSpaceNumber);
        }
        _item.setSpaceNumber(_tmpSpaceNumber);
        final String _tmpStartUtc;
        if (_cursor.isNull(_cursorIndexOfStartUtc)) {
          _tmpStartUtc = null;
        } else {
          _tmpStartUtc = _cursor.getString(_cursorIndexOfStartUtc);
        }
        _item.setStartUtc(_tmpStartUtc);
        final String _tmpStopUtc;
        if (_cursor.isNull(_cursorIndexOfStopUtc)) {
          _tmpStopUtc = null;
        } else {
          _tmpStopUtc = _cursor.getString(_cursorIndexOfStopUtc);
        }
        _item.setStopUtc(_tmpStopUtc);
        final String _tmpStartLocal;
        if (_cursor.isNull(_cursorIndexOfStartLocal)) {
          _tmpStartLocal = null;
        } else {
          _tmpStartLocal = _cursor.getString(_cursorIndexOfStartLocal);
        }
        _item.setStartLocal(_tmpStartLocal);
        final String _tmpStopLocal;
        if (_cursor.isNull(_cursorIndexOfStopLocal)) {
          _tmpStopLocal = null;
        } else {
          _tmpStopLocal = _cursor.getString(_cursorIndexOfStopLocal);
        }
        _item.setStopLocal(_tmpStopLocal);
        final String _tmpNowUtc;
        if (_cursor.isNull(_cursorIndexOfNowUtc)) {
          _tmpNowUtc = null;
        } else {
          _tmpNowUtc = _cursor.getString(_cursorIndexOfNowUtc);
        }
        _item.setNowUtc(_tmpNowUtc);
        final boolean _tmpCanStop;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanStop);
        _tmpCanStop = _tmp_3 != 0;
        _item.setCanStop(_tmpCanStop);
        final boolean _tmpCanExtend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanExtend);
        _tmpCanExtend = _tmp_4 != 0;
        _item.setCanExtend(_tmpCanExtend);
        final String _tmpTimeZoneStandardName;
        if (_cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
          _tmpTimeZoneStandardName = null;
        } else {
          _tmpTimeZoneStandardName = _cursor.getString(_cursorIndexOfTimeZoneStandardName);
        }
        _item.setTimeZoneStandardName(_tmpTimeZoneStandardName);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfIdentifier);
        }
        // The identifier is rebuilt through toIdentifier, matching what bind stored in the
        // fourteenth column.
        _item.setIdentifier(typeConverter.toIdentifier(_tmp_5));
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.setEventId(_tmpEventId);
        final int _tmpMasterId;
        _tmpMasterId = _cursor.getInt(_cursorIndexOfMasterId);
        _item.setMasterId(_tmpMasterId);
        final String _tmpCultureCode;
        if (_cursor.isNull(_cursorIndexOfCultureCode)) {
          _tmpCultureCode = null;
        } else {
          _tmpCultureCode = _cursor.getString(_cursorIndexOfCultureCode);
        }
        _item.setCultureCode(_tmpCultureCode);
        final String _tmpChargingCode;
        if (_cursor.isNull(_cursorIndexOfChargingCode)) {
          _tmpChargingCode = null;
        } else {
          _tmpChargingCode = _cursor.getString(_cursorIndexOfChargingCode);
        }
        _item.setChargingCode(_tmpChargingCode);
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        _item.setCurrency(_tmpCurrency);
        final String _tmpCurrencySymbol;
        if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
          _tmpCurrencySymbol = null;
        } else {
          _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
        }
        _item.setCurrencySymbol(_tmpCurrencySymbol);
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        _item.setEventName(_tmpEventName);
        final String _tmpVenueName;
        if (_cursor.isNull(_cursorIndexOfVenueName)) {
          _tmpVenueName = null;
        } else {
          _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        }
        _item.setVenueName(_tmpVenueName);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEventStartDateLocal);
        }
        _item.setEventStartDateLocal(typeConverter.toEventDate(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEventStartDateUtc);
        }
        // The event start time in UTC is restored through the same date converter as the local
        // one.
        _item.setEventStartDateUtc(typeConverter.toEventDate(_tmp_7));
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfEventEndDateLocal);
        }
        _item.setEventEndDateLocal(typeConverter.toEventDate(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfEventEndDateUtc);
        }
        _item.setEventEndDateUtc(typeConverter.toEventDate(_tmp_9));
        final boolean _tmpHasValidations;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasValidations);
        _tmpHasValidations = _tmp_10 != 0;
        _item.setHasValidations(_tmpHasValidations);
        final int _tmpPaidMinutes;
        _tmpPaidMinutes = _cursor.getInt(_cursorIndexOfPaidMinutes);
        _item.setPaidMinutes(_tmpPaidMinutes);
        final boolean _tmpIsCancelled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_11 != 0;
        // The stored flag is written back with setCancelled, as in every other mapper here.
        _item.setCancelled(_tmpIsCancelled);
        final int _tmpHistoricalPageNumber;
        _tmpHistoricalPageNumber = _cursor.getInt(_cursorIndexOfHistoricalPageNumber);
        _item.setHistoricalPageNumber(_tmpHistoricalPageNumber);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _item.setTypeId(_tmpTypeId);
        final String _tmpGatedExternalUuid;
        if (_cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
          _tmpGatedExternalUuid = null;
        } else {
          _tmpGatedExternalUuid = _cursor.getString(_cursorIndexOfGatedExternalUuid);
        }
        _item.setGatedExternalUuid(_tmpGatedExternalUuid);
        final String _tmpInternalZoneCode;
        if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
          _tmpInternalZoneCode = null;
        } else {
          _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
        }
        _item.setInternalZoneCode(_tmpInternalZoneCode);
        final String _tmpCpsWalletUuid;
        if (_cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
          _tmpCpsWalletUuid = null;
        } else {
          _tmpCpsWalletUuid = _cursor.getString(_cursorIndexOfCpsWalletUuid);
        }
        _item.setCpsWalletUuid(_tmpCpsWalletUuid);
        final String _tmpCpsWalletType;
        if (_cursor.isNull(_cursorIndexOfCpsWalletType)) {
          _tmpCpsWalletType = null;
        } else {
          _tmpCpsWalletType = _cursor.getString(_cursorIndexOfCpsWalletType);
        }
        _item.setCpsWalletType(_tmpCpsWalletType);
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        _item.setBillingMethodId(_tmpBillingMethodId);
        // Adds the entity; the result keeps the cursor's order of the two rows.
        _result.add(_item);
      }
      // Returns a list of zero, one or two entities, never null.
      return _result;
    } finally {
      // Closes the cursor before releasing the query object, the same order every reader here
      // keeps.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ActionInfoEntity querySingle(final String id) {
    // Looks up rows whose id equals the single bound parameter. The id arrives as a string and is
    // compared under SQLite's type rules for the id column.
    final String _sql = "select * from history where id= ?";
    // The argument count of 1 matches the single ? in the SQL. The bind below must use index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound parameters in SQLite are 1-based, so the only argument goes to index 1.
    int _argIndex = 1;
    // A null id binds SQL NULL. In SQL, id = NULL is never true, so the query matches nothing and
    // the method returns null instead of throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Thread check runs after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    // Runs the lookup now; only the first row of the cursor is read below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 37 indexes are resolved even when no row will match, so a missing column throws before
      // the empty-result check.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
      final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
      final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "priceDetail");
      final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceNumber");
      final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startUtc");
      final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "stopUtc");
      final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocal");
      final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "stopLocal");
      final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "nowUtc");
      final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(_cursor, "canStop");
      final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "canExtend");
      final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneStandardName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
      final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cultureCode");
      final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingCode");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venueName");
      final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateLocal");
      final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateUtc");
      final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateLocal");
      final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateUtc");
      final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidations");
      final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinutes");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalPageNumber");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "gatedExternalUuid");
      final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
      final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletUuid");
      final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletType");
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      // Assigned exactly once on each branch below, either a filled entity or null.
      final ActionInfoEntity _result;
      // moveToFirst maps only the first matching row. Further matches are ignored, and no match
      // sends control to the null branch.
      if(_cursor.moveToFirst()) {
        // A new entity is built and filled directly, with no list and no loop, since at most one
        // row is returned.
        _result = new ActionInfoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfZone)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfZone);
        }
        // Zone goes through toZone here as well, so single lookups and list reads rebuild the same
        // object from the same text.
        _result.setZone(typeConverter.toZone(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        }
        _result.setCar(typeConverter.toVehicle(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPriceDetail)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPriceDetail);
        }
        _result.setPriceDetail(typeConverter.toPriceDetail(_tmp_2));
        final String _tmpSpaceNumber;
        if (_cursor.isNull(_cursorIndexOfSpaceNumber)) {
          _tmpSpaceNumber = null;
        } else {
          _tmpSpaceNumber = _cursor.getString(_cursorIndexOfSpaceNumber);
        }
        _result.setSpaceNumber(_tmpSpaceNumber);
        final String _tmpStartUtc;
        if (_cursor.isNull(_cursorIndexOfStartUtc)) {
          _tmpStartUtc = null;
        } else {
          _tmpStartUtc = _cursor.getString(_cursorIndexOfStartUtc);
        }
        _result.setStartUtc(_tmpStartUtc);
        final String _tmpStopUtc;
        if (_cursor.isNull(_cursorIndexOfStopUtc)) {
          _tmpStopUtc = null;
        } else {
          _tmpStopUtc = _cursor.getString(_cursorIndexOfStopUtc);
        }
        _result.setStopUtc(_tmpStopUtc);
        final String _tmpStartLocal;
        if (_cursor.isNull(_cursorIndexOfStartLocal)) {
          _tmpStartLocal = null;
        } else {
          _tmpStartLocal = _cursor.getString(_cursorIndexOfStartLocal);
        }
        _result.setStartLocal(_tmpStartLocal);
        final String _tmpStopLocal;
        if (_cursor.isNull(_cursorIndexOfStopLocal)) {
          _tmpStopLocal = null;
        } else {
          _tmpStopLocal = _cursor.getString(_cursorIndexOfStopLocal);
        }
        _result.setStopLocal(_tmpStopLocal);
        final String _tmpNowUtc;
        if (_cursor.isNull(_cursorIndexOfNowUtc)) {
          _tmpNowUtc = null;
        } else {
          _tmpNowUtc = _cursor.getString(_cursorIndexOfNowUtc);
        }
        _result.setNowUtc(_tmpNowUtc);
        final boolean _tmpCanStop;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanStop);
        // Any nonzero stored value gives canStop true, the same rule as the list readers.
        _tmpCanStop = _tmp_3 != 0;
        _result.setCanStop(_tmpCanStop);
        final boolean _tmpCanExtend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanExtend);
        _tmpCanExtend = _tmp_4 != 0;
        _result.setCanExtend(_tmpCanExtend);
        final String _tmpTimeZoneStandardName;
        if (_cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
          _tmpTimeZoneStandardName = null;
        } else {
          _tmpTimeZoneStandardName = _cursor.getString(_cursorIndexOfTimeZoneStandardName);
        }
        _result.setTimeZoneStandardName(_tmpTimeZoneStandardName);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfIdentifier);
        }
        // The identifier is converted back exactly as in the list and paging paths.
        _result.setIdentifier(typeConverter.toIdentifier(_tmp_5));
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.setEventId(_tmpEventId);
        final int _tmpMasterId;
        _tmpMasterId = _cursor.getInt(_cursorIndexOfMasterId);
        _result.setMasterId(_tmpMasterId);
        final String _tmpCultureCode;
        if (_cursor.isNull(_cursorIndexOfCultureCode)) {
          _tmpCultureCode = null;
        } else {
          _tmpCultureCode = _cursor.getString(_cursorIndexOfCultureCode);
        }
        _result.setCultureCode(_tmpCultureCode);
        final String _tmpChargingCode;
        if (_cursor.isNull(_cursorIndexOfChargingCode)) {
          _tmpChargingCode = null;
        } else {
          _tmpChargingCode = _cursor.getString(_cursorIndexOfChargingCode);
        }
        _result.setChargingCode(_tmpChargingCode);
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        _result.setCurrency(_tmpCurrency);
        final String _tmpCurrencySymbol;
        if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
          _tmpCurrencySymbol = null;
        } else {
          _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
        }
        _result.setCurrencySymbol(_tmpCurrencySymbol);
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        _result.setEventName(_tmpEventName);
        final String _tmpVenueName;
        if (_cursor.isNull(_cursorIndexOfVenueName)) {
          _tmpVenueName = null;
        } else {
          _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        }
        _result.setVenueName(_tmpVenueName);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEventStartDateLocal);
        }
        _result.setEventStartDateLocal(typeConverter.toEventDate(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEventStartDateUtc);
        }
        _result.setEventStartDateUtc(typeConverter.toEventDate(_tmp_7));
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfEventEndDateLocal);
        }
        _result.setEventEndDateLocal(typeConverter.toEventDate(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfEventEndDateUtc);
        }
        // The end date in UTC is parsed by toEventDate like the other three event date columns.
        _result.setEventEndDateUtc(typeConverter.toEventDate(_tmp_9));
        final boolean _tmpHasValidations;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasValidations);
        _tmpHasValidations = _tmp_10 != 0;
        _result.setHasValidations(_tmpHasValidations);
        final int _tmpPaidMinutes;
        _tmpPaidMinutes = _cursor.getInt(_cursorIndexOfPaidMinutes);
        _result.setPaidMinutes(_tmpPaidMinutes);
        final boolean _tmpIsCancelled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_11 != 0;
        // The isCancelled column is written into the entity with setCancelled.
        _result.setCancelled(_tmpIsCancelled);
        final int _tmpHistoricalPageNumber;
        _tmpHistoricalPageNumber = _cursor.getInt(_cursorIndexOfHistoricalPageNumber);
        _result.setHistoricalPageNumber(_tmpHistoricalPageNumber);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        _result.setTypeId(_tmpTypeId);
        final String _tmpGatedExternalUuid;
        if (_cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
          _tmpGatedExternalUuid = null;
        } else {
          _tmpGatedExternalUuid = _cursor.getString(_cursorIndexOfGatedExternalUuid);
        }
        _result.setGatedExternalUuid(_tmpGatedExternalUuid);
        final String _tmpInternalZoneCode;
        if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
          _tmpInternalZoneCode = null;
        } else {
          _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
        }
        _result.setInternalZoneCode(_tmpInternalZoneCode);
        final String _tmpCpsWalletUuid;
        if (_cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
          _tmpCpsWalletUuid = null;
        } else {
          _tmpCpsWalletUuid = _cursor.getString(_cursorIndexOfCpsWalletUuid);
        }
        _result.setCpsWalletUuid(_tmpCpsWalletUuid);
        final String _tmpCpsWalletType;
        if (_cursor.isNull(_cursorIndexOfCpsWalletType)) {
          _tmpCpsWalletType = null;
        } else {
          _tmpCpsWalletType = _cursor.getString(_cursorIndexOfCpsWalletType);
        }
        _result.setCpsWalletType(_tmpCpsWalletType);
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        // billingMethodId is the last column mapped. The entity is complete once this setter runs.
        _result.setBillingMethodId(_tmpBillingMethodId);
      } else {
        // No row matched, including the case of a null id, so callers must handle a null return.
        _result = null;
      }
      // Returned before the finally runs, so the entity is fully built before the cursor closes.
      return _result;
    } finally {
      // Closes the cursor on every path, including when a converter throws during mapping.
      _cursor.close();
      // Returns the pooled query object, which the next acquire may reuse.
      _statement.release();
    }
  }

  // Lists converter classes that must be supplied to the database builder from outside. It is
  // empty because this class makes its own PMTypeConverter in the field initializer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
