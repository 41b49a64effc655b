/*
 * Walks a StringValue's text by position and yields each index as a decimal StringValue instead of
 * the character, so the text "ab" yields "0" and then "1".
 */
package app.analytics.flags;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class IndexIterator implements Iterator {
    final StringValue string;
    private int index;

    IndexIterator(StringValue stringValue) {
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
        // Throws once the index reaches the text length.
        if(pos >= StringValue.getText(this.string).length()) {
            throw new NoSuchElementException();
        }

        this.index = pos + 1;
        return new StringValue(String.valueOf(pos));
    }
}
