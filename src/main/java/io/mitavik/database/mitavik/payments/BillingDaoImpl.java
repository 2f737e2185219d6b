/*
 * Implements BillingMethodDao over a Room database. It writes rows of the billing table, deletes
 * either all rows or one by id, and reads rows back, either plain or joined with one of four
 * per-type detail tables. The constructor defines the insert adapter and two reusable delete
 * statements once; each write then acquires a statement, binds it, runs it in a transaction and
 * releases it. Reads map each cursor row to an entity by column name, turning SQL NULL into Java
 * null for string columns and 0/1 into isPreferred. Each query and write method first asserts it
 * is not inside a suspending transaction.
 */
package io.mitavik.database.mitavik.payments;

import app.billing2.CardBillingMethodEntity;
import app.billing2.GooglePayBillingMethodEntity;
import app.billing2.PaypalBillingMethodEntity;
import app.billing2.WalletBillingMethodEntity;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingDaoImpl implements BillingMethodDao {
  /**
   * Database that every statement, query and transaction here runs against; the three statement
   * holders built in the constructor share it.
   */
  private final RoomDatabase __db;

  /**
   * Binds one entity's seven fields into the insert statement and is reused for each entity of a
   * batch.
   */
  private final EntityInsertionAdapter<BillingMethodEntity> __insertionAdapterOfBillingMethodEntity;

  /**
   * Reusable statement for emptying the table; each call acquires it and hands it back in finally,
   * so it is never held between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable delete statement with one placeholder, bound afresh on each call of
   * deleteByBillingMethodId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBillingMethodId;

    /**
     * Only the SQL text of each statement is fixed here; binding and running happen in the DAO
     * methods.
     */
    public BillingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillingMethodEntity = new EntityInsertionAdapter<BillingMethodEntity>(__db) {
        @Override
        public String createQuery() {
            // OR REPLACE makes a row that conflicts with an existing one on a unique or primary
            // key replace it, instead of aborting the insert.
            return "INSERT OR REPLACE INTO `billing` (`billingMethodId`,`billingType`,`effectiveOrder`,`sortOrder`,`isPreferred`,`description`,`subBillingType`) VALUES (?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, BillingMethodEntity value) {
            // Placeholders are 1-based and follow the column order in the query: id, type,
            // effectiveOrder, sortOrder, isPreferred, description, subBillingType.
            stmt.bindLong(1, value.getBillingMethodId());
            // Each string field is null-checked, so a missing value is stored as SQL NULL rather
            // than passed to bindString.
            if (value.getBillingType() == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, value.getBillingType());
            }
            stmt.bindLong(3, value.getEffectiveOrder());
            stmt.bindLong(4, value.getSortOrder());
            // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below turn
            // any non-zero value back into true.
            final int _tmp = value.isPreferred() ? 1 : 0;
            stmt.bindLong(5, _tmp);
            if (value.getDescription() == null) {
                stmt.bindNull(6);
            } else {
                stmt.bindString(6, value.getDescription());
            }
            if (value.getSubBillingType() == null) {
                stmt.bindNull(7);
            } else {
                stmt.bindString(7, value.getSubBillingType());
            }
        }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // No WHERE clause, so every billing row goes; the detail tables used by the join
            // queries are not touched by this statement.
            final String _query = "DELETE FROM billing";
            return _query;
        }
    };
    this.__preparedStmtOfDeleteByBillingMethodId = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // In SQLite, == is the same as =; the single placeholder takes the id passed to
            // deleteByBillingMethodId.
            final String _query = "DELETE FROM billing WHERE billingMethodId == ?";
            return _query;
        }
    };
  }

  /**
   * The whole batch runs in one transaction, so either every row commits or, if any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls all of them back.
   */
  @Override
  public Long[] insertBillingMethods(final BillingMethodEntity... billingMethods) {
    // Room check that throws when called from within a suspending transaction on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One row id per entity, in argument order; an empty argument list gives an empty array and
      // writes nothing.
      final Long[] _result = __insertionAdapterOfBillingMethodEntity.insertAndReturnIdsArrayBox(billingMethods);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs in finally so the transaction always ends; it commits only if it was marked
      // successful first.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, in
    // finally, so it returns to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByBillingMethodId(final int billingMethodId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBillingMethodId.acquire();
    int _argIndex = 1;
    // Binds the id into placeholder 1 before the transaction starts; an id with no matching row
    // deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, billingMethodId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, matching the order in deleteAll.
      __preparedStmtOfDeleteByBillingMethodId.release(_stmt);
    }
  }

  /**
   * Runs a single SELECT with no transaction and maps every row of billing, in the order SQLite
   * returns them, since the query has no ORDER BY.
   */
  @Override
  public List<BillingMethodEntity> getAllBillingMethods() {
    final String _sql = "SELECT * FROM billing";
    // 0 is the number of bind arguments; the query object comes from Room's pool and is returned
    // by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copied one, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a column missing from the
      // result throws here instead of reading the wrong data.
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // Capacity is set to the row count; an empty table yields an empty list, never null.
      final List<BillingMethodEntity> _result = new ArrayList<BillingMethodEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        // The NULL check comes first, so a NULL description, type or subtype reaches the entity as
        // null.
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        // Any non-zero stored value means true; for example 1 gives true and 0 gives false.
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        // Arguments follow the entity's constructor order, which is the same column order the
        // insert adapter binds.
        _item = new BillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is returned on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The inner join keeps only billing rows that have a card_info row; a billing row without one is
   * left out, and one with two card_info rows appears twice.
   */
  @Override
  public List<CardBillingMethodEntity> getCardBillingMethods() {
    final String _sql = "SELECT * FROM billing INNER JOIN card_info ON card_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, both tables supply a billingMethodId column, but the join condition makes
      // them equal, so whichever one the name lookup finds gives the same value.
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // The card-specific columns from card_info come after the seven shared billing columns, and
      // their indexes are resolved the same way.
      final int _cursorIndexOfExpiryMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryMonth");
      final int _cursorIndexOfExpiryYear = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryYear");
      final int _cursorIndexOfLast4Digits = CursorUtil.getColumnIndexOrThrow(_cursor, "last4Digits");
      final int _cursorIndexOfExternalSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "externalSourceType");
      final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "cardBrand");
      final int _cursorIndexOfCardStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardStatus");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
      final List<CardBillingMethodEntity> _result = new ArrayList<CardBillingMethodEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CardBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final int _tmpExpiryMonth;
        // The expiry month and year are read as int with no NULL check, unlike the string columns
        // around them.
        _tmpExpiryMonth = _cursor.getInt(_cursorIndexOfExpiryMonth);
        final int _tmpExpiryYear;
        _tmpExpiryYear = _cursor.getInt(_cursorIndexOfExpiryYear);
        final String _tmpLast4Digits;
        if (_cursor.isNull(_cursorIndexOfLast4Digits)) {
          _tmpLast4Digits = null;
        } else {
          _tmpLast4Digits = _cursor.getString(_cursorIndexOfLast4Digits);
        }
        final String _tmpExternalSourceType;
        if (_cursor.isNull(_cursorIndexOfExternalSourceType)) {
          _tmpExternalSourceType = null;
        } else {
          _tmpExternalSourceType = _cursor.getString(_cursorIndexOfExternalSourceType);
        }
        final String _tmpCardBrand;
        if (_cursor.isNull(_cursorIndexOfCardBrand)) {
          _tmpCardBrand = null;
        } else {
          _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
        }
        final String _tmpCardStatus;
        if (_cursor.isNull(_cursorIndexOfCardStatus)) {
          _tmpCardStatus = null;
        } else {
          _tmpCardStatus = _cursor.getString(_cursorIndexOfCardStatus);
        }
        final String _tmpZipCode;
        if (_cursor.isNull(_cursorIndexOfZipCode)) {
          _tmpZipCode = null;
        } else {
          _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
        }
        // The seven shared fields come first, then the card fields in the order their indexes were
        // looked up above.
        _item = new CardBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType,_tmpExpiryMonth,_tmpExpiryYear,_tmpLast4Digits,_tmpExternalSourceType,_tmpCardBrand,_tmpCardStatus,_tmpZipCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same join rule with paypal_info: only billing rows with a matching detail row come back, once
   * per match.
   */
  @Override
  public List<PaypalBillingMethodEntity> getPaypalBillingMethods() {
    final String _sql = "SELECT * FROM billing INNER JOIN paypal_info ON paypal_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // createdUtc is read as plain text; no time parsing or time-zone handling happens here.
      final int _cursorIndexOfCreatedUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUtc");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<PaypalBillingMethodEntity> _result = new ArrayList<PaypalBillingMethodEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PaypalBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final String _tmpCreatedUtc;
        if (_cursor.isNull(_cursorIndexOfCreatedUtc)) {
          _tmpCreatedUtc = null;
        } else {
          _tmpCreatedUtc = _cursor.getString(_cursorIndexOfCreatedUtc);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Seven shared fields followed by createdUtc and name.
        _item = new PaypalBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType,_tmpCreatedUtc,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same join rule with wallet_info; besides the shared columns, this one maps the largest set of
   * detail columns.
   */
  @Override
  public List<WalletBillingMethodEntity> getWalletBillingMethods() {
    final String _sql = "SELECT * FROM billing INNER JOIN wallet_info ON wallet_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // balance and replenishmentAmount are read with getDouble and no NULL check, and are passed
      // on without any rounding.
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfReplenishmentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "replenishmentAmount");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      // The name and address columns each go through the same NULL-to-null check as the shared
      // string columns.
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
      final List<WalletBillingMethodEntity> _result = new ArrayList<WalletBillingMethodEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WalletBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        final double _tmpReplenishmentAmount;
        _tmpReplenishmentAmount = _cursor.getDouble(_cursorIndexOfReplenishmentAmount);
        final String _tmpFirstname;
        if (_cursor.isNull(_cursorIndexOfFirstname)) {
          _tmpFirstname = null;
        } else {
          _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        }
        final String _tmpLastname;
        if (_cursor.isNull(_cursorIndexOfLastname)) {
          _tmpLastname = null;
        } else {
          _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        }
        final String _tmpAddressLine1;
        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
          _tmpAddressLine1 = null;
        } else {
          _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
        }
        final String _tmpAddressLine2;
        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
          _tmpAddressLine2 = null;
        } else {
          _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        final String _tmpZipcode;
        if (_cursor.isNull(_cursorIndexOfZipcode)) {
          _tmpZipcode = null;
        } else {
          _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
        }
        // Seven shared fields, then the two amounts, then the name and address fields in lookup
        // order, seventeen arguments in all.
        _item = new WalletBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType,_tmpBalance,_tmpReplenishmentAmount,_tmpFirstname,_tmpLastname,_tmpAddressLine1,_tmpAddressLine2,_tmpCity,_tmpState,_tmpCountry,_tmpZipcode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The join with googlepay_info only filters, keeping billing rows that have a matching detail
   * row; the mapping reads just the seven billing columns.
   */
  @Override
  public List<GooglePayBillingMethodEntity> getGooglePayBillingMethods() {
    final String _sql = "SELECT * FROM billing INNER JOIN googlepay_info ON googlepay_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // A billing row with two googlepay_info rows appears twice in this list, with the same
      // values each time.
      final List<GooglePayBillingMethodEntity> _result = new ArrayList<GooglePayBillingMethodEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GooglePayBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        // Built from the same seven fields as a plain billing entity.
        _item = new GooglePayBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room reads this to learn which type converters the DAO needs. The list is empty because every
   * column maps directly to int, double, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
