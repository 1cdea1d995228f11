package com.alvilin.core.script.js.objects;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.DynamicGroupsDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.DynamicGroup;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.OrgScriptable;
import com.alvilin.core.script.js.RoleMembershipHelper;
import com.alvilin.core.script.js.TWProcessAppScriptable;
import com.alvilin.core.script.js.TWProcessAppSnapshotScriptable;
import com.alvilin.core.script.js.Utilities;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.core.cache.ServerCacheManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

/**
 * Script wrapper for one participant group. The name, displayName and realDisplayName fields all
 * start as the participant's display name, and only displayName can change later, through
 * setDisplayName. Type 4 marks a System group: it has no backing role, so roleId stays null.
 */
public class ParticipantGroupScriptable extends AbstractTypeAwareScriptableObject {

  private static ServerCacheManager cacheManager = (ServerCacheManager) Registry.getInstance().getObject(PsRegistryConstants.SERVER_CACHE_MANAGER);
  private Participant participant = null;
  private VersioningContext sourceVersioningContext = null;
  private Reference<POType.Participant> pgRef = null;
  private ID<POType.UserGroup> roleId = null;
  private Address pgAddress = null;
  private String name = null;
  private String displayName = null;
  private String realDisplayName = null;  

  /**
   * This constructor leaves every field null; the getters depend on the other constructor having
   * run.
   */
  public ParticipantGroupScriptable() {
  }

  /**
   * The participant, pgRef and source context must all be set before initialize(), because
   * initialize reads every one of them.
   */
  public ParticipantGroupScriptable(VersioningContext context, Reference<POType.Participant> pgRef) throws AlraNoException {
    participant = ParticipantFactory.getInstance().findByPrimaryKey(context, pgRef);
    this.pgRef = pgRef;
    sourceVersioningContext = context;
    this.name = participant.getDisplayName();
    this.displayName = participant.getDisplayName();
    this.realDisplayName = participant.getDisplayName();
    initialize();
  }

  /**
   * The group may be defined in a dependency. Following pgRef's dependency path from the source
   * context gives the context where it actually lives, and the location getters use that context.
   */
  private VersioningContext getTargetVersioningContext() {
    return Reference.resolve(sourceVersioningContext, pgRef.getDependencyPath());
  }

  private void validateInitialization() {

    if (this.participant == null || this.participant.getId() == null) {
      throw Context.reportRuntimeError("Object not initialized");
    }
  }

  @Override
  public String getClassName() {
    return "TWParticipantGroup";
  }

  /**
   * Scripts cannot create this object with new. Instances are built only from Java, through the
   * two-argument constructor.
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
    throw Context.reportRuntimeError("Cannot instantiate Object");
  }

  /**
   * @return The globally unique id of this TWParticipantGroup
   */
  public String jsGet_id() {
    validateInitialization();
    return ID.toExternalString(participant.getId());
  }

  /**
   * @return The name of this TWParticipantGroup
   */
  public String jsGet_name() {
    validateInitialization();
    return name;
  }

  /**
   * @return The display name of this TWParticipantGroup
   */
  public String jsGet_displayName() {
    validateInitialization();
    return displayName;
  }
  public void setDisplayName(String name){
    this.displayName = name;
  }

  /**
   * @return The original display name of this TWParticipantGroup, unaffected
   * by setDisplayName
   */
  public String jsGet_realDisplayName() {
    validateInitialization();
    return realDisplayName;
  }

  /**
   * @return <code>true</code>/<code>false</code> depending on whether this is a
   * system specific TWParticipantGroup or not
   */
  public boolean jsGet_isSystem() {
    validateInitialization();
    // Type 4 is the System type, matching the check in validateIsModifiable.
    return participant.getDefinitionType().intValue() == 4;
  }

  /**
   * @return The TWProcessApp in which this TWParticipantGroup resides
   */
  public TWProcessAppScriptable jsGet_processApp() throws AlraNoException {
    validateInitialization();
    VersioningContext context = VersioningContext.toSnapshot(getTargetVersioningContext());
    // This uses the non-quiet lookup and has no null check, unlike jsGet_snapshot.
    Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
    ID<POType.Project> projectId = snapshot.getProjectId();

    TWProcessAppScriptable result = new TWProcessAppScriptable(ProjectFactory.getInstance().findByPrimaryKey(projectId));
    JSHelper.initJSObject(result, this);
    return result;
  }

  /**
   * @return The TWProcessAppSnapshot in which this TWParticipantGroup resides,
   * or null if the snapshot is not found
   */
  public TWProcessAppSnapshotScriptable jsGet_snapshot() throws AlraNoException {
    validateInitialization();
    VersioningContext context = VersioningContext.toSnapshot(getTargetVersioningContext());
    // With the quiet lookup, a missing snapshot gives null to the script instead of an error.
    Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(context.getSnapshotId());
    if (snapshot == null) {
      return null;
    }

    TWProcessAppSnapshotScriptable result = new TWProcessAppSnapshotScriptable(snapshot);
    JSHelper.initJSObject(result, this);
    return result;
  }

  /**
   * @return The name of the Workspace in which the ParticipantGroup resides,
   * or null if there is none
   */
  public String jsGet_workspaceName() throws AlraNoException {
    validateInitialization();
    VersioningContext context = VersioningContext.toSnapshot(getTargetVersioningContext());
    // The branch is looked up by the branch id of the same snapshot context that the other
    // location getters use.
    Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
    return branch != null ? branch.getName() : null;
  }

  /**
   * @return The name of the Process Application in which this
   * TWParticipantGroup resides, or null if there is none
   */
  public String jsGet_projectName() throws AlraNoException {
    validateInitialization();
    VersioningContext context = VersioningContext.toSnapshot(getTargetVersioningContext());
    Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
    ID<POType.Project> projectId = snapshot.getProjectId();
    Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
    return project != null ? project.getName() : null;
  }

  /**
   * @return The name of the Snapshot in which this TWParticipantGroup resides,
   * or null if the snapshot is not found
   */
  public String jsGet_snapshotName() throws AlraNoException {
    validateInitialization();
    VersioningContext context = VersioningContext.toSnapshot(getTargetVersioningContext());
    Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(context.getSnapshotId());
    return snapshot != null ? snapshot.getName() : null;
  }

  /**
   * @return The TWRole associated with this TWParticipantGroup. If this
   * TWParticipantGroup does not have a TWRole associated with it (System
   * specific TWParticipantGroups) the returned TWRole will be null
   */
  public RoleScriptable jsGet_associatedRole() throws AlraNoException {
    validateInitialization();
    // roleId is null only for System groups; see initialize.
    if (roleId == null) {
      return null;
    }
    UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(roleId);
    return OrgScriptable.getRoleScriptable(group, this);
  }

  /**
   * @return An array of TWUser objects linked directly to this
   * TWParticipantGroup
   */
  public NativeArray jsGet_users() throws AlraNoException {
    validateInitialization();
    // System groups have no role to list, so the single user named by the group's address is
    // returned instead.
    if (jsGet_isSystem()) {
      return getSystemUser();
    }
    List<UserInfo> users = SecurityDelegateFactory.getInstance().newInstance().listUserChildrenByGroup(roleId);
    return JSHelper.collectionToJSArray(users, this, new UnaryFunction<UserInfo, UserScriptable, Throwable>() {

      public UserScriptable execute(UserInfo userInfo) throws Throwable {
        return OrgScriptable.getUserScriptable(userInfo, ParticipantGroupScriptable.this);
      }
    });
  }

  /**
   * @return An array of TWRole objects associated with this
   * TWParticipantGroup. An empty array may be returned if no roles exist, or
   * if this TWParticipantGroup is of type Specific System
   */
  public NativeArray jsGet_roles() throws AlraNoException {
    validateInitialization();
    if (roleId == null) {
      // An empty array is returned rather than null, so scripts can iterate the result without a
      // null check.
      return JSHelper.collectionToJSArray(Collections.<UserGroup>emptyList(), this);
    }
    Collection<UserGroup> groups = SecurityDelegateFactory.getInstance().newInstance().listGroupChildrenByGroup(roleId);
    return JSHelper.collectionToJSArray(groups, this, new UnaryFunction<UserGroup, RoleScriptable, Throwable>() {

      public RoleScriptable execute(UserGroup userGroup) throws Throwable {
        return OrgScriptable.getRoleScriptable(userGroup, ParticipantGroupScriptable.this);
      }
    });
  }

  /**
   * @return An array of TWUser objects that are part of this
   * TWParticipantGroup, including any that are part of descendants
   */
  public NativeArray jsGet_allUsers() throws AlraNoException {
    validateInitialization();
    if (jsGet_isSystem()) {
      return getSystemUser();
    }
    List<UserInfo> users = SecurityDelegateFactory.getInstance().newInstance().listUserDescendantsByGroup(roleId);
    return JSHelper.collectionToJSArray(users, this, new UnaryFunction<UserInfo, UserScriptable, Throwable>() {

      public UserScriptable execute(UserInfo userInfo) throws Throwable {
        return OrgScriptable.getUserScriptable(userInfo, ParticipantGroupScriptable.this);
      }
    });
  }

  /**
   * @param user The TWUser or username of the user to check
   * @return <code>true</code>/<code>false</code> depending on whether the
   * specified user is a member of the ParticipantGroup
   */
  public boolean jsFunction_hasUser(Object user) throws AlraNoException {
    validateInitialization();
    // A System group has no role, so it reports false here even for the user named in its address.
    if (roleId == null) {
      return false;
    }
    ID<POType.User> userId = null;
    // The argument may be a username, which is looked up by name, or a TWUser wrapper, which
    // already carries its id.
    if (user instanceof String) {
      userId = UserFactory.getInstance().findByName((String) user).getId();
    } else if (user instanceof UserScriptable) {
      userId = ((UserScriptable) user).getId();
    } else {
      throw Context.reportRuntimeError("Invalid type: " + user.getClass().getSimpleName() + ".  This method accepts a username or TWUser object");
    }
    return SecurityDelegateFactory.getInstance().newInstance().isMemberOf(userId, roleId);
  }

  /**
   * @param users The TWUser or username of the user (may be an array of users)
   * to add to this ParticipantGroup .
   */
  public void jsFunction_addUsers(Object users) throws AlraNoException {
    validateInitialization();
    // These checks run before the membership helper is called. A System group's roleId is null, so
    // this check also keeps a null role id away from the helper.
    validateIsModifiable();
    RoleMembershipHelper.modifyUserGroupMembership(users, roleId, true);
  }

  /**
   * @param users The TWUser or username of the user (may be an array of users)
   * to remove from this ParticipantGroup .
   */
  public void jsFunction_removeUsers(Object users) throws AlraNoException {
    validateInitialization();
    validateIsModifiable();
    RoleMembershipHelper.modifyUserGroupMembership(users, roleId, false);
  }

  /**
   * @param roles The TWRole or Role name specifying the role (may be an array
   *of roles) to add to this TWParticipantGroup
   */
  public void jsFunction_addRoles(Object roles) throws AlraNoException {
    validateInitialization();
    validateIsModifiable();
    RoleMembershipHelper.modifyRoleGroupMembership(roles, roleId, true);
  }

  /**
   * @param roles The TWRole or Role name specifying the role (may be an array
   *of roles) to remove from this TWParticipantGroup
   */
  public void jsFunction_removeRoles(Object roles) throws AlraNoException {
    validateInitialization();
    validateIsModifiable();
    RoleMembershipHelper.modifyRoleGroupMembership(roles, roleId, false);
  }

  /**
   * System (4) and Expression Based (2) groups get their members elsewhere, so their membership
   * cannot be edited here.
   */
  private void validateIsModifiable() {
    if (participant.getDefinitionType().intValue() == 4) {
      throw Context.reportRuntimeError("Unmodifiable participant group, type is System");
    }
    if (participant.getDefinitionType().intValue() == 2) {
      throw Context.reportRuntimeError("Unmodifiable participant group, type is Expression Based");
    }

  }

  private NativeArray getSystemUser() throws AlraNoException {
    // For a System group, the user comes from the address name rather than from a role. Only the
    // first parsed address is used, so the result always holds exactly one user.
    RoleMembershipHelper.ParseResult<List<Address>> result = RoleMembershipHelper.parseAddresses(pgAddress.getName(), RoleMembershipHelper.USER_VALIDATOR);
    if (!result.isValid()) {
      throw Context.reportRuntimeError("Invalid name: " + pgAddress.getName());
    }
    String userName = result.getData().get(0).getName();
    UserInfo userInfo = UserCore.getOrCreateUserInfoObject(userName);
    return JSHelper.collectionToJSArray(Collections.singletonList(OrgScriptable.getUserScriptable(userInfo, this)), this);
  }

  public void jsFunction_refresh() throws AlraNoException {
    validateInitialization();
    //First check if it is an automatic group
    if (roleId != null) {
      UserGroup group = SecurityDelegateFactory.getInstance().newInstance().getGroup(roleId);
      DynamicGroup dgroup = DynamicGroupsDelegateFactory.getInstance().newInstance().retrieveDynamicGroup(group);
      if (dgroup != null) {
        DynamicGroupsDelegateFactory.getInstance().newInstance().refreshGroupMembership(dgroup);
        // The "GroupMembers" cache is reset before initialize() runs again, so the refreshed
        // membership is what later reads see.
        cacheManager.doReset("GroupMembers");
        initialize();
      }
    }
  }

  /**
   * As a Rhino static function, this is called on the constructor object rather than on an
   * instance. It updates every group in the array together.
   */
  public static void jsStaticFunction_updateDisplayNames(NativeArray array) throws AlraNoException {
    Utilities.updateParticipantGroups(JSHelper.jsArrayToCollection(array));
  }

  /**
   * Resolves the address using the source context and pgRef, then finds the role by the address
   * name. System groups (type 4) get a null roleId, which every role-based member checks before
   * use. A AlraNoException is rethrown as a script runtime error that keeps the original as its
   * cause.
   */
  private void initialize() throws AlraNoException {
    try {
      pgAddress = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(sourceVersioningContext, pgRef);

      if (participant.getDefinitionType().intValue() != 4) {
        UserGroup group = SecurityDelegateFactory.getInstance().newInstance().getGroupByName(pgAddress.getName());
        roleId = group.getId();
      } else {
        roleId = null;
      }
    } catch (AlraNoException e) {
      RuntimeException e1 = Context.reportRuntimeError("Error while creating Participant Group object: " + e.getMessage());
      e1.initCause(e);
      throw e1;
    }
  }
}
