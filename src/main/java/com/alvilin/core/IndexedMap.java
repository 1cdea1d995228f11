package com.alvilin.core;

import java.io.Serializable;

/**
 * The named, ordered parameters of an integration definition's test run (ClientServices.executeIC): a map that keeps its order.
 */
public class IndexedMap extends java.util.LinkedHashMap<Object, Object> implements Serializable
{
    private static final long serialVersionUID = 1L;
}
