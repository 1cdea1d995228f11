package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * That one persistent object uses another, as a DAO's whereUsed reports it.
 */
public class PODependency implements Serializable
{
    private static final long serialVersionUID = 1L;
}
