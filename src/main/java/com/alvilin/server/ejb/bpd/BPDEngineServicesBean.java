/*
 * Session bean that puts a remote entry point in front of the BPD engine core. Each business
 * method wraps its work in a lambda and passes it to handleEjbCall. handleEjbCall opens an
 * instrumentation period named after the core method, lets EjbServerUtils.handleEjbCall run the
 * lambda with this bean's logger and session context, and always closes the period. Inside each
 * lambda, getCore looks the core up in the Registry and calls the method with the same name and
 * arguments.
 */
package com.alvilin.server.ejb.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;
import org.jdom.Element;

/**
 * Session bean in front of BPDEngineServicesCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BPDEngineServicesBean implements SessionBean
{
    // Shared by every instance and handed to EjbServerUtils on each call.
    protected static final Category logger = Category.getInstance(BPDEngineServicesBean.class.getName());

    // Set by the container through setSessionContext; until then handleEjbCall passes null.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        // Kept for the lifetime of the bean and read on every business call.
        this.sessionContext = sessionContext;
    }

    // The bean holds no per-instance state besides the context, so the creation, removal,
    // activation and passivation callbacks have nothing to do.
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
        // For example, any startBPD overload opens a period named BPDEngineServicesCore.startBPD,
        // so the four overloads are timed together.
        final int _period = CommonServerInstrumentations.ejbCall.begin("BPDEngineServicesCore." + method);
        try
        {
            // Failures are handled by EjbServerUtils, not here; this method only adds the timing
            // around the call.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally so the period is closed even when the call throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static BPDEngineServicesDelegate getCore()
    {
        // Looked up on every call rather than stored in a field, and from inside the lambdas, so
        // the lookup itself runs under the timing and under EjbServerUtils' handling.
        return Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class);
    }

    public BPDInstanceId startBPD(final VersioningContext versioningContext, final Reference untypedStartDataRef) throws RemoteException, AlraNoException
    {
        // The parameters are final so the lambda can capture them; the core's result is returned
        // as it is.
        return handleEjbCall("startBPD", () -> getCore().startBPD(versioningContext, untypedStartDataRef));
    }

    public BPDInstanceId startBPD(final VersioningContext versioningContext, final Reference untypedStartDataRef, final BpmnObjectId trackingId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("startBPD", () -> getCore().startBPD(versioningContext, untypedStartDataRef, trackingId));
    }

    public BPDInstanceId startBPD(final VersioningContext versioningContext, final Reference untypedStartDataRef, final Map startTokenVariables) throws RemoteException, AlraNoException
    {
        return handleEjbCall("startBPD", () -> getCore().startBPD(versioningContext, untypedStartDataRef, startTokenVariables));
    }

    public BPDInstanceId startBPD(final VersioningContext versioningContext, final Reference untypedStartDataRef, final Map startTokenVariables, final List documents) throws RemoteException, AlraNoException
    {
        return handleEjbCall("startBPD", () -> getCore().startBPD(versioningContext, untypedStartDataRef, startTokenVariables, documents));
    }

    public BPDInstanceDescriptor describeBPDExecutionContext(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("describeBPDExecutionContext", () -> getCore().describeBPDExecutionContext(bpdInstanceId));
    }

    public String evaluateExpression(final BPDInstanceId bpdInstanceId, final int expressionSubTypeId, final String expression) throws RemoteException, AlraNoException
    {
        // expressionSubTypeId and expression are not checked here; any validation is left to the
        // core.
        return handleEjbCall("evaluateExpression", () -> getCore().evaluateExpression(bpdInstanceId, expressionSubTypeId, expression));
    }

    public Collection findActiveTasks(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findActiveTasks", () -> getCore().findActiveTasks(bpdInstanceId));
    }

    public List findBPDInstances(final BPDInstanceSearchFilter filter, final int firstResult, final int maxResults) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findBPDInstances", () -> getCore().findBPDInstances(filter, firstResult, maxResults));
    }

    public Map getRunningInstanceCounts() throws RemoteException, AlraNoException
    {
        // Takes no arguments, so the lambda captures nothing and only forwards the call.
        return handleEjbCall("getRunningInstanceCounts", () -> getCore().getRunningInstanceCounts());
    }

    public void activityExecutionCompleted(final BPDToken token, final BigDecimal cost, final ID resource, final Map outputValues, final BigDecimal revision, final boolean isFinalResult, final Timestamp startDate, final Timestamp endDate) throws RemoteException, AlraNoException
    {
        // The core method is void, so the lambda returns null to satisfy the executor type, and
        // the result of handleEjbCall is dropped.
        handleEjbCall("activityExecutionCompleted", () -> {
            getCore().activityExecutionCompleted(token, cost, resource, outputValues, revision, isFinalResult, startDate, endDate);
            return null;
        });
    }

    public void activityExecutionException(final BPDToken token, final BigDecimal cost, final Element exceptionPayload, final boolean needsRollback, final Timestamp startDate, final Timestamp endDate) throws RemoteException, AlraNoException
    {
        // needsRollback is only passed on; this bean does not touch the transaction through the
        // session context itself.
        handleEjbCall("activityExecutionException", () -> {
            getCore().activityExecutionException(token, cost, exceptionPayload, needsRollback, startDate, endDate);
            return null;
        });
    }

    public void deleteAllInstancesForTestingOnly() throws RemoteException, AlraNoException
    {
        // Same void pattern as activityExecutionCompleted; the core decides what is deleted.
        handleEjbCall("deleteAllInstancesForTestingOnly", () -> {
            getCore().deleteAllInstancesForTestingOnly();
            return null;
        });
    }

    public void deleteInstance(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        handleEjbCall("deleteInstance", () -> {
            getCore().deleteInstance(bpdInstanceId);
            return null;
        });
    }

    public void fireAttachedTimer(final BPDInstanceId id, final int tokenLocator) throws RemoteException, AlraNoException
    {
        handleEjbCall("fireAttachedTimer", () -> {
            getCore().fireAttachedTimer(id, tokenLocator);
            return null;
        });
    }

    public void messageArrived(final ID activityOid, final VersioningContext versioningContext, final List xmlTextChildren, final Map properties) throws RemoteException, AlraNoException
    {
        // The raw List and Map arrive already unmarshalled and are handed to the core as received.
        handleEjbCall("messageArrived", () -> {
            getCore().messageArrived(activityOid, versioningContext, xmlTextChildren, properties);
            return null;
        });
    }

    public void resumeFailedInstance(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        handleEjbCall("resumeFailedInstance", () -> {
            getCore().resumeFailedInstance(bpdInstanceId);
            return null;
        });
    }

    public void resumeInstance(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        handleEjbCall("resumeInstance", () -> {
            getCore().resumeInstance(bpdInstanceId);
            return null;
        });
    }

    public void suspendInstance(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        handleEjbCall("suspendInstance", () -> {
            getCore().suspendInstance(bpdInstanceId);
            return null;
        });
    }

    public void terminateInstance(final BPDInstanceId bpdInstanceId) throws RemoteException, AlraNoException
    {
        // As in the other void operations, any failure leaves through EjbServerUtils.handleEjbCall
        // rather than as a return value.
        handleEjbCall("terminateInstance", () -> {
            getCore().terminateInstance(bpdInstanceId);
            return null;
        });
    }
}
