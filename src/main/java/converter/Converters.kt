package converter

import androidx.room.TypeConverter
import io.mitavik.database.mitavik.user.models.AccountType

/**
 * MitavikDB's type converters: an account type is stored as its ordinal.
 */
class Converters {
    @TypeConverter
    fun toDatabaseValue(accountType: AccountType): Int = accountType.ordinal

    @TypeConverter
    fun fromDatabaseValue(value: Int): AccountType = AccountType.values()[value]
}
