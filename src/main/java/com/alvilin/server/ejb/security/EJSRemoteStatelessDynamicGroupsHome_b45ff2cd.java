/*
 * Handles remote home calls for the dynamic groups service by passing each one through the
 * container to a home bean instance returned from preInvoke. Each method borrows a
 * deployed-support object, builds an argument array only when JACC asks for it, and calls
 * preInvoke with a fixed index before invoking the home bean. Outcomes and exceptions are recorded
 * on the support object. The method then calls postInvoke with the same index and returns the
 * support object. create, getEJBMetaData, getHomeHandle, remove(Object) and remove(Handle) use
 * indices 0 to 4 in that order.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Remote Home interface implementation object for the DynamicGroups
 * Enterprise Bean.
 */
public class EJSRemoteStatelessDynamicGroupsHome_b45ff2cd extends EJSWrapper implements
    com.alvilin.server.ejb.security.DynamicGroupsHome {
  /**
   * Constructor
   */
  public EJSRemoteStatelessDynamicGroupsHome_b45ff2cd() throws RemoteException {
    super();
  }

  /**
   * Create method
   */
  public com.alvilin.server.ejb.security.DynamicGroups create() throws RemoteException,
      javax.ejb.CreateException {
    // The support object is acquired outside the try so that postInvoke and putEJSDeployedSupport
    // in the finally block always receive it, whichever path the call takes.
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    Object[] ivEmptyArgs = (Object[]) null;

    com.alvilin.server.ejb.security.DynamicGroups ivRV = null;
    try {

      Object[] ivArguments = ivEmptyArgs;
      // A null argument array is passed by default. When the container reports that JACC needs the
      // EJB arguments, an empty array is passed instead, since create has no parameters.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[0];
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.EJSStatelessDynamicGroupsHomeBean_b45ff2cd) container.preInvoke(
          this, 0, ivEJSDeployedSupport, ivArguments)).create();
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (javax.ejb.CreateException ex) {
      // A CreateException from the home bean is marked as checked on the support object and
      // reaches the caller unchanged.
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      // Any other Throwable is marked as unchecked and then wrapped, with the original as its
      // cause, in a RemoteException, the only other exception that create declares.
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // Index 0 matches the preInvoke call for create. The two values must stay equal so that
        // the container ends the method it started.
        container.postInvoke(this, 0, ivEJSDeployedSupport);
      } finally {
        // The inner finally returns the support object even if postInvoke throws.
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * Home methods
   */
  public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    Object[] ivEmptyArgs = (Object[]) null;

    javax.ejb.EJBMetaData ivRV = null;
    try {

      Object[] ivArguments = ivEmptyArgs;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[0];
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.EJSStatelessDynamicGroupsHomeBean_b45ff2cd) container.preInvoke(
          this, 1, ivEJSDeployedSupport, ivArguments)).getEJBMetaData();
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // getEJBMetaData is index 1. It declares only RemoteException, so it has no catch for a
        // checked exception.
        container.postInvoke(this, 1, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    Object[] ivEmptyArgs = (Object[]) null;

    javax.ejb.HomeHandle ivRV = null;
    try {

      Object[] ivArguments = ivEmptyArgs;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[0];
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.EJSStatelessDynamicGroupsHomeBean_b45ff2cd) container.preInvoke(
          this, 2, ivEJSDeployedSupport, ivArguments)).getHomeHandle();
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 2, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  public void remove(Object primaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    Object[] ivEmptyArgs = (Object[]) null;

    try {

      Object[] ivArguments = ivEmptyArgs;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        // remove(Object) hands the container a one-slot array with the primary key when JACC needs
        // it, then passes the same key to the home bean.
        ivArguments[0] = primaryKey;
      }

      // Call preInvoke to notify the container that a method is starting.
      ((com.alvilin.server.ejb.security.EJSStatelessDynamicGroupsHomeBean_b45ff2cd) container.preInvoke(
          this, 3, ivEJSDeployedSupport, ivArguments)).remove(primaryKey);
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (javax.ejb.RemoveException ex) {
      // RemoveException is recorded as checked and rethrown as declared.
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 3, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
  }

  public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    Object[] ivEmptyArgs = (Object[]) null;

    try {

      Object[] ivArguments = ivEmptyArgs;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        ivArguments[0] = handle;
      }

      // Call preInvoke to notify the container that a method is starting.
      ((com.alvilin.server.ejb.security.EJSStatelessDynamicGroupsHomeBean_b45ff2cd) container.preInvoke(
          this, 4, ivEJSDeployedSupport, ivArguments)).remove(handle);
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (javax.ejb.RemoveException ex) {
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // Index 4 keeps remove(Handle) distinct from remove(Object), which uses index 3.
        container.postInvoke(this, 4, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
  }
}
