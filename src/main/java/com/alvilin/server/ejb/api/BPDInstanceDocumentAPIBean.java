/*
 * Remote entry point for instance documents. Each business method captures its arguments in a
 * lambda that calls the same-named core method. handleEjbCall times that lambda under the core's
 * method name, and EjbServerUtils runs it with the bean's logger and session context. Void methods
 * return null from the lambda; the others pass the core's result back unchanged.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of BPDInstanceDocumentAPICore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BPDInstanceDocumentAPIBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(BPDInstanceDocumentAPIBean.class.getName());

    // Set by the container through setSessionContext and passed on with each call; null before
    // that.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // No setup needed, since the core is looked up on every call.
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

    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // Named BPDInstanceDocumentAPICore plus the method, so updateDocument is timed as
        // BPDInstanceDocumentAPICore.updateDocument.
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceDocumentAPICore." + method);
        try
        {
            // EjbServerUtils receives the logger and session context along with the lambda, and
            // whatever it returns is this method's result.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally, so the period is ended even when the call throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static BPDInstanceDocumentAPIDelegate getCore()
    {
        // Looked up by name in the registry each time, not held in a field.
        return Registry.getInstance().getEjbCore("BPDInstanceDocumentAPICore", BPDInstanceDocumentAPIDelegate.class);
    }

    public void createDocument(final Document document) throws RemoteException, AlraNoException
    {
        handleEjbCall("createDocument", () -> { getCore().createDocument(document); return null; });
    }

    public void createDocumentVersion(final Document document) throws RemoteException, AlraNoException
    {
        handleEjbCall("createDocumentVersion", () -> { getCore().createDocumentVersion(document); return null; });
    }

    public void updateDocument(final Document document) throws RemoteException, AlraNoException
    {
        handleEjbCall("updateDocument", () -> { getCore().updateDocument(document); return null; });
    }

    public void deleteDocument(final long parentId) throws RemoteException, AlraNoException
    {
        // Takes the parent id, so in the core every version of the document is removed together
        // with its properties.
        handleEjbCall("deleteDocument", () -> { getCore().deleteDocument(parentId); return null; });
    }

    public Document getDocumentById(final long documentId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentById", () -> getCore().getDocumentById(documentId));
    }

    public List getDocumentVersions(final long parentId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentVersions", () -> getCore().getDocumentVersions(parentId));
    }

    public List getDocumentsByInstance(final long bpdInstanceId) throws RemoteException, AlraNoException
    {
        // Both overloads are timed under the same name, so their measurements are counted
        // together.
        return handleEjbCall("getDocumentsByInstance", () -> getCore().getDocumentsByInstance(bpdInstanceId));
    }

    public List getDocumentsByInstance(final long bpdInstanceId, final boolean hideInPortal) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentsByInstance", () -> getCore().getDocumentsByInstance(bpdInstanceId, hideInPortal));
    }

    public List getDocumentsByProperties(final long bpdInstanceId, final Map properties, final boolean matchAllProperties,
        final boolean matchAllDocuments) throws RemoteException, AlraNoException
    {
        // All four arguments are captured unchanged; the core decides how the map and both flags
        // filter the result.
        return handleEjbCall("getDocumentsByProperties",
            () -> getCore().getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments));
    }

    public DocumentShell[] getDocumentsByBPDInstanceId(final long bpdInstanceId) throws RemoteException, AlraNoException
    {
        // Array forms of the core's lists, passed through as the core builds them.
        return handleEjbCall("getDocumentsByBPDInstanceId", () -> getCore().getDocumentsByBPDInstanceId(bpdInstanceId));
    }

    public DocumentShell[] getDocumentVersionsByBPDInstanceId(final long bpdInstanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentVersionsByBPDInstanceId", () -> getCore().getDocumentVersionsByBPDInstanceId(bpdInstanceId));
    }
}
