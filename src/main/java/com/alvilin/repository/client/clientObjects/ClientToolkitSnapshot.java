/*
 * Adds a list of projects to a snapshot. Either constructor starts the list empty, and the full
 * constructor passes every other value on to the parent constructor unchanged.
 */
package com.alvilin.repository.client.clientObjects;

import java.util.ArrayList;
import java.util.List;

public class ClientToolkitSnapshot extends ClientSnapshot
{
   /**
    * The getter hands out this list itself, so changes made through it alter this object. The
    * setter can replace the list, even with null.
    */
   public List<ClientProject> whereUsed;

   public ClientToolkitSnapshot()
   {
      whereUsed = new ArrayList<ClientProject>();
   }

   public ClientToolkitSnapshot( String id, long userId, String userName, String name, String branchId,
      long createdOn, String description, boolean isReleasable, boolean archived, int errorCounter, boolean active )
   {
      super( id, userId, userName, name, branchId, createdOn, description, isReleasable, archived, errorCounter,
         active );
      whereUsed = new ArrayList<ClientProject>();
   }

   public List<ClientProject> getWhereUsed()
   {
      return whereUsed;
   }

   public void setWhereUsed( List<ClientProject> whereUsed )
   {
      this.whereUsed = whereUsed;
   }

}
