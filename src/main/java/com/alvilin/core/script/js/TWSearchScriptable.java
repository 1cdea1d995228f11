/*
 * Lets scripts build and run a search by setting organizedBy, columns, conditions and orderBy,
 * then calling execute, executeForTasks or executeForProcessInstances. Each of these funnels into
 * executeSearchInternal. That method reads the optional user or role, row limit and start index,
 * temporarily adds a role condition or a leading ID column, converts the search to an internal
 * Query and restores the script's settings. A shared delegate then runs the query, either
 * unfiltered or on behalf of a user. The result is a TWSearchResults object, or for the typed
 * variants an array of task or instance objects.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.helpers.TypeConverter;
import com.alvilin.core.script.js.objects.RoleScriptable;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class TWSearchScriptable extends AbstractTypeAwareScriptableObject
{
   /**
    * Stays null until a script or executeSearchInternal sets it; until then jsGet_organizedBy
    * returns null.
    */
   private TWOrganizeByTypesScriptable.Type organizeBy = null;
   private List<TWSearchColumnScriptable> columns = new ArrayList<TWSearchColumnScriptable>();
   /**
    * jsGet_columns caches this script-facing array on the first read and returns the same object
    * on later reads; jsSet_columns replaces it together with the Java list. The conditions and
    * orderBy pairs below work the same way.
    */
   private NativeArray columnsNative = null;
   private List<TWSearchConditionScriptable> conditions = new ArrayList<TWSearchConditionScriptable>();
   private NativeArray conditionsNative = null;
   private List<TWSearchOrderingScriptable> orderBy = new ArrayList<TWSearchOrderingScriptable>();
   private NativeArray orderByNative = null;

   /**
    * A single delegate, created when the class loads, is shared by every TWSearch instance and
    * every search run.
    */
   static private SearchAPIFacadeDelegate searchDelegate = SearchAPIFacadeDelegateFactory.getInstance().newInstance();

   /**
    * Rhino calls this when the class is defined; it publishes the organize-by type table as a
    * read-only OrganizeByTypes property of the constructor.
    */
   public static void finishInit(Scriptable scope, FunctionObject constructor, Scriptable prototype)
   {
      TWOrganizeByTypesScriptable organizedBy = new TWOrganizeByTypesScriptable();
      JSHelper.initJSObject(organizedBy, scope);

      constructor.defineProperty("OrganizeByTypes", organizedBy, ScriptableObject.READONLY);
   }

   @Override
   public String getClassName()
   {
      return "TWSearch";
   }

   /**
    * Unlike the result classes, TWSearch may be created from script with new; the arguments are
    * ignored and the lists start empty.
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      TWSearchScriptable search = new TWSearchScriptable();

      return search;
   }

   public TWOrganizeByTypesScriptable.Type getOrganizeBy()
   {
      return organizeBy;
   }

   public List<TWSearchColumnScriptable> getColumns()
   {
      return columns;
   }

   public void setColumns(List<TWSearchColumnScriptable> columns)
   {
      this.columns = columns;
   }

   public List<TWSearchConditionScriptable> getConditions()
   {
      return conditions;
   }

   public void addCondition(TWSearchConditionScriptable condition)
   {
      conditions.add(condition);
   }

   public void setConditions(List<TWSearchConditionScriptable> conditions)
   {
      this.conditions = conditions;
   }

   public List<TWSearchOrderingScriptable> getOrderBy()
   {
      return orderBy;
   }

   public void setOrderBy(List<TWSearchOrderingScriptable> orderBy)
   {
      this.orderBy = orderBy;
   }

   public void setOrganizeBy(TWOrganizeByTypesScriptable.Type organizeBy)
   {
      this.organizeBy = organizeBy;
   }

   public String jsGet_organizedBy()
   {
      return organizeBy != null ? organizeBy.getValue() : null;
   }

   /**
    * The string is an organize-by type name and is mapped through typeFromName; it does not touch
    * the orderBy list.
    */
   public void jsSet_organizedBy(String orderBy)
   {
      this.organizeBy = TWOrganizeByTypesScriptable.Type.typeFromName(orderBy);
   }

   public NativeArray jsGet_columns()
   {
      if (this.columnsNative == null)
         this.columnsNative = JSHelper.collectionToJSArray(this.columns, this);

      return this.columnsNative;
   }

   /**
    * Keeps the script's own array as the cached view and converts it with Utilities.toList, so the
    * two stay in step after a script assignment.
    */
   public void jsSet_columns(NativeArray array)
   {
      this.columnsNative = array;
      this.columns = Utilities.toList(array);
   }

   public NativeArray jsGet_conditions()
   {
      if (this.conditionsNative == null)
         this.conditionsNative = JSHelper.collectionToJSArray(this.conditions, this);

      return this.conditionsNative;
   }

   public void jsSet_conditions(NativeArray array)
   {
      this.conditionsNative = array;
      this.conditions = Utilities.toList(array);
   }

   public NativeArray jsGet_orderBy()
   {
      if (this.orderByNative == null)
         this.orderByNative = JSHelper.collectionToJSArray(this.orderBy, this);

      return this.orderByNative;
   }

   public void jsSet_orderBy(NativeArray array)
   {
      this.orderByNative = array;
      this.orderBy = Utilities.toList(array);
   }

   /**
    * Runs with the current organizedBy setting and the script's own columns; no ID column is added
    * and the raw results object is returned.
    */
   public static Scriptable jsFunction_execute(Context cx, Scriptable thisObj, Object[] args, Function funObj)
   {
      return executeSearchInternal(cx, thisObj, args, null);
   }

   /**
    * Forces organize-by Task and prepends the task ID column, then returns an array of task
    * objects in result row order.
    */
   public static Scriptable jsFunction_executeForTasks(Context cx, Scriptable thisObj, Object[] args, Function funObj)
   {
      return executeSearchInternal(cx, thisObj, args, TWOrganizeByTypesScriptable.Type.Task);
   }

   /**
    * Same as executeForTasks, but for process instances and their ID column.
    */
   public static Scriptable jsFunction_executeForProcessInstances(Context cx, Scriptable thisObj, Object[] args, Function funObj)
   {
      return executeSearchInternal(cx, thisObj, args, TWOrganizeByTypesScriptable.Type.ProcessInstance);
   }

   /**
    * The arguments are (userOrRole, maxRows, beginIndex), each optional; a missing, undefined or
    * null argument keeps its default. The script's columns, conditions and organize-by are saved
    * first and restored in the finally block after conversion. As a result, the extra role
    * condition and ID column exist only inside the generated Query, and the TWSearch object looks
    * unchanged to the script afterwards, even when conversion fails.
    */
   private static Scriptable executeSearchInternal(Context cx, Scriptable thisObj, Object[] args, TWOrganizeByTypesScriptable.Type type)
   {
      TWSearchScriptable thisSearch = (TWSearchScriptable) thisObj;
      List<TWSearchColumnScriptable> savedColumns = thisSearch.getColumns();
      List<TWSearchConditionScriptable> savedConditions = thisSearch.getConditions();
      TWOrganizeByTypesScriptable.Type savedOrganizeBy = thisSearch.getOrganizeBy();
      String roleName = null;
      String userName = null;
      // -1 marks "not given" and is later replaced by Integer.MAX_VALUE and 0 respectively; a
      // script that passes -1 explicitly gets the same defaults.
      int maxRows = -1;
      int beginIndex = -1;

      if (args.length > 0 && !(args[0] instanceof Undefined) && args[0] != null)
      {
         Object x = args[0];

         // A user object yields a user name, which later makes the search run on behalf of that
         // user; an AlraNoException from getName is rethrown as a script runtime exception.
         if (x instanceof UserScriptable)
         {
            try
            {
               userName = ((UserScriptable) x).getName();
            }
            catch (AlraNoException e)
            {
               throw Context.throwAsScriptRuntimeEx(e);
            }
         }
         else if (x instanceof RoleScriptable)
         {
            roleName = ((RoleScriptable) x).getName();
         }
         else if (x instanceof String)
         {
            // A string is parsed as a user or role address and only the first parsed address is
            // used: a group address becomes a role name, a user address a user name.
            String userOrRole = (String)x;
            RoleMembershipHelper.ParseResult<List<Address>> result = RoleMembershipHelper.parseAddresses(userOrRole,
                  RoleMembershipHelper.USER_VALIDATOR, RoleMembershipHelper.ROLE_VALIDATOR);
            if (!result.isValid())
               throw Context.reportRuntimeError("Invalid user or role: " + userOrRole);

            Address addr = result.getData().get(0);
            if (addr.isToGroup())
               roleName = addr.getName();
            else if (addr.isToUser())
               userName = addr.getName();
         }
         else
         {
            throw Context.reportRuntimeError("Illegal Parameter type: " +  x.getClass().getName());
         }

         // A role does not change who the search runs as; instead it adds a task condition
         // "AssignedToRole equals roleName". The list is copied before the condition is added, so
         // the saved list stays untouched for the restore.
         if (roleName != null)
         {
            TWSearchConditionScriptable userOrRoleCondition = new TWSearchConditionScriptable();

            TWSearchColumnScriptable columnName = new TWSearchColumnScriptable();
            columnName.setName(TWSearchColumnScriptable.TaskColumns.Column.AssignedToRole.getValue());
            columnName.setType(TWSearchColumnScriptable.Types.Type.Task);
            userOrRoleCondition.setColumn(columnName);
            userOrRoleCondition.setOperator(TWSearchConditionScriptable.OperationsScriptable.Type.Equals);
            userOrRoleCondition.setValue(roleName);

            List<TWSearchConditionScriptable> conditions = new ArrayList<TWSearchConditionScriptable>(thisSearch.getConditions());
            conditions.add(userOrRoleCondition);
            thisSearch.setConditions(conditions);
         }
      }
      if (args.length > 1 && !(args[1] instanceof Undefined) && args[1] != null)
      {
         // Any Number is accepted and truncated by intValue, so 2.9 gives 2, while a string such
         // as "10" is rejected.
         if (!(args[1] instanceof Number))
         {
            throw Context.reportRuntimeError("Expected type number for maxRows but was " + args[1].getClass().getSimpleName());
         }
         maxRows = ((Number) args[1]).intValue();
      }
      if (args.length > 2 && !(args[2] instanceof Undefined) && args[2] != null)
      {
         if (!(args[2] instanceof Number))
         {
            throw Context.reportRuntimeError("Expected type number for beginIndex but was " + args[2].getClass().getSimpleName());
         }
         beginIndex = ((Number) args[2]).intValue();
      }

      // The typed variants override organize-by and insert the ID column at index 0 of a copied
      // list; for example, columns [A, B] become [ID, A, B] in the query while the script still
      // sees [A, B].
      if (type != null)
      {
         switch (type)
         {
            case Task:
               thisSearch.setOrganizeBy(TWOrganizeByTypesScriptable.Type.Task);

               TWSearchColumnScriptable taskIDColumn = new TWSearchColumnScriptable();
               taskIDColumn.setName(TWSearchColumnScriptable.TaskColumns.Column.ID.getValue());
               taskIDColumn.setType(TWSearchColumnScriptable.Types.Type.Task);
               List<TWSearchColumnScriptable> columns = new ArrayList<TWSearchColumnScriptable>(thisSearch.getColumns());
               columns.add(0, taskIDColumn);
               thisSearch.setColumns(columns);
               break;
            case ProcessInstance:
               thisSearch.setOrganizeBy(TWOrganizeByTypesScriptable.Type.ProcessInstance);

               TWSearchColumnScriptable instanceIDColumn = new TWSearchColumnScriptable();
               instanceIDColumn.setName(TWSearchColumnScriptable.ProcessInstanceColumns.Column.ID.getValue());
               instanceIDColumn.setType(TWSearchColumnScriptable.Types.Type.ProcessInstance);
               columns = new ArrayList<TWSearchColumnScriptable>(thisSearch.getColumns());
               columns.add(0, instanceIDColumn);
               thisSearch.setColumns(columns);
               break;
         }
      }

      //now validate the search
      validateSearch(thisSearch);

      //now convert the search into a query
      Query internalQuery = null;
      // Conversion errors are rethrown as script errors that keep the original exception as their
      // cause; the finally block runs in both outcomes.
      try
      {
         internalQuery = TypeConverter.toInternalQuery(thisSearch);
      }
      catch (AlraNoException e)
      {
         RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
         e1.initCause(e);
         throw e1;
      }
      finally
      {
         thisSearch.setColumns(savedColumns);
         thisSearch.setConditions(savedConditions);
         thisSearch.setOrganizeBy(savedOrganizeBy);
      }
      // Example: execute(null, 50, 100) sets maxRows 50 and beginIndex 100, while execute() sets
      // Integer.MAX_VALUE and 0.
      if (maxRows != -1)
      {
         internalQuery.setMaxRows(maxRows); // Defaults to max ints
      }
      else
      {
         internalQuery.setMaxRows(Integer.MAX_VALUE);
      }
      if (beginIndex != -1)
      {
         internalQuery.setBeginIndex(beginIndex); // Defaults to 0
      }
      else
      {
         internalQuery.setBeginIndex(0);
      }
      try
      {
         QueryResult queryResult = null;
         // Without a user name, which includes the role-only case, the search runs unfiltered.
         // With one, the name is resolved to a user ID through the security delegate, and the
         // search runs on behalf of that user with an empty list as the second argument.
         if (userName == null)
            queryResult = searchDelegate.executeSearchUnfiltered(internalQuery);
         else
         {
            UserInfo userInfo = SecurityDelegateFactory.getInstance().newInstance().getUserByName(userName);
            ID<POType.User> userId = userInfo.getUserId();
            queryResult = searchDelegate.executeSearchOnBehalfOfUser(internalQuery, Collections.emptyList(), userId);
         }
         TWSearchResultsScriptable results = TypeConverter.fromInternalQueryResult(queryResult, internalQuery, thisObj);

         // Plain execute returns the results object, while the typed variants turn the rows into
         // task or instance objects, which relies on the ID column added above.
         if (type == null)
            return results;
         else switch (type)
         {
            case Task:
               return resultSetToTaskList(results, thisObj);
            case ProcessInstance:
               return resultSetToInstanceList(results, thisObj);
            default:
               return results;
         }
      }
      catch (AlraNoException e)
      {
         RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
         e1.initCause(e);
         throw e1;
      }
   }

   /**
    * Finds the task ID column by a case-insensitive name match and reads that value from each row
    * as a Long. It then loads all tasks in one findByPrimaryKeys call and wraps them in row order,
    * initialising each in the given scope. A row that repeats an ID still gets its own wrapper.
    */
   private static NativeArray resultSetToTaskList(TWSearchResultsScriptable results, Scriptable scope) throws AlraNoException
   {
      List<ID<POType.Task>> taskIds = new ArrayList<ID<POType.Task>>();
      TWSearchColumnMetaDataScriptable column;
      int idIndex = -1;
      for (int i = 0;i < results.getColumns().size();i++)
      {
         column = results.getColumns().get(i);
         if (TWSearchColumnScriptable.TaskColumns.Column.ID.getValue().equalsIgnoreCase(column.getName()))
         {
            idIndex = i;
            break;
         }
      }
      for (TWSearchResultRowScriptable result: results.getRows())
         taskIds.add(ID.get((POType.WithNumericID) POType.Task, new BigDecimal((Long) result.getValues().get(idIndex))));

      Map<ID<POType.Task>, Task> tasksMap = TaskFactory.getInstance().findByPrimaryKeys(taskIds);
      List<TWTaskScriptable> tasks = new ArrayList<TWTaskScriptable>();
      for (ID<POType.Task> id: taskIds)
      {
         TWTaskScriptable taskScriptable = new TWTaskScriptable(tasksMap.get(id));
         JSHelper.initJSObject(taskScriptable, scope);
         tasks.add(taskScriptable);
      }
      return JSHelper.collectionToJSArray(tasks, scope);
   }
   
   /**
    * Follows the same steps as resultSetToTaskList, using process instance IDs and
    * TWProcessInstanceScriptable wrappers.
    */
   private static NativeArray resultSetToInstanceList(TWSearchResultsScriptable results, Scriptable scope) throws AlraNoException
   {
      List<ID<POType.BPDInstance>> instanceIds = new ArrayList<ID<POType.BPDInstance>>();
      TWSearchColumnMetaDataScriptable column;
      int idIndex = -1;
      for (int i = 0;i < results.getColumns().size();i++)
      {
         column = results.getColumns().get(i);
         if (TWSearchColumnScriptable.ProcessInstanceColumns.Column.ID.getValue().equalsIgnoreCase(column.getName()))
         {
            idIndex = i;
            break;
         }
      }
      for (TWSearchResultRowScriptable result: results.getRows())
         instanceIds.add(ID.get((POType.WithNumericID) POType.BPDInstance, new BigDecimal((Long) result.getValues().get(idIndex))));

      Map<ID<POType.BPDInstance>, BPDInstance> instanceMap = BPDInstanceFactory.getInstance().findByPrimaryKeys(instanceIds);
      List<TWProcessInstanceScriptable> instances = new ArrayList<TWProcessInstanceScriptable>();
      for (ID<POType.BPDInstance> id: instanceIds)
      {
         TWProcessInstanceScriptable instanceScriptable = new TWProcessInstanceScriptable(instanceMap.get(id));
         JSHelper.initJSObject(instanceScriptable, scope);
         instances.add(instanceScriptable);
      }
      return JSHelper.collectionToJSArray(instances, scope);
   }

   private static void validateSearch(TWSearchScriptable searchObject)
   {
      // TODO to be implemented...
   }
}
