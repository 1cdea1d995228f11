/*
 * Declares the persistence operations that both the in-process core and the bean-fronting delegate
 * implement. Several signatures use raw Map and List, so their key, value and element types are
 * fixed only by callers' casts, not by the compiler.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.Filter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes persistent objects, in process or through the PersistenceServices bean. The
 * methods are those of the bean's remote interface; the ones that return objects give them the type
 * the caller asks for.
 */
public interface PersistenceServicesDelegate
{
    <P extends AbstractPO<?>> P findByPrimaryKey(VersioningContext context, ID<?> id) throws AlraNoException;

    <P extends AbstractPO<?>> P findQuietlyByPrimaryKey(VersioningContext context, ID<?> id) throws AlraNoException;

    <P extends AbstractPO<?>> P findSingleByFilter(VersioningContext context, POType<?> type, Filter filter) throws AlraNoException;

    <P extends AbstractPO<?>> List<P> findAll(VersioningContext context, POType<?> type) throws AlraNoException;

    <P extends AbstractPO<?>> List<P> findByFilter(VersioningContext context, POType<?> type, Filter filter) throws AlraNoException;

    <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>, P> findByPrimaryKeys(VersioningContext context, Collection<ID<T>> ids) throws AlraNoException;

    <R> R findObject(Class<R> nativeResultsClass, String namedQuery, Object[] params) throws AlraNoException;

    <R> List<R> findListOfObjects(Class<R> nativeResultsClass, String namedQuery, Object[] params) throws AlraNoException;

    /**
     * Maps a long legacy number to an ID; getOrAllocateLegacyID below goes the other way.
     */
    ID<?> lookupLegacyID(long legacyId) throws AlraNoException;

    long getOrAllocateLegacyID(ID<?> id) throws AlraNoException;

    /**
     * Takes both a BigDecimal and a long alongside the ID, and answers with an UpToDateCheckResult
     * rather than a boolean.
     */
    UpToDateCheckResult isLatestVersion(VersioningContext context, ID<?> id, BigDecimal decimalValue, long longValue) throws AlraNoException;

    /**
     * Batch form with no VersioningContext; the raw List of ids and the raw Map result carry no
     * element types.
     */
    Map isLatestVersions(POType<?> type, List ids) throws AlraNoException;

    TWUUID getVersionSummaryId(VersioningContext context, ID<?> id) throws AlraNoException;

    String getName(AbstractPO<?> po) throws AlraNoException;

    BigDecimal getIdFromUsername(String username) throws AlraNoException;

    /**
     * The single-object save returns a raw Map; the list overload below returns a raw List.
     */
    Map save(VersioningContext context, AbstractPO<?> po) throws AlraNoException;

    List save(VersioningContext context, POType<?> type, List pos) throws AlraNoException;

    void removeByFilter(VersioningContext context, POType<?> type, Filter filter) throws AlraNoException;

    void removePO(VersioningContext context, ID<?> id) throws AlraNoException;

    /**
     * Batch removal by a raw List of ids of the one given type; removeByFilter selects by Filter
     * instead.
     */
    void removePOs(VersioningContext context, POType<?> type, List ids) throws AlraNoException;

    void saveMetadata(VersioningContext context, String name, Map metadata) throws AlraNoException;
}
