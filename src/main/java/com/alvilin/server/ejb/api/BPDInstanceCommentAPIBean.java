/*
 * Remote entry point for comments and help requests. Each business method wraps its core call in a
 * lambda and hands it to handleEjbCall. handleEjbCall opens an instrumentation period named after
 * the core method, runs the lambda through EjbServerUtils with the bean's logger and session
 * context, then closes the period. Besides the container's session context, the bean keeps no
 * state.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of BPDInstanceCommentAPICore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BPDInstanceCommentAPIBean implements SessionBean
{
    protected static final Category logger = Category.getInstance(BPDInstanceCommentAPIBean.class.getName());

    // Null until the container calls setSessionContext; handleEjbCall passes it on to
    // EjbServerUtils as it stands.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // Nothing to prepare, since the core is looked up afresh on every call.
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
        // The name is prefixed with the core's class name, so a call to addComment is timed as
        // BPDInstanceCommentAPICore.addComment.
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDInstanceCommentAPICore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Ended in finally, so the period closes whether the core returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static BPDInstanceCommentAPIDelegate getCore()
    {
        // Fetched from the registry by name on each call rather than cached in the bean.
        return Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class);
    }

    public void addComment(final String comment, final BigDecimal instanceId, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        handleEjbCall("addComment", () -> {
            // The core method returns nothing, so the lambda returns null to fit the executor's
            // typed result, which is then dropped.
            getCore().addComment(comment, instanceId, checkAuthorization);
            return null;
        });
    }

    public void addHelpRequest(final String replyToRole, final String helpMessage, final BigDecimal instanceId, final boolean checkAuthorization) throws RemoteException, AlraNoException
    {
        handleEjbCall("addHelpRequest", () -> {
            getCore().addHelpRequest(replyToRole, helpMessage, instanceId, checkAuthorization);
            return null;
        });
    }

    public void ignoreHelpRequest(final BigDecimal helpRequestTaskId, final String note) throws RemoteException, AlraNoException
    {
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
}
