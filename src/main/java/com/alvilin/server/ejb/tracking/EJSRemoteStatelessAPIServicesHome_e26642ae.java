/*
 * Exposes the remote home operations of the APIServices stateless bean by forwarding each call to
 * an EJSStatelessAPIServicesHomeBean_e26642ae instance obtained through the inherited container.
 * Every method follows one sequence: borrow an EJSDeployedSupport from the container, package the
 * arguments if the container asks for them, call preInvoke with the method's index to get the bean
 * instance, and invoke the same-named method on it. It then calls postInvoke with the same index
 * and finally hands the support object back. Declared application exceptions are recorded as
 * checked and rethrown unchanged; any other Throwable is recorded as unchecked and surfaced as a
 * RemoteException carrying it as cause.
 */
package com.alvilin.server.ejb.tracking;

public class EJSRemoteStatelessAPIServicesHome_e26642ae extends com.ibm.ejs.container.EJSWrapper implements com.alvilin.server.ejb.tracking.APIServicesHome
{
    /**
     * Declares no fields of its own; the container reference that every method below uses is
     * inherited from EJSWrapper.
     */
    public EJSRemoteStatelessAPIServicesHome_e26642ae() throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.tracking.APIServicesInterface create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        com.alvilin.server.ejb.tracking.APIServicesInterface result = null;
        com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae beanInst = null;
        // The support object taken here is the per-call record handed to preInvoke and postInvoke,
        // and it must go back through putEJSDeployedSupport on every path, which the nested
        // finally below ensures.
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            // The argument array is built only when the container asks for it, otherwise null is
            // passed; create takes no arguments, so an empty array rather than null signals that
            // arguments were requested.
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 0 identifies create; postInvoke below must receive the same index, and the
            // indices 0 to 4 in this class each name exactly one home method.
            beanInst = (com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae)container.preInvoke(this, 0, s, args);
            result = beanInst.create();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(javax.ejb.CreateException ex)  {
            // CreateException is the declared application exception of create, so after being
            // recorded as checked it reaches the caller unchanged.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            // Wrapping keeps the remote signature: a runtime exception or error raised by the bean
            // leaves as a RemoteException whose cause is the original throwable.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                // postInvoke runs whether the bean call returned or threw, and the inner finally
                // returns the support object even if postInvoke itself throws.
                container.postInvoke(this, 0, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServicesHome_e26642ae.create 

    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
    {
        javax.ejb.EJBMetaData result = null;
        com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 1 marks getEJBMetaData for both preInvoke and postInvoke.
            beanInst = (com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae)container.preInvoke(this, 1, s, args);
            result = beanInst.getEJBMetaData();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            // No application exception is declared for this method, so any throwable other than
            // RemoteException is wrapped.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServicesHome_e26642ae.getEJBMetaData 

    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
    {
        javax.ejb.HomeHandle result = null;
        com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 2 marks getHomeHandle.
            beanInst = (com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae)container.preInvoke(this, 2, s, args);
            result = beanInst.getHomeHandle();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServicesHome_e26642ae.getHomeHandle 

    public void remove(Object arg) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            // The single Object argument is placed in the array only when the container asks for
            // arguments, so the container receives the very value being removed.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg;
            }
            // Index 3 is the Object overload of remove; the Handle overload below uses 4, which
            // keeps the two same-named methods distinct to the container.
            beanInst = (com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae)container.preInvoke(this, 3, s, args);
            beanInst.remove(arg);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(javax.ejb.RemoveException ex)  {
            // RemoveException is recorded as checked and rethrown unchanged, like CreateException
            // in create.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
    } // EJSRemoteStatelessAPIServicesHome_e26642ae.remove 

    public void remove(javax.ejb.Handle arg) throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg;
            }
            // Index 4 distinguishes this Handle overload from remove(Object) at index 3;
            // postInvoke below repeats 4.
            beanInst = (com.alvilin.server.ejb.tracking.EJSStatelessAPIServicesHomeBean_e26642ae)container.preInvoke(this, 4, s, args);
            beanInst.remove(arg);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(javax.ejb.RemoveException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
    } // EJSRemoteStatelessAPIServicesHome_e26642ae.remove 

} // com.alvilin.server.ejb.tracking.EJSRemoteStatelessAPIServicesHome_e26642ae
