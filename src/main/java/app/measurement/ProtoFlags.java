package app.measurement;

/** The flags of the proto-message part of measurement. */
public interface ProtoFlags {
}
