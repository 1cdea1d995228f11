/*
 * Exposes the client services home to remote callers by running each home method through the
 * container and handing the work to the home bean. Each method takes a per-call EJSDeployedSupport
 * from the container and calls preInvoke with a fixed method index to get the bean. It then
 * delegates to the bean and records any exception on the support object. Finally it calls
 * postInvoke with the same index and gives the support object back. The indices are 0 for create,
 * 1 for getEJBMetaData, 2 for getHomeHandle, 3 for remove by key and 4 for remove by handle, and
 * each must be the same in both container calls of its method.
 */
package com.alvilin.server.ejb.clientservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessClientServicesHome_6be9d082 extends EJSWrapper implements
        ClientServicesHome {

	public EJSRemoteStatelessClientServicesHome_6be9d082() throws java.rmi.RemoteException {
		super();
	}

	@Override
	public ClientServices create( ) throws java.rmi.RemoteException,
	    javax.ejb.CreateException {

		// Taken before the try so that the finally block can always hand it back; it is passed to
		// postInvoke after any exception has been recorded on it.
		EJSDeployedSupport s = container.getEJSDeployedSupport( this );

		// The argument array stays null unless doesJaccNeedsEJBArguments asks for it; create has
		// no parameters, so the array built then is empty.
		Object args[] = (Object[]) null;
		EJSStatelessClientServicesHomeBean_6be9d082 beanRef = null;
		ClientServices result = null;

		// ------------------------------------------------------------------------
		// Start of deployment code.
		// ------------------------------------------------------------------------

		try {
			// Call to the preInvoke method
			if (container.doesJaccNeedsEJBArguments( this )) {
				args = new Object[0];
			}

			// preInvoke returns the home bean to call; index 0 identifies create and must match
			// the postInvoke call below.
			beanRef = (EJSStatelessClientServicesHomeBean_6be9d082) container.preInvoke(
			        this,
			        0,
			        s,
			        args );

			// Delegate to the bean
			result = beanRef.create();
		}
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException( ex );
		}
		catch (javax.ejb.CreateException ex) {
			// CreateException is a declared exception, so it is marked as checked and rethrown
			// unchanged to the client.
			s.setCheckedException( ex );
			throw ex;
		}
		catch (Throwable ex) {
			// Any other failure, including runtime errors from the bean, is marked as unchecked
			// and reaches the client wrapped in a RemoteException with the original as its cause.
			s.setUncheckedException( ex );
			throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
		}
		finally {
			// call to the postInvoke method
			try {
				// The nested finally returns the support object to the container even when
				// postInvoke itself throws.
				container.postInvoke( this, 0, s );
			}
			finally {
				container.putEJSDeployedSupport( s );
			}
		}

		// ------------------------------------------------------------------------
		// End of deployment code.
		// ------------------------------------------------------------------------

		return result;

	}

	@Override
	public javax.ejb.EJBMetaData getEJBMetaData( ) throws java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport( this );

		Object args[] = (Object[]) null;
		EJSStatelessClientServicesHomeBean_6be9d082 beanRef = null;
		javax.ejb.EJBMetaData result = null;

		// ------------------------------------------------------------------------
		// Start of deployment code.
		// ------------------------------------------------------------------------

		try {
			// Call to the preInvoke method
			if (container.doesJaccNeedsEJBArguments( this )) {
				args = new Object[0];
			}

			// Same sequence as create, under index 1; no exception is declared here, so every
			// Throwable other than RemoteException is wrapped.
			beanRef = (EJSStatelessClientServicesHomeBean_6be9d082) container.preInvoke(
			        this,
			        1,
			        s,
			        args );

			// Delegate to the bean
			result = beanRef.getEJBMetaData();
		}
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException( ex );
		}
		catch (Throwable ex) {
			s.setUncheckedException( ex );
			throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
		}
		finally {
			// call to the postInvoke method
			try {
				container.postInvoke( this, 1, s );
			}
			finally {
				container.putEJSDeployedSupport( s );
			}
		}

		// ------------------------------------------------------------------------
		// End of deployment code.
		// ------------------------------------------------------------------------

		return result;

	}

	@Override
	public javax.ejb.HomeHandle getHomeHandle( ) throws java.rmi.RemoteException {

		EJSDeployedSupport s = container.getEJSDeployedSupport( this );

		Object args[] = (Object[]) null;
		EJSStatelessClientServicesHomeBean_6be9d082 beanRef = null;
		javax.ejb.HomeHandle result = null;

		// ------------------------------------------------------------------------
		// Start of deployment code.
		// ------------------------------------------------------------------------

		try {
			// Call to the preInvoke method
			if (container.doesJaccNeedsEJBArguments( this )) {
				args = new Object[0];
			}

			// Index 2 marks getHomeHandle in both container calls.
			beanRef = (EJSStatelessClientServicesHomeBean_6be9d082) container.preInvoke(
			        this,
			        2,
			        s,
			        args );

			// Delegate to the bean
			result = beanRef.getHomeHandle();
		}
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException( ex );
		}
		catch (Throwable ex) {
			s.setUncheckedException( ex );
			throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
		}
		finally {
			// call to the postInvoke method
			try {
				container.postInvoke( this, 2, s );
			}
			finally {
				container.putEJSDeployedSupport( s );
			}
		}

		// ------------------------------------------------------------------------
		// End of deployment code.
		// ------------------------------------------------------------------------

		return result;

	}

	@Override
	public void remove( java.lang.Object pk ) throws java.rmi.RemoteException,
	    javax.ejb.RemoveException {

		EJSDeployedSupport s = container.getEJSDeployedSupport( this );

		Object args[] = (Object[]) null;
		EJSStatelessClientServicesHomeBean_6be9d082 beanRef = null;

		// ------------------------------------------------------------------------
		// Start of deployment code.
		// ------------------------------------------------------------------------

		try {
			// Call to the preInvoke method
			if (container.doesJaccNeedsEJBArguments( this )) {
				// The key is the only parameter, so the array has one slot holding pk, which may
				// be null.
				args = new Object[1];
				args[0] = pk;
			}

			// Index 3 marks remove by primary key and is repeated in postInvoke below.
			beanRef = (EJSStatelessClientServicesHomeBean_6be9d082) container.preInvoke(
			        this,
			        3,
			        s,
			        args );

			// Delegate to the bean
			beanRef.remove( pk );
		}
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException( ex );
		}
		catch (javax.ejb.RemoveException ex) {
			// RemoveException is declared, so it is marked as checked and rethrown as is, as
			// CreateException is in create.
			s.setCheckedException( ex );
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException( ex );
			throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
		}
		finally {
			// call to the postInvoke method
			try {
				container.postInvoke( this, 3, s );
			}
			finally {
				container.putEJSDeployedSupport( s );
			}
		}

		// ------------------------------------------------------------------------
		// End of deployment code.
		// ------------------------------------------------------------------------

	}

	@Override
	public void remove( javax.ejb.Handle pk ) throws java.rmi.RemoteException,
	    javax.ejb.RemoveException {

		EJSDeployedSupport s = container.getEJSDeployedSupport( this );

		Object args[] = (Object[]) null;
		EJSStatelessClientServicesHomeBean_6be9d082 beanRef = null;

		// ------------------------------------------------------------------------
		// Start of deployment code.
		// ------------------------------------------------------------------------

		try {
			// Call to the preInvoke method
			if (container.doesJaccNeedsEJBArguments( this )) {
				args = new Object[1];
				args[0] = pk;
			}

			// Index 4 marks remove by handle; this overload differs from the one above only in its
			// parameter type and its index.
			beanRef = (EJSStatelessClientServicesHomeBean_6be9d082) container.preInvoke(
			        this,
			        4,
			        s,
			        args );

			// Delegate to the bean
			beanRef.remove( pk );
		}
		catch (java.rmi.RemoteException ex) {
			s.setUncheckedException( ex );
		}
		catch (javax.ejb.RemoveException ex) {
			s.setCheckedException( ex );
			throw ex;
		}
		catch (Throwable ex) {
			s.setUncheckedException( ex );
			throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
		}
		finally {
			// call to the postInvoke method
			try {
				// The same index 4 pairs this call with the preInvoke above.
				container.postInvoke( this, 4, s );
			}
			finally {
				container.putEJSDeployedSupport( s );
			}
		}

		// ------------------------------------------------------------------------
		// End of deployment code.
		// ------------------------------------------------------------------------

	}

}
