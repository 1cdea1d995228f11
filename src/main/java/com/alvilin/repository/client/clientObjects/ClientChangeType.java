/*
 * Represents a kind of change as a small integer code, with three shared constants: add (1),
 * remove (2) and modify (3). Instances compare and test equal by that code alone, so a separately
 * built instance with the same number matches a constant.
 */
package com.alvilin.repository.client.clientObjects;

import java.io.Serializable;

public class ClientChangeType implements Serializable, Comparable
{
   private int type;

   public static final ClientChangeType ADD = new ClientChangeType(1);
   public static final ClientChangeType REMOVE = new ClientChangeType(2);
   public static final ClientChangeType MODIFY = new ClientChangeType(3);

   public ClientChangeType()
   {
   }

   public ClientChangeType( int in )
   {
      type = in;
   }

   public int getType()
   {
      return type;
   }

   public int compareTo( Object o )
   {
      if ( o instanceof ClientChangeType )
      {
         ClientChangeType other = (ClientChangeType) o;
         // Orders by the difference of the codes, e.g. ADD compared with MODIFY gives 1 - 3 = -2.
         return this.getType() - other.getType();
      }
      return -1;
   }

   public boolean equals( Object o )
   {
      if ( o instanceof ClientChangeType )
      {
         ClientChangeType other = (ClientChangeType) o;
         return this.getType() == other.getType();
      }
      return false;
   }
}
