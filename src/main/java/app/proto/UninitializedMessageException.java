/*
 * Unchecked exception for a protobuf message missing required fields, with fixed text.
 * toInvalidProtocolBufferException rewraps that text as protobuf's checked parse exception.
 */
package app.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public class UninitializedMessageException extends RuntimeException {

    public UninitializedMessageException(MessageLite message) {
        super(
                "Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public InvalidProtocolBufferException toInvalidProtocolBufferException() {
        return new InvalidProtocolBufferException(this.getMessage());
    }
}
