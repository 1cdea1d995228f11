/*
 * Serves remote IIOP calls for a stateless home object. The ORB passes each request to _invoke,
 * which chooses a private handler by the operation name. Each handler calls the target given to
 * setTarget and writes a normal reply. If the target throws CreateException or RemoveException,
 * the handler instead writes an exception reply: a repository id string followed by the exception
 * value. A target must be set and an ORB attached before calls arrive, and deactivate detaches the
 * object again. Class objects needed for value marshalling are looked up by name on first use and
 * kept in static fields shared by all instances.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.Remote;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;

public class _EJSRemoteStatelessStatisticsHome_0329d15e_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements Tie
{
  /**
   * Stays null until setTarget runs. Every handler dereferences it, so a request that arrives
   * earlier fails with a NullPointerException, which _invoke wraps as UnknownException.
   */
  private com.alvilin.server.ejb.tracking.EJSRemoteStatelessStatisticsHome_0329d15e target;
  /**
   * Tracks the ORB of the current delegate and is maintained only by _set_delegate; deactivate
   * reads it to decide whether there is anything to disconnect.
   */
  private ORB orb;


  public _EJSRemoteStatelessStatisticsHome_0329d15e_Tie()
  {
    target = null;
    orb = null;
  }


  /**
   * Returned by _ids, so these are the repository ids the ORB reports for this servant, with the
   * home interface first.
   */
  private static final String _type_ids[] = {
      "RMI:com.alvilin.server.ejb.tracking.StatisticsHome:0000000000000000", 
      "RMI:javax.ejb.EJBHome:0000000000000000", 
      "RMI:javax.ejb.EJBObject:0000000000000000", 
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
  };


  /**
   * The request has no arguments, so the input stream is not read. The metadata is written as a
   * value whose declared type is EJBMetaData; the Serializable cast selects the write_value
   * overload that takes a Class.
   */
  private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    EJBMetaData _resultget_EJBMetaData = target.getEJBMetaData();
	 org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
	 _out.write_value((java.io.Serializable)_resultget_EJBMetaData, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
	 return _out;
  }

  private OutputStream _get_homeHandle(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    HomeHandle _resultget_homeHandle = target.getHomeHandle();
    OutputStream _out = reply.createReply();
    // Written as an abstract interface, so the handle goes out as an object reference or as a
    // value, depending on its runtime object.
    Util.writeAbstractObject(_out, _resultget_homeHandle);
    return _out;
  }

  public String[] _ids()
  {
    return _type_ids;
  }

  public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply)
      throws SystemException
  {
    try
    {
      InputStream in = (InputStream)_in;
      // Switching on the name length narrows each request to one or two string comparisons. For
      // example, "create" has length 6 and is checked only in case 6, while the two remove
      // overloads share length 24 and are told apart by equals.
      switch(method.length()) {
        case 16: // '\020'
          if(method.equals("_get_EJBMetaData")) {
             return _get_EJBMetaData(in, reply);
          }
          break;
        case 15: // '\017'
          if(method.equals("_get_homeHandle")) {
             return _get_homeHandle(in, reply);
          }
          break;
        case 24: // '\030'
          if(method.equals("remove__java_lang_Object")) {
             return remove__java_lang_Object(in, reply);
          }
          if(method.equals("remove__javax_ejb_Handle")) {
             return remove__javax_ejb_Handle(in, reply);
          }
          break;
        case 6: // '\006'
          if(method.equals("create")) {
             return create(in, reply);
          }
          break;
      }
      throw new BAD_OPERATION();
    }
    catch(SystemException ex)
    {
      // CORBA system exceptions, including the BAD_OPERATION raised above for an unknown name, go
      // back to the ORB unchanged.
      throw ex;
    }
    catch(Throwable ex)
    {
      // Any other throwable, such as a runtime error from the target, is wrapped so that the
      // client receives it as a system exception.
      throw new UnknownException(ex);
    }
  }

  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    super._set_delegate(delegate);
    if(delegate != null)
      orb = _orb();
    else
      orb = null;
  }

  /**
   * Turns a missing class into an unchecked NoClassDefFoundError, so the inline lazy lookups need
   * no try block; inside a handler this error reaches the Throwable branch of _invoke.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private OutputStream create(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    Statistics _resultcreate;
    try
    {
      _resultcreate = target.create();
    }
    catch(CreateException ex)
    {
      // The client reads this id first to learn which exception value follows in the reply.
      String id = "IDL:javax/ejb/CreateEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
      _out.write_string(id);
      _out.write_value(ex, createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
      return _out;
    }
    OutputStream _out = reply.createReply();
    // The created bean is sent as a remote reference, so the client calls back into the server
    // rather than holding a copy.
    Util.writeRemoteObject(_out, _resultcreate);
    return _out;
  }

  public void deactivate()
  {
    // The orb field is null when no delegate is attached. After the disconnect,
    // _set_delegate(null) clears the field, so a second call does nothing.
    if(orb != null)
    {
      orb.disconnect(this);
      _set_delegate(null);
    }
  }

  public Remote getTarget()
  {
    return target;
  }

  public ORB orb()
  {
    return _orb();
  }

  public void orb(ORB orb)
  {
    orb.connect(this);
  }

  private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    // The key is read as an any, so its runtime type comes from the stream instead of a declared
    // class.
    java.lang.Object _arg0 = Util.readAny(in);
    try
    {
      target.remove(_arg0);
    }
    catch(RemoveException ex)
    {
      String id = "IDL:javax/ejb/RemoveEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
      _out.write_string(id);
      _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
      return _out;
    }
    // remove returns nothing, so a successful call gets an empty reply.
    org.omg.CORBA.portable.OutputStream _out = reply.createReply();
    return _out;
  }

  private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    // Read as an abstract interface typed javax.ejb.Handle, mirroring how handles are written in
    // _get_homeHandle.
    javax.ejb.Handle _arg0 = (javax.ejb.Handle)in.read_abstract_interface((handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle"))));
    try
    {
      target.remove(_arg0);
    }
    catch(RemoveException ex)
    {
      String id = "IDL:javax/ejb/RemoveEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
      _out.write_string(id);
      _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
      return _out;
    }
    org.omg.CORBA.portable.OutputStream _out = reply.createReply();
    return _out;
  }

  public void setTarget(Remote target)
  {
    // Any Remote that is not this home type fails here with ClassCastException.
    this.target = (com.alvilin.server.ejb.tracking.EJSRemoteStatelessStatisticsHome_0329d15e)target;
  }

  public org.omg.CORBA.Object thisObject()
  {
    return this;
  }

  /**
   * Class caches that stay null until a handler first needs them.
   */
  static Class handleClass;
  static Class removeExceptionClass;
  static Class ejbMetaDataClass;
  static Class createExceptionClass;
}
