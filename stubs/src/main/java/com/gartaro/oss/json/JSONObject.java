/*
 * Wraps an org.json JSONObject and passes each call on to it. The getters that take a default
 * return that default when the key is absent, and put unwraps a JSONValue to its org.json form.
 */
package com.gartaro.oss.json;

/**
 * Stand-in for the JSON object of the JSON library the server code calls (not served by a
 * registry): the called members, handing on to org.json.
 */
public class JSONObject extends JSONValue
{
    private final org.json.JSONObject object;

    private JSONObject(org.json.JSONObject object)
    {
        this.object = object;
    }

    public JSONObject()
    {
        this(new org.json.JSONObject());
    }

    /** Puts a value: a JSONValue, a String, a Boolean or a Number. */
    public JSONObject put(String key, Object value)
    {
        object.put(key, value instanceof JSONValue ? ((JSONValue) value).toJson() : value);
        return this;
    }

    public JSONValue get(String key, JSONValue defaultValue)
    {
        return object.has(key) ? JSONValue.wrap(object.get(key)) : defaultValue;
    }

    public String getString(String key, String defaultValue)
    {
        return object.has(key) ? object.getString(key) : defaultValue;
    }

    public int getInt(String key, int defaultValue)
    {
        return object.has(key) ? object.getInt(key) : defaultValue;
    }

    public JSONObject getJSONObject(String key, JSONObject defaultValue)
    {
        return object.has(key) ? getJSONObject(key) : defaultValue;
    }

    public java.util.Iterator keys()
    {
        return object.keys();
    }

    Object toJson()
    {
        return object;
    }

    public static JSONObject fromString(String text)
    {
        return new JSONObject(new org.json.JSONObject(text));
    }

    public String getString(String key)
    {
        return object.getString(key);
    }

    public JSONArray getJSONArray(String key)
    {
        return new JSONArray(object.getJSONArray(key));
    }

    public JSONObject getJSONObject(String key)
    {
        return new JSONObject(object.getJSONObject(key));
    }

    public boolean has(String key)
    {
        return object.has(key);
    }

    public String toString()
    {
        return object.toString();
    }

    static JSONObject wrap(org.json.JSONObject object)
    {
        return new JSONObject(object);
    }
}
