/*
 * An option model holding a name, an icon string and a color int, made Parcelable by hand.
 * writeToParcel and createFromParcel must keep the same field order: name, icon, color.
 */
package com.obnorio.birthdaywishesintamil.option.model

import android.os.Parcel
import android.os.Parcelable

data class Option(val name: String, val icon: String, val color: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeInt(color)
    }

    /**
     * 0 marks that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {

            override fun createFromParcel(source: Parcel): Option {
                // The reads follow the write order, so swapping them would swap name and icon.
                return Option(source.readString(), source.readString(), source.readInt())
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }
        }
    }
}
