package com.gartaro.oss.json;

/** Stand-in for the JSON library's string value (see JSONValue). */
public class JSONString extends JSONValue
{
    private final String value;

    public JSONString(String value)
    {
        this.value = value;
    }

    Object toJson()
    {
        return value;
    }
}
