/*
 * Keeps one participant user group per participant and versioning context. It creates the group on
 * demand, fills its membership from the participant's standard member addresses, and reports
 * whether that membership has drifted from them. Public methods resolve a participant reference to
 * the context that actually holds it and look up the group row through the DAO. When no row exists
 * they build the group with createGroup, which saves the UserGroup, fills its members and only
 * then inserts the DAO row. Membership lives in two places: user members set through
 * GroupCore.setGroupMembers, and member groups kept as GroupGroupMemberDAO rows. The update
 * methods always clear both before setting them again, so a rerun replaces members rather than
 * adding to them.
 */
package com.alvilin.server.ejb.security;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegate;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.ParticipantHelper;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.dao.GroupGroupMemberDAO;
import com.alvilin.server.ejb.persistence.dao.ParticipantGroupDAO;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind the ParticipantGroupsBean EJB. Each participant has a user group of
 * type 1 in each snapshot and on its branch's tip (LSW_PARTICIPANT_GROUP through
 * ParticipantGroupDAO), whose members are the participant's standard members (groups as member
 * groups, users as members); a lane's participant resolves to the address of that group.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.security.ParticipantGroupsBean")
public class ParticipantGroupsCore implements ParticipantGroupsDelegate
{
  /**
   * Used only by setMembers, to warn when a standard member user cannot be found or created.
   */
  private static final Logger logger = Logger.getLogger(ParticipantGroupsCore.class);

  private static ParticipantGroupDAO getDAO()
  {
    // Looked up from the Registry on each call rather than held in a field, so every helper
    // fetches the DAO separately.
    return (ParticipantGroupDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_PARTICIPANT_GROUP);
  }

  /** Removes the users and the groups that are members of the group. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public void clearParticipantGroupMembership(UserGroup group) throws AlraNoException
  {
    // Only memberships are removed; the UserGroup itself and its participant-group row are left in
    // place.
    clearMembers(group);
  }

  private static void clearMembers(UserGroup group)
  {
    // Setting an empty user list drops every direct user member; member groups are stored
    // separately and are removed by the loop below.
    GroupCore.setGroupMembers(group.getGroupId(), Collections.<ID<POType.User>>emptyList());
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    // Each (member, parent) row is deleted one at a time, for every member group the DAO reports.
    for (ID<POType.UserGroup> member : dao.getMembers(group.getGroupId()))
      dao.delete(member, group.getGroupId());
    // Reset after both kinds of membership have changed, so later GroupCore reads do not use
    // cached members.
    GroupCore.resetCache();
  }

  /**
   * The group of the participant that the reference leads to, in the context that holds the
   * participant: found, or made with the participant's members (on the tip for a tip or an
   * unnamed snapshot, else for the snapshot).
   */
  @TransactionType(propagation=Propagation.REQUIRED)
  public UserGroup createParticipantGroup(VersioningContext context, Reference reference) throws AlraNoException
  {
    // The participant may live in a different context than the one passed in, so every later step
    // uses the resolved context rather than the argument.
    ResolvedID<POType.Participant> resolved = Reference.resolve(context, POType.Participant.cast(reference));
    VersioningContext holder = resolved.getVersioningContext();
    ID<POType.UserGroup> groupId = findGroup(holder, resolved.getId());
    // An existing group is returned as it is, with its members not refreshed;
    // updateParticipantGroupMembership does the refresh.
    if (groupId != null)
      return GroupCore.getGroup(groupId);
    Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(holder, resolved.getId());
    // The tip flag comes from the same helper that findGroup uses, so the row inserted now is the
    // one findGroup will find next time. Without this match, each call would create another group.
    return createGroup(holder, participant, ParticipantHelper.shouldUseTipParticipantGroup(holder));
  }

  private static ID<POType.UserGroup> findGroup(VersioningContext context, ID<POType.Participant> participantId) throws AlraNoException
  {
    // Tip groups are found per branch through findTipGroup, and snapshot groups per snapshot
    // through findGroup.
    return ParticipantHelper.shouldUseTipParticipantGroup(context) ? getDAO().findTipGroup(context, participantId)
      : getDAO().findGroup(context, participantId);
  }

  private static UserGroup createGroup(VersioningContext context, Participant participant, boolean tip) throws AlraNoException
  {
    // The snapshot form supplies both the branch and snapshot ids, used for the group name and for
    // the DAO row.
    VersioningContext snapshotContext = VersioningContext.toSnapshot(context);
    UserGroup group = new UserGroup();
    // The name is "PG-", then the UUID of the branch for a tip group or of the snapshot otherwise,
    // then "-" and the participant's UUID. So a participant's tip group on one branch always gets
    // the same name, and resolveAddress prefixes that name with "GROUP:".
    group.setName("PG-" + ID.getUUID(tip ? snapshotContext.getBranchId() : snapshotContext.getSnapshotId()) + "-" + ID.getUUID(participant.getId()));
    // Display name and description both take the participant's name; updateTipParticipantGroup
    // compares the display name to detect a rename.
    group.setDisplayName(participant.getName());
    group.setDescription(participant.getName());
    // The stored type is the ordinal of PARTICIPANT, so reordering the UserGroupType constants
    // would change the value written here.
    group.setGroupType(Integer.valueOf(UserGroup.UserGroupType.PARTICIPANT.ordinal()));
    // The group is saved first because setMembers and the insert below only read
    // group.getGroupId() after this save.
    UserGroupFactory.getInstance().save(group);
    setMembers(group, participant);
    // The row records the participant's version id along with the snapshot, the branch and the tip
    // flag.
    getDAO().insert(snapshotContext.getSnapshotId(), snapshotContext.getBranchId(), tip, participant.getId(), participant.getVersionId(),
      group.getGroupId(), false);
    return group;
  }

  /**
   * The participant's standard members become the group's: groups as member groups, users as
   * members; a user this server does not know (e.g. of a package made on another server) is left out.
   */
  private static void setMembers(UserGroup group, Participant participant) throws AlraNoException
  {
    // User ids are collected and set in one call at the end, while member groups are inserted as
    // each one is met.
    List<ID<POType.User>> users = CollectionsFactory.newArrayList();
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    for (String member : participant.getStandardMembers())
    {
      // Each standard member is an address string; isToGroup decides whether it becomes a member
      // group or a user member.
      Address address = new Address(member);
      if (address.isToGroup())
        dao.insert(GroupCore.getOrCreateGroup(address.getName(), true).getGroupId(), group.getGroupId());
      else
      {
        // May return null; that case is logged and the user is skipped, so the group can end up
        // with fewer users than the participant lists.
        BigDecimal userId = UserCore.getOrCreateUserId(address.getName());
        if (userId == null)
          logger.warn("Participant " + participant.getName() + ": no user " + address.getName() + " on this server, left out of its group");
        else
          users.add(ID.get(POType.User, userId));
      }
    }
    // This call replaces the whole user list (clearMembers empties it the same way), so the group
    // ends with exactly the users collected above.
    GroupCore.setGroupMembers(group.getGroupId(), users);
    GroupCore.resetCache();
  }

  /** The address of the participant's group ("GROUP:" and its name), made when first needed. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public Address resolveAddress(VersioningContext context, Reference reference) throws AlraNoException
  {
    // Resolving an address may create the group and its rows, which is why this method needs a
    // REQUIRED transaction.
    return new Address("GROUP:" + createParticipantGroup(context, reference).getName());
  }

  /** Whether the group's members are other than the participant's standard members. */
  @TransactionType(propagation=Propagation.SUPPORTS)
  public Boolean isParticipantGroupChangedFromDefault(ParticipantGroup group) throws AlraNoException
  {
    // The participant is read from the context the row names: the branch tip for a tip row,
    // otherwise the row's snapshot.
    VersioningContext context = group.isTip() ? VersioningContext.forTipOfBranch(group.getBranchId())
      : VersioningContext.forSnapshot(group.getSnapshotId());
    Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(context, group.getParticipantId());
    // Both sides are reduced to "G:name" and "U:name" strings, so the comparison ignores order and
    // duplicates. For example, standard members group Managers and user alice give
    // {"G:Managers","U:alice"}. If bob was also added directly, the actual set gains "U:bob" and
    // TRUE is returned. A standard user who was left out as unknown still counts here, so such a
    // group reports changed.
    Set<String> defaults = CollectionsFactory.newHashSet();
    for (String member : participant.getStandardMembers())
    {
      Address address = new Address(member);
      defaults.add((address.isToGroup() ? "G:" : "U:") + address.getName());
    }
    Set<String> actual = CollectionsFactory.newHashSet();
    // Only direct members are compared; members of member groups are not expanded.
    for (BigDecimal groupId : GroupCore.getDirectGroupGroupMemberIds(group.getGroupId()))
      actual.add("G:" + GroupCore.getGroupName(ID.get(POType.UserGroup, groupId)));
    for (BigDecimal userId : GroupCore.getDirectUserGroupMemberIds(group.getGroupId()))
      actual.add("U:" + UserCore.getUsername(userId));
    return Boolean.valueOf(!defaults.equals(actual));
  }

  /**
   * Returns only the rows the DAO already holds for the context; no groups are created.
   */
  @TransactionType(propagation=Propagation.SUPPORTS)
  public List<ParticipantGroup> listParticipantGroups(VersioningContext context) throws AlraNoException
  {
    return getDAO().findAll(context);
  }

  /** A group for each participant the context holds. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public void createParticipantGroups(final VersioningContext context) throws AlraNoException
  {
    // The participant ids are read inside readAccess so that getThreadSnapshotContext is bound to
    // the context. Groups are created only after the callback returns.
    List<ID<POType.Participant>> ids = VersionedAccess.get().readAccess(context, (AlraNoCallable<List<ID<POType.Participant>>, AlraNoException>) () -> {
      List<ID<POType.Participant>> found = CollectionsFactory.newArrayList();
      for (POVersionSummary summary : VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummaries(POType.Participant))
        found.add(summary.getId());
      return found;
    });
    // Each id is passed as a local reference and resolved in the given context. Participants that
    // already have a group keep it, so calling this again creates no duplicates.
    for (ID<POType.Participant> id : ids)
      createParticipantGroup(context, Reference.getLocalReference(id));
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void hideParticipantGroup(VersioningContext context, boolean hide) throws AlraNoException
  {
    // Hides or shows all participant groups of the context in one DAO call.
    getDAO().hideParticipantGroups(context, hide);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeTipParticipantGroup(VersioningContext context, ID<POType.Participant> id) throws AlraNoException
  {
    // Removes the tip row of one participant, by participant id and context.
    getDAO().removeTip(id, context);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeTipParticipantGroups(VersioningContext context) throws AlraNoException
  {
    // Rows are listed on the tip of the context's branch, whatever snapshot the context names, and
    // each one is then removed with the original context.
    for (ParticipantGroup group : getDAO().findAll(VersioningContext.forTipOfBranch(VersioningContext.toSnapshot(context).getBranchId())))
      getDAO().removeTip(group.getParticipantId(), context);
  }

  /** The group's members are set anew from the participant's standard members. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public void updateParticipantGroupMembership(VersioningContext context, Reference reference) throws AlraNoException
  {
    // Resolved here only to load the participant from its holding context; createParticipantGroup
    // resolves the reference again itself.
    ResolvedID<POType.Participant> resolved = Reference.resolve(context, POType.Participant.cast(reference));
    // A group created by this call already has its members; clearing and setting them again gives
    // the same result.
    UserGroup group = createParticipantGroup(context, reference);
    clearMembers(group);
    setMembers(group, ParticipantFactory.getInstance().findByPrimaryKey(resolved.getVersioningContext(), resolved.getId()));
  }

  /** The tip's group of the participant, as just saved: its name, members and version set anew, made if missing. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public void updateTipParticipantGroup(VersioningContext context, Participant participant) throws AlraNoException
  {
    // Only the tip row is consulted; snapshot groups of the participant are left unchanged.
    ID<POType.UserGroup> groupId = getDAO().findTipGroup(context, participant.getId());
    if (groupId == null)
    {
      // createGroup with tip=true also inserts the row, so nothing else is needed here.
      createGroup(context, participant, true);
      return;
    }
    UserGroup group = GroupCore.getGroup(groupId);
    // The group is saved only when the name differs, so an unchanged participant costs no
    // UserGroup save.
    if (!participant.getName().equals(group.getDisplayName()))
    {
      // a renamed participant: its group is shown by the new name
      group.setDisplayName(participant.getName());
      group.setDescription(participant.getName());
      UserGroupFactory.getInstance().save(group);
    }
    clearMembers(group);
    setMembers(group, participant);
    VersioningContext snapshotContext = VersioningContext.toSnapshot(context);
    // The tip row is replaced by one carrying the participant's current version id. Because the
    // group id is reused, the group name and its address stay the same.
    getDAO().removeTip(participant.getId(), context);
    getDAO().insert(snapshotContext.getSnapshotId(), snapshotContext.getBranchId(), true, participant.getId(), participant.getVersionId(),
      groupId, false);
  }
}
