/*
 * Carries out the process facade's work by delegating to three client-side APIs and two DAOs.
 * Instance changes go to the BPDInstanceAPI delegate, comments and help requests to the comment
 * delegate, documents to the document delegate, and the status list and special tasks to
 * BPDInstanceStatusDAOImpl and TaskDAOImpl. Reads are annotated with Spring's SUPPORTS propagation
 * and changes with REQUIRED. Document methods that take an id convert it with longValue, while
 * instance and help-request methods pass the BigDecimal as is. No state is kept between calls:
 * each method asks a factory for its delegate or constructs its DAO anew.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceCommentAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.ProcessAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.server.CoreBean;
import com.alvilin.server.psapi.dao.BPDInstanceStatusDAOImpl;
import com.alvilin.server.psapi.dao.DAOException;
import com.alvilin.server.psapi.dao.TaskDAOImpl;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;

/**
 * The core of the ProcessAPIFacade bean: work on process instances through the instance API
 * (abort, suspend, resume, due dates), its comments and help requests (BPDInstanceCommentAPI) and
 * its documents (BPDInstanceDocumentAPI); the instance statuses and the special tasks of an
 * instance for the portal.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.psapi.ProcessAPIFacadeBean")
public class ProcessAPIFacadeCore implements ProcessAPIFacadeDelegate
{
    /**
     * Goes through the factory singleton on every call; the delegate is not held in a field.
     */
    private static BPDInstanceAPIDelegate instances()
    {
        return BPDInstanceAPIDelegateFactory.getInstance().newInstance();
    }

    /**
     * Same per-call lookup, for the document delegate.
     */
    private static BPDInstanceDocumentAPIDelegate documents()
    {
        return BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Document getDocumentById(BigDecimal documentId) throws AlraNoException
    {
        // longValue drops any fraction and wraps beyond the long range, so 42.9 becomes 42; a null
        // id throws NullPointerException before the delegate is reached.
        return documents().getDocumentById(documentId.longValue());
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int abortInstances(Collection processInstanceIds) throws AlraNoException
    {
        // The int comes straight from the delegate; the collection is passed without checks, so
        // handling of an empty or null collection is left to the delegate.
        return instances().abortInstances(processInstanceIds);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int changeInstancesDueDate(Collection processInstanceIds, Calendar dueDate) throws AlraNoException
    {
        return instances().changeInstancesDueDate(processInstanceIds, dueDate);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int resumeInstances(Collection processInstanceIds) throws AlraNoException
    {
        return instances().resumeInstances(processInstanceIds);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int suspendInstances(Collection processInstanceIds) throws AlraNoException
    {
        return instances().suspendInstances(processInstanceIds);
    }

    /** The versions of the document, oldest first. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getDocumentVersions(BigDecimal documentId) throws AlraNoException
    {
        // Same longValue conversion as getDocumentById; the collection is returned as the delegate
        // built it.
        return documents().getDocumentVersions(documentId.longValue());
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getDocumentVersionsByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException
    {
        // Arrays.asList wraps the delegate's array in a fixed-size list backed by it, so callers
        // cannot add or remove elements.
        return Arrays.asList(documents().getDocumentVersionsByBPDInstanceId(bpdInstanceId.longValue()));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getDocumentsByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException
    {
        return Arrays.asList(documents().getDocumentsByBPDInstanceId(bpdInstanceId.longValue()));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getDocumentsByProperties(BigDecimal bpdInstanceId, Map properties, boolean matchAllProperties,
                                               boolean matchAllDocuments) throws AlraNoException
    {
        // The first argument is an instance id converted with longValue; the map and both flags
        // pass through untouched.
        return documents().getDocumentsByProperties(bpdInstanceId.longValue(), properties, matchAllProperties, matchAllDocuments);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getInstanceStatuses() throws AlraNoException
    {
        // A new DAO per call; no DAOException is caught here, unlike in getSpecialTasks.
        return new BPDInstanceStatusDAOImpl().findBPDInstanceStatus();
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getSpecialTasks(BigDecimal processInstanceId, ColumnSorter sorter) throws AlraNoException
    {
        try
        {
            // The sorter goes to the DAO as given; with a null processInstanceId, longValue throws
            // NullPointerException, which this catch does not handle.
            return new TaskDAOImpl().findSpecialTasks(processInstanceId.longValue(), sorter);
        }
        catch (DAOException e)
        {
            // Converts the DAO failure so callers see only AlraNoException, as the method
            // declares.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void abortInstance(BigDecimal processInstanceId) throws AlraNoException
    {
        // The BigDecimal id is passed as is, with no longValue conversion.
        instances().abortInstance(processInstanceId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void addComment(BigDecimal bpdInstanceId, String comment) throws AlraNoException
    {
        // The delegate takes the comment text before the instance id, the reverse of this method's
        // order, and a literal true as third argument.
        BPDInstanceCommentAPIDelegateFactory.getInstance().newInstance().addComment(comment, bpdInstanceId, true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void addHelpRequest(BigDecimal bpdInstanceId, String replyToRole, String helpMessage) throws AlraNoException
    {
        // Here too the reply-to role and message come before the instance id, with true last.
        BPDInstanceCommentAPIDelegateFactory.getInstance().newInstance().addHelpRequest(replyToRole, helpMessage, bpdInstanceId, true);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void changeInstanceDueDate(BigDecimal bpdInstanceId, Calendar dueDate) throws AlraNoException
    {
        instances().changeInstanceDueDate(bpdInstanceId, dueDate);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void createDocument(Document document) throws AlraNoException
    {
        documents().createDocument(document);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void createDocumentVersion(Document document) throws AlraNoException
    {
        documents().createDocumentVersion(document);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteDocument(BigDecimal documentId) throws AlraNoException
    {
        // Converted with longValue, so an id such as 7.5 reaches the delegate as 7.
        documents().deleteDocument(documentId.longValue());
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note) throws AlraNoException
    {
        // Help-request tasks are answered through the comment delegate, with the task id kept as
        // BigDecimal.
        BPDInstanceCommentAPIDelegateFactory.getInstance().newInstance().ignoreHelpRequest(helpRequestTaskId, note);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void replyHelpRequest(BigDecimal helpRequestTaskId, String reply) throws AlraNoException
    {
        BPDInstanceCommentAPIDelegateFactory.getInstance().newInstance().replyHelpRequest(helpRequestTaskId, reply);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void resumeInstance(BigDecimal processInstanceId) throws AlraNoException
    {
        instances().resumeInstance(processInstanceId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void suspendInstance(BigDecimal processInstanceId) throws AlraNoException
    {
        instances().suspendInstance(processInstanceId);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void updateDocument(Document document) throws AlraNoException
    {
        // Like the other document writes, the whole Document is handed over and nothing is
        // returned.
        documents().updateDocument(document);
    }
}
