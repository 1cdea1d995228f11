/*
 * Session bean exposing the provider-user operations over EJB. Each business method opens an
 * ejbCall instrumentation span named after SecurityProviderCore and the method. It then runs the
 * core call inside EjbServerUtils.handleEjbCall, with this bean's logger and session context, and
 * closes the span in finally, so the span ends even when the call throws. The core is fetched from
 * the Registry on every call. The lifecycle callbacks other than setSessionContext do nothing.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.SecurityProviderDelegate;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Thin EJB wrapper. Each business method forwards to SecurityProviderCore, looked up from the registry.
 */
public class SecurityProviderBean implements SessionBean
{
  /**
   * Passed to handleEjbCall with every business call.
   */
  protected final static Category logger = Category.getInstance(SecurityProviderBean.class.getName());
  /**
   * Null until the container calls setSessionContext; each business call hands it to
   * handleEjbCall.
   */
  protected SessionContext sessionContext = null;

  public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
  {
    this.sessionContext = sessionContext;
  }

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
   * Generic, so each call site names the result type explicitly, with Void for the delete.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> callExecutor) throws AlraNoException
  {
    return EjbServerUtils.handleEjbCall(callExecutor,logger,sessionContext);
  }

  private SecurityProviderDelegate getCore()
  {
    // Fetched on each call from the Registry, by the core class and the delegate interface it is
    // used through.
    return Registry.getInstance().getEjbCore(SecurityProviderCore.class, SecurityProviderDelegate.class);
  }

  public ProviderUser getProviderUser(final ID<POType.ProviderUser> id) throws RemoteException, AlraNoException
  {
    // The span name is, for example, "SecurityProviderCore.getProviderUser". The returned call id
    // must be passed back to end in the finally block.
    int callId = CommonServerInstrumentations.ejbCall.begin(SecurityProviderCore.class.getSimpleName() + ".getProviderUser");
    try {
      // The anonymous executor captures the final parameter. Its execute declares Exception, so
      // any failure from the core is left to handleEjbCall.
      return this.<ProviderUser>handleEjbCall(new EjbServerUtils.EjbCallExecutor<ProviderUser>() { public ProviderUser execute() throws Exception { return getCore().getProviderUser(id); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public ProviderUser getProviderUserByName(final String userName) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(SecurityProviderCore.class.getSimpleName() + ".getProviderUserByName");
    try {
      return this.<ProviderUser>handleEjbCall(new EjbServerUtils.EjbCallExecutor<ProviderUser>() { public ProviderUser execute() throws Exception { return getCore().getProviderUserByName(userName); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public ProviderUser saveProviderUser(final ProviderUser user) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(SecurityProviderCore.class.getSimpleName() + ".saveProviderUser");
    try {
      return this.<ProviderUser>handleEjbCall(new EjbServerUtils.EjbCallExecutor<ProviderUser>() { public ProviderUser execute() throws Exception { return getCore().saveProviderUser(user); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public List<ProviderUser> listProviderUsersWithFilter(final String filter) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(SecurityProviderCore.class.getSimpleName() + ".listProviderUsersWithFilter");
    try {
      return this.<List<ProviderUser>>handleEjbCall(new EjbServerUtils.EjbCallExecutor<List<ProviderUser>>() { public List<ProviderUser> execute() throws Exception { return getCore().listProviderUsersWithFilter(filter); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void deleteProviderUser(final ID<POType.ProviderUser> id) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(SecurityProviderCore.class.getSimpleName() + ".deleteProviderUser");
    try {
      // Delete has no result, so the Void executor returns null.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().deleteProviderUser(id); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }
}
