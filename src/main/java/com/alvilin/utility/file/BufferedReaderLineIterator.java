/*
 * Adapts a BufferedReader to an Iterator of its lines by keeping one line read ahead in nextLine,
 * so hasNext answers without reading.
 */
package com.alvilin.utility.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the lines of a reader, reading one line ahead. The reader is not closed.
 */
public class BufferedReaderLineIterator implements Iterator<String> {
    private final BufferedReader reader;
    private String nextLine;

    public BufferedReaderLineIterator(BufferedReader reader) {
        this.reader = reader;
        // Reading in the constructor fills nextLine, so an empty reader shows as empty at the
        // first hasNext; any IOException surfaces as UncheckedIOException.
        advance();
    }

    private void advance() {
        try {
            nextLine = reader.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean hasNext() {
        return nextLine != null;
    }

    public String next() {
        if (nextLine == null) {
            throw new NoSuchElementException();
        }
        // The line is taken before advance replaces nextLine with the following one.
        String line = nextLine;
        advance();
        return line;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
