package app.measurement;

/** An enum of a proto message, whose values have wire numbers. */
public interface EnumLite {
}
