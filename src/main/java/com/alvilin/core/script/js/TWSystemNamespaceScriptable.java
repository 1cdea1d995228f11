package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.SymbolTable;
import com.alvilin.server.core.TaskCore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

/**
 * Registers some common namespaces inside the TWSystem scriptable, and implements methods
 * that apply to all namespaces.
 */
public class TWSystemNamespaceScriptable extends AbstractTWSystemScriptable implements SymbolTableAware<SymbolTable> {

  private static final long serialVersionUID = -485681920314579648L;
 
  private static final Logger log = Logger.getLogger(TWSystemNamespaceScriptable.class);
  
  private SymbolTable symbolTable = null;
  private JavascriptSymbolMapInterface symbolMap = null;
  /**
   * A weak map, so an entry can disappear once its key string is no longer referenced elsewhere;
   * the script is then compiled again on the next call.
   */
  private Map<String, AbstractEmbededJScript> cachedScripts = new WeakHashMap<String, AbstractEmbededJScript>();

  public void registerNamespaces() {
    super.registerNamespaces();
    // Any AlraNoException is rethrown as a Rhino runtime error, with the original kept as its
    // cause.
    registerNamespace("user", new NamespaceScriptableFactory<UserScriptable>() {
      public UserScriptable create(Scriptable scope) {
        UserScriptable userScriptable = null;
        try {
          UserInfo userInfo = SecurityDelegateFactory.getInstance().newInstance()
              .getUserInformation(null, null);
          userScriptable = OrgScriptable.getUserScriptable(userInfo, scope);
        } catch (AlraNoException e) {
          RuntimeException wrapped = Context.reportRuntimeError(e.getMessage());
          wrapped.initCause(e);
          throw wrapped;
        }
        return userScriptable;
      }
    });
   }


  public String getClassName() {
    return "TWSystem";
  }

  protected String getNSName() {
    return "system";
  }

  public SymbolTable getSymbolTable() {
    return symbolTable;
  }

  public void setSymbolTable(SymbolTable symbolTable) {
    this.symbolTable = symbolTable;
  }

  public NativeArray jsFunction_allVars() {
    return Utilities.getAllVarsAsJSArray(symbolTable, getNSName(), this.getParentScope());
  }


  /**
   * Method used to reassign a task.
   *
   * @param taskIdStr A string Id of task we want to reassign. The task id 
   * is in string form because when it's a long ID internally in the system and 
   * is being converted from Javascript Object Wrapper to Java it might become a double 
   * and lose precision.
   * @param reassignTo The target to reassign the task to (user, group, etc).
   * @param resetTask Reset the current assignee.
   */
  public void jsFunction_reassignTask(String taskIdStr, Object reassignTo, boolean resetTask) {
    // A taskIdStr that is not a number (NumberFormatException) is caught below and rethrown as a
    // script error.
    try {
      BigDecimal taskId = new BigDecimal(taskIdStr);
      if (log.isDebugEnabled()) {
        log.debug("reassignTask(...) taskId=" + taskId + " reassignTo=" + reassignTo + " resetTask=" + resetTask);
      }

      Address address =  TaskAddressHelper.resolveAddress(reassignTo, new TaskAddressHelper.AddressResolutionContext() {
        @Override
        public Address resolveParticipantAddress(String participantGroupName) throws AlraNoException {
          // The participant is looked up by name in the root versioning context, and its reference
          // is prefixed with the current dependency path from the root.
          VersioningContext rootVersioningContext = JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
          Reference<POType.Participant> participantRef = ReferenceHelper.getParticipantByName(rootVersioningContext, participantGroupName);
          if (participantRef != null) {
            return ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(
              rootVersioningContext,
              Reference.prepend(com.alvilin.core.script.js.JSExecutionContext.ThreadExecutionContext.getContext().getDependencyPathFromRoot(), participantRef));
          }
          else {
            // A null here leads to the "Couldn't resolve" error below.
            return null;
          }
        }

        @Override
        public UserGroup createTemporaryUserGroupObject() {
          return null;
        }

        @Override
        public void handleError(String message) {
          throw Context.reportRuntimeError(message);
        }
      });

      if (address == null) {
        throw Context.reportRuntimeError("Couldn't resolve user or role for task reassignment: taskId=" + taskIdStr
                                         + ", " + "reassignTo=" + reassignTo);
      }

      TaskCore.reassignTask(taskId, address.toString(), resetTask);
    }
    catch (Exception e) {
      RuntimeException wrapped = Context.reportRuntimeError(e.getMessage());
      wrapped.initCause(e);
      throw wrapped;
    }
  }

  /**
   * Returns the string form of this object.
   *
   * @return "[TWSystem]"
   */
  public Object jsFunction_toString() {
    return "[TWSystem]";
  }

  /**
   * Returns the currently logged in AlraNo user.
   *
   * @return An instance of UserScriptable for the current user.
   * @throws AlraNoException
   */
  public UserScriptable jsGet_user() throws AlraNoException {
    ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
    User u = UserFactory.getInstance()
        .findByPrimaryKey(userId);
    // The UserScriptable carries only the user id.
    UserScriptable userScriptable = JSHelper.newClass(
    UserScriptable.class, this);
    userScriptable.setId(u.getUserId());
    return userScriptable;
  }

  /**
   * Returns the Id of the currently logged in AlraNo user.
   *
   * @return A String representing the user Id of the currently logged in user.
   * @throws AlraNoException
   */
  public String jsGet_user_id() throws AlraNoException {
    ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
    // convert to a string to prevent converting a java long to a javascript double
    return ID.getBigDecimal(userId).toString();
  }
  
  public String jsGet_user_loginName() throws AlraNoException {
    UserInfo userInfo = SecurityDelegateFactory.getInstance().newInstance()
        .getUserInformation(null, null);
    return userInfo.getUsername();
  }
 
  public String jsGet_user_fullName() throws AlraNoException {
    UserInfo userInfo = SecurityDelegateFactory.getInstance().newInstance()
        .getUserInformation(null, null);
    return userInfo.getFullname();
  }

  public String jsGet_user_locale() {
    ExecutionContext executionContext = ExecutionContextRegistry.getExecutionContext();
    return executionContext.getUserLocale().toString();
  }
  
  public String jsGet_user_localeDescription() {
    ExecutionContext executionContext = ExecutionContextRegistry.getExecutionContext();
    // The locale is described in its own language, e.g. de_DE gives "Deutsch (Deutschland)".
    return executionContext.getUserLocale().getDisplayName(executionContext.getUserLocale());
  }
  
  /**
   * Splits on "_": "en_US_WIN" gives language en, country US and variant WIN, and tokens after the
   * third are ignored. An empty string throws NoSuchElementException.
   */
  public void jsSet_user_locale(String locale) {
    ExecutionContext executionContext = ExecutionContextRegistry.getExecutionContext();
    StringTokenizer tok = new StringTokenizer(locale,"_");
    String language ,country ,variant;
    language = tok.nextToken(); country = ""; variant = "";
    if(tok.hasMoreElements())
      country = tok.nextToken();
    if(tok.hasMoreElements())
      variant = tok.nextToken();   
    executionContext.setUserLocale(new Locale(language, country, variant));
  }
  
  public String jsGet_user_localeCountry() throws AlraNoException {
    return ExecutionContextRegistry.getExecutionContext().getUserLocale().getCountry();
  }

  public String jsGet_user_localeLanguage() throws AlraNoException {
    return ExecutionContextRegistry.getExecutionContext().getUserLocale().getLanguage();
  }

  public String jsGet_user_timeZone() throws AlraNoException {
    return ExecutionContextRegistry.getExecutionContext().getUserPreference().getTimeZone().getID();
  }
  
  public String jsGet_user_timeZoneOffset() throws AlraNoException {
    // Raw offset in milliseconds, without daylight saving, e.g. "-18000000" for UTC-5.
    return Integer.toString(ExecutionContextRegistry.getExecutionContext().getUserPreference().getTimeZone().getRawOffset());
  } 

  /**
   * Checks if the currently logged in AlraNo user belongs to the named user group.
   *
   * @return true if the currently logged in user belongs to the named user group. false otherwise.
   */
  public boolean jsFunction_isUserInRole(String roleName) {
    try {
      // Accepts both "ROLE:Managers" and "Managers"; a participant group's name (as a coach's visibility by group
      // names it) is answered by the group it resolves to in the running service's context.
      if (roleName.startsWith("ROLE:"))
        roleName = roleName.substring("ROLE:".length());
      else {
        VersioningContext context = JSExecutionContext.ThreadExecutionContext.getThreadCurrentVersioningContext();
        Reference<POType.Participant> participant = ReferenceHelper.getParticipantByName(context, roleName);
        if (participant != null)
          roleName = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(context, participant).getName();
      }
      ExecutionContext executionContext = ExecutionContextRegistry.getExecutionContext();
      ID<POType.User> userId = ID.get(POType.User, executionContext.getUserId());
      UserGroup userGroup = GroupCore.getOrCreateGroup(roleName);
      boolean result = false;
      // When a group is found, membership is returned directly; the debug log below is reached
      // only when no group exists, and the result is then false.
      if (userGroup != null) {
        return SecurityDelegateFactory.getInstance().newInstance().isMemberOf(userId, userGroup.getId());
      }
      if (log.isDebugEnabled()) {
        log.debug("jsFunction_isUserInRole("+ roleName +") userId " + userId + " userGroup " + userGroup + " -> " + result);
      }
      return result;
    } catch (Exception e) {
      RuntimeException wrapped = Context.reportRuntimeError(e.getMessage());
      wrapped.initCause(e);
      throw wrapped;
    }
  }

  /**
   * sqlQuery is XML-escaped script text. It is unescaped and compiled, and its result is used as
   * the SQL. The cache is keyed by the escaped text.
   */
  public Scriptable jsFunction_createFromPointySql(String variableTypeName, String jndiName, String sqlQuery, Object oldValue) {
    Scriptable scope = JavaScriptRunner.getThreadsCurrentRunner().getScope();
    // The compiled script is cached to avoid the recompile cost.
    AbstractEmbededJScript script = cachedScripts.get(sqlQuery);
    if (script == null) {
      script = EmbededJScriptFactory.getEmbededJScript(StringEscapeUtils.unescapeXml(sqlQuery));
      cachedScripts.put(sqlQuery, script);
    }

    try {
      VersioningContext context = JavaScriptRunner.getCurrentVersioningContext();
      Object scriptResult = script.exec(Context.getCurrentContext(), scope);
      String sql = JavaScriptContext.toString(scriptResult);

      TWObject data = TWObjectFactory.createFromSql(context, variableTypeName, jndiName, sql, new ArrayList<Object>());
      TWObjectScriptable result = new TWObjectScriptable();
      result.setTWObject(data);

      // The instanceof check also excludes null.
      if ((oldValue != null) && (oldValue instanceof TWObjectScriptable)) {
        // Note: Without this special handling, no item of the new list is selected (checked).
        // The old selected items are compared with all of items in the new list. If they match, the item is selected implicitly.
        TWObject newObject = result.getTWObject();
        TWObject[] newTWSubObjects = newObject.getUnmodifiableArray().toArray(new TWObject[0]);
        // iterating through all of child instances to see if any of selected items in the old instance matches.
        if (newTWSubObjects.length > 0) {
          TWObject oldObject = ((TWObjectScriptable) oldValue).getTWObject();
          // Property names come from the first new item and are used to compare every item.
          String[] propertyNames = newTWSubObjects[0].getPropertyNames().toArray(new String[0]);
          List<Object> selected = oldObject.listAllSelected();
          for (Iterator<?> iterator = selected.iterator(); iterator.hasNext();) {
            TWObject oldTWSubObject = (TWObject) iterator.next();
            for (int i = 0; i < newTWSubObjects.length; i++) {
              TWObject newTWSubObject = newTWSubObjects[i];
              boolean isEquals = true;
              for (int x = 0; x < propertyNames.length; x++) {
                Object oldProperty = oldTWSubObject.getPropertyValue(propertyNames[x]);
                Object newProperty = newTWSubObject.getPropertyValue(propertyNames[x]);
                // A null old property counts as a match, so an old item whose properties are all
                // null matches the first new item.
                if ((oldProperty != null) && !oldProperty.equals(newProperty)) {
                  isEquals = false;
                  break;
                }
              }
              // if a match exists, the item should be selected!
              if (isEquals) {
                // Each old selected item selects at most one new item, the first that matches.
                newObject.listAddSelected(i);
                break;
              }
            }
          }
        }
      }
      return result;
    } catch (Exception e) {
      RuntimeException wrapped = Context.reportRuntimeError(e.getMessage());
      wrapped.initCause(e);
      throw wrapped;
    }
  }

  /**
   * Note: This method is not supported and always throws.
   * 
   * @see com.alvilin.core.script.js.AbstractTWSystemScriptable#jsFunction_cancelStep(int)
   */
  public void jsFunction_cancelStep(int stepId) throws AlraNoException {
      // Always throws, regardless of stepId.
      throw Context.reportRuntimeError(
          Messages.getMessage("bpd.runtime.engine.js.TWSystemScriptable.unsupported",
              LocaleUtils.getCurrentUserLocale(), new Object[] {"cancelStep"}));
  }

  public void jsFunction_rescheduleTimer(String timerId, Object newDate) throws AlraNoException {
  }
  
  public void jsFunction_touchVariable(String name) {
  }

  /**
   * Get current task.
   *
   * @return An instance of the task that is currently executing the step, or null if there is no current task.
   * @throws AlraNoException
   */
  public TWTaskScriptable jsGet_currentTask() throws AlraNoException {
    // A WorkflowManagerException is treated the same as having no current task.
    JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
    Task task = null;
    try {
      task = execContext.getTask();
    } catch (WorkflowManagerException exe) {
      task = null;
    }
    if (task == null) {
      return null;
    }
    TWTaskScriptable result =  new TWTaskScriptable(task);
    // Scoped to this object so the task scriptable can find its prototype.
    JSHelper.initJSObject(result, this);
    return result;
  }

  /**
   * Returns the Id of the current task.
   *
   * @return A String representing the task Id of the current task, or null if there is no current task.
   */
  public String jsGet_task_id() {
    try {
      Task task = JSExecutionContext.ThreadExecutionContext.getContext().getTask();
      return task != null ? ID.getBigDecimal(task.getId()).toString() : null;
    } catch (WorkflowManagerException exe) {
      return null;
    }
  }

  @Override
  protected JavascriptSymbolMapInterface getSymbolMap() {
    // Built once from the symbol table present at the first call; a later setSymbolTable does not
    // update it.
    if (symbolMap == null) {
      symbolMap = new SymbolTableSymbolMap(getNSName(), symbolTable, true);
    }
    return symbolMap;
  }


}
