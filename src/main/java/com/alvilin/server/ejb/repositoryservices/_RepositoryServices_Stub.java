/*
 * Client-side RMI-IIOP stub for the RepositoryServices bean. Each method either marshals its
 * arguments into a CORBA request and reads the reply, or, when Util.isLocal reports a servant in
 * this ORB, calls that servant directly on copies of the arguments. An attempt is repeated after a
 * RemarshalException or when _servant_preinvoke yields no servant; most methods loop, and six call
 * themselves again. A declared exception identified by its repository id is rebuilt and rethrown,
 * any other id becomes UnexpectedException, and SystemExceptions pass through
 * Util.mapSystemException. The class$ fields cache Class objects loaded on first use, and rethrow$
 * lets catch-all blocks rethrow any Throwable unchanged.
 */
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
import java.io.Serializable;
import org.omg.CORBA_2_3.portable.InputStream;
import java.util.Collection;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA_2_3.portable.OutputStream;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.Snapshot;
import java.util.Map;
import java.util.List;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Server;
import com.alvilin.data.DeploymentPackageData;
import javax.ejb.RemoveException;

/**
 * Through its ObjectImpl base, Stub supplies _request, _invoke, _releaseReply, _servant_preinvoke,
 * _servant_postinvoke and _orb, which every method here uses. All of them go through the ORB
 * delegate that is attached when this stub is connected. Besides the repository operations, the
 * class implements the EJBObject operations getEJBHome, getHandle, getPrimaryKey, isIdentical and
 * remove, which pass javax.ejb.EJBObject rather than RepositoryServices as the expected servant
 * class.
 */
public class _RepositoryServices_Stub extends Stub
	implements RepositoryServices
{

	/**
	 * Returns the repository ids in _type_ids, which the ORB uses to learn which interfaces this
	 * reference supports. It hands out the static array itself rather than a copy, so every
	 * instance of this stub shares it.
	 */
	public String[] _ids()
	{
		return _type_ids;
	}

	/**
	 * Sends a VersioningContext and an ID and returns the ProjectDependency read from the reply. A
	 * remarshal request or a missing local servant is answered by calling this method again rather
	 * than by looping. Each retry therefore adds a stack frame, and the retry's outcome becomes
	 * this call's outcome.
	 */
	public ProjectDependency addProjectDependency(VersioningContext versioningcontext, ID id)
		throws RemoteException, AlraNoException
	{
		// Wraps the whole body so that any Throwable, declared or not, leaves through rethrow$ at
		// the end of the method.
		try
		{
			// Util.isLocal asks the ORB delegate whether the servant runs in this process. The
			// remote branch never falls through: it returns, throws, or returns the result of the
			// recursive retry. The local code after it therefore runs only when isLocal was true.
			if(!Util.isLocal(this))
				try
				{
					// Declared outside the inner try so that the finally can release whichever
					// reply stream was obtained: the normal reply, or the stream an
					// ApplicationException carries. It is still null when _invoke itself failed.
					org.omg.CORBA_2_3.portable.InputStream _is = null;
					try
					{
						// The true flag says a reply is expected. The operation name is the plain
						// method name because this method has no overload, and it must equal the
						// name the server dispatches on.
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("addProjectDependency", true);
						// Each class$ cache starts as null. This conditional loads the Class by
						// name the first time, stores it and passes it on, and write_value uses it
						// as the expected type of the value being marshalled.
						_os.write_value(versioningcontext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
						_os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						// _invoke sends the request and waits for the reply. A server-side user
						// exception surfaces as ApplicationException, a request to resend as
						// RemarshalException, and ORB or transport trouble as SystemException.
						_is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
						// The reply body holds only the result value, which is read back as a
						// ProjectDependency using the cached Class.
						ProjectDependency projectdependency1 = (ProjectDependency)_is.read_value(class$com$alvilin$client$persistence$ProjectDependency != null ? class$com$alvilin$client$persistence$ProjectDependency : (class$com$alvilin$client$persistence$ProjectDependency = class$("com.alvilin.client.persistence.ProjectDependency")));
						return projectdependency1;
					}
					catch(ApplicationException _exception)
					{
						// The exception's reply stream replaces _is here, so the finally releases
						// this stream.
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
						// On remarshal _is is still null because _invoke never returned. The
						// recursive call builds the request again from the original arguments, and
						// its result is returned as this call's result.
						return addProjectDependency(versioningcontext, id);
					}
					finally
					{
						// Runs on every exit from the inner try, including after the recursive
						// retry has returned, so each attempt hands its reply stream back to the
						// ORB.
						_releaseReply(_is);
					}
				}
				catch(SystemException systemexception)
				{
					// This outer handler catches the SystemExceptions that the inner handler list
					// cannot see. These are raised while the ApplicationException handler reads
					// the id and value, or by _releaseReply in the finally.
					throw Util.mapSystemException(systemexception);
				}
			// _servant_preinvoke returns a ServantObject whose servant can be called directly when
			// a servant of the given class is available for this operation, and null otherwise.
			ServantObject _so = _servant_preinvoke("addProjectDependency", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
			// When no servant is handed out, the call starts over by recursion. The next attempt
			// asks Util.isLocal again and may take the remote path.
			if(_so == null)
				return addProjectDependency(versioningcontext, id);
			try
			{
				Object _arguments[] = {
					versioningcontext, id
				};
				// The copies give the servant the pass-by-value behaviour of a real remote call,
				// so changes it makes to its arguments never reach the caller's objects. Copying
				// both arguments in one copyObjects call keeps objects that the two arguments
				// share shared, as a single remote request would.
				Object _copies[] = Util.copyObjects(_arguments, _orb());
				VersioningContext versioningcontext1 = (VersioningContext)_copies[0];
				ID id1 = (ID)_copies[1];
				ProjectDependency projectdependency = ((RepositoryServices)_so.servant).addProjectDependency(versioningcontext1, id1);
				// The result is copied as well, so the caller and the servant never hold the same
				// object.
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
				// Every non-null _servant_preinvoke must be paired with _servant_postinvoke. The
				// finally makes that pairing on return and on every exception.
				_servant_postinvoke(_so);
			}
		}
		catch(Throwable undeclared$)
		{
			// rethrow$ throws the caught object itself. Declared exceptions reach the caller
			// unchanged, and unchecked ones would too, without this method having to list them.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Records a RepositoryHistoryAction against an ID. Nothing is returned, so success is simply
	 * the absence of an exception. Retries recurse as in addProjectDependency.
	 */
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
						// The reply stream is not kept because there is nothing to read. The call
						// is still needed to send the request and to learn of a server exception,
						// and _is stays null on success.
						_invoke(_os);
						return;
					}
					catch(ApplicationException _exception)
					{
						_is = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
						// Reading the id consumes it and leaves the stream at the exception value,
						// which read_value decodes next only when the id matches.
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
						// The retry's outcome is this call's outcome. A normal return ends both
						// calls, and an exception from the retry propagates unchanged.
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
			// No servant was handed out. The recursive call checks Util.isLocal again and may go
			// remote instead.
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
				// Both arguments are copied in one call. Element 0 is the ID copy and element 1
				// the RepositoryHistoryAction copy, matching their order in _arguments.
				Object _copies[] = Util.copyObjects(_arguments, _orb());
				ID id1 = (ID)_copies[0];
				RepositoryHistoryAction repositoryhistoryaction1 = (RepositoryHistoryAction)_copies[1];
				((RepositoryServices)_so.servant).addToHistory(id1, repositoryhistoryaction1);
			}
			catch(Throwable throwable)
			{
				// The caught throwable is copied before it is examined, so an AlraNoException
				// reaches the caller as a copy and never as the servant's own instance.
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
	 * Sends a single ID to the archive operation and returns nothing. A remarshal request or a
	 * missing servant makes the method call itself again.
	 */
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
						// Only one value is written. The server reads the arguments back in the
						// order written, so their count and order must match its side.
						_os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						// The reply carries no result and is discarded. Only an exception tells
						// the caller that the operation failed.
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
						// The operation is retried by recursion and this call then returns, since
						// there is no result to pass on.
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
				// With a single argument there is no sharing between arguments to preserve, so
				// copyObject takes the place of copyObjects.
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
	 * Repository ids for this stub, with the most-derived interface first, followed by
	 * javax.ejb.EJBObject. The RMI: form names the Java interface directly rather than an IDL
	 * module path.
	 */
	private static final String _type_ids[] = {
		"RMI:com.alvilin.server.ejb.repositoryservices.RepositoryServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
	};
	/**
	 * Class caches, one per type that this stub marshals, unmarshals or checks. Each is null until
	 * first use and is then filled from class$; they are statics shared by all stub instances. If
	 * two threads race on an empty cache, both call Class.forName for the same name and store its
	 * result.
	 */
	static Class class$javax$ejb$EJBHome;
	/**
	 * Passed to _servant_preinvoke by the EJBObject operations (_get_EJBHome, _get_handle,
	 * _get_primaryKey, isIdentical, remove), so their servants are checked as EJBObject rather
	 * than RepositoryServices.
	 */
	static Class class$javax$ejb$EJBObject;
	/**
	 * Used to read the exception value from a remove reply whose repository id names
	 * RemoveException.
	 */
	static Class class$javax$ejb$RemoveException;
	/**
	 * Passed to read_abstract_interface when getHandle unmarshals the Handle from the reply.
	 */
	static Class class$javax$ejb$Handle;
	static Class class$com$alvilin$client$persistence$common$ID;
	/**
	 * Used wherever an AlraNoException value is read from an exception reply after its id has
	 * matched.
	 */
	static Class class$com$alvilin$core$AlraNoException;
	/**
	 * The servant class handed to _servant_preinvoke by every repository operation, so a local
	 * servant is accepted only if it is of this type.
	 */
	static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
	static Class class$com$alvilin$client$persistence$Server;
	static Class class$java$util$Map;
	static Class class$com$alvilin$client$persistence$Deployment;
	static Class class$com$alvilin$client$persistence$Snapshot;
	static Class class$com$alvilin$client$persistence$common$diff$DiffResult;
	static Class class$com$alvilin$client$persistence$common$POType;
	/**
	 * Passed with every String written or read as a value. In the Java-to-IDL mapping such a
	 * String travels as a wide-string value box.
	 */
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
	/**
	 * Used for the Collection arguments. Because write_value takes a Serializable, the call sites
	 * cast each collection before writing it.
	 */
	static Class class$java$util$Collection;
	static Class class$com$alvilin$client$persistence$common$Reference;
	static Class class$com$alvilin$client$delegate$common$TWTreeElement;
	/**
	 * Caches a nested class. Its Class is loaded by the binary name, which joins the outer and
	 * inner class with '$'; that is the spelling Class.forName expects for nested types.
	 */
	static Class class$com$alvilin$client$persistence$ManagedAsset$AssetType;
	static Class class$com$alvilin$client$persistence$ManagedAsset;
	static Class class$com$alvilin$client$persistence$InstallationStatus;
	/**
	 * Used by exportWithMigrationInstruction to read its InstallationPackage result from the
	 * reply.
	 */
	static Class class$com$alvilin$expimp$pack$InstallationPackage;
	/**
	 * Used by retrieveDeploymentPackage to read its DeploymentPackageData result from the reply.
	 */
	static Class class$com$alvilin$data$DeploymentPackageData;


    /**
     * Asks the server a yes/no question with no arguments and returns the boolean reply. Retries
     * use while(true) with continue rather than recursion. There is no catch-all, so only declared
     * or unchecked exceptions leave the method.
     */
    public boolean checkSystemDataAccess() throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // The operation takes no arguments, so nothing is written after the
                        // request is created.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("checkSystemDataAccess", true);
                        in = (InputStream)super._invoke(out);

                        boolean $result;
                        // read_boolean matches a boolean written by the server. A CORBA boolean
                        // occupies a single octet on the wire.
                        $result = in.read_boolean();
                        return $result;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        // read_string consumes the repository id and leaves the stream at the
                        // exception value, which is why the value is read only after the id has
                        // been compared.
                        String _id = in.read_string();

                        // AlraNoException is the only declared exception that is recognised.
                        // Any other id reaches the caller as an UnexpectedException carrying that
                        // id.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    // The finally releases this attempt's stream before continue re-enters the
                    // loop, so no reply stream is carried over into the next attempt.
                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    // This handler belongs to the outer try, so it also maps a SystemException
                    // raised inside the ApplicationException handler while the id or value is
                    // being decoded.
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                // Reached only for a local target. The servant class check uses
                // RepositoryServices.
                ServantObject $so = _servant_preinvoke("checkSystemDataAccess", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {

                    Object tmp = $so.servant;

                    // With no arguments to copy and a primitive result, neither copyObjects nor
                    // copyObject is needed.
                    return((RepositoryServices)tmp).checkSystemDataAccess();

                } catch (Throwable ex) {

                    Throwable exCopy;

                    // The servant's throwable is copied so the caller gets its own instance, just
                    // as a deserialized remote exception would be.
                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }
     /**
      * Loads a class by name for the class$ caches, using the loader that defined this stub, so
      * every named type must be visible to that loader. ClassNotFoundException is turned into
      * NoClassDefFoundError, an Error that carries the same message. The call sites therefore need
      * no checked-exception handling for the lookup.
      */
     static Class class$(String clsName) {
        try {
          return Class.forName(clsName);
        } catch (ClassNotFoundException ex) {
          throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Sends a VersioningContext and returns the Pair that the server builds from it. Retries use
     * the loop, and there is no catch-all.
     */
    public com.gartaro.langutil.collections.Pair cloneProject(com.alvilin.client.persistence.common.versioning.VersioningContext param0) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("cloneProject", true);

                        // The context is the only argument written, so the request body holds one
                        // value.
                        out.write_value(param0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        in = (InputStream)super._invoke(out);

                        com.gartaro.langutil.collections.Pair $result;
                        // The result is read as a value of the Pair type held in its cache field.
                        // The caller gets the object exactly as unmarshalled.
                        $result = (com.gartaro.langutil.collections.Pair)in.read_value(class$com$lombardi$langutil$collections$Pair != null ? class$com$lombardi$langutil$collections$Pair : (class$com$lombardi$langutil$collections$Pair = class$("com.gartaro.langutil.collections.Pair")));
                        return $result;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String _id = in.read_string();

                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject $so = _servant_preinvoke("cloneProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {
                    com.alvilin.client.persistence.common.versioning.VersioningContext _param0;
                    // There is only one argument, so copyObject is enough.
                    _param0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(param0,this._orb());


                    Object tmp = $so.servant;
                    com.gartaro.langutil.collections.Pair $result;


                    // The servant's own Pair is replaced by its copy on the next line, so the
                    // caller only ever receives the copy.
                    $result=
                        ((RepositoryServices)tmp).cloneProject(_param0
                    );
                    $result =(com.gartaro.langutil.collections.Pair) Util.copyObject($result,this._orb());

                    return $result;

                } catch (Throwable ex) {

                    Throwable exCopy;

                    // Copied before the type test, so even a declared AlraNoException is a copy
                    // and not the servant's instance.
                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Sends a List of items and returns nothing. Failure is signalled only by exceptions.
     */
    public void commitPOListFromImport(java.util.List param0) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("commitPOListFromImport", true);

                        // write_value takes a Serializable, but List does not extend it, hence the
                        // cast. A List implementation that is not Serializable fails here with
                        // ClassCastException before anything is sent. That exception is not a
                        // SystemException, so it passes through the handlers below.
                        out.write_value((Serializable) param0, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        // The reply has no body to read, so the returned stream is dropped at
                        // once.
                        super._invoke(out);
                        return;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String _id = in.read_string();

                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject $so = _servant_preinvoke("commitPOListFromImport", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {
                    java.util.List _param0;
                    // The servant gets a copy of the list, so if it adds, removes or changes
                    // elements the caller's list is not affected.
                    _param0 = (java.util.List) Util.copyObject(param0,this._orb());


                    Object tmp = $so.servant;



                        ((RepositoryServices)tmp).commitPOListFromImport(_param0
                    );
                    // Returns as soon as the servant call completes. The finally below still runs
                    // _servant_postinvoke.
                    return;

                } catch (Throwable ex) {

                    Throwable exCopy;

                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Sends two Snapshots and returns the DiffResult the server computes for them.
     */
    public com.alvilin.client.persistence.common.diff.DiffResult compareSnapshots(com.alvilin.client.persistence.Snapshot param0, com.alvilin.client.persistence.Snapshot param1) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("compareSnapshots", true);

                        // The server reads the two snapshots back in this order, so the first one
                        // written becomes its first parameter.
                        out.write_value(param0, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                        out.write_value(param1, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                        in = (InputStream)super._invoke(out);

                        com.alvilin.client.persistence.common.diff.DiffResult $result;
                        $result = (com.alvilin.client.persistence.common.diff.DiffResult)in.read_value(class$com$alvilin$client$persistence$common$diff$DiffResult != null ? class$com$alvilin$client$persistence$common$diff$DiffResult : (class$com$alvilin$client$persistence$common$diff$DiffResult = class$("com.alvilin.client.persistence.common.diff.DiffResult")));
                        return $result;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String _id = in.read_string();

                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject $so = _servant_preinvoke("compareSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {
                    // Copying both snapshots in one call preserves aliasing. For
                    // compareSnapshots(s, s) the servant receives two references to one copy, just
                    // as a single remote request would deliver them.
                    Object[] _params = Util.copyObjects(new Object[] {param0,param1},this._orb());
                    com.alvilin.client.persistence.Snapshot _param0 = (com.alvilin.client.persistence.Snapshot)_params[0];
                    com.alvilin.client.persistence.Snapshot _param1 = (com.alvilin.client.persistence.Snapshot)_params[1];


                    Object tmp = $so.servant;
                    com.alvilin.client.persistence.common.diff.DiffResult $result;


                    $result=
                        ((RepositoryServices)tmp).compareSnapshots(_param0,_param1
                    );
                    // The DiffResult is copied before return, so the servant keeps no link to what
                    // the caller receives.
                    $result =(com.alvilin.client.persistence.common.diff.DiffResult) Util.copyObject($result,this._orb());

                    return $result;

                } catch (Throwable ex) {

                    Throwable exCopy;

                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

  /**
   * Sends a VersioningContext, a target project ID and a Collection of items, and returns the
   * VersioningContext the server sends back.
   */
  public VersioningContext copyItemsToExistingProject(VersioningContext paramVersioningContext, ID paramID, Collection paramCollection)
    throws RemoteException, AlraNoException
  {
    // The loop sits inside this try, so every exit by exception ends at rethrow$ below.
    try {
      while (true) {
        if (!Util.isLocal(this)) {
          InputStream localInputStream = null;
          try {
            // The casts to ObjectImpl change nothing at runtime, because Stub already extends
            // ObjectImpl.
            OutputStream localOutputStream = (OutputStream)((ObjectImpl)this)._request("copyItemsToExistingProject", true);
            localOutputStream.write_value(paramVersioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            localOutputStream.write_value(paramID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
            // The Collection is cast to Serializable for write_value. A collection that is not
            // Serializable fails the cast with ClassCastException before the request is sent.
            localOutputStream.write_value((Serializable)paramCollection, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
            localInputStream = (InputStream)((ObjectImpl)this)._invoke(localOutputStream);
            return (VersioningContext)localInputStream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
          } catch (ApplicationException localApplicationException) {
            // This nested try exists because a SystemException thrown while the exception reply is
            // decoded would escape the sibling SystemException handler further down. Here it is
            // mapped on the spot.
            try {
              localInputStream = (InputStream)localApplicationException.getInputStream();
              String str = localInputStream.read_string();

              // Only this exact repository ID is rebuilt as a AlraNoException. Any other user
              // exception becomes an UnexpectedException that carries the ID.
              if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
              {
                throw ((AlraNoException)localInputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
              }

              throw new UnexpectedException(str);
            } catch (SystemException localSystemException2) {
              throw Util.mapSystemException(localSystemException2);
            }
          }
          catch (RemarshalException localRemarshalException) {
            // The finally still runs before the next attempt and releases this attempt's reply
            // stream.
            continue;
          }
          catch (SystemException localSystemException1) {
            throw Util.mapSystemException(localSystemException1);
          } finally {
            ((ObjectImpl)this)._releaseReply(localInputStream);
          }
        }

        // Reached only when Util.isLocal was true, because the remote branch returns, throws or
        // continues.
        org.omg.CORBA.portable.ServantObject localServantObject = ((ObjectImpl)this)._servant_preinvoke("copyItemsToExistingProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

        // no local servant available: try again
        if (localServantObject == null) {
          continue;
        }
        try
        {
          // The copies are indexed in argument order: 0 is the context, 1 the ID and 2 the
          // collection.
          Object[] arrayOfObject = Util.copyObjects(new Object[] { paramVersioningContext, paramID, paramCollection }, ((ObjectImpl)this)._orb());

          VersioningContext localVersioningContext2 = (VersioningContext)arrayOfObject[0];
          ID localID = (ID)arrayOfObject[1];
          Collection localCollection = (Collection)arrayOfObject[2];
          // The result copy is made inside the try. A failure during copying is therefore caught
          // below and converted like a servant exception.
          VersioningContext localVersioningContext = (VersioningContext)Util.copyObject(((RepositoryServices)localServantObject.servant).copyItemsToExistingProject(localVersioningContext2, localID, localCollection), ((ObjectImpl)this)._orb()); return localVersioningContext;
        } catch (Throwable localThrowable) {
          // Thrown exceptions are copied too. Only AlraNoException is rethrown as it is, and
          // anything else is wrapped by Util.wrapException.
          Throwable localThrowable2 = (Throwable)Util.copyObject(localThrowable, ((ObjectImpl)this)._orb());
          if ((localThrowable2 instanceof AlraNoException)) {
            throw ((AlraNoException)localThrowable2);
          }
          throw Util.wrapException(localThrowable2);
        } finally {
          ((ObjectImpl)this)._servant_postinvoke(localServantObject);
        }
      }
    } catch (Throwable undeclared$) {
      // Every throwable that leaves the loop passes through rethrow$, including the declared
      // RemoteException and AlraNoException.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Sends a VersioningContext, a project name, a boolean and a Collection, and returns the
   * VersioningContext the server sends back.
   */
  public VersioningContext copyItemsToNewProject(VersioningContext paramVersioningContext, String paramString, boolean paramBoolean, Collection paramCollection)
    throws RemoteException, AlraNoException
  {
    try {
      while (true) {
        if (!Util.isLocal(this)) {
          InputStream localInputStream = null;
          try {
            OutputStream localOutputStream = (OutputStream)((ObjectImpl)this)._request("copyItemsToNewProject", true);
            localOutputStream.write_value(paramVersioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            localOutputStream.write_value(paramString, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // The boolean goes out as a CORBA boolean primitive, between the name and the
            // collection. The server reads the four arguments in exactly this order.
            localOutputStream.write_boolean(paramBoolean);
            localOutputStream.write_value((Serializable)paramCollection, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
            localInputStream = (InputStream)((ObjectImpl)this)._invoke(localOutputStream);
            return (VersioningContext)localInputStream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
          } catch (ApplicationException localApplicationException) {
            try {
              localInputStream = (InputStream)localApplicationException.getInputStream();
              String str = localInputStream.read_string();

              if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
              {
                throw ((AlraNoException)localInputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
              }

              throw new UnexpectedException(str);
            } catch (SystemException localSystemException2) {
              throw Util.mapSystemException(localSystemException2);
            }
          }
          catch (RemarshalException localRemarshalException) {
            continue;
          }
          catch (SystemException localSystemException1) {
            throw Util.mapSystemException(localSystemException1);
          } finally {
            ((ObjectImpl)this)._releaseReply(localInputStream);
          }
        }

        org.omg.CORBA.portable.ServantObject localServantObject = ((ObjectImpl)this)._servant_preinvoke("copyItemsToNewProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

        // no local servant available: try again
        if (localServantObject == null) {
          continue;
        }
        try
        {
          // Only object arguments are copied, so indexes 0 to 2 hold the context, the name and the
          // collection. paramBoolean is a primitive and is passed straight through.
          Object[] arrayOfObject = Util.copyObjects(new Object[] { paramVersioningContext, paramString, paramCollection }, ((ObjectImpl)this)._orb());

          VersioningContext localVersioningContext2 = (VersioningContext)arrayOfObject[0];
          String localString = (String)arrayOfObject[1];
          Collection localCollection = (Collection)arrayOfObject[2];
          // The servant's VersioningContext is copied before it is returned, keeping the caller
          // and the servant apart.
          VersioningContext localVersioningContext = (VersioningContext)Util.copyObject(((RepositoryServices)localServantObject.servant).copyItemsToNewProject(localVersioningContext2, localString, paramBoolean, localCollection), ((ObjectImpl)this)._orb()); return localVersioningContext;
        } catch (Throwable localThrowable) {
          // The exception copy is taken first, so both the AlraNoException and the wrapped cases
          // hand out copies.
          Throwable localThrowable2 = (Throwable)Util.copyObject(localThrowable, ((ObjectImpl)this)._orb());
          if ((localThrowable2 instanceof AlraNoException)) {
            throw ((AlraNoException)localThrowable2);
          }
          throw Util.wrapException(localThrowable2);
        } finally {
          ((ObjectImpl)this)._servant_postinvoke(localServantObject);
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Sends a VersioningContext and a Collection of items, and returns the VersioningContext the
   * server sends back.
   */
  public VersioningContext copyItemsToTip(VersioningContext paramVersioningContext, Collection paramCollection)
    throws RemoteException, AlraNoException
  {
    try {
      while (true) {
        if (!Util.isLocal(this)) {
          InputStream localInputStream = null;
          try {
            OutputStream localOutputStream = (OutputStream)((ObjectImpl)this)._request("copyItemsToTip", true);
            localOutputStream.write_value(paramVersioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            // A collection that is not Serializable makes this cast throw ClassCastException
            // before the request leaves.
            localOutputStream.write_value((Serializable)paramCollection, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
            localInputStream = (InputStream)((ObjectImpl)this)._invoke(localOutputStream);
            return (VersioningContext)localInputStream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
          } catch (ApplicationException localApplicationException) {
            try {
              localInputStream = (InputStream)localApplicationException.getInputStream();
              String str = localInputStream.read_string();

              if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
              {
                throw ((AlraNoException)localInputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
              }

              throw new UnexpectedException(str);
            } catch (SystemException localSystemException2) {
              throw Util.mapSystemException(localSystemException2);
            }
          }
          catch (RemarshalException localRemarshalException) {
            continue;
          }
          catch (SystemException localSystemException1) {
            throw Util.mapSystemException(localSystemException1);
          } finally {
            ((ObjectImpl)this)._releaseReply(localInputStream);
          }
        }

        // Uses the same operation name as the remote request, so the local dispatch and the remote
        // dispatch refer to one server method.
        org.omg.CORBA.portable.ServantObject localServantObject = ((ObjectImpl)this)._servant_preinvoke("copyItemsToTip", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

        // no local servant available: try again
        if (localServantObject == null) {
          continue;
        }
        try
        {
          // Index 0 is the context copy and index 1 the collection copy, both made in one call so
          // that shared objects stay shared.
          Object[] arrayOfObject = Util.copyObjects(new Object[] { paramVersioningContext, paramCollection }, ((ObjectImpl)this)._orb());

          VersioningContext localVersioningContext2 = (VersioningContext)arrayOfObject[0];
          Collection localCollection = (Collection)arrayOfObject[1];
          // The copy of the result is what the caller receives.
          VersioningContext localVersioningContext = (VersioningContext)Util.copyObject(((RepositoryServices)localServantObject.servant).copyItemsToTip(localVersioningContext2, localCollection), ((ObjectImpl)this)._orb()); return localVersioningContext;
        } catch (Throwable localThrowable) {
          Throwable localThrowable2 = (Throwable)Util.copyObject(localThrowable, ((ObjectImpl)this)._orb());
          if ((localThrowable2 instanceof AlraNoException)) {
            throw ((AlraNoException)localThrowable2);
          }
          throw Util.wrapException(localThrowable2);
        } finally {
          ((ObjectImpl)this)._servant_postinvoke(localServantObject);
        }
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }


	/**
	 * Sends a VersioningContext, three Strings, an AssetType and a long, and returns the
	 * ManagedAsset the server creates. The local case is tested first, and the remote marshalling
	 * follows the if block.
	 */
	public ManagedAsset createManagedAsset(VersioningContext versioningContext, String string1, ManagedAsset.AssetType assetType, String string2, String string3, long longValue) throws RemoteException, AlraNoException
	{
		try
		{
			while (true)
			{
				if (Util.isLocal(this))
				{
					ServantObject servantObject = _servant_preinvoke("createManagedAsset", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
					// null means no servant is available for this call, and continue goes back to
					// the Util.isLocal test.
					if (servantObject == null)
					{
						// no local servant available, try again
						continue;
					}
					try
					{
						// The five object arguments are copied together. longValue is a primitive
						// and bypasses copying, so copiedObjects[4] is string3, not longValue.
						Object copiedObjects[] = Util.copyObjects(new Object[] { versioningContext, string1, assetType, string2, string3 }, _orb());
						Object objectCopier = Util.copyObject
						(
							((RepositoryServices) servantObject.servant).createManagedAsset
							(
								(VersioningContext)    copiedObjects[0], (String)    copiedObjects[1], 
								(ManagedAsset.AssetType)    copiedObjects[2], (String)    copiedObjects[3], 
								(String)    copiedObjects[4], longValue
							), _orb()
						);
						// The result was copied above, so the cast returns the caller's own
						// ManagedAsset.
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
						_servant_postinvoke(servantObject);
					}
				}
				// Reached only when Util.isLocal was false, because the local block returns,
				// throws or continues.
				InputStream inputStream = null;
				try
				{
					// _request returns the base CORBA OutputStream. write_value lives on the
					// CORBA_2_3 subclass, hence the cast on each value write below, while
					// write_longlong needs none.
					org.omg.CORBA.portable.OutputStream _os = this._request( "createManagedAsset", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null) ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( string1, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( assetType, (class$com$alvilin$client$persistence$ManagedAsset$AssetType != null) ? class$com$alvilin$client$persistence$ManagedAsset$AssetType : (class$com$alvilin$client$persistence$ManagedAsset$AssetType = class$("com.alvilin.client.persistence.ManagedAsset$AssetType")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( string2, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( string3, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					// The Java long goes out as a 64-bit CORBA long long, after the three Strings.
					// write_long would carry only 32 bits.
					_os.write_longlong(longValue);
					inputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
					// The reply holds the ManagedAsset value, read with its cached Class.
					ManagedAsset managedAsset = (ManagedAsset) inputStream.read_value(class$com$alvilin$client$persistence$ManagedAsset != null ? class$com$alvilin$client$persistence$ManagedAsset : (class$com$alvilin$client$persistence$ManagedAsset = class$("com.alvilin.client.persistence.ManagedAsset")));
					return managedAsset;
				}
				catch (ApplicationException e)
				{
					try
					{
						// The stream taken from the exception replaces any earlier one, so the
						// finally releases the exception reply.
						inputStream = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
						String _s = inputStream.read_string();
						// The error reply starts with the repository ID. Only this exact ID is
						// read back as a AlraNoException.
						if (_s.equals( "IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputStream.read_value( class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_s);
					}
					catch (SystemException ex)
					{
						// Maps a SystemException raised while the exception reply is decoded,
						// which the sibling SystemException handler would not see.
						throw Util.mapSystemException(ex);
					}
				}
				catch (SystemException e)
				{
					// A SystemException from _request, a write or _invoke is turned into its
					// RemoteException form by mapSystemException.
					throw Util.mapSystemException(e);
				}
				catch (RemarshalException e)
				{
					// request has to be sent again
					continue;
				}
				finally
				{
					// Runs before continue starts a new attempt as well, so each attempt's stream
					// is released.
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
	 * Sends a String and a Project and returns the Branch the server creates. The name is the
	 * plain method name because this method has no overload.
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
					// Without a servant the loop returns to the Util.isLocal test.
					if (servantObject == null)
					{
						// no local servant available, try again
						continue;
					}
					try
					{
						// Index 0 is the String copy and index 1 the Project copy, so the servant
						// cannot change the caller's Project.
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
					// The order of the writes below, String then Project, must match the order in
					// which the server reads the arguments.
					org.omg.CORBA.portable.OutputStream _os = this._request( "createNewBaselessBranch", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( text, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( project, (class$com$alvilin$client$persistence$Project != null) ? class$com$alvilin$client$persistence$Project : (class$com$alvilin$client$persistence$Project = class$("com.alvilin.client.persistence.Project")));
					inputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
					// The created Branch is read from the reply with its cached Class.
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
	 * One of two createNewBranch overloads. Overloaded Java methods need distinct operation names,
	 * so each parameter's IDL type is appended after double underscores: a String maps to
	 * CORBA_WStringValue, and a class to its full name with the dots turned into underscores.
	 */
	public Branch createNewBranch(String text, VersioningContext versioningContext) throws RemoteException, AlraNoException
	{
		try
		{
			while (true)
			{
				if (Util.isLocal(this))
				{
					// The local call must give _servant_preinvoke the same long name that the
					// remote path sends.
					ServantObject servantObject = _servant_preinvoke("createNewBranch__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
					if (servantObject == null)
					{
						// no local servant available, try again
						continue;
					}
					try
					{
						// Index 0 is the name copy and index 1 the context copy.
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
					// Same mangled operation name as the local path, with the two parameter types
					// appended.
					org.omg.CORBA.portable.OutputStream _os = this._request( "createNewBranch__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", true);
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( text, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
					((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null) ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
					inputStream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_os);
					// The reply holds the new Branch as a value.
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
    * Creates a branch. AlraNoException reaches the caller as itself, and transport failures
    * arrive as RemoteException subclasses.
    */
   public Branch createNewBranch (String branchname, String description, VersioningContext context) throws java.rmi.RemoteException, AlraNoException {
      // No catch-all wraps this loop. Every exception thrown inside is either declared or
      // unchecked, so none is needed.
      while (true) {
         if (! Util.isLocal(this)) {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
               // Three parameter types are appended to the name, which keeps this overload apart
               // from the two-argument one.
               org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createNewBranch__CORBA_WStringValue__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", true);
               _out.write_value(branchname, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(description, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(context, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
               // The three values are written in parameter order before the request is sent.
               _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
               Branch out =
                  (Branch)_in.read_value((class$com$alvilin$client$persistence$Branch != null ? class$com$alvilin$client$persistence$Branch : (class$com$alvilin$client$persistence$Branch = class$("com.alvilin.client.persistence.Branch"))));
               return out;
            } catch (ApplicationException ex) {
               try {
                  // The exception reply stream replaces _in, so the finally releases this stream.
                  _in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream ();
                  String _id = _in.read_string ();
                  // Only this ID is decoded as a AlraNoException. Any other ID becomes an
                  // UnexpectedException carrying the ID text.
                  if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                     throw (AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                  } else {
                     throw new UnexpectedException (_id);
                  }
               } catch (SystemException ex2) {
                  throw Util.mapSystemException(ex2);
               } // end catch
            } catch (RemarshalException ex) {
               // retry the request
            } catch (SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               // Also runs after the empty remarshal handler, so the reply stream is released
               // before the loop sends the request again.
               _releaseReply (_in);
            } // end try/catch/finally
         } else {
            ServantObject _so = _servant_preinvoke("createNewBranch__CORBA_WStringValue__CORBA_WStringValue__com_alvilin_client_persistence_common_versioning_VersioningContext", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
            // With no servant, continue re-enters the loop and Util.isLocal is asked again.
            if (_so == null) {
               continue;
            }
            Branch _r = null;
            try {
               // The parameters are reassigned to their copies. From here on branchname,
               // description and context refer to the copies, not to the caller's objects.
               Object _arg_copies[] = Util.copyObjects(new Object[] {branchname, description, context}, _orb());
               branchname = (String)_arg_copies[0];
               description = (String)_arg_copies[1];
               context = (VersioningContext)_arg_copies[2];
               _r = ((RepositoryServices)_so.servant).createNewBranch(branchname, description, context);
               // The Branch returned to the caller is a copy of the servant's.
               _r = (Branch)Util.copyObject(_r, _orb());
               return _r;
            } catch (Throwable ex) {
               // Copied before the type test, so AlraNoException and wrapped throwables both come
               // from the copy.
               java.lang.Throwable _real_ex = (Throwable)Util.copyObject(ex, _orb());
               if (_real_ex instanceof AlraNoException) {
                  throw (AlraNoException)_real_ex;
               } else {
             throw Util.wrapException(_real_ex);
               } // end if
            } finally {
               _servant_postinvoke(_so);
            } // end try/catch/finally
         } // end if-else
      } // end while (true)
   } // createNewBranch

   /**
    * Sends four Strings and a boolean and returns the Pair the server produces for the new
    * project.
    */
   public Pair createNewProject (String fdName, String fdDescription, String fdType, String fdOwner, boolean isPublic) throws java.rmi.RemoteException, AlraNoException {
      while (true) {
         if (! Util.isLocal(this)) {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
               org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createNewProject", true);
               _out.write_value(fdName, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(fdDescription, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(fdType, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(fdOwner, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
// isPublic goes last, after the four String values, matching the parameter order the server reads.
_out.write_boolean(isPublic);
               _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
               Pair out =
                  (Pair)_in.read_value((class$com$lombardi$langutil$collections$Pair != null ? class$com$lombardi$langutil$collections$Pair : (class$com$lombardi$langutil$collections$Pair = class$("com.gartaro.langutil.collections.Pair"))));
               return out;
            } catch (ApplicationException ex) {
               try {
                  _in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream ();
                  String _id = _in.read_string ();
                  if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                     throw (AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                  } else {
                     throw new UnexpectedException (_id);
                  }
               } catch (SystemException ex2) {
                  throw Util.mapSystemException(ex2);
               } // end catch
            } catch (RemarshalException ex) {
               // retry the request
            } catch (SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply (_in);
            } // end try/catch/finally
         } else {
            ServantObject _so = _servant_preinvoke("createNewProject", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
            if (_so == null) {
               continue;
            }
            Pair _r = null;
            try {
               // The arguments are passed without copyObjects. The four Strings are immutable and
               // isPublic is a primitive, so nothing the servant does can change what the caller
               // holds. Only the result is copied.
               _r = ((RepositoryServices)_so.servant).createNewProject(fdName, fdDescription, fdType, fdOwner, isPublic);
               _r = (Pair)Util.copyObject(_r, _orb());
               return _r;
            } catch (Throwable ex) {
               // The throwable copy is what gets rethrown or wrapped.
               java.lang.Throwable _real_ex = (Throwable)Util.copyObject(ex, _orb());
               if (_real_ex instanceof AlraNoException) {
                  throw (AlraNoException)_real_ex;
               } else {
             throw Util.wrapException(_real_ex);
               } // end if
            } finally {
               _servant_postinvoke(_so);
            } // end try/catch/finally
         } // end if-else
      } // end while (true)
   } // createNewProject

   /**
    * Sends an ID and two Strings and returns the Snapshot the server creates.
    */
   public Snapshot createSnapshot (ID snapshotID, String baseName, String snapshotDescription) throws java.rmi.RemoteException, AlraNoException {
      while (true) {
         if (! Util.isLocal(this)) {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
               org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createSnapshot", true);
               // The ID is written first, then the two Strings, in parameter order.
               _out.write_value(snapshotID, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
_out.write_value(baseName, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
_out.write_value(snapshotDescription, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
               _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
               Snapshot out =
                  (Snapshot)_in.read_value((class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot"))));
               return out;
            } catch (ApplicationException ex) {
               try {
                  _in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream ();
                  String _id = _in.read_string ();
                  if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                     throw (AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                  } else {
                     throw new UnexpectedException (_id);
                  }
               } catch (SystemException ex2) {
                  throw Util.mapSystemException(ex2);
               } // end catch
            } catch (RemarshalException ex) {
               // retry the request
            } catch (SystemException ex) {
               throw Util.mapSystemException(ex);
            } finally {
               _releaseReply (_in);
            } // end try/catch/finally
         } else {
            ServantObject _so = _servant_preinvoke("createSnapshot", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
            if (_so == null) {
               continue;
            }
            Snapshot _r = null;
            try {
               // The copies replace the parameters in argument order: index 0 is the ID, 1
               // baseName and 2 snapshotDescription.
               Object _arg_copies[] = Util.copyObjects(new Object[] {snapshotID, baseName, snapshotDescription}, _orb());
               snapshotID = (ID)_arg_copies[0];
               baseName = (String)_arg_copies[1];
               snapshotDescription = (String)_arg_copies[2];
               _r = ((RepositoryServices)_so.servant).createSnapshot(snapshotID, baseName, snapshotDescription);
               // The Snapshot returned is a copy, so the servant keeps no shared reference to it.
               _r = (Snapshot)Util.copyObject(_r, _orb());
               return _r;
            } catch (Throwable ex) {
               java.lang.Throwable _real_ex = (Throwable)Util.copyObject(ex, _orb());
               if (_real_ex instanceof AlraNoException) {
                  throw (AlraNoException)_real_ex;
               } else {
             throw Util.wrapException(_real_ex);
               } // end if
            } finally {
               _servant_postinvoke(_so);
            } // end try/catch/finally
         } // end if-else
      } // end while (true)
   } // createSnapshot

    /**
     * Sends a VersioningContext, a Server and a Map, and returns the Deployment the server
     * reports. Retries re-enter the method by recursion.
     */
    public com.alvilin.client.persistence.Deployment deploySnapshot(com.alvilin.client.persistence.common.versioning.VersioningContext arg0, com.alvilin.client.persistence.Server arg1, java.util.Map arg2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try
        {
            if (!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "deploySnapshot", true);
                    // class$ is called through the class name here. It is the same static helper
                    // that is used without a prefix elsewhere.
                    _out.write_value(arg0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                        : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RepositoryServices_Stub
                            .class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _out.write_value(arg1, class$com$alvilin$client$persistence$Server != null ? class$com$alvilin$client$persistence$Server
                        : (class$com$alvilin$client$persistence$Server = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Server")));
                    // The Map is cast to Serializable for write_value. A map that is not
                    // Serializable fails the cast before anything is sent.
                    _out.write_value((Serializable) arg2, class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = _RepositoryServices_Stub
                        .class$("java.util.Map")));
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    com.alvilin.client.persistence.Deployment _result = (com.alvilin.client.persistence.Deployment) in
                        .read_value(class$com$alvilin$client$persistence$Deployment != null ? class$com$alvilin$client$persistence$Deployment : (class$com$alvilin$client$persistence$Deployment = _RepositoryServices_Stub
                            .class$("com.alvilin.client.persistence.Deployment")));
                    return _result;
                }
                catch (ApplicationException _ex)
                {
                    // This nested try maps a SystemException raised while the exception reply is
                    // being decoded.
                    try
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = in.read_string();
                        // Only this id maps to the declared AlraNoException. Any other id ends
                        // in UnexpectedException carrying that id.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) in
                                .read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                    : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub
                                        .class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException _sysEx)
                    {
                        throw Util.mapSystemException(_sysEx);
                    }
                }
                catch (RemarshalException _ex)
                {
                    // The recursive call runs to completion before this attempt's finally
                    // executes, and its result becomes this call's result.
                    return deploySnapshot(arg0, arg1, arg2);
                }
                catch (SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
            else
            {
                // Local servant: call it directly on copies of the arguments
                ServantObject _so = _servant_preinvoke("deploySnapshot",
                    class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub
                            .class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                // With no servant, the recursive call starts over from the Util.isLocal test.
                if (_so == null)
                    return deploySnapshot(arg0, arg1, arg2);
                try
                {
                    // The parameters are overwritten with their copies, so the servant and
                    // everything after it see only the copies.
                    Object _copy[] = Util.copyObjects(new Object[] { arg0, arg1, arg2 }, _orb());
                    arg0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) _copy[0];
                    arg1 = (com.alvilin.client.persistence.Server) _copy[1];
                    arg2 = (java.util.Map) _copy[2];
                    com.alvilin.client.persistence.Deployment _result = ((com.alvilin.server.ejb.repositoryservices.RepositoryServices) _so.servant)
                        .deploySnapshot(arg0, arg1, arg2);
                    // The Deployment is copied before it is returned to the caller.
                    return (com.alvilin.client.persistence.Deployment) Util.copyObject(_result, _orb());
                }
                catch (Throwable _ex)
                {
                    // The throwable is copied before its type is tested. Only AlraNoException
                    // is rethrown as is; anything else is wrapped.
                    _ex = (Throwable) Util.copyObject(_ex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _ex;
                    else
                        throw Util.wrapException(_ex);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends one ID and returns nothing. Retries re-enter the method by recursion.
     */
    public void disableBranching(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try
        {
            if (!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "disableBranching", true);
                    // The ID is the only value in the request body.
                    _out.write_value(arg0, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub
                        .class$("com.alvilin.client.persistence.common.ID")));
                    // The reply is discarded because there is no result. Only an exception reply
                    // matters.
                    _invoke(_out);
                    return;
                }
                catch (ApplicationException _ex)
                {
                    try
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) in
                                .read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                    : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub
                                        .class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException _sysEx)
                    {
                        throw Util.mapSystemException(_sysEx);
                    }
                }
                catch (RemarshalException _ex)
                {
                    // Retries by recursion, then returns once the retry has finished.
                    disableBranching(arg0);
                    return;
                }
                catch (SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
            else
            {
                // Local servant: call it directly on a copy of the argument
                ServantObject _so = _servant_preinvoke("disableBranching",
                    class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub
                            .class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                {
                    disableBranching(arg0);
                    return;
                }
                try
                {
                    // The parameter is replaced by its copy before the servant sees it.
                    arg0 = (com.alvilin.client.persistence.common.ID) Util.copyObject(arg0, _orb());
                    ((com.alvilin.server.ejb.repositoryservices.RepositoryServices) _so.servant)
                        .disableBranching(arg0);
                    return;
                }
                catch (Throwable _ex)
                {
                    _ex = (Throwable) Util.copyObject(_ex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _ex;
                    else
                        throw Util.wrapException(_ex);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext and a Collection of items and returns the VersioningContext the
     * server sends back. Retries re-enter the method by recursion.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext duplicateItemsWithinProject(com.alvilin.client.persistence.common.versioning.VersioningContext arg0, java.util.Collection arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try
        {
            if (!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "duplicateItemsWithinProject", true);
                    _out.write_value(arg0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                        : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RepositoryServices_Stub
                            .class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // A collection that is not Serializable fails this cast before the request
                    // goes out.
                    _out.write_value((Serializable) arg1, class$java$util$Collection != null ? class$java$util$Collection
                        : (class$java$util$Collection = _RepositoryServices_Stub.class$("java.util.Collection")));
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    com.alvilin.client.persistence.common.versioning.VersioningContext _result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                        .read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                            : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RepositoryServices_Stub
                                .class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    return _result;
                }
                catch (ApplicationException _ex)
                {
                    try
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) in
                                .read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                    : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub
                                        .class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException _sysEx)
                    {
                        throw Util.mapSystemException(_sysEx);
                    }
                }
                catch (RemarshalException _ex)
                {
                    // The recursive retry's VersioningContext is returned as this call's result.
                    return duplicateItemsWithinProject(arg0, arg1);
                }
                catch (SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
            else
            {
                // Local servant: call it directly on copies of the arguments
                ServantObject _so = _servant_preinvoke("duplicateItemsWithinProject",
                    class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub
                            .class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                    return duplicateItemsWithinProject(arg0, arg1);
                try
                {
                    // Both arguments are copied together. The copies then replace arg0 and arg1.
                    Object _copy[] = Util.copyObjects(new Object[] { arg0, arg1 }, _orb());
                    arg0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) _copy[0];
                    arg1 = (java.util.Collection) _copy[1];
                    com.alvilin.client.persistence.common.versioning.VersioningContext _result = ((com.alvilin.server.ejb.repositoryservices.RepositoryServices) _so.servant)
                        .duplicateItemsWithinProject(arg0, arg1);
                    // The result is copied, so the caller's VersioningContext is not the
                    // servant's.
                    return (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(
                        _result, _orb());
                }
                catch (Throwable _ex)
                {
                    _ex = (Throwable) Util.copyObject(_ex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _ex;
                    else
                        throw Util.wrapException(_ex);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext and a migration-instruction map and returns an
     * InstallationPackage. It throws AlraNoException for server-side failures and
     * RemoteException for transport or mapping failures.
     */
    public com.alvilin.expimp.pack.InstallationPackage exportWithMigrationInstruction(com.alvilin.client.persistence.common.versioning.VersioningContext contextParam, Map migrationInstructions) throws RemoteException,
                                                                                                                                                                                                           AlraNoException {
        try {
            // the remote call is repeated whenever the ORB asks for a remarshal
            while (true) {
                if (!Util.isLocal(this)) {
                    // This try catches only SystemException. The inner try below owns the finally,
                    // so a SystemException is mapped here after the reply has already been
                    // released.
                    try {
                        InputStream in = null;
                        try {
                            // The operation name is used unchanged because this method has no
                            // overload.
                            OutputStream out = (OutputStream) _request("exportWithMigrationInstruction", true);
                            out.write_value(contextParam,
                                            ((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null)
                                             ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                             : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            // The migration map is cast to Serializable for write_value. A map
                            // that is not Serializable fails the cast before sending.
                            out.write_value((Serializable) migrationInstructions,
                                            ((class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))));
                            in = (InputStream) _invoke(out);
                            // Both branches read the InstallationPackage result. The second also
                            // loads and caches the Class while the field is still null.
                            return ((class$com$alvilin$expimp$pack$InstallationPackage != null)
                                    ? ((com.alvilin.expimp.pack.InstallationPackage) in.read_value(class$com$alvilin$expimp$pack$InstallationPackage))
                                    : ((com.alvilin.expimp.pack.InstallationPackage) in.read_value(class$com$alvilin$expimp$pack$InstallationPackage = class$("com.alvilin.expimp.pack.InstallationPackage"))));
                        }
                        catch (org.omg.CORBA.portable.ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            // The reply stream of an application exception starts with the
                            // repository id, and the exception body follows it. Only the
                            // AlraNoException id is understood here. Any other id surfaces as
                            // UnexpectedException carrying that id.
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException)
                                       in.read_value(((class$com$alvilin$core$AlraNoException != null)
                                                      ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")))));
                            } else {
                                throw new java.rmi.UnexpectedException(id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException ex) {
                            // continue leaves through the finally, so the stream is released
                            // before the next attempt.
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } else {
                    // Reached only when Util.isLocal was true.
                    ServantObject so = _servant_preinvoke("exportWithMigrationInstruction",
                                                          ((class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                                                                                             : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    // When no servant is handed out, this block is skipped and the loop starts
                    // over at the Util.isLocal test.
                    if (so != null) {
                        try {
                            // Index 0 is the context copy and index 1 the map copy.
                            Object serverparams[] = Util.copyObjects(new Object[]
                                                                     {contextParam, migrationInstructions}, _orb());
                            // The servant's InstallationPackage is copied before it is returned.
                            return ((com.alvilin.expimp.pack.InstallationPackage)
                                          Util.copyObject(((RepositoryServices) so.servant).
                                          exportWithMigrationInstruction((com.alvilin.client.persistence.common.versioning.VersioningContext)serverparams[0],
                                          (Map)serverparams[1]),
                                                          _orb()));
                        } catch (Throwable ex) {
                            // The exception is copied as well, so the caller never holds the
                            // servant's own instance. Only AlraNoException is rethrown as
                            // declared; anything else is turned into its client-side form.
                            Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                            if (exCopy instanceof AlraNoException) {
                                throw (AlraNoException) exCopy;
                            }
                            throw Util.wrapException(exCopy);
                        } finally {
                            _servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable leaving this method passes through rethrow$, including the declared
            // AlraNoException and RemoteException.
            throw rethrow$(thrown);
        }
    }
    /**
     * Sends one ID and returns nothing. The loop retries after a remarshal or when no servant is
     * available.
     */
    public void enableBranching(ID idParam) throws RemoteException, AlraNoException {
        try {
            // the remote call is repeated whenever the ORB asks for a remarshal
            while (true) {
                if (!Util.isLocal(this)) {
                    try {
                        InputStream in = null;
                        try {
                            OutputStream out = (OutputStream) _request("enableBranching", true);
                            // The ID is the only argument written.
                            out.write_value(idParam,
                                            ((class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                            // The reply stream is not read because there is no result.
                            _invoke(out);
                            return;
                        } catch (org.omg.CORBA.portable.ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException)
                                       in.read_value(((class$com$alvilin$core$AlraNoException != null)
                                                      ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")))));
                            } else {
                                throw new java.rmi.UnexpectedException(id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException ex) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("enableBranching",
                                                          ((class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                                                                                             : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    // When this is false the loop starts over, because nothing else follows in the
                    // loop body.
                    if (so != null) {
                        try {
                            // The ID is copied before the servant call so the servant cannot
                            // change the caller's ID.
                            ID serverparam = (ID) Util.copyObject(idParam, _orb());
                            ((RepositoryServices) so.servant).
                            enableBranching(serverparam);
                            return;
                        } catch (Throwable ex) {
                            Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                            if (exCopy instanceof AlraNoException) {
                                throw (AlraNoException) exCopy;
                            }
                            throw Util.wrapException(exCopy);
                        } finally {
                            _servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    /**
     * Sends a VersioningContext and returns the ExportImportPackage the server builds.
     */
    public com.alvilin.expimp.pack.ExportImportPackage exportWithDependencies(com.alvilin.client.persistence.common.versioning.VersioningContext contextParam) throws RemoteException,
                                                                                                                                                                                 AlraNoException {
        try {
            // the remote call is repeated whenever the ORB asks for a remarshal
            while (true) {
                if (!Util.isLocal(this)) {
                    try {
                        InputStream in = null;
                        try {
                            OutputStream out = (OutputStream) _request("exportWithDependencies", true);
                            out.write_value(contextParam,
                                            ((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null)
                                             ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                             : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            in = (InputStream) _invoke(out);
                            // Reads the package with the cached Class, loading and storing it
                            // first when the field is still null.
                            return ((class$com$alvilin$expimp$pack$ExportImportPackage != null)
                                    ? ((com.alvilin.expimp.pack.ExportImportPackage) in.read_value(class$com$alvilin$expimp$pack$ExportImportPackage))
                                    : ((com.alvilin.expimp.pack.ExportImportPackage) in.read_value(class$com$alvilin$expimp$pack$ExportImportPackage = class$("com.alvilin.expimp.pack.ExportImportPackage"))));
                        }
                        catch (org.omg.CORBA.portable.ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException)
                                       in.read_value(((class$com$alvilin$core$AlraNoException != null)
                                                      ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")))));
                            } else {
                                throw new java.rmi.UnexpectedException(id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException ex) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("exportWithDependencies",
                                                          ((class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                                                                                             : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    // A null ServantObject skips this block and makes the loop repeat.
                    if (so != null) {
                        try {
                            // The single argument is copied with copyObject.
                            VersioningContext serverparam = (VersioningContext) Util.copyObject(contextParam, _orb());
                            return ((com.alvilin.expimp.pack.ExportImportPackage)
                                          Util.copyObject(((RepositoryServices) so.servant).
                                          exportWithDependencies(serverparam),
                                                          _orb()));
                        } catch (Throwable ex) {
                            // The throwable copy decides which exception the caller sees.
                            Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                            if (exCopy instanceof AlraNoException) {
                                throw (AlraNoException) exCopy;
                            }
                            throw Util.wrapException(exCopy);
                        } finally {
                            _servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Sends two Snapshots and returns the Snapshot the server reports as their common ancestor. No
     * catch-all wraps the loop, because everything thrown inside is declared or unchecked.
     */
    public Snapshot findCommonAncestor(final Snapshot snapshot, final Snapshot snapshot1) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    OutputStream outputstream = (OutputStream)_request("findCommonAncestor", true);
                    // The two snapshots are written in parameter order, each with the Snapshot
                    // Class.
                    outputstream.write_value(snapshot, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Snapshot")));
                    outputstream.write_value(snapshot1, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Snapshot")));
                    // The returned stream holds a single Snapshot value.
                    inputstream = (InputStream)_invoke(outputstream);
                    Snapshot snapshot5 = (Snapshot)inputstream.read_value(class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Snapshot")));
                    return snapshot5;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // The repository ID must be read first, and it must match exactly. Only
                        // then is the AlraNoException value read from the rest of the stream.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    // continue runs the finally first, so this attempt's stream is released.
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            // Reached only for a local target, because the remote branch above returns, throws or
            // continues.
            ServantObject servantobject = _servant_preinvoke("findCommonAncestor", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // Both snapshots are copied in one call, so passing the same object twice still
                // gives the servant one shared copy.
                Object aobj[] = Util.copyObjects(new Object[] {
                        snapshot, snapshot1
                }, _orb());
                Snapshot snapshot2 = (Snapshot)aobj[0];
                Snapshot snapshot3 = (Snapshot)aobj[1];
                Snapshot snapshot4 = ((RepositoryServices)servantobject.servant).findCommonAncestor(snapshot2, snapshot3);
                // The servant's Snapshot is copied before it is returned.
                return (Snapshot)Util.copyObject(snapshot4, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                // Only the declared AlraNoException passes through unchanged. Everything else
                // goes through wrapException into the RMI exception model.
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Sends one ID and returns the List of snapshots read back. No catch-all wraps the loop.
     */
    public List getAllNamedSnapshots(final ID id) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    OutputStream outputstream = (OutputStream)_request("getAllNamedSnapshots", true);
                    outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.common.ID")));
                    inputstream = (InputStream)_invoke(outputstream);
                    // The List arrives as a serialized value and is returned as unmarshalled.
                    List list3 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = _RepositoryServices_Stub.class$("java.util.List")));
                    return list3;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("getAllNamedSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // Only the ID is copied, and the servant sees that copy.
                ID _id = (ID)Util.copyObject(id, _orb());
                List list = ((RepositoryServices)servantobject.servant).getAllNamedSnapshots(_id);
                // list1 and list2 are the same reference. What is returned is the copy, never the
                // servant's list.
                List list1 = (List)Util.copyObject(list, _orb());
                List list2 = list1;
                return list2;
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public List getAllProjects(final boolean flag) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    // Only a primitive is written, and write_boolean exists on the base CORBA
                    // OutputStream, so no CORBA_2_3 cast is needed.
                    org.omg.CORBA.portable.OutputStream outputstream = _request("getAllProjects", true);
                    outputstream.write_boolean(flag);
                    inputstream = (InputStream)_invoke(outputstream);
                    // The result List is read from the reply.
                    List list3 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = _RepositoryServices_Stub.class$("java.util.List")));
                    return list3;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("getAllProjects", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // flag is a primitive and needs no copying. Only the returned list is copied.
                List list = ((RepositoryServices)servantobject.servant).getAllProjects(flag);
                return (List)Util.copyObject(list, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public List getAllReadableProjects(final boolean flag) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    // Has the same shape as getAllProjects under a different operation name. The
                    // one boolean is the whole request body.
                    org.omg.CORBA.portable.OutputStream outputstream = _request("getAllReadableProjects", true);
                    outputstream.write_boolean(flag);
                    inputstream = (InputStream)_invoke(outputstream);
                    List list3 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = _RepositoryServices_Stub.class$("java.util.List")));
                    return list3;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("getAllReadableProjects", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // Only the result needs copying, because the argument is a primitive.
                List list = ((RepositoryServices)servantobject.servant).getAllReadableProjects(flag);
                return (List)Util.copyObject(list, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

   public int getBranchServerCount(ID poId) throws RemoteException, AlraNoException {
      try {
         // retried until the call is neither remarshalled nor refused by a local servant
         while(true) {
            if (!Util.isLocal(this)) {
               InputStream in = null;
               try {
                  try {
                     // The operation name is the plain method name because this method has no
                     // overload.
                     OutputStream out = (OutputStream)((ObjectImpl)this)._request("getBranchServerCount", true);
                     out.write_value(poId, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                     in = (InputStream)((ObjectImpl)this)._invoke(out);
                     // read_long reads a 32-bit CORBA long, which matches Java int. The 64-bit
                     // results further down use read_longlong instead.
                     return in.read_long();
                  } catch (ApplicationException appEx) {
                     in = (InputStream)appEx.getInputStream();
                     String ex = in.read_string();
                     // Only this repository ID becomes a AlraNoException again. Any other
                     // application exception ID reaches the caller as an UnexpectedException that
                     // carries the ID string.
                     if (ex.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                     }
                     throw new UnexpectedException(ex);
                  } catch (RemarshalException remarshalEx) {
                     // continue runs the outer finally first, releasing this attempt's stream.
                     continue;
                  }
               } catch (SystemException sysEx) {
                  // Because this handler sits on the outer try, it also maps SystemExceptions
                  // raised while the ApplicationException handler reads the id or value.
                  throw Util.mapSystemException(sysEx);
               } finally {
                  ((ObjectImpl)this)._releaseReply(in);
               }
            }

            ServantObject so = ((ObjectImpl)this)._servant_preinvoke("getBranchServerCount", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null?class$com$alvilin$server$ejb$repositoryservices$RepositoryServices:(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if (so == null) {
               continue;
            }

            try {
               // The ID is copied so that the servant cannot change the caller's ID.
               ID idCopy = (ID)Util.copyObject(poId, ((ObjectImpl)this)._orb());
               // The int result is a primitive and is returned without copying.
               return ((RepositoryServices)so.servant).getBranchServerCount(idCopy);
            } catch (Throwable thrown) {
               Throwable exCopy = (Throwable)Util.copyObject(thrown, ((ObjectImpl)this)._orb());
               if (exCopy instanceof AlraNoException) {
                  throw (AlraNoException)exCopy;
               }

               // Anything other than AlraNoException is wrapped through Util.wrapException, so
               // the local path reports failures the way the remote path does.
               throw Util.wrapException(exCopy);
            } finally {
               ((ObjectImpl)this)._servant_postinvoke(so);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Sends a VersioningContext and a Reference and returns the TWTreeElement the server finds for
    * that reference.
    */
   public TWTreeElement getBrokenReference(VersioningContext vc, Reference ref) throws RemoteException, AlraNoException {
      try {
         while(true) {
            if (!Util.isLocal(this)) {
               InputStream in = null;
               try {
                  try {
                     OutputStream out = (OutputStream)((ObjectImpl)this)._request("getBrokenReference", true);
                     out.write_value(vc, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null?class$com$alvilin$client$persistence$common$versioning$VersioningContext:(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                     // The Reference is written after the context, matching the parameter order.
                     out.write_value(ref, class$com$alvilin$client$persistence$common$Reference != null?class$com$alvilin$client$persistence$common$Reference:(class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                     in = (InputStream)((ObjectImpl)this)._invoke(out);
                     return (TWTreeElement)in.read_value(class$com$alvilin$client$delegate$common$TWTreeElement != null?class$com$alvilin$client$delegate$common$TWTreeElement:(class$com$alvilin$client$delegate$common$TWTreeElement = class$("com.alvilin.client.delegate.common.TWTreeElement")));
                  } catch (ApplicationException appEx) {
                     in = (InputStream)appEx.getInputStream();
                     String ex1 = in.read_string();
                     if (ex1.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                     }
                     throw new UnexpectedException(ex1);
                  } catch (RemarshalException remarshalEx) {
                     continue;
                  }
               } catch (SystemException sysEx) {
                  throw Util.mapSystemException(sysEx);
               } finally {
                  ((ObjectImpl)this)._releaseReply(in);
               }
            }

            ServantObject so = ((ObjectImpl)this)._servant_preinvoke("getBrokenReference", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null?class$com$alvilin$server$ejb$repositoryservices$RepositoryServices:(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if (so == null) {
               continue;
            }

            try {
               // Both arguments are copied together. Index 0 is the context and index 1 the
               // reference.
               Object[] copies = Util.copyObjects(new Object[]{vc, ref}, ((ObjectImpl)this)._orb());
               VersioningContext vcCopy = (VersioningContext)copies[0];
               Reference refCopy = (Reference)copies[1];
               TWTreeElement result = ((RepositoryServices)so.servant).getBrokenReference(vcCopy, refCopy);
               // The TWTreeElement is copied before it is returned.
               return (TWTreeElement)Util.copyObject(result, ((ObjectImpl)this)._orb());
            } catch (Throwable thrown) {
               Throwable exCopy = (Throwable)Util.copyObject(thrown, ((ObjectImpl)this)._orb());
               if (exCopy instanceof AlraNoException) {
                  throw (AlraNoException)exCopy;
               }

               throw Util.wrapException(exCopy);
            } finally {
               ((ObjectImpl)this)._servant_postinvoke(so);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Sends a POType and two Snapshots and returns the DiffResult for that type between the
    * snapshots.
    */
   public DiffResult getChangeLists(POType poType, Snapshot snap1, Snapshot snap2) throws RemoteException, AlraNoException {
      try {
         while(true) {
            if (!Util.isLocal(this)) {
               InputStream in = null;
               try {
                  try {
                     OutputStream out = (OutputStream)((ObjectImpl)this)._request("getChangeLists", true);
                     // The arguments are written in parameter order: the type, the first snapshot,
                     // then the second snapshot.
                     out.write_value(poType, class$com$alvilin$client$persistence$common$POType != null?class$com$alvilin$client$persistence$common$POType:(class$com$alvilin$client$persistence$common$POType = class$("com.alvilin.client.persistence.common.POType")));
                     out.write_value(snap1, class$com$alvilin$client$persistence$Snapshot != null?class$com$alvilin$client$persistence$Snapshot:(class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                     out.write_value(snap2, class$com$alvilin$client$persistence$Snapshot != null?class$com$alvilin$client$persistence$Snapshot:(class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                     in = (InputStream)((ObjectImpl)this)._invoke(out);
                     return (DiffResult)in.read_value(class$com$alvilin$client$persistence$common$diff$DiffResult != null?class$com$alvilin$client$persistence$common$diff$DiffResult:(class$com$alvilin$client$persistence$common$diff$DiffResult = class$("com.alvilin.client.persistence.common.diff.DiffResult")));
                  } catch (ApplicationException appEx) {
                     in = (InputStream)appEx.getInputStream();
                     String ex = in.read_string();
                     if (ex.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                     }
                     throw new UnexpectedException(ex);
                  } catch (RemarshalException remarshalEx) {
                     continue;
                  }
               } catch (SystemException sysEx) {
                  throw Util.mapSystemException(sysEx);
               } finally {
                  ((ObjectImpl)this)._releaseReply(in);
               }
            }

            ServantObject so = ((ObjectImpl)this)._servant_preinvoke("getChangeLists", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null?class$com$alvilin$server$ejb$repositoryservices$RepositoryServices:(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if (so == null) {
               continue;
            }

            try {
               // All three are copied together, so getChangeLists(t, s, s) still gives the servant
               // one shared snapshot copy.
               Object[] copies = Util.copyObjects(new Object[]{poType, snap1, snap2}, ((ObjectImpl)this)._orb());
               POType poTypeCopy = (POType)copies[0];
               Snapshot v1 = (Snapshot)copies[1];
               Snapshot v2 = (Snapshot)copies[2];
               // The servant receives only copies, and its result is copied on the next line.
               DiffResult result = ((RepositoryServices)so.servant).getChangeLists(poTypeCopy, v1, v2);
               return (DiffResult)Util.copyObject(result, ((ObjectImpl)this)._orb());
            } catch (Throwable thrown) {
               Throwable exCopy = (Throwable)Util.copyObject(thrown, ((ObjectImpl)this)._orb());
               if (exCopy instanceof AlraNoException) {
                  throw (AlraNoException)exCopy;
               }

               throw Util.wrapException(exCopy);
            } finally {
               ((ObjectImpl)this)._servant_postinvoke(so);
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

    /**
     * Sends one ID and returns the List of deployments read back. The local case is tested first.
     */
    public List getDeployments(ID id) throws RemoteException, AlraNoException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    ServantObject servantobject = _servant_preinvoke("getDeployments", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    // If no servant is handed out, the body is skipped and the while loop repeats.
                    // There is no explicit continue.
                    if(servantobject != null)
                        try
                        {
                            // The ID is copied so that the servant works on its own instance.
                            ID id1 = (ID)Util.copyObject(id, this._orb());
                            // The list is copied before it is returned, so the servant's list
                            // never reaches the caller.
                            return (List)Util.copyObject(((com.alvilin.server.ejb.repositoryservices.RepositoryServices)servantobject.servant).getDeployments(id1), this._orb());
                        }
                        catch(Throwable throwable1)
                        {
                            // The exception is copied like any other value. Only
                            // AlraNoException is rethrown as declared; anything else is wrapped
                            // into a RemoteException.
                            Throwable throwable = (Throwable)Util.copyObject(throwable1, this._orb());
                            if(throwable instanceof AlraNoException)
                                throw (AlraNoException)throwable;
                            else
                                throw Util.wrapException(throwable);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    // Reached on the remote path, in the else branch of the Util.isLocal test.
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            OutputStream outputstream = (OutputStream)_request("getDeployments", true);
                            // The ID is written as the only argument.
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            inputstream = (InputStream)_invoke(outputstream);
                            List list = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            // This ID must match exactly what the server writes for
                            // AlraNoException. The Java-to-IDL mapping shortens the "Exception"
                            // suffix to "Ex", which is why the name ends that way. Any other ID
                            // becomes an UnexpectedException carrying the ID as its message.
                            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
                    }
                    catch(SystemException systemexception)
                    {
                        // Maps SystemExceptions from the whole remote attempt, including those
                        // raised while decoding an exception reply.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        // After the empty remarshal handler, control falls out of this try. The
                        // finally releases the stream and the loop builds a fresh request.
                        _releaseReply(inputstream);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the home of this bean, part of the EJBObject contract. getEJBHome maps to a
     * read-only IDL attribute, hence the operation name _get_EJBHome, and the servant class
     * checked is EJBObject.
     */
    public EJBHome getEJBHome() throws RemoteException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    // The attribute name keeps its capitals, _get_EJBHome, on the local path as on
                    // the remote one.
                    ServantObject servantobject = _servant_preinvoke("_get_EJBHome", (class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject"))));
                    if(servantobject != null)
                        try
                        {
                            // The home is copied before it is returned, like any other result of a
                            // local call.
                            return (EJBHome)Util.copyObject(((javax.ejb.EJBObject)servantobject.servant).getEJBHome(), this._orb());
                        }
                        catch(Throwable throwable)
                        {
                            // getEJBHome declares no application exception, so every copied
                            // throwable is wrapped.
                            Throwable throwable1 = (Throwable)Util.copyObject(throwable, this._orb());
                            throw Util.wrapException(throwable1);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    // The base CORBA stream types are enough here, because only read_Object and
                    // read_string are used.
                    org.omg.CORBA.portable.InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // There are no arguments, so the request is invoked as soon as it is
                            // created.
                            inputstream = _invoke(_request("_get_EJBHome", true));
                            // The home is a remote object, not a value. read_Object reads an
                            // object reference and returns it as a stub of the EJBHome type.
                            EJBHome ejbhome = (EJBHome)inputstream.read_Object(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")));
                            return ejbhome;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            // No application exception is declared, so every id, whatever it
                            // names, becomes UnexpectedException.
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
                    }
                    catch(SystemException systemexception)
                    {
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * One of two getFavorites overloads, so its operation name carries the ID parameter type.
     * Sends the ID and returns the List read back.
     */
    public List getFavorites(ID id) throws RemoteException, AlraNoException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    // Uses the same mangled name as the remote request, so the one-argument
                    // overload is picked on the local path too.
                    ServantObject servantobject = _servant_preinvoke("getFavorites__com_alvilin_client_persistence_common_ID", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if(servantobject != null)
                        try
                        {
                            // The ID is copied before the servant call.
                            ID id1 = (ID)Util.copyObject(id, this._orb());
                            return (List)Util.copyObject(((com.alvilin.server.ejb.repositoryservices.RepositoryServices)servantobject.servant).getFavorites(id1), this._orb());
                        }
                        catch(Throwable throwable1)
                        {
                            Throwable throwable = (Throwable)Util.copyObject(throwable1, this._orb());
                            if(throwable instanceof AlraNoException)
                                throw (AlraNoException)throwable;
                            else
                                throw Util.wrapException(throwable);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // The name ends with the ID type only, which tells the server to use
                            // the one-argument method.
                            OutputStream outputstream = (OutputStream)_request("getFavorites__com_alvilin_client_persistence_common_ID", true);
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            inputstream = (InputStream)_invoke(outputstream);
                            List list = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
                    }
                    catch(SystemException systemexception)
                    {
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The two-argument overload. Its name appends both parameter types, including java_util_List.
     * Sends an ID and a List and returns the List read back.
     */
    public List getFavorites(ID id, List list) throws RemoteException, AlraNoException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    ServantObject servantobject = _servant_preinvoke("getFavorites__com_alvilin_client_persistence_common_ID__java_util_List", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if(servantobject != null)
                        try
                        {
                            // Both arguments are copied together. Index 0 is the ID and index 1
                            // the list.
                            Object aobj[] = Util.copyObjects(new Object[] {
                                id, list
                            }, this._orb());
                            ID id1 = (ID)aobj[0];
                            List list1 = (List)aobj[1];
                            return (List)Util.copyObject(((com.alvilin.server.ejb.repositoryservices.RepositoryServices)servantobject.servant).getFavorites(id1, list1), this._orb());
                        }
                        catch(Throwable throwable1)
                        {
                            Throwable throwable = (Throwable)Util.copyObject(throwable1, this._orb());
                            if(throwable instanceof AlraNoException)
                                throw (AlraNoException)throwable;
                            else
                                throw Util.wrapException(throwable);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            OutputStream outputstream = (OutputStream)_request("getFavorites__com_alvilin_client_persistence_common_ID__java_util_List", true);
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The List argument is cast to Serializable for write_value. A list
                            // that is not Serializable fails the cast before sending.
                            outputstream.write_value((Serializable)list, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            inputstream = (InputStream)_invoke(outputstream);
                            // The result list is read into list1, a separate local from the list
                            // argument.
                            List list1 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list1;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
                    }
                    catch(SystemException systemexception)
                    {
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a Handle for this bean, another EJBObject operation. getHandle maps to the attribute
     * handle, so the operation is named _get_handle.
     */
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // The request carries no arguments.
                            org.omg.CORBA.portable.OutputStream $out = _request("_get_handle", true);
                            $in = (InputStream) this._invoke($out);
                            // Handle maps to an abstract interface, so read_abstract_interface is
                            // used. The reply can carry either an object reference or a value, and
                            // the Class gives the type to return.
                            return (Handle) $in.read_abstract_interface(class$javax$ejb$Handle != null
                                    ? class$javax$ejb$Handle
                                    : (class$javax$ejb$Handle = class$("javax.ejb.Handle")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            // No application exception is declared, so any id becomes
                            // UnexpectedException.
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    // The servant is checked as an EJBObject, because getHandle belongs to that
                    // interface.
                    ServantObject $so = _servant_preinvoke("_get_handle",
                            class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                            : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }
                    try {
                        // The Handle is copied before it is returned.
                        return (Handle) Util.copyObject(((EJBObject) $so.servant).getHandle(), _orb());
                    } catch (Throwable $ex) {
                        // Everything thrown by the local servant is copied and wrapped, because
                        // nothing is declared that could pass through.
                        throw Util.wrapException((Throwable) Util.copyObject($ex, _orb()));
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Sends one ID and returns the history List read back.
     */
    public java.util.List getHistory(com.alvilin.client.persistence.common.ID id)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // The operation name is the plain method name because this method has
                            // no overload.
                            OutputStream $out = (OutputStream) _request("getHistory", true);
                            $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            $in = (InputStream) _invoke($out);
                            // The List is read with the cached List Class.
                            return (java.util.List) $in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            // This string must equal the repository ID the server writes for
                            // AlraNoException. Any other ID surfaces as UnexpectedException,
                            // not as a AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_id);
                            }
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("getHistory",
                            class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null
                            ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                            : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }
                    try {
                        // The ID is copied before the servant call.
                        com.alvilin.client.persistence.common.ID arg1 = (com.alvilin.client.persistence.common.ID) Util
                                .copyObject(id, _orb());
                        // The servant's list is copied before it is returned.
                        return (java.util.List) Util.copyObject(((RepositoryServices) $so.servant).getHistory(arg1), _orb());
                    } catch (Throwable $ex) {
                        // The copy is made before the instanceof test, so a declared
                        // AlraNoException reaches the caller as a copy. Everything else is
                        // wrapped.
                        $ex = (Throwable) Util.copyObject($ex, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Sends an ID plus start and end ints and returns the matching part of the history as a List.
     */
    public java.util.List getHistoryRange(com.alvilin.client.persistence.common.ID id, int start, int end)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            OutputStream $out = (OutputStream) _request("getHistoryRange", true);
                            $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // start and end go out as 32-bit CORBA longs in that order. For
                            // getHistoryRange(id, 0, 20) the server reads 0 and then 20.
                            $out.write_long(start);
                            $out.write_long(end);
                            $in = (InputStream) _invoke($out);
                            return (java.util.List) $in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_id);
                            }
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("getHistoryRange",
                            class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null
                            ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                            : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }
                    try {
                        com.alvilin.client.persistence.common.ID arg1 = (com.alvilin.client.persistence.common.ID) Util
                                .copyObject(id, _orb());
                        // Primitives need no copying. These locals only rename start and end.
                        int arg2 = start;
                        int arg3 = end;
                        // Only the returned list is copied, because the ints have nothing to
                        // share.
                        return (java.util.List) Util.copyObject(((RepositoryServices) $so.servant).getHistoryRange(arg1, arg2,
                                arg3), _orb());
                    } catch (Throwable $ex) {
                        $ex = (Throwable) Util.copyObject($ex, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Sends a maximum count and returns the List read back.
     */
    public java.util.List getLastCreatedBranches(int maxResultsCount) throws java.rmi.RemoteException,
            com.alvilin.core.AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // The request carries only a primitive, so the base OutputStream type
                            // is used without a cast.
                            org.omg.CORBA.portable.OutputStream $out = _request("getLastCreatedBranches", true);
                            // The int goes out as a 32-bit CORBA long.
                            $out.write_long(maxResultsCount);
                            $in = (InputStream) _invoke($out);
                            return (java.util.List) $in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_id);
                            }
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("getLastCreatedBranches",
                            class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null
                            ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                            : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }

                    try {
                        // The int is passed unchanged because primitives need no copying.
                        int arg1 = maxResultsCount;
                        return (java.util.List) Util.copyObject(((RepositoryServices) $so.servant)
                                .getLastCreatedBranches(arg1), _orb());
                    } catch (Throwable $ex) {
                        $ex = (Throwable) Util.copyObject($ex, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Built as do-while(true). The remote path returns from inside the loop, while the local path
     * breaks out with the copied result in obj, which is cast and returned after the loop. No
     * catch-all wraps the loop.
     */
    public List getLastModifiedBranches(int count) throws RemoteException, AlraNoException
    {
        // Declared outside the loop so that they outlive it. obj carries the local result past the
        // break.
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                        // Only the int count is written, so no CORBA_2_3 cast is needed.
                        org.omg.CORBA.portable.OutputStream outputstream = _request("getLastModifiedBranches", true);
                        outputstream.write_long(count);
                        inputstream = (InputStream)_invoke(outputstream);
                        // The cache test is written with == null here, the reverse of the other
                        // methods, with the same effect.
                        List r = (List)inputstream.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        List list1 = r;
                        return list1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // This repository ID must match the one the server writes for
                        // AlraNoException. Any other ID surfaces as an UnexpectedException
                        // carrying that ID.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
        {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }

            servantobject = _servant_preinvoke("getLastModifiedBranches", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
        // This continue, like the one in the remarshal handler, jumps to the while(true) test and
        // so starts a new attempt.
        if(servantobject == null)
            continue;
        try
        {
            // The servant's list is copied and stored in obj before the break. The finally runs
            // _servant_postinvoke on the way out of the try.
            obj = Util.copyObject(((RepositoryServices)servantobject.servant).getLastModifiedBranches(count), _orb());
            break;
        }
        catch(Throwable throwable)
        {
            // The thrown object is copied for the same reason. Only AlraNoException is rethrown
            // as declared; anything else goes through Util.wrapException.
            Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
            if(throwable2 instanceof AlraNoException)
                throw (AlraNoException)throwable2;
            throw Util.wrapException(throwable2);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        // The cast is reached only through the break, so obj has always been set by the local path
        // here.
        List list = (List)obj;
        return list;
    }

    
    /**
     * Sends an ID and a count and returns the List read back. It uses the same do-while(true)
     * structure as getLastModifiedBranches.
     */
    public List getLastNSnapshots(ID id, int count) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                        OutputStream outputstream = (OutputStream)_request("getLastNSnapshots", true);
                        outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                        // The count follows the ID as a 32-bit CORBA long.
                        outputstream.write_long(count);
                        inputstream = (InputStream)_invoke(outputstream);
                        List r = (List)inputstream.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        List list1 = r;
                        return list1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
            {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                _releaseReply(inputstream);
                    }
                }

                servantobject = _servant_preinvoke("getLastNSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
            if(servantobject == null)
                continue;
            try
            {
            // The ID is copied, while count, a primitive, is passed as is.
            ID id_copy = (ID)Util.copyObject(id, _orb());
            // The copied list is left in obj and returned after the loop.
            obj = Util.copyObject(((RepositoryServices)servantobject.servant).getLastNSnapshots(id_copy, count), _orb());
                break;
            }
            catch(Throwable throwable)
            {
            Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
            if(throwable2 instanceof AlraNoException)
                    throw (AlraNoException)throwable2;
            throw Util.wrapException(throwable2);
            }
            finally
            {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        // Only the break after a local call reaches this cast, so obj is set.
        List list = (List)obj;
        return list;
    }

    /**
     * Sends a boolean and returns the long value from the reply. It uses the same do-while(true)
     * structure, with the local result boxed in obj.
     */
    public long getLastProjectCacheUpdate(boolean flag) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("getLastProjectCacheUpdate", true);
                        outputstream.write_boolean(flag);
                    inputstream = (InputStream)_invoke(outputstream);
                        // read_longlong reads a 64-bit CORBA long long, matching Java long.
                        long l = inputstream.read_longlong();
                        long l1 = l;
                        return l1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                    inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
            {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                _releaseReply(inputstream);
                    }
                }

                servantobject = _servant_preinvoke("getLastProjectCacheUpdate", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
            if(servantobject == null)
                continue;
            try
            {
            // The primitive result is boxed into a Long so it can leave the loop through obj. A
            // primitive needs no copyObject.
            obj = new Long(((RepositoryServices)servantobject.servant).getLastProjectCacheUpdate(flag));
                break;
            }
            catch(Throwable throwable)
            {
            Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
            if(throwable2 instanceof AlraNoException)
                    throw (AlraNoException)throwable2;
            throw Util.wrapException(throwable2);
            }
            finally
            {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        // Unboxes the Long stored by the local path.
        long l2 = ((Long)obj).longValue();
        return l2;
    }

    
    /**
     * Sends an ID and returns the long value from the reply. The local path boxes the value into
     * obj, as getLastProjectCacheUpdate does.
     */
    public long getLastRepositoryHistoryCacheUpdate(ID id) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                        OutputStream outputstream = (OutputStream)_request("getLastRepositoryHistoryCacheUpdate", true);
                        outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                        inputstream = (InputStream)_invoke(outputstream);
                        // The 64-bit result is read as a CORBA long long.
                        long l = inputstream.read_longlong();
                        long l1 = l;
                        return l1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }

            servantobject = _servant_preinvoke("getLastRepositoryHistoryCacheUpdate", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
        if(servantobject == null)
                continue;
        try
        {
                // The ID is copied before the servant call.
                ID id_copy = (ID)Util.copyObject(id, _orb());
                // The long result is boxed, because obj is the only way out of the loop for the
                // local path.
                obj = new Long(((RepositoryServices)servantobject.servant).getLastRepositoryHistoryCacheUpdate(id_copy));
                break;
        }
        catch(Throwable throwable)
        {
                Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable2 instanceof AlraNoException)
                    throw (AlraNoException)throwable2;
                throw Util.wrapException(throwable2);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        // Unboxes the value the local path stored in obj.
        long l2 = ((Long)obj).longValue();
        return l2;
    }

    /**
     * Sends an ID and returns the long value from the reply. It loops with a catch-all around it,
     * and both paths return from inside the loop.
     */
    @Override
    public long getLastServerDeploymentCacheUpdate(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getLastServerDeploymentCacheUpdate", true);
                            $out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.common.ID")));
                            $in = (InputStream)this._invoke($out);
                            // The result is a 64-bit CORBA long long, read with read_longlong.
                            return $in.read_longlong();
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String _id = $in.read_string();
                            // Only this repository id turns into a AlraNoException. Any other
                            // id ends as an UnexpectedException that carries the id as its
                            // message.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)$in.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getLastServerDeploymentCacheUpdate", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // The ID is copied for the servant.
                    final ID idCopy = (ID)Util.copyObject(id, this._orb());
                    // The long result is a primitive, so it is returned without copying.
                    return ((RepositoryServices)$so.servant).getLastServerDeploymentCacheUpdate(idCopy);
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    if (copied instanceof AlraNoException) {
                        throw (AlraNoException)copied;
                    }
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Has the same shape as getLastServerDeploymentCacheUpdate: it sends an ID and returns a long.
     */
    @Override
    public long getLastSnapshotCacheUpdate(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            final OutputStream $out = (OutputStream)this._request("getLastSnapshotCacheUpdate", true);
                            $out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.common.ID")));
                            $in = (InputStream)this._invoke($out);
                            // Reads the 64-bit long long from the reply.
                            return $in.read_longlong();
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)$in.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getLastSnapshotCacheUpdate", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // The ID copy is what the servant receives.
                    final ID idCopy = (ID)Util.copyObject(id, this._orb());
                    // The primitive result is returned as is.
                    return ((RepositoryServices)$so.servant).getLastSnapshotCacheUpdate(idCopy);
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    if (copied instanceof AlraNoException) {
                        throw (AlraNoException)copied;
                    }
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Takes no arguments and returns the long value from the reply.
     */
    @Override
    public long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // There are no arguments, so the request is created and invoked in one
                            // expression.
                            $in = (InputStream)this._invoke(this._request("getLastSnapshotDeploymentCacheUpdate", true));
                            return $in.read_longlong();
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)$in.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getLastSnapshotDeploymentCacheUpdate", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // With no arguments to copy and a primitive result, no copying is needed.
                    return ((RepositoryServices)$so.servant).getLastSnapshotDeploymentCacheUpdate();
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    if (copied instanceof AlraNoException) {
                        throw (AlraNoException)copied;
                    }
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns the primary key of this bean, an EJBObject operation named _get_primaryKey after its
     * attribute.
     */
    @Override
    public Object getPrimaryKey() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        try {
                            // There are no arguments, so the request is invoked straight away on
                            // the base stream types.
                            $in = this._invoke(this._request("_get_primaryKey", true));
                            // The key is declared as Object, which maps to a CORBA any.
                            // Util.readAny reads the any and turns it back into a Java object.
                            return Util.readAny($in);
                        }
                        catch (ApplicationException $ex) {
                            $in = $ex.getInputStream();
                            final String _id = $in.read_string();
                            // No application exception is declared, so any id becomes
                            // UnexpectedException.
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                // The servant is checked as an EJBObject, because getPrimaryKey belongs to that
                // interface.
                final ServantObject $so = this._servant_preinvoke("_get_primaryKey", (class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _RepositoryServices_Stub.class$("javax.ejb.EJBObject")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // The key is copied so that the caller cannot change the servant's own key
                    // object.
                    return Util.copyObject(((EJBObject)$so.servant).getPrimaryKey(), this._orb());
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Sends one ID and returns the List read back. The local case is tested first, and the remote
     * code follows the if block.
     */
    public java.util.List getProcessAppDeployments(ID processAppID) throws RemoteException, AlraNoException {
        try {
            while (true) {
                // When the target is local, this block returns, throws or continues, so the remote
                // code below runs only for a remote target.
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getProcessAppDeployments", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    // With no servant, continue goes back to the Util.isLocal test.
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The ID is copied before the servant call.
                        ID processAppID_copy = (ID) Util.copyObject(processAppID, _orb());
                        java.util.List $result = (java.util.List) Util.copyObject(((RepositoryServices) so.servant).getProcessAppDeployments(processAppID_copy), _orb());
                        return $result;
                    } catch (Throwable ex) {
                        // The exception is copied for the same reason. Only AlraNoException is
                        // rethrown as declared. Anything else goes through Util.wrapException,
                        // which turns it into its client-side form.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                // Reached when the target is not local.
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getProcessAppDeployments", true);
                    _os.write_value(processAppID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    _is = (InputStream) _invoke(_os);
                    java.util.List $result = (java.util.List) _is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    // continue leaves through the finally, releasing this attempt's stream.
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ID and a boolean and returns the List read back.
     */
    public java.util.List getProjectReadableBy(ID projectTrackID, boolean shared) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getProjectReadableBy", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The ID is copied, while shared, a primitive, is passed as is.
                        ID projectTrackID_copy = (ID) Util.copyObject(projectTrackID, _orb());
                        java.util.List $result = (java.util.List) Util.copyObject(((RepositoryServices) so.servant).getProjectReadableBy(projectTrackID_copy, shared), _orb());
                        return $result;
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getProjectReadableBy", true);
                    _os.write_value(projectTrackID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    // The boolean follows the ID, matching the parameter order.
                    _os.write_boolean(shared);
                    _is = (InputStream) _invoke(_os);
                    java.util.List $result = (java.util.List) _is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Takes no arguments and returns the ID from the reply.
     */
    public ID getRepositoryId() throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getRepositoryId", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // Only the result needs copying, because there are no arguments.
                        ID $result = (ID) Util.copyObject(((RepositoryServices) so.servant).getRepositoryId(), _orb());
                        return $result;
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getRepositoryId", true);
                    // The request has no body, so it is invoked right after creation.
                    _is = (InputStream) _invoke(_os);
                    ID $result = (ID) _is.read_value(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ID and two ints and returns the List read back.
     */
    public java.util.List getSnapshotRange(ID projectId, int first, int last) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getSnapshotRange", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        ID projectId_copy = (ID) Util.copyObject(projectId, _orb());
                        // The ID is copied, while first and last, being primitives, pass as is.
                        java.util.List $result = (java.util.List) Util.copyObject(((RepositoryServices) so.servant).getSnapshotRange(projectId_copy, first, last), _orb());
                        return $result;
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getSnapshotRange", true);
                    _os.write_value(projectId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    // first and last go out as 32-bit CORBA longs in that order.
                    _os.write_long(first);
                    _os.write_long(last);
                    _is = (InputStream) _invoke(_os);
                    java.util.List $result = (java.util.List) _is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ID and a boolean and returns the List read back.
     */
    public List getToolkitSnapshots(ID toolkitId, boolean visible) throws RemoteException, AlraNoException {
        try {
            // retried after a remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    // Despite its name, this variable holds the reply stream, which the finally
                    // inside the loop releases.
                    org.omg.CORBA_2_3.portable.InputStream result = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("getToolkitSnapshots", true);
                            out.write_value(toolkitId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_boolean(visible);
                            result = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            return (List) result.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException e) {
                            result = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String id = result.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) result.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        } catch (RemarshalException e2) {
                            continue;
                        } finally {
                            // This finally belongs to the inner try, so the stream is released
                            // before any SystemException reaches the outer handler.
                            _releaseReply(result);
                        }
                    } catch (SystemException ex2) {
                        // Maps SystemExceptions raised anywhere in the remote attempt, including
                        // while decoding an exception reply.
                        throw Util.mapSystemException(ex2);
                    }
                }
                ServantObject so = _servant_preinvoke("getToolkitSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Copies the ID, calls the servant and copies the result in one expression.
                    // visible is a primitive and passes uncopied.
                    return (List) Util.copyObject(((RepositoryServices) so.servant).getToolkitSnapshots((ID) Util.copyObject(toolkitId, _orb()), visible), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Sends a VersioningContext and two IDs and returns the ProjectDependency read back.
     */
    public ProjectDependency ignoreProjectDependencyUpdate(VersioningContext versioningContext, ID projectId, ID projectDependencyId) throws RemoteException, AlraNoException {
        try {
            // retried after a remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream result = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("ignoreProjectDependencyUpdate", true);
                            out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            out.write_value(projectId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The second ID follows the first, so the server tells them apart only
                            // by their position.
                            out.write_value(projectDependencyId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            result = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            return (ProjectDependency) result.read_value(class$com$alvilin$client$persistence$ProjectDependency != null ? class$com$alvilin$client$persistence$ProjectDependency : (class$com$alvilin$client$persistence$ProjectDependency = class$("com.alvilin.client.persistence.ProjectDependency")));
                        } catch (ApplicationException e) {
                            result = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String id = result.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) result.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        } catch (RemarshalException e2) {
                            continue;
                        } finally {
                            _releaseReply(result);
                        }
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    }
                }
                ServantObject so = _servant_preinvoke("ignoreProjectDependencyUpdate", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // All three arguments are copied together, so the two IDs stay one object if
                    // the same ID is passed twice.
                    Object[] args = Util.copyObjects(new Object[]{versioningContext, projectId, projectDependencyId}, _orb());
                    // The array elements are cast back in argument order before the servant call,
                    // and the result is copied.
                    return (ProjectDependency) Util.copyObject(((RepositoryServices) so.servant).ignoreProjectDependencyUpdate((VersioningContext) args[0], (ID) args[1], (ID) args[2]), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Sends a BranchCreationDetails and a String and returns the VersioningContext read back.
     */
    public VersioningContext import60Model(BranchCreationDetails details, String projectSnapshotDefinition) throws RemoteException, AlraNoException {
        try {
            // retried after a remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream result = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("import60Model", true);
                            // BranchCreationDetails is cast to Serializable to suit write_value's
                            // signature. An object that is not Serializable makes the cast throw
                            // ClassCastException before anything is sent.
                            out.write_value((Serializable) details, class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails != null ? class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails : (class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails = class$("com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails")));
                            out.write_value(projectSnapshotDefinition, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            result = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            return (VersioningContext) result.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        } catch (ApplicationException e) {
                            result = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String id = result.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) result.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        } catch (RemarshalException e2) {
                            continue;
                        } finally {
                            _releaseReply(result);
                        }
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    }
                }
                ServantObject so = _servant_preinvoke("import60Model", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Index 0 is the details copy and index 1 the String copy.
                    Object[] args = Util.copyObjects(new Object[]{details, projectSnapshotDefinition}, _orb());
                    return (VersioningContext) Util.copyObject(((RepositoryServices) so.servant).import60Model((BranchCreationDetails) args[0], (String) args[1]), _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }


    /**
     * Imports a model described by twimportinfo under versioningcontext and returns the
     * ImportResult. Declared failures surface as AlraNoException.
     */
    public ImportResult importModel(VersioningContext versioningcontext, TWImportInfo twimportinfo)
        throws RemoteException, AlraNoException
    {
        try {
        // retried when no local servant is available or the request must be remarshalled
        while(true) {
        // The local case is tested first. A local target never reaches the remote code below,
        // because this block returns, throws or continues.
        if(Util.isLocal(this)) {
            ServantObject servantobject = _servant_preinvoke("importModel", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject != null) {
                // Set to null up front and then assigned from the copy array inside the try.
                VersioningContext versioningcontext1 = null;
                TWImportInfo twimportinfo1 = null;
                try {
                    Object aobj[] = Util.copyObjects(new Object[] {
                        versioningcontext, twimportinfo
                    }, _orb());
                    versioningcontext1 = (VersioningContext)aobj[0];
                    twimportinfo1 = (TWImportInfo)aobj[1];
                    // The result copy is stored as Object and cast back on return.
                    Object obj = (ImportResult)Util.copyObject(((RepositoryServices)servantobject.servant).importModel(versioningcontext1, twimportinfo1), _orb());
                    return (ImportResult)obj;
                }
                catch(Throwable throwable)
                {
                    // The throwable is copied to keep pass-by-value behavior. Only
                    // AlraNoException is thrown as declared; any other throwable is wrapped by
                    // Util.wrapException.
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    else
                        throw Util.wrapException(throwable1);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            // Reached when Util.isLocal was true but no servant was handed out. The loop tries
            // again from the Util.isLocal check.
            continue;
        }
        // The request is built before the inner try that owns the finally. A SystemException from
        // _request or write_value therefore skips that finally, which holds no reply yet, and the
        // outer handler maps it.
        try
        {
            OutputStream outputstream = (OutputStream)_request("importModel", true);
            outputstream.write_value(versioningcontext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
            outputstream.write_value(twimportinfo, class$com$alvilin$expimp$TWImportInfo != null ? class$com$alvilin$expimp$TWImportInfo : (class$com$alvilin$expimp$TWImportInfo = class$("com.alvilin.expimp.TWImportInfo")));
            // Declared after the arguments are written, right before the call that can produce a
            // reply.
            InputStream inputstream = null;
            try
            {
                inputstream = (InputStream)_invoke(outputstream);
                ImportResult importresult = (ImportResult)inputstream.read_value(class$com$alvilin$expimp$ImportResult != null ? class$com$alvilin$expimp$ImportResult : (class$com$alvilin$expimp$ImportResult = class$("com.alvilin.expimp.ImportResult")));
                return importresult;
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = (InputStream)applicationexception.getInputStream();
                String s = inputstream.read_string();
                // Only the id for AlraNoException is recognised. Any other id reaches the
                // caller as an UnexpectedException carrying that id.
                if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                else
                    throw new UnexpectedException(s);
            }
            catch(RemarshalException remarshalexception)
            {
                // The finally runs before the loop builds the request again.
                continue;
            }
            finally
            {
                _releaseReply(inputstream);
            }
        }
        catch(SystemException systemexception)
        {
            // Maps SystemExceptions from building, sending or decoding, including those raised
            // inside the ApplicationException handler.
            throw Util.mapSystemException(systemexception);
        }
        }
        }
        catch(Throwable undeclared$)
        {
            // passes any throwable on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ExportImportPackage and a boolean and returns the VersioningContext read back.
     */
    public VersioningContext importPackage(ExportImportPackage exportimportpackage, boolean flag)
        throws RemoteException, AlraNoException
    {
        try {
        // retried when no local servant is available or the request must be remarshalled
        while(true) {
        if(Util.isLocal(this)) {
            ServantObject servantobject = _servant_preinvoke("importPackage", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject != null) {
                try
                {
                    // The package is copied, while flag, a primitive, passes as is.
                    ExportImportPackage exportimportpackage2 = (ExportImportPackage)Util.copyObject(exportimportpackage, _orb());
                    Object obj = (VersioningContext)Util.copyObject(((RepositoryServices)servantobject.servant).importPackage(exportimportpackage2, flag), _orb());
                    return (VersioningContext)obj;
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
                    _servant_postinvoke(servantobject);
                }
            }
            // Reached only for a local target without a servant, and it retries.
            continue;
        }
        try
        {
            OutputStream outputstream = (OutputStream)_request("importPackage", true);
            outputstream.write_value(exportimportpackage, class$com$alvilin$expimp$pack$ExportImportPackage != null ? class$com$alvilin$expimp$pack$ExportImportPackage : (class$com$alvilin$expimp$pack$ExportImportPackage = class$("com.alvilin.expimp.pack.ExportImportPackage")));
            // The boolean follows the package, in parameter order.
            outputstream.write_boolean(flag);
            InputStream inputstream = null;
            try
            {
                // The reply stream is assigned inside the try that releases it.
                inputstream = (InputStream)_invoke(outputstream);
                VersioningContext versioningcontext = (VersioningContext)inputstream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                return versioningcontext;
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = (InputStream)applicationexception.getInputStream();
                String s = inputstream.read_string();
                if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                else
                    throw new UnexpectedException(s);
            }
            catch(RemarshalException remarshalexception)
            {
                continue;
            }
            finally
            {
                _releaseReply(inputstream);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        }
        }
        catch(Throwable undeclared$)
        {
            // passes any throwable on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends one String and returns the VersioningContext read back.
     */
    public VersioningContext importUploadedFile(String s)
        throws RemoteException, AlraNoException
    {
        try {
        // retried when no local servant is available or the request must be remarshalled
        while(true) {
        if(Util.isLocal(this)) {
            ServantObject servantobject = _servant_preinvoke("importUploadedFile", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject != null) {
                try
                {
                    // The String is passed uncopied because Strings are immutable. Only the result
                    // is copied.
                    Object obj = (VersioningContext)Util.copyObject(((RepositoryServices)servantobject.servant).importUploadedFile(s), _orb());
                    return (VersioningContext)obj;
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
                    _servant_postinvoke(servantobject);
                }
            }
            // Retries when the target is local but no servant was handed out.
            continue;
        }
        try
        {
            OutputStream outputstream = (OutputStream)_request("importUploadedFile", true);
            // The String is the only value in the request.
            outputstream.write_value(s, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            InputStream inputstream = null;
            try
            {
                inputstream = (InputStream)_invoke(outputstream);
                VersioningContext versioningcontext = (VersioningContext)inputstream.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                return versioningcontext;
            }
            catch(ApplicationException applicationexception)
            {
                inputstream = (InputStream)applicationexception.getInputStream();
                String s1 = inputstream.read_string();
                if(s1.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                else
                    throw new UnexpectedException(s1);
            }
            catch(RemarshalException remarshalexception)
            {
                continue;
            }
            finally
            {
                _releaseReply(inputstream);
            }
        }
        catch(SystemException systemexception)
        {
            throw Util.mapSystemException(systemexception);
        }
        }
        }
        catch(Throwable undeclared$)
        {
            // passes any throwable on unchanged
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends two IDs and returns the boolean from the reply.
     */
    public boolean isFavorite(ID id, ID otherId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            // super._request is the same ObjectImpl method that the other methods
                            // reach without a prefix.
                            OutputStream out = (OutputStream)super._request("isFavorite", true);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID == null?(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")):class$com$alvilin$client$persistence$common$ID);
                            out.write_value(otherId, class$com$alvilin$client$persistence$common$ID == null?(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")):class$com$alvilin$client$persistence$common$ID);
                            in = (InputStream)super._invoke(out);
                            // The boolean result is read directly from the reply.
                            return in.read_boolean();
                        } catch (ApplicationException ex) {
                            in = (InputStream)ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only this repository id is turned back into a AlraNoException.
                            // Any other application exception id reaches the caller as an
                            // UnexpectedException.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null?(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")):class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // the request has to be sent again
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                }

                // Reached only for a local target.
                ServantObject servantObject = super._servant_preinvoke("isFavorite", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null?(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")):class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
                // A null ServantObject skips the block, and the loop repeats.
                if (servantObject != null) {
                    try {
                        // Both IDs are copied together. Index 0 is id and index 1 otherId.
                        Object[] copies = Util.copyObjects(new Object[]{id, otherId}, super._orb());
                        ID idCopy = (ID)copies[0];
                        ID otherIdCopy = (ID)copies[1];
                        // The boolean result is a primitive, so it is returned uncopied.
                        return ((RepositoryServices)servantObject.servant).isFavorite(idCopy, otherIdCopy);
                    } catch (Throwable ex) {
                        // The exception is copied before it is rethrown, so the caller never holds
                        // the servant's own instance. A AlraNoException keeps its type and
                        // anything else is wrapped.
                        Throwable copy = (Throwable)Util.copyObject(ex, super._orb());
                        if (copy instanceof AlraNoException) {
                            throw (AlraNoException)copy;
                        }
                        throw Util.wrapException(copy);
                    } finally {
                        super._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * EJBObject's isIdentical. It sends another EJB reference and returns whether the server
     * considers it the same bean.
     */
    public boolean isIdentical(EJBObject object) throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA.portable.OutputStream out = super._request("isIdentical", true);
                            // The argument is an EJB remote reference, so Util.writeRemoteObject
                            // writes it as an object reference rather than as a value.
                            Util.writeRemoteObject(out, object);
                            in = super._invoke(out);
                            // The reply is a single boolean.
                            return in.read_boolean();
                        } catch (ApplicationException ex) {
                            in = ex.getInputStream();
                            String exceptionId = in.read_string();
                            // isIdentical declares no application exception, so any id becomes
                            // UnexpectedException.
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // the request has to be sent again
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                }

                // The servant is checked as an EJBObject, because isIdentical belongs to that
                // interface.
                ServantObject servantObject = super._servant_preinvoke("isIdentical", class$javax$ejb$EJBObject == null?(class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")):class$javax$ejb$EJBObject);
                if (servantObject != null) {
                    try {
                        // The argument is passed through copyObject like any other argument before
                        // the servant sees it.
                        EJBObject objectCopy = (EJBObject)Util.copyObject(object, super._orb());
                        return ((EJBObject)servantObject.servant).isIdentical(objectCopy);
                    } catch (Throwable ex) {
                        // All throwables are copied and wrapped, because none is declared.
                        throw Util.wrapException((Throwable)Util.copyObject(ex, super._orb()));
                    } finally {
                        super._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext, a project ID and a Collection of items, and returns the
     * VersioningContext read back.
     */
    public VersioningContext moveItemsToExistingProject(VersioningContext context, ID id, Collection collection) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream)super._request("moveItemsToExistingProject", true);
                            out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null?(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")):class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID == null?(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")):class$com$alvilin$client$persistence$common$ID);
                            // A collection that is not Serializable fails this cast before the
                            // request leaves.
                            out.write_value((Serializable)collection, class$java$util$Collection == null?(class$java$util$Collection = class$("java.util.Collection")):class$java$util$Collection);
                            in = (InputStream)super._invoke(out);
                            return (VersioningContext)in.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext == null?(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")):class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                        } catch (ApplicationException ex) {
                            in = (InputStream)ex.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null?(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")):class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // the request has to be sent again
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                }

                ServantObject servantObject = super._servant_preinvoke("moveItemsToExistingProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null?(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")):class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
                if (servantObject != null) {
                    try {
                        // The three arguments are copied together. Indexes 0 to 2 follow the
                        // parameter order.
                        Object[] copies = Util.copyObjects(new Object[]{context, id, collection}, super._orb());
                        VersioningContext contextCopy = (VersioningContext)copies[0];
                        ID idCopy = (ID)copies[1];
                        Collection collectionCopy = (Collection)copies[2];
                        // The servant's result is copied before it is returned.
                        return (VersioningContext)Util.copyObject(((RepositoryServices)servantObject.servant).moveItemsToExistingProject(contextCopy, idCopy, collectionCopy), super._orb());
                    } catch (Throwable ex) {
                        Throwable copy = (Throwable)Util.copyObject(ex, super._orb());
                        if (copy instanceof AlraNoException) {
                            throw (AlraNoException)copy;
                        }
                        throw Util.wrapException(copy);
                    } finally {
                        super._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The loop body is itself a try with catch(Throwable), so the catch-all and rethrow$ run
     * inside each iteration. The continue statements still restart the loop, because they are not
     * exceptions.
     */
    public VersioningContext moveItemsToNewProject(VersioningContext context, String name,
            boolean flag, Collection col) throws RemoteException, AlraNoException
    {
        while (true)
            try
            {
                // Declared at the top of each iteration, so each attempt starts with no reply
                // stream.
                InputStream in = null;
                // An if without braces. Its body is the try/catch/finally below, and the servant
                // code after it runs only for a local target, since the remote path returns,
                // throws or continues.
                if (!Util.isLocal(this))
                    try
                    {
                        try
                        {
                            OutputStream out =
                                (OutputStream)_request("moveItemsToNewProject", true);
                            out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext :
                                    (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            // The boolean sits between the name and the collection, matching the
                            // parameter order.
                            out.write_boolean(flag);
                            out.write_value((Serializable)col, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection =
                                    class$("java.util.Collection")));
                            in = (InputStream)_invoke(out);
                            return (VersioningContext)in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext =
                                    class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                        }
                        catch (ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            // A user exception reply starts with its repository id. Only the
                            // AlraNoException id is decoded. Any other id comes back as
                            // UnexpectedException carrying that id.
                            String str = in.read_string();
                            // This id must match the one the server writes for AlraNoException.
                            // Otherwise that exception arrives as UnexpectedException.
                            if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException"))));
                            throw new UnexpectedException(str);
                        }
                        catch (RemarshalException remarshalEx)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                // Reached only for a local target.
                ServantObject servantObject = _servant_preinvoke("moveItemsToNewProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (servantObject == null)
                    continue;
                try
                {
                    // flag is left out of the copies, so indexes 0 to 2 are context, name and col.
                    Object[] copies = Util.copyObjects(new Object[] { context, name,col }, _orb());
                    context = (VersioningContext)copies[0];
                    name = (String)copies[1];
                    col = (Collection)copies[2];
                    // The result is copied before it is cast and returned.
                    Object result = Util.copyObject(((RepositoryServices)servantObject.servant).moveItemsToNewProject(context, name, flag, col),
                        _orb());
                    return (VersioningContext)result;
                }
                catch (Throwable thrown)
                {
                    // Thrown objects are copied like results. A AlraNoException keeps its
                    // declared type, and anything else is wrapped for the client side.
                    thrown = (Throwable)Util.copyObject(thrown, _orb());
                    if ((thrown instanceof AlraNoException))
                        throw ((AlraNoException)thrown);
                    throw Util.wrapException(thrown);
                }
                finally
                {
                    _servant_postinvoke(servantObject);
                }
            }
            catch (Throwable t)
            {
                // Every throwable leaving the loop body, including AlraNoException and the
                // mapped exceptions above, passes through rethrow$.
                throw rethrow$(t);
            }
    }

    /**
     * Sends an ID, a List, an ExportImportPackage and an InstallationStatus, and returns nothing.
     */
    public void performInstallationAndMigration(ID id, List list, ExportImportPackage expimppack,
            InstallationStatus installationstatus) throws RemoteException, AlraNoException
    {
        while (true)
            try
            {
                InputStream in = null;
                if (!Util.isLocal(this))
                    try
                    {
                        try
                        {
                            OutputStream out =
                                (OutputStream)_request("performInstallationAndMigration", true);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID :
                                    (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // A list that is not Serializable fails this cast before sending.
                            out.write_value((Serializable)list, class$java$util$List != null ? class$java$util$List : (class$java$util$List =
                                    class$("java.util.List")));
                            out.write_value(expimppack, class$com$alvilin$expimp$pack$ExportImportPackage != null ? class$com$alvilin$expimp$pack$ExportImportPackage :
                                    (class$com$alvilin$expimp$pack$ExportImportPackage = class$("com.alvilin.expimp.pack.ExportImportPackage")));
                            out.write_value(installationstatus, class$com$alvilin$client$persistence$InstallationStatus != null ? class$com$alvilin$client$persistence$InstallationStatus :
                                    (class$com$alvilin$client$persistence$InstallationStatus = class$("com.alvilin.client.persistence.InstallationStatus")));
                            // The reply has no body, and only an exception matters.
                            _invoke(out);
                            return ;
                        }
                        catch (ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String str = in.read_string();
                            // Only this repository id is turned back into AlraNoException.
                            // Other ids become UnexpectedException.
                            if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException"))));
                            throw new UnexpectedException(str);
                        }
                        catch (RemarshalException remarshalEx)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                ServantObject servantObject = _servant_preinvoke("performInstallationAndMigration", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (servantObject == null)
                    continue;
                try
                {
                    // All four object arguments are copied together, so objects shared between
                    // them stay shared in the copies.
                    Object[] copies = Util.copyObjects(new Object[] { id,list,expimppack,installationstatus }, _orb());
                    id = (ID)copies[0];
                    list = (List)copies[1];
                    expimppack = (ExportImportPackage)copies[2];
                    installationstatus = (InstallationStatus)copies[3];
                    ((RepositoryServices)servantObject.servant).performInstallationAndMigration(id,list,expimppack,installationstatus);
                    // Returns once the servant call completes. The finally then runs
                    // _servant_postinvoke.
                    return;
                }
                catch (Throwable thrown)
                {
                    // Same exception rule as the remote path: AlraNoException is rethrown as
                    // is, everything else is wrapped.
                    thrown = (Throwable)Util.copyObject(thrown, _orb());
                    if ((thrown instanceof AlraNoException))
                        throw ((AlraNoException)thrown);
                    throw Util.wrapException(thrown);
                }
                finally
                {
                    _servant_postinvoke(servantObject);
                }
            }
            catch (Throwable t)
            {
                throw rethrow$(t);
            }
    }

    /**
     * Sends an ID, eight Strings and a boolean, and returns the Server record read back.
     */
    public Server registerServer(ID id, String s, String s1, String s2, String s3, String s4,
            String s5, String s6, String s7, boolean flag) throws RemoteException, AlraNoException
    {
        while (true)
            try
            {
                InputStream in = null;
                if (!Util.isLocal(this))
                    try
                    {
                        try
                        {
                            OutputStream out =
                                (OutputStream)_request("registerServer", true);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID :
                                    (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The eight Strings are written in parameter order, s through s7. The
                            // server tells them apart only by position.
                            out.write_value(s, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s1, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s2, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s3, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s4, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s5, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s6, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s7, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            // The boolean is written last, after all the Strings.
                            out.write_boolean(flag);
                            in = (InputStream)_invoke(out);
                            return (Server)in.read_value((class$com$alvilin$client$persistence$Server != null ? class$com$alvilin$client$persistence$Server : (class$com$alvilin$client$persistence$Server =
                                    class$("com.alvilin.client.persistence.Server"))));
                        }
                        catch (ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String str = in.read_string();
                            if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException"))));
                            throw new UnexpectedException(str);
                        }
                        catch (RemarshalException remarshalEx)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                ServantObject servantObject = _servant_preinvoke("registerServer", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (servantObject == null)
                    continue;
                try
                {
                    // The nine object arguments are copied together. copies[1] to copies[8] are s
                    // to s7, and flag stays outside the array.
                    Object[] copies = Util.copyObjects(new Object[] { id,s,s1,s2,s3,s4,s5,s6,s7 }, _orb());
                    id = (ID)copies[0];
                    s = (String)copies[1];
                    s1 = (String)copies[2];
                    s2 = (String)copies[3];
                    s3 = (String)copies[4];
                    s4 = (String)copies[5];
                    s5 = (String)copies[6];
                    s6 = (String)copies[7];
                    s7 = (String)copies[8];
                    // The servant's Server is copied before it is returned.
                    Object result = Util.copyObject(((RepositoryServices)servantObject.servant).registerServer(id,s,s1,s2,s3,s4,
                            s5,s6,s7,flag), _orb());
                    return (Server)result;
                }
                catch (Throwable thrown)
                {
                    thrown = (Throwable)Util.copyObject(thrown, _orb());
                    if ((thrown instanceof AlraNoException))
                        throw ((AlraNoException)thrown);
                    throw Util.wrapException(thrown);
                }
                finally
                {
                    _servant_postinvoke(servantObject);
                }
            }
            catch (Throwable t)
            {
                throw rethrow$(t);
            }
    }

    /**
     * EJBObject's remove. It declares RemoveException rather than AlraNoException, so that is the
     * only id decoded.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    try
                    {
                        InputStream _inputStream = null;
                        try
                        {
                            // The request has no arguments and the reply has no body, so the reply
                            // stream is dropped.
                            _invoke(_request("remove", true));
                            return;
                        }
                        catch(ApplicationException _ax)
                        {
                            _inputStream = (InputStream)_ax.getInputStream();
                            String _id = _inputStream.read_string();
                            // The repository id for javax.ejb.RemoveException, compared the same
                            // way the AlraNoException id is elsewhere.
                            if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                throw (RemoveException)_inputStream.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx)
                        {
                            // request has to be sent again
                        }
                        finally
                        {
                            // Runs on every exit, including the empty remarshal handler, before
                            // the loop repeats.
                            _releaseReply(_inputStream);
                        }
                    }
                    catch(SystemException _sx)
                    {
                        throw Util.mapSystemException(_sx);
                    }
                }
                else
                {
                    // The servant is checked as an EJBObject, because remove belongs to that
                    // interface.
                    ServantObject _so = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    // no local servant: try again
                    if(_so == null)
                        continue;
                    try
                    {
                        ((EJBObject)_so.servant).remove();
                        // Returns once remove completes, and the finally then pairs the preinvoke.
                        return;
                    }
                    catch(Throwable ex)
                    {
                        // RemoveException keeps its type after copying, and anything else is
                        // wrapped.
                        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                        if(exCopy instanceof RemoveException)
                            throw (RemoveException)exCopy;
                        else
                            throw Util.wrapException(exCopy);
                    }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext and an ID and returns nothing.
     */
    public void removeProjectDependency(VersioningContext versioningcontext, ID id)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    try
                    {
                        InputStream _inputStream = null;
                        try
                        {
                            // The operation name is the plain method name because this method has
                            // no overload.
                            OutputStream _outputStream = (OutputStream)_request("removeProjectDependency", true);
                            _outputStream.write_value(versioningcontext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _outputStream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _invoke(_outputStream);
                            return;
                        }
                        catch(ApplicationException _ax)
                        {
                            _inputStream = (InputStream)_ax.getInputStream();
                            String _id = _inputStream.read_string();
                            // Same rule as in remove: only AlraNoException is rebuilt, other
                            // ids become UnexpectedException.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx)
                        {
                            // request has to be sent again
                        }
                        finally
                        {
                            _releaseReply(_inputStream);
                        }
                    }
                    catch(SystemException _sx)
                    {
                        throw Util.mapSystemException(_sx);
                    }
                }
                else
                {
                    ServantObject _so = _servant_preinvoke("removeProjectDependency", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    // no local servant: try again
                    if(_so == null)
                        continue;
                    try
                    {
                        Object args[] = {
                            versioningcontext, id
                        };
                        // The argument array is replaced by its copy, and the elements are cast
                        // back in order.
                        args = Util.copyObjects(args, _orb());
                        ((RepositoryServices)_so.servant).removeProjectDependency((VersioningContext)args[0], (ID)args[1]);
                        return;
                    }
                    catch(Throwable ex)
                    {
                        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                        if(exCopy instanceof AlraNoException)
                            throw (AlraNoException)exCopy;
                        else
                            throw Util.wrapException(exCopy);
                    }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends two IDs and returns the DeploymentPackageData read back.
     */
    public DeploymentPackageData retrieveDeploymentPackage(ID id, ID id1)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    try
                    {
                        InputStream _inputStream = null;
                        try
                        {
                            OutputStream _outputStream = (OutputStream)_request("retrieveDeploymentPackage", true);
                            _outputStream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The second ID follows the first, so the server distinguishes them by
                            // position.
                            _outputStream.write_value(id1, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _inputStream = (InputStream)_invoke(_outputStream);
                            // The result value is read with its cached Class.
                            DeploymentPackageData deploymentpackagedata = (DeploymentPackageData)_inputStream.read_value(class$com$alvilin$data$DeploymentPackageData != null ? class$com$alvilin$data$DeploymentPackageData : (class$com$alvilin$data$DeploymentPackageData = class$("com.alvilin.data.DeploymentPackageData")));
                            return deploymentpackagedata;
                        }
                        catch(ApplicationException _ax)
                        {
                            _inputStream = (InputStream)_ax.getInputStream();
                            String _id = _inputStream.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx)
                        {
                            // request has to be sent again
                        }
                        finally
                        {
                            _releaseReply(_inputStream);
                        }
                    }
                    catch(SystemException _sx)
                    {
                        throw Util.mapSystemException(_sx);
                    }
                }
                else
                {
                    ServantObject _so = _servant_preinvoke("retrieveDeploymentPackage", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    // no local servant: try again
                    if(_so == null)
                        continue;
                    try
                    {
                        Object args[] = {
                            id, id1
                        };
                        // Both IDs are copied together, replacing the original array.
                        args = Util.copyObjects(args, _orb());
                        DeploymentPackageData result = ((RepositoryServices)_so.servant).retrieveDeploymentPackage((ID)args[0], (ID)args[1]);
                        // The result is copied before it is returned.
                        result = (DeploymentPackageData)Util.copyObject(result, _orb());
                        return result;
                    }
                    catch(Throwable ex)
                    {
                        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                        if(exCopy instanceof AlraNoException)
                            throw (AlraNoException)exCopy;
                        else
                            throw Util.wrapException(exCopy);
                    }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }


   /**
    * Sends a VersioningContext and a Collection of ids and returns the VersioningContext read
    * back.
    */
   public VersioningContext revertItems(VersioningContext versioningContext, Collection ids) throws RemoteException,
         AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("revertItems", true);
                     _output.write_value(versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                     // A collection that is not Serializable fails this cast before sending.
                     _output.write_value((Serializable) ids, (class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection"))));
                     _input = (InputStream) ((ObjectImpl) this)._invoke(_output);
                     return (VersioningContext) _input.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("revertItems", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               // Declared before the try so the return can come after the finally has run
               // _servant_postinvoke.
               VersioningContext _returnValue;
               try {
                  Object[] _arguments = new Object[2];
                  _arguments[0] = versioningContext;
                  _arguments[1] = ids;
                  // Both arguments are copied in one call. Indexes 0 and 1 follow the array built
                  // above.
                  Object[] _arguments_copy = Util.copyObjects(_arguments, ((ObjectImpl) this)._orb());
                  VersioningContext _result = ((RepositoryServices) _so.servant).revertItems((VersioningContext) _arguments_copy[0], (Collection) _arguments_copy[1]);
                  _returnValue = (VersioningContext) Util.copyObject(_result, ((ObjectImpl) this)._orb());
               } catch (Throwable _ex) {
                  // Exceptions are copied so the caller cannot change the servant's instance. Only
                  // AlraNoException keeps its declared type; anything else goes through
                  // Util.wrapException.
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               // Returns the copied result after the finally has already completed.
               return _returnValue;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Sends one ID and returns nothing.
    */
   public void setDefaultSnapshot(ID versionId) throws RemoteException, AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     // The operation name is the plain method name because this method has no
                     // overload.
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("setDefaultSnapshot", true);
                     _output.write_value(versionId, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     ((ObjectImpl) this)._invoke(_output);
                     return;
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("setDefaultSnapshot", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               try {
                  // The ID is copied before the servant call.
                  ID _arg0_copy = (ID) Util.copyObject(versionId, ((ObjectImpl) this)._orb());
                  ((RepositoryServices) _so.servant).setDefaultSnapshot(_arg0_copy);
               } catch (Throwable _ex) {
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               // Reached after a normal servant call, once the finally has run.
               return;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Sends one ID and returns nothing, the same shape as setDefaultSnapshot.
    */
   public void setDefaultWorkspace(ID versionId) throws RemoteException, AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("setDefaultWorkspace", true);
                     _output.write_value(versionId, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     ((ObjectImpl) this)._invoke(_output);
                     return;
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("setDefaultWorkspace", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               try {
                  // The servant receives a copy of the ID.
                  ID _arg0_copy = (ID) Util.copyObject(versionId, ((ObjectImpl) this)._orb());
                  ((RepositoryServices) _so.servant).setDefaultWorkspace(_arg0_copy);
               } catch (Throwable _ex) {
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               // Returns after the finally has paired the preinvoke.
               return;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   /**
    * Sends two IDs and a boolean and returns nothing.
    */
   public void setFavorite(ID id, ID snapshotId, boolean favorite) throws RemoteException, AlraNoException {
      try {
         while (true) {
            if (!Util.isLocal(this)) {
               InputStream _input = null;
               try {
                  try {
                     OutputStream _output = (OutputStream) ((ObjectImpl) this)._request("setFavorite", true);
                     _output.write_value(id, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     _output.write_value(snapshotId, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                     // The boolean goes last, after both IDs.
                     _output.write_boolean(favorite);
                     ((ObjectImpl) this)._invoke(_output);
                     return;
                  } catch (ApplicationException _appException) {
                     _input = (InputStream) _appException.getInputStream();
                     String _exception_id = _input.read_string();
                     if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _input.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                     }

                     throw new UnexpectedException(_exception_id);
                  }
               } catch (RemarshalException _remarshal) {
                  // the request has to be sent again
               } catch (SystemException _systemException) {
                  throw Util.mapSystemException(_systemException);
               } finally {
                  ((ObjectImpl) this)._releaseReply(_input);
               }
            } else {
               ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("setFavorite", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
               if (_so == null) {
                  // no local servant available, try again
                  continue;
               }
               try {
                  // Only the two IDs go into the array, and favorite, a primitive, is passed as
                  // is.
                  Object[] _arguments = new Object[2];
                  _arguments[0] = id;
                  _arguments[1] = snapshotId;
                  Object[] _arguments_copy = Util.copyObjects(_arguments, ((ObjectImpl) this)._orb());
                  ((RepositoryServices) _so.servant).setFavorite((ID) _arguments_copy[0], (ID) _arguments_copy[1], favorite);
               } catch (Throwable _ex) {
                  Throwable _exception_copy = (Throwable) Util.copyObject(_ex, ((ObjectImpl) this)._orb());
                  if (_exception_copy instanceof AlraNoException) {
                     throw (AlraNoException) _exception_copy;
                  }

                  throw Util.wrapException(_exception_copy);
               } finally {
                  ((ObjectImpl) this)._servant_postinvoke(_so);
               }

               // Returns after the finally.
               return;
            }
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

    /**
     * Sends an ID and returns the Server record read back.
     */
    public Server shutdownServer(ID id)
                                       throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("shutdownServer", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _in = (InputStream) _invoke(_out);
                            Server _result = (Server)_in.read_value(class$com$alvilin$client$persistence$Server != null ? class$com$alvilin$client$persistence$Server : (class$com$alvilin$client$persistence$Server = class$("com.alvilin.client.persistence.Server")));
                            return _result;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("shutdownServer", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // The parameter is replaced by its copy before the servant call.
                    id = (ID)Util.copyObject(id, _orb());
                    Server _result;
                    _result = ((RepositoryServices)_so.servant)
      	            .shutdownServer(id        );
                    // The Server is copied before it is returned.
                    return (Server)Util.copyObject(_result, _orb());
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    // Only the declared AlraNoException passes through unchanged. Any other
                    // throwable is wrapped by Util.wrapException, typically as a RemoteException.
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    /**
     * Sends unArchive for the given id. The only outcome is normal return, AlraNoException, or
     * a remote failure.
     */
    public void unArchive(ID id)
                                throws RemoteException, AlraNoException
    {
        // The loop retries after a remarshal or when no servant is available, and the catch-all
        // below ends in rethrow$.
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("unArchive", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // There is no result, so the reply stream is not kept.
                            _invoke(_out);
                            return;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("unArchive", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // The parameter is replaced by its copy.
                    id = (ID)Util.copyObject(id, _orb());
                    ((RepositoryServices)_so.servant)
                .unArchive(id        );
                    return;
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    // AlraNoException is the only checked exception this method declares, so it
                    // alone is rethrown as is.
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    /**
     * Sends an ID, a name and a description, and returns the updated Branch.
     */
    public Branch updateBranch(ID id, String name, String description)
                                       throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("updateBranch", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _out.write_value(name, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _out.write_value(description, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _in = (InputStream) _invoke(_out);
                            Branch _result = (Branch)_in.read_value(class$com$alvilin$client$persistence$Branch != null ? class$com$alvilin$client$persistence$Branch : (class$com$alvilin$client$persistence$Branch = class$("com.alvilin.client.persistence.Branch")));
                            return _result;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("updateBranch", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // All three are copied together and then reassigned to the parameters.
                    Object[] _copyOfInputs = Util.copyObjects(new Object[]{id, name, description}, _orb());
                    id = (ID)_copyOfInputs[0];
                    name = (String)_copyOfInputs[1];
                    description = (String)_copyOfInputs[2];
                    Branch _result;
                    _result = ((RepositoryServices)_so.servant)
              .updateBranch(id        , name, description);
                    // The Branch is copied before it is returned.
                    return (Branch)Util.copyObject(_result, _orb());
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    /**
     * Sends an ID, a Map and a boolean and returns nothing.
     */
    public void updateDeploymentInfo(ID id, Map deploymentInfo, boolean erase)
                                              throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("updateDeploymentInfo", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // A map that is not Serializable fails this cast before sending.
                            _out.write_value((Serializable)deploymentInfo, (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                            // erase is written last, after the map.
                            _out.write_boolean(erase);
                            _invoke(_out);
                            return;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("updateDeploymentInfo", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // Only the ID and the map are copied, and erase, a primitive, is passed as is.
                    Object[] _copyOfInputs = Util.copyObjects(new Object[]{id, deploymentInfo}, _orb());
                    id = (ID)_copyOfInputs[0];
                    deploymentInfo = (Map)_copyOfInputs[1];
                    ((RepositoryServices)_so.servant)
          .updateDeploymentInfo(id        , deploymentInfo, erase);
                    return;
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

	/**
	 * Returns the updated Project. Failures arrive as either a AlraNoException or a
	 * RemoteException.
	 */
	public Project updateProject(ID id, String name, String description,
			String vcsComment) throws RemoteException, AlraNoException {
		// Retried when the ORB asks for remarshalling or no local servant is available
		while (true) {
			// There is no catch-all around this loop. Everything thrown inside is declared or
			// unchecked.
			if (!Util.isLocal(this)) {
				InputStream in = null;
				try {
					try {
						// The operation name is the plain method name because this method has no
						// overload.
						OutputStream out = (OutputStream) ((ObjectImpl) this)._request("updateProject", true);
						out.write_value(id,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						out.write_value(name, class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String")));
						out.write_value(description,
								class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String")));
						out.write_value(vcsComment,
								class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String")));
						in = (InputStream) ((ObjectImpl) this)._invoke(out);
						return (Project) in
								.read_value(class$com$alvilin$client$persistence$Project != null ? class$com$alvilin$client$persistence$Project
										: (class$com$alvilin$client$persistence$Project = class$("com.alvilin.client.persistence.Project")));
					} catch (ApplicationException ex) {
						in = (InputStream) ex.getInputStream();
						// Named id2 because the ID parameter already uses the name id.
						String id2 = in.read_string();
						if (id2.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (AlraNoException) in
									.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
											: (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						}
						throw new UnexpectedException(id2);
					} catch (RemarshalException remarshalEx) {
						continue;
					}
				} catch (SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply(in);
				}
			} else {
				ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("updateProject",
						class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
								: (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
				if (_so == null) {
					continue;
				}
				try {
					// All four arguments are copied together, and indexes 0 to 3 follow the
					// parameter order.
					Object[] obj = Util.copyObjects(new Object[] { id, name,
							description, vcsComment }, ((ObjectImpl) this)._orb());
					ID id3 = (ID) obj[0];
					String name4 = (String) obj[1];
					String description5 = (String) obj[2];
					String vcsComment6 = (String) obj[3];
					return (Project) Util.copyObject(((RepositoryServices) _so.servant)
							.updateProject(id3, name4, description5, vcsComment6), ((ObjectImpl) this)._orb());
				} catch (Throwable ex) {
					// Copied before the type test, so the caller gets a copy either way.
					ex = (Throwable) Util.copyObject(ex, ((ObjectImpl) this)._orb());
					if (ex instanceof AlraNoException) {
						throw (AlraNoException) ex;
					}
					throw Util.wrapException(ex);
				} finally {
					((ObjectImpl) this)._servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Sends a VersioningContext and two IDs and returns the ProjectDependency read back. There is
	 * no catch-all around the loop.
	 */
	public ProjectDependency updateProjectDependency(
			VersioningContext context, ID depID, ID projectID)
			throws RemoteException, AlraNoException {
		// Retried when the ORB asks for remarshalling or no local servant is available
		while (true) {
			if (!Util.isLocal(this)) {
				InputStream in = null;
				try {
					try {
						OutputStream out = (OutputStream) ((ObjectImpl) this)._request(
								"updateProjectDependency", true);
						out.write_value(
								context,
								class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
										: (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
						out.write_value(depID,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						out.write_value(projectID,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						in = (InputStream) ((ObjectImpl) this)._invoke(out);
						return (ProjectDependency) in
								.read_value(class$com$alvilin$client$persistence$ProjectDependency != null ? class$com$alvilin$client$persistence$ProjectDependency
										: (class$com$alvilin$client$persistence$ProjectDependency = class$("com.alvilin.client.persistence.ProjectDependency")));
					} catch (ApplicationException ex) {
						in = (InputStream) ex.getInputStream();
						// This String holds the exception's repository id and is unrelated to the
						// ID parameters.
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (AlraNoException) in
									.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
											: (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						}
						throw new UnexpectedException(id);
					} catch (RemarshalException remarshalEx) {
						continue;
					}
				} catch (SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply(in);
				}
			} else {
				ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("updateProjectDependency",
						class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
								: (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
				if (_so == null) {
					continue;
				}
				try {
					// All three are copied together, so if depID and projectID are the same object
					// they stay one copy.
					Object[] obj = Util.copyObjects(new Object[] { context, depID,
							projectID }, ((ObjectImpl) this)._orb());
					VersioningContext context3 = (VersioningContext) obj[0];
					ID depID4 = (ID) obj[1];
					ID projectID5 = (ID) obj[2];
					return (ProjectDependency) Util.copyObject(((RepositoryServices) _so.servant)
							.updateProjectDependency(context3, depID4, projectID5), ((ObjectImpl) this)._orb());
				} catch (Throwable ex) {
					ex = (Throwable) Util.copyObject(ex, ((ObjectImpl) this)._orb());
					if (ex instanceof AlraNoException) {
						throw (AlraNoException) ex;
					}
					throw Util.wrapException(ex);
				} finally {
					((ObjectImpl) this)._servant_postinvoke(_so);
				}
			}
		}
	}

	/**
	 * Sends an ID, a name and a description, and returns the updated Snapshot.
	 */
	public Snapshot updateSnapshot(ID id, String name, String description)
			throws RemoteException, AlraNoException {
		// Retried when the ORB asks for remarshalling or no local servant is available
		while (true) {
			if (!Util.isLocal(this)) {
				InputStream in = null;
				try {
					try {
						OutputStream out = (OutputStream) ((ObjectImpl) this)._request("updateSnapshot",
								true);
						out.write_value(id,
								class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID
										: (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						out.write_value(name, class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String")));
						out.write_value(description,
								class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String")));
						in = (InputStream) ((ObjectImpl) this)._invoke(out);
						return (Snapshot) in
								.read_value(class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot
										: (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
					} catch (ApplicationException ex) {
						in = (InputStream) ex.getInputStream();
						// Named id2 because id is the parameter.
						String id2 = in.read_string();
						if (id2.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (AlraNoException) in
									.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
											: (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						}
						throw new UnexpectedException(id2);
					} catch (RemarshalException remarshalEx) {
						continue;
					}
				} catch (SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					((ObjectImpl) this)._releaseReply(in);
				}
			} else {
				ServantObject _so = ((ObjectImpl) this)._servant_preinvoke("updateSnapshot",
						class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
								: (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
				if (_so == null) {
					continue;
				}
				try {
					// Indexes 0 to 2 are the ID, name and description copies.
					Object[] obj = Util.copyObjects(new Object[] { id, name,
							description }, ((ObjectImpl) this)._orb());
					ID id3 = (ID) obj[0];
					String name4 = (String) obj[1];
					String description5 = (String) obj[2];
					return (Snapshot) Util.copyObject(((RepositoryServices) _so.servant).updateSnapshot(
							id3, name4, description5), ((ObjectImpl) this)._orb());
				} catch (Throwable ex) {
					ex = (Throwable) Util.copyObject(ex, ((ObjectImpl) this)._orb());
					if (ex instanceof AlraNoException) {
						throw (AlraNoException) ex;
					}
					throw Util.wrapException(ex);
				} finally {
					((ObjectImpl) this)._servant_postinvoke(_so);
				}
			}
		}
	}

	// Rethrows any throwable without the compiler requiring it to be declared
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original object is thrown as it is. At call
		// sites written as throw rethrow$(x), T is inferred as RuntimeException, so Java's
		// checked-exception rules ask for no throws clause. The RuntimeException return type only
		// lets callers put throw in front of the call.
		throw (T) thrown;
	}
}
