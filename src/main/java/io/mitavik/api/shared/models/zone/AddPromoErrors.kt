/*
 * Serializable promo error with value equality over message and errorType. hashCode hashes the
 * same two fields, so equal objects hash alike.
 */
package io.mitavik.api.shared.models.zone

import io.mitavik.utils.utils.Equality
import java.io.Serializable
import java.util.Objects

class AddPromoErrors : Serializable {
  val message: String? = null
  val errorType: String? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Exact class match: a subclass instance never equals an AddPromoErrors.
    if (other == null || AddPromoErrors::class.java != other.javaClass) return false

    val addPromoErrors = other as AddPromoErrors
    return Equality.areEqual(message, addPromoErrors.message) && Equality.areEqual(errorType, addPromoErrors.errorType)
  }

  override fun hashCode(): Int {
    return Objects.hash(message, errorType)
  }
}
