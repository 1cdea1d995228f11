/*
 * Exposes creation, update, deletion and member management of internal groups as a session bean.
 * Each business method follows the same sequence. It opens an instrumentation call named after
 * InternalGroupsCore, wraps the core call in an anonymous executor that captures the final
 * parameters, and passes it to EjbServerUtils with this bean's logger and session context. A
 * finally block then closes the measurement. Overloads that take doCacheReset forward it
 * unchanged, while the others call the core's shorter form. The only state is the
 * container-supplied context.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.gartaro.langutil.collections.Pair;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Thin EJB wrapper. Each business method forwards to InternalGroupsCore, looked up from the registry.
 */
public class InternalGroupsBean implements SessionBean
{
  /**
   * Named after this bean class, not the core, and passed to EjbServerUtils on every call.
   */
  protected final static Category logger = Category.getInstance(InternalGroupsBean.class.getName());
  /**
   * Null until the container calls setSessionContext; each call passes the value held at that
   * moment.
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
   * The type parameter lets each caller keep its return type. Methods without a result use Void
   * and return null from execute.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> callExecutor) throws AlraNoException
  {
    return EjbServerUtils.handleEjbCall(callExecutor,logger,sessionContext);
  }

  private InternalGroupsDelegate getCore()
  {
    // Resolved on each call inside execute rather than stored, so a lookup failure goes through
    // handleEjbCall like any core failure.
    return Registry.getInstance().getEjbCore(InternalGroupsCore.class, InternalGroupsDelegate.class);
  }

  public UserGroup createInternalGroup(final UserGroup group) throws RemoteException, AlraNoException
  {
    // The measurement name is the core's simple class name plus the method, for example
    // InternalGroupsCore.createInternalGroup. Measurements are therefore grouped by core method
    // rather than by bean.
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".createInternalGroup");
    try {
      // group must be final so the anonymous executor can capture it. execute runs only when
      // handleEjbCall invokes it, which happens between begin and end.
      return this.<UserGroup>handleEjbCall(new EjbServerUtils.EjbCallExecutor<UserGroup>() { public UserGroup execute() throws Exception { return getCore().createInternalGroup(group); } });
    } finally {
      // Runs whether the core returns or throws, so every begin is matched by an end with the same
      // callId.
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public UserGroup updateInternalGroup(final UserGroup group) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".updateInternalGroup");
    try {
      return this.<UserGroup>handleEjbCall(new EjbServerUtils.EjbCallExecutor<UserGroup>() { public UserGroup execute() throws Exception { return getCore().updateInternalGroup(group); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void deleteInternalGroup(final ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".deleteInternalGroup");
    try {
      // Void admits only null, so execute returns null once the void core call completes.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().deleteInternalGroup(groupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void addUserToInternalGroup(final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".addUserToInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().addUserToInternalGroup(userId, internalGroupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * This overload records the same instrumentation name as the two-argument form, so the two are
   * not told apart in the measurements.
   */
  public void addUserToInternalGroup(final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".addUserToInternalGroup");
    try {
      // doCacheReset is passed through unchanged. What each value does is decided by the core.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().addUserToInternalGroup(userId, internalGroupId, doCacheReset); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void removeUserFromInternalGroup(final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".removeUserFromInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().removeUserFromInternalGroup(userId, internalGroupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * Shares its measurement name with the two-argument form above.
   */
  public void removeUserFromInternalGroup(final ID<POType.User> userId, final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".removeUserFromInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().removeUserFromInternalGroup(userId, internalGroupId, doCacheReset); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * The collection is handed to the core as given. How empty or duplicate ids are treated is left
   * to the core.
   */
  public void setUserMembersForInternalGroup(final Collection<ID<POType.User>> userIds, final ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".setUserMembersForInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().setUserMembersForInternalGroup(userIds, internalGroupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void addGroupToInternalGroup(final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".addGroupToInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().addGroupToInternalGroup(groupId, internalGroupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * Same as the two-argument form except that doCacheReset is forwarded.
   */
  public void addGroupToInternalGroup(final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".addGroupToInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().addGroupToInternalGroup(groupId, internalGroupId, doCacheReset); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void removeGroupFromInternalGroup(final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".removeGroupFromInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().removeGroupFromInternalGroup(groupId, internalGroupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void removeGroupFromInternalGroup(final ID<POType.UserGroup> groupId, final ID<POType.UserGroup> internalGroupId, final boolean doCacheReset) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".removeGroupFromInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * The collection is forwarded as given, just like the user ids in
   * setUserMembersForInternalGroup.
   */
  public void setGroupMembersForInternalGroup(final Collection<ID<POType.UserGroup>> groupIds, final ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".setGroupMembersForInternalGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().setGroupMembersForInternalGroup(groupIds, internalGroupId); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * Each Pair holds two group ids. The whole list goes to the core in one call, so a single begin
   * and end pair measures the entire batch.
   */
  public void addGroupsToInternalGroups(final List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(InternalGroupsCore.class.getSimpleName() + ".addGroupsToInternalGroups");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().addGroupsToInternalGroups(memberParentPairs); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }
}
