/*
 * Resolves a property name on TWPropertyObject to a business class and returns a constructor
 * object bound to that class, so scripts can create instances of it. getPropertyValue looks the
 * class up by name in the current versioning context, then binds it either as the class itself or
 * as an array item type, depending on isArray. The non-array form also registers arrayOf and
 * listOf, both backed by the same array-of scriptable class.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class TWPropertyObjectScriptable extends TWScriptableObject
{
   private static final long serialVersionUID = 1997345299082328399L;
   private static final Logger logger = Logger.getLogger(TWPropertyObjectScriptable.class);

   @Override
   public String getClassName()
   {
      return "TWPropertyObject";
   }

   @Override
   public void registerNamespaces()
   {
      // Only the non-array form gets these namespaces, so arrayOf cannot be nested inside itself.
      if (!isArray())
      {
         registerNamespace("arrayOf", com.alvilin.core.script.js.TWPropertyObjectArrayOfScriptable.class);
         registerNamespace("listOf", com.alvilin.core.script.js.TWPropertyObjectArrayOfScriptable.class);
      }
   }

   @Override
   protected Object getPropertyValue(String name, Scriptable start)
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: get(), name = " + name);
      TWClass twClass = null;
      // A lookup failure is only logged here. twClass then stays null, and the check below turns
      // that into a script error naming the class.
      try
      {
         VersioningContext vcontext = JavaScriptRunner.getCurrentVersioningContext();
         Reference<POType.TWClass> twClassRef = ReferenceHelper.getClassByName(vcontext, name);
         twClass = TWClassFactory.getInstance().findByPrimaryKey(vcontext, twClassRef);
      }
      catch (AlraNoException e)
      {
         logger.error("Exception in getPropertyValue " + e, e);
      }

      if (twClass == null)
         throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.TWPropertyObjectScriptable.no_such_class", name));
      TWClassJSConstructor classJSConstructor = JSHelper.newClass(TWClassJSConstructor.class, start);
      if (isArray())
      {
         classJSConstructor.setArrayItemTWClass(twClass);
      }
      else
      {
         classJSConstructor.setTWClass(twClass);
      }
      if (logger.isDebugEnabled())
         logger.debug("END: get(), name = " + name + ", classJSConstructor = " + classJSConstructor);
      return classJSConstructor;
   }

   /**
    * With false, the class is bound directly; a subclass returning true binds it as the item type
    * of an array instead.
    */
   protected boolean isArray()
   {
      return false;
   }

}
