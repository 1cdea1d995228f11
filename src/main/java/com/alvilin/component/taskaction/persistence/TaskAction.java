package com.alvilin.component.taskaction.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.component.common.persistence.TWComponentPO;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.jdom.Element;

/**
 * A modify-task step: the changes it makes to the task it runs in (or to another task, by its id
 * as a script): status, priority, subject, narrative, assignee and due date, each with its own
 * flag. In a service's XML each property is a child of the step's TWComponent element, by its
 * name (isChangeStatusActive, newStatus, isPriorityActive, ...).
 */
public class TaskAction extends TWComponentPO implements TWModelObject
{
    private static final long serialVersionUID = 1L;

    /** priorityOption: a priority of the list (newPriorityId) or one a script gives (newPriorityScript). */
    public static final Integer OPTION_NEW_PRIORITY_ID = Integer.valueOf(0);
    public static final Integer OPTION_NEW_PRIORITY_SCRIPT = Integer.valueOf(1);

    /** dueInOption: the user chooses, so long after now (dueDateIncrData dueDateIncrType), or a date a script gives. */
    public static final Integer OPTION_DUE_IN_USER_TO_CHOOSE = Integer.valueOf(0);
    public static final Integer OPTION_DUE_IN_DAYS = Integer.valueOf(1);
    public static final Integer OPTION_DUE_IN_SPECIFIC_DATE = Integer.valueOf(2);

    private transient PropertyChangeSupport changeSupport;

    private boolean isActionOtherTask;
    private String otherTaskId;
    private boolean isChangeStatusActive;
    private String newStatus;
    private boolean isPriorityActive;
    private Integer priorityOption = OPTION_NEW_PRIORITY_ID;
    private ID<POType.Priority> newPriorityId;
    private String newPriorityScript;
    private boolean isSubjectActive;
    private Integer subjectOption;
    private String subjectScript;
    private boolean isNarrativeActive;
    private Integer narrativeOption;
    private String narrativeScript;
    private boolean isReassignActive;
    private String reassignTo;
    private boolean canChangeDueDate;
    private Integer dueInOption = OPTION_DUE_IN_USER_TO_CHOOSE;
    private String dueDateIncrData;
    private Integer dueDateIncrType;
    private String dueDateSpecificDateJs;
    private String timeScheduleName;
    private String timezone;
    private String holidayScheduleName;
    private boolean isIgnoreException;

    public boolean getIsActionOtherTask()
    {
        return isActionOtherTask;
    }

    public void setIsActionOtherTask(boolean isActionOtherTask)
    {
        boolean old = this.isActionOtherTask;
        this.isActionOtherTask = isActionOtherTask;
        firePropertyChange("isActionOtherTask", old, isActionOtherTask);
    }

    public String getOtherTaskId()
    {
        return otherTaskId;
    }

    public void setOtherTaskId(String otherTaskId)
    {
        String old = this.otherTaskId;
        this.otherTaskId = otherTaskId;
        firePropertyChange("otherTaskId", old, otherTaskId);
    }

    public boolean getIsChangeStatusActive()
    {
        return isChangeStatusActive;
    }

    public void setIsChangeStatusActive(boolean isChangeStatusActive)
    {
        boolean old = this.isChangeStatusActive;
        this.isChangeStatusActive = isChangeStatusActive;
        firePropertyChange("isChangeStatusActive", old, isChangeStatusActive);
    }

    /** The task's new status code (TaskCore's STATUS_ codes). */
    public String getNewStatus()
    {
        return newStatus;
    }

    public void setNewStatus(String newStatus)
    {
        String old = this.newStatus;
        this.newStatus = newStatus;
        firePropertyChange("newStatus", old, newStatus);
    }

    public boolean getIsPriorityActive()
    {
        return isPriorityActive;
    }

    public void setIsPriorityActive(boolean isPriorityActive)
    {
        boolean old = this.isPriorityActive;
        this.isPriorityActive = isPriorityActive;
        firePropertyChange("isPriorityActive", old, isPriorityActive);
    }

    public Integer getPriorityOption()
    {
        return priorityOption;
    }

    public void setPriorityOption(Integer priorityOption)
    {
        Integer old = this.priorityOption;
        this.priorityOption = priorityOption;
        firePropertyChange("priorityOption", old, priorityOption);
    }

    public ID<POType.Priority> getNewPriorityId()
    {
        return newPriorityId;
    }

    public void setNewPriorityId(ID<POType.Priority> newPriorityId)
    {
        ID<POType.Priority> old = this.newPriorityId;
        this.newPriorityId = newPriorityId;
        firePropertyChange("newPriorityId", old, newPriorityId);
    }

    public String getNewPriorityScript()
    {
        return newPriorityScript;
    }

    public void setNewPriorityScript(String newPriorityScript)
    {
        String old = this.newPriorityScript;
        this.newPriorityScript = newPriorityScript;
        firePropertyChange("newPriorityScript", old, newPriorityScript);
    }

    public boolean getIsSubjectActive()
    {
        return isSubjectActive;
    }

    public void setIsSubjectActive(boolean isSubjectActive)
    {
        boolean old = this.isSubjectActive;
        this.isSubjectActive = isSubjectActive;
        firePropertyChange("isSubjectActive", old, isSubjectActive);
    }

    public Integer getSubjectOption()
    {
        return subjectOption;
    }

    public void setSubjectOption(Integer subjectOption)
    {
        Integer old = this.subjectOption;
        this.subjectOption = subjectOption;
        firePropertyChange("subjectOption", old, subjectOption);
    }

    public String getSubjectScript()
    {
        return subjectScript;
    }

    public void setSubjectScript(String subjectScript)
    {
        String old = this.subjectScript;
        this.subjectScript = subjectScript;
        firePropertyChange("subjectScript", old, subjectScript);
    }

    public boolean getIsNarrativeActive()
    {
        return isNarrativeActive;
    }

    public void setIsNarrativeActive(boolean isNarrativeActive)
    {
        boolean old = this.isNarrativeActive;
        this.isNarrativeActive = isNarrativeActive;
        firePropertyChange("isNarrativeActive", old, isNarrativeActive);
    }

    public Integer getNarrativeOption()
    {
        return narrativeOption;
    }

    public void setNarrativeOption(Integer narrativeOption)
    {
        Integer old = this.narrativeOption;
        this.narrativeOption = narrativeOption;
        firePropertyChange("narrativeOption", old, narrativeOption);
    }

    public String getNarrativeScript()
    {
        return narrativeScript;
    }

    public void setNarrativeScript(String narrativeScript)
    {
        String old = this.narrativeScript;
        this.narrativeScript = narrativeScript;
        firePropertyChange("narrativeScript", old, narrativeScript);
    }

    public boolean getIsReassignActive()
    {
        return isReassignActive;
    }

    public void setIsReassignActive(boolean isReassignActive)
    {
        boolean old = this.isReassignActive;
        this.isReassignActive = isReassignActive;
        firePropertyChange("isReassignActive", old, isReassignActive);
    }

    public String getReassignTo()
    {
        return reassignTo;
    }

    public void setReassignTo(String reassignTo)
    {
        String old = this.reassignTo;
        this.reassignTo = reassignTo;
        firePropertyChange("reassignTo", old, reassignTo);
    }

    public boolean getCanChangeDueDate()
    {
        return canChangeDueDate;
    }

    public void setCanChangeDueDate(boolean canChangeDueDate)
    {
        boolean old = this.canChangeDueDate;
        this.canChangeDueDate = canChangeDueDate;
        firePropertyChange("canChangeDueDate", old, canChangeDueDate);
    }

    public Integer getDueInOption()
    {
        return dueInOption;
    }

    public void setDueInOption(Integer dueInOption)
    {
        Integer old = this.dueInOption;
        this.dueInOption = dueInOption;
        firePropertyChange("dueInOption", old, dueInOption);
    }

    public String getDueDateIncrData()
    {
        return dueDateIncrData;
    }

    public void setDueDateIncrData(String dueDateIncrData)
    {
        String old = this.dueDateIncrData;
        this.dueDateIncrData = dueDateIncrData;
        firePropertyChange("dueDateIncrData", old, dueDateIncrData);
    }

    public Integer getDueDateIncrType()
    {
        return dueDateIncrType;
    }

    public void setDueDateIncrType(Integer dueDateIncrType)
    {
        Integer old = this.dueDateIncrType;
        this.dueDateIncrType = dueDateIncrType;
        firePropertyChange("dueDateIncrType", old, dueDateIncrType);
    }

    public String getDueDateSpecificDateJs()
    {
        return dueDateSpecificDateJs;
    }

    public void setDueDateSpecificDateJs(String dueDateSpecificDateJs)
    {
        String old = this.dueDateSpecificDateJs;
        this.dueDateSpecificDateJs = dueDateSpecificDateJs;
        firePropertyChange("dueDateSpecificDateJs", old, dueDateSpecificDateJs);
    }

    public String getTimeScheduleName()
    {
        return timeScheduleName;
    }

    public void setTimeScheduleName(String timeScheduleName)
    {
        String old = this.timeScheduleName;
        this.timeScheduleName = timeScheduleName;
        firePropertyChange("timeScheduleName", old, timeScheduleName);
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        String old = this.timezone;
        this.timezone = timezone;
        firePropertyChange("timezone", old, timezone);
    }

    public String getHolidayScheduleName()
    {
        return holidayScheduleName;
    }

    public void setHolidayScheduleName(String holidayScheduleName)
    {
        String old = this.holidayScheduleName;
        this.holidayScheduleName = holidayScheduleName;
        firePropertyChange("holidayScheduleName", old, holidayScheduleName);
    }

    public boolean getIsIgnoreException()
    {
        return isIgnoreException;
    }

    public void setIsIgnoreException(boolean isIgnoreException)
    {
        boolean old = this.isIgnoreException;
        this.isIgnoreException = isIgnoreException;
        firePropertyChange("isIgnoreException", old, isIgnoreException);
    }

    /** Sets the step's values from its TWComponent element; an absent flag reads as false. */
    public void overlay(Element element)
    {
        isActionOtherTask = flag(element, "isActionOtherTask");
        otherTaskId = element.getChildText("otherTaskId");
        isChangeStatusActive = flag(element, "isChangeStatusActive");
        newStatus = element.getChildTextTrim("newStatus");
        isPriorityActive = flag(element, "isPriorityActive");
        priorityOption = number(element, "priorityOption", OPTION_NEW_PRIORITY_ID);
        String priorityId = element.getChildTextTrim("newPriorityId");
        newPriorityId = priorityId == null || priorityId.length() == 0 ? null : ID.get(POType.Priority, Long.parseLong(priorityId));
        newPriorityScript = element.getChildText("newPriorityScript");
        isSubjectActive = flag(element, "isSubjectActive");
        subjectOption = number(element, "subjectOption", null);
        subjectScript = element.getChildText("subjectScript");
        isNarrativeActive = flag(element, "isNarrativeActive");
        narrativeOption = number(element, "narrativeOption", null);
        narrativeScript = element.getChildText("narrativeScript");
        isReassignActive = flag(element, "isReassignActive");
        reassignTo = element.getChildText("reassignTo");
        canChangeDueDate = flag(element, "canChangeDueDate");
        dueInOption = number(element, "dueInOption", OPTION_DUE_IN_USER_TO_CHOOSE);
        dueDateIncrData = element.getChildText("dueDateIncrData");
        dueDateIncrType = number(element, "dueDateIncrType", null);
        dueDateSpecificDateJs = element.getChildText("dueDateSpecificDateJs");
        timeScheduleName = element.getChildText("timeScheduleName");
        timezone = element.getChildText("timezone");
        holidayScheduleName = element.getChildText("holidayScheduleName");
        isIgnoreException = flag(element, "isIgnoreException");
    }

    /** Writes the step's values as children of the element (a value not set is left out). */
    public void toXML(Element element)
    {
        add(element, "isActionOtherTask", isActionOtherTask);
        add(element, "otherTaskId", otherTaskId);
        add(element, "isChangeStatusActive", isChangeStatusActive);
        add(element, "newStatus", newStatus);
        add(element, "isPriorityActive", isPriorityActive);
        add(element, "priorityOption", priorityOption);
        add(element, "newPriorityId", newPriorityId == null ? null : ID.getDBValue(newPriorityId));
        add(element, "newPriorityScript", newPriorityScript);
        add(element, "isSubjectActive", isSubjectActive);
        add(element, "subjectOption", subjectOption);
        add(element, "subjectScript", subjectScript);
        add(element, "isNarrativeActive", isNarrativeActive);
        add(element, "narrativeOption", narrativeOption);
        add(element, "narrativeScript", narrativeScript);
        add(element, "isReassignActive", isReassignActive);
        add(element, "reassignTo", reassignTo);
        add(element, "canChangeDueDate", canChangeDueDate);
        add(element, "dueInOption", dueInOption);
        add(element, "dueDateIncrData", dueDateIncrData);
        add(element, "dueDateIncrType", dueDateIncrType);
        add(element, "dueDateSpecificDateJs", dueDateSpecificDateJs);
        add(element, "timeScheduleName", timeScheduleName);
        add(element, "timezone", timezone);
        add(element, "holidayScheduleName", holidayScheduleName);
        add(element, "isIgnoreException", isIgnoreException);
    }

    private static boolean flag(Element element, String name)
    {
        return "true".equalsIgnoreCase(element.getChildTextTrim(name));
    }

    private static Integer number(Element element, String name, Integer absent)
    {
        String text = element.getChildTextTrim(name);
        return text == null || text.length() == 0 ? absent : Integer.valueOf(text);
    }

    private static void add(Element element, String name, Object value)
    {
        if (value != null)
        {
            element.addContent(new Element(name).setText(value.toString()));
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /** The step's properties are not validated one by one. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    private void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport support;
        synchronized (this)
        {
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
