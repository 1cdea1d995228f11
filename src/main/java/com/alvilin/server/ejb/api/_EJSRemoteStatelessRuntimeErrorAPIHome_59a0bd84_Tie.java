/*
 * Serves IIOP requests for the home of a remote stateless runtime-error bean, forwarding each one
 * to a single target home object. _invoke maps the operation name to a code and calls a private
 * handler, which reads arguments from the input stream, calls the target, and writes a normal or
 * exception reply. create returns a remote reference to a new bean object, and the two remove
 * operations take a primary key or a handle. The metadata and home handle reads take no arguments.
 * Connection state follows the same pattern as the bean tie: _set_delegate caches the ORB and
 * deactivate uses it to disconnect.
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

public class _EJSRemoteStatelessRuntimeErrorAPIHome_59a0bd84_Tie extends ObjectImpl implements Tie {
   private EJSRemoteStatelessRuntimeErrorAPIHome_59a0bd84 target = null;
   private ORB orb = null;
   /**
    * Repository ids, most specific first: the home interface, then EJBHome, then the remaining
    * interfaces.
    */
   private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.api.RuntimeErrorAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
   /**
    * Metadata goes back by value; write_value takes a Serializable, so a metadata object that is
    * not one fails the cast and reaches the client as UnknownException.
    */
   private OutputStream _get_EJBMetaData(InputStream _in, ResponseHandler reply) throws Throwable {
      EJBMetaData _result = this.target.getEJBMetaData();
      org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      _out.write_value((Serializable)_result, ejbMetaDataClass != null?ejbMetaDataClass:(ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
      return _out;
   }

   /**
    * The home handle is written as an abstract interface, letting the marshalling choose reference
    * or value form.
    */
   private OutputStream _get_homeHandle(InputStream _in, ResponseHandler reply) throws Throwable {
      HomeHandle _result = this.target.getHomeHandle();
      OutputStream _out = reply.createReply();
      Util.writeAbstractObject(_out, _result);
      return _out;
   }

   public String[] _ids() {
      return _type_ids;
   }

   /**
    * The overloaded remove arrives with its parameter type mangled into the name; both forms are
    * 24 characters ("remove__" plus 16), so they share case 24 and only equals tells them apart.
    * An unmatched name keeps -1 and ends in BAD_OPERATION.
    */
   public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
      try {
         InputStream in = (InputStream)_in;
         byte operation = -1;
         switch(method.length()) {
         case 6:
            if(method.equals("create")) {
               operation = 0;
            }
            break;
         case 15:
            if(method.equals("_get_homeHandle")) {
               operation = 2;
            }
            break;
         case 16:
            if(method.equals("_get_EJBMetaData")) {
               operation = 1;
            }
            break;
         case 24:
            if(method.equals("remove__java_lang_Object")) {
               operation = 4;
            } else if(method.equals("remove__javax_ejb_Handle")) {
               operation = 3;
            }
         }

         switch(operation) {
         case 0:
            return this.create(in, reply);
         case 1:
            return this._get_EJBMetaData(in, reply);
         case 2:
            return this._get_homeHandle(in, reply);
         case 3:
            return this.remove__javax_ejb_Handle(in, reply);
         case 4:
            return this.remove__java_lang_Object(in, reply);
         default:
            throw new BAD_OPERATION();
         }
      } catch (SystemException systemException) {
         throw systemException;
      } catch (Throwable throwable) {
         throw new UnknownException(throwable);
      }
   }

   /**
    * A non-null delegate caches its ORB and null clears it, which is what makes deactivate act
    * only once.
    */
   public void _set_delegate(Delegate delegate) {
      super._set_delegate(delegate);
      if(delegate != null) {
         this.orb = this._orb();
      } else {
         this.orb = null;
      }

   }

   /**
    * A missing class becomes NoClassDefFoundError, which _invoke wraps in UnknownException.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException classNotFoundException) {
         throw new NoClassDefFoundError(classNotFoundException.getMessage());
      }
   }

   /**
    * create takes no arguments; a CreateException becomes an exception reply, and the new bean
    * object is returned as a remote reference.
    */
   private OutputStream create(InputStream _in, ResponseHandler reply) throws Throwable {
      RuntimeErrorAPIInterface _result;
      try {
         _result = this.target.create();
      } catch (CreateException createException) {
         String _id0 = "IDL:javax/ejb/CreateEx:1.0";
         OutputStream _out0 = reply.createExceptionReply();
         ((org.omg.CORBA_2_3.portable.OutputStream)_out0).write_string(_id0);
         ((org.omg.CORBA_2_3.portable.OutputStream)_out0).write_value(createException, createExceptionClass != null?createExceptionClass:(createExceptionClass = loadClass("javax.ejb.CreateException")));
         return _out0;
      }

      OutputStream _out = reply.createReply();
      Util.writeRemoteObject(_out, _result);
      return _out;
   }

   /**
    * Disconnects and drops the delegate; a second call finds orb null and does nothing.
    */
   public void deactivate() {
      if(this.orb != null) {
         this.orb.disconnect(this);
         this._set_delegate((Delegate)null);
      }

   }

   public Remote getTarget() {
      return this.target;
   }

   public ORB orb() {
      return this._orb();
   }

   public void orb(ORB orb) {
      orb.connect(this);
   }

   /**
    * The primary key is read as an any, so its runtime type comes from the stream's type code; a
    * RemoveException becomes an exception reply, and success sends an empty reply.
    */
   private OutputStream remove__java_lang_Object(InputStream _in, ResponseHandler reply) throws Throwable {
      Object primaryKey = Util.readAny(_in);

      try {
         this.target.remove(primaryKey);
      } catch (RemoveException removeException) {
         String _id0 = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out0 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         _out0.write_string(_id0);
         _out0.write_value(removeException, removeExceptionClass != null?removeExceptionClass:(removeExceptionClass = loadClass("javax.ejb.RemoveException")));
         return _out0;
      }

      return reply.createReply();
   }

   /**
    * The handle is read as an abstract interface, matching the form in which the bean tie sends
    * handles.
    */
   private OutputStream remove__javax_ejb_Handle(InputStream _in, ResponseHandler reply) throws Throwable {
      Handle handle = (Handle)_in.read_abstract_interface(handleClass != null?handleClass:(handleClass = loadClass("javax.ejb.Handle")));

      try {
         this.target.remove(handle);
      } catch (RemoveException removeException) {
         String _id0 = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream _out0 = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         _out0.write_string(_id0);
         _out0.write_value(removeException, removeExceptionClass != null?removeExceptionClass:(removeExceptionClass = loadClass("javax.ejb.RemoveException")));
         return _out0;
      }

      return reply.createReply();
   }

   /**
    * The cast throws ClassCastException unless the matching home wrapper type is passed.
    */
   public void setTarget(Remote target) {
      this.target = (EJSRemoteStatelessRuntimeErrorAPIHome_59a0bd84)target;
   }

   public org.omg.CORBA.Object thisObject() {
      return this;
   }

   // Lazily resolved classes used for value marshalling
   static Class handleClass;
   /**
    * handleClass and removeExceptionClass are loaded by the remove handlers on first use, and
    * createExceptionClass only when create fails.
    */
   static Class removeExceptionClass;
   static Class ejbMetaDataClass;
   static Class createExceptionClass;
}
