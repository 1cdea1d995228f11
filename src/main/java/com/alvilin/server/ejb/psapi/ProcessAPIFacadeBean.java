/*
 * Serves the process facade as a session bean by handing each business call to the core object
 * found in the Registry under "ProcessAPIFacadeCore". Every method wraps its core call in a lambda
 * and passes it, with the core method's name, to handleEjbCall. That method opens an ejbCall
 * timing period, runs the lambda through EjbServerUtils.handleEjbCall with the logger and the
 * session context, then closes the period. setSessionContext stores the context that each later
 * call hands to EjbServerUtils; until it runs, null is passed.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.ProcessAPIFacadeDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.Document;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of ProcessAPIFacadeCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ProcessAPIFacadeBean implements SessionBean
{
    // One logger for the class, shared by every instance and passed to EjbServerUtils on each
    // call.
    protected static final Category logger = Category.getInstance(ProcessAPIFacadeBean.class.getName());

    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // The create, remove, activate and passivate hooks do nothing: the bean holds no state besides
    // the session context, and the core is looked up per call.
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The period name is the core class name plus the method, e.g. "getSpecialTasks" is timed
        // as "ProcessAPIFacadeCore.getSpecialTasks".
        final int _period = CommonServerInstrumentations.ejbCall.begin("ProcessAPIFacadeCore." + method);
        try
        {
            // Returns whatever the executor yields; an AlraNoException coming out of
            // EjbServerUtils propagates, but the finally below still ends the period.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ending in finally keeps each begin paired with one end, whether the call returns or
            // throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static ProcessAPIFacadeDelegate getCore()
    {
        // Looked up on every call rather than cached, so whatever core the Registry holds at call
        // time is used.
        return Registry.getInstance().getEjbCore("ProcessAPIFacadeCore", ProcessAPIFacadeDelegate.class);
    }

    public Document getDocumentById(final BigDecimal documentId) throws RemoteException, AlraNoException
    {
        // The core lookup runs inside the lambda, so it is timed and goes through EjbServerUtils
        // together with the call itself.
        return handleEjbCall("getDocumentById", () -> getCore().getDocumentById(documentId));
    }

    public int abortInstances(final Collection processInstanceIds) throws RemoteException, AlraNoException
    {
        // T is inferred as Integer here; the boxed result is unboxed on return, so the caller gets
        // the int as the core returned it.
        return handleEjbCall("abortInstances", () -> getCore().abortInstances(processInstanceIds));
    }

    public int changeInstancesDueDate(final Collection processInstanceIds, final Calendar dueDate) throws RemoteException, AlraNoException
    {
        return handleEjbCall("changeInstancesDueDate", () -> getCore().changeInstancesDueDate(processInstanceIds, dueDate));
    }

    public int resumeInstances(final Collection processInstanceIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("resumeInstances", () -> getCore().resumeInstances(processInstanceIds));
    }

    public int suspendInstances(final Collection processInstanceIds) throws RemoteException, AlraNoException
    {
        return handleEjbCall("suspendInstances", () -> getCore().suspendInstances(processInstanceIds));
    }

    public Collection getDocumentVersions(final BigDecimal documentId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentVersions", () -> getCore().getDocumentVersions(documentId));
    }

    public Collection getDocumentVersionsByBPDInstanceId(final BigDecimal bpdInstanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentVersionsByBPDInstanceId", () -> getCore().getDocumentVersionsByBPDInstanceId(bpdInstanceId));
    }

    public Collection getDocumentsByBPDInstanceId(final BigDecimal bpdInstanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentsByBPDInstanceId", () -> getCore().getDocumentsByBPDInstanceId(bpdInstanceId));
    }

    public Collection getDocumentsByProperties(final BigDecimal categoryId, final Map properties, final boolean onlyRevalentReferences, final boolean onlyLatestVersion) throws RemoteException, AlraNoException
    {
        // Arguments go to the core by position; the core declares its parameters under different
        // names, so match them by order.
        return handleEjbCall("getDocumentsByProperties", () -> getCore().getDocumentsByProperties(categoryId, properties, onlyRevalentReferences, onlyLatestVersion));
    }

    public Collection getInstanceStatuses() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getInstanceStatuses", () -> getCore().getInstanceStatuses());
    }

    public Collection getSpecialTasks(final BigDecimal processInstanceId, final ColumnSorter sorter) throws RemoteException, AlraNoException
    {
        // The sorter is forwarded untouched; the core hands it to its DAO, and no ordering is
        // applied here.
        return handleEjbCall("getSpecialTasks", () -> getCore().getSpecialTasks(processInstanceId, sorter));
    }

    public void abortInstance(final BigDecimal processInstanceId) throws RemoteException, AlraNoException
    {
        // The executor must return a value, so void core calls are wrapped in a block lambda that
        // returns null, and that null is discarded.
        handleEjbCall("abortInstance", () -> {
            getCore().abortInstance(processInstanceId);
            return null;
        });
    }

    public void addComment(final BigDecimal bpdInstanceId, final String comment) throws RemoteException, AlraNoException
    {
        // Same void pattern; the instance id and comment text go to the core in this order.
        handleEjbCall("addComment", () -> {
            getCore().addComment(bpdInstanceId, comment);
            return null;
        });
    }

    public void addHelpRequest(final BigDecimal bpdInstanceId, final String replyToRole, final String helpMessage) throws RemoteException, AlraNoException
    {
        // Three arguments forwarded unchanged, instance id first.
        handleEjbCall("addHelpRequest", () -> {
            getCore().addHelpRequest(bpdInstanceId, replyToRole, helpMessage);
            return null;
        });
    }

    public void changeInstanceDueDate(final BigDecimal bpdInstanceId, final Calendar dueDate) throws RemoteException, AlraNoException
    {
        handleEjbCall("changeInstanceDueDate", () -> {
            getCore().changeInstanceDueDate(bpdInstanceId, dueDate);
            return null;
        });
    }

    public void createDocument(final Document document) throws RemoteException, AlraNoException
    {
        handleEjbCall("createDocument", () -> {
            getCore().createDocument(document);
            return null;
        });
    }

    public void createDocumentVersion(final Document document) throws RemoteException, AlraNoException
    {
        handleEjbCall("createDocumentVersion", () -> {
            getCore().createDocumentVersion(document);
            return null;
        });
    }

    public void deleteDocument(final BigDecimal documentId) throws RemoteException, AlraNoException
    {
        handleEjbCall("deleteDocument", () -> {
            getCore().deleteDocument(documentId);
            return null;
        });
    }

    public void ignoreHelpRequest(final BigDecimal helpRequestTaskId, final String note) throws RemoteException, AlraNoException
    {
        // Timed under "ProcessAPIFacadeCore.ignoreHelpRequest"; the task id and note pass straight
        // through.
        handleEjbCall("ignoreHelpRequest", () -> {
            getCore().ignoreHelpRequest(helpRequestTaskId, note);
            return null;
        });
    }

    public void replyHelpRequest(final BigDecimal helpRequestTaskId, final String reply) throws RemoteException, AlraNoException
    {
        handleEjbCall("replyHelpRequest", () -> {
            getCore().replyHelpRequest(helpRequestTaskId, reply);
            return null;
        });
    }

    public void resumeInstance(final BigDecimal processInstanceId) throws RemoteException, AlraNoException
    {
        // Single-instance counterpart of resumeInstances; it returns nothing, where the collection
        // form returns the core's int.
        handleEjbCall("resumeInstance", () -> {
            getCore().resumeInstance(processInstanceId);
            return null;
        });
    }

    public void suspendInstance(final BigDecimal processInstanceId) throws RemoteException, AlraNoException
    {
        handleEjbCall("suspendInstance", () -> {
            getCore().suspendInstance(processInstanceId);
            return null;
        });
    }

    public void updateDocument(final Document document) throws RemoteException, AlraNoException
    {
        // Last of the void forwards; like the others, it discards the null from the executor.
        handleEjbCall("updateDocument", () -> {
            getCore().updateDocument(document);
            return null;
        });
    }
}
