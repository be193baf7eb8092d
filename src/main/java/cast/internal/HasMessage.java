/*
 * Contract for types that can hand back an associated ProtoMessage.
 */
package cast.internal;

public interface HasMessage {
    ProtoMessage getMessage();
}
