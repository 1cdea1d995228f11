/*
 * Remote home wrapper that routes each home call (create, metadata, home handle and both forms of
 * remove) through the container to the home bean of the stateless external client services. Every
 * method runs the same steps. It borrows an EJSDeployedSupport from the container and packs its
 * arguments only when the JACC check needs them. It then calls preInvoke with the method's own
 * index to get the home bean, delegates to it, and in a finally calls postInvoke with that same
 * index before handing the support object back. Declared EJB exceptions are marked checked and
 * rethrown, and other throwables are wrapped in RemoteException.
 */
package com.alvilin.server.ejb.externalclient;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

public class EJSRemoteStatelessExternalClientServicesHome_c17d0721 extends EJSWrapper implements ExternalClientServicesHome {

	public EJSRemoteStatelessExternalClientServicesHome_c17d0721() throws RemoteException {
		super();
	}

	public com.alvilin.server.ejb.externalclient.ExternalClientServices create() throws java.rmi.RemoteException, javax.ejb.CreateException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		// params stays null, and preInvoke receives null, unless doesJaccNeedsEJBArguments reports
		// that the arguments are needed; create takes none, so it then passes an empty array.
		Object[] params = null;
		com.alvilin.server.ejb.externalclient.ExternalClientServices result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[0];
			}
			// preInvoke with method index 0 returns the home bean instance, cast to the concrete
			// home class; the matching postInvoke below must be given the same index 0.
			EJSStatelessExternalClientServicesHomeBean_c17d0721 beanRef = (EJSStatelessExternalClientServicesHomeBean_c17d0721) container.preInvoke(this, 0, ivCurrent, params);
			result = beanRef.create();
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (javax.ejb.CreateException ex) {
			// CreateException is part of create's contract, so it is recorded as checked and
			// rethrown as it is rather than wrapped.
			ivCurrent.setCheckedException(ex);
			throw ex;
		} catch (Throwable ex) {
			ivCurrent.setUncheckedException(ex);
			// Any other failure, runtime exceptions and errors included, reaches the client as a
			// RemoteException that carries the original as its cause.
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		} finally {
			// The nested finally returns ivCurrent to the container even when postInvoke itself
			// throws; without it a failing postInvoke would keep the borrowed support object from
			// being handed back.
			try {
				container.postInvoke(this, 0, ivCurrent);
			} finally {
				container.putEJSDeployedSupport(ivCurrent);
			}
		}

		return result;
	}

	public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		javax.ejb.EJBMetaData result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[0];
			}
			// Index 1 identifies getEJBMetaData to both preInvoke and the matching postInvoke.
			EJSStatelessExternalClientServicesHomeBean_c17d0721 beanRef = (EJSStatelessExternalClientServicesHomeBean_c17d0721) container.preInvoke(this, 1, ivCurrent, params);
			result = beanRef.getEJBMetaData();
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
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

	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		javax.ejb.HomeHandle result = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[0];
			}
			// Index 2 stands for getHomeHandle in both preInvoke and postInvoke.
			EJSStatelessExternalClientServicesHomeBean_c17d0721 beanRef = (EJSStatelessExternalClientServicesHomeBean_c17d0721) container.preInvoke(this, 2, ivCurrent, params);
			result = beanRef.getHomeHandle();
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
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

	public void remove(java.lang.Object arg0) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[1];
				// The single argument, the primary key object, is handed on in params so the
				// authorization check can see it.
				params[0] = arg0;
			}
			// Index 3 is remove by key and index 4 is remove by handle, so the container tells the
			// two overloads apart by number.
			EJSStatelessExternalClientServicesHomeBean_c17d0721 beanRef = (EJSStatelessExternalClientServicesHomeBean_c17d0721) container.preInvoke(this, 3, ivCurrent, params);
			beanRef.remove(arg0);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (javax.ejb.RemoveException ex) {
			// RemoveException is a declared failure of remove, so it is recorded as checked and
			// rethrown unchanged.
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
	}

	public void remove(javax.ejb.Handle arg0) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		// Get EJSDeployedSupport - this is required for the preInvoke() and postInvoke() calls
		EJSDeployedSupport ivCurrent = container.getEJSDeployedSupport(this);

		Object[] params = null;
		try {
			if (container.doesJaccNeedsEJBArguments(this)) {
				params = new Object[1];
				params[0] = arg0;
			}
			// Index 4 marks remove by handle, distinct from index 3 for remove by key, in both
			// preInvoke and postInvoke.
			EJSStatelessExternalClientServicesHomeBean_c17d0721 beanRef = (EJSStatelessExternalClientServicesHomeBean_c17d0721) container.preInvoke(this, 4, ivCurrent, params);
			beanRef.remove(arg0);
		} catch (java.rmi.RemoteException ex) {
			ivCurrent.setUncheckedException(ex);
		} catch (javax.ejb.RemoveException ex) {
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


}
