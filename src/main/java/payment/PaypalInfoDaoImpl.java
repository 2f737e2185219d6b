/*
 * Writes PayPal account details into Room's paypal_info table. The constructor's adapter maps an
 * entity to the statement's three placeholders, and insert applies it to all given entities in one
 * transaction, returning their row ids.
 */
package payment;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import payment.database.PaypalInfoEntity;
import payment.database.PaypalInfoDao;

/**
 * Room access to the `paypal_info` table (written by hand in the form of Room's generated DAOs); each
 * insert runs in its own transaction and replaces a row with the same billingMethodId.
 */
public final class PaypalInfoDaoImpl implements PaypalInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PaypalInfoEntity> __insertionAdapterOfPaypalInfoEntity;

  public PaypalInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaypalInfoEntity = new EntityInsertionAdapter<PaypalInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `paypal_info` (`billingMethodId`,`createdUtc`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaypalInfoEntity value) {
        // Index 1 is billingMethodId, 2 createdUtc and 3 name, matching the column list;
        // createdUtc is stored as text as given, with null kept as NULL.
        stmt.bindLong(1, value.getBillingMethodId());
        if (value.getCreatedUtc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedUtc());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
  }

  @Override
  public Long[] insert(final PaypalInfoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception from any row skips the success mark, so endTransaction undoes the whole
      // batch; a call with no entities returns an empty array.
      Long[] _result = __insertionAdapterOfPaypalInfoEntity.insertAndReturnIdsArrayBox(entities);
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
