/*
 * Client-side RMI-IIOP stub for the ExternalClientServices bean interface, which also carries the
 * EJBObject operations. Every method runs inside a retry loop. When Util.isLocal reports that the
 * servant lives in the same ORB, the method takes the servant through _servant_preinvoke, hands it
 * copies of the object arguments and releases it with _servant_postinvoke. Otherwise it marshals
 * the arguments into a request, invokes it and reads the reply. A null servant or a
 * RemarshalException sends control back to the top of the loop, declared exceptions are rebuilt
 * from the reply's repository ID, and CORBA system exceptions become RMI exceptions through
 * Util.mapSystemException.
 */
package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends javax.rmi.CORBA.Stub, which supplies the ORB delegate behind _request, _invoke, _orb,
 * _releaseReply and the servant pre- and post-invoke calls used by every method below.
 */
public class _ExternalClientServices_Stub extends Stub implements ExternalClientServices
{

    /**
     * Returns the shared static repository ID array itself, not a copy, so any change a caller
     * made to it would affect every instance of this stub.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Resolves a class by name for the lazy Class caches below and turns a missing class into
     * NoClassDefFoundError, so the ternary lookups at each call site need no checked-exception
     * handling.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Nothing is set up here; the ORB delegate is attached afterwards through the inherited
     * ObjectImpl machinery, for example when a reference of this type is unmarshalled or narrowed.
     */
    public _ExternalClientServices_Stub()
    {
    }

    /**
     * Sends two IDs, a map, a list and client info to the bean and returns nothing, so neither
     * path reads a reply body on success.
     */
    public void completeTask(ID id, ID id1, Map map, List list, ClientInfo clientinfo)
        throws RemoteException, AlraNoException
    {
        // The loop repeats only when no local servant can be handed over or the ORB asks for the
        // request to be remarshalled; every other outcome returns or throws out of it.
        do
        {
            // Util.isLocal asks the delegate whether the servant lives in this ORB, which lets the
            // call skip marshalling completely.
            if(Util.isLocal(this))
            {
                // The ExternalClientServices class tells the ORB which interface the servant must
                // implement for this operation.
                ServantObject servantobject = _servant_preinvoke("completeTask", com.alvilin.server.ejb.externalclient.ExternalClientServices.class);
                // A null servant means the local shortcut is not available for this attempt;
                // continue jumps to the loop test, which is always true, so the whole call starts
                // again from the isLocal check.
                if(servantobject == null)
                    continue;
                try
                {
                    // All five arguments are copied in one Util.copyObjects call, which keeps
                    // sharing between them: if the same ID object is passed as both id and id1,
                    // the servant receives one copy in both places rather than two separate
                    // copies.
                    Object copies[] = Util.copyObjects(new Object[] {
                        id, id1, map, list, clientinfo
                    }, _orb());
                    // Copies come back in argument order, so indexes 0 to 4 must line up with the
                    // array built just above.
                    ID id2 = (ID)copies[0];
                    ID id3 = (ID)copies[1];
                    Map map1 = (Map)copies[2];
                    List list1 = (List)copies[3];
                    ClientInfo clientinfo1 = (ClientInfo)copies[4];
                    ((ExternalClientServices)servantobject.servant).completeTask(id2, id3, map1, list1, clientinfo1);
                    return;
                }
                catch(Throwable throwable)
                {
                    // The throwable is copied before it leaves the servant side, so the caller
                    // never shares state with the server's exception object. Only the declared
                    // AlraNoException passes through with its own type. Anything else is turned
                    // by Util.wrapException into the exception a remote call would have produced.
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    if(copy instanceof AlraNoException)
                        throw (AlraNoException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    // Runs after the servant returns or throws, even after the return above, so
                    // each successful _servant_preinvoke is matched by exactly one
                    // _servant_postinvoke; the null-servant case leaves before the try and never
                    // reaches this.
                    _servant_postinvoke(servantobject);
                }
            }
            // Declared outside the try so the finally block can release whichever reply stream a
            // branch stored; on the void success path it stays null.
            InputStream input = null;
            try
            {
                // Passing true marks the request as expecting a response, so the call waits for
                // the server's reply even though the method returns void.
                OutputStream output = (OutputStream)_request("completeTask", true);
                // Each value argument is written with write_value and its declared class, which
                // class$ resolves once and the static field then caches; the write order must
                // match the order the server reads the parameters in.
                output.write_value(id, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                output.write_value(id1, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                // Map and List are interfaces, so they are cast to Serializable in order to be
                // written as values; a null passes the cast, but an implementation that is not
                // Serializable fails here with ClassCastException before anything is sent.
                output.write_value((Serializable)map, mapClass != null ? mapClass : (mapClass = class$("java.util.Map")));
                output.write_value((Serializable)list, listClass != null ? listClass : (listClass = class$("java.util.List")));
                output.write_value(clientinfo, clientInfoClass != null ? clientInfoClass : (clientInfoClass = class$("com.alvilin.server.ejb.externalclient.ClientInfo")));
                // For a void operation the reply body is not read; _invoke throws
                // ApplicationException for a user exception reply and RemarshalException when the
                // request has to be built again.
                _invoke(output);
                return;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    // Storing the exception reply's stream in input lets the finally block release
                    // it like a normal reply.
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    // An exception reply holds the repository ID first and the exception value
                    // after it, so the ID must be read before the value. The Java-to-IDL mapping
                    // shortens an exception name ending in "Exception" to "Ex", which is why this
                    // ID ends in AlraNoEx. Any other ID becomes an UnexpectedException carrying
                    // that ID.
                    if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)input.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                // A SystemException from building or sending the request, such as a communication
                // failure, becomes the matching RMI exception. A RemarshalException, caught just
                // above, is swallowed so the loop goes round and marshals every argument again.
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                // Releases the reply stream after each attempt, including one that ends in a
                // remarshal retry, so no reply stays held across loop passes.
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Sends a saved-search ID, client info and a boolean, and returns the List the bean produces;
     * the boolean is forwarded unchanged on both paths.
     */
    public List executeSavedSearch(ID id, ClientInfo clientinfo, boolean flag)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("executeSavedSearch", com.alvilin.server.ejb.externalclient.ExternalClientServices.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // Only the two object arguments are copied; the boolean is a primitive and
                    // goes to the servant as it is.
                    Object copies[] = Util.copyObjects(new Object[] {
                        id, clientinfo
                    }, _orb());
                    ID id1 = (ID)copies[0];
                    ClientInfo clientinfo1 = (ClientInfo)copies[1];
                    // The servant's result list is also run through Util.copyObject, so the caller
                    // receives a copy rather than the list object the servant returned.
                    List list = (List)Util.copyObject(((ExternalClientServices)servantobject.servant).executeSavedSearch(id1, clientinfo1, flag), _orb());
                    return list;
                }
                catch(Throwable throwable)
                {
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    if(copy instanceof AlraNoException)
                        throw (AlraNoException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                OutputStream output = (OutputStream)_request("executeSavedSearch", true);
                output.write_value(id, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                output.write_value(clientinfo, clientInfoClass != null ? clientInfoClass : (clientInfoClass = class$("com.alvilin.server.ejb.externalclient.ClientInfo")));
                // The primitive is written with write_boolean after the two values, in the same
                // position it has in the signature.
                output.write_boolean(flag);
                // Unlike the void operations, this reply carries a body, so its stream is kept in
                // input for reading and for release in finally.
                input = (InputStream)_invoke(output);
                // The result is read as a value of the declared type List, which also lets a null
                // list sent by the server come back as null.
                List list1 = (List)input.read_value(listClass != null ? listClass : (listClass = class$("java.util.List")));
                return list1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)input.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Sends one ID and returns the String the bean produces for it.
     */
    public String exportXMLSchema(ID id)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("exportXMLSchema", com.alvilin.server.ejb.externalclient.ExternalClientServices.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // With a single argument Util.copyObject is enough, because there is no
                    // sharing between arguments to preserve.
                    ID id1 = (ID)Util.copyObject(id, _orb());
                    // The String result goes back to the caller without a Util.copyObject call,
                    // unlike the object results of the other bean methods.
                    String s = ((ExternalClientServices)servantobject.servant).exportXMLSchema(id1);
                    return s;
                }
                catch(Throwable throwable)
                {
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    if(copy instanceof AlraNoException)
                        throw (AlraNoException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                OutputStream output = (OutputStream)_request("exportXMLSchema", true);
                output.write_value(id, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                input = (InputStream)_invoke(output);
                // The String result is read with read_value and the String class rather than
                // read_string, which also allows the server to return null.
                String s1 = (String)input.read_value(stringClass != null ? stringClass : (stringClass = class$("java.lang.String")));
                return s1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s2 = input.read_string();
                    if(s2.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)input.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(s2);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Returns the bean's home; the operation name is _get_EJBHome because the Java-to-IDL mapping
     * turns this getter into a read of an IDL attribute.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        do
        {
            if(Util.isLocal(this))
            {
                // The EJBObject class is passed because this operation belongs to that interface
                // rather than to ExternalClientServices.
                ServantObject servantobject = _servant_preinvoke("_get_EJBHome", javax.ejb.EJBObject.class);
                if(servantobject == null)
                    continue;
                try
                {
                    EJBHome ejbhome = (EJBHome)Util.copyObject(((EJBObject)servantobject.servant).getEJBHome(), _orb());
                    return ejbhome;
                }
                catch(Throwable throwable)
                {
                    // EJBObject operations here declare only RemoteException, so every exception,
                    // once copied, goes through Util.wrapException and none keeps its own type.
                    throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            org.omg.CORBA.portable.InputStream inputstream = null;
            try
            {
                // There are no arguments, so the request goes straight to _invoke, and the plain
                // portable streams suffice because only an object reference is read back.
                inputstream = _invoke(_request("_get_EJBHome", true));
                // read_Object with the EJBHome class unmarshals the reference as a stub of that
                // interface, so the cast needs no separate narrow.
                EJBHome ejbhome1 = (EJBHome)inputstream.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = class$("javax.ejb.EJBHome")));
                return ejbhome1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    inputstream = applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    // No user exception is declared, so any exception reply is unexpected and is
                    // reported with the repository ID it carried.
                    throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(inputstream);
            }
        } while(true);
    }

    public Handle getHandle()
        throws RemoteException
    {
        do
        {
            if(Util.isLocal(this))
            {
                // _get_handle is the IDL attribute name that getHandle maps to.
                ServantObject servantobject = _servant_preinvoke("_get_handle", javax.ejb.EJBObject.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The servant's Handle is copied before it is returned, as the other object
                    // results are.
                    Handle handle = (Handle)Util.copyObject(((EJBObject)servantobject.servant).getHandle(), _orb());
                    return handle;
                }
                catch(Throwable throwable)
                {
                    throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                input = (InputStream)_invoke(_request("_get_handle", true));
                // A Handle is an abstract interface under the mapping, so the reply may hold
                // either an object reference or a value, and read_abstract_interface with the
                // Handle class accepts both forms.
                Handle handle1 = (Handle)input.read_abstract_interface(handleClass != null ? handleClass : (handleClass = class$("javax.ejb.Handle")));
                return handle1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Returns the bean's primary key typed only as Object, since the stub does not know the key
     * class.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("_get_primaryKey", javax.ejb.EJBObject.class);
                if(servantobject == null)
                    continue;
                try
                {
                    Object primaryKey = Util.copyObject(((EJBObject)servantobject.servant).getPrimaryKey(), _orb());
                    return primaryKey;
                }
                catch(Throwable throwable)
                {
                    throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            org.omg.CORBA.portable.InputStream inputstream = null;
            try
            {
                inputstream = _invoke(_request("_get_primaryKey", true));
                // Util.readAny reads a value of any type from the reply, which is how a result
                // typed as Object travels.
                Object primaryKey = Util.readAny(inputstream);
                return primaryKey;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    inputstream = applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(inputstream);
            }
        } while(true);
    }

    /**
     * Passes another EJBObject to the bean's isIdentical and returns the bean's boolean answer.
     */
    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("isIdentical", javax.ejb.EJBObject.class);
                if(servantobject == null)
                    continue;
                try
                {
                    EJBObject ejbobject1 = (EJBObject)Util.copyObject(ejbobject, _orb());
                    boolean flag = ((EJBObject)servantobject.servant).isIdentical(ejbobject1);
                    return flag;
                }
                catch(Throwable throwable)
                {
                    throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            org.omg.CORBA.portable.InputStream inputstream = null;
            try
            {
                org.omg.CORBA.portable.OutputStream outputstream = _request("isIdentical", true);
                // Util.writeRemoteObject writes the argument as an object reference rather than as
                // a value, which is how a remote interface parameter is marshalled.
                Util.writeRemoteObject(outputstream, ejbobject);
                inputstream = _invoke(outputstream);
                // The reply body is just the boolean, read directly with read_boolean.
                boolean flag1 = inputstream.read_boolean();
                return flag1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    inputstream = applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(inputstream);
            }
        } while(true);
    }

    /**
     * Sends one ID and returns the ExternalTaskData the bean builds for it, copied on the local
     * path and read as a value on the remote one.
     */
    public ExternalTaskData loadExternalTaskData(ID id)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("loadExternalTaskData", com.alvilin.server.ejb.externalclient.ExternalClientServices.class);
                if(servantobject == null)
                    continue;
                try
                {
                    ID id1 = (ID)Util.copyObject(id, _orb());
                    ExternalTaskData externaltaskdata = (ExternalTaskData)Util.copyObject(((ExternalClientServices)servantobject.servant).loadExternalTaskData(id1), _orb());
                    return externaltaskdata;
                }
                catch(Throwable throwable)
                {
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    if(copy instanceof AlraNoException)
                        throw (AlraNoException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                OutputStream output = (OutputStream)_request("loadExternalTaskData", true);
                output.write_value(id, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                input = (InputStream)_invoke(output);
                // The reply body is a single value of class ExternalTaskData, whose class is
                // cached on first use like the argument classes.
                ExternalTaskData externaltaskdata1 = (ExternalTaskData)input.read_value(externalTaskDataClass != null ? externalTaskDataClass : (externalTaskDataClass = class$("com.alvilin.server.ejb.externalclient.ExternalTaskData")));
                return externaltaskdata1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)input.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Calls remove on the bean through the EJBObject interface; RemoveException is the only
     * exception passed back with its own type.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        do
        {
            if(Util.isLocal(this))
            {
                // remove takes no arguments and returns nothing, so on the local path nothing is
                // copied before or after the servant call.
                ServantObject servantobject = _servant_preinvoke("remove", javax.ejb.EJBObject.class);
                if(servantobject == null)
                    continue;
                try
                {
                    ((EJBObject)servantobject.servant).remove();
                    return;
                }
                catch(Throwable throwable)
                {
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    // RemoveException holds the place that AlraNoException has in the bean's own
                    // operations; every other exception is wrapped.
                    if(copy instanceof RemoveException)
                        throw (RemoveException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                // With no arguments and a void result, the request is sent as it is and no reply
                // body is read.
                _invoke(_request("remove", true));
                return;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    // The RemoveException repository ID follows the same Ex naming rule as
                    // AlraNoEx; any other ID turns into an UnexpectedException.
                    if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException)input.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = class$("javax.ejb.RemoveException")));
                    else
                        throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Sends a versioning context, a reference, a map, a list and client info, and returns the ID
     * the bean gives back.
     */
    public ID startProcess(VersioningContext versioningcontext, Reference reference, Map map, List list, ClientInfo clientinfo)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("startProcess", com.alvilin.server.ejb.externalclient.ExternalClientServices.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The five arguments are copied together so that any object passed in more
                    // than one position stays a single shared copy.
                    Object copies[] = Util.copyObjects(new Object[] {
                        versioningcontext, reference, map, list, clientinfo
                    }, _orb());
                    VersioningContext versioningcontext1 = (VersioningContext)copies[0];
                    Reference reference1 = (Reference)copies[1];
                    Map map1 = (Map)copies[2];
                    List list1 = (List)copies[3];
                    ClientInfo clientinfo1 = (ClientInfo)copies[4];
                    // The ID the servant returns is copied before it reaches the caller.
                    ID id = (ID)Util.copyObject(((ExternalClientServices)servantobject.servant).startProcess(versioningcontext1, reference1, map1, list1, clientinfo1), _orb());
                    return id;
                }
                catch(Throwable throwable)
                {
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    if(copy instanceof AlraNoException)
                        throw (AlraNoException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                OutputStream output = (OutputStream)_request("startProcess", true);
                // The five values are written in signature order, each with its cached declared
                // class; Map and List again go through the Serializable cast.
                output.write_value(versioningcontext, versioningContextClass != null ? versioningContextClass : (versioningContextClass = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                output.write_value(reference, referenceClass != null ? referenceClass : (referenceClass = class$("com.alvilin.client.persistence.common.Reference")));
                output.write_value((Serializable)map, mapClass != null ? mapClass : (mapClass = class$("java.util.Map")));
                output.write_value((Serializable)list, listClass != null ? listClass : (listClass = class$("java.util.List")));
                output.write_value(clientinfo, clientInfoClass != null ? clientInfoClass : (clientInfoClass = class$("com.alvilin.server.ejb.externalclient.ClientInfo")));
                input = (InputStream)_invoke(output);
                // The reply body is a single value read with the ID class.
                ID id1 = (ID)input.read_value(idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                return id1;
            }
            catch(ApplicationException applicationexception)
            {
                // system failures while reading the reply are mapped like any other
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)input.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

    /**
     * Repository IDs of the two interfaces this stub supports, ExternalClientServices first and
     * EJBObject second; _ids hands out this array.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.externalclient.ExternalClientServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };
    /**
     * Class objects for marshalling, each filled on first use through class$ and then shared by
     * every instance of the stub. If two threads look up the same class at once, both resolve it
     * and both store the same Class object.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class idClass;
    static Class clientInfoClass;
    static Class listClass;
    static Class alraNoExceptionClass;
    static Class externalClientServicesClass;
    static Class mapClass;
    static Class stringClass;
    static Class versioningContextClass;
    static Class referenceClass;
    static Class externalTaskDataClass;

    /**
     * startTask, which the delegate calls and the generated code lacked, on the pattern of
     * completeTask.
     */
    public void startTask(ID id, ID id1, ClientInfo clientinfo)
        throws RemoteException, AlraNoException
    {
        // Follows the same local and remote paths as completeTask, with two IDs and client info as
        // its only arguments.
        do
        {
            if(Util.isLocal(this))
            {
                ServantObject servantobject = _servant_preinvoke("startTask", com.alvilin.server.ejb.externalclient.ExternalClientServices.class);
                if(servantobject == null)
                    continue;
                try
                {
                    // The copies are cast back in place in the servant call below, so their
                    // positions must follow this array.
                    Object copies[] = Util.copyObjects(new Object[] {
                        id, id1, clientinfo
                    }, _orb());
                    ((ExternalClientServices)servantobject.servant).startTask((ID)copies[0], (ID)copies[1], (ClientInfo)copies[2]);
                    return;
                }
                catch(Throwable throwable)
                {
                    Throwable copy = (Throwable)Util.copyObject(throwable, _orb());
                    if(copy instanceof AlraNoException)
                        throw (AlraNoException)copy;
                    else
                        throw Util.wrapException(copy);
                }
                finally
                {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream input = null;
            try
            {
                OutputStream output = (OutputStream)_request("startTask", true);
                // Both IDs are written with the same cached ID class, in signature order.
                output.write_value(id, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                output.write_value(id1, idClass != null ? idClass : (idClass = class$("com.alvilin.client.persistence.common.ID")));
                output.write_value(clientinfo, clientInfoClass != null ? clientInfoClass : (clientInfoClass = class$("com.alvilin.server.ejb.externalclient.ClientInfo")));
                _invoke(output);
                return;
            }
            catch(ApplicationException applicationexception)
            {
                // Reading the exception reply can itself fail with a SystemException, which the
                // inner catch maps the same way as a failure while sending.
                try
                {
                    input = (InputStream)applicationexception.getInputStream();
                    String s = input.read_string();
                    if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)input.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(s);
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            catch(RemarshalException ignored) { }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _releaseReply(input);
            }
        } while(true);
    }

}
