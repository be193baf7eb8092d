package com.google.android.exoplayer2.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Stand-in for ExoPlayer 2.10.4's ColorInfo: a video's color space, range, transfer and HDR info, parcelable. */
public final class ColorInfo implements Parcelable {
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;

    public ColorInfo(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorInfo)) {
            return false;
        }
        ColorInfo other = (ColorInfo) obj;
        return colorSpace == other.colorSpace && colorRange == other.colorRange
                && colorTransfer == other.colorTransfer && Arrays.equals(hdrStaticInfo, other.hdrStaticInfo);
    }

    @Override
    public int hashCode() {
        return ((((17 * 31 + colorSpace) * 31 + colorRange) * 31 + colorTransfer) * 31) + Arrays.hashCode(hdrStaticInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(colorSpace);
        parcel.writeInt(colorRange);
        parcel.writeInt(colorTransfer);
        parcel.writeInt(hdrStaticInfo != null ? 1 : 0);
        if (hdrStaticInfo != null) {
            parcel.writeByteArray(hdrStaticInfo);
        }
    }

    public static final Parcelable.Creator<ColorInfo> CREATOR = new Parcelable.Creator<ColorInfo>() {
        @Override
        public ColorInfo createFromParcel(Parcel parcel) {
            int colorSpace = parcel.readInt();
            int colorRange = parcel.readInt();
            int colorTransfer = parcel.readInt();
            byte[] hdrStaticInfo = parcel.readInt() != 0 ? parcel.createByteArray() : null;
            return new ColorInfo(colorSpace, colorRange, colorTransfer, hdrStaticInfo);
        }

        @Override
        public ColorInfo[] newArray(int size) {
            return new ColorInfo[size];
        }
    };
}
