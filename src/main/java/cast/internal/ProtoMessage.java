package cast.internal;

import com.google.protobuf.ByteString;

/** A proto message of the cast protocol. */
public interface ProtoMessage {

    /** The message in its wire form. */
    ByteString toByteString();
}
