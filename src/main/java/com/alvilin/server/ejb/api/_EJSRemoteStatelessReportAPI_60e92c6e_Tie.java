/*
 * Serves incoming IIOP requests for a remote stateless report bean by turning each request into a
 * call on one target object and writing the outcome back through the ORB's response handler.
 * _invoke maps the operation name to a small code and hands the input stream to one private
 * method. That method reads the arguments in wire order, calls the target, and builds either a
 * normal reply or an exception reply. Report calls go straight to the target, while handle, home,
 * primary key, identity and remove go through it as an EJSWrapper. setTarget must run before
 * requests arrive, and the ORB cached by _set_delegate is what deactivate later uses to
 * disconnect.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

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
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessReportAPI_60e92c6e_Tie extends ObjectImpl implements Tie {
   /**
    * Bean object that every request is forwarded to; it stays null until setTarget, so a request
    * before that fails inside its handler and reaches the client as an UnknownException.
    */
   private EJSRemoteStatelessReportAPI_60e92c6e target = null;
   /**
    * ORB cached from the current delegate; it is non-null only while connected, and deactivate
    * relies on that to disconnect at most once.
    */
   private ORB orb = null;
   /**
    * Repository ids this servant answers to, most specific interface first; _ids hands out this
    * same array, not a copy.
    */
   private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.api.ReportAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
   /**
    * Read of the EJBHome attribute: no arguments are read, and the home goes back as a remote
    * object reference rather than by value.
    */
   private OutputStream _get_EJBHome(InputStream _in, ResponseHandler reply) throws Throwable {
      EJSWrapper _var_target = (EJSWrapper)this.target;
      EJBHome _result = _var_target.getEJBHome();
      OutputStream _out = reply.createReply();
      Util.writeRemoteObject(_out, _result);
      return _out;
   }

   /**
    * The handle is written as an abstract interface, so the marshalling decides at runtime whether
    * it travels as a reference or as a value.
    */
   private OutputStream _get_handle(InputStream _in, ResponseHandler reply) throws Throwable {
      EJSWrapper _var_target = (EJSWrapper)this.target;
      Handle _result = _var_target.getHandle();
      OutputStream _out = reply.createReply();
      Util.writeAbstractObject(_out, _result);
      return _out;
   }

   /**
    * The primary key is only known as Object, so it is written as a CORBA any that carries its own
    * type code.
    */
   private OutputStream _get_primaryKey(InputStream _in, ResponseHandler reply) throws Throwable {
      EJSWrapper _var_target = (EJSWrapper)this.target;
      Object _result = _var_target.getPrimaryKey();
      OutputStream _out = reply.createReply();
      Util.writeAny(_out, _result);
      return _out;
   }

   public String[] _ids() {
      return _type_ids;
   }

   /**
    * Dispatch runs in two steps: a switch on name length narrows the candidates, then equals picks
    * the code. For example, "getReport" has length 9, matches, and gives code 3. Names of equal
    * length, such as "_get_handle" and "isIdentical" at 11, are told apart only by equals, and an
    * unmatched name keeps -1 and ends in BAD_OPERATION.
    */
   public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
      try {
         // The CORBA 2.3 stream type is needed for read_value, which the handlers use for
         // valuetype arguments.
         InputStream in = (InputStream)_in;
         byte operation = -1;
         switch(method.length()) {
         case 6:
            if(method.equals("remove")) {
               operation = 1;
            }
            break;
         case 9:
            if(method.equals("getReport")) {
               operation = 3;
            }
            break;
         case 11:
            if(method.equals("_get_handle")) {
               operation = 0;
            } else if(method.equals("isIdentical")) {
               operation = 4;
            }
            break;
         case 12:
            if(method.equals("_get_EJBHome")) {
               operation = 6;
            }
            break;
         case 15:
            if(method.equals("_get_primaryKey")) {
               operation = 5;
            }
            break;
         case 16:
            if(method.equals("getReportContent")) {
               operation = 2;
            }
            break;
         case 28:
            if(method.equals("isReportExposedToCurrentUser")) {
               operation = 7;
            }
         }

         switch(operation) {
         case 0:
            return this._get_handle(in, reply);
         case 1:
            return this.remove(in, reply);
         case 2:
            return this.getReportContent(in, reply);
         case 3:
            return this.getReport(in, reply);
         case 4:
            return this.isIdentical(in, reply);
         case 5:
            return this._get_primaryKey(in, reply);
         case 6:
            return this._get_EJBHome(in, reply);
         case 7:
            return this.isReportExposedToCurrentUser(in, reply);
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
    * Keeps orb in step with the delegate: a new delegate caches its ORB and null clears it, so
    * deactivate after a disconnect finds null and does nothing.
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
    * Turns a missing class into NoClassDefFoundError, an Error, so the lazy class lookups need no
    * checked-exception handling.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException classNotFoundException) {
         throw new NoClassDefFoundError(classNotFoundException.getMessage());
      }
   }

   /**
    * Disconnects from the ORB and drops the delegate; because that clears orb, a second call is a
    * no-op.
    */
   public void deactivate() {
      if(this.orb != null) {
         this.orb.disconnect(this);
         this._set_delegate((Delegate)null);
      }

   }

   /**
    * Arguments must be read in the order the caller wrote them, ID then VersioningContext, or the
    * stream is misparsed; each value class is resolved once and then reused from its static field.
    */
   private OutputStream getReport(InputStream _in, ResponseHandler reply) throws Throwable {
      ID id = (ID)_in.read_value(idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID")));
      VersioningContext versionContext = (VersioningContext)_in.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      OutputStream _out;
      Report _result;
      try {
         _result = this.target.getReport(id, versionContext);
      } catch (AlraNoException alraNoException) {
         // A AlraNoException goes back as an exception reply: the repository id string first,
         // then the exception as a value. Java-to-IDL naming shortens the trailing "Exception" to
         // "Ex" in the id.
         String _id1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
         _out = reply.createExceptionReply();
         ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_string(_id1);
         ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(alraNoException, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return _out;
      }

      // On success the Report is written with write_value, so the client receives a copy by value
      // rather than a remote reference.
      _out = reply.createReply();
      ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(_result, reportClass != null?reportClass:(reportClass = loadClass("com.alvilin.client.persistence.Report")));
      return _out;
   }

   /**
    * Reads four values in wire order: process ID, version ID, HttpRequestModel, VersioningContext;
    * both IDs share idClass.
    */
   private OutputStream getReportContent(InputStream _in, ResponseHandler reply) throws Throwable {
      ID reportProcessId = (ID)_in.read_value(idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID")));
      ID reportVersionId = (ID)_in.read_value(idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID")));
      HttpRequestModel httpReq = (HttpRequestModel)_in.read_value(httpRequestModelClass != null?httpRequestModelClass:(httpRequestModelClass = loadClass("com.alvilin.data.HttpRequestModel")));
      VersioningContext versionContext = (VersioningContext)_in.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      OutputStream _out;
      String _result;
      try {
         _result = this.target.getReportContent(reportProcessId, reportVersionId, httpReq, versionContext);
      } catch (AlraNoException alraNoException) {
         // Same exception reply layout as getReport: the repository id string, then the exception
         // as a value.
         String _id1 = "IDL:com/alvilin/core/AlraNoEx:1.0";
         _out = reply.createExceptionReply();
         ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_string(_id1);
         ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(alraNoException, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return _out;
      }

      // The String result is also sent with write_value, since strings travel as value types in
      // this mapping.
      _out = reply.createReply();
      ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(_result, stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")));
      return _out;
   }

   public Remote getTarget() {
      return this.target;
   }

   /**
    * The other object arrives as a CORBA reference narrowed to EJBObject, and the wrapper's
    * boolean is written as a bare primitive.
    */
   private OutputStream isIdentical(InputStream _in, ResponseHandler reply) throws Throwable {
      EJBObject ejbObject = (EJBObject)_in.read_Object(ejbObjectClass != null?ejbObjectClass:(ejbObjectClass = loadClass("javax.ejb.EJBObject")));
      EJSWrapper _var_target = (EJSWrapper)this.target;
      boolean _result = _var_target.isIdentical(ejbObject);
      OutputStream _out = reply.createReply();
      _out.write_boolean(_result);
      return _out;
   }

   /**
    * Reads the versioning context and then the reference; an AlraNoException becomes an exception
    * reply, otherwise the boolean is written directly.
    */
   private OutputStream isReportExposedToCurrentUser(InputStream _in, ResponseHandler reply) throws Throwable {
      VersioningContext versionContext = (VersioningContext)_in.read_value(versioningContextClass != null?versioningContextClass:(versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference reference = (Reference)_in.read_value(referenceClass != null?referenceClass:(referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
      boolean _result;
      try {
         _result = this.target.isReportExposedToCurrentUser(versionContext, reference);
      } catch (AlraNoException alraNoException) {
         String _id0 = "IDL:com/alvilin/core/AlraNoEx:1.0";
         OutputStream _out0 = reply.createExceptionReply();
         ((org.omg.CORBA_2_3.portable.OutputStream)_out0).write_string(_id0);
         ((org.omg.CORBA_2_3.portable.OutputStream)_out0).write_value(alraNoException, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return _out0;
      }

      OutputStream _out = reply.createReply();
      _out.write_boolean(_result);
      return _out;
   }

   /**
    * Asks the current delegate for its ORB instead of returning the cached field.
    */
   public ORB orb() {
      return this._orb();
   }

   /**
    * ORB.connect attaches a delegate to this servant, which is how _set_delegate gets the ORB it
    * caches.
    */
   public void orb(ORB orb) {
      orb.connect(this);
   }

   /**
    * The no-argument remove reads nothing from the stream; success sends an empty reply.
    */
   private OutputStream remove(InputStream _in, ResponseHandler reply) throws Throwable {
      try {
         EJSWrapper _var_target = (EJSWrapper)this.target;
         _var_target.remove();
      } catch (RemoveException removeException) {
         String _id0 = "IDL:javax/ejb/RemoveEx:1.0";
         OutputStream _out = reply.createExceptionReply();
         ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_string(_id0);
         ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(removeException, removeExceptionClass != null?removeExceptionClass:(removeExceptionClass = loadClass("javax.ejb.RemoveException")));
         return _out;
      }

      return reply.createReply();
   }

   /**
    * The cast throws ClassCastException for any other Remote, so only the matching wrapper type
    * can be set.
    */
   public void setTarget(Remote target) {
      this.target = (EJSRemoteStatelessReportAPI_60e92c6e)target;
   }

   public org.omg.CORBA.Object thisObject() {
      return this;
   }

   // Lazily resolved classes used for value marshalling
   static Class removeExceptionClass;
   static Class ejbObjectClass;
   /**
    * idClass serves the two ID arguments of getReportContent and the one of getReport, so
    * whichever handler runs first loads it.
    */
   static Class idClass;
   static Class versioningContextClass;
   static Class alraNoExceptionClass;
   static Class reportClass;
   static Class httpRequestModelClass;
   static Class stringClass;
   static Class referenceClass;
}
