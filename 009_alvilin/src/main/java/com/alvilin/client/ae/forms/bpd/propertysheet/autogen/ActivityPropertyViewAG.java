package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Property view for BPD activities.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
        IActivityListener
{

    /**
     * These two editors are hidden or shown by the advanced process modeling capability in
     * updateActivity, and they are null-checked there.
     */
    private TWPropertyEditor _sendToType;
    private TWPropertyEditor _userDistribution;

    private static final Logger log = Logger.getLogger( ActivityPropertyViewAG.class );

    //  Property editor keys
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_COLORINPUT = "colorInput";
    protected static final String EDITOR_DROPICONURL = "dropIconUrl";
    protected static final String EDITOR_ICONURL = "iconUrl";
    protected static final String EDITOR_HELPTOPIC = "helpTopic";
    protected static final String EDITOR_BPMNID = "bpmnId";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_LOOPTYPE = "loopType";
    protected static final String EDITOR_STARTQUANTITY = "startQuantity";
    protected static final String EDITOR_MIORDERING = "mIOrdering";
    protected static final String EDITOR_MIFLOWCONDITION = "mIFlowCondition";
    protected static final String EDITOR_MICOMPLEXCONDITION = "mIComplexCondition";
    protected static final String EDITOR_CANCELREMAININGINSTANCES = "cancelRemainingInstances";
    protected static final String EDITOR_LOOPMAXIMUM = "loopMaximum";
    protected static final String EDITOR_LOOPCONDITION = "loopCondition";
    protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
    protected static final String EDITOR_EXECTIMEDISTRIBUTIONS = "execTimeDistributions";
    protected static final String EDITOR_SIMULATESUBPROCESS = "simulateSubProcess";
    protected static final String EDITOR_SUBPROCESSSCENARIOID = "subProcessScenarioId";
    protected static final String EDITOR_ATTACHIMPLEMENTATION = "attachImplementation";
    protected static final String EDITOR_SPINVITEELIST = "spInviteeList";
    protected static final String EDITOR_SPFORUMNAME = "spForumName";
    protected static final String EDITOR_SPTHREADTITLE = "spThreadTitle";
    protected static final String EDITOR_SPTHREADDESCRIPTION = "spThreadDescription";
    protected static final String EDITOR_CLEANEXECCONTEXT = "cleanExecContext";
    protected static final String EDITOR_SUBJECT = "subject";
    protected static final String EDITOR_NARRATIVE = "narrative";
    protected static final String EDITOR_FORMTASKSUBJECT = "formTaskSubject";
    protected static final String EDITOR_FORMTASKNARRATIVE = "formTaskNarrative";
    protected static final String EDITOR_EXTTASKSUBJECT = "extTaskSubject";
    protected static final String EDITOR_EXTTASKNARRATIVE = "extTaskNarrative";
    protected static final String EDITOR_PRIORITY = "priority";
    protected static final String EDITOR_DUEDATEDATA = "dueDateData";
    protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
    protected static final String EDITOR_TIMEZONE = "timezone";
    protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
    protected static final String EDITOR_FORMTASKPRIORITY = "formTaskPriority";
    protected static final String EDITOR_FORMTASKDUEDATEDATA = "formTaskDueDateData";
    protected static final String EDITOR_FORMTASKTIMESCHEDULE = "formTaskTimeSchedule";
    protected static final String EDITOR_FORMTASKTIMEZONE = "formTaskTimezone";
    protected static final String EDITOR_FORMTASKHOLIDAYSCHEDULE = "formTaskHolidaySchedule";
    protected static final String EDITOR_EXTTASKPRIORITY = "extTaskPriority";
    protected static final String EDITOR_EXTTASKDUEDATEDATA = "extTaskDueDateData";
    protected static final String EDITOR_EXTTASKTIMESCHEDULE = "extTaskTimeSchedule";
    protected static final String EDITOR_EXTTASKTIMEZONE = "extTaskTimezone";
    protected static final String EDITOR_EXTTASKHOLIDAYSCHEDULE = "extTaskHolidaySchedule";
    protected static final String EDITOR_DYNAMICSUBPROCESSEXPRESSION = "dynamicSubProcessExpression";
    protected static final String EDITOR_SCRIPT = "script";
    protected static final String EDITOR_SENDTOTYPE = "sendToType";
    protected static final String EDITOR_USERDISTRIBUTION = "userDistribution";
    protected static final String EDITOR_SENDTOCUSTOM = "sendToCustom";
    protected static final String EDITOR_SENDTOADHOCUSERGROUP = "sendToAdHocUserGroup";
    protected static final String EDITOR_SENDTOROUTINGPOLICY = "sendToRoutingPolicy";
    protected static final String EDITOR_TASKINPUTVALUE = "taskInputValue";
    protected static final String EDITOR_TASKINPUTEQUALS = "taskInputEquals";
    protected static final String EDITOR_TASKINPUTPARAMETERLABEL = "taskInputParameterLabel";
    protected static final String EDITOR_TASKOUTPUTPARAMETERLABEL = "taskOutputParameterLabel";
    protected static final String EDITOR_TASKOUTPUTEQUALS = "taskOutputEquals";
    protected static final String EDITOR_TASKOUTPUTVALUE = "taskOutputValue";
    protected static final String EDITOR_FORMTASKDATASOURCE = "formTaskDataSource";
    protected static final String EDITOR_EXTERNALTASKINPUTVALUE = "externalTaskInputValue";
    protected static final String EDITOR_EXTERNALTASKINPUTEQUALS = "externalTaskInputEquals";
    protected static final String EDITOR_EXTERNALTASKINPUTPARAMETERLABEL = "externalTaskInputParameterLabel";
    protected static final String EDITOR_EXTERNALTASKOUTPUTPARAMETERLABEL = "externalTaskOutputParameterLabel";
    protected static final String EDITOR_EXTERNALTASKOUTPUTEQUALS = "externalTaskOutputEquals";
    protected static final String EDITOR_EXTERNALTASKOUTPUTVALUE = "externalTaskOutputValue";
    protected static final String EDITOR_BPDINPUTVALUE = "bpdInputValue";
    protected static final String EDITOR_BPDINPUTEQUALS = "bpdInputEquals";
    protected static final String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel";
    protected static final String EDITOR_BPDOUTPUTPARAMETERLABEL = "bpdOutputParameterLabel";
    protected static final String EDITOR_BPDOUTPUTEQUALS = "bpdOutputEquals";
    protected static final String EDITOR_BPDOUTPUTVALUE = "bpdOutputValue";
    protected static final String EDITOR_PREFROM = "preFrom";
    protected static final String EDITOR_PREEQUALS = "preEquals";
    protected static final String EDITOR_PRETO = "preTo";
    protected static final String EDITOR_POSTFROM = "postFrom";
    protected static final String EDITOR_POSTEQUALS = "postEquals";
    protected static final String EDITOR_POSTTO = "postTo";
    protected static final String EDITOR_METRICS = "metrics";
    protected static final String EDITOR_USEDEFAULTASSIGNMENTS = "useDefaultAssignments";
    protected static final String EDITOR_ASSIGNMENTTYPE = "assignmentType";
    protected static final String EDITOR_NUMBERASSIGNMENT = "numberAssignment";
    protected static final String EDITOR_TIMEASSIGNMENT = "timeAssignment";
    protected static final String EDITOR_BOOLEANASSIGNMENT = "booleanAssignment";
    protected static final String EDITOR_SCRIPTASSIGNMENT = "scriptAssignment";
    protected static final String EDITOR_NOTHRESHOLDLABEL = "noThresholdLabel";
    protected static final String EDITOR_USEDEFAULTTHRESHOLDS = "useDefaultThresholds";
    protected static final String EDITOR_NUMBERTHRESHOLDMINIMUM = "numberThresholdMinimum";
    protected static final String EDITOR_NUMBERTHRESHOLDEXPECTED = "numberThresholdExpected";
    protected static final String EDITOR_NUMBERTHRESHOLDMAXIMUM = "numberThresholdMaximum";
    protected static final String EDITOR_TIMETHRESHOLDMINIMUM = "timeThresholdMinimum";
    protected static final String EDITOR_TIMETHRESHOLDEXPECTED = "timeThresholdExpected";
    protected static final String EDITOR_TIMETHRESHOLDMAXIMUM = "timeThresholdMaximum";
    protected static final String EDITOR_ISCONDITIONAL = "isConditional";
    protected static final String EDITOR_CONDITIONSCRIPT = "conditionScript";

    /**
     * Refer to a TWToolkit.
     */
    private TWToolkit twtoolkit = null;

    /**
     * The root control for this view.
     */
    private Control rootControl;

    /**
     * The map containing the instantiated property editors.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * The adapter that actually holds the model objects.
     */
    private IAdaptable adapter;

    /**
     * Flow component(s) being presented...
     */
    protected BPDBusinessProcessDiagramImpl diagramObject;
    /**
     * Each model field below is paired with an Enabled flag. Every flag starts as true.
     */
    protected boolean _diagramObjectEnabled = true;

    protected BPDFlowObjectImpl flowObject;
    protected boolean _flowObjectEnabled = true;

    protected BPDActivityImpl activityObject;
    protected boolean _activityObjectEnabled = true;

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

    protected SingleMetricSettings thresholdMetricSettings;
    protected boolean _thresholdMetricSettingsEnabled = true;

    protected MinExpMaxThreshold numberMinExpMaxThreshold;
    protected boolean _numberMinExpMaxThresholdEnabled = true;

    protected MinExpMaxThreshold timeMinExpMaxThreshold;
    protected boolean _timeMinExpMaxThresholdEnabled = true;

    protected MetricAssignment assignment;
    protected boolean _assignmentEnabled = true;

    protected BPDTaskActivity taskActivityBean;
    protected boolean _taskActivityBeanEnabled = true;

    /**
     * Creates the view with the given toolkit.
     * @param twToolkit a TWToolkit
     */
    public ActivityPropertyViewAG(final TWToolkit twToolkit) {
        // The adapter stays null with this constructor, so setAdapter must be called before
        // anything reads the model through it.
        this.twtoolkit = twToolkit;
    }

    /**
     * Creates the view with the given toolkit and adapter.
     * 
     * @param twToolkit
     *            a TWToolkit
     * @param ad
     *            IAdaptable
     */
    public ActivityPropertyViewAG(final TWToolkit twToolkit, final IAdaptable ad) {
        this.twtoolkit = twToolkit;
        this.adapter = ad;
    }

    /**
     * This only swaps the adapter. The editors keep showing the old values until updateUI or a tab
     * update runs.
     */
    public void setAdapter(final IAdaptable ad) {
        this.adapter = ad;
    }

    //####################################################
    // START - IActivityListener implementation
    //####################################################

    public void activityChanged(final ActivityEvent aActivityEvent) {
        // check for preinitgui
        if (rootControl == null) {
            // No root control yet means the GUI has not been built. The listeners stay registered,
            // and the next event after the GUI exists will refresh the view.
            return;
        }

        // check if disposed
        if (rootControl.isDisposed()) {
            // Reaching here means events still arrive after the widgets were disposed.
            // Deregistering stops later capability toggles from calling update methods on dead
            // controls.
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            // The ids removed here must match the ones registered in activateActivityListeners, or
            // this view stays attached to a capability after disposal.
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // update buttons with changed activity state
        updateActivity();
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updateRoutingUI();
        updateDataMappingTabUI();
        updatePrePostTabUI();
        updateMeasuresTabUI();
        updateConditionTabUI();
    }

    protected void activateActivityListeners() {
        // Registers for exactly the capability ids that updateActivity reads. Toggling any of them
        // in the workbench calls activityChanged, which re-applies visibility.
        ActivityUtils.getActivity( "alrano.activity.publicapis" ).addActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.processmodeling.adv" ).addActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.processmodeling.adv" ).addActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.processmodeling.adv" ).addActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.simulation.adv" ).addActivityListener( this );
    }

    protected void deactivateActivityListeners() {
        // Each removal mirrors an addActivityListener call in activateActivityListeners. A changed
        // or added id there has to be changed or added here as well.
        ActivityUtils.getActivity( "alrano.activity.publicapis" ).removeActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.processmodeling.adv" ).removeActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.processmodeling.adv" ).removeActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.processmodeling.adv" ).removeActivityListener( this );
        ActivityUtils.getActivity( "alrano.activity.simulation.adv" ).removeActivityListener( this );
    }

    //######################################################
    // END - IActivityListener implementation
    // ######################################################

    /**
     * Update activity.
     */
    protected void updateActivity() {
        // Any of these editors can still be null here, for example before its section is built.
        // Only the editors that exist are shown or hidden.
        if (_bpmnId != null) {
            // The BPMN id editor is visible only while the public APIs capability is enabled.
            _bpmnId.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }

        if (_cleanExecContext != null) {
            // The clean-execution-context, send-to-type and user-distribution editors are all tied
            // to the advanced process modeling capability.
            _cleanExecContext.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.processmodeling.adv"));
        }

        if (_sendToType != null) {
            _sendToType.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.processmodeling.adv"));
        }

        if (_userDistribution != null) {
            _userDistribution.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.processmodeling.adv"));
        }

        // This call is not guarded like the editors above. getSimulationScenario() has to return a
        // section whenever updateActivity runs, including on every capability event after the GUI
        // exists.
        getSimulationScenario().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv"));
    }

    /**
     * This listener is public so that editors built elsewhere can attach it and have their size
     * changes trigger a relayout.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        @Override
        public void propertyEditorResized(final PropertyEditorEvent event) {
            if (rootControl != null) {
                // Passing only the resized editor's control makes SWT lay out just the composites
                // between that control and this parent, instead of the whole tree. Before the GUI
                // is built, rootControl is null and resize events are ignored.
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }
    };

    private boolean readOnly;
    /**
     * This method will update all the property editors given the flow object configuration.
     */
    public void updateUI() {
        // This runs the same tab refreshes as activityChanged but skips updateActivity, so
        // capability-based visibility is not re-applied here.
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updateRoutingUI();
        updateDataMappingTabUI();
        updatePrePostTabUI();
        updateMeasuresTabUI();
        updateConditionTabUI();
    }

    public void preInitGUI( final Composite aComposite ) {
        // available to custom code
    }

    public void postInitGUI( final Composite aComposite ) {
        // available to custom code
    }
    
    /**
     * Returns the root control of this view.
     */
    public Control getControl() {
        // Returns null until the GUI has been built.
        return rootControl;
    }
    
    
    
    
    
    /**
     * Calling this before the GUI exists does nothing, because rootControl is still null.
     */
    public void dispose()
    {
        if (rootControl != null)
        {
            // Disposing the root also disposes every child widget of this view. Any capability
            // event that arrives after this is caught by the isDisposed check in activityChanged,
            // which then deregisters.
            rootControl.dispose();
        }
    }
    
    // layout fields for tab
    private List<ControlFacade> customFacades = null;
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _ProcessTab;
    private ScrolledComposite _ProcessTabClient;
    private Composite _ProcessTabClientContent;
    // TWEditorPostSectionListener for Process:Common
    private TWSection _CommonSection;
    
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * This flag is kept per section and records whether the Common section's controls have been
     * created. The Color and CustomIcon sections below declare no such flag.
     */
    private boolean _controlsCreatedCommonSection;
    // layout fields for Process:Common
    private TWPropertyEditor _name;
    private TWPropertyEditor _colorInput;
    // TWEditorPostSectionListener for Process:Color
    private TWSection _ColorSection;
    
    private Composite _ColorSectionClient;
    private Composite _ColorSectionHeader;
    // layout fields for Process:Color
    private TWPropertyEditor _dropIconUrl;
    // TWEditorPostSectionListener for Process:CustomIcon
    private TWSection _CustomIconSection;
    
    private Composite _CustomIconSectionClient;
    private Composite _CustomIconSectionHeader;
    // layout fields for Process:CustomIcon
    private TWPropertyEditor _iconUrl;
    // layout fields for Process:CustomIcon
    private TWPropertyEditor _helpTopic;
    // layout fields for Process:CustomIcon
    private TWPropertyEditor _bpmnId;
    // layout fields for Process:CustomIcon
    private TWPropertyEditor _documentation;
    // TWEditorPostSectionListener for Process:Behavior
    private TWSection _BehaviorSection;
    
    private Composite _BehaviorSectionClient;
    private Composite _BehaviorSectionHeader;
    /**
     * The Behavior section carries a created flag. Its MILooping and SimpleLooping subsections do
     * not.
     */
    private boolean _controlsCreatedBehaviorSection;
    // layout fields for Process:Behavior
    private TWPropertyEditor _loopType;
    // TWEditorPostSectionListener for Process:MILooping
    private TWSection _MILooping;
    
    private Composite _MILoopingClient;
    private Composite _MILoopingHeader;
    // layout fields for Process:MILooping
    private TWPropertyEditor _startQuantity;
    // layout fields for Process:MILooping
    private TWPropertyEditor _mIOrdering;
    // layout fields for Process:MILooping
    private TWPropertyEditor _mIFlowCondition;
    // layout fields for Process:MILooping
    private TWPropertyEditor _mIComplexCondition;
    // layout fields for Process:MILooping
    private TWPropertyEditor _cancelRemainingInstances;
    // TWEditorPostSectionListener for Process:SimpleLooping
    private TWSection _SimpleLooping;
    
    private Composite _SimpleLoopingClient;
    private Composite _SimpleLoopingHeader;
    // layout fields for Process:SimpleLooping
    private TWPropertyEditor _loopMaximum;
    // layout fields for Process:SimpleLooping
    private TWPropertyEditor _loopCondition;
    private TWEditorTabItem _SimulationTab;
    private ScrolledComposite _SimulationTabClient;
    private Composite _SimulationTabClientContent;
    // TWEditorPostSectionListener for Simulation:Scenario
    private TWSection _SimulationScenario;
    
    private Composite _SimulationScenarioClient;
    private Composite _SimulationScenarioHeader;
    /**
     * Each Simulation tab section keeps its own created flag, so the three sections can be built
     * independently.
     */
    private boolean _controlsCreatedSimulationScenario;
    // layout fields for Simulation:Scenario
    private TWPropertyEditor _currentSimulationScenario;
    // TWEditorPostSectionListener for Simulation:SimulationTiming
    private TWSection _SimulationTimingSection;
    
    private Composite _SimulationTimingSectionClient;
    private Composite _SimulationTimingSectionHeader;
    private boolean _controlsCreatedSimulationTimingSection;
    // layout fields for Simulation:SimulationTiming
    private TWPropertyEditor _execTimeDistributions;
    // TWEditorPostSectionListener for Simulation:SimulationSubProcess
    private TWSection _SimulationSubProcess;
    
    private Composite _SimulationSubProcessClient;
    private Composite _SimulationSubProcessHeader;
    private boolean _controlsCreatedSimulationSubProcess;
    // layout fields for Simulation:SimulationSubProcess
    private TWPropertyEditor _simulateSubProcess;
    // layout fields for Simulation:SimulationSubProcess
    private TWPropertyEditor _subProcessScenarioId;
    private TWEditorTabItem _ImplementationTab;
    private ScrolledComposite _ImplementationTabClient;
    private Composite _ImplementationTabClientContent;
    // TWEditorPostSectionListener for Implementation:ImplAttach
    private TWSection _ImplAttachSection;
    
    private Composite _ImplAttachSectionClient;
    private Composite _ImplAttachSectionHeader;
    /**
     * Each Implementation tab section keeps its own created flag.
     */
    private boolean _controlsCreatedImplAttachSection;
    // layout fields for Implementation:ImplAttach
    private TWPropertyEditor _attachImplementation;
    // TWEditorPostSectionListener for Implementation:sp
    private TWSection _spSection;
    
    private Composite _spSectionClient;
    private Composite _spSectionHeader;
    private boolean _controlsCreatedspSection;
    // layout fields for Implementation:sp
    private TWPropertyEditor _spInviteeList;
    // layout fields for Implementation:sp
    private TWPropertyEditor _spForumName;
    // layout fields for Implementation:sp
    private TWPropertyEditor _spThreadTitle;
    // layout fields for Implementation:sp
    private TWPropertyEditor _spThreadDescription;
    // TWEditorPostSectionListener for Implementation:TaskHeader
    private TWSection _TaskHeader;
    
    private Composite _TaskHeaderClient;
    private Composite _TaskHeaderHeader;
    /**
     * This section holds the clean-execution-context editor, whose visibility updateActivity
     * controls.
     */
    private boolean _controlsCreatedTaskHeader;
    // layout fields for Implementation:TaskHeader
    private TWPropertyEditor _cleanExecContext;
    // layout fields for Implementation:TaskHeader
    private TWPropertyEditor _subject;
    // layout fields for Implementation:TaskHeader
    private TWPropertyEditor _narrative;
    // TWEditorPostSectionListener for Implementation:InfoPathFormTaskHeader
    private TWSection _InfoPathFormTaskHeader;
    
    private Composite _InfoPathFormTaskHeaderClient;
    private Composite _InfoPathFormTaskHeaderHeader;
    private boolean _controlsCreatedInfoPathFormTaskHeader;
    // layout fields for Implementation:InfoPathFormTaskHeader
    private TWPropertyEditor _formTaskSubject;
    // layout fields for Implementation:InfoPathFormTaskHeader
    private TWPropertyEditor _formTaskNarrative;
    // TWEditorPostSectionListener for Implementation:ExternalTaskHeader
    private TWSection _ExternalTaskHeader;
    
    private Composite _ExternalTaskHeaderClient;
    private Composite _ExternalTaskHeaderHeader;
    private boolean _controlsCreatedExternalTaskHeader;
    // layout fields for Implementation:ExternalTaskHeader
    private TWPropertyEditor _extTaskSubject;
    // layout fields for Implementation:ExternalTaskHeader
    private TWPropertyEditor _extTaskNarrative;
    // TWEditorPostSectionListener for Implementation:AdvTaskHeader
    private TWSection _AdvTaskHeader;
    
    private Composite _AdvTaskHeaderClient;
    private Composite _AdvTaskHeaderHeader;
    private boolean _controlsCreatedAdvTaskHeader;
    // layout fields for Implementation:AdvTaskHeader
    private TWPropertyEditor _priority;
    // layout fields for Implementation:AdvTaskHeader
    private TWPropertyEditor _dueDateData;
    // layout fields for Implementation:AdvTaskHeader
    private TWPropertyEditor _timeSchedule;
    // layout fields for Implementation:AdvTaskHeader
    private TWPropertyEditor _timezone;
    // layout fields for Implementation:AdvTaskHeader
    private TWPropertyEditor _holidaySchedule;
    // TWEditorPostSectionListener for Implementation:AdvFormTaskHeader
    private TWSection _AdvFormTaskHeader;
    
    private Composite _AdvFormTaskHeaderClient;
    private Composite _AdvFormTaskHeaderHeader;
    private boolean _controlsCreatedAdvFormTaskHeader;

}
