/*
 * Declares the engine operations as one contract, so callers need not know whether the work runs
 * in-process or through the remote bean. Starting an instance yields a BPDInstanceId, and the
 * task, describe, expression, timer and lifecycle methods all take such an id back. Every method
 * declares AlraNoException, so callers handle one failure type for all of them.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The process engine: starts BPD instances, hands them the results of their activities and their messages, and suspends, resumes, terminates, deletes, finds and describes them.
 */
public interface BPDEngineServicesDelegate
{
    /**
     * The four startBPD overloads share the context and BPD reference. The later ones add, in
     * turn, a start event id, a String-keyed map of input values, and that map plus a list of
     * documents.
     */
    BPDInstanceId startBPD(VersioningContext context, Reference<POType.BPD> ref) throws AlraNoException;

    BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, BpmnObjectId startEventId) throws AlraNoException;

    BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, Map<String, Object> inputValues) throws AlraNoException;

    BPDInstanceId startBPD(VersioningContext rootVersioningContext, Reference<POType.BPD> ref, Map<String, Object> inputValues, List<Document> documents) throws AlraNoException;

    Collection<BigDecimal> findActiveTasks(BPDInstanceId bpdInstanceId) throws AlraNoException;

    /**
     * The two activity callbacks share the token, user id, user-initiated flag and start and
     * completion timestamps. A completion also carries the activity id, output parameters and task
     * id, while an exception carries an XML error element instead.
     */
    void activityExecutionCompleted(BPDToken token, BigDecimal userId, ID<POType.TWProcess> activityId, Map<String, Object> outputParameters, BigDecimal taskId, boolean userInitiated, Timestamp startTime, Timestamp completionTime) throws AlraNoException;

    void activityExecutionException(BPDToken token, BigDecimal userId, Element errorElement, boolean userInitiated, Timestamp startTime, Timestamp completionTime) throws AlraNoException;

    void messageArrived(ID<POType.UCA> ucaId, VersioningContext processContext, List<TWProcessParameter> processParameters, Map<String, Object> messageData) throws AlraNoException;

    List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter filter, int maxRecords, int startIndex) throws AlraNoException;

    BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId instanceId) throws AlraNoException;

    /**
     * evaluateExpression and fireAttachedTimer both take an int tree node id next to the instance
     * id.
     */
    String evaluateExpression(BPDInstanceId instanceId, int treeNodeId, String expression) throws AlraNoException;

    void fireAttachedTimer(BPDInstanceId instanceId, int treeNodeId) throws AlraNoException;

    void terminateInstance(BPDInstanceId instanceId) throws AlraNoException;

    void resumeFailedInstance(BPDInstanceId instanceId) throws AlraNoException;

    void deleteInstance(BPDInstanceId instanceId) throws AlraNoException;

    void suspendInstance(BPDInstanceId instanceId) throws AlraNoException;

    void resumeInstance(BPDInstanceId instanceId) throws AlraNoException;

    /**
     * Answers one Long per snapshot, keyed by the snapshot's ID.
     */
    Map<ID<POType.Snapshot>, Long> getRunningInstanceCounts() throws AlraNoException;

    void deleteAllInstancesForTestingOnly() throws AlraNoException;
}
