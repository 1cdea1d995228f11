/*
 * Lets remote callers reach the user and user group facade by routing each of its eleven queries
 * through the container to UserGroupAPIFacadeBean. Each method takes an EJSDeployedSupport s and
 * builds the argument array only if the container needs it for JACC. It then calls preInvoke with
 * s and the method's number, and invokes the same-named method on the returned bean. postInvoke
 * runs and s is returned in finally blocks, so this happens whether or not the call throws.
 * Numbers run from 0 for findUserById to 10 for getUsersByFilter in the order the methods appear,
 * and each method passes its own number to both preInvoke and postInvoke.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;

public class EJSRemoteStatelessUserGroupAPIFacade_4ef7c2e5 extends EJSWrapper implements UserGroupAPIFacadeInterface {
	public EJSRemoteStatelessUserGroupAPIFacade_4ef7c2e5() throws RemoteException {
		// No extended initialization.
   	}

	public User findUserById(BigDecimal id) throws RemoteException, AlraNoException, AlraNoException {
		// s goes back to the container once, through the nested finally below, whether the bean
		// call, the exception handling or postInvoke throws.
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		User result = null;
		Object [] args;

		try
		{
			     args = null;
				 // With JACC argument checks on, the array mirrors the bean call's arguments, here
				 // the single id; otherwise preInvoke receives null.
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{id};
				}
			// preInvoke returns the bean instance to call, cast here to UserGroupAPIFacadeBean;
			// number 0 must match the postInvoke call below.
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 0, s, args)).findUserById(id);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
		{
			// AlraNoException is the declared checked type, so it is recorded on s as checked
			// and rethrown as is.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			// Runtime exceptions and errors from the bean are recorded as unchecked and rethrown
			// as a RemoteException whose cause is the original throwable, since the interface
			// declares only RemoteException and AlraNoException.
			s.setUncheckedException(ex);
			throw new RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{
			try
			{
				// postInvoke gets the same s and number as preInvoke, so it also sees any
				// exception recorded on s above.
				container.postInvoke(this, 0, s);
			}
			finally
			{
				// Returning s in an inner finally keeps it from being lost if postInvoke itself
				// throws.
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	/**
	 * Lookup by name follows the same steps as findUserById under number 1, with the name as the
	 * only argument.
	 */
	public User findUserByName(String name) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		User result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{name};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 1, s, args)).findUserByName(name);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 1, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	public User getCurrentUser() throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		User result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  // There are no parameters, so a JACC check receives an empty array, which
				  // differs from the null passed when the container needs no arguments.
				  args = new Object []{};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 2, s, args)).getCurrentUser();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 2, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	/**
	 * findUserGroupById has the same shape as findUserById but returns a UserGroup and uses number
	 * 3.
	 */
	public UserGroup findUserGroupById(BigDecimal id) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		UserGroup result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{id};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 3, s, args)).findUserGroupById(id);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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

		return result;
   }

	public UserGroup findUserGroupByName(String name) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		UserGroup result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{name};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 4, s, args)).findUserGroupByName(name);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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

		return result;
   }

	/**
	 * getRoleUserIds and getRoleUsers both take a role id and return the bean's Collection as is;
	 * they differ only in the bean method called and in numbers 5 and 6.
	 */
	public Collection getRoleUserIds(BigDecimal roleId) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Collection result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{roleId};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 5, s, args)).getRoleUserIds(roleId);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 5, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	public Collection getRoleUsers(BigDecimal roleId) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Collection result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{roleId};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 6, s, args)).getRoleUsers(roleId);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 6, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	/**
	 * getUserGroups and getUsers take no arguments, so their arrays are empty when built; they use
	 * numbers 7 and 9.
	 */
	public Collection getUserGroups() throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Collection result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 7, s, args)).getUserGroups();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 7, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	/**
	 * getUserMemberships takes a user id under number 8 and returns whatever Collection the bean
	 * builds.
	 */
	public Collection getUserMemberships(BigDecimal userId) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Collection result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{userId};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 8, s, args)).getUserMemberships(userId);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 8, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	public Collection getUsers() throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Collection result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  args = new Object []{};
				}
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 9, s, args)).getUsers();
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 9, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }

	public Collection getUsersByFilter(String filter) throws RemoteException, AlraNoException, AlraNoException {
		EJSDeployedSupport s = container.getEJSDeployedSupport(this);
		Collection result = null;
		Object [] args;

		try
		{
			     args = null;
				 if (container.doesJaccNeedsEJBArguments(this)) {
				  // The filter string is passed through as is, so a null filter reaches both the
				  // JACC array and the bean unchanged.
				  args = new Object []{filter};
				}
			// Number 10 is the last in this wrapper and is repeated in postInvoke below.
			result = ((UserGroupAPIFacadeBean) container.preInvoke(this, 10, s, args)).getUsersByFilter(filter);
		}
		catch (RemoteException iex)
		{
			s.setUncheckedException(iex);
		}
		catch (AlraNoException ex)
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
				container.postInvoke(this, 10, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}
		}

		return result;
   }
}
