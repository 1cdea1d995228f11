package com.gartaro.oss.json;

/**
 * Stand-in for the JSON array of the JSON library the server code calls (not served by a
 * registry): the called members, handing on to org.json.
 */
public class JSONArray extends JSONValue
{
    private final org.json.JSONArray array;

    JSONArray(org.json.JSONArray array)
    {
        this.array = array;
    }

    public JSONArray()
    {
        this(new org.json.JSONArray());
    }

    public JSONArray add(JSONValue value)
    {
        array.put(value.toJson());
        return this;
    }

    Object toJson()
    {
        return array;
    }

    public int length()
    {
        return array.length();
    }

    public String getString(int index)
    {
        return array.getString(index);
    }

    public JSONObject getJSONObject(int index)
    {
        return JSONObject.wrap(array.getJSONObject(index));
    }
}
