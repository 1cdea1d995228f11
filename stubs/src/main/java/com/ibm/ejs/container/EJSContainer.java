// Stand-in for the application server's EJB container (not served by any registry), as the
// generated wrappers reach it through EJSWrapper.container: every remote call is bracketed by
// preInvoke, which hands the wrapper its bean instance, and postInvoke, which lets the call's
// recorded outcome through. There are no transactions, pools or JACC checks here.
package com.ibm.ejs.container;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

public class EJSContainer {

    /**
     * A new support object for each call; it carries the call's outcome to postInvoke.
     */
    public EJSDeployedSupport getEJSDeployedSupport(EJSWrapper wrapper) {
        return new EJSDeployedSupport();
    }

    /**
     * Nothing is pooled, so the support object is simply left behind.
     */
    public void putEJSDeployedSupport(EJSDeployedSupport support) {
    }

    /**
     * No authorization provider checks the arguments, so the wrappers need not pack them.
     */
    public boolean doesJaccNeedsEJBArguments(EJSWrapper wrapper) {
        return false;
    }

    /**
     * @return the bean the wrapper is bound to: its bean instance, or for a home wrapper the home
     * @throws NoSuchObjectException when the wrapper was removed or never deployed
     */
    public Object preInvoke(EJSWrapper wrapper, int methodId, EJSDeployedSupport support, Object[] args) throws RemoteException {
        if (wrapper.bean == null) {
            throw new NoSuchObjectException(wrapper.getClass().getName() + " is bound to no bean");
        }
        return wrapper.bean;
    }

    /**
     * A RemoteException the bean raised is recorded as unchecked and not rethrown by the wrapper:
     * it reaches the caller from here. The wrapper throws every other outcome itself.
     */
    public void postInvoke(EJSWrapper wrapper, int methodId, EJSDeployedSupport support) throws RemoteException {
        if (support.uncheckedException instanceof RemoteException) {
            throw (RemoteException) support.uncheckedException;
        }
    }
}
