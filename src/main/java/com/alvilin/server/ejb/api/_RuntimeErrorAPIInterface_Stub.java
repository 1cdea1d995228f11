/*
 * Client-side proxy that forwards calls on the runtime error interface and the EJBObject methods
 * to a CORBA object, either remotely over IIOP or directly to a servant in the same ORB. Every
 * method runs the same loop: if the target is not local, it marshals the arguments into a request,
 * invokes it and unmarshals the reply; otherwise it gets the servant from _servant_preinvoke and
 * calls it with ORB-copied arguments and results. Declared exceptions are matched by repository
 * id, and any other id becomes an UnexpectedException. A RemarshalException or a null servant
 * restarts the loop. The Class objects needed for marshalling are cached in static fields that
 * classForName fills on first use.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * The Stub base class supplies the ORB delegate, _request, _invoke and the servant hooks used
 * below. Implementing the remote interface lets callers hold this object in place of the bean.
 */
public class _RuntimeErrorAPIInterface_Stub
 extends Stub
 implements RuntimeErrorAPIInterface
{
  /**
   * The repository ids this stub reports, with the specific interface first and then EJBObject,
   * which it inherits.
   */
  private static final String[] _type_ids = {
    "RMI:com.alvilin.server.ejb.api.RuntimeErrorAPIInterface:0000000000000000",
    "RMI:javax.ejb.EJBObject:0000000000000000"
  };

  /**
   * Returns the shared array itself, not a copy, as ObjectImpl requires of every stub.
   */
  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Sends the id to the server and returns nothing; only AlraNoException and RemoteException forms
   * reach the caller.
   */
  public void deleteError(long id)
    throws RemoteException, AlraNoException
  {
    // The loop exists only to retry. Each pass ends with a return or a throw unless the ORB asks
    // to remarshal or no local servant is available.
    while (true)
    {
      // Util.isLocal is true when the object is served in this ORB, so the call can skip
      // marshalling and go straight to the servant.
      if (!Util.isLocal(this))
      {
        // Stays null unless an ApplicationException supplies a reply stream, so the finally block
        // may pass null to _releaseReply.
        InputStream _in = null;
        try
        {
          try
          {
            // The operation name must match the one the server dispatches on; true asks for a
            // reply, so the call waits for completion or an error.
            OutputStream _out = _request("deleteError", true);
            // A Java long is written as a CORBA long long, both 64 bits, so the full range of ids
            // passes unchanged.
            _out.write_longlong(id);
            // The reply carries no result for a void operation, so the returned stream is not
            // read.
            _invoke(_out);
            return;
          }
          catch (ApplicationException _ex)
          {
            // The exception's stream is positioned at the repository id of the exception the
            // server raised, followed by its value.
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            // This id must match the one the server side writes for AlraNoException. Any other
            // id becomes an UnexpectedException and is not decoded.
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            {
              // The exception is read as a value type with its class, which is cached in
              // alraNoExceptionClass the first time, and then rethrown as the declared checked
              // exception.
              throw (AlraNoException)_in.read_value(
                (alraNoExceptionClass ==null)
                ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))
                : alraNoExceptionClass);
            }
            else
            {
              // UnexpectedException is a RemoteException that carries the unknown id as its
              // message.
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            // The ORB asks for the request to be sent again, for example to another target. The
            // finally block still releases the reply before the next pass builds a fresh request.
            continue;
          }
        }
        catch (SystemException _sx)
        {
          // The CORBA system exception is converted into a RemoteException subclass, and the stub
          // throws that instead of a CORBA type.
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          // Runs on return, throw and continue alike, so a reply stream is never left unreleased
          // between retries.
          _releaseReply(_in);
        }
      }
      else
      {
        // Asks the delegate for the local servant and checks that it can be cast to the given
        // interface. The interface Class is resolved once and cached.
        ServantObject _so = _servant_preinvoke(
          "deleteError",
          (runtimeErrorAPIInterfaceClass ==null)
          ? (runtimeErrorAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface"))
          : runtimeErrorAPIInterfaceClass);

        // A null servant means the object can no longer be served locally. The loop retries, and
        // isLocal may then send the call down the remote path.
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((RuntimeErrorAPIInterface)_so.servant).deleteError(id);
        }
        catch (Throwable _ex)
        {
          // The throwable is copied through the ORB so the caller gets call-by-value semantics, as
          // on the remote path, and shares no state with the servant.
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          if (exCopy instanceof AlraNoException)
          {
            // AlraNoException is declared by this method, so it passes through as is. Any other
            // throwable is turned into a RemoteException or a runtime error by wrapException.
            throw (AlraNoException) exCopy;
          }
          // wrapException turns a checked exception into a RemoteException. Runtime exceptions and
          // errors are turned into forms the caller can throw unchecked.
          throw Util.wrapException(exCopy);
        }
        finally
        {
          // Each non-null preinvoke must be paired with postinvoke, which is why it sits in
          // finally and covers the exception paths too.
          _servant_postinvoke(_so);
        }
      }
      // Reached only after the servant returned normally. It ends the loop for this void method.
      return;
    }
  }

  /**
   * Takes no arguments and returns every record the server sends as one array.
   */
  public com.alvilin.data.RuntimeError[] findAllErrors()
    throws RemoteException, AlraNoException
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
            OutputStream _out = _request("findAllErrors", true);
            // The reply is cast to the CORBA 2.3 InputStream because only that type offers
            // read_value with a class argument.
            _in = (InputStream)_invoke(_out);
            // "[Lcom.alvilin.data.RuntimeError;" is the JVM binary name of the array type, so
            // Class.forName resolves the array class itself, which read_value needs to unmarshal
            // the whole array as one value.
            return (com.alvilin.data.RuntimeError[])_in.read_value(
              (runtimeErrorArrayClass ==null)
              ? (runtimeErrorArrayClass = classForName("[Lcom.alvilin.data.RuntimeError;"))
              : runtimeErrorArrayClass);
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            {
              throw (AlraNoException)_in.read_value(
                (alraNoExceptionClass ==null)
                ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))
                : alraNoExceptionClass);
            }
            else
            {
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "findAllErrors",
          (runtimeErrorAPIInterfaceClass ==null)
          ? (runtimeErrorAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface"))
          : runtimeErrorAPIInterfaceClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          // The servant's array is copied through the ORB, so changes the caller makes do not
          // reach the servant's objects, and the other way round.
          return (com.alvilin.data.RuntimeError[])
            Util.copyObject(((RuntimeErrorAPIInterface)_so.servant).
          findAllErrors(),
            _orb());
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          if (exCopy instanceof AlraNoException)
          {
            throw (AlraNoException) exCopy;
          }
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Looks up one record by its numeric id. The remote path writes the id and reads back a single
   * RuntimeError value.
   */
  public com.alvilin.data.RuntimeError findErrorById(long id)
    throws RemoteException, AlraNoException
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
            OutputStream _out = _request("findErrorById", true);
            // The id is written before _invoke. Arguments must be complete before the request is
            // sent.
            _out.write_longlong(id);
            _in = (InputStream)_invoke(_out);
            return (com.alvilin.data.RuntimeError)_in.read_value(
              (runtimeErrorClass ==null)
              ? (runtimeErrorClass = classForName("com.alvilin.data.RuntimeError"))
              : runtimeErrorClass);
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            {
              throw (AlraNoException)_in.read_value(
                (alraNoExceptionClass ==null)
                ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))
                : alraNoExceptionClass);
            }
            else
            {
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        // This uses the same interface Class as the other business methods, so one cached field
        // serves them all.
        ServantObject _so = _servant_preinvoke(
          "findErrorById",
          (runtimeErrorAPIInterfaceClass ==null)
          ? (runtimeErrorAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface"))
          : runtimeErrorAPIInterfaceClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          // Only the result needs copying here, because a primitive long argument cannot be
          // shared.
          return (com.alvilin.data.RuntimeError)
            Util.copyObject(((RuntimeErrorAPIInterface)_so.servant).
          findErrorById(id),
            _orb());
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          if (exCopy instanceof AlraNoException)
          {
            throw (AlraNoException) exCopy;
          }
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Looks up a record by an ID object, which is sent by value rather than as a number.
   */
  public com.alvilin.data.RuntimeError findErrorByInstanceId(com.alvilin.client.persistence.common.ID instanceId)
    throws RemoteException, AlraNoException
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
            // The request stream is cast to the CORBA 2.3 OutputStream to get write_value with an
            // explicit class.
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("findErrorByInstanceId", true);
            // Writing the value with the declared parameter class lets the receiving side
            // unmarshal it as that type.
            _out.write_value(instanceId, (idClass ==null)
              ? (idClass = classForName("com.alvilin.client.persistence.common.ID"))
              : idClass);
            _in = (InputStream)_invoke(_out);
            return (com.alvilin.data.RuntimeError)_in.read_value(
              (runtimeErrorClass ==null)
              ? (runtimeErrorClass = classForName("com.alvilin.data.RuntimeError"))
              : runtimeErrorClass);
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            {
              throw (AlraNoException)_in.read_value(
                (alraNoExceptionClass ==null)
                ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))
                : alraNoExceptionClass);
            }
            else
            {
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "findErrorByInstanceId",
          (runtimeErrorAPIInterfaceClass ==null)
          ? (runtimeErrorAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface"))
          : runtimeErrorAPIInterfaceClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          // The ID argument is copied before the servant sees it, and the result is copied after.
          // Neither side can then change an object the other still holds, the same as a real
          // remote call.
          return (com.alvilin.data.RuntimeError)
            Util.copyObject(((RuntimeErrorAPIInterface)_so.servant).
          findErrorByInstanceId(
            (com.alvilin.client.persistence.common.ID)
            Util.copyObject(instanceId,
            _orb())),
            _orb());
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          if (exCopy instanceof AlraNoException)
          {
            throw (AlraNoException) exCopy;
          }
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends a message and its parameters to the server and returns the server's formatted String.
   */
  public String formatMessage(String message, String[] params)
    throws RemoteException, AlraNoException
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
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("formatMessage", true);
            // The message is marshalled as a String value, which may be null, rather than as a
            // plain CORBA string.
            _out.write_value(message, (stringClass ==null)
              ? (stringClass = classForName("java.lang.String"))
              : stringClass);
            // The parameters go through castToSerializable to match write_value(Serializable,
            // Class), and are described by the String[] array class.
            _out.write_value(castToSerializable(params), (stringArrayClass ==null)
              ? (stringArrayClass = classForName("[Ljava.lang.String;"))
              : stringArrayClass);
            _in = (InputStream)_invoke(_out);
            // The reply is read with the same cached String class used to write the message.
            return (String)_in.read_value(
              (stringClass ==null)
              ? (stringClass = classForName("java.lang.String"))
              : stringClass);
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            {
              throw (AlraNoException)_in.read_value(
                (alraNoExceptionClass ==null)
                ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))
                : alraNoExceptionClass);
            }
            else
            {
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "formatMessage",
          (runtimeErrorAPIInterfaceClass ==null)
          ? (runtimeErrorAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface"))
          : runtimeErrorAPIInterfaceClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          // Both arguments are copied in a single copyObjects call, which keeps any sharing
          // between them intact in the copies, as separate copyObject calls would not.
          Object[] args = Util.copyObjects(new Object[]{message, params}, _orb());
          message = (String)args[0];
          params = (String[])args[1];
          // The result is returned without a copy. A String is immutable, so sharing it cannot
          // leak changes.
          return ((RuntimeErrorAPIInterface)_so.servant).
          formatMessage(message, params);
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          if (exCopy instanceof AlraNoException)
          {
            throw (AlraNoException) exCopy;
          }
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns the home object of the bean, an EJBObject method that is reached through the accessor
   * operation _get_EJBHome.
   */
  public javax.ejb.EJBHome getEJBHome()
    throws RemoteException
  {
    while (true)
    {
      if (!Util.isLocal(this))
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          try
          {
            org.omg.CORBA.portable.OutputStream _out = _request("_get_EJBHome", true);
            _in = _invoke(_out);
            // The home comes back as an object reference, so read_Object with the EJBHome class
            // yields a stub of that type, not a value copy.
            return (javax.ejb.EJBHome)_in.read_Object(
              (ejbHomeClass ==null)
              ? (ejbHomeClass = classForName("javax.ejb.EJBHome"))
              : ejbHomeClass);
          }
          catch (ApplicationException _ex)
          {
            _in = _ex.getInputStream();
            String _id = _in.read_string();
            // The method declares no application exceptions, so any id the server raises becomes
            // an UnexpectedException.
            throw new UnexpectedException(_id);
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        // The servant is checked against EJBObject, the interface that declares this method, not
        // the runtime error interface.
        ServantObject _so = _servant_preinvoke(
          "_get_EJBHome",
          (ejbObjectClass ==null)
          ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
          : ejbObjectClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          return (javax.ejb.EJBHome)
            Util.copyObject(((javax.ejb.EJBObject)_so.servant).
          getEJBHome(),
            _orb());
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Returns a handle for the bean through the accessor operation _get_handle.
   */
  public javax.ejb.Handle getHandle()
    throws RemoteException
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
            OutputStream _out = _request("_get_handle", true);
            _in = (InputStream)_invoke(_out);
            // Handle is read as an abstract interface because the reply may hold either an object
            // reference or a serialized value.
            return (javax.ejb.Handle)_in.read_abstract_interface(
              (handleClass ==null)
              ? (handleClass = classForName("javax.ejb.Handle"))
              : handleClass);
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            throw new UnexpectedException(_id);
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "_get_handle",
          (ejbObjectClass ==null)
          ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
          : ejbObjectClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          return (javax.ejb.Handle)
            Util.copyObject(((javax.ejb.EJBObject)_so.servant).
          getHandle(),
            _orb());
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * The primary key's type is not fixed by the interface, so it travels as a CORBA any.
   */
  public java.lang.Object getPrimaryKey()
    throws RemoteException
  {
    while (true)
    {
      if (!Util.isLocal(this))
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          try
          {
            org.omg.CORBA.portable.OutputStream _out = _request("_get_primaryKey", true);
            _in = _invoke(_out);
            // readAny unmarshals whatever type the any holds and returns it as a plain Object.
            return Util.readAny(_in);
          }
          catch (ApplicationException _ex)
          {
            _in = _ex.getInputStream();
            String _id = _in.read_string();
            throw new UnexpectedException(_id);
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "_get_primaryKey",
          (ejbObjectClass ==null)
          ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
          : ejbObjectClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          return 
            Util.copyObject(((javax.ejb.EJBObject)_so.servant).
          getPrimaryKey(),
            _orb());
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends one RuntimeError by value for the server to store. Only AlraNoException or
   * RemoteException forms come back.
   */
  public void insertError(com.alvilin.data.RuntimeError error)
    throws RemoteException, AlraNoException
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
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("insertError", true);
            // The error is marshalled with its declared class so the server unmarshals it as a
            // RuntimeError.
            _out.write_value(error,
              (runtimeErrorClass ==null)
              ? (runtimeErrorClass = classForName("com.alvilin.data.RuntimeError"))
              : runtimeErrorClass);
            _invoke(_out);
            return;
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
            {
              throw (AlraNoException)_in.read_value(
                (alraNoExceptionClass ==null)
                ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))
                : alraNoExceptionClass);
            }
            else
            {
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "insertError",
          (runtimeErrorAPIInterfaceClass ==null)
          ? (runtimeErrorAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface"))
          : runtimeErrorAPIInterfaceClass);

        if (_so == null)
        {
          continue;
        }
        // The servant gets a copy of the error, so changes it makes during the insert do not show
        // up in the caller's object.
        try
        {
          ((RuntimeErrorAPIInterface)_so.servant).
          insertError(
            (com.alvilin.data.RuntimeError)
            Util.copyObject(error,
            _orb()));
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          if (exCopy instanceof AlraNoException)
          {
            throw (AlraNoException) exCopy;
          }
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
      // Reached after a normal local call. It leaves the loop, as the remote path does with its
      // own return.
      return;
    }
  }

  /**
   * Asks the server whether the other EJBObject refers to the same bean and reads back one
   * boolean.
   */
  public boolean isIdentical(javax.ejb.EJBObject other)
    throws RemoteException
  {
    while (true)
    {
      if (!Util.isLocal(this))
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          try
          {
            OutputStream _out = _request("isIdentical", true);
            // writeRemoteObject writes the other object as a CORBA object reference, so the server
            // compares references, not serialized copies.
            Util.writeRemoteObject(_out, other);
            _in = _invoke(_out);
            return _in.read_boolean();
          }
          catch (ApplicationException _ex)
          {
            _in = _ex.getInputStream();
            String _id = _in.read_string();
            throw new UnexpectedException(_id);
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "isIdentical",
          (ejbObjectClass ==null)
          ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
          : ejbObjectClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          // The other object is passed through copyObject, as the other local paths do with their
          // arguments, before the servant compares it.
          return ((javax.ejb.EJBObject)_so.servant).
          isIdentical(
            (javax.ejb.EJBObject)
            Util.copyObject(other,
            _orb()));
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Asks the server to remove the bean. RemoveException is the only checked exception this method
   * decodes besides RemoteException forms.
   */
  public void remove()
    throws RemoteException, RemoveException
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
            OutputStream _out = _request("remove", true);
            _invoke(_out);
            return;
          }
          catch (ApplicationException _ex)
          {
            _in = (InputStream) _ex.getInputStream();
            String _id = _in.read_string();
            // Only this repository id is decoded as RemoveException. The id must match what the
            // server writes, and any other id becomes an UnexpectedException.
            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
            {
              throw (RemoveException)_in.read_value(
                (removeExceptionClass ==null)
                ? (removeExceptionClass = classForName("javax.ejb.RemoveException"))
                : removeExceptionClass);
            }
            else
            {
              throw new UnexpectedException(_id);
            }
          }
          catch (RemarshalException _rx)
          {
            continue;
          }
        }
        catch (SystemException _sx)
        {
          throw Util.mapSystemException(_sx);
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        ServantObject _so = _servant_preinvoke(
          "remove",
          (ejbObjectClass ==null)
          ? (ejbObjectClass = classForName("javax.ejb.EJBObject"))
          : ejbObjectClass);

        if (_so == null)
        {
          continue;
        }
        try
        {
          ((javax.ejb.EJBObject)_so.servant).
          remove();
        }
        catch (Throwable _ex)
        {
          Throwable exCopy = (Throwable) Util.copyObject(_ex, _orb());
          // RemoveException passes through as the declared checked type. Every other throwable
          // goes to wrapException.
          if (exCopy instanceof RemoveException)
          {
            throw (RemoveException) exCopy;
          }
          throw Util.wrapException(exCopy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
      // Ends the loop after the servant's remove returned normally.
      return;
    }
  }

  /**
   * An unchecked cast that only fixes the static type for write_value. A null passes through, and
   * an object that is not Serializable throws ClassCastException.
   */
  private Serializable castToSerializable(Object object)
  {
    return (Serializable) object;
  }

  /**
   * The one-argument Class.forName resolves the name with the class loader of this stub.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // The checked ClassNotFoundException becomes an Error, so callers can resolve classes inside
      // conditional expressions with no try block. A missing class fails the call at once.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Lazily resolved classes used for marshalling and servant lookup
  static Class ejbObjectClass;
  /**
   * Each field starts as null and is set on first use. Threads that race on a first call each
   * resolve the name and store the same Class from the same loader.
   */
  static Class ejbHomeClass;
  static Class removeExceptionClass;
  static Class handleClass;
  /**
   * This holds the array class built from a JVM descriptor name, not the element class stored in
   * runtimeErrorClass.
   */
  static Class runtimeErrorArrayClass;
  static Class alraNoExceptionClass;
  static Class runtimeErrorAPIInterfaceClass;
  static Class runtimeErrorClass;
  static Class idClass;
  static Class stringClass;
  /**
   * Built from the array descriptor name for String[] and used only to marshal the params argument
   * of formatMessage.
   */
  static Class stringArrayClass;
}
