/*
 * Converts between an attribute map and its single-string form, in both directions. Decoding keeps
 * the order of the pairs, and encoding writes entries in the map's iteration order, so encoding
 * then decoding returns the same names and values.
 */
package com.alvilin.server.ejb.persistence;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes the attributes held in one metadata value of a library item: name=value pairs joined by
 * '&amp;', each name and value URL-encoded (UTF-8).
 */
public final class MetadataUtils
{
    /**
     * No instances; only the static methods are used.
     */
    private MetadataUtils()
    {
    }

    /**
     * A LinkedHashMap keeps the pairs in string order; if a name repeats, the later value wins but
     * the name keeps the position where it first appeared.
     */
    public static Map<String, String> decodeAttributes(String encoded)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // A null or empty string yields an empty, modifiable map rather than null.
        if (encoded == null || encoded.length() == 0)
        {
            return attributes;
        }
        try
        {
            for (String pair : encoded.split("&"))
            {
                // Splits on the first '=' only: "a=1&b&c=x=y" decodes to a="1", b="" and c="x=y".
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                attributes.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        return attributes;
    }

    public static String encodeAttributes(Map<String, String> attributes)
    {
        StringBuilder encoded = new StringBuilder();
        try
        {
            for (Map.Entry<String, String> attribute : attributes.entrySet())
            {
                // '&' is written only once the builder holds text, so an empty map gives "" and
                // {a=1, b=2} gives "a=1&b=2"; a space in a name or value is written as '+'.
                encoded.append(encoded.length() == 0 ? "" : "&").append(URLEncoder.encode(attribute.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(attribute.getValue(), "UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
        return encoded.toString();
    }
}
