/*
 * Passes each remote home call (create, metadata lookup, home handle lookup and both forms of
 * remove) through the container to the user group facade's home bean. Every method runs the same
 * sequence. It takes an EJSDeployedSupport s from the container and builds the argument array only
 * when the container asks for it. It then passes s and a per-method number to preInvoke, calls the
 * matching method on the object preInvoke returns, and finally hands s to postInvoke and gives it
 * back. The numbers run from 0 to 4, and each method passes the same number to both preInvoke and
 * postInvoke.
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

public class EJSRemoteStatelessUserGroupAPIFacadeHome_4ef7c2e5 extends EJSWrapper implements UserGroupAPIFacadeHome {
	public EJSRemoteStatelessUserGroupAPIFacadeHome_4ef7c2e5() throws RemoteException {
		// No extended initialization.
   	}

	public UserGroupAPIFacadeInterface create() throws RemoteException, CreateException {
		// s carries the state of this one call from preInvoke through postInvoke; once the try is
		// entered, the innermost finally returns it on every path.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		UserGroupAPIFacadeInterface result = null;
		Object [] args;

		try
		{
			     args = null;
				 // The argument array is built only when the container reports that JACC needs the
				 // EJB arguments; otherwise preInvoke receives null, and since create takes no
				 // parameters the built array is empty.
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{};
				}
			result = ((EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5) container.preInvoke(this, 0, s, args)).create();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (CreateException ex)
		{
			// create declares CreateException, so it is recorded on s as checked and reaches the
			// caller unchanged.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			// Any other throwable is recorded as unchecked and wrapped in a RemoteException that
			// keeps it as the cause, because the interface lets only RemoteException and
			// CreateException escape.
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			// postInvoke runs inside its own try so that the inner finally still returns s to the
			// container if postInvoke throws.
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
			result = ((EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5) container.preInvoke(this, 1, s, args)).getEJBMetaData();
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
			result = ((EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5) container.preInvoke(this, 2, s, args)).getHomeHandle();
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
				  // The key is the array's single element, so a JACC check sees the same value the
				  // home bean receives.
				  args = new Object []{primaryKey};
				}
			((EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5) container.preInvoke(this, 3, s, args)).remove(primaryKey);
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
				container.postInvoke(this, 3, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}
   }

	/**
	 * Same sequence as remove(Object) but under number 4, with the handle as the only argument and
	 * the only element of the JACC array.
	 */
	public void remove(Handle handle) throws RemoteException, RemoveException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{handle};
				}
			((EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5) container.preInvoke(this, 4, s, args)).remove(handle);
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
