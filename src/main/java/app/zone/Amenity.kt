/*
 * Value holder for an amenity's name and code; equality, hashing and text output all use both
 * fields, though only code is readable from outside.
 */
package app.zone

class Amenity(private val name: String, val code: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Amenity) return false

        if (name != other.name) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "Amenity(name=$name, code=$code)"
    }
}
