/*
 * Turns edits on the modify-task step's tab into property operations. addViewListeners registers
 * this controller on the view, and each editor change then reaches propertyChange.
 * propertyHasChanged matches the change by editor name, passes both its old and new values through
 * that editor's convert hook, and runs performOperation with a ChangePropertyOperation on the
 * editor's bound data. setBeans hands the task action to the view, which must be a
 * ModifyTaskModificationsTabViewAG for the setter's cast to succeed. List add, remove and move
 * requests are logged and change nothing.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the modify-task step's tab: each editor's change, through its convert hook,
 * is set on the task action as an operation of the editor.
 */
public abstract class ModifyTaskModificationsTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(ModifyTaskModificationsTabControllerAG.class);

    /** Set from setBeans() via set_taskAction(). */
    protected TaskAction taskAction;

    /**
     * There are twenty-four editor names, one per editor on the tab. Each must equal the name the
     * view gives that editor, because propertyHasChanged selects a branch only by exact,
     * case-sensitive match. A new editor needs its own constant, branch and convert hook, or its
     * changes end in the warning below.
     */
    protected static final String EDITOR_ALLMODIFICATIONS = "allModifications";
    protected static final String EDITOR_ISACTIONOTHERTASK = "isActionOtherTask";
    protected static final String EDITOR_OTHERTASKID = "otherTaskId";
    protected static final String EDITOR_ISCHANGESTATUSACTIVE = "isChangeStatusActive";
    protected static final String EDITOR_NEWSTATUS = "newStatus";
    protected static final String EDITOR_ISPRIORITYACTIVE = "isPriorityActive";
    protected static final String EDITOR_NEWPRIORITY = "newPriority";
    protected static final String EDITOR_ISSUBJECTACTIVE = "isSubjectActive";
    protected static final String EDITOR_SUBJECTOPTION = "subjectOption";
    protected static final String EDITOR_SUBJECTSCRIPT = "subjectScript";
    protected static final String EDITOR_ISNARRATIVEACTIVE = "isNarrativeActive";
    protected static final String EDITOR_NARRATIVEOPTION = "narrativeOption";
    protected static final String EDITOR_NARRATIVESCRIPT = "narrativeScript";
    protected static final String EDITOR_ISREASSIGNACTIVE = "isReassignActive";
    protected static final String EDITOR_REASSIGNTO = "reassignTo";
    protected static final String EDITOR_CANCHANGEDUEDATE = "canChangeDueDate";
    protected static final String EDITOR_DUEINOPTION = "dueInOption";
    protected static final String EDITOR_DUEDATEINCRDATA = "dueDateIncrData";
    protected static final String EDITOR_DUEDATEINCRTYPE = "dueDateIncrType";
    protected static final String EDITOR_DUEDATESPECIFICDATE = "dueDateSpecificDate";
    protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
    protected static final String EDITOR_TIMEZONE = "timezone";
    protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
    protected static final String EDITOR_ISIGNOREEXCEPTION = "isIgnoreException";

    /**
     * Worked case: for an editor named "timezone" whose property name is P, a change from A to B
     * becomes ChangePropertyOperation(editor.getData(), P, converttimezoneValue(A),
     * converttimezoneValue(B)). By default both conversions return their input, so A and B are
     * written unchanged.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command = null;
        // The guard avoids building the message when debug logging is off. It logs the values as
        // the editor sent them, because the matching branch later overwrites oldValue and newValue
        // with converted ones.
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try
        {
            // Both values pass through the same hook, so an override must accept either one,
            // including null, which a PropertyChangeEvent may carry for the old or new value.
            if (EDITOR_ALLMODIFICATIONS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertallModificationsValue(oldValue);
                newValue = convertallModificationsValue(newValue);
                // The operation targets whatever bean the editor holds in getData, not the
                // taskAction field of this controller.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // These are plain ifs rather than else-ifs, so every name is compared on each change.
            // Because the names all differ, at most one branch can match, and the order of the
            // branches does not affect the result.
            if (EDITOR_ISACTIONOTHERTASK.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisActionOtherTaskValue(oldValue);
                newValue = convertisActionOtherTaskValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_OTHERTASKID.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertotherTaskIdValue(oldValue);
                newValue = convertotherTaskIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISCHANGESTATUSACTIVE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisChangeStatusActiveValue(oldValue);
                newValue = convertisChangeStatusActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // To store a different form of a value for one editor, override only its convert hook;
            // the branch itself needs no change.
            if (EDITOR_NEWSTATUS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnewStatusValue(oldValue);
                newValue = convertnewStatusValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISPRIORITYACTIVE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisPriorityActiveValue(oldValue);
                newValue = convertisPriorityActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NEWPRIORITY.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnewPriorityValue(oldValue);
                newValue = convertnewPriorityValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISSUBJECTACTIVE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisSubjectActiveValue(oldValue);
                newValue = convertisSubjectActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SUBJECTOPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsubjectOptionValue(oldValue);
                newValue = convertsubjectOptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SUBJECTSCRIPT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertsubjectScriptValue(oldValue);
                newValue = convertsubjectScriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISNARRATIVEACTIVE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisNarrativeActiveValue(oldValue);
                newValue = convertisNarrativeActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NARRATIVEOPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnarrativeOptionValue(oldValue);
                newValue = convertnarrativeOptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NARRATIVESCRIPT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnarrativeScriptValue(oldValue);
                newValue = convertnarrativeScriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Each branch also requires a property name on the editor. An editor the view leaves
            // without one is skipped even when its name matches.
            if (EDITOR_ISREASSIGNACTIVE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisReassignActiveValue(oldValue);
                newValue = convertisReassignActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_REASSIGNTO.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertreassignToValue(oldValue);
                newValue = convertreassignToValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CANCHANGEDUEDATE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertcanChangeDueDateValue(oldValue);
                newValue = convertcanChangeDueDateValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEINOPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdueInOptionValue(oldValue);
                newValue = convertdueInOptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEDATEINCRDATA.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdueDateIncrDataValue(oldValue);
                newValue = convertdueDateIncrDataValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEDATEINCRTYPE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdueDateIncrTypeValue(oldValue);
                newValue = convertdueDateIncrTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Whatever the hook returns is passed straight to ChangePropertyOperation, so it must
            // be a value the bound bean's property accepts.
            if (EDITOR_DUEDATESPECIFICDATE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdueDateSpecificDateValue(oldValue);
                newValue = convertdueDateSpecificDateValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_TIMESCHEDULE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimeScheduleValue(oldValue);
                newValue = converttimeScheduleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_TIMEZONE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimezoneValue(oldValue);
                newValue = converttimezoneValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_HOLIDAYSCHEDULE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertholidayScheduleValue(oldValue);
                newValue = convertholidayScheduleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISIGNOREEXCEPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisIgnoreExceptionValue(oldValue);
                newValue = convertisIgnoreExceptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // command is null when no name matched or the matching editor had no property name.
            // Both cases are logged as a warning and nothing is written.
            if (command != null)
            {
                // Only one operation is performed per change, built from the single branch that
                // matched.
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any exception, whether from a convert hook, from building the operation or from
            // performing it, goes to the plugin's handler instead of propagating to the editor
            // that fired the event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertallModificationsValue(Object value)
    {
        // The default returns its argument, so the editor's value is written exactly as the editor
        // reports it.
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisActionOtherTaskValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertotherTaskIdValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisChangeStatusActiveValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertnewStatusValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisPriorityActiveValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertnewPriorityValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisSubjectActiveValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertsubjectOptionValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertsubjectScriptValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisNarrativeActiveValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertnarrativeOptionValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertnarrativeScriptValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisReassignActiveValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertreassignToValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertcanChangeDueDateValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertdueInOptionValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertdueDateIncrDataValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertdueDateIncrTypeValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertdueDateSpecificDateValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object converttimeScheduleValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object converttimezoneValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertholidayScheduleValue(Object value)
    {
        return value;
    }

    /** Overridden in the subclass if conversion is required. */
    protected Object convertisIgnoreExceptionValue(Object value)
    {
        // As with every hook here, a subclass override replaces the identity conversion for this
        // one editor only.
        return value;
    }

    /**
     * Must return a ModifyTaskModificationsTabViewAG, because set_taskAction casts it to that
     * type.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        // Registers this controller for property changes, editor events and list events on the
        // view. Of these, only property changes lead to propertyHasChanged and so to operations.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * The task action is the tab's only bean. set_taskAction stores it in the field and then
     * passes it on to the view.
     */
    protected void setBeans(TaskAction taskAction)
    {
        set_taskAction(taskAction);
    }

    @UIThread
    public void set_taskAction(TaskAction taskAction)
    {
        this.taskAction = taskAction;
        ((ModifyTaskModificationsTabViewAG) getPropertyView()).set_taskAction(taskAction);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The source is cast to TWPropertyEditor, so only editor-fired events are expected; any
        // other source throws ClassCastException here.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * List requests change nothing on this tab; they are logged at debug level only.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberAddRequested(" + event + ")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // Returns the bean the editor is bound to, which is the same target propertyHasChanged
        // gives each operation.
        return property.getData();
    }
}
