package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The lines of a text, split at \r\n, \n or \r. */
public final class LineIterator implements Iterator<String> {
    private final String[] lines;
    private int index;

    public LineIterator(String text) {
        this.lines = text.split("\r\n|\n|\r", -1);
    }

    @Override
    public boolean hasNext() {
        return index < lines.length;
    }

    @Override
    public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        return lines[index++];
    }
}
