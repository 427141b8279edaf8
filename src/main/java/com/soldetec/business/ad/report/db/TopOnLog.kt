/*
 * Room entity for one stored log entry. It also implements Parcelable by hand, writing and reading
 * the id and the content.
 */
package com.soldetec.business.ad.report.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate a new key on insert.
 */
@Entity(tableName = "TopOnLog")
data class TopOnLog(@PrimaryKey(autoGenerate = true) val id: Int = 0,

                    @ColumnInfo(name = "content")
                    var content: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the same order the private constructor reads them back, so changing
     * one side requires changing the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(content)
    }

    companion object CREATOR : Parcelable.Creator<TopOnLog> {
        override fun createFromParcel(parcel: Parcel): TopOnLog {
            return TopOnLog(parcel)
        }

        override fun newArray(size: Int): Array<TopOnLog?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString())
}
