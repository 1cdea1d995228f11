package com.alvilin.server.ejb.api;

import com.alvilin.bpd.criticalpath.CriticalPath;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.st.LocalBPDSymbolTable;
import com.alvilin.bpd.runtime.engine.st.VariableData;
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
import com.alvilin.server.CoreBean;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UtilityCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesCore;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Handles operations to view, abort or resume BPD instances by business operations.
 */

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.BPDInstanceAPIBean")
public class BPDInstanceAPICore implements BPDInstanceAPIDelegate {
	private static final Logger log = Logger.getLogger(BPDInstanceAPICore.class);
    private static BPDInstanceAPICore instance = new BPDInstanceAPICore();

    public static BPDInstanceAPICore getInstance() {
        return instance;
    }

	private BPDInstanceAPICore() {
	}

	/**
	 * Get Business Data for a BPD Instance
	 * @param instanceId The ID of the BPD Instance to retrieve Business Data for
	 * @return the Business Data for the BPD Instance
	 */
	private BusinessData getBusinessData(BigDecimal instanceId) {
		BusinessData businessData = new BusinessData(
                      ID.get((POType.WithNumericID) POType.BPDInstance, instanceId));

        try {
			BPDInstance instance = (BPDInstance)BPDInstanceFactory.getInstance().findByPrimaryKey(
            		ID.get((POType.WithNumericID) POType.BPDInstance, instanceId));
	  		BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext( instance );

	  		LocalBPDSymbolTable localSymbolTable =
	  			execContext.getExecutionTree().getRoot().getLocalSymbolTable();
	  		
			for (String name : localSymbolTable.getKeys()) {
				Object value = localSymbolTable.get(name);
				VariableData variableData = localSymbolTable.getVariableData(name);
				addLocalVariable(name , value, execContext.getExecutionTree().getRoot().getVersioningContext(), 
						variableData.getTwClassRef(), businessData);
			}
        } catch (AlraNoException e) {
            log.error("Cannot obtain BusinessData for instance=" + instanceId + " returning empty object", e);
        }
		
		return businessData;
	}

	/**
	 * Get Business Data for a list of BPD instances.
	 * @param instanceIds A List of BPD Instance IDs
	 * @return a List of Business Data, one per BPD Instance
	 */
    @Override
    @TransactionType(propagation = Propagation.SUPPORTS)
	public List getBusinessData(List instanceIds) throws AlraNoException {
        return getBusinessDataInternal(instanceIds);
    }

	private List<BusinessData> getBusinessDataInternal(List<BigDecimal> instanceIds) throws AlraNoException {
		
		ArrayList<BusinessData> allBusinessData = new ArrayList<BusinessData>();
		for (BigDecimal instanceId : instanceIds) {
			if (log.isDebugEnabled()) {
				log.debug("getBusinessData(...) instanceId=" + instanceId);
			}
			allBusinessData.add(getBusinessData(instanceId));
		}
		
		return allBusinessData;
	}
	
	/**
	 * Abort (kill) a BPD instance.
	 * @param instanceId The ID of the BPD Instance to abort
	 * @return a boolean values indicating the success or failure of the abort operation
	 */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED)
	public boolean abortInstance(BigDecimal instanceId) throws AlraNoException {
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(1, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }

        BPDInstanceId bpdInstanceId = new BPDInstanceId(instanceId);
        BPDEngineServicesCore.getInstance().terminateInstance(bpdInstanceId);

        return true;
	}

	/**
	 * Abort (kill) a list of BPD instances.
	 * @param instanceIds A Collection of BPD Instance IDs
	 * @return the number of instances successfully aborted
	 * @see #abortInstancesInternal(Collection)
	 */
	@Override
	@TransactionType(propagation = Propagation.REQUIRED) 
    public int abortInstances(Collection instanceIds) throws AlraNoException {
        return abortInstancesInternal(instanceIds);
    }

    private int abortInstancesInternal(Collection<BigDecimal> instanceIds) {
        int successCount = 0;
        for (BigDecimal instanceId : instanceIds) {
        	try {
        		if (abortInstance(instanceId)) {
					successCount++;
        		}
			} catch (AlraNoException e) {
                log.error("Cannot abort instance=" + instanceId + ": " + e);
			}
		}
        return successCount;
    }

	/**
	 * Suspend a BPD instance.
	 * @param instanceId The ID of the BPD Instance to suspend
     * @return a boolean value indicating success or failure.
	 * @see #suspendInstances(Collection)
	 */
	@Override
	@TransactionType(propagation = Propagation.REQUIRED)
	public boolean suspendInstance(BigDecimal instanceId) throws AlraNoException {
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(2, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }

        BPDInstanceId bpdInstanceId = new BPDInstanceId(instanceId);
        BPDEngineServicesCore.getInstance().suspendInstance(bpdInstanceId);

        return true;
	}

	/**
	 * Suspend a list of BPD instances.
	 * @param instanceIds A Collection of BPD Instance IDs
     * @return the number of instances successfully suspended
	 * @see #suspendInstancesInternal(Collection)
	 */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED) 
    public int suspendInstances(Collection instanceIds) throws AlraNoException {
        return suspendInstancesInternal(instanceIds);
    }

    private int suspendInstancesInternal(Collection<BigDecimal> instanceIds) {
		int successCount = 0;
        for (BigDecimal instanceId : instanceIds) {
			try {
				if (suspendInstance(instanceId)) {
		        	successCount++;
		        }
			} catch (Exception e) {
                log.error("Exception in suspendInstances", e);
			}
		}
        return successCount;
    }

	/**
	 * Resume a BPD instance.
	 * @param instanceId The ID of the BPD Instance to resume
     * @return a boolean value indicating success or failure.
	 * @see #resumeInstances(Collection)
	 */
	@Override
	@TransactionType(propagation = Propagation.REQUIRED) 
	public boolean resumeInstance(BigDecimal instanceId) throws AlraNoException {
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(3, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }

        BPDInstanceId bpdInstanceId = new BPDInstanceId(instanceId);
        BPDEngineServicesCore.getInstance().resumeInstance(bpdInstanceId);

        return true;
	}

	/**
	 * Resume a list of BPD instances.
	 * @param instanceIds A Collection of BPD Instance IDs
     * @return the number of instances successfully resumed
	 * @see #resumeInstancesInternal(Collection)
	 */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED) 
    public int resumeInstances(Collection instanceIds) throws AlraNoException {
        return resumeInstancesInternal(instanceIds);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public int resumeInstancesInternal(Collection<BigDecimal> instanceIds) {
    	int successCount = 0;
        for (BigDecimal instanceId : instanceIds) {
			try {
				if (resumeInstance(instanceId)) {
		        	successCount++;
		        }
			} catch (Exception e) {
                log.error("Exception in resumeInstances", e);
			}
		}
        return successCount;
    }

    /**
     * Change the due date of an instance to the one specified.
     * @param instanceId The ID of the BPD Instance
     * @param dueDate new due date
     * @return a boolean value indicates the success or failure of the change due date operation
     */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED)     
    public boolean changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate) throws AlraNoException {
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(11, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }

	  	BPDInstance instance = (BPDInstance)BPDInstanceFactory.getInstance().findByPrimaryKey(
            		ID.get((POType.WithNumericID) POType.BPDInstance, instanceId));
        BPDExecutionContext executionContext =
                BPDInstanceDAO.getBPDExecutionContext(instance);
        if (!canChangeDueDate(executionContext)) {
            return false;
        }

        executionContext.setDueDate(new Timestamp(dueDate.getTime().getTime()));
        BPDInstanceDAO.save(executionContext);

        return true;
    }

    private boolean canChangeDueDate(BPDExecutionContext execContext) {
        // due date can be changed only for execution status 1 or 6
        int status = execContext.getExecutionStatus();
        return (status == 1 || status == 6);
    }

    /**
     * Change the due date of a list of instances to the one specified.
     * @param instanceIds Collection of BPD Instance IDs
     * @param dueDate new due date
     * @return the number of instances whose due date was changed
     */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED) 
    public int changeInstancesDueDate(Collection instanceIds, Calendar dueDate) throws AlraNoException {
        return changeInstancesDueDateInternal(instanceIds, dueDate);
    }

    private int changeInstancesDueDateInternal(Collection<BigDecimal> instanceIds, Calendar dueDate) throws AlraNoException {
    	int successCount = 0;
        for (BigDecimal instanceId : instanceIds) {
            try {
                if (changeInstanceDueDate(instanceId, dueDate)) {
                	successCount++;
                }
            } catch (AlraNoException e) {
                log.error("Cannot change due date for instance=" + instanceId + ": " + e);
            }
        }
        return successCount;
    }

    /**
     * Populate a local variable (atomic data or part of complex data).
     */
    private void addLocalVariable(String variableName, Object value, VersioningContext context, Reference<POType.TWClass> classRef, BusinessData businessData) throws AlraNoException {
        TWClass klass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
        Object theValue = value;
        if (theValue instanceof TWObject) {
            TWObject twObject = (TWObject)theValue;

            if (twObject.isArray()) {
                Object selectedObject = twObject.listSelected();
                if (selectedObject != null)
                    // List is _selected_, use the _selected_ object
                    theValue = selectedObject;
                else if (twObject.isEmptyArray())
                    // set null when empty list
                    theValue = null;
            }
        }
        if (klass.isComplexType()) {
            if (theValue instanceof TWObject) {
                TWObject twObject = (TWObject) theValue;
                Collection properties = twObject.getPropertyNames();
                Iterator it = properties.iterator();
                while (it.hasNext()) {
                    String propertyName = (String) it.next();
                    TWClassProperty property = twObject.getDeclaredPropertyByName(propertyName);
                    Object propertyValue = twObject.getPropertyValue(propertyName);
                    addLocalVariable(variableName + "." + propertyName, propertyValue, twObject.getTWClass().getVersioningContext(), property.getClassRef(), businessData);
                }
            }
        } else if (klass.isSimpleType()) {
            BusinessData.Variable variable = new BusinessData.Variable();
            variable.setName(variableName);
            variable.setValue(theValue);
            variable.setType(klass.getName());
            variable.setTwType(klass);
            businessData.addVariable(variable);
        }
    }

    @Override
    @TransactionType(propagation = Propagation.REQUIRED)
    public CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData) throws AlraNoException {
        CriticalPath cp = new CriticalPath();
        return cp.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
    }

    /**
     *
     * @param cpData the critical path data
     * @param parentGuid The activity id or sub-process's activity id
     * @return <list>
     * @throws AlraNoException
     */
    @Override
    @TransactionType(propagation = Propagation.REQUIRED)
    public List getCriticalPathFlows(CPPathData cpData, String parentGuid) throws AlraNoException {
        return CriticalPath.getCriticalPathFlows(cpData, parentGuid);
    }

    @Override
        public void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData data) throws AlraNoException {
        if (log.isDebugEnabled()) {
            log.debug("setDueDateDataOnActivity() instanceId=" + instanceId + " activityId=" + activityId
                + " data=" + data);
        }
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(18, instanceId)) {
            throw new AlraNoException("You are not authorized to perform this action");
        }
      	BPDInstance instance = (BPDInstance)BPDInstanceFactory.getInstance().findByPrimaryKey(
                		ID.get((POType.WithNumericID) POType.BPDInstance, instanceId));
        BPDExecutionContext execContext = BPDInstanceDAO.getBPDExecutionContext( instance );
        DueDateData ecDueDateData = execContext.getActivityDueDateData(activityId);
        if (ecDueDateData != null) {
            if (log.isDebugEnabled()) {
                log.debug("setDueDateDataOnActivity() Existing data found data=" + ecDueDateData);
            }
            if (data.getDueDate() != null) {
                // data specifies dueDate
                if (data.getPriorityId() < 0) {
                    // pick up the existing priority
                    data.setPriorityId( ecDueDateData.getPriorityId() );
                }
            } else {
                if (data.getIncrType() != null) {
                    // data specifies incr type
                    if (data.getPriorityId() < 0) {
                        // pick up the existing priority
                        data.setPriorityId( ecDueDateData.getPriorityId() );
                    }
                } else {
                    // only priority is present, copy all the rest from existing.
                    data.setDueDate( ecDueDateData.getDueDate() );
                    data.setIncrType( ecDueDateData.getIncrType() );
                    data.setIncrAmount( ecDueDateData.getIncrAmount() );
                }
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("setDueDateDataOnActivity() Saving data=" + data);
        }
        execContext.setActivityDueDateData( activityId, data );
        BPDInstanceDAO.save( execContext );
    }

    @Override
    public void setDueDateDataOnTask(BigDecimal taskId, DueDateData data) throws AlraNoException {
        if (log.isDebugEnabled()) {
            log.debug("setDueDateDataOnTask() taskId=" + taskId
                    + " data=" + data);
        }
        Task task = TaskUtil.getTask(ID.get((POType.WithNumericID) POType.Task, taskId));
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(18, ID.getBigDecimal(task.getBpdInstanceId()))) {
            throw new AlraNoException("You are not authorized to perform this action");
        }
        // update the task
        if (data.getDueDate() != null) {
            Timestamp dateTimeDue = new Timestamp(data.getDueDate().getTimeInMillis());
            task.setDueDate(dateTimeDue);
            task.setDueTime(dateTimeDue);
        }
        if (data.getPriorityId() != -1) {
            task.setPriorityId(ID.get((POType.WithNumericID) POType.Priority, new BigDecimal(data.getPriorityId())));
        }

        TaskUtil.saveTask(task);

        ID<POType.BPDInstance> bpdInstanceId = task.getBpdInstanceId();

        BPDInstance bpdInstance = (BPDInstance)BPDInstanceFactory.getInstance().findByPrimaryKey(bpdInstanceId);

        VersioningContext versioningContext = VersioningContext.forRuntime(bpdInstance.getSnapshotId(), bpdInstance.getTip());

        Reference<POType.BPD> bpdRef = task.getCreatedByBpdRef();

        ResolvedID<POType.BPD> rid = Reference.resolve(versioningContext, bpdRef);
        String bpdId = ID.getUUID(rid.getId());
        
        String flowObjectId = task.getCreatedByBpdFlowObjectId();

        UtilityCore.rescheduleTimerByTaskId(taskId, bpdId, bpdInstanceId, flowObjectId);

    }

    @Override
    public Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName,
            String incrementType, int incrementAmount, Calendar startDate) throws AlraNoException {
        if (log.isDebugEnabled()) {
            log.debug("calculateDateFromStartDate() timeScheduleName=" + timeScheduleName
               + " holidayScheduleName=" + holidayScheduleName  + " timeZoneName=" + timeZoneName
               + " incrementType=" + incrementType + " incrementAmount=" + incrementAmount
               + " startDate date=" + startDate.getTime() + " cal=" + startDate);
        }
        TimeSchedule timeSchedule = MultiCalendarUtils.findTimeScheduleByName(timeScheduleName);
        HolidaySchedule holidaySchedule = MultiCalendarUtils.findHolidayByName(holidayScheduleName);
        Calendar newDate = MultiCalendarUtils.doCalculateNoDateChange(timeSchedule, holidaySchedule, timeZoneName,
            startDate, incrementType, incrementAmount);
        return newDate;
    }
}
