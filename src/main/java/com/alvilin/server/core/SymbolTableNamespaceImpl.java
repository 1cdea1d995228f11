/*
 * Stores string-keyed Serializable values in a persisted, cloneable namespace whose lookups fall
 * back to matching keys without regard to case. get, set and remove each try an exact HashMap hit
 * first and only then scan every entry through getCaseInsensitiveEntry, so a key keeps the
 * spelling it was first stored with. updateRootVersioningContext resolves a local context from a
 * root context and a path, then hands both contexts and the map to TWObject.
 */
package com.alvilin.server.core;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoRuntimeException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

@Persisted
public class SymbolTableNamespaceImpl implements SymbolTableNamespace<Serializable>, Cloneable
{

   static final long serialVersionUID = -7767296739189331651L;

   private static final Category logger = Logger.getLogger(SymbolTableNamespaceImpl.class);

   /**
    * Keys keep the casing of their first insertion; a later set that differs only in case updates
    * that entry instead of adding another.
    */
   private HashMap<String, Serializable> data;

   public SymbolTableNamespaceImpl()
   {
      data = new HashMap<String, Serializable>();
   }

   public Serializable get(String key)
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: get(), key = " + key);
      Serializable result;
      // Testing containsKey instead of checking get for null lets a key stored with a null value
      // return null without the case-insensitive scan.
      if (data.containsKey(key))
      {
         result = data.get(key);
      }
      else
      {
         // The fallback scan is linear in the map size: with {"Name"=5}, get("NAME") misses the
         // exact lookup, matches "Name" and returns 5.
         final Map.Entry entry = getCaseInsensitiveEntry(key);
         if (entry != null)
            result = (Serializable) entry.getValue();
         else
            result = null;
      }
      return result;
   }

   public void set(String key, Serializable value)
   {
      if (logger.isDebugEnabled())
         logger.debug("set(), key = " + key + ", value = " + value);
      if (data.containsKey(key))
      {
         data.put(key, value);
      }
      else
      {
         final Map.Entry entry = getCaseInsensitiveEntry(key);
         // setValue on a HashMap entry writes through to the map, so the stored key keeps its
         // original spelling.
         if (entry != null)
            entry.setValue(value);
         else
            data.put(key, value);
      }
   }

   public void remove(String key)
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: remove(), key = " + key);
      if (data.containsKey(key))
      {
         data.remove(key);
      }
      else
      {
         final Map.Entry entry = getCaseInsensitiveEntry(key);
         if (entry != null)
            data.remove(entry.getKey());
      }
   }

   /**
    * A null key that is not stored exactly throws NullPointerException here when the map has any
    * entry.
    */
   private Map.Entry getCaseInsensitiveEntry(String key)
   {
      Iterator i = data.entrySet().iterator();
      while (i.hasNext())
      {
         Map.Entry e = (Map.Entry) i.next();
         if (key.equalsIgnoreCase((String) e.getKey()))
            return e;
      }
      return null;
   }

   public Set<String> getKeys()
   {
      // The returned set is the map's live key view, so removing from it removes entries.
      return data.keySet();
   }

   public String toString()
   {
      return data == null ? "null" : data.toString();
   }

   public SymbolTableNamespaceImpl clone()
   {
      try
      {
         final SymbolTableNamespaceImpl newNS = (SymbolTableNamespaceImpl) super.clone();
         // HashMap.clone is shallow: the copy gets its own key set but shares the value objects.
         newNS.data = (HashMap<String, Serializable>) data.clone();
         return newNS;
      }
      catch (CloneNotSupportedException e)
      {
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
   }

   public void updateRootVersioningContext(VersioningContext rootContext, DependencyPath localPath)
   {
      VersioningContext localContext = Reference.resolve(rootContext, localPath);
      TWObject.setActivationVersioningContext(rootContext, localContext, data, true);
   }

}
