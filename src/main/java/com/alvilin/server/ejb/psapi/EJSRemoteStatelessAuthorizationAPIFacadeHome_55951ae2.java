/*
 * Exposes the AuthorizationAPIFacade home to remote callers by routing each home method through
 * the container held in the inherited container field. Each method borrows an EJSDeployedSupport
 * and calls preInvoke with a fixed method index to get the home bean. It then runs the matching
 * call, calls postInvoke with the same index and hands the support object back. The indices are 0
 * create, 1 getEJBMetaData, 2 getHomeHandle, 3 remove by key and 4 remove by handle, and each
 * preInvoke and postInvoke pair must keep the same one.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Remote home wrapper of the AuthorizationAPIFacade bean (missing from 028), on the pattern of the generated ones:
 * each method brackets the home bean's call with preInvoke and postInvoke.
 */
public class EJSRemoteStatelessAuthorizationAPIFacadeHome_55951ae2 extends EJSWrapper implements AuthorizationAPIFacadeHome {
	/**
	 * The constructor adds nothing to EJSWrapper's construction; all state used below is the
	 * inherited container.
	 */
	public EJSRemoteStatelessAuthorizationAPIFacadeHome_55951ae2() throws RemoteException {
   	}

		public AuthorizationAPIFacadeInterface create() throws RemoteException, CreateException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		AuthorizationAPIFacadeInterface result = null;
		Object [] args;

		try
		{
			     args = null;
				 // The argument array is built only when the container reports it needs the call's
				 // arguments; otherwise preInvoke receives null. create has no parameters, so the
				 // array is empty.
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{};
				}
			result = ((EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2) container.preInvoke(this, 0, s, args)).create();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (CreateException ex)
		{
			// A CreateException is recorded as the checked outcome and rethrown unchanged to the
			// caller.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			// Any other throwable is recorded as unchecked and reaches the caller wrapped in a
			// RemoteException that carries it as cause.
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			// The inner finally hands the support object back with putEJSDeployedSupport even when
			// postInvoke itself throws.
			try
			{
				container.postInvoke(this, 0, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	public EJBMetaData getEJBMetaData() throws RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		EJBMetaData result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{};
				}
			// Index 1 here and in postInvoke; this method has no checked exception of its own, so
			// only the unchecked path applies.
			result = ((EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2) container.preInvoke(this, 1, s, args)).getEJBMetaData();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			try
			{
				container.postInvoke(this, 1, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	public HomeHandle getHomeHandle() throws RemoteException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		HomeHandle result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{};
				}
			// Same bracket with index 2, returning the home handle obtained from the home bean.
			result = ((EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2) container.preInvoke(this, 2, s, args)).getHomeHandle();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			try
			{
				container.postInvoke(this, 2, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

		public void remove(Object primaryKey) throws RemoteException, RemoveException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  // When arguments are needed, the array holds the primary key, the only argument.
				  args = new Object []{primaryKey};
				}
			((EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2) container.preInvoke(this, 3, s, args)).remove(primaryKey);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (RemoveException ex)
		{
			// A RemoveException follows the checked path: recorded, then rethrown as is.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			try
			{
				container.postInvoke(this, 3, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
   }

	public void remove(Handle handle) throws RemoteException, RemoveException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  // Same as remove by key, under index 4, with the handle as the sole argument.
				  args = new Object []{handle};
				}
			((EJSStatelessAuthorizationAPIFacadeHomeBean_55951ae2) container.preInvoke(this, 4, s, args)).remove(handle);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (RemoveException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			try
			{
				container.postInvoke(this, 4, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
   }
}
