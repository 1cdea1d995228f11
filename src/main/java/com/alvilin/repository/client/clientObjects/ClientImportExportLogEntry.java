/*
 * Records one import or export attempt: the entry id, the target's name and project id, whether it
 * was an import or an export, whether it succeeded, the user name, a date value and an error
 * description. The full constructor sets every field once, and only the error description has a
 * setter afterwards. Two entries are equal when their ids match, whatever their other fields hold.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

public class ClientImportExportLogEntry extends AbstractClientObject
{

   private String logEntryId;
   private String targetName;
   private String targetProjectId;
   private ActionType actionType;
   private ActionResult actionResult;
   private String userName;
   private long date;
   private String errorDescription;

   public ClientImportExportLogEntry()
   {
   }
   
   public enum ActionType
   {
      IMPORT( 11 ),
      EXPORT( 12 );

      private final int number;

      ActionType( int number )
      {
         this.number = number;
      }

      public int getNumber()
      {
         return number;
      }

      /**
       * Scans every constant for a matching number, e.g. 12 returns EXPORT. For an unknown number
       * such as 13, the assertion fails when assertions are enabled; otherwise the method returns
       * null, so callers must handle null.
       */
      public static ActionType findByNumber( int number )
      {
         ActionType[] types = ActionType.values();
         for ( ActionType type : types )
         {
            if ( type.getNumber() == number )
            {
               return type;
            }
         }
         assert false : "There is no such ActionType with number " + number ;
         return null;
      }
   };

   public enum ActionResult
   {
      SUCCESS,
      FAILURE;

      public boolean success()
      {
         if ( this.equals( SUCCESS ) )
         {
            return true;
         }
         return false;
      }
   };

   public ClientImportExportLogEntry( String logEntryId, String targetName,String targetProjectId, ActionType actionType,
      ActionResult actionResult, String userName, long date,String errorDescription )
   {
      this.logEntryId = logEntryId;
      this.targetName = targetName;
      this.targetProjectId = targetProjectId;
      this.actionType = actionType;
      this.actionResult = actionResult;
      this.userName = userName;
      this.date = date;
      this.errorDescription = errorDescription;
   }

   public String getId()
   {
      return logEntryId;
   }

   public String getTargetName()
   {
      return targetName;
   }

   public String getTargetProjectId()
   {
      return targetProjectId;
   }

   public ActionType getActionType()
   {
      return actionType;
   }

   public ActionResult getActionResult()
   {
      return actionResult;
   }

   public String getUserName()
   {
      return userName;
   }

   public long getDate()
   {
      return date;
   }

   public String getErrorDescription()
   {
      return errorDescription;
   }

   public void setErrorDescription( String errorDescription )
   {
      this.errorDescription = errorDescription;
   }

   public boolean equals( Object obj )
   {
      if ( obj instanceof ClientImportExportLogEntry )
      {
         ClientImportExportLogEntry logEntry = (ClientImportExportLogEntry) obj;
         // Only the id counts here, so two entries with the same id but different results or dates
         // are treated as the same entry.
         if ( getId().equals( logEntry.getId() ) )
         {
            return true;
         }
      }
      return false;
   }
}
