package com.alvilin.api.tracking.data;

import java.io.Serializable;

/** The value of a tracked field (by its external unique id), in its text form (a date as yyyy-MM-dd'T'HH:mm:ss). */
public class Value implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String euid;
    private String value;

    public String getEuid() { return euid; }

    public void setEuid(String euid) { this.euid = euid; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
