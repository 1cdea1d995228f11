/*
 * Remote wrapper for the queue-manager component. Its eight methods forward browsing, removal,
 * requeueing and queueing requests to the QueueManagerBean instance returned by the container's
 * preInvoke. Each method has its own index from 0 to 7, used for both preInvoke and postInvoke of
 * that call. Each call also borrows an EJSDeployedSupport that records the outcome and is handed
 * back in a nested finally. AlraNoException from the bean is rethrown unchanged, while any other
 * throwable apart from RemoteException is recast as RemoteException with the original as cause.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

import java.rmi.RemoteException;

public class EJSRemoteStatelessQueueManager_55f42a7e extends EJSWrapper implements QueueManager {

    /**
     * No setup; the container field every method relies on is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessQueueManager_55f42a7e() throws RemoteException {
    }

    /**
     * Paging bounds go to the bean without any check here; this method is index 0.
     */
    public PageOfResults browseErrorQueue(int firstResult, int maxResults) throws RemoteException, AlraNoException, AlraNoException {
        // Borrowed support object; it must reach putEJSDeployedSupport on every path, which the
        // inner finally ensures.
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        PageOfResults pageofresults = null;
        try {
            // When arguments are requested the ints are boxed in declaration order, e.g.
            // browseErrorQueue(20, 10) yields {Integer 20, Integer 10}.
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[2];
                argArray[0] = new Integer(firstResult);
                argArray[1] = new Integer(maxResults);
                args = argArray;
            }
            // The cast expects the container to supply a QueueManagerBean; any other type raises
            // ClassCastException, which the catch-all below turns into RemoteException.
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 0, ejsdeployedsupport, args);
            pageofresults = queuemanagerbean.browseErrorQueue(firstResult, maxResults);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            // AlraNoException is the declared application exception, so it is recorded as
            // checked and rethrown without wrapping.
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            // Nested finally: putEJSDeployedSupport still runs if postInvoke throws.
            try {
                container.postInvoke(this, 0, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return pageofresults;
    }

    /**
     * Same shape as browseErrorQueue under index 1, which lets the container tell the two browse
     * calls apart.
     */
    public PageOfResults browseQueue(int firstResult, int maxResults) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        PageOfResults pageofresults = null;
        try {
            // Boxing as in browseErrorQueue: (0, 50) becomes {Integer 0, Integer 50}.
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[2];
                argArray[0] = new Integer(firstResult);
                argArray[1] = new Integer(maxResults);
                args = argArray;
            }
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 1, ejsdeployedsupport, args);
            pageofresults = queuemanagerbean.browseQueue(firstResult, maxResults);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 1, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return pageofresults;
    }

    /**
     * Index 2; the single String is stored as is in a one-element array, and a null messageId is
     * forwarded to the bean unchanged.
     */
    public QueuedMessageWithData browseMessage(String messageId) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        QueuedMessageWithData queuedmessagewithdata = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[1];
                argArray[0] = messageId;
                args = argArray;
            }
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 2, ejsdeployedsupport, args);
            queuedmessagewithdata = queuemanagerbean.browseMessage(messageId);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 2, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return queuedmessagewithdata;
    }

    /**
     * Index 3; count holds 0 until the bean's removeAllMessages returns its value.
     */
    public int removeAllMessages() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        int count = 0;
        try {
            // No parameters, so the optional array has length 0.
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 3, ejsdeployedsupport, args);
            count = queuemanagerbean.removeAllMessages();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 3, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return count;
    }

    /**
     * Index 4; returns the count the bean reports for the given ids.
     */
    public int removeMessages(String messageIds[]) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        int count = 0;
        try {
            // The ids array is stored as one element rather than spread, so three ids still give
            // an argument array of length 1 holding the String[].
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[1];
                argArray[0] = messageIds;
                args = argArray;
            }
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 4, ejsdeployedsupport, args);
            count = queuemanagerbean.removeMessages(messageIds);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 4, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return count;
    }

    /**
     * Index 5; like removeAllMessages it takes no parameters and returns the bean's count.
     */
    public int requeueAllMessages() throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        int count = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[0];
                args = argArray;
            }
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 5, ejsdeployedsupport, args);
            count = queuemanagerbean.requeueAllMessages();
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 5, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return count;
    }

    /**
     * Mirrors removeMessages under index 6; the same array reference goes both into the argument
     * list and to the bean.
     */
    public int requeueMessages(String messageIds[]) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        int count = 0;
        try {
            // Again one element holding the whole String[], whatever its length.
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[1];
                argArray[0] = messageIds;
                args = argArray;
            }
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 6, ejsdeployedsupport, args);
            count = queuemanagerbean.requeueMessages(messageIds);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 6, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
        return count;
    }

    /**
     * Void operation under index 7: the LoaderStrategy is handed to the bean and only exceptions
     * come back.
     */
    public void queueForProcessing(LoaderStrategy loaderstrategy) throws RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport ejsdeployedsupport = container.getEJSDeployedSupport(this);
        Object args[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                Object argArray[] = new Object[1];
                argArray[0] = loaderstrategy;
                args = argArray;
            }
            // Index 7 here must match the postInvoke call in the finally below.
            QueueManagerBean queuemanagerbean = (QueueManagerBean) container.preInvoke(this, 7, ejsdeployedsupport, args);
            queuemanagerbean.queueForProcessing(loaderstrategy);
        } catch (RemoteException remoteexception) {
            ejsdeployedsupport.setUncheckedException(remoteexception);
        } catch (AlraNoException teamworksexception) {
            // AlraNoException keeps its type for the caller after being marked checked.
            ejsdeployedsupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        } catch (Throwable throwable) {
            // Runtime failures in queueing surface as RemoteException with the original cause
            // attached.
            ejsdeployedsupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        } finally {
            try {
                container.postInvoke(this, 7, ejsdeployedsupport);
            } finally {
                container.putEJSDeployedSupport(ejsdeployedsupport);
            }
        }
    }
}
