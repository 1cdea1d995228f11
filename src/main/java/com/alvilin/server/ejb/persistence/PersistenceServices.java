/*
 * Remote view of the persistence services. Calls take a VersioningContext where the per-type
 * handlers take a user ID, and most calls also take an ID, a POType or a Filter to pick the
 * objects. Every method declares RemoteException as a remote EJB interface must, plus
 * AlraNoException for application errors. Arguments and results cross the remote boundary, so they
 * need to be serialisable; Filter already extends Serializable. The collection types are raw, so
 * callers must cast what comes back.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PersistenceServices session bean: the methods its generated stub, tie
 * and wrapper carry.
 */
public interface PersistenceServices extends EJBObject
{
    AbstractPO findByPrimaryKey(VersioningContext versioningContext, ID id) throws RemoteException, AlraNoException;

    AbstractPO findQuietlyByPrimaryKey(VersioningContext versioningContext, ID id) throws RemoteException, AlraNoException;

    /**
     * Takes an explicit POType because a Filter carries no type of its own; the one object found
     * is returned directly.
     */
    AbstractPO findSingleByFilter(VersioningContext versioningContext, POType poType, Filter filter) throws RemoteException, AlraNoException;

    List findAll(VersioningContext versioningContext, POType poType) throws RemoteException, AlraNoException;

    List findByFilter(VersioningContext versioningContext, POType poType, Filter filter) throws RemoteException, AlraNoException;

    /**
     * Raw Collection in and Map out, where the handler's version maps each typed ID to its object.
     */
    Map findByPrimaryKeys(VersioningContext versioningContext, Collection ids) throws RemoteException, AlraNoException;

    /**
     * Runs a named query with positional arguments; nativeResultsClass gives the class of the
     * result, and findListOfObjects is the same call returning a list.
     */
    Object findObject(Class nativeResultsClass, String namedQuery, Object[] objs) throws RemoteException, AlraNoException;

    List findListOfObjects(Class nativeResultsClass, String namedQuery, Object[] objs) throws RemoteException, AlraNoException;

    /**
     * Maps a legacy long sequence number to an ID; getOrAllocateLegacyID goes the other way and,
     * by its name, may assign a new number.
     */
    ID lookupLegacyID(long seq) throws RemoteException, AlraNoException;

    long getOrAllocateLegacyID(ID id) throws RemoteException, AlraNoException;

    /**
     * Checks one object against a version identified by uid and seq; isLatestVersions checks a
     * list of IDs of one type at once and returns a raw Map.
     */
    UpToDateCheckResult isLatestVersion(VersioningContext versioningContext, ID id, BigDecimal uid, long seq) throws RemoteException, AlraNoException;

    Map isLatestVersions(POType poType, List ids) throws RemoteException, AlraNoException;

    TWUUID getVersionSummaryId(VersioningContext versionContext, ID objectId) throws RemoteException, AlraNoException;

    String getName(AbstractPO po) throws RemoteException, AlraNoException;

    BigDecimal getIdFromUsername(String name) throws RemoteException, AlraNoException;

    Map save(VersioningContext versioningContext, AbstractPO po) throws RemoteException, AlraNoException;

    /**
     * Saves a list of objects of one POType; the handler's version returns one Map per saved
     * object.
     */
    List save(VersioningContext versioningContext, POType poType, List pos) throws RemoteException, AlraNoException;

    /**
     * Removes by criterion, whereas removePO and removePOs take IDs.
     */
    void removeByFilter(VersioningContext versioningContext, POType poType, Filter filter) throws RemoteException, AlraNoException;

    void removePO(VersioningContext versioningContext, ID id) throws RemoteException, AlraNoException;

    void removePOs(VersioningContext versioningContext, POType poType, List ids) throws RemoteException, AlraNoException;

    /**
     * Takes a raw Map keyed by the string argument; how it is stored is left to the bean.
     */
    void saveMetadata(VersioningContext vc, String s, Map map) throws RemoteException, AlraNoException;
}
