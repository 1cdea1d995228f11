package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Script view of a message's values. Each key of the map is a property name.
 */
public class BPDTWMessageScriptable extends ScriptableObject
{
   private static final Logger log = Logger.getLogger(BPDTWMessageScriptable.class);

   /**
    * Method to disallow the creating of TWObject instances in JavaScript, it is required in Javascript on the
    * defining Javascript class (or one of its superclasses) in order to prevent new being called on it. 
    * @param cx the Rhino Context
    * @param args the constructor arguments
    * @param ctorObj the constructor function object
    * @param inNewExpr true if "new" was used, all other forms should be disallowed
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj,
                                                 boolean inNewExpr)
   {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
            "core.script.js.new_instance_disallowed", "BPDTWMessage", new Object[]{}));
   }
   
   private Map messageValues;

   public BPDTWMessageScriptable()
   {
      //Constructor for Rhino
   }

   /**
    * @return "BPDTWMessage"
    */
   public String getClassName()
   {
      return "BPDTWMessage";
   }
   
   void setMessageValues(Map messageValues)
   {
      this.messageValues = messageValues;
   }


   /**
    * Based on map presence, so a key mapped to null still counts as present. setMessageValues must
    * be called first.
    */
   public boolean has(String name, Scriptable scriptable)
   {
      boolean result = messageValues.containsKey(name);
      
      if (log.isDebugEnabled())
      {
         log.debug(new StringBuilder()
            .append("has(").append(name).append(", ").append("...").append(") -> ").append(result).toString());
      }
      return result;
   }


   public Object get(String name, Scriptable start)
   {
       if (log.isDebugEnabled())
      {
         log.debug(new StringBuilder()
            .append("get(").append(name).append(", ").append("...").append(")").toString());
      }

      // An unknown name is a script error instead of undefined.
      if (!messageValues.containsKey(name))
      {
         throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
            "bpd.runtime.engine.js.BPDTWMessageScriptable.variable_not_found", name, new Object[]{}));
      }

      Object value = messageValues.get(name);
      // Scriptable values are returned as stored, with their scope unchanged.
      if (value instanceof Scriptable)
      {
         return value;
      }
      else if (value instanceof Scriptable)
      {
         ((Scriptable) value).setParentScope(start);
         ((Scriptable) value).setPrototype(getClassPrototype(start, ((Scriptable) value).getClassName()));
         return value;
      }
      else
      {
         // Other values, including null, go through the mapper and must be Serializable.
         return JSMapperHelperRegistry.toJSScriptable((Serializable) value, start);
      }
   }

   public void put(String name, Scriptable start, Object value)
   {
      if (log.isDebugEnabled())
      {
         log.debug(new StringBuilder()
            .append("put(").append(name).append(", ").append("...").append(", ")
            .append(value).append(")").toString());
      }

      // Writes land on this object's own properties, not in the message map, so later get calls
      // still read the map.
      super.put(name, start, value);
   }

}
