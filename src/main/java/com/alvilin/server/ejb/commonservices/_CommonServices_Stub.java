/*
 * Acts as the client-side proxy for the CommonServices remote EJB interface over RMI-IIOP. Each
 * business method either marshals its arguments into a CORBA request and unmarshals the reply, or,
 * when the target lives in the same ORB, calls the servant directly and copies values across. Each
 * of those methods runs the same loop: Util.isLocal picks the path, and a RemarshalException or a
 * null ServantObject sends control back to the top. Declared application exceptions are matched by
 * repository id on the remote path and by instanceof on the local one. Marshalling classes are
 * resolved lazily through loadClass into static fields shared by all instances.
 */
package com.alvilin.server.ejb.commonservices;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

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
 * Inherits the ObjectImpl request machinery (_request, _invoke, _releaseReply, _servant_preinvoke,
 * _orb) from javax.rmi.CORBA.Stub. Those calls work only once the ORB has given the stub a
 * delegate, which happens when the reference is unmarshalled or connected, not in the empty
 * constructor.
 */
public class _CommonServices_Stub extends Stub implements CommonServices 
{

  /**
   * The ORB checks these repository ids when the reference is narrowed or type-tested. The shared
   * static array itself is handed out.
   */
  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Fetches a TWConfiguration for the given string. A server-side AlraNoException reaches the
   * caller as AlraNoException; ORB failures reach it as RemoteException.
   */
  public TWConfiguration getConfiguration(String str)
    throws RemoteException, AlraNoException
  {
    // The loop ends only by return or throw. A continue restarts the whole call, including the
    // isLocal decision, so a retry may take the other path.
    for(;;) {
        // Util.isLocal is true only when the delegate reports that the target servant sits in this
        // ORB. Every branch of this block returns, throws or continues, so the servant code below
        // is reached only on the local path.
        if(!Util.isLocal(this))
        {
            // Declared outside the try so that the finally block can release whichever reply
            // stream was obtained, normal or exceptional.
            InputStream is = null;
            try
            {
                // The second argument true asks for a response, so _invoke waits for the reply
                // rather than sending one-way.
                OutputStream os = (OutputStream)_request("getConfiguration", true);
                // The string is written as a value type, so a null argument is carried as a null
                // value. The class is looked up on first use and cached in classString, shared by
                // every method that marshals a String.
                os.write_value(str, (classString != null) ? classString : (classString = _CommonServices_Stub.loadClass("java.lang.String")));
                is = (InputStream)_invoke(os);
                // The reply body holds only the return value, read as a value of the expected
                // class; the cast then narrows the Serializable result.
                return (TWConfiguration)is.read_value((classTWConfiguration != null) ? classTWConfiguration : (classTWConfiguration = _CommonServices_Stub.loadClass("com.alvilin.core.config.TWConfiguration")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                // This inner try exists because reading the exception body can itself fail with a
                // SystemException. Such a failure is mapped to a RemoteException like any other
                // transport error.
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    // Java-to-IDL turns a trailing "Exception" into "Ex", so this id stands for
                    // AlraNoException. The id is read first, and the exception body is read as
                    // a value from the same stream only after a match. Any other id becomes an
                    // UnexpectedException carrying that id.
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                // The ORB raises RemarshalException when the request must be sent again, for
                // instance after a location forward. The request is rebuilt from the beginning on
                // the next pass, so the argument is written again.
                continue;
            } 
            catch(SystemException ex)
            {
                // Util.mapSystemException turns a CORBA system exception into the matching
                // RemoteException subclass, which fits the declared throws clause.
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                // Runs on every exit from the try, including the continue after a
                // RemarshalException, so no reply stream is left held before a retry.
                _releaseReply(is);
            }
        }
    // Asks the delegate for the servant, passing the interface the servant is expected to
    // implement. The same classCommonServices cache serves every local call to a CommonServices
    // method.
    ServantObject so = _servant_preinvoke("getConfiguration", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    // A null ServantObject means the local call cannot go ahead. The loop restarts, and isLocal
    // may then choose the remote path.
    if(so == null)
        continue;
    try 
    {
        // The result goes through Util.copyObject so the caller gets pass-by-value semantics, as
        // on the remote path, and cannot change the servant's object.
        return (TWConfiguration)Util.copyObject(((CommonServices)so.servant).getConfiguration(str),_orb());
    } 
    catch(Throwable ex) 
    {
        // Exceptions from the servant are copied as well. Only the declared AlraNoException is
        // rethrown as it is; anything else is converted by Util.wrapException into its client-side
        // form.
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        if(exCopy instanceof AlraNoException)
            throw (AlraNoException)exCopy;
        else
            throw Util.wrapException(exCopy);
    } 
    finally
    {
        // _servant_postinvoke must pair with each successful _servant_preinvoke. It runs here
        // whether the servant call returned or threw.
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Sent as the plain operation name rather than as an attribute accessor. Under the Java-to-IDL
   * rules, a getter that declares a checked exception other than RemoteException, here
   * AlraNoException, is not mapped as a property.
   */
  public ID getCurrentUserId() throws RemoteException, AlraNoException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                is = (InputStream)_invoke(_request("getCurrentUserId", true));
                // No argument is written, so the request is sent as returned by _request, and the
                // reply carries only the ID value.
                return (ID)is.read_value((classID != null) ? classID : (classID = _CommonServices_Stub.loadClass("com.alvilin.client.persistence.common.ID")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    // AlraNoException is the only declared application exception here. Any other
                    // repository id is reported as an UnexpectedException that carries the id.
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("getCurrentUserId", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    if(so == null)
        continue;
    try 
    {
        // The ID from the servant is copied through the ORB before it is returned, so the caller
        // holds its own instance.
        return (ID)Util.copyObject(((CommonServices)so.servant).getCurrentUserId(),_orb());
    } 
    catch(Throwable ex) 
    {
        // The thrown object is copied first, and the instanceof test runs on the copy, so the
        // rethrown AlraNoException is never the servant's own instance.
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        if(exCopy instanceof AlraNoException)
            throw (AlraNoException)exCopy;
        else
            throw Util.wrapException(exCopy);
    } 
    finally
    {
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Declared by EJBObject rather than CommonServices, and mapped as the read-only attribute
   * EJBHome. That is why the remote operation is named _get_EJBHome.
   */
  public EJBHome getEJBHome()
    throws RemoteException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA.portable.InputStream is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream os = _request("_get_EJBHome", true);
                is = _invoke(os);
                // read_Object with a class unmarshals an object reference and returns it as a stub
                // for that class, not a copy of the home.
                return (EJBHome)is.read_Object((classEJBHome != null) ? classEJBHome : (classEJBHome = _CommonServices_Stub.loadClass("javax.ejb.EJBHome")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = ex.getInputStream();
                    String id = is.read_string();
                    // Only RemoteException is declared here, so every application exception id
                    // ends up as an UnexpectedException.
                    throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    // The servant is looked up as an EJBObject because getEJBHome is declared there. This shares
    // the classEJBObject cache with the other EJBObject methods.
    ServantObject so = _servant_preinvoke("_get_EJBHome", (classEJBObject != null) ? classEJBObject : (classEJBObject = _CommonServices_Stub.loadClass("javax.ejb.EJBObject")));
    if(so == null)
        continue;
    try 
    {
        return (EJBHome)Util.copyObject(((EJBObject)so.servant).getEJBHome(),_orb());
    } 
    catch(Throwable ex) 
    {
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        // No checked exception other than RemoteException can be rethrown as it is, so every
        // Throwable goes through Util.wrapException.
        throw Util.wrapException(exCopy);
    } 
    finally
    {
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * The attribute for getHandle is named handle, giving the operation name _get_handle.
   */
  public Handle getHandle()
    throws RemoteException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                is = (InputStream)_invoke(_request("_get_handle", true));
                // Handle is read as an abstract interface, so the stream can carry either an
                // object reference or a value, and read_abstract_interface returns whichever was
                // sent.
                return (Handle)is.read_abstract_interface((classHandle != null) ? classHandle : (classHandle = _CommonServices_Stub.loadClass("javax.ejb.Handle")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    // Again resolved as an EJBObject servant, since getHandle belongs to the EJBObject contract.
    ServantObject so = _servant_preinvoke("_get_handle", (classEJBObject != null) ? classEJBObject : (classEJBObject = _CommonServices_Stub.loadClass("javax.ejb.EJBObject")));
    if(so == null)
        continue;
    try 
    {
        return (Handle)Util.copyObject(((EJBObject)so.servant).getHandle(),_orb());
    } 
    catch(Throwable ex) 
    {
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        throw Util.wrapException(exCopy);
    } 
    finally
    {
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Passes one string to the server and receives a BigDecimal, which travels as a serializable
   * value type in both directions.
   */
  public BigDecimal getNextPK(String str)
    throws RemoteException, AlraNoException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                OutputStream os = (OutputStream)_request("getNextPK", true);
                os.write_value(str, (classString != null) ? classString : (classString = _CommonServices_Stub.loadClass("java.lang.String")));
                is = (InputStream)_invoke(os);
                // The BigDecimal is rebuilt from the value stream, so a null reply comes back as
                // null rather than as a number.
                return (BigDecimal)is.read_value((classBigDecimal != null) ? classBigDecimal : (classBigDecimal = _CommonServices_Stub.loadClass("java.math.BigDecimal")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("getNextPK", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    if(so == null)
        continue;
    try 
    {
        // Both the string argument and the result cross the local path. Only the result is copied,
        // since the String argument is immutable.
        return (BigDecimal)Util.copyObject(((CommonServices)so.servant).getNextPK(str),_orb());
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
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * The declared return type Object maps to an IDL any. That is why the reply is read with
   * Util.readAny instead of a typed read.
   */
  public Object getPrimaryKey()
    throws RemoteException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA.portable.InputStream is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream os = _request("_get_primaryKey", true);
                is = _invoke(os);
                // Util.readAny returns whatever Java object the any held, so the caller must cast
                // it to the key class it expects.
                return Util.readAny(is);
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = ex.getInputStream();
                    String id = is.read_string();
                    throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("_get_primaryKey", (classEJBObject != null) ? classEJBObject : (classEJBObject = _CommonServices_Stub.loadClass("javax.ejb.EJBObject")));
    if(so == null)
        continue;
    try 
    {
        // The key is copied through the ORB whatever its class, so a mutable key object is not
        // shared with the servant.
        return Util.copyObject(((EJBObject)so.servant).getPrimaryKey(),_orb());
    } 
    catch(Throwable ex) 
    {
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        throw Util.wrapException(exCopy);
    } 
    finally
    {
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Takes no arguments and declares AlraNoException, so, like getCurrentUserId, it is sent under
   * its own method name.
   */
  public TWUUID getSystemGuid()
    throws RemoteException, AlraNoException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                is = (InputStream)_invoke(_request("getSystemGuid", true));
                // The TWUUID arrives as a value and is cast after reading; a class mismatch would
                // surface as a ClassCastException here.
                return (TWUUID)is.read_value((classTWUUID != null) ? classTWUUID : (classTWUUID = _CommonServices_Stub.loadClass("com.alvilin.core.TWUUID")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("getSystemGuid", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    if(so == null)
        continue;
    try 
    {
        // Copied before it is returned so that the local caller and the servant never share the
        // TWUUID object.
        return (TWUUID)Util.copyObject(((CommonServices)so.servant).getSystemGuid(),_orb());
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
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * The key string goes out as a value and the reply is read as a String value, so both can be
   * null.
   */
  public String getSystemProperty(String str)
    throws RemoteException, AlraNoException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                OutputStream os = (OutputStream)_request("getSystemProperty", true);
                os.write_value(str, (classString != null) ? classString : (classString = _CommonServices_Stub.loadClass("java.lang.String")));
                is = (InputStream)_invoke(os);
                // Reading the reply uses the same cached String class as writing the argument.
                return (String)is.read_value((classString != null) ? classString : (classString = _CommonServices_Stub.loadClass("java.lang.String")));
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("getSystemProperty", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    if(so == null)
        continue;
    try 
    {
        // Unlike the other local calls, the result is returned without Util.copyObject; a String
        // is immutable, so sharing it with the servant cannot change either side.
        return ((CommonServices)so.servant).getSystemProperty(str);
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
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * The argument is an EJB reference, which is marshalled as a remote object rather than as a
   * value.
   */
  public boolean isIdentical(EJBObject ejbobject)
    throws RemoteException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA.portable.InputStream is = null;
            try
            {
                org.omg.CORBA.portable.OutputStream os = _request("isIdentical", true);
                // Util.writeRemoteObject writes the EJBObject as an object reference, so the
                // server compares against the same remote identity the caller holds.
                Util.writeRemoteObject(os, ejbobject);
                is = _invoke(os);
                // The result is a primitive boolean read straight from the stream; it needs no
                // class lookup or cast.
                return is.read_boolean();
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = ex.getInputStream();
                    String id = is.read_string();
                    throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("isIdentical", (classEJBObject != null) ? classEJBObject : (classEJBObject = _CommonServices_Stub.loadClass("javax.ejb.EJBObject")));
    if(so == null)
        continue;
    try 
    {
        // The argument is copied for the servant before the call, giving the local path the same
        // by-value handling as the remote one.
        EJBObject ejbobjectCopy = (EJBObject)Util.copyObject(ejbobject, _orb());
        return ((EJBObject)so.servant).isIdentical(ejbobjectCopy);
    } 
    catch(Throwable ex) 
    {
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        throw Util.wrapException(exCopy);
    } 
    finally
    {
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Declared by EJBObject; on this path the only application exception it carries back is
   * RemoveException.
   */
  public void remove()
    throws RemoteException, RemoveException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                // No reply stream is kept because nothing is returned; completing _invoke without
                // an exception means the server finished the operation.
                _invoke(_request("remove", true));
                return;
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    // RemoveException matches the id ending in RemoveEx because of the same
                    // Exception-to-Ex renaming. It is the only id rethrown as a checked exception
                    // here.
                    if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException)is.read_value((classRemoveException != null) ? classRemoveException : (classRemoveException = _CommonServices_Stub.loadClass("javax.ejb.RemoveException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("remove", (classEJBObject != null) ? classEJBObject : (classEJBObject = _CommonServices_Stub.loadClass("javax.ejb.EJBObject")));
    if(so == null)
        continue;
    try 
    {
        ((EJBObject)so.servant).remove();
        return;
    } 
    catch(Throwable ex) 
    {
        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
        // Only a RemoveException copy is rethrown unchanged; any other throwable from the servant
        // goes through Util.wrapException.
        if(exCopy instanceof RemoveException)
            throw (RemoveException)exCopy;
        else
            throw Util.wrapException(exCopy);
    } 
    finally
    {
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Two strings and no result. On the remote path, success is signalled only by _invoke returning
   * without an exception.
   */
  public void setSystemProperty(String s, String s1)
    throws RemoteException, AlraNoException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                OutputStream os = (OutputStream)_request("setSystemProperty", true);
                // The two values are written in parameter order, s and then s1, which is the order
                // the receiving side reads them back.
                os.write_value(s, (classString != null) ? classString : (classString = _CommonServices_Stub.loadClass("java.lang.String")));
                os.write_value(s1, (classString != null) ? classString : (classString = _CommonServices_Stub.loadClass("java.lang.String")));
                // The reply stream from _invoke is discarded because a void operation carries no
                // return value.
                _invoke(os);
                return;
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("setSystemProperty", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    if(so == null)
        continue;
    try 
    {
        ((CommonServices)so.servant).setSystemProperty(s, s1);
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
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Sends a whole TWConfiguration to the server. Nothing comes back except a possible
   * AlraNoException.
   */
  public void updateRuntimeConfiguration(TWConfiguration twconfiguration)
    throws RemoteException, AlraNoException
  {
    for(;;) {
        if(!Util.isLocal(this))
        {
            InputStream is = null;
            try
            {
                OutputStream os = (OutputStream)_request("updateRuntimeConfiguration", true);
                // The whole configuration is serialized into the request as one value, so its
                // entire object graph is sent with each call.
                os.write_value(twconfiguration, (classTWConfiguration != null) ? classTWConfiguration : (classTWConfiguration = _CommonServices_Stub.loadClass("com.alvilin.core.config.TWConfiguration")));
                _invoke(os);
                return;
            } 
            catch(org.omg.CORBA.portable.ApplicationException ex) 
            {
                try 
                {
                    is = (InputStream)ex.getInputStream();
                    String id = is.read_string();
                    if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)is.read_value((classAlraNoException != null) ? classAlraNoException : (classAlraNoException = _CommonServices_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(id);
                } 
                catch(SystemException ex2)
                {
                    throw Util.mapSystemException(ex2);
                }
            } 
            catch(RemarshalException e)
            {
                continue;
            } 
            catch(SystemException ex)
            {
                throw Util.mapSystemException(ex);
            } 
            finally
            {
                _releaseReply(is);
            }
        }
    ServantObject so = _servant_preinvoke("updateRuntimeConfiguration", (classCommonServices != null) ? classCommonServices : (classCommonServices = _CommonServices_Stub.loadClass("com.alvilin.server.ejb.commonservices.CommonServices")));
    if(so == null)
        continue;
    try 
    {
        // The parameter is replaced by an ORB copy before the servant sees it, so changes the
        // servant makes to the configuration do not reach the caller's object.
        twconfiguration = (TWConfiguration)Util.copyObject(twconfiguration, _orb());
        ((CommonServices)so.servant).updateRuntimeConfiguration(twconfiguration);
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
        _servant_postinvoke(so);
    }
    }
  }

  /**
   * Has no body; the stub gets its delegate later from the ORB before any remote call can run.
   */
  public _CommonServices_Stub()
  {
  }

  /**
   * The first id names the most derived interface and the second the EJBObject base; the ORB
   * checks the object against the ids in this list.
   */
  private static final String _type_ids[] = {
    "RMI:com.alvilin.server.ejb.commonservices.CommonServices:0000000000000000"
    , "RMI:javax.ejb.EJBObject:0000000000000000"
};
  /**
   * These static Class fields act as a lazy cache for loadClass and are filled on first use by the
   * ternary expressions above. Two threads may both resolve a name at once, but each stores the
   * Class returned for the same name.
   */
  static Class classEJBHome;
  static Class classEJBObject;
  static Class classRemoveException;
  static Class classHandle;
  static Class classString;
  static Class classTWConfiguration;
  static Class classAlraNoException;
  static Class classCommonServices;
  static Class classBigDecimal;
  static Class classTWUUID;
  static Class classID;

  // Resolves a class by name for the marshalling calls above
  static Class loadClass(String s)
  {
    try
    {
      // Class.forName here resolves the name through the class loader that loaded this stub.
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      // The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so the
      // inline lookups need no catch. The message keeps the missing class name.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
