/*
 * Exposes the remote home interface of a stateless bean, wrapping each home call in a container
 * call frame. A call borrows an EJSDeployedSupport from the container and builds an argument array
 * only when doesJaccNeedsEJBArguments asks for one. It then gets the home bean from preInvoke
 * under a fixed method index, invokes it and records any exception on the support object.
 * postInvoke and putEJSDeployedSupport run in nested finally blocks, so the support object goes
 * back to the container even when postInvoke throws. Declared checked exceptions are rethrown
 * unchanged, and other non-remote throwables reach the caller wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.testservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import javax.ejb.Handle;

/**
 * Acts as a container-side wrapper; the container field it uses is inherited from EJSWrapper and
 * supplies the support objects and the pre and post hooks that every method here relies on.
 */
public class EJSRemoteStatelessTestServicesHome_f22a1b85
        extends EJSWrapper
        implements TestServicesHome
{

    // Constructor
    public EJSRemoteStatelessTestServicesHome_f22a1b85()
            throws java.rmi.RemoteException
    {
        super();
    } // EJSRemoteStatelessTestServicesHome_f22a1b85

    // Home 'Create' methods.

    public TestServices create()
            throws java.rmi.RemoteException,
                   javax.ejb.CreateException
    {
        // Borrowed for this call only; it carries the outcome from preInvoke to postInvoke and
        // must be handed back through putEJSDeployedSupport, which the finally block below does.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        TestServices result = null;
        Object[] args = null;
        // Index 0 stands for create in the preInvoke and postInvoke calls; the other methods of
        // this class use 1 to 4, one distinct index each.
        int method = 0;

        try {
            // Without this request preInvoke receives null; create takes no arguments, so the
            // array it gets is empty.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            // preInvoke runs before the bean method and returns the home bean instance that serves
            // this call.
            EJSStatelessTestServicesHomeBean_f22a1b85 beanRef = 
                (EJSStatelessTestServicesHomeBean_f22a1b85)this.container.preInvoke(this, 
                                                                                    method, 
                                                                                    s, args);
            result = beanRef.create();
        }
        catch (java.rmi.RemoteException ex) {
            // A RemoteException from preInvoke or the bean is recorded on s as unchecked, and s
            // then goes to postInvoke.
            s.setUncheckedException(ex);
        } catch (javax.ejb.CreateException ex) {
            // CreateException is the declared checked exception, so it is recorded as checked and
            // rethrown to the caller unchanged.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            // Runtime exceptions and errors are recorded as unchecked and passed on inside a
            // RemoteException that keeps them as its cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            // The nested finally returns the support object to the container even if postInvoke
            // itself throws.
            try {
                this.container.postInvoke(this, method, s);
            } finally {
                this.container.putEJSDeployedSupport(s);
            }
        }

        return result;
    } // create


    // ----------------------------------------------------------------------
    // The following methods are from the javax.ejb.EJBHome interface.
    // ----------------------------------------------------------------------

    /**
     * This method is from the javax.ejb.EJBHome interface.
     **/
    public javax.ejb.EJBMetaData getEJBMetaData()
            throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        javax.ejb.EJBMetaData result = null;
        Object[] args = null;
        // Index 1; no checked exception is declared here, so only the RemoteException and
        // catch-all branches exist.
        int method = 1;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            EJSStatelessTestServicesHomeBean_f22a1b85 beanRef = 
                (EJSStatelessTestServicesHomeBean_f22a1b85)this.container.preInvoke(this, 
                                                                                    method, 
                                                                                    s, args);
            result = beanRef.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, method, s);
            } finally {
                this.container.putEJSDeployedSupport(s);
            }
        }

        return result;
    } // getEJBMetaData

    /**
     * This method is from the javax.ejb.EJBHome interface.
     **/
    public javax.ejb.HomeHandle getHomeHandle()
            throws java.rmi.RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        javax.ejb.HomeHandle result = null;
        Object[] args = null;
        // Index 2, with the same call frame as getEJBMetaData.
        int method = 2;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            EJSStatelessTestServicesHomeBean_f22a1b85 beanRef = 
                (EJSStatelessTestServicesHomeBean_f22a1b85)this.container.preInvoke(this, 
                                                                                    method, 
                                                                                    s, args);
            result = beanRef.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, method, s);
            } finally {
                this.container.putEJSDeployedSupport(s);
            }
        }

        return result;
    } // getHomeHandle

    /**
     * This method is from the javax.ejb.EJBHome interface.
     **/
    public void remove(Object primaryKey)
            throws java.rmi.RemoteException,
                   javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] args = null;
        int method = 3;

        try {
            // When the container asks for arguments, the primary key goes to preInvoke as the
            // single element of the array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = primaryKey;
            }

            EJSStatelessTestServicesHomeBean_f22a1b85 beanRef = 
                (EJSStatelessTestServicesHomeBean_f22a1b85)this.container.preInvoke(this, 
                                                                                    method, 
                                                                                    s, args);
            beanRef.remove(primaryKey);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            // RemoveException is recorded as checked and rethrown unchanged.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, method, s);
            } finally {
                this.container.putEJSDeployedSupport(s);
            }
        }
    } // remove

    /**
     * This method is from the javax.ejb.EJBHome interface.
     **/
    public void remove(Handle handle)
            throws java.rmi.RemoteException,
                   javax.ejb.RemoveException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] args = null;
        // Index 4 keeps this overload apart from remove(Object), which uses index 3, because the
        // two methods share one name.
        int method = 4;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The handle itself is the one argument passed on.
                args = new Object[1];
                args[0] = handle;
            }

            EJSStatelessTestServicesHomeBean_f22a1b85 beanRef = 
                (EJSStatelessTestServicesHomeBean_f22a1b85)this.container.preInvoke(this, 
                                                                                    method, 
                                                                                    s, args);
            beanRef.remove(handle);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (javax.ejb.RemoveException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException
                ("bean method raised unchecked exception", ex);
        } finally {
            try {
                this.container.postInvoke(this, method, s);
            } finally {
                this.container.putEJSDeployedSupport(s);
            }
        }
    } // remove
} // EJSRemoteStatelessTestServicesHome_f22a1b85
