/*
 * A session bean whose business methods each delegate to the Registry's CommonServicesCore,
 * obtained under the CommonServicesDelegate interface. Every method follows the same steps. It
 * opens an ejbCall instrumentation period named after the core method and runs the core call
 * inside an EjbCallExecutor through handleEjbCall. It closes the period in a finally block, so the
 * period ends even when the call throws. The lifecycle callbacks other than setSessionContext do
 * nothing.
 */
package com.alvilin.server.ejb.commonservices;

import com.alvilin.client.delegate.CommonServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

public class CommonServicesBean implements SessionBean {
    protected static final Category logger = Category.getInstance(CommonServicesBean.class.getName());
    /**
     * Set by the container in setSessionContext; handleEjbCall passes it to EjbServerUtils with
     * each call.
     */
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext aContext) throws EJBException, java.rmi.RemoteException {
      sessionContext = aContext;
    }

    public void ejbCreate() throws CreateException {
    }

    public void ejbRemove() throws EJBException {
    }
    
    public void ejbActivate() throws EJBException, java.rmi.RemoteException {
    }

    public void ejbPassivate() throws EJBException, java.rmi.RemoteException {
    }

    /**
     * This one helper gives every business method the same logger and context, so each method only
     * has to supply its executor.
     */
    protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException {
    	return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
    }

	public TWConfiguration getConfiguration(final String environment) throws RemoteException, AlraNoException, AlraNoException {
		// The value from begin identifies this period and must be handed back to end. The label
		// names the core method, not this bean's method.
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.getConfiguration");
		try {
			return handleEjbCall(new EjbServerUtils.EjbCallExecutor<TWConfiguration>() {
				public TWConfiguration execute() throws Exception {
					// The core is fetched from the Registry on every call, inside the executor, so
					// a lookup failure goes through handleEjbCall like any other error.
					return Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).getConfiguration(environment);
				}});
		} finally {
			// Ending in finally keeps the period balanced when handleEjbCall throws. Otherwise the
			// period would stay open.
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}

	public BigDecimal getNextPK(final String tableid) throws RemoteException, AlraNoException, AlraNoException {
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.getNextPK");
		try {
			return handleEjbCall(new EjbServerUtils.EjbCallExecutor<BigDecimal>() {
				public BigDecimal execute() throws Exception {
					// Key generation itself happens in the core; this method only wraps the call
					// and times it.
					return Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).getNextPK(tableid);
				}});
		} finally {
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}

	public TWUUID getSystemGuid() throws RemoteException, AlraNoException, AlraNoException {
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.getSystemGuid");
		try {
			return handleEjbCall(new EjbServerUtils.EjbCallExecutor<TWUUID>() {
				public TWUUID execute() throws Exception {
					return Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).getSystemGuid();
				}});
		} finally {
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}

	public void setSystemProperty(final String key, final String value) throws RemoteException, AlraNoException {
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.setSystemProperty");
		try {
			handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
				public Void execute() throws Exception {
					Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).setSystemProperty(key, value);
					// A Void executor must still return something, so it returns null and the
					// caller ignores the value.
					return null;
				}});
		} finally {
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}

	public String getSystemProperty(final String key) throws RemoteException, AlraNoException {
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.getSystemProperty");
		try {
			return handleEjbCall(new EjbServerUtils.EjbCallExecutor<String>() {
				public String execute() throws Exception {
					return Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).getSystemProperty(key);
				}});
		} finally {
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}

	public void updateRuntimeConfiguration(final TWConfiguration config) throws RemoteException, AlraNoException, AlraNoException {
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.updateRuntimeConfiguration");
		try {
			handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>() {
				public Void execute() throws Exception {
					// The configuration object is passed through to the core unchanged.
					Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).updateRuntimeConfiguration(config);
					return null;
				}});
		} finally {
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}
	
	public ID<POType.User> getCurrentUserId() throws RemoteException, AlraNoException, AlraNoException {
		int _period = CommonServerInstrumentations.ejbCall.begin("CommonServicesCore.getCurrentUserId");
		try {
			return handleEjbCall(new EjbServerUtils.EjbCallExecutor<ID<POType.User>>() {
				public ID<POType.User> execute() throws Exception {
					// The core reads the current user through EjbServerUtils, within the call that
					// handleEjbCall sets up.
					return Registry.getInstance().getEjbCore(CommonServicesCore.class, CommonServicesDelegate.class).getCurrentUserId();
				}});
		} finally {
			CommonServerInstrumentations.ejbCall.end(_period);
		}
	}
}
