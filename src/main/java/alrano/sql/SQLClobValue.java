package alrano.sql;

import java.io.Reader;

/** A character parameter value read from a reader of the given length in characters. */
public class SQLClobValue
{
    private final Reader reader;
    private final int length;

    public SQLClobValue(Reader reader, int length)
    {
        this.reader = reader;
        this.length = length;
    }

    public Reader getReader()
    {
        return reader;
    }

    public int getLength()
    {
        return length;
    }
}
