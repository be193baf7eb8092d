package app.measurement;

/** The flag with its default value: off, as no flag source is attached. */
public final class FlagValueImpl implements FlagValue {

    @Override
    public boolean isEnabled() {
        // A fixed false that no caller can switch on through this class.
        return false;
    }
}
