package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

/**
 * Remote Object implementation for the DynamicGroups Enterprise Bean.
 */
public class EJSRemoteStatelessDynamicGroups_b45ff2cd extends EJSWrapper implements DynamicGroups {
  /**
   * Constructor
   */
  public EJSRemoteStatelessDynamicGroups_b45ff2cd() throws RemoteException {
    super();
  }

  /**
   * Bean business methods Retrieves the dynamic group for a user group.
   */
  public com.alvilin.core.DynamicGroup retrieveDynamicGroup(
      com.alvilin.client.persistence.UserGroup group) throws java.rmi.RemoteException, AlraNoException,
      AlraNoException {
    // Index 0. The same number must go to preInvoke and postInvoke.
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    com.alvilin.core.DynamicGroup ivRV = null;
    try {
      Object[] ivArguments = null;
      // The single-slot argument array is built only when JACC asks for it; otherwise null is
      // passed.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        ivArguments[0] = group;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.DynamicGroupsBean) container.preInvoke(this, 0,
          ivEJSDeployedSupport, ivArguments)).retrieveDynamicGroup(group);
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      // AlraNoException is recorded as checked and rethrown unchanged. Any other Throwable is
      // wrapped in a RemoteException.
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      // postInvoke runs on every path, and the support object is returned even if postInvoke
      // throws.
      try {
        container.postInvoke(this, 0, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * Refresh the membership of a dynamic group
   */
  public void refreshGroupMembership(com.alvilin.core.DynamicGroup group) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    // Index 1. The group is the only JACC argument.
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    try {
      Object[] ivArguments = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        ivArguments[0] = group;
      }

      // Call preInvoke to notify the container that a method is starting.
      ((com.alvilin.server.ejb.security.DynamicGroupsBean) container.preInvoke(this, 1, ivEJSDeployedSupport,
          ivArguments)).refreshGroupMembership(group);
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        container.postInvoke(this, 1, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
  }
}
