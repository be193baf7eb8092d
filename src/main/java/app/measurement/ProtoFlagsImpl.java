package app.measurement;

/** The proto flags with their default values. */
public final class ProtoFlagsImpl implements ProtoFlags {
}
