package com.alvilin.server.ejb.clientservices;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Client stub for ClientServices over RMI-IIOP. Each method either marshals the call to a remote
 * ORB or, when the servant shares this ORB, calls it directly while keeping pass-by-value
 * semantics.
 */
public class _ClientServices_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.clientservices.ClientServices {

    // Business Method Implementations

    // Implementation of method getTSTrackingPoints
    public List getTSTrackingPoints(String s) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        // The loop repeats only after a RemarshalException or when the local servant cannot be
        // obtained. Every other path returns or throws.
        while (true) {

            if(!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    // The second argument true means a reply is expected, so _invoke blocks until
                    // the result or an exception arrives.
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getTSTrackingPoints", true);
                    _out.write_value(s, String.class);
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                    return (List)_in.read_value(List.class);

                } catch(org.omg.CORBA.portable.ApplicationException _ex) {

                    try {

                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        // The repository id comes first in the exception body and must be read
                        // before the exception value.
                        String _id = _in.read_string();

                                // Only this id maps to AlraNoException. Any other user
                                // exception reaches the caller as UnexpectedException carrying the
                                // id.
                                if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw (com.alvilin.core.AlraNoException)_in.read_value(AlraNoException.class);
                                }

                                // No match to any user exception
                                throw new java.rmi.UnexpectedException(_id);

                    } catch(org.omg.CORBA.SystemException _sysEx) {
                        // A CORBA system error while decoding the exception is turned into the
                        // matching RemoteException.
                        throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                    }

                } catch(org.omg.CORBA.portable.RemarshalException _rm) {
                    // the request is sent again on the next pass of the loop
                } finally {
                    // Runs on return and on every exception. _in is still null if the request
                    // failed before a reply stream existed.
                    _releaseReply(_in);
                }
                        
            } else {

                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTSTrackingPoints", com.alvilin.server.ejb.clientservices.ClientServices.class);
                // A null servant means the local call is not possible right now. The loop then
                // checks isLocal again and may go remote.
                if(_so == null)
                    continue;

                try {

                    List _result = ((com.alvilin.server.ejb.clientservices.ClientServices)_so.servant).getTSTrackingPoints(s);
                    // The result is copied so the caller never shares mutable objects with the
                    // servant, as a remote call would not.
                    return (List)javax.rmi.CORBA.Util.copyObject(_result, _orb());
                    
                } catch(Throwable _ex) {
                    // The exception is copied for the same reason. Only AlraNoException passes
                    // through as declared; wrapException handles anything else.
                    Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(_exCopy);
                } finally {
                    // Every _servant_preinvoke must be paired with this call, even when the
                    // servant throws.
                    _servant_postinvoke(_so);
                }
            }
        }
        
    }

    // Implementation of method getTSTrackingPointsFields
    public Map getTSTrackingPointsFields(String s) throws RemoteException, AlraNoException {

        // Same protocol as getTSTrackingPoints, returning a Map.
        while (true) {

            if(!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getTSTrackingPointsFields", true);
                    _out.write_value(s, String.class);
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                    return (Map)_in.read_value(Map.class);

                } catch(org.omg.CORBA.portable.ApplicationException _ex) {

                    try {

                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();

                                if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw (com.alvilin.core.AlraNoException)_in.read_value(AlraNoException.class);
                                }

                                // No match to any user exception
                                throw new java.rmi.UnexpectedException(_id);

                    } catch(org.omg.CORBA.SystemException _sysEx) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                    }

                } catch(org.omg.CORBA.portable.RemarshalException _rm) {
                    // the request is sent again on the next pass of the loop
                } finally {
                    _releaseReply(_in);
                }
                        
            } else {

                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTSTrackingPointsFields", com.alvilin.server.ejb.clientservices.ClientServices.class);
                if(_so == null)
                    continue;

                try {

                    Map _result = ((com.alvilin.server.ejb.clientservices.ClientServices)_so.servant).getTSTrackingPointsFields(s);
                    return (Map)javax.rmi.CORBA.Util.copyObject(_result, _orb());
                    
                } catch(Throwable _ex) {
                    Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        
    }

    // Implementation of method getTWTreeElement
    public com.alvilin.client.delegate.common.TWTreeElement getTWTreeElement(com.alvilin.client.persistence.common.versioning.VersioningContext context,
                                                                                      com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        // Same protocol as getTSTrackingPoints, with two arguments.
        while (true) {

            if(!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getTWTreeElement", true);
                    // Arguments are written in parameter order; the receiving side reads them back
                    // in this same order.
                    _out.write_value(context, com.alvilin.client.persistence.common.versioning.VersioningContext.class);
                    _out.write_value(id, com.alvilin.client.persistence.common.ID.class);
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                    return (com.alvilin.client.delegate.common.TWTreeElement)_in.read_value(com.alvilin.client.delegate.common.TWTreeElement.class);

                } catch(org.omg.CORBA.portable.ApplicationException _ex) {

                    try {

                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();

                                if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw (com.alvilin.core.AlraNoException)_in.read_value(AlraNoException.class);
                                }

                                // No match to any user exception
                                throw new java.rmi.UnexpectedException(_id);

                    } catch(org.omg.CORBA.SystemException _sysEx) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                    }

                } catch(org.omg.CORBA.portable.RemarshalException _rm) {
                    // the request is sent again on the next pass of the loop
                } finally {
                    _releaseReply(_in);
                }
                        
            } else {

                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTWTreeElement", com.alvilin.server.ejb.clientservices.ClientServices.class);
                if(_so == null)
                    continue;

                try {

                    Object _array[] = new Object[2];
                    _array[0] = context;
                    _array[1] = id;
                    // Both arguments are copied in one call, so an object referenced from both
                    // context and id stays a single shared object in the copies.
                    Object _arrayC[] = (Object[])javax.rmi.CORBA.Util.copyObjects(_array, _orb());
                    context = (com.alvilin.client.persistence.common.versioning.VersioningContext)_arrayC[0];
                    id = (com.alvilin.client.persistence.common.ID)_arrayC[1];
                    // The servant receives the copies, so changes it makes to context or id never
                    // reach the caller's objects.
                    com.alvilin.client.delegate.common.TWTreeElement _result = ((com.alvilin.server.ejb.clientservices.ClientServices)_so.servant).getTWTreeElement(context, id);
                    return (com.alvilin.client.delegate.common.TWTreeElement)javax.rmi.CORBA.Util.copyObject(_result, _orb());
                    
                } catch(Throwable _ex) {
                    Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        
    }

}
