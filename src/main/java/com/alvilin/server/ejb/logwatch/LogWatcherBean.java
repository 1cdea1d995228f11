/*
 * Session bean front for log viewing: each of its three operations forwards to the LogWatcherCore
 * from Registry through the same instrumentation and handleEjbCall wrapper. Callers can list the
 * configured logical log names, read the last lines of one log with an optional search word, and
 * replace the message returned when nothing is found.
 */
package com.alvilin.server.ejb.logwatch;

import com.alvilin.client.delegate.LogWatcherDelegate;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

public class LogWatcherBean implements SessionBean
{
   protected static final Category logger = Category.getInstance(LogWatcherBean.class.getName());
   /**
    * Set by the container before business calls and forwarded to handleEjbCall on each one.
    */
   protected SessionContext      sessionContext = null;

   public void setSessionContext(SessionContext sessionContext) throws EJBException,
                                                                       RemoteException
   {
      this.sessionContext = sessionContext;
   }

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
    * Shared wrapper that hands every core call to EjbServerUtils with this bean's logger and
    * session context.
    */
   protected <T> T handleEjbCall(EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
   {
       return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
   }

   /**
    * Arguments pass unchanged to LogWatcherCore.getLogTail, which maps logName through the
    * configured logs and throws AlraNoException for an unknown name. There, lines <= 0 yields only
    * the empty-log message, and lines is capped at the file length plus one, so asking for 1000
    * lines of a 99-byte file keeps at most 100.
    */
   public String[] getLogTail(final String logName, final String searchFor, final int lines) 
                                                                                throws RemoteException, 
                                                                                       com.alvilin.core.AlraNoException,
                                                                                       AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("LogWatcherCore.getLogTail");
      try
      {
         return handleEjbCall(new EjbServerUtils.EjbCallExecutor<String[]>()
         {
            public String[] execute() throws Exception
            {
               return (Registry.getInstance().getEjbCore(LogWatcherCore.class, LogWatcherDelegate.class)).getLogTail(logName, searchFor, lines);
            }
         });
      }
      finally
      {
         // Ends the period whether the core call returns or throws.
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   /**
    * The core fills its name list from configuration on the first call to this method or
    * getLogTail, and returns the names in configuration order.
    */
   public String[] getAllLogs() throws RemoteException,
                                       com.alvilin.core.AlraNoException,
                                       AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("LogWatcherCore.getAllLogs");
      try
      {
         return handleEjbCall(new EjbServerUtils.EjbCallExecutor<String[]>()
         {
            public String[] execute() throws Exception
            {
               return (Registry.getInstance().getEjbCore(LogWatcherCore.class, LogWatcherDelegate.class)).getAllLogs();
            }
         });
      }
      finally
      {
         CommonServerInstrumentations.ejbCall.end(_period);
      }
   }

   /**
    * The new text becomes the prefix of the single-element array that getLogTail returns when no
    * non-empty line is found, followed by the file path in parentheses.
    */
   public void setEmptyLogMsg(final String emptyLogMsg) throws RemoteException,
                                                                            AlraNoException
   {
      final int _period = CommonServerInstrumentations.ejbCall.begin("LogWatcherCore.setEmptyLogMsg");
      try
      {
         handleEjbCall(new EjbServerUtils.EjbCallExecutor<Void>()
         {
            public Void execute() throws Exception
            {
               Registry.getInstance().getEjbCore(LogWatcherCore.class, LogWatcherDelegate.class).setEmptyLogMsg(emptyLogMsg);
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
