/*
 * Serves remote CORBA requests for a stateless engine-services bean by turning each incoming
 * operation into a local call on a target object. _invoke picks a private handler from the
 * operation name. The handler reads the arguments from the request stream in declaration order,
 * calls the matching method on target, and writes either the return value or a declared exception
 * into a reply made by the ResponseHandler. setTarget must be called before any request is
 * dispatched. The ORB connection is tracked through the delegate so deactivate can detach it, and
 * Class objects needed for value marshalling are looked up on first use and kept in static fields
 * shared by all instances.
 */
package com.alvilin.server.ejb.bpd;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.Remote;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.jdom.Element;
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
 * As an ObjectImpl it carries the CORBA delegate, and as a Tie it lets the ORB hand it requests
 * through _invoke and lets the container attach the receiving object through setTarget.
 */
public class _EJSRemoteStatelessBPDEngineServices_5d0c244a_Tie extends ObjectImpl implements Tie {
   /**
    * Receiver of every business call; it stays null until setTarget runs, and a request arriving
    * before that fails with a NullPointerException that _invoke reports to the caller as
    * UnknownException.
    */
   private EJSRemoteStatelessBPDEngineServices_5d0c244a target = null;
   /**
    * Cached ORB, kept in step by _set_delegate: it is set while a delegate is attached and cleared
    * when the delegate is removed, so deactivate can tell whether there is anything to disconnect.
    */
   private ORB orb = null;
   /**
    * Repository ids this object claims, returned by _ids; the first names the bean's remote
    * interface, followed by EJBObject and two container interfaces, so the reference can be
    * narrowed to any of them.
    */
   private static final String[] _type_ids = new String[]{"RMI:com.alvilin.server.ejb.bpd.BPDEngineServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

   /**
    * Lazily filled Class cache, one field per type read or written by value; each is assigned the
    * first time a handler needs it through classForName and reused afterwards, so a missing class
    * only surfaces when the first request that uses it arrives.
    */
   static Class removeExceptionClass;
   static Class ejbObjectClass;
   static Class versioningContextClass;
   static Class referenceClass;
   static Class alraNoExceptionClass;
   static Class bpdInstanceIdClass;
   static Class mapClass;
   static Class listClass;
   static Class bpmnObjectIdClass;
   static Class collectionClass;
   static Class bpdTokenClass;
   static Class bigDecimalClass;
   static Class idClass;
   static Class timestampClass;
   static Class elementClass;
   static Class bpdInstanceSearchFilterClass;
   static Class bpdInstanceDescriptorClass;
   static Class stringClass;

   /**
    * Returns the bean's home as a remote object reference, so the client receives a reference
    * rather than a serialized copy; the request carries no arguments, so in is not read. Like the
    * other EJBObject operations it casts target to EJSWrapper, and a target of another class fails
    * that cast inside _invoke.
    */
   private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply) throws Throwable {
      EJBHome copyEJBHome = ((EJSWrapper) this.target).getEJBHome();
      OutputStream out = reply.createReply();
      Util.writeRemoteObject(out, copyEJBHome);
      return out;
   }

   /**
    * The handle is written with writeAbstractObject because its runtime type may be either a
    * remote reference or a serializable value, and that call chooses the matching encoding.
    */
   private OutputStream _get_handle(InputStream in, ResponseHandler reply) throws Throwable {
      Handle copyHandle = ((EJSWrapper) this.target).getHandle();
      OutputStream out = reply.createReply();
      Util.writeAbstractObject(out, copyHandle);
      return out;
   }

   /**
    * The primary key has no fixed type, so it travels as a CORBA any, which carries its own type
    * description to the client.
    */
   private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply) throws Throwable {
      Object copyPrimaryKey = ((EJSWrapper) this.target).getPrimaryKey();
      OutputStream out = reply.createReply();
      Util.writeAny(out, copyPrimaryKey);
      return out;
   }

   /**
    * Hands back the same shared array on every call, not a copy.
    */
   public String[] _ids() {
      return _type_ids;
   }

   /**
    * Entry point the ORB calls for every request on this object. Dispatch first switches on the
    * name's length and only then compares strings, so each request does at most three equals
    * checks; for example "findActiveTasks" has 15 characters and is tested after "_get_primaryKey"
    * and before "suspendInstance", which share that length. The ResponseHandler is passed through
    * so each handler builds its own normal or exception reply.
    */
   public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
      try {
         // Handlers need the CORBA 2.3 stream for read_value, so the portable stream is narrowed
         // here; a stream of another class would fail this cast, and the Throwable branch would
         // report that as UnknownException.
         InputStream in = (InputStream)_in;

         switch(method.length()) {
         case 6:
            if (method.equals("remove")) {
               return this.remove(in, reply);
            }
            break;
         case 11:
            if (method.equals("_get_handle")) {
               return this._get_handle(in, reply);
            }

            if (method.equals("isIdentical")) {
               return this.isIdentical(in, reply);
            }
            break;
         case 12:
            if (method.equals("_get_EJBHome")) {
               return this._get_EJBHome(in, reply);
            }
            break;
         case 14:
            if (method.equals("messageArrived")) {
               return this.messageArrived(in, reply);
            }

            if (method.equals("deleteInstance")) {
               return this.deleteInstance(in, reply);
            }

            if (method.equals("resumeInstance")) {
               return this.resumeInstance(in, reply);
            }
            break;
         case 15:
            if (method.equals("_get_primaryKey")) {
               return this._get_primaryKey(in, reply);
            }

            if (method.equals("findActiveTasks")) {
               return this.findActiveTasks(in, reply);
            }

            if (method.equals("suspendInstance")) {
               return this.suspendInstance(in, reply);
            }
            break;
         case 16:
            if (method.equals("findBPDInstances")) {
               return this.findBPDInstances(in, reply);
            }
            break;
         case 17:
            if (method.equals("fireAttachedTimer")) {
               return this.fireAttachedTimer(in, reply);
            }

            if (method.equals("terminateInstance")) {
               return this.terminateInstance(in, reply);
            }
            break;
         case 18:
            if (method.equals("evaluateExpression")) {
               return this.evaluateExpression(in, reply);
            }
            break;
         case 20:
            if (method.equals("resumeFailedInstance")) {
               return this.resumeFailedInstance(in, reply);
            }
            break;
         case 24:
            if (method.equals("getRunningInstanceCounts")) {
               return this.getRunningInstanceCounts(in, reply);
            }
            break;
         case 26:
            if (method.equals("activityExecutionCompleted")) {
               return this.activityExecutionCompleted(in, reply);
            }

            if (method.equals("activityExecutionException")) {
               return this.activityExecutionException(in, reply);
            }
            break;
         case 27:
            if (method.equals("describeBPDExecutionContext")) {
               return this.describeBPDExecutionContext(in, reply);
            }
            break;
         case 32:
            if (method.equals("deleteAllInstancesForTestingOnly")) {
               return this.deleteAllInstancesForTestingOnly(in, reply);
            }
            break;
         // The overloaded startBPD operations arrive with each parameter's fully qualified type
         // appended, dots replaced by underscores and joined by double underscores. That makes
         // each overload's name unique, at 125, 140, 156 and 166 characters.
         case 125:
            if (method.equals("startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference")) {
               return this.startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference(in, reply);
            }
            break;
         case 140:
            if (method.equals("startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map")) {
               return this.startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map(in, reply);
            }
            break;
         case 156:
            if (method.equals("startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map__java_util_List")) {
               return this.startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map__java_util_List(in, reply);
            }
            break;
         case 166:
            if (method.equals("startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_bpd_model_bpmn_BpmnObjectId")) {
               return this.startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_bpd_model_bpmn_BpmnObjectId(in, reply);
            }
         }

         // Reached when the name matches no case, including a name whose length hits a bucket but
         // whose text differs, such as an unknown 14-character operation; the client then sees
         // BAD_OPERATION.
         throw new BAD_OPERATION();
      } catch (SystemException e) {
         throw e;
      } catch (Throwable e) {
         throw new UnknownException(e);
      }
   }

   /**
    * Overrides the delegate setter to keep orb in step: attaching a delegate caches its ORB, and
    * passing null clears the cache.
    */
   public void _set_delegate(Delegate delegate) {
      super._set_delegate(delegate);
      // _orb() needs a delegate, so it is only called on this branch; with no delegate attached it
      // would throw BAD_OPERATION.
      if (delegate != null) {
         this.orb = this._orb();
      } else {
         this.orb = null;
      }

   }

   /**
    * Reads eight arguments in the exact order the client wrote them; reading any out of order
    * would misinterpret the rest of the stream. Only AlraNoException is turned into an exception
    * reply, and a successful call answers with an empty reply since the method returns nothing.
    */
   private OutputStream activityExecutionCompleted(InputStream in, ResponseHandler reply) throws Throwable {
      BPDToken copyToken = (BPDToken)in.read_value(bpdTokenClass != null ? bpdTokenClass : (bpdTokenClass = classForName("com.alvilin.bpd.runtime.engine.BPDToken")));
      BigDecimal copyPriorVersion = (BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
      ID copyInputValues = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
      Map copyServiceResults = (Map)in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
      BigDecimal copyServiceContextId = (BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
      // The flag is a primitive, so it is read in place with read_boolean rather than as a value,
      // at the position where the client wrote it.
      boolean copyContextParticipatesInTrx = in.read_boolean();
      Timestamp copyEntryMovetoServiceDate = (Timestamp)in.read_value(timestampClass != null ? timestampClass : (timestampClass = classForName("java.sql.Timestamp")));
      Timestamp copyLastSequenceMoveDate = (Timestamp)in.read_value(timestampClass != null ? timestampClass : (timestampClass = classForName("java.sql.Timestamp")));

      // The target is called only after every argument has been read, so an unmarshalling failure
      // never reaches the bean.
      try {
         this.target.activityExecutionCompleted(copyToken, copyPriorVersion, copyInputValues, copyServiceResults, copyServiceContextId, copyContextParticipatesInTrx, copyEntryMovetoServiceDate, copyLastSequenceMoveDate);
      } catch (AlraNoException e) {
         // Repository id of the exception, written first so the client can tell which exception
         // class to read back before the value itself.
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      // Success with no return value: the reply body is empty.
      return reply.createReply();
   }

   /**
    * Same shape as activityExecutionCompleted with six arguments, one of them an XML element
    * passed by value and one a primitive boolean read in place.
    */
   private OutputStream activityExecutionException(InputStream in, ResponseHandler reply) throws Throwable {
      BPDToken copyToken = (BPDToken)in.read_value(bpdTokenClass != null ? bpdTokenClass : (bpdTokenClass = classForName("com.alvilin.bpd.runtime.engine.BPDToken")));
      BigDecimal copyPriorVersion = (BigDecimal)in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal")));
      Element copySubstitutionNode = (Element)in.read_value(elementClass != null ? elementClass : (elementClass = classForName("org.jdom.Element")));
      boolean copyParticipatesInTrx = in.read_boolean();
      Timestamp copyEntryMovetoServiceDate = (Timestamp)in.read_value(timestampClass != null ? timestampClass : (timestampClass = classForName("java.sql.Timestamp")));
      Timestamp copyLastSequenceMoveDate = (Timestamp)in.read_value(timestampClass != null ? timestampClass : (timestampClass = classForName("java.sql.Timestamp")));

      try {
         this.target.activityExecutionException(copyToken, copyPriorVersion, copySubstitutionNode, copyParticipatesInTrx, copyEntryMovetoServiceDate, copyLastSequenceMoveDate);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Resolves a class by name with Class.forName, which uses the loader of this class. A missing
    * class becomes NoClassDefFoundError, an Error the handlers need not declare; in _invoke it
    * ends up wrapped as UnknownException.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Keeps the message of the original exception, which carries the class name that could
         // not be found.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Detaches this object from its ORB. disconnect stops further requests, and the following
    * _set_delegate(null) clears both the delegate and orb, so a second call finds orb null and
    * does nothing.
    */
   public void deactivate() {
      if (this.orb != null) {
         this.orb.disconnect(this);
         this._set_delegate(null);
      }

   }

   /**
    * Takes no arguments and returns nothing, so in is never read; the only reply other than an
    * empty one is an AlraNoException.
    */
   private OutputStream deleteAllInstancesForTestingOnly(InputStream in, ResponseHandler reply) throws Throwable {
      try {
         this.target.deleteAllInstancesForTestingOnly();
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Reads one instance id, passes it to target and replies empty on success.
    */
   private OutputStream deleteInstance(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyInstanceId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));

      try {
         this.target.deleteInstance(copyInstanceId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Unlike the void handlers it writes the returned descriptor into the normal reply; the
    * descriptor type lives in this same package, so it needs no import.
    */
   private OutputStream describeBPDExecutionContext(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyBpdId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      // Initialised to null only so the variable is definitely assigned; it is read after the try,
      // where the catch branch has already returned.
      BPDInstanceDescriptor _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.describeBPDExecutionContext(copyBpdId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      // The normal reply is created only after the call returns, so the exception path above
      // builds its own reply instead.
      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(_result, bpdInstanceDescriptorClass != null ? bpdInstanceDescriptorClass : (bpdInstanceDescriptorClass = classForName("com.alvilin.server.ejb.bpd.BPDInstanceDescriptor")));
      return out;
   }

   /**
    * Takes an instance id, an int lock setting and the expression text, and returns the resulting
    * string as a value.
    */
   private OutputStream evaluateExpression(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyBpdId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      // A CORBA long is 32 bits and maps to Java int, so read_long matches the int parameter.
      int copyLockBehavior = in.read_long();
      // The string is read as a value rather than with read_string, so a null expression can be
      // transmitted, which a plain IDL string cannot carry.
      String copyExpression = (String)in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
      String _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.evaluateExpression(copyBpdId, copyLockBehavior, copyExpression);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(_result, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
      return out;
   }

   /**
    * Returns the active tasks of one instance, written back as a serialized value.
    */
   private OutputStream findActiveTasks(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyInstanceId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      Collection _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.findActiveTasks(copyInstanceId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      // write_value takes a Serializable, so the Collection is cast; a returned collection whose
      // class is not serializable fails the cast after the target call has already run, and the
      // client sees UnknownException.
      out.write_value((Serializable)_result, collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection")));
      return out;
   }

   /**
    * Paged search: a filter followed by two ints, the start index and the number of instances,
    * both read as CORBA longs.
    */
   private OutputStream findBPDInstances(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceSearchFilter copySearchFilter = (BPDInstanceSearchFilter)in.read_value(bpdInstanceSearchFilterClass != null ? bpdInstanceSearchFilterClass : (bpdInstanceSearchFilterClass = classForName("com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter")));
      // Order matters: firstIndex is written before numInstances, so swapping these reads would
      // swap the paging window.
      int copyFirstIndex = in.read_long();
      int copyNumInstances = in.read_long();
      List _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.findBPDInstances(copySearchFilter, copyFirstIndex, copyNumInstances);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      // Same Serializable cast as in findActiveTasks, here applied to a List.
      out.write_value((Serializable)_result, listClass != null ? listClass : (listClass = classForName("java.util.List")));
      return out;
   }

   /**
    * Reads an instance id and an int activity id, calls target, and replies empty on success.
    */
   private OutputStream fireAttachedTimer(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyInstanceId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      int copyActivityId = in.read_long();

      try {
         this.target.fireAttachedTimer(copyInstanceId, copyActivityId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Takes no arguments and returns a Map; the cast before writing requires the map's class to be
    * serializable.
    */
   private OutputStream getRunningInstanceCounts(InputStream in, ResponseHandler reply) throws Throwable {
      Map _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.getRunningInstanceCounts();
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value((Serializable)_result, mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
      return out;
   }

   /**
    * Gives the container the object set by setTarget, or null before that.
    */
   public Remote getTarget() {
      return this.target;
   }

   /**
    * The other reference arrives through read_Object because an EJBObject is remote: the client
    * sends a reference, not a copy. The answer goes back as a primitive boolean.
    */
   private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
      EJBObject localEJBObject = (EJBObject)in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
      boolean $result = ((EJSWrapper) this.target).isIdentical(localEJBObject);
      OutputStream out = reply.createReply();
      out.write_boolean($result);
      return out;
   }

   /**
    * Reads four values in this order: a message ID, a versioning context, a list and a map;
    * replies empty on success.
    */
   private OutputStream messageArrived(InputStream in, ResponseHandler reply) throws Throwable {
      ID copyMessageID = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
      VersioningContext copyVC = (VersioningContext)in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      List copyMessages = (List)in.read_value(listClass != null ? listClass : (listClass = classForName("java.util.List")));
      Map copyOverrides = (Map)in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));

      try {
         this.target.messageArrived(copyMessageID, copyVC, copyMessages, copyOverrides);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Asks the delegate for its ORB; with no delegate attached this throws BAD_OPERATION rather
    * than returning null, unlike the orb field.
    */
   public ORB orb() {
      return this._orb();
   }

   /**
    * Connecting registers this object with the given ORB, which attaches a delegate and, through
    * _set_delegate, fills the orb field.
    */
   public void orb(ORB orb) {
      orb.connect(this);
   }

   /**
    * Removal goes through the EJSWrapper view of target; its declared RemoveException is
    * marshalled with its own repository id, and any other failure passes up to _invoke.
    */
   private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
      try {
         ((EJSWrapper) this.target).remove();
      } catch (RemoveException e) {
         // A different id from the AlraNoException replies, so the client maps this reply to
         // RemoveException.
         String id = "IDL:javax/ejb/RemoveEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Differs from resumeInstance only in the target method it calls; argument reading and reply
    * handling are the same.
    */
   private OutputStream resumeFailedInstance(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyBpdId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));

      try {
         this.target.resumeFailedInstance(copyBpdId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Reads one instance id, resumes it through target and answers with an empty reply or an
    * AlraNoException reply.
    */
   private OutputStream resumeInstance(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyBpdId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));

      try {
         this.target.resumeInstance(copyBpdId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * The cast fixes the target's type: any Remote that is not the expected bean class fails here
    * with ClassCastException rather than at the first request.
    */
   public void setTarget(Remote target) {
      this.target = (EJSRemoteStatelessBPDEngineServices_5d0c244a) target;
   }

   /**
    * Overload with context and reference only; the two values are read in that order and the new
    * instance id is returned.
    */
   private OutputStream startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference(InputStream in, ResponseHandler reply) throws Throwable {
      VersioningContext copyContext = (VersioningContext)in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference copyBPD = (Reference)in.read_value(referenceClass != null ? referenceClass : (referenceClass = classForName("com.alvilin.client.persistence.common.Reference")));
      BPDInstanceId _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         // Java overload resolution on the two static types picks the two-argument startBPD; on
         // the wire it is the long handler name that keeps the overloads apart.
         _result = this.target.startBPD(copyContext, copyBPD);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      // The new id is written as a value together with its class, so a null result reaches the
      // client as null.
      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(_result, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      return out;
   }

   /**
    * Three-argument overload whose third value is a BPMN object id; its operation name ends with
    * that type, which gives it the 166-character length it is dispatched on.
    */
   private OutputStream startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_bpd_model_bpmn_BpmnObjectId(InputStream in, ResponseHandler reply) throws Throwable {
      VersioningContext copyContext = (VersioningContext)in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference copyBPD = (Reference)in.read_value(referenceClass != null ? referenceClass : (referenceClass = classForName("com.alvilin.client.persistence.common.Reference")));
      BpmnObjectId copyStartEventId = (BpmnObjectId)in.read_value(bpmnObjectIdClass != null ? bpmnObjectIdClass : (bpmnObjectIdClass = classForName("com.alvilin.bpd.model.bpmn.BpmnObjectId")));
      BPDInstanceId _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.startBPD(copyContext, copyBPD, copyStartEventId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(_result, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      return out;
   }

   /**
    * Three-argument overload whose third value is an argument map; its operation name is 140
    * characters long.
    */
   private OutputStream startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map(InputStream in, ResponseHandler reply) throws Throwable {
      VersioningContext copyContext = (VersioningContext)in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference copyBPD = (Reference)in.read_value(referenceClass != null ? referenceClass : (referenceClass = classForName("com.alvilin.client.persistence.common.Reference")));
      Map copyArguments = (Map)in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
      BPDInstanceId _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.startBPD(copyContext, copyBPD, copyArguments);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(_result, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      return out;
   }

   /**
    * Four-argument overload that adds a List after the map; the reading order is context,
    * reference, map, list.
    */
   private OutputStream startBPD__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__java_util_Map__java_util_List(InputStream in, ResponseHandler reply) throws Throwable {
      VersioningContext copyContext = (VersioningContext)in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
      Reference copyBPD = (Reference)in.read_value(referenceClass != null ? referenceClass : (referenceClass = classForName("com.alvilin.client.persistence.common.Reference")));
      Map copyArguments = (Map)in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
      // Read last, matching its position as the fourth parameter of startBPD.
      List copyContentIds = (List)in.read_value(listClass != null ? listClass : (listClass = classForName("java.util.List")));
      BPDInstanceId _result = null;

      org.omg.CORBA_2_3.portable.OutputStream out;
      try {
         _result = this.target.startBPD(copyContext, copyBPD, copyArguments, copyContentIds);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
      out.write_value(_result, bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));
      return out;
   }

   /**
    * One instance id in. A AlraNoException comes back as an exception reply, otherwise an empty
    * reply.
    */
   private OutputStream suspendInstance(InputStream in, ResponseHandler reply) throws Throwable {
      // Read before the try, so an unmarshalling failure skips the target call and is reported by
      // _invoke rather than as an AlraNoException reply.
      BPDInstanceId copyBpdId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));

      try {
         this.target.suspendInstance(copyBpdId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * One instance id in. A AlraNoException comes back as an exception reply, otherwise an empty
    * reply.
    */
   private OutputStream terminateInstance(InputStream in, ResponseHandler reply) throws Throwable {
      BPDInstanceId copyBpdId = (BPDInstanceId)in.read_value(bpdInstanceIdClass != null ? bpdInstanceIdClass : (bpdInstanceIdClass = classForName("com.alvilin.bpd.runtime.BPDInstanceId")));

      try {
         // A runtime exception from terminateInstance is not caught here and becomes
         // UnknownException in _invoke.
         this.target.terminateInstance(copyBpdId);
      } catch (AlraNoException e) {
         String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
         org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
         out.write_string(id);
         out.write_value(e, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
         return out;
      }

      return reply.createReply();
   }

   /**
    * Returns this object as the CORBA object for the Tie, because the tie is its own ObjectImpl
    * and needs no separate servant.
    */
   public org.omg.CORBA.Object thisObject() {
      return this;
   }
}
