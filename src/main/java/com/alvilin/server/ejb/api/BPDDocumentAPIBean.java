/*
 * Session bean for BPD documents: three lookups by document or BPD id and three void operations
 * that create, version or delete a document, each routed through handleEjbCall. handleEjbCall
 * names an instrumentation period after the core method, runs the lambda through EjbServerUtils
 * with the logger and the session context, and ends the period in finally. The core is fetched
 * from the Registry by the name BPDDocumentAPICore on every call.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.BPDDocumentAPIDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.BpdDocument;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of BPDDocumentAPICore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
public class BPDDocumentAPIBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(BPDDocumentAPIBean.class.getName());

    /**
     * Null until the container calls setSessionContext; each call hands it to EjbServerUtils.
     */
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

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
        // For example getDocumentById is timed as BPDDocumentAPICore.getDocumentById.
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDDocumentAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally, so the period ends even when the core throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static BPDDocumentAPIDelegate getCore()
    {
        // Looked up by name on each call and never cached in the bean.
        return Registry.getInstance().getEjbCore("BPDDocumentAPICore", BPDDocumentAPIDelegate.class);
    }

    public BpdDocument getDocumentById(final long id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentById", () -> getCore().getDocumentById(id));
    }

    public BpdDocument[] getDocumentVersionsByBPDId(final long bpdId) throws RemoteException, AlraNoException
    {
        // The returned array comes straight from the core.
        return handleEjbCall("getDocumentVersionsByBPDId", () -> getCore().getDocumentVersionsByBPDId(bpdId));
    }

    public BpdDocument[] getDocumentsByBPDId(final long bpdId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDocumentsByBPDId", () -> getCore().getDocumentsByBPDId(bpdId));
    }

    public void createDocument(final BpdDocument document) throws RemoteException, AlraNoException
    {
        // The void core call is wrapped in a lambda that returns null so it fits handleEjbCall's
        // generic result; the null is discarded.
        handleEjbCall("createDocument", () -> { getCore().createDocument(document); return null; });
    }

    public void createDocumentVersion(final BpdDocument document) throws RemoteException, AlraNoException
    {
        handleEjbCall("createDocumentVersion", () -> { getCore().createDocumentVersion(document); return null; });
    }

    public void deleteDocumentById(final long id) throws RemoteException, AlraNoException
    {
        // Deletion takes the same timed path, and its null result is dropped like the other void
        // methods.
        handleEjbCall("deleteDocumentById", () -> { getCore().deleteDocumentById(id); return null; });
    }
}
