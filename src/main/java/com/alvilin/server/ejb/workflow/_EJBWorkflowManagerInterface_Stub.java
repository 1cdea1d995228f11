/*
 * Client-side RMI-IIOP stub for the workflow manager bean. Each method either sends the call to
 * the remote object through the ORB or, when Util.isLocal says the object lives in this ORB, calls
 * the servant directly. A remote call writes the arguments in declaration order, invokes, reads
 * the typed result and rebuilds a declared exception from the repository id at the head of the
 * reply. A local call brackets the servant call with _servant_preinvoke and _servant_postinvoke
 * and copies arguments, results and exceptions through the ORB, so both sides keep by-value
 * semantics. The static Class fields are shared caches that are filled on first use and passed as
 * type hints for marshalling and dispatch.
 */
package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.HashMap;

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

/**
 * Stub supplies the ORB delegate behind _request, _invoke, _releaseReply, _servant_preinvoke,
 * _servant_postinvoke and _orb, so this class only has to marshal values and map exceptions for
 * each method of EJBWorkflowManagerInterface and EJBObject.
 */
public class _EJBWorkflowManagerInterface_Stub extends Stub implements EJBWorkflowManagerInterface
{
  /**
   * The repository ids of every type this reference supports: the workflow interface first as the
   * most derived type, then javax.ejb.EJBObject, whose methods this stub also carries.
   */
  private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };

   /**
    * The ORB reads these ids when it checks whether this reference supports a requested type, for
    * example while narrowing a reference to the workflow interface or to EJBObject.
    */
   public String[] _ids() { return _type_ids; }

   /**
    * Every Class field below starts null and is filled at its use site by the pattern "x != null ?
    * x : (x = loadClass(...))", so a class loads only when a call first needs it. The fields are
    * neither volatile nor synchronized, so two threads may both call loadClass for the same name
    * and each store the result.
    */
   static Class ejbHomeClass;
   static Class ejbObjectClass;
   static Class removeExceptionClass;
   static Class handleClass;
   static Class bigDecimalClass;
   static Class hashMapClass;
   static Class userPreferenceClass;
   static Class workflowManagerResultClass;
   static Class alraNoExceptionClass;
   static Class workflowManagerInterfaceClass;
   /**
    * DebugContext is in this package, so it is named here without an import, while the other value
    * types come from the imports above.
    */
   static Class debugContextClass;
   static Class throwableClass;
   static Class collectionClass;
   static Class stringClass;
   static Class versioningContextClass;

   /**
    * Class.forName resolves the name through the loader that defined this stub class. A
    * ClassNotFoundException comes back as NoClassDefFoundError, an unchecked Error, so the inline
    * expressions that call this need no try block; only the exception's message is carried over.
    */
   static Class loadClass(String name)
   {
     try {
       return Class.forName(name);
     } catch (ClassNotFoundException e) {
       throw new NoClassDefFoundError(e.getMessage());
     }
   }

   /**
    * Remote path: sends the string as a value and reads a string back. Local path: passes the
    * string to the servant uncopied, because a String can't be changed by either side after the
    * call.
    */
   public String evaluateExpression(String p0) throws AlraNoException, RemoteException
   {
     // This loop exists to retry. Inside, every path returns or throws except RemarshalException,
     // which falls through the finally and reaches this test again. If the object has become local
     // in the meantime, the loop ends and control goes to the servant path below.
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           // The true flag asks the ORB for a reply. The cast to the CORBA_2_3 stream is what
           // provides write_value with a Class hint, which the stub uses for every value-typed
           // argument.
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "evaluateExpression", true );
           // The declared type, not the runtime class, is passed as the hint, so the receiver
           // reads the argument as a String value; a null string can be sent this way as a null
           // value.
           _out.write_value( p0, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
           // _invoke sends the request and blocks until the reply arrives. A user exception in the
           // reply surfaces as ApplicationException, and a request the ORB must resend surfaces as
           // RemarshalException.
           _in = (InputStream)_invoke( _out );
           // The result is read from the reply stream before the finally block releases it; the
           // finally block runs only after this value has been computed for the return.
           String _result = (String)_in.read_value( stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
           return _result;
         } catch (ApplicationException _ax) {
           // From here on the exception's stream is the reply, and that is the stream the finally
           // block releases.
           _in = (InputStream)_ax.getInputStream();
           // The body of an application-exception reply starts with the repository id of the
           // thrown type. Java-to-IDL shortens class names ending in "Exception" to "Ex", which is
           // why the id reads AlraNoEx. Any id not matched here becomes an UnexpectedException
           // that carries the id.
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           // The finally block runs on success, on every thrown exception and before each retry.
           // On a retry _in is still null, because RemarshalException comes from _invoke before
           // any stream is assigned.
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         // The outer try covers writing, invoking and reading alike. Util.mapSystemException turns
         // the CORBA system exception into its RMI counterpart, for example OBJECT_NOT_EXIST into
         // NoSuchObjectException, and the method throws that result.
         throw Util.mapSystemException(_sx);
       }
     }

     // The operation name and the expected interface are handed over so the ORB can decide whether
     // the servant can serve this call in-process. The ServantObject it returns must later be
     // given back to _servant_postinvoke.
     ServantObject _so = _servant_preinvoke("evaluateExpression", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     // A null ServantObject means no local servant is available for this call. The method then
     // calls itself, so Util.isLocal is asked again at the top and, if it now says false, the call
     // goes over the wire.
     if (_so == null) {
       return evaluateExpression(p0);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try {
       // Neither the argument nor the result goes through Util.copyObject here, unlike the
       // value-typed methods below; both are Strings, which can't be changed by either side.
       return _self.evaluateExpression(p0);
     } catch (Throwable thr) {
       // The exception is copied before it is rethrown so the caller never holds the servant's own
       // instance. A declared AlraNoException passes through as is. Anything else is turned by
       // Util.wrapException into the exception a remote caller would get.
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       // _servant_postinvoke pairs with the preinvoke above and sits in finally so that it also
       // runs when the servant throws or the exception copy fails.
       _servant_postinvoke(_so);
     }
   }

   /**
    * executeProcessByUCA is overloaded, so its IDL operation name is the method name followed by
    * the mangled parameter type: this one is executeProcessByUCA__java_util_Collection and the
    * other is executeProcessByUCA__java_util_HashMap. The server picks the overload by this name
    * alone.
    */
   public EJBWorkflowManagerResult executeProcessByUCA(Collection p0) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "executeProcessByUCA__java_util_Collection", true );
           // Collection does not extend Serializable, so the argument is cast first. A Collection
           // whose class isn't Serializable fails here with ClassCastException before anything is
           // sent, and that exception is outside the SystemException mapping. A null argument
           // passes the cast.
           _out.write_value( (Serializable)p0, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")) );
           _in = (InputStream)_invoke( _out );
           // The result comes back as a value of EJBWorkflowManagerResult, so the caller gets its
           // own deserialized copy rather than a reference to server state.
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("executeProcessByUCA__java_util_Collection", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return executeProcessByUCA(p0);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The argument is copied before the servant sees it, and the result is copied before the
       // caller sees it. Later changes on either side therefore stay out of the other's objects,
       // as they would across the wire.
       return ((EJBWorkflowManagerResult)Util.copyObject(_self.executeProcessByUCA((Collection)Util.copyObject( p0, _orb())), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * HashMap already implements Serializable, so unlike the Collection overload its argument is
    * written without a cast.
    */
   public EJBWorkflowManagerResult executeProcessByUCA(HashMap p0) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           // This name must match the one used in _servant_preinvoke below; the two overloads
           // share every other step.
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "executeProcessByUCA__java_util_HashMap", true );
           _out.write_value( p0, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("executeProcessByUCA__java_util_HashMap", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return executeProcessByUCA(p0);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The same copy-in, call and copy-out order as the Collection overload, with the argument
       // cast back to HashMap after the copy.
       return ((EJBWorkflowManagerResult)Util.copyObject(_self.executeProcessByUCA((HashMap)Util.copyObject( p0, _orb())), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * No arguments, so the empty request stream goes straight from _request to _invoke without
    * being cast.
    */
   public VersioningContext getCurrentVersioningContext() throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           _in = (InputStream)_invoke( _request( "getCurrentVersioningContext", true ) );
           // The versioning context is read as a value of the declared type, so the caller
           // receives an independent copy.
           VersioningContext _result = (VersioningContext)_in.read_value( versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("getCurrentVersioningContext", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return getCurrentVersioningContext();
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The servant's context object is copied before it is returned, so the caller never shares
       // the instance the servant holds.
       return ((VersioningContext)Util.copyObject(_self.getCurrentVersioningContext(), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * The EJBObject methods are dispatched against javax.ejb.EJBObject, not the workflow interface.
    * They declare no AlraNoException, so every application exception becomes
    * UnexpectedException.
    */
   public EJBHome getEJBHome()
     throws RemoteException
   {
     // Only read_Object is needed on this path, so the base portable InputStream type is enough
     // and no cast to the CORBA_2_3 stream is made.
     while (!Util.isLocal(this)) {
       org.omg.CORBA.portable.InputStream _in = null;
       try {
         try {
           // Java-to-IDL maps a getter with no parameters to a read-only attribute, so the
           // operation is the attribute getter _get_ plus the property name. getHandle becomes
           // handle and getPrimaryKey becomes primaryKey, but getEJBHome keeps EJBHome because the
           // first two letters after "get" are both capitals.
           _in = _invoke( _request( "_get_EJBHome", true ) );
           // The home arrives as an object reference, not a value; read_Object with the EJBHome
           // class returns a stub that implements that interface.
           EJBHome _result = (EJBHome)_in.read_Object( ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = _ax.getInputStream();
           String _id = _in.read_string();
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     // EJBObject methods are dispatched against the EJBObject type, so the ORB checks the servant
     // against that interface rather than the workflow interface.
     ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
     if (_so == null) {
       return getEJBHome();
     }
     EJBObject _self = (EJBObject)_so.servant;
     try
     {
       return ((EJBHome)Util.copyObject(_self.getEJBHome(), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       // getEJBHome declares no checked exception except RemoteException, so no exception type is
       // let through before Util.wrapException.
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * Same path as evaluateExpression, without an argument; the string result reaches the caller
    * uncopied on the local path.
    */
   public String getExecutionContextGUID() throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           _in = (InputStream)_invoke( _request( "getExecutionContextGUID", true ) );
           // The string is read as a value with the String class hint, so a null result can come
           // back as a null value.
           String _result = (String)_in.read_value( stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("getExecutionContextGUID", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return getExecutionContextGUID();
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       return _self.getExecutionContextGUID();
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   public Handle getHandle()
     throws RemoteException {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           // See getEJBHome for how the property name handle was formed from getHandle.
           _in = (InputStream)_invoke( _request( "_get_handle", true ) );
           // Handle is read as an abstract interface, so the reply may carry either a serialized
           // value or an object reference, and the stream tells which.
           Handle _result = (Handle)_in.read_abstract_interface( handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
     if (_so == null) {
       return getHandle();
     }
     EJBObject _self = (EJBObject)_so.servant;
     try
     {
       // The handle is copied like a value before it leaves the local path, so the caller never
       // holds the servant's instance.
       return ((Handle)Util.copyObject(_self.getHandle(), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   public Object getPrimaryKey()
     throws RemoteException
   {
     // As in getEJBHome, only a base portable stream is needed here, because the result is read as
     // an any.
     while (!Util.isLocal(this)) {
       org.omg.CORBA.portable.InputStream _in = null;
       try {
         try {
           _in = _invoke( _request( "_get_primaryKey", true ) );
           // The primary key is declared as Object, so it travels as a CORBA any; Util.readAny
           // unwraps whatever it holds into a Java object.
           Object _result = Util.readAny( _in );
           return _result;
         } catch (ApplicationException _ax) {
           _in = _ax.getInputStream();
           String _id = _in.read_string();
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
     if (_so == null) {
       return getPrimaryKey();
     }
     EJBObject _self = (EJBObject)_so.servant;
     try
     {
       // The key is copied through the ORB, so changes the caller makes to the returned key can't
       // reach the servant's own object.
       return (Util.copyObject(_self.getPrimaryKey(), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * Same shape as getCurrentVersioningContext; only the operation name differs.
    */
   public VersioningContext getRootVersioningContext() throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           _in = (InputStream)_invoke( _request( "getRootVersioningContext", true ) );
           VersioningContext _result = (VersioningContext)_in.read_value( versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("getRootVersioningContext", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return getRootVersioningContext();
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The servant's context object is copied before it is returned, as in
       // getCurrentVersioningContext.
       return ((VersioningContext)Util.copyObject(_self.getRootVersioningContext(), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   public boolean isIdentical(EJBObject p0)
     throws RemoteException
   {
     // isIdentical neither writes nor reads a value type, so the base portable streams are used
     // without casts.
     while (!Util.isLocal(this)) {
       org.omg.CORBA.portable.InputStream _in = null;
       try {
         try {
           org.omg.CORBA.portable.OutputStream _out = _request( "isIdentical", true );
           // The other EJB object is written as an object reference, exporting it if needed,
           // rather than as a copy, so the server compares remote identities.
           Util.writeRemoteObject( _out, p0);
           _in = _invoke( _out );
           // The reply holds a single IDL boolean, read straight from the stream.
           boolean _result = _in.read_boolean();
           return _result;
         } catch (ApplicationException _ax) {
           _in = _ax.getInputStream();
           String _id = _in.read_string();
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
     if (_so == null) {
       return isIdentical(p0);
     }
     EJBObject _self = (EJBObject)_so.servant;
     try
     {
       // The argument is passed through Util.copyObject like any other parameter; the boolean
       // result is a primitive and needs no copy.
       return _self.isIdentical(((EJBObject)Util.copyObject( p0, _orb())));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   public void remove()
     throws RemoteException, RemoveException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           // remove returns nothing, so the reply is not read. _in stays null on success, and the
           // finally block releases a null stream.
           _invoke( _request( "remove", true ) );
           return;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           // RemoveException's repository id follows the same "Ex" naming rule as AlraNoEx.
           if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) throw (RemoveException)_in.read_value( removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
     if (_so == null) {
       remove();
       return;
     }
     EJBObject _self = (EJBObject)_so.servant;
     try
     {
       // On success the method just falls out of the try; only the finally block runs afterwards.
       _self.remove();
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       // RemoveException is the one declared checked exception of remove, so only it passes
       // through unchanged; everything else goes to Util.wrapException.
       if (thr instanceof RemoveException)
         throw (RemoveException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * The longest resumeProcess overload. Its int parameter appears as long in the mangled name
    * because IDL long is the 32-bit integer type that Java int maps to.
    */
   public EJBWorkflowManagerResult resumeProcess(Object p0, HashMap p1, int p2, DebugContext p3, UserPreference p4, boolean p5) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeProcess__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", true );
           // The first argument is declared as Object, so it is written as a CORBA any that
           // carries its own type, whatever the runtime class.
           Util.writeAny( _out, p0 );
           _out.write_value( p1, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           // An int is written as a 32-bit IDL long with no value header; p2 = -1, for example,
           // goes out as the four bytes of -1 and can't be null.
           _out.write_long( p2 );
           _out.write_value( p3, debugContextClass != null ? debugContextClass : (debugContextClass = loadClass("com.alvilin.server.ejb.workflow.DebugContext")) );
           _out.write_value( p4, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           // The arguments are written in declaration order, which is the order the server reads
           // them: any, HashMap, long, DebugContext, UserPreference, boolean. Reordering these
           // writes would break decoding.
           _out.write_boolean( p5 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("resumeProcess__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return resumeProcess( p0, p1, p2, p3, p4, p5);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // Only reference arguments go through Util.copyObjects; the int and the boolean are already
       // copied by Java. That shifts the indices: for arguments (p0, p1, 7, p3, p4, true) the
       // array is {p0, p1, p3, p4}, so _and[2] is the copy of p3, not p2. A single copyObjects
       // call also keeps sharing intact across arguments.
       Object[] _and = Util.copyObjects(new Object[] { p0, p1, p3, p4 }, _orb());
       Object _dcp0 = _and[0];
       HashMap _dcp1 = (HashMap)_and[1];
       DebugContext _dcp3 = (DebugContext)_and[2];
       UserPreference _dcp4 = (UserPreference)_and[3];

       // The primitive arguments p2 and p5 are passed as they are, next to the copied objects, and
       // the result is copied before it returns.
       return ((EJBWorkflowManagerResult)Util.copyObject(_self.resumeProcess(_dcp0, _dcp1, p2, _dcp3, _dcp4, p5), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * This overload has no int or DebugContext, so its mangled name lists only Object, HashMap,
    * UserPreference and boolean.
    */
   public EJBWorkflowManagerResult resumeProcess(Object p0, HashMap p1, UserPreference p2, boolean p3) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeProcess__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean", true );
           Util.writeAny( _out, p0 );
           _out.write_value( p1, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           _out.write_value( p2, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p3 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("resumeProcess__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return resumeProcess( p0, p1, p2, p3);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // Here the only primitive is the last parameter, so the array indices match the parameter
       // positions: _and[2] is the copy of p2.
       Object[] _and = Util.copyObjects(new Object[] { p0, p1, p2 }, _orb());
       Object _dcp0 = _and[0];
       HashMap _dcp1 = (HashMap)_and[1];
       UserPreference _dcp2 = (UserPreference)_and[2];

       return ((EJBWorkflowManagerResult)Util.copyObject(_self.resumeProcess(_dcp0, _dcp1, _dcp2, p3), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * The resumeProcess overload that starts from a Throwable instead of an Object and a HashMap.
    */
   public EJBWorkflowManagerResult resumeProcess(Throwable p0, int p1, DebugContext p2, UserPreference p3, boolean p4) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeProcess__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", true );
           // The Throwable is written as a value with the Throwable class hint, so its actual
           // exception class travels with it and is rebuilt on the server.
           _out.write_value( p0, throwableClass != null ? throwableClass : (throwableClass = loadClass("java.lang.Throwable")) );
           _out.write_long( p1 );
           _out.write_value( p2, debugContextClass != null ? debugContextClass : (debugContextClass = loadClass("com.alvilin.server.ejb.workflow.DebugContext")) );
           _out.write_value( p3, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p4 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("resumeProcess__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return resumeProcess( p0, p1, p2, p3, p4);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The int p1 is left out of the array, so _and[1] holds the copy of p2 and _and[2] holds
       // the copy of p3.
       Object[] _and = Util.copyObjects(new Object[] { p0, p2, p3 }, _orb());
       Throwable _dcp0 = (Throwable)_and[0];
       DebugContext _dcp2 = (DebugContext)_and[1];
       UserPreference _dcp3 = (UserPreference)_and[2];

       return ((EJBWorkflowManagerResult)Util.copyObject(_self.resumeProcess(_dcp0, p1, _dcp2, _dcp3, p4), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * The largest resumeTask overload: seven parameters, two of them primitives.
    */
   public EJBWorkflowManagerResult resumeTask(BigDecimal p0, Object p1, HashMap p2, int p3, DebugContext p4, UserPreference p5, boolean p6) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", true );
           // The BigDecimal is written as a serialized value, so its exact scale and digits reach
           // the server unchanged.
           _out.write_value( p0, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")) );
           Util.writeAny( _out, p1 );
           _out.write_value( p2, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           _out.write_long( p3 );
           _out.write_value( p4, debugContextClass != null ? debugContextClass : (debugContextClass = loadClass("com.alvilin.server.ejb.workflow.DebugContext")) );
           _out.write_value( p5, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p6 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return resumeTask( p0, p1, p2, p3, p4, p5, p6);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // For arguments (p0, p1, p2, 3, p4, p5, false) the array is {p0, p1, p2, p4, p5}; after the
       // int is skipped, _and[3] is the copy of p4 and _and[4] is the copy of p5.
       Object[] _and = Util.copyObjects(new Object[] { p0, p1, p2, p4, p5 }, _orb());
       BigDecimal _dcp0 = (BigDecimal)_and[0];
       Object _dcp1 = _and[1];
       HashMap _dcp2 = (HashMap)_and[2];
       DebugContext _dcp4 = (DebugContext)_and[3];
       UserPreference _dcp5 = (UserPreference)_and[4];

       return ((EJBWorkflowManagerResult)Util.copyObject(_self.resumeTask(_dcp0, _dcp1, _dcp2, p3, _dcp4, _dcp5, p6), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * Without the int and the DebugContext, this overload's arguments all go through the copy
    * except the final boolean.
    */
   public EJBWorkflowManagerResult resumeTask(BigDecimal p0, Object p1, HashMap p2, UserPreference p3, boolean p4) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean", true );
           _out.write_value( p0, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")) );
           Util.writeAny( _out, p1 );
           _out.write_value( p2, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           _out.write_value( p3, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p4 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return resumeTask( p0, p1, p2, p3, p4);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The only primitive is last, so each _and index equals its parameter position here.
       Object[] _and = Util.copyObjects(new Object[] { p0, p1, p2, p3 }, _orb());
       BigDecimal _dcp0 = (BigDecimal)_and[0];
       Object _dcp1 = _and[1];
       HashMap _dcp2 = (HashMap)_and[2];
       UserPreference _dcp3 = (UserPreference)_and[3];

       return ((EJBWorkflowManagerResult)Util.copyObject(_self.resumeTask(_dcp0, _dcp1, _dcp2, _dcp3, p4), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * Here the resume starts from a Throwable after the BigDecimal, with the int third.
    */
   public EJBWorkflowManagerResult resumeTask(BigDecimal p0, Throwable p1, int p2, DebugContext p3, UserPreference p4, boolean p5) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "resumeTask__java_math_BigDecimal__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", true );
           _out.write_value( p0, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")) );
           _out.write_value( p1, throwableClass != null ? throwableClass : (throwableClass = loadClass("java.lang.Throwable")) );
           _out.write_long( p2 );
           _out.write_value( p3, debugContextClass != null ? debugContextClass : (debugContextClass = loadClass("com.alvilin.server.ejb.workflow.DebugContext")) );
           _out.write_value( p4, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p5 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("resumeTask__java_math_BigDecimal__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return resumeTask( p0, p1, p2, p3, p4, p5);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // The int p2 is left out of the array, so _and[2] is the copy of p3 and _and[3] is the copy
       // of p4.
       Object[] _and = Util.copyObjects(new Object[] { p0, p1, p3, p4 }, _orb());
       BigDecimal _dcp0 = (BigDecimal)_and[0];
       Throwable _dcp1 = (Throwable)_and[1];
       DebugContext _dcp3 = (DebugContext)_and[2];
       UserPreference _dcp4 = (UserPreference)_and[3];

       return ((EJBWorkflowManagerResult)Util.copyObject(_self.resumeTask(_dcp0, _dcp1, p2, _dcp3, _dcp4, p5), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * runProcess is not overloaded, so its operation name is the bare method name with no mangled
    * parameter types.
    */
   public EJBWorkflowManagerResult runProcess(HashMap p0, UserPreference p1, boolean p2) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "runProcess", true );
           _out.write_value( p0, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           _out.write_value( p1, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p2 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("runProcess", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return runProcess( p0, p1, p2);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       // Both objects are copied in one call, so any sharing between them survives. If the map p0
       // holds the very UserPreference passed as p1, the copied map holds the same object as
       // _dcp1, not a second copy.
       Object[] _and = Util.copyObjects(new Object[] { p0, p1 }, _orb());
       HashMap _dcp0 = (HashMap)_and[0];
       UserPreference _dcp1 = (UserPreference)_and[1];

       return ((EJBWorkflowManagerResult)Util.copyObject(_self.runProcess(_dcp0, _dcp1, p2), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * Same shape as runProcess; only the operation name differs, and the server uses that name to
    * tell the two apart.
    */
   public EJBWorkflowManagerResult runProcessInTX(HashMap p0, UserPreference p1, boolean p2) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "runProcessInTX", true );
           _out.write_value( p0, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           _out.write_value( p1, userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")) );
           _out.write_boolean( p2 );
           _in = (InputStream)_invoke( _out );
           EJBWorkflowManagerResult _result = (EJBWorkflowManagerResult)_in.read_value( workflowManagerResultClass != null ? workflowManagerResultClass : (workflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")) );
           return _result;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("runProcessInTX", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       return runProcessInTX( p0, p1, p2);
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       Object[] _and = Util.copyObjects(new Object[] { p0, p1 }, _orb());
       HashMap _dcp0 = (HashMap)_and[0];
       UserPreference _dcp1 = (UserPreference)_and[1];

       // The same copy-in, call and copy-out order as runProcess, including the copy of the
       // result.
       return ((EJBWorkflowManagerResult)Util.copyObject(_self.runProcessInTX(_dcp0, _dcp1, p2), _orb()));
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }

   /**
    * A void method with two value arguments; it returns nothing on either path.
    */
   public void setupTaskExecutionContext(BigDecimal p0, HashMap p1) throws AlraNoException, RemoteException
   {
     while (!Util.isLocal(this)) {
       InputStream _in = null;
       try {
         try {
           org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request( "setupTaskExecutionContext", true );
           _out.write_value( p0, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")) );
           _out.write_value( p1, hashMapClass != null ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")) );
           // No result is read from the reply, so _in stays null on success and the finally block
           // releases a null stream, as in remove.
           _invoke( _out );
           return;
         } catch (ApplicationException _ax) {
           _in = (InputStream)_ax.getInputStream();
           String _id = _in.read_string();
           if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
             throw (AlraNoException)_in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) );
           throw new UnexpectedException(_id);
         } catch (RemarshalException _rx) {
           // retry the request
         } finally {
           _releaseReply(_in);
         }
       } catch (SystemException _sx) {
         throw Util.mapSystemException(_sx);
       }
     }

     ServantObject _so = _servant_preinvoke("setupTaskExecutionContext", workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface")));
     if (_so == null) {
       // The void form of the retry-through-self step: the call is made again and its completion
       // ends this one.
       setupTaskExecutionContext(p0, p1);
       return;
     }
     EJBWorkflowManagerInterface _self = (EJBWorkflowManagerInterface)_so.servant;
     try
     {
       Object[] _and = Util.copyObjects(new Object[] { p0, p1 }, _orb());
       BigDecimal _dcp0 = (BigDecimal)_and[0];
       HashMap _dcp1 = (HashMap)_and[1];

       // Nothing comes back to copy; only the two reference arguments were copied before the
       // servant call.
       _self.setupTaskExecutionContext(_dcp0, _dcp1);
     } catch (Throwable thr) {
       thr = (Throwable)Util.copyObject( thr, _orb());
       if (thr instanceof AlraNoException)
         throw (AlraNoException)thr;
       throw Util.wrapException(thr);
     } finally {
       _servant_postinvoke(_so);
     }
   }
 }
