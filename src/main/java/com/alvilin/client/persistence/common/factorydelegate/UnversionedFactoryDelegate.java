/*
 * The contract a factory hands its work to for one unversioned persistent type: finds by id, ids,
 * name or guid, plus saves and removes. It also has hooks to drop or reset cached objects, to test
 * whether an instance is still current, and to record cache statistics. Every lookup except by
 * guid has a short form and a form with a useCache flag.
 */
package com.alvilin.client.persistence.common.factorydelegate;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Does the work of an unversioned factory, with or without a cache. */
public interface UnversionedFactoryDelegate<T extends POType<T>, P extends AbstractPO<T> & UnversionedPO>
{
    List<P> findAll() throws AlraNoException;

    /**
     * In UncachedUnversionedFactoryDelegate the short forms pass useCache true.
     */
    P findByPrimaryKey(ID<T> id) throws AlraNoException;

    P findByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException;

    P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException;

    P findQuietlyByPrimaryKey(ID<T> id, boolean useCache) throws AlraNoException;

    Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids) throws AlraNoException;

    Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids, boolean useCache) throws AlraNoException;

    P findByName(String name) throws AlraNoException;

    P findByName(String name, boolean useCache) throws AlraNoException;

    P findByGuid(String guid) throws AlraNoException;

    void save(P po) throws AlraNoException;

    void save(List<P> pos) throws AlraNoException;

    void remove(ID<T> id) throws AlraNoException;

    void remove(List<ID<T>> ids) throws AlraNoException;

    /**
     * Forgets any cached object of that id so the next find reads it again; does nothing where
     * there is no cache.
     */
    void removeFromCache(ID<T> id);

    void resetPoCache();

    /** True while the object is the one the factory would hand out for its id. */
    boolean isUpToDate(P po) throws AlraNoException;

    /** Drops the entries whose objects are not up to date. */
    void retainIfUpToDate(Map<ID<T>, P> pos) throws AlraNoException;

    /**
     * The name labels the operation that hit, missed or bypassed the cache; the id forms concern
     * one object, the type forms a whole type.
     */
    void recordCacheHit(ID<T> id, String name);

    void recordCacheMiss(ID<T> id, String name);

    void recordCacheCircumvent(ID<T> id, String name);

    void recordCacheHit(POType type, String name);

    void recordCacheMiss(POType type, String name);

    void recordCacheCircumvent(POType type, String name);
}
