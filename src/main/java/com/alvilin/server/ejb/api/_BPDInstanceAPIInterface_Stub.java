/*
 * Client-side proxy for a bean interface that aborts, suspends and resumes instances, changes due
 * dates, fetches business data and computes critical paths and dates, and that also carries the
 * standard EJBObject operations. Each method first asks Util.isLocal whether the target runs in
 * this process. If it does not, the method writes its arguments in a fixed order onto a CORBA
 * request, invokes it, and reads either the result or a raised exception from the reply. If it
 * does, the method gets the servant through _servant_preinvoke, passes it copies of the arguments,
 * copies any result or exception back, and releases the servant in a finally block. The static
 * Class fields are filled lazily by loadClass and shared by all methods, and _ids names the two
 * interfaces the target is typed as.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends javax.rmi.CORBA.Stub, so the ORB delegate attached to the stub supplies _request,
 * _invoke, _releaseReply, _orb and the servant calls used below. The stub has to be connected to a
 * delegate before any method here can run.
 */
public class _BPDInstanceAPIInterface_Stub extends Stub implements com.alvilin.server.ejb.api.BPDInstanceAPIInterface {

  /**
   * Sends the oid and returns the boolean from the reply. A AlraNoException raised on the
   * server side is rethrown with its own type on either path.
   */
  @Override
  public boolean abortInstance(BigDecimal oid) throws AlraNoException, RemoteException {

    // Util.isLocal asks the stub's delegate whether the target object lives in this process. True
    // selects the in-process branch further down, which skips marshalling entirely.
    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          // The operation name must match what the server side dispatches on. The true flag asks
          // for a reply, so _invoke waits for one.
          _out = (OutputStream) _request("abortInstance",true);
          // The BigDecimal is written as a value type tagged with its class. The Class is loaded
          // on first use and kept in bigDecimalClass for every later call.
          _out.write_value(oid, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          // _invoke sends the request and returns the reply stream. A declared server exception
          // arrives instead as ApplicationException, and an ORB or transport failure arrives as
          // SystemException.
          _in = (InputStream) _invoke(_out);
          // The reply holds only the boolean, so one read consumes it.
          boolean  _result = _in.read_boolean();
          return _result;
        }
        catch(ApplicationException _ex) {
          // An ApplicationException carries its own reply stream. Assigning it to _in lets the
          // finally block release that reply as well.
          _in = (InputStream) _ex.getInputStream();
          // The reply starts with the repository id of the raised exception, and that id decides
          // how the rest of the stream is read.
          String _id = _in.read_string();
          // This id is the Java-to-IDL form of AlraNoException, in which a trailing Exception in
          // the class name becomes Ex. Renaming or moving that class means changing each such
          // literal in this class.
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            // Any other id is not declared by this method, so it is reported as
            // UnexpectedException with the id as its message.
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return abortInstance(oid);
      }
      catch(SystemException _ex) {
        // mapSystemException turns the CORBA system exception into the matching RemoteException
        // that an RMI caller expects.
        throw Util.mapSystemException(_ex);
      }
      finally {
        // Runs after a return, after a thrown exception, and after the re-sent call, so the reply
        // is handed back to the ORB in each case. _in stays null when no reply stream was
        // obtained.
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // _servant_preinvoke asks for the in-process servant of this operation, checked against the
    // interface Class. It returns null when the servant cannot be used directly.
    ServantObject _so = _servant_preinvoke("abortInstance", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    // With no servant, the method calls itself, which repeats the isLocal test and takes the
    // remote branch if that test now fails.
    if (_so == null) {
      return abortInstance(oid);
    }
    try {
      // The argument is copied with RMI-IIOP value semantics, so the servant never gets the
      // caller's own object and the local call behaves like a remote one.
      BigDecimal oidCopy = (BigDecimal) Util.copyObject(oid, _orb());
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).abortInstance(oidCopy);
    }catch(Throwable _ex) {
      // The exception is copied too, so the caller never holds an object the servant may still
      // reference. Only AlraNoException is rethrown as itself. Any other throwable goes through
      // Util.wrapException and reaches the caller in the form a remote call would produce.
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      // Pairs with the successful _servant_preinvoke. It runs whether the servant returned or
      // threw, so the servant is released in every outcome.
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends a collection of instance ids and returns the int read from the reply. Both branches
   * raise AlraNoException as itself.
   */
  @Override
  public int abortInstances(Collection bpdInstanceIds) throws AlraNoException, RemoteException {

    // Same split as abortInstance: the remote branch marshals, and the local branch calls the
    // servant with copies.
    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          // Operation name for the collection form. The server tells it apart from abortInstance
          // by this name alone.
          _out = (OutputStream) _request("abortInstances",true);
          // The cast requires the collection to implement Serializable. One that does not fails
          // here with ClassCastException before _invoke is reached, and the finally block still
          // runs. The value written includes the collection's elements.
          _out.write_value((Serializable) bpdInstanceIds, collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass);
          _in = (InputStream) _invoke(_out);
          // read_long reads a 32-bit CORBA long, which is the IDL form of a Java int.
          int  _result = _in.read_long();
          return _result;
        }
        catch(ApplicationException _ex) {
          // The exception reply replaces the normal one in _in, so the finally block releases
          // whichever reply arrived.
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return abortInstances(bpdInstanceIds);
      }
      catch(SystemException _ex) {
        // System failures such as a lost connection surface to the caller as RemoteException
        // subtypes, not as CORBA exceptions.
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // Local path: the servant is typed by the bean interface Class, because that interface
    // declares abortInstances.
    ServantObject _so = _servant_preinvoke("abortInstances", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      // Falls back to a fresh call when no servant is available. Because isLocal is tested again,
      // that call may go remote.
      return abortInstances(bpdInstanceIds);
    }
    try {
      // The collection is copied together with its elements, so the servant works on its own
      // instance and cannot change the caller's.
      Collection bpdInstanceIdsCopy = (Collection) Util.copyObject(bpdInstanceIds, _orb());
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).abortInstances(bpdInstanceIdsCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      // Releases the servant taken by _servant_preinvoke, even when the copy or the call threw.
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends one oid and a new Calendar, and returns the boolean read from the reply.
   */
  @Override
  public boolean changeInstanceDueDate(BigDecimal oid, Calendar newDate) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("changeInstanceDueDate",true);
          // The oid is written before the date, and the server reads them in the same order.
          // Swapping these two writes would mismatch the arguments.
          _out.write_value(oid, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          // The Calendar is sent as a value type too, so its serialized state travels with it,
          // including its time zone.
          _out.write_value(newDate, calendarClass == null ? (calendarClass = loadClass("java.util.Calendar")) : calendarClass);
          _in = (InputStream) _invoke(_out);
          // One boolean ends the reply, as in abortInstance.
          boolean  _result = _in.read_boolean();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          // Only this one id is mapped back to a checked exception here.
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return changeInstanceDueDate(oid, newDate);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // The local lookup uses the bean interface Class, the same as every bean operation in this
    // class.
    ServantObject _so = _servant_preinvoke("changeInstanceDueDate", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return changeInstanceDueDate(oid, newDate);
    }
    try {
      // Packing both arguments into one array lets copyObjects copy them in a single call. The
      // array positions fix which copy is cast back to which type.
      Object[] _arguments = new Object[2];
      _arguments[0] = oid;
      _arguments[1] = newDate;
      _arguments = Util.copyObjects(_arguments, _orb());
      // The casts depend on the positions set above: index 0 holds the oid and index 1 holds the
      // date.
      BigDecimal oidCopy = (BigDecimal) _arguments[0];
      Calendar newDateCopy = (Calendar) _arguments[1];
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).changeInstanceDueDate(oidCopy, newDateCopy);
    }catch(Throwable _ex) {
      // The exception is copied before it is inspected, so what the caller receives is the copy
      // and not the servant's object.
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Collection form of changeInstanceDueDate. It returns the int read from the reply.
   */
  @Override
  public int changeInstancesDueDate(Collection oids, Calendar newDate) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("changeInstancesDueDate",true);
          // oids must be Serializable for this cast. Its elements are written with it.
          _out.write_value((Serializable) oids, collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass);
          // The date follows the collection, in the same order as the parameters.
          _out.write_value(newDate, calendarClass == null ? (calendarClass = loadClass("java.util.Calendar")) : calendarClass);
          _in = (InputStream) _invoke(_out);
          // The count arrives as a 32-bit CORBA long.
          int  _result = _in.read_long();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return changeInstancesDueDate(oids, newDate);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // Same in-process lookup as the other bean operations.
    ServantObject _so = _servant_preinvoke("changeInstancesDueDate", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return changeInstancesDueDate(oids, newDate);
    }
    try {
      // Index 0 holds the collection and index 1 holds the date. The casts at the next lines rely
      // on this order.
      Object[] _arguments = new Object[2];
      _arguments[0] = oids;
      _arguments[1] = newDate;
      // copyObjects returns a new array of copies. Reassigning _arguments means that only copies
      // reach the servant.
      _arguments = Util.copyObjects(_arguments, _orb());
      Collection oidsCopy = (Collection) _arguments[0];
      Calendar newDateCopy = (Calendar) _arguments[1];
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).changeInstancesDueDate(oidsCopy, newDateCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Its result is an object. Locally, that result is copied before it is returned, as are those
   * of the other methods whose result is an object.
   */
  @Override
  public List getBusinessData(List oids) throws AlraNoException, RemoteException {

    // The remote result is deserialized from the reply, so it is already a separate object and
    // needs no copy.
    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("getBusinessData",true);
          // The list is sent as a value with its elements. It must also implement Serializable, or
          // the cast fails before the request is sent.
          _out.write_value((Serializable) oids, listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
          _in = (InputStream) _invoke(_out);
          // The value is read with List as its expected type and then cast. A reply of another
          // class would fail the cast with ClassCastException.
          List  _result = (List)_in.read_value(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          // Same AlraNoException mapping as the other bean operations.
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return getBusinessData(oids);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // In-process branch: the servant gets a copy of the list and its result is copied back.
    ServantObject _so = _servant_preinvoke("getBusinessData", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return getBusinessData(oids);
    }
    try {
      // Argument copying happens inside the try, so a failure while copying is also converted by
      // the catch below.
      List oidsCopy = (List) Util.copyObject(oids, _orb());
      List _result = ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).getBusinessData(oidsCopy);
      return (List)Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Returns the home of the target bean. It declares only RemoteException.
   */
  @Override
  public EJBHome getEJBHome() throws RemoteException {

    if (!Util.isLocal(this)) {
      // Uses the plain CORBA stream types, because read_Object exists on them.
      org.omg.CORBA.portable.InputStream _in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream  _out = null;
          // _get_EJBHome is the IDL attribute name for the getter getEJBHome, so the server
          // dispatches it as an attribute read.
          _out = _request("_get_EJBHome",true);
          _in = _invoke(_out);
          // read_Object with a Class reads an object reference and narrows it to a stub for
          // EJBHome, rather than reading a value.
          EJBHome  _result = (EJBHome)_in.read_Object(ejbHomeClass == null ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = _ex.getInputStream();
          // No application exceptions are declared, so any id read here ends as
          // UnexpectedException.
          String _id = _in.read_string();
            throw new UnexpectedException(_id);
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return getEJBHome();
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // The servant is looked up against EJBObject, the interface that declares this operation.
    ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
    if (_so == null) {
      return getEJBHome();
    }
    try {
      EJBHome _result = ((EJBObject)_so.servant).getEJBHome();
      // The home result is passed through copyObject like every other local result before the
      // caller gets it.
      return (EJBHome)Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      // Nothing checked is declared, so every throwable is wrapped and none is rethrown as itself.
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Returns a handle for the target bean.
   */
  @Override
  public Handle getHandle() throws RemoteException {

    if (!Util.isLocal(this)) {
      // Typed as the CORBA 2.3 stream, because read_abstract_interface is defined only there.
      InputStream _in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream  _out = null;
          // _get_handle is the IDL attribute name derived from getHandle.
          _out = _request("_get_handle",true);
          _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
          // read_abstract_interface accepts either an object reference or a value on the wire,
          // whichever the server wrote for the Handle.
          Handle  _result = (Handle)_in.read_abstract_interface(handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
            throw new UnexpectedException(_id);
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return getHandle();
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // Like the other EJBObject operations, the lookup uses the EJBObject Class.
    ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
    if (_so == null) {
      return getHandle();
    }
    try {
      Handle _result = ((EJBObject)_so.servant).getHandle();
      // The handle is copied so the caller and the servant do not share it.
      return (Handle)Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Returns the primary key of the target bean. Because the key is typed as Object, it travels as
   * a CORBA any.
   */
  @Override
  public Object getPrimaryKey() throws RemoteException {

    if (!Util.isLocal(this)) {
      org.omg.CORBA.portable.InputStream _in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream  _out = null;
          _out = _request("_get_primaryKey",true);
          _in = _invoke(_out);
          // Util.readAny reads an any whose type code tells what follows, so keys of different
          // types can come back through the same read.
          Object  _result = Util.readAny(_in);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = _ex.getInputStream();
          String _id = _in.read_string();
            throw new UnexpectedException(_id);
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return getPrimaryKey();
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // EJBObject declares getPrimaryKey, so its Class types the lookup.
    ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
    if (_so == null) {
      return getPrimaryKey();
    }
    try {
      Object _result = ((EJBObject)_so.servant).getPrimaryKey();
      // The key is copied, so the caller cannot change the servant's key object.
      return Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Asks the target whether arg0 refers to the same bean.
   */
  @Override
  public boolean isIdentical(EJBObject arg0) throws RemoteException {

    if (!Util.isLocal(this)) {
      org.omg.CORBA.portable.InputStream _in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream  _out = null;
          _out = _request("isIdentical",true);
          // arg0 is written with Util.writeRemoteObject, as a remote object reference and not as a
          // value.
          Util.writeRemoteObject(_out, arg0);
          _in = _invoke(_out);
          // A single boolean answers the comparison.
          boolean  _result = _in.read_boolean();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = _ex.getInputStream();
          String _id = _in.read_string();
            throw new UnexpectedException(_id);
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return isIdentical(arg0);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // The lookup is typed by EJBObject, which declares isIdentical.
    ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
    if (_so == null) {
      return isIdentical(arg0);
    }
    try {
      // The argument goes through copyObject before the servant compares it.
      EJBObject arg0Copy = (EJBObject) Util.copyObject(arg0, _orb());
      return ((EJBObject)_so.servant).isIdentical(arg0Copy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Removes the target bean. RemoveException is the only declared application exception.
   */
  @Override
  public void remove() throws RemoveException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          org.omg.CORBA.portable.OutputStream  _out = null;
          _out = _request("remove",true);
          // No result is read, so the stream returned by _invoke is not kept, and _in stays null
          // for the finally block unless an exception reply arrives.
          _invoke(_out);
          return;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          // The RemoveException id follows the same Ex naming rule as the other exception ids.
          if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
            throw (javax.ejb.RemoveException) _in.read_value(removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        remove();
        // The void retry has no value to pass on, so it returns once the re-sent call completes.
        return;
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // The servant is looked up against EJBObject, the interface that declares remove.
    ServantObject _so = _servant_preinvoke("remove", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
    if (_so == null) {
      remove();
      return;
    }
    try {
      ((EJBObject)_so.servant).remove();
    }catch(Throwable _ex) {
      // With no arguments and no result, the exception is the only thing this path copies.
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      // RemoveException is the only declared checked exception, so only it is rethrown unchanged.
      if (_exCopy instanceof javax.ejb.RemoveException) {
        throw (RemoveException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends one oid and returns the boolean from the reply. Only the operation name separates it
   * from abortInstance and suspendInstance.
   */
  @Override
  public boolean resumeInstance(BigDecimal oid) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("resumeInstance",true);
          // Single BigDecimal argument, written as a value.
          _out.write_value(oid, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          _in = (InputStream) _invoke(_out);
          boolean  _result = _in.read_boolean();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return resumeInstance(oid);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    // The local branch mirrors abortInstance.
    ServantObject _so = _servant_preinvoke("resumeInstance", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return resumeInstance(oid);
    }
    try {
      // The oid copy keeps the servant away from the caller's BigDecimal.
      BigDecimal oidCopy = (BigDecimal) Util.copyObject(oid, _orb());
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).resumeInstance(oidCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Collection form of resumeInstance. It returns the int from the reply.
   */
  @Override
  public int resumeInstances(Collection oids) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("resumeInstances",true);
          // A non-serializable collection fails at this cast before _invoke.
          _out.write_value((Serializable) oids, collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass);
          _in = (InputStream) _invoke(_out);
          // The count is read as a 32-bit CORBA long.
          int  _result = _in.read_long();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return resumeInstances(oids);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("resumeInstances", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return resumeInstances(oids);
    }
    try {
      // The ids are copied with their elements before the servant sees them.
      Collection oidsCopy = (Collection) Util.copyObject(oids, _orb());
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).resumeInstances(oidsCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends one oid and returns the boolean from the reply. It has the same shape as abortInstance
   * and resumeInstance.
   */
  @Override
  public boolean suspendInstance(BigDecimal oid) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("suspendInstance",true);
          // Single BigDecimal argument, the same as the other single-instance operations.
          _out.write_value(oid, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          _in = (InputStream) _invoke(_out);
          boolean  _result = _in.read_boolean();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return suspendInstance(oid);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("suspendInstance", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return suspendInstance(oid);
    }
    try {
      // The copy keeps the caller's oid apart from the servant.
      BigDecimal oidCopy = (BigDecimal) Util.copyObject(oid, _orb());
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).suspendInstance(oidCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Collection form of suspendInstance. It returns the int read from the reply.
   */
  @Override
  public int suspendInstances(Collection oids) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("suspendInstances",true);
          // Requires a Serializable collection, as the other collection operations do.
          _out.write_value((Serializable) oids, collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass);
          _in = (InputStream) _invoke(_out);
          int  _result = _in.read_long();
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return suspendInstances(oids);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("suspendInstances", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return suspendInstances(oids);
    }
    try {
      // Copies the collection and its elements before the call.
      Collection oidsCopy = (Collection) Util.copyObject(oids, _orb());
      return ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).suspendInstances(oidsCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends five arguments and returns the CPPathData read from the reply.
   */
  @Override
  public CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("calculateCriticalPath",true);
          // Arguments go out in parameter order: diagramId, bpdInstanceId, cpType, hasId,
          // previewData. The server reads them in that order, so a change to the parameters needs
          // the same change on both sides.
          _out.write_value(diagramId, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          _out.write_value(bpdInstanceId, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          // cpType reuses the BigDecimal Class cached by the write before it.
          _out.write_value(cpType, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          _out.write_value(hasId, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          // previewData must implement Serializable for this cast.
          _out.write_value((Serializable) previewData, cpPreviewDataClass == null ? (cpPreviewDataClass = loadClass("com.alvilin.data.criticalpath.CPPreviewData")) : cpPreviewDataClass);
          _in = (InputStream) _invoke(_out);
          // The reply value is cast to CPPathData, and a value of another class raises
          // ClassCastException.
          CPPathData  _result = (CPPathData)_in.read_value(cpPathDataClass == null ? (cpPathDataClass = loadClass("com.alvilin.data.criticalpath.CPPathData")) : cpPathDataClass);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("calculateCriticalPath", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
    }
    try {
      // Each object argument is copied by its own copyObject call. The two Strings go to the
      // servant as they are, since Java strings cannot be changed.
      BigDecimal bpdInstanceIdCopy = (BigDecimal) Util.copyObject(bpdInstanceId, _orb());
      BigDecimal cpTypeCopy = (BigDecimal) Util.copyObject(cpType, _orb());
      CPPreviewData previewDataCopy = (CPPreviewData) Util.copyObject(previewData, _orb());
      CPPathData _result = ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).calculateCriticalPath(diagramId, bpdInstanceIdCopy, cpTypeCopy, hasId, previewDataCopy);
      // The returned CPPathData is copied too, so later changes on either side stay apart.
      return (CPPathData)Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends a CPPathData and a parent id string, and returns the List read from the reply.
   */
  @Override
  public List getCriticalPathFlows(CPPathData cpData, String parentGuid) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("getCriticalPathFlows",true);
          // cpData is written before parentGuid. The cast requires CPPathData to be Serializable.
          _out.write_value((Serializable) cpData, cpPathDataClass == null ? (cpPathDataClass = loadClass("com.alvilin.data.criticalpath.CPPathData")) : cpPathDataClass);
          _out.write_value(parentGuid, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          _in = (InputStream) _invoke(_out);
          // The list is read as a value and then cast.
          List  _result = (List)_in.read_value(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return getCriticalPathFlows(cpData, parentGuid);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("getCriticalPathFlows", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return getCriticalPathFlows(cpData, parentGuid);
    }
    try {
      // parentGuid is passed on uncopied, as a String; only cpData is copied.
      CPPathData cpDataCopy = (CPPathData) Util.copyObject(cpData, _orb());
      List _result = ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).getCriticalPathFlows(cpDataCopy, parentGuid);
      // The result list is copied with its elements before the caller gets it.
      return (List)Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends an instance id, an activity id and due-date data. Nothing is read back.
   */
  @Override
  public void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData data) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("setDueDateDataOnActivity",true);
          _out.write_value(instanceId, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          _out.write_value(activityId, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          // data must implement Serializable for this cast, and it is written last.
          _out.write_value((Serializable) data, dueDateDataClass == null ? (dueDateDataClass = loadClass("com.alvilin.data.criticalpath.DueDateData")) : dueDateDataClass);
          // The reply is kept in _in only so the finally block can release it. Control then leaves
          // the try and the method returns normally.
          _in = (InputStream) _invoke(_out);
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        setDueDateDataOnActivity(instanceId, activityId, data);
        // After a re-sent void call there is nothing left to return.
        return;
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("setDueDateDataOnActivity", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      setDueDateDataOnActivity(instanceId, activityId, data);
      return;
    }
    try {
      BigDecimal instanceIdCopy = (BigDecimal) Util.copyObject(instanceId, _orb());
      // The id and the data are copied, while activityId is passed as it is, being a String.
      DueDateData dataCopy = (DueDateData) Util.copyObject(data, _orb());
      ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).setDueDateDataOnActivity(instanceIdCopy, activityId, dataCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Task form of setDueDateDataOnActivity, with two arguments and no result.
   */
  @Override
  public void setDueDateDataOnTask(BigDecimal taskId, DueDateData data) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("setDueDateDataOnTask",true);
          _out.write_value(taskId, bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass);
          // Due-date data follows the task id on the request.
          _out.write_value((Serializable) data, dueDateDataClass == null ? (dueDateDataClass = loadClass("com.alvilin.data.criticalpath.DueDateData")) : dueDateDataClass);
          // The reply carries no result. It is held only for release in the finally block.
          _in = (InputStream) _invoke(_out);
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        setDueDateDataOnTask(taskId, data);
        return;
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("setDueDateDataOnTask", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      setDueDateDataOnTask(taskId, data);
      return;
    }
    try {
      BigDecimal taskIdCopy = (BigDecimal) Util.copyObject(taskId, _orb());
      // The data is copied, so the servant cannot change the caller's DueDateData.
      DueDateData dataCopy = (DueDateData) Util.copyObject(data, _orb());
      ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).setDueDateDataOnTask(taskIdCopy, dataCopy);
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Sends schedule, holiday and time zone names, an increment type and amount, and a start date.
   * It returns the Calendar read from the reply.
   */
  @Override
  public Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName, String incrementType, int incrementAmount, Calendar startDate) throws AlraNoException, RemoteException {

    if (!Util.isLocal(this)) {
      InputStream _in = null;
      try {
        try {
          OutputStream  _out = null;
          _out = (OutputStream) _request("calculateDateFromStartDate",true);
          // The four strings are written in parameter order, each as a String value.
          _out.write_value(timeScheduleName, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          _out.write_value(holidayScheduleName, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          _out.write_value(timeZoneName, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          _out.write_value(incrementType, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
          // The int amount is written as a primitive 32-bit long, not as a value, so it has no
          // class tag and cannot be null.
          _out.write_long(incrementAmount);
          _out.write_value(startDate, calendarClass == null ? (calendarClass = loadClass("java.util.Calendar")) : calendarClass);
          _in = (InputStream) _invoke(_out);
          // The Calendar read back is a new object built from the reply.
          Calendar  _result = (Calendar)_in.read_value(calendarClass == null ? (calendarClass = loadClass("java.util.Calendar")) : calendarClass);
          return _result;
        }
        catch(ApplicationException _ex) {
          _in = (InputStream) _ex.getInputStream();
          String _id = _in.read_string();
          if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
            throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
          } else {
            throw new UnexpectedException(_id);
          }
        }
      }
      catch(RemarshalException _rex) {
        // the ORB asked for the request to be sent again
        return calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
      }
      catch(SystemException _ex) {
        throw Util.mapSystemException(_ex);
      }
      finally {
        _releaseReply(_in);
      }
    } // end remote block
    else {

    ServantObject _so = _servant_preinvoke("calculateDateFromStartDate", bpdInstanceAPIInterfaceClass == null ? (bpdInstanceAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceAPIInterface")) : bpdInstanceAPIInterfaceClass);
    if (_so == null) {
      return calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
    }
    try {
      // Only startDate is copied. The four strings and the int are passed as they are.
      Calendar startDateCopy = (Calendar) Util.copyObject(startDate, _orb());
      Calendar _result = ((com.alvilin.server.ejb.api.BPDInstanceAPIInterface)_so.servant).calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDateCopy);
      // Copying the result means the caller's Calendar is not the servant's.
      return (Calendar)Util.copyObject( _result, _orb());
    }catch(Throwable _ex) {
      Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
      if (_exCopy instanceof com.alvilin.core.AlraNoException) {
        throw (AlraNoException)_exCopy;
      }
      throw Util.wrapException(_exCopy);
    } finally {
      _servant_postinvoke(_so);
    }
    } // end local block
  }

  /**
   * Class objects for the types this stub marshals or checks. Each is filled by loadClass at first
   * use and then reused by every method that needs it.
   */
  static Class ejbHomeClass;
  static Class ejbObjectClass;
  static Class removeExceptionClass;
  static Class handleClass;
  static Class listClass;
  static Class alraNoExceptionClass;
  /**
   * Passed to _servant_preinvoke for the bean's own operations, while ejbObjectClass plays that
   * role for the EJBObject operations.
   */
  static Class bpdInstanceAPIInterfaceClass;
  static Class bigDecimalClass;
  static Class collectionClass;
  static Class calendarClass;
  static Class stringClass;
  static Class cpPathDataClass;
  static Class cpPreviewDataClass;
  static Class dueDateDataClass;
  /**
   * Loads a class by name through Class.forName, using this class's loader. A missing class
   * becomes NoClassDefFoundError, an Error that none of the calling methods' catch blocks
   * intercept, so it reaches the caller as it is.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Repository ids of the interfaces the target implements, with the bean interface first and
   * EJBObject second. The ORB reads them through _ids.
   */
  private static final String[] _type_ids = {
    "RMI:com.alvilin.server.ejb.api.BPDInstanceAPIInterface:0000000000000000",
    "RMI:javax.ejb.EJBObject:0000000000000000"};

  /**
   * Returns the shared static array itself, so callers must not write to it.
   */
  public String[] _ids() 
  {
    return _type_ids;
  }
}
