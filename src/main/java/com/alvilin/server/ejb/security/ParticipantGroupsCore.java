package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.ParticipantGroupsDelegate;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.ejb.persistence.dao.GroupGroupMemberDAO;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;

import java.util.Collections;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind the ParticipantGroupsBean EJB. The group of a participant is a user
 * group of type 1; its members can be cleared here. Everything else reads the participants of a
 * snapshot (LSW_PARTICIPANT_GROUP through ParticipantGroupDAO, and the participants' definitions),
 * whose store comes with the process model and is not built yet: until then those calls are
 * refused, and a context holds no participants to make groups for.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.security.ParticipantGroupsBean")
public class ParticipantGroupsCore implements ParticipantGroupsDelegate
{
  private static AlraNoException notBuilt(String method)
  {
    return new AlraNoException("ParticipantGroups." + method + " needs the participants of the snapshots, whose versioned store is not built");
  }

  /** Removes the users and the groups that are members of the group. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public void clearParticipantGroupMembership(UserGroup group) throws AlraNoException
  {
    GroupCore.setGroupMembers(group.getGroupId(), Collections.<ID<POType.User>>emptyList());
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    for (ID<POType.UserGroup> member : dao.getMembers(group.getGroupId()))
      dao.delete(member, group.getGroupId());
    GroupCore.resetCache();
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public UserGroup createParticipantGroup(VersioningContext context, Reference reference) throws AlraNoException
  {
    throw notBuilt("createParticipantGroup");
  }

  @TransactionType(propagation=Propagation.SUPPORTS)
  public Address resolveAddress(VersioningContext context, Reference reference) throws AlraNoException
  {
    throw notBuilt("resolveAddress");
  }

  @TransactionType(propagation=Propagation.SUPPORTS)
  public Boolean isParticipantGroupChangedFromDefault(ParticipantGroup group) throws AlraNoException
  {
    throw notBuilt("isParticipantGroupChangedFromDefault");
  }

  @TransactionType(propagation=Propagation.SUPPORTS)
  public List<ParticipantGroup> listParticipantGroups(VersioningContext context) throws AlraNoException
  {
    throw notBuilt("listParticipantGroups");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void createParticipantGroups(VersioningContext context) throws AlraNoException
  {
    boolean noParticipants = VersionedAccess.get().readAccess(context, (AlraNoCallable<Boolean, AlraNoException>)
      () -> VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummaries(POType.Participant).isEmpty());
    if (!noParticipants)
      throw notBuilt("createParticipantGroups");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void hideParticipantGroup(VersioningContext context, boolean hide) throws AlraNoException
  {
    throw notBuilt("hideParticipantGroup");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeTipParticipantGroup(VersioningContext context, ID<POType.Participant> id) throws AlraNoException
  {
    throw notBuilt("removeTipParticipantGroup");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeTipParticipantGroups(VersioningContext context) throws AlraNoException
  {
    throw notBuilt("removeTipParticipantGroups");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void updateParticipantGroupMembership(VersioningContext context, Reference reference) throws AlraNoException
  {
    throw notBuilt("updateParticipantGroupMembership");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void updateTipParticipantGroup(VersioningContext context, Participant participant) throws AlraNoException
  {
    throw notBuilt("updateTipParticipantGroup");
  }
}
