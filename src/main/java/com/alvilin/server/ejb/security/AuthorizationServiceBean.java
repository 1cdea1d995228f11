/*
 * Exposes the authorization core as a stateless-style session bean, with no state of its own
 * beyond the session context the container sets. Each business method brackets its call with an
 * instrumentation begin and end, then wraps the core call in an anonymous EjbCallExecutor and runs
 * it through EjbServerUtils.handleEjbCall together with this class's logger and session context.
 * Business calls therefore depend on setSessionContext having run first, which the EJB lifecycle
 * arranges before any business method.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.AuthorizationServiceDelegate;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Thin EJB wrapper. Each business method forwards to AuthorizationServiceCore, looked up from the registry.
 */
public class AuthorizationServiceBean implements SessionBean
{
  /**
   * Shared by every instance and passed to EjbServerUtils so that failures in these calls are
   * reported under this class's name.
   */
  protected final static Category logger = Category.getInstance(AuthorizationServiceBean.class.getName());
  /**
   * Stays null until the container calls setSessionContext; handleEjbCall passes whatever value is
   * held here.
   */
  protected SessionContext sessionContext = null;

  public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
  {
    this.sessionContext = sessionContext;
  }

  /**
   * The lifecycle callbacks do nothing because the bean keeps no resources; the core is looked up
   * again on every call.
   */
  public void ejbCreate() throws CreateException
  {
  }

  public void ejbRemove() throws EJBException
  {
  }

  public void ejbActivate() throws EJBException, RemoteException
  {
  }

  public void ejbPassivate() throws EJBException, RemoteException
  {
  }

  /**
   * Every business method funnels through this helper, so it is the single place where the logger
   * and session context are joined with the call being run.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> callExecutor) throws AlraNoException
  {
    return EjbServerUtils.handleEjbCall(callExecutor,logger,sessionContext);
  }

  /**
   * The lookup happens inside each executor, at call time, so the registry decides which core
   * instance serves the request; its result is typed to the client delegate interface that
   * AuthorizationServiceCore implements.
   */
  private AuthorizationServiceDelegate getCore()
  {
    return Registry.getInstance().getEjbCore(AuthorizationServiceCore.class, AuthorizationServiceDelegate.class);
  }

  public boolean addPermission(final ID<?> id, final TWPrincipal principal, final TWPermission permission) throws RemoteException, AlraNoException
  {
    // The instrumentation name is built from the core class's simple name plus the method, for
    // example AuthorizationServiceCore.addPermission, and the returned id must be handed back to
    // end.
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".addPermission");
    try {
      // The parameters are final because the anonymous executor captures them; the Boolean it
      // returns is unboxed into this method's boolean result.
      return this.<Boolean>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() { public Boolean execute() throws Exception { return getCore().addPermission(id, principal, permission); } });
    } finally {
      // In a finally block, so the timing is closed even when handleEjbCall throws an
      // AlraNoException.
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public boolean changePermission(final ID<?> id, final TWPrincipal principal, final TWPermission permission) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".changePermission");
    try {
      return this.<Boolean>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() { public Boolean execute() throws Exception { return getCore().changePermission(id, principal, permission); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public boolean checkPermission(final ID<?> id, final TWPermission permission) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".checkPermission");
    try {
      return this.<Boolean>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() { public Boolean execute() throws Exception { return getCore().checkPermission(id, permission); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public boolean deletePermission(final ID<?> id, final TWPrincipal principal, final TWPermission permission) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".deletePermission");
    try {
      return this.<Boolean>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() { public Boolean execute() throws Exception { return getCore().deletePermission(id, principal, permission); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public List<TWAclEntry> getAclEntries(final ID<?> id) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".getAclEntries");
    try {
      return this.<List<TWAclEntry>>handleEjbCall(new EjbServerUtils.EjbCallExecutor<List<TWAclEntry>>() { public List<TWAclEntry> execute() throws Exception { return getCore().getAclEntries(id); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public Set<TWPermission> getPermissions(final ID<?> id) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".getPermissions");
    try {
      return this.<Set<TWPermission>>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Set<TWPermission>>() { public Set<TWPermission> execute() throws Exception { return getCore().getPermissions(id); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void deleteAllPermissions(final ID<?> id) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".deleteAllPermissions");
    try {
      // A void call still needs a typed executor, so it uses Void and returns null after the core
      // call finishes.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().deleteAllPermissions(id); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void deleteAllPermissions(final ID<?> id, final TWPrincipal principal) throws RemoteException, AlraNoException
  {
    // Both overloads record under the same name, AuthorizationServiceCore.deleteAllPermissions, so
    // the instrumentation counts them together.
    int callId = CommonServerInstrumentations.ejbCall.begin(AuthorizationServiceCore.class.getSimpleName() + ".deleteAllPermissions");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().deleteAllPermissions(id, principal); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }
}
