/*
 * Implements the RuntimeServices and javax.ejb.EJBObject methods as an RMI-IIOP client proxy that
 * picks, on each call, between an IIOP request and a direct call on a servant in the caller's ORB.
 * Each method loops: when Util.isLocal is false it writes the arguments into a request stream in
 * parameter order, invokes it, and reads either the result or a user exception chosen by
 * repository id, and a RemarshalException starts the loop over. On the local path it brackets the
 * servant call with _servant_preinvoke and _servant_postinvoke and passes arguments, most results
 * and thrown objects through Util.copyObject to keep by-value semantics, and it retries when no
 * servant is handed out. The static Class fields form a lazy cache filled through class$ and
 * shared by all methods and instances. Most methods wrap the loop in a catch that passes any
 * throwable through rethrow$ unchanged.
 */
package com.alvilin.server.ejb.runtime;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import java.util.List;
import javax.ejb.Handle;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.HolidaySchedule;
import java.io.Serializable;
import com.alvilin.client.persistence.TimeSchedule;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.data.SyncSnapshotPreview;
import java.util.Set;
import com.alvilin.client.persistence.common.Reference;
import java.util.Map;
import javax.ejb.RemoveException;

// RMI-IIOP stub that forwards RuntimeServices calls to a local servant or a remote server.
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {

	/**
	 * Repository ids returned by _ids: the RuntimeServices interface first, then
	 * javax.ejb.EJBObject, whose methods this stub also implements. The text of each id must match
	 * what the server side registers, because the ORB uses these strings when it asks what this
	 * reference supports.
	 */
	private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.runtime.RuntimeServices:0000000000000000",
		"RMI:javax.ejb.EJBObject:0000000000000000" };


	/**
	 * Hands back the static array itself, not a copy, so every instance of this stub returns the
	 * same array object. Stub and ObjectImpl rely on this method when the ORB asks which
	 * interfaces the reference supports.
	 */
	public String[] _ids() {
		return _type_ids;
	}


	// Lazily loaded classes used for marshalling and servant lookup
	static Class class$javax$ejb$EJBHome = null;
	static Class class$javax$ejb$EJBObject = null;
	static Class class$javax$ejb$RemoveException = null;
	static Class class$javax$ejb$Handle = null;
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext = null;
	static Class class$com$alvilin$core$AlraNoException = null;
	static Class class$com$alvilin$server$ejb$runtime$RuntimeServices = null;
	/**
	 * The methods read these fields with one pattern: if the field is null, call class$ with the
	 * class name and store the result, otherwise use the stored value. For example, the first
	 * String written by evaluateExpression loads java.lang.String and stores it here, and every
	 * later String write by any method reuses that Class.
	 */
	static Class class$java$lang$String = null;
	static Class class$java$util$List = null;
	static Class class$com$alvilin$server$ejb$persistence$SortedFilter = null;
	static Class class$com$alvilin$client$persistence$common$ID = null;
	static Class class$com$alvilin$client$persistence$InstallationStatus = null;
	static Class class$java$util$Set = null;
	static Class class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult = null;
	static Class class$com$alvilin$client$persistence$TimeSchedule = null;
	static Class class$com$alvilin$client$persistence$HolidaySchedule = null;
	static Class class$com$alvilin$client$persistence$common$Reference = null;
	static Class class$com$alvilin$data$SyncSnapshotPreview = null;
	/**
	 * Filled through class$ with the binary name TWProcess$ExposedType, the form Class.forName
	 * needs for a nested class; the dotted source name TWProcess.ExposedType would not load.
	 */
	static Class class$com$alvilin$client$persistence$TWProcess$ExposedType = null;
	/**
	 * Holds the Class loaded from com.gartaro.langutil.templates.UnaryPredicate; every
	 * UnaryPredicate argument below is marshalled against it.
	 */
	static Class class$com$lombardi$langutil$templates$UnaryPredicate = null;
	static Class class$java$util$Map = null;

	/**
	 * Loads a class by name for the lazy cache fields. A ClassNotFoundException becomes a
	 * NoClassDefFoundError carrying the same message; being an Error, it needs no declaration, and
	 * inside the methods it reaches the outer catch and leaves through rethrow$ unchanged.
	 */
	static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	
    /**
     * Sends one ID to the server's activateScheduledUCAs, or calls a co-located servant with a
     * copy of it. Nothing comes back, so a normal remote reply ends the call right after _invoke,
     * and AlraNoException is the only user exception surfaced as its own type.
     */
    public void activateScheduledUCAs(com.alvilin.client.persistence.common.
            ID $p0) throws RemoteException, com.alvilin.core.AlraNoException {
        // Holds the copied argument for the local call; it is declared outside the loop and
        // assigned again on each local attempt.
        com.alvilin.client.persistence.common.ID cont = null;
        try {
            // Each pass decides again between the remote and the local path, so a remarshal or a
            // refused servant simply starts the whole call over.
            while (true) {
                // Util.isLocal reports whether the object behind this stub is implemented by a
                // servant in the caller's ORB; false sends the call over IIOP, true tries the
                // direct servant call below.
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        // The second argument, true, asks for a response, so _invoke waits for the
                        // reply and surfaces a user exception as ApplicationException.
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "activateScheduledUCAs", true);
                        // write_value with the ID class marshals the argument as an RMI value
                        // type; the server reads it against the same class, so this expected type
                        // has to stay in step with the interface's parameter type.
                        $out.write_value($p0, (class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID));
                        // For a void operation the reply stream that _invoke returns carries no
                        // body and is not kept or read.
                        _invoke($out);
                        return;
                    } catch (ApplicationException $ex) {
                        try {
                            // The exception's own reply stream is stored in $in so the finally
                            // block below releases that stream.
                            $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                            // The repository id is compared by exact string equality, so an id
                            // that differs in any character falls to the UnexpectedException
                            // branch.
                            String $_id = $in.read_string();
                            if ($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in.read_value((class$com$alvilin$core$AlraNoException == null
                                        ? (class$com$alvilin$core$AlraNoException = _RuntimeServices_Stub.class$("com.alvilin.core.AlraNoException"))
                                        : class$com$alvilin$core$AlraNoException));
                            } else throw new UnexpectedException($_id);
                        } catch (SystemException $sx) {
                            // A CORBA system failure while reading the exception body is turned
                            // into the RMI exception that Util.mapSystemException picks for it,
                            // such as a RemoteException.
                            throw Util.mapSystemException($sx);
                        }
                    } catch (RemarshalException $rm) {
                        // RemarshalException means the ORB wants the request built and sent again,
                        // for instance after a location forward; the finally still runs and
                        // releases $in before the next pass.
                        continue;
                    } catch (SystemException $ex) {
                        // System exceptions from _request or _invoke, such as a lost connection,
                        // are mapped to RMI exceptions and end the loop instead of retrying.
                        throw Util.mapSystemException($ex);
                    } finally {
                        // Runs on every exit from the remote attempt, including the normal return,
                        // the thrown exceptions and the continue.
                        _releaseReply($in);
                    }
                }

                // Asks the ORB for the local servant, naming the operation and the interface it
                // must implement. A null answer leaves the if below skipped and the loop starts
                // over, and the next isLocal check may then send the call remotely.
                ServantObject so = _servant_preinvoke("activateScheduledUCAs", (class$com$alvilin$server$ejb$runtime$RuntimeServices == null
                        ? (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices"))
                        : class$com$alvilin$server$ejb$runtime$RuntimeServices));

                // Only a non-null servant is used; otherwise control reaches the end of the loop
                // body and the while begins another pass.
                if (so != null) {
                    try {
                        // The copy keeps by-value semantics: the servant works on its own ID, so
                        // changes it makes are not seen in the caller's object, just as if the ID
                        // had crossed the wire.
                        cont = (com.alvilin.client.persistence.common.ID) Util.copyObject($p0, _orb());
                        ((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).activateScheduledUCAs(cont);
                    } catch (java.lang.Throwable throwable) {
                        // The throwable is copied before it is examined, so the caller receives an
                        // instance the servant does not hold.
                        java.lang.Throwable $ex = (java.lang.Throwable) Util.copyObject(throwable, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        // Any throwable other than the declared AlraNoException goes through
                        // Util.wrapException, so it reaches the caller in the same RMI form as on
                        // the remote path.
                        throw Util.wrapException($ex);
                    } finally {
                        // Releases what _servant_preinvoke set up; it runs on the normal return
                        // and on every throw, keeping one postinvoke for each preinvoke.
                        _servant_postinvoke(so);
                    }
                    // Return after postinvoke; without it the loop would call the servant again.
                    return;
                }
            }
        } catch (Throwable e) {
            // Catches anything thrown in the loop, including the declared exceptions, and throws
            // the same object again without wrapping it.
            throw rethrow$(e);
        }
    }

    /**
     * Passes two IDs to the server's addTimePeriodToTimeSchedule and returns nothing. The first
     * parameter is written before the second, which is the order the receiving side reads them.
     */
    public void addTimePeriodToTimeSchedule(com.alvilin.client.persistence.common.
            ID $p0, com.alvilin.client.persistence.common.ID $p1) throws RemoteException,
            com.alvilin.core.AlraNoException {
        // Locals that receive the two copied IDs on the co-located path only.
        com.alvilin.client.persistence.common.ID cont = null;
        com.alvilin.client.persistence.common.ID holi = null;
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "addTimePeriodToTimeSchedule", true);
                        // The first write may load the ID class through class$; the second write,
                        // just below, finds it already stored.
                        $out.write_value($p0, (class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID));
                        // The second ID follows the first in the same request stream; swapping
                        // these two lines would swap the parameters as the server sees them.
                        $out.write_value($p1, (class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID));
                        // The call is void, so the reply stream from _invoke is not kept.
                        _invoke($out);
                        return;
                    } catch (ApplicationException $ex) {
                        try {
                            $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                            String $_id = $in.read_string();
                            // Only this repository id is decoded; the value read right after it is
                            // the AlraNoException body the server wrote.
                            if ($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in.read_value((class$com$alvilin$core$AlraNoException == null
                                        ? (class$com$alvilin$core$AlraNoException = _RuntimeServices_Stub.class$("com.alvilin.core.AlraNoException"))
                                        : class$com$alvilin$core$AlraNoException));
                            } else throw new UnexpectedException($_id);
                        } catch (SystemException $sx) {
                            throw Util.mapSystemException($sx);
                        }
                    } catch (RemarshalException $rm) {
                        // Starts a fresh request; both IDs are written again on the next pass.
                        continue;
                    } catch (SystemException $ex) {
                        // A system exception from _request or _invoke ends the call as the RMI
                        // exception Util.mapSystemException returns.
                        throw Util.mapSystemException($ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                // Requests the servant as a RuntimeServices; a null result sends control back to
                // the top of the loop.
                ServantObject so = _servant_preinvoke("addTimePeriodToTimeSchedule", (class$com$alvilin$server$ejb$runtime$RuntimeServices == null
                        ? (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices"))
                        : class$com$alvilin$server$ejb$runtime$RuntimeServices));

                if (so != null) {
                    try {
                        // Both arguments are copied through one copyObjects call, which keeps
                        // sharing across parameters: if the caller passes the same ID object in
                        // both positions, the servant gets one shared copy rather than two
                        // unrelated ones.
                        Object[] $_params = new Object[] { $p0, $p1 };
                        $_params = Util.copyObjects($_params, _orb());
                        // The copied array keeps the original order, so index 0 is the first
                        // parameter and index 1 the second.
                        cont = (com.alvilin.client.persistence.common.ID) $_params[0];
                        holi = (com.alvilin.client.persistence.common.ID) $_params[1];
                        ((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant)
                                .addTimePeriodToTimeSchedule(cont, holi);
                    } catch (java.lang.Throwable throwable) {
                        java.lang.Throwable $ex = (java.lang.Throwable) Util.copyObject(throwable, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        // Util.wrapException returns the client-side exception for a failure
                        // inside the servant, so the caller sees the same kind of exception it
                        // would get from a remote call.
                        throw Util.wrapException($ex);
                    } finally {
                        // Matches the preinvoke whether addTimePeriodToTimeSchedule returned or
                        // threw.
                        _servant_postinvoke(so);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    /**
     * Sends a VersioningContext and an InstallationStatus to changeInstallationStatus and returns
     * nothing. Each parameter type has its own cached Class, loaded on first use.
     */
    public void changeInstallationStatus(com.alvilin.client.persistence.common.versioning.
            VersioningContext $p0, com.alvilin.client.persistence.InstallationStatus $p1) throws RemoteException,
            com.alvilin.core.AlraNoException {
        // Locals for the two copied arguments of the local call.
        com.alvilin.client.persistence.common.versioning.VersioningContext cont = null;
        com.alvilin.client.persistence.InstallationStatus installStatus = null;
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "changeInstallationStatus", true);
                        // The VersioningContext is written first and the InstallationStatus
                        // second, matching the parameter order the server reads.
                        $out.write_value($p0, (class$com$alvilin$client$persistence$common$versioning$VersioningContext == null
                                ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))
                                : class$com$alvilin$client$persistence$common$versioning$VersioningContext));
                        // Marshalled against the InstallationStatus class, which class$ loads the
                        // first time any method needs it.
                        $out.write_value($p1, (class$com$alvilin$client$persistence$InstallationStatus == null
                                ? (class$com$alvilin$client$persistence$InstallationStatus = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.InstallationStatus"))
                                : class$com$alvilin$client$persistence$InstallationStatus));
                        // No result is expected, so the reply is not read.
                        _invoke($out);
                        return;
                    } catch (ApplicationException $ex) {
                        try {
                            $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                            String $_id = $in.read_string();
                            // An AlraNoException reply is rebuilt from the value that follows this
                            // id in the stream.
                            if ($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in.read_value((class$com$alvilin$core$AlraNoException == null
                                        ? (class$com$alvilin$core$AlraNoException = _RuntimeServices_Stub.class$("com.alvilin.core.AlraNoException"))
                                        : class$com$alvilin$core$AlraNoException));
                            } else throw new UnexpectedException($_id);
                        } catch (SystemException $sx) {
                            throw Util.mapSystemException($sx);
                        }
                    } catch (RemarshalException $rm) {
                        // The ORB asked for the request again; both values are written anew on the
                        // next pass.
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                // The expected type passed here is RuntimeServices; the cast to that type below
                // relies on the servant the ORB hands back.
                ServantObject so = _servant_preinvoke("changeInstallationStatus", (class$com$alvilin$server$ejb$runtime$RuntimeServices == null
                        ? (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices"))
                        : class$com$alvilin$server$ejb$runtime$RuntimeServices));

                if (so != null) {
                    try {
                        // copyObjects returns a new array of copies, and $_params is reassigned to
                        // it so that indexes 0 and 1 hold the copies rather than the caller's
                        // objects.
                        Object[] $_params = new Object[] { $p0, $p1 };
                        $_params = Util.copyObjects($_params, _orb());
                        cont = (com.alvilin.client.persistence.common.versioning.VersioningContext) $_params[0];
                        installStatus = (com.alvilin.client.persistence.InstallationStatus) $_params[1];
                        ((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).changeInstallationStatus(cont,
                                installStatus);
                    } catch (java.lang.Throwable throwable) {
                        // The copied throwable is what gets inspected and thrown, so the servant's
                        // instance never reaches the caller.
                        java.lang.Throwable $ex = (java.lang.Throwable) Util.copyObject(throwable, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        // Runs on both the return and the throw paths above.
                        _servant_postinvoke(so);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }


    /**
     * Deletes by ID through the server's deleteInstance, remotely or on a co-located servant; no
     * value comes back.
     */
    public void deleteInstance(ID instanceId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("deleteInstance", true);
                        // The cache check here tests for non-null first; it loads and stores the
                        // ID class in the same way as the other methods.
                        _out.write_value(instanceId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        this._invoke(_out);
                        // Reaching this return means the server sent a normal reply; the finally
                        // then releases _in, which was not assigned on this path.
                        return;
                    } catch (ApplicationException _ex) {
                        try {
                            // The exception's reply stream replaces _in so the finally releases
                            // it.
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              // Any repository id other than AlraNoException's is not declared
                              // by this interface, so it surfaces as UnexpectedException carrying
                              // the id.
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        // Retries the whole request after the finally has released the reply.
                        continue;
                    } catch (SystemException _ex) {
                        // Failures in sending or in the ORB itself become RMI exceptions here and
                        // end the loop.
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                // Reached only when isLocal was true, because on every path the remote branch
                // above returns, throws or continues.
                ServantObject _so = this._servant_preinvoke("deleteInstance", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // No servant was handed out; going round again re-checks isLocal.
                if (_so == null)
                    continue;
                try {
                    // The servant receives a copy, so it cannot change the caller's ID object.
                    ID _arg0Copy = (ID)javax.rmi.CORBA.Util.copyObject(instanceId, this._orb());
                    ((RuntimeServices)_so.servant).deleteInstance(_arg0Copy);
                } catch (Throwable ex) {
                    // The thrown exception is also copied, so the caller never holds the servant's
                    // own object. Only AlraNoException is declared by the interface, and every
                    // other throwable is wrapped by Util.wrapException.
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    // Anything other than AlraNoException leaves as the exception
                    // Util.wrapException builds from the copy.
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    // Matches the preinvoke above whether deleteInstance returned or threw.
                    this._servant_postinvoke(_so);
                }
                return;
            }
        } catch (Throwable undeclared) {
            // Passes declared and undeclared throwables on unchanged; rethrow$ only gets them past
            // the compiler's checked-exception rule.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Sends a Handle and an expression String to evaluateExpression and returns the String the
     * server produces. The Handle is written first, as an abstract interface, and the String
     * second, as a value.
     */
    public String evaluateExpression(Handle expressionHandle, String expression) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("evaluateExpression", true);
                        // Handle maps to an abstract interface, so Util.writeAbstractObject writes
                        // it either as an object reference or as a serialized value, depending on
                        // the object the caller passed.
                        javax.rmi.CORBA.Util.writeAbstractObject(_out, expressionHandle);
                        // The expression follows the Handle in the stream and is sent as a value
                        // against the cached String class.
                        _out.write_value(expression, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        // This time the reply stream is kept, because it carries the String
                        // result.
                        _in = (InputStream)this._invoke(_out);
                        // The result is read as a value with the String class; the finally
                        // releases _in once this return has its value.
                        return (String)_in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            // Only the AlraNoException id is decoded into that type.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        // The request is built again, writing the Handle and the String once more.
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                // Local path: the servant must implement RuntimeServices.
                ServantObject _so = this._servant_preinvoke("evaluateExpression", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A refused servant sends control back to the isLocal check.
                if (_so == null)
                    continue;
                try {
                    // Both arguments are copied in one copyObjects call, which keeps any sharing
                    // between them.
                    Object[] _args = javax.rmi.CORBA.Util.copyObjects(new Object[]{expressionHandle,expression}, _orb());
                    // Index 0 holds the copied Handle and index 1 the copied String, following the
                    // array order above.
                    Handle _arg0Copy = (Handle)_args[0];
                    String _arg1Copy = (String)_args[1];
                    // The String result is returned as the servant produced it, without a copy; a
                    // String cannot be changed, so sharing it between servant and caller has no
                    // effect.
                    return ((com.alvilin.server.ejb.runtime.RuntimeServices)_so.servant).evaluateExpression(_arg0Copy, _arg1Copy);
                } catch (Throwable ex) {
                    // The thrown object is copied before its type is checked.
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    // Runs after the return value has been computed or after the exception has
                    // been built.
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Runs executeInstallationService for one VersioningContext and returns the List the server
     * builds.
     */
    public List executeInstallationService(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("executeInstallationService", true);
                        // The VersioningContext is the only argument and is written as a value
                        // against its cached class.
                        _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        // The reply stream is kept because it holds the List.
                        _in = (InputStream)this._invoke(_out);
                        // The List comes back as a serialized value read against java.util.List;
                        // its concrete class is whatever the server wrote.
                        return (List)_in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            // An AlraNoException id is followed by the exception value itself,
                            // which read_value rebuilds.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        // Starts another attempt after the reply is released.
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                // The servant is requested under the executeInstallationService operation name and
                // the RuntimeServices type.
                ServantObject _so = this._servant_preinvoke("executeInstallationService", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null)
                    continue;
                try {
                    // With a single argument, one copyObject call is enough.
                    VersioningContext _arg0Copy = (VersioningContext)javax.rmi.CORBA.Util.copyObject(context, this._orb());
                    // The servant works on the copied context, never on the caller's.
                    List __result = ((RuntimeServices)_so.servant).executeInstallationService(_arg0Copy);
                    // The result is copied as well, so the caller can change the returned List
                    // without touching the servant's list.
                    return (List) javax.rmi.CORBA.Util.copyObject(__result, this._orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    // Non-declared failures leave as the exception Util.wrapException returns.
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Same call shape as executeInstallationService, but under the
     * executeSingleInstallationService operation, and the reply is one EJBWorkflowManagerResult
     * value.
     */
    public EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("executeSingleInstallationService", true);
                        // The VersioningContext is written against its cached class; both
                        // installation-service methods share that cache field.
                        _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        _in = (InputStream)this._invoke(_out);
                        // Reads the result with the EJBWorkflowManagerResult class, which is
                        // loaded into its cache field on first use.
                        return (EJBWorkflowManagerResult)_in.read_value(class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult != null ? class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult : (class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult = class$("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")));
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            // Only this id is rebuilt as an AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        // A remarshal sends the same context again in a new request.
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                // Asks for a co-located servant; null means another pass of the loop.
                ServantObject _so = this._servant_preinvoke("executeSingleInstallationService", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null)
                    continue;
                try {
                    // The servant gets its own copy of the context.
                    VersioningContext _arg0Copy = (VersioningContext)javax.rmi.CORBA.Util.copyObject(context, this._orb());
                    // The servant's result is held here so that it can be copied before return.
                    EJBWorkflowManagerResult __result = ((RuntimeServices)_so.servant).executeSingleInstallationService(_arg0Copy);
                    // The result copy keeps the servant's object away from the caller, matching
                    // what a remote reply would give.
                    return (EJBWorkflowManagerResult) javax.rmi.CORBA.Util.copyObject(__result, this._orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    // Every throwable except AlraNoException is wrapped for the caller.
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Sends a VersioningContext to the server's expose operation and returns nothing. Unlike most
     * methods here it has no catch around the loop, so the exceptions it throws leave directly
     * through its throws clause.
     */
    public void expose(com.alvilin.client.persistence.common.versioning.VersioningContext vc) throws RemoteException, AlraNoException
    {
        // retried on remarshal and when no local servant is available
        while(true)
        {
            // The if and else split the remote and local paths explicitly, instead of falling
            // through from one to the other.
            if (!Util.isLocal(this))
            {
                // Stays null on a normal reply, because a void call keeps no reply stream.
                InputStream in = null;
                try {
                    // The operation name needs a response, so _invoke waits for the server.
                    OutputStream out = (OutputStream)_request("expose", true);
                    // The only argument, written as a value against the cached VersioningContext
                    // class.
                    out.write_value(vc, 
                              ((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null)
                                ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                    // No reply body is read for this void operation.
                    _invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    try{
                        in = (InputStream) ex.getInputStream ();
                        // The reply starts with the exception's repository id. Only the
                        // AlraNoException id is unmarshalled; any other id becomes an
                        // UnexpectedException that carries it.
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) in.read_value(((class$com$alvilin$core$AlraNoException != null)
                              ? class$com$alvilin$core$AlraNoException
                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException (_id);
                    } catch (SystemException sysex) {
                        // A system failure while decoding the exception body is mapped to an RMI
                        // exception.
                        throw Util.mapSystemException (sysex);
                    }
                 } catch (RemarshalException rm) {
                    // The request is rebuilt from the start, writing vc again.
                    continue;
                } catch (SystemException sysex) {
                    // Transport and ORB failures are mapped and end the call.
                    throw Util.mapSystemException (sysex);
                }finally{
                    // Releases whichever stream was stored in in, including the exception stream.
                    _releaseReply (in);
                }
            }
            else
            {
                // Reached only when isLocal was true; only co-located calls ask for a servant.
                ServantObject so = _servant_preinvoke("expose", ((class$com$alvilin$server$ejb$runtime$RuntimeServices != null)
                      ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                      : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                
                // With no servant, the loop goes back to isLocal, so the call repeats until one
                // path finishes or throws.
                if (so == null)
                   continue;
                
                try {
                    // The servant receives its own copy of the context.
                    com.alvilin.client.persistence.common.versioning.VersioningContext vcCopy = (com.alvilin.client.persistence.common.versioning.VersioningContext)Util.copyObject (vc, _orb());
                    
                    ((RuntimeServices) so.servant).expose(vcCopy);
                    // Returns after a normal servant call; the finally still runs postinvoke
                    // first.
                    return;
                }
                catch (Throwable ex) {
                    // The thrown object is copied too. AlraNoException is rethrown as declared;
                    // any other throwable goes through Util.wrapException.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                        }
                    throw Util.wrapException(exCopy);
                }
                finally{
                    // Pairs with the preinvoke above on every exit from the local try.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Returns the List that getActiveFavoriteOfServiceExposeType gives for one
     * TWProcess.ExposedType. This overload and the two-argument one share a Java name, so each
     * uses an operation name with its parameter types appended; like expose, it has no outer catch
     * and rethrow$ is not used.
     */
    public java.util.List getActiveFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType exposedType) throws RemoteException, AlraNoException
    {
        while(true)
        {
            if (!Util.isLocal(this))
            {
                InputStream in = null;
                try {
                    // Overloaded names are extended with the parameter types: dots become single
                    // underscores and the nested-class separator becomes a double one, so
                    // TWProcess.ExposedType yields ...TWProcess__ExposedType. The server
                    // dispatches on exactly this string.
                    OutputStream out = (OutputStream)_request("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", true);
                    // The ExposedType is written as a value; the class loaded for it is the nested
                    // TWProcess$ExposedType.
                    out.write_value(exposedType, 
                              ((class$com$alvilin$client$persistence$TWProcess$ExposedType != null)
                                ? class$com$alvilin$client$persistence$TWProcess$ExposedType
                                : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType"))));
                    in = (InputStream) _invoke(out);
                    // The reply's List is read as a value against java.util.List.
                    java.util.List __result = (java.util.List)in.read_value(((class$java$util$List != null)
					? class$java$util$List 
					: (class$java$util$List = class$("java.util.List"))));
                    
                    // The finally releases in before this value reaches the caller.
                    return __result;
                } catch (ApplicationException ex) {
                    try{
                        in = (InputStream) ex.getInputStream ();
                        String _id = in.read_string();
                        // Only this repository id becomes an AlraNoException; other ids fall to
                        // the next line.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) in.read_value(((class$com$alvilin$core$AlraNoException != null)
                              ? class$com$alvilin$core$AlraNoException
                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException (_id);
                    } catch (SystemException sysex) {
                        throw Util.mapSystemException (sysex);
                    }
                 } catch (RemarshalException rm) {
                    // The ORB asked for the request again; the ExposedType is written anew.
                    continue;
                } catch (SystemException sysex) {
                    // Other CORBA failures become RMI exceptions.
                    throw Util.mapSystemException (sysex);
                }finally{
                    _releaseReply (in);
                }
            }
            else
            {
                // The same extended name goes to _servant_preinvoke, so local dispatch names the
                // same overload as the remote call.
                ServantObject so = _servant_preinvoke("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", ((class$com$alvilin$server$ejb$runtime$RuntimeServices != null)
		  ? class$com$alvilin$server$ejb$runtime$RuntimeServices
		  : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                
                // No servant: loop back and decide the path again.
                if (so == null)
                   continue;
                
                try {
                    // The servant works on a copy of the ExposedType.
                    com.alvilin.client.persistence.TWProcess.ExposedType exposedTypeCopy = (com.alvilin.client.persistence.TWProcess.ExposedType)Util.copyObject (exposedType, _orb());
                    
                    // The servant's List is copied before return so the caller cannot alter the
                    // servant's instance.
                    java.util.List __result1 = (java.util.List) Util.copyObject(((RuntimeServices) so.servant).getActiveFavoriteOfServiceExposeType(exposedTypeCopy), _orb());
                    return __result1;
                }
                catch (Throwable ex) {
                    // The throwable is copied before it is checked and thrown.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                        }
                    // Everything other than AlraNoException leaves as the exception
                    // Util.wrapException returns.
                    throw Util.wrapException(exCopy);
                }
                finally{
                    // Runs on both the return and throw paths.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Two-argument overload: sends an ExposedType and an ID and returns a List. It keeps the
     * if/else layout of the one-argument form, again with no outer catch.
     */
    public java.util.List getActiveFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType exposedType, com.alvilin.client.persistence.common.ID processID) throws RemoteException, AlraNoException
    {
        while(true)
        {
            if (!Util.isLocal(this))
            {
                InputStream in = null;
                try {
                    // The operation name extends the one-argument form with
                    // __com_alvilin_client_persistence_common_ID for the added ID, which keeps the
                    // two overloads apart on the wire.
                    OutputStream out = (OutputStream)_request("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", true);
                    // The ExposedType is written first.
                    out.write_value(exposedType, 
                              ((class$com$alvilin$client$persistence$TWProcess$ExposedType != null)
                                ? class$com$alvilin$client$persistence$TWProcess$ExposedType
                                : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType"))));
                                // The ID follows the ExposedType, matching the parameter order the
                                // server reads.
                                out.write_value(processID, 
                              ((class$com$alvilin$client$persistence$common$ID != null)
                                ? class$com$alvilin$client$persistence$common$ID
                                : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                    in = (InputStream) _invoke(out);
                    // The reply holds one List value.
                    java.util.List __result = (java.util.List)in.read_value(((class$java$util$List != null)
					? class$java$util$List 
					: (class$java$util$List = class$("java.util.List"))));
                    
                    return __result;
                } catch (ApplicationException ex) {
                    try{
                        in = (InputStream) ex.getInputStream ();
                        String _id = in.read_string();
                        // Only the AlraNoException id is turned back into that type.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) in.read_value(((class$com$alvilin$core$AlraNoException != null)
                              ? class$com$alvilin$core$AlraNoException
                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException (_id);
                    } catch (SystemException sysex) {
                        throw Util.mapSystemException (sysex);
                    }
                 } catch (RemarshalException rm) {
                    // A remarshal writes both arguments again on a new request.
                    continue;
                } catch (SystemException sysex) {
                    throw Util.mapSystemException (sysex);
                }finally{
                    _releaseReply (in);
                }
            }
            else
            {
                // The servant is requested under the two-parameter operation name.
                ServantObject so = _servant_preinvoke("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", ((class$com$alvilin$server$ejb$runtime$RuntimeServices != null)
		  ? class$com$alvilin$server$ejb$runtime$RuntimeServices
		  : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                
                if (so == null)
                   continue;
                
                try {
                    // Both arguments go through one copyObjects call, which keeps any sharing
                    // between them.
                    Object args[] = Util.copyObjects(new Object[]{exposedType, processID}, _orb());
                    // Array index 0 is the ExposedType and index 1 the ID.
                    com.alvilin.client.persistence.TWProcess.ExposedType exposedTypeCopy = (com.alvilin.client.persistence.TWProcess.ExposedType)args[0];
                    com.alvilin.client.persistence.common.ID processIDCopy = (com.alvilin.client.persistence.common.ID)args[1];
                    
                    // The servant's List is copied before it is returned.
                    java.util.List __result2 = (java.util.List) Util.copyObject(((RuntimeServices) so.servant).getActiveFavoriteOfServiceExposeType(exposedTypeCopy, processIDCopy), _orb());
                    return __result2;
                }
                catch (Throwable ex) {
                    // The copy of the throwable is what the caller eventually sees.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                        }
                    // Non-declared throwables are wrapped for the RMI caller.
                    throw Util.wrapException(exCopy);
                }
                finally{
                    // Pairs with the preinvoke above.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Passes a UnaryPredicate to getActiveFavoritesWithFilter and returns the List that comes
     * back. The predicate travels as a serialized value, so the server must be able to load its
     * class.
     */
    public List getActiveFavoritesWithFilter(UnaryPredicate predicate)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    // Assigned only from _invoke or from an exception reply; the finally releases
                    // whichever was set.
                    InputStream _is = null;
                    try
                    {
                        // Extended operation name for the one-argument overload, built from the
                        // parameter type com.gartaro.langutil.templates.UnaryPredicate with dots
                        // turned into underscores.
                        OutputStream _os = (OutputStream)_request("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", true);
                        // write_value takes a Serializable, hence the cast; a predicate whose
                        // class is not Serializable fails here with ClassCastException before
                        // anything is sent, and the outer catch passes it on through rethrow$.
                        _os.write_value((Serializable)predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        // The reply stream is kept because it carries the List.
                        _is = (InputStream)_invoke(_os);
                        // The List is read as a value against java.util.List.
                        List list = (List)_is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    }
                    catch(ApplicationException _ex)
                    {
                        try
                        {
                            // The exception's stream replaces _is so the finally releases it.
                            _is = (InputStream)_ex.getInputStream();
                            String _rep_id = _is.read_string();
                            // Only this repository id is turned back into a AlraNoException.
                            // Any other id reaches the caller as an UnexpectedException carrying
                            // that id.
                            if(_rep_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_rep_id);
                        }
                        catch(SystemException _sysEx)
                        {
                            // A system failure while reading the exception body becomes an RMI
                            // exception.
                            throw Util.mapSystemException(_sysEx);
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // Maps system exceptions raised by _request, write_value or _invoke.
                        throw Util.mapSystemException(_ex);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        // Runs on the return, on each thrown exception and before the retry.
                        _releaseReply(_is);
                    }
                }
                // The servant lookup uses the same extended name as the remote request.
                ServantObject _so = _servant_preinvoke("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A refused servant sends control back to the isLocal test.
                if(_so == null)
                    continue;
                try
                {
                    // The servant gets a copy of the predicate, so state it changes in that
                    // predicate does not reach the caller's object.
                    UnaryPredicate predicateCopy = (UnaryPredicate)Util.copyObject(predicate, _orb());
                    // The servant's List is copied before it is returned.
                    List list = (List)Util.copyObject(((RuntimeServices)_so.servant).getActiveFavoritesWithFilter(predicateCopy), _orb());
                    return list;
                }
                catch(Throwable ex)
                {
                    // The exception is copied for the same reason as the return value.
                    // AlraNoException passes through as declared. Anything else goes through
                    // Util.wrapException, which turns it into the form a client of a remote call
                    // would see.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if(exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                }
                finally
                {
                    // Pairs with the preinvoke above on every exit.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Forwards any throwable without wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Two-argument overload of getActiveFavoritesWithFilter that adds an ID after the predicate;
     * returns a List.
     */
    public List getActiveFavoritesWithFilter(UnaryPredicate predicate, ID id)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    // The reply stream for this attempt; released in the finally.
                    InputStream _is = null;
                    try
                    {
                        // The extended name ends in __com_alvilin_client_persistence_common_ID,
                        // separating this overload from the one-argument form.
                        OutputStream _os = (OutputStream)_request("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", true);
                        // The same Serializable cast applies: a predicate whose class is not
                        // serializable fails with ClassCastException before the request is sent.
                        _os.write_value((Serializable)predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        // The ID is written second; reversing the two writes would hand the server
                        // the values in the wrong parameter slots.
                        _os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        _is = (InputStream)_invoke(_os);
                        // The List result is read as a value.
                        List list = (List)_is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    }
                    catch(ApplicationException _ex)
                    {
                        try
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _rep_id = _is.read_string();
                            // Only this id is rebuilt as AlraNoException.
                            if(_rep_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_rep_id);
                        }
                        catch(SystemException _sysEx)
                        {
                            throw Util.mapSystemException(_sysEx);
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // Maps system exceptions raised while building or sending the request.
                        throw Util.mapSystemException(_ex);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_is);
                    }
                }
                // Local dispatch uses the two-parameter operation name.
                ServantObject _so = _servant_preinvoke("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // One copyObjects call for both arguments, so shared references between
                    // predicate and ID are kept in the copies.
                    Object[] _arg_number = Util.copyObjects(new Object[] {
                        predicate, id
                    }, _orb());
                    // Index 0 holds the predicate copy and index 1 the ID copy.
                    UnaryPredicate predicateCopy = (UnaryPredicate)_arg_number[0];
                    ID idCopy = (ID)_arg_number[1];
                    // The List from the servant is copied before the caller gets it.
                    List list = (List)Util.copyObject(((RuntimeServices)_so.servant).getActiveFavoritesWithFilter(predicateCopy, idCopy), _orb());
                    return list;
                }
                catch(Throwable ex)
                {
                    // The throwable is copied before being checked.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if(exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                }
                finally
                {
                    // Pairs with the preinvoke on every exit from the local try.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches the default HolidaySchedule. The request has no arguments, so only the operation
     * name is sent.
     */
    public HolidaySchedule getDefaultHolidaySchedule()
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        // With nothing to write, the request stream goes straight to _invoke.
                        OutputStream _os = (OutputStream)_request("getDefaultHolidaySchedule", true);
                        _is = (InputStream)_invoke(_os);
                        // The reply body is a single HolidaySchedule value.
                        HolidaySchedule schedule = (HolidaySchedule)_is.read_value(class$com$alvilin$client$persistence$HolidaySchedule != null ? class$com$alvilin$client$persistence$HolidaySchedule : (class$com$alvilin$client$persistence$HolidaySchedule = class$("com.alvilin.client.persistence.HolidaySchedule")));
                        HolidaySchedule result = schedule;
                        return result;
                    }
                    catch(ApplicationException _ex)
                    {
                        try
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _rep_id = _is.read_string();
                            // Only the AlraNoException id is decoded into that type.
                            if(_rep_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_rep_id);
                        }
                        catch(SystemException _sysEx)
                        {
                            throw Util.mapSystemException(_sysEx);
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // Transport and ORB failures become RMI exceptions.
                        throw Util.mapSystemException(_ex);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        // Releases the reply after the result has been read or an exception built.
                        _releaseReply(_is);
                    }
                }
                // Local path: the servant must implement RuntimeServices.
                ServantObject _so = _servant_preinvoke("getDefaultHolidaySchedule", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // The servant call takes no arguments, so only its result needs copying.
                    HolidaySchedule holidayschedule = (HolidaySchedule)Util.copyObject(((RuntimeServices)_so.servant).getDefaultHolidaySchedule(), _orb());
                    return holidayschedule;
                }
                catch(Throwable ex)
                {
                    // The copy of the thrown object is what the caller sees.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if(exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                }
                finally
                {
                    // Pairs with the preinvoke above.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches the default TimeSchedule. Its remote branch nests the ApplicationException and
     * RemarshalException handlers inside an outer try whose catch maps SystemException and whose
     * finally releases the reply.
     */
    public TimeSchedule getDefaultTimeSchedule()
        throws RemoteException, AlraNoException
    {
        try
        {
            // Remote calls are retried when the ORB asks for remarshalling.
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    // Set from _invoke or from the exception reply; the outer finally releases it.
                    InputStream _is = null;
                    try
                    {
                        try
                        {
                            // Builds and sends the argument-less request in one expression; the
                            // casts to ObjectImpl reach the same _request and _invoke that other
                            // methods call directly.
                            _is = (InputStream)((ObjectImpl)this)._invoke(((ObjectImpl)this)._request("getDefaultTimeSchedule", true));
                            // Reads the TimeSchedule value from the reply.
                            TimeSchedule timeschedule = (TimeSchedule)_is.read_value(class$com$alvilin$client$persistence$TimeSchedule != null ? class$com$alvilin$client$persistence$TimeSchedule : (class$com$alvilin$client$persistence$TimeSchedule = class$("com.alvilin.client.persistence.TimeSchedule")));
                            return timeschedule;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (InputStream)_ex.getInputStream();
                            // The repository id is read from the reply stream before any exception
                            // value, so it must be read first. Only the AlraNoEx id is turned
                            // back into a AlraNoException, and any other id becomes an
                            // UnexpectedException that carries the id.
                            String _id = _is.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // The continue passes through the outer finally, so _is is released
                            // before the retry.
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // Because this catch belongs to the outer try, it maps system exceptions
                        // from sending the request and from reading an exception body alike.
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                // Local path, reached only when isLocal was true.
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("getDefaultTimeSchedule", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // No servant: try the whole call again.
                if(_so == null)
                    continue;
                try
                {
                    // The servant takes no arguments, so nothing is copied on the way in.
                    TimeSchedule _result = ((RuntimeServices)_so.servant).getDefaultTimeSchedule();
                    // The servant's TimeSchedule is copied before it is returned.
                    TimeSchedule timeschedule1 = (TimeSchedule)Util.copyObject(_result, ((ObjectImpl)this)._orb());
                    return timeschedule1;
                }
                catch(Throwable _ex)
                {
                    // The thrown exception is copied for the same reason. A AlraNoException is
                    // rethrown as itself, and anything else is wrapped by Util.wrapException.
                    Throwable _ex_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    // An AlraNoException copy is thrown as itself; any other copy is wrapped.
                    if(_ex_copy instanceof AlraNoException)
                        throw (AlraNoException)_ex_copy;
                    else
                        throw Util.wrapException(_ex_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the default time zone String, using the same nested-try layout as
     * getDefaultTimeSchedule.
     */
    public String getDefaultTimeZone()
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        try
                        {
                            // No arguments are written; the request is sent as soon as it is
                            // created.
                            _is = (InputStream)((ObjectImpl)this)._invoke(((ObjectImpl)this)._request("getDefaultTimeZone", true));
                            // The String result is read as a value against the cached String
                            // class.
                            String s = (String)_is.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            return s;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _id = _is.read_string();
                            // Only this repository id becomes an AlraNoException.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // Retries after the outer finally releases _is.
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // Maps system failures from any step of the remote attempt.
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                // Asks for the co-located servant.
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("getDefaultTimeZone", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A null servant sends control back to the isLocal check.
                if(_so == null)
                    continue;
                try
                {
                    // The servant's String is returned without a copy; a String cannot be changed
                    // after it is created.
                    String s1 = ((RuntimeServices)_so.servant).getDefaultTimeZone();
                    return s1;
                }
                catch(Throwable _ex)
                {
                    // The thrown object is still copied before its type is checked.
                    Throwable _ex_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    if(_ex_copy instanceof AlraNoException)
                        throw (AlraNoException)_ex_copy;
                    else
                        throw Util.wrapException(_ex_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Implements EJBObject.getEJBHome. Only RemoteException is declared, so no reply is decoded as
     * AlraNoException.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    // Typed as the plain portable InputStream, enough for read_Object.
                    org.omg.CORBA.portable.InputStream _is = null;
                    try
                    {
                        try
                        {
                            // The Java-to-IDL mapping treats a getter as an attribute read, so the
                            // operation is sent as _get_EJBHome.
                            _is = ((ObjectImpl)this)._invoke(((ObjectImpl)this)._request("_get_EJBHome", true));
                            // EJBHome is a remote interface, so the reply holds an object
                            // reference read with read_Object and the EJBHome class, not a
                            // serialized value.
                            EJBHome ejbhome = (EJBHome)_is.read_Object(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")));
                            return ejbhome;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = _ex.getInputStream();
                            String _id = _is.read_string();
                            // Every user exception id becomes UnexpectedException, since this
                            // method declares none.
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // A remarshal starts another attempt after the reply is released.
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                // The servant is requested as a javax.ejb.EJBObject, the interface that declares
                // getEJBHome.
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("_get_EJBHome", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if(_so == null)
                    continue;
                try
                {
                    // The home comes from the servant's own getEJBHome.
                    EJBHome _result = ((EJBObject)_so.servant).getEJBHome();
                    // The home reference still goes through copyObject, which for a remote object
                    // connects or passes the reference instead of cloning it.
                    EJBHome ejbhome1 = (EJBHome)Util.copyObject(_result, ((ObjectImpl)this)._orb());
                    return ejbhome1;
                }
                catch(Throwable _ex)
                {
                    // There is no AlraNoException branch here because getEJBHome does not
                    // declare one, so every copied exception is wrapped.
                    Throwable _exception_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    throw Util.wrapException(_exception_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ID and a boolean to getExposedItems and returns the List the server builds.
     */
    public List getExposedItems(ID parentID, boolean autoExpose)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        try
                        {
                            // The request stream is opened with the getExposedItems operation
                            // name.
                            OutputStream _os = (OutputStream)((ObjectImpl)this)._request("getExposedItems", true);
                            // parentID is written first, as a value against the cached ID class.
                            _os.write_value(parentID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The boolean follows the ID as a plain CDR boolean, with no class
                            // argument.
                            _os.write_boolean(autoExpose);
                            _is = (InputStream)((ObjectImpl)this)._invoke(_os);
                            // The result List is read as a value.
                            List list = (List)_is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _id = _is.read_string();
                            // Only this id is rebuilt as an AlraNoException.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // The request is built and sent again, rewriting both arguments.
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // Maps system failures from any step of the remote attempt.
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                // Local dispatch under the same operation name.
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("getExposedItems", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // Only parentID is copied; the boolean is a primitive and goes to the servant
                    // as it is.
                    ID parentID_copy = (ID)Util.copyObject(parentID, ((ObjectImpl)this)._orb());
                    List _result = ((RuntimeServices)_so.servant).getExposedItems(parentID_copy, autoExpose);
                    // The List returned by the servant is copied before the caller gets it.
                    List list1 = (List)Util.copyObject(_result, ((ObjectImpl)this)._orb());
                    return list1;
                }
                catch(Throwable _ex)
                {
                    // The copy is what the caller receives, whichever branch throws it.
                    Throwable _ex_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    if(_ex_copy instanceof AlraNoException)
                        throw (AlraNoException)_ex_copy;
                    else
                        throw Util.wrapException(_ex_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Passes a UnaryPredicate to getFavoritesWithFilter and returns the List. Here the reply
     * variable is declared at the top of each pass, before the isLocal test.
     */
    public List getFavoritesWithFilter(UnaryPredicate predicate)
            throws RemoteException, AlraNoException {
        try {
            while (true) {
                // A new null stream on every pass; the finally releases whichever stream the pass
                // assigned.
                InputStream in = null;
                if (!Util.isLocal(this)) {
                    try {
                        // Extended operation name for the one-argument overload, ending in the
                        // predicate's parameter type.
                        OutputStream out = (OutputStream) _request("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", true);
                        // Cast to Serializable for write_value; the predicate's class must be
                        // serializable and loadable on the server.
                        out.write_value((Serializable) predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        in = (InputStream) _invoke(out);
                        // The reply holds the List value.
                        List _arg_result = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _arg_result;
                    } catch (ApplicationException _exception) {
                        try {
                            in = (InputStream) _exception.getInputStream();
                            // The repository id comes first in the exception reply.
                            String _exception_id = in.read_string();
                            // Only AlraNoException is decoded into its own type.
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException _exception) {
                        // The request is rebuilt and the predicate written again.
                        continue;
                    } catch (SystemException ex) {
                        // Maps system exceptions from building or sending the request.
                        throw Util.mapSystemException(ex);
                    } finally {
                        // Releases the stream on every exit from this attempt.
                        _releaseReply(in);
                    }
                }
                // The servant lookup uses the same extended name as the remote path.
                ServantObject _so = _servant_preinvoke("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A refused servant sends control back to the isLocal test.
                if (_so == null) continue;
                try {
                    // The servant receives a copy of the predicate.
                    UnaryPredicate _arg_copy = (UnaryPredicate) Util.copyObject(predicate, _orb());
                    // The result is copied into a plain Object first and cast on the next line.
                    Object object = Util.copyObject(((RuntimeServices) _so.servant).getFavoritesWithFilter(_arg_copy), _orb());
                    return (List) object;
                } catch (Throwable ex) {
                    // The exception is copied for the same by-value reason. Only a
                    // AlraNoException reaches the caller as itself, and everything else is
                    // turned into a RemoteException.
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (!(_ex instanceof AlraNoException)) throw Util.wrapException(_ex);
                    throw (AlraNoException) _ex;
                } finally {
                    // Pairs with the preinvoke above.
                    _servant_postinvoke(_so);
                }
            }
        } catch (Throwable throwable) {
            // Forwards any throwable unchanged.
            throw _RuntimeServices_Stub.rethrow$(throwable);
        }
    }

    /**
     * Two-argument getFavoriteOfServiceExposeType: an ExposedType and an ID go out and a List
     * comes back.
     */
    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID id)
            throws RemoteException, AlraNoException {
        try {
            while (true) {
                InputStream in = null;
                if (!Util.isLocal(this)) {
                    try {
                        // Overload extension gives TWProcess__ExposedType for the nested type and
                        // __com_alvilin_client_persistence_common_ID for the second parameter; the
                        // one-argument form below stops after ExposedType.
                        OutputStream out = (OutputStream) _request("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", true);
                        // The ExposedType is written first, loaded through the binary name
                        // TWProcess$ExposedType.
                        out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ExposedType != null ? class$com$alvilin$client$persistence$TWProcess$ExposedType : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType")));
                        // The ID follows, in parameter order.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        in = (InputStream) _invoke(out);
                        // The List result is read as a value.
                        List _arg_result = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _arg_result;
                    } catch (ApplicationException _exception) {
                        try {
                            in = (InputStream) _exception.getInputStream();
                            String _exception_id = in.read_string();
                            // Only this id becomes an AlraNoException.
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException _exception) {
                        // Another attempt after the finally releases the reply.
                        continue;
                    } catch (SystemException ex) {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local dispatch under the same extended name.
                ServantObject _so = _servant_preinvoke("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null) continue;
                try {
                    // The arguments go into a two-slot array, index 0 for type and index 1 for id,
                    // and are copied together.
                    Object[] _arguments = new Object[2];
                    _arguments[0] = type;
                    _arguments[1] = id;
                    // copyObjects returns a new array that replaces the local one, so the slots
                    // now hold copies.
                    _arguments = Util.copyObjects(_arguments, _orb());
                    TWProcess.ExposedType _arg_copy_0 = (TWProcess.ExposedType) _arguments[0];
                    ID _arg_copy_1 = (ID) _arguments[1];
                    // The List from the servant is copied before return.
                    Object object = Util.copyObject(((RuntimeServices) _so.servant).getFavoriteOfServiceExposeType(_arg_copy_0, _arg_copy_1), _orb());
                    return (List) object;
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    // The checks run in reverse order to most methods: a non-AlraNoException
                    // throwable is wrapped first, so only an AlraNoException reaches the next
                    // line.
                    if (!(_ex instanceof AlraNoException)) throw Util.wrapException(_ex);
                    throw (AlraNoException) _ex;
                } finally {
                    // Runs on every exit from the local try.
                    _servant_postinvoke(_so);
                }
            }
        } catch (Throwable throwable) {
            throw _RuntimeServices_Stub.rethrow$(throwable);
        }
    }

    /**
     * One-argument getFavoriteOfServiceExposeType; its operation name ends at __ExposedType.
     */
    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type)
            throws RemoteException, AlraNoException {
        try {
            while (true) {
                InputStream in = null;
                if (!Util.isLocal(this)) {
                    try {
                        // The extended name names the single parameter type only.
                        OutputStream out = (OutputStream) _request("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", true);
                        // The ExposedType is the only value written.
                        out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ExposedType != null ? class$com$alvilin$client$persistence$TWProcess$ExposedType : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType")));
                        in = (InputStream) _invoke(out);
                        // The reply's List value.
                        List _arg_result = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _arg_result;
                    } catch (ApplicationException _exception) {
                        try {
                            in = (InputStream) _exception.getInputStream();
                            String _exception_id = in.read_string();
                            // Only the AlraNoException id is decoded.
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException _exception) {
                        // Starts another attempt after the finally releases in.
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                }
                // Local lookup with the one-parameter name.
                ServantObject _so = _servant_preinvoke("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null) continue;
                try {
                    // The servant works on a copy of the ExposedType.
                    TWProcess.ExposedType _arg_copy = (TWProcess.ExposedType) Util.copyObject(type, _orb());
                    // The servant's List is copied before it is returned.
                    Object object = Util.copyObject(((RuntimeServices) _so.servant).getFavoriteOfServiceExposeType(_arg_copy), _orb());
                    return (List) object;
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    // Non-AlraNoException throwables are wrapped; only AlraNoException reaches the
                    // next line.
                    if (!(_ex instanceof AlraNoException)) throw Util.wrapException(_ex);
                    throw (AlraNoException) _ex;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        } catch (Throwable throwable) {
            // Forwards any throwable unchanged.
            throw _RuntimeServices_Stub.rethrow$(throwable);
        }
    }

    /**
     * Two-argument getFavoritesWithFilter. Its loop has no continue statements: a remarshal falls
     * out of the try, a missing servant skips the if, and in both cases the loop repeats.
     */
    public List getFavoritesWithFilter(UnaryPredicate predicate, ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Assigned from _invoke or from the exception reply, then released in the
                    // finally.
                    InputStream in = null;
                    try {
                        // The extended name ends in the ID type, separating this overload from the
                        // one-argument form.
                        OutputStream out = (OutputStream) this._request("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", true);
                        // The predicate must be Serializable for this cast and for the server to
                        // rebuild it.
                        out.write_value((Serializable) predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        // The ID is written after the predicate, in parameter order.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        in = (InputStream) this._invoke(out);
                        // The List result is read as a value.
                        List list = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    } catch (ApplicationException e2) {
                        try {
                            in = (InputStream) e2.getInputStream();
                            String exceptionId = in.read_string();
                            // Only the AlraNoException id is rebuilt as that type.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e5) {
                            throw Util.mapSystemException(e5);
                        }
                    } catch (RemarshalException e3) {
                        // request is sent again
                    } catch (SystemException e4) {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(e4);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    // Only reached when isLocal was true, since the else pairs with that test.
                    ServantObject so = this._servant_preinvoke("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    // A null servant skips the call and the loop runs again.
                    if (so != null) {
                        try {
                            // Both arguments are copied together, keeping any sharing between
                            // them.
                            Object params[] = Util.copyObjects(new Object[]{predicate, id}, this._orb());
                            UnaryPredicate predicateCopy = (UnaryPredicate) params[0];
                            ID idCopy = (ID) params[1];
                            // The servant's List is copied before return.
                            List list = (List) Util.copyObject(((RuntimeServices) so.servant).getFavoritesWithFilter(predicateCopy, idCopy), this._orb());
                            return list;
                        } catch (Throwable throwable) {
                            // A thrown object is copied like a return value. AlraNoException is
                            // rethrown as itself; anything else goes through Util.wrapException.
                            Throwable throwable2 = (Throwable) Util.copyObject(throwable, this._orb());
                            if (throwable2 instanceof AlraNoException) {
                                throw (AlraNoException) throwable2;
                            }
                            throw Util.wrapException(throwable2);
                        } finally {
                            // Pairs with the preinvoke above on every exit.
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a SortedFilter and a boolean to getInstalledSnapshots and returns the List.
     */
    public List getInstalledSnapshots(SortedFilter filter, boolean flag) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request("getInstalledSnapshots", true);
                        // The SortedFilter is marshalled as a value against its own cached class.
                        out.write_value(filter, class$com$alvilin$server$ejb$persistence$SortedFilter != null ? class$com$alvilin$server$ejb$persistence$SortedFilter : (class$com$alvilin$server$ejb$persistence$SortedFilter = class$("com.alvilin.server.ejb.persistence.SortedFilter")));
                        // The flag follows as a CDR boolean.
                        out.write_boolean(flag);
                        in = (InputStream) this._invoke(out);
                        // The List result is read as a value.
                        List list = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    } catch (ApplicationException e2) {
                        try {
                            in = (InputStream) e2.getInputStream();
                            String exceptionId = in.read_string();
                            // Only this id is decoded as AlraNoException.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e5) {
                            throw Util.mapSystemException(e5);
                        }
                    } catch (RemarshalException e3) {
                        // request is sent again
                    } catch (SystemException e4) {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(e4);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    // Local dispatch under the getInstalledSnapshots name.
                    ServantObject so = this._servant_preinvoke("getInstalledSnapshots", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if (so != null) {
                        try {
                            // Only the filter is copied; flag is a primitive and needs no copy.
                            SortedFilter filterCopy = (SortedFilter) Util.copyObject(filter, this._orb());
                            // The servant's List is copied before the caller gets it.
                            List list = (List) Util.copyObject(((RuntimeServices) so.servant).getInstalledSnapshots(filterCopy, flag), this._orb());
                            return list;
                        } catch (Throwable throwable2) {
                            Throwable throwable = (Throwable) Util.copyObject(throwable2, this._orb());
                            if (throwable instanceof AlraNoException) {
                                throw (AlraNoException) throwable;
                            }
                            // Non-declared failures are wrapped.
                            throw Util.wrapException(throwable);
                        } finally {
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Implements EJBObject.getHandle by reading the _get_handle attribute. No user exception is
     * declared, so any application exception reply becomes UnexpectedException.
     */
    public Handle getHandle() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) this._invoke(this._request("_get_handle", true));
                        // Handle maps to an abstract interface, so the reply is read with
                        // read_abstract_interface, which yields either an object reference or a
                        // value.
                        Handle handle = (Handle) in.read_abstract_interface(class$javax$ejb$Handle != null ? class$javax$ejb$Handle : (class$javax$ejb$Handle = class$("javax.ejb.Handle")));
                        return handle;
                    } catch (ApplicationException e) {
                        try {
                            in = (InputStream) e.getInputStream();
                            String exceptionId = in.read_string();
                            // Every id is unexpected here, since getHandle declares no user
                            // exception.
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e4) {
                            // A system failure while reading the exception body is mapped.
                            throw Util.mapSystemException(e4);
                        }
                    } catch (RemarshalException e2) {
                        // request is sent again
                    } catch (SystemException e3) {
                        // Other system failures are mapped and end the call.
                        throw Util.mapSystemException(e3);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    // The servant is requested as an EJBObject, the interface that declares
                    // getHandle.
                    ServantObject so = this._servant_preinvoke("_get_handle", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    if (so != null) {
                        try {
                            // The servant is used through its EJBObject view.
                            EJBObject delegate = (EJBObject) so.servant;
                            // The handle is copied before it leaves the local call.
                            Handle handle = (Handle) Util.copyObject(delegate.getHandle(), this._orb());
                            return handle;
                        } catch (Throwable throwable) {
                            Throwable throwable2 = (Throwable) Util.copyObject(throwable, this._orb());
                            // Every throwable is wrapped, since getHandle declares no application
                            // exception.
                            throw Util.wrapException(throwable2);
                        } finally {
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the InstallationStatus the server reports for a VersioningContext.
     */
    public InstallationStatus getInstallationStatus(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request("getInstallationStatus", true);
                        // The context is the only value written.
                        out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        in = (InputStream) this._invoke(out);
                        // Read against the InstallationStatus class, the same one
                        // changeInstallationStatus writes with.
                        InstallationStatus status = (InstallationStatus) in.read_value(class$com$alvilin$client$persistence$InstallationStatus != null ? class$com$alvilin$client$persistence$InstallationStatus : (class$com$alvilin$client$persistence$InstallationStatus = class$("com.alvilin.client.persistence.InstallationStatus")));
                        return status;
                    } catch (ApplicationException e2) {
                        try {
                            in = (InputStream) e2.getInputStream();
                            String exceptionId = in.read_string();
                            // Only the AlraNoException id is decoded into that type.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e5) {
                            throw Util.mapSystemException(e5);
                        }
                    } catch (RemarshalException e3) {
                        // request is sent again
                    } catch (SystemException e4) {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(e4);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    // Local dispatch under the getInstallationStatus name.
                    ServantObject so = this._servant_preinvoke("getInstallationStatus", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if (so != null) {
                        try {
                            // The servant gets its own copy of the context.
                            VersioningContext contextCopy = (VersioningContext) Util.copyObject(context, this._orb());
                            // The servant's status is copied before the caller sees it.
                            InstallationStatus status = (InstallationStatus) Util.copyObject(((RuntimeServices) so.servant).getInstallationStatus(contextCopy), this._orb());
                            return status;
                        } catch (Throwable throwable2) {
                            Throwable throwable = (Throwable) Util.copyObject(throwable2, this._orb());
                            if (throwable instanceof AlraNoException) {
                                throw (AlraNoException) throwable;
                            }
                            // Non-declared failures are wrapped.
                            throw Util.wrapException(throwable);
                        } finally {
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the List the server produces for the snapshot with this ID. AlraNoException comes
     * from the server's business logic; RemoteException covers transport and ORB failures.
     */
    public java.util.List getInstanceRunningInSnapshot(com.alvilin.client.persistence.common.ID __arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            // Shared by both paths; each successful path assigns it and returns at once.
            java.util.List __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        // The inner try holds the request and reply handling; the outer one only
                        // maps SystemException, including one raised while reading an exception
                        // reply.
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getInstanceRunningInSnapshot", true);
                            // The ID is written as a value against its cached class.
                            out.write_value(__arg0, (class$com$alvilin$client$persistence$common$ID != null? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            // The List result is read into the shared __result.
                            __result = (java.util.List) in.read_value((class$java$util$List != null? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            // The reply body starts with the exception's repository ID, and it
                            // must match the ID the server writes exactly. Only this ID is decoded
                            // as AlraNoException; any other declared exception becomes
                            // UnexpectedException carrying that ID.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            // The finally releases the reply before the next attempt.
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        // Maps system failures from any part of the remote attempt.
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getInstanceRunningInSnapshot", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    // No servant: go round the loop again.
                    if (so == null) continue;
                    try {
                        // The servant receives a copy of the ID.
                        com.alvilin.client.persistence.common.ID copy1 = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject(__arg0, _orb());
                        // The List from the servant is copied into __result before return.
                        __result = (java.util.List) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getInstanceRunningInSnapshot(copy1), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        // The exception is copied too, so the caller never holds the servant's own
                        // instance. Only AlraNoException passes through unchanged; every other
                        // Throwable is wrapped for the RMI caller.
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Every Throwable from either path, including the AlraNoException thrown above,
            // leaves through rethrow$.
            throw rethrow$(thrown);
        }
    }

    /**
     * Fetches a VersioningContext from getLegacyAdhocVersioningContext. There are no arguments,
     * and the layout matches getInstanceRunningInSnapshot.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyAdhocVersioningContext() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            com.alvilin.client.persistence.common.versioning.VersioningContext __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // The request stream is used as _request returns it, without a
                            // CORBA_2_3 cast, because nothing is written to it.
                            org.omg.CORBA.portable.OutputStream out = this._request("getLegacyAdhocVersioningContext", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            // The VersioningContext is read as a value into __result.
                            __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            // This must use the same repository ID as the other methods for
                            // AlraNoException to reach the caller typed.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            // Retries after the finally releases the reply.
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        // Maps system failures from building, sending or decoding.
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    // Local dispatch under the same operation name.
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getLegacyAdhocVersioningContext", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (so == null) continue;
                    try {
                        // The servant's VersioningContext is copied before it is handed back.
                        __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getLegacyAdhocVersioningContext(), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        // Only a copied AlraNoException passes through as its own type.
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Forwards any throwable unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape as getLegacyAdhocVersioningContext; only the operation name and the servant
     * method differ.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyDefaultVersioningContext() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            com.alvilin.client.persistence.common.versioning.VersioningContext __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // Argument-less request for getLegacyDefaultVersioningContext.
                            org.omg.CORBA.portable.OutputStream out = this._request("getLegacyDefaultVersioningContext", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            // The reply holds one VersioningContext value.
                            __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            // AlraNoException is the only user exception decoded into its type.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            // Retry after the reply is released.
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    // Local lookup under getLegacyDefaultVersioningContext.
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getLegacyDefaultVersioningContext", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (so == null) continue;
                    try {
                        // Copies the servant's context so the caller holds its own instance.
                        __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getLegacyDefaultVersioningContext(), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        // Anything that is not an AlraNoException goes on to be wrapped.
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Forwards any throwable unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * Third argument-less VersioningContext getter in this layout; only its operation name and
     * servant method set it apart from the two before it.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyPortalVersioningContext() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            com.alvilin.client.persistence.common.versioning.VersioningContext __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // The request names getLegacyPortalVersioningContext and carries no
                            // arguments.
                            org.omg.CORBA.portable.OutputStream out = this._request("getLegacyPortalVersioningContext", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            // The VersioningContext value is read from the reply.
                            __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            // Decodes only the AlraNoException id into that type.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            // A remarshal starts another attempt.
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    // Local lookup under the same name.
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getLegacyPortalVersioningContext", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (so == null) continue;
                    try {
                        // The servant's context is copied before return.
                        __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getLegacyPortalVersioningContext(), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        // Only a copied AlraNoException passes through as its own type.
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Forwards any throwable unchanged.
            throw rethrow$(thrown);
        }
    }

    /**
     * Implements EJBObject.getPrimaryKey through the _get_primaryKey attribute. The key's static
     * type is Object, so it travels as a CORBA any rather than as a typed value.
     */
    public Object getPrimaryKey() throws RemoteException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream _in = null;

                    try {
                        try {
                            // Argument-less attribute read.
                            org.omg.CORBA.portable.OutputStream _out = this._request("_get_primaryKey", true);
                            _in = this._invoke(_out);
                            // Util.readAny reads the any from the reply and turns it back into a
                            // Java object.
                            Object _result = Util.readAny(_in);
                            Object _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = ex.getInputStream();
                            String _id = _in.read_string();
                            // Every user exception id is unexpected, since getPrimaryKey declares
                            // none.
                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        // System failures from any step are mapped.
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    // same-ORB call: invoke the servant directly on copied values
                    ServantObject _so = this._servant_preinvoke("_get_primaryKey", class$javax$ejb$EJBObject != null?class$javax$ejb$EJBObject:(class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    // If no servant is handed out the if is skipped and the loop repeats.
                    if(_so != null) {
                        try {
                            EJBObject _self = (EJBObject)_so.servant;
                            Object _result = _self.getPrimaryKey();
                            // The servant's key is copied before it is returned.
                            Object _copy = Util.copyObject(_result, this._orb());
                            return _copy;
                        } catch(Throwable ex) {
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            // Every throwable is wrapped, since no application exception is
                            // declared.
                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext to getSnapshotsMigratingInstances and returns the Set that comes
     * back.
     */
    public Set getSnapshotsMigratingInstances(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _in = null;

                    try {
                        try {
                            OutputStream _out = (OutputStream)this._request("getSnapshotsMigratingInstances", true);
                            // The context is written as a value against its cached class.
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null?class$com$alvilin$client$persistence$common$versioning$VersioningContext:(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _in = (InputStream)this._invoke(_out);
                            // Read against java.util.Set; the concrete class comes from the
                            // serialized data.
                            Set _result = (Set)_in.read_value(class$java$util$Set != null?class$java$util$Set:(class$java$util$Set = class$("java.util.Set")));
                            Set _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = (InputStream)ex.getInputStream();
                            String _id = _in.read_string();
                            // Only the AlraNoException repository id is read back and rethrown
                            // as itself. Any other user exception id reaches the caller as an
                            // UnexpectedException carrying that id.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }

                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        // Maps system failures from the remote attempt.
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    // Local dispatch under the same operation name.
                    ServantObject _so = this._servant_preinvoke("getSnapshotsMigratingInstances", class$com$alvilin$server$ejb$runtime$RuntimeServices != null?class$com$alvilin$server$ejb$runtime$RuntimeServices:(class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if(_so != null) {
                        try {
                            // The servant receives a copy of the context.
                            VersioningContext _context = (VersioningContext)Util.copyObject(context, this._orb());
                            RuntimeServices _self = (RuntimeServices)_so.servant;
                            Object _result = _self.getSnapshotsMigratingInstances(_context);
                            // The servant's Set is copied before it is cast and returned.
                            Object _copy = Util.copyObject(_result, this._orb());
                            return (Set)_copy;
                        } catch(Throwable ex) {
                            // The thrown exception is copied too, so the caller never shares an
                            // object with the servant. The declared AlraNoException is rethrown
                            // unchanged; anything else goes through Util.wrapException.
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            if(_ex instanceof AlraNoException) {
                                throw (AlraNoException)_ex;
                            }

                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a SortedFilter, an ID and a boolean, in that order, to getSpecificInstalledSnapshot
     * and returns a List.
     */
    public List getSpecificInstalledSnapshot(SortedFilter filter, ID processID, boolean latest) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _in = null;

                    try {
                        try {
                            OutputStream _out = (OutputStream)this._request("getSpecificInstalledSnapshot", true);
                            // The filter is written first, against its cached SortedFilter class.
                            _out.write_value(filter, class$com$alvilin$server$ejb$persistence$SortedFilter != null?class$com$alvilin$server$ejb$persistence$SortedFilter:(class$com$alvilin$server$ejb$persistence$SortedFilter = class$("com.alvilin.server.ejb.persistence.SortedFilter")));
                            // The process ID follows as a value.
                            _out.write_value(processID, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The boolean is written last, after both values.
                            _out.write_boolean(latest);
                            _in = (InputStream)this._invoke(_out);
                            // The List result is read as a value.
                            List _result = (List)_in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                            List _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = (InputStream)ex.getInputStream();
                            String _id = _in.read_string();
                            // Only this id becomes an AlraNoException.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }

                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    // Local dispatch under the same name.
                    ServantObject _so = this._servant_preinvoke("getSpecificInstalledSnapshot", class$com$alvilin$server$ejb$runtime$RuntimeServices != null?class$com$alvilin$server$ejb$runtime$RuntimeServices:(class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if(_so != null) {
                        try {
                            // Only the two object arguments are copied; latest is a primitive
                            // passed straight to the servant.
                            Object[] _args = new Object[]{filter, processID};
                            _args = Util.copyObjects(_args, this._orb());
                            SortedFilter _filter = (SortedFilter)_args[0];
                            ID _processID = (ID)_args[1];
                            RuntimeServices _self = (RuntimeServices)_so.servant;
                            // The copies and the original boolean go to the servant.
                            Object _result = _self.getSpecificInstalledSnapshot(_filter, _processID, latest);
                            // The result is copied before it is cast and returned.
                            Object _copy = Util.copyObject(_result, this._orb());
                            return (List)_copy;
                        } catch(Throwable ex) {
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            if(_ex instanceof AlraNoException) {
                                throw (AlraNoException)_ex;
                            }

                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends two IDs to getSyncSnapshotPreview and returns the SyncSnapshotPreview value the server
     * builds.
     */
    public SyncSnapshotPreview getSyncSnapshotPreview(ID newSnapshotID, ID activeSnapshotID) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _in = null;

                    try {
                        try {
                            OutputStream _out = (OutputStream)this._request("getSyncSnapshotPreview", true);
                            // The two IDs are written in parameter order, newSnapshotID first;
                            // swapping the writes would swap their roles on the server.
                            _out.write_value(newSnapshotID, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _out.write_value(activeSnapshotID, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _in = (InputStream)this._invoke(_out);
                            // Read against the cached SyncSnapshotPreview class.
                            SyncSnapshotPreview _result = (SyncSnapshotPreview)_in.read_value(class$com$alvilin$data$SyncSnapshotPreview != null?class$com$alvilin$data$SyncSnapshotPreview:(class$com$alvilin$data$SyncSnapshotPreview = class$("com.alvilin.data.SyncSnapshotPreview")));
                            SyncSnapshotPreview _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = (InputStream)ex.getInputStream();
                            String _id = _in.read_string();
                            // Only the AlraNoException id is decoded into that type.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }

                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        // System failures become RMI exceptions.
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    // Local dispatch under the getSyncSnapshotPreview name.
                    ServantObject _so = this._servant_preinvoke("getSyncSnapshotPreview", class$com$alvilin$server$ejb$runtime$RuntimeServices != null?class$com$alvilin$server$ejb$runtime$RuntimeServices:(class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if(_so != null) {
                        try {
                            // The two IDs are copied in one call, which keeps sharing if both
                            // parameters are the same object.
                            Object[] _args = new Object[]{newSnapshotID, activeSnapshotID};
                            _args = Util.copyObjects(_args, this._orb());
                            ID _newSnapshotID = (ID)_args[0];
                            ID _activeSnapshotID = (ID)_args[1];
                            RuntimeServices _self = (RuntimeServices)_so.servant;
                            Object _result = _self.getSyncSnapshotPreview(_newSnapshotID, _activeSnapshotID);
                            // The servant's preview is copied before return.
                            Object _copy = Util.copyObject(_result, this._orb());
                            return (SyncSnapshotPreview)_copy;
                        } catch(Throwable ex) {
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            if(_ex instanceof AlraNoException) {
                                throw (AlraNoException)_ex;
                            }

                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches a VersioningContext from getTestingVersioningContext; there are no arguments.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getTestingVersioningContext() throws java.rmi.RemoteException, AlraNoException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // Nothing is written, so the stream from _request is passed straight to
                        // _invoke.
                        org.omg.CORBA.portable.OutputStream out = this._request ("getTestingVersioningContext", true);
                        in = (InputStream) this._invoke(out);
                        // The result is read as a VersioningContext value.
                        com.alvilin.client.persistence.common.versioning.VersioningContext result = (
                            (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value (
                                class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                                               : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));

                        return result;
                    } catch (ApplicationException exception) {
                        try {
                            in = (InputStream) exception.getInputStream();
                            // A user exception reply starts with its repository id. Only the
                            // AlraNoException id is unmarshalled into that type. Any other id
                            // becomes an UnexpectedException carrying the id text.
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value (
                                    (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                                                     : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } else {
                                throw new UnexpectedException(id);
                            }
                        } catch (SystemException systemException) {
                            // A system failure while decoding the exception body is mapped.
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        // The finally releases in before the retry.
                        continue;
                    } catch (SystemException exception) {
                        // Other system failures are mapped and end the call.
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // Local path: the servant must implement RuntimeServices.
                    ServantObject preinvok_so = _servant_preinvoke("getTestingVersioningContext",
                                                                   (class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                                                                                                 : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    // Without braces, this if guards the whole try statement; a null servant skips
                    // it and the loop repeats.
                    if (preinvok_so != null)
                        try {
                            com.alvilin.client.persistence.common.versioning.VersioningContext retVal = (
                                (RuntimeServices) preinvok_so.servant).getTestingVersioningContext();
                            // The servant's context is copied before return.
                            return (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(retVal, this._orb());
                        } catch (Throwable throwable) {
                            // Exceptions are copied too, so the caller never holds the servant's
                            // own instance. Only AlraNoException passes through as declared;
                            // anything else is wrapped by Util.wrapException.
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            if (copy instanceof AlraNoException)
                                throw (AlraNoException) copy;
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up a VersioningContext through getVersioningContextByName using a String name.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getVersioningContextByName(String name) throws java.rmi.RemoteException, AlraNoException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // The request carries one String argument.
                        OutputStream out = (OutputStream) this._request ("getVersioningContextByName", true);
                        // The name is written as a value against the cached String class.
                        out.write_value (name, (class$java$lang$String != null ? class$java$lang$String
                                                                    : (class$java$lang$String = class$("java.lang.String"))));
                        in = (InputStream) this._invoke(out);
                        // The reply holds one VersioningContext value.
                        com.alvilin.client.persistence.common.versioning.VersioningContext result = (
                            (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value (
                                (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                                                : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")))));

                        return result;
                    } catch (ApplicationException exception) {
                        try {
                            in = (InputStream) exception.getInputStream();
                            String id = in.read_string();
                            // Only the AlraNoException id is rebuilt as that type.
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value (
                                    (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                                                     : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } else {
                                throw new UnexpectedException(id);
                            }
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        // A remarshal writes the name again on a new request.
                        continue;
                    } catch (SystemException exception) {
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // Local lookup under the same name.
                    ServantObject preinvok_so = _servant_preinvoke("getVersioningContextByName",
                                                                   (class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                                                                                                 : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    // A null servant skips the try and the loop runs again.
                    if (preinvok_so != null)
                        try {
                            // The name is handed to the servant without a copy; a String cannot be
                            // changed, so sharing it has no effect.
                            com.alvilin.client.persistence.common.versioning.VersioningContext retVal = (
                                (RuntimeServices) preinvok_so.servant).getVersioningContextByName(name);
                            // The result is copied before it reaches the caller.
                            return (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(retVal, this._orb());
                        } catch (Throwable throwable) {
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            if (copy instanceof AlraNoException)
                                throw (AlraNoException) copy;
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext and a List to installSnapshot; nothing is returned.
     */
    public void installSnapshot(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List objects) throws java.rmi.RemoteException, AlraNoException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request ("installSnapshot", true);
                        // The context is written first as a value.
                        out.write_value (context, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                                                                  : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                        // The List is cast to Serializable for write_value; a list whose class is
                        // not Serializable fails the cast with ClassCastException before the
                        // request is sent.
                        out.write_value ((Serializable) objects, (class$java$util$List != null ? class$java$util$List
                                                                     : (class$java$util$List = class$("java.util.List"))));
                        // No result is read from the reply.
                        this._invoke(out);

                        return;
                    } catch (ApplicationException exception) {
                        try {
                            in = (InputStream) exception.getInputStream();
                            String id = in.read_string();
                            // Only the AlraNoException id is decoded.
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value (
                                    (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                                                     : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } else {
                                throw new UnexpectedException(id);
                            }
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        // The request is rebuilt, writing both arguments again.
                        continue;
                    } catch (SystemException exception) {
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // Local lookup under installSnapshot.
                    ServantObject preinvok_so = _servant_preinvoke("installSnapshot",
                                                                   (class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                                                                                                 : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (preinvok_so != null)
                        try {
                            // Both arguments are copied in one call, keeping any sharing between
                            // them.
                            Object _parms[] = Util.copyObjects(new Object[] {context, objects}, this._orb());
                            // The parameters are overwritten with their copies, so the servant
                            // call below uses the copies while the caller's own references stay
                            // untouched.
                            context = (com.alvilin.client.persistence.common.versioning.VersioningContext) _parms[0];
                            objects = (java.util.List) _parms[1];
                            ((RuntimeServices) preinvok_so.servant).installSnapshot(context, objects);
                            // Returns after the servant call; the finally still runs postinvoke
                            // first.
                            return;
                        } catch (Throwable throwable) {
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            if (copy instanceof AlraNoException)
                                throw (AlraNoException) copy;
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Implements EJBObject.isIdentical: sends another EJBObject and returns the server's boolean
     * answer. No user exception is declared.
     */
    public boolean isIdentical(javax.ejb.EJBObject o) throws java.rmi.RemoteException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        // The request is typed as a plain portable OutputStream, enough for
                        // writeRemoteObject.
                        org.omg.CORBA.portable.OutputStream out = this._request ("isIdentical", true);
                        // The argument is a remote interface, so Util.writeRemoteObject writes it
                        // as an object reference rather than as a value.
                        Util.writeRemoteObject(out, o);
                        in = _invoke(out);
                        // The boolean result is read straight from the CDR stream.
                        boolean result = in.read_boolean();

                        return result;
                    } catch (ApplicationException exception) {
                        try {
                            in = exception.getInputStream();
                            String id = in.read_string();
                            // Every user exception id is unexpected here.
                            throw new UnexpectedException(id);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        // A remarshal writes the reference again on a new request.
                        continue;
                    } catch (SystemException exception) {
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // The servant is requested as an EJBObject, the interface declaring
                    // isIdentical.
                    ServantObject preinvok_so = _servant_preinvoke("isIdentical",
                                                                   (class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                                                                                           : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject"))));
                    if (preinvok_so != null)
                        try {
                            // copyObject on a remote object connects or passes the reference
                            // rather than cloning it.
                            Object _parm = Util.copyObject(o, this._orb());
                            // The parameter is reassigned to the result of copyObject before the
                            // servant sees it.
                            o = (javax.ejb.EJBObject) _parm;
                            boolean retVal = ((javax.ejb.EJBObject) preinvok_so.servant).isIdentical(o);
                            return retVal;
                        } catch (Throwable throwable) {
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            // Every throwable is wrapped, since isIdentical declares no
                            // application exception.
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

	/**
	 * Sends pui and then porcid to isUCAFavoriteEnabled and returns the boolean the server
	 * answers.
	 */
	@Override
	public boolean isUCAFavoriteEnabled(ID pui, ID porcid) throws RemoteException, AlraNoException {
		try {
			// for (;;) is the same endless retry loop the other methods write as while (true).
			for (;;) {
				if (!Util.isLocal(this)) {
					InputStream _is = null;
					try {
						OutputStream _os  = (OutputStream) _request ("isUCAFavoriteEnabled", true);
						// pui is written first.
						_os.write_value(pui, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						// porcid follows in the same request, matching parameter order.
						_os.write_value(porcid, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_is = (InputStream) _invoke (_os);
						// The boolean answer is read straight from the reply.
						boolean result = _is.read_boolean();
						return result;
					} catch (ApplicationException _ax) {
						// The reply stream begins with the repository id of the thrown exception.
						// Only the AlraNoException id is turned back into that type; any other
						// id becomes an UnexpectedException.
						_is = (InputStream) _ax.getInputStream ();
						String _id = _is.read_string ();
						if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) _is.read_value (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$ ("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException (_id);
					} catch (RemarshalException _rm) {
						// Retry after the finally releases the reply.
						continue;
					} catch (SystemException _sx) {
						// Transport and ORB failures become RMI exceptions.
						throw Util.mapSystemException(_sx);
					} finally {
						_releaseReply (_is);
					}
				}
				// Local lookup under the isUCAFavoriteEnabled name.
				ServantObject _so = _servant_preinvoke("isUCAFavoriteEnabled", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
				if (_so != null) {
					try {
						// Both IDs are copied together, keeping any sharing between them.
						Object _args[] = Util.copyObjects(new java.lang.Object[] { pui, porcid }, _orb ());
						ID puiCopy = (com.alvilin.client.persistence.common.ID) _args[0];
						ID porcidCopy = (com.alvilin.client.persistence.common.ID) _args[1];
						// The boolean answer is returned directly; a primitive needs no copy.
						return ((RuntimeServices) _so.servant).isUCAFavoriteEnabled(puiCopy, porcidCopy);
					} catch (Throwable _ex) {
						// The exception is copied as well, so the caller gets its own copy and not
						// the servant's object. Only AlraNoException is thrown as declared;
						// everything else goes through Util.wrapException.
						Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
						if (_exCopy instanceof com.alvilin.core.AlraNoException)
							throw (com.alvilin.core.AlraNoException) _exCopy;
						throw Util.wrapException(_exCopy);
					} finally {
						// Pairs with the preinvoke above on every exit.
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Sends pui and then porcid to isWebServiceFavoriteEnabled and returns the server's boolean,
	 * in the same layout as isUCAFavoriteEnabled.
	 */
	@Override
	public boolean isWebServiceFavoriteEnabled(ID pui, ID porcid) throws RemoteException, AlraNoException {
		try {
			for (;;) {
				if (!Util.isLocal(this)) {
					InputStream _is = null;
					try {
						OutputStream _os  = (OutputStream) _request ("isWebServiceFavoriteEnabled", true);
						// The first ID parameter is written first.
						_os.write_value(pui, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						// The second ID follows in parameter order.
						_os.write_value(porcid, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_is = (InputStream) _invoke (_os);
						// The boolean result comes straight from the reply stream.
						boolean result = _is.read_boolean();
						return result;
					} catch (ApplicationException _ax) {
						_is = (InputStream) _ax.getInputStream ();
						String _id = _is.read_string ();
						// Only the AlraNoException id is turned back into that type.
						if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) _is.read_value (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$ ("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException (_id);
					} catch (RemarshalException _rm) {
						// A remarshal sends both IDs again.
						continue;
					} catch (SystemException _sx) {
						throw Util.mapSystemException(_sx);
					} finally {
						_releaseReply (_is);
					}
				}
				// Local dispatch under the same name.
				ServantObject _so = _servant_preinvoke("isWebServiceFavoriteEnabled", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
				if (_so != null) {
					try {
						// Both IDs are copied in one call.
						java.lang.Object _args[] = Util.copyObjects(new java.lang.Object[] { pui, porcid }, _orb ());
						ID puiCopy = (com.alvilin.client.persistence.common.ID) _args[0];
						ID porcidCopy = (com.alvilin.client.persistence.common.ID) _args[1];
						// The primitive result is returned without copying.
						return ((RuntimeServices) _so.servant).isWebServiceFavoriteEnabled(puiCopy, porcidCopy);
					} catch (Throwable _ex) {
						Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
						if (_exCopy instanceof com.alvilin.core.AlraNoException)
							throw (com.alvilin.core.AlraNoException) _exCopy;
						throw Util.wrapException(_exCopy);
					} finally {
						// Runs on both exits from the local try.
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Sends a Reference, an ID and a VersioningContext, in that order, to itemIsExposedToUser and
	 * returns the server's boolean.
	 */
	@Override
	public boolean itemIsExposedToUser(Reference task, ID idOrRef, VersioningContext versioningContext) throws RemoteException, AlraNoException {
		try {
			for (;;) {
				if (!Util.isLocal(this)) {
					InputStream _is = null;
					try {
						OutputStream _os  = (OutputStream) _request ("itemIsExposedToUser", true);
						// The Reference is written first, against its cached class.
						_os.write_value(task, class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
						// The ID is second.
						_os.write_value(idOrRef, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						// The VersioningContext is last, matching the parameter order the server
						// reads.
						_os.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
						_is = (InputStream) _invoke (_os);
						// The boolean answer is read straight from the reply.
						boolean result = _is.read_boolean();
						return result;
					} catch (ApplicationException _ax) {
						_is = (InputStream) _ax.getInputStream ();
						String _id = _is.read_string ();
						// Only the AlraNoException id is decoded into that type.
						if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) _is.read_value (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$ ("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException (_id);
					} catch (RemarshalException _rm) {
						// A remarshal rewrites all three values on a new request.
						continue;
					} catch (SystemException _sx) {
						throw Util.mapSystemException(_sx);
					} finally {
						_releaseReply (_is);
					}
				}
				// Local lookup under the same name.
				ServantObject _so = _servant_preinvoke("itemIsExposedToUser", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
				if (_so != null) {
					try {
						// All three arguments are copied together, keeping shared references among
						// them.
						java.lang.Object _args[] = Util.copyObjects(new java.lang.Object[] { task, idOrRef, versioningContext }, _orb ());
						// Index 0 is the Reference, 1 the ID and 2 the VersioningContext,
						// following the array order above.
						Reference taskCopy = (com.alvilin.client.persistence.common.Reference) _args[0];
						ID idOrRefCopy = (com.alvilin.client.persistence.common.ID) _args[1];
						VersioningContext versioningContextCopy = (com.alvilin.client.persistence.common.versioning.VersioningContext) _args[2];
						// The boolean result needs no copy.
						return ((RuntimeServices) _so.servant).itemIsExposedToUser(taskCopy, idOrRefCopy, versioningContextCopy);
					} catch (Throwable _ex) {
						Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
						if (_exCopy instanceof com.alvilin.core.AlraNoException)
							throw (com.alvilin.core.AlraNoException) _exCopy;
						throw Util.wrapException(_exCopy);
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (Throwable undeclared$) {
			// Forwards any throwable unchanged.
			throw rethrow$(undeclared$);
		}
	}

    /**
     * Returns the List that listTimePeriod gives for an ID. Instead of finally blocks it releases
     * the reply and the servant explicitly on each exit path, so each path out of an attempt makes
     * that call once.
     */
    public List listTimePeriod(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    // Assigned inside the inner try and returned only after the release at the end
                    // of the branch.
                    List result;
                    try {
                        try {
                            // The request carries one ID.
                            OutputStream out = (OutputStream) _request("listTimePeriod", true);
                            // The ID is written as a value against its cached class.
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            in = (InputStream) _invoke(out);
                            // The List result is read while the reply stream is still held.
                            result = (List) in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only this repository ID is turned back into a AlraNoException.
                            // Any other user exception reaches the caller as an
                            // UnexpectedException carrying the ID.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                // A AlraNoException thrown here is caught by the outer
                                // Throwable handler, which releases the reply before passing it
                                // on.
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Other ids leave as UnexpectedException, which the catch of Throwable
                            // below also sees.
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // Releases the reply before retrying, the job a finally does in the other
                        // methods.
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        // Holds the RMI exception Util.mapSystemException returns, so it can be
                        // thrown after the release.
                        Throwable mapped;
                        try {
                            // Throwing the mapped exception and catching it at once stores it in
                            // mapped, whatever its type.
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        // Release happens before the mapped exception leaves.
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        _releaseReply(in);
                        throw ex;
                    }
                    // Normal remote exit: release the reply, then return the List read above.
                    _releaseReply(in);
                    return result;
                }
                // Local lookup under listTimePeriod.
                ServantObject so = _servant_preinvoke("listTimePeriod", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A null servant skips this block and the loop repeats.
                if (so != null) {
                    // Co-located servant: arguments and result are passed as copies
                    List result;
                    try {
                        // The servant works on a copy of the ID.
                        ID idCopy = (ID) Util.copyObject(id, _orb());
                        // The List from the servant is copied before it is kept for return.
                        result = (List) Util.copyObject(((RuntimeServices) so.servant).listTimePeriod(idCopy), _orb());
                    } catch (Throwable ex) {
                        // Holds the exception to throw, so postinvoke can run before it leaves.
                        Throwable failure;
                        try {
                            // The throwable is copied before its type is checked.
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Postinvoke runs before the stored failure is thrown.
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    // Normal local exit: postinvoke once, then hand back the copied List.
                    _servant_postinvoke(so);
                    return result;
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * This uses the same protocol as listTimePeriod, but there is no result. A AlraNoException
     * is the only user exception passed back as itself.
     */
    public void migrate(ID fromVersionedId, ID toVersionedId) throws RemoteException, AlraNoException {
        // Outer catch that passes everything on through rethrow$.
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    try {
                        try {
                            // The request names the migrate operation.
                            OutputStream out = (OutputStream) _request("migrate", true);
                            // fromVersionedId is written before toVersionedId; swapping the two
                            // writes would swap the parameters as the server reads them.
                            out.write_value(fromVersionedId, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_value(toVersionedId, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // No result is read; the inner try only turns a user exception reply
                            // into the declared types.
                            _invoke(out);
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only the AlraNoException id is decoded into that type.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // Release before the retry.
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        // Captures the mapped exception so the reply is released before it is
                        // thrown.
                        Throwable mapped;
                        try {
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        // Releases the reply before any other throwable leaves, including the
                        // AlraNoException built above.
                        _releaseReply(in);
                        throw ex;
                    }
                    // Normal remote exit: release, then return.
                    _releaseReply(in);
                    return;
                }
                // Local lookup under migrate.
                ServantObject so = _servant_preinvoke("migrate", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A null servant skips this block and the loop runs again.
                if (so != null) {
                    // Co-located servant: arguments are passed as copies
                    try {
                        // Both IDs are copied in one call; the casts are written inline in the
                        // servant call below.
                        Object[] _args = Util.copyObjects(new Object[]{fromVersionedId, toVersionedId}, _orb());
                        ((RuntimeServices) so.servant).migrate((ID) _args[0], (ID) _args[1]);
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            // The thrown object is copied before its type is checked.
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Postinvoke runs before the stored failure is thrown.
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    // Normal local exit: postinvoke once, then return.
                    _servant_postinvoke(so);
                    return;
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a VersioningContext and a List to migrateGlobalData, with the explicit-release layout
     * of listTimePeriod and migrate; nothing is returned.
     */
    public void migrateGlobalData(VersioningContext context, List globalData) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("migrateGlobalData", true);
                            // The context is written first.
                            out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null
                                    ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                    : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            // The List is cast to Serializable for write_value; a list whose class
                            // is not Serializable fails the cast with ClassCastException.
                            out.write_value((Serializable) globalData, class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                            // The void reply is not read.
                            _invoke(out);
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only the AlraNoException id is decoded.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // Release the reply, then retry.
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        // Keeps the mapped exception until the reply has been released.
                        Throwable mapped;
                        try {
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        // Release before any other throwable leaves.
                        _releaseReply(in);
                        throw ex;
                    }
                    // Normal remote exit.
                    _releaseReply(in);
                    return;
                }
                // Local lookup under migrateGlobalData.
                ServantObject so = _servant_preinvoke("migrateGlobalData", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    // Co-located servant: arguments are passed as copies
                    try {
                        // Both arguments are copied together, keeping any sharing between them.
                        Object[] _args = Util.copyObjects(new Object[]{context, globalData}, _orb());
                        ((RuntimeServices) so.servant).migrateGlobalData((VersioningContext) _args[0], (List) _args[1]);
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            // The throwable is copied before it is checked.
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Postinvoke before the failure is thrown.
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    // Normal local exit after postinvoke.
                    _servant_postinvoke(so);
                    return;
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends an ID and a List to migrateInstances, in the same explicit-release layout; nothing is
     * returned.
     */
    public void migrateInstances(ID definitionId, List instances) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("migrateInstances", true);
                            // The ID is written first.
                            out.write_value(definitionId, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The List must be Serializable to pass this cast; otherwise
                            // ClassCastException is thrown before sending.
                            out.write_value((Serializable) instances, class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                            // No reply body is read.
                            _invoke(out);
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only the AlraNoException id becomes that type.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // Release the reply, then retry.
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        // Holds the mapped exception until the release is done.
                        Throwable mapped;
                        try {
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        // Release before any other throwable leaves.
                        _releaseReply(in);
                        throw ex;
                    }
                    // Normal remote exit.
                    _releaseReply(in);
                    return;
                }
                // Local lookup under migrateInstances.
                ServantObject so = _servant_preinvoke("migrateInstances", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    // Co-located servant: arguments are passed as copies
                    try {
                        // The ID and the List are copied in one call.
                        Object[] _args = Util.copyObjects(new Object[]{definitionId, instances}, _orb());
                        ((RuntimeServices) so.servant).migrateInstances((ID) _args[0], (List) _args[1]);
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            // The thrown object is copied before its type is checked.
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        // Postinvoke before the failure is thrown.
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    // Normal local exit after postinvoke.
                    _servant_postinvoke(so);
                    return;
                }
            }
        } catch (Throwable undeclared$) {
            // Forwards any throwable unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Implements EJBObject.remove. Its declared user exception is javax.ejb.RemoveException rather
     * than AlraNoException, and each branch has its own catch that calls rethrow$, so there is no
     * catch around the loop.
     */
    public void remove()
            throws RemoteException, RemoveException {
        while (true) {
            // These two locals hold a caught system exception only long enough to map it.
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        try {
                            // No arguments are written; the request goes straight to _invoke.
                            _invoke(_request("remove", true));
                            return;
                        } catch (ApplicationException appEx) {
                            try {
                                in = (InputStream) appEx.getInputStream();
                                String keyName = in.read_string();
                                // The test is negated: any id except the RemoveException one
                                // becomes UnexpectedException, and the matching id falls through
                                // to read_value.
                                if (!keyName.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                                    throw new UnexpectedException(keyName);
                                }
                                // The RemoveException value that follows the id is read and
                                // thrown.
                                throw ((RemoveException) in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                // A system failure while decoding the body is mapped.
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException rare) {
                            // The finally releases the reply before the next pass.
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        // The mapped exception goes through rethrow$, and the catch just below
                        // passes it through rethrow$ again; the object stays the same.
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    // Every throwable from the remote attempt leaves unchanged here.
                    throw rethrow$(th);
                }
            } else {
                // The servant is requested as an EJBObject, which declares remove.
                ServantObject so = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (so != null) {
                    try {
                        try {
                            ((EJBObject) so.servant).remove();
                            // Returns after the servant call, with postinvoke still run by the
                            // outer finally.
                            return;
                        } catch (Throwable ex3) {
                            // The throwable is copied before its type is checked.
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            // Anything other than RemoveException is wrapped; only a
                            // RemoveException reaches the next line.
                            if (!(ex4 instanceof RemoveException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((RemoveException) ex4);
                        }
                    } catch (Throwable th) {
                        // Forwards the result of the checks above unchanged.
                        throw rethrow$(th);
                    } finally {
                        // Pairs with the preinvoke on every exit.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * Sends two IDs to removeTimePeriod using remove's three-level try layout, with
     * AlraNoException as the declared user exception.
     */
    public void removeTimePeriod(ID id, ID id2)
            throws RemoteException, AlraNoException {
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // The arguments are written before the innermost try is entered.
                        OutputStream out = (OutputStream) _request("removeTimePeriod", true);
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        // The second ID follows the first in parameter order.
                        out.write_value(id2, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        // Only _invoke sits in the innermost try, so a remarshal from it re-enters
                        // the loop and writes both IDs into a new request.
                        try {
                            _invoke(out);
                            // No reply body is read for this void call.
                            return;
                        } catch (ApplicationException appEx) {
                            try {
                                in = (InputStream) appEx.getInputStream();
                                String keyName = in.read_string();
                                // Any reply error other than AlraNoException becomes
                                // UnexpectedException.
                                if (!keyName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw new UnexpectedException(keyName);
                                }
                                // The AlraNoException value that follows the id is read and
                                // thrown.
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                // A system failure while decoding the body is mapped.
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException rare) {
                            // The finally releases the reply before the next pass.
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        // Maps system failures from _request, the writes or _invoke.
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                // Local lookup under removeTimePeriod.
                ServantObject so = _servant_preinvoke("removeTimePeriod", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    try {
                        try {
                            // Both IDs are copied in one call.
                            Object args[] = Util.copyObjects(new Object[]{id, id2}, _orb());
                            ID copiedId = (ID) args[0];
                            ID copiedId2 = (ID) args[1];
                            ((RuntimeServices) so.servant).removeTimePeriod(copiedId, copiedId2);
                            return;
                        } catch (Throwable ex3) {
                            // The throwable is copied before its type is checked.
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            // Only an AlraNoException skips the wrapping and reaches the next
                            // line.
                            if (!(ex4 instanceof AlraNoException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((AlraNoException) ex4);
                        }
                    } catch (Throwable th) {
                        // Forwards the result of the checks above unchanged.
                        throw rethrow$(th);
                    } finally {
                        // Pairs with the preinvoke on every exit.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * Sends a List of names to resolveAmbiguousNames and returns the Map the server builds.
     */
    public Map resolveAmbiguousNames(List names)
            throws RemoteException, AlraNoException {
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("resolveAmbiguousNames", true);
                        // The List is cast to Serializable for write_value; a list whose class is
                        // not Serializable fails here with ClassCastException.
                        out.write_value((Serializable) names, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        try {
                            in = (InputStream) _invoke(out);
                            // The Map is read as a value against java.util.Map.
                            Map result = (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                            return result;
                        } catch (ApplicationException appE) {
                            try {
                                in = (InputStream) appE.getInputStream();
                                String key = in.read_string();
                                // Any id other than AlraNoException's becomes UnexpectedException.
                                if (!key.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw new UnexpectedException(key);
                                }
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                // A system failure while decoding the body is mapped.
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException remEx) {
                            // The request is built again after the reply is released.
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        // Maps system failures from building or sending the request.
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                // Local lookup under resolveAmbiguousNames.
                ServantObject so = _servant_preinvoke("resolveAmbiguousNames", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    try {
                        try {
                            // The servant works on a copy of the names list.
                            List copiedNames = (List) Util.copyObject(names, _orb());
                            // The servant's Map is copied before return.
                            Map result2 = (Map) Util.copyObject(((RuntimeServices) so.servant).resolveAmbiguousNames(copiedNames), _orb());
                            return result2;
                        } catch (Throwable ex3) {
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            // Only an AlraNoException skips the wrapping.
                            if (!(ex4 instanceof AlraNoException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((AlraNoException) ex4);
                        }
                    } catch (Throwable th) {
                        throw rethrow$(th);
                    } finally {
                        // Pairs with the preinvoke on every exit.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * ID-and-boolean overload of setActiveStatus; nothing is returned.
     */
    public void setActiveStatus(ID id, boolean z)
            throws RemoteException, AlraNoException {
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // The extended name ends in __boolean for the primitive parameter:
                        // setActiveStatus(ID, boolean) becomes
                        // setActiveStatus__com_alvilin_client_persistence_common_ID__boolean.
                        OutputStream out = (OutputStream) _request("setActiveStatus__com_alvilin_client_persistence_common_ID__boolean", true);
                        // The ID is written first.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        // The flag follows as a CDR boolean.
                        out.write_boolean(z);
                        try {
                            _invoke(out);
                            return;
                        } catch (ApplicationException appEx) {
                            try {
                                in = (InputStream) appEx.getInputStream();
                                String keyName = in.read_string();
                                // Any id except AlraNoException's becomes UnexpectedException.
                                if (!keyName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw new UnexpectedException(keyName);
                                }
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException rare) {
                            // The finally releases the reply before the retry.
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        // Maps system failures from the remote attempt.
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                // Local lookup under the same extended name.
                ServantObject so = _servant_preinvoke("setActiveStatus__com_alvilin_client_persistence_common_ID__boolean", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    try {
                        try {
                            // Only the ID is copied; the boolean is a primitive.
                            ID copiedId = (ID) Util.copyObject(id, _orb());
                            ((RuntimeServices) so.servant).setActiveStatus(copiedId, z);
                            return;
                        } catch (Throwable ex3) {
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            // Everything except AlraNoException is wrapped.
                            if (!(ex4 instanceof AlraNoException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((AlraNoException) ex4);
                        }
                    } catch (Throwable th) {
                        throw rethrow$(th);
                    } finally {
                        // Pairs with the preinvoke on every exit.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * VersioningContext-and-Reference overload of setActiveStatus. There is no catch around the
     * loop, so exceptions leave through the declared throws clause.
     */
    public void setActiveStatus(VersioningContext _arg0, Reference _arg1)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                // The outer try only maps SystemException, which covers failures raised anywhere
                // in the attempt, including while reading an exception body.
                try {
                    InputStream in = null;
                    try {
                        // The extended name lists both parameter types, separating this overload
                        // from setActiveStatus(ID, boolean).
                        OutputStream out = (OutputStream) _request("setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", true);
                        // The VersioningContext is written first.
                        out.write_value(_arg0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        // The Reference follows, in parameter order.
                        out.write_value(_arg1, class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                        _invoke(out);
                        // No reply body is read for this void call.
                        return;
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        // An application error reply starts with the exception's repository id.
                        // Only AlraNoException is decoded; any other id becomes an
                        // UnexpectedException carrying that id.
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException ex) {
                        // The finally releases the reply before the next pass.
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                // Local lookup under the same extended name.
                ServantObject so = _servant_preinvoke("setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // No servant: loop back to the isLocal check.
                if (so == null) {
                    continue;
                }
                try {
                    // Both arguments are copied together, keeping any sharing between them.
                    Object[] _args = Util.copyObjects(new Object[]{_arg0, _arg1}, _orb());
                    VersioningContext _copy0 = (VersioningContext) _args[0];
                    Reference _copy1 = (Reference) _args[1];
                    ((RuntimeServices) so.servant).setActiveStatus(_copy0, _copy1);
                    return;
                } catch (Throwable ex2) {
                    // The thrown exception is copied for the same reason. AlraNoException is
                    // rethrown as declared, and anything else is wrapped.
                    Throwable exCopy = (Throwable) Util.copyObject(ex2, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    // Pairs with the preinvoke on every exit.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Sends two IDs and three booleans to syncSnapshotSettings; nothing is returned. Like the
     * setActiveStatus overload above, it has no catch around the loop.
     */
    public void syncSnapshotSettings(ID _arg0, ID _arg1, boolean _arg2, boolean _arg3, boolean _arg4) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        // The request carries five arguments, written in parameter order.
                        OutputStream out = (OutputStream) _request("syncSnapshotSettings", true);
                        // For a call with (a, b, true, false, true) the stream gets a, then b,
                        // then true, false, true; the server reads them back in exactly that
                        // order.
                        out.write_value(_arg0, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        out.write_value(_arg1, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        // The three flags follow the two IDs as CDR booleans.
                        out.write_boolean(_arg2);
                        out.write_boolean(_arg3);
                        out.write_boolean(_arg4);
                        _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        // The repository id is read first from the exception reply.
                        String _id = in.read_string();
                        // Only the AlraNoException id is decoded into that type.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException ex2) {
                        // The finally releases the reply, then all five arguments are written
                        // again.
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    // Maps system failures from any part of the remote attempt.
                    throw Util.mapSystemException(ex);
                }
            } else {
                // Local lookup under syncSnapshotSettings.
                ServantObject so = _servant_preinvoke("syncSnapshotSettings", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Only the two IDs are copied; the three booleans go to the servant as they
                    // are.
                    Object[] _args = Util.copyObjects(new Object[]{_arg0, _arg1}, _orb());
                    ID _copy0 = (ID) _args[0];
                    ID _copy1 = (ID) _args[1];
                    ((RuntimeServices) so.servant).syncSnapshotSettings(_copy0, _copy1, _arg2, _arg3, _arg4);
                    return;
                } catch (Throwable ex) {
                    // The throwable is copied before its type is checked.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    // Pairs with the preinvoke on every exit.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original object is thrown as it is. At each call site T is inferred as RuntimeException,
        // so the caller need not declare it, and the RuntimeException return type lets callers
        // write throw rethrow$(e) so the compiler sees that branch end.
        throw (T) thrown;
    }
}
