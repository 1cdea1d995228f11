/*
 * Serves remote CORBA/IIOP calls on one data retrieval service object. _invoke routes each request
 * by operation name to a private handler that reads the arguments, calls the target set through
 * setTarget and writes the reply. getDataChangeHistory goes to the target's own business method.
 * The EJB object operations for home, handle, primary key, identity and remove are reached by
 * casting the target to EJSWrapper. Declared RemoveException and AlraNoException become exception
 * replies, while other failures are left to _invoke.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Map;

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
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessPerfDataRetrieval_269da279_Tie extends ObjectImpl implements Tie {
   /**
    * Class objects used for marshalling, each loaded on first use through classForName and then
    * reused by every later request.
    */
   static Class removeExceptionClass;
   static Class mapClass;
   static Class dataChangeRetrievalParametersClass;
   static Class ejbObjectClass;
   static Class alraNoExceptionClass;

   /**
    * Most handlers cast this to EJSWrapper, so the object passed to setTarget must be of both
    * types; it must be set before requests arrive.
    */
   private EJSRemoteStatelessPerfDataRetrieval_269da279 target = null;
   /**
    * Mirrors the current delegate through _set_delegate, and deactivate relies on it being null
    * once disconnected.
    */
   private ORB orb = null;

   /**
    * Repository ids this object reports through _ids, with the service interface first and the EJB
    * object interface after it.
    */
   private static final String _type_ids[] = {
      "RMI:com.alvilin.server.ejb.analysis.DataRetrievalService:0000000000000000", 
      "RMI:javax.ejb.EJBObject:0000000000000000", 
      "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
      "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
   };

   public String[] _ids() {
      return _type_ids;
   }

   /**
    * A no-op when no ORB is recorded; otherwise it disconnects and then drops the delegate, which
    * also nulls orb.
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
    * The ORB passed in is not stored here; connect attaches a delegate, and _set_delegate picks up
    * the ORB from it.
    */
   public void orb(ORB orb) {
      orb.connect(this);
   }

   public void setTarget(Remote target) {
      this.target = (EJSRemoteStatelessPerfDataRetrieval_269da279)target;
   }

   public Remote getTarget() {
      return this.target;
   }

   /**
    * Keeps orb consistent with the delegate so that deactivate can tell whether a disconnect is
    * still needed.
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
    * SystemException, including the BAD_OPERATION for an unknown name, is rethrown as is; every
    * other Throwable, for example a runtime exception from the target, becomes UnknownException.
    */
   public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream in, ResponseHandler rh) throws SystemException {
      try {
         org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream)in;
         // Dispatch on the operation name, pre-selected by its sixth character
         switch(s.charAt(5)) {
         case 'E':
            if (s.equals("_get_EJBHome")) {
               return _get_EJBHome(_in, rh);
            }
            break;
         case 'e':
            if (s.equals("remove")) {
               return remove(_in, rh);
            }
            break;
         case 'h':
            if (s.equals("_get_handle")) {
               return _get_handle(_in, rh);
            }
            break;
         case 'n':
            if (s.equals("isIdentical")) {
               return isIdentical(_in, rh);
            }
            break;
         case 'p':
            if (s.equals("_get_primaryKey")) {
               return _get_primaryKey(_in, rh);
            }
            break;
         case 't':
            if (s.equals("getDataChangeHistory")) {
               return getDataChangeHistory(_in, rh);
            }
         }

         // Reached when the sixth character matches no case, or when it matches but the full name
         // differs.
         throw new BAD_OPERATION();
      } catch (SystemException e) {
         throw e;
      } catch (Throwable e) {
         throw new UnknownException(e);
      }
   }

   private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      // EJB object operations come from the EJSWrapper view of the target, not from the service
      // interface.
      EJBHome result = ((EJSWrapper)this.target).getEJBHome();
      OutputStream out = rh.createReply();
      // The home is returned as a remote reference, so the client receives a stub rather than a
      // copy.
      Util.writeRemoteObject(out, result);
      return out;
   }

   private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      OutputStream out;
      // A RemoveException becomes an exception reply holding the repository id and then the
      // exception value; any other exception propagates to _invoke.
      try {
         ((EJSWrapper)this.target).remove();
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

   private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      Handle result = ((EJSWrapper)this.target).getHandle();
      OutputStream out = rh.createReply();
      // Written as an abstract object, so the handle may be sent either by value or as a
      // reference.
      Util.writeAbstractObject(out, result);
      return out;
   }

   private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      // The other bean arrives as an object reference narrowed to EJBObject, and the comparison
      // result goes back as a single boolean.
      EJBObject object = (EJBObject)_in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
      boolean result = ((EJSWrapper)this.target).isIdentical(object);
      OutputStream out = rh.createReply();
      out.write_boolean(result);
      return out;
   }

   private OutputStream getDataChangeHistory(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      // The parameters arrive as a value type, so the target works on a local copy of the client's
      // object.
      DataChangeRetrievalParameters parameters = (DataChangeRetrievalParameters)_in.read_value(dataChangeRetrievalParametersClass != null ? dataChangeRetrievalParametersClass : (dataChangeRetrievalParametersClass = classForName("com.alvilin.analysis.DataChangeRetrievalParameters")));
      Map result = null;

      OutputStream out;
      // The normal reply is created only after the call succeeds; on AlraNoException the handler
      // returns the exception reply at once and never starts a normal one.
      try {
         result = this.target.getDataChangeHistory(parameters);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream exceptionOut = (org.omg.CORBA_2_3.portable.OutputStream)rh.createExceptionReply();
         exceptionOut.write_string(id);
         exceptionOut.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return exceptionOut;
      }
      org.omg.CORBA_2_3.portable.OutputStream replyOut = (org.omg.CORBA_2_3.portable.OutputStream)rh.createReply();
      // The map is written as a value, so the returned object must be Serializable for the cast to
      // pass.
      replyOut.write_value((Serializable)result, mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
      out = replyOut;

      return out;
   }

   private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler rh) throws Throwable {
      Object result = ((EJSWrapper)this.target).getPrimaryKey();
      OutputStream out = rh.createReply();
      // The primary key can be of any type, so it is written as a CORBA any.
      Util.writeAny(out, result);
      return out;
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, which reaches the client as
    * UnknownException through _invoke.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
