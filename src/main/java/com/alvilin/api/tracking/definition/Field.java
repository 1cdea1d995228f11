package com.alvilin.api.tracking.definition;

/** A tracked field of a group; type is string, number or datetime. */
public class Field extends ExternallyIdentifiedType
{
    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
