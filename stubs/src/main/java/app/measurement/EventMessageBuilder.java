// Stand-in for Firebase Analytics' event message builder (Firebase Analytics is not served here), under the name the cast copies use.
package app.measurement;

/** Builds an {@link EventMessage} in {@link #instance}; once built, the next change works on a copy. */
public final class EventMessageBuilder {
    public EventMessage instance = new EventMessage();
    public boolean isBuilt;

    public void copyOnWrite() {
        instance = instance.copy();
    }

    public EventMessageBuilder addParam(ParamBuilder param) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        instance.params.add(param.build());
        return this;
    }

    public EventMessage build() {
        isBuilt = true;
        return instance;
    }
}
