/*
 * Hands out the container's wrapper for the authorization facade: create calls the inherited
 * createWrapper with no bean parameters and casts the result to AuthorizationAPIFacadeInterface.
 * Create and remote exceptions pass through unchanged, and any other throwable becomes a
 * CreateFailureException.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2 extends EJSHome {
	static final long serialVersionUID = 61L;

	public EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2() throws RemoteException {}

    public AuthorizationAPIFacadeInterface create() throws RemoteException, CreateException {
		BeanO bmBeanO = null;
		boolean createFailure = false;
		try {
			Object[] beanParms = null;
			return (AuthorizationAPIFacadeInterface) createWrapper(beanParms);
		} catch (javax.ejb.CreateException ex) {
			createFailure = true;
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			createFailure = true;
			throw ex;
		} catch (Throwable ex) {
			createFailure = true;
			throw new CreateFailureException(ex);
		} finally {
			// The flag is needed because finally also runs on success; createFailure is called
			// only after a catch block has set it.
			if (createFailure)
				createFailure(bmBeanO);
		}
   }
}
