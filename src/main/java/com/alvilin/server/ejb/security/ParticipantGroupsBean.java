/*
 * Exposes the participant group operations as a session bean, each scoped by a VersioningContext,
 * a Reference or a group. Every business method opens an instrumentation call named after
 * ParticipantGroupsCore. It wraps the core call in an anonymous executor over its final parameters
 * and runs it through EjbServerUtils with this bean's logger and session context. A finally block
 * ends the measurement. Results, including the boxed Boolean and the list, come back from the core
 * unchanged. The bean keeps only the container-supplied context.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.ParticipantGroupsDelegate;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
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
 * Thin EJB wrapper. Each business method forwards to ParticipantGroupsCore, looked up from the registry.
 */
public class ParticipantGroupsBean implements SessionBean
{
  /**
   * Named after this bean, and passed to EjbServerUtils on each call.
   */
  protected final static Category logger = Category.getInstance(ParticipantGroupsBean.class.getName());
  /**
   * Null until the container calls setSessionContext, and read at the time of each call.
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
   * Single path for all business methods. Void methods use it with T bound to Void.
   */
  protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> callExecutor) throws AlraNoException
  {
    return EjbServerUtils.handleEjbCall(callExecutor,logger,sessionContext);
  }

  private ParticipantGroupsDelegate getCore()
  {
    // Looked up on each invocation inside execute, so lookup errors take the same path as core
    // errors.
    return Registry.getInstance().getEjbCore(ParticipantGroupsCore.class, ParticipantGroupsDelegate.class);
  }

  public UserGroup createParticipantGroup(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
  {
    // The measurement name joins the core's simple class name with the method, for example
    // ParticipantGroupsCore.createParticipantGroup.
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".createParticipantGroup");
    try {
      // context and reference are final so the anonymous executor can capture them. The core call
      // runs only when handleEjbCall invokes execute.
      return this.<UserGroup>handleEjbCall(new EjbServerUtils.EjbCallExecutor<UserGroup>() { public UserGroup execute() throws Exception { return getCore().createParticipantGroup(context, reference); } });
    } finally {
      // Always paired with the begin above through callId, even when the core throws.
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public Address resolveAddress(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".resolveAddress");
    try {
      return this.<Address>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Address>() { public Address execute() throws Exception { return getCore().resolveAddress(context, reference); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public Boolean isParticipantGroupChangedFromDefault(final ParticipantGroup group) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".isParticipantGroupChangedFromDefault");
    try {
      // The Boolean from the core is returned as is, without unboxing, so the result type matches
      // the remote interface.
      return this.<Boolean>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Boolean>() { public Boolean execute() throws Exception { return getCore().isParticipantGroupChangedFromDefault(group); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public List<ParticipantGroup> listParticipantGroups(final VersioningContext context) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".listParticipantGroups");
    try {
      // The explicit type argument keeps the generic List of ParticipantGroup through the
      // executor.
      return this.<List<ParticipantGroup>>handleEjbCall(new EjbServerUtils.EjbCallExecutor<List<ParticipantGroup>>() { public List<ParticipantGroup> execute() throws Exception { return getCore().listParticipantGroups(context); } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void clearParticipantGroupMembership(final UserGroup group) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".clearParticipantGroupMembership");
    try {
      // Void has no value but null, so execute returns null after the core call.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().clearParticipantGroupMembership(group); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void createParticipantGroups(final VersioningContext context) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".createParticipantGroups");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().createParticipantGroups(context); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void hideParticipantGroup(final VersioningContext context, final boolean hide) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".hideParticipantGroup");
    try {
      // The primitive hide is captured as a final local and passed to the core unchanged.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().hideParticipantGroup(context, hide); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  /**
   * The id is typed as a participant id; the core receives it together with the context.
   */
  public void removeTipParticipantGroup(final VersioningContext context, final ID<POType.Participant> id) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".removeTipParticipantGroup");
    try {
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().removeTipParticipantGroup(context, id); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void removeTipParticipantGroups(final VersioningContext context) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".removeTipParticipantGroups");
    try {
      // Takes only the context; which groups it covers is decided by the core.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().removeTipParticipantGroups(context); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void updateParticipantGroupMembership(final VersioningContext context, final Reference reference) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".updateParticipantGroupMembership");
    try {
      // Forwards the same context and reference pair that createParticipantGroup and
      // resolveAddress take.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().updateParticipantGroupMembership(context, reference); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }

  public void updateTipParticipantGroup(final VersioningContext context, final Participant participant) throws RemoteException, AlraNoException
  {
    int callId = CommonServerInstrumentations.ejbCall.begin(ParticipantGroupsCore.class.getSimpleName() + ".updateTipParticipantGroup");
    try {
      // Passes the Participant object to the core unchanged, together with the context.
      this.<Void>handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() { public Void execute() throws Exception { getCore().updateTipParticipantGroup(context, participant); return null; } });
    } finally {
      CommonServerInstrumentations.ejbCall.end(callId);
    }
  }
}
