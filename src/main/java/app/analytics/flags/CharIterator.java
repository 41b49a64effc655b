/*
 * Walks a StringValue's text one character at a time and wraps each character in a new
 * one-character StringValue, so the text "ab" yields "a" and then "b". IndexIterator makes the
 * same walk but yields positions.
 */
package app.analytics.flags;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class CharIterator implements Iterator {
    final StringValue string;
    private int index;

    CharIterator(StringValue stringValue) {
        this.string = stringValue;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index < StringValue.getText(this.string).length();
    }

    @Override
    public final Object next() {
        int pos = this.index;
        // Past the end, next() throws, as the Iterator contract requires, instead of returning
        // null.
        if(pos >= StringValue.getText(this.string).length()) {
            throw new NoSuchElementException();
        }

        char val = StringValue.getText(this.string).charAt(pos);
        this.index = pos + 1;
        return new StringValue(String.valueOf(val));
    }
}
