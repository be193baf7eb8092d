package common;

/** The lookup from wire numbers to the values of a proto enum; kind says which enum it serves. */
public final class EnumValueMap {

    public final int kind;

    /**
     * kind is fixed at construction and never changes.
     */
    public EnumValueMap(int kind) {
        this.kind = kind;
    }
}
