/*
 * Routes remote business calls on a ParticipantGroups bean through the EJB container to a
 * ParticipantGroupsBean instance, using the container field inherited from EJSWrapper. Each method
 * borrows an EJSDeployedSupport and packs its parameters into an Object array only when JACC
 * authorization needs them. It then calls preInvoke with a fixed method index to get the bean,
 * delegates the call, and runs postInvoke with that same index before returning the support
 * object. The indices run from 0 to 10 in the order the methods are declared, one per method.
 * AlraNoException passes through unchanged, and any other throwable becomes a RemoteException with
 * the original as its cause.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * The target returned by preInvoke is cast to ParticipantGroupsBean on every call, so the
 * container must supply an instance of that class for each index. The class declares no fields of
 * its own.
 */
public class EJSRemoteStatelessParticipantGroups_2a53e4ad
                extends EJSWrapper
                implements ParticipantGroups
{
    public EJSRemoteStatelessParticipantGroups_2a53e4ad() throws java.rmi.RemoteException {
        super();
    }

    public com.alvilin.client.persistence.UserGroup createParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference reference)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        com.alvilin.client.persistence.UserGroup result = null;
        // The support object is borrowed before the try block so the finally clause can always
        // return it, even when preInvoke fails.
        support = container.getEJSDeployedSupport(this);
        try
        {
            // With argument collection off, args stays null and preInvoke receives null. When on,
            // the entries follow parameter order, context first and reference second, so
            // authorization sees them in declaration order.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2] ;
                args[0] = context;
                args[1] = reference;
            }
            // Index 0 selects createParticipantGroup. result stays null until the bean returns,
            // and it is what this method returns after postInvoke finishes.
            result = ((ParticipantGroupsBean)container.preInvoke(this, 0, support, args)).createParticipantGroup(context, reference);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            // AlraNoException is the bean's declared failure. It is recorded as checked and
            // rethrown as is, so callers can catch it directly.
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            // Runtime exceptions and errors from the bean reach the remote caller only in this
            // wrapped form, with the original kept as the cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // postInvoke must receive the same index that preInvoke got for this method, here
                // 0.
                container.postInvoke(this, 0, support);
            }
            finally
            {
                // The nested finally returns the support object even if postInvoke throws.
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public com.alvilin.core.routing.Address resolveAddress(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference reference)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        com.alvilin.core.routing.Address result = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2] ;
                args[0] = context;
                args[1] = reference;
            }
            // Index 1 selects resolveAddress, which takes the same two arguments as
            // createParticipantGroup but is kept apart from it by its own index.
            result = ((ParticipantGroupsBean)container.preInvoke(this, 1, support, args)).resolveAddress(context, reference);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 1 again, matching the preInvoke call above.
                container.postInvoke(this, 1, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public java.lang.Boolean isParticipantGroupChangedFromDefault(com.alvilin.data.ParticipantGroup group)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        java.lang.Boolean result = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1] ;
                // The single group parameter becomes the only array entry.
                args[0] = group;
            }
            // Index 2 selects isParticipantGroupChangedFromDefault. The Boolean object produced by
            // the bean is returned directly, without unboxing.
            result = ((ParticipantGroupsBean)container.preInvoke(this, 2, support, args)).isParticipantGroupChangedFromDefault(group);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 2 must match the preInvoke index for this method.
                container.postInvoke(this, 2, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public java.util.List listParticipantGroups(com.alvilin.client.persistence.common.versioning.VersioningContext context)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        java.util.List result = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1] ;
                args[0] = context;
            }
            // Index 3 selects listParticipantGroups. The List the bean produces is handed back
            // directly, without any processing here.
            result = ((ParticipantGroupsBean)container.preInvoke(this, 3, support, args)).listParticipantGroups(context);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, support);
            }
            finally
            {
                // The support object is returned here whether the list call succeeds or fails.
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public void clearParticipantGroupMembership(com.alvilin.client.persistence.UserGroup group)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1] ;
                // The group is the only entry. This is a UserGroup, unlike the ParticipantGroup
                // taken by the index-2 method.
                args[0] = group;
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 4, support, args)).clearParticipantGroupMembership(group);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 4 belongs to clearParticipantGroupMembership. Void methods like this one
                // keep no result variable and simply end after the finally clause.
                container.postInvoke(this, 4, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void createParticipantGroups(com.alvilin.client.persistence.common.versioning.VersioningContext context)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1] ;
                // The context alone forms the argument array for createParticipantGroups.
                args[0] = context;
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 5, support, args)).createParticipantGroups(context);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 5, matching the preInvoke call for createParticipantGroups.
                container.postInvoke(this, 5, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void hideParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, boolean hide)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2] ;
                args[0] = context;
                // The primitive hide is boxed because the argument array holds only objects; for
                // example, hide = true is stored as a Boolean holding true. The bean itself still
                // receives the primitive value.
                args[1] = new java.lang.Boolean(hide);
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 6, support, args)).hideParticipantGroup(context, hide);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 6 belongs to hideParticipantGroup.
                container.postInvoke(this, 6, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void removeTipParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2] ;
                args[0] = context;
                // The id sits in slot 1 after the context, matching the parameter order.
                args[1] = id;
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 7, support, args)).removeTipParticipantGroup(context, id);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 7 is for the single-id removeTipParticipantGroup, distinct from index 8
                // for the context-only removeTipParticipantGroups, so the container can tell the
                // two apart.
                container.postInvoke(this, 7, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void removeTipParticipantGroups(com.alvilin.client.persistence.common.versioning.VersioningContext context)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1] ;
                // Only the context is packed, because removeTipParticipantGroups takes no id.
                args[0] = context;
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 8, support, args)).removeTipParticipantGroups(context);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 8, matching the preInvoke call for removeTipParticipantGroups.
                container.postInvoke(this, 8, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void updateParticipantGroupMembership(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.Reference reference)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2] ;
                args[0] = context;
                // Context and reference fill slots 0 and 1, in parameter order, for
                // updateParticipantGroupMembership.
                args[1] = reference;
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 9, support, args)).updateParticipantGroupMembership(context, reference);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 9 belongs to updateParticipantGroupMembership.
                container.postInvoke(this, 9, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void updateTipParticipantGroup(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.Participant participant)
                    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2] ;
                args[0] = context;
                // The participant fills slot 1 after the context.
                args[1] = participant;
            }
            ((ParticipantGroupsBean)container.preInvoke(this, 10, support, args)).updateTipParticipantGroup(context, participant);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                // Index 10 is the last and highest index in this class, paired with the same value
                // in preInvoke above.
                container.postInvoke(this, 10, support);
            }
            finally
            {
                // As in every method here, the support object goes back to the container on every
                // exit path, including the rethrow of AlraNoException and the wrapped
                // RemoteException.
                container.putEJSDeployedSupport(support);
            }
        }
    }
}
