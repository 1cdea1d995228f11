package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client-side stub for RepositoryServices. Each call either marshals over IIOP when the target is
 * remote, or calls the servant directly with copied arguments when it is in the same ORB.
 */
public class _RepositoryServices_Stub extends Stub
	implements RepositoryServices
{

	/**
	 * Returns the repository ids this stub claims to support, most-derived interface first.
	 */
	public String[] _ids()
	{
		return _type_ids;
	}

	public ProjectDependency addProjectDependency(VersioningContext versioningcontext, ID id)
		throws RemoteException, AlraNoException
	{
		try
		{
			if(!Util.isLocal(this))
				try
				{
					org.omg.CORBA_2_3.portable.InputStream _is = null;
					try
					{
						// The true flag asks for a reply, which is needed here to read the
						// returned ProjectDependency or a declared exception.
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("addProjectDependency", true);
						// Arguments are written in parameter order, and the server reads them back
						// in that same order.
						_os.write_value(versioningcontext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
						_os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
						// The result is read with its expected class. A reply holding another type
						// fails on this cast.
						ProjectDependency projectdependency1 = (ProjectDependency)_is.read_value(class$com$alvilin$client$persistence$ProjectDependency != null ? class$com$alvilin$client$persistence$ProjectDependency : (class$com$alvilin$client$persistence$ProjectDependency = class$("com.alvilin.client.persistence.ProjectDependency")));
						return projectdependency1;
					}
					catch(ApplicationException _exception)
					{
						_is = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
						String s = _is.read_string();
						// The repository id read first identifies the exception type. Only
						// AlraNoException is decoded. Any other id becomes an
						// UnexpectedException whose message is that id.
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					}
					catch(SystemException _ex)
					{
						throw Util.mapSystemException(_ex);
					}
					catch(RemarshalException _ex)
					{
						// The ORB asked for the request to be sent again. The same arguments are
						// re-sent through a recursive call, and nothing here limits how many times
						// this can repeat.
						return addProjectDependency(versioningcontext, id);
					}
					finally
					{
						// This runs on every path. _is is still null if _invoke failed before a
						// reply arrived.
						_releaseReply(_is);
					}
				}
				catch(SystemException systemexception)
				{
					// Catches SystemException raised outside the inner handlers, such as from
					// _releaseReply, and maps it to a RemoteException.
					throw Util.mapSystemException(systemexception);
				}
			ServantObject _so = _servant_preinvoke("addProjectDependency", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
			// A null ServantObject means the local servant cannot be used for this call. Calling
			// the method again repeats the isLocal check rather than failing.
			if(_so == null)
				return addProjectDependency(versioningcontext, id);
			try
			{
				Object _arguments[] = {
					versioningcontext, id
				};
				// Arguments are copied in one call so the servant gets by-value semantics, as it
				// would over the wire. Changes the servant makes never reach the caller's objects,
				// and references shared between the two arguments stay shared in the copies.
				Object _copies[] = Util.copyObjects(_arguments, _orb());
				VersioningContext versioningcontext1 = (VersioningContext)_copies[0];
				ID id1 = (ID)_copies[1];
				ProjectDependency projectdependency = ((RepositoryServices)_so.servant).addProjectDependency(versioningcontext1, id1);
				return (ProjectDependency)Util.copyObject(projectdependency, _orb());
			}
			catch(Throwable throwable)
			{
				// The thrown object is copied as well. AlraNoException is rethrown as declared,
				// and everything else goes through Util.wrapException so the caller sees the
				// remote-style exception.
				Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
				if(throwable1 instanceof AlraNoException)
					throw (AlraNoException)throwable1;
				else
					throw Util.wrapException(throwable1);
			}
			finally
			{
				// This must pair with _servant_preinvoke even when the servant throws.
				_servant_postinvoke(_so);
			}
		}
		catch(Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public void addToHistory(ID id, RepositoryHistoryAction repositoryhistoryaction)
		throws RemoteException, AlraNoException
	{
		try
		{
			if(!Util.isLocal(this))
				try
				{
					org.omg.CORBA_2_3.portable.InputStream _is = null;
					try
					{
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("addToHistory", true);
						_os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_os.write_value(repositoryhistoryaction, class$com$alvilin$client$RepositoryHistoryAction != null ? class$com$alvilin$client$RepositoryHistoryAction : (class$com$alvilin$client$RepositoryHistoryAction = class$("com.alvilin.client.RepositoryHistoryAction")));
						// This method returns void, so the reply stream is not read and _is stays
						// null unless an ApplicationException supplies one.
						_invoke(_os);
						return;
					}
					catch(ApplicationException _exception)
					{
						_is = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
						String s = _is.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					}
					catch(SystemException _ex)
					{
						throw Util.mapSystemException(_ex);
					}
					catch(RemarshalException _ex)
					{
						addToHistory(id, repositoryhistoryaction);
						return;
					}
					finally
					{
						_releaseReply(_is);
					}
				}
				catch(SystemException systemexception)
				{
					throw Util.mapSystemException(systemexception);
				}
			ServantObject _so = _servant_preinvoke("addToHistory", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
			if(_so == null)
			{
				addToHistory(id, repositoryhistoryaction);
				return;
			}
			try
			{
				Object _arguments[] = {
					id, repositoryhistoryaction
				};
				Object _copies[] = Util.copyObjects(_arguments, _orb());
				ID id1 = (ID)_copies[0];
				RepositoryHistoryAction repositoryhistoryaction1 = (RepositoryHistoryAction)_copies[1];
				((RepositoryServices)_so.servant).addToHistory(id1, repositoryhistoryaction1);
			}
			catch(Throwable throwable)
			{
				Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
				if(throwable1 instanceof AlraNoException)
					throw (AlraNoException)throwable1;
				else
					throw Util.wrapException(throwable1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
		catch(Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public void archive(ID id)
		throws RemoteException, AlraNoException
	{
		try
		{
			if(!Util.isLocal(this))
				try
				{
					org.omg.CORBA_2_3.portable.InputStream _is = null;
					try
					{
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("archive", true);
						_os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_invoke(_os);
						return;
					}
					catch(ApplicationException _exception)
					{
						_is = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
						String s = _is.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					}
					catch(SystemException _ex)
					{
						throw Util.mapSystemException(_ex);
					}
					catch(RemarshalException _ex)
					{
						archive(id);
						return;
					}
					finally
					{
						_releaseReply(_is);
					}
				}
				catch(SystemException systemexception)
				{
					throw Util.mapSystemException(systemexception);
				}
			ServantObject _so = _servant_preinvoke("archive", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
			if(_so == null)
			{
				archive(id);
				return;
			}
			try
			{
				// With a single argument, copyObject is used in place of copyObjects.
				ID id1 = (ID)Util.copyObject(id, _orb());
				((RepositoryServices)_so.servant).archive(id1);
			}
			catch(Throwable throwable)
			{
				Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
				if(throwable1 instanceof AlraNoException)
					throw (AlraNoException)throwable1;
				else
					throw Util.wrapException(throwable1);
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}
		catch(Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The first entry must name RepositoryServices, with EJBObject after it as the inherited
	 * interface.
	 */
	private static final String _type_ids[] = {
		"RMI:com.alvilin.server.ejb.repositoryservices.RepositoryServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
	};
	/**
	 * Each Class field is filled the first time a method needs it and reused on later calls.
	 */
	static Class class$javax$ejb$EJBHome;
	static Class class$javax$ejb$EJBObject;
	static Class class$javax$ejb$RemoveException;
	static Class class$javax$ejb$Handle;
	static Class class$com$alvilin$client$persistence$common$ID;
	static Class class$com$alvilin$core$AlraNoException;
	static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
	static Class class$com$alvilin$client$persistence$Server;
	static Class class$java$util$Map;
	static Class class$com$alvilin$client$persistence$Deployment;
	static Class class$com$alvilin$client$persistence$Snapshot;
	static Class class$com$alvilin$client$persistence$common$diff$DiffResult;
	static Class class$com$alvilin$client$persistence$common$POType;
	static Class class$java$lang$String;
	static Class class$com$alvilin$client$persistence$Project;
	static Class class$com$alvilin$client$persistence$Branch;
	static Class class$java$util$List;
	static Class class$com$lombardi$langutil$collections$Pair;
	static Class class$com$alvilin$client$RepositoryHistoryAction;
	static Class class$com$alvilin$expimp$pack$ExportImportPackage;
	static Class class$com$alvilin$client$persistence$ProjectDependency;
	static Class class$com$alvilin$expimp$TWImportInfo;
	static Class class$com$alvilin$expimp$ImportResult;
	static Class class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails;
	static Class class$java$util$Collection;
	static Class class$com$alvilin$client$persistence$common$Reference;
	static Class class$com$alvilin$client$delegate$common$TWTreeElement;
	static Class class$com$alvilin$client$persistence$ManagedAsset$AssetType;
	static Class class$com$alvilin$client$persistence$ManagedAsset;
	static Class class$com$alvilin$client$persistence$InstallationStatus;
	static Class class$com$alvilin$expimp$pack$InstallationPackage;
	static Class class$com$alvilin$data$DeploymentPackageData;
}
