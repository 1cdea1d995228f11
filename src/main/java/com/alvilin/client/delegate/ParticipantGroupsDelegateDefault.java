/*
 * Every public method asks core() afresh whether it runs inside the core, so the route is chosen
 * per call rather than at construction. Inside the core the call goes straight to the registered
 * ParticipantGroupsCore. Its exceptions pass through unchanged, since they are raised outside
 * remote's try block. Otherwise remote wraps the bean work in a PrivilegedExceptionAction. Void
 * operations pass lambdas that return null to fit BeanCall.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.server.ejb.security.ParticipantGroups;
import com.alvilin.server.ejb.security.ParticipantGroupsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.List;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Calls the in-process ParticipantGroupsCore when running inside the core, else the ParticipantGroups
 * bean looked up as ejb/ParticipantGroups (inside the WebSphere 6.1 subject wrapper on that platform).
 * Each bean call creates its own bean and removes it afterwards; a bean failure leaves as a
 * BusinessDelegateException.
 */
public class ParticipantGroupsDelegateDefault implements ParticipantGroupsDelegate
{
    /**
     * One call on a created bean, written as a lambda; it may throw checked exceptions, which
     * remote converts.
     */
    private interface BeanCall<R>
    {
        R call(ParticipantGroups bean) throws Exception;
    }

    /**
     * Asks the default locator for ejb/ParticipantGroups on every call and narrows the result to
     * the home type as RMI-IIOP requires. It then passes the home through the locator's
     * proxyEJBHome; a NamingException leaves as a ServiceLocatorException.
     */
    protected ParticipantGroupsHome getHome() throws ServiceLocatorException
    {
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            return (ParticipantGroupsHome) loc.proxyEJBHome(
                (ParticipantGroupsHome) PortableRemoteObject.narrow(loc.lookup("ejb/ParticipantGroups"), ParticipantGroupsHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /** The in-process core, or null outside the core. */
    private ParticipantGroupsDelegate core()
    {
        // The registry hands back the core under the key ParticipantGroupsCore, typed as this
        // interface; callers treat null as the signal to go remote.
        return TWEnvironment.isInsideCore() ? Registry.getInstance().getEjbCore("ParticipantGroupsCore", ParticipantGroupsDelegate.class) : null;
    }

    /**
     * Any exception from the lookup, create, the call itself or remove is caught and converted, so
     * callers see only what asBusinessDelegateException yields. The cast to R is unchecked, so a
     * wrong type surfaces only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    private <R> R remote(final BeanCall<R> call) throws BusinessDelegateException
    {
        try {
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A fresh bean per call; the finally block removes it even when the call
                    // throws.
                    ParticipantGroups bean = getHome().create();
                    try {
                        return call.call(bean);
                    } finally {
                        bean.remove();
                    }
                }
            };
            // Only on WebSphere 6.1, as read from the platform property, does the action run
            // through the subject helper; on any other platform it runs directly on the current
            // thread.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            return (R) action.run();
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public UserGroup createParticipantGroup(VersioningContext context, Reference reference) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        // Example: inside the core this returns the core's UserGroup; outside, the bean's result
        // is cast to UserGroup through remote.
        return core != null ? core.createParticipantGroup(context, reference) : remote(bean -> bean.createParticipantGroup(context, reference));
    }

    public Address resolveAddress(VersioningContext context, Reference reference) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        return core != null ? core.resolveAddress(context, reference) : remote(bean -> bean.resolveAddress(context, reference));
    }

    public Boolean isParticipantGroupChangedFromDefault(ParticipantGroup group) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        return core != null ? core.isParticipantGroupChangedFromDefault(group) : remote(bean -> bean.isParticipantGroupChangedFromDefault(group));
    }

    @SuppressWarnings("unchecked")
    public List<ParticipantGroup> listParticipantGroups(VersioningContext context) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        // The cast to List<ParticipantGroup> is unchecked, so the list's elements are not verified
        // here.
        return core != null ? core.listParticipantGroups(context) : remote(bean -> (List<ParticipantGroup>) bean.listParticipantGroups(context));
    }

    public void clearParticipantGroupMembership(UserGroup group) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.clearParticipantGroupMembership(group);
            // Returning here keeps the bean path from also running when the core has already done
            // the work.
            return;
        }
        // The lambda returns null because BeanCall must yield a value; remote's result is
        // discarded.
        remote(bean -> { bean.clearParticipantGroupMembership(group); return null; });
    }

    public void createParticipantGroups(VersioningContext context) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.createParticipantGroups(context);
            return;
        }
        remote(bean -> { bean.createParticipantGroups(context); return null; });
    }

    public void hideParticipantGroup(VersioningContext context, boolean hide) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.hideParticipantGroup(context, hide);
            return;
        }
        remote(bean -> { bean.hideParticipantGroup(context, hide); return null; });
    }

    public void removeTipParticipantGroup(VersioningContext context, ID<POType.Participant> id) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.removeTipParticipantGroup(context, id);
            return;
        }
        remote(bean -> { bean.removeTipParticipantGroup(context, id); return null; });
    }

    public void removeTipParticipantGroups(VersioningContext context) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.removeTipParticipantGroups(context);
            return;
        }
        remote(bean -> { bean.removeTipParticipantGroups(context); return null; });
    }

    public void updateParticipantGroupMembership(VersioningContext context, Reference reference) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.updateParticipantGroupMembership(context, reference);
            return;
        }
        remote(bean -> { bean.updateParticipantGroupMembership(context, reference); return null; });
    }

    public void updateTipParticipantGroup(VersioningContext context, Participant participant) throws AlraNoException
    {
        ParticipantGroupsDelegate core = core();
        if (core != null) {
            core.updateTipParticipantGroup(context, participant);
            return;
        }
        remote(bean -> { bean.updateTipParticipantGroup(context, participant); return null; });
    }
}
