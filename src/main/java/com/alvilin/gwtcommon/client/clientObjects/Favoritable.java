package com.alvilin.gwtcommon.client.clientObjects;

import java.io.Serializable;

/**
 * An object the user can mark as a favorite.
 */
public interface Favoritable extends Serializable
{
    String getId();

    boolean isFavorite();

    void setFavorite(boolean favorite);
}
