package com.alvilin.server.eai.soap;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The mappings of one conversion of WebServiceHelper: each converted object (by identity) with
 * the object it became, so that an object met twice converts to the same result.
 */
public class WebServiceHelperContext
{
   private final Map<Object, Object> mappings = new IdentityHashMap<Object, Object>();

   public boolean isRegistered(Object object)
   {
      return mappings.containsKey(object);
   }

   public Object getMapping(Object object)
   {
      return mappings.get(object);
   }

   public void registerMapping(Object object, Object result)
   {
      mappings.put(object, result);
   }
}
