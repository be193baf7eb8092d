package app.measurement;

/** The layout of a proto message: its default instance, its field info and the objects it names. */
public final class MessageInfo {

    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        // The array is stored as given, without a copy.
        this.objects = objects;
    }
}
