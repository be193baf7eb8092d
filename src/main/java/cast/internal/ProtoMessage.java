package cast.internal;

/** A proto message of the cast protocol. */
public interface ProtoMessage {
}
