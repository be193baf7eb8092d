package com.google.android.exoplayer2.drm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/** Stand-in for ExoPlayer 2.10.4's DrmInitData: the scheme data of a manifest's ContentProtection. */
public final class DrmInitData implements Parcelable {
    /**
     * This class has no equals or hashCode, so instances compare by identity, unlike ExoPlayer's,
     * which compares scheme type and scheme datas.
     */
    public final SchemeData[] schemeDatas;
    public final int schemeDataCount;

    /**
     * Keeps the order it is given; ExoPlayer sorts the scheme datas by UUID when it builds the
     * object.
     */
    public DrmInitData(SchemeData... schemeDatas) {
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    public static final class SchemeData {
        public final UUID uuid;
        public final String mimeType;
        public final byte[] data;

        public SchemeData(UUID uuid, String mimeType, byte[] data) {
            this.uuid = uuid;
            this.mimeType = mimeType;
            this.data = data;
        }

        public boolean hasData() {
            return data != null;
        }
    }

    /** The protection scheme type (for example "cenc"), or null when unknown. */
    public String schemeType;

    public DrmInitData(String schemeType, boolean cloneSchemeDatas, SchemeData... schemeDatas) {
        this(cloneSchemeDatas ? schemeDatas.clone() : schemeDatas);
        this.schemeType = schemeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(schemeType);
        parcel.writeInt(schemeDatas.length);
        for (SchemeData schemeData : schemeDatas) {
            parcel.writeLong(schemeData.uuid.getMostSignificantBits());
            parcel.writeLong(schemeData.uuid.getLeastSignificantBits());
            parcel.writeString(schemeData.mimeType);
            parcel.writeByteArray(schemeData.data);
        }
    }

    public static final Parcelable.Creator<DrmInitData> CREATOR = new Parcelable.Creator<DrmInitData>() {
        @Override
        public DrmInitData createFromParcel(Parcel parcel) {
            String schemeType = parcel.readString();
            SchemeData[] schemeDatas = new SchemeData[parcel.readInt()];
            for (int i = 0; i < schemeDatas.length; i++) {
                UUID uuid = new UUID(parcel.readLong(), parcel.readLong());
                schemeDatas[i] = new SchemeData(uuid, parcel.readString(), parcel.createByteArray());
            }
            return new DrmInitData(schemeType, false, schemeDatas);
        }

        @Override
        public DrmInitData[] newArray(int size) {
            return new DrmInitData[size];
        }
    };
}
