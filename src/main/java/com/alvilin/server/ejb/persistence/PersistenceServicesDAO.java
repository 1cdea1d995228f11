package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The store of one type of persistent object, as a persistence service handler uses it.
 */
public interface PersistenceServicesDAO<T extends POType<T>, P extends AbstractPO<T>>
{
    String getPOName() throws AlraNoException;

    List<P> findAll() throws AlraNoException;

    /** Fails when there is no object with the id. */
    P findByPrimaryKey(ID<T> id) throws AlraNoException;

    /** Null when there is no object with the id. */
    P findQuietlyByPrimaryKey(ID<T> id) throws AlraNoException;

    Map<ID<T>, P> findByPrimaryKeys(Collection<ID<T>> ids) throws AlraNoException;

    List<P> findByFilter(Filter filter) throws AlraNoException;

    String getName(P po) throws AlraNoException;

    /** The id of the object with that name, or null. */
    ID<T> getIdByName(String name) throws AlraNoException;

    /** The ids of the objects with those names; a name no object has is left out. */
    Map<String, ID<T>> getIdsByName(List<String> names) throws AlraNoException;

    /**
     * Writes each object as its record state says (1 added, 2 removed, 3 updated).
     *
     * @param rootIds the id of the root object each object is saved under
     * @return one map of the save's results for each object, in the order of pos
     */
    List<Map> save(ID<POType.User> userId, List<P> pos, Map<AbstractPO, ID> rootIds) throws AlraNoException;

    void removePOs(List<ID<T>> ids) throws AlraNoException;

    BigDecimal getVersionNumber(ID<T> id) throws AlraNoException;

    Map<ID<T>, BigDecimal> getVersionNumbers(Collection<ID<T>> ids) throws AlraNoException;

    /** The objects that depend on the object with that id. */
    Collection<PODependency> whereUsed(ID<T> id) throws AlraNoException;
}
