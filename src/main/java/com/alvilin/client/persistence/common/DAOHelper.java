package com.alvilin.client.persistence.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Conversions between persistent object fields and their column values: a boolean is stored as
 * the character T or F, a text as its UTF-8 bytes.
 */
public final class DAOHelper
{
    private DAOHelper()
    {
    }

    public static boolean charToBoolean(String value)
    {
        return "T".equals(value);
    }

    public static String booleanToChar(boolean value)
    {
        return value ? "T" : "F";
    }

    /** The UTF-8 text of a binary column; null for null. */
    public static String streamToString(InputStream in)
    {
        if (in == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
            {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The text that a binary column stores as bytes; null for null. */
    public static String byteArrayToString(byte[] value)
    {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The bytes that a binary column stores for the text; null for null. */
    public static byte[] stringToByteArray(String value)
    {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    /** The Java serialized form of an object that a binary column stores; null for null. */
    public static byte[] serializeObject(Object value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            objectOut.writeObject(value);
            objectOut.close();
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The object that serializeObject stored; null for null. */
    public static Object loadObject(byte[] value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            return new ObjectInputStream(new ByteArrayInputStream(value)).readObject();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
