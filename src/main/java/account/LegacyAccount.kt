package account

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import io.mitavik.database.mitavik.user.models.AccountType

/**
 * The signed-in account as cached in MitavikDB's `user` table (user.database.UserDaoImpl reads and
 * writes it); a signed-out placeholder has userId 0 and is never stored.
 */
@Entity(tableName = "user")
data class LegacyAccount(
    @PrimaryKey val userId: Int = 0,
    val accountType: AccountType,
    @ColumnInfo(name = "isSuspended") @get:JvmName("isSuspended") val suspended: Boolean,
    val email: String? = null,
    @ColumnInfo(name = "mobileNumber") @get:JvmName("getMobileNumber") val phoneNumber: String? = null,
    @get:JvmName("isEmailVerified") val emailVerified: Boolean = true
) {
    /** An email change waiting for confirmation, and an address not verified yet (not cached). */
    @Ignore var pendingEmail: String? = null
    @Ignore var unverifiedEmail: String? = null
}
