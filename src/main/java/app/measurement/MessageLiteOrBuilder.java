package app.measurement;

/** A proto message, or a builder of one. */
public interface MessageLiteOrBuilder {
}
