/*
 * Holds the values of one search result row and exposes them to scripts as an array, positioned to
 * match the columns of the enclosing results.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class TWSearchResultRowScriptable extends AbstractTypeAwareScriptableObject
{
   private static final String CLASS_NAME = "TWSearchResultRow";

   private List<Object> values;

   public TWSearchResultRowScriptable()
   {
      super();
      values = new ArrayList<Object>();
   }

   /**
    * Stores the given list itself, so a caller that changes it afterwards changes this row.
    */
   public TWSearchResultRowScriptable(List<Object> values)
   {
      this.values = values;
   }

   @Override
   public String getClassName()
   {
      return CLASS_NAME;
   }

   /**
    * A script-side new is refused with a localised error.
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                                                           "core.script.js.new_instance_disallowed",
                                                           CLASS_NAME));
   }

   public List<Object> getValues()
   {
      return values;
   }

   public void setValues(List<Object> values)
   {
      this.values = values;
   }

   /**
    * Each read calls JSHelper.collectionToJSArray afresh with this row as scope, so no array is
    * cached between reads.
    */
   public NativeArray jsGet_values()
   {
      return JSHelper.collectionToJSArray(values, this);
   }
}
