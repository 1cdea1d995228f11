package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.server.PersistenceServiceHandlerConfig;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serves the persistence services' calls for one type of persistent object (see
 * PersistenceServicesCore); the configuration names the handler class of each type. userId is the
 * calling user, null outside an EJB call.
 */
public interface PersistenceServiceHandler<T extends POType<T>, P extends AbstractPO<T>>
{
    void setConfig(PersistenceServiceHandlerConfig config) throws AlraNoException;

    List<P> findAll(ID<POType.User> userId) throws AlraNoException;

    P findByPrimaryKey(ID<POType.User> userId, ID<T> id) throws AlraNoException;

    P findQuietlyByPrimaryKey(ID<POType.User> userId, ID<T> id) throws AlraNoException;

    Map<ID<T>, P> findByPrimaryKeys(ID<POType.User> userId, Collection<ID<T>> ids) throws AlraNoException;

    List<P> findByFilter(ID<POType.User> userId, Filter filter) throws AlraNoException;

    Map save(ID<POType.User> userId, P po) throws AlraNoException;

    List<Map> save(ID<POType.User> userId, List<P> pos) throws AlraNoException;

    void removePO(ID<POType.User> userId, ID<T> id) throws AlraNoException;

    void removePOs(ID<POType.User> userId, List<ID<T>> ids) throws AlraNoException;

    String getName(P po) throws AlraNoException;
}
