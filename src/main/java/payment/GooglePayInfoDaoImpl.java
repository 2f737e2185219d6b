package payment;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import payment.database.GooglePayInfoEntity;
import payment.database.GooglePayInfoDao;

/**
 * Room access to the `googlepay_info` table (written by hand in the form of Room's generated DAOs); each
 * insert runs in its own transaction and replaces a row with the same billingMethodId.
 */
public final class GooglePayInfoDaoImpl implements GooglePayInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GooglePayInfoEntity> __insertionAdapterOfGooglePayInfoEntity;

  public GooglePayInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGooglePayInfoEntity = new EntityInsertionAdapter<GooglePayInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `googlepay_info` (`billingMethodId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GooglePayInfoEntity value) {
        stmt.bindLong(1, value.getBillingMethodId());
      }
    };
  }

  @Override
  public Long[] insert(final GooglePayInfoEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfGooglePayInfoEntity.insertAndReturnIdsArrayBox(entities);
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
