/*
 * Receives remote IIOP calls for a home object and forwards each one to the target installed
 * through setTarget. _invoke chooses a handler by the length of the operation name. The handler
 * reads any arguments, calls the target, and writes either the result or a declared exception into
 * a reply. The two remove overloads arrive under distinct names of equal length, so that branch
 * tests both. The orb field follows the delegate through _set_delegate, and deactivate uses it to
 * disconnect.
 */
package com.alvilin.server.ejb.psapi;

import java.io.Serializable;
import java.rmi.Remote;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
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

public class _EJSRemoteStatelessTaskAPIFacadeHome_15846bd5_Tie extends ObjectImpl implements Tie {
  /**
   * Receives every call. It is null until setTarget runs, so an earlier request fails and _invoke
   * wraps the failure as UnknownException.
   */
  private EJSRemoteStatelessTaskAPIFacadeHome_15846bd5 target = null;
  /**
   * Non-null only while a delegate is installed, because _set_delegate is the only method that
   * assigns it.
   */
  private ORB orb = null;

  /**
   * Returned unchanged by _ids.
   */
  private static final String[] _type_ids = {
      "RMI:com.alvilin.server.ejb.psapi.TaskAPIFacadeHome:0000000000000000",
      "RMI:javax.ejb.EJBHome:0000000000000000",
      "RMI:javax.ejb.EJBObject:0000000000000000",
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

  public _EJSRemoteStatelessTaskAPIFacadeHome_15846bd5_Tie() {
  }

  /**
   * Skips the disconnect when no delegate was ever installed. Nulling the delegate also nulls orb,
   * so repeating the call does nothing.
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
    target = (EJSRemoteStatelessTaskAPIFacadeHome_15846bd5) targetRef;
  }

  public ORB orb() {
    return _orb();
  }

  /**
   * Connecting installs the delegate, and _set_delegate then records the ORB.
   */
  public void orb(ORB orb) {
    orb.connect(this);
  }

  public String[] _ids() {
    return _type_ids;
  }

  /**
   * A non-null delegate caches its ORB, and a null delegate clears the cache.
   */
  public void _set_delegate(Delegate delegate) {
    super._set_delegate(delegate);
    if (delegate != null) {
      orb = _orb();
    } else {
      orb = null;
    }
  }

  private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler reply) throws Throwable {
    EJBMetaData result = target.getEJBMetaData();
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
    // The metadata is sent as a value type, which requires the Serializable cast.
    out.write_value((Serializable) result, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
    return out;
  }

  private OutputStream _get_homeHandle(InputStream in, ResponseHandler reply) throws Throwable {
    HomeHandle homeHandle = target.getHomeHandle();
    OutputStream out = reply.createReply();
    // As an abstract interface, the handle may go either as a reference or as a value.
    Util.writeAbstractObject(out, homeHandle);
    return out;
  }

  private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler reply) throws Throwable {
    // The primary key arrives as a CORBA any, so its runtime type comes with it.
    Object primaryKey = Util.readAny(in);
    try {
      target.remove(primaryKey);
    } catch (RemoveException ex) {
      // A declared RemoveException is answered as a user exception instead of reaching _invoke's
      // catch.
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      // The repository id precedes the exception value so the client can rethrow it.
      out.write_string("IDL:javax/ejb/RemoveEx:1.0");
      out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
      return out;
    }
    return reply.createReply();
  }

  private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler reply) throws Throwable {
    // Reads the handle as an abstract interface, mirroring how handles are written.
    Handle handle = (Handle) in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
    try {
      target.remove(handle);
    } catch (RemoveException ex) {
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
      out.write_string("IDL:javax/ejb/RemoveEx:1.0");
      out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
      return out;
    }
    return reply.createReply();
  }

  private OutputStream create(InputStream in, ResponseHandler rh) throws Throwable {
    TaskAPIFacadeInterface result;
    try {
      // The returned remote interface is sent as an object reference, not as a copy.
      result = target.create();
    } catch (CreateException ex) {
      // A CreateException is answered the same way as RemoveException in the remove handlers.
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
      out.write_string("IDL:javax/ejb/CreateEx:1.0");
      out.write_value(ex, createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
      return out;
    }

    OutputStream out = rh.createReply();
    Util.writeRemoteObject(out, result);

    return out;
  }

  /**
   * Called by the ORB for every request and returns the reply stream of the chosen handler.
   */
  public OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in,
                              ResponseHandler reply) throws SystemException {
    try {
      InputStream input = (InputStream) in;
      // The lengths are 16, 15, 24 and 6. Only the two remove names share a length, for example
      // remove__java_lang_Object and remove__javax_ejb_Handle both have 24 characters.
      switch (opName.length()) {
        case 16:
          if (opName.equals("_get_EJBMetaData"))
            return _get_EJBMetaData(input, reply);
          break;
        case 15:
          if (opName.equals("_get_homeHandle"))
            return _get_homeHandle(input, reply);
          break;
        case 24:
          if (opName.equals("remove__java_lang_Object"))
            return remove__java_lang_Object(input, reply);
          if (opName.equals("remove__javax_ejb_Handle"))
            return remove__javax_ejb_Handle(input, reply);
          break;
        case 6:
          if (opName.equals("create"))
            return create(input, reply);
          break;
      }
      // Reached when no length matched or no name in that branch was equal.
      throw new BAD_OPERATION();
    } catch (SystemException ex) {
      // System exceptions, including BAD_OPERATION, pass through unchanged.
      throw ex;
    } catch (Throwable ex) {
      // Wraps any other failure, including a NoClassDefFoundError from loadClass, as a CORBA
      // system exception.
      throw new UnknownException(ex);
    }
  }

  // Classes resolved on first use for value marshalling.
  static Class handleClass;
  static Class removeExceptionClass;
  static Class ejbMetaDataClass;
  static Class createExceptionClass;

  /**
   * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception
   * handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
