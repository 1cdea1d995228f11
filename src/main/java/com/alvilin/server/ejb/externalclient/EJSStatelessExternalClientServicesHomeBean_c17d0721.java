/*
 * Home bean for the stateless external client services: create asks the EJSHome base for a new
 * wrapper, passing null, and returns it as ExternalClientServices. On any failure it calls
 * createFailure before the exception leaves. CreateException and RemoteException propagate
 * unchanged, and anything else is wrapped in CreateFailureException.
 */
package com.alvilin.server.ejb.externalclient;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

public class EJSStatelessExternalClientServicesHomeBean_c17d0721 extends EJSHome {

	static final long serialVersionUID = 61L;

	public EJSStatelessExternalClientServicesHomeBean_c17d0721() throws java.rmi.RemoteException {
		super();
	}

	public com.alvilin.server.ejb.externalclient.ExternalClientServices create() throws java.rmi.RemoteException, javax.ejb.CreateException
	{
		BeanO beanO = null;
		com.alvilin.server.ejb.externalclient.ExternalClientServices result = null;
		boolean createFailed = false;
		try {
			result = (com.alvilin.server.ejb.externalclient.ExternalClientServices) super.createWrapper(null);
		} catch (javax.ejb.CreateException cex) {
			createFailed = true;
			throw cex;
		} catch (java.rmi.RemoteException rex) {
			createFailed = true;
			throw rex;
		} catch (Throwable ex) {
			createFailed = true;
			throw new CreateFailureException(ex);
		} finally {
			if (createFailed) {
				super.createFailure(beanO);
			}
		}
		return result;
	}

}
