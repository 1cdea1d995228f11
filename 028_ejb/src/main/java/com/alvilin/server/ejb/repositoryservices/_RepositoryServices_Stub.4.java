package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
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
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Client-side RMI-IIOP stub for RepositoryServices. Each method calls the servant directly when it
 * is in the same ORB, and otherwise marshals a request over IIOP. Both paths hand back copies, so
 * a caller sees the same by-value behaviour either way.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices
{
	/**
	 * Class lookups cached per type. Each field is filled by class$ the first time it is needed
	 * and reused after that.
	 */
	static Class class$com$alvilin$core$AlraNoException;
	static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
	static Class class$java$lang$String;
	static Class class$com$alvilin$client$persistence$Project;
	static Class class$com$alvilin$client$persistence$Branch;
	static Class class$com$alvilin$client$persistence$ManagedAsset$AssetType;
	static Class class$com$alvilin$client$persistence$ManagedAsset;


	/**
	 * Arguments are sent in declaration order, and the server must read them in that same order.
	 */
	public ManagedAsset createManagedAsset(VersioningContext versioningContext, String string1, ManagedAsset.AssetType assetType, String string2, String string3, long longValue) throws RemoteException, AlraNoException
	{
		try
		{
			while (true)
			{
				// Util.isLocal is checked again on every pass of the loop, so a retry can switch
				// to the remote path.
				if (Util.isLocal(this))
				{
					// The operation name given here must match the one given to _request below.
					ServantObject servantObject = _servant_preinvoke("createManagedAsset", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
					if (servantObject == null)
					{
						// no local servant available, try again
						continue;
					}
					try
					{
						// Arguments are copied before the local call so the servant cannot change
						// the caller's objects. Objects shared between arguments stay shared in
						// the copies.
						Object copiedObjects[] = Util.copyObjects(new Object[] { versioningContext, string1, assetType, string2, string3 }, _orb());
						// The result is copied too, so the caller never holds the servant's own
						// instance.
						Object objectCopier = Util.copyObject
						(
							((RepositoryServices) servantObject.servant).createManagedAsset
							(
								(VersioningContext)    copiedObjects[0], (String)    copiedObjects[1], 
								(ManagedAsset.AssetType)    copiedObjects[2], (String)    copiedObjects[3], 
								(String)    copiedObjects[4], longValue
							), _orb()
						);
						return (ManagedAsset) objectCopier;
					}
					catch (Throwable throwable)
					{
						// The exception is copied before its type is checked. Only
						// AlraNoException keeps its type; anything else is wrapped by
						// Util.wrapException.
						throwable = (Throwable) Util.copyObject(throwable, _orb());
						if (throwable instanceof AlraNoException)
							throw (AlraNoException) throwable;
						else
							throw Util.wrapException(throwable);
					}
					finally
					{
						// Runs on every exit from the local call, including a throw.
						_servant_postinvoke(servantObject);
					}
				}
				// Stays null if _invoke fails before a reply arrives. The finally block passes
				// whatever this holds to _releaseReply. A RemarshalException sends the whole
				// request again through the loop.
				InputStream inputStream = null;
				try
				{
					// The argument true means a reply is expected.
					org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA.portable.OutputStream) this._request( "createManagedAsset", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null) ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( string1, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( assetType, (class$com$alvilin$client$persistence$ManagedAsset$AssetType != null) ? class$com$alvilin$client$persistence$ManagedAsset$AssetType : (class$com$alvilin$client$persistence$ManagedAsset$AssetType = class$("com.alvilin.client.persistence.ManagedAsset$AssetType")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( string2, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( string3, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					// The long is written as a CORBA longlong, which keeps all 64 bits.
					_os.write_longlong(longValue);
					inputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
					ManagedAsset managedAsset = (ManagedAsset) inputStream.read_value(class$com$alvilin$client$persistence$ManagedAsset != null ? class$com$alvilin$client$persistence$ManagedAsset : (class$com$alvilin$client$persistence$ManagedAsset = class$("com.alvilin.client.persistence.ManagedAsset")));
					return managedAsset;
				}
				catch (ApplicationException e)
				{
					try
					{
						// The reply stream is stored in inputStream so the finally block releases
						// it on the error path as well.
						inputStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
						String _s = inputStream.read_string();
						// The error reply starts with the repository ID. Only this exact ID is
						// read back as a AlraNoException.
						if (_s.equals( "IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputStream.read_value( class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						// Any other ID reaches the caller as an UnexpectedException carrying that
						// ID.
						throw new UnexpectedException(_s);
					}
					catch (SystemException ex)
					{
						throw Util.mapSystemException(ex);
					}
				}
				catch (SystemException e)
				{
					throw Util.mapSystemException(e);
				}
				catch (RemarshalException e)
				{
					// request has to be sent again
					continue;
				}
				finally
				{
					_releaseReply( inputStream);
				}
			}
		}
		catch (Throwable undeclared$)
		{
			// Every throwable from the body goes through rethrow$, including the declared
			// AlraNoException and RemoteException.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same protocol as createManagedAsset, with two arguments: text, then project.
	 */
	public Branch createNewBaselessBranch(String text, Project project) throws RemoteException, AlraNoException
	{
		try
		{
			while (true)
			{
				if (Util.isLocal(this))
				{
					ServantObject servantObject = _servant_preinvoke("createNewBaselessBranch", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
					if (servantObject == null)
					{
						// no local servant available, try again
						continue;
					}
					try
					{
						// Both arguments are copied in one call, so a reference shared between
						// them survives the copy.
						Object copiedObjects[] = Util.copyObjects(new Object[] { text, project }, _orb());
						Object objectCopier = Util.copyObject
						(
							((RepositoryServices) servantObject.servant).createNewBaselessBranch
							(
								(String)    copiedObjects[0], (Project)    copiedObjects[1]
							), _orb()
						);
						return (Branch) objectCopier;
					}
					catch (Throwable throwable)
					{
						throwable = (Throwable) Util.copyObject(throwable, _orb());
						if (throwable instanceof AlraNoException)
							throw (AlraNoException) throwable;
						else
							throw Util.wrapException(throwable);
					}
					finally
					{
						_servant_postinvoke(servantObject);
					}
				}
				InputStream inputStream = null;
				try
				{
					org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA.portable.OutputStream) this._request( "createNewBaselessBranch", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( text, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( project, (class$com$alvilin$client$persistence$Project != null) ? class$com$alvilin$client$persistence$Project : (class$com$alvilin$client$persistence$Project = class$("com.alvilin.client.persistence.Project")));
					inputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
					Branch branch = (Branch) inputStream.read_value(class$com$alvilin$client$persistence$Branch != null ? class$com$alvilin$client$persistence$Branch : (class$com$alvilin$client$persistence$Branch = class$("com.alvilin.client.persistence.Branch")));
					return branch;
				}
				catch (ApplicationException e)
				{
					try
					{
						inputStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
						String _s = inputStream.read_string();
						if (_s.equals( "IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputStream.read_value( class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_s);
					}
					catch (SystemException ex)
					{
						throw Util.mapSystemException(ex);
					}
				}
				catch (SystemException e)
				{
					throw Util.mapSystemException(e);
				}
				catch (RemarshalException e)
				{
					// request has to be sent again
					continue;
				}
				finally
				{
					_releaseReply( inputStream);
				}
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same protocol as createNewBaselessBranch, with the text followed by a VersioningContext.
	 */
	public Branch createNewBranch(String text, VersioningContext versioningContext) throws RemoteException, AlraNoException
	{
		try
		{
			while (true)
			{
				if (Util.isLocal(this))
				{
					// The operation name includes the parameter types, which the Java-to-IDL
					// mapping does for overloaded methods. It must match the server's name
					// exactly, both here and in _request.
					ServantObject servantObject = _servant_preinvoke("createNewBranch__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
					if (servantObject == null)
					{
						// no local servant available, try again
						continue;
					}
					try
					{
						Object copiedObjects[] = Util.copyObjects(new Object[] { text, versioningContext }, _orb());
						Object objectCopier = Util.copyObject
						(
							((RepositoryServices) servantObject.servant).createNewBranch
							(
								(String)    copiedObjects[0], (VersioningContext)    copiedObjects[1]
							), _orb()
						);
						return (Branch) objectCopier;
					}
					catch (Throwable throwable)
					{
						throwable = (Throwable) Util.copyObject(throwable, _orb());
						if (throwable instanceof AlraNoException)
							throw (AlraNoException) throwable;
						else
							throw Util.wrapException(throwable);
					}
					finally
					{
						_servant_postinvoke(servantObject);
					}
				}
				InputStream inputStream = null;
				try
				{
					// This name must match the one given to _servant_preinvoke above.
					org.omg.CORBA.portable.OutputStream _os = (org.omg.CORBA.portable.OutputStream) this._request( "createNewBranch__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( text, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null) ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
					inputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
					Branch branch = (Branch) inputStream.read_value(class$com$alvilin$client$persistence$Branch != null ? class$com$alvilin$client$persistence$Branch : (class$com$alvilin$client$persistence$Branch = class$("com.alvilin.client.persistence.Branch")));
					return branch;
				}
				catch (ApplicationException e)
				{
					try
					{
						inputStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
						String _s = inputStream.read_string();
						if (_s.equals( "IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputStream.read_value( class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_s);
					}
					catch (SystemException ex)
					{
						throw Util.mapSystemException(ex);
					}
				}
				catch (SystemException e)
				{
					throw Util.mapSystemException(e);
				}
				catch (RemarshalException e)
				{
					// request has to be sent again
					continue;
				}
				finally
				{
					// Releases the reply stream whichever way the call ended.
					_releaseReply( inputStream);
				}
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

}
