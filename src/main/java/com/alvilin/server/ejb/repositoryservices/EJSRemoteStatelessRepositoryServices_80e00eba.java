/*
 * Exposes the repository operations of a stateless bean to remote callers by sending every call
 * through the EJB container rather than straight to the bean. Each public method follows one fixed
 * sequence. It borrows an EJSDeployedSupport, packs the arguments into an Object array only when
 * the container asks for them for its JACC check, and gets the bean instance from preInvoke. It
 * then forwards the original arguments unchanged, runs postInvoke and hands the support object
 * back. A fixed integer per method, 0 through 69 in declaration order, pairs each preInvoke with
 * its postInvoke. AlraNoException reaches the caller unchanged after being recorded, while another
 * RuntimeException or Error is wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implements RepositoryServices purely by delegation and declares no fields of its own. Everything
 * a call needs lives in that method's local variables, and the only state shared between calls is
 * the container field inherited from EJSWrapper.
 */
public class EJSRemoteStatelessRepositoryServices_80e00eba
	extends EJSWrapper
	implements RepositoryServices
{

	/**
	 * The public no-argument constructor only delegates to EJSWrapper; because it declares
	 * RemoteException, whatever creates the wrapper has to handle that checked exception.
	 */
	public EJSRemoteStatelessRepositoryServices_80e00eba()
		throws RemoteException
	{
		super();
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#checkSystemDataAccess()
	 */
	public boolean checkSystemDataAccess()
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		// Each call borrows its own EJSDeployedSupport from the container. It carries this call's
		// state from preInvoke to postInvoke and must be handed back by putEJSDeployedSupport in
		// the innermost finally, which runs even when the bean call, postInvoke or the exception
		// mapping throws.
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// x stays null unless the container reports that it needs the arguments, so the array is
		// built only for callers whose container uses them in preInvoke.
		Object[] x = (Object[]) null;
		// The false default satisfies Java's definite-assignment rule, because ___result is read
		// by the return after the try statement.
		boolean ___result = false;
		try
		{
			// With no parameters, a container that wants arguments still gets a non-null,
			// zero-length array, which is different from the null passed when arguments are not
			// requested.
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[0];
			}
			// preInvoke with method index 0 does the container's entry work for this call and
			// returns the bean instance to call. If it throws, the bean is never reached, but the
			// finally block still runs postInvoke and returns s.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					0,
					s,
					x);

			// The bean's boolean is kept in ___result and only returned after postInvoke and
			// putEJSDeployedSupport have both completed.
			___result = beanRef.checkSystemDataAccess();
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			// Recording the exception on s as checked, before rethrowing it, puts the outcome of
			// the call into the object that postInvoke receives a moment later.
			s.setCheckedException(ex);
			// The AlraNoException is rethrown as the same object, so the caller sees the bean's
			// own exception type and message rather than a wrapper.
			throw ex;
		}
		catch (Throwable ex)
		{
			// This clause must come after the two more specific catches; Java rejects a catch
			// whose type is already covered by an earlier Throwable clause.
			s.setUncheckedException(ex);
			// Wrapping keeps the remote signature, which lets only RemoteException and
			// AlraNoException out; the original Throwable stays reachable as the cause.
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// postInvoke gets the same index 0 that preInvoke used; passing a different number
				// would pair this call's exit with another method's entry.
				container.postInvoke(this, 0, s);

			}

			finally
			{
				// Nesting this call in an inner finally means that an exception thrown by
				// postInvoke still lets the support object go back to the container before it
				// propagates.
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#isFavorite(com.alvilin.client.persistence.common.ID, com.alvilin.client.persistence.common.ID)
	 */
	public boolean isFavorite(
		com.alvilin.client.persistence.common.ID arg0,
		com.alvilin.client.persistence.common.ID arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
 container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		boolean ___result = false;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Two slots in parameter order, so the container sees arg0 at index 0 and arg1 at
				// index 1. Swapping the assignments would swap which ID it sees in which position.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// Method index 1 identifies isFavorite to the container, and the same number appears
			// in the matching postInvoke below.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					1,
					s,
					x);

			// The bean receives the original parameters, not the entries of x, so reassigning an
			// array slot inside preInvoke would not change the arguments the bean sees.
			___result = beanRef.isFavorite(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			// As in every method here, the application exception passes through unchanged after
			// being recorded on s.
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 1 again, matching the preInvoke of this call.
				container.postInvoke(this, 1, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#cloneProject(com.alvilin.client.persistence.common.versioning.VersioningContext)
	 */
	public Pair cloneProject(VersioningContext arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		// Object results start as null for the same definite-assignment reason that primitive
		// results start at false or zero.
		Pair ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A one-element array holds the versioning context. A null context is stored as
				// null, because this method passes arguments on without checking them.
				x = new Object[1];
				x[0] = arg0;
			}
			// Index 2 belongs to cloneProject in both container calls.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					2,
					s,
					x);

			// The Pair returned by the bean is handed back as is; its contents are decided by the
			// bean, not by this method.
			___result = beanRef.cloneProject(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 2, matching the preInvoke above.
				container.postInvoke(this, 2, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#createNewProject(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public Pair createNewProject(
		String arg0,
		String arg1,
		String arg2,
		String arg3,
		boolean arg4)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Pair ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Five slots for five parameters, with the strings in positions 0 to 3 exactly as
				// declared.
				x = new Object[5];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
				x[3] = arg3;
				// A primitive boolean cannot be stored in an Object array, so arg4 is boxed into a
				// new Boolean for the container. For example, true becomes Boolean.TRUE's equal at
				// x[4], while the bean still gets the primitive.
				x[4] = new Boolean(arg4);
			}
			// createNewProject is index 3.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					3,
					s,
					x);

			// The four strings and the primitive flag go to the bean in their declared order; a
			// string passed as null goes through as null.
			___result = beanRef.createNewProject(arg0, arg1, arg2, arg3, arg4);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 3, matching the preInvoke above.
				container.postInvoke(this, 3, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getBrokenReference(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.Reference)
	 */
	public TWTreeElement getBrokenReference(
		VersioningContext arg0,
		Reference arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		TWTreeElement ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The context and the reference go into slots 0 and 1 in declaration order.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// getBrokenReference is index 4.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					4,
					s,
					x);

			// The tree element the bean builds is returned unchanged, and may be whatever the bean
			// chooses, including null.
			___result = beanRef.getBrokenReference(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 4 again, so entry and exit refer to the same method.
				container.postInvoke(this, 4, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#createNewBaselessBranch(java.lang.String, com.alvilin.client.persistence.Project)
	 */
	public Branch createNewBaselessBranch(String arg0, Project arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Branch ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The branch name string and the project occupy slots 0 and 1.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// createNewBaselessBranch is index 5.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					5,
					s,
					x);

			// The bean gets the name and the Project object by reference; arguments are not copied
			// within this method.
			___result = beanRef.createNewBaselessBranch(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 5 closes the call opened above.
				container.postInvoke(this, 5, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#createNewBranch(java.lang.String, com.alvilin.client.persistence.common.versioning.VersioningContext)
	 */
	public Branch createNewBranch(String arg0, VersioningContext arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Branch ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Slots for the name and the versioning context of the two-argument
				// createNewBranch overload.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// The two-argument createNewBranch uses index 6. The three-argument overload below
			// uses 7, so the container can tell the two apart even though they share a name.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					6,
					s,
					x);

			// Java's overload resolution picks the bean's two-argument createNewBranch from the
			// argument types String and VersioningContext.
			___result = beanRef.createNewBranch(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 6, matching this overload's preInvoke and not the other overload's.
				container.postInvoke(this, 6, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#createNewBranch(java.lang.String, java.lang.String, com.alvilin.client.persistence.common.versioning.VersioningContext)
	 */
	public Branch createNewBranch(
		String arg0,
		String arg1,
		VersioningContext arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Branch ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Three slots for the three-argument overload: two strings followed by the
				// versioning context.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// Index 7 marks the three-argument createNewBranch.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					7,
					s,
					x);

			// The bean's three-argument createNewBranch is chosen by the static types of arg0,
			// arg1 and arg2.
			___result = beanRef.createNewBranch(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 7 pairs with the preInvoke of this overload.
				container.postInvoke(this, 7, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#updateBranch(com.alvilin.client.persistence.common.ID, java.lang.String, java.lang.String)
	 */
	public Branch updateBranch(
		com.alvilin.client.persistence.common.ID arg0,
		String arg1,
		String arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Branch ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The branch ID goes first, followed by the two strings, mirroring the parameter
				// list.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// updateBranch is index 8.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					8,
					s,
					x);

			// The Branch returned is whatever the bean produces from the ID and the two strings.
			___result = beanRef.updateBranch(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 8, matching the preInvoke above.
				container.postInvoke(this, 8, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#deploySnapshot(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.Server, java.util.Map)
	 */
	public Deployment deploySnapshot(
		VersioningContext arg0,
		Server arg1,
		Map arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Deployment ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The server and the map are stored by reference, so x[2] is the same Map object
				// the caller passed in, not a snapshot of its entries.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// deploySnapshot is index 9.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					9,
					s,
					x);

			// The map reaches the bean as the same object, so any change the bean makes to it is
			// visible to a caller in the same JVM.
			___result = beanRef.deploySnapshot(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 9 again.
				container.postInvoke(this, 9, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#createManagedAsset(com.alvilin.client.persistence.common.versioning.VersioningContext, java.lang.String, com.alvilin.client.persistence.ManagedAsset.AssetType, java.lang.String, java.lang.String, long)
	 */
	public ManagedAsset createManagedAsset(
		VersioningContext arg0,
		String arg1,
		ManagedAsset.AssetType arg2,
		String arg3,
		String arg4,
		long arg5)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		ManagedAsset ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Six slots in parameter order: the context, a string, the asset type, two strings
				// and the boxed size-like long.
				x = new Object[6];
				x[0] = arg0;
				x[1] = arg1;
				// The nested AssetType value is an object, so it needs no boxing and is stored as
				// is.
				x[2] = arg2;
				x[3] = arg3;
				x[4] = arg4;
				// arg5 is a primitive long, so it is wrapped in a new Long. For example, 2048
				// becomes a Long of 2048 at x[5], while the bean still receives the primitive
				// 2048.
				x[5] = new Long(arg5);
			}
			// createManagedAsset is index 10.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					10,
					s,
					x);

			// All six original parameters go to the bean in declared order; the Long in x is never
			// used for the bean call.
			___result =
				beanRef.createManagedAsset(
					arg0,
					arg1,
					arg2,
					arg3,
					arg4,
					arg5);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 10 closes the call.
				container.postInvoke(this, 10, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#updateProject(com.alvilin.client.persistence.common.ID, java.lang.String, java.lang.String, java.lang.String)
	 */
	public Project updateProject(
		com.alvilin.client.persistence.common.ID arg0,
		String arg1,
		String arg2,
		String arg3)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Project ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Four slots: the project ID followed by its three strings.
				x = new Object[4];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
				x[3] = arg3;
			}
			// updateProject is index 11.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					11,
					s,
					x);

			// The updated Project comes back from the bean unchanged.
			___result = beanRef.updateProject(arg0, arg1, arg2, arg3);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 11, matching preInvoke.
				container.postInvoke(this, 11, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#addProjectDependency(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID)
	 */
	public ProjectDependency addProjectDependency(
		VersioningContext arg0,
		com.alvilin.client.persistence.common.ID arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		ProjectDependency ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The context of the project that gains the dependency goes to slot 0 and the
				// dependency's ID to slot 1.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// addProjectDependency is index 12.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					12,
					s,
					x);

			// The ProjectDependency the bean returns is passed back without inspection.
			___result = beanRef.addProjectDependency(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 12, pairing with the entry call.
				container.postInvoke(this, 12, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#ignoreProjectDependencyUpdate(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID, com.alvilin.client.persistence.common.ID)
	 */
	public ProjectDependency ignoreProjectDependencyUpdate(
		VersioningContext arg0,
		com.alvilin.client.persistence.common.ID arg1,
		com.alvilin.client.persistence.common.ID arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		ProjectDependency ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The context and the two IDs go into three slots in declared order; the two IDs
				// share a type, so their order is the only thing telling them apart.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// ignoreProjectDependencyUpdate is index 13.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					13,
					s,
					x);

			// arg1 and arg2 must reach the bean in this order, since swapping two values of the
			// same type would still compile.
			___result =
				beanRef.ignoreProjectDependencyUpdate(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 13 again.
				container.postInvoke(this, 13, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#updateProjectDependency(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID, com.alvilin.client.persistence.common.ID)
	 */
	public ProjectDependency updateProjectDependency(
		VersioningContext arg0,
		com.alvilin.client.persistence.common.ID arg1,
		com.alvilin.client.persistence.common.ID arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		ProjectDependency ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Same shape as the previous method: a context and two IDs in three slots.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// updateProjectDependency is index 14, one above the ignore variant, although both
			// take the same parameter types.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					14,
					s,
					x);

			// Forwards to the bean's updateProjectDependency with the parameters in declared
			// order.
			___result = beanRef.updateProjectDependency(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 14, matching preInvoke.
				container.postInvoke(this, 14, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#registerServer(com.alvilin.client.persistence.common.ID, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public Server registerServer(
		com.alvilin.client.persistence.common.ID arg0,
		String arg1,
		String arg2,
		String arg3,
		String arg4,
		String arg5,
		String arg6,
		String arg7,
		String arg8,
		boolean arg9)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Server ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Ten slots for ten parameters: the ID, eight strings and a flag. This is the
				// largest argument array in the class.
				x = new Object[10];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
				x[3] = arg3;
				x[4] = arg4;
				x[5] = arg5;
				x[6] = arg6;
				x[7] = arg7;
				x[8] = arg8;
				// Only the last parameter is primitive, so only x[9] needs boxing, into a new
				// Boolean.
				x[9] = new Boolean(arg9);
			}
			// registerServer is index 15.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					15,
					s,
					x);

			// The bean receives the eight strings in exactly this order; since they share a type,
			// a change to the order would compile yet pass values into the wrong positions.
			___result =
				beanRef.registerServer(
					arg0,
					arg1,
					arg2,
					arg3,
					arg4,
					arg5,
					arg6,
					arg7,
					arg8,
					arg9);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 15 closes the call.
				container.postInvoke(this, 15, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#shutdownServer(com.alvilin.client.persistence.common.ID)
	 */
	public Server shutdownServer(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Server ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// One slot holds the server's ID.
				x = new Object[1];
				x[0] = arg0;
			}
			// shutdownServer is index 16.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					16,
					s,
					x);

			// The bean's Server result is returned as is; no server state is kept in this wrapper.
			___result = beanRef.shutdownServer(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 16 again.
				container.postInvoke(this, 16, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#createSnapshot(com.alvilin.client.persistence.common.ID, java.lang.String, java.lang.String)
	 */
	public Snapshot createSnapshot(
		com.alvilin.client.persistence.common.ID arg0,
		String arg1,
		String arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Snapshot ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Three slots: the ID followed by the two strings.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// createSnapshot is index 17.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					17,
					s,
					x);

			// The new Snapshot comes straight from the bean.
			___result = beanRef.createSnapshot(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 17, matching the entry.
				container.postInvoke(this, 17, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#findCommonAncestor(com.alvilin.client.persistence.Snapshot, com.alvilin.client.persistence.Snapshot)
	 */
	public Snapshot findCommonAncestor(Snapshot arg0, Snapshot arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Snapshot ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Both snapshots are stored in order, because swapping two arguments of the same
				// type would still compile here.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// findCommonAncestor is index 18.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					18,
					s,
					x);

			// The ancestor is computed entirely by the bean; this method only relays the two
			// snapshots and the result.
			___result = beanRef.findCommonAncestor(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 18 closes the call.
				container.postInvoke(this, 18, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#updateSnapshot(com.alvilin.client.persistence.common.ID, java.lang.String, java.lang.String)
	 */
	public Snapshot updateSnapshot(
		com.alvilin.client.persistence.common.ID arg0,
		String arg1,
		String arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		Snapshot ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Three slots, in the same layout as createSnapshot's: an ID and two strings.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// updateSnapshot is index 19.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					19,
					s,
					x);

			// Forwards the ID and both strings to the bean in declared order.
			___result = beanRef.updateSnapshot(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 19 again.
				container.postInvoke(this, 19, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getRepositoryId()
	 */
	public com.alvilin.client.persistence.common.ID getRepositoryId()
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		// Uses the fully qualified ID type because ID is not among the imports.
		com.alvilin.client.persistence.common.ID ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// No parameters, so a container that wants arguments gets an empty array.
				x = new Object[0];
			}
			// getRepositoryId is index 20.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					20,
					s,
					x);

			// The repository ID is whatever the bean returns; this method does not cache it.
			___result = beanRef.getRepositoryId();
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 20, pairing with preInvoke.
				container.postInvoke(this, 20, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#compareSnapshots(com.alvilin.client.persistence.Snapshot, com.alvilin.client.persistence.Snapshot)
	 */
	public DiffResult compareSnapshots(Snapshot arg0, Snapshot arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		DiffResult ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The first and second snapshots go into slots 0 and 1 in the order the caller
				// gave them.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// compareSnapshots is index 21.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					21,
					s,
					x);

			// The DiffResult depends on the argument order the bean defines, so both snapshots
			// keep their declared order here.
			___result = beanRef.compareSnapshots(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 21 closes the call.
				container.postInvoke(this, 21, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getChangeLists(com.alvilin.client.persistence.common.POType, com.alvilin.client.persistence.Snapshot, com.alvilin.client.persistence.Snapshot)
	 */
	public DiffResult getChangeLists(
		POType arg0,
		Snapshot arg1,
		Snapshot arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		DiffResult ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Three slots: the POType followed by the two snapshots.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// getChangeLists is index 22.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					22,
					s,
					x);

			// Forwards the type and both snapshots in declared order.
			___result = beanRef.getChangeLists(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 22 again.
				container.postInvoke(this, 22, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#copyItemsToExistingProject(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID, java.util.Collection)
	 */
	public VersioningContext copyItemsToExistingProject(
		VersioningContext arg0,
		com.alvilin.client.persistence.common.ID arg1,
		Collection arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Three slots: the source context, the target ID and the collection of items.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				// The collection is stored by reference, so the container and the bean both see
				// the caller's own Collection.
				x[2] = arg2;
			}
			// copyItemsToExistingProject is index 23.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					23,
					s,
					x);

			// The VersioningContext the bean returns is handed back unchanged.
			___result =
				beanRef.copyItemsToExistingProject(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 23, matching preInvoke.
				container.postInvoke(this, 23, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#copyItemsToNewProject(com.alvilin.client.persistence.common.versioning.VersioningContext, java.lang.String, boolean, java.util.Collection)
	 */
	public VersioningContext copyItemsToNewProject(
		VersioningContext arg0,
		String arg1,
		boolean arg2,
		Collection arg3)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[4];
				x[0] = arg0;
				x[1] = arg1;
				// The primitive flag sits at x[2], between the string and the collection, matching
				// its place in the parameter list; it is boxed into a new Boolean.
				x[2] = new Boolean(arg2);
				x[3] = arg3;
			}
			// copyItemsToNewProject is index 24.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					24,
					s,
					x);

			// The bean receives the primitive flag, not the Boolean stored in x.
			___result =
				beanRef.copyItemsToNewProject(arg0, arg1, arg2, arg3);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 24 closes the call.
				container.postInvoke(this, 24, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#copyItemsToTip(com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.Collection)
	 */
	public VersioningContext copyItemsToTip(
		VersioningContext arg0,
		Collection arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Two slots: the context and the collection.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// copyItemsToTip is index 25.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					25,
					s,
					x);

			// Passes the same Collection object on to the bean.
			___result = beanRef.copyItemsToTip(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 25 again.
				container.postInvoke(this, 25, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#duplicateItemsWithinProject(com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.Collection)
	 */
	public VersioningContext duplicateItemsWithinProject(
		VersioningContext arg0,
		Collection arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Two slots, laid out as in copyItemsToTip.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// duplicateItemsWithinProject is index 26.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					26,
					s,
					x);

			// Forwards the context and the collection unchanged and returns the bean's context.
			___result =
				beanRef.duplicateItemsWithinProject(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 26, pairing with the entry.
				container.postInvoke(this, 26, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#import60Model(com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails, java.lang.String)
	 */
	public VersioningContext import60Model(
		BranchCreationDetails arg0,
		String arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The BranchCreationDetails object goes to slot 0 and the string to slot 1.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// import60Model is index 27.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					27,
					s,
					x);

			// The method name is kept as it stands; the call goes to the bean method of the same
			// name with both arguments.
			___result = beanRef.import60Model(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 27 closes the call.
				container.postInvoke(this, 27, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#importPackage(com.alvilin.expimp.pack.ExportImportPackage, boolean)
	 */
	public VersioningContext importPackage(
		com.alvilin.expimp.pack.ExportImportPackage arg0,
		boolean arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[2];
				x[0] = arg0;
				// The primitive flag is boxed at x[1] after the package at x[0].
				x[1] = new Boolean(arg1);
			}
			// importPackage is index 28.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					28,
					s,
					x);

			// The package object and the primitive flag go to the bean as given.
			___result = beanRef.importPackage(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 28 again.
				container.postInvoke(this, 28, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#importUploadedFile(java.lang.String)
	 */
	public VersioningContext importUploadedFile(String arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the string argument.
				x = new Object[1];
				x[0] = arg0;
			}
			// importUploadedFile is index 29.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					29,
					s,
					x);

			// Only the string is passed on; what it names and how it is read are decided by the
			// bean.
			___result = beanRef.importUploadedFile(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 29, matching preInvoke.
				container.postInvoke(this, 29, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#moveItemsToExistingProject(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID, java.util.Collection)
	 */
	public VersioningContext moveItemsToExistingProject(
		VersioningContext arg0,
		com.alvilin.client.persistence.common.ID arg1,
		Collection arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Three slots, laid out as in copyItemsToExistingProject: context, target ID and
				// collection.
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
			}
			// moveItemsToExistingProject is index 30.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					30,
					s,
					x);

			// Forwards all three parameters in declared order and returns the bean's context.
			___result =
				beanRef.moveItemsToExistingProject(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 30 closes the call.
				container.postInvoke(this, 30, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#moveItemsToNewProject(com.alvilin.client.persistence.common.versioning.VersioningContext, java.lang.String, boolean, java.util.Collection)
	 */
	public VersioningContext moveItemsToNewProject(
		VersioningContext arg0,
		String arg1,
		boolean arg2,
		Collection arg3)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[4];
				x[0] = arg0;
				x[1] = arg1;
				// As in copyItemsToNewProject, the flag at x[2] is boxed and the collection
				// follows at x[3].
				x[2] = new Boolean(arg2);
				x[3] = arg3;
			}
			// moveItemsToNewProject is index 31.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					31,
					s,
					x);

			// The bean gets the primitive flag and the original collection reference.
			___result = beanRef.moveItemsToNewProject(arg0, arg1, arg2, arg3);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 31 again.
				container.postInvoke(this, 31, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#revertItems(com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.Collection)
	 */
	public VersioningContext revertItems(
		VersioningContext arg0,
		Collection arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		VersioningContext ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Two slots: the context and the collection of items.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// revertItems is index 32.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					32,
					s,
					x);

			// Returns the bean's VersioningContext unchanged.
			___result = beanRef.revertItems(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 32, pairing with the entry.
				container.postInvoke(this, 32, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#retrieveDeploymentPackage(com.alvilin.client.persistence.common.ID, com.alvilin.client.persistence.common.ID)
	 */
	public DeploymentPackageData retrieveDeploymentPackage(
		com.alvilin.client.persistence.common.ID arg0,
		com.alvilin.client.persistence.common.ID arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		DeploymentPackageData ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Two IDs in declared order; their shared type makes their order the only thing
				// that distinguishes them.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// retrieveDeploymentPackage is index 33.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					33,
					s,
					x);

			// The DeploymentPackageData object is whatever the bean builds for the two IDs.
			___result = beanRef.retrieveDeploymentPackage(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 33 closes the call.
				container.postInvoke(this, 33, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#importModel(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.expimp.TWImportInfo)
	 */
	public ImportResult importModel(
		VersioningContext arg0,
		TWImportInfo arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		ImportResult ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The context and the import info go into two slots.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// importModel is index 34.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					34,
					s,
					x);

			// The ImportResult comes straight from the bean.
			___result = beanRef.importModel(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 34 again.
				container.postInvoke(this, 34, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#exportWithDependencies(com.alvilin.client.persistence.common.versioning.VersioningContext)
	 */
	public ExportImportPackage exportWithDependencies(
		VersioningContext arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		ExportImportPackage ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the context being exported.
				x = new Object[1];
				x[0] = arg0;
			}
			// exportWithDependencies is index 35.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					35,
					s,
					x);

			// Returns the bean's ExportImportPackage as is.
			___result = beanRef.exportWithDependencies(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 35, matching preInvoke.
				container.postInvoke(this, 35, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#exportWithMigrationInstruction(com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.Map)
	 */
	public InstallationPackage exportWithMigrationInstruction(
		VersioningContext arg0,
		Map arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		InstallationPackage ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The context and the map are stored by reference in two slots.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// exportWithMigrationInstruction is index 36.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					36,
					s,
					x);

			// The map reaches the bean as the same object the caller passed.
			___result = beanRef.exportWithMigrationInstruction(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 36 closes the call.
				container.postInvoke(this, 36, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getBranchServerCount(com.alvilin.client.persistence.common.ID)
	 */
	public int getBranchServerCount(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		// The int result starts at 0 to satisfy definite assignment before the return.
		int ___result = 0;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the branch ID.
				x[0] = arg0;
			}
			// getBranchServerCount is index 37.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					37,
					s,
					x);

			// The count comes from the bean with no range check in this method.
			___result = beanRef.getBranchServerCount(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 37 again.
				container.postInvoke(this, 37, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getAllNamedSnapshots(com.alvilin.client.persistence.common.ID)
	 */
	public List getAllNamedSnapshots(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		// The raw List type comes from the interface; this method passes the bean's list through
		// without looking at its elements.
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// getAllNamedSnapshots is index 38.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					38,
					s,
					x);

			// Returns the bean's list reference itself, not a copy made here.
			___result = beanRef.getAllNamedSnapshots(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 38, pairing with the entry.
				container.postInvoke(this, 38, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getAllProjects(boolean)
	 */
	public List getAllProjects(boolean arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// The sole parameter is primitive, so the array's only element is a new Boolean.
				x[0] = new Boolean(arg0);
			}
			// getAllProjects is index 39.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					39,
					s,
					x);

			// The bean receives the primitive flag directly.
			___result = beanRef.getAllProjects(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 39 closes the call.
				container.postInvoke(this, 39, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getAllReadableProjects(boolean)
	 */
	public List getAllReadableProjects(boolean arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// Boxes the flag exactly as getAllProjects does.
				x[0] = new Boolean(arg0);
			}
			// getAllReadableProjects is index 40, next to getAllProjects at 39 but distinct from
			// it.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					40,
					s,
					x);

			// Forwards the flag and returns the bean's list.
			___result = beanRef.getAllReadableProjects(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 40 again.
				container.postInvoke(this, 40, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getDeployments(com.alvilin.client.persistence.common.ID)
	 */
	public List getDeployments(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the ID.
				x = new Object[1];
				x[0] = arg0;
			}
			// getDeployments is index 41.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					41,
					s,
					x);

			// Returns the bean's list unchanged.
			___result = beanRef.getDeployments(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 41, matching preInvoke.
				container.postInvoke(this, 41, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getFavorites(com.alvilin.client.persistence.common.ID)
	 */
	public List getFavorites(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The one-argument getFavorites puts its only ID into a single slot.
				x = new Object[1];
				x[0] = arg0;
			}
			// The one-argument getFavorites is index 42, and the two-argument overload below is
			// 43.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					42,
					s,
					x);

			// Overload resolution on a single ID argument selects the bean's one-argument
			// getFavorites.
			___result = beanRef.getFavorites(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 42, matching this overload's preInvoke.
				container.postInvoke(this, 42, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getFavorites(com.alvilin.client.persistence.common.ID, java.util.List)
	 */
	public List getFavorites(
		com.alvilin.client.persistence.common.ID arg0,
		List arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The two-argument overload stores the ID and the list in two slots.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// Index 43 tells this getFavorites overload apart from the one-argument version.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					43,
					s,
					x);

			// The list argument reaches the bean as the same object the caller supplied.
			___result = beanRef.getFavorites(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 43, pairing with this overload's entry.
				container.postInvoke(this, 43, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getHistory(com.alvilin.client.persistence.common.ID)
	 */
	public List getHistory(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the ID whose history is requested.
				x = new Object[1];
				x[0] = arg0;
			}
			// getHistory is index 44.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					44,
					s,
					x);

			// Returns the bean's list as is.
			___result = beanRef.getHistory(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 44 closes the call.
				container.postInvoke(this, 44, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getHistoryRange(com.alvilin.client.persistence.common.ID, int, int)
	 */
	public List getHistoryRange(
		com.alvilin.client.persistence.common.ID arg0,
		int arg1,
		int arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[3];
				x[0] = arg0;
				// Both bounds are primitives and are boxed separately. For example, arguments 10
				// and 20 produce x = {arg0, Integer 10, Integer 20}, with no check in this method
				// that the first is below the second.
				x[1] = new Integer(arg1);
				x[2] = new Integer(arg2);
			}
			// getHistoryRange is index 45.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					45,
					s,
					x);

			// The two primitive ints go to the bean unboxed and in their declared order.
			___result = beanRef.getHistoryRange(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 45 again.
				container.postInvoke(this, 45, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastCreatedBranches(int)
	 */
	public List getLastCreatedBranches(int arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// The count is boxed into a new Integer. Zero or negative values are passed on
				// unchanged, since this method does not validate them.
				x[0] = new Integer(arg0);
			}
			// getLastCreatedBranches is index 46.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					46,
					s,
					x);

			// The list returned is whatever the bean selects for the given count.
			___result = beanRef.getLastCreatedBranches(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 46, matching preInvoke.
				container.postInvoke(this, 46, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastModifiedBranches(int)
	 */
	public List getLastModifiedBranches(int arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// Boxes the count in the same way as getLastCreatedBranches.
				x[0] = new Integer(arg0);
			}
			// getLastModifiedBranches is index 47.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					47,
					s,
					x);

			// Forwards the primitive count and returns the bean's list.
			___result = beanRef.getLastModifiedBranches(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 47 closes the call.
				container.postInvoke(this, 47, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastNSnapshots(com.alvilin.client.persistence.common.ID, int)
	 */
	public List getLastNSnapshots(
		com.alvilin.client.persistence.common.ID arg0,
		int arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[2];
				x[0] = arg0;
				// The ID stays at x[0] and the count is boxed at x[1].
				x[1] = new Integer(arg1);
			}
			// getLastNSnapshots is index 48.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					48,
					s,
					x);

			// The count reaches the bean as a primitive, in its declared second position.
			___result = beanRef.getLastNSnapshots(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 48 again.
				container.postInvoke(this, 48, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getProcessAppDeployments(com.alvilin.client.persistence.common.ID)
	 */
	public List getProcessAppDeployments(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// getProcessAppDeployments is index 49.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					49,
					s,
					x);

			// Returns the bean's list unchanged.
			___result = beanRef.getProcessAppDeployments(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 49, pairing with the entry.
				container.postInvoke(this, 49, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getProjectReadableBy(com.alvilin.client.persistence.common.ID, boolean)
	 */
	public List getProjectReadableBy(
		com.alvilin.client.persistence.common.ID arg0,
		boolean arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[2];
				x[0] = arg0;
				// The flag after the ID is boxed at x[1].
				x[1] = new Boolean(arg1);
			}
			// getProjectReadableBy is index 50.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					50,
					s,
					x);

			// The ID and the primitive flag go to the bean in declared order.
			___result = beanRef.getProjectReadableBy(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 50 closes the call.
				container.postInvoke(this, 50, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getSnapshotRange(com.alvilin.client.persistence.common.ID, int, int)
	 */
	public List getSnapshotRange(
		com.alvilin.client.persistence.common.ID arg0,
		int arg1,
		int arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[3];
				x[0] = arg0;
				// As in getHistoryRange, both int bounds are boxed, at x[1] and x[2], with no
				// ordering check here.
				x[1] = new Integer(arg1);
				x[2] = new Integer(arg2);
			}
			// getSnapshotRange is index 51.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					51,
					s,
					x);

			// The ID and both ints reach the bean exactly as the caller passed them.
			___result = beanRef.getSnapshotRange(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 51 again.
				container.postInvoke(this, 51, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getToolkitSnapshots(com.alvilin.client.persistence.common.ID, boolean)
	 */
	public List getToolkitSnapshots(
		com.alvilin.client.persistence.common.ID arg0,
		boolean arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		List ___result = null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[2];
				x[0] = arg0;
				// Boxes the flag at x[1], after the ID.
				x[1] = new Boolean(arg1);
			}
			// getToolkitSnapshots is index 52.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					52,
					s,
					x);

			// Forwards the ID and the flag and returns the bean's list.
			___result = beanRef.getToolkitSnapshots(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 52, matching preInvoke.
				container.postInvoke(this, 52, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastProjectCacheUpdate(boolean)
	 */
	public long getLastProjectCacheUpdate(boolean arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		// The long result starts at 0L for definite assignment.
		long ___result = 0L;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// The only argument is the boxed flag.
				x[0] = new Boolean(arg0);
			}
			// getLastProjectCacheUpdate is index 53.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					53,
					s,
					x);

			// The long value comes from the bean; how it is measured is not visible from this
			// method.
			___result = beanRef.getLastProjectCacheUpdate(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 53 closes the call.
				container.postInvoke(this, 53, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastRepositoryHistoryCacheUpdate(com.alvilin.client.persistence.common.ID)
	 */
	public long getLastRepositoryHistoryCacheUpdate(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		long ___result = 0L;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// getLastRepositoryHistoryCacheUpdate is index 54.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					54,
					s,
					x);

			// Returns the bean's long unchanged.
			___result = beanRef.getLastRepositoryHistoryCacheUpdate(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 54 again.
				container.postInvoke(this, 54, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastServerDeploymentCacheUpdate(com.alvilin.client.persistence.common.ID)
	 */
	public long getLastServerDeploymentCacheUpdate(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		long ___result = 0L;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// getLastServerDeploymentCacheUpdate is index 55.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					55,
					s,
					x);

			// Forwards the ID and returns the bean's long.
			___result = beanRef.getLastServerDeploymentCacheUpdate(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 55, matching preInvoke.
				container.postInvoke(this, 55, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastSnapshotCacheUpdate(com.alvilin.client.persistence.common.ID)
	 */
	public long getLastSnapshotCacheUpdate(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		long ___result = 0L;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// getLastSnapshotCacheUpdate is index 56.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					56,
					s,
					x);

			// Returns the value the bean computes for the ID.
			___result = beanRef.getLastSnapshotCacheUpdate(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 56 closes the call.
				container.postInvoke(this, 56, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#getLastSnapshotDeploymentCacheUpdate()
	 */
	public long getLastSnapshotDeploymentCacheUpdate()
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		long ___result = 0L;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// With no parameters, a zero-length array is supplied when the container asks for
				// arguments.
				x = new Object[0];
			}
			// getLastSnapshotDeploymentCacheUpdate is index 57.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					57,
					s,
					x);

			// The bean's long is returned after the container's exit work completes.
			___result = beanRef.getLastSnapshotDeploymentCacheUpdate();
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 57 again.
				container.postInvoke(this, 57, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		return ___result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#addToHistory(com.alvilin.client.persistence.common.ID, com.alvilin.client.RepositoryHistoryAction)
	 */
	public void addToHistory(
		com.alvilin.client.persistence.common.ID arg0,
		RepositoryHistoryAction arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		// A void method needs no result variable, so only the argument array is declared before
		// the try.
		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The ID and the history action go into two slots.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// addToHistory is index 58, the first of the void methods, which continue the same
			// numbering.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					58,
					s,
					x);

			// The bean call is a plain statement; success is signalled only by returning without
			// an exception.
			beanRef.addToHistory(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 58 closes the call.
				container.postInvoke(this, 58, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#archive(com.alvilin.client.persistence.common.ID)
	 */
	public void archive(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the ID.
				x = new Object[1];
				x[0] = arg0;
			}
			// archive is index 59.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					59,
					s,
					x);

			// Forwards the ID; any effect of the call happens in the bean.
			beanRef.archive(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 59, matching preInvoke.
				container.postInvoke(this, 59, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#commitPOListFromImport(java.util.List)
	 */
	public void commitPOListFromImport(List arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The list is stored by reference in a single slot.
				x = new Object[1];
				x[0] = arg0;
			}
			// commitPOListFromImport is index 60.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					60,
					s,
					x);

			// The bean receives the caller's own list object.
			beanRef.commitPOListFromImport(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 60 again.
				container.postInvoke(this, 60, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#disableBranching(com.alvilin.client.persistence.common.ID)
	 */
	public void disableBranching(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// disableBranching is index 61.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					61,
					s,
					x);

			// Forwards the ID to the bean.
			beanRef.disableBranching(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 61 closes the call.
				container.postInvoke(this, 61, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#enableBranching(com.alvilin.client.persistence.common.ID)
	 */
	public void enableBranching(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID, as for disableBranching.
				x[0] = arg0;
			}
			// enableBranching is index 62, one above disableBranching, although both take only an
			// ID.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					62,
					s,
					x);

			// Forwards the ID to the bean's enableBranching.
			beanRef.enableBranching(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 62, matching preInvoke.
				container.postInvoke(this, 62, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#performInstallationAndMigration(com.alvilin.client.persistence.common.ID, java.util.List, com.alvilin.expimp.pack.ExportImportPackage, com.alvilin.client.persistence.InstallationStatus)
	 */
	public void performInstallationAndMigration(
		com.alvilin.client.persistence.common.ID arg0,
		List arg1,
		ExportImportPackage arg2,
		InstallationStatus arg3)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// Four slots in declared order: the ID, the list, the package and the status
				// object.
				x = new Object[4];
				x[0] = arg0;
				x[1] = arg1;
				x[2] = arg2;
				x[3] = arg3;
			}
			// performInstallationAndMigration is index 63.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					63,
					s,
					x);

			// All four references reach the bean as the same objects the caller passed, so the
			// status object is shared with the caller.
			beanRef.performInstallationAndMigration(
				arg0,
				arg1,
				arg2,
				arg3);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 63 again.
				container.postInvoke(this, 63, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#removeProjectDependency(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.ID)
	 */
	public void removeProjectDependency(
		VersioningContext arg0,
		com.alvilin.client.persistence.common.ID arg1)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// The context and the ID of the dependency go into two slots.
				x = new Object[2];
				x[0] = arg0;
				x[1] = arg1;
			}
			// removeProjectDependency is index 64.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					64,
					s,
					x);

			// Forwards both arguments; it mirrors addProjectDependency at index 12 but returns
			// nothing.
			beanRef.removeProjectDependency(arg0, arg1);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 64 closes the call.
				container.postInvoke(this, 64, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#setDefaultSnapshot(com.alvilin.client.persistence.common.ID)
	 */
	public void setDefaultSnapshot(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the ID.
				x = new Object[1];
				x[0] = arg0;
			}
			// setDefaultSnapshot is index 65.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					65,
					s,
					x);

			// Forwards the ID to the bean.
			beanRef.setDefaultSnapshot(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 65, matching preInvoke.
				container.postInvoke(this, 65, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#setDefaultWorkspace(com.alvilin.client.persistence.common.ID)
	 */
	public void setDefaultWorkspace(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				// A single slot holds the ID.
				x = new Object[1];
				x[0] = arg0;
			}
			// setDefaultWorkspace is index 66.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					66,
					s,
					x);

			// Forwards the ID to the bean's setDefaultWorkspace.
			beanRef.setDefaultWorkspace(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 66 again.
				container.postInvoke(this, 66, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#setFavorite(com.alvilin.client.persistence.common.ID, com.alvilin.client.persistence.common.ID, boolean)
	 */
	public void setFavorite(
		com.alvilin.client.persistence.common.ID arg0,
		com.alvilin.client.persistence.common.ID arg1,
		boolean arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[3];
				x[0] = arg0;
				x[1] = arg1;
				// The two IDs keep slots 0 and 1, and the primitive flag is boxed into a new
				// Boolean at x[2].
				x[2] = new Boolean(arg2);
			}
			// setFavorite is index 67; the matching read, isFavorite, is index 1.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					67,
					s,
					x);

			// The bean receives both IDs in declared order and the primitive flag.
			beanRef.setFavorite(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 67 closes the call.
				container.postInvoke(this, 67, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#unArchive(com.alvilin.client.persistence.common.ID)
	 */
	public void unArchive(
		com.alvilin.client.persistence.common.ID arg0)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[1];
				// A single slot holds the ID.
				x[0] = arg0;
			}
			// unArchive is index 68.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					68,
					s,
					x);

			// Forwards the ID; it is the counterpart of archive at index 59.
			beanRef.unArchive(arg0);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 68, matching preInvoke.
				container.postInvoke(this, 68, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.server.ejb.repositoryservices.RepositoryServices#updateDeploymentInfo(com.alvilin.client.persistence.common.ID, java.util.Map, boolean)
	 */
	public void updateDeploymentInfo(
		com.alvilin.client.persistence.common.ID arg0,
		Map arg1,
		boolean arg2)
		throws RemoteException, com.alvilin.core.AlraNoException
	{
		EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		Object[] x = (Object[]) null;
		try
		{
			if (container.doesJaccNeedsEJBArguments(this)) {
				x = new Object[3];
				// Three slots: the ID, the map by reference and the flag.
				x[0] = arg0;
				x[1] = arg1;
				// The trailing boolean is boxed into a new Boolean at x[2].
				x[2] = new Boolean(arg2);
			}
			// updateDeploymentInfo is index 69, the highest number in use, so a new method would
			// need a number the container also knows.
			RepositoryServicesBean beanRef =
				(RepositoryServicesBean) container.preInvoke(
					this,
					69,
					s,
					x);

			// The map reaches the bean as the caller's own object, together with the primitive
			// flag.
			beanRef.updateDeploymentInfo(arg0, arg1, arg2);
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (com.alvilin.core.AlraNoException ex)
		{
			s.setCheckedException(ex);
			throw ex;
		}
		catch (Throwable ex)
		{
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException(
				"bean method raised unchecked exception",
				ex);
		}
		finally
		{
			try
			{
				// Index 69 closes the last call.
				container.postInvoke(this, 69, s);
			}
			finally
			{
				container.putEJSDeployedSupport(s);
			}

		}

		;
	}

}
