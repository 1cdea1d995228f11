package com.alvilin.core.routing;

import java.io.Serializable;

/**
 * Where a task is routed: the address a participant resolves to.
 */
public class Address implements Serializable
{
    private static final long serialVersionUID = 1L;
}
