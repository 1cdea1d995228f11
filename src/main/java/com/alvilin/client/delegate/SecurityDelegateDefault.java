/*
 * Routes each SecurityDelegate call either to the SecurityCore object held by the Registry or to a
 * new Security bean. Every public method first asks core(), delegates to it when it is non-null,
 * and otherwise wraps the bean call in a BeanCall lambda for remote. remote gets a home from
 * getHome, creates the bean, runs the lambda and removes the bean in a finally block. Methods
 * whose signature declares no checked exception go through remoteUnchecked, and the nine methods
 * with no bean path throw the exception that notRemote builds.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.security.SecurityHome;
import com.alvilin.server.ejb.security.SecurityInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process SecurityCore when running inside the core, else the Security bean looked up as ejb/Security
 * (inside the WebSphere 6.1 subject wrapper on that platform). Each bean call creates its own bean and
 * removes it afterwards; a bean failure leaves as a BusinessDelegateException. Methods the bean does
 * not offer work inside the core only.
 */
public class SecurityDelegateDefault implements SecurityDelegate
{
    /**
     * One bean operation, written as a lambda by each public method; declaring Exception lets the
     * lambdas call bean methods without try blocks, and remote converts whatever they throw.
     */
    private interface BeanCall<R>
    {
        R call(SecurityInterface bean) throws Exception;
    }

    /**
     * Looks up ejb/Security through the default ServiceLocator on every call, narrows the
     * reference to SecurityHome and passes it through proxyEJBHome. A NamingException is rethrown
     * as ServiceLocatorException, which remote then converts like any other Exception. Being
     * protected, a subclass can override it to change where remote gets its beans.
     */
    protected SecurityHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (SecurityHome) loc.proxyEJBHome(
                (SecurityHome) PortableRemoteObject.narrow(loc.lookup("ejb/Security"), SecurityHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private SecurityDelegate core()
    {
        // Evaluated afresh on each call, so the choice between core and bean is made per method
        // call and not once per delegate. The core is fetched under the name SecurityCore and
        // typed as SecurityDelegate, so it takes the same arguments this class receives.
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("SecurityCore", SecurityDelegate.class) : null;
    }

    /**
     * Runs one bean call and returns its result cast to R without a check, so R must match what
     * the lambda returns. Creation, the call and removal all sit inside the action, so on
     * WebSphere 6.1 the whole sequence runs under the current subject. Any Exception, including a
     * ServiceLocatorException from getHome or one from remove, is turned into a
     * BusinessDelegateException by asBusinessDelegateException.
     */
    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A new bean for every call; beans are never reused across calls or shared
                    // between threads.
                    SecurityInterface bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        // Runs whether the call returned or threw; if remove itself throws, that
                        // exception replaces the one from the call.
                        bean.remove();
                    }
                }
            };
            // The platform is asked again on every call; only WEBSPHERE61 selects the subject
            // wrapper, and any other value, null included, falls through to a direct run.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            // Called directly on the current thread, with no AccessController or subject wrapper.
            return (R) action.run();
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Used where the interface method declares no checked exception: the AlraNoException that
     * remote reports is rethrown through AlraNoRuntimeException.asAlraNoRuntimeException, so
     * callers need no throws clause.
     */
    private <R> R remoteUnchecked(BeanCall<R> call)
    {
        try {
            return remote(call);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Builds the exception but does not throw it; callers write throw notRemote(...) so the
     * compiler sees the method end there. For example, notRemote("getInstalledLocales") carries
     * the message "getInstalledLocales is offered inside the core only".
     */
    private static UnsupportedOperationException notRemote(String method)
    {
        return new UnsupportedOperationException(method + " is offered inside the core only");
    }

    public ID<POType.User> getCurrentUserId(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getCurrentUserId(userPreference);
        }
        // Outside the core the lambda captures userPreference and sends it unchanged to the bean.
        return remote(bean -> bean.getCurrentUserId(userPreference));
    }

    public String getCurrentUserName(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getCurrentUserName(userPreference);
        }
        return remote(bean -> bean.getCurrentUserName(userPreference));
    }

    public ID<POType.User> getRealUserId()
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getRealUserId();
        }
        // remoteUnchecked because getRealUserId declares no checked exception to carry a bean
        // failure.
        return remoteUnchecked(bean -> bean.getRealUserId());
    }

    public String getRealUserName()
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getRealUserName();
        }
        return remoteUnchecked(bean -> bean.getRealUserName());
    }

    public List<String> initializeNewLogin(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.initializeNewLogin(userPreference);
        }
        return remote(bean -> bean.initializeNewLogin(userPreference));
    }

    public List<String> updateGroupMembership(String userName) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.updateGroupMembership(userName);
        }
        return remote(bean -> bean.updateGroupMembership(userName));
    }

    public List<UserInfo> listAllUsers() throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listAllUsers();
        }
        return remote(bean -> bean.listAllUsers());
    }

    public void syncUsers(List<String> users) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.syncUsers(users);
            return;
        }
        // The lambda returns null so a void bean method fits BeanCall; the null that remote hands
        // back is discarded.
        remote(bean -> { bean.syncUsers(users); return null; });
    }

    public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String filter, String mode) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.retrieveUsersRolesWithFilter(filter, mode);
        }
        // No bean path: outside the core this method always throws UnsupportedOperationException.
        throw notRemote("retrieveUsersRolesWithFilter");
    }

    public List<UserInfo> listUsersWithFilter(String filter) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listUsersWithFilter(filter);
        }
        return remote(bean -> bean.listUsersWithFilter(filter));
    }

    public List<String> listUserNamesWithFilter(String filter)
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listUserNamesWithFilter(filter);
        }
        // Bean failures come back as AlraNoRuntimeException, since this overload declares no
        // checked exception.
        return remoteUnchecked(bean -> bean.listUserNamesWithFilter(filter));
    }

    public List<String> listUserNamesWithFilter(String filter, int limit)
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listUserNamesWithFilter(filter, limit);
        }
        // Only the one-argument overload above reaches the bean; this one with a limit works
        // inside the core only.
        throw notRemote("listUserNamesWithFilter");
    }

    public UserGroup getGroupByName(String groupName) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getGroupByName(groupName);
        }
        return remote(bean -> bean.getGroupByName(groupName));
    }

    public UserGroup getGroup(ID<POType.UserGroup> groupId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getGroup(groupId);
        }
        return remote(bean -> bean.getGroup(groupId));
    }

    public List<UserInfo> getUsersByIds(List<ID<POType.User>> userIds) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUsersByIds(userIds);
        }
        return remote(bean -> bean.getUsersByIds(userIds));
    }

    public List<UserInfo> getOrCreateUsersByIdsOrNames(List userIds) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getOrCreateUsersByIdsOrNames(userIds);
        }
        // The raw list is captured as it is; its elements are not checked here before going to the
        // bean.
        return remote(bean -> bean.getOrCreateUsersByIdsOrNames(userIds));
    }

    public UserInfo getUserByName(String userName) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUserByName(userName);
        }
        return remote(bean -> bean.getUserByName(userName));
    }

    public List<UserGroup> listCurrentUserGroupMemberships(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listCurrentUserGroupMemberships(userPreference);
        }
        return remote(bean -> bean.listCurrentUserGroupMemberships(userPreference));
    }

    public List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listCurrentUserSecurityGroupMemberships(userPreference);
        }
        return remote(bean -> bean.listCurrentUserSecurityGroupMemberships(userPreference));
    }

    public UserInfo getUserInformation(ID<POType.User> userId, UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUserInformation(userId, userPreference);
        }
        return remote(bean -> bean.getUserInformation(userId, userPreference));
    }

    public List<UserGroup> listGroupsWithFilter(String filter) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGroupsWithFilter(filter);
        }
        return remote(bean -> bean.listGroupsWithFilter(filter));
    }

    public ListResult<UserGroup> listGroupsWithFilter(String filter, int maxGroups) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGroupsWithFilter(filter, maxGroups);
        }
        // The ListResult overload is core-only, while the plain List overload above also reaches
        // the bean.
        throw notRemote("listGroupsWithFilter");
    }

    public List<UserGroup> listAllGroups() throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listAllGroups();
        }
        return remote(bean -> bean.listAllGroups());
    }

    public List<UserGroup> listGroups(Filter filter) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGroups(filter);
        }
        return remote(bean -> bean.listGroups(filter));
    }

    public void setProcessUserPreferences(ID<POType.User> userId, ProcessUserPreferences preferences) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.setProcessUserPreferences(userId, preferences);
            return;
        }
        // The process and locale preference getters and setters all follow this rule: served
        // inside the core, unsupported outside it.
        throw notRemote("setProcessUserPreferences");
    }

    public ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getProcessUserPreferences(userId);
        }
        throw notRemote("getProcessUserPreferences");
    }

    public void setUserLocalePreferences(ID<POType.User> userId, UserLocalePreferences localePreferences) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.setUserLocalePreferences(userId, localePreferences);
            return;
        }
        throw notRemote("setUserLocalePreferences");
    }

    public UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUserLocalePreferences(userId);
        }
        throw notRemote("getUserLocalePreferences");
    }

    public Map<String, String> getUserAttributes(ID<POType.User> userId)
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUserAttributes(userId);
        }
        // getUserAttributes declares no checked exception, so a bean failure here surfaces as
        // AlraNoRuntimeException.
        return remoteUnchecked(bean -> bean.getUserAttributes(userId));
    }

    public void setUserAttributes(ID<POType.User> userId, Map<String,String> newAttrs) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.setUserAttributes(userId, newAttrs);
            return;
        }
        // Setting attributes reaches the bean, while removeUserAttributes below works inside the
        // core only.
        remote(bean -> { bean.setUserAttributes(userId, newAttrs); return null; });
    }

    public void removeUserAttributes(ID<POType.User> userId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.removeUserAttributes(userId);
            return;
        }
        // Core-only: outside the core, attributes cannot be removed through this delegate.
        throw notRemote("removeUserAttributes");
    }

    public List<AssumeUserInfo> listAssumeUsers(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listAssumeUsers(userPreference);
        }
        return remote(bean -> bean.listAssumeUsers(userPreference));
    }

    public List<AssumeUserInfo> listGrantAccessUsers(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGrantAccessUsers(userPreference);
        }
        return remote(bean -> bean.listGrantAccessUsers(userPreference));
    }

    public void addAssumeUser(String assumeId, Date fromDate, Date toDate, UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.addAssumeUser(assumeId, fromDate, toDate, userPreference);
            return;
        }
        // Both dates and the preference are captured by the lambda and passed through unchanged to
        // the bean.
        remote(bean -> { bean.addAssumeUser(assumeId, fromDate, toDate, userPreference); return null; });
    }

    public void deleteAssumeUser(String deleteId, UserPreference userPreference)
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.deleteAssumeUser(deleteId, userPreference);
            return;
        }
        // remoteUnchecked because deleteAssumeUser, unlike addAssumeUser, declares no checked
        // exception.
        remoteUnchecked(bean -> { bean.deleteAssumeUser(deleteId, userPreference); return null; });
    }

    public void assumeUser(String assumeName, UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.assumeUser(assumeName, userPreference);
            return;
        }
        remote(bean -> { bean.assumeUser(assumeName, userPreference); return null; });
    }

    public void unassumeUser(UserPreference userPreference) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            core.unassumeUser(userPreference);
            return;
        }
        remote(bean -> { bean.unassumeUser(userPreference); return null; });
    }

    public List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId)
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listUserDescendantsByGroup(groupId);
        }
        // Declares no checked exception, so bean failures arrive as AlraNoRuntimeException.
        return remoteUnchecked(bean -> bean.listUserDescendantsByGroup(groupId));
    }

    public boolean isAdminUser(ID<POType.User> user) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.isAdminUser(user);
        }
        // The Boolean cast makes the lambda yield a boxed value, so R is Boolean; it is unboxed
        // again by the boolean return.
        return remote(bean -> (Boolean) bean.isAdminUser(user));
    }

    public List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId)
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listUserChildrenByGroup(groupId);
        }
        return remoteUnchecked(bean -> bean.listUserChildrenByGroup(groupId));
    }

    public List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGroupChildrenByGroup(groupId);
        }
        return remote(bean -> bean.listGroupChildrenByGroup(groupId));
    }

    public List<UserInfo> getOrCreateUsersByNames(List<String> userNames) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getOrCreateUsersByNames(userNames);
        }
        return remote(bean -> bean.getOrCreateUsersByNames(userNames));
    }

    public boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> containerGroup) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.isMemberOf(userId, containerGroup);
        }
        // Boxed to Boolean for R and unboxed on return, as in isAdminUser.
        return remote(bean -> (Boolean) bean.isMemberOf(userId, containerGroup));
    }

    public boolean isCurrentUserMemberOfGroup(UserPreference userPreference, String groupName) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.isCurrentUserMemberOfGroup(userPreference, groupName);
        }
        // The group is named by string here, while isMemberOf above takes group and user IDs.
        return remote(bean -> (Boolean) bean.isCurrentUserMemberOfGroup(userPreference, groupName));
    }

    public List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> containerGroup) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGroupDescendantsByGroup(containerGroup);
        }
        return remote(bean -> bean.listGroupDescendantsByGroup(containerGroup));
    }

    public List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listGroupAncestorsByGroup(groupId);
        }
        return remote(bean -> bean.listGroupAncestorsByGroup(groupId));
    }

    public List<UserAttributeDefinition> listUserAttributeDefinitions() throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.listUserAttributeDefinitions();
        }
        return remote(bean -> bean.listUserAttributeDefinitions());
    }

    public UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> userAttrDefId) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUserAttributeDefinition(userAttrDefId);
        }
        return remote(bean -> bean.getUserAttributeDefinition(userAttrDefId));
    }

    public UserAttributeDefinition getUserAttributeDefinitionByName(String name) throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getUserAttributeDefinitionByName(name);
        }
        return remote(bean -> bean.getUserAttributeDefinitionByName(name));
    }

    public List<Locale> getInstalledLocales() throws AlraNoException
    {
        SecurityDelegate core = core();
        if (core != null) {
            return core.getInstalledLocales();
        }
        // Core-only: outside the core this always throws UnsupportedOperationException.
        throw notRemote("getInstalledLocales");
    }
}
