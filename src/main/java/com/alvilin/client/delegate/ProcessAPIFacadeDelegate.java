/*
 * Declares process-instance operations as an AbstractDelegate, with no implementation here. The
 * DelegateBean annotation records a JNDI constant name and a remote interface class name for this
 * delegate. Ids are BigDecimal throughout, and the collection parameters and results are raw.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.psapi.data.ColumnSorter;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

/**
 * The ProcessAPIFacade: work on process instances: abort, suspend, resume, due dates, comments, help requests, documents.
 */
@DelegateBean(jndiConstant = "EJB_PROCESS_API_FACADE", remoteInterfaceName = "com.alvilin.server.ejb.psapi.ProcessAPIFacadeInterface")
public interface ProcessAPIFacadeDelegate extends AbstractDelegate
{
    /**
     * The only method here that returns a single Document.
     */
    Document getDocumentById(BigDecimal documentId) throws AlraNoException;

    /**
     * Bulk form over a raw Collection of process instance ids, returning an int; abortInstance
     * below takes one id and returns nothing.
     */
    int abortInstances(Collection processInstanceIds) throws AlraNoException;

    /**
     * Same bulk shape as abortInstances, with one Calendar due date for the whole collection.
     */
    int changeInstancesDueDate(Collection processInstanceIds, Calendar dueDate) throws AlraNoException;

    int resumeInstances(Collection processInstanceIds) throws AlraNoException;

    int suspendInstances(Collection processInstanceIds) throws AlraNoException;

    Collection getDocumentVersions(BigDecimal documentId) throws AlraNoException;

    Collection getDocumentVersionsByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException;

    Collection getDocumentsByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException;

    /**
     * The two booleans are separate flags, matchAllProperties and matchAllDocuments; passing them
     * in the wrong order still compiles.
     */
    Collection getDocumentsByProperties(BigDecimal bpdInstanceId, Map properties, boolean matchAllProperties, boolean matchAllDocuments) throws AlraNoException;

    Collection getInstanceStatuses() throws AlraNoException;

    /**
     * Takes a ColumnSorter along with the instance id.
     */
    Collection getSpecialTasks(BigDecimal processInstanceId, ColumnSorter sorter) throws AlraNoException;

    void abortInstance(BigDecimal processInstanceId) throws AlraNoException;

    void addComment(BigDecimal bpdInstanceId, String comment) throws AlraNoException;

    void addHelpRequest(BigDecimal bpdInstanceId, String replyToRole, String helpMessage) throws AlraNoException;

    void changeInstanceDueDate(BigDecimal bpdInstanceId, Calendar dueDate) throws AlraNoException;

    void createDocument(Document document) throws AlraNoException;

    void createDocumentVersion(Document document) throws AlraNoException;

    void deleteDocument(BigDecimal documentId) throws AlraNoException;

    /**
     * Ignore and reply both take a help request task id rather than a BPD instance id.
     */
    void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note) throws AlraNoException;

    void replyHelpRequest(BigDecimal helpRequestTaskId, String reply) throws AlraNoException;

    void resumeInstance(BigDecimal processInstanceId) throws AlraNoException;

    void suspendInstance(BigDecimal processInstanceId) throws AlraNoException;

    void updateDocument(Document document) throws AlraNoException;
}
