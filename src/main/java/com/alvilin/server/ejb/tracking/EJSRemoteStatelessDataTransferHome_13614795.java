/*
 * Remote home wrapper for the data-transfer component. Each of its five methods forwards one home
 * operation to the home bean instance that the container returns from preInvoke, with container
 * bookkeeping around the call. Every method follows the same order: borrow an EJSDeployedSupport,
 * build an argument array only when asked to, call preInvoke with that method's own index, call
 * the bean, and record any exception on the support object. It then calls postInvoke with the same
 * index and hands the support object back. The container field comes from EJSWrapper and is shared
 * by all methods.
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

public class EJSRemoteStatelessDataTransferHome_13614795
        extends EJSWrapper
        implements DataTransferHome {

    /**
     * Does no setup of its own; every method reads the inherited container field, so that field
     * must be set before any method here runs.
     */
    public EJSRemoteStatelessDataTransferHome_13614795()
            throws RemoteException {
    }

    /**
     * Returns the interface produced by the home bean's create; result stays null until that call
     * returns.
     */
    public DataTransferInterface create() throws RemoteException, CreateException {
        // The support object borrowed here carries this call's exception state into postInvoke and
        // is returned in the inner finally below.
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        // Stays null unless doesJaccNeedsEJBArguments reports true, so in the ordinary case
        // preInvoke receives null rather than an array.
        Object args[] = null;
        DataTransferInterface result = null;
        try {
            // create has no parameters, so the array built here has length 0.
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            // Index 0 names create to the container; postInvoke below is given the same 0 so the
            // call it closes is the one opened here.
            EJSStatelessDataTransferHomeBean_13614795 ejsstatelessdatatransferhomebean_13614795 = (EJSStatelessDataTransferHomeBean_13614795) container.preInvoke(this, 0, ejsdeployedsupport, args);
            result = ejsstatelessdatatransferhomebean_13614795.create();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (CreateException createexception) {
            ejsdeployedsupport.setCheckedException(createexception);
            throw createexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            // The nested finally hands the support object back even when postInvoke itself throws.
            try {
                container.postInvoke(this, 0, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return result;
    }

    /**
     * Same pattern under index 1; with no application exception declared, only the remote and
     * catch-all clauses apply.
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
            EJSStatelessDataTransferHomeBean_13614795 ejsstatelessdatatransferhomebean_13614795 = (EJSStatelessDataTransferHomeBean_13614795) container.preInvoke(this, 1, ejsdeployedsupport, args);
            result = ejsstatelessdatatransferhomebean_13614795.getEJBMetaData();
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
     * Same pattern under index 2, returning whatever handle the home bean gives back.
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
            EJSStatelessDataTransferHomeBean_13614795 ejsstatelessdatatransferhomebean_13614795 = (EJSStatelessDataTransferHomeBean_13614795) container.preInvoke(this, 2, ejsdeployedsupport, args);
            result = ejsstatelessdatatransferhomebean_13614795.getHomeHandle();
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
     * Index 3; when arguments are requested the key goes into a one-element array, so a key K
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
            EJSStatelessDataTransferHomeBean_13614795 ejsstatelessdatatransferhomebean_13614795 = (EJSStatelessDataTransferHomeBean_13614795) container.preInvoke(this, 3, ejsdeployedsupport, args);
            ejsstatelessdatatransferhomebean_13614795.remove(primaryKey);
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
     * Handle overload of remove; index 4 keeps it apart from the key form under index 3, so the
     * container can tell the two calls apart.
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
            EJSStatelessDataTransferHomeBean_13614795 ejsstatelessdatatransferhomebean_13614795 = (EJSStatelessDataTransferHomeBean_13614795) container.preInvoke(this, 4, ejsdeployedsupport, args);
            ejsstatelessdatatransferhomebean_13614795.remove(handle);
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
                container.postInvoke(this, 4, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
    }
}
