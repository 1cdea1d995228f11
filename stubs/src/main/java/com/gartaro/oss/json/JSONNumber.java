package com.gartaro.oss.json;

import java.math.BigDecimal;

/** Stand-in for the JSON library's number value, made from its text (see JSONValue). */
public class JSONNumber extends JSONValue
{
    private final BigDecimal value;

    public JSONNumber(String text)
    {
        this.value = new BigDecimal(text);
    }

    Object toJson()
    {
        return value;
    }
}
