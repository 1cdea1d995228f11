/*
 * Gives the standard Base64 text, padded and without line breaks, of a byte array.
 */
package com.alvilin.utility;

import java.util.Base64;

/**
 * Base64 text of binary data.
 */
public final class Base64Encoder
{
    private Base64Encoder()
    {
    }

    public static String byteArrayToBase64(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }
}
