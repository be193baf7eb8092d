/*
 * Holds the properties of one media track as an immutable value that can travel through an Android
 * Parcel. These properties include identity, labels, codecs, bitrate, video geometry, audio
 * parameters, text accessibility channel, DRM data and metadata. Every static factory and every
 * copy method funnels into the all-fields constructor, filling fields that don't apply to that
 * track kind with -1, null or Long.MAX_VALUE. That constructor then turns some of those -1 values
 * into defaults. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. equals and hashCode share the lazily filled hashCache.
 */
package media.format;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmInitData.SchemeData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.ColorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Format implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the exact order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<Format> CREATOR = new Parcelable.Creator() {

        @Override
        public Format createFromParcel(Parcel parcel) {
            return new Format(parcel);
        }

        @Override
        public Format[] newArray(int size) {
            return new Format[size];
        }
    };
    public final int accessibilityChannel;
    public final Metadata metadata;
    public final int bitrate;
    public final int width;
    public final byte[] projectionData;
    public final String language;
    public final int selectionFlags;
    public final DrmInitData drmInitData;
    public final String codecs;
    public final ColorInfo colorInfo;
    public final String sampleMimeType;
    public final String containerMimeType;
    public final int height;
    /**
     * Never -1 when built through the all-fields constructor, which stores -1 as 1.0.
     */
    public final float pixelWidthHeightRatio;
    /**
     * -1 is stored as 0 by the all-fields constructor, as are encoderDelay and rotationDegrees.
     */
    public final int encoderPadding;
    public final int channelCount;
    /**
     * Never null when built through the all-fields constructor, which substitutes an empty list;
     * equals compares the arrays by content and position.
     */
    public final List<byte[]> initData;
    public final float frameRate;
    public final int pcmEncoding;
    public final int maxInputSize;
    public final int roleFlags;
    /**
     * Factories that take no offset set this to Long.MAX_VALUE.
     */
    public final long subsampleOffsetUs;
    public final int stereoMode;
    public final int encoderDelay;
    public final int rotationDegrees;
    public final String id;
    public final int sampleRate;
    /**
     * Zero means not yet computed; hashCode fills it and equals uses it to reject unequal pairs
     * early. A hash that really is 0 is recomputed on every call.
     */
    public int hashCache;
    public final String label;

    /**
     * Reads fields in the same order and with the same encodings that writeToParcel uses, so any
     * field added or moved must change both methods together. Unlike the all-fields constructor,
     * it applies no -1 defaults or language normalization; values arrive exactly as written.
     */
    public Format(Parcel parcel) {
        this.id = parcel.readString();
        this.label = parcel.readString();
        this.selectionFlags = parcel.readInt();
        this.roleFlags = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.codecs = parcel.readString();
        this.metadata = (Metadata) parcel.readParcelable(Metadata.class.getClassLoader());
        this.containerMimeType = parcel.readString();
        this.sampleMimeType = parcel.readString();
        this.maxInputSize = parcel.readInt();
        // The list is written as a count followed by that many byte arrays.
        int initDataSize = parcel.readInt();
        this.initData = new ArrayList<>(initDataSize);
        for (int index = 0; index < initDataSize; index++) {
            this.initData.add(parcel.createByteArray());
        }
        this.drmInitData = (DrmInitData) parcel.readParcelable(DrmInitData.class.getClassLoader());
        this.subsampleOffsetUs = parcel.readLong();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.frameRate = parcel.readFloat();
        this.rotationDegrees = parcel.readInt();
        this.pixelWidthHeightRatio = parcel.readFloat();
        int sdkInt = Util.SDK_INT;
        // An int flag precedes the array: 0 means no array was written and the field is null.
        this.projectionData = parcel.readInt() != 0 ? parcel.createByteArray() : null;
        this.stereoMode = parcel.readInt();
        this.colorInfo = (ColorInfo) parcel.readParcelable(ColorInfo.class.getClassLoader());
        this.channelCount = parcel.readInt();
        this.sampleRate = parcel.readInt();
        this.pcmEncoding = parcel.readInt();
        this.encoderDelay = parcel.readInt();
        this.encoderPadding = parcel.readInt();
        this.language = parcel.readString();
        this.accessibilityChannel = parcel.readInt();
    }

    /**
     * Merges format details declared in a manifest (other) into this format, returning a new
     * instance. id always comes from other, and label comes from other unless it is null. The
     * language, bitrate, frame rate, codecs, metadata, flags and DRM data follow the rules below.
     * Every sample-level field (MIME types, sizes, audio and video parameters, init data) stays as
     * this format has it. Passing the same object returns it unchanged.
     */
    public Format copyWithManifestFormatInfo(Format other) {
        Format result;
        if (this == other) {
            result = this;
        } else {
            // The track type comes from this format's sample MIME type and decides which manifest
            // fields are allowed to override or fill in.
            int trackType = MimeTypes.getTrackType(this.sampleMimeType);
            String id = other.id;
            String label = other.label;
            if (label == null) {
                label = this.label;
            }

            String language = this.language;
            // Language is taken from the manifest only for text and audio tracks; video keeps its
            // own.
            if ((trackType == C.TRACK_TYPE_TEXT || trackType == C.TRACK_TYPE_AUDIO) && other.language != null) {
                language = other.language;
            }

            int bitrate = this.bitrate;
            // -1 marks an unknown bitrate, so the manifest value only fills a gap and never
            // overrides a known one.
            if (bitrate == -1) {
                bitrate = other.bitrate;
            }

            String codecs = this.codecs;
            // Filled only when this format has no codecs. The manifest's codec list is filtered to
            // this track type and used only if exactly one codec remains. Example: a video track
            // with manifest codecs "avc1.4d401f,mp4a.40.2" gets "avc1.4d401f". If two video codecs
            // were listed, codecs would stay null.
            if (codecs == null) {
                String codecsOfType = Util.getCodecsOfType(other.codecs, trackType);
                if (Util.splitCodecs(codecsOfType).length == 1) {
                    codecs = codecsOfType;
                }
            }

            Metadata metadata = this.metadata;
            if (metadata == null) {
                metadata = other.metadata;
            } else {
                metadata = metadata.appendEntriesFrom(other.metadata);
            }

            float frameRate = this.frameRate;
            // Frame rate is filled from the manifest only for video tracks whose own rate is
            // unknown (-1).
            if (frameRate == -1f && trackType == C.TRACK_TYPE_VIDEO) {
                frameRate = other.frameRate;
            }

            // Selection and role flags are bitmasks, so the result carries every bit set on either
            // side; for example 1 | 2 gives 3.
            int selectionFlags = this.selectionFlags | other.selectionFlags;
            int roleFlags = this.roleFlags | other.roleFlags;
            DrmInitData otherDrm = other.drmInitData;
            DrmInitData ownDrm = this.drmInitData;
            ArrayList schemeDatas = new ArrayList();
            String schemeType = null;
            // The manifest's DRM entries go first, and its scheme type wins when present. Entries
            // whose hasData() is false are dropped.
            if (otherDrm != null) {
                schemeType = otherDrm.schemeType;
                SchemeData[] otherSchemes = otherDrm.schemeDatas;
                int otherCount = otherSchemes.length;
                int otherIndex = 0;
                while (otherIndex < otherCount) {
                    SchemeData schemeData = otherSchemes[otherIndex];
                    if (schemeData.hasData()) {
                        schemeDatas.add(schemeData);
                    }
                    ++otherIndex;
                }
            }

            // Own entries are appended only when no manifest entry shares their UUID. Example:
            // manifest [A(uuid1)] and own [B(uuid1), C(uuid2)] give [A, C]. Own scheme type is
            // used only if the manifest gave none.
            if (ownDrm != null) {
                if (schemeType == null) {
                    schemeType = ownDrm.schemeType;
                }

                // Captured before own entries are added, so own entries are checked only against
                // the manifest's entries and not against each other.
                int initialSize = schemeDatas.size();
                SchemeData[] ownSchemes = ownDrm.schemeDatas;
                int ownCount = ownSchemes.length;
                int ownIndex = 0;
                while (ownIndex < ownCount) {
                    SchemeData ownSchemeData = ownSchemes[ownIndex];
                    if (ownSchemeData.hasData()) {
                        UUID uuid = ownSchemeData.uuid;
                        int listIndex = 0;
                        boolean found = false;
                        while (listIndex < initialSize) {
                            if (((SchemeData) schemeDatas.get(listIndex)).uuid.equals(uuid)) {
                                found = true;
                            }

                            ++listIndex;
                        }

                        if (!found) {
                            schemeDatas.add(ownSchemeData);
                        }
                    }

                    ++ownIndex;
                }
            }

            // An empty merged list yields no DRM data at all, even if either side had a
            // DrmInitData whose entries all lacked data.
            DrmInitData drmInitData = schemeDatas.isEmpty() ? null : new DrmInitData(schemeType, false, (SchemeData[]) schemeDatas.toArray(new SchemeData[0]));

            // Going through the all-fields constructor normalizes the language again; the -1
            // defaults are already applied to this format's values.
            result = new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, metadata, this.containerMimeType, this.sampleMimeType, this.maxInputSize, this.initData, drmInitData, this.subsampleOffsetUs, this.width, this.height, frameRate, this.rotationDegrees, this.pixelWidthHeightRatio, this.projectionData, this.stereoMode, this.colorInfo, this.channelCount, this.sampleRate, this.pcmEncoding, this.encoderDelay, this.encoderPadding, language, this.accessibilityChannel);
        }

        return result;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; the two must stay in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.label);
        parcel.writeInt(this.selectionFlags);
        parcel.writeInt(this.roleFlags);
        parcel.writeInt(this.bitrate);
        parcel.writeString(this.codecs);
        parcel.writeParcelable(this.metadata, 0);
        parcel.writeString(this.containerMimeType);
        parcel.writeString(this.sampleMimeType);
        parcel.writeInt(this.maxInputSize);
        // The count goes first so the reader knows how many byte arrays follow.
        int initDataSize = this.initData.size();
        parcel.writeInt(initDataSize);

        int index = 0;
        while (index < initDataSize) {
            parcel.writeByteArray(this.initData.get(index));
            ++index;
        }

        parcel.writeParcelable(this.drmInitData, 0);
        parcel.writeLong(this.subsampleOffsetUs);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeFloat(this.frameRate);
        parcel.writeInt(this.rotationDegrees);
        parcel.writeFloat(this.pixelWidthHeightRatio);
        // The 1/0 flag lets the reader tell a null array from a present one before reading it.
        int hasProjectionData = this.projectionData != null ? 1 : 0;
        int sdkInt = Util.SDK_INT;
        parcel.writeInt(hasProjectionData);
        byte[] projectionData = this.projectionData;
        if (projectionData != null) {
            parcel.writeByteArray(projectionData);
        }

        parcel.writeInt(this.stereoMode);
        parcel.writeParcelable(this.colorInfo, flags);
        parcel.writeInt(this.channelCount);
        parcel.writeInt(this.sampleRate);
        parcel.writeInt(this.pcmEncoding);
        parcel.writeInt(this.encoderDelay);
        parcel.writeInt(this.encoderPadding);
        parcel.writeString(this.language);
        parcel.writeInt(this.accessibilityChannel);
    }

    /**
     * Stores each argument directly; the given initData list is kept by reference, not copied, and
     * null becomes an empty list. The constructor turns -1 into defaults only for rotation (0),
     * pixel ratio (1.0), encoder delay and padding (0). Other -1 values such as bitrate, width and
     * sampleRate stay -1 to mean unknown. The language is normalized with
     * Util.normalizeLanguageCode.
     */
    public Format(String id, String label, int selectionFlags, int roleFlags, int bitrate, String codecs, Metadata metadata, String containerMimeType, String sampleMimeType, int maxInputSize, List<byte[]> initData, DrmInitData drmInitData, long subsampleOffsetUs, int width, int height, float frameRate, int rotationDegrees, float pixelWidthHeightRatio, byte[] projectionData, int stereoMode, ColorInfo colorInfo, int channelCount, int sampleRate, int pcmEncoding, int encoderDelay, int encoderPadding, String language, int accessibilityChannel) {
        this.id = id;
        this.label = label;
        this.selectionFlags = selectionFlags;
        this.roleFlags = roleFlags;
        this.bitrate = bitrate;
        this.codecs = codecs;
        this.metadata = metadata;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.maxInputSize = maxInputSize;
        List<byte[]> initDataList = initData == null ? Collections.emptyList() : initData;
        this.initData = initDataList;
        this.drmInitData = drmInitData;
        this.subsampleOffsetUs = subsampleOffsetUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees == -1 ? 0 : rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio == -1f ? 1.0f : pixelWidthHeightRatio;
        this.projectionData = projectionData;
        this.stereoMode = stereoMode;
        this.colorInfo = colorInfo;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.encoderDelay = encoderDelay == -1 ? 0 : encoderDelay;
        this.encoderPadding = encoderPadding == -1 ? 0 : encoderPadding;
        this.language = Util.normalizeLanguageCode(language);
        this.accessibilityChannel = accessibilityChannel;
    }

    /**
     * Builds a container-level audio format: the channel count and sample rate are set, while max
     * input size, video fields, PCM encoding and encoder delay and padding are left unknown. The
     * subsample offset is Long.MAX_VALUE.
     */
    public static Format createAudioContainerFormat(String id, String label, String containerMimeType, String sampleMimeType, String codecs, int bitrate, int channelCount, int sampleRate, List<byte[]> initData, int selectionFlags, int roleFlags, String language) {
        return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, null, containerMimeType, sampleMimeType, -1, initData, null, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, channelCount, sampleRate, -1, -1, -1, language, -1);
    }

    /**
     * The fullest audio sample factory, and the one the shorter overloads chain into. It leaves
     * the label null, roleFlags 0 and all video fields unknown.
     */
    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int channelCount, int sampleRate, int pcmEncoding, int encoderDelay, int encoderPadding, List<byte[]> initData, DrmInitData drmInitData, int selectionFlags, String language, Metadata metadata) {
        return new Format(id, null, selectionFlags, 0, bitrate, codecs, metadata, null, sampleMimeType, maxInputSize, initData, drmInitData, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding, language, -1);
    }

    /**
     * Chains into the fuller overload with encoder delay and padding -1 (stored as 0) and no
     * metadata.
     */
    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int channelCount, int sampleRate, int pcmEncoding, List<byte[]> initData, DrmInitData drmInitData, int selectionFlags, String language) {
        return Format.createAudioSampleFormat(id, sampleMimeType, codecs, bitrate, maxInputSize, channelCount, sampleRate, pcmEncoding, -1, -1, initData, drmInitData, selectionFlags, language, null);
    }

    /**
     * Chains with PCM encoding -1, then into the overload that also defaults delay, padding and
     * metadata.
     */
    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int channelCount, int sampleRate, List<byte[]> initData, DrmInitData drmInitData, int selectionFlags, String language) {
        return Format.createAudioSampleFormat(id, sampleMimeType, codecs, bitrate, maxInputSize, channelCount, sampleRate, -1, initData, drmInitData, selectionFlags, language);
    }

    /**
     * Builds a format with no init data, DRM data or media-specific fields; only identity, MIME
     * types, codecs, bitrate, flags and language are set.
     */
    public static Format createContainerFormat(String id, String label, String containerMimeType, String sampleMimeType, String codecs, int bitrate, int selectionFlags, int roleFlags, String language) {
        return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, null, containerMimeType, sampleMimeType, -1, null, null, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, language, -1);
    }

    /**
     * Builds an image format with init data and optional DRM data, and no video or audio
     * dimensions.
     */
    public static Format createImageSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags, List<byte[]> initData, String language, DrmInitData drmInitData) {
        return new Format(id, null, selectionFlags, 0, bitrate, codecs, null, null, sampleMimeType, -1, initData, drmInitData, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, language, -1);
    }

    /**
     * Sets only the id, the sample MIME type and the subsample offset; bitrate and every media
     * field are unknown, and the flags are 0.
     */
    public static Format createSampleFormat(String id, String sampleMimeType, long subsampleOffsetUs) {
        return new Format(id, null, 0, 0, -1, null, null, null, sampleMimeType, -1, null, null, subsampleOffsetUs, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, null, -1);
    }

    /**
     * Like the three-argument form but with codecs, bitrate and DRM data, and the subsample offset
     * fixed at Long.MAX_VALUE.
     */
    public static Format createSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, DrmInitData drmInitData) {
        return new Format(id, null, 0, 0, bitrate, codecs, null, null, sampleMimeType, -1, null, drmInitData, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, null, -1);
    }

    /**
     * Builds a text container format; the accessibility channel is the one text-specific field
     * passed through.
     */
    public static Format createTextContainerFormat(String id, String label, String containerMimeType, String sampleMimeType, String codecs, int bitrate, int selectionFlags, int roleFlags, String language, int accessibilityChannel) {
        return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, null, containerMimeType, sampleMimeType, -1, null, null, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, language, accessibilityChannel);
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        // Chains with no DRM data into the overload below.
        return Format.createTextSampleFormat(id, sampleMimeType, selectionFlags, language, null);
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language, DrmInitData drmInitData) {
        // Fills codecs null, bitrate -1, accessibility channel -1, offset Long.MAX_VALUE and an
        // empty init data list.
        return Format.createTextSampleFormat(id, sampleMimeType, null, -1, selectionFlags, language, -1, drmInitData, Long.MAX_VALUE, Collections.emptyList());
    }

    /**
     * The fullest text sample factory; all video and audio fields are unknown.
     */
    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags, String language, int accessibilityChannel, DrmInitData drmInitData, long subsampleOffsetUs, List<byte[]> initData) {
        return new Format(id, null, selectionFlags, 0, bitrate, codecs, null, null, sampleMimeType, -1, initData, drmInitData, subsampleOffsetUs, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, language, accessibilityChannel);
    }

    /**
     * Builds a video container format with the dimensions and frame rate, no language and no DRM
     * data.
     */
    public static Format createVideoContainerFormat(String id, String label, String containerMimeType, String sampleMimeType, String codecs, int bitrate, int width, int height, float frameRate, List<byte[]> initData, int selectionFlags, int roleFlags) {
        return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, null, containerMimeType, sampleMimeType, -1, initData, null, Long.MAX_VALUE, width, height, frameRate, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, null, -1);
    }

    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int width, int height, float frameRate, List<byte[]> initData, int rotationDegrees, float pixelWidthHeightRatio, DrmInitData drmInitData) {
        // Chains with no projection data, stereo mode -1 and no colour info.
        return Format.createVideoSampleFormat(id, sampleMimeType, codecs, bitrate, maxInputSize, width, height, frameRate, initData, rotationDegrees, pixelWidthHeightRatio, null, -1, null, drmInitData);
    }

    /**
     * The fullest video sample factory; the audio fields and language are unset, and -1 rotation
     * or pixel ratio become 0 and 1.0.
     */
    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize, int width, int height, float frameRate, List<byte[]> initData, int rotationDegrees, float pixelWidthHeightRatio, byte[] projectionData, int stereoMode, ColorInfo colorInfo, DrmInitData drmInitData) {
        return new Format(id, null, 0, 0, bitrate, codecs, null, null, sampleMimeType, maxInputSize, initData, drmInitData, Long.MAX_VALUE, width, height, frameRate, rotationDegrees, pixelWidthHeightRatio, projectionData, stereoMode, colorInfo, -1, -1, -1, -1, -1, null, -1);
    }

    /**
     * Replaces only the DRM data; every other field passes through the all-fields constructor. Its
     * normalizations leave already normalized values unchanged.
     */
    public Format copyWithDrmInitData(DrmInitData drmInitData) {
        return new Format(this.id, this.label, this.selectionFlags, this.roleFlags, this.bitrate, this.codecs, this.metadata, this.containerMimeType, this.sampleMimeType, this.maxInputSize, this.initData, drmInitData, this.subsampleOffsetUs, this.width, this.height, this.frameRate, this.rotationDegrees, this.pixelWidthHeightRatio, this.projectionData, this.stereoMode, this.colorInfo, this.channelCount, this.sampleRate, this.pcmEncoding, this.encoderDelay, this.encoderPadding, this.language, this.accessibilityChannel);
    }

    /**
     * Replaces only the metadata; everything else is carried over as in copyWithDrmInitData.
     */
    public Format copyWithMetadata(Metadata metadata) {
        return new Format(this.id, this.label, this.selectionFlags, this.roleFlags, this.bitrate, this.codecs, metadata, this.containerMimeType, this.sampleMimeType, this.maxInputSize, this.initData, this.drmInitData, this.subsampleOffsetUs, this.width, this.height, this.frameRate, this.rotationDegrees, this.pixelWidthHeightRatio, this.projectionData, this.stereoMode, this.colorInfo, this.channelCount, this.sampleRate, this.pcmEncoding, this.encoderDelay, this.encoderPadding, this.language, this.accessibilityChannel);
    }

    /**
     * Replaces only the subsample offset; everything else is carried over unchanged.
     */
    public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
        return new Format(this.id, this.label, this.selectionFlags, this.roleFlags, this.bitrate, this.codecs, this.metadata, this.containerMimeType, this.sampleMimeType, this.maxInputSize, this.initData, this.drmInitData, subsampleOffsetUs, this.width, this.height, this.frameRate, this.rotationDegrees, this.pixelWidthHeightRatio, this.projectionData, this.stereoMode, this.colorInfo, this.channelCount, this.sampleRate, this.pcmEncoding, this.encoderDelay, this.encoderPadding, this.language, this.accessibilityChannel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return equal;
        }

        boolean unequal = false;
        if (obj == null) {
            return unequal;
        }

        if (Format.class != obj.getClass()) {
            return unequal;
        }

        Format other = (Format) obj;
        if (this.hashCache != 0 && other.hashCache != 0 && this.hashCache != other.hashCache) {
            return unequal;
        }

        if (this.selectionFlags != other.selectionFlags || this.roleFlags != other.roleFlags || this.bitrate != other.bitrate || (this.maxInputSize != other.maxInputSize) || (this.subsampleOffsetUs != other.subsampleOffsetUs) || (this.width != other.width) || (this.height != other.height) || (this.rotationDegrees != other.rotationDegrees) || (this.stereoMode != other.stereoMode) || (this.channelCount != other.channelCount) || (this.sampleRate != other.sampleRate) || (this.pcmEncoding != other.pcmEncoding) || (this.encoderDelay != other.encoderDelay) || (this.encoderPadding != other.encoderPadding) || (this.accessibilityChannel != other.accessibilityChannel) || (Float.compare(this.frameRate, other.frameRate) != 0) || (Float.compare(this.pixelWidthHeightRatio, other.pixelWidthHeightRatio) != 0) || (!Util.areEqual(this.id, other.id)) || (!Util.areEqual(this.label, other.label)) || (!Util.areEqual(this.codecs, other.codecs)) || (!Util.areEqual(this.containerMimeType, other.containerMimeType)) || !Util.areEqual(this.sampleMimeType, other.sampleMimeType) || !Util.areEqual(this.language, other.language) || !Arrays.equals(this.projectionData, other.projectionData) || !Util.areEqual(this.metadata, other.metadata) || !Util.areEqual(this.colorInfo, other.colorInfo) || !Util.areEqual(this.drmInitData, other.drmInitData) || !this.initializationDataEquals(other)) {
            equal = false;
        }

        return equal;
    }

    /**
     * Returns -1 when either dimension is unknown; for example, 1920 x 1080 gives 2073600.
     */
    public int getPixelCount() {
        int pixelCount = -1;
        if (this.width != -1 && this.height != -1) {
            pixelCount = this.width * this.height;
        }

        return pixelCount;
    }

    @Override
    public int hashCode() {
        if (this.hashCache == 0) {
            String id = this.id;
            int result = (527 + (id == null ? 0 : id.hashCode())) * 31;
            String label = this.label;
            result = ((((result + (label != null ? label.hashCode() : 0)) * 31 + this.selectionFlags) * 31 + this.roleFlags) * 31 + this.bitrate) * 31;
            String codecs = this.codecs;
            result = (result + (codecs == null ? 0 : codecs.hashCode())) * 31;
            Metadata metadata = this.metadata;
            result = (result + (metadata == null ? 0 : metadata.hashCode())) * 31;
            String containerMimeType = this.containerMimeType;
            result = (result + (containerMimeType == null ? 0 : containerMimeType.hashCode())) * 31;
            String sampleMimeType = this.sampleMimeType;
            result = (((((result + (sampleMimeType == null ? 0 : sampleMimeType.hashCode())) * 31 + this.maxInputSize) * 31 + ((int) this.subsampleOffsetUs)) * 31 + this.width) * 31 + this.height) * 31;
            result = ((Float.floatToIntBits(this.frameRate) + result) * 31 + this.rotationDegrees) * 31;
            result = (((((((Float.floatToIntBits(this.pixelWidthHeightRatio) + result) * 31 + this.stereoMode) * 31 + this.channelCount) * 31 + this.sampleRate) * 31 + this.pcmEncoding) * 31 + this.encoderDelay) * 31 + this.encoderPadding) * 31;
            String language = this.language;
            this.hashCache = (result + (language != null ? language.hashCode() : 0)) * 31 + this.accessibilityChannel;
        }

        return this.hashCache;
    }

    /**
     * Lists of different sizes are unequal. Otherwise the arrays are compared pairwise by content,
     * so the same arrays in a different order are unequal. other must not be null.
     */
    public boolean initializationDataEquals(Format other) {
        boolean result;
        if (this.initData.size() != other.initData.size()) {
            result = false;
        } else {
            result = true;
            int index = 0;
            while (index < this.initData.size()) {
                if (!Arrays.equals(this.initData.get(index), other.initData.get(index))) {
                    result = false;
                    break;
                }
                ++index;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Format(");
        builder.append(this.id);
        builder.append(", ");
        builder.append(this.label);
        builder.append(", ");
        builder.append(this.containerMimeType);
        builder.append(", ");
        builder.append(this.sampleMimeType);
        builder.append(", ");
        builder.append(this.codecs);
        builder.append(", ");
        builder.append(this.bitrate);
        builder.append(", ");
        builder.append(this.language);
        builder.append(", [");
        builder.append(this.width);
        builder.append(", ");
        builder.append(this.height);
        builder.append(", ");
        builder.append(this.frameRate);
        builder.append("], [");
        builder.append(this.channelCount);
        builder.append(", ");
        builder.append(this.sampleRate);
        builder.append("])");
        return builder.toString();
    }
}
