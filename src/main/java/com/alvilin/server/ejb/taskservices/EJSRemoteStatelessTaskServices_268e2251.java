/*
 * Exposes task operations remotely by passing each call through the EJB container to a
 * TaskServicesBean instance. Every method runs the same steps in order: borrow an
 * EJSDeployedSupport, pack the arguments into an Object array only when the container asks for
 * them, call preInvoke with a fixed method index to get the bean, delegate, then call postInvoke
 * with that same index and return the support object. AlraNoException is recorded as checked and
 * rethrown unchanged. Any other Throwable is recorded as unchecked and wrapped in a
 * RemoteException. Each method uses its own index from 0 to 4.
 */
package com.alvilin.server.ejb.taskservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.taskservices.DueDateSpecification;

/**
 * Keeps no state of its own and relies on the container field inherited from EJSWrapper for every
 * call.
 */
public class EJSRemoteStatelessTaskServices_268e2251 extends EJSWrapper implements TaskServicesInterface {

    public EJSRemoteStatelessTaskServices_268e2251() throws java.rmi.RemoteException {
        super();
    }

    // this method returns a List
    public java.util.List createTasks(VersioningContext __p1, DependencyPath __p2, java.math.BigDecimal __p3, BPDTokenSnapshot __p4, String[] __p5, ID __p6, String __p7, DueDateSpecification __p8, String __p9, BasedReference __p10, java.util.Map __p11, String[] __p12, boolean __p13, boolean __p14, BasedReference __p15, BasedReference __p16) throws java.rmi.RemoteException, AlraNoException, AlraNoException {

        // The support object is taken before the try so that the finally block can always return
        // it to the container, whichever way the call ends.
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);

        Object[] __o = null;
        java.util.List __r = null;
        try {
            // The argument array is built only when the container reports that its JACC check
            // needs the arguments; otherwise __o stays null and preInvoke receives null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                __o = new Object[16];
                __o[0] = __p1;
                __o[1] = __p2;
                __o[2] = __p3;
                __o[3] = __p4;
                __o[4] = __p5;
                __o[5] = __p6;
                __o[6] = __p7;
                __o[7] = __p8;
                __o[8] = __p9;
                __o[9] = __p10;
                __o[10] = __p11;
                __o[11] = __p12;
                // The two boolean flags are boxed because the array holds only objects, so slots
                // 12 and 13 carry Boolean wrappers while the bean still receives the primitives.
                __o[12] = new Boolean(__p13);
                __o[13] = new Boolean(__p14);
                __o[14] = __p15;
                __o[15] = __p16;
            }

            // Index 0 identifies this sixteen-argument overload to the container; the
            // thirteen-argument overload uses 1. The cast is needed because preInvoke hands back
            // the bean as a plain object.
            TaskServicesBean __ejb = (TaskServicesBean) container.preInvoke(this, 0, __s, __o);
            __r = __ejb.createTasks(__p1,
            __p2,
            __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13, __p14,
            __p15, __p16);
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            // The exception is recorded before it is rethrown so that postInvoke, which runs next
            // in the finally block, can see that the call failed with a checked exception.
            __s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            __s.setUncheckedException(ex);
            // A runtime failure in the bean, such as a NullPointerException, reaches the remote
            // caller as a RemoteException whose cause is the original exception.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // The nested try makes sure putEJSDeployedSupport still runs when postInvoke itself
            // throws, so the support object is returned in every case.
            try {
                container.postInvoke(this, 0, __s);
            } finally {
                container.putEJSDeployedSupport(__s);
            }
        }

        return __r;
    }

    // this method returns a List
    public java.util.List createTasks(VersioningContext __p1, DependencyPath __p2, java.math.BigDecimal __p3, BPDTokenSnapshot __p4, String[] __p5, ID __p6, String __p7, String __p8, BasedReference __p9, java.util.Map __p10, String[] __p11, BasedReference __p12, BasedReference __p13) throws java.rmi.RemoteException, AlraNoException, AlraNoException {

        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);

        Object[] __o = null;
        java.util.List __r = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Thirteen slots, filled in the same order as the parameters, matching this
                // overload's signature.
                __o = new Object[13];
                __o[0] = __p1;
                __o[1] = __p2;
                __o[2] = __p3;
                __o[3] = __p4;
                __o[4] = __p5;
                __o[5] = __p6;
                __o[6] = __p7;
                __o[7] = __p8;
                __o[8] = __p9;
                __o[9] = __p10;
                __o[10] = __p11;
                __o[11] = __p12;
                __o[12] = __p13;
            }

            // Index 1 distinguishes this overload from the one above, and the same index is passed
            // to postInvoke below.
            TaskServicesBean __ejb = (TaskServicesBean) container.preInvoke(this, 1, __s, __o);
            __r = __ejb.createTasks(__p1,
            __p2,
            __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11,
            __p12, __p13);
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, __s);
            } finally {
                container.putEJSDeployedSupport(__s);
            }
        }

        return __r;
    }

    public java.util.List findTasks(TaskFilter p1) throws java.rmi.RemoteException, AlraNoException, AlraNoException {

        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);

        Object[] __o = null;
        java.util.List __r = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The filter is the only argument, so the array has a single slot.
                __o = new Object[1];
                __o[0] = p1;
            }

            TaskServicesBean __ejb = (TaskServicesBean) container.preInvoke(this, 2, __s, __o);
            __r = __ejb.findTasks(p1);
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, __s);
            } finally {
                container.putEJSDeployedSupport(__s);
            }
        }

        return __r;
    }

    public void deleteAllTasksForTestingOnly() throws java.rmi.RemoteException, AlraNoException, AlraNoException {

        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);

        Object[] __o = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // With no parameters, a zero-length array is passed, so a container that asks for
                // arguments sees an empty list rather than null.
                __o = new Object[0];
            }

            // Index 3 is this method's slot, and postInvoke below uses it too.
            TaskServicesBean __ejb = (TaskServicesBean) container.preInvoke(this, 3, __s, __o);
            __ejb.deleteAllTasksForTestingOnly();
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 3, __s);
            } finally {
                container.putEJSDeployedSupport(__s);
            }
        }

    }

    public void modifyTask(java.math.BigDecimal __p1, java.math.BigDecimal __p2, ID __p3, java.math.BigDecimal __p4, String __p5, DueDateSpecification __p6, java.math.BigDecimal __p7, String __p8, String __p9) throws java.rmi.RemoteException, AlraNoException, AlraNoException {

        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);

        Object[] __o = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Nine slots, in parameter order, so the container sees the arguments at the same
                // positions as in the signature.
                __o = new Object[9];
                __o[0] = __p1;
                __o[1] = __p2;
                __o[2] = __p3;
                __o[3] = __p4;
                __o[4] = __p5;
                __o[5] = __p6;
                __o[6] = __p7;
                __o[7] = __p8;
                __o[8] = __p9;
            }

            // Index 4 is used here and again in postInvoke so that both calls refer to the same
            // method.
            TaskServicesBean __ejb = (TaskServicesBean) container.preInvoke(this, 4, __s, __o);
            // modifyTask returns nothing. Its outcome reaches the caller only as a thrown
            // AlraNoException or RemoteException.
            __ejb.modifyTask(__p1,
            __p2,
            __p3, __p4, __p5, __p6, __p7, __p8,
            __p9);
        } catch (java.rmi.RemoteException ex) {
            __s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            __s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            __s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // Runs whether the bean call succeeded or threw, so the container can finish its
                // work for the call in both cases.
                container.postInvoke(this, 4, __s);
            } finally {
                container.putEJSDeployedSupport(__s);
            }
        }

    }
}
