/*
 * Receives IIOP requests for the remote home of a stateless session bean and forwards them to the
 * home wrapper held in target. _invoke matches the operation name, and each private handler reads
 * its arguments, calls the home, and writes either the result or an exception reply headed by a
 * repository id. create returns the new bean as a remote reference, the two remove overloads take
 * a primary key or a Handle, and the metadata and home handle are read-only attributes. Class
 * objects for marshalling are loaded once and cached in static fields.
 */
package com.alvilin.server.ejb.api;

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

public class _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie extends ObjectImpl
  implements Tie
{
  private EJSRemoteStatelessBPDDocumentAPIHome_649dc43e target = null;
  private ORB orb = null;
  /**
   * Repository ids reported by _ids, with the home interface first, followed by the other
   * interfaces this object tells the ORB it supports.
   */
  private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.api.BPDDocumentAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };
  /**
   * Lazy Class caches, null until a handler first uses them.
   */
  static Class handleClass;
  static Class removeExceptionClass;
  static Class ejbMetaDataClass;
  static Class createExceptionClass;

  /**
   * Writes the metadata as a value. The cast to Serializable fails with ClassCastException if the
   * metadata object is not serializable, and _invoke reports that as UnknownException.
   */
  private OutputStream _get_EJBMetaData(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    EJBMetaData ejbMetaData = this.target.getEJBMetaData();
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    out.write_value((Serializable)ejbMetaData, ejbMetaDataClass == null ? _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.ejbMetaDataClass = _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.loadClass("javax.ejb.EJBMetaData") : _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.ejbMetaDataClass);

    return out;
  }

  private OutputStream _get_homeHandle(InputStream input, ResponseHandler handler) throws Throwable
  {
    HomeHandle homeHandle = this.target.getHomeHandle();
    OutputStream out = handler.createReply();
    Util.writeAbstractObject(out, homeHandle);
    return out;
  }

  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Unknown names end in BAD_OPERATION. System exceptions pass through, and anything else is
   * wrapped in UnknownException.
   */
  public OutputStream _invoke(String operation, org.omg.CORBA.portable.InputStream input, ResponseHandler handler) throws SystemException
  {
    try {
      InputStream in = (InputStream)input;
      // The operation name's length narrows the candidates before comparing names
      switch (operation.length()) {
      // Cases fall through when the name does not match. The later names all differ in length, so
      // the request reaches the break and then BAD_OPERATION.
      case 6:
        if (operation.equals("create"))
          return create(in, handler);
      case 15:
        if (operation.equals("_get_homeHandle"))
          return _get_homeHandle(in, handler);
      // Both remove overloads are 24 characters long and are told apart only by the mangled
      // parameter type.
      case 24:
        if (operation.equals("remove__java_lang_Object"))
          return remove__java_lang_Object(in, handler);
        if (operation.equals("remove__javax_ejb_Handle"))
          return remove__javax_ejb_Handle(in, handler);
      case 16:
        if (operation.equals("_get_EJBMetaData"))
          return _get_EJBMetaData(in, handler);
        break;
      }
      throw new BAD_OPERATION();
    }
    catch (SystemException e) {
      throw e;
    } catch (Throwable t) {
      throw new UnknownException(t);
    }
  }

  /**
   * Caches the ORB while a delegate is set and clears it when the delegate is removed, which
   * deactivate relies on.
   */
  public void _set_delegate(Delegate delegate)
  {
    super._set_delegate(delegate);

    if (delegate != null)
      this.orb = _orb();
    else
      this.orb = null;
  }

  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * The new bean goes back as a remote reference, so the client gets a stub for it. A
   * CreateException becomes an exception reply instead.
   */
  private OutputStream create(InputStream input, ResponseHandler handler) throws Throwable
  {
    BPDDocumentAPIInterface documentApi;
    try
    {
      documentApi = this.target.create();
    } catch (CreateException e) {
      String repositoryId = "IDL:javax/ejb/CreateEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, createExceptionClass == null ? _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.createExceptionClass = _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.loadClass("javax.ejb.CreateException") : _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.createExceptionClass);

      return out;
    }
    OutputStream out = handler.createReply();
    Util.writeRemoteObject(out, documentApi);
    return out;
  }

  /**
   * Does nothing unless connected, and clearing the delegate also clears orb.
   */
  public void deactivate()
  {
    if (this.orb != null) {
      this.orb.disconnect(this);
      _set_delegate(null);
    }
  }

  public Remote getTarget() {
    return this.target;
  }

  public ORB orb() {
    return _orb();
  }

  public void orb(ORB orb) {
    orb.connect(this);
  }

  /**
   * The primary key is read as a CORBA any, so its type arrives with it and need not be known
   * here.
   */
  private OutputStream remove__java_lang_Object(InputStream input, ResponseHandler handler) throws Throwable
  {
    Object primaryKey = Util.readAny(input);
    try
    {
      this.target.remove(primaryKey);
    } catch (RemoveException e) {
      String repositoryId = "IDL:javax/ejb/RemoveEx:1.0";

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, removeExceptionClass == null ? _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.removeExceptionClass = _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.loadClass("javax.ejb.RemoveException") : _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.removeExceptionClass);

      return out;
    }
    return handler.createReply();
  }

  private OutputStream remove__javax_ejb_Handle(InputStream input, ResponseHandler handler) throws Throwable
  {
    // Handle is an abstract interface, so it is read with read_abstract_interface, which accepts
    // either a reference or a value.
    Handle handle = (Handle)input.read_abstract_interface(handleClass == null ? _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.handleClass = _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.loadClass("javax.ejb.Handle") : _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.handleClass);
    try
    {
      this.target.remove(handle);
    } catch (RemoveException e) {
      String repositoryId = "IDL:javax/ejb/RemoveEx:1.0";

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, removeExceptionClass == null ? _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.removeExceptionClass = _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.loadClass("javax.ejb.RemoveException") : _EJSRemoteStatelessBPDDocumentAPIHome_649dc43e_Tie.removeExceptionClass);

      return out;
    }
    return handler.createReply();
  }

  /**
   * Must be called before any request is dispatched, since handlers dereference target without a
   * check.
   */
  public void setTarget(Remote remote) {
    this.target = ((EJSRemoteStatelessBPDDocumentAPIHome_649dc43e)remote);
  }

  public org.omg.CORBA.Object thisObject()
  {
    return this;
  }
}
