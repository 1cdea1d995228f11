package com.alvilin.core.script.js;

/**
 * tw.object.listOf (and arrayOf): a property named after a class gives the constructor of lists
 * of that class.
 */
public class TWPropertyObjectArrayOfScriptable extends TWPropertyObjectScriptable
{
   private static final long serialVersionUID = 1L;

   @Override
   public String getClassName()
   {
      return "TWPropertyObjectArrayOf";
   }

   @Override
   protected boolean isArray()
   {
      return true;
   }
}
