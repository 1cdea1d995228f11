package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.server.core.Messages;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Read-only script view of one EPV. Each property name is one of its variable names.
 */
public class BPDTWEpvScriptable extends ScriptableObject
{
   private static final Logger log = Logger.getLogger(BPDTWEpvScriptable.class);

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
            "core.script.js.new_instance_disallowed", "BPDTWEpv", new Object[]{}));
   }

   private Epv epv;

   private Date assignDate;

   public BPDTWEpvScriptable()
   {
      //Constructor for Rhino
   }

   /**
    * @return "BPDTWEpv"
    */
   public String getClassName()
   {
      return "BPDTWEpv";
   }


   public Object get(String name, Scriptable start)
   {
      if (log.isDebugEnabled())
         log.debug("get(...) name = " + name);

      // Variables are found by exact, case-sensitive name. A miss is a script error that names the
      // EPV.
      EpvVar var = getEpvVar(name);
      if (var == null)
      {
         throw Context.reportRuntimeError(Messages.getMessage(
            "bpd.runtime.engine.js.BPDTWEpvScriptable.variable_not_found", name, new Object[]{epv.getName()}));
      }

      // Each read builds a new variable wrapper carrying this EPV's assign date.
      BPDTWEpvVariableScriptable variableScriptable =
         JSHelper.newClass(BPDTWEpvVariableScriptable.class, start);
      variableScriptable.setEpvVar(var);
      variableScriptable.setAssignDate(assignDate);

      return variableScriptable;
   }

   public boolean has(String name, Scriptable start)
   {
      return getEpvVar(name) != null;
   }

   /**
    * Linear scan in list order, so with duplicate names the first wins. setEpv must be called
    * before use.
    */
   private EpvVar getEpvVar(String name)
   {
      List epvVars = epv.getEpvVars();
      for (int i=0; i < epvVars.size(); i++)
      {
         EpvVar var = (EpvVar) epvVars.get(i);
         if (name.equals(var.getVarName()))
         {
            return var;
         }
      }

      return null;
   }

   public void put(String name, Scriptable start, Object value)
   {
      if (log.isDebugEnabled())
         log.debug("put(" + name + ", ...," + value + ")");

      // Only function objects may be stored, so Rhino can attach methods. Any other assignment is
      // rejected.
      if (value instanceof FunctionObject)
      {
         super.put(name, start, value);
         return;
      }

      throw Context.reportRuntimeError(Messages.getMessage(
         "bpd.runtime.engine.js.BPDTWEpvScriptable.cannot_assign", LocaleUtils.getCurrentUserLocale(), new Object[]{}));
   }

   void setEpv(Epv epv)
   {
      this.epv = epv;
   }

   void setAssignDate(Date assignDate)
   {
      this.assignDate = assignDate;
   }

}
