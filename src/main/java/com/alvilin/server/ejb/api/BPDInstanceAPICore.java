/*
 * Singleton service that acts on running process instances: it reads their business data, aborts,
 * suspends and resumes them, changes due dates on instances, activities and tasks, and hands
 * critical-path and schedule calculations to helpers. Every single-item mutator first asks a fresh
 * authorization delegate whether a numeric action code may run on the instance, and throws if not.
 * Each batch variant loops over its single-item method, logs caught errors per id and returns how
 * many succeeded, so one failure does not stop the rest. Instance and activity due-date changes
 * reload the execution context inside a LockBPDInstanceCommand and save it before the lock ends.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.bpd.criticalpath.CriticalPath;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.st.LocalBPDSymbolTable;
import com.alvilin.bpd.runtime.engine.st.VariableData;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.delegate.AuthorizationAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UtilityCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesCore;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.BPDInstanceAPIBean")
public class BPDInstanceAPICore implements BPDInstanceAPIDelegate {
	/**
	 * Bound to the "WLEPIIMessages" resource bundle, so message keys such as
	 * SERVER_CANNOT_ABORT_INSTANCE passed to log calls are looked up there.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = BPDInstanceAPICore.class.getName();
	/**
	 * Created eagerly; with the private constructor, getInstance is the only way in, and the class
	 * holds no per-instance fields, so callers share no mutable state through it.
	 */
	private static BPDInstanceAPICore instance = new BPDInstanceAPICore();
	
	public static BPDInstanceAPICore getInstance() {
		return instance;
	}
	
	private BPDInstanceAPICore() {
	}
	
	
	/**
	 * Builds one BusinessData for an instance by walking every key of the root execution node's
	 * local symbol table and flattening each value through addLocalVariable. If any lookup throws
	 * AlraNoException, the error is logged and the partly filled object is still returned, so a
	 * failed instance yields an entry with only the variables gathered before the failure.
	 */
	private BusinessData getBusinessData(BigDecimal instanceId) {
		BusinessData businessData = new BusinessData(ID.get(POType.BPDInstance, instanceId));
				
		try {
			BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId));
			
			BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
			LocalBPDSymbolTable localSymbolTable = execContext.getExecutionTree().getRoot().getLocalSymbolTable();
			
			for (String name : localSymbolTable.getKeys()) {
				Object value = localSymbolTable.get(name);
				VariableData variableData = localSymbolTable.getVariableData(name);
				
				// The class reference comes from the variable's declared data, not from the
				// runtime value, and is resolved in the root node's versioning context.
				addLocalVariable(name, value, execContext.getExecutionTree().getRoot().getVersioningContext(), variableData.getTwClassRef(), businessData);
			}
			
		} catch (AlraNoException e) {
			WLELoggerUtils.logError(logger, "SERVER_CANNOT_OBTAIN_BUSINESS_DATA_FOR_INSTANCE", new Object [] {instanceId}, e);
		}
		
		return businessData;
		
		
	}

	@TransactionType(propagation = Propagation.SUPPORTS)
	public List getBusinessData(List instanceIds) throws AlraNoException {
        // The raw list must hold BigDecimal ids; any other element type fails with a
        // ClassCastException in the typed loop.
        return this.getBusinessDataInternal(instanceIds);
	}

	private List<BusinessData> getBusinessDataInternal(List<BigDecimal> instanceIds) throws AlraNoException {
        final String METHOD_NAME = "getBusinessDataInternal";

        ArrayList<BusinessData> allBusinessData = new ArrayList<BusinessData>();
        // One result per input id, in input order; a duplicated id produces a duplicated entry.
        for (BigDecimal instanceId : instanceIds) {
            if (logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getBusinessData(...) instanceId=" + instanceId);
            allBusinessData.add(getBusinessData(instanceId));
        }
        
        return allBusinessData;
	}

	@TransactionType(propagation = Propagation.REQUIRED)
	public boolean abortInstance(BigDecimal instanceId) throws AlraNoException {
		// Action code 1 is checked before anything is loaded; a refusal is an exception, which the
		// batch method counts as a failure.
		if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(1, instanceId)) {
			throw new AlraNoException("You are not authorized to perform this action");
		}
		
    	BPDInstanceId bpdInstanceId = new BPDInstanceId(instanceId);
    	BPDEngineServicesCore.getInstance().terminateInstance(bpdInstanceId);
    	// Only ever returns true; every failure surfaces as an exception instead, so batch counts
    	// equal the number of calls that did not throw.
    	return true;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public int abortInstances(Collection instanceIds) throws AlraNoException {
        return this.abortInstancesInternal(instanceIds);
	}
	
	/**
	 * Only AlraNoException is caught and logged with its id; any other exception ends the loop and
	 * propagates. Example: ids [a, b, c] with b unauthorized returns 2.
	 */
	private int abortInstancesInternal(Collection<BigDecimal> instanceIds) {
        int successCount = 0;
        
        for (BigDecimal instanceId : instanceIds) {
            try {
                if (this.abortInstance(instanceId)) {
                    successCount++;
                }
            } catch (AlraNoException e) {
                logger.log(Level.SEVERE, "SERVER_CANNOT_ABORT_INSTANCE", new Object[]{instanceId, e});
            }
        }
        
        return successCount;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public boolean suspendInstance(BigDecimal instanceId) throws AlraNoException {
		if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(2, instanceId)) {
			throw new AlraNoException("You are not authorized to perform this action");
		}
		
		BPDInstanceId bpdInstanceId = new BPDInstanceId(instanceId);
		BPDEngineServicesCore.getInstance().suspendInstance(bpdInstanceId);
		return true;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public int suspendInstances(Collection instanceIds) throws AlraNoException {
        return this.suspendInstancesInternal(instanceIds);
	}
	
	private int suspendInstancesInternal(Collection<BigDecimal> instanceIds) {
        int successCount = 0;
        
        // Unlike the abort batch, this loop catches any Exception, so runtime errors are logged
        // too and the remaining ids are still processed.
        for (BigDecimal instanceId : instanceIds) {
            try {
                if (this.suspendInstance(instanceId)) {
                    successCount++;
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "SERVER_EXCEPTION_IN_SUSPENDINSTANCES", e);
            }
        }
        
        return successCount;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public boolean resumeInstance(BigDecimal instanceId) throws AlraNoException {
		if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(3, instanceId)) {
			throw new AlraNoException("You are not authorized to perform this action");
		}
		
		BPDInstanceId bpdInstanceId = new BPDInstanceId(instanceId);
		BPDEngineServicesCore.getInstance().resumeInstance(bpdInstanceId);
		return true;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public int resumeInstances(Collection instanceIds) throws AlraNoException {
        return this.resumeInstancesInternal(instanceIds);
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public int resumeInstancesInternal(Collection<BigDecimal> instanceIds) {
        int successCount = 0;
        
        // Same pattern as the suspend batch: any Exception for one id is logged, and only calls
        // that returned true are counted.
        for (BigDecimal instanceId : instanceIds) {
            try {
                if (this.resumeInstance(instanceId)) {
                    successCount++;
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "SERVER_EXCEPTION_IN_RESUMEINSTANCES", e);
            }
        }
        
        return successCount;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public boolean changeInstanceDueDate(final BigDecimal instanceId, final Calendar dueDate) throws AlraNoException {
        // Action code 11 guards due-date changes on the whole instance.
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(11, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }
        
        final BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId));
        
        Boolean b = (Boolean) new LockBPDInstanceCommand(new BPDInstanceId(instance.getBpdInstanceId())) {
                protected Object doExecuteDuringLock() throws AlraNoException {
                    // The execution context is loaded while the lock is held, so the status check
                    // and the write see the same state.
                    BPDExecutionContext executionContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                    // A disallowed status returns false rather than throwing, so a batch caller
                    // simply does not count it.
                    if (!canChangeDueDate(executionContext))
                        return Boolean.FALSE;
                    else {
                        // The Calendar is reduced to absolute milliseconds, so its time zone does
                        // not change the stored instant.
                        executionContext.setDueDate(new Timestamp(dueDate.getTime().getTime()));
                        BPDInstanceDAO.save(executionContext);
                        return Boolean.TRUE;
                    }
                }
            }
            .execute();
        
        // The locked body returns a non-null Boolean on every path, so unboxing here cannot hit
        // null.
        return b.booleanValue();
	}
	
	// Only instances in execution status 1 or 6 may have their due date changed
	private boolean canChangeDueDate(BPDExecutionContext execContext) {
		int status = execContext.getExecutionStatus();
		return status == 1 || status == 6;
	}
	
    @TransactionType(propagation = Propagation.REQUIRED)
	public int changeInstancesDueDate(Collection instanceIds, Calendar dueDate) throws AlraNoException {
        return this.changeInstancesDueDateInternal(instanceIds, dueDate);
	}
	
	/**
	 * An id is counted only when the change returns true; a false result from a disallowed status
	 * is silent, while AlraNoException is logged. Example: three ids, one in a disallowed status
	 * and one unauthorized, returns 1.
	 */
	private int changeInstancesDueDateInternal(Collection<BigDecimal> instanceIds, Calendar dueDate) throws AlraNoException {
        int successCount = 0;
        
        for (BigDecimal instanceId : instanceIds) {
            try {
                if (this.changeInstanceDueDate(instanceId, dueDate)) {
                    successCount++;
                }
            } catch (AlraNoException e) {
                logger.log(Level.SEVERE, "SERVER_CANNOT_CHANGE_DUE_DATE_FOR_INSTANCE", new Object[]{instanceId, e});
            }
        }
        
        return successCount;
	}
	
	/**
	 * Recursively flattens one variable into BusinessData entries. Array values are first reduced
	 * to a single element: the selected one, else element 0, else null. Complex types recurse over
	 * each property with a dotted name, so a variable customer with property address of complex
	 * type holding city yields the entry "customer.address.city". Simple types add one Variable; a
	 * type that is neither adds nothing.
	 */
	private void addLocalVariable(String variableName, Object value, VersioningContext context, Reference<POType.TWClass> classRef, BusinessData businessData) throws AlraNoException {
		// The class is resolved from the declared reference passed in, so the type decision does
		// not depend on the runtime value's class.
		TWClass klass = TWClassFactory.getInstance().findByPrimaryKey(context, classRef);

		// Array of objects, extract the element in the list to use
		Object theValue = value;
		if (theValue instanceof TWObject) {
			final TWObject twObject = (TWObject)theValue;
			if (twObject.isArray()) {
				// check for selected value
				Object selectedObject = twObject.listSelected();
				if (selectedObject != null) {
					theValue = selectedObject;
				} else if (!twObject.isEmptyArray()){
					theValue = twObject.getArrayData(0);
				} else {
					theValue = null;
				}
			} 
		}
		
		if (klass.isComplexType()) {
			// A complex-typed value that is not a TWObject, such as null from an empty array,
			// contributes no entries.
			if (theValue instanceof TWObject) {
				TWObject twObject = (TWObject)theValue;
				Collection properties = twObject.getPropertyNames();
				for (Iterator it = properties.iterator(); it.hasNext(); ) {
					String propertyName = (String)it.next();
					TWClassProperty property = twObject.getDeclaredPropertyByName(propertyName);
					Object propertyValue = twObject.getPropertyValue(propertyName);
					// Each property's declared class reference is resolved in the owning object's
					// class versioning context rather than the caller's context.
					addLocalVariable(variableName + "." + propertyName, propertyValue, twObject.getTWClass().getVersioningContext(), property.getClassRef(), businessData);
				}
			}
		} else if (klass.isSimpleType()) {
			BusinessData.Variable variable = new BusinessData.Variable();
			variable.setName(variableName);
			// The value may be null here when an array was empty or nothing was stored.
			variable.setValue(theValue);
			variable.setType(klass.getName());
			variable.setTwType(klass);
			businessData.addVariable(variable);
		}
		
	}

	@TransactionType(propagation = Propagation.REQUIRED)
	public CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData cpEstInfo) throws AlraNoException  {
		// A new CriticalPath is created for every call, so no calculation state carries over
		// between calls.
		CriticalPath cp = new CriticalPath();
		return cp.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, cpEstInfo);
	}
	
	@TransactionType(propagation = Propagation.REQUIRED)
	public List getCriticalPathFlows(CPPathData cpData, String parentGuid) throws AlraNoException {
		return CriticalPath.getCriticalPathFlows(cpData, parentGuid);
	}
	
	/**
	 * Merges the incoming due-date data with any data already stored for the activity and saves it
	 * under the instance lock. With existing data: if a due date or increment type is given, a
	 * negative priority is replaced by the stored one; if neither is given, due date, increment
	 * type and amount come from storage and the incoming priority is kept as is. Example: stored
	 * {due D1, priority 3}, incoming {due D2, priority -1} saves {due D2, priority 3}. The
	 * caller's data object is modified in place.
	 */
	public void setDueDateDataOnActivity(BigDecimal instanceId, final String activityId, final DueDateData data) throws AlraNoException
	{
	    final String METHOD_NAME = "setDueDateDataOnActivity";
	    
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setDueDateDataOnActivity() instanceId=" + instanceId + " activityId=" + activityId + " data=" + data);
        }
        // Action code 18 guards due-date changes on a single activity or task.
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(18, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }
	    
        final BPDInstance instance = BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId));
        
		// The lock is keyed on instance.getId() and held for the whole read-merge-save sequence.
		new LockBPDInstanceCommand(new BPDInstanceId(instance.getId())) {
				protected Object doExecuteDuringLock() throws AlraNoException {
				    BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext(instance);
                    DueDateData ecDueDateData = execContext.getActivityDueDateData(activityId);
                    if (ecDueDateData != null) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setDueDateDataOnActivity() Existing data found data=" + ecDueDateData);
                        }
                        if (data.getDueDate() != null) {
                            if (data.getPriorityId() < 0) {
                                /* A negative priority means none was given, so keep the existing priority */
                                data.setPriorityId(ecDueDateData.getPriorityId());
                            }
                        }
                        else if (data.getIncrType() != null) {
                            if (data.getPriorityId() < 0) {
                                /* A negative priority means none was given, so keep the existing priority */
                                data.setPriorityId(ecDueDateData.getPriorityId());
                            }
                        }
                        else {
                            /* Both due date and increment type are null in data, so keep the existing values */
                            data.setDueDate(ecDueDateData.getDueDate());
                            data.setIncrType(ecDueDateData.getIncrType());
                            data.setIncrAmount(ecDueDateData.getIncrAmount());
                        }
                    }

                    if (logger.isLoggable(Level.FINE)) {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setDueDateDataOnActivity() Saving data=" + data);
                    }
                    
                    // With no stored data for the activity, the incoming data is saved exactly as
                    // given.
                    execContext.setActivityDueDateData(activityId, data);
                    BPDInstanceDAO.save(execContext);
                    return null;
				}
			}.execute();
		
	}
	
	/**
	 * Updates a task's due date and priority, saves the task, then reschedules the task's timer.
	 * Only a priority of exactly -1 leaves the task's priority unchanged, and a null due date
	 * leaves both the due date and the due time untouched.
	 */
	public void setDueDateDataOnTask (BigDecimal taskId, DueDateData data) throws AlraNoException
	{
        final String METHOD_NAME = "setDueDateDataOnTask";
        
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setDueDateDataOnTask() taskId=" + taskId + " data=" + data);
        }
        
		// The task must be loaded before the authorization check, because the instance id being
		// checked comes from the task.
		Task task = TaskUtil.getTask(ID.get(POType.Task, taskId));
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(18, ID.getBigDecimal(task.getBpdInstanceId()))) {
            throw new AlraNoException("You are not authorized to perform this action");
        }
		if (data.getDueDate() != null)
		{
			Timestamp dateTimeDue = new Timestamp(data.getDueDate().getTimeInMillis());
			task.setDueDate(dateTimeDue);
			// Due date and due time are both set from the same timestamp.
			task.setDueTime(dateTimeDue);
		}
		if (data.getPriorityId() != -1)
		{
			task.setPriorityId(ID.get(POType.Priority, new BigDecimal(data.getPriorityId())));
		}
		TaskUtil.saveTask(task);

        // reschedule the timer belonging to this task
        ID<POType.BPDInstance> bpdInstanceId = task.getBpdInstanceId();
        BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(bpdInstanceId);
        // The BPD reference is resolved in the instance's own snapshot and tip, so it matches the
        // process version that created the task.
        VersioningContext versioningContext = VersioningContext.forRuntime(bpdInstance.getSnapshotId(), bpdInstance.getTip());
        Reference<POType.BPD> bpdRef = task.getCreatedByBpdRef();
        ResolvedID<POType.BPD> rid = Reference.resolve(versioningContext, bpdRef);
        // The timer is identified by the BPD's UUID string, the instance id and the flow object
        // that created the task.
        String bpdId = ID.getUUID(rid.getId());
        String flowObjectId = task.getCreatedByBpdFlowObjectId();
        UtilityCore.rescheduleTimerByTaskId(taskId, bpdId, bpdInstanceId, flowObjectId);   
	}

	/**
	 * Adds an increment to a start date using the named time schedule, holiday schedule and time
	 * zone; no authorization or lock is involved. startDate must be non-null when FINE logging is
	 * enabled, since the log message calls startDate.getTime().
	 */
	public Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName, String incrementType, int incrementAmount, Calendar startDate) throws AlraNoException 
	{
        final String METHOD_NAME = "calculateDateFromStartDate";
        
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "calculateDateFromStartDate() timeScheduleName=" + timeScheduleName +
                                                             " holidayScheduleName=" + holidayScheduleName + " timeZoneName=" + timeZoneName + 
                                                             " incrementType=" + incrementType + " incrementAmount=" + incrementAmount +
                                                             " startDate date=" + startDate.getTime() + " cal=" + startDate);
        }
	    
        TimeSchedule timeSchedule = MultiCalendarUtils.findTimeScheduleByName(timeScheduleName);
        HolidaySchedule holidaySchedule = MultiCalendarUtils.findHolidayByName(holidayScheduleName);
        // Both schedules are looked up by name right before the calculation, so a name that does
        // not match is handled by MultiCalendarUtils, not here.
        return MultiCalendarUtils.doCalculateNoDateChange(timeSchedule, holidaySchedule, timeZoneName, startDate, incrementType, incrementAmount);
	}
}
