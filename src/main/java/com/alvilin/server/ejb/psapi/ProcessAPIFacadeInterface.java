/*
 * Declares the remote calls a client makes on process instances and their documents. Every method
 * declares RemoteException for transport failures and AlraNoException for failures the server
 * reports. Four instance operations come in pairs: abort, due date, resume and suspend. The batch
 * form takes a raw Collection of process instance ids and returns an int, and the single form
 * takes one BigDecimal id and returns nothing. The collections and maps are untyped, so element
 * types are not checked at compile time.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.psapi.data.ColumnSorter;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ProcessAPIFacade session bean (work on process instances: abort, suspend, resume, due dates, comments, help requests, documents): the methods its generated wrapper carries.
 */
public interface ProcessAPIFacadeInterface extends EJBObject
{
    /**
     * Reads and deletes address a document by its BigDecimal id, while createDocument,
     * createDocumentVersion and updateDocument take a whole Document object instead.
     */
    Document getDocumentById(BigDecimal documentId) throws RemoteException, AlraNoException;

    /**
     * This is the batch form of abortInstance, and changeInstancesDueDate, resumeInstances and
     * suspendInstances pair with their single forms the same way.
     */
    int abortInstances(Collection processInstanceIds) throws RemoteException, AlraNoException;

    int changeInstancesDueDate(Collection processInstanceIds, Calendar dueDate) throws RemoteException, AlraNoException;

    int resumeInstances(Collection processInstanceIds) throws RemoteException, AlraNoException;

    int suspendInstances(Collection processInstanceIds) throws RemoteException, AlraNoException;

    Collection getDocumentVersions(BigDecimal documentId) throws RemoteException, AlraNoException;

    Collection getDocumentVersionsByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException;

    Collection getDocumentsByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException;

    /**
     * The properties Map is raw, so this signature fixes neither its key nor its value type.
     */
    Collection getDocumentsByProperties(BigDecimal categoryId, Map properties, boolean onlyRevalentReferences, boolean onlyLatestVersion) throws RemoteException, AlraNoException;

    Collection getInstanceStatuses() throws RemoteException, AlraNoException;

    /**
     * Takes a ColumnSorter next to the instance id and returns a raw Collection.
     */
    Collection getSpecialTasks(BigDecimal processInstanceId, ColumnSorter sorter) throws RemoteException, AlraNoException;

    void abortInstance(BigDecimal processInstanceId) throws RemoteException, AlraNoException;

    void addComment(BigDecimal bpdInstanceId, String comment) throws RemoteException, AlraNoException;

    /**
     * A help request is added against a BPD instance id, but ignoreHelpRequest and
     * replyHelpRequest address a help request task by that task's own id.
     */
    void addHelpRequest(BigDecimal bpdInstanceId, String replyToRole, String helpMessage) throws RemoteException, AlraNoException;

    void changeInstanceDueDate(BigDecimal bpdInstanceId, Calendar dueDate) throws RemoteException, AlraNoException;

    void createDocument(Document document) throws RemoteException, AlraNoException;

    void createDocumentVersion(Document document) throws RemoteException, AlraNoException;

    void deleteDocument(BigDecimal documentId) throws RemoteException, AlraNoException;

    void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note) throws RemoteException, AlraNoException;

    void replyHelpRequest(BigDecimal helpRequestTaskId, String reply) throws RemoteException, AlraNoException;

    void resumeInstance(BigDecimal processInstanceId) throws RemoteException, AlraNoException;

    void suspendInstance(BigDecimal processInstanceId) throws RemoteException, AlraNoException;

    void updateDocument(Document document) throws RemoteException, AlraNoException;
}
