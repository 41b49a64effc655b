/*
 * A list of strings that also exposes raw elements, ByteString appends and a read-only view.
 */
package app.proto;

import com.google.protobuf.ByteString;

import java.util.List;

public interface LazyStringList extends List<String> {

    Object getRaw(int index);

    void addByteString(ByteString element);

    List<?> getUnderlyingElements();

    LazyStringList getUnmodifiableView();

}
