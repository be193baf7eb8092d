// Stand-in for Firebase Analytics' event parameter builder (Firebase Analytics is not served here), under the name the cast copies use.
package app.measurement;

/** Builds a {@link Param}. */
public final class ParamBuilder {
    private final Param param = new Param();

    public ParamBuilder setName(String name) {
        param.name = name;
        return this;
    }

    public ParamBuilder setStringValue(String value) {
        param.stringValue = value;
        return this;
    }

    public ParamBuilder setIntValue(long value) {
        param.intValue = value;
        return this;
    }

    public ParamBuilder setDoubleValue(double value) {
        param.doubleValue = value;
        return this;
    }

    /** A copy of the parameter as set so far. */
    public Param build() {
        Param built = new Param();
        built.name = param.name;
        built.stringValue = param.stringValue;
        built.intValue = param.intValue;
        built.doubleValue = param.doubleValue;
        return built;
    }
}
