/*
 * Serves the remote home calls for the InternalGroups stateless session bean by routing each one
 * through the container. Each home method takes an EJSDeployedSupport from the container and packs
 * its arguments for JACC only when asked. It then calls preInvoke with its own fixed index to get
 * the home bean, delegates to that bean, calls postInvoke with the same index and hands the
 * support object back. CreateException and RemoveException are recorded on the support object as
 * checked and rethrown, RemoteException is recorded as unchecked, and any other throwable is
 * recorded and wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Object that implements the EJBHome methods for EJBs deployed
 * with the Stateless Session bean deployment descriptor.
 */

public class EJSRemoteStatelessInternalGroupsHome_e7aa0ab6 extends EJSWrapper implements InternalGroupsHome
{

    /**
     * Constructor required by the EJBHome implementation.
     */

    public EJSRemoteStatelessInternalGroupsHome_e7aa0ab6() throws java.rmi.RemoteException {
        super(); // must define explicit constructor since it throws RemoteException
    }

    // Business and create methods from the Home interface
    /**
     * Implementation of the create method from the home interface.
     */

    public com.alvilin.server.ejb.security.InternalGroups create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // One support object per call; it carries exception state from the catch blocks to
        // postInvoke and must go back to the container through putEJSDeployedSupport, which the
        // nested finally guarantees.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        com.alvilin.server.ejb.security.InternalGroups EJSResult = null;
        Object[]  aobj = null;
        try {
            // aobj stays null unless the container reports that JACC authorization needs the
            // call's arguments; create takes none, so it gets an empty but non-null array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[0];
            }
            // Get a reference the Bean for the method to invoke.
            EJSStatelessInternalGroupsHomeBean_e7aa0ab6 b = (EJSStatelessInternalGroupsHomeBean_e7aa0ab6)container.preInvoke(this, 0, s, aobj);
            // preInvoke was called with index 0, the same value passed to postInvoke below; its
            // result is cast to the home bean class before create is delegated to it.
            EJSResult = b.create();
            
        }
        catch (java.rmi.RemoteException ex)
        {
            // A RemoteException from the bean is marked unchecked on s and not rethrown in this
            // block; s then reaches postInvoke in the finally.
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.CreateException ex)
        {
            // CreateException is declared by create, so it is marked checked and rethrown
            // unchanged once the finally has run.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            // Any other throwable, including runtime exceptions and errors, is marked unchecked
            // and rethrown inside a RemoteException that keeps the original as its cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 0, s);
            } finally {
                // The inner finally returns s to the container even when postInvoke itself throws.
                container.putEJSDeployedSupport(s);
	    }
        }

        return EJSResult;
    }

    /**
     * Implementation of the getEJBMetaData method from the home interface.
     */

    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException
    {
    	
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        javax.ejb.EJBMetaData EJSResult = null;
        Object[]     aobj = null;
        try{

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[0];
            }
                
            // Get a reference the Bean for the method to invoke.
            EJSStatelessInternalGroupsHomeBean_e7aa0ab6 b = (EJSStatelessInternalGroupsHomeBean_e7aa0ab6)
            container.preInvoke            (this, 1, s, aobj);

            // Index 1 identifies this method in both preInvoke and postInvoke; no checked
            // exception is declared here, so only the RemoteException and Throwable branches
            // follow.
            EJSResult = b.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
                        throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); 

        }
        finally
        {
            try
            {  
                container.postInvoke
                (this, 1, s);
            } 
            finally
            {  
                container.putEJSDeployedSupport(s);
	    }
        } 

        return EJSResult;
    }

    /**
     * Implementation of the getHomeHandle method from the home interface.
     */

    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException
    {
    	
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        javax.ejb.HomeHandle EJSResult = null;
        Object[]     aobj = null;
        try{

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[0];
            }
                
            // Get a reference the Bean for the method to invoke.
            EJSStatelessInternalGroupsHomeBean_e7aa0ab6 b = (EJSStatelessInternalGroupsHomeBean_e7aa0ab6)
            container.preInvoke            (this, 2, s, aobj);

            // Index 2, matching the postInvoke call below; exception handling is the same as in
            // getEJBMetaData.
            EJSResult = b.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
                        throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); 

        }
        finally
        {
            try
            {  
                container.postInvoke
                (this, 2, s);
            } 
            finally
            {  
                container.putEJSDeployedSupport(s);
	    }
        } 

        return EJSResult;
    }

    // Remove methods
    /**
     * Implementation of the remove method from the EJBHome interface.
     */

    @Override
    public void remove(java.lang.Object key) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[]     aobj = null;
        try{

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[1];
                // For JACC the single key argument is passed as a one-element array.
                aobj[0] = key;
            }
                
            // Get a reference the Bean for the method to invoke.
            EJSStatelessInternalGroupsHomeBean_e7aa0ab6 b = (EJSStatelessInternalGroupsHomeBean_e7aa0ab6)
            container.preInvoke            (this, 3, s, aobj);

            // Index 3 for remove by key; RemoveException is declared and so takes the checked,
            // rethrown branch below.
            b.remove(key);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }   
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
                        throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); 

        }
        finally
        {
            try
            {  
                container.postInvoke
                (this, 3, s);
            } 
            finally
            {  
                container.putEJSDeployedSupport(s);
	    }
        } 
    }

    /**
     * Implementation of the remove method from the EJBHome interface.
     */

    @Override
    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[]     aobj = null;
        try{

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[1];
                // Here the one-element array holds the Handle instead of a key.
                aobj[0] = handle;
            }
                
            // Get a reference the Bean for the method to invoke.
            EJSStatelessInternalGroupsHomeBean_e7aa0ab6 b = (EJSStatelessInternalGroupsHomeBean_e7aa0ab6)
            container.preInvoke            (this, 4, s, aobj);

            // Index 4 keeps this overload apart from remove(Object), which uses 3; preInvoke and
            // postInvoke must be given the same number.
            b.remove(handle);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }   
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
                        throw new java.rmi.RemoteException("bean method raised unchecked exception", ex); 

        }
        finally
        {
            try
            {  
                container.postInvoke
                (this, 4, s);
            } 
            finally
            {  
                container.putEJSDeployedSupport(s);
	    }
        } 
    }
}
