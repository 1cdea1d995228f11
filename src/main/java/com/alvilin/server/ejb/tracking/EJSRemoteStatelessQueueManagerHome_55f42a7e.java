/*
 * Remote home wrapper for the queue-manager component. Its five methods each pass one home
 * operation to the home bean instance that preInvoke returns, and each method uses a fixed index
 * from 0 to 4. That index is given to both preInvoke and postInvoke for the same call. An
 * EJSDeployedSupport is borrowed at the start of each call, records whether the bean threw a
 * checked or an unchecked exception, and is always handed back through a nested finally. The
 * inherited container field is the only state the methods share.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJSRemoteStatelessQueueManagerHome_55f42a7e extends EJSWrapper implements QueueManagerHome {

    /**
     * Empty body; all behaviour comes through the container field inherited from EJSWrapper.
     */
    public EJSRemoteStatelessQueueManagerHome_55f42a7e() throws RemoteException {
    }

    /**
     * Produces the QueueManager interface from the home bean; result is null until the bean's
     * create returns.
     */
    public QueueManager create() throws RemoteException, CreateException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        // Remains null when doesJaccNeedsEJBArguments reports false, so no array is allocated for
        // the plain case.
        Object args[] = null;
        QueueManager result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            // preInvoke with index 0 returns the home bean instance for this call; the cast fails
            // with ClassCastException, turned into RemoteException by the catch-all, if another
            // type comes back.
            EJSStatelessQueueManagerHomeBean_55f42a7e ejsstatelessqueuemanagerhomebean_55f42a7e = (EJSStatelessQueueManagerHomeBean_55f42a7e) container.preInvoke(this, 0, ejsdeployedsupport, args);
            result = ejsstatelessqueuemanagerhomebean_55f42a7e.create();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (CreateException createexception) {
            ejsdeployedsupport.setCheckedException(createexception);
            throw createexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            // postInvoke sits in its own try so that putEJSDeployedSupport runs whether or not
            // postInvoke throws.
            try {
                container.postInvoke(this, 0, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return result;
    }

    /**
     * Index 1; no declared application exception, so only RemoteException and the catch-all are
     * handled.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        EJBMetaData result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            EJSStatelessQueueManagerHomeBean_55f42a7e ejsstatelessqueuemanagerhomebean_55f42a7e = (EJSStatelessQueueManagerHomeBean_55f42a7e) container.preInvoke(this, 1, ejsdeployedsupport, args);
            result = ejsstatelessqueuemanagerhomebean_55f42a7e.getEJBMetaData();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 1, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return result;
    }

    /**
     * Index 2; returns the home bean's handle.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        HomeHandle result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            EJSStatelessQueueManagerHomeBean_55f42a7e ejsstatelessqueuemanagerhomebean_55f42a7e = (EJSStatelessQueueManagerHomeBean_55f42a7e) container.preInvoke(this, 2, ejsdeployedsupport, args);
            result = ejsstatelessqueuemanagerhomebean_55f42a7e.getHomeHandle();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 2, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return result;
    }

    /**
     * Index 3; the key is wrapped as a one-element array when arguments are requested, e.g. key K
     * becomes {K}.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[1];
                argArray[0] = primaryKey;
                args = argArray;
            }
            EJSStatelessQueueManagerHomeBean_55f42a7e ejsstatelessqueuemanagerhomebean_55f42a7e = (EJSStatelessQueueManagerHomeBean_55f42a7e) container.preInvoke(this, 3, ejsdeployedsupport, args);
            ejsstatelessqueuemanagerhomebean_55f42a7e.remove(primaryKey);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (RemoveException removeexception) {
            ejsdeployedsupport.setCheckedException(removeexception);
            throw removeexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 3, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
    }

    /**
     * Handle overload of remove under index 4, distinct from index 3 used by the key form.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[1];
                argArray[0] = handle;
                args = argArray;
            }
            EJSStatelessQueueManagerHomeBean_55f42a7e ejsstatelessqueuemanagerhomebean_55f42a7e = (EJSStatelessQueueManagerHomeBean_55f42a7e) container.preInvoke(this, 4, ejsdeployedsupport, args);
            ejsstatelessqueuemanagerhomebean_55f42a7e.remove(handle);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (RemoveException removeexception) {
            ejsdeployedsupport.setCheckedException(removeexception);
            throw removeexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                // Same index 4 as the preInvoke above, closing the call that was opened there.
                container.postInvoke(this, 4, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
    }
}
