/*
 * Writes card payment details into Room's card_info table. The constructor builds one insertion
 * adapter that pairs the SQL statement with a bind step mapping an entity's getters to the eight
 * placeholders. insert then runs that adapter over all given entities inside a single transaction
 * and returns their row ids.
 */
package payment;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import payment.database.CardInfoEntity;
import payment.database.CardInfoDao;

/**
 * Room access to the `card_info` table (written by hand in the form of Room's generated DAOs); each
 * insert runs in its own transaction and replaces a row with the same billingMethodId.
 */
public final class CardInfoDaoImpl implements CardInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardInfoEntity> __insertionAdapterOfCardInfoEntity;

  public CardInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardInfoEntity = new EntityInsertionAdapter<CardInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder indices that bind uses, 1 for billingMethodId
        // through 8 for zipCode; adding a column means changing both.
        return "INSERT OR REPLACE INTO `card_info` (`billingMethodId`,`expiryMonth`,`expiryYear`,`last4Digits`,`externalSourceType`,`cardBrand`,`cardStatus`,`zipCode`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardInfoEntity value) {
        stmt.bindLong(1, value.getBillingMethodId());
        stmt.bindLong(2, value.getExpiryMonth());
        stmt.bindLong(3, value.getExpiryYear());
        // Nullable text fields are bound as SQL NULL explicitly because bindString does not accept
        // null.
        if (value.getLast4Digits() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLast4Digits());
        }
        if (value.getExternalSourceType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExternalSourceType());
        }
        if (value.getCardBrand() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCardBrand());
        }
        if (value.getCardStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardStatus());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getZipCode());
        }
      }
    };
  }

  @Override
  public Long[] insert(final CardInfoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in argument order; if any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call.
      Long[] _result = __insertionAdapterOfCardInfoEntity.insertAndReturnIdsArrayBox(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
