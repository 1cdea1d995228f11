package alrano.sql;

import java.io.InputStream;

/** A binary parameter value read from a stream of the given length in bytes. */
public class SQLBlobValue
{
    private final InputStream stream;
    private final int length;

    public SQLBlobValue(InputStream stream, int length)
    {
        this.stream = stream;
        this.length = length;
    }

    public InputStream getStream()
    {
        return stream;
    }

    public int getLength()
    {
        return length;
    }
}
