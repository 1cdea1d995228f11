/*
 * Receives remote IIOP calls and forwards each one to the target installed through setTarget. The
 * ORB hands _invoke an operation name and an input stream. _invoke picks a private handler, which
 * reads any arguments, calls the target, and writes either the result or a declared exception into
 * a reply from the ResponseHandler. The orb field mirrors the delegate: _set_delegate fills or
 * clears it, and deactivate uses it to disconnect. Class objects needed for marshalling are loaded
 * on first use and cached in static fields.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.Remote;
import java.util.Date;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessServerInfoAPIFacade_73aa1861_Tie extends ObjectImpl implements Tie {
  /**
   * Receives every call. It is null until setTarget runs, so a request arriving earlier fails with
   * a NullPointerException, which _invoke wraps as UnknownException.
   */
  private EJSRemoteStatelessServerInfoAPIFacade_73aa1861 target = null;
  /**
   * Set only by _set_delegate, so it is non-null exactly while a delegate is installed.
   */
  private ORB orb = null;

  /**
   * Returned as-is by _ids as the repository ids this object reports.
   */
  private static final String[] _type_ids = {
      "RMI:com.alvilin.server.ejb.psapi.ServerInfoAPIFacadeInterface:0000000000000000",
      "RMI:javax.ejb.EJBObject:0000000000000000",
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

  public _EJSRemoteStatelessServerInfoAPIFacade_73aa1861_Tie() {
  }

  /**
   * Does nothing unless a delegate was installed. Clearing the delegate afterwards nulls orb, so a
   * repeated call is a no-op.
   */
  public void deactivate() {
    if (orb != null) {
      orb.disconnect(this);
      _set_delegate(null);
    }
  }

  public org.omg.CORBA.Object thisObject() {
    return this;
  }

  public Remote getTarget() {
    return target;
  }

  /**
   * Any other Remote type fails the cast with ClassCastException.
   */
  public void setTarget(Remote targetRef) {
    target = (EJSRemoteStatelessServerInfoAPIFacade_73aa1861) targetRef;
  }

  public ORB orb() {
    return _orb();
  }

  /**
   * Connecting installs the delegate. The orb field is filled by _set_delegate, not here.
   */
  public void orb(ORB orb) {
    orb.connect(this);
  }

  public String[] _ids() {
    return _type_ids;
  }

  /**
   * Keeps the cached orb in step with the delegate: a non-null delegate stores its ORB, and null
   * clears it.
   */
  public void _set_delegate(Delegate delegate) {
    super._set_delegate(delegate);
    if (delegate != null) {
      orb = _orb();
    } else {
      orb = null;
    }
  }

  /**
   * Reads no arguments and writes the home as a remote object reference. Like the next three
   * handlers, it assumes the target is an EJSWrapper.
   */
  private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply) throws Throwable {
    EJBHome home = ((EJSWrapper) target).getEJBHome();
    OutputStream out = reply.createReply();
    Util.writeRemoteObject(out, home);
    return out;
  }

  /**
   * Writing an abstract interface lets the stream send the handle either as a reference or as a
   * value.
   */
  private OutputStream _get_handle(InputStream in, ResponseHandler reply) throws Throwable {
    Handle handle = ((EJSWrapper) target).getHandle();
    OutputStream out = reply.createReply();
    Util.writeAbstractObject(out, handle);
    return out;
  }

  /**
   * Written as a CORBA any, so the key's runtime type travels with it.
   */
  private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply) throws Throwable {
    Object primaryKey = ((EJSWrapper) target).getPrimaryKey();
    OutputStream out = reply.createReply();
    Util.writeAny(out, primaryKey);
    return out;
  }

  private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
    // The argument arrives as an object reference narrowed to EJBObject.
    EJBObject objectCopy = (EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
    boolean result = ((EJSWrapper) target).isIdentical(objectCopy);

    OutputStream out = reply.createReply();
    out.write_boolean(result);
    return out;
  }

  /**
   * RemoveException becomes a user-exception reply instead of reaching _invoke's catch. Success
   * sends an empty normal reply.
   */
  private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
    try {
      ((EJSWrapper) target).remove();
    } catch (RemoveException ex) {
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      // An exception reply carries the repository id first and then the exception as a value,
      // which the client reads to rethrow it.
      out.write_string("IDL:javax/ejb/RemoveEx:1.0");
      out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
      return out;
    }
    return reply.createReply();
  }

  /**
   * Calls the target's business method directly, without the EJSWrapper cast used above.
   */
  private OutputStream getDatabaseDate(InputStream in, ResponseHandler rh) throws Throwable {
    Date result;
    try {
      result = target.getDatabaseDate();
    } catch (AlraNoException ex) {
      // Only AlraNoException gets an exception reply here. Any other failure propagates to
      // _invoke.
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
      out.write_string("IDL:com/alvilin/core/AlraNoEx:1.0");
      out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
      return out;
    }

    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
    // Sent as a value type, so the client receives a copy of the Date.
    out.write_value(result, dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
    return out;
  }

  public OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in,
                              ResponseHandler reply) throws SystemException {
    try {
      InputStream input = (InputStream) in;
      // Index 5 separates all six names: for example, getDatabaseDate has 't' there and
      // isIdentical has 'n'. equals then confirms the full name. A name shorter than six
      // characters throws StringIndexOutOfBoundsException, which becomes UnknownException.
      switch (opName.charAt(5)) {
        case 'h':
          if (opName.equals("_get_handle"))
            return _get_handle(input, reply);
          break;
        case 'p':
          if (opName.equals("_get_primaryKey"))
            return _get_primaryKey(input, reply);
          break;
        case 't':
          if (opName.equals("getDatabaseDate"))
            return getDatabaseDate(input, reply);
          break;
        case 'n':
          if (opName.equals("isIdentical"))
            return isIdentical(input, reply);
          break;
        case 'E':
          if (opName.equals("_get_EJBHome"))
            return _get_EJBHome(input, reply);
          break;
        case 'e':
          if (opName.equals("remove"))
            return remove(input, reply);
          break;
      }
      // Reached when no case matched or the full-name check failed.
      throw new BAD_OPERATION();
    } catch (SystemException ex) {
      // System exceptions, including the BAD_OPERATION above, go back to the ORB unchanged.
      throw ex;
    } catch (Throwable ex) {
      // Wraps everything else, such as a runtime failure in the target, so the client sees a CORBA
      // system exception.
      throw new UnknownException(ex);
    }
  }

  // Classes resolved on first use for value marshalling.
  static Class removeExceptionClass;
  static Class ejbObjectClass;
  static Class alraNoExceptionClass;
  static Class dateClass;

  /**
   * A missing class becomes NoClassDefFoundError. Being a Throwable, it is wrapped as
   * UnknownException when raised during _invoke.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
