/*
 * Remote component wrapper that routes the two user-status business calls through the EJB
 * container to a UserStatusServicesBean. Each method borrows a support record and packs its
 * arguments only when JACC needs them. It then gets the bean from preInvoke under a fixed index, 0
 * for setClientActivityStatus and 1 for getBranchActivitySummary, and delegates the call.
 * Afterwards it classifies any exception on the record, always calls postInvoke, and returns the
 * record.
 */
package com.alvilin.server.ejb.userstatus;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

/**
 * <b>Bean class:</b> com.alvilin.server.ejb.userstatus.UserStatusServicesBean<br>
 **/
public class EJSRemoteStatelessUserStatusServices_9f735118 extends EJSWrapper implements UserStatusServices {

    public EJSRemoteStatelessUserStatusServices_9f735118() throws RemoteException {
    }

    @Override
    public com.gartaro.langutil.collections.Pair setClientActivityStatus(java.lang.String ejb0, com.alvilin.client.persistence.common.ID ejb1, boolean ejb2, java.util.Set ejb3, java.util.Set ejb4) throws RemoteException, AlraNoException, com.alvilin.core.AlraNoException {
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        com.gartaro.langutil.collections.Pair _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[5];
                args[0] = ejb0;
                args[1] = ejb1;
                // The boolean is boxed because the argument array holds objects only; the bean
                // still receives the primitive value.
                args[2] = new Boolean(ejb2);
                args[3] = ejb3;
                args[4] = ejb4;
            }

            // Index 0 identifies setClientActivityStatus and must match the postInvoke call below.
            // The cast expects preInvoke to return the business bean, not the home bean.
            UserStatusServicesBean beanRef = (UserStatusServicesBean) container.preInvoke(this, 0, s, args);
            _EJS_result = beanRef.setClientActivityStatus(ejb0, ejb1, ejb2, ejb3, ejb4);
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (AlraNoException exTWE) {
            // AlraNoException is the declared exception and is rethrown unchanged. Every other
            // throwable is recorded as unchecked and wrapped in a RemoteException.
            s.setCheckedException(exTWE);
            throw exTWE;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 0, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    @Override
    public BranchActivitySummary getBranchActivitySummary(com.alvilin.client.persistence.common.ID ejb0) throws RemoteException, AlraNoException, com.alvilin.core.AlraNoException {
        final EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        BranchActivitySummary _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                // Only the branch ID is passed. It goes into the array for JACC checks when needed
                // and reaches the bean unchanged in every case.
                args[0] = ejb0;
            }

            // Index 1 identifies getBranchActivitySummary to preInvoke and postInvoke.
            UserStatusServicesBean beanRef = (UserStatusServicesBean) container.preInvoke(this, 1, s, args);
            _EJS_result = beanRef.getBranchActivitySummary(ejb0);
        }
        catch (RemoteException exRE) {
            s.setUncheckedException(exRE);
        }
        catch (AlraNoException exTWE) {
            s.setCheckedException(exTWE);
            throw exTWE;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // Always call postInvoke.
                container.postInvoke(this, 1, s);
            }
            finally {
                // Always call putEJSDeployedSupport.
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }
}
