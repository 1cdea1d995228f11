/*
 * Serves remote CORBA/IIOP calls against the home object of the data retrieval service. The ORB
 * hands each request to _invoke, which picks a private handler by operation name. Each handler
 * reads its arguments from the request stream and calls the matching method on the target set
 * through setTarget. It then writes either a normal reply or, for a declared CreateException or
 * RemoveException, an exception reply carrying a repository id and the exception value. The ORB
 * field follows the delegate and is cleared by deactivate, and Class objects used for marshalling
 * are looked up once and kept in static fields.
 */
package com.alvilin.server.ejb.analysis;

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
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessPerfDataRetrievalHome_269da279_Tie extends ObjectImpl implements Tie {
   /**
    * Class objects used for value marshalling; each starts null and is filled by classForName the
    * first time a handler needs it, then reused.
    */
   static Class ejbMetaDataClass;
   static Class handleClass;
   static Class removeExceptionClass;
   static Class createExceptionClass;

   /**
    * Receives every dispatched call and is dereferenced without a null check, so setTarget must
    * run before requests are served.
    */
   private EJSRemoteStatelessPerfDataRetrievalHome_269da279 target = null;
   /**
    * Kept in step with the delegate by _set_delegate; deactivate treats a non-null value as
    * meaning the object is still connected.
    */
   private ORB orb = null;

   /**
    * Repository ids reported to clients through _ids, with the most specific interface first.
    */
   private static final String _type_ids[] = {
      "RMI:com.alvilin.server.ejb.analysis.DataRetrievalServiceHome:0000000000000000", 
      "RMI:javax.ejb.EJBHome:0000000000000000", 
      "RMI:javax.ejb.EJBObject:0000000000000000", 
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
   };

   public String[] _ids() {
      return _type_ids;
   }

   /**
    * Disconnects only when an ORB is recorded; clearing the delegate afterwards resets orb to
    * null, so a second call does nothing.
    */
   public void deactivate() {
      if (this.orb != null) {
         this.orb.disconnect(this);
         this._set_delegate((Delegate)null);
      }

   }

   public org.omg.CORBA.Object thisObject() {
      return this;
   }

   public ORB orb() {
      return this._orb();
   }

   /**
    * Connecting attaches a delegate, and it is _set_delegate, not this method, that records the
    * ORB in the field.
    */
   public void orb(ORB orb) {
      orb.connect(this);
   }

   public void setTarget(Remote target) {
      // The cast throws ClassCastException if the Remote is not the expected home type.
      this.target = (EJSRemoteStatelessPerfDataRetrievalHome_269da279)target;
   }

   public Remote getTarget() {
      return this.target;
   }

   /**
    * Overrides the base setter so the cached ORB always matches the current delegate: a live
    * delegate supplies it, and null clears it.
    */
   public void _set_delegate(Delegate del) {
      super._set_delegate(del);
      if (del != null) {
         this.orb = this._orb();
      } else {
         this.orb = null;
      }

   }

   /**
    * Declared checked exceptions are turned into exception replies inside the handlers; here a
    * CORBA SystemException, including BAD_OPERATION, passes through unchanged, while any other
    * Throwable, such as a runtime exception from the target or a NoClassDefFoundError from
    * classForName, is wrapped in UnknownException.
    */
   public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream in, ResponseHandler rh) throws SystemException {
      try {
         org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream)in;
         // Dispatch on the operation name, pre-selected by its length
         switch(s.length()) {
         case 6:
            if (s.equals("create")) {
               return create(_in, rh);
            }
            break;
         case 15:
            if (s.equals("_get_homeHandle")) {
               return _get_homeHandle(_in, rh);
            }
            break;
         case 16:
            if (s.equals("_get_EJBMetaData")) {
               return _get_EJBMetaData(_in, rh);
            }
            break;
         // Both remove variants are 24 characters long, so the full name decides between the
         // Handle form and the primary-key form.
         case 24:
            if (s.equals("remove__java_lang_Object")) {
               return remove__java_lang_Object(_in, rh);
            } else if (s.equals("remove__javax_ejb_Handle")) {
               return remove__javax_ejb_Handle(_in, rh);
            }
         }

         // Reached when no length matches, or when the length matches but the name does not, for
         // example a 6-character name other than create.
         throw new BAD_OPERATION();
      } catch (SystemException e) {
         throw e;
      } catch (Throwable e) {
         throw new UnknownException(e);
      }
   }

   private OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      // The handle is read as an abstract interface, so the client may send it either as an object
      // reference or as a value.
      Handle handle = (Handle)_in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
      OutputStream out;
      try {
         this.target.remove(handle);
         out = rh.createReply();
      } catch (RemoveException e) {
         // A RemoveException is answered as a user exception: the repository id string is written
         // first and the exception value second, the order in which the client reads them back.
         String id = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream exceptionOut = (org.omg.CORBA_2_3.portable.OutputStream)rh.createExceptionReply();
         exceptionOut.write_string(id);
         exceptionOut.write_value(e, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
         out = exceptionOut;
      }

      return out;
   }

   private OutputStream create(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      DataRetrievalService result = null;
      OutputStream out;
      try {
         result = this.target.create();
         out = rh.createReply();
         // The new service object is returned as a remote reference, not as a serialized copy.
         Util.writeRemoteObject(out, result);
      } catch (CreateException e) {
         String id = "IDL:javax/ejb/CreateEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream exceptionOut = (org.omg.CORBA_2_3.portable.OutputStream)rh.createExceptionReply();
         exceptionOut.write_string(id);
         exceptionOut.write_value(e, createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
         out = exceptionOut;
      }

      return out;
   }

   private OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      // The primary key can be of any type, so it is read as a CORBA any.
      Object primaryKey = Util.readAny(_in);
      OutputStream out;
      try {
         this.target.remove(primaryKey);
         out = rh.createReply();
      } catch (RemoveException e) {
         String id = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream exceptionOut = (org.omg.CORBA_2_3.portable.OutputStream)rh.createExceptionReply();
         exceptionOut.write_string(id);
         exceptionOut.write_value(e, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
         out = exceptionOut;
      }

      return out;
   }

   private OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      EJBMetaData result = this.target.getEJBMetaData();
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)rh.createReply();
      // Metadata is sent by value, so the object the target returns must be Serializable or the
      // cast fails.
      out.write_value((Serializable)result, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
      return out;
   }

   private OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      HomeHandle result = this.target.getHomeHandle();
      OutputStream out = rh.createReply();
      // Written as an abstract object so the handle may travel either as a value or as a
      // reference.
      Util.writeAbstractObject(out, result);
      return out;
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an Error that _invoke then wraps in
    * UnknownException.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
