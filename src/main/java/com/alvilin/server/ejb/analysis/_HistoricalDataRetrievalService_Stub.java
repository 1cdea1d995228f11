/*
 * Acts as the client-side proxy for the HistoricalDataRetrievalService remote interface over
 * RMI-IIOP, on top of the CORBA Stub base class. Every method runs the same loop: when the target
 * is not in this process, it opens a request by operation name, marshals the arguments, invokes,
 * and unmarshals the reply. When the target is colocated, it fetches the servant with
 * _servant_preinvoke and calls it directly, copying arguments, results and exceptions through
 * Util.copyObject. Application exceptions are matched by repository id string, and a
 * RemarshalException or a null servant sends the loop round again. The static Class fields are
 * filled lazily by classForName and shared by all instances.
 */
package com.alvilin.server.ejb.analysis;

import java.io.Serializable;
import java.rmi.UnexpectedException;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Stub supplies _request, _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke and
 * _orb. This class adds the business methods plus the EJBObject methods (getEJBHome, getHandle,
 * getPrimaryKey, isIdentical, remove), matching the two type ids it reports.
 */
public class _HistoricalDataRetrievalService_Stub extends Stub implements HistoricalDataRetrievalService
{

    // Constructors 

    public _HistoricalDataRetrievalService_Stub()
    {
    }

    // Type-specific CORBA::Object operations 

    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the shared static array itself, not a copy, with the interface id first and the
     * EJBObject id second.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    // Type-specific operations

    public Map getDataChangeHistory(com.alvilin.analysis.DataChangeRetrievalParameters parameters) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        // The loop ends only through a return or a throw. Each continue below restarts the whole
        // call, which asks isLocal again and so may switch between the remote and local paths.
        do
        {
            // When Util.isLocal returns false, the servant is not reachable in this ORB, so the
            // call goes out as a marshalled request.
            if(!Util.isLocal(this))
            {
                // _is starts as null so that the finally block has something to hand to
                // _releaseReply, even if _request or write_value fails before any reply exists.
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        // The true argument means a reply is expected. The cast to the CORBA_2_3
                        // stream gives access to write_value for value types.
                        org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("getDataChangeHistory", true);
                        // parameters is written as a value whose expected type is its class. The
                        // Class is looked up once and then cached in the static field, so later
                        // calls skip Class.forName.
                        _os.write_value(parameters, (dataChangeRetrievalParametersClass != null ? dataChangeRetrievalParametersClass : (dataChangeRetrievalParametersClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.analysis.DataChangeRetrievalParameters"))));
                        // _invoke sends the request and returns the reply stream. It is kept in
                        // _is so the finally block releases it after the result is read.
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                        Map _result;
                        // The reply body is read as a value of the declared type Map and cast. A
                        // mismatch here would surface as a ClassCastException, not as a
                        // RemoteException.
                        _result = (Map)_is.read_value((mapClass != null ? mapClass : (mapClass = _HistoricalDataRetrievalService_Stub.classForName("java.util.Map"))));
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        // An application exception reply starts with its repository id string,
                        // followed by the exception body. Reassigning _is makes the finally block
                        // release this stream as well.
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        // Only this id is decoded into an AlraNoException, which is read as a
                        // value and thrown. Any other id becomes an UnexpectedException whose
                        // message is the id string.
                        if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)_is.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.core.AlraNoException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    // Util.mapSystemException turns the CORBA system exception into a
                    // RemoteException subtype, and the stub throws what it returns.
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    // This runs after a return, after a throw, and after a swallowed
                    // RemarshalException. It is passed null when no reply was ever received.
                    _releaseReply(_is);
                }
                // This point is reached only after a RemarshalException was caught and ignored, so
                // the request is retried from the top of the loop.
                continue;
            }
            // On the local path, the servant is requested for this operation with
            // HistoricalDataRetrievalService as the expected type.
            ServantObject _so = _servant_preinvoke("getDataChangeHistory", (historicalDataRetrievalServiceClass != null ? historicalDataRetrievalServiceClass : (historicalDataRetrievalServiceClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService"))));
            // A null servant means it cannot be used locally right now, so the loop restarts and
            // normally takes the remote path.
            if(_so == null)
                continue;
            try
            {
                // The argument is copied before the servant sees it, keeping by-value call
                // semantics: the servant cannot change the caller's DataChangeRetrievalParameters
                // object.
                com.alvilin.analysis.DataChangeRetrievalParameters _arg_copy = (com.alvilin.analysis.DataChangeRetrievalParameters)Util.copyObject(parameters, _orb());
                Map _result;
                // The returned Map is copied too, so the caller never holds the servant's own
                // instance.
                _result = (Map)Util.copyObject(((HistoricalDataRetrievalService)_so.servant).getDataChangeHistory(_arg_copy), _orb());
                return _result;
            }
            catch(Throwable _ex)
            {
                // The exception is copied before being inspected, so the caller never shares the
                // servant's instance. Only the declared AlraNoException is rethrown as-is.
                // Anything else, including runtime exceptions and errors, goes through
                // Util.wrapException.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                if(_exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                // Every successful _servant_preinvoke must be paired with this call. The finally
                // block ensures the pairing on both return and throw.
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * Reads the EJBObject's home through the attribute-getter operation _get_EJBHome. The home
     * comes back as an object reference, not as a value.
     */
    public EJBHome getEJBHome()
        throws java.rmi.RemoteException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                // The plain CORBA InputStream is enough here, because no value types are read on
                // this path.
                org.omg.CORBA.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _os = _request("_get_EJBHome", true);
                        _is = _invoke(_os);
                        EJBHome _result;
                        // read_Object with the EJBHome class builds a reference of that type from
                        // the reply.
                        _result = (EJBHome)_is.read_Object((ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.EJBHome"))));
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = _ex.getInputStream();
                        String _id = _is.read_string();
                        // getEJBHome declares no application exceptions, so every id is reported
                        // as an UnexpectedException.
                        throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            // The expected servant type is EJBObject, since getEJBHome is defined there rather
            // than on the business interface.
            ServantObject _so = _servant_preinvoke("_get_EJBHome", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.EJBObject"))));
            if(_so == null)
                continue;
            try
            {
                EJBHome _result;
                _result = (EJBHome)Util.copyObject(((EJBObject)_so.servant).getEJBHome(), _orb());
                return _result;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                // Nothing is rethrown as-is here: every servant exception, after copying, goes
                // through Util.wrapException.
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * Sends one String as a value and reads back a GroupInfo value, mapping the AlraNoException id
     * the same way getDataChangeHistory does.
     */
    public com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo(String name) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("getGroupInfo", true);
                        // name is written as a java.lang.String value, so a null name is
                        // marshalled as a null value rather than failing here.
                        _os.write_value(name, (stringClass != null ? stringClass : (stringClass = _HistoricalDataRetrievalService_Stub.classForName("java.lang.String"))));
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                        com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.GroupInfo _result;
                        // Class.forName needs the binary name, with $ before the nested class
                        // name. The dotted source name would fail, and through classForName that
                        // failure would become a NoClassDefFoundError.
                        _result = (com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.GroupInfo)_is.read_value((groupInfoClass != null ? groupInfoClass : (groupInfoClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate$GroupInfo"))));
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)_is.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.core.AlraNoException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            ServantObject _so = _servant_preinvoke("getGroupInfo", (historicalDataRetrievalServiceClass != null ? historicalDataRetrievalServiceClass : (historicalDataRetrievalServiceClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService"))));
            if(_so == null)
                continue;
            try
            {
                com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.GroupInfo _result;
                // Unlike parameters in getDataChangeHistory, name goes to the servant without a
                // copy. A String cannot be changed by the servant, and only the GroupInfo result
                // is copied.
                _result = (com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.GroupInfo)Util.copyObject(((HistoricalDataRetrievalService)_so.servant).getGroupInfo(name), _orb());
                return _result;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                if(_exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * Returns the EJBObject handle through _get_handle, reading it as an abstract interface so
     * that it can arrive either as an object reference or as a value.
     */
    public Handle getHandle()
        throws java.rmi.RemoteException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                // This InputStream is the imported CORBA_2_3 type, which is needed for
                // read_abstract_interface.
                InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _os = _request("_get_handle", true);
                        _is = (InputStream)_invoke(_os);
                        Handle _result;
                        // read_abstract_interface checks a discriminator in the stream to decide
                        // whether to read a reference or a value, then casts the result to Handle.
                        _result = (Handle)_is.read_abstract_interface((handleClass != null ? handleClass : (handleClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.Handle"))));
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = (InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            // EJBObject is the expected servant type, because getHandle belongs to EJBObject.
            ServantObject _so = _servant_preinvoke("_get_handle", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.EJBObject"))));
            if(_so == null)
                continue;
            try
            {
                Handle _result;
                _result = (Handle)Util.copyObject(((EJBObject)_so.servant).getHandle(), _orb());
                return _result;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

        /**
         * Sends a Map and a String as values and reads back a ParticipantUserMap. The remote and
         * local paths follow the same pattern as the other business methods.
         */
        public com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap(java.util.Map map, String name)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    org.omg.CORBA_2_3.portable.InputStream _is = null;
                    try
                    {
                        try
                        {
                            org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("getParticipantUserMap", true);
                            // write_value takes a Serializable, so the Map is cast first. A Map
                            // implementation that is not Serializable fails with a
                            // ClassCastException before anything is sent.
                            _os.write_value((Serializable)map, (mapClass != null ? mapClass : (mapClass = _HistoricalDataRetrievalService_Stub.classForName("java.util.Map"))));
                            // Arguments are written in declaration order, map then name, and the
                            // receiving side must read them in that same order.
                            _os.write_value(name, (stringClass != null ? stringClass : (stringClass = _HistoricalDataRetrievalService_Stub.classForName("java.lang.String"))));
                            _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                            com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.ParticipantUserMap _result;
                            _result = (com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.ParticipantUserMap)_is.read_value((participantUserMapClass != null ? participantUserMapClass : (participantUserMapClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate$ParticipantUserMap"))));
                            return _result;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                            String _id = _is.read_string();
                            // This is the same AlraNoException id check as in the other
                            // business methods. The id string must match the one the server
                            // writes.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException)_is.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.core.AlraNoException"))));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx) { }
                    }
                    catch(SystemException _sx)
                    {
                        throw Util.mapSystemException(_sx);
                    }
                    finally
                    {
                        _releaseReply(_is);
                    }
                    continue;
                }
                ServantObject _so = _servant_preinvoke("getParticipantUserMap", (historicalDataRetrievalServiceClass != null ? historicalDataRetrievalServiceClass : (historicalDataRetrievalServiceClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService"))));
                if(_so == null)
                    continue;
                try
                {
                    // Both arguments are copied in one call. An object reachable from both is
                    // copied only once and stays shared between the two copies, just as it was
                    // shared between the originals.
                    Object _args_copy[] = Util.copyObjects(new Object[] {
                        map, name
                    }, _orb());
                    // The indexes follow the array built above: 0 is the map and 1 is the name.
                    java.util.Map _arg0_copy = (java.util.Map)_args_copy[0];
                    String _arg1_copy = (String)_args_copy[1];
                    com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.ParticipantUserMap _result;
                    // The servant receives only the copies, and its result is copied before being
                    // returned.
                    _result = (com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.ParticipantUserMap)Util.copyObject(((HistoricalDataRetrievalService)_so.servant).getParticipantUserMap(_arg0_copy, _arg1_copy), _orb());
                    return _result;
                }
                catch(Throwable _ex)
                {
                    Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw Util.wrapException(_exCopy);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            } while(true);
        }

    /**
     * Returns the primary key through _get_primaryKey. Because the declared type is Object, the
     * reply is read as a CORBA any.
     */
    public Object getPrimaryKey()
        throws java.rmi.RemoteException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _os = _request("_get_primaryKey", true);
                        _is = _invoke(_os);
                        Object _result;
                        // Util.readAny reads the type code and then the matching value, so any
                        // serializable key type can come back.
                        _result = Util.readAny(_is);
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = _ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            ServantObject _so = _servant_preinvoke("_get_primaryKey", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.EJBObject"))));
            if(_so == null)
                continue;
            try
            {
                Object _result;
                // The key from the servant is copied, so the caller cannot change the servant's
                // own key object.
                _result = Util.copyObject(((EJBObject)_so.servant).getPrimaryKey(), _orb());
                return _result;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * Takes no arguments, so the request body is empty. The result is a Map value, and
     * AlraNoException is handled as in the other business methods.
     */
    public Map getUserIdMapping() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        // The base OutputStream type is kept because nothing is written, and only
                        // the reply stream needs the CORBA_2_3 cast.
                        org.omg.CORBA.portable.OutputStream _os = _request("getUserIdMapping", true);
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                        Map _result;
                        _result = (Map)_is.read_value((mapClass != null ? mapClass : (mapClass = _HistoricalDataRetrievalService_Stub.classForName("java.util.Map"))));
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)_is.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.core.AlraNoException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            ServantObject _so = _servant_preinvoke("getUserIdMapping", (historicalDataRetrievalServiceClass != null ? historicalDataRetrievalServiceClass : (historicalDataRetrievalServiceClass = _HistoricalDataRetrievalService_Stub.classForName("com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService"))));
            if(_so == null)
                continue;
            try
            {
                Map _result;
                _result = (Map)Util.copyObject(((HistoricalDataRetrievalService)_so.servant).getUserIdMapping(), _orb());
                return _result;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                if(_exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * Asks whether other refers to the same EJB object as this one. The answer is a primitive
     * boolean, so it is neither a value type nor copied.
     */
    public boolean isIdentical(EJBObject other)
        throws java.rmi.RemoteException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _os = _request("isIdentical", true);
                        // Util.writeRemoteObject writes other as an object reference, not as a
                        // value.
                        Util.writeRemoteObject(_os, other);
                        _is = _invoke(_os);
                        boolean _result;
                        // The reply body is a single boolean.
                        _result = _is.read_boolean();
                        return _result;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = _ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            ServantObject _so = _servant_preinvoke("isIdentical", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.EJBObject"))));
            if(_so == null)
                continue;
            try
            {
                // other is copied before the servant compares against it. The boolean result at
                // the next step needs no copy.
                EJBObject _arg0_copy = (EJBObject)Util.copyObject(other, _orb());
                boolean _result = ((EJBObject)_so.servant).isIdentical(_arg0_copy);
                return _result;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * Removes the EJB object. It has no result, so the remote path returns as soon as _invoke
     * completes.
     */
    public void remove()
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        do
        {
            if(!Util.isLocal(this))
            {
                InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _os = _request("remove", true);
                        // The reply stream is not kept. On success _is stays null and
                        // _releaseReply receives null.
                        _invoke(_os);
                        return;
                    }
                    catch(ApplicationException _ex)
                    {
                        _is = (InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        // RemoveException is the one declared application exception here, and it
                        // is decoded from the body like AlraNoException in the business methods.
                        if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (javax.ejb.RemoveException)_is.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.RemoveException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _rx) { }
                }
                catch(SystemException _sx)
                {
                    throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
                continue;
            }
            // EJBObject is the expected servant type for remove.
            ServantObject _so = _servant_preinvoke("remove", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _HistoricalDataRetrievalService_Stub.classForName("javax.ejb.EJBObject"))));
            if(_so == null)
                continue;
            try
            {
                ((EJBObject)_so.servant).remove();
                // The local servant call has no result to copy, so control returns right after it.
                return;
            }
            catch(Throwable _ex)
            {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                // A copied RemoveException is rethrown unchanged. Anything else goes through
                // Util.wrapException, as in the other methods.
                if(_exCopy instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)_exCopy;
                throw Util.wrapException(_exCopy);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        } while(true);
    }

    /**
     * These Class fields form a cache shared by all instances. Each starts as null and is set the
     * first time the matching type is needed. There is no locking, so two threads may both run the
     * lookup and store the same result.
     */
    static Class removeExceptionClass;
    static Class handleClass;
    static Class dataChangeRetrievalParametersClass;
    static Class mapClass;
    static Class historicalDataRetrievalServiceClass;
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class alraNoExceptionClass;
    static Class stringClass;
    static Class groupInfoClass;
    static Class participantUserMapClass;

    /**
     * Class.forName(String) loads with the class loader that defined this stub class. The checked
     * ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the inline lookups need
     * no try block. That error is not caught by the SystemException or ApplicationException
     * handlers, so it leaves the calling stub method unchanged.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            // The error message is the message of the ClassNotFoundException, which normally holds
            // the requested class name.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
