package com.gartaro.oss.json;

/**
 * Stand-in for the value type of the JSON library the server code calls (not served by a
 * registry): objects, arrays, strings and numbers, each handing on to its org.json form.
 */
public abstract class JSONValue
{
    abstract Object toJson();

    static JSONValue wrap(Object value)
    {
        if (value instanceof org.json.JSONObject)
        {
            return JSONObject.wrap((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray)
        {
            return new JSONArray((org.json.JSONArray) value);
        }
        if (value instanceof Number)
        {
            return new JSONNumber(value.toString());
        }
        return new JSONString(String.valueOf(value));
    }

    public String toString()
    {
        return String.valueOf(toJson());
    }
}
