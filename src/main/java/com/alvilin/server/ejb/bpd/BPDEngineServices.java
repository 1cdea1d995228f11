/*
 * Remote business interface for operations on BPD instances, such as starting, querying,
 * suspending, resuming, terminating and deleting them. Every method declares RemoteException and
 * AlraNoException, and BPDEngineServicesBean forwards each one to the core delegate method with
 * the same name and arguments.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import org.jdom.Element;

/**
 * Remote interface of the BPDEngineServices session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface BPDEngineServices extends EJBObject
{
    /**
     * The four startBPD overloads share their first two arguments; the bean maps each to the core
     * overload with the same arguments, and all four are timed under one name.
     */
    BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef) throws RemoteException, AlraNoException;

    BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef, BpmnObjectId trackingId) throws RemoteException, AlraNoException;

    BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef, Map startTokenVariables) throws RemoteException, AlraNoException;

    BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef, Map startTokenVariables, List documents) throws RemoteException, AlraNoException;

    /**
     * The descriptor is returned across the remote boundary, so it has to be marshallable as a
     * value.
     */
    BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;

    String evaluateExpression(BPDInstanceId bpdInstanceId, int expressionSubTypeId, String expression) throws RemoteException, AlraNoException;

    Collection findActiveTasks(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;

    /**
     * firstResult and maxResults are passed to the core as given; the bean adds no checks of its
     * own.
     */
    List findBPDInstances(BPDInstanceSearchFilter filter, int firstResult, int maxResults) throws RemoteException, AlraNoException;

    Map getRunningInstanceCounts() throws RemoteException, AlraNoException;

    /**
     * Void operations like this one send back no value; the bean's lambda returns null only to fit
     * the executor's generic result.
     */
    void activityExecutionCompleted(BPDToken token, BigDecimal cost, ID resource, Map outputValues, BigDecimal revision, boolean isFinalResult, Timestamp startDate, Timestamp endDate) throws RemoteException, AlraNoException;

    void activityExecutionException(BPDToken token, BigDecimal cost, Element exceptionPayload, boolean needsRollback, Timestamp startDate, Timestamp endDate) throws RemoteException, AlraNoException;

    void deleteAllInstancesForTestingOnly() throws RemoteException, AlraNoException;

    void deleteInstance(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;

    void fireAttachedTimer(BPDInstanceId id, int tokenLocator) throws RemoteException, AlraNoException;

    /**
     * xmlTextChildren and properties are a raw List and a raw Map, so their element types are not
     * checked at compile time.
     */
    void messageArrived(ID activityOid, VersioningContext versioningContext, List xmlTextChildren, Map properties) throws RemoteException, AlraNoException;

    void resumeFailedInstance(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;

    void resumeInstance(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;

    void suspendInstance(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;

    void terminateInstance(BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException;
}
