package app.measurement;

/** The extension fields set on one message. */
public final class FieldSet {
}
