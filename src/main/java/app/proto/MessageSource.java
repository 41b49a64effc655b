/*
 * Supplies a protobuf MessageLite and reports whether it is initialized.
 */
package app.proto;

import com.google.protobuf.MessageLite;

public interface MessageSource {

    MessageLite getMessage();

    boolean isInitialized();
}
