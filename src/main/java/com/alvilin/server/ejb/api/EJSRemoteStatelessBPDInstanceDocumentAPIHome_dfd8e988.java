/*
 * Exposes the home operations of the document API bean remotely: creating a component, reading
 * metadata and a home handle, and removing an instance by key or by handle. Each method borrows an
 * EJSDeployedSupport record from the inherited container, builds an argument array only when JACC
 * needs it, gets the home bean from preInvoke, delegates, records any exception on the support
 * record, then runs postInvoke and returns the record in nested finally blocks. Methods that
 * produce a value keep it in a local that is returned only after those finally blocks complete.
 * Indexes 0 to 4 identify create, getEJBMetaData, getHomeHandle, remove(Object) and remove(Handle)
 * to the container.
 */
package com.alvilin.server.ejb.api;

public class EJSRemoteStatelessBPDInstanceDocumentAPIHome_dfd8e988 extends com.ibm.ejs.container.EJSWrapper implements BPDInstanceDocumentAPIHome {

    public EJSRemoteStatelessBPDInstanceDocumentAPIHome_dfd8e988() throws java.rmi.RemoteException {
    }

    /**
     * Produces a BPDInstanceDocumentAPIInterface by calling create on the home bean obtained from
     * preInvoke; CreateException is the declared checked exception and is passed through to the
     * caller.
     */
    public BPDInstanceDocumentAPIInterface create() throws java.rmi.RemoteException, javax.ejb.CreateException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        BPDInstanceDocumentAPIInterface result = null;
        try {
            // create takes no arguments, so when JACC needs them it still receives an empty array
            // rather than null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[0];
            }
            EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988 beanRef = (EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988) container.preInvoke(this, 0, _EJS_s, _EJS_param);
            result = beanRef.create();
        } catch (javax.ejb.CreateException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            // Cleanup runs postInvoke first and then returns the support record; the inner finally
            // guarantees the return even if postInvoke throws.
            try {
                container.postInvoke(this, 0, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        // The value is returned after cleanup, so postInvoke has finished before the caller sees
        // the created component.
        return result;
    }

    /**
     * Only RemoteException is declared here, so there is no checked-exception branch and every
     * bean failure takes the unchecked path.
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        javax.ejb.EJBMetaData result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[0];
            }
            EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988 beanRef = (EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988) container.preInvoke(this, 1, _EJS_s, _EJS_param);
            result = beanRef.getEJBMetaData();
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 1, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return result;
    }

    /**
     * Same shape as getEJBMetaData, using index 2 for the home handle lookup in both preInvoke and
     * postInvoke.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        javax.ejb.HomeHandle result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[0];
            }
            EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988 beanRef = (EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988) container.preInvoke(this, 2, _EJS_s, _EJS_param);
            result = beanRef.getHomeHandle();
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 2, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return result;
    }

    /**
     * Removes by a key object; arg0 is placed in a one-slot array for authorization when the
     * container asks for arguments.
     */
    public void remove(java.lang.Object arg0) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[1];
                _EJS_param[0] = arg0;
            }
            EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988 beanRef = (EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988) container.preInvoke(this, 3, _EJS_s, _EJS_param);
            beanRef.remove(arg0);
        } catch (javax.ejb.RemoveException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 3, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }

    /**
     * Overload of remove taking a Handle; it uses its own index 4, distinct from remove(Object),
     * so the container can tell the two overloads apart.
     */
    public void remove(javax.ejb.Handle arg0) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        com.ibm.ejs.container.EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        Object _EJS_param[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_param = new Object[1];
                _EJS_param[0] = arg0;
            }
            EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988 beanRef = (EJSStatelessBPDInstanceDocumentAPIHomeBean_dfd8e988) container.preInvoke(this, 4, _EJS_s, _EJS_param);
            beanRef.remove(arg0);
        } catch (javax.ejb.RemoveException _EJS_ex) {
            _EJS_s.setCheckedException(_EJS_ex);
            throw _EJS_ex;
        } catch (java.rmi.RemoteException _EJS_ex) {
            _EJS_s.setUncheckedException(_EJS_ex);
        } catch (Throwable _EJS_ex) {
            // As in the other methods, an unexpected throwable is recorded as unchecked and
            // surfaces to the client only as a RemoteException wrapping the original.
            _EJS_s.setUncheckedException(_EJS_ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", _EJS_ex);
        } finally {
            try {
                container.postInvoke(this, 4, _EJS_s);
            } finally {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }
}
