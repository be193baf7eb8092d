package com.google.android.exoplayer2.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** Stand-in for ExoPlayer 2.10.4's Metadata: a list of metadata entries, parcelable. */
public final class Metadata implements Parcelable {

    /** One metadata entry. */
    public interface Entry extends Parcelable {
    }

    /**
     * ExoPlayer's Metadata also has length() and get(index); this stub gives no read access to its
     * entries.
     */
    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries == null ? new Entry[0] : entries;
    }

    /** This metadata's entries followed by other's; this instance when other is null or empty. */
    public Metadata appendEntriesFrom(Metadata other) {
        if (other == null || other.entries.length == 0) {
            return this;
        }
        Entry[] all = Arrays.copyOf(entries, entries.length + other.entries.length);
        System.arraycopy(other.entries, 0, all, entries.length, other.entries.length);
        return new Metadata(all);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof Metadata && Arrays.equals(entries, ((Metadata) obj).entries));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(entries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(entries.length);
        for (Entry entry : entries) {
            parcel.writeParcelable(entry, 0);
        }
    }

    public static final Parcelable.Creator<Metadata> CREATOR = new Parcelable.Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel parcel) {
            Entry[] entries = new Entry[parcel.readInt()];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = parcel.readParcelable(Entry.class.getClassLoader());
            }
            return new Metadata(entries);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };
}
