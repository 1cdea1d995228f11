package com.gartaro.oss.json;

/**
 * Stand-in for the JSON object of the JSON library the server code calls (not served by a
 * registry): the called members, handing on to org.json.
 */
public class JSONObject
{
    private final org.json.JSONObject object;

    private JSONObject(org.json.JSONObject object)
    {
        this.object = object;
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
