package com.alvilin.api.tracking.definition;

/** An interval bound's reference to a tracking point. */
public class PointRef extends ExternallyIdentifiedType
{
    private static final long serialVersionUID = 1L;
}
