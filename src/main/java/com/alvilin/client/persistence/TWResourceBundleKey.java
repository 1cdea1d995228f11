package com.alvilin.client.persistence;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A key of a resource bundle group with its text in each of the group's bundles, by locale ("" the
 * default bundle, "de", "de_CH", ...). Kept with its group's versions.
 */
public class TWResourceBundleKey implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String key;
    private final Map<String, String> values = new TreeMap<String, String>();

    public TWResourceBundleKey(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    /** The text of the bundle of the locale; null when that bundle has none. */
    public String getValue(String locale)
    {
        return values.get(locale);
    }

    public void setValue(String locale, String value)
    {
        values.put(locale, value);
    }

    /** Takes the key out of the locale's bundle; the text it had. */
    public String removeValue(String locale)
    {
        return values.remove(locale);
    }

    /** The texts by locale. */
    public Map<String, String> getValues()
    {
        return values;
    }

    public String toString()
    {
        return key;
    }
}
