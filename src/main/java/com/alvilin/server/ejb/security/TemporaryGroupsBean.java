/*
 * An EJB session bean that forwards each business call to the core object that Registry supplies
 * for TemporaryGroupsCore. Each call is bracketed by an instrumentation begin and end and runs
 * inside EjbServerUtils.handleEjbCall, which receives the logger and the session context. The
 * container-supplied context has to be set before any business method runs. The lifecycle
 * callbacks are empty.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.TemporaryGroupsDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

public class TemporaryGroupsBean implements SessionBean
{
  protected final static Category logger = Category.getInstance(TemporaryGroupsBean.class.getName());
  /**
   * Stays null until the container calls setSessionContext, and every handleEjbCall passes it on
   * as it is.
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
   * Shared by every business method, so the logger and context are passed on the same way for each
   * call.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> callExecutor) throws com.alvilin.core.AlraNoException
  {
    return EjbServerUtils.handleEjbCall(callExecutor,logger,sessionContext);
  }

  public UserGroup createTemporaryGroup(final UserGroup group, final List<Object> userIds) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
  {
    // The id returned by begin is handed to end in the finally block, which closes the measurement
    // even when the call throws.
    int callId = CommonServerInstrumentations.ejbCall.begin(TemporaryGroupsCore.class.getSimpleName() + ".createTemporaryGroup");
    try {
      // The core is fetched from Registry on every call rather than kept in a field. The
      // parameters are final because the anonymous executor captures them.
      return this.<UserGroup>handleEjbCall(new EjbServerUtils.EjbCallExecutor<UserGroup>() { public UserGroup execute() throws Exception { return (Registry.getInstance().getEjbCore(TemporaryGroupsCore.class, TemporaryGroupsDelegate.class)).createTemporaryGroup(group, userIds); }  });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }    
  }  

  public void deleteTemporaryGroup(final ID<POType.UserGroup> groupId) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(TemporaryGroupsCore.class.getSimpleName() + ".deleteTemporaryGroup");
    try {
      // Returns null only because the executor's generic type needs a value.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { Registry.getInstance().getEjbCore(TemporaryGroupsCore.class, TemporaryGroupsDelegate.class).deleteTemporaryGroup(groupId); return null; }  });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }
   
}
