/*
 * Exposes lookup and membership refresh for dynamic groups as a session bean. Each business method
 * opens an instrumentation call named after DynamicGroupsCore. It then wraps the forwarded core
 * call in an anonymous executor and hands that executor, with this bean's logger and session
 * context, to EjbServerUtils. A finally block closes the instrumentation call. Apart from the
 * container-supplied context, the bean keeps no state between calls.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.DynamicGroupsDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Thin EJB wrapper. Each business method forwards to DynamicGroupsCore, looked up from the registry.
 */
public class DynamicGroupsBean implements SessionBean
{
  protected final static Category logger = Category.getInstance(DynamicGroupsBean.class.getName());
  /**
   * Stays null until the container calls setSessionContext; handleEjbCall passes whatever it holds
   * at the time of each call.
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
   * Every business method goes through this one helper, so all calls reach EjbServerUtils with the
   * same logger and context.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> callExecutor) throws AlraNoException
  {
    return EjbServerUtils.handleEjbCall(callExecutor,logger,sessionContext);
  }

  private DynamicGroupsDelegate getCore()
  {
    // The core is looked up again on each call instead of being cached in a field. The lookup runs
    // inside execute, so a failure there surfaces through handleEjbCall.
    return Registry.getInstance().getEjbCore(DynamicGroupsCore.class, DynamicGroupsDelegate.class);
  }

  public DynamicGroup retrieveDynamicGroup(final UserGroup group) throws RemoteException, AlraNoException
  {
    // The callId returned by begin is handed back to end in the finally block, so the measurement
    // is closed even when the core throws.
    int callId = CommonServerInstrumentations.ejbCall.begin(DynamicGroupsCore.class.getSimpleName() + ".retrieveDynamicGroup");
    try {
      return this.<DynamicGroup>handleEjbCall(new EjbServerUtils.EjbCallExecutor<DynamicGroup>() { public DynamicGroup execute() throws Exception { return getCore().retrieveDynamicGroup(group); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void refreshGroupMembership(final DynamicGroup group) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(DynamicGroupsCore.class.getSimpleName() + ".refreshGroupMembership");
    try {
      // Void admits only null, so the executor returns null after the void core call.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().refreshGroupMembership(group); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }
}
