package com.alvilin.api.tracking.definition;

/** A point's reference to a field of its group. */
public class FieldRef extends ExternallyIdentifiedType
{
    private static final long serialVersionUID = 1L;
}
