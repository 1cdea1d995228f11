/*
 * Exposes the authorization service's permission and ACL operations to remote callers by
 * forwarding each call to an AuthorizationServiceBean instance that the inherited container
 * returns from preInvoke. Each method runs the same sequence: take a deployed-support object, fill
 * an argument array in parameter order only when JACC needs it, call preInvoke with the method's
 * fixed index, call the bean, record any exception on the support object, then call postInvoke
 * with the same index and hand the support object back. Indices 0 to 7 cover addPermission,
 * changePermission, checkPermission, deletePermission, getAclEntries, getPermissions and the two
 * deleteAllPermissions overloads.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * Remote Object implementation for the AuthorizationService Enterprise Bean.
 */
public class EJSRemoteStatelessAuthorizationService_b6135a90 extends EJSWrapper implements
    com.alvilin.server.ejb.security.AuthorizationService {
  /**
   * Constructor
   */
  public EJSRemoteStatelessAuthorizationService_b6135a90() throws RemoteException {
    super();
  }

  /**
   * Bean business methods This method is called to Add a permission entry for a
   * given resource to the Access Control List of the resource
   */
  public boolean addPermission(com.alvilin.client.persistence.common.ID id,
      com.alvilin.core.security.TWPrincipal principal,
      TWPermission permission) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    // The support object is taken before the try so that the finally block can always hand it to
    // postInvoke and then back through putEJSDeployedSupport.
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    // The result defaults to false and changes only when the bean call returns normally.
    boolean ivRV = false;
    try {
      Object[] ivArguments = null;
      // Arguments are passed to preInvoke as null unless the container reports that JACC needs
      // them. In that case they are placed in an array in parameter order: for addPermission, slot
      // 0 holds the resource id, slot 1 the principal and slot 2 the permission.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[3];
        ivArguments[0] = id;
        ivArguments[1] = principal;
        ivArguments[2] = permission;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 0,
          ivEJSDeployedSupport, ivArguments)).addPermission(id, principal, permission);
    } catch (java.rmi.RemoteException ex) {
      ivEJSDeployedSupport.setUncheckedException(ex);
    } catch (AlraNoException ex) {
      // AlraNoException is the declared checked exception. It is recorded as checked and
      // rethrown as is.
      ivEJSDeployedSupport.setCheckedException(ex);
      throw ex;
    } catch (Throwable ex) {
      // Any Throwable other than the two exceptions caught above is recorded as unchecked.
      ivEJSDeployedSupport.setUncheckedException(ex);
      // The unchecked failure reaches the remote caller as a RemoteException that carries the
      // original as its cause, because the method declares no other unchecked path.
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
    } finally {
      try {
        // Index 0 must match the preInvoke call above so that the container ends the same method
        // it began.
        container.postInvoke(this, 0, ivEJSDeployedSupport);
      } finally {
        // The nested finally returns the support object even if postInvoke throws.
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * This method is called to change entries of the acl.
   */
  public boolean changePermission(com.alvilin.client.persistence.common.ID id,
      com.alvilin.core.security.TWPrincipal principalId,
      TWPermission permission) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    boolean ivRV = false;
    try {
      Object[] ivArguments = null;
      // changePermission fills the same three slots in the same order as addPermission: id,
      // principal, permission. It is identified to the container by index 1.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[3];
        ivArguments[0] = id;
        ivArguments[1] = principalId;
        ivArguments[2] = permission;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 1,
          ivEJSDeployedSupport, ivArguments)).changePermission(id, principalId, permission);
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
    return ivRV;
  }

  /**
   * Check a permission on the ACL of a resource
   */
  public boolean checkPermission(com.alvilin.client.persistence.common.ID id,
      TWPermission p) throws java.rmi.RemoteException, AlraNoException,
      AlraNoException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    boolean ivRV = false;
    try {
      Object[] ivArguments = null;
      // checkPermission has only two parameters, so the JACC array holds the id at slot 0 and the
      // permission at slot 1.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[2];
        ivArguments[0] = id;
        ivArguments[1] = p;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 2,
          ivEJSDeployedSupport, ivArguments)).checkPermission(id, p);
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
        // Index 2 pairs this postInvoke with the preInvoke for checkPermission.
        container.postInvoke(this, 2, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * This method is called to delete given Permissions.
   */
  public boolean deletePermission(com.alvilin.client.persistence.common.ID id,
      com.alvilin.core.security.TWPrincipal principalId,
      TWPermission permission) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    boolean ivRV = false;
    try {
      Object[] ivArguments = null;
      // deletePermission uses index 3 and the same three-slot array of id, principal and
      // permission as addPermission.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[3];
        ivArguments[0] = id;
        ivArguments[1] = principalId;
        ivArguments[2] = permission;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 3,
          ivEJSDeployedSupport, ivArguments)).deletePermission(id, principalId, permission);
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
        container.postInvoke(this, 3, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * This method is called to get entries of the acl for the resource
   */
  public List getAclEntries(com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    // The list stays null until the bean call returns.
    List ivRV = null;
    try {
      Object[] ivArguments = null;
      // A one-slot array holding the resource id is built only when JACC needs the arguments.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        ivArguments[0] = id;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 4,
          ivEJSDeployedSupport, ivArguments)).getAclEntries(id);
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
        container.postInvoke(this, 4, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * Retrieves the permission set for a resource
   */
  public Set getPermissions(com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    // Like the list in getAclEntries, the set stays null until the bean call returns.
    Set ivRV = null;
    try {
      Object[] ivArguments = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        ivArguments[0] = id;
      }

      // Call preInvoke to notify the container that a method is starting.
      ivRV = ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 5,
          ivEJSDeployedSupport, ivArguments)).getPermissions(id);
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
        // Index 5 identifies getPermissions. Every method in this class has its own index from 0
        // to 7, and each pair of preInvoke and postInvoke calls uses the same one.
        container.postInvoke(this, 5, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
    return ivRV;
  }

  /**
   * This method is called to Delete All Permissions for the resource.
   */
  public void deleteAllPermissions(com.alvilin.client.persistence.common.ID id)
      throws java.rmi.RemoteException, AlraNoException, AlraNoException {
    // deleteAllPermissions returns nothing, so there is no result variable; only the call and its
    // exceptions pass through the container.
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    try {
      Object[] ivArguments = null;
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[1];
        ivArguments[0] = id;
      }

      // Call preInvoke to notify the container that a method is starting.
      ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 6,
          ivEJSDeployedSupport, ivArguments)).deleteAllPermissions(id);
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
        // Index 6 belongs to the one-argument overload, while the overload that also takes a
        // principal uses 7. The index is how the container tells the two overloads apart.
        container.postInvoke(this, 6, ivEJSDeployedSupport);
      } finally {
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
  }

  /**
   * This method is called to Delete All Permissions of a principal for the resource
   */
  public void deleteAllPermissions(com.alvilin.client.persistence.common.ID id,
      com.alvilin.core.security.TWPrincipal principalId) throws java.rmi.RemoteException,
      AlraNoException, AlraNoException {
    com.ibm.ejs.container.EJSDeployedSupport ivEJSDeployedSupport = container.getEJSDeployedSupport(this);
    try {
      Object[] ivArguments = null;
      // The two-argument overload puts the id at slot 0 and the principal at slot 1.
      if (container.doesJaccNeedsEJBArguments(this)) {
        // jacc
        ivArguments = new Object[2];
        ivArguments[0] = id;
        ivArguments[1] = principalId;
      }

      // Call preInvoke to notify the container that a method is starting.
      ((com.alvilin.server.ejb.security.AuthorizationServiceBean) container.preInvoke(this, 7,
          ivEJSDeployedSupport, ivArguments)).deleteAllPermissions(id, principalId);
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
        container.postInvoke(this, 7, ivEJSDeployedSupport);
      } finally {
        // The support object is returned even if postInvoke throws, as in every other method here.
        container.putEJSDeployedSupport(ivEJSDeployedSupport);
      }
    }
  }
}
