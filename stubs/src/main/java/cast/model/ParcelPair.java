// Stand-in for the cast library's parcelable pair (no served public class matches it): the members called only.
package cast.model;

/** Two elements of the same type. */
public class ParcelPair {

    public final PairElement first;
    public final PairElement second;

    public ParcelPair(PairElement first, PairElement second) {
        this.first = first;
        this.second = second;
    }
}
