/*
 * Lets Rhino scripts read and write a BPD symbol table as if its variables were ordinary
 * JavaScript properties. The get, has and put overrides route each property name to the attached
 * symbol table, which must be set through setSymbolTable before scripts use the object. Functions
 * are the exception: they are stored on the object itself and their names are recorded in a set
 * shared by every instance of every subclass.
 */
package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.bpd.runtime.engine.st.AbstractBPDSymbolTable;
import com.alvilin.client.LocaleUtils;
import com.alvilin.core.script.js.SymbolTableAware;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class AbstractBPDSymbolTableScriptable
   extends ScriptableObject
   implements SymbolTableAware<AbstractBPDSymbolTable>
{
   private static final Logger logger = Logger.getLogger(AbstractBPDSymbolTableScriptable.class);

   /**
    * Static, so a name stored as a function on any instance makes get on every instance skip the
    * symbol table for that name; the synchronized wrapper serializes individual add and contains
    * calls.
    */
   private static Set<String> methods = Collections.synchronizedSet(new HashSet<String>());

   private AbstractBPDSymbolTable st;
   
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
            "core.script.js.new_instance_disallowed", "TW", new Object[]{}));
   }
   
   public Object get(String name, Scriptable start)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: get(), name = " + name);
      }

      // Checked first so a recorded function name always wins over a same-named symbol table
      // variable.
      if (methods.contains(name))
      {
         return super.get(name, start);
      }

      if (st != null)
      {
         Object value = st.get(name);
         // A null value counts as absent and falls through to the object's own properties.
         if (value != null)
         {

            // Scriptable values are returned as they are, after being reattached to the caller's
            // scope and given the class prototype matching their class name.
            if (value instanceof Scriptable)
            {
               ((Scriptable) value).setParentScope(start);
               ((Scriptable) value).setPrototype(getClassPrototype(start, ((Scriptable) value).getClassName()));
               return value;
            }
            else
            {
               // The cast throws ClassCastException for a value that is neither Scriptable nor
               // Serializable.
               return JSMapperHelperRegistry.toJSScriptable((Serializable) value, start);
            }
         }

      }
      return super.get(name, start);
   }

   public boolean has(String name, Scriptable start)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: has(), name = " + name);
      }

      if (st != null)
      {
         Object ret = st.get(name);
         // Matches get: only a non-null symbol table value counts as present; otherwise the
         // object's own properties decide.
         if (ret != null)
         {
            return true;
         }
      }

      return super.has(name, start);
   }

   public void put(String name, Scriptable start, Object value)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: put(), name = " + name + ", value = " + value);
      }

      // Functions stay on the object and are never written into the symbol table.
      if (value instanceof FunctionObject)
      {
         super.put(name, start, value);
         methods.add(name);
         return;
      }

      try
      {
         // Converts the script value back to its Java form before storing; any failure from
         // conversion or from the symbol table is logged and rethrown unchecked.
         value = JSMapperHelperRegistry.fromJSScriptable(value);
         st.set(name, value);
      }
      catch (Exception e)
      {
         logger.error("Failed to update", e);
         throw new RuntimeException("Failed to update symboltable. Exception = " + e, e);
      }
   }

   public void setSymbolTable(AbstractBPDSymbolTable symbolTable)
   {
      st = symbolTable;
   }

   public AbstractBPDSymbolTable getSymbolTable()
   {
      return st;
   }

}
