/*
 * Implements the engine delegate by pairing, for each operation, a lambda for the in-process core
 * with a lambda for the remote bean. Both lambdas go to one private invoke, which chooses the
 * route anew on every call. The locator fixed at construction is the only instance state, and
 * getHome reads it on every remote call. Void operations return null from both lambdas to fit the
 * value-returning call interfaces, and invoke's result is then dropped.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.bpd.BPDEngineServices;
import com.alvilin.server.ejb.bpd.BPDEngineServicesHome;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * BPDEngineServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call creates its
 * own bean and removes it afterwards. Every failure leaves as a BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BPDEngineServicesDelegateDefault implements BPDEngineServicesDelegate
{
    // The in-process route applies the operation to the core object the registry hands back. That
    // object is typed as this same delegate interface, so each lambda calls the method of the same
    // name.
    private interface CoreCall<R>
    {
        R call(BPDEngineServicesDelegate core) throws Exception;
    }

    // The remote route applies the operation to a freshly created bean. It returns Object because
    // invoke's privileged action does, and invoke casts that result to the caller's type
    // unchecked. Each BeanCall must therefore return the same type as its paired CoreCall.
    private interface BeanCall
    {
        Object call(BPDEngineServices bean) throws Exception;
    }

    /** The locator of the server the bean is looked up on; null for the default one. */
    private final ServiceLocator locator;

    // With no locator given, getHome falls back to the default service locator on every remote
    // call.
    public BPDEngineServicesDelegateDefault()
    {
        this(null);
    }

    // A null locator here behaves exactly like the no-argument constructor.
    public BPDEngineServicesDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the locator given,
     * else the default service locator.
     */
    protected BPDEngineServicesHome getHome() throws ServiceLocatorException
    {
        try {
            // The locator is picked on each call rather than cached, so with a null field whatever
            // the default instance is at that moment gets used.
            ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance() : locator;
            // Looks up the JNDI name and narrows the result to the home type, as RMI-IIOP requires
            // for remote references. The locator then wraps that home before it is returned.
            return (BPDEngineServicesHome) loc.proxyEJBHome(
                (BPDEngineServicesHome) PortableRemoteObject.narrow(loc.lookup("ejb/BPDEngineServices"), BPDEngineServicesHome.class));
        } catch (NamingException e) {
            // Lookup failures leave as ServiceLocatorException with the NamingException as cause,
            // and invoke then converts that exception like any other.
            throw new ServiceLocatorException(e);
        }
    }

    // Chooses the route for one call. Inside the core, the in-process lambda runs with no lookup,
    // bean or subject wrapper. Otherwise a privileged action looks up the home, creates a bean,
    // runs the remote lambda and removes the bean. For example, startBPD outside the core on a
    // platform other than WEBSPHERE61 runs lookup, create, startBPD and remove on the calling
    // thread.
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked first. When true, the call returns from here and nothing below runs,
            // including the home lookup.
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class));
            }
            // Wrapped as a PrivilegedExceptionAction so the same body can run either directly or
            // through the subject helper below.
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean is created for every call; this class keeps no bean between
                    // calls.
                    BPDEngineServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // Runs in finally, so the bean is released whether the remote call returns
                        // or throws. An exception from remove itself is caught below and converted
                        // like any other.
                        bean.remove();
                    }
                }
            };
            // The action runs through the helper under the current subject only when the platform
            // property resolves to WEBSPHERE61.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            // On this path the action runs on the calling thread with no AccessController
            // involved.
            return (R) action.run();
        } catch (Exception e) {
            // Catches checked and runtime exceptions from both routes, including lookup and create
            // failures. Errors are not caught and pass through unchanged.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public BPDInstanceId startBPD(final VersioningContext context, final Reference<POType.BPD> ref) throws AlraNoException
    {
        // The same arguments go to both lambdas, so both routes see identical input. The
        // BPDInstanceId returned is the one from whichever route ran.
        return invoke(core -> core.startBPD(context, ref), bean -> bean.startBPD(context, ref));
    }

    public BPDInstanceId startBPD(final VersioningContext rootVersioningContext, final Reference<POType.BPD> ref, final BpmnObjectId startEventId) throws AlraNoException
    {
        return invoke(core -> core.startBPD(rootVersioningContext, ref, startEventId), bean -> bean.startBPD(rootVersioningContext, ref, startEventId));
    }

    public BPDInstanceId startBPD(final VersioningContext rootVersioningContext, final Reference<POType.BPD> ref, final Map<String, Object> inputValues) throws AlraNoException
    {
        return invoke(core -> core.startBPD(rootVersioningContext, ref, inputValues), bean -> bean.startBPD(rootVersioningContext, ref, inputValues));
    }

    public BPDInstanceId startBPD(final VersioningContext rootVersioningContext, final Reference<POType.BPD> ref, final Map<String, Object> inputValues, final List<Document> documents) throws AlraNoException
    {
        return invoke(core -> core.startBPD(rootVersioningContext, ref, inputValues, documents), bean -> bean.startBPD(rootVersioningContext, ref, inputValues, documents));
    }

    public Collection<BigDecimal> findActiveTasks(final BPDInstanceId bpdInstanceId) throws AlraNoException
    {
        return invoke(core -> core.findActiveTasks(bpdInstanceId), bean -> bean.findActiveTasks(bpdInstanceId));
    }

    public void activityExecutionCompleted(final BPDToken token, final BigDecimal userId, final ID<POType.TWProcess> activityId, final Map<String, Object> outputParameters, final BigDecimal taskId, final boolean userInitiated, final Timestamp startTime, final Timestamp completionTime) throws AlraNoException
    {
        // CoreCall and BeanCall must return a value, so this void operation returns null from both
        // lambdas.
        invoke(core -> {
            core.activityExecutionCompleted(token, userId, activityId, outputParameters, taskId, userInitiated, startTime, completionTime);
            return null;
        }, bean -> {
            bean.activityExecutionCompleted(token, userId, activityId, outputParameters, taskId, userInitiated, startTime, completionTime);
            return null;
        });
    }

    public void activityExecutionException(final BPDToken token, final BigDecimal userId, final Element errorElement, final boolean userInitiated, final Timestamp startTime, final Timestamp completionTime) throws AlraNoException
    {
        invoke(core -> {
            core.activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
            return null;
        }, bean -> {
            bean.activityExecutionException(token, userId, errorElement, userInitiated, startTime, completionTime);
            return null;
        });
    }

    public void messageArrived(final ID<POType.UCA> ucaId, final VersioningContext processContext, final List<TWProcessParameter> processParameters, final Map<String, Object> messageData) throws AlraNoException
    {
        invoke(core -> {
            core.messageArrived(ucaId, processContext, processParameters, messageData);
            return null;
        }, bean -> {
            bean.messageArrived(ucaId, processContext, processParameters, messageData);
            return null;
        });
    }

    public List<BPDInstanceSearchResult> findBPDInstances(final BPDInstanceSearchFilter filter, final int maxRecords, final int startIndex) throws AlraNoException
    {
        return invoke(core -> core.findBPDInstances(filter, maxRecords, startIndex), bean -> bean.findBPDInstances(filter, maxRecords, startIndex));
    }

    public BPDInstanceDescriptor describeBPDExecutionContext(final BPDInstanceId instanceId) throws AlraNoException
    {
        return invoke(core -> core.describeBPDExecutionContext(instanceId), bean -> bean.describeBPDExecutionContext(instanceId));
    }

    public String evaluateExpression(final BPDInstanceId instanceId, final int treeNodeId, final String expression) throws AlraNoException
    {
        return invoke(core -> core.evaluateExpression(instanceId, treeNodeId, expression), bean -> bean.evaluateExpression(instanceId, treeNodeId, expression));
    }

    public void fireAttachedTimer(final BPDInstanceId instanceId, final int treeNodeId) throws AlraNoException
    {
        invoke(core -> {
            core.fireAttachedTimer(instanceId, treeNodeId);
            return null;
        }, bean -> {
            bean.fireAttachedTimer(instanceId, treeNodeId);
            return null;
        });
    }

    public void terminateInstance(final BPDInstanceId instanceId) throws AlraNoException
    {
        invoke(core -> {
            core.terminateInstance(instanceId);
            return null;
        }, bean -> {
            bean.terminateInstance(instanceId);
            return null;
        });
    }

    public void resumeFailedInstance(final BPDInstanceId instanceId) throws AlraNoException
    {
        invoke(core -> {
            core.resumeFailedInstance(instanceId);
            return null;
        }, bean -> {
            bean.resumeFailedInstance(instanceId);
            return null;
        });
    }

    public void deleteInstance(final BPDInstanceId instanceId) throws AlraNoException
    {
        invoke(core -> {
            core.deleteInstance(instanceId);
            return null;
        }, bean -> {
            bean.deleteInstance(instanceId);
            return null;
        });
    }

    public void suspendInstance(final BPDInstanceId instanceId) throws AlraNoException
    {
        invoke(core -> {
            core.suspendInstance(instanceId);
            return null;
        }, bean -> {
            bean.suspendInstance(instanceId);
            return null;
        });
    }

    public void resumeInstance(final BPDInstanceId instanceId) throws AlraNoException
    {
        invoke(core -> {
            core.resumeInstance(instanceId);
            return null;
        }, bean -> {
            bean.resumeInstance(instanceId);
            return null;
        });
    }

    public Map<ID<POType.Snapshot>, Long> getRunningInstanceCounts() throws AlraNoException
    {
        // The Object from the bean route reaches this method through invoke's unchecked cast. At
        // this return only the Map type itself is checked, not its key and value types.
        return invoke(core -> core.getRunningInstanceCounts(), bean -> bean.getRunningInstanceCounts());
    }

    public void deleteAllInstancesForTestingOnly() throws AlraNoException
    {
        invoke(core -> {
            core.deleteAllInstancesForTestingOnly();
            return null;
        }, bean -> {
            bean.deleteAllInstancesForTestingOnly();
            return null;
        });
    }
}
