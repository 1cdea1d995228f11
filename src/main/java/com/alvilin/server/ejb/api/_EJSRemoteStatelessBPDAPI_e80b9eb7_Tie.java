/*
 * Receives IIOP requests for a remote stateless session bean object and turns each one into a call
 * on the container wrapper held in target. _invoke picks a private handler by operation name. Each
 * handler reads its arguments from the request stream in declaration order, calls the target, and
 * writes either a normal reply with the result or an exception reply made of a repository id and
 * the exception value. Class objects used for marshalling are loaded on first use and cached in
 * static fields shared by all instances. setTarget must run before any request is dispatched,
 * since every handler dereferences target, and _set_delegate tracks the ORB connection so
 * deactivate can disconnect it.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Collection;
import java.util.HashMap;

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

public class _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie extends ObjectImpl
  implements Tie
{
  /**
   * The container wrapper that receives every dispatched call. It is null until setTarget runs,
   * and a request arriving before then fails with a NullPointerException that _invoke reports as
   * UnknownException.
   */
  private EJSRemoteStatelessBPDAPI_e80b9eb7 target = null;
  /**
   * ORB this servant is connected to, kept in step with the delegate by _set_delegate. Null means
   * not connected, which makes deactivate a no-op.
   */
  private ORB orb = null;
  /**
   * Repository ids returned by _ids, naming the remote interface first and then the further
   * interfaces this object tells the ORB it supports.
   */
  private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.api.BPDAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };
  /**
   * Lazily filled Class caches. Each stays null until a handler first needs it and then holds the
   * result of loadClass from then on.
   */
  static Class removeExceptionClass;
  static Class ejbObjectClass;
  static Class versioningContextClass;
  static Class idClass;
  static Class stringClass;
  static Class alraNoExceptionClass;
  static Class hashMapClass;
  static Class collectionClass;
  static Class businessDataClass;
  static Class bpdDiagramClass;

  /**
   * Answers the EJBHome attribute read by writing the home as a remote reference, so the client
   * receives a stub rather than a copy.
   */
  private OutputStream _get_EJBHome(InputStream input, ResponseHandler handler) throws Throwable
  {
    EJBHome ejbHome = ((EJSWrapper)this.target).getEJBHome();
    OutputStream out = handler.createReply();
    Util.writeRemoteObject(out, ejbHome);
    return out;
  }

  /**
   * Writes the handle with writeAbstractObject, which sends it as an object reference or as a
   * value depending on its runtime type.
   */
  private OutputStream _get_handle(InputStream input, ResponseHandler handler) throws Throwable
  {
    Handle handle = ((EJSWrapper)this.target).getHandle();
    OutputStream out = handler.createReply();
    Util.writeAbstractObject(out, handle);
    return out;
  }

  /**
   * Writes the primary key as a CORBA any so its type travels with it, and the client can read it
   * back without knowing the key class in advance.
   */
  private OutputStream _get_primaryKey(InputStream input, ResponseHandler handler) throws Throwable
  {
    Object primaryKey = ((EJSWrapper)this.target).getPrimaryKey();
    OutputStream out = handler.createReply();
    Util.writeAny(out, primaryKey);
    return out;
  }

  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Dispatches one request. An unknown operation name ends in BAD_OPERATION, and CORBA system
   * exceptions from handlers pass through unchanged. Any other Throwable, including a
   * NoClassDefFoundError from loadClass or a runtime exception from the bean, is wrapped in
   * UnknownException.
   */
  public OutputStream _invoke(String operation, org.omg.CORBA.portable.InputStream input, ResponseHandler handler) throws SystemException
  {
    try {
      // The cast to the CORBA 2.3 stream is needed for read_value, which the handlers use to
      // unmarshal valuetype arguments.
      InputStream in = (InputStream)input;
      // The operation name's length narrows the candidates before comparing names
      switch (operation.length()) {
      // Cases have no break of their own. When the length matches but the name differs, control
      // falls through the later checks, none of which can match a name of that length, and reaches
      // the break under case 6 and then BAD_OPERATION.
      case 37:
        if (operation.equals("getBusinessData__java_util_Collection"))
          return getBusinessData__java_util_Collection(in, handler);
      // Two operations share length 11, so both names are compared here.
      case 11:
        if (operation.equals("_get_handle"))
          return _get_handle(in, handler);
        if (operation.equals("isIdentical"))
          return isIdentical(in, handler);
      case 15:
        if (operation.equals("_get_primaryKey"))
          return _get_primaryKey(in, handler);
      // Overloaded methods are told apart by names that append the mangled parameter types, which
      // here also gives them different lengths, as with lengths 193 and 202 for the three- and
      // four-argument getBusinessDataFromDiagram.
      case 125:
        if (operation.equals("getBusinessData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID"))
          return getBusinessData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID(in, handler);
      case 19:
        if (operation.equals("getTaskActivityName"))
          return getTaskActivityName(in, handler);
      case 12:
        if (operation.equals("_get_EJBHome"))
          return _get_EJBHome(in, handler);
      case 20:
        if (operation.equals("getTaskActivityNames"))
          return getTaskActivityNames(in, handler);
      case 193:
        if (operation.equals("getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID"))
          return getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID(in, handler);
      case 202:
        if (operation.equals("getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID__boolean"))
          return getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID__boolean(in, handler);
      case 6:
        if (operation.equals("remove"))
          return remove(in, handler);
        break;
      }
      // Reached when no case matched the length or no name matched within the matching case.
      throw new BAD_OPERATION();
    }
    catch (SystemException e) {
      throw e;
    } catch (Throwable t) {
      throw new UnknownException(t);
    }
  }

  /**
   * Keeps orb in step with the delegate: a new delegate means the servant is connected and its ORB
   * is cached, while null means it was disconnected.
   */
  public void _set_delegate(Delegate delegate)
  {
    super._set_delegate(delegate);

    if (delegate != null)
      this.orb = _orb();
    else
      this.orb = null;
  }

  /**
   * Shared by every lazy Class cache. A missing class becomes NoClassDefFoundError, an Error, so
   * it escapes the handlers' checked signatures and _invoke turns it into UnknownException.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Disconnects only when connected, then clears the delegate, which through _set_delegate also
   * clears orb, so a second call does nothing.
   */
  public void deactivate()
  {
    if (this.orb != null) {
      this.orb.disconnect(this);
      _set_delegate(null);
    }
  }

  /**
   * Arguments are read in the order the client wrote them, VersioningContext then ID, and swapping
   * the reads would misparse the stream.
   */
  private OutputStream getBusinessData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    // The conditional assigns the static cache on first use and reuses the cached Class
    // afterwards.
    VersioningContext versioningContext = (VersioningContext)input.read_value(versioningContextClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass);

    ID id = (ID)input.read_value(idClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.ID") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass);

    BusinessData businessData;
    // Only AlraNoException becomes an application exception reply. Any other exception from the
    // bean propagates to _invoke.
    try
    {
      businessData = this.target.getBusinessData(
        versioningContext, 
        id);
    } catch (AlraNoException e) {
      String repositoryId;
      org.omg.CORBA_2_3.portable.OutputStream out;
      repositoryId = "IDL:com/alvilin/core/AlraNoEx:1.0";

      // The repository id must be written before the exception value, because the client reads the
      // id first to choose which exception type to unmarshal.
      out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, alraNoExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.core.AlraNoException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass);

      return out;
    }
    // Normal reply holding the result as a BusinessData value.
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    out.write_value(businessData, businessDataClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.businessDataClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.data.api.BusinessData") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.businessDataClass);

    return out;
  }

  private OutputStream getBusinessData__java_util_Collection(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    // The whole collection arrives as one value, so its elements are unmarshalled along with it.
    Collection collection = (Collection)input.read_value(collectionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.collectionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("java.util.Collection") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.collectionClass);

    Collection businessData;
    try
    {
      businessData = this.target.getBusinessData(
        collection);
    } catch (AlraNoException e) {
      String repositoryId;
      org.omg.CORBA_2_3.portable.OutputStream out;
      repositoryId = "IDL:com/alvilin/core/AlraNoEx:1.0";

      out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, alraNoExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.core.AlraNoException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass);

      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    // The result is cast to Serializable because write_value takes a Serializable. A returned
    // collection that is not serializable fails here with ClassCastException, which _invoke
    // reports as UnknownException.
    out.write_value((Serializable)businessData, collectionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.collectionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("java.util.Collection") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.collectionClass);

    return out;
  }

  /**
   * Three-argument form: reads VersioningContext, diagram and ID in that order and returns one
   * BusinessData value.
   */
  private OutputStream getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    VersioningContext versioningContext = (VersioningContext)input.read_value(versioningContextClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass);

    BPDBusinessProcessDiagram diagram = (BPDBusinessProcessDiagram)input.read_value(bpdDiagramClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.bpdDiagramClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.bpdDiagramClass);

    ID id = (ID)input.read_value(idClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.ID") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass);

    BusinessData businessData;
    try
    {
      businessData = this.target.getBusinessDataFromDiagram(versioningContext, diagram, id);
    } catch (AlraNoException e) {
      // Same exception reply as the other handlers: repository id first, then the exception value.
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string("IDL:com/alvilin/core/AlraNoEx:1.0");
      out.write_value(e, alraNoExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.core.AlraNoException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass);
      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    out.write_value(businessData, businessDataClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.businessDataClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.data.api.BusinessData") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.businessDataClass);

    return out;
  }

  /**
   * Four-argument form: the extra boolean is read last with read_boolean, after the three values,
   * matching its position in the operation name, and is passed straight to the target.
   */
  private OutputStream getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID__boolean(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    VersioningContext versioningContext = (VersioningContext)input.read_value(versioningContextClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass);

    BPDBusinessProcessDiagram diagram = (BPDBusinessProcessDiagram)input.read_value(bpdDiagramClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.bpdDiagramClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.bpdDiagramClass);

    ID id = (ID)input.read_value(idClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.ID") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass);

    boolean useArrayNotation = input.read_boolean();

    BusinessData businessData;
    try
    {
      businessData = this.target.getBusinessDataFromDiagram(versioningContext, diagram, id, useArrayNotation);
    } catch (AlraNoException e) {
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string("IDL:com/alvilin/core/AlraNoEx:1.0");
      out.write_value(e, alraNoExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.core.AlraNoException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass);
      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    out.write_value(businessData, businessDataClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.businessDataClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.data.api.BusinessData") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.businessDataClass);

    return out;
  }

  /**
   * Returns the wrapper given to setTarget, or null before it is set.
   */
  public Remote getTarget() {
    return this.target;
  }

  /**
   * Reads a VersioningContext, an ID and a String, in that order. The String is read as a value,
   * so it may arrive as null.
   */
  private OutputStream getTaskActivityName(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    VersioningContext versioningContext = (VersioningContext)input.read_value(versioningContextClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.versioningContextClass);

    ID id = (ID)input.read_value(idClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.client.persistence.common.ID") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.idClass);

    String value = (String)input.read_value(stringClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.stringClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("java.lang.String") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.stringClass);

    String taskActivityName;
    try
    {
      taskActivityName = this.target.getTaskActivityName(
        versioningContext, 
        id, 
        value);
    } catch (AlraNoException e) {
      String repositoryId;
      org.omg.CORBA_2_3.portable.OutputStream out;
      repositoryId = "IDL:com/alvilin/core/AlraNoEx:1.0";

      out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, alraNoExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.core.AlraNoException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass);

      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    // The name goes back as a String value, so a null result is sent as a null value.
    out.write_value(taskActivityName, stringClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.stringClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("java.lang.String") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.stringClass);

    return out;
  }

  private OutputStream getTaskActivityNames(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    // The request map and the result are both marshalled as HashMap values.
    HashMap map = (HashMap)input.read_value(hashMapClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.hashMapClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("java.util.HashMap") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.hashMapClass);

    HashMap taskActivityNames;
    try
    {
      taskActivityNames = this.target.getTaskActivityNames(
        map);
    } catch (AlraNoException e) {
      String repositoryId;
      org.omg.CORBA_2_3.portable.OutputStream out;
      repositoryId = "IDL:com/alvilin/core/AlraNoEx:1.0";

      out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, alraNoExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("com.alvilin.core.AlraNoException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.alraNoExceptionClass);

      return out;
    }
    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();

    out.write_value(taskActivityNames, hashMapClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.hashMapClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("java.util.HashMap") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.hashMapClass);

    return out;
  }

  /**
   * Reads the other object as a remote reference with read_Object, asks the container wrapper
   * whether both name the same bean, and writes the answer as a plain boolean. No exception reply
   * is produced here.
   */
  private OutputStream isIdentical(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    EJBObject ejbObject = (EJBObject)input.read_Object(ejbObjectClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.ejbObjectClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("javax.ejb.EJBObject") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.ejbObjectClass);

    boolean identical = ((EJSWrapper)this.target).isIdentical(
      ejbObject);
    OutputStream out = handler.createReply();
    out.write_boolean(identical);

    return out;
  }

  public ORB orb() {
    return _orb();
  }

  /**
   * Connects this servant to the given ORB. This method does not set the orb field itself; only
   * _set_delegate fills it.
   */
  public void orb(ORB orb) {
    orb.connect(this);
  }

  /**
   * Reads no arguments. On success the reply is empty, and a RemoveException goes back as an
   * exception reply with its own repository id.
   */
  private OutputStream remove(InputStream input, ResponseHandler handler)
    throws Throwable
  {
    try
    {
      ((EJSWrapper)this.target).remove();
    } catch (RemoveException e) {
      String repositoryId = "IDL:javax/ejb/RemoveEx:1.0";

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
      out.write_string(repositoryId);
      out.write_value(e, removeExceptionClass == null ? _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.removeExceptionClass = _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.loadClass("javax.ejb.RemoveException") : _EJSRemoteStatelessBPDAPI_e80b9eb7_Tie.removeExceptionClass);

      return out;
    }
    return handler.createReply();
  }

  /**
   * Must run before any request is dispatched. A target of another class fails the cast with
   * ClassCastException.
   */
  public void setTarget(Remote remote) {
    this.target = ((EJSRemoteStatelessBPDAPI_e80b9eb7)remote);
  }

  /**
   * Returns this servant as the CORBA object the ORB connects to and dispatches requests to.
   */
  public org.omg.CORBA.Object thisObject()
  {
    return this;
  }
}
