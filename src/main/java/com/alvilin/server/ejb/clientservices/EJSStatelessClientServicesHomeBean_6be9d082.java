package com.alvilin.server.ejb.clientservices;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

/**
 * Home bean whose create returns a wrapper built by the container.
 */
public class EJSStatelessClientServicesHomeBean_6be9d082 extends EJSHome {
	static final long serialVersionUID = 61L;

	public EJSStatelessClientServicesHomeBean_6be9d082() throws java.rmi.RemoteException {
		super();
	}

	public ClientServices create( ) throws java.rmi.RemoteException,
	    javax.ejb.CreateException {

		BeanO beanO = null;
		// Any failure sets this flag, so the finally block lets the container clean up the failed
		// create.
		boolean createFailed = false;

		try {
			// Delegate to the container
			return (ClientServices) super.
			        createWrapper( null);

		}
		catch (javax.ejb.CreateException ex) {
			// Catch all checked exceptions thrown by the bean method
			createFailed = true;
			throw ex;
		}
		catch (java.rmi.RemoteException ex) {
			// Catch RemoteException and subclasses thrown by the bean method
			createFailed = true;
			throw ex;
		}
		catch (Throwable ex) {
			// Catch Throwable & subclasses (most Errors and all RuntimeExceptions)
			// thrown by the bean method.
			createFailed = true;
			// Errors and runtime exceptions are wrapped in CreateFailureException. CreateException
			// and RemoteException pass through unchanged.
			throw new CreateFailureException( ex );
		}
		finally {
			// Let the container clean up after a failed create
			if (createFailed) {
				super.createFailure( beanO );
			}
		}

	}

}
