/*
 * Two static maps cache the id-to-reference link in both directions and are filled together by
 * remember. Whichever lookup reads a row first, both directions are then served from memory.
 * getReference reads by id and fails when no row exists. getId searches by the external string and
 * inserts a row with a generated key when none matches. getId is synchronized, so only one thread
 * at a time runs its search and insert, and the JDBC template is fetched from the Registry on each
 * query.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The references that runtime rows (runtime errors, instances, tasks, group constraints) make to
 * library items (LSW_RT_REFERENCE): each reference is stored once, in its external form, under a
 * numeric id. References never change, so they are kept in memory once read.
 */
public final class RTReferenceDAO
{
    /**
     * Filled only through remember, together with idsByReference; entries are never removed.
     */
    private static final Map<ID<POType.RTReference>, Reference> referencesById = new ConcurrentHashMap<ID<POType.RTReference>, Reference>();
    private static final Map<Reference, ID<POType.RTReference>> idsByReference = new ConcurrentHashMap<Reference, ID<POType.RTReference>>();

    private RTReferenceDAO()
    {
    }

    /** The reference stored under the id; null for a null id. */
    public static Reference getReference(ID<POType.RTReference> id)
    {
        if (id == null)
        {
            return null;
        }
        Reference reference = referencesById.get(id);
        if (reference == null)
        {
            List<String> rows = jdbc().getJdbcOperations().queryForList("select REFERENCE from LSW_RT_REFERENCE where RT_REFERENCE_ID = ?",
                String.class, ID.getBigDecimal(id));
            if (rows.isEmpty())
            {
                // An id with no row is not cached, so every request for it queries again and
                // throws IllegalStateException.
                throw new IllegalStateException("No runtime reference " + id);
            }
            // Caching here also lets a later getId for this reference skip its query.
            reference = Reference.fromExternalString(rows.get(0));
            remember(id, reference);
        }
        return reference;
    }

    /** The id of the reference, stored on first use; null for a null reference. */
    public static synchronized ID<POType.RTReference> getId(Reference reference)
    {
        if (reference == null)
        {
            return null;
        }
        ID<POType.RTReference> id = idsByReference.get(reference);
        if (id == null)
        {
            String text = Reference.toExternalString(reference);
            // The match is on the exact external string, so references with the same external form
            // share one id.
            List<BigDecimal> rows = jdbc().getJdbcOperations().queryForList("select RT_REFERENCE_ID from LSW_RT_REFERENCE where REFERENCE = ?",
                BigDecimal.class, text);
            if (rows.isEmpty())
            {
                try
                {
                    // A failure to get a new key is rethrown unchecked, since the method declares
                    // no checked exceptions.
                    id = PKGeneratorSingleton.getInstance().getNewId(POType.RTReference);
                }
                catch (AlraNoException e)
                {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
                // The row is written before the maps are filled, so a failed insert leaves nothing
                // cached.
                jdbc().update("insert into LSW_RT_REFERENCE (RT_REFERENCE_ID, REFERENCE) values (?, ?)", ID.getBigDecimal(id), text);
            }
            else
            {
                id = ID.get(POType.RTReference, rows.get(0));
            }
            remember(id, reference);
        }
        return id;
    }

    private static void remember(ID<POType.RTReference> id, Reference reference)
    {
        referencesById.put(id, reference);
        idsByReference.put(reference, id);
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }
}
