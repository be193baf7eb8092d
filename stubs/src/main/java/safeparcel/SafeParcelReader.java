// Stand-in for Play services' safe-parcel reader (Play services are not served here), under the name the cast copies use.
package safeparcel;

/** The reader of {@link parcel.ParcelReader}, under another name. */
public final class SafeParcelReader extends parcel.ParcelReader {

    private SafeParcelReader() {
    }
}
