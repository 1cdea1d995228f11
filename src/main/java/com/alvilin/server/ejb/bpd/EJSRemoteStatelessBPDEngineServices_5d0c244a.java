/*
 * Exposes the BPDEngineServices operations to remote callers by running each call through the EJB
 * container against a BPDEngineServicesBean instance. Every method follows the same sequence:
 * borrow an EJSDeployedSupport from the container, pack the arguments into an array only when the
 * container asks for them, call preInvoke with the method's fixed index to obtain the bean,
 * delegate, then call postInvoke with that same index and return the support object. The class
 * declares no fields, so all per-call state lives in the support object and in locals.
 */
package com.alvilin.server.ejb.bpd;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Implements BPDEngineServices on top of EJSWrapper; the container field used in every method
 * comes from EJSWrapper, not from this class.
 */
public class EJSRemoteStatelessBPDEngineServices_5d0c244a
                extends EJSWrapper
                implements BPDEngineServices
{

    /**
     * Does nothing itself, but declares RemoteException, so any code that instantiates the wrapper
     * directly must handle that checked exception.
     */
    public EJSRemoteStatelessBPDEngineServices_5d0c244a()
        throws RemoteException
    {
    }

    /**
     * Index 0 names this overload to the container, and the same number must be passed to both
     * preInvoke and postInvoke. The four startBPD overloads take 0, 1, 2 and 3 in declaration
     * order, and every later method takes the next number, ending at 18. Giving two methods the
     * same index would make the container unable to tell them apart.
     */
    @Override
	public BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef)
        throws RemoteException, AlraNoException, AlraNoException
    {
        // The support object is taken per call and tracks the exceptions recorded below. It is
        // handed back in the innermost finally, so it is returned whether the call succeeds,
        // fails, or postInvoke throws.
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        // Stays null when the container does not ask for arguments, so preInvoke then receives
        // null and no array is allocated.
        Object[] ivContextData = (Object[]) null;
        BPDInstanceId result = null;
        try {
            // When the container needs the arguments, for example for JACC authorization, they are
            // copied into the array in parameter order: slot 0 is versioningContext and slot 1 is
            // untypedStartDataRef.
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[2];
                ivContextData[0] = versioningContext;
                ivContextData[1] = untypedStartDataRef;
            }
            // The bean exists only after preInvoke has run with this index, so the delegate call
            // must follow it. The cast assumes the container returns a BPDEngineServicesBean for
            // this wrapper.
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 0, __s, ivContextData);
            result = ivBean.startBPD(versioningContext, untypedStartDataRef);
        }
        catch(AlraNoException ex) {
            // AlraNoException is declared by the interface, so it is recorded as a checked
            // exception and rethrown unchanged to the caller.
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            // Any other throwable, including RuntimeException and Error, is first recorded as
            // unchecked and then rethrown as a RemoteException that keeps the original as its
            // cause.
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // postInvoke runs on every path, normal or exceptional, with index 0 to match the
            // preInvoke call above.
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 0, __s);
            }
            finally {
                // The nested finally returns the support object even if postInvoke throws, so a
                // failure in postInvoke cannot leave it unreturned.
                container.putEJSDeployedSupport(__s);
            }
        }
        // Holds the bean's return value. It is still null if the bean call never completed.
        return result;
    }

    /**
     * Index 1. Behaves like the two-argument overload but also passes trackingId through to the
     * bean unchanged.
     */
    @Override
	public BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef, BpmnObjectId trackingId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        BPDInstanceId result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // Three slots: versioningContext, untypedStartDataRef, then trackingId at slot 2.
                ivContextData = new Object[3];
                ivContextData[0] = versioningContext;
                ivContextData[1] = untypedStartDataRef;
                ivContextData[2] = trackingId;
            }
            // Must use index 1 here and in postInvoke below. Copying index 0 from the overload
            // above would make the container treat this call as the other startBPD.
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 1, __s, ivContextData);
            result = ivBean.startBPD(versioningContext, untypedStartDataRef, trackingId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 1, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 2. The raw startTokenVariables map is passed through to the bean unchanged.
     */
    @Override
	public BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef, Map startTokenVariables)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        BPDInstanceId result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // Three slots, with startTokenVariables at slot 2. It occupies the same position
                // that trackingId takes in the index 1 overload, but the index tells the two calls
                // apart.
                ivContextData = new Object[3];
                ivContextData[0] = versioningContext;
                ivContextData[1] = untypedStartDataRef;
                ivContextData[2] = startTokenVariables;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 2, __s, ivContextData);
            result = ivBean.startBPD(versioningContext, untypedStartDataRef, startTokenVariables);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 2, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 3, the widest startBPD overload, adding millstoneBpdPaths as a raw List after the
     * token variables.
     */
    @Override
	public BPDInstanceId startBPD(VersioningContext versioningContext, Reference untypedStartDataRef, Map startTokenVariables, List millstoneBpdPaths)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        BPDInstanceId result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // Four slots, in parameter order, with millstoneBpdPaths last at slot 3.
                ivContextData = new Object[4];
                ivContextData[0] = versioningContext;
                ivContextData[1] = untypedStartDataRef;
                ivContextData[2] = startTokenVariables;
                ivContextData[3] = millstoneBpdPaths;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 3, __s, ivContextData);
            result = ivBean.startBPD(versioningContext, untypedStartDataRef, startTokenVariables, millstoneBpdPaths);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 3, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 4. Returns whatever descriptor the bean builds for the given instance id.
     */
    @Override
	public BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        BPDInstanceDescriptor result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // A single slot holding the instance id.
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 4, __s, ivContextData);
            result = ivBean.describeBPDExecutionContext(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 4, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 5. The expression string and its numeric subtype go to the bean unchanged, and the
     * bean's String result comes back as is.
     */
    @Override
	public String evaluateExpression(BPDInstanceId bpdInstanceId, int expressionSubTypeId, String expression)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        String result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[3];
                ivContextData[0] = bpdInstanceId;
                // The array holds objects, so the int is boxed. For example, subtype 3 is stored
                // as an Integer with value 3 at slot 1, between the instance id and the expression
                // text.
                ivContextData[1] = new Integer(expressionSubTypeId);
                ivContextData[2] = expression;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 5, __s, ivContextData);
            result = ivBean.evaluateExpression(bpdInstanceId, expressionSubTypeId, expression);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 5, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 6. Returns the bean's raw Collection for the given instance.
     */
    @Override
	public Collection findActiveTasks(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        Collection result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 6, __s, ivContextData);
            result = ivBean.findActiveTasks(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 6, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 7. The filter and paging values reach the bean exactly as received, and the wrapper
     * does no range check on firstResult or maxResults.
     */
    @Override
	public List findBPDInstances(BPDInstanceSearchFilter filter, int firstResult, int maxResults)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        List result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[3];
                ivContextData[0] = filter;
                // Both paging ints are boxed. A call with (filter, 20, 10) yields the array
                // {filter, Integer 20, Integer 10}.
                ivContextData[1] = new Integer(firstResult);
                ivContextData[2] = new Integer(maxResults);
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 7, __s, ivContextData);
            result = ivBean.findBPDInstances(filter, firstResult, maxResults);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 7, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 8. Takes no parameters and returns the bean's raw Map.
     */
    @Override
	public Map getRunningInstanceCounts()
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        Map result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // When the container asks for arguments, a zero-length array is passed rather than
                // null, because the method takes none.
                ivContextData = new Object[0];
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 8, __s, ivContextData);
            result = ivBean.getRunningInstanceCounts();
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 8, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
        return result;
    }

    /**
     * Index 9. This method returns void, so there is no result local and nothing to return after
     * the finally block.
     */
    @Override
	public void activityExecutionCompleted(BPDToken token, BigDecimal cost, ID resource, Map outputValues, BigDecimal revision, boolean isFinalResult, Timestamp startDate, Timestamp endDate)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // Eight slots, in parameter order, from token at slot 0 to endDate at slot 7.
                ivContextData = new Object[8];
                ivContextData[0] = token;
                ivContextData[1] = cost;
                ivContextData[2] = resource;
                ivContextData[3] = outputValues;
                ivContextData[4] = revision;
                // The boolean is boxed, so isFinalResult true is stored as Boolean TRUE at slot 5.
                ivContextData[5] = new Boolean(isFinalResult);
                ivContextData[6] = startDate;
                ivContextData[7] = endDate;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 9, __s, ivContextData);
            ivBean.activityExecutionCompleted(token, cost, resource, outputValues, revision, isFinalResult, startDate, endDate);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 9, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 10. Reports a failed activity: the JDOM Element payload and the needsRollback flag go
     * to the bean unchanged.
     */
    @Override
	public void activityExecutionException(BPDToken token, BigDecimal cost, Element exceptionPayload, boolean needsRollback, Timestamp startDate, Timestamp endDate)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // Six slots, in parameter order, with needsRollback boxed at slot 3.
                ivContextData = new Object[6];
                ivContextData[0] = token;
                ivContextData[1] = cost;
                ivContextData[2] = exceptionPayload;
                ivContextData[3] = new Boolean(needsRollback);
                ivContextData[4] = startDate;
                ivContextData[5] = endDate;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 10, __s, ivContextData);
            ivBean.activityExecutionException(token, cost, exceptionPayload, needsRollback, startDate, endDate);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 10, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 11. Takes no arguments, and an empty array is supplied when the container asks for
     * them.
     */
    @Override
	public void deleteAllInstancesForTestingOnly()
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[0];
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 11, __s, ivContextData);
            ivBean.deleteAllInstancesForTestingOnly();
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 11, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 12. Forwards one instance id to the bean's delete operation.
     */
    @Override
	public void deleteInstance(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 12, __s, ivContextData);
            ivBean.deleteInstance(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 12, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 13. Forwards an instance id and an int token locator.
     */
    @Override
	public void fireAttachedTimer(BPDInstanceId id, int tokenLocator)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[2];
                ivContextData[0] = id;
                // The locator is boxed into slot 1, so locator 4 becomes Integer 4.
                ivContextData[1] = new Integer(tokenLocator);
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 13, __s, ivContextData);
            ivBean.fireAttachedTimer(id, tokenLocator);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 13, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 14. Passes the activity id, versioning context, raw List of XML text children and
     * property map through in that order.
     */
    @Override
	public void messageArrived(ID activityOid, VersioningContext versioningContext, List xmlTextChildren, Map properties)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                // Four slots, matching the parameter order.
                ivContextData = new Object[4];
                ivContextData[0] = activityOid;
                ivContextData[1] = versioningContext;
                ivContextData[2] = xmlTextChildren;
                ivContextData[3] = properties;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 14, __s, ivContextData);
            ivBean.messageArrived(activityOid, versioningContext, xmlTextChildren, properties);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 14, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 15. Same single-id pattern as deleteInstance, delegating to resumeFailedInstance.
     */
    @Override
	public void resumeFailedInstance(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 15, __s, ivContextData);
            ivBean.resumeFailedInstance(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 15, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 16. Single-id delegation to resumeInstance, which is kept as a separate entry point
     * from resumeFailedInstance with its own index.
     */
    @Override
	public void resumeInstance(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 16, __s, ivContextData);
            ivBean.resumeInstance(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 16, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 17. Single-id delegation to suspendInstance.
     */
    @Override
	public void suspendInstance(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 17, __s, ivContextData);
            ivBean.suspendInstance(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 17, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    /**
     * Index 18, the highest index this wrapper uses. Single-id delegation to terminateInstance.
     */
    @Override
	public void terminateInstance(BPDInstanceId bpdInstanceId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(EJSRemoteStatelessBPDEngineServices_5d0c244a.this);
        Object[] ivContextData = (Object[]) null;
        try {
            if(container.doesJaccNeedsEJBArguments(EJSRemoteStatelessBPDEngineServices_5d0c244a.this)) {
                ivContextData = new Object[1];
                ivContextData[0] = bpdInstanceId;
            }
            BPDEngineServicesBean ivBean = (BPDEngineServicesBean) container.preInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 18, __s, ivContextData);
            ivBean.terminateInstance(bpdInstanceId);
        }
        catch(AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex) {
            __s.setUncheckedException(ex);
        }
        catch(Throwable ex) {
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(EJSRemoteStatelessBPDEngineServices_5d0c244a.this, 18, __s);
            }
            finally {
                container.putEJSDeployedSupport(__s);
            }
        }
    }
}
