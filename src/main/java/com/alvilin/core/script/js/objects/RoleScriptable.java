/*
 * Exposes a single user group to JavaScript as a TWRole object; jsConstructor refuses script
 * construction, so instances are built by Java code and filled through setId and setName. The
 * jsGet_ and jsFunction_ methods follow Rhino's naming for properties and functions. Most of them
 * look up the group by id on every call through UserGroupFactory, the security delegate or
 * GroupCore, and wrap each related user or group as a scriptable parented to this object.
 * Membership changes go through RoleMembershipHelper and need the id to be set first, and most
 * lookup failures are rethrown as script runtime errors that keep the original exception as cause.
 */
package com.alvilin.core.script.js.objects;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.JavaScriptRunner;
import com.alvilin.core.script.js.OrgScriptable;
import com.alvilin.core.script.js.RoleMembershipHelper;
import com.alvilin.core.script.js.TWObjectScriptable;
import com.alvilin.server.core.GroupCore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class RoleScriptable extends AbstractTypeAwareScriptableObject {
    private static final Category logCat = Logger.getLogger(RoleScriptable.class);

    /**
     * Primary key of the wrapped group, used by every lookup; only the four membership mutators
     * check that it is set, through validateInitialization.
     */
    private ID<POType.UserGroup> id = null;
    /**
     * Cached name returned by getStringValue and toString; jsGet_name reads the current name from
     * the store instead, so the two can differ, and this stays null if setName is never called.
     */
    private String name = null;
    /**
     * Optional override for the displayName property; while it is null, the stored group display
     * name is read instead.
     */
    private String displayName = null;

    /**
     * Guards the membership mutators so they fail with a script error instead of passing a null id
     * on to RoleMembershipHelper.
     */
    private void validateInitialization() {
        if (id == null) {
            throw Context.reportRuntimeError("Object not initialized");
        }
    }

    @Override
    public String getClassName() {
        return "TWRole";
    }

    /**
     * Rhino's constructor hook; throwing here stops scripts from creating a role with new, so a
     * wrapper exists only when Java code builds and initializes it.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError("Cannot instantiate Object");
    }

    public String getStringValue() {
        return this.name;
    }

    /**
     * Narrows the id's BigDecimal to a plain int through intValue; the id property returns the
     * same value.
     */
    public int jsFunction_getId() {
        return ID.getBigDecimal(id).intValue();
    }

    public int jsGet_id() {
        return ID.getBigDecimal(id).intValue();
    }

    public String jsFunction_getName() throws AlraNoException {
        return jsGet_name();
    }

    public String jsGet_name() throws AlraNoException {
        // Reads the name from the store on each access instead of using the cached name field.
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
        return group.getName();
    }

    /**
     * True when UserGroup decides that the group name encodes a tip versioning context.
     */
    public boolean jsGet_isTipGroup() throws AlraNoException {
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
        return UserGroup.isTipContextFromGroupName(group.getName());
    }

    /**
     * Derives the snapshot from the versioning context encoded in the group name, and returns null
     * when the name yields no context. projectName follows the same path and then goes to the
     * snapshot's project, while workspaceName goes to the context's branch.
     */
    public String jsGet_snapshotName() throws AlraNoException {
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
        VersioningContext versioningContext = UserGroup.getRootContextFromGroupName(group.getName());
        if (versioningContext != null) {
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(versioningContext.getSnapshotId());
            return snapshot.getName();
        }

        return null;
    }

    public String jsGet_projectName() throws AlraNoException {
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
        VersioningContext versioningContext = UserGroup.getRootContextFromGroupName(group.getName());
        if (versioningContext != null) {
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(versioningContext.getSnapshotId());
            Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
            return project.getName();
        }

        return null;
    }

    public String jsGet_workspaceName() throws AlraNoException {
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
        VersioningContext versioningContext = UserGroup.getRootContextFromGroupName(group.getName());
        if (versioningContext != null) {
            Branch branch = BranchFactory.getInstance().findByPrimaryKey(versioningContext.getBranchId());
            return branch.getName();
        }

        return null;
    }

    /**
     * Always reads the stored display name and ignores any override set through setDisplayName.
     */
    public String jsGet_realDisplayName() throws AlraNoException {
        UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
        return group.getDisplayName();
    }

    /**
     * Returns the override when one was set, otherwise the stored value; for example, after
     * setDisplayName("Sales"), scripts see Sales whatever the group's own display name is.
     */
    public String jsGet_displayName() throws AlraNoException {
        if (this.displayName == null) {
            UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(id);
            return group.getDisplayName();
        } else {
            return this.displayName;
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Lists users of this group and of all its descendant groups (listUserDescendantsByGroup) as a
     * native array; the users property lists only direct members.
     */
    public NativeArray jsFunction_getUsers() {
        ArrayList users = new ArrayList();
        try {
            List<UserInfo> userInfos = SecurityDelegateFactory.getInstance().newInstance().listUserDescendantsByGroup(getId());
            for (UserInfo userInfo : userInfos) {
                users.add(OrgScriptable.getUserScriptable(userInfo, this));
            }
        } catch (Exception e) {
            // Wraps any failure as a script error and attaches the original exception as its
            // cause, so the underlying trace is kept.
            RuntimeException e1 = Context.reportRuntimeError("getUsers() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }
        return JSHelper.collectionToJSArray(users, this);
    }

    /**
     * Lists direct member users only (listUserChildrenByGroup), held in an untyped TW list bound
     * to the script's current versioning context rather than in a native array.
     */
    public Scriptable jsGet_users() {
        TWObjectScriptable users = JSHelper.newClass(TWObjectScriptable.class, this);
        TWObject data = TWObject.newUntypedArray(JavaScriptRunner.getCurrentVersioningContext());

        try {
            final Collection<UserInfo> userInfos = SecurityDelegateFactory.getInstance().newInstance().listUserChildrenByGroup(getId());
            for (UserInfo uInfo : userInfos) {
                data.addArrayData(OrgScriptable.getUserScriptable(uInfo, this));
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError(".users Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        users.setTWObject(data);

        return users;
    }

    /**
     * Lists the direct child groups of this group, each wrapped as a role in a TW list.
     */
    public Scriptable jsGet_roles() {
        TWObjectScriptable roles = JSHelper.newClass(TWObjectScriptable.class, this);
        TWObject data = TWObject.newUntypedArray(JavaScriptRunner.getCurrentVersioningContext());

        try {
            final Collection<UserGroup> groups = SecurityDelegateFactory.getInstance().newInstance().listGroupChildrenByGroup(this.id);
            for (UserGroup g : groups) {
                data.addArrayData(OrgScriptable.getRoleScriptable(g, this));
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError(".roles Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        roles.setTWObject(data);

        return roles;
    }


    /**
     * Reloads the group, reads its parent id and wraps the parent; returns null when the parent id
     * converts to null. The lookup is the same as in getTeamManagerRole.
     */
    @Deprecated
    public Scriptable jsFunction_getParent() {
        RoleScriptable scriptable = null;
        try {

            UserGroup userGroup = GroupCore.getGroup(getId());
            BigDecimal parentId = ID.getBigDecimal(userGroup.getParentGroupId());
            if (parentId != null) {
                userGroup = GroupCore.getGroup(parentId);
                scriptable = OrgScriptable.getRoleScriptable(userGroup, this);
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getParent(...) Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        return scriptable;
    }

    @Deprecated
    public Scriptable jsGet_parent() {
        return jsFunction_getParent();
    }

    /**
     * Returns the groups that GroupCore reports as managed team roles, not the direct child groups
     * that the roles property lists.
     */
    @Deprecated
    public NativeArray jsFunction_getChildren() {
        ArrayList roles = new ArrayList();

        try {
            Collection<UserGroup> groups = GroupCore.getManagedTeamRoles(getId());
            for (UserGroup userGroup : groups) {
                roles.add(OrgScriptable.getRoleScriptable(userGroup, this));
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getChildren() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }
        return JSHelper.collectionToJSArray(roles, this);
    }

    @Deprecated
    public Scriptable jsGet_children() {
        TWObjectScriptable roles = JSHelper.newClass(TWObjectScriptable.class, this);
        TWObject data = TWObject.newUntypedArray(JavaScriptRunner.getCurrentVersioningContext());

        try {
            final Collection<UserGroup> groups =GroupCore.getManagedTeamRoles(getId());
            for (UserGroup userGroup : groups) {
                data.addArrayData(OrgScriptable.getRoleScriptable(userGroup, this));
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getRoles() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        roles.setTWObject(data);

        return roles;
    }

    /**
     * The team manager role is this group's parent: the group is reloaded by id, its parent id is
     * read and the parent group is wrapped; the result is null when there is no parent id.
     */
    public Scriptable jsFunction_getTeamManagerRole() {
        Scriptable teamManagerRole = null;
        try {
            UserGroup userGroup = GroupCore.getGroup(getId());
            BigDecimal parentId = ID.getBigDecimal(userGroup.getParentGroupId());
            if (parentId != null) {
                userGroup = GroupCore.getGroup(parentId);
                teamManagerRole = OrgScriptable.getRoleScriptable(userGroup, this);
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getRoles() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        return teamManagerRole;
    }

    public Scriptable jsGet_teamManagerRole() {
        return jsFunction_getTeamManagerRole();
    }

    /**
     * Shared by the function and property forms; failures are already wrapped as script errors
     * here, before either caller sees them.
     */
    private List<RoleScriptable> getManagedTeamRoles() {
        List<RoleScriptable> roles = CollectionsFactory.newArrayList();

        try {
            List<UserGroup> managedTeamRoles = GroupCore.getManagedTeamRoles(getId());
            for (UserGroup userGroup : managedTeamRoles) {
                roles.add(OrgScriptable.getRoleScriptable(userGroup, this));
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getRoles() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }
        return roles;
    }

    public NativeArray jsFunction_getManagedTeamRoles() {
        return JSHelper.collectionToJSArray(getManagedTeamRoles(), this);
    }

    /**
     * Copies the already wrapped roles into an untyped TW list bound to the current versioning
     * context.
     */
    public Scriptable jsGet_managedTeamRoles() {
        TWObjectScriptable roles = JSHelper.newClass(TWObjectScriptable.class, this);
        TWObject data = TWObject.newUntypedArray(JavaScriptRunner.getCurrentVersioningContext());

        try {
            for (RoleScriptable roleScriptable : getManagedTeamRoles()) {
                data.addArrayData(roleScriptable);
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getRoles() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        roles.setTWObject(data);

        return roles;
    }

    /**
     * The same descendant list as getUsers, returned as a TW list. A lookup failure surfaces as
     * AlraNoException and is not rewrapped as a script error.
     */
    public Scriptable jsGet_allUsers() throws AlraNoException {
        TWObjectScriptable result = JSHelper.newClass(TWObjectScriptable.class, this);
        TWObject array = TWObject.newUntypedArray(JavaScriptRunner.getCurrentVersioningContext());
        final List<UserInfo> users = SecurityDelegateFactory.getInstance().newInstance().listUserDescendantsByGroup(id);
        for (UserInfo user : users) {
            array.addArrayData(OrgScriptable.getUserScriptable(user, this));
        }
        result.setTWObject(array);
        return result;
    }

    /**
     * Holds the same ancestors as getContainerRoles, copied into a TW list; because
     * getContainerRoles absorbs AlraNoException, that kind of lookup failure gives an empty list
     * here rather than an error.
     */
    public Scriptable jsGet_containerRoles() {
        TWObjectScriptable roles = JSHelper.newClass(TWObjectScriptable.class, this);
        TWObject data = TWObject.newUntypedArray(JavaScriptRunner.getCurrentVersioningContext());

        try {
            for (RoleScriptable roleScriptable : getContainerRoles()) {
                data.addArrayData(roleScriptable);
            }
        } catch (Exception e) {
            RuntimeException e1 = Context.reportRuntimeError("getRoles() Error: " + e.getMessage());
            e1.initCause(e);
            throw e1;
        }

        roles.setTWObject(data);

        return roles;
    }

    public NativeArray jsFunction_getContainerRoles() {
        return JSHelper.collectionToJSArray(getContainerRoles(), this);
    }

    /**
     * Lists every ancestor group of this one (listGroupAncestorsByGroup) and maps each to a role
     * wrapper parented to this object. Unlike the other lookups, an AlraNoException is logged and
     * an empty list is returned instead of a script error.
     */
    public List<RoleScriptable> getContainerRoles() {
        List<RoleScriptable> containerRoles;
        try {
            final Collection<UserGroup> enclosingGroups = SecurityDelegateFactory.getInstance().newInstance().listGroupAncestorsByGroup(id);
            containerRoles = CollectionsFactory.transformCollection(enclosingGroups,
                new UnaryFunction<UserGroup, RoleScriptable, RuntimeException>() {
                @Override
                public RoleScriptable execute(UserGroup group) {
                    // RoleScriptable.this is needed because a plain this here would refer to the
                    // anonymous function.
                    return OrgScriptable.getRoleScriptable(group, RoleScriptable.this);
                }
            });
        } catch (AlraNoException e) {
            logCat.error("Can't get list of enclosed roles.", e);
            containerRoles = CollectionsFactory.newArrayList();
        }
        return containerRoles;
    }

    public String jsFunction_toString() {
        return this.name;
    }

    /**
     * Passes the roles argument to RoleMembershipHelper with true to add, while removeRoles passes
     * false; addUsers and removeUsers do the same for user membership.
     */
    public void jsFunction_addRoles(Object roles) throws AlraNoException {
        validateInitialization();
        RoleMembershipHelper.modifyRoleGroupMembership(roles, getId(), true);
    }

    public void jsFunction_removeRoles(Object roles) throws AlraNoException {
        validateInitialization();
        RoleMembershipHelper.modifyRoleGroupMembership(roles, getId(), false);
    }

    public void jsFunction_addUsers(Object users) throws AlraNoException {
        validateInitialization();
        RoleMembershipHelper.modifyUserGroupMembership(users, getId(), true);
    }


    public void jsFunction_removeUsers(Object users) throws AlraNoException {
        validateInitialization();
        RoleMembershipHelper.modifyUserGroupMembership(users, getId(), false);
    }

    /**
     * Ignores the requested type hint and returns the wrapper itself; the hint is only logged at
     * debug level.
     */
    @Override
    public Object getDefaultValue(Class cl) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("BEGIN: getDefaultValue(), class = " + cl);
        }

        return this;
    }

    public ID<POType.UserGroup> getId() {
        return id;
    }

    public void setId(ID<POType.UserGroup> id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
