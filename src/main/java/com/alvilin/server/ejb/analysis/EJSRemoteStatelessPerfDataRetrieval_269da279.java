/*
 * Serves the remote business call getDataChangeHistory. It borrows an EJSDeployedSupport, lets
 * preInvoke supply the DataRetrievalServiceBean, hands the parameters to that bean and returns its
 * Map. As in the home wrapper, postInvoke and putEJSDeployedSupport run in nested finally blocks
 * on every exit path.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Map;

public class EJSRemoteStatelessPerfDataRetrieval_269da279 extends EJSWrapper implements DataRetrievalService {
    public EJSRemoteStatelessPerfDataRetrieval_269da279() throws RemoteException {

    }

    public Map getDataChangeHistory(DataChangeRetrievalParameters params) throws RemoteException, AlraNoException, AlraNoException {
        // Id 0 is the only business method id in this wrapper.
        int _jacc_method_id_ = 0;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object args[] = (Object[]) null;
        Map result0 = null;
        try {
            // params is copied into the argument array only when the container requests it; the
            // bean always receives it directly.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = params;
            }
            DataRetrievalServiceBean beanObject = (DataRetrievalServiceBean) container.preInvoke(this, _jacc_method_id_, s, args);
            result0 = beanObject.getDataChangeHistory(params);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            // AlraNoException is declared, so it reaches the caller as a checked exception.
            // Other throwables arrive wrapped in RemoteException.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);

        } finally {
            try {
                container.postInvoke(this, _jacc_method_id_, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }

        }
        return result0;
    }

}
