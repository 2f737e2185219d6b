package app.reservation

import androidx.room.Dao
import app.db.BaseDao

/**
 * Inherits all operations from BaseDao; declares no queries of its own.
 */
@Dao
interface RedemptionInstructionDao : BaseDao<RedemptionInstruction>
