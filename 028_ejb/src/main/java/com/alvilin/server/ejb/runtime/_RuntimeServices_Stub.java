package com.alvilin.server.ejb.runtime;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

// RMI-IIOP stub that forwards RuntimeServices calls to a local servant or a remote server.
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {

	private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.runtime.RuntimeServices:0000000000000000",
		"RMI:javax.ejb.EJBObject:0000000000000000" };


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
	static Class class$com$alvilin$client$persistence$TWProcess$ExposedType = null;
	static Class class$com$lombardi$langutil$templates$UnaryPredicate = null;
	static Class class$java$util$Map = null;

	/**
	 * Resolves a class by name on first use. The caller keeps the result in its static field, so
	 * later calls skip the lookup. A missing class becomes NoClassDefFoundError, which needs no
	 * throws clause.
	 */
	static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	
    /**
     * The loop ends only by returning or throwing. It goes round again after a RemarshalException,
     * or when the stub counts as local but _servant_preinvoke yields no servant, so locality is
     * checked afresh on each pass.
     */
    public void activateScheduledUCAs(com.alvilin.client.persistence.common.
            ID $p0) throws RemoteException, com.alvilin.core.AlraNoException {
        com.alvilin.client.persistence.common.ID cont = null;
        try {
            while (true) {
                // Remote path: marshal the argument, send the request and wait for the reply.
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        // Passing true asks the ORB for a response, so _invoke blocks until the
                        // server replies or fails.
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "activateScheduledUCAs", true);
                        $out.write_value($p0, (class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID));
                        _invoke($out);
                        return;
                    } catch (ApplicationException $ex) {
                        try {
                            // A user exception reply begins with the exception's repository ID.
                            // Only that ID says how to read the rest of the stream.
                            $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                            String $_id = $in.read_string();
                            // This is the only checked exception the interface declares. Any other
                            // ID surfaces as UnexpectedException carrying that ID.
                            if ($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in.read_value((class$com$alvilin$core$AlraNoException == null
                                        ? (class$com$alvilin$core$AlraNoException = _RuntimeServices_Stub.class$("com.alvilin.core.AlraNoException"))
                                        : class$com$alvilin$core$AlraNoException));
                            } else throw new UnexpectedException($_id);
                        } catch (SystemException $sx) {
                            throw Util.mapSystemException($sx);
                        }
                    } catch (RemarshalException $rm) {
                        // The ORB asks for the request to be rebuilt, for example after a location
                        // forward, so the whole call is sent again from the top.
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        // $in stays null unless an exception reply was read. Releasing it here
                        // runs on every exit from the remote attempt.
                        _releaseReply($in);
                    }
                }

                // Local path: the servant is in this JVM. _servant_preinvoke returns null if it
                // cannot be used, and the loop then tries again.
                ServantObject so = _servant_preinvoke("activateScheduledUCAs", (class$com$alvilin$server$ejb$runtime$RuntimeServices == null
                        ? (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices"))
                        : class$com$alvilin$server$ejb$runtime$RuntimeServices));

                if (so != null) {
                    try {
                        // The argument is copied so the servant sees a private value, as it would
                        // after marshalling. Changes made by the servant never reach the caller's
                        // object.
                        cont = (com.alvilin.client.persistence.common.ID) Util.copyObject($p0, _orb());
                        ((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).activateScheduledUCAs(cont);
                    } catch (java.lang.Throwable throwable) {
                        // The exception is copied as well, so the caller cannot share state with
                        // the servant's throwable.
                        java.lang.Throwable $ex = (java.lang.Throwable) Util.copyObject(throwable, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        // Any throwable other than the declared AlraNoException goes through
                        // Util.wrapException, so it reaches the caller in the same RMI form as on
                        // the remote path.
                        throw Util.wrapException($ex);
                    } finally {
                        // Every successful _servant_preinvoke must be matched by this call,
                        // whether the servant returns or throws.
                        _servant_postinvoke(so);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            // Every throwable that leaves the loop is passed through rethrow$, whichever path it
            // came from.
            throw rethrow$(e);
        }
    }

    /**
     * Same protocol as activateScheduledUCAs. The two IDs are written in parameter order and must
     * be read back by the server in that same order.
     */
    public void addTimePeriodToTimeSchedule(com.alvilin.client.persistence.common.
            ID $p0, com.alvilin.client.persistence.common.ID $p1) throws RemoteException,
            com.alvilin.core.AlraNoException {
        com.alvilin.client.persistence.common.ID cont = null;
        com.alvilin.client.persistence.common.ID holi = null;
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "addTimePeriodToTimeSchedule", true);
                        // Both arguments use the same cached ID class. The first write fills the
                        // cache, and the second reuses it.
                        $out.write_value($p0, (class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID));
                        $out.write_value($p1, (class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID));
                        _invoke($out);
                        return;
                    } catch (ApplicationException $ex) {
                        try {
                            $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                            String $_id = $in.read_string();
                            if ($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in.read_value((class$com$alvilin$core$AlraNoException == null
                                        ? (class$com$alvilin$core$AlraNoException = _RuntimeServices_Stub.class$("com.alvilin.core.AlraNoException"))
                                        : class$com$alvilin$core$AlraNoException));
                            } else throw new UnexpectedException($_id);
                        } catch (SystemException $sx) {
                            throw Util.mapSystemException($sx);
                        }
                    } catch (RemarshalException $rm) {
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                ServantObject so = _servant_preinvoke("addTimePeriodToTimeSchedule", (class$com$alvilin$server$ejb$runtime$RuntimeServices == null
                        ? (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices"))
                        : class$com$alvilin$server$ejb$runtime$RuntimeServices));

                if (so != null) {
                    try {
                        // The arguments are copied together in one copyObjects call rather than
                        // one at a time. That way, if $p0 and $p1 are the same object, the servant
                        // also receives a single shared copy.
                        Object[] $_params = new Object[] { $p0, $p1 };
                        $_params = Util.copyObjects($_params, _orb());
                        cont = (com.alvilin.client.persistence.common.ID) $_params[0];
                        holi = (com.alvilin.client.persistence.common.ID) $_params[1];
                        ((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant)
                                .addTimePeriodToTimeSchedule(cont, holi);
                    } catch (java.lang.Throwable throwable) {
                        java.lang.Throwable $ex = (java.lang.Throwable) Util.copyObject(throwable, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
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
     * Same protocol as activateScheduledUCAs, with a VersioningContext followed by an
     * InstallationStatus.
     */
    public void changeInstallationStatus(com.alvilin.client.persistence.common.versioning.
            VersioningContext $p0, com.alvilin.client.persistence.InstallationStatus $p1) throws RemoteException,
            com.alvilin.core.AlraNoException {
        com.alvilin.client.persistence.common.versioning.VersioningContext cont = null;
        com.alvilin.client.persistence.InstallationStatus installStatus = null;
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "changeInstallationStatus", true);
                        // Each argument is written with its declared class, so the server can
                        // unmarshal it as that value type.
                        $out.write_value($p0, (class$com$alvilin$client$persistence$common$versioning$VersioningContext == null
                                ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))
                                : class$com$alvilin$client$persistence$common$versioning$VersioningContext));
                        $out.write_value($p1, (class$com$alvilin$client$persistence$InstallationStatus == null
                                ? (class$com$alvilin$client$persistence$InstallationStatus = _RuntimeServices_Stub.class$("com.alvilin.client.persistence.InstallationStatus"))
                                : class$com$alvilin$client$persistence$InstallationStatus));
                        _invoke($out);
                        return;
                    } catch (ApplicationException $ex) {
                        try {
                            $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                            String $_id = $in.read_string();
                            if ($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in.read_value((class$com$alvilin$core$AlraNoException == null
                                        ? (class$com$alvilin$core$AlraNoException = _RuntimeServices_Stub.class$("com.alvilin.core.AlraNoException"))
                                        : class$com$alvilin$core$AlraNoException));
                            } else throw new UnexpectedException($_id);
                        } catch (SystemException $sx) {
                            throw Util.mapSystemException($sx);
                        }
                    } catch (RemarshalException $rm) {
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        _releaseReply($in);
                    }
                }

                ServantObject so = _servant_preinvoke("changeInstallationStatus", (class$com$alvilin$server$ejb$runtime$RuntimeServices == null
                        ? (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices"))
                        : class$com$alvilin$server$ejb$runtime$RuntimeServices));

                if (so != null) {
                    try {
                        // The two arguments are copied in one call so that any object they share
                        // stays shared in the copies.
                        Object[] $_params = new Object[] { $p0, $p1 };
                        $_params = Util.copyObjects($_params, _orb());
                        cont = (com.alvilin.client.persistence.common.versioning.VersioningContext) $_params[0];
                        installStatus = (com.alvilin.client.persistence.InstallationStatus) $_params[1];
                        ((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).changeInstallationStatus(cont,
                                installStatus);
                    } catch (java.lang.Throwable throwable) {
                        java.lang.Throwable $ex = (java.lang.Throwable) Util.copyObject(throwable, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        _servant_postinvoke(so);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

}
