/*
 * Each public method calls core() once. A non-null result means the method runs on the core and
 * returns; otherwise it passes a lambda to remote, which creates the bean, calls it and removes
 * it. Unlike the bean route, exceptions from the core route bypass remote's catch and reach the
 * caller exactly as the core threw them. The class keeps no fields, so instances share no state.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.security.InternalGroups;
import com.alvilin.server.ejb.security.InternalGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.gartaro.langutil.collections.Pair;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.List;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process InternalGroupsCore when running inside the core, else the InternalGroups bean looked up as ejb/InternalGroups
 * (inside the WebSphere 6.1 subject wrapper on that platform). Each bean call creates its own bean and
 * removes it afterwards; a bean failure leaves as a BusinessDelegateException. Methods the bean does
 * not offer work inside the core only.
 */
public class InternalGroupsDelegateDefault implements InternalGroupsDelegate
{
    /**
     * Generic in R so that remote can return the caller's type. Void methods return null and leave
     * R as Object.
     */
    private interface BeanCall<R>
    {
        R call(InternalGroups bean) throws Exception;
    }

    /**
     * Narrows the JNDI object to the home type, then wraps it with proxyEJBHome. Being protected,
     * it can be overridden to supply another home.
     */
    protected InternalGroupsHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (InternalGroupsHome) loc.proxyEJBHome(
                (InternalGroupsHome) PortableRemoteObject.narrow(loc.lookup("ejb/InternalGroups"), InternalGroupsHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private InternalGroupsDelegate core()
    {
        // The registry lookup runs on every call. Null is the only signal the public methods use
        // to take the bean route.
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("InternalGroupsCore", InternalGroupsDelegate.class) : null;
    }

    /**
     * The suppression covers the cast of the action's Object result to R.
     */
    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A fresh home and bean are made for each call. If getHome or create throws,
                    // no bean exists and remove is skipped.
                    InternalGroups bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        // Releases the bean even when the call throws. An exception from remove
                        // replaces the call's exception.
                        bean.remove();
                    }
                }
            };
            // The platform property is read on each call. Only WebSphere 6.1 runs the action under
            // the current subject.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            // Lookup, create, call and remove failures all end here as BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the exception rather than throwing it, so a caller writes throw notRemote(...) and
     * the compiler sees the method end. For example, the argument addGroupsToInternalGroups yields
     * the message "addGroupsToInternalGroups is offered inside the core only".
     */
    private static UnsupportedOperationException notRemote(String method)
    {
        return new UnsupportedOperationException(method + " is offered inside the core only");
    }

    public UserGroup createInternalGroup(UserGroup group) throws AlraNoException
    {
        // Looks up the core once here, and the same reference decides the route and serves the
        // call.
        InternalGroupsDelegate core = core();
        if (core != null) {
            // Any AlraNoException from the core propagates unchanged here, not wrapped as on the
            // bean route.
            return core.createInternalGroup(group);
        }
        // The lambda captures group, which Java allows because the parameter is effectively final.
        return remote(bean -> bean.createInternalGroup(group));
    }

    public UserGroup updateInternalGroup(UserGroup group) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            return core.updateInternalGroup(group);
        }
        return remote(bean -> bean.updateInternalGroup(group));
    }

    public void deleteInternalGroup(ID<POType.UserGroup> groupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.deleteInternalGroup(groupId);
            // This return is required; without it the method would fall through and call the bean
            // as well.
            return;
        }
        // Returns null only to fit BeanCall; remote's result is ignored.
        remote(bean -> { bean.deleteInternalGroup(groupId); return null; });
    }

    public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.addUserToInternalGroup(userId, internalGroupId);
            return;
        }
        remote(bean -> { bean.addUserToInternalGroup(userId, internalGroupId); return null; });
    }

    /**
     * doCacheReset reaches the core or the bean unchanged.
     */
    public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.addUserToInternalGroup(userId, internalGroupId, doCacheReset);
            return;
        }
        remote(bean -> { bean.addUserToInternalGroup(userId, internalGroupId, doCacheReset); return null; });
    }

    public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.removeUserFromInternalGroup(userId, internalGroupId);
            return;
        }
        remote(bean -> { bean.removeUserFromInternalGroup(userId, internalGroupId); return null; });
    }

    public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset);
            return;
        }
        remote(bean -> { bean.removeUserFromInternalGroup(userId, internalGroupId, doCacheReset); return null; });
    }

    public void setUserMembersForInternalGroup(Collection<ID<POType.User>> userIds, ID<POType.UserGroup> internalGroupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.setUserMembersForInternalGroup(userIds, internalGroupId);
            return;
        }
        // The collection is handed to the bean as given; this class makes no copy or check of it.
        remote(bean -> { bean.setUserMembersForInternalGroup(userIds, internalGroupId); return null; });
    }

    public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.addGroupToInternalGroup(groupId, internalGroupId);
            return;
        }
        remote(bean -> { bean.addGroupToInternalGroup(groupId, internalGroupId); return null; });
    }

    public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset);
            return;
        }
        remote(bean -> { bean.addGroupToInternalGroup(groupId, internalGroupId, doCacheReset); return null; });
    }

    public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.removeGroupFromInternalGroup(groupId, internalGroupId);
            return;
        }
        remote(bean -> { bean.removeGroupFromInternalGroup(groupId, internalGroupId); return null; });
    }

    public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset);
            return;
        }
        remote(bean -> { bean.removeGroupFromInternalGroup(groupId, internalGroupId, doCacheReset); return null; });
    }

    public void setGroupMembersForInternalGroup(Collection<ID<POType.UserGroup>> groupIds, ID<POType.UserGroup> internalGroupId) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.setGroupMembersForInternalGroup(groupIds, internalGroupId);
            return;
        }
        remote(bean -> { bean.setGroupMembersForInternalGroup(groupIds, internalGroupId); return null; });
    }

    /**
     * Only the core route exists for this method.
     */
    public void addGroupsToInternalGroups(List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs) throws AlraNoException
    {
        InternalGroupsDelegate core = core();
        if (core != null) {
            core.addGroupsToInternalGroups(memberParentPairs);
            return;
        }
        // Outside the core this throws an unchecked UnsupportedOperationException, not an
        // AlraNoException, so callers that catch only AlraNoException will not catch it.
        throw notRemote("addGroupsToInternalGroups");
    }
}
