/*
 * Exposes six external-client operations (running a saved search, starting a process, starting and
 * completing a task, exporting an XML schema and loading task data) as a session bean whose
 * methods each forward to the ExternalClientServicesCore obtained from Registry. Every operation
 * follows one pattern. It begins an instrumentation period named after the core method, wraps the
 * core call in an anonymous EjbCallExecutor, and passes that to handleEjbCall with this class's
 * logger and stored SessionContext. It then ends the period in a finally block. The container must
 * call setSessionContext before any business method, because handleEjbCall passes that field on.
 */
package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.delegate.ExternalClientServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Bean that is used to communicate with the server for use by external Java clients.
 */
public class ExternalClientServicesBean implements SessionBean
{
   protected static final Category logger = Category.getInstance(ExternalClientServicesBean.class.getName());
   /**
    * Set by the container through setSessionContext and null until then; handleEjbCall forwards
    * whatever value is held here.
    */
   protected SessionContext sessionContext = null;

   public void setSessionContext(SessionContext sessionContext) throws EJBException,
                                                                       RemoteException
   {
      this.sessionContext = sessionContext;
   }

   /**
    * The lifecycle callbacks are empty because the bean keeps no state beyond the session context,
    * so there is nothing to set up or release on creation, removal, activation or passivation.
    */
   public void ejbCreate() throws CreateException
   {
   }

   public void ejbRemove() throws EJBException
   {
   }

   public void ejbActivate() throws EJBException, RemoteException
   {
   }

   public void ejbPassivate() throws EJBException, RemoteException
   {
   }

   /**
    * Single funnel for every business method: the executor carries the actual core call, and this
    * bean's logger and session context go with it to EjbServerUtils, so the handling around the
    * call is shared instead of repeated in each method.
    */
   protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
   {
      return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
   }

   public List<Map<String,Object>> executeSavedSearch(final ID<POType.SavedSearch> savedSearchId,
                                                      final ClientInfo clientInfo, final boolean byTask)
      throws RemoteException, AlraNoException, AlraNoException
   {
      // The handle is taken before the try, so end runs only for a period that was actually begun.
      final int _period = CommonServerInstrumentations.ejbCall.begin("ExternalClientServicesCore.executeSavedSearch");
      try
      {
         return handleEjbCall(new EjbServerUtils.EjbCallExecutor<List<Map<String,Object>>>()
         {
            public List<Map<String,Object>> execute() throws Exception
            {
               // The core is looked up from Registry on each call instead of being cached in a
               // field. The parameters are final so this anonymous executor can capture them.
               return (Registry.getInstance().getEjbCore(ExternalClientServicesCore.class, ExternalClientServicesDelegate.class)).executeSavedSearch(savedSearchId, clientInfo, byTask);
            }
         });
      }
      finally
      {
         // Runs both on a normal return and when handleEjbCall throws, so every begun period is
         // ended.
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   public ID<POType.BPDInstance> startProcess(final VersioningContext context, final Reference<POType.BPD> processReference,
                                              final Map<String,Object> inputs, final List<Document> documents,
                                              final ClientInfo clientInfo)
      throws RemoteException, AlraNoException, AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("ExternalClientServicesCore.startProcess");
      try
      {
         return handleEjbCall(new EjbServerUtils.EjbCallExecutor<ID<POType.BPDInstance>>()
         {
            public ID<POType.BPDInstance> execute() throws Exception
            {
               return (Registry.getInstance().getEjbCore(ExternalClientServicesCore.class, ExternalClientServicesDelegate.class)).startProcess(context, processReference, inputs, documents, clientInfo);
            }
         });
      }
      finally
      {
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   public void completeTask(final ID<POType.Task> taskId, final ID<POType.User> userId, final Map<String,Object> outputs,
                            final List<Document> documents, final ClientInfo clientInfo)
      throws RemoteException, AlraNoException, AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("ExternalClientServicesCore.completeTask");
      try
      {
         // The executor is typed Void because the core's completeTask returns nothing. The result
         // of handleEjbCall is discarded.
         handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>()
         {
            public Void execute() throws Exception
            {
               Registry.getInstance().getEjbCore(ExternalClientServicesCore.class, ExternalClientServicesDelegate.class).completeTask(taskId, userId, outputs, documents, clientInfo);
               // Void has no instances, so null is the only value execute can return.
               return null;
            }
         });
      }
      finally
      {
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   /**
    * Same wrapper with a String result; only the class identifier is passed, with no ClientInfo.
    */
   public String exportXMLSchema(final ID<POType.TWClass> classId) throws RemoteException, AlraNoException, AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("ExternalClientServicesCore.exportXMLSchema");
      try
      {
         return handleEjbCall(new EjbServerUtils.EjbCallExecutor<String>()
         {
            public String execute() throws Exception
            {
               return (Registry.getInstance().getEjbCore(ExternalClientServicesCore.class, ExternalClientServicesDelegate.class)).exportXMLSchema(classId);
            }
         });
      }
      finally
      {
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   /**
    * Lookup by task id alone; unlike startTask and completeTask, no user or ClientInfo reaches the
    * core.
    */
   public ExternalTaskData loadExternalTaskData(final ID<POType.Task> taskId)
      throws RemoteException, AlraNoException, AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("ExternalClientServicesCore.loadExternalTaskData");
      try
      {
         return handleEjbCall(new EjbServerUtils.EjbCallExecutor<ExternalTaskData>()
         {
            public ExternalTaskData execute() throws Exception
            {
               return (Registry.getInstance().getEjbCore(ExternalClientServicesCore.class, ExternalClientServicesDelegate.class)).loadExternalTaskData(taskId);
            }
         });
      }
      finally
      {
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   /**
    * Same Void pattern as completeTask, but it passes no outputs or documents, only the task, the
    * user and the client information.
    */
   public void startTask(final ID<POType.Task> taskId, final ID<POType.User> userId, final ClientInfo clientInfo)
      throws RemoteException, AlraNoException, AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("ExternalClientServicesCore.startTask");
      try
      {
         handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>()
         {
            public Void execute() throws Exception
            {
               Registry.getInstance().getEjbCore(ExternalClientServicesCore.class, ExternalClientServicesDelegate.class).startTask(taskId, userId, clientInfo);
               return null;
            }
         });
      }
      finally
      {
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

}
