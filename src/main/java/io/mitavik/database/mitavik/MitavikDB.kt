/*
 * Declares the Room database over the account, vehicle, billing, payment-detail and GallaRo
 * tables, with one DAO accessor per table group. The companion builds the instance from a Context
 * through SingletonHolder2. Because the builder is in-memory, every table starts empty and holds
 * data only while the built database object is open. Schema version 2 therefore never meets an
 * on-disk copy that would need migrating.
 */
package io.mitavik.database.mitavik

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.Converters
import io.mitavik.utils.utils.SingletonHolder2

@Database(
    entities = [
        account.LegacyAccount::class,
        app.vehicle.VehicleEntity::class,
        io.mitavik.database.mitavik.payments.BillingMethodEntity::class,
        payment.database.CardInfoEntity::class,
        payment.database.WalletInfoEntity::class,
        payment.database.PaypalInfoEntity::class,
        payment.database.GooglePayInfoEntity::class,
        gallaro.GallaRoEntity::class,
    ],
    version = 2,
    exportSchema = false
)
/**
 * Converters supplies the conversions Room uses for entity field types it cannot store directly.
 */
@TypeConverters(Converters::class)
abstract class MitavikDB : RoomDatabase() {
    abstract fun receiptDao(): user.database.ReceiptDao

    abstract fun sessionDao(): app.vehicle.VehicleDao

    abstract fun billingMethodDao(): io.mitavik.database.mitavik.payments.BillingMethodDao

    abstract fun cardInfoDao(): payment.database.CardInfoDao

    abstract fun walletInfoDao(): payment.database.WalletInfoDao

    abstract fun paypalInfoDao(): payment.database.PaypalInfoDao

    abstract fun extraInfoDao(): gallaro.GallaRoDao

    abstract fun googlePayInfoDao(): payment.database.GooglePayInfoDao

    /**
     * inMemoryDatabaseBuilder writes nothing to disk, so stored rows disappear when the process
     * ends.
     */
    companion object: SingletonHolder2<MitavikDB, Context>({ initContext: Context ->
            Room.inMemoryDatabaseBuilder(
                context = initContext,
                klass = MitavikDB::class.java
            ).build()
        })
}
