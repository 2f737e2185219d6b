/*
 * Carries the next page number and page size that come with a ChatHistory. Only nextPage has a
 * getter, while perPage is used only in equality, hashing and toString.
 */
package co.lorbemex.android.data.model

import androidx.annotation.Keep
import co.lorbemex.android.commons.libs.uson.SerializedName

class Pagination @Keep constructor(
    @SerializedName("next_page") private var nextPage: Int? = null,
    @SerializedName("per_page") private var perPage: Int? = null
) {

    fun getNextPage(): Int? {
        return nextPage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pagination) return false

        val that = other as Pagination?

        if (nextPage != that!!.nextPage) return false
        if (perPage != that.perPage) return false

        return true
    }

    /**
     * For nextPage 2 and perPage 20 this gives 31 * 2 + 20 = 82; a null nextPage counts as 0.
     */
    override fun hashCode(): Int {
        var result = nextPage?.hashCode() ?: 0
        result = 31 * result + (perPage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Pagination(" +
                "nextPage=" + nextPage +
                ", perPage=" + perPage +
                ")"
    }
}
