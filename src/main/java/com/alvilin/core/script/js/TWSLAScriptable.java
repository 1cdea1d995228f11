/*
 * Exposes the state of one SLA to scripts as TWSLA, with its violation level and value. The SLA
 * reference is set from Java through setSLAId. Each getter goes through getSLAStatus, which loads
 * the status from SLA tracking on first use and then reuses it for the life of the object.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.sla.SLAStatus;
import com.alvilin.core.sla.SLATracking;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;

public class TWSLAScriptable extends TWScriptableObject
{
   private static final Logger logger = Logger.getLogger(TWSLAScriptable.class);

   private Reference<POType.SLA>              slaId;
   private SLAStatus slaStatus;

   public void setSLAId(Reference<POType.SLA> slaId)
   {
      this.slaId = slaId;
   }

   public Reference<POType.SLA> getSLAId()
   {
      return slaId;
   }

   @Override
   public String getClassName()
   {
      return "TWSLA";
   }

   /**
    * The failure is logged and rethrown as a script runtime error, with the AlraNoException as
    * cause.
    */
   public double jsGet_violationLevel()
   {
      VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
      try
      {
         return getSLAStatus(context).getViolationLevel();
      }
      catch (AlraNoException e)
      {
         logger.error("Error evaluating SLA status", e);
         RuntimeException e1 = Context.reportRuntimeError("Unable to evalute SLA status");
         e1.initCause(e);
         throw e1;
      }
   }

   /**
    * Handles failure the same way as jsGet_violationLevel: the error is logged and raised as a
    * script error with the cause attached.
    */
   public BigDecimal jsGet_value()
   {
      VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
      try
      {
         return getSLAStatus(context).getValue();
      }
      catch (AlraNoException e)
      {
         logger.error("Error evaluating SLA status", e);
         RuntimeException e1 = Context.reportRuntimeError("Unable to evalute SLA status");
         e1.initCause(e);
         throw e1;
      }
   }

   @Override
   public String toString()
   {
      // Shows the violation level only when an SLA is set and a versioning context exists. Errors
      // are logged and fall back to the default, so toString never throws AlraNoException.
      if (slaId != null)
      {
         VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
         if (context != null)
         {
            try
            {
               return String.valueOf(getSLAStatus(context).getViolationLevel());
            }
            catch (AlraNoException e)
            {
               logger.error("Error evaluating SLA status", e);
            }
         }
      }
      return super.toString();
   }

   /**
    * Loads the status on the first call and caches it in slaStatus; later calls ignore the context
    * they are given. If loading throws, nothing is cached, so the next call tries again.
    */
   protected SLAStatus getSLAStatus(VersioningContext context) throws AlraNoException
   {
      if (slaStatus == null)
      {
         this.slaStatus = SLATracking.getState(context, slaId);
      }
      return slaStatus;
   }
}
