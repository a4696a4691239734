/*
 * Holds one merchandise content file's id, title and read flag and moves it through a Parcel. The
 * only declared constructor reads a Parcel, so instances come from CREATOR or from reflection.
 * setTitle and setHasRead can then change them.
 */
package com.qualelix.teams.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content file of a merchandise (SD card) course. Parcelable, so a list of them can be passed
 * to MerchandiseContentActivity in an Intent.
 */
public class SdcardData implements Parcelable {
    private String fileId;
    private String title;
    /**
     * No getter exists; the flag is only set and parcelled, as one byte that the constructor turns
     * back into a boolean with != 0.
     */
    private boolean hasRead;

    public String getFileId() {
        return fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    protected SdcardData(Parcel in) {
        fileId = in.readString();
        title = in.readString();
        hasRead = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(title);
        dest.writeByte((byte) (hasRead ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SdcardData> CREATOR = new Creator<SdcardData>() {
        @Override
        public SdcardData createFromParcel(Parcel in) {
            return new SdcardData(in);
        }

        @Override
        public SdcardData[] newArray(int size) {
            return new SdcardData[size];
        }
    };
}
