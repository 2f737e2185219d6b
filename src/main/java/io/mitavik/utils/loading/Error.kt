/*
 * A Parcelable error pairing a code with a message. Equality and hashing both use these two
 * fields.
 */
package io.mitavik.utils.loading

import android.os.Parcel
import android.os.Parcelable

class Error(
    val code: String,
    val message: String
) : Parcelable {

    /**
     * Naming the companion CREATOR exposes it as the static creator field that Parcelable
     * unpacking looks up.
     */
    companion object CREATOR : Parcelable.Creator<Error> {
        override fun createFromParcel(parcel: Parcel): Error {
            return Error(parcel)
        }

        override fun newArray(size: Int): kotlin.Array<Error?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Strings are read in the order writeToParcel writes them, code then message. A null string in
     * the parcel makes the cast throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Error) return false

        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "Error(" +
                "code=$code, " +
                "message=$message" +
                ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(message)
    }

}
