package com.alvilin.client.persistence.common;

/**
 * A store of objects kept apart from the versioned library (a user's breakpoints): the save and
 * delete jobs of the designer hand their object to it.
 */
public interface UnversionedPOFactory<P>
{
    /** Stores the object (a new one is added); gives it as stored. */
    P save(P po);

    void delete(P po);
}
