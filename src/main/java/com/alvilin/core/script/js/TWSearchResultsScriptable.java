/*
 * Holds the outcome of a search: column descriptions plus rows whose values line up with those
 * columns by position. TWSearch builds it from a query result and either hands it to the script as
 * is or reads the ID column of each row to load tasks or process instances. Scripts read columns
 * and rows as arrays but cannot create instances.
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

public class TWSearchResultsScriptable extends AbstractTypeAwareScriptableObject
{
   private static final String CLASS_NAME = "TWSearchResults";

   /**
    * Package-visible, so code in this package can reach the lists directly as well as through the
    * accessors.
    */
   List<TWSearchColumnMetaDataScriptable> columns;
   List<TWSearchResultRowScriptable> rows;

   public TWSearchResultsScriptable()
   {
      super();
      columns = new ArrayList<TWSearchColumnMetaDataScriptable>();
      rows = new ArrayList<TWSearchResultRowScriptable>();
   }

   public TWSearchResultsScriptable(List<TWSearchColumnMetaDataScriptable> columns, List<TWSearchResultRowScriptable> rows)
   {
      this.columns = columns;
      this.rows = rows;
   }

   @Override
   public String getClassName()
   {
      return CLASS_NAME;
   }

   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                                                           "core.script.js.new_instance_disallowed",
                                                           CLASS_NAME));
   }

   public List<TWSearchColumnMetaDataScriptable> getColumns()
   {
      return columns;
   }

   public void setColumns(List<TWSearchColumnMetaDataScriptable> columns)
   {
      this.columns = columns;
   }

   public List<TWSearchResultRowScriptable> getRows()
   {
      return rows;
   }

   public void setRows(List<TWSearchResultRowScriptable> rows)
   {
      this.rows = rows;
   }

   public NativeArray jsGet_columns()
   {
      return JSHelper.collectionToJSArray(this.columns, this);
   }

   /**
    * Like jsGet_columns, this builds the array on each read instead of caching it.
    */
   public NativeArray jsGet_rows()
   {
      return JSHelper.collectionToJSArray(rows, this);
   }
}
