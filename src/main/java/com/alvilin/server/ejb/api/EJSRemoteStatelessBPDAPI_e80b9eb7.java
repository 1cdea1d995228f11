/*
 * Exposes lookups of business data and task-activity names to remote clients, forwarding each call
 * to a BPDAPIBean obtained from the inherited container. Every method follows one bracket. It
 * takes a deployed-support object and builds the argument array only when the container reports it
 * needs one. It calls preInvoke to get the bean and invokes the matching bean method, then in
 * finally calls postInvoke and returns the support object. AlraNoException from the bean
 * propagates as is, other throwables become RemoteException, and the overloads of getBusinessData
 * and getBusinessDataFromDiagram differ only in the method index each one passes.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Remote business-interface wrapper. Methods forward to BPDAPIBean between preInvoke and
 * postInvoke, using method indices 0 to 5.
 */
public class EJSRemoteStatelessBPDAPI_e80b9eb7
    extends EJSWrapper
    implements BPDAPIInterface
{

    public EJSRemoteStatelessBPDAPI_e80b9eb7()
        throws RemoteException
    {
    }

    public BusinessData getBusinessData(VersioningContext context, ID id)
        throws RemoteException, AlraNoException, AlraNoException
    {
        // Taken before the try, so the finally block always has this support object to pass to
        // postInvoke and then release.
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BusinessData __result = null;
        try
        {
            // When arguments are needed they keep parameter order: context at position 0 and id at
            // position 1.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[2];
                __args[0] = context;
                __args[1] = id;
            }
            // Index 0 names this two-argument getBusinessData, while the Collection overload uses
            // 2; both calls within one method must carry the same index.
            __result = ((BPDAPIBean)container.preInvoke(this, 0, __s, __args)).getBusinessData(context, id);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            // AlraNoException is the declared checked type. It is marked as checked for the
            // container and rethrown as is.
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            // Errors and runtime exceptions land here, are recorded as unchecked and are wrapped,
            // so the client sees a RemoteException whose cause is the original throwable.
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // postInvoke runs on normal return and on every exception path, always with the
                // index used in preInvoke.
                container.postInvoke(this, 0, __s);
            }
            finally
            {
                // Nested so the support object is released even when postInvoke throws.
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public String getTaskActivityName(VersioningContext context, ID id, String value)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        String __result = null;
        try
        {
            // Three parameters give a three-slot array, e.g. (ctx, id, "x") becomes {ctx, id,
            // "x"}.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[3];
                __args[0] = context;
                __args[1] = id;
                __args[2] = value;
            }
            // Index 1 routes to getTaskActivityName, and postInvoke below repeats it.
            __result = ((BPDAPIBean)container.preInvoke(this, 1, __s, __args)).getTaskActivityName(context, id, value);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public Collection getBusinessData(Collection collection)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        Collection __result = null;
        try
        {
            // The whole collection is one argument, and its elements are not spread into the
            // array.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                __args[0] = collection;
            }
            // Index 2 routes to the Collection overload of getBusinessData, keeping it apart from
            // the index-0 overload of the same name.
            __result = ((BPDAPIBean)container.preInvoke(this, 2, __s, __args)).getBusinessData(collection);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public HashMap getTaskActivityNames(HashMap map)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        HashMap __result = null;
        try
        {
            // The same map reference goes into the argument array and to the bean call.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                __args[0] = map;
            }
            // Index 3 routes to getTaskActivityNames.
            __result = ((BPDAPIBean)container.preInvoke(this, 3, __s, __args)).getTaskActivityNames(map);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram diagram, ID id)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BusinessData __result = null;
        try
        {
            // The diagram sits between context and id, matching the bean method's parameter order.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[3];
                __args[0] = context;
                __args[1] = diagram;
                __args[2] = id;
            }
            // Index 4 is the three-argument getBusinessDataFromDiagram, and the overload with the
            // extra flag uses 5.
            __result = ((BPDAPIBean)container.preInvoke(this, 4, __s, __args)).getBusinessDataFromDiagram(context, diagram, id);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram diagram, ID id, boolean useArrayNotation)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BusinessData __result = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[4];
                __args[0] = context;
                __args[1] = diagram;
                __args[2] = id;
                // The primitive flag is boxed because the array holds objects, e.g. true becomes
                // Boolean.TRUE at position 3, while the bean still receives the primitive value.
                __args[3] = Boolean.valueOf(useArrayNotation);
            }
            __result = ((BPDAPIBean)container.preInvoke(this, 5, __s, __args)).getBusinessDataFromDiagram(context, diagram, id, useArrayNotation);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // Index 5 matches the preInvoke call above, so this pair is tied to the
                // four-argument overload.
                container.postInvoke(this, 5, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }
}
