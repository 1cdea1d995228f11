/*
 * Serves remote calls for a stateless session bean arriving over RMI-IIOP. For each call it
 * unmarshals the arguments, invokes the bean wrapper held in target, and marshals either the
 * result or a declared exception into the reply. The ORB hands every request to _invoke, which
 * picks a private handler by operation name; each handler reads its arguments from the input
 * stream in declared order, calls target, and builds a normal or exception reply through the
 * ResponseHandler. setTarget must run and the tie must be connected to an ORB before requests
 * arrive, and deactivate undoes the connection. Class objects needed for value marshalling are
 * loaded on first use into static fields that every instance shares.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.DataTransferErrors;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Collection;
import java.util.List;
import java.util.Map;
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
 * Acts as the server-side tie: it is itself the CORBA object the ORB dispatches to, and it
 * forwards each decoded call to the Java object set as its target.
 */
public class _EJSRemoteStatelessAPIServices_e26642ae_Tie extends ObjectImpl implements Tie {
   /**
    * Null until setTarget runs; every handler dereferences it, so a request arriving earlier fails
    * with a NullPointerException that _invoke wraps in UnknownException.
    */
   private EJSRemoteStatelessAPIServices_e26642ae target = null;
   /**
    * Mirrors the ORB of the current delegate; _set_delegate keeps it in step, and deactivate uses
    * it to tell whether there is a connection to drop.
    */
   private ORB orb = null;
   /**
    * Repository ids this object claims to implement, filled once by the static initializer at the
    * end of the class.
    */
   private static final String[] _type_ids;
   /**
    * Each of these Class caches stays null until the first handler that needs it, then holds the
    * class from loadClass; handlers share them, for example idClass serves every handler that
    * reads an ID argument.
    */
   static Class removeExceptionClass;
   static Class ejbObjectClass;
   static Class trackingDataClass;
   static Class alraNoExceptionClass;
   static Class loadResultClass;
   static Class trackingDefinitionClass;
   static Class stringClass;
   static Class loadTraceClass;
   static Class idClass;
   static Class setClass;
   static Class dataTransferErrorsClass;
   static Class listClass;
   static Class collectionClass;
   static Class mapClass;

   /**
    * Returns the shared static array itself on every call, not a fresh copy.
    */
   public String[] _ids() {
      return _type_ids;
   }

   /**
    * The EJBObject operations reach the bean by casting target to EJSWrapper rather than to the
    * business interface; if the target's class is not one, the ClassCastException ends as an
    * UnknownException. The home is sent as a remote object reference.
    */
   private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply) throws Throwable {
      EJSWrapper wrapper = (EJSWrapper)this.target;
      EJBHome result = wrapper.getEJBHome();
      OutputStream out = reply.createReply();
      Util.writeRemoteObject(out, result);
      return out;
   }

   /**
    * writeAbstractObject lets the handle travel as an object reference if it is a remote object,
    * or otherwise as a serialized value.
    */
   private OutputStream _get_handle(InputStream in, ResponseHandler reply) throws Throwable {
      EJSWrapper wrapper = (EJSWrapper)this.target;
      Handle result = wrapper.getHandle();
      OutputStream out = reply.createReply();
      Util.writeAbstractObject(out, result);
      return out;
   }

   /**
    * The primary key has no static type here, so writeAny encodes it together with its TypeCode
    * for the client to decode.
    */
   private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply) throws Throwable {
      EJSWrapper wrapper = (EJSWrapper)this.target;
      Object result = wrapper.getPrimaryKey();
      OutputStream out = reply.createReply();
      Util.writeAny(out, result);
      return out;
   }

   /**
    * Reads no arguments. Only RemoveException is turned into an exception reply; any other
    * Throwable escapes to _invoke.
    */
   private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
      EJSWrapper wrapper = (EJSWrapper)this.target;

      try {
         wrapper.remove();
      } catch (RemoveException e) {
         // The repository id string goes into the stream before the exception value so the client
         // can tell which exception to rebuild. Every business handler below repeats this pattern
         // for AlraNoException.
         String id = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, removeExceptionClass != null?removeExceptionClass:(removeExceptionClass = loadClass("javax.ejb.RemoveException")));
         return out;
      }

      // An empty normal reply tells the client the void call completed.
      OutputStream out = reply.createReply();
      return out;
   }

   private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
      // The argument arrives as an object reference, and read_Object narrows it using the
      // EJBObject class.
      EJBObject obj_ = (EJBObject)in.read_Object((ejbObjectClass != null?ejbObjectClass:(ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
      EJSWrapper wrapper = (EJSWrapper)this.target;
      boolean result = wrapper.isIdentical(obj_);
      OutputStream out = reply.createReply();
      out.write_boolean(result);
      return out;
   }

   /**
    * Reads one TrackingData value, passes it to the bean and returns the LoadResult as a value, or
    * an AlraNoException as an exception reply.
    */
   private OutputStream loadTrackingData(InputStream in, ResponseHandler reply) throws Throwable {
      // read_value needs the expected class, which is loaded on first use through the conditional
      // and then reused from the static field.
      TrackingData trackingData = (TrackingData)in.read_value((trackingDataClass != null?trackingDataClass:(trackingDataClass = loadClass("com.alvilin.api.tracking.data.TrackingData"))));
      // Business calls go through APIServicesInterface, while the EJBObject handlers above cast
      // the same target to EJSWrapper.
      APIServicesInterface target_ = this.target;

      LoadResult result;
      try {
         result = target_.loadTrackingData(trackingData);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      // The reply stream is cast to the CORBA_2_3 type because write_value is defined only there.
      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(result, loadResultClass != null?loadResultClass:(loadResultClass = loadClass("com.alvilin.api.tracking.LoadResult")));
      return out;
   }

   /**
    * Takes no arguments; the bean's int count comes back as the reply body.
    */
   private OutputStream scheduleAllErrorsForReprocessing(InputStream in, ResponseHandler reply) throws Throwable {
      APIServicesInterface target_ = this.target;

      int result;
      try {
         result = target_.scheduleAllErrorsForReprocessing();
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      // write_long writes a 32-bit CORBA long, which matches a Java int exactly, so a count of 42
      // reaches the client as 42.
      out.write_long(result);
      return out;
   }

   private OutputStream deleteAllErrors(InputStream in, ResponseHandler reply) throws Throwable {
      APIServicesInterface target_ = this.target;

      int result;
      try {
         result = target_.deleteAllErrors();
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      out.write_long(result);
      return out;
   }

   private OutputStream getMaxColumnsForType(InputStream in, ResponseHandler reply) throws Throwable {
      // The class name arrives as a boxed value read with read_value, not as a plain read_string,
      // so it must be written the same way on the client.
      String className = (String)in.read_value((stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))));
      APIServicesInterface target_ = this.target;

      int result;
      try {
         result = target_.getMaxColumnsForType(className);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      out.write_long(result);
      return out;
   }

   private OutputStream getDatabaseReservedWords(InputStream in, ResponseHandler reply) throws Throwable {
      APIServicesInterface target_ = this.target;

      Set result;
      try {
         result = target_.getDatabaseReservedWords();
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      // The Set is cast to Serializable because write_value takes that type; a Set implementation
      // that is not Serializable fails here with a ClassCastException that becomes
      // UnknownException.
      out.write_value((Serializable)result, (setClass != null?setClass:(setClass = loadClass("java.util.Set"))));
      return out;
   }

   private OutputStream areRepresentationActionsPending(InputStream in, ResponseHandler reply) throws Throwable {
      APIServicesInterface target_ = this.target;

      boolean result;
      try {
         result = target_.areRepresentationActionsPending();
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      out.write_boolean(result);
      return out;
   }

   private OutputStream deleteErrors(InputStream in, ResponseHandler reply) throws Throwable {
      // The list of error ids is read as one serialized value, so its element types must be
      // classes the server can load.
      List errorIds = (List)in.read_value((listClass != null?listClass:(listClass = loadClass("java.util.List"))));
      APIServicesInterface target_ = this.target;

      int result;
      try {
         result = target_.deleteErrors(errorIds);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      out.write_long(result);
      return out;
   }

   private OutputStream scheduleErrorsForReprocessing(InputStream in, ResponseHandler reply) throws Throwable {
      List errorIds = (List)in.read_value((listClass != null?listClass:(listClass = loadClass("java.util.List"))));
      APIServicesInterface target_ = this.target;

      int result;
      try {
         result = target_.scheduleErrorsForReprocessing(errorIds);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      out.write_long(result);
      return out;
   }

   /**
    * Java overloading of getLoadStatus is carried on the wire by separate mangled operation names;
    * this variant reads an ID value.
    */
   private OutputStream getLoadStatus__com_alvilin_client_persistence_common_ID(InputStream in, ResponseHandler reply) throws Throwable {
      ID loadId = (ID)in.read_value((idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
      APIServicesInterface target_ = this.target;

      LoadTrace result;
      try {
         result = target_.getLoadStatus(loadId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(result, loadTraceClass != null?loadTraceClass:(loadTraceClass = loadClass("com.alvilin.client.persistence.tracking.LoadTrace")));
      return out;
   }

   /**
    * This getLoadStatus variant reads the id as a String value and then calls the String overload
    * on the bean.
    */
   private OutputStream getLoadStatus__CORBA_WStringValue(InputStream in, ResponseHandler reply) throws Throwable {
      String idString = (String)in.read_value((stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))));
      APIServicesInterface target_ = this.target;

      LoadTrace result;
      try {
         result = target_.getLoadStatus(idString);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(result, loadTraceClass != null?loadTraceClass:(loadTraceClass = loadClass("com.alvilin.client.persistence.tracking.LoadTrace")));
      return out;
   }

   private OutputStream loadTasksByEuid(InputStream in, ResponseHandler reply) throws Throwable {
      // Arguments must be read in the same order the client wrote them: the ID first, then the
      // Collection. Swapping the reads would misread the stream.
      ID procDefId = (ID)in.read_value((idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
      Collection novellUserIds = (Collection)in.read_value((collectionClass != null?collectionClass:(collectionClass = loadClass("java.util.Collection"))));
      APIServicesInterface target_ = this.target;

      Map result;
      try {
         result = target_.loadTasksByEuid(procDefId, novellUserIds);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      // As with the Set above, the Map result must actually be Serializable, or the cast fails.
      out.write_value((Serializable)result, (mapClass != null?mapClass:(mapClass = loadClass("java.util.Map"))));
      return out;
   }

   private OutputStream saveUserMappings(InputStream in, ResponseHandler reply) throws Throwable {
      // The Set of employees is read before the tracking definition ID, matching the parameter
      // order of saveUserMappings.
      Set employees = (Set)in.read_value((setClass != null?setClass:(setClass = loadClass("java.util.Set"))));
      ID trackingDefinitionId = (ID)in.read_value((idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
      APIServicesInterface target_ = this.target;

      try {
         // The call returns nothing, so success produces only the empty reply built after the try
         // block.
         target_.saveUserMappings(employees, trackingDefinitionId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      return out;
   }

   /**
    * Same flow as loadTrackingData, but reads a TrackingDefinition value and passes it to
    * loadTrackingDefinition.
    */
   private OutputStream loadTrackingDefinition(InputStream in, ResponseHandler reply) throws Throwable {
      TrackingDefinition trackingDef = (TrackingDefinition)in.read_value((trackingDefinitionClass != null?trackingDefinitionClass:(trackingDefinitionClass = loadClass("com.alvilin.api.tracking.definition.TrackingDefinition"))));
      APIServicesInterface target_ = this.target;

      LoadResult result;
      try {
         result = target_.loadTrackingDefinition(trackingDef);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(result, loadResultClass != null?loadResultClass:(loadResultClass = loadClass("com.alvilin.api.tracking.LoadResult")));
      return out;
   }

   /**
    * Reads one ID value; success sends an empty reply and failure sends the AlraNoException.
    */
   private OutputStream restoreSnapshot(InputStream in, ResponseHandler reply) throws Throwable {
      ID snapshotId = (ID)in.read_value((idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
      APIServicesInterface target_ = this.target;

      try {
         target_.restoreSnapshot(snapshotId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      return out;
   }

   /**
    * Same shape as restoreSnapshot but calls archiveSnapshot with the ID.
    */
   private OutputStream archiveSnapshot(InputStream in, ResponseHandler reply) throws Throwable {
      ID snapshotId = (ID)in.read_value((idClass != null?idClass:(idClass = loadClass("com.alvilin.client.persistence.common.ID"))));
      APIServicesInterface target_ = this.target;

      try {
         target_.archiveSnapshot(snapshotId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      OutputStream out = reply.createReply();
      return out;
   }

   private OutputStream getDataTransferErrors(InputStream in, ResponseHandler reply) throws Throwable {
      // The page number and the page size arrive as two 32-bit ints in that order; a client
      // sending 2 and then 50 yields page=2 and perPageSize=50.
      int page = in.read_long();
      int perPageSize = in.read_long();
      APIServicesInterface target_ = this.target;

      DataTransferErrors result;
      try {
         result = target_.getDataTransferErrors(page, perPageSize);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null?alraNoExceptionClass:(alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
         return out;
      }

      org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      // The DataTransferErrors result is written as a value, so its class must be loadable on the
      // client side.
      out.write_value(result, dataTransferErrorsClass != null?dataTransferErrorsClass:(dataTransferErrorsClass = loadClass("com.alvilin.server.core.DataTransferErrors")));
      return out;
   }

   /**
    * Entry point the ORB calls for every request. It returns the reply stream built by a handler,
    * throws BAD_OPERATION for names it does not know, and converts any other failure into a CORBA
    * system exception.
    */
   public OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
      try {
         InputStream in = (InputStream)_in;
         // dispatch on the fifth character of the operation name
         switch(opName.charAt(4)) {
         // This case and the 'T' case end without break, so an unmatched name starting here is
         // also compared against the 'T' and 'U' names before leaving the switch. It still ends at
         // BAD_OPERATION.
         case '_':
            if(opName.equals("_get_primaryKey")) {
               return this._get_primaryKey(in, reply);
            }

            if(opName.equals("_get_handle")) {
               return this._get_handle(in, reply);
            }

            if(opName.equals("_get_EJBHome")) {
               return this._get_EJBHome(in, reply);
            }
         // loadTrackingData, loadTrackingDefinition and loadTasksByEuid all have 'T' at index 4,
         // so equals tells them apart.
         case 'T':
            if(opName.equals("loadTrackingData")) {
               return this.loadTrackingData(in, reply);
            }

            if(opName.equals("loadTrackingDefinition")) {
               return this.loadTrackingDefinition(in, reply);
            }

            if(opName.equals("loadTasksByEuid")) {
               return this.loadTasksByEuid(in, reply);
            }
         case 'U':
            if(opName.equals("saveUserMappings")) {
               return this.saveUserMappings(in, reply);
            }
            break;
         // The three "get..." names whose fifth character is 'a' (getMaxColumnsForType,
         // getDatabaseReservedWords, getDataTransferErrors) land here.
         case 'a':
            if(opName.equals("getMaxColumnsForType")) {
               return this.getMaxColumnsForType(in, reply);
            }

            if(opName.equals("getDatabaseReservedWords")) {
               return this.getDatabaseReservedWords(in, reply);
            }

            if(opName.equals("getDataTransferErrors")) {
               return this.getDataTransferErrors(in, reply);
            }
            break;
         // Both reprocessing names have 'd' at index 4, from "sched".
         case 'd':
            if(opName.equals("scheduleErrorsForReprocessing")) {
               return this.scheduleErrorsForReprocessing(in, reply);
            }

            if(opName.equals("scheduleAllErrorsForReprocessing")) {
               return this.scheduleAllErrorsForReprocessing(in, reply);
            }
            break;
         // 'e' is shared by isIdentical ("isIde") and areRepresentationActionsPending ("areRe").
         case 'e':
            if(opName.equals("isIdentical")) {
               return this.isIdentical(in, reply);
            }

            if(opName.equals("areRepresentationActionsPending")) {
               return this.areRepresentationActionsPending(in, reply);
            }
            break;
         case 'i':
            if(opName.equals("archiveSnapshot")) {
               return this.archiveSnapshot(in, reply);
            }
            break;
         // Both mangled getLoadStatus names ("getLo") and restoreSnapshot ("resto") have 'o' at
         // index 4.
         case 'o':
            if(opName.equals("getLoadStatus__com_alvilin_client_persistence_common_ID")) {
               return this.getLoadStatus__com_alvilin_client_persistence_common_ID(in, reply);
            }

            if(opName.equals("getLoadStatus__CORBA_WStringValue")) {
               return this.getLoadStatus__CORBA_WStringValue(in, reply);
            }

            if(opName.equals("restoreSnapshot")) {
               return this.restoreSnapshot(in, reply);
            }
            break;
         // deleteErrors and deleteAllErrors share "delet", with 't' at index 4.
         case 't':
            if(opName.equals("deleteErrors")) {
               return this.deleteErrors(in, reply);
            }

            if(opName.equals("deleteAllErrors")) {
               return this.deleteAllErrors(in, reply);
            }
            break;
         // Last case, so the missing break only leads to the BAD_OPERATION throw below.
         case 'v':
            if(opName.equals("remove")) {
               return this.remove(in, reply);
            }
         }

         // Reached when no case matched the fifth character, or when the character matched but
         // none of the full names did.
         throw new BAD_OPERATION();
      } catch (SystemException e) {
         // System exceptions, including BAD_OPERATION thrown just above, are rethrown unchanged so
         // the client sees their real type.
         throw e;
      } catch (Throwable e) {
         // Everything else is wrapped in UnknownException so the ORB can send it as a system
         // exception. This covers runtime exceptions, undeclared bean exceptions and
         // NoClassDefFoundError from loadClass.
         throw new UnknownException(e);
      }
   }

   /**
    * Keeps the orb field in step with the delegate; setting a null delegate clears it.
    */
   public void _set_delegate(Delegate delegate) {
      super._set_delegate(delegate);
      if(delegate != null) {
         this.orb = this._orb();
      } else {
         this.orb = null;
      }

   }

   public org.omg.CORBA.Object thisObject() {
      return this;
   }

   /**
    * Does nothing unless a delegate was set, because orb is only non-null while one is present.
    */
   public void deactivate() {
      if(this.orb != null) {
         this.orb.disconnect(this);
         // Clearing the delegate goes through the override above, which nulls orb, so a second
         // deactivate call is a no-op.
         this._set_delegate((Delegate)null);
      }

   }

   /**
    * Asks the delegate directly; with no delegate set, ObjectImpl._orb throws BAD_OPERATION rather
    * than returning null.
    */
   public ORB orb() {
      return this._orb();
   }

   /**
    * Registers this tie with the given ORB; a null argument throws NullPointerException.
    */
   public void orb(ORB orb) {
      orb.connect(this);
   }

   /**
    * The cast requires the generated wrapper type; any other Remote throws ClassCastException
    * here, not later during a call.
    */
   public void setTarget(Remote target) {
      this.target = (EJSRemoteStatelessAPIServices_e26642ae)target;
   }

   public Remote getTarget() {
      return this.target;
   }

   /**
    * Shared by all the lazy Class caches above.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // The checked exception is turned into an Error so the loader can be used inside the
         // field-initializing expressions of handlers that declare no checked class-loading
         // exceptions.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // The bean's business interface comes first, followed by EJBObject and two container
      // interfaces; _ids hands out exactly this array.
      String[] typeIds = new String[]{"RMI:com.alvilin.server.ejb.tracking.APIServicesInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
      _type_ids = typeIds;
   }
}
