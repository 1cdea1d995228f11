package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.SingleMetricSettings;

import org.apache.log4j.Logger;
import org.eclipse.ui.activities.IActivityListener;

// Binding setters and enable/disable updaters for the activity property sheet: each setter
// swaps in a new model object, attaches listeners, toggles the visibility of related sections,
// and pushes the object into its editors.
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,IActivityListener {

    private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);


    /**
     * Each model field is paired with an Enabled flag. The flag starts true and is written only by
     * the matching updateAll_ method. The set_ methods never read or change it, so swapping in a
     * new object keeps the previous enabled state.
     */
    protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;
    protected BPDTaskActivityImpl taskImplObject;
    protected boolean _taskImplObjectEnabled = true;
    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    protected boolean _infoPathFormTaskImplObjectEnabled = true;
    protected BPDExternalTaskActivityImpl externalTaskImplObject;
    protected boolean _externalTaskImplObjectEnabled = true;
    protected BPDScriptActivityImpl scriptImplObject;
    protected boolean _scriptImplObjectEnabled = true;
    protected BPDSubBpdActivityImpl subBpdImplObject;
    protected boolean _subBpdImplObjectEnabled = true;
    protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
    protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;
    protected SingleMetricSettings explicitMetricSettings;
    protected boolean _explicitMetricSettingsEnabled = true;
    protected SingleMetricSettings assignmentMetricSettings;
    protected boolean _assignmentMetricSettingsEnabled = true;




    /**
     * Each editor is bound in exactly one set_ method and switched on or off in the matching
     * updateAll_ method. Every use checks for null, so any editor may be absent.
     */
    private TWPropertyEditor _execTimeDistributions;
    private TWPropertyEditor _simulateSubProcess;
    private TWPropertyEditor _subProcessScenarioId;
    private TWPropertyEditor _spInviteeList;
    private TWPropertyEditor _spForumName;
    private TWPropertyEditor _spThreadTitle;
    private TWPropertyEditor _spThreadDescription;
    private TWPropertyEditor _cleanExecContext;
    private TWPropertyEditor _subject;
    private TWPropertyEditor _narrative;
    private TWPropertyEditor _formTaskSubject;
    private TWPropertyEditor _formTaskNarrative;
    private TWPropertyEditor _extTaskSubject;
    private TWPropertyEditor _extTaskNarrative;
    private TWPropertyEditor _priority;
    private TWPropertyEditor _dueDateData;
    private TWPropertyEditor _timeSchedule;
    private TWPropertyEditor _timezone;
    private TWPropertyEditor _holidaySchedule;
    private TWPropertyEditor _formTaskPriority;
    private TWPropertyEditor _formTaskDueDateData;
    private TWPropertyEditor _formTaskTimeSchedule;
    private TWPropertyEditor _formTaskTimezone;
    private TWPropertyEditor _formTaskHolidaySchedule;
    private TWPropertyEditor _extTaskPriority;
    private TWPropertyEditor _extTaskDueDateData;
    private TWPropertyEditor _extTaskTimeSchedule;
    private TWPropertyEditor _extTaskTimezone;
    private TWPropertyEditor _extTaskHolidaySchedule;
    private TWPropertyEditor _dynamicSubProcessExpression;
    private TWPropertyEditor _script;
    private TWPropertyEditor _formTaskDataSource;
    private TWPropertyEditor _useDefaultAssignments;
    private TWPropertyEditor _assignmentType;
    private TWPropertyEditor _useDefaultThresholds;


    /**
    * Property:  simulationConfig
    */
    @UIThread
    protected void set_simulationConfig(BPDSimulationScenarioActivityConfigImpl simulationConfig) {
        // The guard skips building the message when debug logging is off. String concatenation
        // renders a null argument as "null".
        if (log.isDebugEnabled()) {
            log.debug("set_simulationConfig(" + simulationConfig + ")");
        }
        // The old object is detached before the field is overwritten. After the assignment there
        // is no reference left to unhook, so the old object would keep notifying this view. If the
        // object already held is passed in again, both listeners are removed and then added back,
        // so the view stays subscribed to it.
        if (this.simulationConfig != null) {
            this.simulationConfig.removeStructureChangeListener(this);
            this.simulationConfig.removePropertyChangeListener(this);
        }
        this.simulationConfig = simulationConfig;
        if (this.simulationConfig != null) {
            this.simulationConfig.addStructureChangeListener(this);
            this.simulationConfig.addPropertyChangeListener(this);
        }
        // This setter toggles no section visibility, unlike the other setters. Editors are updated
        // only after the listeners have moved to the new config. An absent editor is skipped
        // without error.
        if (_execTimeDistributions != null) {
            _execTimeDistributions.setData(simulationConfig);
            // The hook runs after setData, so it sees the editor already holding the new config,
            // including null. Only this editor and _subProcessScenarioId trigger a hook.
            // _simulateSubProcess does not.
            onExecTimeDistributionsBindingChange();
        }
        if (_simulateSubProcess != null) {
            _simulateSubProcess.setData(simulationConfig);
        }
        if (_subProcessScenarioId != null) {
            _subProcessScenarioId.setData(simulationConfig);
            onSubProcessScenarioIdBindingChange();
        }
    }

    /**
     * The flag is stored first and unconditionally. It therefore records the requested state even
     * when none of the three editors exists. Only editors present at this moment are enabled or
     * disabled. The flag starts out true.
     */
    public void updateAll_simulationConfig(boolean enabled) {
        _simulationConfigEnabled = enabled;
        if (_execTimeDistributions != null) {
            _execTimeDistributions.setEnabled(enabled);
        }
        if (_simulateSubProcess != null) {
            _simulateSubProcess.setEnabled(enabled);
        }
        if (_subProcessScenarioId != null) {
            _subProcessScenarioId.setEnabled(enabled);
        }
    }







    /**
    * Property:  taskImplObject
    */
    @UIThread
    protected void set_taskImplObject(BPDTaskActivityImpl taskImplObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_taskImplObject(" + taskImplObject + ")");
        }
        // Same detach-then-attach order as the other setters. Reversing it would leave this view
        // listening to the old task and could drop the new registration.
        if (this.taskImplObject != null) {
            this.taskImplObject.removeStructureChangeListener(this);
            this.taskImplObject.removePropertyChangeListener(this);
        }
        this.taskImplObject = taskImplObject;
        if (this.taskImplObject != null) {
            this.taskImplObject.addStructureChangeListener(this);
            this.taskImplObject.addPropertyChangeListener(this);
        }
        // Every section follows the new value: null hides all four task sections, and any object
        // shows them. This is the same as setVisible(this.taskImplObject != null). The section
        // getters are called without a null check, so they must return a component here.
        if (this.taskImplObject == null) getTaskHeader().setVisible(false);
         else getTaskHeader().setVisible(true);
        if (this.taskImplObject == null) getAdvTaskHeader().setVisible(false);
         else getAdvTaskHeader().setVisible(true);
        if (this.taskImplObject == null) getTaskInputMappingSection().setVisible(false);
         else getTaskInputMappingSection().setVisible(true);
        if (this.taskImplObject == null) getTaskOutputMapSection().setVisible(false);
         else getTaskOutputMapSection().setVisible(true);
        // Editors receive the argument, which is the same reference as the field just assigned.
        // When it is null they are handed null rather than skipped, so they stop showing the
        // previous task.
        if (_cleanExecContext != null) {
            _cleanExecContext.setData(taskImplObject);
        }
        if (_subject != null) {
            _subject.setData(taskImplObject);
        }
        if (_narrative != null) {
            _narrative.setData(taskImplObject);
        }
        if (_priority != null) {
            _priority.setData(taskImplObject);
        }
        if (_dueDateData != null) {
            _dueDateData.setData(taskImplObject);
        }
        if (_timeSchedule != null) {
            _timeSchedule.setData(taskImplObject);
        }
        if (_timezone != null) {
            _timezone.setData(taskImplObject);
        }
        if (_holidaySchedule != null) {
            _holidaySchedule.setData(taskImplObject);
        }
    }

    /**
     * Covers the same eight editors that set_taskImplObject binds. Keep the two lists in step when
     * adding an editor.
     */
    public void updateAll_taskImplObject(boolean enabled) {
        _taskImplObjectEnabled = enabled;
        if (_cleanExecContext != null) {
            _cleanExecContext.setEnabled(enabled);
        }
        if (_subject != null) {
            _subject.setEnabled(enabled);
        }
        if (_narrative != null) {
            _narrative.setEnabled(enabled);
        }
        if (_priority != null) {
            _priority.setEnabled(enabled);
        }
        if (_dueDateData != null) {
            _dueDateData.setEnabled(enabled);
        }
        if (_timeSchedule != null) {
            _timeSchedule.setEnabled(enabled);
        }
        if (_timezone != null) {
            _timezone.setEnabled(enabled);
        }
        if (_holidaySchedule != null) {
            _holidaySchedule.setEnabled(enabled);
        }
    }






    /**
    * Property:  infoPathFormTaskImplObject
    */
    @UIThread
    protected void set_infoPathFormTaskImplObject(BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_infoPathFormTaskImplObject(" + infoPathFormTaskImplObject + ")");
        }
        // Detach from the previous form task before the field is replaced. Otherwise it keeps
        // firing structure and property events into this view.
        if (this.infoPathFormTaskImplObject != null) {
            this.infoPathFormTaskImplObject.removeStructureChangeListener(this);
            this.infoPathFormTaskImplObject.removePropertyChangeListener(this);
        }
        this.infoPathFormTaskImplObject = infoPathFormTaskImplObject;
        if (this.infoPathFormTaskImplObject != null) {
            this.infoPathFormTaskImplObject.addStructureChangeListener(this);
            this.infoPathFormTaskImplObject.addPropertyChangeListener(this);
        }
        // The three form-task sections follow the new value together: null hides them all. The
        // section getters must not return null.
        if (this.infoPathFormTaskImplObject == null) getInfoPathFormTaskHeader().setVisible(false);
         else getInfoPathFormTaskHeader().setVisible(true);
        if (this.infoPathFormTaskImplObject == null) getAdvFormTaskHeader().setVisible(false);
         else getAdvFormTaskHeader().setVisible(true);
        if (this.infoPathFormTaskImplObject == null) getFormTaskDataMappingSection().setVisible(false);
         else getFormTaskDataMappingSection().setVisible(true);
        if (_formTaskSubject != null) {
            _formTaskSubject.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskNarrative != null) {
            _formTaskNarrative.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskPriority != null) {
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskDueDateData != null) {
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskTimeSchedule != null) {
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskTimezone != null) {
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskHolidaySchedule != null) {
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        // _formTaskDataSource has no counterpart among the plain or external task editors. It is
        // bound and enabled only through the form-task methods.
        if (_formTaskDataSource != null) {
            _formTaskDataSource.setData(infoPathFormTaskImplObject);
        }
    }

    /**
     * Stores the flag first. Each of the eight form-task editors present, including
     * _formTaskDataSource, is then switched to the same state.
     */
    public void updateAll_infoPathFormTaskImplObject(boolean enabled) {
        _infoPathFormTaskImplObjectEnabled = enabled;
        if (_formTaskSubject != null) {
            _formTaskSubject.setEnabled(enabled);
        }
        if (_formTaskNarrative != null) {
            _formTaskNarrative.setEnabled(enabled);
        }
        if (_formTaskPriority != null) {
            _formTaskPriority.setEnabled(enabled);
        }
        if (_formTaskDueDateData != null) {
            _formTaskDueDateData.setEnabled(enabled);
        }
        if (_formTaskTimeSchedule != null) {
            _formTaskTimeSchedule.setEnabled(enabled);
        }
        if (_formTaskTimezone != null) {
            _formTaskTimezone.setEnabled(enabled);
        }
        if (_formTaskHolidaySchedule != null) {
            _formTaskHolidaySchedule.setEnabled(enabled);
        }
        if (_formTaskDataSource != null) {
            _formTaskDataSource.setEnabled(enabled);
        }
    }






    /**
    * Property:  externalTaskImplObject
    */
    @UIThread
    protected void set_externalTaskImplObject(BPDExternalTaskActivityImpl externalTaskImplObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_externalTaskImplObject(" + externalTaskImplObject + ")");
        }
        // Detach from the previous external task before the field is replaced, so only the current
        // object reports changes.
        if (this.externalTaskImplObject != null) {
            this.externalTaskImplObject.removeStructureChangeListener(this);
            this.externalTaskImplObject.removePropertyChangeListener(this);
        }
        this.externalTaskImplObject = externalTaskImplObject;
        if (this.externalTaskImplObject != null) {
            this.externalTaskImplObject.addStructureChangeListener(this);
            this.externalTaskImplObject.addPropertyChangeListener(this);
        }
        // The four external-task sections follow the new value together: null hides them all.
        if (this.externalTaskImplObject == null) getExternalTaskHeader().setVisible(false);
         else getExternalTaskHeader().setVisible(true);
        if (this.externalTaskImplObject == null) getAdvExtTaskHeader().setVisible(false);
         else getAdvExtTaskHeader().setVisible(true);
        if (this.externalTaskImplObject == null) getExternalTaskInputMappingSection().setVisible(false);
         else getExternalTaskInputMappingSection().setVisible(true);
        if (this.externalTaskImplObject == null) getExternalTaskOutputMappingSection().setVisible(false);
         else getExternalTaskOutputMappingSection().setVisible(true);
        if (_extTaskSubject != null) {
            _extTaskSubject.setData(externalTaskImplObject);
        }
        if (_extTaskNarrative != null) {
            _extTaskNarrative.setData(externalTaskImplObject);
        }
        if (_extTaskPriority != null) {
            _extTaskPriority.setData(externalTaskImplObject);
        }
        if (_extTaskDueDateData != null) {
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        if (_extTaskTimeSchedule != null) {
            _extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        if (_extTaskTimezone != null) {
            _extTaskTimezone.setData(externalTaskImplObject);
        }
        if (_extTaskHolidaySchedule != null) {
            _extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
    }

    /**
     * Stores the flag first. Each of the seven external-task editors present is then switched to
     * the same state.
     */
    public void updateAll_externalTaskImplObject(boolean enabled) {
        _externalTaskImplObjectEnabled = enabled;
        if (_extTaskSubject != null) {
            _extTaskSubject.setEnabled(enabled);
        }
        if (_extTaskNarrative != null) {
            _extTaskNarrative.setEnabled(enabled);
        }
        if (_extTaskPriority != null) {
            _extTaskPriority.setEnabled(enabled);
        }
        if (_extTaskDueDateData != null) {
            _extTaskDueDateData.setEnabled(enabled);
        }
        if (_extTaskTimeSchedule != null) {
            _extTaskTimeSchedule.setEnabled(enabled);
        }
        if (_extTaskTimezone != null) {
            _extTaskTimezone.setEnabled(enabled);
        }
        if (_extTaskHolidaySchedule != null) {
            _extTaskHolidaySchedule.setEnabled(enabled);
        }
    }






    /**
    * Property:  scriptImplObject
    */
    @UIThread
    protected void set_scriptImplObject(BPDScriptActivityImpl scriptImplObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_scriptImplObject(" + scriptImplObject + ")");
        }
        // Detach from the previous script object first. Passing the same object again removes and
        // re-adds both listeners.
        if (this.scriptImplObject != null) {
            this.scriptImplObject.removeStructureChangeListener(this);
            this.scriptImplObject.removePropertyChangeListener(this);
        }
        this.scriptImplObject = scriptImplObject;
        if (this.scriptImplObject != null) {
            this.scriptImplObject.addStructureChangeListener(this);
            this.scriptImplObject.addPropertyChangeListener(this);
        }
        // A single section covers the script object. Null hides it, and _script is handed null.
        if (this.scriptImplObject == null) getScriptImplSection().setVisible(false);
         else getScriptImplSection().setVisible(true);
        if (_script != null) {
            _script.setData(scriptImplObject);
        }
    }

    /**
     * Stores the flag even when _script is absent.
     */
    public void updateAll_scriptImplObject(boolean enabled) {
        _scriptImplObjectEnabled = enabled;
        if (_script != null) {
            _script.setEnabled(enabled);
        }
    }





    /**
    * Property:  subBpdImplObject
    */
    @UIThread
    protected void set_subBpdImplObject(BPDSubBpdActivityImpl subBpdImplObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_subBpdImplObject(" + subBpdImplObject + ")");
        }
        // Detach from the previous sub-BPD object first, so its events no longer reach the view
        // once the field changes.
        if (this.subBpdImplObject != null) {
            this.subBpdImplObject.removeStructureChangeListener(this);
            this.subBpdImplObject.removePropertyChangeListener(this);
        }
        this.subBpdImplObject = subBpdImplObject;
        if (this.subBpdImplObject != null) {
            this.subBpdImplObject.addStructureChangeListener(this);
            this.subBpdImplObject.addPropertyChangeListener(this);
        }
        // getSimulationSubProcess is shown or hidden by the sub-BPD object, not by
        // simulationConfig. set_simulationConfig changes no visibility, so clearing the sub-BPD
        // object hides this section even while a simulation config is still bound.
        if (this.subBpdImplObject == null) getSimulationSubProcess().setVisible(false);
         else getSimulationSubProcess().setVisible(true);
        if (this.subBpdImplObject == null) getAdvancedBPDSection().setVisible(false);
         else getAdvancedBPDSection().setVisible(true);
        if (this.subBpdImplObject == null) getBPDInputMappingSection().setVisible(false);
         else getBPDInputMappingSection().setVisible(true);
        if (this.subBpdImplObject == null) getBPDOutputMapSection().setVisible(false);
         else getBPDOutputMapSection().setVisible(true);
        // Only one editor takes the sub-BPD object. The four sections above are toggled whether or
        // not this editor exists.
        if (_dynamicSubProcessExpression != null) {
            _dynamicSubProcessExpression.setData(subBpdImplObject);
        }
    }

    /**
     * Stores the flag even when _dynamicSubProcessExpression is absent. Only that editor is
     * affected; the four sub-BPD sections are left untouched.
     */
    public void updateAll_subBpdImplObject(boolean enabled) {
        _subBpdImplObjectEnabled = enabled;
        if (_dynamicSubProcessExpression != null) {
            _dynamicSubProcessExpression.setEnabled(enabled);
        }
    }

    /**
    * Property:  sharePoint2007CollaborationTaskActivityImplObject
    */
    @UIThread
    protected void set_sharePoint2007CollaborationTaskActivityImplObject(BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_sharePoint2007CollaborationTaskActivityImplObject(" + sharePoint2007CollaborationTaskActivityImplObject + ")");
        }
        // Detach from the previous collaboration task first, so only the current object reports
        // changes.
        if (this.sharePoint2007CollaborationTaskActivityImplObject != null) {
            this.sharePoint2007CollaborationTaskActivityImplObject.removeStructureChangeListener(this);
            this.sharePoint2007CollaborationTaskActivityImplObject.removePropertyChangeListener(this);
        }
        this.sharePoint2007CollaborationTaskActivityImplObject = sharePoint2007CollaborationTaskActivityImplObject;
        if (this.sharePoint2007CollaborationTaskActivityImplObject != null) {
            this.sharePoint2007CollaborationTaskActivityImplObject.addStructureChangeListener(this);
            this.sharePoint2007CollaborationTaskActivityImplObject.addPropertyChangeListener(this);
        }
        // A single section covers the collaboration task object. Null hides it, and all four sp
        // editors are handed null.
        if (this.sharePoint2007CollaborationTaskActivityImplObject == null) getspSection().setVisible(false);
         else getspSection().setVisible(true);
        if (_spInviteeList != null) {
            _spInviteeList.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spForumName != null) {
            _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spThreadTitle != null) {
            _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spThreadDescription != null) {
            _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
    }

    /**
     * Stores the flag first. Each of the four sp editors present is then switched to the same
     * state.
     */
    public void updateAll_sharePoint2007CollaborationTaskActivityImplObject(boolean enabled) {
        _sharePoint2007CollaborationTaskActivityImplObjectEnabled = enabled;
        if (_spInviteeList != null) {
            _spInviteeList.setEnabled(enabled);
        }
        if (_spForumName != null) {
            _spForumName.setEnabled(enabled);
        }
        if (_spThreadTitle != null) {
            _spThreadTitle.setEnabled(enabled);
        }
        if (_spThreadDescription != null) {
            _spThreadDescription.setEnabled(enabled);
        }
    }





    /**
    * Property:  explicitMetricSettings
    */
    @UIThread
    protected void set_explicitMetricSettings(SingleMetricSettings explicitMetricSettings) {
        if (log.isDebugEnabled()) {
            log.debug("set_explicitMetricSettings(" + explicitMetricSettings + ")");
        }
        // Detach from the previous explicit settings first. The assignment settings keep their own
        // registration.
        if (this.explicitMetricSettings != null) {
            this.explicitMetricSettings.removeStructureChangeListener(this);
            this.explicitMetricSettings.removePropertyChangeListener(this);
        }
        this.explicitMetricSettings = explicitMetricSettings;
        if (this.explicitMetricSettings != null) {
            this.explicitMetricSettings.addStructureChangeListener(this);
            this.explicitMetricSettings.addPropertyChangeListener(this);
        }
        // Both use-default editors take their data from explicitMetricSettings. The assignment
        // settings feed only _assignmentType.
        if (_useDefaultAssignments != null) {
            _useDefaultAssignments.setData(explicitMetricSettings);
        }
        if (_useDefaultThresholds != null) {
            _useDefaultThresholds.setData(explicitMetricSettings);
        }
    }

    /**
     * Enables or disables only the two use-default editors. _assignmentType follows
     * updateAll_assignmentMetricSettings instead.
     */
    public void updateAll_explicitMetricSettings(boolean enabled) {
        _explicitMetricSettingsEnabled = enabled;
        if (_useDefaultAssignments != null) {
            _useDefaultAssignments.setEnabled(enabled);
        }
        if (_useDefaultThresholds != null) {
            _useDefaultThresholds.setEnabled(enabled);
        }
    }






    /**
    * Property:  assignmentMetricSettings
    */
    @UIThread
    protected void set_assignmentMetricSettings(SingleMetricSettings assignmentMetricSettings) {
        if (log.isDebugEnabled()) {
            log.debug("set_assignmentMetricSettings(" + assignmentMetricSettings + ")");
        }
        if (this.assignmentMetricSettings != null) {
            this.assignmentMetricSettings.removeStructureChangeListener(this);
            this.assignmentMetricSettings.removePropertyChangeListener(this);
        }
        // This field has the same type as explicitMetricSettings but is separate, with its own
        // listener registration. Replacing one leaves the other's listeners in place.
        this.assignmentMetricSettings = assignmentMetricSettings;
        if (this.assignmentMetricSettings != null) {
            this.assignmentMetricSettings.addStructureChangeListener(this);
            this.assignmentMetricSettings.addPropertyChangeListener(this);
        }
        if (_assignmentType != null) {
            _assignmentType.setData(assignmentMetricSettings);
        }
    }

    /**
     * Stores the flag even when _assignmentType is absent.
     */
    public void updateAll_assignmentMetricSettings(boolean enabled) {
        _assignmentMetricSettingsEnabled = enabled;
        if (_assignmentType != null) {
            _assignmentType.setEnabled(enabled);
        }
    }




}
