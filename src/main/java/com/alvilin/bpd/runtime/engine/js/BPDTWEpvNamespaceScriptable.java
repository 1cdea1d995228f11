/*
 * Exposes the EPVs available to a diagram as named properties to Rhino scripts, plus a special
 * "assigndate" property. The engine first sets the execution context and a versioning context with
 * the set of permitted EPV references; each has or get then searches breadth-first from that
 * context for an EPV whose name matches and whose reference is in the permitted set. get wraps the
 * found EPV in a new BPDTWEpvScriptable carrying the context's EPV assign date. Nothing is cached:
 * every lookup repeats the search and the load.
 */
package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.core.Messages;

import java.util.Set;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class BPDTWEpvNamespaceScriptable extends ScriptableObject
{
   private static final Logger log = Logger.getLogger(BPDTWEpvNamespaceScriptable.class);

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
            "core.script.js.new_instance_disallowed", "BPDTWEpvNamespace", new Object[]{}));
   }

   /**
    * Source of the EPV assign date handed to "assigndate" and to each EPV wrapper; must be set
    * before get is called.
    */
   private BPDExecutionContext bpdExecutionContext;

   /**
    * Root of the breadth-first search and the context used to load the found EPV.
    */
   private VersioningContext validEpvRootContext;

   /**
    * Only EPVs whose reference is in this set can be reached by name, even if others are visible
    * from the root context.
    */
   private Set<Reference<POType.Epv>> validEpvRefs;

   public BPDTWEpvNamespaceScriptable()
   {
      //Constructor for Rhino
   }

   /**
    * @return "BPDTWEpvNamespace"
    */
   public String getClassName()
   {
      return "BPDTWEpvNamespace";
   }

   void setBpdExecutionContext(BPDExecutionContext bpdExecutionContext)
   {
      this.bpdExecutionContext = bpdExecutionContext;
   }

   /**
    * Both values are used together by getEpv, so they are set in one call.
    */
   void setValidEpvRefs(VersioningContext context, Set<Reference<POType.Epv>> epvRefs)
   {
      this.validEpvRootContext = context;
      this.validEpvRefs = epvRefs;
   }

   public void put(String name, Scriptable start, Object value)
   {
      if (log.isDebugEnabled())
         log.debug("BEGIN: put(), name = " + name + ", value = " + value);

      // Stores the value as an ordinary property of this object; it creates or changes no EPV.
      super.put(name, start, value);
   }

   public boolean has(String name, Scriptable start)
   {
      if (log.isDebugEnabled())
         log.debug("BEGIN: has(), name = " + name);

      // The name test comes first, so "assigndate" reports present without running the EPV search.
      boolean result = name.equals("assigndate") || getEpv(name) != null;

      if (log.isDebugEnabled())
         log.debug("END: has(), result = " + result);

      return result;
   }

   public Object get(String name, Scriptable start)
   {
      if (log.isDebugEnabled())
         log.debug("get(...)");

      // The exact, case-sensitive name "assigndate" is reserved; an EPV with that name is never
      // reachable through this object.
      if (name.equals("assigndate"))
      {
         // A fresh date wrapper is built on each read, so a script changing it does not change the
         // context's assign date.
         TWDateSCR date = JSHelper.newClass(TWDateSCR.class, start);
         date.setDate(bpdExecutionContext.getEpvAssignDate());
         return date;
      }

      Epv epv = getEpv(name);
      // Unlike has, which just answers false, get turns an unknown name into a script error.
      if (epv == null)
         throw Context.reportRuntimeError("No EPV called " + name + " is available in this diagram");

      // Each read creates a new wrapper bound to the found EPV and the current assign date.
      BPDTWEpvScriptable epvScriptable = JSHelper.newClass(BPDTWEpvScriptable.class, start);
      epvScriptable.setEpv(epv);
      epvScriptable.setAssignDate(bpdExecutionContext.getEpvAssignDate());

      return epvScriptable;
   }

   private Epv getEpv(final String epvName)
   {
      Reference<POType.Epv> ref = ReferenceHelper.breadthFirstSearch(validEpvRootContext,
         POType.Epv, new ReferenceHelper.ElementPredicate<POType.Epv>()
         {
            public boolean visit(DependencyPath path, TWTreeElement<POType.Epv> element)
            {
               // Both tests must hold: for example, an EPV named "Rates" that is reachable but
               // whose reference is absent from validEpvRefs is skipped and the search goes on.
               return epvName.equals(element.getName()) &&
                  validEpvRefs.contains(new Reference<POType.Epv>(path, element.getId()));
            }
         }
      );

      try
      {
         return EpvFactory.getInstance().findQuietlyByPrimaryKey(validEpvRootContext, ref);
      }
      catch (AlraNoException e)
      {
         // The Rhino error carries only the EPV name; the original exception is attached as its
         // cause.
         RuntimeException e1 = Context.reportRuntimeError("Error retrieving EPV " + epvName);
         e1.initCause(e);
         throw e1;
      }
   }

}
