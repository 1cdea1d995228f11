/*
 * Wraps a single snapshot id as a serializable release value. Equality and hash code both come
 * from that id alone: two null ids count as equal and a null id hashes to 0, so releases behave
 * consistently as keys in hash-based collections.
 */
package com.alvilin.repository.client.clientObjects;

import java.io.Serializable;

public class ClientRelease implements Serializable
{
   private String snapshotId;


   public ClientRelease()
   {
   }

   public ClientRelease( String snapshotId )
   {
      this.snapshotId = snapshotId;
   }

   public boolean equals( Object o )
   {
      if ( this == o )
      {
         return true;
      }
      // The exact class check means an instance of any subclass never equals a plain
      // ClientRelease.
      if ( o == null || getClass() != o.getClass() )
      {
         return false;
      }

      ClientRelease that = (ClientRelease) o;

      if ( this.snapshotId == null ? that.snapshotId != null : !this.snapshotId.equals( that.snapshotId ) )
      {
         return false;
      }

      return true;

   }

   public int hashCode()
   {
      return snapshotId == null ? 0 : snapshotId.hashCode();
   }


   public String getSnapshotId()
   {
      return snapshotId;
   }

   public void setSnapshotId( String snapshotId )
   {
      this.snapshotId = snapshotId;
   }

}
