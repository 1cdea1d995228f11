/*
 * Hands out identifiers: typed ids for persistent-object types, one at a time or a requested count
 * at once, and numeric primary keys.
 */
package com.alvilin.server.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Hands out new ids and primary keys.
 */
public interface PKGenerator
{
    <T extends POType<T>> ID<T> getNewId(T type) throws AlraNoException;

    <T extends POType<T>> List<ID<T>> getNewIds(int count, T type) throws AlraNoException;

    /**
     * Picks the key by a table identifier string rather than by an object type.
     */
    BigDecimal getNextPK(String tableId) throws AlraNoException;
}
