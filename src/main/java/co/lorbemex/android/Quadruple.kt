/*
 * Serializable value holder for four covariant values, compared by content.
 */
package co.lorbemex.android

import java.io.Serializable

class Quadruple<out A, out B, out C, out D> (
    public val first: A,
    public val second: B,
    public val third: C,
    public val fourth: D
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Equality needs the same identity or another Quadruple whose four fields are each equal
        // in order.
        return if (this === other) true
        else if (other !is Quadruple<*, *, *, *>) false
        else when {
            this.first != other.first -> false
            this.second != other.second -> false
            this.third != other.third -> false
            this.fourth != other.fourth -> false
            else -> true
        }
    }

    override  fun hashCode(): Int {
        // Null fields count as 0 and each step multiplies by 31; for example, four null fields
        // give 0.
        var result = this.first?.hashCode() ?: 0
        result = 31 * result + (this.second?.hashCode() ?: 0)
        result = 31 * result + (this.third?.hashCode() ?: 0)
        result = 31 * result + (this.fourth?.hashCode() ?: 0)
        return result
    }

    override  fun toString(): String {
        return "(" + this.first + ", " + this.second + ", " + this.third + ", " + this.fourth + ")"
    }
}
