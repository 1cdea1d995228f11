/*
 * A client-side proxy for the Statistics remote interface over RMI-IIOP, in which each method
 * either sends a request to a remote object or, when the target lives in the same ORB, calls the
 * servant directly. The remote path writes the operation name and any argument, invokes, reads the
 * typed reply, and turns application exceptions into Java exceptions by repository id. The local
 * path obtains the servant with _servant_preinvoke, copies results and exceptions through the ORB
 * to keep pass-by-value semantics, and pairs each obtained servant with _servant_postinvoke. Each
 * method loops so that a RemarshalException or an unavailable local servant reissues the call, and
 * the Class objects needed for unmarshalling are cached lazily in static fields shared by all
 * methods.
 */
package com.alvilin.server.ejb.tracking;

/**
 * Implements Statistics by extending javax.rmi.CORBA.Stub, so the ORB delegate set on the stub
 * decides where requests go and whether isLocal reports a collocated target.
 */
public class _Statistics_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.tracking.Statistics
{
    
    /**
     * Repository ids of the interfaces this stub supports, the Statistics interface first and
     * EJBObject second, which the ORB consults when checking or narrowing a reference.
     */
    private static final java.lang.String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.tracking.Statistics:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"};
    
    
    /**
     * Hands back the shared static array itself, so a caller that modified it would change the ids
     * seen for every instance of this stub.
     */
    public java.lang.String[] _ids()
    {
        return _type_ids;
    }
    
    public com.alvilin.server.tracking.statistics.RecordCounts getCounts() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        // retried on remarshal, or when no local servant is available
        for(;;) {
            // The locality check is repeated on each pass of the loop, so a retry can switch
            // between the remote and local paths.
            if( !javax.rmi.CORBA.Util.isLocal(this) ) {
                // Declared outside the try blocks so the finally clause can release whichever
                // reply stream is current, either the normal reply or the exception reply.
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                
                try {
                    try {
                        // The second argument to _request says a response is expected, which is
                        // why _invoke below returns a stream to read.
                        org.omg.CORBA.portable.OutputStream $out = _request(
                                "getCounts", true);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke($out);
                        // The Class is looked up only on first use and then cached; if two threads
                        // race, both look it up and store the same Class.
                        com.alvilin.server.tracking.statistics.RecordCounts $result = ( com.alvilin.server.tracking.statistics.RecordCounts)
                        $in.read_value( 
                            (recordCountsClass != null) 
                                ? recordCountsClass 
                                : (recordCountsClass = 
                                    classForName(
                                "com.alvilin.server.tracking.statistics.RecordCounts") ) );
                        return $result;
                    } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                        // An application exception reply arrives on its own stream; assigning it
                        // to $in makes the finally block release that stream instead.
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        java.lang.String _id = $in.read_string();
                        // The repository id must be read before the value, since it decides which
                        // type to unmarshal. Only AlraNoException is declared on this method,
                        // so any other id becomes an UnexpectedException.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw(com.alvilin.core.AlraNoException)$in.read_value((alraNoExceptionClass != null)?alraNoExceptionClass:(alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))); else
                            throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                        // The ORB asks for the request to be reissued, so the loop restarts with a
                        // fresh locality check and a new request.
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch( org.omg.CORBA.SystemException $ex ) {
                    // Only CORBA system exceptions reach this catch, and they are mapped to a
                    // RemoteException; exceptions thrown by the inner catch blocks, such as
                    // UnexpectedException, pass through unchanged.
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                // The Statistics class is passed as the expected servant type; a null result means
                // no suitable local servant could be used, so the loop retries and may then take
                // the remote path.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getCounts", statisticsClass!=null?statisticsClass:(statisticsClass = classForName("com.alvilin.server.ejb.tracking.Statistics")));
                if( so == null )
                    continue;
                try {
                    // The result is copied through the ORB so that the caller never shares a
                    // mutable object with the servant, matching what a remote call would return.
                    com.alvilin.server.tracking.statistics.RecordCounts copy = (com.alvilin.server.tracking.statistics.RecordCounts) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.tracking.Statistics)so.servant).getCounts(), _orb());
                    return copy;
                } catch( java.lang.Throwable ex ) {
                    // Exceptions are copied for the same reason; AlraNoException is rethrown as
                    // the declared type, and anything else goes through wrapException to reach the
                    // caller in its client-side RemoteException form.
                    java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    else
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    // Runs on every exit once a servant was obtained, so each successful preinvoke
                    // is matched by a postinvoke even when the servant throws.
                    _servant_postinvoke(so);
                }
            }
        }
    }
    
    
    /**
     * Follows the same remote and local pattern as getCounts; the operation name "_get_EJBHome" is
     * the wire name used for this accessor.
     */
    public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException
    {
        for(;;) {
            if( !javax.rmi.CORBA.Util.isLocal(this) ) {
                org.omg.CORBA.portable.InputStream $in = null;
                
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request(
                                "_get_EJBHome", true);
                        $in = _invoke($out);
                        // read_Object with the EJBHome class yields a remote reference of that
                        // type rather than a value copy.
                        javax.ejb.EJBHome $result = ( javax.ejb.EJBHome)
                        $in.read_Object( 
                            (ejbHomeClass != null) 
                                ? ejbHomeClass 
                                : (ejbHomeClass = 
                                    classForName(
                                "javax.ejb.EJBHome") ) );
                        return $result;
                    } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                        $in = $ex.getInputStream();
                        java.lang.String _id = $in.read_string();
                        // This method declares no application exceptions, so any repository id in
                        // an exception reply becomes an UnexpectedException carrying that id.
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                // The expected servant type is EJBObject rather than Statistics, because
                // getEJBHome is declared on EJBObject.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBHome", ejbObjectClass!=null?ejbObjectClass:(ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if( so == null )
                    continue;
                try {
                    javax.ejb.EJBHome copy = (javax.ejb.EJBHome) javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject)so.servant).getEJBHome(), _orb());
                    return copy;
                } catch( java.lang.Throwable ex ) {
                    java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }
    
    
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException
    {
        for(;;) {
            if( !javax.rmi.CORBA.Util.isLocal(this) ) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request(
                                "_get_handle", true);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) _invoke($out);
                        // Handle is read as an abstract interface, so the reply may carry either
                        // an object reference or a value, and the stream picks the form.
                        javax.ejb.Handle $result = ( javax.ejb.Handle)
                        $in.read_abstract_interface( 
                            (handleClass != null) 
                                ? handleClass 
                                : (handleClass = 
                                    classForName(
                                "javax.ejb.Handle") ) );
                        return $result;
                    } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        java.lang.String _id = $in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_handle", ejbObjectClass!=null?ejbObjectClass:(ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if( so == null )
                    continue;
                try {
                    // The handle returned by the servant is copied before it is returned, just
                    // like every other local result.
                    javax.ejb.Handle copy = (javax.ejb.Handle) javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject)so.servant).getHandle(), _orb());
                    return copy;
                } catch( java.lang.Throwable ex ) {
                    java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }
    
    
    public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException
    {
        for(;;) {
            if( !javax.rmi.CORBA.Util.isLocal(this) ) {
                org.omg.CORBA.portable.InputStream $in = null;
                
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request(
                                "_get_primaryKey", true);
                        $in = _invoke($out);
                        // The primary key is declared as Object, so it travels as a CORBA any and
                        // readAny rebuilds it without a fixed target class.
                        java.lang.Object $result =  
                            javax.rmi.CORBA.Util.readAny($in);
                        return $result;
                    } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                        $in = $ex.getInputStream();
                        java.lang.String _id = $in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_primaryKey", ejbObjectClass!=null?ejbObjectClass:(ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if( so == null )
                    continue;
                try {
                    // Without a cast, the copied key keeps whatever concrete type the servant
                    // returned.
                    java.lang.Object copy = javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject)so.servant).getPrimaryKey(), _orb());
                    return copy;
                } catch( java.lang.Throwable ex ) {
                    java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }
    
    
    public boolean isIdentical(javax.ejb.EJBObject arg0) throws java.rmi.RemoteException
    {
        for(;;) {
            if( !javax.rmi.CORBA.Util.isLocal(this) ) {
                org.omg.CORBA.portable.InputStream $in = null;
                
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request(
                                "isIdentical", true);
                        // The argument is written as a remote object reference, so the server
                        // compares references rather than a serialized copy.
                        javax.rmi.CORBA.Util.writeRemoteObject($out,arg0);
                        $in = _invoke($out);
                        boolean $result = ($in.read_boolean());
                        return $result;
                    } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                        $in = $ex.getInputStream();
                        java.lang.String _id = $in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("isIdentical", ejbObjectClass!=null?ejbObjectClass:(ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if( so == null )
                    continue;
                try {
                    // On the local path the argument is copied before the servant sees it, so the
                    // servant cannot keep or change the caller's instance.
                    javax.ejb.EJBObject arg0Copy = (javax.ejb.EJBObject) javax.rmi.CORBA.Util.copyObject(arg0, _orb());
                    boolean $result = ((javax.ejb.EJBObject)so.servant).isIdentical(arg0Copy);
                    return $result;
                } catch( java.lang.Throwable ex ) {
                    java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }
    
    
    public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        for(;;) {
            if( !javax.rmi.CORBA.Util.isLocal(this) ) {
                org.omg.CORBA_2_3.portable.InputStream $in = null;
                
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream $out = _request(
                                "remove", true);
                        // remove returns void, so the reply stream is not read; $in stays null on
                        // this path unless an exception reply arrives.
                        _invoke($out);
                        return;
                    } catch( org.omg.CORBA.portable.ApplicationException $ex ) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        java.lang.String _id = $in.read_string();
                        // RemoveException is the only application exception declared here; its
                        // repository id is matched before its value is read, and any other id
                        // becomes an UnexpectedException.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) throw(javax.ejb.RemoveException)$in.read_value((removeExceptionClass != null)?removeExceptionClass:(removeExceptionClass = classForName("javax.ejb.RemoveException"))); else
                            throw new java.rmi.UnexpectedException(_id);
                    } catch( org.omg.CORBA.portable.RemarshalException $rm ) {
                        continue;
                    } finally {
                        _releaseReply($in);
                    }
                } catch( org.omg.CORBA.SystemException $ex ) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                }
            } else {
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("remove", ejbObjectClass!=null?ejbObjectClass:(ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if( so == null )
                    continue;
                try {
                    ((javax.ejb.EJBObject)so.servant).remove();
                    return;
                } catch( java.lang.Throwable ex ) {
                    java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    // A copied RemoveException is rethrown as declared, and every other throwable
                    // is wrapped for the caller.
                    if (exCopy instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException)exCopy;
                    else
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }
    
    
    /**
     * Cached Class objects for unmarshalling and preinvoke checks, each null until the first call
     * that needs it fills it in through classForName.
     */
    static java.lang.Class ejbHomeClass;
    static java.lang.Class ejbObjectClass;
    static java.lang.Class removeExceptionClass;
    static java.lang.Class handleClass;
    static java.lang.Class recordCountsClass;
    static java.lang.Class alraNoExceptionClass;
    static java.lang.Class statisticsClass;
    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * stub methods need not declare it and a missing class fails the call at first use.
     */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
