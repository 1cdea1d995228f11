package com.gartaro.oss.json.util;

import java.io.Writer;

import org.json.JSONWriter;

/**
 * Stand-in for the streaming JSON writer of the JSON library the server code calls (not served by
 * a registry): the called members, handing on to org.json's JSONWriter.
 */
public class JSONBuilder
{
    private final JSONWriter writer;

    public JSONBuilder(Writer out)
    {
        this.writer = new JSONWriter(out);
    }

    public JSONBuilder object()
    {
        writer.object();
        return this;
    }

    public JSONBuilder endObject()
    {
        writer.endObject();
        return this;
    }

    public JSONBuilder array()
    {
        writer.array();
        return this;
    }

    public JSONBuilder endArray()
    {
        writer.endArray();
        return this;
    }

    public JSONBuilder key(String key)
    {
        writer.key(key);
        return this;
    }

    public JSONBuilder value(Object value)
    {
        writer.value(value);
        return this;
    }

    public JSONBuilder value(boolean value)
    {
        writer.value(value);
        return this;
    }
}
