/*
 * Wraps an integer code for an object kind, with public constants one through nine naming the
 * known kinds. The constructor or setType sets the code and toInt reads it. Nothing checks the
 * value against the constants, and the no-argument constructor leaves it at 0, which matches none
 * of them.
 */
package com.alvilin.repository.client.clientObjects;

import java.io.Serializable;

public class ObjectType implements Serializable
{
   public static final int PROJECT_TYPE = 1;
   public static final int BRANCH_TYPE = 2;
   public static final int SNAPSHOT_TYPE = 3;
   public static final int USER_TYPE = 4;
   public static final int DEPLOYMENT_TYPE = 5;
   public static final int SERVER_TYPE = 6;
    public static final int PROCESS_TYPE = 7;
    public static final int COMPARE_TYPE = 8;
    public static final int SNAPSHOT_BY_BRANCH_TYPE = 9;
    private int type;

   public ObjectType()
   {
   }

   public ObjectType( int in )
   {
      type = in;
   }

   public int toInt()
   {
      return type;
   }

   public void setType( int type )
   {
      this.type = type;
   }
}
