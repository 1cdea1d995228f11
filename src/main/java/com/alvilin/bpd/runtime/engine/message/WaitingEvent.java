/*
 * Holds, unchanged, the ids of a waiting message event: its event, sub id, UCA, correlation string
 * and wait id. Every field is final and set only by the constructor, which checks nothing, so each
 * getter returns exactly what was passed, null included.
 */
package com.alvilin.bpd.runtime.engine.message;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A durable message event that waits (its wait in LSW_BPD_MSG_WAIT): what BPDDurableMessageRecheck
 * looks for messages by once the run that registered it is saved.
 */
@Persisted
public class WaitingEvent implements Serializable
{
   private static final long serialVersionUID = 1L;

   private final ID<POType.BpdEvent> eventId;
   private final BigDecimal subId;
   private final ID<POType.UCA> ucaId;
   private final String correlationString;
   /**
    * A primitive long, unlike the other fields, so it can never be null.
    */
   private final long waitId;

   public WaitingEvent(ID<POType.BpdEvent> eventId, BigDecimal subId, ID<POType.UCA> ucaId, String correlationString, long waitId)
   {
      this.eventId = eventId;
      this.subId = subId;
      this.ucaId = ucaId;
      this.correlationString = correlationString;
      this.waitId = waitId;
   }

   public ID<POType.BpdEvent> getEventId()
   {
      return eventId;
   }

   public BigDecimal getSubId()
   {
      return subId;
   }

   public ID<POType.UCA> getUcaId()
   {
      return ucaId;
   }

   public String getCorrelationString()
   {
      return correlationString;
   }

   public long getWaitId()
   {
      return waitId;
   }
}
