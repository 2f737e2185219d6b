/*
 * Holds the settings for a picker: its string items, the selected position and its text,
 * background and separator colors, and carries them through an Android Parcel. Instances come only
 * from Builder, whose build copies its fields into the private constructor. CREATOR rebuilds an
 * instance by reading fields in the exact order writeToParcel writes them.
 */
package co.lorbemex.android.ui.picker

import android.os.Parcel
import android.os.Parcelable
import co.lorbemex.android.ui.R

class PickerSettings : Parcelable {

    var items: List<String>? = null

    var colorTextCenter: Int = 0
    var colorTextNoCenter: Int = 0
    var backgroundColor: Int = 0
    var position: Int = 0
    var separatorColor: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in the Parcel constructor, so any new field
     * needs the same slot in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(items)
        dest.writeInt(colorTextCenter)
        dest.writeInt(colorTextNoCenter)
        dest.writeInt(backgroundColor)
        dest.writeInt(position)
        dest.writeInt(separatorColor)
    }

    private constructor(builder: Builder) {
        items = builder.mItems
        colorTextCenter = builder.colorTextCenter
        colorTextNoCenter = builder.colorTextNoCenter
        backgroundColor = builder.backgroundColor
        position = builder.position
        separatorColor = builder.separatorColor
    }

    private constructor(parcel: Parcel) {
        // The property initializer has already set items to null, so the else branch runs: it
        // makes an empty mutable list for readStringList to fill.
        if (items != null) {
            parcel.readStringList(items)
        } else {
            items = mutableListOf()
            parcel.readStringList(items)
        }

        colorTextCenter = parcel.readInt()
        colorTextNoCenter = parcel.readInt()
        backgroundColor = parcel.readInt()
        position = parcel.readInt()
        separatorColor = parcel.readInt()
    }

    class Builder {
        var mItems: List<String>? = null

        /**
         * These defaults are color resource IDs, not resolved color values, and are passed through
         * unchanged. separatorColor defaults to 0.
         */
        var colorTextCenter: Int = R.color.ujet_primary
        var colorTextNoCenter: Int = R.color.ujet_disabled
        var backgroundColor: Int = R.color.ujet_background
        var position: Int = 0
        var separatorColor: Int = 0

        fun build(): PickerSettings = PickerSettings(this)

        fun withBackgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        /**
         * position is stored as given and is not checked against the list size.
         */
        fun withItems(mItems: List<String>, position: Int): Builder {
            this.mItems = mItems
            this.position = position
            return this
        }

        fun withItems(mItems: Array<String>, position: Int): Builder {
            // asList wraps the array without copying it, so later edits to the array show in
            // mItems.
            this.mItems = mItems.asList()
            this.position = position
            return this
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PickerSettings> = object : Parcelable.Creator<PickerSettings> {
            override fun createFromParcel(source: Parcel): PickerSettings = PickerSettings(source)

            override fun newArray(size: Int): Array<PickerSettings?> = arrayOfNulls(size)
        }
    }

}
