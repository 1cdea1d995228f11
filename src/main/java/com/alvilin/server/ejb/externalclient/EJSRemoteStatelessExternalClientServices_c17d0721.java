/*
 * Remote wrapper that routes each business call of the external client services to an
 * ExternalClientServicesBean instance obtained from the container. The calls are starting a
 * process, loading external task data, exporting an XML schema, running a saved search, and
 * completing and starting a task. Each method borrows an EJSDeployedSupport and packs its
 * arguments when the container's JACC check needs them. It then calls preInvoke with its own
 * index, 0 to 5, to get the bean and delegates to it. Finally it calls postInvoke with the same
 * index and returns the support object. AlraNoException is recorded as checked and rethrown, and
 * throwables other than RemoteException become a RemoteException with the original as cause.
 */
package com.alvilin.server.ejb.externalclient;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;

import java.rmi.RemoteException;

public class EJSRemoteStatelessExternalClientServices_c17d0721 extends EJSWrapper implements ExternalClientServices {

	public EJSRemoteStatelessExternalClientServices_c17d0721() throws RemoteException {
		super();
	}

	public ID startProcess(com.alvilin.client.persistence.common.versioning.VersioningContext arg0,
			com.alvilin.client.persistence.common.Reference arg1,
			java.util.Map arg2,
			java.util.List arg3,
			com.alvilin.server.ejb.externalclient.ClientInfo arg4) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		// params is left null for preInvoke unless the container asks for arguments; when it does,
		// the array mirrors the parameter list in order, from arg0 at slot 0 to arg4 at slot 4.
		Object[] params = null;
		ID result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[5];
				params[0] = arg0;
				params[1] = arg1;
				params[2] = arg2;
				params[3] = arg3;
				params[4] = arg4;
			}
			// Index 0 names startProcess to the container, and the same 0 goes to postInvoke;
			// indices count within this interface, so 0 also appears in the home wrapper for
			// create.
			com.alvilin.server.ejb.externalclient.ExternalClientServicesBean beanRef = (com.alvilin.server.ejb.externalclient.ExternalClientServicesBean) container.preInvoke(this, 0, ivCurrent, params);
			result = beanRef.startProcess(arg0, arg1, arg2, arg3, arg4);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (com.alvilin.core.AlraNoException ex) {
			ivCurrent.setCheckedException(ex);
			// AlraNoException is the declared application failure, so the container is told it is
			// checked and it passes to the caller unwrapped.
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			// Runtime exceptions and errors from the bean are wrapped, so the remote caller
			// receives only a RemoteException with the original kept as its cause.
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// The nested finally makes putEJSDeployedSupport run even if postInvoke throws, so the
			// borrowed support object is handed back on every path.
			try {
				container.postInvoke(this, 0, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}

		return result;
	}

	public com.alvilin.server.ejb.externalclient.ExternalTaskData loadExternalTaskData(ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		com.alvilin.server.ejb.externalclient.ExternalTaskData result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[1];
				params[0] = arg0;
			}
			// Index 1 identifies loadExternalTaskData to both preInvoke and postInvoke.
			com.alvilin.server.ejb.externalclient.ExternalClientServicesBean beanRef = (com.alvilin.server.ejb.externalclient.ExternalClientServicesBean) container.preInvoke(this, 1, ivCurrent, params);
			result = beanRef.loadExternalTaskData(arg0);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (com.alvilin.core.AlraNoException ex) {
			ivCurrent.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 1, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}

		return result;
	}

	public java.lang.String exportXMLSchema(ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		java.lang.String result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[1];
				params[0] = arg0;
			}
			// Index 2 identifies exportXMLSchema to both preInvoke and postInvoke.
			com.alvilin.server.ejb.externalclient.ExternalClientServicesBean beanRef = (com.alvilin.server.ejb.externalclient.ExternalClientServicesBean) container.preInvoke(this, 2, ivCurrent, params);
			result = beanRef.exportXMLSchema(arg0);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (com.alvilin.core.AlraNoException ex) {
			ivCurrent.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 2, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}

		return result;
	}

	public java.util.List executeSavedSearch(ID arg0,
			com.alvilin.server.ejb.externalclient.ClientInfo arg1,
			boolean arg2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		java.util.List result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[3];
				params[0] = arg0;
				params[1] = arg1;
				// params holds objects, so the primitive flag is boxed; for example, arg2 true is
				// stored as a Boolean whose value is true.
				params[2] = new Boolean(arg2);
			}
			// Index 3 identifies executeSavedSearch to both preInvoke and postInvoke.
			com.alvilin.server.ejb.externalclient.ExternalClientServicesBean beanRef = (com.alvilin.server.ejb.externalclient.ExternalClientServicesBean) container.preInvoke(this, 3, ivCurrent, params);
			result = beanRef.executeSavedSearch(arg0, arg1, arg2);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (com.alvilin.core.AlraNoException ex) {
			ivCurrent.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 3, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}

		return result;
	}

	public void completeTask(ID arg0,
			ID arg1,
			java.util.Map arg2,
			java.util.List arg3,
			com.alvilin.server.ejb.externalclient.ClientInfo arg4) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				// All five arguments are stored in declaration order, matching the way
				// startProcess fills its array.
				params = new Object[5];
				params[0] = arg0;
				params[1] = arg1;
				params[2] = arg2;
				params[3] = arg3;
				params[4] = arg4;
			}
			// Index 4 identifies completeTask to both preInvoke and postInvoke.
			com.alvilin.server.ejb.externalclient.ExternalClientServicesBean beanRef = (com.alvilin.server.ejb.externalclient.ExternalClientServicesBean) container.preInvoke(this, 4, ivCurrent, params);
			beanRef.completeTask(arg0, arg1, arg2, arg3, arg4);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (com.alvilin.core.AlraNoException ex) {
			ivCurrent.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 4, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}
	}


	/**
	 * startTask, which the delegate calls and the generated code lacked, on the pattern of
	 * completeTask, with number 5.
	 */
	public void startTask(ID arg0,
			ID arg1,
			com.alvilin.server.ejb.externalclient.ClientInfo arg2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		// The support object is borrowed before the try so that the finally below can return it
		// whatever happens inside.
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The array initializer keeps the parameter order: arg0, arg1, arg2.
				params = new Object[] { arg0, arg1, arg2 };
			}
			// Index 5 follows completeTask's 4 and must differ from indices 0 to 4 of the other
			// methods; postInvoke below uses 5 as well.
			com.alvilin.server.ejb.externalclient.ExternalClientServicesBean beanRef = (com.alvilin.server.ejb.externalclient.ExternalClientServicesBean) container.preInvoke(this, 5, ivCurrent, params);
			beanRef.startTask(arg0, arg1, arg2);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (com.alvilin.core.AlraNoException ex) {
			ivCurrent.setCheckedException(ex);
			// The application exception is marked checked and rethrown as it is, as in the other
			// methods.
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			try {
				container.postInvoke(this, 5, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}
	}

}
