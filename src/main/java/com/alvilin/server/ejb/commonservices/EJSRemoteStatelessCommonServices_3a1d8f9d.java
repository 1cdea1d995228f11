/*
 * Remote business-interface wrapper: each method forwards one common-services call (current user
 * id, system GUID, named configuration, reading and writing a system property, next primary key
 * for a name, and a runtime configuration update) to the CommonServicesBean that preInvoke hands
 * back. Every call is bracketed through a borrowed EJSDeployedSupport: preInvoke and postInvoke
 * receive the same method index, numbered 0 to 6 in declaration order, and the support object goes
 * back through putEJSDeployedSupport in a nested finally. AlraNoException is the checked business
 * exception; it is marked checked and rethrown as it is, while any other Throwable is marked
 * unchecked and wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.commonservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;

import java.rmi.RemoteException;

public class EJSRemoteStatelessCommonServices_3a1d8f9d extends EJSWrapper
        implements com.alvilin.server.ejb.commonservices.CommonServices {
    public com.alvilin.client.persistence.common.ID getCurrentUserId()
            throws RemoteException, com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        // Borrowed for this call only; the nested finally at the end of the method returns it to
        // the container even when the bean call or postInvoke fails.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        com.alvilin.client.persistence.common.ID result = null;

        try {
            // The container decides whether it needs the arguments; when it does not, preInvoke
            // gets null. With no parameters here, the array has length zero.
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[0];
            }
            // Index 0 identifies getCurrentUserId; the postInvoke call in the finally block must
            // carry the same number, so a change to one side has to be made on the other too.
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 0, s, _jacc_parms);
            result = beanRef.getCurrentUserId();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            // postInvoke runs before the support object is returned, and the inner finally still
            // releases it if postInvoke throws.
            try {
                container.postInvoke(this, 0, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Index 1; same flow as getCurrentUserId, returning the bean's TWUUID.
     */
    public TWUUID getSystemGuid() throws RemoteException,
            com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        TWUUID result = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[0];
            }
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 1, s, _jacc_parms);
            result = beanRef.getSystemGuid();
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Index 2; when the container needs arguments, the name goes into slot 0 of the array, and it
     * is passed to the bean unchanged either way.
     */
    public TWConfiguration getConfiguration(java.lang.String arg0)
            throws RemoteException,
            com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        TWConfiguration result = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[1];
                _jacc_parms[0] = arg0;
            }
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 2, s, _jacc_parms);
            // The bean's answer is held in result and returned only after the finally block has
            // run postInvoke and released the support object.
            result = beanRef.getConfiguration(arg0);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Index 3; reads one property, with the same single-argument handling as getConfiguration.
     */
    public java.lang.String getSystemProperty(java.lang.String arg0)
            throws RemoteException,
            com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        java.lang.String result = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[1];
                _jacc_parms[0] = arg0;
            }
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 3, s, _jacc_parms);
            result = beanRef.getSystemProperty(arg0);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Index 4; the string argument is forwarded to getNextPK and the BigDecimal reference the bean
     * returns goes straight back to the caller.
     */
    public java.math.BigDecimal getNextPK(java.lang.String arg0)
            throws RemoteException,
            com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;
        java.math.BigDecimal result = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[1];
                _jacc_parms[0] = arg0;
            }
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 4, s, _jacc_parms);
            result = beanRef.getNextPK(arg0);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return (result);
    }

    /**
     * Index 5; with two parameters the array has length 2, arg0 in slot 0 and arg1 in slot 1, the
     * same order in which the bean receives them.
     */
    public void setSystemProperty(java.lang.String arg0, java.lang.String arg1)
            throws RemoteException,
            com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[2];
                _jacc_parms[0] = arg0;
                _jacc_parms[1] = arg1;
            }
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 5, s, _jacc_parms);
            beanRef.setSystemProperty(arg0, arg1);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 5, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 6, the last in this wrapper; the configuration object itself goes into the argument
     * array, so the container sees the same reference that the bean receives.
     */
    public void updateRuntimeConfiguration(
            com.alvilin.core.config.TWConfiguration arg0)
            throws RemoteException,
            com.alvilin.core.AlraNoException,
            com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] _jacc_parms = null;

        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _jacc_parms = new Object[1];
                _jacc_parms[0] = arg0;
            }
            com.alvilin.server.ejb.commonservices.CommonServicesBean beanRef = (com.alvilin.server.ejb.commonservices.CommonServicesBean) container
                    .preInvoke(this, 6, s, _jacc_parms);
            beanRef.updateRuntimeConfiguration(arg0);
        } catch (RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable t) {
            s.setUncheckedException(t);
            java.rmi.RemoteException rex = new java.rmi.RemoteException(
                    "bean method raised unchecked exception", t);
            throw rex;
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    public EJSRemoteStatelessCommonServices_3a1d8f9d() throws RemoteException {
    }
}
