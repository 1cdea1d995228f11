package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * An integration definition as ClientServices.createIC makes it; the integration definitions have no store yet.
 */
public class IC implements Serializable
{
    private static final long serialVersionUID = 1L;
}
