/*
 * Keeps ids in the order added and keeps duplicates, so getTotalObjectCount counts every add
 * rather than distinct items.
 */
package com.alvilin.expimp;

import com.alvilin.client.persistence.common.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the library items an export covers.
 */
public class ExportInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<ID<?>> ids = new ArrayList<ID<?>>();

    public void add(ID<?> id)
    {
        ids.add(id);
    }

    public int getTotalObjectCount()
    {
        return ids.size();
    }
}
