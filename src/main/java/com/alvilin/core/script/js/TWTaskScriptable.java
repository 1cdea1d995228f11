/*
 * Exposes a server task to JavaScript as a TWTask object whose properties and functions read and
 * change that task. Instances are built from Java around a Task, script construction is refused,
 * and each script-facing property and function first checks that a task is held. Several getters
 * reload the task by its id before reading, and setters either save a reloaded copy through the
 * task factory or call a task delegate, so results follow stored state rather than the wrapped
 * object. Process getters follow the task's process instance id to its diagram and execution tree.
 * Two nested scriptables map status and priority names to stored codes and are attached to the
 * constructor at setup.
 */
package com.alvilin.core.script.js;

import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ExternalClientServicesDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.TaskAPIDelegate;
import com.alvilin.client.delegate.TaskAPIDelegateFactory;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.TaskNarrative;
import com.alvilin.client.persistence.TaskNarrativeFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.core.script.js.objects.MapScriptable;
import com.alvilin.core.script.js.objects.RoleScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.core.script.js.objects.UserScriptable;
import com.alvilin.data.Document;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.ejb.externalclient.ClientInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * JavaScript TWTask object implementation.
 */
public class TWTaskScriptable extends AbstractTypeAwareScriptableObject {

    private static final String CLASS_NAME = "TWTask";

    /**
     * Stays null when the scripting engine uses the no-argument constructor;
     * validateInitialization turns any later use of such an instance into a script error.
     */
    private Task task = null;

    /**
     * Default constructor - only for use by the scripting engine.
     */
    public TWTaskScriptable() {
    }

    /**
     * Construct a TWTaskScriptable from a task instance
     * @param task
     */
    public TWTaskScriptable(Task task) {
        this.task = task;
    }

    /**
     * Called once while the TWTask type is set up in a scope, so scripts can write
     * TWTask.Statuses.Closed or TWTask.Priorities.High and get the plain name strings back.
     */
    public static void finishInit(Scriptable scope, FunctionObject constructor, Scriptable prototype) {

        // Expose the task statuses as a read-only property of the constructor
        TaskStatusesScriptable statusesScriptable = new TaskStatusesScriptable();
        // Each nested object is initialised in the same scope before it is attached, so its own
        // property lookup works when scripts reach it through the constructor.
        JSHelper.initJSObject(statusesScriptable, scope);
        // READONLY keeps scripts from replacing the Statuses object on the constructor.
        constructor.defineProperty("Statuses", statusesScriptable, ScriptableObject.READONLY);

        // Expose the task priorities as a read-only property of the constructor
        TaskPrioritiesScriptable prioritiesScriptable = new TaskPrioritiesScriptable();
        JSHelper.initJSObject(prioritiesScriptable, scope);
        constructor.defineProperty("Priorities", prioritiesScriptable, ScriptableObject.READONLY);

    }

    private void validateInitialization()
    {
    	if(this.task == null)
    	{
    		throw Context.reportRuntimeError(Messages.getMessage(
    				"bpd.runtime.engine.js.TWProcessApp.uninitialized",
                    LocaleUtils.getCurrentUserLocale(),
                    new Object[]{}));
    	}
    }

    /**
     * A fresh delegate is created on each call; nothing is cached between property writes.
     */
    private TaskAPIDelegate getTaskDelegate()
    {
    	return TaskAPIDelegateFactory.getInstance().newInstance();
    }

    /**
     * Return the name of the class.
     * @return the name of the class.
     */
    public String getClassName() {
        return CLASS_NAME;
    }

    /**
     * Prevent instantiation from within Javascript code
     * @param cx The Context
     * @param args The arguments
     * @param ctorObj The constructing Function object
     * @param inNewExpr Whether this was invoked as "new"
     * @return Scriptable
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        // Always throws, so scripts cannot create a TWTask with new; instances only come from Java
        // code that already holds a task.
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
    }

    public String jsGet_id() {
    	validateInitialization();
        // Read from the held task without reloading, since the id does not change.
        return ID.toExternalString(task.getId());
    }

    public Scriptable jsGet_assignedTo() throws AlraNoException
    {
    	validateInitialization();
    	// Reloaded so that a reassignment made since this wrapper was built is seen.
    	Task t = TaskFactory.getInstance().findByPrimaryKey(task.getId());

    	Scriptable assignedTo = null;
    	ID<POType.User> userId = null;
    	ID<POType.UserGroup> groupId = null;

    	// The user check comes first, so a task with a non-negative user id is reported as
    	// assigned to that user even if a role is also set.
    	if (ID.getBigDecimal(t.getUserId()).intValue() >= 0)
    	{
    		assignedTo = new UserScriptable();
    		((UserScriptable)assignedTo).setId(t.getUserId());
    		// Initialised with this object as parent so the new user object shares this scope.
    		JSHelper.initJSObject(assignedTo, this);
    	}
    	else if (t.getGroupIdType() != null && t.getGroupIdType().equals(TaskCore.TASK_ASSIGNED_TO_ROLE_TYPE_ID)
    			&& ID.getBigDecimal(t.getGroupId()).intValue() >= 0)
    	{
    		assignedTo = new RoleScriptable();
    		((RoleScriptable)assignedTo).setId(t.getGroupId());
    		JSHelper.initJSObject(assignedTo, this);
    	}

    	return assignedTo;
    }

    public String jsGet_subject() throws AlraNoException
    {
    	validateInitialization();
    	
    	Task t = TaskFactory.getInstance().findByPrimaryKey(task.getId());    	

    	return t.getSubject();
    }
    
    public void jsSet_subject(String subject) throws AlraNoException
    {
    	validateInitialization();

    	// Writes through a freshly loaded copy of the task, not the one held by this wrapper.
    	Task t = TaskFactory.getInstance().findByPrimaryKey(this.task.getId());
    	t.setSubject(subject);
    	TaskFactory.getInstance().save(t);
    }

    public String jsGet_narrative() throws AlraNoException
    {
    	validateInitialization();

    	// Only the first narrative record of the task is used.
    	List<TaskNarrative> narrativeList =
    		TaskNarrativeFactory.getInstance().findByTaskId(this.task.getId());

    	String narrative = null;
    	// With no narrative record the getter returns null rather than an empty string.
    	if (narrativeList.size() > 0)
    	{
    		narrative = DAOHelper.byteArrayToString(narrativeList.get(0).getNarrative());
    	}

    	return narrative;
    }
    
    public void jsSet_narrative(String narrative) throws AlraNoException
    {
    	validateInitialization();

    	TaskNarrative taskNarrative = null;

    	List<TaskNarrative> narrativeList = 
    		TaskNarrativeFactory.getInstance().findByTaskId(this.task.getId());
    	
    	// When the task has no narrative record yet, the call changes nothing and creates no
    	// record.
    	if (narrativeList.size() > 0)
    	{
    		taskNarrative = narrativeList.get(0);
    		taskNarrative.setNarrative(
    				DAOHelper.stringToByteArray(narrative));
    		
    		TaskNarrativeFactory.getInstance().save(taskNarrative);
    	}
    }
    
    public Scriptable jsGet_dueDate() throws AlraNoException
    {
    	validateInitialization();

    	Task t = TaskFactory.getInstance().findByPrimaryKey(this.task.getId());

    	// The stored due date is copied into a plain Date and a Calendar in the server's default
    	// time zone before being turned into a script date.
    	Date date = new Date(t.getDueDate().getTime());

    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);

    	return (Scriptable)JSMapperHelperRegistry.toJSScriptable(cal, new TWDateSCR());
    }

    public void jsSet_dueDate(TWDateSCR newDate) throws AlraNoException
    {
    	validateInitialization();

        Date dueDate = newDate.getDate();
    	// Goes through the task delegate instead of saving the task directly; both trailing flags
    	// are passed as false.
    	getTaskDelegate().changeTaskDueDate(ID.getBigDecimal(this.task.getId()), dueDate, false, false);
    }

    public String jsGet_priority() throws AlraNoException
    {
    	validateInitialization();

    	Task t = TaskFactory.getInstance().findByPrimaryKey(this.task.getId());
    	
    	ID<POType.Priority> priorityId = t.getPriorityId();

    	String result = TaskPrioritiesScriptable.priorityIdToValue(priorityId);

    	// A priority id outside the five known ids is reported as Normal rather than null.
    	return (result != null) ? result : TaskPrioritiesScriptable.NORMAL;
    }

    public void jsSet_priority(String priority) throws AlraNoException
    {
    	validateInitialization();

    	ID<POType.Priority> priorityId = TaskPrioritiesScriptable.valueToPriorityId(priority);
    	// Names other than the five listed priorities are ignored without an error, and the task
    	// keeps its priority.
    	if (priorityId != null)
    	{
    		getTaskDelegate().changeTaskPriority(ID.getBigDecimal(this.task.getId()), priorityId, false);
    	}
    }

    public String jsGet_status() throws AlraNoException
    {
    	validateInitialization();

    	Task t = TaskFactory.getInstance().findByPrimaryKey(task.getId());
    	
        // Returns null when the stored status code is not one of the nine mapped codes.
        return TaskStatusesScriptable.nameFromStatus(t.getStatus());
    }

    public void jsSet_status(String status) throws AlraNoException
    {
    	validateInitialization();

    	// Unknown names map to null and leave the task untouched; for example "Closed" maps to
    	// "32", which is then saved on a reloaded copy.
    	String statusCode = TaskStatusesScriptable.statusFromName(status);
    	if (statusCode != null)
    	{
    		Task t = TaskFactory.getInstance().findByPrimaryKey(this.task.getId());
    		t.setStatus(statusCode);
    		TaskFactory.getInstance().save(t);
    	}
    }

    public String jsGet_processActivityName() throws AlraNoException
    {
        validateInitialization();
        // Read from the held task, not reloaded.
        return task.getActivityName();
    }

    public String jsGet_processActivityDescription() throws AlraNoException
    {
        validateInitialization();

        // Tasks not created inside a process instance have no instance id, so there is no
        // description to find.
        ID<POType.BPDInstance> instanceId = task.getBpdInstanceId();
        if(instanceId == null) {
            return null;
        }
        BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(instanceId);
        BpmnFlowObject flowObject = null;
        if(bpdInstance != null) {
            // The diagram is loaded at the snapshot the instance runs on, so the documentation
            // matches that version rather than the latest one.
            VersioningContext versioningContext = VersioningContext.forSnapshot(bpdInstance.getSnapshotId(), bpdInstance.getTip());
            BPDTransferDataHelper bpd = BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(versioningContext, bpdInstance.getBpdRef());
            if(bpd != null) {
                // The flow object that created the task is looked up in that diagram, and its
                // documentation text is the result; each missing step along the way yields null.
                flowObject = bpd.getDiagram().findFlowObjectById(new BPDObjectIdImpl(task.getCreatedByBpdFlowObjectId()));
            }
        }
        return flowObject != null ? flowObject.getDocumentation() : null;
    }

    public TWProcessInstanceScriptable jsGet_processInstance() throws AlraNoException {
        validateInitialization();
        ID<POType.BPDInstance> bpdInstanceId = task.getBpdInstanceId();
        if(bpdInstanceId != null) {
            // The process instance object is built from the id alone; nothing is loaded here.
            TWProcessInstanceScriptable result = new TWProcessInstanceScriptable(new BPDInstanceId(bpdInstanceId));
            JSHelper.initJSObject(result, this);
            return result;
        }
        else {
            return null;
        }
    }

    public Scriptable jsGet_processInstanceStep() throws AlraNoException {
    	validateInitialization();
    	BPDExecutionTreeNode bpdExecutionTreeNode = findBpdExecutionTreeNode();
    	if(bpdExecutionTreeNode == null) {
    		return null;
    	}
    	else {
        	// The execution context is loaded a second time here because the tree search above
        	// does not hand it back.
        	BPDExecutionContext bpdExecutionContext = getBpdExecutionContext();
        	TWProcessStepInfoScriptable step = new TWProcessStepInfoScriptable(bpdExecutionContext,
                                                                               bpdExecutionTreeNode);
        	JSHelper.initJSObject(step, this);
        	return step;
    	}
    }

    private BPDExecutionContext getBpdExecutionContext() throws AlraNoException {
    	ID<POType.BPDInstance> instanceId = task.getBpdInstanceId();
    	if(instanceId == null) {
    	    return null;
    	}
        // Loads the instance and derives its execution context from it; the tree walk below starts
        // from that context.
        BPDInstance instance = BPDInstanceDAO.loadBPDInstance(instanceId);
        return BPDInstanceDAO.getBPDExecutionContext(instance);
    }

    private BPDExecutionTreeNode findBpdExecutionTreeNode() throws AlraNoException {
        BPDExecutionContext bpdExecutionContext = getBpdExecutionContext();
        // Tasks outside a process instance have no execution tree
        if(bpdExecutionContext == null) {
            return null;
        }
        return findBpdExecutionTreeNode(bpdExecutionContext.getExecutionTree().getRoot());
    }

    /**
     * Every child at each level is examined depth first, and the first node whose flow object id
     * matches the one that created the task is returned, or null when none matches.
     */
    private BPDExecutionTreeNode findBpdExecutionTreeNode(BPDExecutionTreeNode bpdExecutionTreeNode)
            throws AlraNoException {
        // The node passed in is never compared itself, only its children and their descendants, so
        // the root of the execution tree can never be returned.
        Iterator iter = bpdExecutionTreeNode.getChildren().iterator();
        while(iter.hasNext()) {
            BPDExecutionTreeNode node = (BPDExecutionTreeNode) iter.next();
            // Matching is by the object id of the flow object, compared with the id of the flow
            // object that created the task.
            if(task.getCreatedByBpdFlowObjectId().equals(node.getFlowObjectId().getObjectId())) {
                return node;
            }
            // A miss at one child searches its whole subtree before the next sibling is tried.
            BPDExecutionTreeNode found = findBpdExecutionTreeNode(node);
            if(found != null) {
                return found;
            }
        }
        return null;
    }

    public void jsFunction_reassignTo(Object reassignTo) throws AlraNoException
    {
    	validateInitialization();

    	// The helper turns the script argument into a routing address; this context tells it how
    	// to resolve participant group names and how to report failures.
    	Address address = TaskAddressHelper.resolveAddress(reassignTo,
    			new TaskAddressHelper.AddressResolutionContext() {

                    public Address resolveParticipantAddress(String participantGroupName)
                            throws AlraNoException {
                        // Participant names are resolved against the root versioning context of
                        // the current script thread, so the lookup follows the running snapshot.
                        VersioningContext rootVersioningContext =
                            JSExecutionContext.ThreadExecutionContext.getThreadRootVersioningContext();
                        Reference<POType.Participant> participantRef =
                            ReferenceHelper.getParticipantByName(rootVersioningContext,
                                                                 participantGroupName);
                        Address participantAddress = null;
                        // An unknown participant name gives a null address, which ends in the
                        // script error below.
                        if (participantRef != null) {
                            participantAddress =
                                    ParticipantGroupsDelegateFactory.getInstance().newInstance()
                                    .resolveAddress(rootVersioningContext,
                                                    participantRef);
                        }
                        return participantAddress;
                    }

                    // Returns null, so no temporary group is built while resolving the argument.
                    public UserGroup createTemporaryUserGroupObject() {
                        return null;
                    }

                    public void handleError(String message) {
                        // Resolution errors surface as JavaScript runtime errors inside the
                        // calling script.
                        throw Context.reportRuntimeError(message);
                    }
                });

    	// Reached when the helper found no user, role or participant for the argument; the error
    	// names both the task id and the raw argument.
    	if (address == null)
    	{
    		throw Context.reportRuntimeError("Couldn't resolve user or role for task reassignment: taskId=" + this.jsGet_id() + ", " + "reassignTo=" + reassignTo);
    	}
    	else
    	{
    		if (address.isToUser())
    		{
    			// The address carries only a name, so the user is looked up by that name to get
    			// the id the delegate needs.
    			ID<POType.User> userId = UserFactory.getInstance().findByName((address.getName())).getId();
    			getTaskDelegate().reassignTaskToUser(ID.getBigDecimal(task.getId()), ID.getBigDecimal(userId), false);
    		}
    		else if (address.isToGroup())
    		{
    			// Roles are looked up as user groups by the address name.
    			ID<POType.UserGroup> roleId = ((UserGroup)UserGroupFactory.getInstance().findByName(address.getName())).getId();
    			getTaskDelegate().reassignTaskToRole(ID.getBigDecimal(task.getId()), ID.getBigDecimal(roleId), false);
    		}
    	}
    }

    public void jsFunction_reassignBackToRole() throws AlraNoException
    {
    	validateInitialization();

    	// Only the task id is passed; the delegate decides which role the task goes back to.
    	getTaskDelegate().reassignTask(ID.getBigDecimal(task.getId()), false);
    }

    public void jsFunction_complete(UserScriptable user, MapScriptable outputValues) throws AlraNoException
    {
    	validateInitialization();

    	// The script map's entries become the task's output values as they are.
    	Map<String, Object> valueMap = outputValues.map;

    	// No documents are sent with the completion.
    	List<Document> documentList = null;

    	ClientInfo clientInfo = generateClientInfo();

    	// Completion goes through the external client services delegate, acting as the given user
    	// with the task id held by this wrapper.
    	ExternalClientServicesDelegateFactory.getInstance().newInstance().completeTask(this.task.getId(), user.getId(), valueMap, documentList, clientInfo);
    }

    public void jsFunction_start(UserScriptable user) throws AlraNoException
    {
    	validateInitialization();

    	ClientInfo clientInfo = generateClientInfo();

    	ExternalClientServicesDelegateFactory.getInstance().newInstance().startTask(this.task.getId(), user.getId(), clientInfo);
    }

    /**
     * Client details are filled from the server JVM's default locale and time zone, and the client
     * is marked as not accepting a time zone.
     */
    private ClientInfo generateClientInfo()
    {
    	ClientInfo clientInfo = new ClientInfo();
    	clientInfo.setAcceptsTimeZone(false);
    	clientInfo.setLocale(Locale.getDefault());
    	clientInfo.setTimeZone(TimeZone.getDefault());
    	return clientInfo;
    }

    /**
     * Exposed to scripts as TWTask.Statuses; the two static maps are kept as exact inverses, so a
     * name and its code convert both ways.
     */
    public static class TaskStatusesScriptable extends ScriptableObject {

    	public static final String NEW = "New";
    	public static final String RECEIVED = "Received";
    	public static final String REPLIED = "Replied";
    	public static final String FORWARDED = "Forwarded";
    	public static final String SENT = "Sent";
    	public static final String ACTIONED = "Actioned";
    	public static final String CLOSED = "Closed";
    	public static final String SPECIAL = "Special";
    	public static final String DELETED = "Deleted";

    	private static final Map<String, String> namesToStatuses = new HashMap<String, String>();
    	private static final Map<String, String> statusesToNames = new HashMap<String, String>();

    	static {
    		namesToStatuses.put(NEW, "11");
    		namesToStatuses.put(RECEIVED, "12");
    		namesToStatuses.put(REPLIED, "13");
    		namesToStatuses.put(FORWARDED, "14");
    		namesToStatuses.put(SENT, "21");
    		namesToStatuses.put(ACTIONED, "31");
    		namesToStatuses.put(CLOSED, "32");
    		namesToStatuses.put(SPECIAL, "41");
    		namesToStatuses.put(DELETED, "91");

    		statusesToNames.put("11", NEW);
    		statusesToNames.put("12", RECEIVED);
    		statusesToNames.put("13", REPLIED);
    		statusesToNames.put("14", FORWARDED);
    		statusesToNames.put("21", SENT);
    		statusesToNames.put("31", ACTIONED);
    		statusesToNames.put("32", CLOSED);
    		statusesToNames.put("41", SPECIAL);
    		statusesToNames.put("91", DELETED);
    	}

        /**
         * Returns null for any name not among the nine constants, including case variants such as
         * "closed".
         */
        public static String statusFromName(String name) {
        	if (namesToStatuses.containsKey(name))
        	{
        		return namesToStatuses.get(name);
        	}
        	else
        	{
        		return null;
        	}
        }

        public static String nameFromStatus(String status) {
        	if (statusesToNames.containsKey(status))
        	{
        		return statusesToNames.get(status);
        	}
        	else
        	{
        		return null;
        	}
        }

        /**
         * Return the name of the class.
         * @return the name of the class.
         */
        public String getClassName() {
            return "TWTaskStatuses";
        }

        /**
         * A known status name resolves to itself, so TWTask.Statuses.Closed evaluates to "Closed",
         * the form jsSet_status accepts; other names use the normal property lookup.
         */
        public Object get(String name, Scriptable start) {
        	if (namesToStatuses.containsKey(name))
        	{
        		return name;
        	}

        	return super.get(name, start);
        }

    }

    /**
     * Exposed to scripts as TWTask.Priorities; the two maps are exact inverses between the five
     * names and the Priority ids.
     */
    public static class TaskPrioritiesScriptable extends ScriptableObject {

    	private static final Map<ID<POType.Priority>, String> idsToValues = new HashMap<ID<POType.Priority>, String>();
    	private static final Map<String, ID<POType.Priority>> valuesToIds = new HashMap<String, ID<POType.Priority>>();

    	public static final String HIGHEST = "Highest";
    	public static final String HIGH = "High";
    	public static final String NORMAL = "Normal";
    	public static final String LOW = "Low";
    	public static final String LOWEST = "Lowest";
    	
    	static {
    		idsToValues.put(Priority.PRIORITY_ID_HIGHEST, HIGHEST);
    		idsToValues.put(Priority.PRIORITY_ID_HIGH, HIGH);
    		idsToValues.put(Priority.PRIORITY_ID_NORMAL, NORMAL);
    		idsToValues.put(Priority.PRIORITY_ID_LOW, LOW);
    		idsToValues.put(Priority.PRIORITY_ID_LOWEST, LOWEST);
    		
    		valuesToIds.put(HIGHEST, Priority.PRIORITY_ID_HIGHEST);
    		valuesToIds.put(HIGH, Priority.PRIORITY_ID_HIGH);
    		valuesToIds.put(NORMAL, Priority.PRIORITY_ID_NORMAL);
    		valuesToIds.put(LOW, Priority.PRIORITY_ID_LOW);
    		valuesToIds.put(LOWEST, Priority.PRIORITY_ID_LOWEST);
    	}
    	

        /**
         * Return the name of the class.
         * @return the name of the class.
         */
        public String getClassName() {
            return "TWTaskPriorities";
        }
        
    	/**
    	 * Returns null for unknown names, which jsSet_priority treats as a request to change
    	 * nothing.
    	 */
    	public static ID<POType.Priority> valueToPriorityId(String priority) {
        	if (valuesToIds.containsKey(priority))
        	{
        		return valuesToIds.get(priority);
        	}
        	else
        	{
        		return null;
        	}
        }

        /**
         * Unmapped ids give null here; jsGet_priority then falls back to Normal.
         */
        public static String priorityIdToValue(ID<POType.Priority> priorityId) {
        	if (idsToValues.containsKey(priorityId))
        	{
        		return idsToValues.get(priorityId);
        	}
        	else
        	{
        		return null;
        	}
        }
    	
        /**
         * As with statuses, TWTask.Priorities.High evaluates to the string "High", which
         * jsSet_priority maps back to its id.
         */
        public Object get(String name, Scriptable start) {
        	if (valuesToIds.containsKey(name))
        	{
        		return name;
        	}

        	return super.get(name, start);
        }
        
    }

}
