/*
 * Read-only script view of a saved search with an id, a name and a search object, all filled in
 * from Java through the setters. Every getter first requires a non-null id and raises a script
 * error otherwise. Scripts cannot construct instances.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class TWSavedSearchScriptable extends AbstractTypeAwareScriptableObject
{
   static private final String CLASS_NAME = "TWSavedSearch";
   @Override
   public String getClassName()
   {
      return CLASS_NAME;
   }

   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                                                           "core.script.js.new_instance_disallowed", CLASS_NAME));
   }

   /**
    * Only the id marks the object as initialized; name and search may still be null when a getter
    * passes this check.
    */
   private void validateInitialization()
   {
      if (id == null)
         throw Context.reportRuntimeError("SavedSearch object not initialized");
   }

   private String id = null;
   private String name = null;
   private TWSearchScriptable search = null;

   public void setId(String id)
   {
      this.id = id;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public void setSearch(TWSearchScriptable search)
   {
      this.search = search;
   }

   public String jsGet_id()
   {
      validateInitialization();
      return id;
   }

   public String jsGet_name()
   {
      validateInitialization();
      return name;
   }

   public TWSearchScriptable jsGet_search()
   {
      validateInitialization();
      // The search object is tied to this object's scope each time it is read, before it is handed
      // to the script.
      JSHelper.initJSObject(search, this);
      return search;
   }
}
