package app.measurement;

/** The flags with their default values: all off, as no flag source is attached. */
public final class FlagsViewImpl implements FlagsView {

    @Override
    public boolean isEnabled() {
        // Every flag here is a constant false; none can change at run time.
        return false;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isSampled() {
        return false;
    }

    @Override
    public boolean isVerbose() {
        return false;
    }
}
