/*
 * Lists three migration choices, leave, delete and migrate, each with a lowercase text name
 * returned by getName.
 */
package com.alvilin.repository.client.clientObjects;

import java.io.Serializable;

public enum MigrationAction implements Serializable
{
   LEAVE( "leave" ),
   DELETE( "delete" ),
   MIGRATE( "migrate" );

   private String name;

   private MigrationAction( String name )
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

}
