/*
 * Writes wallet payment details, the balance, the replenishmentAmount and a billing name and
 * address, into Room's wallet_info table. The constructor's adapter binds an entity's eleven
 * fields to the statement's placeholders in column order. insert runs it over every given entity
 * in one transaction, returning the new row ids in the same order.
 */
package payment;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import payment.database.WalletInfoEntity;
import payment.database.WalletInfoDao;

/**
 * Room access to the `wallet_info` table (written by hand in the form of Room's generated DAOs); each
 * insert runs in its own transaction and replaces a row with the same billingMethodId.
 */
public final class WalletInfoDaoImpl implements WalletInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WalletInfoEntity> __insertionAdapterOfWalletInfoEntity;

  public WalletInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWalletInfoEntity = new EntityInsertionAdapter<WalletInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallet_info` (`billingMethodId`,`balance`,`replenishmentAmount`,`firstname`,`lastname`,`addressLine1`,`addressLine2`,`city`,`state`,`country`,`zipcode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WalletInfoEntity value) {
        stmt.bindLong(1, value.getBillingMethodId());
        // balance and replenishmentAmount go in as REAL values at indices 2 and 3; unlike the text
        // fields they have no null branch.
        stmt.bindDouble(2, value.getBalance());
        stmt.bindDouble(3, value.getReplenishmentAmount());
        // Indices 4 to 11 are the name and address strings, each written as SQL NULL when absent,
        // since bindString does not take null.
        if (value.getFirstname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastname());
        }
        if (value.getAddressLine1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddressLine1());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddressLine2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getState());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        if (value.getZipcode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getZipcode());
        }
      }
    };
  }

  @Override
  public Long[] insert(final WalletInfoEntity... entities) {
    // Room's guard against calling this blocking insert from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any row leaves the transaction unmarked, so endTransaction rolls back every
      // row of this call.
      Long[] _result = __insertionAdapterOfWalletInfoEntity.insertAndReturnIdsArrayBox(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static java.util.List<Class<?>> getRequiredConverters() {
    // Empty because every column is a number or a string, so Room needs no type converters here.
    return java.util.Collections.emptyList();
  }
}
