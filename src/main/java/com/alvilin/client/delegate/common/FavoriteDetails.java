package com.alvilin.client.delegate.common;

import java.io.Serializable;

/**
 * What a favorite (an exposed library item) leads to, as ClientServices.getFavoriteDetails answers; the portal's favorites are not served yet.
 */
public class FavoriteDetails implements Serializable
{
    private static final long serialVersionUID = 1L;
}
