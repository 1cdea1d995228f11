/*
 * A client-side RMI-IIOP stub for the InternalGroupsHome interface: each home method either
 * marshals a CORBA request to a remote servant or, when the servant lives in the same ORB, calls
 * it directly through the servant-object path. Each method runs the same retry loop: it checks
 * locality on every pass, and a remarshal signal or a refused local dispatch sends it back to the
 * top. Class objects needed for unmarshalling are looked up lazily through loadClass and cached in
 * static fields that all methods share. On both paths, results and exceptions are converted to the
 * declared RMI types: user exceptions stay typed, CORBA system exceptions and other throwables
 * become RemoteException subclasses.
 */
package com.alvilin.server.ejb.security;

/**
 * Extends javax.rmi.CORBA.Stub, so request creation, invocation, reply release and the ORB come
 * from the ObjectImpl machinery that stub inherits.
 */
public class _InternalGroupsHome_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.security.InternalGroupsHome
{
    /**
     * Repository IDs this stub reports through _ids(), most specific interface first, so the ORB
     * can match it against servants that implement either type.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.security.InternalGroupsHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };
    /**
     * Lazily filled caches of Class objects for unmarshalling and for local-dispatch type checks;
     * each starts null and is set on first use by loadClass.
     */
    static java.lang.Class _removeException_class;
    static java.lang.Class _ejbHome_class;
    static java.lang.Class _ejbMetaData_class;
    static java.lang.Class _homeHandle_class;
    static java.lang.Class _internalGroups_class;
    static java.lang.Class _createException_class;
    static java.lang.Class _internalGroupsHome_class;

    /**
     * Returns the shared array itself rather than a copy, so callers must not modify it.
     */
    public String[] _ids() { return _type_ids; }

    //--------------------------- Home methods -------------------------------

    public com.alvilin.server.ejb.security.InternalGroups create() throws java.rmi.RemoteException, javax.ejb.CreateException {
        // Retries until a reply, a return value or an exception ends the loop; both the remote and
        // the local branch can send control back to the top.
        while (true) {
            // Util.isLocal asks the delegate whether the target servant is colocated; if it is,
            // the request skips marshalling and takes the servant_preinvoke branch below.
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out =
                            _request("create", true);
                        // _invoke throws ApplicationException for a user exception declared by the
                        // remote side and RemarshalException when the request must be sent again.
                        $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke($out);
                        // The result is a remote object reference, so it is read with read_Object
                        // and narrowed to the InternalGroups class, not read as a value.
                        return (com.alvilin.server.ejb.security.InternalGroups) $in.read_Object((_internalGroups_class != null ? _internalGroups_class : (_internalGroups_class = _InternalGroupsHome_Stub.loadClass("com.alvilin.server.ejb.security.InternalGroups"))));
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        // The reply stream of a user exception starts with the exception's
                        // repository ID, followed by the exception value itself.
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String $id = $in.read_string();

                        // Only CreateException is declared for create, so any other ID becomes an
                        // UnexpectedException that carries the ID as its message.
                        if ($id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (javax.ejb.CreateException)$in.read_value((_createException_class != null ? _createException_class : (_createException_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.CreateException"))));
                        }
                        else throw new java.rmi.UnexpectedException($id);
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        // A remarshal ends this pass and the loop re-evaluates locality before it
                        // builds a fresh request.
                        continue;
                    } finally {
                        // Runs on success, on every exception and on continue, so the reply stream
                        // is handed back before the method returns or retries.
                        _releaseReply($in);
                    }
                } catch (org.omg.CORBA.SystemException $ex) {
                    // CORBA system exceptions from request, invoke or unmarshalling are mapped to
                    // the matching java.rmi exception types.
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                // Passes the expected servant type; a null result means the local call cannot go
                // ahead, and the loop tries again from the top.
                org.omg.CORBA.portable.ServantObject _so
                    = _servant_preinvoke("create",
                                         (_internalGroupsHome_class != null ? _internalGroupsHome_class : (_internalGroupsHome_class = _InternalGroupsHome_Stub.loadClass("com.alvilin.server.ejb.security.InternalGroupsHome"))));
                if (_so == null)
                    continue;
                try {
                    // The result is copied through the ORB so the colocated caller and the servant
                    // do not share mutable state, as they would not across the wire.
                    return (com.alvilin.server.ejb.security.InternalGroups)
                        javax.rmi.CORBA.Util.copyObject
                        (((com.alvilin.server.ejb.security.InternalGroupsHome)_so.servant).create(),
                         _orb());
                } catch (Throwable $ex) {
                    // Throwables are copied for the same reason as results before they are checked
                    // or rethrown.
                    Throwable $exCopy
                        = (Throwable) javax.rmi.CORBA.Util.copyObject
                        ($ex, _orb());
                    // A declared CreateException is rethrown unchanged; wrapException turns
                    // everything else into a RemoteException form or rethrows unchecked ones.
                    if ($exCopy instanceof javax.ejb.CreateException)
                        throw (javax.ejb.CreateException) $exCopy;
                    throw javax.rmi.CORBA.Util.wrapException($exCopy);
                } finally {
                    // Always paired with the successful preinvoke above, also when the servant
                    // throws.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out =
                            _request("_get_EJBMetaData", true);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke($out);
                        // Metadata arrives as a value type and is read with read_value, unlike the
                        // object reference returned by create.
                        return (javax.ejb.EJBMetaData) $in.read_value((_ejbMetaData_class != null ? _ejbMetaData_class : (_ejbMetaData_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.EJBMetaData"))));
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String $id = $in.read_string();

                        // getEJBMetaData declares no application exception, so any user exception
                        // ID in the reply is unexpected.
                        throw new java.rmi.UnexpectedException($id);
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch (org.omg.CORBA.SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so
                    = _servant_preinvoke("_get_EJBMetaData",
                                         (_ejbHome_class != null ? _ejbHome_class : (_ejbHome_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null)
                    continue;
                try {
                    return (javax.ejb.EJBMetaData)
                        javax.rmi.CORBA.Util.copyObject
                        (((javax.ejb.EJBHome)_so.servant).getEJBMetaData(),
                         _orb());
                } catch (Throwable $ex) {
                    Throwable $exCopy
                        = (Throwable) javax.rmi.CORBA.Util.copyObject
                        ($ex, _orb());
                    throw javax.rmi.CORBA.Util.wrapException($exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same loop as getEJBMetaData, but the handle is unmarshalled as an abstract interface, which
     * may arrive as either a reference or a value.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out =
                            _request("_get_homeHandle", true);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke($out);
                        // read_abstract_interface decides from the stream whether it holds an
                        // object reference or a value and reads it accordingly.
                        return (javax.ejb.HomeHandle) $in.read_abstract_interface((_homeHandle_class != null ? _homeHandle_class : (_homeHandle_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.HomeHandle"))));
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String $id = $in.read_string();

                        throw new java.rmi.UnexpectedException($id);
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch (org.omg.CORBA.SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so
                    = _servant_preinvoke("_get_homeHandle",
                                         (_ejbHome_class != null ? _ejbHome_class : (_ejbHome_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null)
                    continue;
                try {
                    return (javax.ejb.HomeHandle)
                        javax.rmi.CORBA.Util.copyObject
                        (((javax.ejb.EJBHome)_so.servant).getHomeHandle(),
                         _orb());
                } catch (Throwable $ex) {
                    Throwable $exCopy
                        = (Throwable) javax.rmi.CORBA.Util.copyObject
                        ($ex, _orb());
                    throw javax.rmi.CORBA.Util.wrapException($exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Overloaded with remove(Handle); the two travel under different operation names so the server
     * can tell them apart.
     */
    public void remove(java.lang.Object p1) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out =
                            _request("remove__java_lang_Object", true);
                        // The key is declared as plain Object, so it is written as a CORBA any,
                        // which records its runtime type in the stream.
                        javax.rmi.CORBA.Util.writeAny($out, p1);
                        _invoke($out);
                        // No result to read; reaching here means the invocation finished without
                        // an exception.
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String $id = $in.read_string();

                        // Both remove overloads accept RemoveException as their only declared user
                        // exception.
                        if ($id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException)$in.read_value((_removeException_class != null ? _removeException_class : (_removeException_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.RemoveException"))));
                        }
                        else throw new java.rmi.UnexpectedException($id);
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch (org.omg.CORBA.SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so
                    = _servant_preinvoke("remove__java_lang_Object",
                                         (_ejbHome_class != null ? _ejbHome_class : (_ejbHome_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null)
                    continue;
                try {
                    // The argument is copied before the servant sees it, so changes made by the
                    // servant do not reach the caller's object.
                    java.lang.Object p1Copy
                        = javax.rmi.CORBA.Util.copyObject
                        (p1, _orb());
                    ((javax.ejb.EJBHome)_so.servant).remove(p1Copy);
                    return;
                } catch (Throwable $ex) {
                    Throwable $exCopy
                        = (Throwable) javax.rmi.CORBA.Util.copyObject
                        ($ex, _orb());
                    if ($exCopy instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException) $exCopy;
                    throw javax.rmi.CORBA.Util.wrapException($exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same flow as remove(Object), but the handle goes through the abstract-interface encoding and
     * the operation name is mangled with javax_ejb_Handle.
     */
    public void remove(javax.ejb.Handle p1) throws java.rmi.RemoteException, javax.ejb.RemoveException {
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.InputStream $in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream $out =
                            _request("remove__javax_ejb_Handle", true);
                        // writeAbstractObject writes the handle as a reference if it is a remote
                        // object and as a value otherwise.
                        javax.rmi.CORBA.Util.writeAbstractObject($out, p1);
                        _invoke($out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String $id = $in.read_string();

                        if ($id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException)$in.read_value((_removeException_class != null ? _removeException_class : (_removeException_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.RemoveException"))));
                        }
                        else throw new java.rmi.UnexpectedException($id);
                    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch (org.omg.CORBA.SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject _so
                    = _servant_preinvoke("remove__javax_ejb_Handle",
                                         (_ejbHome_class != null ? _ejbHome_class : (_ejbHome_class = _InternalGroupsHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null)
                    continue;
                try {
                    // The copy is cast back to Handle because copyObject returns Object.
                    javax.ejb.Handle p1Copy =
                        (javax.ejb.Handle)
                        javax.rmi.CORBA.Util.copyObject(p1, _orb());
                    ((javax.ejb.EJBHome)_so.servant).remove(p1Copy);
                    return;
                } catch (Throwable $ex) {
                    Throwable $exCopy
                        = (Throwable) javax.rmi.CORBA.Util.copyObject
                        ($ex, _orb());
                    if ($exCopy instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException) $exCopy;
                    throw javax.rmi.CORBA.Util.wrapException($exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Resolves a class with Class.forName, which uses the loader that defined this stub; it is
     * called only inside the cache expressions that fill the static fields above.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The checked exception becomes an unchecked NoClassDefFoundError so loadClass can sit
            // inline in field assignments without a try block; the original message is kept.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
