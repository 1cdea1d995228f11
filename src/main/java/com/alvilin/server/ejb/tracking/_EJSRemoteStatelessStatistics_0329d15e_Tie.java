/*
 * Serves remote IIOP calls for a stateless bean object. It handles the standard EJB object
 * operations and the business method getCounts. _invoke picks a handler by one character of the
 * operation name and then confirms the full name. Standard operations such as the home, handle,
 * key, identity and remove calls go through the target cast to EJSWrapper. getCounts is called on
 * the bean-specific type and its RecordCounts result is written as a value. Checked exceptions
 * become exception replies headed by a repository id. Other failures reach the ORB as system
 * exceptions.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.statistics.RecordCounts;

import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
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

public class _EJSRemoteStatelessStatistics_0329d15e_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements Tie
{
  public _EJSRemoteStatelessStatistics_0329d15e_Tie()
  {
    target = null;
    orb = null;
  }


  /**
   * These ids, listed with the bean interface first, are what _ids hands to the ORB for type
   * queries about this object.
   */
  private static final String _type_ids[] = {
      "RMI:com.alvilin.server.ejb.tracking.Statistics:0000000000000000", 
      "RMI:javax.ejb.EJBObject:0000000000000000", 
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
  };


  private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    // The standard EJBObject operations need the target to also be an EJSWrapper; if it is not,
    // the cast fails and _invoke reports UnknownException.
    EJBHome _resultget_EJBHome = ((EJSWrapper)target).getEJBHome();
    OutputStream _out = reply.createReply();
    Util.writeRemoteObject(_out, _resultget_EJBHome);
    return _out;
  }

  private OutputStream _get_handle(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    Handle _resultget_handle = ((EJSWrapper)target).getHandle();
    OutputStream _out = reply.createReply();
    Util.writeAbstractObject(_out, _resultget_handle);
    return _out;
  }

  private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    java.lang.Object _resultget_primaryKey = ((EJSWrapper)target).getPrimaryKey();
    OutputStream _out = reply.createReply();
    // The key is written as an any, so the client learns its runtime type from the stream.
    Util.writeAny(_out, _resultget_primaryKey);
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
      // Index 5 is distinct for all six names: "_get_EJBHome" gives 'E', "_get_handle" 'h',
      // "_get_primaryKey" 'p', "remove" 'e', "isIdentical" 'n' and "getCounts" 'u'. A name shorter
      // than six characters makes charAt throw, and the Throwable branch reports that as
      // UnknownException rather than BAD_OPERATION.
      switch(method.charAt(5)) {
        case 69: // 'E'
          if(method.equals("_get_EJBHome")) {
             return _get_EJBHome(in, reply);
          }
          break;
        case 104: // 'h'
          if(method.equals("_get_handle")) {
             return _get_handle(in, reply);
          }
          break;
        case 112: // 'p'
          if(method.equals("_get_primaryKey")) {
             return _get_primaryKey(in, reply);
          }
          break;
        case 101: // 'e'
          if(method.equals("remove")) {
             return remove(in, reply);
          }
          break;
        case 110: // 'n'
          if(method.equals("isIdentical")) {
             return isIdentical(in, reply);
          }
          break;
        case 117: // 'u'
          if(method.equals("getCounts")) {
             return getCounts(in, reply);
          }
          break;
      }
      throw new BAD_OPERATION();
    }
    catch(SystemException ex)
    {
      // System exceptions pass through unchanged so the client sees their original kind.
      throw ex;
    }
    catch(Throwable ex)
    {
      // Non-system throwables are wrapped so that nothing other than a SystemException leaves this
      // method.
      throw new UnknownException(ex);
    }
  }

  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    super._set_delegate(delegate);
    // Keeping orb paired with the delegate lets deactivate tell whether the object is still
    // attached.
    if(delegate != null)
      orb = _orb();
    else
      orb = null;
  }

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

  public void deactivate()
  {
    if(orb != null)
    {
      orb.disconnect(this);
      _set_delegate(null);
    }
  }

  /**
   * No arguments are read. A normal result is marshalled as a RecordCounts value, and an
   * AlraNoException becomes an exception reply.
   */
  private OutputStream getCounts(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    RecordCounts _resultgetCounts;
    try
    {
      _resultgetCounts = target.getCounts();
    }
    catch(AlraNoException ex)
    {
      // A AlraNoException is sent as a user exception, with the id written before the value so
      // the client can pick the exception type.
      String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
      _out.write_string(id);
      _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
      return _out;
    }
    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
    // The declared class comes from the static cache, so the class name is looked up only while
    // the cache is still null.
    _out.write_value(_resultgetCounts, recordCountsClass != null ? recordCountsClass : (recordCountsClass = classForName("com.alvilin.server.tracking.statistics.RecordCounts")));
    return _out;
  }

  public Remote getTarget()
  {
    return target;
  }

  private OutputStream isIdentical(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    // The argument arrives as an object reference narrowed to EJBObject. The comparison itself is
    // left to the container wrapper.
    EJBObject _arg0 = (EJBObject)in.read_Object((ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))));
    boolean _resultisIdentical = ((EJSWrapper)target).isIdentical(_arg0);
    OutputStream _out = reply.createReply();
    // The whole reply body is this single boolean.
    _out.write_boolean(_resultisIdentical);
    return _out;
  }

  public ORB orb()
  {
    return _orb();
  }

  public void orb(ORB orb)
  {
    orb.connect(this);
  }

  private OutputStream remove(InputStream in, ResponseHandler reply)
      throws Throwable
  {
    // A RemoveException becomes an exception reply; any other failure propagates to _invoke.
    try
    {
      ((EJSWrapper)target).remove();
    }
    catch(RemoveException ex)
    {
      String id = "IDL:javax/ejb/RemoveEx:1.0";
      org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
      _out.write_string(id);
      _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
      return _out;
    }
    // A successful removal returns an empty reply, because the operation has no result.
    org.omg.CORBA.portable.OutputStream _out = reply.createReply();
    return _out;
  }

  public void setTarget(Remote target)
  {
    // Accepts only the bean-specific wrapper type; the business call in getCounts relies on this
    // declared type.
    this.target = (com.alvilin.server.ejb.tracking.EJSRemoteStatelessStatistics_0329d15e)target;
  }

  public org.omg.CORBA.Object thisObject()
  {
    return this;
  }

  /**
   * Set by setTarget and null before then; every handler uses it without a null check.
   */
  private com.alvilin.server.ejb.tracking.EJSRemoteStatelessStatistics_0329d15e target;
  private ORB orb;

  /**
   * These Class caches are shared by all instances and filled on first use through classForName.
   */
  static Class removeExceptionClass;
  static Class ejbObjectClass;
  static Class alraNoExceptionClass;
  static Class recordCountsClass;
}
