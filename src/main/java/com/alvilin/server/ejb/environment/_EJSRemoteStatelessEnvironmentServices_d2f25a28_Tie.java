/*
 * Serves incoming CORBA requests for a remote environment-services bean. The ORB calls _invoke
 * with an operation name, which is matched first by length and then by exact name to a private
 * handler. Each handler reads its arguments from the request stream in a fixed order and calls the
 * same-named method on the target wrapper. It then writes either a normal reply holding the
 * result, or an exception reply carrying a repository id string followed by the exception value.
 * setTarget must run before any request is dispatched, and the delegate must be set before orb()
 * or deactivate can find an ORB; argument and result classes are loaded by name on first use and
 * cached in static fields.
 */
package com.alvilin.server.ejb.environment;

import com.ibm.ejs.container.EJSWrapper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;
import java.util.Set;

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

/**
 * Plays two roles at once: through ObjectImpl it is the CORBA object the ORB dispatches to, and as
 * a Tie it links that object to the target wrapper that does the work.
 */
public class _EJSRemoteStatelessEnvironmentServices_d2f25a28_Tie extends ObjectImpl implements Tie {
   /**
    * The wrapper every handler forwards to. It stays null until setTarget runs, so a request
    * dispatched earlier throws a NullPointerException, which _invoke turns into UnknownException.
    */
   private EJSRemoteStatelessEnvironmentServices_d2f25a28 target = null;
   /**
    * Filled from the delegate by _set_delegate and cleared when the delegate is removed;
    * deactivate checks it to tell whether the object is still connected.
    */
   private ORB orb = null;
   /**
    * Returned by _ids so the ORB knows which interfaces this object supports; the business
    * interface comes first, then EJBObject and two container interfaces.
    */
   private static final String[] _type_ids = new String[]{"RMI:com.alvilin.server.ejb.environment.EnvironmentServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
   /**
    * Each of these Class fields is filled by loadClass the first time a handler needs that type,
    * and reused afterwards. A null field only means the class has not been loaded yet.
    */
   static Class removeExceptionClass;
   static Class ejbObjectClass;
   static Class alraNoExceptionClass;
   static Class environmentTypeClass;
   static Class versioningContextClass;
   static Class stringClass;
   static Class referenceClass;
   static Class pairClass;
   static Class environmentVariableClass;
   static Class setClass;
   static Class listClass;
   static Class basicTypeClass;

   /**
    * Answers the getEJBHome attribute read of EJBObject. The home is written as a remote object
    * reference, so the caller receives a reference rather than a serialized value.
    */
   private OutputStream _get_EJBHome(InputStream input, ResponseHandler handler) throws Throwable {
      EJBHome result = ((EJSWrapper)this.target).getEJBHome();
      OutputStream out = handler.createReply();
      Util.writeRemoteObject(out, result);
      return out;
   }

   /**
    * writeAbstractObject sends the handle as an object reference if it is a remote object, and as
    * a value otherwise.
    */
   private OutputStream _get_handle(InputStream input, ResponseHandler handler) throws Throwable {
      Handle result = ((EJSWrapper)this.target).getHandle();
      OutputStream out = handler.createReply();
      Util.writeAbstractObject(out, result);
      return out;
   }

   /**
    * The primary key may be of any type, so it is marshalled as a CORBA any instead of a typed
    * value.
    */
   private OutputStream _get_primaryKey(InputStream input, ResponseHandler handler) throws Throwable {
      Object result = ((EJSWrapper)this.target).getPrimaryKey();
      OutputStream out = handler.createReply();
      Util.writeAny(out, result);
      return out;
   }

   /**
    * Returns the static array itself, not a copy, so every caller shares it and none may change
    * its elements.
    */
   public String[] _ids() {
      return _type_ids;
   }

   /**
    * Dispatches one request and returns the stream holding its reply. CORBA system exceptions,
    * including the BAD_OPERATION thrown for an unknown name, pass through unchanged. Any other
    * Throwable, such as a NullPointerException from a handler or a NoClassDefFoundError from
    * loadClass, is wrapped in UnknownException. AlraNoException and RemoveException are turned
    * into exception replies inside the handlers, so they do not reach these catch blocks.
    */
   public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream stream, ResponseHandler handler) throws SystemException {
      try {
         // The cast is needed because the handlers read valuetypes with read_value(Class), which
         // only the CORBA 2.3 input stream offers.
         org.omg.CORBA_2_3.portable.InputStream input = (org.omg.CORBA_2_3.portable.InputStream)stream;
         // operations are grouped by name length before comparing names
         switch(method.length()) {
         // For example, "remove" has 6 characters, so only this case is tested, and one equals
         // call decides the match.
         case 6:
            if(method.equals("remove")) {
               return this.remove(input, handler);
            }
            break;
         case 8:
            if(method.equals("setValue")) {
               return this.setValue(input, handler);
            }
            break;
         case 9:
            if(method.equals("getParent")) {
               return this.getParent(input, handler);
            }
            break;
         case 11:
            // The names beginning with _get_ are attribute reads inherited from EJBObject. They go
            // to the container wrapper, not to the business methods.
            if(method.equals("_get_handle")) {
               return this._get_handle(input, handler);
            }

            // Two operations share length 11, so both names are tried in turn before the break.
            if(method.equals("isIdentical")) {
               return this.isIdentical(input, handler);
            }
            break;
         case 12:
            // "isRepository" and "_get_EJBHome" both have 12 characters; a name of that length
            // matching neither breaks out to BAD_OPERATION.
            if(method.equals("isRepository")) {
               return this.isRepository(input, handler);
            }

            if(method.equals("_get_EJBHome")) {
               return this._get_EJBHome(input, handler);
            }
            break;
         case 13:
            if(method.equals("getNamedValue")) {
               return this.getNamedValue(input, handler);
            }

            if(method.equals("setNamedValue")) {
               return this.setNamedValue(input, handler);
            }
            break;
         case 14:
            if(method.equals("lookupVariable")) {
               return this.lookupVariable(input, handler);
            }

            if(method.equals("setEnvironment")) {
               return this.setEnvironment(input, handler);
            }
            break;
         case 15:
            if(method.equals("_get_primaryKey")) {
               return this._get_primaryKey(input, handler);
            }
            break;
         case 16:
            if(method.equals("getVariableValue")) {
               return this.getVariableValue(input, handler);
            }
            break;
         case 20:
            if(method.equals("getServerEnvironment")) {
               return this.getServerEnvironment(input, handler);
            }
            break;
         case 23:
            // Three operations share 23 characters; each equals check runs in order until one
            // matches.
            if(method.equals("lookupVariableInContext")) {
               return this.lookupVariableInContext(input, handler);
            }

            if(method.equals("lookupVariableInToolkit")) {
               return this.lookupVariableInToolkit(input, handler);
            }

            if(method.equals("lookupChildrenInContext")) {
               return this.lookupChildrenInContext(input, handler);
            }
            break;
         case 28:
            // This last case has no break, but falling out of the switch reaches the same throw as
            // every break does.
            if(method.equals("getAdminEnvironmentVariables")) {
               return this.getAdminEnvironmentVariables(input, handler);
            }
         }

         // Reached for any name not matched above, including a name whose length matches a case
         // but whose text differs.
         throw new BAD_OPERATION();
      } catch (SystemException e) {
         throw e;
      } catch (Throwable e) {
         throw new UnknownException(e);
      }
   }

   public void _set_delegate(Delegate delegate) {
      // The superclass must hold the delegate first, because _orb() reads the ORB from it.
      super._set_delegate(delegate);
      // Keeps the orb field in step with the delegate: a new delegate's ORB is remembered, and a
      // null delegate clears the field. Clearing it is how deactivate marks the object as
      // disconnected.
      if(delegate != null) {
         this.orb = this._orb();
      } else {
         this.orb = null;
      }

   }

   /**
    * Turns a missing class into NoClassDefFoundError, which is an Error, so the handlers' inline
    * lookups need no checked exception; _invoke then wraps it in UnknownException. Class.forName
    * here uses the class loader of this class.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Disconnects from the ORB and drops the delegate. The orb check makes a second call, or a call
    * before any connection, do nothing, because _set_delegate(null) has already cleared orb.
    */
   public void deactivate() {
      if(this.orb != null) {
         this.orb.disconnect(this);
         this._set_delegate((Delegate)null);
      }

   }

   /**
    * Reads one VersioningContext, asks the target for the admin variables, and sends the List back
    * as a valuetype. The List is cast to Serializable because write_value takes a Serializable;
    * casting null succeeds, so a null result goes out as a null value.
    */
   private OutputStream getAdminEnvironmentVariables(InputStream input, ResponseHandler handler) throws Throwable {
      // The ternary loads and caches the class only when the field is still null; every later
      // request reuses the cached Class.
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      List result = null;

      OutputStream reply;
      try {
         result = this.target.getAdminEnvironmentVariables(context);
      } catch (AlraNoException ex) {
         // The exception reply carries the repository id string first, so the client can choose
         // the exception class, and then the exception itself as a value. Returning here means the
         // normal reply below is never created.
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      // createReply is reached only after the target has returned normally, so each request gets
      // exactly one reply stream, either this one or the exception one.
      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value((Serializable)result, listClass != null?listClass:(listClass = loadClass("java.util.List")));
      reply = _out1;
      return reply;
   }

   /**
    * The arguments must be read in the order the client wrote them, context first and then name;
    * reading them in another order would make the typed reads fail.
    */
   private OutputStream getNamedValue(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      String name = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      String result = null;

      OutputStream reply;
      try {
         result = this.target.getNamedValue(context, name);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      // The String result is written as a valuetype with its cached class, so a null result can
      // also be sent.
      _out1.write_value(result, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      reply = _out1;
      return reply;
   }

   /**
    * Sends the given variable to the target and returns its parent; both are marshalled as
    * EnvironmentVariable values.
    */
   private OutputStream getParent(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      EnvironmentVariable variable = (EnvironmentVariable)input.read_value(environmentVariableClass != null?environmentVariableClass:(environmentVariableClass = loadClass("com.alvilin.client.persistence.EnvironmentVariable")));
      EnvironmentVariable result = null;

      OutputStream reply;
      try {
         result = this.target.getParent(context, variable);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      // The result goes out with the same cached class used to read the argument.
      _out1.write_value(result, environmentVariableClass != null?environmentVariableClass:(environmentVariableClass = loadClass("com.alvilin.client.persistence.EnvironmentVariable")));
      reply = _out1;
      return reply;
   }

   /**
    * Takes no arguments, so nothing is read from the input stream before the target is called.
    */
   private OutputStream getServerEnvironment(InputStream input, ResponseHandler handler) throws Throwable {
      EnvironmentType result = null;

      OutputStream reply;
      try {
         result = this.target.getServerEnvironment();
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value(result, environmentTypeClass != null?environmentTypeClass:(environmentTypeClass = loadClass("com.alvilin.client.persistence.EnvironmentType")));
      reply = _out1;
      return reply;
   }

   /**
    * Returns the wrapper set by setTarget, or null before that.
    */
   public Remote getTarget() {
      return this.target;
   }

   /**
    * Works like getNamedValue, except that the variable is identified by a Reference value instead
    * of a String name.
    */
   private OutputStream getVariableValue(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference reference = (Reference)input.read_value(referenceClass != null?referenceClass:(referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
      String result = null;

      OutputStream reply;
      try {
         result = this.target.getVariableValue(context, reference);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value(result, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      reply = _out1;
      return reply;
   }

   /**
    * The other EJBObject arrives as an object reference through read_Object, not as a value, and
    * the comparison is left to the container wrapper. No business exception is caught here, so any
    * failure goes to _invoke.
    */
   private OutputStream isIdentical(InputStream input, ResponseHandler handler) throws Throwable {
      EJBObject other = (EJBObject)input.read_Object(ejbObjectClass != null?ejbObjectClass:(ejbObjectClass = loadClass("javax.ejb.EJBObject")));
      boolean result = ((EJSWrapper)this.target).isIdentical(other);
      OutputStream out = handler.createReply();
      out.write_boolean(result);
      return out;
   }

   /**
    * The boolean is sent as a primitive with write_boolean, so no class lookup is needed for the
    * result.
    */
   private OutputStream isRepository(InputStream input, ResponseHandler handler) throws Throwable {
      // The initial false is never sent: the reply is written only after the target returns a
      // value, and the exception path returns before that.
      boolean result = false;

      OutputStream reply;
      try {
         result = this.target.isRepository();
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      OutputStream out = handler.createReply();
      out.write_boolean(result);
      reply = out;
      return reply;
   }

   /**
    * The Set result is cast to Serializable for write_value, just as the List is in
    * getAdminEnvironmentVariables.
    */
   private OutputStream lookupChildrenInContext(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      String name = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      Set result = null;

      OutputStream reply;
      try {
         result = this.target.lookupChildrenInContext(context, name);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value((Serializable)result, setClass != null?setClass:(setClass = loadClass("java.util.Set")));
      reply = _out1;
      return reply;
   }

   /**
    * The Pair result is marshalled by value with the cached Pair class; what its two halves hold
    * is decided by the target.
    */
   private OutputStream lookupVariable(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      String name = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      Pair result = null;

      OutputStream reply;
      try {
         result = this.target.lookupVariable(context, name);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value(result, pairClass != null?pairClass:(pairClass = loadClass("com.gartaro.langutil.collections.Pair")));
      reply = _out1;
      return reply;
   }

   private OutputStream lookupVariableInContext(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      String name = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      EnvironmentVariable result = null;

      OutputStream reply;
      try {
         result = this.target.lookupVariableInContext(context, name);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value(result, environmentVariableClass != null?environmentVariableClass:(environmentVariableClass = loadClass("com.alvilin.client.persistence.EnvironmentVariable")));
      reply = _out1;
      return reply;
   }

   /**
    * Reads two Strings after the context. Their order on the wire must match the order they are
    * passed to the target, first and then second.
    */
   private OutputStream lookupVariableInToolkit(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      String first = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      String second = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      Pair result = null;

      OutputStream reply;
      try {
         result = this.target.lookupVariableInToolkit(context, first, second);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         reply = _out2;
         return reply;
      }

      org.omg.CORBA_2_3.portable.OutputStream _out1 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
      _out1.write_value(result, pairClass != null?pairClass:(pairClass = loadClass("com.gartaro.langutil.collections.Pair")));
      reply = _out1;
      return reply;
   }

   /**
    * Reads the ORB from the delegate, so it fails if no delegate has been set yet.
    */
   public ORB orb() {
      return this._orb();
   }

   /**
    * The orb field is not assigned here; it is filled through _set_delegate when the ORB gives
    * this object a delegate.
    */
   public void orb(ORB orb) {
      orb.connect(this);
   }

   /**
    * Removal goes to the container wrapper. A RemoveException is sent back under its own
    * repository id, and success gets an empty reply because remove returns nothing.
    */
   private OutputStream remove(InputStream input, ResponseHandler handler) throws Throwable {
      try {
         ((EJSWrapper)this.target).remove();
      } catch (RemoveException ex) {
         String _id = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, removeExceptionClass != null?removeExceptionClass:(removeExceptionClass = loadClass("javax.ejb.RemoveException")));
         OutputStream _out = _out2;
         return _out;
      }

      return handler.createReply();
   }

   /**
    * BasicType is a nested class of EnvironmentType, so Class.forName needs its binary name, with
    * a dollar sign before the nested name.
    */
   private OutputStream setEnvironment(InputStream input, ResponseHandler handler) throws Throwable {
      EnvironmentType.BasicType type = (EnvironmentType.BasicType)input.read_value(basicTypeClass != null?basicTypeClass:(basicTypeClass = loadClass("com.alvilin.client.persistence.EnvironmentType$BasicType")));

      try {
         this.target.setEnvironment(type);
      } catch (AlraNoException ex) {
         String _ex_id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _ex_out.write_string(_ex_id);
         _ex_out.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         OutputStream _ex_ret = _ex_out;
         return _ex_ret;
      }

      // A void method still needs a reply stream, so the client learns that the call has finished.
      return handler.createReply();
   }

   /**
    * Reads the context, then the name, then the value, and passes them to the target in that
    * order; the two Strings share one cached class.
    */
   private OutputStream setNamedValue(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      String name = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      String value = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));

      try {
         this.target.setNamedValue(context, name, value);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         OutputStream reply = _out2;
         return reply;
      }

      return handler.createReply();
   }

   /**
    * Casts to the concrete wrapper type, so passing an object of another type fails here with
    * ClassCastException instead of at the first request.
    */
   public void setTarget(Remote remote) {
      this.target = (EJSRemoteStatelessEnvironmentServices_d2f25a28)remote;
   }

   /**
    * Works like setNamedValue, except that the variable is identified by a Reference instead of a
    * name.
    */
   private OutputStream setValue(InputStream input, ResponseHandler handler) throws Throwable {
      VersioningContext context = (VersioningContext)input.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference reference = (Reference)input.read_value(referenceClass != null?referenceClass:(referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
      String value = (String)input.read_value(stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));

      try {
         this.target.setValue(context, reference, value);
      } catch (AlraNoException ex) {
         String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out2 = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
         _out2.write_string(_id);
         _out2.write_value(ex, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         OutputStream reply = _out2;
         return reply;
      }

      return handler.createReply();
   }

   /**
    * The Tie is itself the CORBA object, so it returns itself.
    */
   public org.omg.CORBA.Object thisObject() {
      return this;
   }
}
