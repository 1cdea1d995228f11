/*
 * Remote wrapper for the data-transfer component's single business method, which forwards
 * transferData to the bean instance returned by the container's preInvoke and returns the bean's
 * boolean. The call uses the same sequence as the home wrapper: borrow a support object, preInvoke
 * and postInvoke under index 0, then hand the support object back in a nested finally.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

public class EJSRemoteStatelessDataTransfer_13614795
        extends EJSWrapper
        implements DataTransferInterface {

    public EJSRemoteStatelessDataTransfer_13614795()
            throws RemoteException {
    }

    /**
     * transferred starts false and becomes true only when the bean returns true; AlraNoException
     * passes through unchanged after being marked checked, and other throwables besides
     * RemoteException become RemoteException.
     */
    public boolean transferData() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        boolean transferred = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            DataTransferBean datatransferbean = (DataTransferBean) container.preInvoke(this, 0, ejsdeployedsupport, args);
            transferred = datatransferbean.transferData();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 0, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return transferred;
    }
}
