/*
 * Carries one notification as eleven nullable strings and moves them through a Parcel so they can
 * travel in Intents and Bundles. writeToParcel and the Parcel constructor must list the fields in
 * the same order, because the strings are read back by position. A new field has to be added at
 * the same place in both. Fields start as empty strings, but a parcel can restore nulls.
 */
package com.obnorio.birthdaywishesintamil.notification.model

import android.os.Parcel
import android.os.Parcelable

class NotificationData() : Parcelable {
    /**
     * id is private, so it leaves this class only through the Parcel.
     */
    private var id: String? = ""
    var title: String? = ""
    var message: String? = ""
    var imageUrl: String? = ""
    var picture: String? = ""
    var type: String? = ""
    var link: String? = ""
    var subtitle: String? = ""
    var data: String? = ""
    var channel: String? = ""
    var tag: String? = ""

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        message = parcel.readString()
        imageUrl = parcel.readString()
        picture = parcel.readString()
        type = parcel.readString()
        link = parcel.readString()
        subtitle = parcel.readString()
        data = parcel.readString()
        channel = parcel.readString()
        tag = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(imageUrl)
        parcel.writeString(picture)
        parcel.writeString(type)
        parcel.writeString(link)
        parcel.writeString(subtitle)
        parcel.writeString(data)
        parcel.writeString(channel)
        parcel.writeString(tag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when it
     * unmarshals a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<NotificationData> {
        override fun createFromParcel(parcel: Parcel): NotificationData {
            return NotificationData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
