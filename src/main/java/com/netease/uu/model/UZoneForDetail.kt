/*
 * Carries a button tag and a function description parsed from JSON, with value equality and
 * Parcelable support so it can travel in Intents or Bundles. Both fields default to empty strings.
 * The secondary constructor refills them from a parcel in the order that writeToParcel emits them.
 */
package com.netease.uu.model

import android.os.Parcel
import android.os.Parcelable
import com.netease.ps.framework.validation.Validatable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UZoneForDetail() : Parcelable, Validatable {

    @SerializedName("button_tag") @Expose var buttonTag: String = ""

    @SerializedName("function_desc") @Expose var functionDesc: String = ""

    constructor(parcel: Parcel) : this() {
        // Kotlin's toString on a nullable String turns a null read into the text "null" rather
        // than leaving the field empty.
        buttonTag = parcel.readString().toString()
        functionDesc = parcel.readString().toString()
    }

    /**
     * Always reports valid, so no content check applies.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass instead of using an is check means a subclass instance never equals
        // a plain UZoneForDetail.
        if (javaClass != other?.javaClass) return false

        other as UZoneForDetail

        if (buttonTag != other.buttonTag) return false
        if (functionDesc != other.functionDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buttonTag.hashCode()
        result = 31 * result + functionDesc.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonTag)
        parcel.writeString(functionDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UZoneForDetail> {
        override fun createFromParcel(parcel: Parcel): UZoneForDetail {
            return UZoneForDetail(parcel)
        }

        override fun newArray(size: Int): Array<UZoneForDetail?> {
            return arrayOfNulls(size)
        }
    }
}
