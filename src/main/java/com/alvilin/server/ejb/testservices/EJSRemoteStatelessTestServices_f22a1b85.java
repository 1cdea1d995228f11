/*
 * Exposes the remote business interface of the stateless bean by wrapping its single operation in
 * a container call frame. The frame borrows an EJSDeployedSupport, calls preInvoke with method
 * index 0 to get the bean instance, invokes it and records any exception on the support object. It
 * then runs postInvoke and returns the support object in nested finally blocks. The operation
 * takes no arguments, so when the container asks for an argument array it gets an empty one.
 */
package com.alvilin.server.ejb.testservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessTestServices_f22a1b85
        extends EJSWrapper
        implements TestServices
{

    // Constructor
    public EJSRemoteStatelessTestServices_f22a1b85()
            throws java.rmi.RemoteException
    {
        super();
    } // EJSRemoteStatelessTestServices_f22a1b85

    // Business interface method implementations.

    public void deleteAllProcessInstancesAndTasks()
            throws java.rmi.RemoteException,
                   com.alvilin.core.AlraNoException,
                   com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] args = null;
        int method = 0;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[0];
            }

            // preInvoke yields the bean instance itself, cast to TestServicesBean rather than to
            // the remote interface.
            TestServicesBean beanRef = 
                (TestServicesBean)this.container.preInvoke(this, method, 
                                                           s, args);
            beanRef.deleteAllProcessInstancesAndTasks();
        }
        catch (java.rmi.RemoteException ex) {
            // A RemoteException is recorded on s as unchecked before postInvoke runs.
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            // AlraNoException is the only checked exception here. It is recorded on s and
            // rethrown unchanged; anything else becomes a RemoteException.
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
    } // deleteAllProcessInstancesAndTasks
} // EJSRemoteStatelessTestServices_f22a1b85
