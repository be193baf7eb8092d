package app.measurement;

/** The flag with its default value: off, as no flag source is attached. */
public final class BooleanFlagImpl implements BooleanFlag {

    @Override
    public boolean isEnabled() {
        // A constant: nothing in this class can turn the flag on.
        return false;
    }
}
