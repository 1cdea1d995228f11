/*
 * Serves remote home calls for the authorization service by forwarding each one to a home bean
 * that the inherited container returns from preInvoke. Every method follows the same sequence:
 * borrow a deployed-support object from the container, build an argument array only when JACC
 * needs it, call preInvoke with a fixed method index, invoke the matching method on the returned
 * bean, record any exception on the support object, then call postInvoke with the same index and
 * hand the support object back. Indices 0 to 4 map to create, getEJBMetaData, getHomeHandle,
 * remove(Object) and remove(Handle).
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Remote Home interface implementation object for the AuthorizationService
 * Enterprise Bean.
 */
public class EJSRemoteStatelessAuthorizationServiceHome_b6135a90 extends EJSWrapper implements
    com.alvilin.server.ejb.security.AuthorizationServiceHome {
  /**
   * Constructor
   */
  public EJSRemoteStatelessAuthorizationServiceHome_b6135a90() throws RemoteException {
    super();
  }

  /**
   * Create method
   */
  public com.alvilin.server.ejb.security.AuthorizationService create() throws RemoteException,
      javax.ejb.CreateException {
    // The support object is obtained before the try so that the finally block can always pass it
    // to postInvoke and putEJSDeployedSupport. It carries the per-call state that preInvoke, the
    // exception recorders and postInvoke share.
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    Object[] ivEmptyArgs = (Object[]) null;

    com.alvilin.server.ejb.security.AuthorizationService ivRV = null;
    try {

      Object[] ivArguments = ivEmptyArgs;
      // Arguments stay null unless the container reports that JACC needs them. Because create
      // takes no parameters, that case passes an empty array rather than null.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[0];
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.EJSStatelessAuthorizationServiceHomeBean_b6135a90) container.preInvoke(
          this, 0, ivEJSDeployedSupport, ivArguments)).create();
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (javax.ejb.CreateException ex) {
      // CreateException is the checked exception that create declares, so it is recorded as
      // checked and rethrown unchanged to the caller.
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      // Any other Throwable, such as a runtime exception from the bean, is recorded as unchecked
      // and wrapped in a RemoteException with the original as its cause. This matters because the
      // interface declares only RemoteException and CreateException.
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // Index 0 here is the same value given to preInvoke above, so the container closes the
        // call it opened. Changing one index without the other would pair the call with the wrong
        // method.
        container.postInvoke(this, 0, ivEJSDeployedSupport);
      } finally {
        // The nested finally returns the support object to the container even when postInvoke
        // itself throws.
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
      ivRV = ((com.alvilin.server.ejb.security.EJSStatelessAuthorizationServiceHomeBean_b6135a90) container.preInvoke(
          this, 1, ivEJSDeployedSupport, ivArguments)).getEJBMetaData();
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // getEJBMetaData declares no checked exception besides RemoteException, so it has no
        // checked-exception catch. Index 1 pairs with its preInvoke.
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
      ivRV = ((com.alvilin.server.ejb.security.EJSStatelessAuthorizationServiceHomeBean_b6135a90) container.preInvoke(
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
        // For remove the key is the only parameter, so JACC gets a one-slot array holding
        // primaryKey. The same key is then passed directly to the bean's remove.
        ivArguments[0] = primaryKey;
      }

      // Call preInvoke to notify the container that a method is starting.
      ((com.alvilin.server.ejb.security.EJSStatelessAuthorizationServiceHomeBean_b6135a90) container.preInvoke(
          this, 3, ivEJSDeployedSupport, ivArguments)).remove(primaryKey);
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (javax.ejb.RemoveException ex) {
      // RemoveException is recorded as checked and rethrown as is, matching the throws clause of
      // both remove overloads.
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
      ((com.alvilin.server.ejb.security.EJSStatelessAuthorizationServiceHomeBean_b6135a90) container.preInvoke(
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
        // Index 4 identifies remove(Handle) to the container, separate from index 3, which is used
        // by remove(Object).
        container.postInvoke(this, 4, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
  }
}
