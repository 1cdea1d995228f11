/*
 * Serves remote calls on a Trace object by routing each one through the EJB container to a
 * TraceBean instance. Each method borrows an EJSDeployedSupport and packs its arguments for JACC
 * only when the container asks. It then calls preInvoke with a fixed method index to get the bean,
 * delegates to it, and calls postInvoke with the same index before returning the support object.
 * Indices follow declaration order: received 0, deleteTraceRecord 1, deleted 2, loaded 3,
 * receiveCompleted 4, requeued 5, validated 6. Other throwables reach the caller as
 * RemoteException.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Keeps no fields of its own and relies on the container field inherited from EJSWrapper.
 */
public class EJSRemoteStatelessTrace_7ca5e269 extends EJSWrapper implements Trace {

    public EJSRemoteStatelessTrace_7ca5e269() throws java.rmi.RemoteException {
        super();
    }

    /**
     * Forwards a monitor id and a remote debug string to TraceBean.received and returns the ID it
     * produces; it is the only method in this class that returns a value.
     */
    public com.alvilin.client.persistence.common.ID received(java.lang.Integer monitorId, String remoteDebugId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        // Fetched before the try so the finally block can post-invoke and release it whichever
        // path the call takes.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        com.alvilin.client.persistence.common.ID result = null;
        try {
            // The order in args mirrors the signature, monitorId then remoteDebugId, so the JACC
            // check sees the same positions as the bean parameters.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = monitorId;
                args[1] = remoteDebugId;
            }
            // If the container hands back a bean of another type, the cast throws
            // ClassCastException, which falls into the Throwable branch below.
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 0, s, args);
            // The bean's answer is held in result and returned only after the finally block has
            // run postInvoke.
            result = ivBean.received(monitorId, remoteDebugId);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            // AlraNoException is declared by the interface, so it is recorded as checked and
            // rethrown as is.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            // Runtime exceptions and errors from the bean, or from preInvoke itself, are recorded
            // as unchecked and wrapped so the remote caller sees only the declared RemoteException
            // type.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            // postInvoke is reached on every path, including after a rethrow, and the inner
            // finally still returns the support object if postInvoke itself fails.
            try {
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Uses index 1 and forwards the trace record ID, the only entry in args when JACC needs
     * arguments.
     */
    public void deleteTraceRecord(com.alvilin.client.persistence.common.ID traceRecordID)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = traceRecordID;
            }
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 1, s, args);
            ivBean.deleteTraceRecord(traceRecordID);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Uses index 2 with the same single-ID pattern as deleteTraceRecord; only the bean method and
     * the index differ, and that index must stay the same in preInvoke and postInvoke.
     */
    public void deleted(com.alvilin.client.persistence.common.ID traceRecordID)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = traceRecordID;
            }
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 2, s, args);
            ivBean.deleted(traceRecordID);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Uses index 3 and takes a trace record ID plus a success flag.
     */
    public void loaded(com.alvilin.client.persistence.common.ID traceRecordID, boolean success)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = traceRecordID;
                // The primitive flag is boxed only because args is an Object array; the bean still
                // receives the primitive value.
                args[1] = new Boolean(success);
            }
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 3, s, args);
            ivBean.loaded(traceRecordID, success);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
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

    /**
     * Uses index 4 and forwards the single ID to receiveCompleted.
     */
    public void receiveCompleted(com.alvilin.client.persistence.common.ID traceRecordID)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = traceRecordID;
            }
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 4, s, args);
            ivBean.receiveCompleted(traceRecordID);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Uses index 5 and forwards the single ID to requeued.
     */
    public void requeued(com.alvilin.client.persistence.common.ID traceRecordID)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = traceRecordID;
            }
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 5, s, args);
            ivBean.requeued(traceRecordID);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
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

    /**
     * Uses index 6, the highest in this class; like loaded, it boxes the success flag only for the
     * JACC argument array.
     */
    public void validated(com.alvilin.client.persistence.common.ID traceRecordID, boolean success)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = traceRecordID;
                args[1] = new Boolean(success);
            }
            com.alvilin.server.ejb.tracking.TraceBean ivBean =
                (com.alvilin.server.ejb.tracking.TraceBean)
                container.preInvoke(this, 6, s, args);
            ivBean.validated(traceRecordID, success);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
