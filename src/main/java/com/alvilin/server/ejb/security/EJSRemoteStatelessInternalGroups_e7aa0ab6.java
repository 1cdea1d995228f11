/*
 * Forwards each InternalGroups business call from a remote client to InternalGroupsBean through
 * the container. Each method takes an EJSDeployedSupport and builds an argument array for JACC
 * only when the container asks for one. It then calls preInvoke with its own index from 0 to 12 to
 * get the bean and delegates unchanged. Last, in a nested finally, it calls postInvoke with that
 * index and returns the support object. AlraNoException is recorded as checked and rethrown,
 * RemoteException is recorded as unchecked, and any other throwable is recorded and rethrown
 * inside a RemoteException. Overloads share a name and differ only in index and arguments.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Remote wrapper that passes the InternalGroups business methods
 * through the container to the stateless session bean.
 */

public class EJSRemoteStatelessInternalGroups_e7aa0ab6 extends EJSWrapper implements InternalGroups {

    public EJSRemoteStatelessInternalGroups_e7aa0ab6() throws java.rmi.RemoteException {
        super(); // must define explicit constructor since it throws RemoteException
    }

    @Override
    public com.alvilin.client.persistence.UserGroup createInternalGroup(com.alvilin.client.persistence.UserGroup group)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        // s is per call; the catch blocks record exceptions on it so postInvoke can see them, and
        // it must be handed back through putEJSDeployedSupport.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        com.alvilin.client.persistence.UserGroup EJSResult = null;
        try {

            // When JACC authorization needs arguments they are placed in aobj in declaration
            // order; otherwise aobj stays null and preInvoke receives null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[1];
                aobj[0] = group;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 0, s, aobj);

            // Index 0 is passed to preInvoke here and to postInvoke in the finally; the returned
            // object is cast to InternalGroupsBean and the group goes to it unchanged.
            EJSResult = b.createInternalGroup(group);
        } catch (java.rmi.RemoteException ex) {
            // A RemoteException is marked unchecked on s and not rethrown in this block, so s
            // carries it into postInvoke.
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            // AlraNoException is declared on the remote interface, so it is recorded as checked
            // and rethrown as it is.
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            // Runtime exceptions and errors are marked unchecked and rethrown inside a
            // RemoteException that keeps the original as its cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // postInvoke runs on every path, including after a rethrow, and gets the same
                // index 0 and the s that holds any recorded exception.
                container.postInvoke(this, 0, s);
            } finally {
                // The inner finally hands s back even if postInvoke throws.
                container.putEJSDeployedSupport(s);
            }
        }

        // EJSResult starts null and is set only when createInternalGroup returns normally.
        return EJSResult;
    }

    @Override
    public com.alvilin.client.persistence.UserGroup updateInternalGroup(com.alvilin.client.persistence.UserGroup group)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {

        // Same per-call support object and hand-back rule as createInternalGroup.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        com.alvilin.client.persistence.UserGroup EJSResult = null;
        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[1];
                // Same single-argument packing as create: the group is the only element.
                aobj[0] = group;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this,
                    1, s, aobj);

            // Index 1 belongs to updateInternalGroup and appears again in the postInvoke call
            // below; the two must stay equal.
            EJSResult = b.updateInternalGroup(group);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            // AlraNoException is declared, so it keeps its type: marked checked, then rethrown
            // once the finally has run.
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this,
                        1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

        // Returns the UserGroup that updateInternalGroup gave back; this wrapper does not touch
        // it.
        return EJSResult;
    }

    @Override
    public void addGroupToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {

        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[2];
                aobj[0] = id;
                // Two IDs go into the array in parameter order, id before id1.
                aobj[1] = id1;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this,
                    2, s, aobj);

            // Index 2 is the two-argument addGroupToInternalGroup; the three-argument overload
            // below uses 3.
            b.addGroupToInternalGroup(id, id1);
        } catch (java.rmi.RemoteException ex) {
            // RemoteException is recorded and not rethrown here; the two-argument add is void, so
            // nothing is returned either way.
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // Two-argument methods follow the same nested finally: postInvoke with index 2,
                // then s returned.
                container.postInvoke(this,
                        2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void addGroupToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            // Three-argument overloads build a three-element array whenever JACC needs arguments.
            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[3];
                aobj[0] = id;
                aobj[1] = id1;
                // The array holds objects, so the primitive flag is boxed to a shared constant:
                // true becomes Boolean.TRUE, false becomes Boolean.FALSE.
                aobj[2] = flag == true ? Boolean.TRUE : Boolean.FALSE;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 3, s, aobj);

            // Index 3 marks this overload; the bean receives the primitive flag, not the boxed
            // value from the array.
            b.addGroupToInternalGroup(id, id1, flag);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void addUserToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[2];
                aobj[0] = id;
                aobj[1] = id1;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 4, s, aobj);

            // Index 4 for the two-argument addUserToInternalGroup, with id and id1 in the same
            // order as the JACC array.
            b.addUserToInternalGroup(id, id1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // postInvoke index 4 must equal the preInvoke index above.
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    @Override
    public void addUserToInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[3];
                aobj[0] = id;
                aobj[1] = id1;
                // Boxed the same way as the other flag overloads.
                aobj[2] = flag == true ? Boolean.TRUE : Boolean.FALSE;
            }

            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 5, s, aobj);

            // Index 5 for the three-argument addUserToInternalGroup, matching the postInvoke call.
            b.addUserToInternalGroup(id, id1, flag);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 5, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void deleteInternalGroup(com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[1];
                // The single id is the only element.
                aobj[0] = id;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 6, s, aobj);

            // Index 6; the method returns nothing, so there is no result variable and the finally
            // is the last step.
            b.deleteInternalGroup(id);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            // Unexpected throwables from deleteInternalGroup are wrapped, so the caller gets a
            // RemoteException carrying the cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // postInvoke with index 6 runs even when deleteInternalGroup threw.
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void removeGroupFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                // Group and user removal pack id and id1 the same way as the add methods.
                aobj = new Object[2];
                aobj[0] = id;
                aobj[1] = id1;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 7, s, aobj);

            // Index 7 for the two-argument removeGroupFromInternalGroup.
            b.removeGroupFromInternalGroup(id, id1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // Index 7 again, then s returned in the inner finally.
                container.postInvoke(this, 7, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void removeGroupFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {

        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                // The third slot holds the boxed flag, so the array length is 3.
                aobj = new Object[3];
                aobj[0] = id;
                aobj[1] = id1;
                aobj[2] = flag == true ? Boolean.TRUE : Boolean.FALSE;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 8, s, aobj);

            // Index 8 for the overload with the flag; AlraNoException from it is rethrown as is.
            b.removeGroupFromInternalGroup(id, id1, flag);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 8, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void removeUserFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                // id then id1, as in removeGroupFromInternalGroup.
                aobj = new Object[2];
                aobj[0] = id;
                aobj[1] = id1;
            }

            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 9, s, aobj);

            // Index 9 for the two-argument removeUserFromInternalGroup.
            b.removeUserFromInternalGroup(id, id1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // postInvoke uses 9, matching preInvoke.
                container.postInvoke(this, 9, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    @Override
    public void removeUserFromInternalGroup(com.alvilin.client.persistence.common.ID id, com.alvilin.client.persistence.common.ID id1, boolean flag)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {

        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[3];
                aobj[0] = id;
                aobj[1] = id1;
                // flag ? TRUE : FALSE yields the same Boolean as the flag == true form used in the
                // other overloads.
                aobj[2] = flag ? Boolean.TRUE : Boolean.FALSE;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this, 10, s, aobj);

            // Index 10, the last of the ID-based methods, shared with the postInvoke call below.
            b.removeUserFromInternalGroup(id, id1, flag);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, 10, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }

    }

    @Override
    public void setGroupMembersForInternalGroup(java.util.Collection collection, com.alvilin.client.persistence.common.ID id)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                // A null collection is stored as a null element; the array length stays 2.
                aobj = new Object[2];
                // The array holds the collection reference itself, then the id, in parameter
                // order.
                aobj[0] = collection;
                aobj[1] = id;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this,
                    11, s, aobj);

            // Index 11; the same collection reference placed in the JACC array is handed to the
            // bean.
            b.setGroupMembersForInternalGroup(collection, id);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                // postInvoke with 11, mirroring preInvoke above.
                container.postInvoke(this,
                        11, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    @Override
    public void setUserMembersForInternalGroup(java.util.Collection collection, com.alvilin.client.persistence.common.ID id)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);

        Object[] aobj = null;
        try {

            if (container.doesJaccNeedsEJBArguments(this)) {
                aobj = new Object[2];
                aobj[0] = collection;
                // Same layout as setGroupMembersForInternalGroup: collection first, id second.
                aobj[1] = id;
            }

            // Get a reference the Bean for the method to invoke.
            InternalGroupsBean b = (InternalGroupsBean) container.preInvoke(this,
                    12, s, aobj);

            // Index 12, the highest used by this wrapper, is passed to both preInvoke and
            // postInvoke.
            b.setUserMembersForInternalGroup(collection, id);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (java.lang.Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this,
                        12, s);
            } finally {
                // As in every method here, s goes back to the container whatever postInvoke does.
                container.putEJSDeployedSupport(s);
            }
        }

    }

}
