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
import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import java.util.Iterator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.ToolBar;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import java.util.HashMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import com.alvilin.client.ae.widgets.propertyeditors.common.BpmnIdSelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.SubProcessScenarioPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
import com.alvilin.client.ae.forms.bpd.BPDVariableBindingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.emf.ecore.EObject;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;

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

  /**
   * One inner list per mapping row, holding the editors in column order: taskInputValue,
   * taskInputEquals, taskInputParameterLabel.
   */
  private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _TaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

    /**
     * One inner list per table row, holding that row's editors in column order. Removal and lookup
     * cast each row to ArrayList, so rows must be built as ArrayList instances.
     */
    private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

   private List<List<TWPropertyEditor>> _ExternalTaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
   
   /**
    * One list of three editors per row, in the order value, equals, label, which matches the
    * table's three columns.
    */
   private List<List<TWPropertyEditor>> _BPDInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

    /**
     * Index i in the rows list and index i in the beans list refer to the same table row.
     */
    private List<List<TWPropertyEditor>> _BPDOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
   private ImageHyperlinkFacade _AddPreSelection;

    /**
     * All fields belonging to a particular row are stored in the array list.
     */
    private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
   /**
    * One toolbar per assignment row. These are enabled or disabled opposite to the read-only flag.
    */
   private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();
   private ImageHyperlinkFacade _AddPostSelection;

   private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
   private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
   private TWPropertyEditor _isConditional;
   private TWPropertyEditor _conditionScript;
   private TWPropertyEditor _formTaskPriority;
   private TWPropertyEditor _formTaskDueDateData;
   private TWPropertyEditor _formTaskTimeSchedule;
   private TWPropertyEditor _formTaskTimezone;
   private TWPropertyEditor _formTaskHolidaySchedule;
   private TWSection _AdvExtTaskHeader;
   private Composite _AdvExtTaskHeaderClient;
   private Composite _AdvExtTaskHeaderHeader;
   private boolean _controlsCreatedAdvExtTaskHeader;
   private TWPropertyEditor _extTaskPriority;
   private TWPropertyEditor _extTaskDueDateData;
   private TWPropertyEditor _extTaskTimeSchedule;
   private TWPropertyEditor _extTaskTimezone;
   private TWPropertyEditor _extTaskHolidaySchedule;
   private TWSection _AdvancedBPDSection;
   private Composite _AdvancedBPDSectionClient;
   private Composite _AdvancedBPDSectionHeader;
   private boolean _controlsCreatedAdvancedBPDSection;

  // dynamicSubProcessExpression---------
  private TWPropertyEditor _dynamicSubProcessExpression;
   private TWSection _ScriptImplSection;
   private Composite _ScriptImplSectionClient;
   private Composite _ScriptImplSectionHeader;
   private boolean _controlsCreatedScriptImplSection;

  // script---------
  private TWPropertyEditor _script;
   private TWEditorTabItem _Routing;
   private ScrolledComposite _RoutingClient;
   private Composite _RoutingClientContent;
   private TWSection _RoutingSection;
   private Composite _RoutingSectionClient;
   private Composite _RoutingSectionHeader;
   private boolean _controlsCreatedRoutingSection;

  // sendToCustom---------
  private TWPropertyEditor _sendToCustom;

  // sendToAdHocUserGroup---------
  private TWPropertyEditor _sendToAdHocUserGroup;
   private TWPropertyEditor _sendToRoutingPolicy;
   private TWEditorTabItem _DataMappingTab;
   private ScrolledComposite _DataMappingTabClient;
   private Composite _DataMappingTabClientContent;
   private TWSection _TaskInputMappingSection;
   private Composite _TaskInputMappingSectionClient;
   private Composite _TaskInputMappingSectionHeader;
   private boolean _controlsCreatedTaskInputMappingSection;
   private Composite _TaskInputActivityParameterMappingTable;
   private Composite _TaskInputActivityParameterMappingButtons;

   /**
    * Applies one read-only flag to every editor this view owns. The stored flag is set first, and
    * then each map editor, mapping row, assignment toolbar and facade is updated to match it.
    */
   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;      
      for (TWPropertyEditor e : propertyEditors.values()) {
         e.setReadOnly(readOnly);
      }
      for (List<TWPropertyEditor> editors : _TaskInputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _TaskOutputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _ExternalTaskInputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _ExternalTaskOutputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _BPDInputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _BPDOutputActivityParameterMappingRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _PreAssignmentsRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
         // Toolbars follow the inverse of the flag: read-only disables them, editable enables
         // them.
         for (ToolBar toolbar : _PreAssignmentsToolbars) {
            toolbar.setEnabled(!readOnly);
         }
      }
      for (List<TWPropertyEditor> editors : _PostAssignmentsRows) {
         for (TWPropertyEditor e : editors) {
            e.setReadOnly(readOnly);
         }
         for (ToolBar toolbar : _PostAssignmentsToolbars) {
            toolbar.setEnabled(!readOnly);
         }
      }
      // The add links stay null until their controls are built, so they are skipped when absent.
      if (_AddPreSelection != null) {
         _AddPreSelection.setReadOnly(readOnly);
      }
      if (_AddPostSelection != null) {
         _AddPostSelection.setReadOnly(readOnly);
      }
      // The facade list is allocated only on the first addCustomFacade call, so null means no
      // facades were registered.
      if (customFacades != null) {
          for (ControlFacade facade : customFacades) {
              facade.setReadOnly(readOnly);
          }
      }
   }
   /**
    * Facades added after setReadOnly do not pick up the current flag. Callers must add facades
    * before the flag is applied, or apply it again afterwards.
    */
   public void addCustomFacade(ControlFacade facade) {
       if (customFacades == null) {
           customFacades = CollectionsFactory.newArrayList();
       }
       customFacades.add(facade);
   }

   /**
    * Runs when the root control is disposed. It stops activity listeners, detaches the editors,
    * then unhooks and drops every bound model object so none of them calls back into a disposed
    * view.
    */
   public void cleanup() {
      deactivateActivityListeners();
      rootControl = null;
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext()) {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         // The editors of the propertyEditors map are detached and cleared here, the rows' below.
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      for (List<List<TWPropertyEditor>> rows : Arrays.asList(_TaskInputActivityParameterMappingRows,
            _TaskOutputActivityParameterMappingRows, _ExternalTaskInputActivityParameterMappingRows,
            _ExternalTaskOutputActivityParameterMappingRows, _BPDInputActivityParameterMappingRows,
            _BPDOutputActivityParameterMappingRows, _PreAssignmentsRows, _PostAssignmentsRows)) {
         for (List<TWPropertyEditor> editors : rows) {
            for (TWPropertyEditor e : editors) {
               e.clearData();
            }
         }
      }
      // Both the structure and the property listener must be removed before the field is nulled.
      // Once the reference is gone, the object can no longer be reached to unregister this view.
      if (diagramObject != null) {
         diagramObject.removeStructureChangeListener(this);
         diagramObject.removePropertyChangeListener(this);
      }
      diagramObject = null;
      if (flowObject != null) {
         flowObject.removeStructureChangeListener(this);
         flowObject.removePropertyChangeListener(this);
      }
      flowObject = null;
      if (activityObject != null) {
         activityObject.removeStructureChangeListener(this);
         activityObject.removePropertyChangeListener(this);
      }
      activityObject = null;
      if (simulationConfig != null) {
         simulationConfig.removeStructureChangeListener(this);
         simulationConfig.removePropertyChangeListener(this);
      }
      simulationConfig = null;
      if (taskImplObject != null) {
         taskImplObject.removeStructureChangeListener(this);
         taskImplObject.removePropertyChangeListener(this);
      }
      taskImplObject = null;
      if (infoPathFormTaskImplObject != null) {
         infoPathFormTaskImplObject.removeStructureChangeListener(this);
         infoPathFormTaskImplObject.removePropertyChangeListener(this);
      }
      infoPathFormTaskImplObject = null;
      if (externalTaskImplObject != null) {
         externalTaskImplObject.removeStructureChangeListener(this);
         externalTaskImplObject.removePropertyChangeListener(this);
      }
      externalTaskImplObject = null;
      if (scriptImplObject != null) {
         scriptImplObject.removeStructureChangeListener(this);
         scriptImplObject.removePropertyChangeListener(this);
      }
      scriptImplObject = null;
      if (subBpdImplObject != null) {
         subBpdImplObject.removeStructureChangeListener(this);
         subBpdImplObject.removePropertyChangeListener(this);
      }
      subBpdImplObject = null;
      if (sharePoint2007CollaborationTaskActivityImplObject != null) {
         sharePoint2007CollaborationTaskActivityImplObject.removeStructureChangeListener(this);
         sharePoint2007CollaborationTaskActivityImplObject.removePropertyChangeListener(this);
      }
      sharePoint2007CollaborationTaskActivityImplObject = null;
      if (explicitMetricSettings != null) {
         explicitMetricSettings.removeStructureChangeListener(this);
         explicitMetricSettings.removePropertyChangeListener(this);
      }
      explicitMetricSettings = null;
      if (assignmentMetricSettings != null) {
         assignmentMetricSettings.removeStructureChangeListener(this);
         assignmentMetricSettings.removePropertyChangeListener(this);
      }
      assignmentMetricSettings = null;
      if (thresholdMetricSettings != null) {
         thresholdMetricSettings.removeStructureChangeListener(this);
         thresholdMetricSettings.removePropertyChangeListener(this);
      }
      thresholdMetricSettings = null;
      if (numberMinExpMaxThreshold != null) {
         numberMinExpMaxThreshold.removeStructureChangeListener(this);
         numberMinExpMaxThreshold.removePropertyChangeListener(this);
      }
      numberMinExpMaxThreshold = null;
      if (timeMinExpMaxThreshold != null) {
         timeMinExpMaxThreshold.removeStructureChangeListener(this);
         timeMinExpMaxThreshold.removePropertyChangeListener(this);
      }
      timeMinExpMaxThreshold = null;
      if (assignment != null) {
         assignment.removeStructureChangeListener(this);
         assignment.removePropertyChangeListener(this);
      }
      assignment = null;
      if (taskActivityBean != null) {
         taskActivityBean.removeStructureChangeListener(this);
         taskActivityBean.removePropertyChangeListener(this);
      }
      taskActivityBean = null;
   }

   /**
    * The local map is checked first, and TWViewUtils is asked only on a miss. A fallback result is
    * not stored in the map, so isPropertyEditorCreated still returns false for that name.
    */
   public TWPropertyEditor getPropertyEditor(String name) {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null) {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * True only for names registered in the local map. Editors found through the TWViewUtils
    * fallback do not count.
    */
   protected boolean isPropertyEditorCreated(String name) {
      return propertyEditors.containsKey(name);
   }

   /**
    * The order matters. createControlBody may return a different composite, and later steps build
    * into that one. initTabFolder must return the root control, because the dispose hook is
    * attached to it. Activity listeners are started before the first updateActivity and updateUI
    * pass.
    */
   public void createControl(Composite parent) {
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initTabFolder(parent);
      postInitGUI(parent);
      activateActivityListeners();
      updateActivity();
      updateUI();
      // release listeners and bound model objects once the view is disposed
      rootControl.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            ActivityPropertyViewAG.this.cleanup();
         }
      });
   }

   /**
    * Structure events are passed to the subclass with only the affected model object. The event
    * itself is logged only at debug level.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      // The guard skips building the message string when debug logging is off.
      if (log.isDebugEnabled()) {
         log.debug("objectAdded(" + evt + ")");
      }
      dispatchObjectAdded(evt.getModelObject());
   }

   protected abstract void dispatchObjectAdded(TWModelObject obj);

   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled()) {
         log.debug("objectRemoved(" + evt + ")");
      }
      dispatchObjectRemoved(evt.getModelObject());
   }

   protected abstract void dispatchObjectRemoved(TWModelObject obj);

   /**
    * Must run on the UI thread, because it pushes data into SWT-backed editors.
    */
   @UIThread
   protected void set_diagramObject(BPDBusinessProcessDiagramImpl obj) {
      if (log.isDebugEnabled()) {
         log.debug("set_diagramObject(" + obj + ")");
      }
      // The listeners move from the old object to the new one. Without this step, a replaced
      // diagram would keep notifying this view. A null argument just unbinds the view.
      if (diagramObject != null) {
         diagramObject.removeStructureChangeListener(this);
         diagramObject.removePropertyChangeListener(this);
      }
      diagramObject = obj;
      if (diagramObject != null) {
         diagramObject.addStructureChangeListener(this);
         diagramObject.addPropertyChangeListener(this);
      }
      if (diagramObject == null) {
      }

      // Each editor may not exist yet, so it is updated only if created. A null object is passed
      // through to the editor as well.
      if (_currentSimulationScenario != null) {
         _currentSimulationScenario.setData(obj);
      }
   }

   /**
    * The flag is recorded even when the editor is absent. For the diagram object it toggles only
    * the simulation-scenario editor.
    */
   public void updateAll_diagramObject(boolean value) {
      _diagramObjectEnabled = value;
      if (_currentSimulationScenario != null) {
         _currentSimulationScenario.setEnabled(value);
      }
   }

   @UIThread
   protected void set_flowObject(BPDFlowObjectImpl obj) {
      if (log.isDebugEnabled()) {
         log.debug("set_flowObject(" + obj + ")");
      }
      // The same rule applies here: detach from the previous flow object before rebinding, so only
      // the current object drives this view.
      if (flowObject != null) {
         flowObject.removeStructureChangeListener(this);
         flowObject.removePropertyChangeListener(this);
      }
      flowObject = obj;
      if (flowObject != null) {
         flowObject.addStructureChangeListener(this);
         flowObject.addPropertyChangeListener(this);
      }
      if (flowObject == null) {
      }

      if (_name != null) {
         _name.setData(obj);
      }

      if (_colorInput != null) {
         _colorInput.setData(obj);
      }

      if (_dropIconUrl != null) {
         _dropIconUrl.setData(obj);
      }

      if (_iconUrl != null) {
         _iconUrl.setData(obj);
      }

      if (_bpmnId != null) {
         _bpmnId.setData(obj);
      }

      if (_documentation != null) {
         _documentation.setData(obj);
      }

      // The pre and post assignment lists are rebuilt from the new flow object after its
      // single-value editors are bound.
      setDataPreAssignmentsList();

      setDataPostAssignmentsList();
   }

   /**
    * Enables or disables only the flow-object editors. The assignment rows and toolbars are not
    * affected.
    */
   public void updateAll_flowObject(boolean value) {
      _flowObjectEnabled = value;
      if (_name != null) {
         _name.setEnabled(value);
      }
      if (_colorInput != null) {
         _colorInput.setEnabled(value);
      }
      if (_dropIconUrl != null) {
         _dropIconUrl.setEnabled(value);
      }
      if (_iconUrl != null) {
         _iconUrl.setEnabled(value);
      }
      if (_bpmnId != null) {
         _bpmnId.setEnabled(value);
      }
      if (_documentation != null) {
         _documentation.setEnabled(value);
      }
   }

   @UIThread
   protected void set_activityObject(BPDActivityImpl obj) {
      if (log.isDebugEnabled()) {
         log.debug("set_activityObject(" + obj + ")");
      }
      // The same rule applies to the activity object: the old one stops notifying this view before
      // the new one is attached.
      if (activityObject != null) {
         activityObject.removeStructureChangeListener(this);
         activityObject.removePropertyChangeListener(this);
      }
      activityObject = obj;
      if (activityObject != null) {
         activityObject.addStructureChangeListener(this);
         activityObject.addPropertyChangeListener(this);
      }
      if (activityObject == null) {
      }

      if (_helpTopic != null) {
         _helpTopic.setData(obj);
      }

      if (_loopType != null) {
         _loopType.setData(obj);
      }

      if (_startQuantity != null) {
         _startQuantity.setData(obj);
      }

      if (_mIOrdering != null) {
         _mIOrdering.setData(obj);
      }

      if (_mIFlowCondition != null) {
         _mIFlowCondition.setData(obj);
      }

      if (_mIComplexCondition != null) {
         _mIComplexCondition.setData(obj);
      }

      if (_cancelRemainingInstances != null) {
         _cancelRemainingInstances.setData(obj);
      }

      if (_loopMaximum != null) {
         _loopMaximum.setData(obj);
      }

      if (_loopCondition != null) {
         _loopCondition.setData(obj);
      }

      // The binding-change hook runs after setData, so it sees the new activity. It runs only when
      // the attach editor exists.
      if (_attachImplementation != null) {
         _attachImplementation.setData(obj);
         onAttachImplementationBindingChange();
      }

      if (_isConditional != null) {
         _isConditional.setData(obj);
      }

      if (_conditionScript != null) {
         _conditionScript.setData(obj);
      }
   }

   /**
    * Stores the flag and toggles each activity-bound editor that has already been created.
    */
   public void updateAll_activityObject(boolean value) {
      _activityObjectEnabled = value;
      if (_helpTopic != null) {
         _helpTopic.setEnabled(value);
      }
      if (_loopType != null) {
         _loopType.setEnabled(value);
      }
      if (_startQuantity != null) {
         _startQuantity.setEnabled(value);
      }
      if (_mIOrdering != null) {
         _mIOrdering.setEnabled(value);
      }
      if (_mIFlowCondition != null) {
         _mIFlowCondition.setEnabled(value);
      }
      if (_mIComplexCondition != null) {
         _mIComplexCondition.setEnabled(value);
      }
      if (_cancelRemainingInstances != null) {
         _cancelRemainingInstances.setEnabled(value);
      }
      if (_loopMaximum != null) {
         _loopMaximum.setEnabled(value);
      }
      if (_loopCondition != null) {
         _loopCondition.setEnabled(value);
      }
      if (_attachImplementation != null) {
         _attachImplementation.setEnabled(value);
      }
      if (_isConditional != null) {
         _isConditional.setEnabled(value);
      }
      if (_conditionScript != null) {
         _conditionScript.setEnabled(value);
      }
   }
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

    /**
     * @param thresholdMetricSettings
     *        the thresholdMetricSettings to set
     */
    @UIThread
    protected void set_thresholdMetricSettings(SingleMetricSettings thresholdMetricSettings) {
        if (log.isDebugEnabled()) {
            log.debug("set_thresholdMetricSettings(" + thresholdMetricSettings + ")");
        }

        // The old object must stop notifying this view before the field is replaced, or its events
        // keep arriving after the switch. Passing the same object again removes its listeners and
        // then re-adds them, so this view is never registered twice.
        if (this.thresholdMetricSettings != null) {
            this.thresholdMetricSettings.removeStructureChangeListener(this);
            this.thresholdMetricSettings.removePropertyChangeListener(this);
        }
        this.thresholdMetricSettings = thresholdMetricSettings;
        if (this.thresholdMetricSettings != null) {
            this.thresholdMetricSettings.addStructureChangeListener(this);
            this.thresholdMetricSettings.addPropertyChangeListener(this);
        }

        if (this.thresholdMetricSettings == null) {
        }


    }

    // ------------------------------------------------------------------------------------

    public void updateAll_thresholdMetricSettings(boolean enabled) {
        // This records only the flag, because no editor here is bound to these settings.
        this._thresholdMetricSettingsEnabled = enabled;

    }

    /**
     * @param numberMinExpMaxThreshold
     *        the numberMinExpMaxThreshold to set
     */
    @UIThread
    protected void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
        if (log.isDebugEnabled()) {
            log.debug("set_numberMinExpMaxThreshold(" + numberMinExpMaxThreshold + ")");
        }

        if (this.numberMinExpMaxThreshold != null) {
            this.numberMinExpMaxThreshold.removeStructureChangeListener(this);
            this.numberMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
        if (this.numberMinExpMaxThreshold != null) {
            this.numberMinExpMaxThreshold.addStructureChangeListener(this);
            this.numberMinExpMaxThreshold.addPropertyChangeListener(this);
        }

        if (this.numberMinExpMaxThreshold == null) {
        }


        // Each editor is null until its section's controls have been created, so data is pushed
        // only to editors that already exist.
        if (_numberThresholdMinimum != null) {
            _numberThresholdMinimum.setData(numberMinExpMaxThreshold);

        }

        if (_numberThresholdExpected != null) {
            _numberThresholdExpected.setData(numberMinExpMaxThreshold);

        }

        if (_numberThresholdMaximum != null) {
            _numberThresholdMaximum.setData(numberMinExpMaxThreshold);

        }

    }

    // ------------------------------------------------------------------------------------

    public void updateAll_numberMinExpMaxThreshold(boolean enabled) {
        // The flag is stored for later use and also applied to any threshold editors that already
        // exist.
        this._numberMinExpMaxThresholdEnabled = enabled;

        if (_numberThresholdMinimum != null) {
            _numberThresholdMinimum.setEnabled(enabled);

        }

        if (_numberThresholdExpected != null) {
            _numberThresholdExpected.setEnabled(enabled);

        }

        if (_numberThresholdMaximum != null) {
            _numberThresholdMaximum.setEnabled(enabled);

        }


    }

    /**
     * @param timeMinExpMaxThreshold
     *        the timeMinExpMaxThreshold to set
     */
    @UIThread
    protected void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
        if (log.isDebugEnabled()) {
            log.debug("set_timeMinExpMaxThreshold(" + timeMinExpMaxThreshold + ")");
        }

        if (this.timeMinExpMaxThreshold != null) {
            this.timeMinExpMaxThreshold.removeStructureChangeListener(this);
            this.timeMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
        if (this.timeMinExpMaxThreshold != null) {
            this.timeMinExpMaxThreshold.addStructureChangeListener(this);
            this.timeMinExpMaxThreshold.addPropertyChangeListener(this);
        }

        if (this.timeMinExpMaxThreshold == null) {
        }


        if (_timeThresholdMinimum != null) {
            _timeThresholdMinimum.setData(timeMinExpMaxThreshold);

        }

        if (_timeThresholdExpected != null) {
            _timeThresholdExpected.setData(timeMinExpMaxThreshold);

        }

        if (_timeThresholdMaximum != null) {
            _timeThresholdMaximum.setData(timeMinExpMaxThreshold);

        }

    }

    // ------------------------------------------------------------------------------------

    public void updateAll_timeMinExpMaxThreshold(boolean enabled) {
        this._timeMinExpMaxThresholdEnabled = enabled;

        if (_timeThresholdMinimum != null) {
            _timeThresholdMinimum.setEnabled(enabled);

        }

        if (_timeThresholdExpected != null) {
            _timeThresholdExpected.setEnabled(enabled);

        }

        if (_timeThresholdMaximum != null) {
            _timeThresholdMaximum.setEnabled(enabled);

        }


    }

    /**
     * @param assignment
     *        the assignment to set
     */
    @UIThread
    protected void set_assignment(MetricAssignment assignment) {
        if (log.isDebugEnabled()) {
            log.debug("set_assignment(" + assignment + ")");
        }

        if (this.assignment != null) {
            this.assignment.removeStructureChangeListener(this);
            this.assignment.removePropertyChangeListener(this);
        }
        this.assignment = assignment;
        if (this.assignment != null) {
            this.assignment.addStructureChangeListener(this);
            this.assignment.addPropertyChangeListener(this);
        }

        if (this.assignment == null) {
        }


        if (_numberAssignment != null) {
            _numberAssignment.setData(assignment);

        }

        if (_timeAssignment != null) {
            _timeAssignment.setData(assignment);

        }

        if (_booleanAssignment != null) {
            _booleanAssignment.setData(assignment);

        }

        if (_scriptAssignment != null) {
            _scriptAssignment.setData(assignment);

        }

    }

    // ------------------------------------------------------------------------------------

    public void updateAll_assignment(boolean enabled) {
        this._assignmentEnabled = enabled;

        if (_numberAssignment != null) {
            _numberAssignment.setEnabled(enabled);

        }

        if (_timeAssignment != null) {
            _timeAssignment.setEnabled(enabled);

        }

        if (_booleanAssignment != null) {
            _booleanAssignment.setEnabled(enabled);

        }

        if (_scriptAssignment != null) {
            _scriptAssignment.setEnabled(enabled);

        }


    }

    /**
     * @param taskActivityBean
     *        the taskActivityBean to set
     */
    @UIThread
    protected void set_taskActivityBean(BPDTaskActivity taskActivityBean) {
        if (log.isDebugEnabled()) {
            log.debug("set_taskActivityBean(" + taskActivityBean + ")");
        }

        if (this.taskActivityBean != null) {
            this.taskActivityBean.removeStructureChangeListener(this);
            this.taskActivityBean.removePropertyChangeListener(this);
        }
        this.taskActivityBean = taskActivityBean;
        if (this.taskActivityBean != null) {
            this.taskActivityBean.addStructureChangeListener(this);
            this.taskActivityBean.addPropertyChangeListener(this);
        }

        if (this.taskActivityBean == null) {
        }


        if (_sendToType != null) {
            _sendToType.setData(taskActivityBean);

        }

        if (_userDistribution != null) {
            _userDistribution.setData(taskActivityBean);

        }

        // The binding-change hook runs after setData, so it sees the new object. It never runs
        // while the editor does not exist yet.
        if (_sendToCustom != null) {
            _sendToCustom.setData(taskActivityBean);
            onSendToCustomBindingChange();
        }

        if (_sendToAdHocUserGroup != null) {
            _sendToAdHocUserGroup.setData(taskActivityBean);
            onSendToAdHocUserGroupBindingChange();
        }

        if (_sendToRoutingPolicy != null) {
            _sendToRoutingPolicy.setData(taskActivityBean);
            onSendToRoutingPolicyBindingChange();
        }

    }

    // ------------------------------------------------------------------------------------

    public void updateAll_taskActivityBean(boolean enabled) {
        this._taskActivityBeanEnabled = enabled;

        if (_sendToType != null) {
            _sendToType.setEnabled(enabled);

        }

        if (_userDistribution != null) {
            _userDistribution.setEnabled(enabled);

        }

        if (_sendToCustom != null) {
            _sendToCustom.setEnabled(enabled);

        }

        if (_sendToAdHocUserGroup != null) {
            _sendToAdHocUserGroup.setEnabled(enabled);

        }

        if (_sendToRoutingPolicy != null) {
            _sendToRoutingPolicy.setEnabled(enabled);

        }


    }

    private TWPropertyEditor _numberAssignment;

    private TWPropertyEditor _timeAssignment;

    private TWPropertyEditor _booleanAssignment;

    private TWPropertyEditor _scriptAssignment;

    private TWPropertyEditor _numberThresholdMinimum;

    private TWPropertyEditor _numberThresholdExpected;

    private TWPropertyEditor _numberThresholdMaximum;

    private TWPropertyEditor _timeThresholdMinimum;

    private TWPropertyEditor _timeThresholdExpected;

    private TWPropertyEditor _timeThresholdMaximum;

    /**
     * The root uses FillLayout so the tab folder fills it completely, with the tabs placed at the
     * bottom.
     */
    protected Control initTabFolder(Composite parent) {


        Composite root = twtoolkit.createComposite(parent, SWT.NONE);
        root.setLayout(new FillLayout());

        _TabFolder = twtoolkit.createSideTabFolder(root, SWT.BOTTOM);
        initSubsTabFolder(_TabFolder);
        return root;
    }

    /**
     * Tabs are created in this order, so it is the order they appear in. The method is final;
     * subclasses change a single tab by overriding its init method.
     */
    protected final void initSubsTabFolder(Composite parent) {

        initProcessTab(parent);
        initSimulationTab(parent);
        initImplementationTab(parent);
        initRouting(parent);
        initDataMappingTab(parent);
        initPrePostTab(parent);
        initMeasuresTab(parent);
        initConditionTab(parent);
    }

    public TWEditorSideTabFolder getTabFolder() {
        return _TabFolder;
    }

    protected TWEditorTabItem initProcessTab(Composite parent) {

        _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, Messages.ActivityPropertySheetView_step);
        _ProcessTabClient = twtoolkit.createScrolledComposite(parent);

        // Selecting the tab runs this first, which is when the section controls get created if
        // they do not exist yet.
        _ProcessTab.setPreSelectAction(new Runnable() {

            public void run() {
                prepareForDisplayProcessTab();
            }

        });

        _ProcessTabClient.setLayout(new FillLayout());
        _ProcessTab.setControl(this._ProcessTabClient);
        _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
        // Two equal-width columns; the Common and Behavior sections each take one cell, so they
        // sit side by side.
        GridLayout gridLayout = new GridLayout(2,true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ProcessTabClientContent.setLayout(gridLayout);
        _ProcessTabClient.setContent(_ProcessTabClientContent);
        initSubsProcessTab(_ProcessTabClientContent);
        return _ProcessTab;
    }

    protected final void initSubsProcessTab(Composite parent) {

        initCommonSection(parent);
        initBehaviorSection(parent);
    }

    protected void prepareForDisplayProcessTab() {

        // Deferral stops each newly created control from triggering its own layout pass. The
        // finally block always turns deferral back off, so a failure while creating controls
        // cannot leave the tab stuck without layout.
        _ProcessTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            // The |= operator does not short-circuit, so both sections get their controls checked
            // and created even when the first one already reported a change.
            changed |= checkControlsCreatedCommonSection(true);
            changed |= checkControlsCreatedBehaviorSection(true);
            if (changed) {
                updateProcessTabUI();
            }
        } finally {
            _ProcessTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getProcessTab() {
        return _ProcessTab;
    }

    public ScrolledComposite getProcessTabClient() {
        return _ProcessTabClient;
    }

    public void updateProcessTabUI() {
        // The minimum size is set to the content's preferred size, so the scrolled composite shows
        // scrollbars once the content no longer fits.
        _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        _ProcessTabClientContent.layout();
    }

    

    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initCommonSection(Composite parent) {
        _CommonSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR );
        _CommonSection.setText(Messages.ActivityPropertySheetView_common);
        final GridData gd_CommonSection = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd_CommonSection);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section grabs spare vertical space only while it is expanded. When collapsed
                // it gives that space back, and the tab is relaid out to match.
                gd_CommonSection.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd_CommonSection);
                updateProcessTabUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);

        _CommonSection.setClient(_CommonSectionClient);

        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            // Here visible is always true, so onlyIfVisible never causes an early return and the
            // first call always creates the controls.
            boolean visible = true;

            if (onlyIfVisible && (!visible)) {
                return false;
            }

            // the section's editors are created lazily on first need
            initSubsCommonSection(_CommonSectionClient);
            // This flag makes creation happen once. Every later call returns false and does
            // nothing.
            _controlsCreatedCommonSection = true;


            updateProcessTabUI();
            return true;
        }
        return false;
    }

    /**
     * Creation order sets the order in which the editors fill the three-column grid of the common
     * section.
     */
    protected final void initSubsCommonSection(Composite parent) {

        initName(parent);
        initColorInput(parent);
        initColorSection(parent);
        initCustomIconSection(parent);
        initHelpTopic(parent);
        initBpmnId(parent);
        initDocumentation(parent);
    }

    /**
     * The text client is created on the first request and reused after that, so repeated calls
     * return the same composite.
     */
    public Composite getCommonSectionTextClient() {
        if (_CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite) _CommonSection.getTextClient();
    }

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    /**
     * The adapter is set before createControl. The editor is registered under its property name,
     * so another editor using the same name would replace it in the map.
     */
    protected Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();

        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name");
        _name.setPropertyName("name");
        propertyEditors.put("name", _name);

        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener( resizeListener );
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // Data and the enabled state are applied only when a flow object is already set. Otherwise
        // the editor stays without data here.
        if (flowObject != null) {
            _name.setEnabled(_flowObjectEnabled);
            _name.setData(flowObject);
        }


        return _name.getControl();
    }

    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", Messages.ActivityPropertySheetView_name);
        // All settings values are strings, including numbers and flags such as the 64-character
        // limit and the required marker.
        settings.put("maxLength", "64");
        settings.put("isRequired", "true");

        return settings;
    }

    /**
     * Asking for this editor forces creation of the whole common section, not just this one
     * editor, even when it is not visible.
     */
    public TWPropertyEditor getName() {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    protected Control initColorInput(Composite parent) {
        _colorInput = new RadioButtonPropertyEditor();

        _colorInput.setAdapter(adapter);
        _colorInput.createControl(parent, twtoolkit, getColorInputSettings());
        _colorInput.setName("colorInput");
        _colorInput.setPropertyName("colorInput");
        propertyEditors.put("colorInput", _colorInput);

        _colorInput.addPropertyChangeListener(redispatcher);
        _colorInput.addPropertyEditorEventListener(redispatcher);
        _colorInput.addPropertyEditorEventListener( resizeListener );
        _colorInput.propertyEditorInitialized();
        _colorInput.setReadOnly(readOnly);
        if (flowObject != null) {
            _colorInput.setEnabled(_flowObjectEnabled);
            _colorInput.setData(flowObject);
        }


        return _colorInput.getControl();
    }

    protected Map getColorInputSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "colorInput");
        settings.put("propertyName", "colorInput");
        settings.put("display", Messages.ActivityPropertySheetView_presentation);
        settings.put("radioDisplayValues", Messages.ActivityPropertySheetView_presentation_choice);
        // These keys are plain literals, while the labels come from Messages.
        settings.put("radioDisplayKeys", "Color,Icon");
        settings.put("labelVerticalAlign", "center");
        settings.put("radioButtonsLayout", "horizontal");

        return settings;
    }

    public TWPropertyEditor getColorInput() {
        if (_colorInput == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _colorInput;
    }

    public GridLayout createColorSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initColorSection(Composite parent) {
        // The color section has no title and is expanded from the start. It spans all three
        // columns of the common section's grid.
        _ColorSection = twtoolkit.createTWSection(parent, ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED );
        _ColorSection.setText("");
        final GridData gd_ColorSection = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd_ColorSection.horizontalSpan = 3;
        _ColorSection.setLayoutData(gd_ColorSection);

        // This client is a plain Composite that is then adapted to the form toolkit, so it matches
        // the look of the toolkit-created composites around it.
        _ColorSectionClient = new Composite(_ColorSection,SWT.NONE);
        twtoolkit.getFormToolkit().adapt(_ColorSectionClient);

        _ColorSection.setClient(_ColorSectionClient);

        _ColorSectionClient.setLayout(createColorSectionClientGridLayout(_ColorSectionClient));

        _ColorSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateProcessTabUI();

            }
        });

        // The color section's own editor is created right away, inside the already-lazy creation
        // of the common section.
        initSubsColorSection(_ColorSectionClient);
        return _ColorSection;
    }

    protected final void initSubsColorSection(Composite parent) {

        initDropIconUrl(parent);
    }

    /**
     * The color section is built during common-section creation, so it shares that section's lazy
     * state rather than having its own.
     */
    protected boolean checkControlsCreatedColorSection(boolean onlyIfVisible) {
        return checkControlsCreatedCommonSection(onlyIfVisible);
    }

    /**
     * This getter may create the whole common section so that the returned section exists.
     */
    public TWSection getColorSection() {
        checkControlsCreatedColorSection(false);
        return _ColorSection;
    }

    public Composite getColorSectionTextClient() {
        if (getColorSection().getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ColorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ColorSection.setTextClient(client);
        }
        return (Composite) _ColorSection.getTextClient();
    }

    public Composite getColorSectionClient() {
        checkControlsCreatedColorSection(false);
        return _ColorSectionClient;
    }

    protected Control initDropIconUrl(Composite parent)
    {
    	_dropIconUrl = new ComboPropertyEditor();
    	_dropIconUrl.setAdapter(adapter);
    	// createControl runs before setName and setPropertyName. Anything the editor needs while
    	// building must therefore come from the settings map, which repeats both names.
    	_dropIconUrl.createControl(parent, twtoolkit, getDropIconUrlSettings());
    	_dropIconUrl.setName("dropIconUrl");
    	_dropIconUrl.setPropertyName("dropIconUrl");
    	propertyEditors.put("dropIconUrl", _dropIconUrl);
        // The redispatcher forwards the editor's property changes and editor events to this view's
        // listeners. resizeListener receives the editor events so the sheet can be laid out again.
        _dropIconUrl.addPropertyChangeListener(redispatcher);
        _dropIconUrl.addPropertyEditorEventListener(redispatcher);
        _dropIconUrl.addPropertyEditorEventListener(resizeListener);
        _dropIconUrl.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized on every editor, so the initialized
        // editor sees the view's current read-only state.
        _dropIconUrl.setReadOnly(readOnly);
    	// Data and enabled state are applied only when the flow object is already known. If it is
    	// null at init time, the editor has no data bound and keeps its default enabled state.
    	if (flowObject != null)
    	{
    		_dropIconUrl.setEnabled(_flowObjectEnabled);
    		_dropIconUrl.setData(flowObject);
    	}
    	
    	return _dropIconUrl.getControl();
    }
	
	
	protected Map getDropIconUrlSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "dropIconUrl");
		settings.put("propertyName", "dropIconUrl");
		settings.put("display", Messages.ActivityPropertySheetView_presentationColor);
		settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_presentationColor_values);
		// The combo keys are one comma-separated string, here eight keys from 0 through 7. Display
		// values come separately from the message resource.
		settings.put("comboDisplayKeys", "0,1,2,3,4,5,6,7");
	    return settings;
	}
	
	public TWPropertyEditor getDropIconUrl()
	{
           // The getters build only on first use. When the field is still null, asking for one
           // editor builds every editor in its section. After that the stored instance is returned
           // unchanged.
           if(_dropIconUrl == null)
               checkControlsCreatedColorSection(false);
        return _dropIconUrl;
	}

	/**
	 * Should be overridden in subclasses if you want to use different layout.
	 */
	public GridLayout createCustomIconSectionClientGridLayout(Composite sectionClient)
	{
		// Overridable layout. No margins, so the nested section lines up with its parent, and
		// 3-pixel gaps between cells.
		int columns = 3;
		boolean makeColumnsEqualWidth = false;
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initCustomIconSection(Composite parent)
	{
		// A section with no title that starts expanded, so the icon editor always shows as a plain
		// row.
		_CustomIconSection = twtoolkit.createTWSection(parent, ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
		_CustomIconSection.setText("");
		// The section spans three columns of the parent grid and does not grab extra vertical
		// space.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		gd.horizontalSpan = 3;
		_CustomIconSection.setLayoutData(gd);
		// The client is built directly and then adapted to the form toolkit, so it gets the form's
		// colors like composites the toolkit creates.
		_CustomIconSectionClient = new Composite(_CustomIconSection, SWT.NONE);
		twtoolkit.getFormToolkit().adapt(_CustomIconSectionClient);
		_CustomIconSection.setClient(_CustomIconSectionClient);
		_CustomIconSectionClient.setLayout(createCustomIconSectionClientGridLayout(_CustomIconSectionClient));
		_CustomIconSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateProcessTabUI();
			}
		});
		
		// Unlike the behavior section, the custom icon section creates its editors immediately
		// instead of on first request.
		initSubsCustomIconSection(_CustomIconSectionClient);
		return _CustomIconSection;
	}

			
	protected final void initSubsCustomIconSection(Composite parent)
	{
				initIconUrl(parent);
	}

	protected boolean checkControlsCreatedCustomIconSection(boolean onlyIfVisible)
	{

		// The custom icon section has no creation flag of its own. Its controls are created
		// together with the common section, so this delegates to that check.
		return checkControlsCreatedCommonSection(onlyIfVisible);
	}
	
    public TWSection getCustomIconSection()
    {
        checkControlsCreatedCustomIconSection(false);
        return _CustomIconSection;
    }

    public Composite getCustomIconSectionTextClient()
    {
        // The text client is created on first request with a zero-margin FillLayout. Later calls
        // return that same composite.
        if (getCustomIconSection().getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_CustomIconSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CustomIconSection.setTextClient(client);
        }
        // The cast holds because only a Composite is ever installed as this section's text client.
        return (Composite)_CustomIconSection.getTextClient();
    }

  
    public Composite getCustomIconSectionClient()
    {
           	checkControlsCreatedCustomIconSection(false);
        return _CustomIconSectionClient;
    }

    protected Control initIconUrl(Composite parent)
    {
    	_iconUrl = new FreeTextPropertyEditor();
    	_iconUrl.setAdapter(adapter);
    	_iconUrl.createControl(parent, twtoolkit, getIconUrlSettings());
    	_iconUrl.setName("iconUrl");
    	_iconUrl.setPropertyName("iconUrl");
    	propertyEditors.put("iconUrl", _iconUrl);
        _iconUrl.addPropertyChangeListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(resizeListener);
        _iconUrl.propertyEditorInitialized();
        _iconUrl.setReadOnly(readOnly);
    	if (flowObject != null)
    	{
    		_iconUrl.setEnabled(_flowObjectEnabled);
    		_iconUrl.setData(flowObject);
    	}
    	
    	return _iconUrl.getControl();
    }
	
	
	protected Map getIconUrlSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "iconUrl");
		settings.put("propertyName", "iconUrl");
		settings.put("display", Messages.ActivityPropertySheetView_presentationIcon);
	    return settings;
	}
	
	public TWPropertyEditor getIconUrl()
	{
           if(_iconUrl == null)
               checkControlsCreatedCustomIconSection(false);
        return _iconUrl;
	}

    protected Control initHelpTopic(Composite parent)
    {
    	_helpTopic = new FreeTextPropertyEditor();
    	_helpTopic.setAdapter(adapter);
    	_helpTopic.createControl(parent, twtoolkit, getHelpTopicSettings());
    	_helpTopic.setName("helpTopic");
    	_helpTopic.setPropertyName("helpTopic");
    	propertyEditors.put("helpTopic", _helpTopic);
        _helpTopic.addPropertyChangeListener(redispatcher);
        _helpTopic.addPropertyEditorEventListener(redispatcher);
        _helpTopic.addPropertyEditorEventListener(resizeListener);
        _helpTopic.propertyEditorInitialized();
        _helpTopic.setReadOnly(readOnly);
    	// Help topic, loop type and the multi-instance editors bind to activityObject and use
    	// _activityObjectEnabled. Drop icon, icon URL, BPMN id and documentation bind to
    	// flowObject and use _flowObjectEnabled.
    	if (activityObject != null)
    	{
    		_helpTopic.setEnabled(_activityObjectEnabled);
    		_helpTopic.setData(activityObject);
    	}
    	
    	return _helpTopic.getControl();
    }
	
	
	protected Map getHelpTopicSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "helpTopic");
		settings.put("propertyName", "helpTopic");
		settings.put("display", Messages.ActivityPropertySheetView_helpTopic);
		// Settings values are passed as strings, including numbers and booleans; this limit is the
		// string "128".
		settings.put("maxLength", "128");
	    return settings;
	}
	
	public TWPropertyEditor getHelpTopic()
	{
           if(_helpTopic == null)
               checkControlsCreatedCommonSection(false);
        return _helpTopic;
	}

    protected Control initBpmnId(Composite parent)
    {
    	_bpmnId = new BpmnIdSelectableTextPropertyEditor();
    	_bpmnId.setAdapter(adapter);
    	_bpmnId.createControl(parent, twtoolkit, getBpmnIdSettings());
    	_bpmnId.setName("bpmnId");
    	_bpmnId.setPropertyName("bpmnId");
    	propertyEditors.put("bpmnId", _bpmnId);
        _bpmnId.addPropertyChangeListener(redispatcher);
        _bpmnId.addPropertyEditorEventListener(redispatcher);
        _bpmnId.addPropertyEditorEventListener(resizeListener);
        _bpmnId.propertyEditorInitialized();
        _bpmnId.setReadOnly(readOnly);
    	if (flowObject != null)
    	{
    		_bpmnId.setEnabled(_flowObjectEnabled);
    		_bpmnId.setData(flowObject);
    	}
    	
    	return _bpmnId.getControl();
    }
	
	
	protected Map getBpmnIdSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "bpmnId");
		settings.put("propertyName", "bpmnId");
		settings.put("display", Messages.ActivityPropertySheetView_systemId);
	    return settings;
	}
	
	public TWPropertyEditor getBpmnId()
	{
           if(_bpmnId == null)
               checkControlsCreatedCommonSection(false);
        return _bpmnId;
	}

    protected Control initDocumentation(Composite parent)
    {
    	_documentation = new DocumentationPropertyEditor();
    	_documentation.setAdapter(adapter);
    	_documentation.createControl(parent, twtoolkit, getDocumentationSettings());
    	_documentation.setName("documentation");
    	_documentation.setPropertyName("documentation");
    	propertyEditors.put("documentation", _documentation);
        _documentation.addPropertyChangeListener(redispatcher);
        _documentation.addPropertyEditorEventListener(redispatcher);
        _documentation.addPropertyEditorEventListener(resizeListener);
        _documentation.propertyEditorInitialized();
        _documentation.setReadOnly(readOnly);
    	if (flowObject != null)
    	{
    		_documentation.setEnabled(_flowObjectEnabled);
    		_documentation.setData(flowObject);
    	}
    	
    	return _documentation.getControl();
    }
	
	
	protected Map getDocumentationSettings()
	{
		HashMap settings = new HashMap();
		// Lets the documentation editor fill vertical space, and places its label at the top
		// rather than centered beside a tall field.
		settings.put("fillVertical", "true");
		settings.put("name", "documentation");
		settings.put("propertyName", "documentation");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.ActivityPropertySheetView_documentation);
	    return settings;
	}
	
	public TWPropertyEditor getDocumentation()
	{
           if(_documentation == null)
               checkControlsCreatedCommonSection(false);
        return _documentation;
	}
   
   /**
	 * Should be overridden in subclasses if you want to use different layout.
	 */
	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
	{
		// Same three-column, zero-margin grid as the other sections, and it can be overridden in
		// the same way.
		int columns = 3;
		boolean makeColumnsEqualWidth = false;
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initBehaviorSection(Composite parent)
	{
		_BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_BehaviorSection.setText(Messages.ActivityPropertySheetView_behavior);
		// This is final because the expansion listener captures it and changes
		// grabExcessVerticalSpace on the same instance.
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		_BehaviorSection.setLayoutData(gd);
		_BehaviorSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// A collapsed section stops claiming spare vertical space, and an expanded one
				// takes it back. The layout data is set again so the new value is applied, and
				// then the tab is laid out again.
				gd.grabExcessVerticalSpace = e.getState();
				_BehaviorSection.setLayoutData(gd);
				updateProcessTabUI();
			}
		});
		// The client's children are added later, by checkControlsCreatedBehaviorSection, not here.
		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
		_BehaviorSection.setClient(_BehaviorSectionClient);
		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
		
		return _BehaviorSection;
	}

	/**
	 * Builds the behavior section's editors (loop type, multi-instance looping, simple looping)
	 * exactly once. It returns true only on the call that builds them and false on every later
	 * call. The flag is set only after initSubsBehaviorSection returns, so an exception there
	 * leaves it false and a later call tries again.
	 */
	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
	{
		if(!_controlsCreatedBehaviorSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				// _BehaviorSectionClient must already exist, so initBehaviorSection has to run
				// before the first check; otherwise the sub-editors are created under a null
				// parent.
				initSubsBehaviorSection(_BehaviorSectionClient);
				_controlsCreatedBehaviorSection = true;
				
				updateProcessTabUI();
                return true;
			}
		}
        return false;
	}
	
			
	protected final void initSubsBehaviorSection(Composite parent)
	{
				// The loop type combo comes first, followed by the multi-instance and simple
				// looping groups.
				initLoopType(parent);
				initMILooping(parent);
				initSimpleLooping(parent);
	}

    public Composite getBehaviorSectionTextClient()
    {
        // Must not be called before initBehaviorSection. _BehaviorSection is read directly, with
        // no creation check first.
        if (_BehaviorSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite)_BehaviorSection.getTextClient();
    }

    /**
     * Unlike getMILooping, this does not trigger creation. It returns null until
     * initBehaviorSection has run.
     */
    public TWSection getBehaviorSection()
    {
        return _BehaviorSection;
    }

	
   public Composite getBehaviorSectionClient()
    {
        return _BehaviorSectionClient;
   }

    protected Control initLoopType(Composite parent)
    {
    	_loopType = new ComboPropertyEditor();
    	_loopType.setAdapter(adapter);
    	_loopType.createControl(parent, twtoolkit, getLoopTypeSettings());
    	_loopType.setName("loopType");
    	_loopType.setPropertyName("loopType");
    	propertyEditors.put("loopType", _loopType);
        _loopType.addPropertyChangeListener(redispatcher);
        _loopType.addPropertyEditorEventListener(redispatcher);
        _loopType.addPropertyEditorEventListener(resizeListener);
        _loopType.propertyEditorInitialized();
        _loopType.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_loopType.setEnabled(_activityObjectEnabled);
    		_loopType.setData(activityObject);
    	}
    	
    	return _loopType.getControl();
    }
	
	
	protected Map getLoopTypeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "loopType");
		settings.put("propertyName", "loopType");
		settings.put("display", Messages.ActivityPropertySheetView_loopType);
		settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_loopTypeValues);
		// Three keys, 0 to 2, for the loop type combo.
		settings.put("comboDisplayKeys", "0,1,2");
	    return settings;
	}
	
	public TWPropertyEditor getLoopType()
	{
           if(_loopType == null)
               checkControlsCreatedBehaviorSection(false);
        return _loopType;
	}

       
     /**
	 * Should be overridden in subclasses if you want to use different layout.
	 */
	public GridLayout createMILoopingClientGridLayout(Composite sectionClient)
	{
		// Same three-column, zero-margin grid; subclasses may replace it.
		int columns = 3;
		boolean makeColumnsEqualWidth = false;
		GridLayout gl = new GridLayout(columns, makeColumnsEqualWidth);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initMILooping(Composite parent)
	{
		_MILooping = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_MILooping.setText(Messages.ActivityPropertySheetView_multiInstanceLooping);
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		// Spans three columns so the nested section takes a full row of the behavior grid.
		gd.horizontalSpan = 3;
		_MILooping.setLayoutData(gd);
		_MILoopingClient = new Composite(_MILooping, SWT.NONE);
		twtoolkit.getFormToolkit().adapt(_MILoopingClient);
		_MILooping.setClient(_MILoopingClient);
		_MILoopingClient.setLayout(createMILoopingClientGridLayout(_MILoopingClient));
		_MILooping.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_MILooping.setLayoutData(gd);
				updateProcessTabUI();
			}
		});
		
		// Multi-instance looping editors are created as soon as the section is built. That section
		// is itself created from inside initSubsBehaviorSection.
		initSubsMILooping(_MILoopingClient);
		return _MILooping;
	}
	
			
	protected final void initSubsMILooping(Composite parent)
	{
				// The order of these calls is the order of the editors in the three-column grid.
				initStartQuantity(parent);
				initMIOrdering(parent);
				initMIFlowCondition(parent);
				initMIComplexCondition(parent);
				initCancelRemainingInstances(parent);
	}

	protected boolean checkControlsCreatedMILooping(boolean onlyIfVisible)
	{

		// The multi-instance looping section is built inside initSubsBehaviorSection, so making
		// sure it exists means making sure the whole behavior section exists.
		return checkControlsCreatedBehaviorSection(onlyIfVisible);
	}
	
    public TWSection getMILooping()
    {
        checkControlsCreatedMILooping(false);
        return _MILooping;
    }

    public Composite getMILoopingTextClient()
    {
        // getMILooping makes sure the section exists before the text client is read.
        if (getMILooping().getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_MILooping);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _MILooping.setTextClient(client);
        }
        return (Composite)_MILooping.getTextClient();
    }

  
    public Composite getMILoopingClient()
    {
           	checkControlsCreatedMILooping(false);
        return _MILoopingClient;
    }

    protected Control initStartQuantity(Composite parent)
    {
    	_startQuantity = new JavaScriptExpressionPropertyEditor();
    	_startQuantity.setAdapter(adapter);
    	_startQuantity.createControl(parent, twtoolkit, getStartQuantitySettings());
    	_startQuantity.setName("startQuantity");
    	_startQuantity.setPropertyName("startQuantity");
    	propertyEditors.put("startQuantity", _startQuantity);
        _startQuantity.addPropertyChangeListener(redispatcher);
        _startQuantity.addPropertyEditorEventListener(redispatcher);
        _startQuantity.addPropertyEditorEventListener(resizeListener);
        _startQuantity.propertyEditorInitialized();
        _startQuantity.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_startQuantity.setEnabled(_activityObjectEnabled);
    		_startQuantity.setData(activityObject);
    	}
    	
    	return _startQuantity.getControl();
    }
	
	
	protected Map getStartQuantitySettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "startQuantity");
		settings.put("propertyName", "startQuantity");
		settings.put("display", Messages.ActivityPropertySheetView_startQuantity);
	    return settings;
	}
	
	public TWPropertyEditor getStartQuantity()
	{
           if(_startQuantity == null)
               checkControlsCreatedMILooping(false);
        return _startQuantity;
	}

    protected Control initMIOrdering(Composite parent)
    {
    	_mIOrdering = new ComboPropertyEditor();
    	_mIOrdering.setAdapter(adapter);
    	_mIOrdering.createControl(parent, twtoolkit, getMIOrderingSettings());
    	_mIOrdering.setName("mIOrdering");
    	// The property name is "MIOrdering" while the name and map key are "mIOrdering". The
    	// settings map repeats the same pair, and the two must stay in step.
    	_mIOrdering.setPropertyName("MIOrdering");
    	propertyEditors.put("mIOrdering", _mIOrdering);
        _mIOrdering.addPropertyChangeListener(redispatcher);
        _mIOrdering.addPropertyEditorEventListener(redispatcher);
        _mIOrdering.addPropertyEditorEventListener(resizeListener);
        _mIOrdering.propertyEditorInitialized();
        _mIOrdering.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_mIOrdering.setEnabled(_activityObjectEnabled);
    		_mIOrdering.setData(activityObject);
    	}
    	
    	return _mIOrdering.getControl();
    }
	
	
	protected Map getMIOrderingSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "mIOrdering");
		settings.put("propertyName", "MIOrdering");
		settings.put("display", Messages.ActivityPropertySheetView_ordering);
		settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_orderingValues);
		// Two keys, 0 and 1, for the ordering combo.
		settings.put("comboDisplayKeys", "0,1");
		// Only the ordering combo sets comboEditable. The other combos keep whatever the editor
		// uses when the key is absent.
		settings.put("comboEditable", "false");
	    return settings;
	}
	
	public TWPropertyEditor getMIOrdering()
	{
           if(_mIOrdering == null)
               checkControlsCreatedMILooping(false);
        return _mIOrdering;
	}

    protected Control initMIFlowCondition(Composite parent)
    {
    	_mIFlowCondition = new ComboPropertyEditor();
    	_mIFlowCondition.setAdapter(adapter);
    	_mIFlowCondition.createControl(parent, twtoolkit, getMIFlowConditionSettings());
    	_mIFlowCondition.setName("mIFlowCondition");
    	// As with ordering, the property name starts with "MI" while the name and map key start
    	// with "mI".
    	_mIFlowCondition.setPropertyName("MIFlowCondition");
    	propertyEditors.put("mIFlowCondition", _mIFlowCondition);
        _mIFlowCondition.addPropertyChangeListener(redispatcher);
        _mIFlowCondition.addPropertyEditorEventListener(redispatcher);
        _mIFlowCondition.addPropertyEditorEventListener(resizeListener);
        _mIFlowCondition.propertyEditorInitialized();
        _mIFlowCondition.setReadOnly(readOnly);
    	if (activityObject != null)
    	{
    		_mIFlowCondition.setEnabled(_activityObjectEnabled);
    		_mIFlowCondition.setData(activityObject);
    	}
    	
    	return _mIFlowCondition.getControl();
    }

    protected Map getMIFlowConditionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "mIFlowCondition");
        settings.put("propertyName", "MIFlowCondition");
        settings.put("display", Messages.ActivityPropertySheetView_flowCondition);
        settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_flowConditionValues);
        settings.put("comboDisplayKeys", "0,1,2,3");
        return settings;
    }

    public TWPropertyEditor getMIFlowCondition()
    {
        if (_mIFlowCondition == null)
            checkControlsCreatedMILooping(false);
        return _mIFlowCondition;
    }

    protected Control initMIComplexCondition(Composite parent)
    {
        _mIComplexCondition = new JavaScriptExpressionPropertyEditor();
        _mIComplexCondition.setAdapter(adapter);
        _mIComplexCondition.createControl(parent, twtoolkit, getMIComplexConditionSettings());
        _mIComplexCondition.setName("mIComplexCondition");
        _mIComplexCondition.setPropertyName("MIComplexCondition");
        propertyEditors.put("mIComplexCondition", _mIComplexCondition);
        _mIComplexCondition.addPropertyChangeListener(redispatcher);
        _mIComplexCondition.addPropertyEditorEventListener(redispatcher);
        _mIComplexCondition.addPropertyEditorEventListener(resizeListener);
        _mIComplexCondition.propertyEditorInitialized();
        _mIComplexCondition.setReadOnly(readOnly);
        if (activityObject != null)
        {
            _mIComplexCondition.setEnabled(_activityObjectEnabled);
            _mIComplexCondition.setData(activityObject);
        }
        return _mIComplexCondition.getControl();
    }

    protected Map getMIComplexConditionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "mIComplexCondition");
        settings.put("propertyName", "MIComplexCondition");
        settings.put("display", Messages.ActivityPropertySheetView_complexFlowCondition);
        return settings;
    }

    public TWPropertyEditor getMIComplexCondition()
    {
        if (_mIComplexCondition == null)
            checkControlsCreatedMILooping(false);
        return _mIComplexCondition;
    }

    protected Control initCancelRemainingInstances(Composite parent)
    {
        _cancelRemainingInstances = new CheckBoxPropertyEditor();
        _cancelRemainingInstances.setAdapter(adapter);
        _cancelRemainingInstances.createControl(parent, twtoolkit, getCancelRemainingInstancesSettings());
        _cancelRemainingInstances.setName("cancelRemainingInstances");
        _cancelRemainingInstances.setPropertyName("cancelRemainingInstances");
        propertyEditors.put("cancelRemainingInstances", _cancelRemainingInstances);
        _cancelRemainingInstances.addPropertyChangeListener(redispatcher);
        _cancelRemainingInstances.addPropertyEditorEventListener(redispatcher);
        _cancelRemainingInstances.addPropertyEditorEventListener(resizeListener);
        _cancelRemainingInstances.propertyEditorInitialized();
        _cancelRemainingInstances.setReadOnly(readOnly);
        if (activityObject != null)
        {
            _cancelRemainingInstances.setEnabled(_activityObjectEnabled);
            _cancelRemainingInstances.setData(activityObject);
        }
        return _cancelRemainingInstances.getControl();
    }

    protected Map getCancelRemainingInstancesSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "cancelRemainingInstances");
        settings.put("propertyName", "cancelRemainingInstances");
        settings.put("display", Messages.ActivityPropertySheetView_cancelRemainingInstances);
        return settings;
    }

    public TWPropertyEditor getCancelRemainingInstances()
    {
        if (_cancelRemainingInstances == null)
            checkControlsCreatedMILooping(false);
        return _cancelRemainingInstances;
    }

    public GridLayout createSimpleLoopingClientGridLayout(Composite sectionClient)
    {
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimpleLooping(Composite parent)
    {
        _SimpleLooping = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _SimpleLooping.setText(Messages.ActivityPropertySheetView_simpleLooping);
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        gd.horizontalSpan = 3;
        _SimpleLooping.setLayoutData(gd);
        _SimpleLoopingClient = twtoolkit.createComposite(_SimpleLooping);
        _SimpleLooping.setClient(_SimpleLoopingClient);
        _SimpleLoopingClient.setLayout(createSimpleLoopingClientGridLayout(_SimpleLoopingClient));
        _SimpleLooping.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _SimpleLooping.setLayoutData(gd);
                updateProcessTabUI();
            }
        });
        initSubsSimpleLooping(_SimpleLoopingClient);
        return _SimpleLooping;
    }

    protected final void initSubsSimpleLooping(Composite parent)
    {
        initLoopMaximum(parent);
        initLoopCondition(parent);
    }

    public TWSection getSimpleLooping()
    {
        if (_SimpleLooping == null)
            checkControlsCreatedBehaviorSection(false);
        return _SimpleLooping;
    }

    protected Control initLoopMaximum(Composite parent)
    {
        _loopMaximum = new JavaScriptExpressionPropertyEditor();
        _loopMaximum.setAdapter(adapter);
        _loopMaximum.createControl(parent, twtoolkit, getLoopMaximumSettings());
        _loopMaximum.setName("loopMaximum");
        _loopMaximum.setPropertyName("loopMaximum");
        propertyEditors.put("loopMaximum", _loopMaximum);
        _loopMaximum.addPropertyChangeListener(redispatcher);
        _loopMaximum.addPropertyEditorEventListener(redispatcher);
        _loopMaximum.addPropertyEditorEventListener(resizeListener);
        _loopMaximum.propertyEditorInitialized();
        _loopMaximum.setReadOnly(readOnly);
        if (activityObject != null)
        {
            _loopMaximum.setEnabled(_activityObjectEnabled);
            _loopMaximum.setData(activityObject);
        }
        return _loopMaximum.getControl();
    }

    protected Map getLoopMaximumSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "loopMaximum");
        settings.put("propertyName", "loopMaximum");
        settings.put("display", Messages.ActivityPropertySheetView_loopMaximum);
        return settings;
    }

    public TWPropertyEditor getLoopMaximum()
    {
        if (_loopMaximum == null)
            checkControlsCreatedBehaviorSection(false);
        return _loopMaximum;
    }

    protected Control initLoopCondition(Composite parent)
    {
        _loopCondition = new JavaScriptExpressionPropertyEditor();
        _loopCondition.setAdapter(adapter);
        _loopCondition.createControl(parent, twtoolkit, getLoopConditionSettings());
        _loopCondition.setName("loopCondition");
        _loopCondition.setPropertyName("loopCondition");
        propertyEditors.put("loopCondition", _loopCondition);
        _loopCondition.addPropertyChangeListener(redispatcher);
        _loopCondition.addPropertyEditorEventListener(redispatcher);
        _loopCondition.addPropertyEditorEventListener(resizeListener);
        _loopCondition.propertyEditorInitialized();
        _loopCondition.setReadOnly(readOnly);
        if (activityObject != null)
        {
            _loopCondition.setEnabled(_activityObjectEnabled);
            _loopCondition.setData(activityObject);
        }
        return _loopCondition.getControl();
    }

    protected Map getLoopConditionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "loopCondition");
        settings.put("propertyName", "loopCondition");
        settings.put("display", Messages.ActivityPropertySheetView_loopCondition);
        return settings;
    }

    public TWPropertyEditor getLoopCondition()
    {
        if (_loopCondition == null)
            checkControlsCreatedBehaviorSection(false);
        return _loopCondition;
    }

    protected TWEditorTabItem initSimulationTab(Composite parent)
    {
        _SimulationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, Messages.ActivityPropertySheetView_simulation);
        _SimulationTabClient = twtoolkit.createScrolledComposite(parent);
        _SimulationTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplaySimulationTab();
            }
        });
        _SimulationTabClient.setLayout(new FillLayout());
        _SimulationTab.setControl(_SimulationTabClient);
        _SimulationTabClientContent = twtoolkit.createComposite(_SimulationTabClient);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _SimulationTabClientContent.setLayout(gridLayout);
        _SimulationTabClient.setContent(_SimulationTabClientContent);
        initSubsSimulationTab(_SimulationTabClientContent);
        return _SimulationTab;
    }

    protected final void initSubsSimulationTab(Composite parent)
    {
        initSimulationScenario(parent);
        initSimulationTimingSection(parent);
        initSimulationSubProcess(parent);
    }

    protected void prepareForDisplaySimulationTab()
    {
        _SimulationTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            changed |= checkControlsCreatedSimulationScenario(true);
            changed |= checkControlsCreatedSimulationTimingSection(true);
            changed |= checkControlsCreatedSimulationSubProcess(true);
            if (changed) {
                updateSimulationTabUI();
            }
        } finally {
            _SimulationTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getSimulationTab()
    {
        return _SimulationTab;
    }

    public void updateSimulationTabUI()
    {
        _SimulationTabClient.setMinSize(_SimulationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _SimulationTabClientContent.layout();
    }

    public GridLayout createSimulationSectionClientGridLayout(Composite sectionClient)
    {
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationScenario(Composite parent)
    {
        _SimulationScenario = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _SimulationScenario.setText(Messages.ActivityPropertySheetView_simulationScenario);
        _SimulationScenario.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        _SimulationScenario.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
            }
        });
        _SimulationScenarioClient = twtoolkit.createComposite(_SimulationScenario);
        _SimulationScenario.setClient(_SimulationScenarioClient);
        _SimulationScenarioClient.setLayout(createSimulationSectionClientGridLayout(_SimulationScenarioClient));
        return _SimulationScenario;
    }

    protected boolean checkControlsCreatedSimulationScenario(boolean onlyIfVisible)
    {
        if (!_controlsCreatedSimulationScenario && (!onlyIfVisible || diagramObject != null)) {
            initCurrentSimulationScenario(_SimulationScenarioClient);
            _controlsCreatedSimulationScenario = true;
            updateSimulationTabUI();
            return true;
        }
        return false;
    }

    /**
     * Gets simulationScenario section
     */
    public TWSection getSimulationScenario()
    {
        return _SimulationScenario;
    }

    protected Control initCurrentSimulationScenario(Composite parent)
    {
        _currentSimulationScenario = new SelectableTextPropertyEditor();
        _currentSimulationScenario.setAdapter(adapter);
        _currentSimulationScenario.createControl(parent, twtoolkit, getCurrentSimulationScenarioSettings());
        _currentSimulationScenario.setName("currentSimulationScenario");
        _currentSimulationScenario.setPropertyName("currentSimulationScenario");
        propertyEditors.put("currentSimulationScenario", _currentSimulationScenario);
        _currentSimulationScenario.addPropertyChangeListener(redispatcher);
        _currentSimulationScenario.addPropertyEditorEventListener(redispatcher);
        _currentSimulationScenario.addPropertyEditorEventListener(resizeListener);
        _currentSimulationScenario.propertyEditorInitialized();
        _currentSimulationScenario.setReadOnly(readOnly);
        if (diagramObject != null) {
            _currentSimulationScenario.setEnabled(_diagramObjectEnabled);
            _currentSimulationScenario.setData(diagramObject);
        }
        return _currentSimulationScenario.getControl();
    }

    protected Map getCurrentSimulationScenarioSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "currentSimulationScenario");
        settings.put("propertyName", "currentSimulationScenario");
        settings.put("display", Messages.ActivityPropertySheetView_selectedScenario);
        return settings;
    }

    public TWPropertyEditor getCurrentSimulationScenario()
    {
        if (_currentSimulationScenario == null)
            checkControlsCreatedSimulationScenario(false);
        return _currentSimulationScenario;
    }

    protected Control initSimulationTimingSection(Composite parent)
    {
        _SimulationTimingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _SimulationTimingSection.setText(Messages.ActivityPropertySheetView_executionTime);
        _SimulationTimingSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        _SimulationTimingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
            }
        });
        _SimulationTimingSectionClient = twtoolkit.createComposite(_SimulationTimingSection);
        _SimulationTimingSection.setClient(_SimulationTimingSectionClient);
        _SimulationTimingSectionClient.setLayout(createSimulationSectionClientGridLayout(_SimulationTimingSectionClient));
        return _SimulationTimingSection;
    }

    protected boolean checkControlsCreatedSimulationTimingSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedSimulationTimingSection && (!onlyIfVisible || simulationConfig != null)) {
            initExecTimeDistributions(_SimulationTimingSectionClient);
            _controlsCreatedSimulationTimingSection = true;
            updateSimulationTabUI();
            return true;
        }
        return false;
    }

    public TWSection getSimulationTimingSection()
    {
        return _SimulationTimingSection;
    }
        

    /**
     * The control is created from the settings map before it is named and registered. Listeners
     * are attached before propertyEditorInitialized, and read-only is applied before any data is
     * bound.
     */
    protected Control initExecTimeDistributions(Composite parent) {
        _execTimeDistributions = new DataDistributionListEditor();
        _execTimeDistributions.setAdapter(adapter);
        _execTimeDistributions.createControl(parent, twtoolkit, getExecTimeDistributionsSettings());
        _execTimeDistributions.setName("execTimeDistributions");
        // The editor edits execTimeDistributionsWithDefault, while its name and its
        // propertyEditors key stay execTimeDistributions.
        _execTimeDistributions.setPropertyName("execTimeDistributionsWithDefault");
        propertyEditors.put("execTimeDistributions", _execTimeDistributions);
        _execTimeDistributions.addPropertyChangeListener(redispatcher);
        _execTimeDistributions.addPropertyEditorEventListener(redispatcher);
        _execTimeDistributions.addPropertyEditorEventListener(resizeListener);
        _execTimeDistributions.propertyEditorInitialized();
        _execTimeDistributions.setReadOnly(readOnly);
        // Without a simulation config, the editor is left unbound and its enabled state is
        // untouched. The binding hook runs only when data is bound, but the creation hook always
        // runs.
        if (simulationConfig != null) {
            _execTimeDistributions.setEnabled(_simulationConfigEnabled);
            _execTimeDistributions.setData(simulationConfig);
            onExecTimeDistributionsBindingChange();
        }
        onExecTimeDistributionsCreation();
        return _execTimeDistributions.getControl();
    }
        

    /**
     * Called when the binding changes on a control
     */
    protected void onExecTimeDistributionsBindingChange() {
    }
        

    /**
     * Called when the control is created on a control
     */
    protected void onExecTimeDistributionsCreation() {
    }
        

    protected Map getExecTimeDistributionsSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "execTimeDistributions");
        settings.put("propertyName", "execTimeDistributionsWithDefault");
        settings.put("display", Messages.ActivityPropertySheetView_distributionType);
        return settings;
    }
        

    /**
     * Gets execTimeDistributions
     */
    public TWPropertyEditor getExecTimeDistributions() {
        // On first access the owning section is forced to build its editors, whether or not it is
        // visible.
        if (_execTimeDistributions == null) {
            checkControlsCreatedSimulationTimingSection(false);
        }
        return _execTimeDistributions;
    }
                    
    /**
     * Creates the GridLayout for Simulation Sub Process Section Client
     */
    public GridLayout createSimulationSubProcessClientGridLayout(Composite sectionClient) {
        // Three columns per row of editors, with no outer margin and a 3-pixel gap between cells.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }                           

    protected Control initSimulationSubProcess(Composite parent) {
        _SimulationSubProcess = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _SimulationSubProcess.setText(Messages.ActivityPropertySheetView_nestedProcessSimulation);
        _SimulationSubProcess.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // Sections on a tab that is not selected stay empty. This callback builds the
                // editors only while the Simulation tab is showing, and then without checking the
                // bound object.
                if (!_TabFolder.getSelectedTab().equals(_SimulationTab))
                    return;
                checkControlsCreatedSimulationSubProcess(false);
            }
        });
        // Takes one column, fills horizontally, and does not grab extra vertical space.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SimulationSubProcess.setLayoutData(gd);
        // Expanding or collapsing changes the section's height, so the Simulation tab layout is
        // refreshed.
        _SimulationSubProcess.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
            }
        });
        _SimulationSubProcessClient = twtoolkit.createComposite(_SimulationSubProcess);
        _SimulationSubProcess.setClient(_SimulationSubProcessClient);
        _SimulationSubProcessClient.setLayout(createSimulationSubProcessClientGridLayout(_SimulationSubProcessClient));
        return _SimulationSubProcess;
    }

    /**
     * Builds this section's editors at most once. When onlyIfVisible is true, building waits until
     * subBpdImplObject is bound; when it is false, building is forced, as the getters do. Returns
     * true only on the call that actually built them, so the caller knows a relayout is due.
     */
    protected boolean checkControlsCreatedSimulationSubProcess(boolean onlyIfVisible) {
        boolean _controlsCreatedNow = false;
        if (!_controlsCreatedSimulationSubProcess) {
            boolean visible = true;
            visible = visible && subBpdImplObject != null;
            if (!onlyIfVisible || visible ) {
                initSubsSimulationSubProcess(_SimulationSubProcessClient);
                // The flag is set straight after building, so later calls from the visibility
                // runnable or from the getters never add a second set of editors or replace their
                // propertyEditors entries.
                _controlsCreatedSimulationSubProcess = true;
                _controlsCreatedNow = true;
                updateSimulationTabUI();
            }
        }
        return _controlsCreatedNow;
    }
    /**
     * final fixes the order of the two editors. Subclasses change them by overriding the
     * individual init methods instead.
     */
    protected final void initSubsSimulationSubProcess(Composite parent) {
        initSimulateSubProcess(parent);
        initSubProcessScenarioId(parent);
    }

    /**
     * Gets the SimulationSubProcessTextClient for the section
     */
    public Composite getSimulationSubProcessTextClient() {
        // The text client is created on the first request and reused afterwards.
        // initSimulationSubProcess must already have run, or the section is still null.
        if (_SimulationSubProcess.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationSubProcess);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationSubProcess.setTextClient(client);
        }
        return (Composite)_SimulationSubProcess.getTextClient();
    }

    /**
     * Gets simulationSubProcess section
     */
    public TWSection getSimulationSubProcess() {
        return _SimulationSubProcess;
    }

    /**
     * Gets the client to simulationSubProcess section
     */
    public Composite getSimulationSubProcessClient() {
        return _SimulationSubProcessClient;
    }
    

    protected Control initSimulateSubProcess(Composite parent) {
        _simulateSubProcess = new CheckBoxPropertyEditor();
        _simulateSubProcess.setAdapter(adapter);
        _simulateSubProcess.createControl(parent, twtoolkit, getSimulateSubProcessSettings());
        _simulateSubProcess.setName("simulateSubProcess");
        _simulateSubProcess.setPropertyName("simulateSubProcess");
        propertyEditors.put("simulateSubProcess", _simulateSubProcess);
        _simulateSubProcess.addPropertyChangeListener(redispatcher);
        _simulateSubProcess.addPropertyEditorEventListener(redispatcher);
        _simulateSubProcess.addPropertyEditorEventListener(resizeListener);
        _simulateSubProcess.propertyEditorInitialized();
        _simulateSubProcess.setReadOnly(readOnly);
        // Unlike the other editors, this one calls no binding or creation hook, so subclasses
        // cannot react to it through hooks.
        if (simulationConfig != null) {
            _simulateSubProcess.setEnabled(_simulationConfigEnabled);
            _simulateSubProcess.setData(simulationConfig);
        }
        return _simulateSubProcess.getControl();
    }
        

    protected Map getSimulateSubProcessSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "simulateSubProcess");
        settings.put("propertyName", "simulateSubProcess");
        settings.put("display", Messages.ActivityPropertySheetView_simulateNestedProcess);
        return settings;
    }
        

    /**
     * Gets simulateSubProcess
     */
    public TWPropertyEditor getSimulateSubProcess() {
        // Forces the Simulation Sub Process section to build on first access, even when no sub-BPD
        // is bound.
        if (_simulateSubProcess == null) {
            checkControlsCreatedSimulationSubProcess(false);
        }
        return _simulateSubProcess;
    }
                    

    protected Control initSubProcessScenarioId(Composite parent) {
        _subProcessScenarioId = new SubProcessScenarioPropertyEditor();
        _subProcessScenarioId.setAdapter(adapter);
        _subProcessScenarioId.createControl(parent, twtoolkit, getSubProcessScenarioIdSettings());
        _subProcessScenarioId.setName("subProcessScenarioId");
        _subProcessScenarioId.setPropertyName("subProcessScenarioId");
        propertyEditors.put("subProcessScenarioId", _subProcessScenarioId);
        _subProcessScenarioId.addPropertyChangeListener(redispatcher);
        _subProcessScenarioId.addPropertyEditorEventListener(redispatcher);
        _subProcessScenarioId.addPropertyEditorEventListener(resizeListener);
        _subProcessScenarioId.propertyEditorInitialized();
        _subProcessScenarioId.setReadOnly(readOnly);
        if (simulationConfig != null) {
            _subProcessScenarioId.setEnabled(_simulationConfigEnabled);
            _subProcessScenarioId.setData(simulationConfig);
            onSubProcessScenarioIdBindingChange();
        }
        onSubProcessScenarioIdCreation();
        return _subProcessScenarioId.getControl();
    }
        

    /**
     * Called when the binding changes on a control
     */
    protected void onSubProcessScenarioIdBindingChange() {
    }
        

    /**
     * Called when the control is created on a control
     */
    protected void onSubProcessScenarioIdCreation() {
    }
        

    protected Map getSubProcessScenarioIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "subProcessScenarioId");
        settings.put("propertyName", "subProcessScenarioId");
        settings.put("display", Messages.ActivityPropertySheetView_nestedProcessSimulationScenario);
        return settings;
    }
        

    /**
     * Gets subProcessScenarioId
     */
    public TWPropertyEditor getSubProcessScenarioId() {
        // Same forced build as getSimulateSubProcess. Both editors are created together, so either
        // getter fills in both.
        if (_subProcessScenarioId == null) {
            checkControlsCreatedSimulationSubProcess(false);
        }
        return _subProcessScenarioId;
    }
                   
    /**
     * parent must be a TWEditorSideTabFolder or the cast fails. It also hosts the scrolled client
     * that becomes this tab's control.
     */
    protected TWEditorTabItem initImplementationTab(Composite parent)
    {
        _ImplementationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, Messages.ActivityPropertySheetView_implementation);
        _ImplementationTabClient = twtoolkit.createScrolledComposite(parent);
        // Editor creation is put off until just before the tab is selected, not done when the tab
        // is built.
        _ImplementationTab.setPreSelectAction(new Runnable() {
            @Override
            public void run() {
                prepareForDisplayImplementationTab();
            }
        });

        _ImplementationTabClient.setLayout(new FillLayout());
        _ImplementationTab.setControl(_ImplementationTabClient);
        _ImplementationTabClientContent = twtoolkit.createComposite(_ImplementationTabClient);
        // Two equal-width columns. The sections added below span both columns.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ImplementationTabClientContent.setLayout(gridLayout);
        _ImplementationTabClient.setContent(_ImplementationTabClientContent);
        // Creates only the section shells. Their editors come later, from
        // prepareForDisplayImplementationTab or from the getters.
        initSubsImplementationTab(_ImplementationTabClientContent);
        return _ImplementationTab;
    }

    /**
     * The call order here is the top-to-bottom order of the sections on the tab. Being final, it
     * cannot be reordered by overriding.
     */
    protected final void initSubsImplementationTab(Composite parent) {
        initImplAttachSection(parent);
        initSpSection(parent);
        initTaskHeader(parent);
        initInfoPathFormTaskHeader(parent);
        initExternalTaskHeader(parent);
        initAdvTaskHeader(parent);
        initAdvFormTaskHeader(parent);
        initAdvExtTaskHeader(parent);
        initAdvancedBPDSection(parent);
        initScriptImplSection(parent);
    }

    /**
     * Runs just before the Implementation tab is selected. Layout is deferred so that the section
     * builds cause a single layout pass rather than one each, and the finally block turns layout
     * back on even if a build throws.
     */
    protected void prepareForDisplayImplementationTab() {
        _ImplementationTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            // Each result is combined with the non-short-circuit |= operator, so every section is
            // still checked after one of them reports a change.
            changed |= checkControlsCreatedImplAttachSection(true);
            changed |= checkControlsCreatedSpSection(true);
            changed |= checkControlsCreatedTaskHeader(true);
            changed |= checkControlsCreatedInfoPathFormTaskHeader(true);
            changed |= checkControlsCreatedExternalTaskHeader(true);
            changed |= checkControlsCreatedAdvTaskHeader(true);
            changed |= checkControlsCreatedAdvFormTaskHeader(true);
            changed |= checkControlsCreatedAdvExtTaskHeader(true);
            changed |= checkControlsCreatedAdvancedBPDSection(true);
            changed |= checkControlsCreatedScriptImplSection(true);

            // The tab is laid out again only if some section gained controls on this call.
            if (changed)
          updateImplementationTabUI();
        } finally {
            _ImplementationTabClient.setLayoutDeferred(false);
        }
    }
    
    public TWEditorTabItem getImplementationTab() {
    return _ImplementationTab;
    }                

    public ScrolledComposite getImplementationTabClient() {
        return _ImplementationTabClient;
    }

    public void updateImplementationTabUI() {
        // A ScrolledComposite scrolls only up to its minimum size. That size is reset to the
        // content's preferred size after editors are added or a section expands or collapses;
        // otherwise new rows would be clipped.
        _ImplementationTabClient.setMinSize(_ImplementationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ImplementationTabClientContent.layout();
    }

    /**
     * Creates the GridLayout for Implementation Attach Section Client
     */
    public GridLayout createImplAttachSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initImplAttachSection(Composite parent) {
        _ImplAttachSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ImplAttachSection.setText(Messages.ActivityPropertySheetView_implementation);
        // Spans both columns of the Implementation tab content grid.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        _ImplAttachSection.setLayoutData(gd);
        _ImplAttachSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateImplementationTabUI();
            }
        });
        _ImplAttachSectionClient = twtoolkit.createComposite(_ImplAttachSection);
        _ImplAttachSection.setClient(_ImplAttachSectionClient);
        _ImplAttachSectionClient.setLayout(createImplAttachSectionClientGridLayout(_ImplAttachSectionClient));
        return _ImplAttachSection;
    }

    protected boolean checkControlsCreatedImplAttachSection(boolean onlyIfVisible) {
        boolean _controlsCreatedNow = false;
        if (!_controlsCreatedImplAttachSection) {
            boolean visible = true;
            // visible is always true here, so this section is built the first time the
            // Implementation tab is prepared, whatever activity is bound.
            if (!onlyIfVisible || visible ) {
                initSubsImplAttachSection(_ImplAttachSectionClient);
                _controlsCreatedImplAttachSection = true;
                _controlsCreatedNow = true;
                updateImplementationTabUI();
            }
        }
        return _controlsCreatedNow;
    }
    protected final void initSubsImplAttachSection(Composite parent) {
        initAttachImplementation(parent);
    }

    /**
     * Gets the ImplAttachSectionTextClient for the section
     */
    public Composite getImplAttachSectionTextClient() {
        // Created once on first request and then reused. initImplAttachSection must already have
        // run.
        if (_ImplAttachSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ImplAttachSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ImplAttachSection.setTextClient(client);
        }
        return (Composite)_ImplAttachSection.getTextClient();
    }

    /**
     * Gets implAttachSection section
     */
    public TWSection getImplAttachSection() {
        return _ImplAttachSection;
    }

    /**
     * Gets the client to implAttachSection section
     */
    public Composite getImplAttachSectionClient() {
        return _ImplAttachSectionClient;
    }
    

    protected Control initAttachImplementation(Composite parent) {
        _attachImplementation = new ImplementationSelectorEditor();
        _attachImplementation.setAdapter(adapter);
        _attachImplementation.createControl(parent, twtoolkit, getAttachImplementationSettings());
        _attachImplementation.setName("attachImplementation");
        // No property name is set for this editor.
        propertyEditors.put("attachImplementation", _attachImplementation);
        _attachImplementation.addPropertyChangeListener(redispatcher);
        _attachImplementation.addPropertyEditorEventListener(redispatcher);
        _attachImplementation.addPropertyEditorEventListener(resizeListener);
        _attachImplementation.propertyEditorInitialized();
        _attachImplementation.setReadOnly(readOnly);
        // Binds to the activity itself rather than the simulation config. Enabled state follows
        // _activityObjectEnabled only when an activity is present.
        if (activityObject != null) {
            _attachImplementation.setEnabled(_activityObjectEnabled);
            _attachImplementation.setData(activityObject);
            onAttachImplementationBindingChange();
        }
        onAttachImplementationCreation();
        return _attachImplementation.getControl();
    }
        

    /**
     * Called when the binding changes on a control
     */
    protected void onAttachImplementationBindingChange() {
    }
        

    /**
     * Called when the control is created on a control
     */
    protected void onAttachImplementationCreation() {
    }
        

    protected Map getAttachImplementationSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "attachImplementation");
        settings.put("display", Messages.ActivityPropertySheetView_implementation);
        return settings;
    }
        

    /**
     * Gets attachImplementation
     */
    public TWPropertyEditor getAttachImplementation() {
        // Forces the attach section to build on first access, even before the Implementation tab
        // has been shown.
        if (_attachImplementation == null) {
            checkControlsCreatedImplAttachSection(false);
        }
        return _attachImplementation;
    }
                    
    /**
     * Creates the GridLayout for Sharepoint Collaboration Details Section Client
     */
    public GridLayout createspSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }                           

    protected Control initSpSection(Composite parent) {
        _spSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _spSection.setText(Messages.ActivityPropertySheetView_sharepointCollaborationDetails);
        _spSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
                    return;
                checkControlsCreatedSpSection(false);
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        _spSection.setLayoutData(gd);
        _spSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateImplementationTabUI();
            }
        });
        _spSectionClient = twtoolkit.createComposite(_spSection);
        _spSection.setClient(_spSectionClient);
        _spSectionClient.setLayout(createspSectionClientGridLayout(_spSectionClient));
        return _spSection;
    }

    protected boolean checkControlsCreatedSpSection(boolean onlyIfVisible) {
        boolean _controlsCreatedNow = false;
        if (!_controlsCreatedspSection) {
            boolean visible = true;
            // When the tab is prepared, this section is built only if a SharePoint 2007
            // collaboration task activity is bound. Otherwise it stays empty unless a getter
            // forces it.
            visible = visible && sharePoint2007CollaborationTaskActivityImplObject != null;
            if (!onlyIfVisible || visible ) {
                initSubsspSection(_spSectionClient);
                _controlsCreatedspSection = true;
                _controlsCreatedNow = true;
                updateImplementationTabUI();
            }
        }
        return _controlsCreatedNow;
    }
    /**
     * Only initSpInviteeList is defined in this class. The forum, thread title and thread
     * description editors come from the subclass.
     */
    protected final void initSubsspSection(Composite parent) {
        initSpInviteeList(parent);
        initSpForumName(parent); 
        initSpThreadTitle(parent); 
        initSpThreadDescription(parent); 
    }

    /**
     * Gets the spSectionTextClient for the section
     */
    public Composite getspSectionTextClient() {
        // Same lazy, single creation as the other text clients. Needs initSpSection to have run
        // first.
        if (_spSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_spSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _spSection.setTextClient(client);
        }
        return (Composite)_spSection.getTextClient();
    }

    /**
     * Gets spSection section
     */
    public TWSection getspSection() {
        return _spSection;
    }

    /**
     * Gets the client to spSection section
     */
    public Composite getspSectionClient() {
        return _spSectionClient;
    }
    

    protected Control initSpInviteeList(Composite parent) {
        _spInviteeList = new JavaScriptExpressionPropertyEditor();
        _spInviteeList.setAdapter(adapter);
        _spInviteeList.createControl(parent, twtoolkit, getSpInviteeListSettings());
        _spInviteeList.setName("spInviteeList");
        // Registered under spInviteeList, but the property it edits on the SharePoint task
        // activity is inviteeList.
        _spInviteeList.setPropertyName("inviteeList");
        propertyEditors.put("spInviteeList", _spInviteeList);
        _spInviteeList.addPropertyChangeListener(redispatcher);
        _spInviteeList.addPropertyEditorEventListener(redispatcher);
        _spInviteeList.addPropertyEditorEventListener(resizeListener);
        _spInviteeList.propertyEditorInitialized();
        _spInviteeList.setReadOnly(readOnly);
        // If no SharePoint task activity is bound, the editor is created unbound and left enabled
        // as it is.
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spInviteeList.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spInviteeList.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spInviteeList.getControl();
    }

  /**
   * Builds the settings for the "spInviteeList" field.
   */
  protected Map getSpInviteeListSettings() {
    // Both the "name" and "propertyName" entries must match the values the init method sets on the
    // editor afterwards.
    HashMap settings = new HashMap();
    settings.put("name", "spInviteeList");
    settings.put("propertyName", "inviteeList");
    settings.put("display", Messages.ActivityPropertySheetView_usersToInviteToForum);
    return settings;
  }

  /**
   * @return the "spInviteeList" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpInviteeList() {
    // A null field means the SharePoint section's controls have not been built yet. Passing false
    // forces them to be built even if no SharePoint implementation object is set.
    if (_spInviteeList == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spInviteeList;
  }

  /**
   * Initializes the "spForumName" field
   */
  protected Control initSpForumName(Composite parent) {
    // Calls must run in this order. createControl needs the adapter and the settings, the editor
    // is registered and wired to listeners before propertyEditorInitialized, and read-only and
    // data are applied last.
    _spForumName = new ComboStringPropertyEditor2();
    _spForumName.setAdapter(adapter);
    _spForumName.createControl(parent, twtoolkit, getSpForumNameSettings());
    _spForumName.setName("spForumName");
    _spForumName.setPropertyName("forumName");
    propertyEditors.put("spForumName", _spForumName);
    _spForumName.addPropertyChangeListener(redispatcher);
    _spForumName.addPropertyEditorEventListener(redispatcher);
    _spForumName.addPropertyEditorEventListener(resizeListener);
    _spForumName.propertyEditorInitialized();
    _spForumName.setReadOnly(readOnly);
    // If the implementation object is null, the editor is left unbound. Its data must be supplied
    // by whatever later sets the object.
    if (sharePoint2007CollaborationTaskActivityImplObject != null) {
      _spForumName.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
      _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
    }
    return _spForumName.getControl();
  }

  /**
   * Builds the settings for the "spForumName" field.
   */
  protected Map getSpForumNameSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "spForumName");
    settings.put("propertyName", "forumName");
    settings.put("display", Messages.ActivityPropertySheetView_discussionForum);
    settings.put("editable", "true");
    // Keys and values are parallel lists and currently hold a single entry. The "editable" entry
    // is the string "true", not a Boolean.
    settings.put("comboDisplayKeys", "Process Discussion");
    settings.put("comboDisplayValues", "Process Discussion");
    return settings;
  }

  /**
   * @return the "spForumName" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpForumName() {
    if (_spForumName == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spForumName;
  }

  /**
   * Initializes the "spThreadTitle" field
   */
  protected Control initSpThreadTitle(Composite parent) {
    _spThreadTitle = new PointyHashPropertyEditor();
    _spThreadTitle.setAdapter(adapter);
    _spThreadTitle.createControl(parent, twtoolkit, getSpThreadTitleSettings());
    _spThreadTitle.setName("spThreadTitle");
    _spThreadTitle.setPropertyName("threadTitle");
    propertyEditors.put("spThreadTitle", _spThreadTitle);
    _spThreadTitle.addPropertyChangeListener(redispatcher);
    _spThreadTitle.addPropertyEditorEventListener(redispatcher);
    _spThreadTitle.addPropertyEditorEventListener(resizeListener);
    _spThreadTitle.propertyEditorInitialized();
    _spThreadTitle.setReadOnly(readOnly);
    if (sharePoint2007CollaborationTaskActivityImplObject != null) {
      _spThreadTitle.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
      _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
    }
    return _spThreadTitle.getControl();
  }

  /**
   * Builds the settings for the "spThreadTitle" field.
   */
  protected Map getSpThreadTitleSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "spThreadTitle");
    settings.put("propertyName", "threadTitle");
    settings.put("display", Messages.ActivityPropertySheetView_forumThreadTitle);
    return settings;
  }

  /**
   * @return the "spThreadTitle" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpThreadTitle() {
    if (_spThreadTitle == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spThreadTitle;
  }

  /**
   * Initializes the "spThreadDescription" field
   */
  protected Control initSpThreadDescription(Composite parent) {
    _spThreadDescription = new MultiLinePointyHashPropertyEditor();
    _spThreadDescription.setAdapter(adapter);
    _spThreadDescription.createControl(parent, twtoolkit, getSpThreadDescriptionSettings());
    _spThreadDescription.setName("spThreadDescription");
    _spThreadDescription.setPropertyName("threadDescription");
    propertyEditors.put("spThreadDescription", _spThreadDescription);
    _spThreadDescription.addPropertyChangeListener(redispatcher);
    _spThreadDescription.addPropertyEditorEventListener(redispatcher);
    _spThreadDescription.addPropertyEditorEventListener(resizeListener);
    _spThreadDescription.propertyEditorInitialized();
    _spThreadDescription.setReadOnly(readOnly);
    if (sharePoint2007CollaborationTaskActivityImplObject != null) {
      _spThreadDescription.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
      _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
    }
    return _spThreadDescription.getControl();
  }

  /**
   * Builds the settings for the "spThreadDescription" field.
   */
  protected Map getSpThreadDescriptionSettings() {
    HashMap settings = new HashMap();
    // Lets the multi-line editor take the section's extra height. The label is aligned to the top
    // so it stays next to the first line.
    settings.put("fillVertical", "true");
    settings.put("name", "spThreadDescription");
    settings.put("propertyName", "threadDescription");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_initialMessageToPost);
    return settings;
  }

  /**
   * @return the "spThreadDescription" TWPropertyEditor, creating the section's controls first if needed.
   */
  public TWPropertyEditor getSpThreadDescription() {
    if (_spThreadDescription == null) {
      checkControlsCreatedSpSection(false);
    }
    return _spThreadDescription;
  }

  /**
   * @return the "TaskHeader" TWSection.
   */
  public TWSection getTaskHeader() {
    return this._TaskHeader;
  }

  /**
   * Builds the three-column grid layout for the "TaskHeader" client composite.
   */
  public GridLayout createTaskHeaderClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  /**
   * Builds the "TaskHeader" TWSection.
   */
  protected Control initTaskHeader(Composite parent) {
    // The section style constant is passed through to the toolkit unchanged. The text and the
    // listeners below are attached before the client composite is set.
    _TaskHeader = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    _TaskHeader.setText(Messages.ActivityPropertySheetView_taskHeader);

    // Controls are created only when the section becomes visible while the Implementation tab is
    // selected. _TabFolder and _ImplementationTab must be set before this can fire, or
    // getSelectedTab is called on null.
    _TaskHeader.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
        checkControlsCreatedTaskHeader(false);
      }
    });
    // The task header spans one column and two rows. The InfoPath header spans one row only.
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
    _TaskHeader.setLayoutData(gd);
    // A collapsed section stops grabbing vertical space, so expanded neighbours can use the
    // height. The layout data is set again, and the tab relaid out, so the change takes effect.
    _TaskHeader.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _TaskHeader.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });
    // Only the empty client composite and its grid are built here. The editors inside it are added
    // later by checkControlsCreatedTaskHeader.
    _TaskHeaderClient = twtoolkit.createComposite(_TaskHeader);
    _TaskHeader.setClient(_TaskHeaderClient);
    _TaskHeaderClient.setLayout(createTaskHeaderClientGridLayout(_TaskHeaderClient));

    return _TaskHeader;
  }

  /**
   * Creates the Task Header's controls on demand.
   * This method has no effect if they have already been created.
   * @param onlyIfVisible if set to true, the controls are created only when a task implementation is set.
   * @return true if the controls have been created by this call.
   */
  protected boolean checkControlsCreatedTaskHeader(boolean onlyIfVisible) {
    // Runs at most once. After the first successful call, every later call returns false without
    // touching the controls.
    if (!_controlsCreatedTaskHeader) {
      boolean visible = true;
      // With onlyIfVisible true and no task implementation object, nothing is built and the method
      // returns false, so it can be retried later.
      visible &= taskImplObject != null;
      if (!onlyIfVisible || visible) {
        initSubsTaskHeader(_TaskHeaderClient);
        // The flag is set before updateImplementationTabUI. A re-entrant call made from that
        // update therefore sees the controls as built and does not create them a second time.
        _controlsCreatedTaskHeader = true;
        updateImplementationTabUI();
        return true;
      }
    }
    return false;
  }
 
  /**
   * Children are added to the grid in call order, so this order is the on-screen order. The method
   * is final so subclasses cannot change which fields the header holds.
   */
  protected final void initSubsTaskHeader(Composite parent) {
    initCleanExecContext(parent);
    initSubject(parent);
    initNarrative(parent);
  }

  /**
   * Returns the text client Composite for the "TaskHeader" TWSection, creating it if needed.
   */
  public Composite getTaskHeaderTextClient() {
    // The text client is created on first request and reused afterwards. The fill layout has no
    // margins or spacing, so its children fill the header's title area.
    if (_TaskHeader.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_TaskHeader);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _TaskHeader.setTextClient(client);
    }
    // The cast relies on the text client being a Composite, which holds when this method created
    // it.
    return (Composite)_TaskHeader.getTextClient();
  }
  public Composite getTaskHeaderClient() {
    return _TaskHeaderClient;
  }

  /**
   * Builds the settings for the "cleanExecContext" field.
   */
  protected Map getCleanExecContextSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "cleanExecContext");
    settings.put("propertyName", "cleanExecutionContext");
    settings.put("display", Messages.ActivityPropertySheetView_cleanState);
    return settings;
  }

  /**
   * Initializes the "cleanExecContext" field
   */
  protected Control initCleanExecContext(Composite parent) {
    _cleanExecContext = new CheckBoxPropertyEditor();
    _cleanExecContext.setAdapter(adapter);
    _cleanExecContext.createControl(parent, twtoolkit, getCleanExecContextSettings());
    _cleanExecContext.setName("cleanExecContext");
    _cleanExecContext.setPropertyName("cleanExecutionContext");
    propertyEditors.put("cleanExecContext", _cleanExecContext);
    _cleanExecContext.addPropertyChangeListener(redispatcher);
    _cleanExecContext.addPropertyEditorEventListener(redispatcher);
    _cleanExecContext.addPropertyEditorEventListener(resizeListener);
    _cleanExecContext.propertyEditorInitialized();
    _cleanExecContext.setReadOnly(readOnly);
    // The task header editors bind to taskImplObject. Its enabled flag is applied only when the
    // object is present.
    if (taskImplObject != null) {
      _cleanExecContext.setEnabled(_taskImplObjectEnabled);
      _cleanExecContext.setData(taskImplObject);
    }
    return _cleanExecContext.getControl();
  }

  /**
   * @return the "cleanExecContext" TWPropertyEditor, creating the Task Header's controls first if needed.
   */
  public TWPropertyEditor getCleanExecContext() {
    // May build every task header control, not just this one, because creation is all-or-nothing
    // for the section.
    if (_cleanExecContext == null) {
      checkControlsCreatedTaskHeader(false);
    }
    return _cleanExecContext;
  }

  /**
   * Builds the settings for the "subject" field.
   */
  protected Map getSubjectSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "subject");
    settings.put("propertyName", "subject");
    settings.put("display", Messages.ActivityPropertySheetView_subject);
    return settings;
  }

  /**
   * Initializes the "subject" field
   */
  protected Control initSubject(Composite parent) {
    _subject = new PointyHashPropertyEditor();
    _subject.setAdapter(adapter);
    _subject.createControl(parent, twtoolkit, getSubjectSettings());
    _subject.setName("subject");
    _subject.setPropertyName("subject");
    propertyEditors.put("subject", _subject);
    _subject.addPropertyChangeListener(redispatcher);
    _subject.addPropertyEditorEventListener(redispatcher);
    _subject.addPropertyEditorEventListener(resizeListener);
    _subject.propertyEditorInitialized();
    _subject.setReadOnly(readOnly);
    if (taskImplObject != null) {
      _subject.setEnabled(_taskImplObjectEnabled);
      _subject.setData(taskImplObject);
    }
    return _subject.getControl();
  }

  /**
   * @return the "subject" TWPropertyEditor, creating the Task Header's controls first if needed.
   */
  public TWPropertyEditor getSubject() {
    if (_subject == null) {
      checkControlsCreatedTaskHeader(false);
    }
    return _subject;
  }

  /**
   * Builds the settings for the "narrative" field.
   */
  protected Map getNarrativeSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "narrative");
    settings.put("propertyName", "narrative");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_narrative);
    return settings;
  }

  /**
   * Initializes the "narrative" field
   */
  protected Control initNarrative(Composite parent) {
    _narrative = new MultiLinePointyHashPropertyEditor();
    _narrative.setAdapter(adapter);
    _narrative.createControl(parent, twtoolkit, getNarrativeSettings());
    _narrative.setName("narrative");
    _narrative.setPropertyName("narrative");
    propertyEditors.put("narrative", _narrative);
    _narrative.addPropertyChangeListener(redispatcher);
    _narrative.addPropertyEditorEventListener(redispatcher);
    _narrative.addPropertyEditorEventListener(resizeListener);
    _narrative.propertyEditorInitialized();
    _narrative.setReadOnly(readOnly);
    if (taskImplObject != null) {
      _narrative.setEnabled(_taskImplObjectEnabled);
      _narrative.setData(taskImplObject);
    }
    return _narrative.getControl();
  }

  /**
   * @return the "narrative" TWPropertyEditor, creating the Task Header's controls first if needed.
   */
  public TWPropertyEditor getNarrative() {
    if (_narrative == null) {
      checkControlsCreatedTaskHeader(false);
    }
    return _narrative;
  }

  /**
   * Builds the three-column grid layout for the "InfoPathFormTaskHeader" client composite.
   */
  public GridLayout createInfoPathFormTaskHeaderClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  /**
   * Builds the "InfoPathFormTaskHeader" TWSection.
   */
  protected Control initInfoPathFormTaskHeader(Composite parent) {
    // Uses the same style and title text as the task header. The InfoPath and task headers are
    // told apart only by the implementation object they bind to.
    _InfoPathFormTaskHeader = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    _InfoPathFormTaskHeader.setText(Messages.ActivityPropertySheetView_taskHeader);

    _InfoPathFormTaskHeader.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
        checkControlsCreatedInfoPathFormTaskHeader(false);
      }
    });
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
    _InfoPathFormTaskHeader.setLayoutData(gd);
    _InfoPathFormTaskHeader.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _InfoPathFormTaskHeader.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });
    _InfoPathFormTaskHeaderClient = twtoolkit.createComposite(_InfoPathFormTaskHeader);
    _InfoPathFormTaskHeader.setClient(_InfoPathFormTaskHeaderClient);
    _InfoPathFormTaskHeaderClient.setLayout(createInfoPathFormTaskHeaderClientGridLayout(_InfoPathFormTaskHeaderClient));

    return _InfoPathFormTaskHeader;
  }

  /**
   * Creates the InfoPath form Task Header's controls on demand.
   * This method has no effect if they have already been created.
   * @param onlyIfVisible if set to true, the controls are created only when an InfoPath form task implementation is set.
   * @return true if the controls have been created by this call.
   */
  protected boolean checkControlsCreatedInfoPathFormTaskHeader(boolean onlyIfVisible) {
    if (!_controlsCreatedInfoPathFormTaskHeader) {
      boolean visible = true;
      // Gated on the InfoPath implementation object, not on taskImplObject.
      visible &= infoPathFormTaskImplObject != null;
      if (!onlyIfVisible || visible) {
        initSubsInfoPathFormTaskHeader(_InfoPathFormTaskHeaderClient);
        _controlsCreatedInfoPathFormTaskHeader = true;
        updateImplementationTabUI();
        return true;
      }
    }
    return false;
  }
 
  /**
   * Unlike the task header, this header has no clean-state checkbox. It holds only the subject and
   * narrative editors.
   */
  protected final void initSubsInfoPathFormTaskHeader(Composite parent) {
    initFormTaskSubject(parent);
    initFormTaskNarrative(parent);
  }

  /**
   * Returns the text client Composite for the "InfoPathFormTaskHeader" TWSection, creating it if needed.
   */
  public Composite getInfoPathFormTaskHeaderTextClient() {
    if (_InfoPathFormTaskHeader.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_InfoPathFormTaskHeader);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _InfoPathFormTaskHeader.setTextClient(client);
    }
    return (Composite)_InfoPathFormTaskHeader.getTextClient();
  }

  /**
   * @return the "InfoPathFormTaskHeader" TWSection.
   */
  public TWSection getInfoPathFormTaskHeader() {
    return _InfoPathFormTaskHeader;
  }

  public Composite getInfoPathFormTaskHeaderClient() {
    return _InfoPathFormTaskHeaderClient;
  }

  /**
   * Initializes the "formTaskSubject" field
   */
  protected Control initFormTaskSubject(Composite parent) {
    _formTaskSubject = new PointyHashPropertyEditor();
    _formTaskSubject.setAdapter(adapter);
    _formTaskSubject.createControl(parent, twtoolkit, getFormTaskSubjectSettings());
    _formTaskSubject.setName("formTaskSubject");
    // Same property as the task header's subject, but registered under a distinct editor name so
    // both can exist in propertyEditors.
    _formTaskSubject.setPropertyName("subject");
    propertyEditors.put("formTaskSubject", _formTaskSubject);
    _formTaskSubject.addPropertyChangeListener(redispatcher);
    _formTaskSubject.addPropertyEditorEventListener(redispatcher);
    _formTaskSubject.addPropertyEditorEventListener(resizeListener);
    _formTaskSubject.propertyEditorInitialized();
    _formTaskSubject.setReadOnly(readOnly);
    if (infoPathFormTaskImplObject != null) {
      _formTaskSubject.setEnabled(_infoPathFormTaskImplObjectEnabled);
      _formTaskSubject.setData(infoPathFormTaskImplObject);
    }
    return _formTaskSubject.getControl();
  }

  /**
   * Builds the settings for the "formTaskSubject" field.
   */
  protected Map getFormTaskSubjectSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "formTaskSubject");
    settings.put("propertyName", "subject");
    settings.put("display", Messages.ActivityPropertySheetView_subject);
    return settings;
  }

  /**
   * @return the "formTaskSubject" TWPropertyEditor, creating the InfoPath form Task Header's controls first if needed.
   */
  public TWPropertyEditor getFormTaskSubject() {
    if (_formTaskSubject == null) {
      checkControlsCreatedInfoPathFormTaskHeader(false);
    }
    return _formTaskSubject;
  }

  /**
   * Initializes the "formTaskNarrative" field
   */
  protected Control initFormTaskNarrative(Composite parent) {
    _formTaskNarrative = new MultiLinePointyHashPropertyEditor();
    _formTaskNarrative.setAdapter(adapter);
    _formTaskNarrative.createControl(parent, twtoolkit, getFormTaskNarrativeSettings());
    _formTaskNarrative.setName("formTaskNarrative");
    _formTaskNarrative.setPropertyName("narrative");
    propertyEditors.put("formTaskNarrative", _formTaskNarrative);
    _formTaskNarrative.addPropertyChangeListener(redispatcher);
    _formTaskNarrative.addPropertyEditorEventListener(redispatcher);
    _formTaskNarrative.addPropertyEditorEventListener(resizeListener);
    _formTaskNarrative.propertyEditorInitialized();
    _formTaskNarrative.setReadOnly(readOnly);
    if (infoPathFormTaskImplObject != null) {
      _formTaskNarrative.setEnabled(_infoPathFormTaskImplObjectEnabled);
      _formTaskNarrative.setData(infoPathFormTaskImplObject);
    }
    return _formTaskNarrative.getControl();
  }

  /**
   * Builds the settings for the "formTaskNarrative" field.
   */
  protected Map getFormTaskNarrativeSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "formTaskNarrative");
    settings.put("propertyName", "narrative");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_narrative);
    return settings;
  }

  /**
   * @return the "formTaskNarrative" TWPropertyEditor, creating the InfoPath form Task Header's controls first if needed.
   */
  public TWPropertyEditor getFormTaskNarrative() {
    if (_formTaskNarrative == null) {
      checkControlsCreatedInfoPathFormTaskHeader(false);
    }
    return _formTaskNarrative;
  }

  /**
   * Builds the three-column grid layout for the "ExternalTaskHeader" client composite.
   */
  public GridLayout createExternalTaskHeaderClientGridLayout(Composite sectionClient) {
    // Same three-column grid and 3-pixel spacing as the other headers, which keeps their fields
    // aligned with one another.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

   protected Control initExternalTaskHeader( final Composite parent )
   {
      _ExternalTaskHeader = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
      _ExternalTaskHeader.setText( Messages.ActivityPropertySheetView_taskHeader );
      _ExternalTaskHeader.setOnVisibilityRunnable( new Runnable()
      {
         public void run()
         {
            // Editors are only built while the implementation tab is selected, so a section that
            // shows on another tab creates nothing. They are built later, when the tab is selected
            // or a getter asks for them.
            if (!_TabFolder.getSelectedTab().equals( _ImplementationTab ))
               return;
            // Passing false builds the editors even when externalTaskImplObject is null. Those
            // editors are then left without data, because the init methods skip setData on a null
            // object.
            checkControlsCreatedExternalTaskHeader(false);
         }
      });

      final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
      _ExternalTaskHeader.setLayoutData( gd );
      _ExternalTaskHeader.addExpansionListener( new ExpansionAdapter()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            // A collapsed section must not take extra vertical space, so grabbing follows the
            // expanded state. The same GridData is set again so the layout picks up the changed
            // field.
            gd.grabExcessVerticalSpace = e.getState();
            _ExternalTaskHeader.setLayoutData( gd );
            updateImplementationTabUI();
         }
      } );

      _ExternalTaskHeaderClient = twtoolkit.createComposite( _ExternalTaskHeader );
      _ExternalTaskHeader.setClient( _ExternalTaskHeaderClient );

      _ExternalTaskHeaderClient.setLayout( createExternalTaskHeaderClientGridLayout(_ExternalTaskHeaderClient) );

      return _ExternalTaskHeader;
   }

   protected boolean checkControlsCreatedExternalTaskHeader( boolean onlyIfVisible )
   {
      // The flag makes creation one-time. Once set, no later call builds the editors again, even
      // if externalTaskImplObject changes afterwards.
      if(!_controlsCreatedExternalTaskHeader)
      {
         boolean visible = true;

         // The section counts as visible only when there is an external task to edit. With
         // onlyIfVisible true and a null object, nothing is built and false is returned.
         visible &= (externalTaskImplObject!=null);

         if(!onlyIfVisible || visible)
         {
            initSubsExternalTaskHeader(_ExternalTaskHeaderClient);

            // Set only after the editors are built, so a failure while building leaves the section
            // retryable. updateImplementationTabUI runs after the flag is set, so the flag already
            // reads true when it runs.
            _controlsCreatedExternalTaskHeader = true;
            updateImplementationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Final so subclasses cannot change which editors the section holds. Call order is the order
    * the editors are added to the section client.
    */
   protected final void initSubsExternalTaskHeader(Composite parent)
   {
      initExtTaskSubject(parent);
      initExtTaskNarrative(parent);
   }

   public Composite getExternalTaskHeaderTextClient()
   {
      // The text client is created on first request and reused afterwards. Zero margins and
      // spacing let its children sit flush in the section title bar.
      if (_ExternalTaskHeader.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite( _ExternalTaskHeader );
         FillLayout fl = new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing = 0;
         client.setLayout( fl );
         _ExternalTaskHeader.setTextClient( client );
      }

      return (Composite) _ExternalTaskHeader.getTextClient();
   }

  /**
   * Gets the external Task Header control.
   */
   public TWSection getExternalTaskHeader( )
   {
      return _ExternalTaskHeader;
   }

   public Composite getExternalTaskHeaderClient( )
   {
      return _ExternalTaskHeaderClient;
   }

   protected Control initExtTaskSubject( Composite parent )
   {
      // Steps run in this order. Create the control from the settings, register the editor under
      // its name, attach listeners, then mark it initialized. Read-only and data are applied last,
      // so listeners are already attached when they are set.
      _extTaskSubject = new PointyHashPropertyEditor( );

      _extTaskSubject.setAdapter( adapter );

      _extTaskSubject.createControl( parent, twtoolkit, getExtTaskSubjectSettings( ) );

      _extTaskSubject.setName( "extTaskSubject" ); //$NON-NLS-1$

      _extTaskSubject.setPropertyName( "subject" ); //$NON-NLS-1$

      // The map key equals the "name" setting. A second init call replaces the earlier entry
      // instead of adding a duplicate.
      propertyEditors.put( "extTaskSubject", _extTaskSubject ); //$NON-NLS-1$
      _extTaskSubject.addPropertyChangeListener( redispatcher );
      _extTaskSubject.addPropertyEditorEventListener( redispatcher );
      _extTaskSubject.addPropertyEditorEventListener( resizeListener );
      _extTaskSubject.propertyEditorInitialized( );

      _extTaskSubject.setReadOnly( readOnly );

      // With no external task object, the editor keeps its default enabled state and has no data
      // bound.
      if ( externalTaskImplObject != null )
      {
         _extTaskSubject.setEnabled(_externalTaskImplObjectEnabled);
         _extTaskSubject.setData( externalTaskImplObject );
      }

      return _extTaskSubject.getControl( );
   }

   protected Map getExtTaskSubjectSettings( )
   {
      // Settings passed to createControl. "name" and "propertyName" repeat the values set on the
      // editor just after creation, so keep both places in step.
      HashMap settings = new HashMap( );

      settings.put( "name", "extTaskSubject" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "propertyName", "subject" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_subject ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getExtTaskSubject( )
   {
      // Asking for the editor forces the whole section to be built, even when the implementation
      // tab is not selected. Its sibling editor is created too.
      if (_extTaskSubject==null)
         checkControlsCreatedExternalTaskHeader(false);

      return _extTaskSubject;
   }

   protected Control initExtTaskNarrative( Composite parent )
   {
      _extTaskNarrative = new MultiLinePointyHashPropertyEditor( );

      _extTaskNarrative.setAdapter( adapter );

      _extTaskNarrative.createControl( parent, twtoolkit, getExtTaskNarrativeSettings( ) );

      _extTaskNarrative.setName( "extTaskNarrative" ); //$NON-NLS-1$

      _extTaskNarrative.setPropertyName( "narrative" ); //$NON-NLS-1$

      propertyEditors.put( "extTaskNarrative", _extTaskNarrative ); //$NON-NLS-1$
      _extTaskNarrative.addPropertyChangeListener( redispatcher );
      _extTaskNarrative.addPropertyEditorEventListener( redispatcher );
      _extTaskNarrative.addPropertyEditorEventListener( resizeListener );
      _extTaskNarrative.propertyEditorInitialized( );

      _extTaskNarrative.setReadOnly( readOnly );

      if ( externalTaskImplObject != null )
      {
         _extTaskNarrative.setEnabled(_externalTaskImplObjectEnabled);
         _extTaskNarrative.setData( externalTaskImplObject );
      }

      return _extTaskNarrative.getControl( );
   }

   protected Map getExtTaskNarrativeSettings( )
   {
      HashMap settings = new HashMap( );

      // Lets the multi-line narrative take the section's spare height. The label is aligned to the
      // top to match the tall field.
      settings.put( "fillVertical", "true" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "name", "extTaskNarrative" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "propertyName", "narrative" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "labelVerticalAlign", "top" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_narrative ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getExtTaskNarrative( )
   {
      if (_extTaskNarrative == null)
         checkControlsCreatedExternalTaskHeader(false);

      return _extTaskNarrative;
   }

   public GridLayout createAdvTaskHeaderClientGridLayout(Composite sectionClient)
   {
      // Three columns. Editors fill cells row by row in the order initSubsAdvTaskHeader creates
      // them.
      int columns=3;

      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initAdvTaskHeader( final Composite parent )
   {
      _AdvTaskHeader = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
      _AdvTaskHeader.setText( Messages.ActivityPropertySheetView_prioritySettings );
      // Same gating as the external task section: editors are built only while the implementation
      // tab is selected.
      _AdvTaskHeader.setOnVisibilityRunnable( new Runnable()
      {
         public void run()
         {
            if (!_TabFolder.getSelectedTab().equals( _ImplementationTab ))
               return;
            checkControlsCreatedAdvTaskHeader(false);
         }
      });

      final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
      _AdvTaskHeader.setLayoutData( gd );
      _AdvTaskHeader.addExpansionListener( new ExpansionAdapter()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            gd.grabExcessVerticalSpace = e.getState();
            _AdvTaskHeader.setLayoutData( gd );
            updateImplementationTabUI();
         }
      } );

      _AdvTaskHeaderClient = twtoolkit.createComposite( _AdvTaskHeader );
      _AdvTaskHeader.setClient( _AdvTaskHeaderClient );

      _AdvTaskHeaderClient.setLayout( createAdvTaskHeaderClientGridLayout(_AdvTaskHeaderClient) );

      return _AdvTaskHeader;
   }

   protected boolean checkControlsCreatedAdvTaskHeader( boolean onlyIfVisible )
   {
      if(!_controlsCreatedAdvTaskHeader)
      {
         boolean visible = true;

         // The priority section needs a task implementation object to count as visible.
         visible &= (taskImplObject!=null);

         if(!onlyIfVisible || visible)
         {
            initSubsAdvTaskHeader(_AdvTaskHeaderClient);

            _controlsCreatedAdvTaskHeader = true;
            updateImplementationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Final so subclasses cannot change the editors or their order. The five editors fill the
    * three-column grid in this order.
    */
   protected final void initSubsAdvTaskHeader(Composite parent)
   {
      initPriority(parent);
      initDueDateData(parent);
      initTimeSchedule(parent);
      initTimezone(parent);
      initHolidaySchedule(parent);
   }

   public Composite getAdvTaskHeaderTextClient()
   {
      if (_AdvTaskHeader.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite( _AdvTaskHeader );
         FillLayout fl = new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing = 0;
         client.setLayout( fl );
         _AdvTaskHeader.setTextClient( client );
      }

      return (Composite) _AdvTaskHeader.getTextClient();
   }

  /**
   * Gets the advanced Task Header control.
   */
   public TWSection getAdvTaskHeader( )
   {
      return _AdvTaskHeader;
   }

   public Composite getAdvTaskHeaderClient( )
   {
      return _AdvTaskHeaderClient;
   }

   protected Control initPriority( Composite parent )
   {
      _priority = new PriorityEditor( );

      _priority.setAdapter( adapter );

      _priority.createControl( parent, twtoolkit, getPrioritySettings( ) );

      _priority.setName( "priority" ); //$NON-NLS-1$

      // Unlike the external task editors, no property name is set here or in the settings. Only
      // the editor name identifies this editor.
      propertyEditors.put( "priority", _priority ); //$NON-NLS-1$
      _priority.addPropertyChangeListener( redispatcher );
      _priority.addPropertyEditorEventListener( redispatcher );
      _priority.addPropertyEditorEventListener( resizeListener );
      _priority.propertyEditorInitialized( );

      _priority.setReadOnly( readOnly );

      // Editors are bound to taskImplObject only if it exists when the section is built. Setting
      // the object later does not reach editors that are already created.
      if ( taskImplObject != null )
      {
         _priority.setEnabled(_taskImplObjectEnabled);
         _priority.setData( taskImplObject );
      }

      return _priority.getControl( );
   }

   protected Map getPrioritySettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "priority" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_priority ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getPriority( )
   {
      // Forces creation of all five priority editors, not only this one.
      if (_priority == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _priority;
   }

   protected Control initDueDateData( Composite parent )
   {
      _dueDateData = new DueDateEditor( );

      _dueDateData.setAdapter( adapter );

      _dueDateData.createControl( parent, twtoolkit, getDueDateDataSettings( ) );

      _dueDateData.setName( "dueDateData" ); //$NON-NLS-1$

      propertyEditors.put( "dueDateData", _dueDateData ); //$NON-NLS-1$
      _dueDateData.addPropertyChangeListener( redispatcher );
      _dueDateData.addPropertyEditorEventListener( redispatcher );
      _dueDateData.addPropertyEditorEventListener( resizeListener );
      _dueDateData.propertyEditorInitialized( );

      _dueDateData.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _dueDateData.setEnabled(_taskImplObjectEnabled);
         _dueDateData.setData( taskImplObject );
      }

      return _dueDateData.getControl( );
   }

   protected Map getDueDateDataSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "dueDateData" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_dueIn ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getDueDateData( )
   {
      // Forces creation of the whole priority section.
      if (_dueDateData == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _dueDateData;
   }

   protected Control initTimeSchedule( Composite parent )
   {
      _timeSchedule = new TimeScheduleComboJSEditor( );

      _timeSchedule.setAdapter( adapter );

      _timeSchedule.createControl( parent, twtoolkit, getTimeScheduleSettings( ) );

      _timeSchedule.setName( "timeSchedule" ); //$NON-NLS-1$

      propertyEditors.put( "timeSchedule", _timeSchedule ); //$NON-NLS-1$
      _timeSchedule.addPropertyChangeListener( redispatcher );
      _timeSchedule.addPropertyEditorEventListener( redispatcher );
      _timeSchedule.addPropertyEditorEventListener( resizeListener );
      _timeSchedule.propertyEditorInitialized( );

      _timeSchedule.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _timeSchedule.setEnabled(_taskImplObjectEnabled);
         _timeSchedule.setData( taskImplObject );
      }

      return _timeSchedule.getControl( );
   }

   protected Map getTimeScheduleSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "timeSchedule" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_timeSchedule ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getTimeSchedule( )
   {
      // Forces creation of the whole priority section.
      if (_timeSchedule == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _timeSchedule;
   }

   protected Control initTimezone( Composite parent )
   {
      _timezone = new TimeZoneComboJSEditor( );

      _timezone.setAdapter( adapter );

      _timezone.createControl( parent, twtoolkit, getTimezoneSettings( ) );

      _timezone.setName( "timezone" ); //$NON-NLS-1$

      propertyEditors.put( "timezone", _timezone ); //$NON-NLS-1$
      _timezone.addPropertyChangeListener( redispatcher );
      _timezone.addPropertyEditorEventListener( redispatcher );
      _timezone.addPropertyEditorEventListener( resizeListener );
      _timezone.propertyEditorInitialized( );

      _timezone.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _timezone.setEnabled(_taskImplObjectEnabled);
         _timezone.setData( taskImplObject );
      }

      return _timezone.getControl( );
   }

   protected Map getTimezoneSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "timezone" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_timezone ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getTimezone( )
   {
      // Forces creation of the whole priority section.
      if (_timezone == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _timezone;
   }

   protected Control initHolidaySchedule( Composite parent )
   {
      _holidaySchedule = new HolidayScheduleComboJSEditor( );

      _holidaySchedule.setAdapter( adapter );

      _holidaySchedule.createControl( parent, twtoolkit, getHolidayScheduleSettings( ) );

      _holidaySchedule.setName( "holidaySchedule" ); //$NON-NLS-1$

      propertyEditors.put( "holidaySchedule", _holidaySchedule ); //$NON-NLS-1$
      _holidaySchedule.addPropertyChangeListener( redispatcher );
      _holidaySchedule.addPropertyEditorEventListener( redispatcher );
      _holidaySchedule.addPropertyEditorEventListener( resizeListener );
      _holidaySchedule.propertyEditorInitialized( );

      _holidaySchedule.setReadOnly( readOnly );

      if ( taskImplObject != null )
      {
         _holidaySchedule.setEnabled(_taskImplObjectEnabled);
         _holidaySchedule.setData( taskImplObject );
      }

      return _holidaySchedule.getControl( );
   }

   protected Map getHolidayScheduleSettings( )
   {
      HashMap settings = new HashMap( );

      settings.put( "name", "holidaySchedule" ); //$NON-NLS-1$//$NON-NLS-2$

      settings.put( "display", Messages.ActivityPropertySheetView_holidaySchedule ); //$NON-NLS-1$

      return settings;
   }

   public TWPropertyEditor getHolidaySchedule( )
   {
      // Forces creation of the whole priority section.
      if (_holidaySchedule == null)
         checkControlsCreatedAdvTaskHeader(false);

      return _holidaySchedule;
   }

   public GridLayout createAdvFormTaskHeaderClientGridLayout(Composite sectionClient)
   {
      // Same three-column grid as the task priority section, so both sections line up alike.
      int columns=3;

      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initAdvFormTaskHeader( final Composite parent )
   {
      _AdvFormTaskHeader = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
      // Shares its title text with the task priority section. The two are told apart only by which
      // implementation object is present.
      _AdvFormTaskHeader.setText( Messages.ActivityPropertySheetView_prioritySettings );
      _AdvFormTaskHeader.setOnVisibilityRunnable( new Runnable()
      {
         public void run()
         {
            if (!_TabFolder.getSelectedTab().equals( _ImplementationTab ))
               return;
            checkControlsCreatedAdvFormTaskHeader(false);
         }
      });

      final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
      _AdvFormTaskHeader.setLayoutData( gd );
      _AdvFormTaskHeader.addExpansionListener( new ExpansionAdapter()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            gd.grabExcessVerticalSpace = e.getState();
            _AdvFormTaskHeader.setLayoutData( gd );
            updateImplementationTabUI();
         }
      } );

      _AdvFormTaskHeaderClient = twtoolkit.createComposite( _AdvFormTaskHeader );
      _AdvFormTaskHeader.setClient( _AdvFormTaskHeaderClient );

      _AdvFormTaskHeaderClient.setLayout( createAdvFormTaskHeaderClientGridLayout(_AdvFormTaskHeaderClient) );

      return _AdvFormTaskHeader;
   }

   protected boolean checkControlsCreatedAdvFormTaskHeader( boolean onlyIfVisible )
   {
      if(!_controlsCreatedAdvFormTaskHeader)
      {
         boolean visible = true;

         // This section counts as visible only when infoPathFormTaskImplObject is set, not
         // taskImplObject.
         visible &= (infoPathFormTaskImplObject!=null);

         if(!onlyIfVisible || visible)
         {
            initSubsAdvFormTaskHeader(_AdvFormTaskHeaderClient);

            _controlsCreatedAdvFormTaskHeader = true;
            updateImplementationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Final. Builds the form task's own editors in grid order. They are registered separately from
    * the task priority editors.
    */
   protected final void initSubsAdvFormTaskHeader(Composite parent)
   {
      initFormTaskPriority(parent);
      initFormTaskDueDateData(parent);
      initFormTaskTimeSchedule(parent);
      initFormTaskTimezone(parent);
      initFormTaskHolidaySchedule(parent);
   }

   public Composite getAdvFormTaskHeaderTextClient()
   {
      if (_AdvFormTaskHeader.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite( _AdvFormTaskHeader );
         FillLayout fl = new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing = 0;
         client.setLayout( fl );
         _AdvFormTaskHeader.setTextClient( client );
      }

      return (Composite) _AdvFormTaskHeader.getTextClient();
   }

  /**
   * Gets the advanced Form Task Header control.
   */
   public TWSection getAdvFormTaskHeader( )
   {
      return _AdvFormTaskHeader;
   }

   public Composite getAdvFormTaskHeaderClient( )
   {
      return _AdvFormTaskHeaderClient;
   }

    /**
     * Each init builds one editor and stores it under the same key as its settings "name". It also
     * hooks the editor to redispatcher and resizeListener. Calling init again replaces the field
     * and the map entry. Nothing here disposes the earlier control in parent.
     */
    protected Control initFormTaskPriority(final Composite parent)
    {
        _formTaskPriority = new PriorityEditor();
        // The adapter is set before createControl, so the editor already has it while building its
        // control.
        _formTaskPriority.setAdapter(adapter);
        _formTaskPriority.createControl(parent, twtoolkit, getFormTaskPrioritySettings());
        _formTaskPriority.setName("formTaskPriority");
        propertyEditors.put("formTaskPriority", _formTaskPriority);
        _formTaskPriority.addPropertyChangeListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(resizeListener);
        _formTaskPriority.propertyEditorInitialized();
        // Read-only and data are applied only after propertyEditorInitialized. Listeners are
        // attached before it.
        _formTaskPriority.setReadOnly(readOnly);
        // Without a model object the editor gets no data, and its enabled state is left as
        // created. The enabled flag is applied only together with data.
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskPriority.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        return _formTaskPriority.getControl();
    }

    /**
     * "name" must match setName and the propertyEditors key. "display" is the label. A subclass
     * overriding this should keep "name" unchanged.
     */
    protected Map getFormTaskPrioritySettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskPriority");
        settings.put("display", Messages.ActivityPropertySheetView_priority);
        return settings;
    }

    /**
     * Returns the field as it stands after the check call, so the result is still null if that
     * call does not build this editor.
     */
    public TWPropertyEditor getFormTaskPriority()
    {
        if (_formTaskPriority == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskPriority;
    }

    protected Control initFormTaskDueDateData(final Composite parent)
    {
        _formTaskDueDateData = new DueDateEditor();
        _formTaskDueDateData.setAdapter(adapter);
        _formTaskDueDateData.createControl(parent, twtoolkit, getFormTaskDueDateDataSettings());
        _formTaskDueDateData.setName("formTaskDueDateData");
        propertyEditors.put("formTaskDueDateData", _formTaskDueDateData);
        _formTaskDueDateData.addPropertyChangeListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _formTaskDueDateData.propertyEditorInitialized();
        _formTaskDueDateData.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskDueDateData.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        return _formTaskDueDateData.getControl();
    }

    protected Map getFormTaskDueDateDataSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskDueDateData");
        settings.put("display", Messages.ActivityPropertySheetView_dueIn);
        return settings;
    }

    public TWPropertyEditor getFormTaskDueDateData()
    {
        if (_formTaskDueDateData == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskDueDateData;
    }

    protected Control initFormTaskTimeSchedule(final Composite parent)
    {
        _formTaskTimeSchedule = new TimeScheduleComboJSEditor();
        _formTaskTimeSchedule.setAdapter(adapter);
        _formTaskTimeSchedule.createControl(parent, twtoolkit, getFormTaskTimeScheduleSettings());
        _formTaskTimeSchedule.setName("formTaskTimeSchedule");
        propertyEditors.put("formTaskTimeSchedule", _formTaskTimeSchedule);
        _formTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskTimeSchedule.propertyEditorInitialized();
        _formTaskTimeSchedule.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskTimeSchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        return _formTaskTimeSchedule.getControl();
    }

    protected Map getFormTaskTimeScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskTimeSchedule");
        settings.put("display", Messages.ActivityPropertySheetView_timeSchedule);
        return settings;
    }

    public TWPropertyEditor getFormTaskTimeSchedule()
    {
        if (_formTaskTimeSchedule == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimeSchedule;
    }

    protected Control initFormTaskTimezone(final Composite parent)
    {
        _formTaskTimezone = new TimeZoneComboJSEditor();
        _formTaskTimezone.setAdapter(adapter);
        _formTaskTimezone.createControl(parent, twtoolkit, getFormTaskTimezoneSettings());
        _formTaskTimezone.setName("formTaskTimezone");
        propertyEditors.put("formTaskTimezone", _formTaskTimezone);
        _formTaskTimezone.addPropertyChangeListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _formTaskTimezone.propertyEditorInitialized();
        _formTaskTimezone.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskTimezone.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        return _formTaskTimezone.getControl();
    }

    protected Map getFormTaskTimezoneSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskTimezone");
        settings.put("display", Messages.ActivityPropertySheetView_timezone);
        return settings;
    }

    public TWPropertyEditor getFormTaskTimezone()
    {
        if (_formTaskTimezone == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimezone;
    }

    protected Control initFormTaskHolidaySchedule(final Composite parent)
    {
        _formTaskHolidaySchedule = new HolidayScheduleComboJSEditor();
        _formTaskHolidaySchedule.setAdapter(adapter);
        _formTaskHolidaySchedule.createControl(parent, twtoolkit, getFormTaskHolidayScheduleSettings());
        _formTaskHolidaySchedule.setName("formTaskHolidaySchedule");
        propertyEditors.put("formTaskHolidaySchedule", _formTaskHolidaySchedule);
        _formTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskHolidaySchedule.propertyEditorInitialized();
        _formTaskHolidaySchedule.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null)
        {
            _formTaskHolidaySchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        return _formTaskHolidaySchedule.getControl();
    }

    protected Map getFormTaskHolidayScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "formTaskHolidaySchedule");
        settings.put("display", Messages.ActivityPropertySheetView_holidaySchedule);
        return settings;
    }

    public TWPropertyEditor getFormTaskHolidaySchedule()
    {
        if (_formTaskHolidaySchedule == null)
        {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskHolidaySchedule;
    }

    /**
     * Three columns, no margins and 3-pixel spacing between cells.
     */
    public GridLayout createAdvExtTaskHeaderClientGridLayout(final Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initAdvExtTaskHeader(final Composite parent)
    {
        // Lays out in a 1x1 grid cell that fills both ways. Vertical grab is then driven by the
        // expansion state.
        _AdvExtTaskHeader = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _AdvExtTaskHeader.setText(Messages.ActivityPropertySheetView_prioritySettings);
        _AdvExtTaskHeader.setOnVisibilityRunnable(new Runnable() {
            @Override
            public void run()
            {
                // Only build the controls while the implementation tab is showing
                if (!((Object) _TabFolder.getSelectedTab()).equals(_ImplementationTab))
                {
                    return;
                }
                // Passing false builds the editors even when externalTaskImplObject is null. They
                // are then created without data.
                checkControlsCreatedAdvExtTaskHeader(false);
            }
        });
        // Final so the expansion listener below can change this instance in place.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _AdvExtTaskHeader.setLayoutData(gd);
        _AdvExtTaskHeader.addExpansionListener(new ExpansionAdapter() {
             public void expansionStateChanged(ExpansionEvent e)
             {
                // A collapsed section gives up extra vertical space and an expanded one takes it.
                // The same GridData instance is changed and set again so the layout picks up the
                // change.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvExtTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
             }
        });
        // The client composite exists from the start but stays empty until
        // checkControlsCreatedAdvExtTaskHeader fills it.
        _AdvExtTaskHeaderClient = twtoolkit.createComposite(_AdvExtTaskHeader);
        _AdvExtTaskHeader.setClient(_AdvExtTaskHeaderClient);
        _AdvExtTaskHeaderClient.setLayout(createAdvExtTaskHeaderClientGridLayout(_AdvExtTaskHeaderClient));
        return _AdvExtTaskHeader;
    }
    
    /**
     * Builds the external-task editors at most once. It returns true only on the call that builds
     * them and false on every later call. With onlyIfVisible true and no externalTaskImplObject,
     * nothing is built and the flag stays false, so a later call can still build.
     * initAdvExtTaskHeader must run first, because the editors go into _AdvExtTaskHeaderClient.
     */
    protected boolean checkControlsCreatedAdvExtTaskHeader(boolean onlyIfVisible)
    {
        if (_controlsCreatedAdvExtTaskHeader)
        {
            return false;
        }
        boolean visible = true;
        visible &= externalTaskImplObject != null;
        if (onlyIfVisible && !visible)
        {
            return false;
        }
        initSubsAdvExtTaskHeader(_AdvExtTaskHeaderClient);
        // The flag is set only after all five editors exist. If one init throws, the next call
        // starts over.
        _controlsCreatedAdvExtTaskHeader = true;
        // The flag is already set here, so any ext getter reached from this call finds the editors
        // built and does not start a second build.
        updateImplementationTabUI();
        return true;
    }

    /**
     * The calls run in this order, which is the order the editors are added to parent and so their
     * place in its grid.
     */
    protected final void initSubsAdvExtTaskHeader(final Composite parent)
    {
        initExtTaskPriority(parent);
        initExtTaskDueDateData(parent);
        initExtTaskTimeSchedule(parent);
        initExtTaskTimezone(parent);
        initExtTaskHolidaySchedule(parent);
    }

    /**
     * Creates the section's text client on the first call and reuses it after that. The cast
     * requires any text client set elsewhere on this section to be a Composite.
     * initAdvExtTaskHeader must have run, or _AdvExtTaskHeader is null.
     */
    public Composite getAdvExtTaskHeaderTextClient()
    {
        if (_AdvExtTaskHeader.getTextClient()==null)
        {
            // Zero margins and spacing let widgets added here sit flush in the section title.
            Composite client = twtoolkit.createComposite(_AdvExtTaskHeader);
            FillLayout fl=new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _AdvExtTaskHeader.setTextClient(client);
        }
        return (Composite)_AdvExtTaskHeader.getTextClient();
    }

    public TWSection getAdvExtTaskHeader()
    {
        return _AdvExtTaskHeader;
    }

    public Composite getAdvExtTaskHeaderClient()
    {
        return _AdvExtTaskHeaderClient;
    }

    protected Control initExtTaskPriority(final Composite parent)
    {
        _extTaskPriority = new PriorityEditor();
        _extTaskPriority.setAdapter(adapter);
        _extTaskPriority.createControl(parent, twtoolkit, getExtTaskPrioritySettings());
        _extTaskPriority.setName("extTaskPriority");
        propertyEditors.put("extTaskPriority", _extTaskPriority);
        _extTaskPriority.addPropertyChangeListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(resizeListener);
        _extTaskPriority.propertyEditorInitialized();
        _extTaskPriority.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskPriority.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskPriority.setData(externalTaskImplObject);
        }
        return _extTaskPriority.getControl();
    }

    /**
     * Uses the same display label as the form-task priority. Only "name" keeps the two apart in
     * propertyEditors.
     */
    protected Map getExtTaskPrioritySettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskPriority");
        settings.put("display", Messages.ActivityPropertySheetView_priority);
        return settings;
    }

    /**
     * The first access builds all five external-task editors, even without externalTaskImplObject.
     * A non-null result therefore needs initAdvExtTaskHeader to have run.
     */
    public TWPropertyEditor getExtTaskPriority()
    {
        if (_extTaskPriority == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskPriority;
    }

    protected Control initExtTaskDueDateData(final Composite parent)
    {
        _extTaskDueDateData = new DueDateEditor();
        _extTaskDueDateData.setAdapter(adapter);
        _extTaskDueDateData.createControl(parent, twtoolkit, getExtTaskDueDateDataSettings());
        _extTaskDueDateData.setName("extTaskDueDateData");
        propertyEditors.put("extTaskDueDateData", _extTaskDueDateData);
        _extTaskDueDateData.addPropertyChangeListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _extTaskDueDateData.propertyEditorInitialized();
        _extTaskDueDateData.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskDueDateData.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        return _extTaskDueDateData.getControl();
    }

    protected Map getExtTaskDueDateDataSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskDueDateData");
        settings.put("display", Messages.ActivityPropertySheetView_dueIn);
        return settings;
    }

    public TWPropertyEditor getExtTaskDueDateData()
    {
        if (_extTaskDueDateData == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskDueDateData;
    }

    protected Control initExtTaskTimeSchedule(final Composite parent)
    {
        _extTaskTimeSchedule = new TimeScheduleComboJSEditor();
        _extTaskTimeSchedule.setAdapter(adapter);
        _extTaskTimeSchedule.createControl(parent, twtoolkit, getExtTaskTimeScheduleSettings());
        _extTaskTimeSchedule.setName("extTaskTimeSchedule");
        propertyEditors.put("extTaskTimeSchedule", _extTaskTimeSchedule);
        _extTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        _extTaskTimeSchedule.propertyEditorInitialized();
        _extTaskTimeSchedule.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskTimeSchedule.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        return _extTaskTimeSchedule.getControl();
    }

    protected Map getExtTaskTimeScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskTimeSchedule");
        settings.put("display", Messages.ActivityPropertySheetView_timeSchedule);
        return settings;
    }

    public TWPropertyEditor getExtTaskTimeSchedule()
    {
        if (_extTaskTimeSchedule == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskTimeSchedule;
    }

    protected Control initExtTaskTimezone(final Composite parent)
    {
        _extTaskTimezone = new TimeZoneComboJSEditor();
        _extTaskTimezone.setAdapter(adapter);
        _extTaskTimezone.createControl(parent, twtoolkit, getExtTaskTimezoneSettings());
        _extTaskTimezone.setName("extTaskTimezone");
        propertyEditors.put("extTaskTimezone", _extTaskTimezone);
        _extTaskTimezone.addPropertyChangeListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _extTaskTimezone.propertyEditorInitialized();
        _extTaskTimezone.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskTimezone.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskTimezone.setData(externalTaskImplObject);
        }
        return _extTaskTimezone.getControl();
    }

    protected Map getExtTaskTimezoneSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskTimezone");
        settings.put("display", Messages.ActivityPropertySheetView_timezone);
        return settings;
    }

    public TWPropertyEditor getExtTaskTimezone()
    {
        if (_extTaskTimezone == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskTimezone;
    }

    protected Control initExtTaskHolidaySchedule(final Composite parent)
    {
        _extTaskHolidaySchedule = new HolidayScheduleComboJSEditor();
        _extTaskHolidaySchedule.setAdapter(adapter);
        _extTaskHolidaySchedule.createControl(parent, twtoolkit, getExtTaskHolidayScheduleSettings());
        _extTaskHolidaySchedule.setName("extTaskHolidaySchedule");
        propertyEditors.put("extTaskHolidaySchedule", _extTaskHolidaySchedule);
        _extTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _extTaskHolidaySchedule.propertyEditorInitialized();
        _extTaskHolidaySchedule.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
            _extTaskHolidaySchedule.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
        return _extTaskHolidaySchedule.getControl();
    }

    protected Map getExtTaskHolidayScheduleSettings()
    {
        Map settings = new HashMap();
        settings.put("name", "extTaskHolidaySchedule");
        settings.put("display", Messages.ActivityPropertySheetView_holidaySchedule);
        return settings;
    }

    public TWPropertyEditor getExtTaskHolidaySchedule()
    {
        if (_extTaskHolidaySchedule == null)
        {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskHolidaySchedule;
    }

    /**
     * Same settings as createAdvExtTaskHeaderClientGridLayout. A change to one does not carry over
     * to the other.
     */
    public GridLayout createAdvancedBPDSectionClientGridLayout(final Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

  public TWSection getAdvancedBPDSection() {
    return _AdvancedBPDSection;
  }

  public Composite getAdvancedBPDSectionClient() {
    return _AdvancedBPDSectionClient;
  }

  protected Control initAdvancedBPDSection(Composite parent) {

    // The section spans two columns of the parent grid.
    _AdvancedBPDSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);

    _AdvancedBPDSection.setText(Messages.ActivityPropertySheetView_advanced);

    _AdvancedBPDSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        // Controls are built on visibility only while the implementation tab is the selected tab,
        // so a section on a hidden tab stays empty until that tab is shown or a getter asks for
        // its editors.
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
          return;
        }
        checkControlsCreatedAdvancedBPDSection(false);
      }
    });

    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
    _AdvancedBPDSection.setLayoutData(gd);
    _AdvancedBPDSection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        // A collapsed section stops grabbing vertical space, so an expanded sibling can take the
        // free height. The layout data is set again so the change reaches the layout.
        gd.grabExcessVerticalSpace = e.getState();
        _AdvancedBPDSection.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });

    _AdvancedBPDSectionClient = twtoolkit.createComposite(_AdvancedBPDSection);
    _AdvancedBPDSection.setClient(_AdvancedBPDSectionClient);

    _AdvancedBPDSectionClient.setLayout(createAdvancedBPDSectionClientGridLayout(_AdvancedBPDSectionClient));

    return _AdvancedBPDSection;
  }

  /**
   * Called as soon as the section becomes visible (will create controls within section only once).
   */
  protected boolean checkControlsCreatedAdvancedBPDSection(boolean onlyIfVisible) {
    // Creation runs at most once. The flag is set only after the child editors exist and before
    // the tab UI update, so a call made during that update returns false.
    if (!_controlsCreatedAdvancedBPDSection) {
      boolean visible = true;

      // "Visible" here means a sub-BPD object is bound. It only matters when onlyIfVisible is
      // true; the visibility runnable and the getter pass false and build the controls even with
      // no object.
      visible &= subBpdImplObject != null;

      if (!onlyIfVisible || visible) {
        initSubsAdvancedBPDSection(_AdvancedBPDSectionClient);
        _controlsCreatedAdvancedBPDSection = true;
        ActivityPropertyViewAG.this.updateImplementationTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsAdvancedBPDSection(Composite parent) {
    initDynamicSubProcessExpression(parent);
  }

  public Composite getAdvancedBPDSectionTextClient() {
    // The text client is created on first request with a zero-margin FillLayout, so later calls
    // return the same composite.
    if (_AdvancedBPDSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_AdvancedBPDSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _AdvancedBPDSection.setTextClient(client);
    }
    return (Composite) _AdvancedBPDSection.getTextClient();
  }

  public TWPropertyEditor getDynamicSubProcessExpression() {
    if (_dynamicSubProcessExpression == null) {
      // A getter call is enough to force the Advanced BPD section's controls into existence;
      // without it the editor would stay null until the section became visible.
      checkControlsCreatedAdvancedBPDSection(false);
    }
    return _dynamicSubProcessExpression;
  }

  protected Control initDynamicSubProcessExpression(Composite parent) {
    _dynamicSubProcessExpression = new JavaScriptExpressionPropertyEditor();
    _dynamicSubProcessExpression.setAdapter(adapter);
    // Listeners are attached and propertyEditorInitialized is called only after createControl.
    // Read-only is applied next, and the data comes last, only when an object is bound.
    _dynamicSubProcessExpression.createControl(parent, twtoolkit, getDynamicSubProcessExpressionSettings());
    _dynamicSubProcessExpression.setName("dynamicSubProcessExpression");
    _dynamicSubProcessExpression.setPropertyName("dynamicSubProcessExpression");
    propertyEditors.put("dynamicSubProcessExpression", _dynamicSubProcessExpression);
    _dynamicSubProcessExpression.addPropertyChangeListener(redispatcher);
    _dynamicSubProcessExpression.addPropertyEditorEventListener(redispatcher);
    _dynamicSubProcessExpression.addPropertyEditorEventListener(resizeListener);
    _dynamicSubProcessExpression.propertyEditorInitialized();
    _dynamicSubProcessExpression.setReadOnly(readOnly);
    if (subBpdImplObject != null) {
      _dynamicSubProcessExpression.setEnabled(_subBpdImplObjectEnabled);
      _dynamicSubProcessExpression.setData(this.subBpdImplObject);
    }
    return _dynamicSubProcessExpression.getControl();
  }

  protected Map getDynamicSubProcessExpressionSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "dynamicSubProcessExpression");
    settings.put("propertyName", "dynamicSubProcessExpression");
    settings.put("display", Messages.ActivityPropertySheetView_dynamicSubProcess);
    return settings;
  }

  public TWSection getScriptImplSection() {
    return _ScriptImplSection;
  }

  public Composite getScriptImplSectionClient() {
    return _ScriptImplSectionClient;
  }

  public GridLayout createScriptImplSectionClientGridLayout(Composite sectionClient) {
    // The script section uses three columns, while the section itself spans two columns of its
    // parent.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;

    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initScriptImplSection(Composite parent) {

    _ScriptImplSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);

    _ScriptImplSection.setText(Messages.ActivityPropertySheetView_scriptObject);

    _ScriptImplSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
          return;
        }
        checkControlsCreatedScriptImplSection(false);
      }
    });

    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
    _ScriptImplSection.setLayoutData(gd);
    _ScriptImplSection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _ScriptImplSection.setLayoutData(gd);
        updateImplementationTabUI();
      }
    });

    _ScriptImplSectionClient = twtoolkit.createComposite(_ScriptImplSection);
    _ScriptImplSection.setClient(_ScriptImplSectionClient);

    _ScriptImplSectionClient.setLayout(createScriptImplSectionClientGridLayout(_ScriptImplSectionClient));

    return _ScriptImplSection;
  }

  /**
   * Called as soon as the section becomes visible (will create controls within section only once).
   */
  protected boolean checkControlsCreatedScriptImplSection(boolean onlyIfVisible) {
    if (!_controlsCreatedScriptImplSection) {
      boolean visible = true;

      // The same rule as the Advanced BPD section, keyed on the script object.
      visible &= scriptImplObject != null;

      if (!onlyIfVisible || visible) {
        initSubsScriptImplSection(_ScriptImplSectionClient);
        _controlsCreatedScriptImplSection = true;
        updateImplementationTabUI();

        return true;
      }
    }
    return false;
  }

  protected final void initSubsScriptImplSection(Composite parent) {
    initScript(parent);
  }

  public Composite getScriptImplSectionTextClient() {
    if (_ScriptImplSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_ScriptImplSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ScriptImplSection.setTextClient(client);
    }
    return (Composite) _ScriptImplSection.getTextClient();
  }

  public TWPropertyEditor getScript() {
    if (_script == null) {
      checkControlsCreatedScriptImplSection(false);
    }
    return _script;
  }

  protected Control initScript(Composite parent) {
    _script = new MultiLineExpressionPropertyEditor();
    _script.setAdapter(adapter);
    _script.createControl(parent, twtoolkit, getScriptSettings());
    _script.setName("script");
    _script.setPropertyName("script");
    propertyEditors.put("script", _script);
    _script.addPropertyChangeListener(redispatcher);
    _script.addPropertyEditorEventListener(redispatcher);
    _script.addPropertyEditorEventListener(resizeListener);
    _script.propertyEditorInitialized();
    _script.setReadOnly(readOnly);
    if (scriptImplObject != null) {
      _script.setEnabled(_scriptImplObjectEnabled);
      _script.setData(this.scriptImplObject);
    }
    return _script.getControl();
  }

  protected Map getScriptSettings() {
    HashMap settings = new HashMap();
    // fillVertical and the top label alignment let the multi-line script editor take the section's
    // height while its label stays at the top.
    settings.put("fillVertical", "true");
    settings.put("name", "script");
    settings.put("propertyName", "script");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_script);
    return settings;
  }

  public TWEditorTabItem getRouting() {
    return _Routing;
  }

  public ScrolledComposite getRoutingClient() {
    return _RoutingClient;
  }

  public void updateRoutingUI() {
    // -1 is SWT.DEFAULT in both directions, so the minimum size is the content's preferred size.
    // The scrolled composite shows scrollbars once the viewport is smaller than that.
    _RoutingClient.setMinSize(_RoutingClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _RoutingClientContent.layout();
  }

  /**
   * The routing tab builds its section shell at once, but the section's editors wait until the tab
   * is about to be shown or a getter asks for them.
   */
  protected TWEditorTabItem initRouting(final Composite parent) {

    _Routing = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, Messages.ActivityPropertySheetView_RoutingTabName);

    _RoutingClient = twtoolkit.createScrolledComposite(parent);

    // Register the pre-select action, ie. run this runnable whenever
    //  this tab is about to be shown.
    _Routing.setPreSelectAction(new Runnable() {
      public void run() {
        prepareForDisplayRouting();
      }
    });

    // use a fill layout with only 1 item
    _RoutingClient.setLayout(new FillLayout());
    _Routing.setControl(_RoutingClient);

    // create children -- Note: be sure to set the layouts etc on the local copy not the one from the tab
    _RoutingClientContent = twtoolkit.createComposite(_RoutingClient);

    GridLayout gridLayout = new GridLayout(1, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _RoutingClientContent.setLayout(gridLayout);

    // hook children in
    _RoutingClient.setContent(_RoutingClientContent);

    initSubsRouting(_RoutingClientContent);

    return _Routing;
  }

  protected final void initSubsRouting(Composite parent) {
    initRoutingSection(parent);

  }

  protected void prepareForDisplayRouting() {
    // Layout is deferred while controls may be created, so adding several editors causes one
    // layout pass. The finally block releases the deferral even if creation throws.
    _RoutingClient.setLayoutDeferred(true);
    try {
      boolean changed = false;

      // The routing section has no visibility condition, so the first display always builds its
      // editors and updates the scrolled size.
      changed |= checkControlsCreatedRoutingSection(true);

      if (changed) {
        updateRoutingUI();
      }
    } finally {
      _RoutingClient.setLayoutDeferred(false);
    }
  }

  public TWSection getRoutingSection() {
    return _RoutingSection;
  }

  public Composite getRoutingSectionClient() {
    return _RoutingSectionClient;
  }

  public GridLayout createRoutingSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    // Six columns (3 * 2) in the routing section grid.
    columns *= 2;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;

    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initRoutingSection(Composite parent) {

    _RoutingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);

    _RoutingSection.setText(Messages.ActivityPropertySheetView_RoutingTabName);

    // Unlike the implementation-tab sections, the routing section spans one column, matching the
    // single-column routing content grid.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _RoutingSection.setLayoutData(gd);
    _RoutingSection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _RoutingSection.setLayoutData(gd);
        updateRoutingUI();
      }
    });

    _RoutingSectionClient = twtoolkit.createComposite(_RoutingSection);
    _RoutingSection.setClient(_RoutingSectionClient);

    _RoutingSectionClient.setLayout(createRoutingSectionClientGridLayout(_RoutingSectionClient));

    return _RoutingSection;
  }

  /**
   * Called as soon as the section becomes visible (will create controls within section only once).
   */
  protected boolean checkControlsCreatedRoutingSection(boolean onlyIfVisible) {
    // No data object gates creation here: visible is always true, so the first call builds the
    // routing editors whatever onlyIfVisible is.
    if (!_controlsCreatedRoutingSection) {
      boolean visible = true;

      if (!onlyIfVisible || visible) {
        initSubsRoutingSection(_RoutingSectionClient);
        _controlsCreatedRoutingSection = true;
        updateRoutingUI();

        return true;
      }
    }
    return false;
  }

  protected final void initSubsRoutingSection(Composite parent) {
    // Editors are created in display order, each filling cells of the six-column grid. Reordering
    // these calls reorders the routing rows.
    initSendToType(parent);
    initUserDistribution(parent);
    initSendToCustom(parent);
    initSendToAdHocUserGroup(parent);
    initSendToRoutingPolicy(parent);

  }

  public Composite getRoutingSectionTextClient() {
    if (_RoutingSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_RoutingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _RoutingSection.setTextClient(client);
    }
    return (Composite) _RoutingSection.getTextClient();
  }

  public TWPropertyEditor getSendToType() {
    if (_sendToType == null) {
      // Any routing-editor getter builds every routing editor, not just the one asked for.
      checkControlsCreatedRoutingSection(false);
    }
    return _sendToType;
  }

  protected Control initSendToType(Composite parent) {
    _sendToType = new ComboPropertyEditor();
    _sendToType.setAdapter(adapter);
    _sendToType.createControl(parent, twtoolkit, getSendToTypeSettings());
    _sendToType.setName("sendToType");
    _sendToType.setPropertyName("sendToType");
    propertyEditors.put("sendToType", _sendToType);
    _sendToType.addPropertyChangeListener(redispatcher);
    _sendToType.addPropertyEditorEventListener(redispatcher);
    _sendToType.addPropertyEditorEventListener(resizeListener);
    _sendToType.propertyEditorInitialized();
    _sendToType.setReadOnly(readOnly);
    if (taskActivityBean != null) {
      _sendToType.setEnabled(_taskActivityBeanEnabled);
      _sendToType.setData(this.taskActivityBean);
    }
    return _sendToType.getControl();
  }

  protected Map getSendToTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToType");
    settings.put("propertyName", "sendToType");
    settings.put("display", Messages.ActivityPropertySheetView_assignTo);
    settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_assignTo_values);
    // The keys are not in numeric order (4 comes before 3). Keep them in step with the display
    // values when editing either list.
    settings.put("comboDisplayKeys", "0,1,2,4,3");
    return settings;
  }

  public TWPropertyEditor getUserDistribution() {
    if (_userDistribution == null) {
      checkControlsCreatedRoutingSection(false);
    }
    return _userDistribution;
  }

  protected Control initUserDistribution(Composite parent) {
    _userDistribution = new ComboPropertyEditor();
    _userDistribution.setAdapter(adapter);
    _userDistribution.createControl(parent, twtoolkit, getUserDistributionSettings());
    _userDistribution.setName("userDistribution");
    // The editor name and the bound property differ. Code that looks up by name uses
    // "userDistribution", while the model property is "taskRouting".
    _userDistribution.setPropertyName("taskRouting");
    propertyEditors.put("userDistribution", _userDistribution);
    _userDistribution.addPropertyChangeListener(redispatcher);
    _userDistribution.addPropertyEditorEventListener(redispatcher);
    _userDistribution.addPropertyEditorEventListener(resizeListener);
    _userDistribution.propertyEditorInitialized();
    _userDistribution.setReadOnly(readOnly);
    if (taskActivityBean != null) {
      _userDistribution.setEnabled(_taskActivityBeanEnabled);
      _userDistribution.setData(this.taskActivityBean);
    }
    return _userDistribution.getControl();
  }

  protected Map getUserDistributionSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "userDistribution");
    settings.put("propertyName", "taskRouting");
    settings.put("display", Messages.ActivityPropertySheetView_userDistribution);
    // Label indented under the assign-to combo.
    settings.put("indentLabel", "true");
    settings.put("comboDisplayValues", Messages.ActivityPropertySheetView_userDistribution_values);
    settings.put("comboDisplayKeys", "0,1,2");
    return settings;
  }

  public TWPropertyEditor getSendToCustom() {
    if (_sendToCustom == null) {
      checkControlsCreatedRoutingSection(false);
    }
    return _sendToCustom;
  }

  protected Control initSendToCustom(Composite parent) {
    _sendToCustom = new JavaScriptExpressionPropertyEditor();
    _sendToCustom.setAdapter(adapter);
    _sendToCustom.createControl(parent, twtoolkit, getSendToCustomSettings());
    _sendToCustom.setName("sendToCustom");
    // Bound to the "sendTo" property, while registered and looked up as "sendToCustom".
    _sendToCustom.setPropertyName("sendTo");
    propertyEditors.put("sendToCustom", _sendToCustom);
    _sendToCustom.addPropertyChangeListener(redispatcher);
    _sendToCustom.addPropertyEditorEventListener(redispatcher);
    _sendToCustom.addPropertyEditorEventListener(resizeListener);
    _sendToCustom.propertyEditorInitialized();
    _sendToCustom.setReadOnly(readOnly);
    if (taskActivityBean != null) {
      _sendToCustom.setEnabled(_taskActivityBeanEnabled);
      _sendToCustom.setData(this.taskActivityBean);
      // The binding-change hook fires only when a task activity is bound. The creation hook below
      // fires every time the editor is built.
      onSendToCustomBindingChange();
    }
    onSendToCustomCreation();
    return _sendToCustom.getControl();
  }

  /**
   * Empty hook for subclasses, called after the editor receives a task activity during creation.
   */
  protected void onSendToCustomBindingChange() {
  }

  /**
   * Empty hook for subclasses, called once the custom send-to editor exists, whether or not data
   * was bound.
   */
  protected void onSendToCustomCreation() {
  }

  protected Map getSendToCustomSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToCustom");
    settings.put("propertyName", "sendTo");
    settings.put("display", Messages.ActivityPropertySheetView_expression);
    settings.put("listFill", "true");
    return settings;
  }

  /**
   * This editor has no lazy getter. It exists only after the routing section's controls are built
   * and can be reached through the property editor map under "sendToAdHocUserGroup".
   */
  protected Control initSendToAdHocUserGroup(Composite parent) {
    _sendToAdHocUserGroup = new BPDVariableBindingEditor();
    _sendToAdHocUserGroup.setAdapter(adapter);
    _sendToAdHocUserGroup.createControl(parent, twtoolkit, getSendToAdHocUserGroupSettings());
    _sendToAdHocUserGroup.setName("sendToAdHocUserGroup");
    _sendToAdHocUserGroup.setPropertyName("sendToAdHocUserGroupVariableBinding");
    propertyEditors.put("sendToAdHocUserGroup", _sendToAdHocUserGroup);
    _sendToAdHocUserGroup.addPropertyChangeListener(redispatcher);
    _sendToAdHocUserGroup.addPropertyEditorEventListener(redispatcher);
    _sendToAdHocUserGroup.addPropertyEditorEventListener(resizeListener);
    _sendToAdHocUserGroup.propertyEditorInitialized();
    _sendToAdHocUserGroup.setReadOnly(readOnly);
    if (this.taskActivityBean != null) {
      _sendToAdHocUserGroup.setEnabled(_taskActivityBeanEnabled);
      _sendToAdHocUserGroup.setData(this.taskActivityBean);
      // As with sendToCustom, the binding-change hook runs only when a task activity is bound, and
      // the creation hook runs every time.
      onSendToAdHocUserGroupBindingChange();
    }
    onSendToAdHocUserGroupCreation();
    return _sendToAdHocUserGroup.getControl();
  }

  /**
   * Empty hook for subclasses, called after the ad hoc group editor receives a task activity.
   */
  protected void onSendToAdHocUserGroupBindingChange() {
  }

  protected void onSendToAdHocUserGroupCreation() {
  }

  protected Map getSendToAdHocUserGroupSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToAdHocUserGroup");
    settings.put("propertyName", "sendToAdHocUserGroupVariableBinding");
    settings.put("display", Messages.ActivityPropertySheetView_binding);
    settings.put("listFill", "true");
    settings.put("clearButton", "true");
    return settings;
  }

  /**
   * The field stays null until first access, which calls checkControlsCreatedRoutingSection with
   * false.
   */
  public TWPropertyEditor getSendToAdHocUserGroup() {
    if (this._sendToAdHocUserGroup == null) {
      this.checkControlsCreatedRoutingSection(false);
    }
    return this._sendToAdHocUserGroup;
  }

  /**
   * The adapter is set before createControl. The editor is registered under "sendToRoutingPolicy"
   * with its listeners before propertyEditorInitialized. The creation hook runs last, after the
   * editor has its data.
   */
  protected Control initSendToRoutingPolicy(Composite parent)
  {
    this._sendToRoutingPolicy = new TaskRoutingEditor();
    this._sendToRoutingPolicy.setAdapter(this.adapter);
    this._sendToRoutingPolicy.createControl(parent, this.twtoolkit, getSendToRoutingPolicySettings());
    this._sendToRoutingPolicy.setName("sendToRoutingPolicy");
    this._sendToRoutingPolicy.setPropertyName("routingPolicy");
    this.propertyEditors.put("sendToRoutingPolicy", this._sendToRoutingPolicy);
    this._sendToRoutingPolicy.addPropertyChangeListener(this.redispatcher);
    this._sendToRoutingPolicy.addPropertyEditorEventListener(this.redispatcher);
    this._sendToRoutingPolicy.addPropertyEditorEventListener(this.resizeListener);
    this._sendToRoutingPolicy.propertyEditorInitialized();
    // readOnly is applied only when an editor is created; this class does not update editors that
    // already exist.
    this._sendToRoutingPolicy.setReadOnly(this.readOnly);
    // With no bean yet, the editor stays unbound, its enabled state is not set, and the binding
    // hook does not run.
    if (this.taskActivityBean != null) {
      this._sendToRoutingPolicy.setEnabled(this._taskActivityBeanEnabled);
      this._sendToRoutingPolicy.setData(this.taskActivityBean);
      onSendToRoutingPolicyBindingChange();
    }

    onSendToRoutingPolicyCreation();
    return this._sendToRoutingPolicy.getControl();
  }

  protected void onSendToRoutingPolicyBindingChange() {
  }

  protected void onSendToRoutingPolicyCreation() {
  }

  protected Map getSendToRoutingPolicySettings() {
    HashMap settings = new HashMap();
    settings.put("name", "sendToRoutingPolicy");
    settings.put("propertyName", "routingPolicy");
    settings.put("display", Messages.ActivityPropertySheetView_rules);
    return settings;
  }

  public TWPropertyEditor getSendToRoutingPolicy()
  {
    if (this._sendToRoutingPolicy == null) {
      this.checkControlsCreatedRoutingSection(false);
    }
    return this._sendToRoutingPolicy;
  }

  protected TWEditorTabItem initDataMappingTab(Composite parent)
  {
    this._DataMappingTab = this.twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, Messages.ActivityPropertySheetView_dataMapping);

    /* Creates the scroll container of the DataMappingTab */
    this._DataMappingTabClient = this.twtoolkit.createScrolledComposite(parent);
    // Fills in any pending sections just before the tab is selected, so its content is complete
    // when first shown.
    this._DataMappingTab.setPreSelectAction(new Runnable() {
      public void run() {
        prepareForDisplayDataMappingTab();
      }
    });
    this._DataMappingTabClient.setLayout(new FillLayout());
    this._DataMappingTab.setControl(this._DataMappingTabClient);

    /* Creates the content of the DataMappingTab */
    this._DataMappingTabClientContent = this.twtoolkit.createComposite(this._DataMappingTabClient);
    // Two equal-width columns. Each section spans one column, so the sections fill row by row in
    // the order initSubsDataMappingTab adds them. Input and output mapping share the first row.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    this._DataMappingTabClientContent.setLayout(gridLayout);

    this._DataMappingTabClient.setContent(this._DataMappingTabClientContent);

    initSubsDataMappingTab(_DataMappingTabClientContent);

    return this._DataMappingTab;
  }

  /**
   * The call order fixes each section's cell in the two-column grid. Reordering these lines moves
   * sections on screen.
   */
  protected final void initSubsDataMappingTab(Composite parent)
  {
    initTaskInputMappingSection(parent);
    initTaskOutputMapSection(parent);
    initFormTaskDataMappingSection(parent);
    initExternalTaskInputMappingSection(parent);
    initExternalTaskOutputMappingSection(parent);
    initBPDInputMappingSection(parent);
    initBPDOutputMapSection(parent);
  }

  /**
   * Runs before the data mapping tab is shown. Layout is deferred while the sections fill in, so
   * it is not redone once per section. The finally block turns deferral off again even if a
   * section's creation throws.
   */
  protected void prepareForDisplayDataMappingTab() {
    this._DataMappingTabClient.setLayoutDeferred(true);
    try {
      boolean changed = false;
      // The |= operator does not short-circuit, so every section is checked even after an earlier
      // one reports a change.
      changed |= checkControlsCreatedTaskInputMappingSection(true);
      changed |= checkControlsCreatedTaskOutputMapSection(true);
      changed |= checkControlsCreatedFormTaskDataMappingSection(true);
      changed |= checkControlsCreatedExternalTaskInputMappingSection(true);
      changed |= checkControlsCreatedExternalTaskOutputMappingSection(true);
      changed |= checkControlsCreatedBPDInputMappingSection(true);
      changed |= checkControlsCreatedBPDOutputMapSection(true);
      // A relayout is done only if at least one section created its controls on this pass.
      if (changed) {
        updateDataMappingTabUI();
      }
    } finally {
      this._DataMappingTabClient.setLayoutDeferred(false);
    }
  }

  public TWEditorTabItem getDataMappingTab()
  {
    return this._DataMappingTab;
  }

  /** Returns the scroll container of the DataMappingTab. */
  public ScrolledComposite getDataMappingTabClient() {
    return this._DataMappingTabClient;
  }

  public void updateDataMappingTabUI() {
    // We need to recompute the minimum size to get scroll bars to appear correctly.
    this._DataMappingTabClient.setMinSize(this._DataMappingTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    this._DataMappingTabClientContent.layout();
  }

  /**
   * Gets the grid layout used to size the client area inside section.
   */
  public GridLayout createTaskInputMappingSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);

    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initTaskInputMappingSection(Composite parent)
  {
    this._TaskInputMappingSection = this.twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    this._TaskInputMappingSection.setText(Messages.ActivityPropertySheetView_inputMapping);
    this._TaskInputMappingSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        // Becoming visible while another tab is selected creates nothing; the pre-select action of
        // the data mapping tab covers that case later.
        if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
          return;
        }
        // Passing false creates the controls even when taskImplObject is null.
        checkControlsCreatedTaskInputMappingSection(false);
      }
    });
    // The GridData is final because the expansion listener below changes this same object. The 4
    // fills both directions, and the span of 1 puts the section in one of the tab's two columns.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    this._TaskInputMappingSection.setLayoutData(gd);
    this._TaskInputMappingSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        // An expanded section takes the extra vertical space and a collapsed one gives it up to
        // its neighbours. The scroll minimum is then recomputed.
        gd.grabExcessVerticalSpace = e.getState();
        _TaskInputMappingSection.setLayoutData(gd);
        updateDataMappingTabUI();
      }
    });
    this._TaskInputMappingSectionClient = this.twtoolkit.createComposite(this._TaskInputMappingSection);
    this._TaskInputMappingSection.setClient(this._TaskInputMappingSectionClient);
    this._TaskInputMappingSectionClient
            .setLayout(createTaskInputMappingSectionClientGridLayout(this._TaskInputMappingSectionClient));
    return this._TaskInputMappingSection;
  }

  /**
   * Creates the section's controls unless they already exist. With onlyIfVisible set,
   * they are only created when the task implementation object exists.
   */
  protected boolean checkControlsCreatedTaskInputMappingSection(boolean onlyIfVisible) {
    // The flag is set only after the sub-controls are built. If building throws, a later call
    // tries again. Returns true only on the call that actually creates them.
    if (!this._controlsCreatedTaskInputMappingSection) {
      boolean visible = true;
      // The task implementation object is the only thing that decides visibility.
      visible &= (this.taskImplObject != null);
      if ((!onlyIfVisible) || (visible)) {
        initSubsTaskInputMappingSection(this._TaskInputMappingSectionClient);
        this._controlsCreatedTaskInputMappingSection = true;
        updateDataMappingTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsTaskInputMappingSection(Composite parent)
  {
    initTaskInputActivityParameterMapping(parent);
  }

  public Composite getTaskInputMappingSectionTextClient() {
    // Created on first call and reused after that, so repeated calls return the same composite.
    if (this._TaskInputMappingSection.getTextClient() == null) {
      Composite client = this.twtoolkit.createComposite(this._TaskInputMappingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      this._TaskInputMappingSection.setTextClient(client);
    }

    return (Composite)this._TaskInputMappingSection.getTextClient();
  }

  public TWSection getTaskInputMappingSection()
  {
    return this._TaskInputMappingSection;
  }

  public Composite getTaskInputMappingSectionClient()
  {
    return this._TaskInputMappingSectionClient;
  }

  private ArrayList _TaskInputActivityParameterMappingBeans = new ArrayList();

  private ArrayList _TaskInputActivityParameterMappingRemoveButtons = new ArrayList();

  private ArrayList _TaskInputActivityParameterMappingMoveUpButtons = new ArrayList();

  private ArrayList _TaskInputActivityParameterMappingMoveDownButtons = new ArrayList();

  private TWSection _TaskOutputMapSection;

  private Composite _TaskOutputMapSectionClient;

  private Composite _TaskOutputMapSectionHeader;

  private boolean _controlsCreatedTaskOutputMapSection;

  private Composite _TaskOutputActivityParameterMappingTable;

  private Composite _TaskOutputActivityParameterMappingButtons;

  protected Control initTaskInputActivityParameterMapping(Composite parent)
  {
    this._TaskInputActivityParameterMappingTable = this.twtoolkit.createComposite(parent);

    // The table spans all 3 columns of the section client's grid, and so does the buttons row
    // below it. The table's own 3 columns hold one row's value, equals-image and parameter-label
    // editors, in that order.
    GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1);
    this._TaskInputActivityParameterMappingTable.setLayoutData(gd);

    int numColumns = 3;
    this._TaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));

    this._TaskInputActivityParameterMappingButtons = this.twtoolkit.createComposite(parent);
    gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1);
    this._TaskInputActivityParameterMappingButtons.setLayoutData(gd);

    return this._TaskInputActivityParameterMappingTable;
  }

  protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputValue(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(this.adapter);
    editor.createControl(parent, this.twtoolkit, getTaskInputActivityParameterMappingtaskInputValueSettings());
    editor.setName("taskInputValue");
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(this.redispatcher);
    editor.addPropertyEditorEventListener(this.redispatcher);
    // setData is overloaded, so the bean is cast to pick the matching overload. Any other type
    // throws. A null bean fails every test and raises NullPointerException at getClass instead.
    if ((bean instanceof TWModelObject))
      editor.setData((TWModelObject)bean);
    else if ((bean instanceof XmlObject))
      editor.setData((XmlObject)bean);
    else if ((bean instanceof EObject))
      editor.setData((EObject)bean);
    else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
              "createTaskInputActivityParameterMappingtaskInputValue");
    }

    editor.setReadOnly(this.readOnly);
    return editor;
  }

  protected Map getTaskInputActivityParameterMappingtaskInputValueSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskInputValue");
    settings.put("propertyName", "value");
    settings.put("listFill", "true");
    return settings;
  }

  protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputEquals(Composite parent, Object bean)
  {
    // This editor gets no data and no listeners. Its getData stays empty, so row removal skips it
    // when matching.
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(this.adapter);
    editor.createControl(parent, this.twtoolkit, getTaskInputActivityParameterMappingtaskInputEqualsSettings());
    editor.setName("taskInputEquals");

    editor.setReadOnly(this.readOnly);
    return editor;
  }

  protected Map getTaskInputActivityParameterMappingtaskInputEqualsSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskInputEquals");
    settings.put("default", "ecommon16/map.gif");
    return settings;
  }

  protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputParameterLabel(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(this.adapter);
    editor.createControl(parent, this.twtoolkit, getTaskInputActivityParameterMappingtaskInputParameterLabelSettings());
    editor.setName("taskInputParameterLabel");
    editor.addPropertyChangeListener(this.redispatcher);
    editor.addPropertyEditorEventListener(this.redispatcher);
    if ((bean instanceof TWModelObject))
      editor.setData((TWModelObject)bean);
    else if ((bean instanceof XmlObject))
      editor.setData((XmlObject)bean);
    else if ((bean instanceof EObject))
      editor.setData((EObject)bean);
    else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
              "createTaskInputActivityParameterMappingtaskInputParameterLabel");
    }

    editor.setReadOnly(this.readOnly);
    return editor;
  }

  protected Map getTaskInputActivityParameterMappingtaskInputParameterLabelSettings() {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskInputParameterLabel");
    return settings;
  }

  protected void updateTaskInputActivityParameterMappingTableAfterRowChange()
  {
    // Does nothing before the section's controls exist or after the table is disposed.
    if ((this._TaskInputActivityParameterMappingTable == null) || (this._TaskInputActivityParameterMappingTable.isDisposed()))
    {
      return;
    }
    this._TaskInputActivityParameterMappingTable.layout();
    ((Composite)((TWSection)this._TaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
    updateDataMappingTabUI();
  }

  /**
   * If the table does not exist yet, this tries to create the section's controls, which happens
   * only when taskImplObject is set. Returns the new row's index: with two rows already present it
   * returns 2.
   */
  public int createNewTaskInputActivityParameterMappingRow(ParameterMappingModel bean)
  {
    if (this._TaskInputActivityParameterMappingTable == null) {
      checkControlsCreatedTaskInputMappingSection(true);
    }

    this._TaskInputActivityParameterMappingBeans.add(bean);
    int beanIndex = this._TaskInputActivityParameterMappingBeans.size() - 1;

    List editors = CollectionsFactory.newArrayList();

    editors.add(createTaskInputActivityParameterMappingtaskInputValue(this._TaskInputActivityParameterMappingTable, bean));
    editors.add(createTaskInputActivityParameterMappingtaskInputEquals(this._TaskInputActivityParameterMappingTable, bean));
    editors.add(createTaskInputActivityParameterMappingtaskInputParameterLabel(this._TaskInputActivityParameterMappingTable, bean));

    this._TaskInputActivityParameterMappingRows.add(editors);
    return this._TaskInputActivityParameterMappingRows.size() - 1;
  }

  /**
   * If no row matches, row stays -1 and the index overload fails on get(-1). A null modelObject
   * raises NullPointerException on the first data-bearing editor.
   */
  public void removeTaskInputActivityParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    // Only the first editor of each row that holds data is compared; the first matching row wins.
    rows:
    for (int i = 0; i < this._TaskInputActivityParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList)this._TaskInputActivityParameterMappingRows.get(i);

      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if (data == null)
          continue;
        // Equality is decided by modelObject's equals, not by the editor data's.
        if (modelObject.equals(editor.getData())) {
          row = i;
          break rows;
        }
        break;
      }
    }

    removeTaskInputActivityParameterMappingRow(row);
  }

  /**
   * Each editor is unbound and its widget disposed before the row leaves the list. Rows after it
   * shift down by one, so an index returned earlier for a later row now points to the next row.
   */
  protected void removeTaskInputActivityParameterMappingRow(int row) {
    ArrayList editors = (ArrayList)this._TaskInputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposeTaskInputActivityParameterMappingRowEditor(editor);
    }

    this._TaskInputActivityParameterMappingRows.remove(row);
  }

  /**
   * Data is cleared before the widget is disposed.
   */
  protected void disposeTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns the first editor in the row with that name, or null if none matches. An index outside
   * the rows list throws.
   */
  public TWPropertyEditor getTaskInputActivityParameterMappingEditor(int row, String propertyEditorName)
  {
    ArrayList editors = (ArrayList)this._TaskInputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }

    return null;
  }

  /**
   * Gets the grid layout used to size the client area inside section.
   */
  public GridLayout createTaskOutputMapSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);

    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initTaskOutputMapSection(Composite parent)
  {
    this._TaskOutputMapSection = this.twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    this._TaskOutputMapSection.setText(Messages.ActivityPropertySheetView_outputMapping);
    this._TaskOutputMapSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
          return;
        }
        checkControlsCreatedTaskOutputMapSection(false);
      }
    });
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    this._TaskOutputMapSection.setLayoutData(gd);
    this._TaskOutputMapSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _TaskOutputMapSection.setLayoutData(gd);
        updateDataMappingTabUI();
      }
    });
    this._TaskOutputMapSectionClient = this.twtoolkit.createComposite(this._TaskOutputMapSection);
    this._TaskOutputMapSection.setClient(this._TaskOutputMapSectionClient);
    this._TaskOutputMapSectionClient
            .setLayout(createTaskOutputMapSectionClientGridLayout(this._TaskOutputMapSectionClient));
    return this._TaskOutputMapSection;
  }

  /**
   * Creates the section's controls unless they already exist. With onlyIfVisible set,
   * they are only created when the task implementation object exists.
   */
  protected boolean checkControlsCreatedTaskOutputMapSection(boolean onlyIfVisible) {
    if (!this._controlsCreatedTaskOutputMapSection) {
      boolean visible = true;
      visible &= (this.taskImplObject != null);
      if ((!onlyIfVisible) || (visible)) {
        initSubsTaskOutputMapSection(this._TaskOutputMapSectionClient);
        this._controlsCreatedTaskOutputMapSection = true;
        updateDataMappingTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsTaskOutputMapSection(Composite parent)
  {
    initTaskOutputActivityParameterMapping(parent);
  }

  /**
   * Returns the text client <code>Composite</code> of the TaskOutputMapSection,
   * creating it on first use.
   */
  public Composite getTaskOutputMapSectionTextClient()
  {
    // Created lazily with zero margins and spacing so that its content fills the header area.
    // Later calls return the same composite.
    if (_TaskOutputMapSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_TaskOutputMapSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = fl.marginWidth = fl.spacing = 0;
      client.setLayout(fl);
      _TaskOutputMapSection.setTextClient(client);

    }

    return (Composite) _TaskOutputMapSection.getTextClient();
  }

  /**
   * Returns the <code>TWSection</code> of the TaskOutputMapSection.
   */
  public TWSection getTaskOutputMapSection()
  {
    return _TaskOutputMapSection;
  }

  /**
   * Returns the client <code>Composite</code> of the TaskOutputMapSection.
   */
  public Composite getTaskOutputMapSectionClient() {
      return _TaskOutputMapSectionClient;
  }


  protected Control initTaskOutputActivityParameterMapping(Composite parent)
  {
    _TaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    {
      // Spans all 3 columns of the section client grid and fills the width. It grabs horizontal
      // space but not vertical space.
      GridData gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1);
      _TaskOutputActivityParameterMappingTable.setLayoutData(gridData);
    }
    // Three columns match the three editors each row adds, so every mapping takes exactly one grid
    // line.
    int numColumns = 3;
    _TaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));

    // The buttons composite also spans the full width and sits below the table. Only the table is
    // returned.
    _TaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    {
      GridData gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1);
      _TaskOutputActivityParameterMappingButtons.setLayoutData(gridData);
    }

    return _TaskOutputActivityParameterMappingTable;
  }
  private ArrayList _TaskOutputActivityParameterMappingBeans = new ArrayList();
  private ArrayList _TaskOutputActivityParameterMappingRemoveButtons = new ArrayList();
  private ArrayList _TaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();
  private ArrayList _TaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();

  protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputParameterLabel(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(adapter);
    // The settings mark the editor as a list cell ("inList") and repeat the name set below.
    editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings());
    editor.setName("taskOutputParameterLabel");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject)
    {
      editor.setData((TWModelObject) bean);
    }
    else if (bean instanceof XmlObject)
    {
      editor.setData((XmlObject) bean);
    }
    else if (bean instanceof EObject)
    {
      editor.setData((EObject) bean);
    }
    else
    {
        // A null bean never reaches this line. bean.getClass() throws NullPointerException first.
        throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTaskOutputActivityParameterMappingtaskOutputParameterLabel");

    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskOutputParameterLabel");
    return settings;
  }

  protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputEquals(Composite parent, Object bean)
  {
    // A display-only editor: it gets no data and no listeners, and bean is unused. It only shows
    // the image named in its settings.
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputEqualsSettings());
    editor.setName("taskOutputEquals");
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getTaskOutputActivityParameterMappingtaskOutputEqualsSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskOutputEquals");
    settings.put("default", "ecommon16/map.gif");
    return settings;
  }

  protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputValue(Composite parent, Object bean)
  {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputValueSettings());
    editor.setName("taskOutputValue");
    // Binds to the bean's "value" property, matching "propertyName" in the settings.
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject)
    {
      editor.setData((TWModelObject) bean);
    }
    else if (bean instanceof XmlObject)
    {
      editor.setData((XmlObject) bean);
    }
    else if (bean instanceof EObject)
    {
      editor.setData((EObject) bean);
    }
    else
    {
        throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTaskOutputActivityParameterMappingtaskOutputValue");

    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getTaskOutputActivityParameterMappingtaskOutputValueSettings()
  {
    HashMap settings = new HashMap();
    settings.put("inList", "true");
    settings.put("name", "taskOutputValue");
    settings.put("propertyName", "value");
    settings.put("listFill", "true");
    return settings;
  }

  protected void updateTaskOutputActivityParameterMappingTableAfterRowChange()
  {
    // Row changes can arrive before the section's controls are built or after they are disposed.
    // Both cases skip the relayout.
    if (_TaskOutputActivityParameterMappingTable == null || _TaskOutputActivityParameterMappingTable.isDisposed())
    {
      return;

    }
    _TaskOutputActivityParameterMappingTable.layout();
    ((Composite) ((TWSection) _TaskOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
    updateDataMappingTabUI();
  }

  /**
   * Builds the table on demand, then adds one row of three editors (label, equals image, value).
   * Returns the new row's index for use with getTaskOutputActivityParameterMappingEditor.
   */
  public int createNewTaskOutputActivityParameterMappingRow(ParameterMappingModel bean)
  {
    if (_TaskOutputActivityParameterMappingTable == null)
    {
      checkControlsCreatedTaskOutputMapSection(true);

    }
    _TaskOutputActivityParameterMappingBeans.add(bean);
    int beanIndex = _TaskOutputActivityParameterMappingBeans.size() - 1;


    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    editors.add(createTaskOutputActivityParameterMappingtaskOutputParameterLabel(_TaskOutputActivityParameterMappingTable, bean));
    editors.add(createTaskOutputActivityParameterMappingtaskOutputEquals(_TaskOutputActivityParameterMappingTable, bean));
    editors.add(createTaskOutputActivityParameterMappingtaskOutputValue(_TaskOutputActivityParameterMappingTable, bean));

    _TaskOutputActivityParameterMappingRows.add(editors);

    return _TaskOutputActivityParameterMappingRows.size() - 1;
  }

  /**
   * Finds the first row with an editor whose data equals modelObject, then removes it. If no row
   * matches, row stays -1 and the removal throws IndexOutOfBoundsException. A null modelObject
   * throws NullPointerException once a row holds data.
   */
  public void removeTaskOutputActivityParameterMappingRow(TWModelObject modelObject)
  {
    int row = -1;
    // Stops at the first row whose editors hold the given model object
    rows:
    for (int i = 0; i < _TaskOutputActivityParameterMappingRows.size(); i++)
    {
      ArrayList editors = (ArrayList) _TaskOutputActivityParameterMappingRows.get(i);
      for (int j = 0; j < editors.size(); j++)
      {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        // The equals-image editor never receives data, so only the label and value editors can
        // match.
        if (data == null)
        {
          continue;
        }
        if (modelObject.equals(editor.getData()))
        {
          row = i;
          break rows;
        }
      }
    }
    removeTaskOutputActivityParameterMappingRow(row);
  }

  /**
   * Disposes every editor control in the row before dropping the row. Nothing is relaid out here,
   * so callers follow up with updateTaskOutputActivityParameterMappingTableAfterRowChange.
   */
  protected void removeTaskOutputActivityParameterMappingRow(int row)
  {
    ArrayList editors = (ArrayList) _TaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++)
    {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeTaskOutputActivityParameterMappingRowEditor(editor);
    }
    _TaskOutputActivityParameterMappingRows.remove(row);
  }

  protected void disposeTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
  {
    // The editor's data is cleared before its control is disposed.
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns the first editor in the row with this name, or null. The names are the ones set in the
   * create methods: "taskOutputParameterLabel", "taskOutputEquals" and "taskOutputValue". A row
   * index out of range throws.
   */
  public TWPropertyEditor getTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName)
  {
    ArrayList editors = (ArrayList) _TaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++)
    {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      if (editor.getName().equals(propertyEditorName))
      {
        return editor;

      }
    }
    return null;
  }



    public GridLayout createFormTaskDataMappingSectionClientGridLayout(Composite sectionClient)
    {
        // Three columns, no outer margin, and 3 pixels between cells. The mapping tables span all
        // three columns.
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }



    private TWSection           _FormTaskDataMappingSection;
    private Composite           _FormTaskDataMappingSectionClient;
    private Composite           _FormTaskDataMappingSectionHeader;
    private boolean               _controlsCreatedFormTaskDataMappingSection;

    protected Control initFormTaskDataMappingSection(Composite parent)
    {
        _FormTaskDataMappingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _FormTaskDataMappingSection.setText(Messages.ActivityPropertySheetView_dataSourceMapping);
        // Child controls are deferred until the section becomes visible while the data mapping tab
        // is selected. Visibility on any other tab does nothing.
        _FormTaskDataMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {

                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
                {
                    return;
                }
                //Initialize the child controls of the section
                checkControlsCreatedFormTaskDataMappingSection(false);
            }
        }
        );

        // Fills and grabs both directions. The listener below mutates this same instance.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _FormTaskDataMappingSection.setLayoutData(gd);

        _FormTaskDataMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops grabbing vertical space, and an expanded one takes it
                // back. The data is set again so the changed flag takes effect.
                gd.grabExcessVerticalSpace = e.getState();
                _FormTaskDataMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
            });

        _FormTaskDataMappingSectionClient = twtoolkit.createComposite(_FormTaskDataMappingSection);
         _FormTaskDataMappingSection.setClient(_FormTaskDataMappingSectionClient);
        _FormTaskDataMappingSectionClient.setLayout(createFormTaskDataMappingSectionClientGridLayout(_FormTaskDataMappingSectionClient));
        return _FormTaskDataMappingSection;
    }


    /**
     * The flag makes the build run at most once. With onlyIfVisible true, it builds only when an
     * InfoPath form task object is present. With false, it builds unconditionally. Returns true
     * only on the call that performed the build.
     */
    protected boolean checkControlsCreatedFormTaskDataMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFormTaskDataMappingSection)
        {
            boolean visible = true;
            // visible starts true and each condition is ANDed in, so any false condition blocks a
            // visible-only build.
            visible &= this.infoPathFormTaskImplObject != null;
            if (!onlyIfVisible || visible) {
                initSubsFormTaskDataMappingSection(_FormTaskDataMappingSectionClient);
                _controlsCreatedFormTaskDataMappingSection = true;
                updateDataMappingTabUI();
                return true;
                }
            }
        return false;
        }


    protected final void initSubsFormTaskDataMappingSection(Composite parent)
    {
      initFormTaskDataSource(parent);

    }

    /**
     * Returns the text client <code>Composite</code> of the FormTaskDataMappingSection,
     * creating it on first use.
     */
    public Composite getFormTaskDataMappingSectionTextClient()
    {
      if (_FormTaskDataMappingSection.getTextClient() == null)
      {
        Composite client = twtoolkit.createComposite(_FormTaskDataMappingSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = fl.marginWidth = fl.spacing = 0;
        client.setLayout(fl);
        _FormTaskDataMappingSection.setTextClient(client);

      }

      return (Composite) _FormTaskDataMappingSection.getTextClient();
    }

    /**
     * Returns the <code>TWSection</code> of the FormTaskDataMappingSection.
     */
    public TWSection getFormTaskDataMappingSection()
    {
        return _FormTaskDataMappingSection;
    }

    /**
     * Returns the client <code>Composite</code> of the FormTaskDataMappingSection.
     */
    public Composite getFormTaskDataMappingSectionClient() {
        return _FormTaskDataMappingSectionClient;
    }

    protected Control initFormTaskDataSource(Composite parent)
    {
        _formTaskDataSource = new JavaScriptExpressionPropertyEditor();
      _formTaskDataSource.setAdapter(adapter);
      _formTaskDataSource.createControl(parent, twtoolkit, getFormTaskDataSourceSettings());
      _formTaskDataSource.setName("formTaskDataSource");
      _formTaskDataSource.setPropertyName("dataSource");
      // Registered by its name so it can be looked up with the other property editors.
      propertyEditors.put("formTaskDataSource", _formTaskDataSource);

      _formTaskDataSource.addPropertyChangeListener(redispatcher);
      _formTaskDataSource.addPropertyEditorEventListener(redispatcher);
      _formTaskDataSource.addPropertyEditorEventListener(resizeListener);
      // Initialization is signalled after all listeners are attached. Read-only state always
      // applies.
      _formTaskDataSource.propertyEditorInitialized();
      _formTaskDataSource.setReadOnly(this.readOnly);
        // Without an InfoPath form task object, the editor keeps its default enabled state and
        // holds no data.
        if (this.infoPathFormTaskImplObject != null) {
          _formTaskDataSource.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDataSource.setData(this.infoPathFormTaskImplObject);
        }

        return _formTaskDataSource.getControl();
    }

    protected Map getFormTaskDataSourceSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskDataSource");
        settings.put("propertyName", "dataSource");
        settings.put("display", Messages.ActivityPropertySheetView_dataSource);
        settings.put("listFill", "true");

      return settings;
    }

    /**
     * Forces the section build regardless of visibility, so the result is non-null after this
     * call.
     */
    public TWPropertyEditor getFormTaskDataSource()
    {
      if (_formTaskDataSource == null)
      {
        checkControlsCreatedFormTaskDataMappingSection(false);

      }
      return _formTaskDataSource;
    }


    /**
     * Same grid as the form task section: three columns, no margin, and 3 pixels of spacing.
     */
    public GridLayout createExternalTaskInputMappingSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout (columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }



    private TWSection           _ExternalTaskInputMappingSection;
    private Composite           _ExternalTaskInputMappingSectionClient;
    private Composite           _ExternalTaskInputMappingSectionHeader;
    private boolean               _controlsCreatedExternalTaskInputMappingSection;

    protected Control initExternalTaskInputMappingSection(Composite parent)
    {
        _ExternalTaskInputMappingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ExternalTaskInputMappingSection.setText(Messages.ActivityPropertySheetView_inputMapping);
        // Same lazy build as the form task section. Nothing is created until the data mapping tab
        // is selected.
        _ExternalTaskInputMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {

                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
                {
                    return;
                }
                //Initialize the child controls of the section
                checkControlsCreatedExternalTaskInputMappingSection(false);
            }
        }
        );

        // Fills and grabs both directions. The expansion listener toggles vertical grab on this
        // same instance.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ExternalTaskInputMappingSection.setLayoutData(gd);

        _ExternalTaskInputMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _ExternalTaskInputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
            });

        _ExternalTaskInputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
         _ExternalTaskInputMappingSection.setClient(_ExternalTaskInputMappingSectionClient);
        _ExternalTaskInputMappingSectionClient.setLayout(createExternalTaskInputMappingSectionClientGridLayout(_ExternalTaskInputMappingSectionClient));
        return _ExternalTaskInputMappingSection;
    }


    /**
     * Builds at most once. With onlyIfVisible true, it builds only when an external task object is
     * present.
     */
    protected boolean checkControlsCreatedExternalTaskInputMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskInputMappingSection)
        {
            boolean visible = true;
            visible &= this.externalTaskImplObject != null;
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskInputMappingSection(_ExternalTaskInputMappingSectionClient);
                _controlsCreatedExternalTaskInputMappingSection = true;
                updateDataMappingTabUI();
                return true;
                }
            }
        return false;
        }


    protected final void initSubsExternalTaskInputMappingSection(Composite parent)
    {
      initExternalTaskInputActivityParameterMapping(parent);

    }

    /**
     * Returns the text client <code>Composite</code> of the ExternalTaskInputMappingSection,
     * creating it on first use.
     */
    public Composite getExternalTaskInputMappingSectionTextClient()
    {
      if (_ExternalTaskInputMappingSection.getTextClient() == null)
      {
        Composite client = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
        FillLayout fl = new FillLayout();
        fl.marginHeight = fl.marginWidth = fl.spacing = 0;
        client.setLayout(fl);
        _ExternalTaskInputMappingSection.setTextClient(client);

      }

      return (Composite) _ExternalTaskInputMappingSection.getTextClient();
    }

    /**
     * Returns the <code>TWSection</code> of the ExternalTaskInputMappingSection.
     */
    public TWSection getExternalTaskInputMappingSection()
    {
        return _ExternalTaskInputMappingSection;
    }

    /**
     * Returns the client <code>Composite</code> of the ExternalTaskInputMappingSection.
     */
    public Composite getExternalTaskInputMappingSectionClient() {
        return _ExternalTaskInputMappingSectionClient;
    }


    private Composite    _ExternalTaskInputActivityParameterMappingTable;
    private Composite    _ExternalTaskInputActivityParameterMappingButtons;
    private ArrayList _ExternalTaskInputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveDownButtons = new ArrayList();

    private TWSection           _ExternalTaskOutputMappingSection;
    private Composite           _ExternalTaskOutputMappingSectionClient;
    private Composite           _ExternalTaskOutputMappingSectionHeader;
    /**
     * Set once the output section's child controls exist. It is never reset here, so they are
     * built at most once per view.
     */
    private boolean _controlsCreatedExternalTaskOutputMappingSection;

    private Composite    _ExternalTaskOutputActivityParameterMappingTable;
    private Composite    _ExternalTaskOutputActivityParameterMappingButtons;

    /**
     * Same layout as the task output table: a full-width three-column table, with a full-width
     * button composite below it. Only the table is returned.
     */
    protected Control initExternalTaskInputActivityParameterMapping(Composite parent)
    {
      _ExternalTaskInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      {
        GridData gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1);
        _ExternalTaskInputActivityParameterMappingTable.setLayoutData(gridData);
      }
      int numColumns = 3;
      _ExternalTaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));

      _ExternalTaskInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      {
        GridData gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1);
        _ExternalTaskInputActivityParameterMappingButtons.setLayoutData(gridData);
      }

      return _ExternalTaskInputActivityParameterMappingTable;
    }
    

    /**
     * Builds the JavaScript expression cell bound to the bean's "value" property. The bean must be
     * a TWModelObject, XmlObject or EObject, or a RuntimeException is thrown. A null bean reaches
     * the else branch and throws NullPointerException from getClass.
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputValue(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskInputValue");
        editor.setPropertyName("value");
        // Edits are forwarded through the inherited redispatcher, so listeners of this view see
        // changes made in any row.
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputValue");
        // Read-only is applied after the data is attached, as in every cell factory here.
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings() {
        HashMap settings = new HashMap();
        // Name and propertyName repeat the values set on the editor after createControl, so the
        // two must be kept equal.
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputValue");
        settings.put("propertyName", "value");
        settings.put("listFill","true");
        return settings;
    }

    /**
     * The image cell receives no data and no listeners. It only shows the default image from its
     * settings, so a row search by data passes over it.
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskInputEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputEquals");
        settings.put("default", "ecommon16/map.gif");
        return settings;
    }

    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new ProcessParameterLabelEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskInputParameterLabel");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
                editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputParameterLabel");
        return settings;
    }

    /**
     * Re-lays out the table and its section client after rows are added or removed. It does
     * nothing before the table exists or after it is disposed.
     */
    protected void updateExternalTaskInputActivityParameterMappingTableAfterRowChange() {
    	if (_ExternalTaskInputActivityParameterMappingTable != null && !_ExternalTaskInputActivityParameterMappingTable.isDisposed()) {
            _ExternalTaskInputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_ExternalTaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
    	}
    }

    /**
     * @return the index of the new table entry
     */
    public int createNewExternalTaskInputActivityParameterMappingRow(ParameterMappingModel bean) {
    	// The table is built lazily. With onlyIfVisible true, the output twin builds it only when
    	// externalTaskImplObject is set.
    	if (_ExternalTaskInputActivityParameterMappingTable == null) {
            checkControlsCreatedExternalTaskInputMappingSection(true);
    	}
        _ExternalTaskInputActivityParameterMappingBeans.add(bean);
        int beanIndex = _ExternalTaskInputActivityParameterMappingBeans.size() - 1;
        
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

        // Cells are created as children of the table in this order, which fixes their
        // left-to-right order: value, image, label.
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputValue(_ExternalTaskInputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(_ExternalTaskInputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(_ExternalTaskInputActivityParameterMappingTable, bean));
        
        _ExternalTaskInputActivityParameterMappingRows.add(editors);

        // The returned index is the row's position in the rows list. It is valid only until an
        // earlier row is removed.
        return _ExternalTaskInputActivityParameterMappingRows.size() - 1;
    }

    /**
     * Removes the row whose first data-carrying editor holds data equal to modelObject.
     * modelObject must not be null, since equals is called on it.
     */
    public void removeExternalTaskInputActivityParameterMappingRow(TWModelObject modelObject) {
        int i;
        int j;
        ArrayList editors;
        TWPropertyEditor editor;
        int row;
        Object data;
        
        row = -1;
        // Only the first editor of a row that carries data is compared
        rows:
        for (i = 0; i < _ExternalTaskInputActivityParameterMappingRows.size(); i++) {
            editors = (ArrayList)_ExternalTaskInputActivityParameterMappingRows.get(i);
            for (j = 0; j < editors.size(); j++) {
                editor = (TWPropertyEditor)editors.get(j);
                data = editor.getData();
                // Editors without data, such as the image cell, are skipped, and the next editor
                // in the row is tried.
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeExternalTaskInputActivityParameterMappingRow(row);
    }

    /**
     * Disposes every editor control in the row, then drops the row. Later rows shift down by one,
     * so indices returned earlier for them go stale.
     */
    protected void removeExternalTaskInputActivityParameterMappingRow(int row) {
        int i;
        ArrayList editors;
        TWPropertyEditor editor;

        editors = (ArrayList)_ExternalTaskInputActivityParameterMappingRows.get(row);
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            disposeExternalTaskInputActivityParameterMappingRowEditor(editor);
        }
        _ExternalTaskInputActivityParameterMappingRows.remove(row);
    }

    /**
     * Data is cleared before the control is disposed, so the editor lets go of its bean while its
     * control still exists.
     */
    protected void disposeExternalTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Returns the first editor in the row with the given name, or null if none matches. A row
     * outside the list throws IndexOutOfBoundsException.
     */
    public TWPropertyEditor getExternalTaskInputActivityParameterMappingEditor(int row, String propertyEditorName) {
        int i;
        ArrayList editors = (ArrayList)_ExternalTaskInputActivityParameterMappingRows.get(row);
        TWPropertyEditor editor;
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

    
    /**
     * Three columns, matching the three cells of a mapping row, with no outer margin and 3 pixels
     * between cells.
     */
    public GridLayout createExternalTaskOutputMappingSectionClientGridLayout(Composite sectionClient) {
    	int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initExternalTaskOutputMappingSection(Composite parent) {

    	_ExternalTaskOutputMappingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    	_ExternalTaskOutputMappingSection.setText(Messages.ActivityPropertySheetView_outputMapping);
    	// Child controls are built only when the section becomes visible while the data mapping
    	// tab is selected. Passing false builds them even if externalTaskImplObject is null.
    	_ExternalTaskOutputMappingSection.setOnVisibilityRunnable(new Runnable() {
			@Override
			public void run() {
				if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
					return;
				checkControlsCreatedExternalTaskOutputMappingSection(false);
			}
		});
        // The section starts out grabbing spare vertical space. The listener below drops that when
        // it collapses, so expanded siblings get the room.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ExternalTaskOutputMappingSection.setLayoutData(gd);
        _ExternalTaskOutputMappingSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				// The same GridData is set again after its field changes, so the layout picks up
				// the new value.
				_ExternalTaskOutputMappingSection.setLayoutData(gd);
				updateDataMappingTabUI();
			}		
		});
        _ExternalTaskOutputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
        _ExternalTaskOutputMappingSection.setClient(_ExternalTaskOutputMappingSectionClient);
        _ExternalTaskOutputMappingSectionClient.setLayout(createExternalTaskOutputMappingSectionClientGridLayout(_ExternalTaskOutputMappingSectionClient));
        return _ExternalTaskOutputMappingSection;
    }

    /**
     * Returns true only on the call that actually builds the controls, and false once they exist
     * or when onlyIfVisible is true and there is no externalTaskImplObject. The flag is set after
     * the build, so if the build throws, the next call tries again.
     */
    protected boolean checkControlsCreatedExternalTaskOutputMappingSection(boolean onlyIfVisible) {
        boolean visible;
        if (_controlsCreatedExternalTaskOutputMappingSection)
            return false;

        visible = true;
        if (onlyIfVisible) {
            visible = (externalTaskImplObject != null);
        }

        if (!onlyIfVisible || visible) {
            initSubsExternalTaskOutputMappingSection(_ExternalTaskOutputMappingSectionClient);
            _controlsCreatedExternalTaskOutputMappingSection = true;
            updateDataMappingTabUI();
            return true;
        }
        return false;
    }

    /**
     * Final, so subclasses cannot change what the section holds. They can only override the table
     * factory it calls.
     */
    final protected void initSubsExternalTaskOutputMappingSection(Composite parent) {

        initExternalTaskOutputActivityParameterMapping(parent);
    }

    /**
     * The text client is created on first request with a zero-margin FillLayout. Later calls
     * return that same composite.
     */
    public Composite getExternalTaskOutputMappingSectionTextClient() {
        if (_ExternalTaskOutputMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ExternalTaskOutputMappingSection.setTextClient(client);
        }
        return (Composite) _ExternalTaskOutputMappingSection.getTextClient();
    }

    public TWSection getExternalTaskOutputMappingSection() {
        return _ExternalTaskOutputMappingSection;
    }

    public Composite getExternalTaskOutputMappingSectionClient() {
        return _ExternalTaskOutputMappingSectionClient;
    }
    private ArrayList _ExternalTaskOutputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();
    private TWSection _BPDInputMappingSection;
    private Composite _BPDInputMappingSectionClient;
    private Composite _BPDInputMappingSectionHeader;
   /**
    * Set once the input section's row table is built; after that,
    * checkControlsCreatedBPDInputMappingSection returns false without doing any work.
    */
   private boolean _controlsCreatedBPDInputMappingSection;
    private Composite _BPDInputActivityParameterMappingTable;
    private Composite _BPDInputActivityParameterMappingButtons;

    /**
     * Both composites span all three columns of the section client, so the table and the button
     * row each take a full grid row, one above the other.
     */
    protected Control initExternalTaskOutputActivityParameterMapping(Composite parent) {
    	_ExternalTaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    	_ExternalTaskOutputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        // Three columns, one per cell: label, image, value.
        _ExternalTaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    	_ExternalTaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    	_ExternalTaskOutputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    	
        return _ExternalTaskOutputActivityParameterMappingTable;
    }

    protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new ProcessParameterLabelEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskOutputParameterLabel");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskOutputParameterLabel");
        return settings;
    }

    protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskOutputEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskOutputEquals");
        settings.put("default", "ecommon16/map.gif");
        return settings;
    }

    protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(Composite parent, Object bean) {
        TWPropertyEditor editor;
        Map settings;
        
        editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        settings = getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings();
        editor.createControl(parent, twtoolkit, settings);
        editor.setName("externalTaskOutputValue");
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskOutputValue");
        settings.put("propertyName", "value");
        settings.put("listFill","true");
        return settings;
    }

    protected void updateExternalTaskOutputActivityParameterMappingTableAfterRowChange() {
    	if (_ExternalTaskOutputActivityParameterMappingTable != null && !_ExternalTaskOutputActivityParameterMappingTable.isDisposed()) {
            _ExternalTaskOutputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_ExternalTaskOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
    	}
    }

    /**
     * @return the index of the new table entry
     */
    public int createNewExternalTaskOutputActivityParameterMappingRow(ParameterMappingModel bean) {
    	// With onlyIfVisible true, the table is built only if externalTaskImplObject is set.
    	if (_ExternalTaskOutputActivityParameterMappingTable == null) {
            checkControlsCreatedExternalTaskOutputMappingSection(true);
    	}
        _ExternalTaskOutputActivityParameterMappingBeans.add(bean);
        int beanIndex = _ExternalTaskOutputActivityParameterMappingBeans.size() - 1;
        
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

        // Creation order fixes column order in the three-column table: label, image, value. This
        // is the reverse of the input table's order.
        editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(_ExternalTaskOutputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(_ExternalTaskOutputActivityParameterMappingTable, bean));
        editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(_ExternalTaskOutputActivityParameterMappingTable, bean));
        
        _ExternalTaskOutputActivityParameterMappingRows.add(editors);

        // The returned index is the row's position in the rows list. It is valid only until an
        // earlier row is removed.
        return _ExternalTaskOutputActivityParameterMappingRows.size() - 1;
    }

    /**
     * Removes the row whose first data-carrying editor holds data equal to modelObject.
     * modelObject must not be null.
     */
    public void removeExternalTaskOutputActivityParameterMappingRow(TWModelObject modelObject) {
        int i;
        int j;
        ArrayList editors;
        TWPropertyEditor editor;
        int row;
        Object data;
        
        row = -1;
        // Only the first editor of a row that carries data is compared
        rows:
        for (i = 0; i < _ExternalTaskOutputActivityParameterMappingRows.size(); i++) {
            editors = (ArrayList)_ExternalTaskOutputActivityParameterMappingRows.get(i);
            for (j = 0; j < editors.size(); j++) {
                editor = (TWPropertyEditor)editors.get(j);
                data = editor.getData();
                // Editors without data, such as the image cell, are skipped, and the next editor
                // in the row is tried.
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeExternalTaskOutputActivityParameterMappingRow(row);
    }

    /**
     * Disposes every editor control in the row, then drops the row. Later rows shift down by one.
     */
    protected void removeExternalTaskOutputActivityParameterMappingRow(int row) {
        int i;
        ArrayList editors;
        TWPropertyEditor editor;

        editors = (ArrayList)_ExternalTaskOutputActivityParameterMappingRows.get(row);
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            disposeExternalTaskOutputActivityParameterMappingRowEditor(editor);
        }
        _ExternalTaskOutputActivityParameterMappingRows.remove(row);
    }

    /**
     * Data is cleared before the control is disposed, so the editor lets go of its bean while its
     * control still exists.
     */
    protected void disposeExternalTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Returns the first editor in the row with the given name, or null if none matches. A row
     * outside the list throws IndexOutOfBoundsException.
     */
    public TWPropertyEditor getExternalTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
        int i;
        ArrayList editors = (ArrayList)_ExternalTaskOutputActivityParameterMappingRows.get(row);
        TWPropertyEditor editor;
        for (i = 0; i < editors.size(); i++) {
            editor = (TWPropertyEditor)editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }
   public GridLayout createBPDInputMappingSectionClientGridLayout(Composite sectionClient) {
   
      // Three columns, not of equal width, with zero margins. The row table below spans all three
      // columns of this layout.
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initBPDInputMappingSection(Composite parent) {
   
      // Its client composite is created and attached below, so the section is ready before any
      // rows are added.
      _BPDInputMappingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _BPDInputMappingSection.setText(Messages.ActivityPropertySheetView_inputMapping);
      _BPDInputMappingSection.setOnVisibilityRunnable(new Runnable() { 
      
         @Override
         public void run() {
         
            // Controls are built only while the data mapping tab is selected. The false argument
            // builds them even if subBpdImplObject is still null.
            if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
               return;
            }
            checkControlsCreatedBPDInputMappingSection(false);
         }
      
      });
      // This one GridData instance is captured by the expansion listener and changed there.
      final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _BPDInputMappingSection.setLayoutData(gd);
      _BPDInputMappingSection.addExpansionListener(new ExpansionAdapter() { 
      
         @Override
         public void expansionStateChanged(ExpansionEvent e) {
         
            // A collapsed section gives up its claim on extra vertical space. An expanded one
            // takes it back.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDInputMappingSection.setLayoutData(gd);
            updateDataMappingTabUI();
         }
      
      });
      _BPDInputMappingSectionClient = twtoolkit.createComposite(_BPDInputMappingSection);
      _BPDInputMappingSection.setClient(_BPDInputMappingSectionClient);
      _BPDInputMappingSectionClient.setLayout(createBPDInputMappingSectionClientGridLayout(_BPDInputMappingSectionClient));
      return _BPDInputMappingSection;
   }
   
   /**
    * Builds the section's controls at most once. It returns true only on the call that builds
    * them, and false if they already exist. It also returns false when onlyIfVisible is set and
    * subBpdImplObject is null.
    */
   protected boolean checkControlsCreatedBPDInputMappingSection(boolean onlyIfVisible) {
   
      if (_controlsCreatedBPDInputMappingSection) {
         return false;
      }
   
      
      boolean visible = true;
      visible = visible & (subBpdImplObject != null);
      if (onlyIfVisible && !visible) {
         return false;
      }
   
      initSubsBPDInputMappingSection(_BPDInputMappingSectionClient);
      // The flag is set after building, so a failure while building leaves it false, and a later
      // call retries.
      _controlsCreatedBPDInputMappingSection = true;
   
      updateDataMappingTabUI();
      return true;
   }
   
   protected final void initSubsBPDInputMappingSection(Composite parent) {
   
      initBPDInputActivityParameterMapping(parent);
   }
   
   /**
    * The header composite is created on the first call only. Later calls return the same
    * FillLayout composite.
    */
   public Composite getBPDInputMappingSectionTextClient() {
   
      if (_BPDInputMappingSection.getTextClient() == null) {
         Composite client = twtoolkit.createComposite(_BPDInputMappingSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDInputMappingSection.setTextClient(client);
      }
      return (Composite)_BPDInputMappingSection.getTextClient();
   }
   
   /**
    * @return TWSection
    */
   public TWSection getBPDInputMappingSection() {
   
      return _BPDInputMappingSection;
   }
   
   /**
    * @return Composite
    */
   public Composite getBPDInputMappingSectionClient() {
   
      return _BPDInputMappingSectionClient;
   }
   private ArrayList _BPDInputActivityParameterMappingBeans = new ArrayList();
   private ArrayList _BPDInputActivityParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _BPDInputActivityParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _BPDInputActivityParameterMappingMoveDownButtons = new ArrayList();
   protected Control initBPDInputActivityParameterMapping(Composite parent) {
   
      // parent is the section client, so the table's grandparent is the TWSection.
      // updateBPDInputActivityParameterMappingTableAfterRowChange relies on this nesting.
      _BPDInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      _BPDInputActivityParameterMappingTable.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      // Must match the number of editors each row adds. Otherwise the editors wrap across grid
      // rows.
      final int numColumns = 3;
      _BPDInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false /*don't make columns eq width*/));
      _BPDInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      _BPDInputActivityParameterMappingButtons.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      return _BPDInputActivityParameterMappingTable;
   }
   
   /**
    * Builds the expression editor for a row. The bean must be a TWModelObject, XmlObject or
    * EObject, checked in that order. A bean that matches more than one type goes to the first
    * match. Any other type throws a RuntimeException. A null bean fails every instanceof test and
    * then throws a NullPointerException at getClass.
    */
   protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputValue(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputValueSettings());
      editor.setName("bpdInputValue");
      editor.setPropertyName("value");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDInputActivityParameterMappingbpdInputValue");
      }
      // The read-only state is applied last, after the data is bound.
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDInputActivityParameterMappingbpdInputValueSettings() {
   
      HashMap settings = new HashMap();
      // name and propertyName repeat the values set on the editor above. Keep the two in step.
      settings.put("inList", "true");
      settings.put("name", "bpdInputValue");
      settings.put("propertyName", "value");
      settings.put("listFill", "true");
      return settings;
   }
   
   /**
    * The middle column is given no bean and no listeners, only the default image from its
    * settings.
    */
   protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputEquals(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputEqualsSettings());
      editor.setName("bpdInputEquals");
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDInputActivityParameterMappingbpdInputEqualsSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdInputEquals");
      settings.put("default", "ecommon16/map.gif");
      return settings;
   }
   
   protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputParameterLabel(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new ProcessParameterLabelEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputParameterLabelSettings());
      editor.setName("bpdInputParameterLabel");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDInputActivityParameterMappingbpdInputParameterLabel");
      }
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDInputActivityParameterMappingbpdInputParameterLabelSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdInputParameterLabel");
      return settings;
   }
   
   /**
    * Does nothing until the table exists and while it is disposed. The table is laid out first,
    * then the section client that contains it, so the new row height carries up to the section.
    */
   protected void updateBPDInputActivityParameterMappingTableAfterRowChange() {
   
      if (_BPDInputActivityParameterMappingTable != null && !_BPDInputActivityParameterMappingTable.isDisposed()) {
         _BPDInputActivityParameterMappingTable.layout();
         //reflow the enclosing section client.
         ((Composite)((TWSection)_BPDInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
         updateDataMappingTabUI();
      }
   }
   
   /**
    * Appends one row and returns its index, counted from zero. If the table does not exist yet, it
    * is built only when subBpdImplObject is non-null.
    */
   public int createNewBPDInputActivityParameterMappingRow(ParameterMappingModel bean) {
   
      if (_BPDInputActivityParameterMappingTable == null) {
         checkControlsCreatedBPDInputMappingSection(true);
      }
      // The bean is recorded before its editors are created, so the bean list and the row list
      // grow together.
      _BPDInputActivityParameterMappingBeans.add(bean);
      final int beanIndex = _BPDInputActivityParameterMappingBeans.size() - 1;
      List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
      // The add order here sets the column order: value, equals, label.
      editors.add(createBPDInputActivityParameterMappingbpdInputValue(_BPDInputActivityParameterMappingTable, bean));
      editors.add(createBPDInputActivityParameterMappingbpdInputEquals(_BPDInputActivityParameterMappingTable, bean));
      editors.add(createBPDInputActivityParameterMappingbpdInputParameterLabel(_BPDInputActivityParameterMappingTable, bean));
      _BPDInputActivityParameterMappingRows.add(editors);
      return _BPDInputActivityParameterMappingRows.size() - 1;
   }
   
   /**
    * Finds the row whose first editor with non-null data equals modelObject. In rows built by
    * createNewBPDInputActivityParameterMappingRow, that editor is the value editor.
    */
   public void removeBPDInputActivityParameterMappingRow(TWModelObject modelObject) {
   
      int row = -1;
      rows:
      for (int i = 0; i < _BPDInputActivityParameterMappingRows.size(); i++) {
         ArrayList editors = ((ArrayList)_BPDInputActivityParameterMappingRows.get(i));
         for (int j = 0; j < editors.size(); j++) {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
            Object data = editor.getData();
            if (data == null) {
               continue;
            }
            if (modelObject.equals(editor.getData())) {
               row = i;
               break rows;
            }
            // only the first editor holding data is compared in each row
            break;
         }
      }
      // If no row matches, row is still -1 and the lookup in the overload throws
      // IndexOutOfBoundsException. Callers must pass an object that has a row.
      removeBPDInputActivityParameterMappingRow(row);
   }
   
   /**
    * Disposes every editor in the row, then removes it. Rows after it move up one index, so stored
    * row indexes past this one become stale.
    */
   protected void removeBPDInputActivityParameterMappingRow(int row) {
   
      ArrayList editors = ((ArrayList)_BPDInputActivityParameterMappingRows.get(row));
      for (int i = 0; i < editors.size(); i++) {
         TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
         disposeBPDInputActivityParameterMappingRowEditor(editor);
      }
      _BPDInputActivityParameterMappingRows.remove(row);
   }
   
   protected void disposeBPDInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
   
      // Data is cleared before the control is disposed.
      editor.clearData();
      editor.getControl().dispose();
   }
   
   /**
    * Returns the editor in the row whose name matches exactly, or null if none does. A row outside
    * the list throws IndexOutOfBoundsException.
    */
   public TWPropertyEditor getBPDInputActivityParameterMappingEditor(int row, String propertyEditorName) {
   
      ArrayList editors = ((ArrayList)_BPDInputActivityParameterMappingRows.get(row));
      for (int i = 0; i < editors.size(); i++) {
         TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
         if (editor.getName().equals(propertyEditorName)) {
            return editor;
         }
      }
      return null;
   }
   
   private Composite _BPDOutputMapSectionClient;
   private Composite _BPDOutputMapSectionHeader;
   /**
    * Set once the output section's row table is built, and only then. Same rule as the input
    * section flag.
    */
   private boolean _controlsCreatedBPDOutputMapSection;
   public GridLayout createBPDOutputMapSectionClientGridLayout(Composite sectionClient) {
   
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   private TWSection _BPDOutputMapSection;
   protected Control initBPDOutputMapSection(Composite parent) {
   
      // Built the same way as the input section. The two differ only in caption and fields.
      _BPDOutputMapSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _BPDOutputMapSection.setText(Messages.ActivityPropertySheetView_outputMapping);
      _BPDOutputMapSection.setOnVisibilityRunnable(new Runnable() { 
      
         @Override
         public void run() {
         
            // Same gate as the input section: build only while the data mapping tab is selected,
            // whether or not subBpdImplObject is set.
            if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
               return;
            }
            checkControlsCreatedBPDOutputMapSection(false);
         }
      
      });
      final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _BPDOutputMapSection.setLayoutData(gd);
      _BPDOutputMapSection.addExpansionListener(new ExpansionAdapter() { 
      
         @Override
         public void expansionStateChanged(ExpansionEvent e) {
         
            // Collapsed output section releases extra vertical height, and expanding it takes that
            // height back.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDOutputMapSection.setLayoutData(gd);
            updateDataMappingTabUI();
         }
      
      });
      _BPDOutputMapSectionClient = twtoolkit.createComposite(_BPDOutputMapSection);
      _BPDOutputMapSection.setClient(_BPDOutputMapSectionClient);
      _BPDOutputMapSectionClient.setLayout(createBPDOutputMapSectionClientGridLayout(_BPDOutputMapSectionClient));
      return _BPDOutputMapSection;
   }
   
   /**
    * Output counterpart of checkControlsCreatedBPDInputMappingSection. It builds at most once and
    * returns true only on the building call.
    */
   protected boolean checkControlsCreatedBPDOutputMapSection(boolean onlyIfVisible) {
   
      if (_controlsCreatedBPDOutputMapSection) {
         return false;
      }
   
      
      boolean visible = true;
      visible = visible & (subBpdImplObject != null);
      if (onlyIfVisible && !visible) {
         return false;
      }
   
      initSubsBPDOutputMapSection(_BPDOutputMapSectionClient);
      _controlsCreatedBPDOutputMapSection = true;
   
      updateDataMappingTabUI();
      return true;
   }
   
   protected final void initSubsBPDOutputMapSection(Composite parent) {
   
      initBPDOutputActivityParameterMapping(parent);
   }
   
   /**
    * The header composite is created lazily, once, and reused on later calls.
    */
   public Composite getBPDOutputMapSectionTextClient() {
   
      if (_BPDOutputMapSection.getTextClient() == null) {
         Composite client = twtoolkit.createComposite(_BPDOutputMapSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDOutputMapSection.setTextClient(client);
      }
      return (Composite)_BPDOutputMapSection.getTextClient();
   }
   
   /**
    * @return TWSection
    */
   public TWSection getBPDOutputMapSection() {
   
      return _BPDOutputMapSection;
   }
   
   /**
    * @return Composite
    */
   public Composite getBPDOutputMapSectionClient() {
   
      return _BPDOutputMapSectionClient;
   }
   private ArrayList _BPDOutputActivityParameterMappingBeans = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveDownButtons = new ArrayList();
   private Composite _BPDOutputActivityParameterMappingTable;
   private Composite _BPDOutputActivityParameterMappingButtons;
   /**
    * As with the input table, parent is the output section client, and the table spans the
    * client's three columns.
    */
   protected Control initBPDOutputActivityParameterMapping(Composite parent) {
   
      _BPDOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      _BPDOutputActivityParameterMappingTable.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      // Three columns, one for each of the label, equals and value editors.
      final int numColumns = 3;
      _BPDOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false /*don't make columns eq width*/));
      _BPDOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      _BPDOutputActivityParameterMappingButtons.setLayoutData(new GridData(
         GridData.FILL,
         GridData.CENTER,
         true,
         false,
         3,
         1));
      return _BPDOutputActivityParameterMappingTable;
   }
   
   /**
    * Same bean-type rule as the input editors: TWModelObject, then XmlObject, then EObject,
    * otherwise an exception.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputParameterLabel(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new ProcessParameterLabelEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings());
      editor.setName("bpdOutputParameterLabel");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDOutputActivityParameterMappingbpdOutputParameterLabel");
      }
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputParameterLabel");
      return settings;
   }
   
   /**
    * Like the input equals editor, it gets only its default image, with no bean and no listeners.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputEquals(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputEqualsSettings());
      editor.setName("bpdOutputEquals");
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDOutputActivityParameterMappingbpdOutputEqualsSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputEquals");
      settings.put("default", "ecommon16/map.gif");
      return settings;
   }
   
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputValue(Composite parent, Object bean) {
   
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
   
      editor.setAdapter(this.adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputValueSettings());
      editor.setName("bpdOutputValue");
      editor.setPropertyName("value");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData(((TWModelObject)bean));
      } else if (bean instanceof XmlObject) {
         editor.setData(((XmlObject)bean));
      } else if (bean instanceof EObject) {
         editor.setData(((EObject)bean));
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
          + " to " + "createBPDOutputActivityParameterMappingbpdOutputValue");
      }
      editor.setReadOnly(this.readOnly);
      return editor;
   }
   
   protected Map getBPDOutputActivityParameterMappingbpdOutputValueSettings() {
   
      HashMap settings = new HashMap();
      settings.put("inList", "true");
      // name and propertyName repeat what is set on the editor in
      // createBPDOutputActivityParameterMappingbpdOutputValue. Keep them in step.
      settings.put("name", "bpdOutputValue");
      settings.put("propertyName", "value");
      settings.put("listFill", "true");
      return settings;
   }
   
   private TWEditorTabItem _PrePostTab;
   private ScrolledComposite _PrePostTabClient;
   private Composite _PrePostTabClientContent;
   private TWSection _PreSection;
   private Composite _PreSectionClient;
   private Composite _PreSectionHeader;
   private boolean _controlsCreatedPreSection;
   private Composite _PreAssignmentsTable;
   private Composite _PreAssignmentsButtons;

    protected void updateBPDOutputActivityParameterMappingTableAfterRowChange() {
        if (_BPDOutputActivityParameterMappingTable != null
                && ! _BPDOutputActivityParameterMappingTable.isDisposed()) {
            // The table's own layout is refreshed first, then its section client, then the data
            // mapping tab.
            _BPDOutputActivityParameterMappingTable.layout();
            ((Composite) ((TWSection)_BPDOutputActivityParameterMappingTable.
                    getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }


    /**
     * Creates a new row in the list, and returns the index of the row
     * just added.
     *
     * @param bean the bean for the row just added
     * @return the index to the row just added (0-based)
     */
    public int createNewBPDOutputActivityParameterMappingRow(ParameterMappingModel bean) {
        // The table must exist before editors can be created as its children.
        if (_BPDOutputActivityParameterMappingTable==null) {
            checkControlsCreatedBPDOutputMapSection(true);
        }
        _BPDOutputActivityParameterMappingBeans.add(bean);
        int beanIndex =  _BPDOutputActivityParameterMappingBeans.size()-1;

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createBPDOutputActivityParameterMappingbpdOutputParameterLabel(
                _BPDOutputActivityParameterMappingTable, bean));
        editors.add(createBPDOutputActivityParameterMappingbpdOutputEquals(
                _BPDOutputActivityParameterMappingTable, bean));
        editors.add(createBPDOutputActivityParameterMappingbpdOutputValue(
                _BPDOutputActivityParameterMappingTable, bean));
        _BPDOutputActivityParameterMappingRows.add(editors);

        // Equals the new row's position, since the row is always appended at the end.
        return _BPDOutputActivityParameterMappingRows.size()-1;
    }

    /**
     * Removes the row holding the given model object
     * @param modelObject the model object whose row is removed
     */
    public void removeBPDOutputActivityParameterMappingRow(TWModelObject modelObject) {
        int row = -1;
        for (int i=0; i<_BPDOutputActivityParameterMappingRows.size() && row<0; i++) {
            ArrayList editors = (ArrayList)
                _BPDOutputActivityParameterMappingRows.get(i);
            for (int j=0; j<editors.size(); j++) {
                TWPropertyEditor editor =
                    (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data==null) {
                    continue; // this is okay
                }
                // only the first editor holding data is compared
                if (modelObject.equals(editor.getData())) {
                    row = i;
                }
                break;
            }
        }
        removeBPDOutputActivityParameterMappingRow(row);
    }

    /**
     * Removes the specified row
     * @param row the row to remove
     */
    protected void removeBPDOutputActivityParameterMappingRow(int row) {
        ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            disposeBPDOutputActivityParameterMappingRowEditor(editor);
        }
        _BPDOutputActivityParameterMappingRows.remove(row);
    }

    /**
     * Disposes the editor.
     * @param editor the editor to dispose
     */
    protected void disposeBPDOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        // The bound data is cleared before the control is disposed.
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Allows to get editor for given name at given row
     * @param row the row
     * @param propertyEditorName the editor name
     * @return TWPropertyEditor - editor, or null if there is no editor with this name
     */
    public TWPropertyEditor getBPDOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            // Every editor must have a non-null name, or this comparison throws
            // NullPointerException.
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }


    protected TWEditorTabItem initPrePostTab(Composite parent) {
        this._PrePostTab =
            twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,
                                        Messages.ActivityPropertySheetView_preAndPost);
        this._PrePostTabClient =
            twtoolkit.createScrolledComposite(parent);

        // The tab is still fully built when hidden, so its getters never return null for this
        // reason.
        if (! ActivityUtils.isActivityEnabled("alrano.activity.prepost")) {
        	_PrePostTab.setVisible(false);
        }

        // The section controls are built lazily, just before the tab is first shown.
        _PrePostTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayPrePostTab();
            }
        });

        // The FillLayout makes the scrolled composite fill the tab.
        _PrePostTabClient.setLayout(new FillLayout());
        _PrePostTab.setControl(this._PrePostTabClient);

        _PrePostTabClientContent =
            twtoolkit.createComposite(_PrePostTabClient);

        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PrePostTabClientContent.setLayout(gridLayout);
        // The content composite must be set as the scrolled composite's content before the
        // sections are added to it.
        _PrePostTabClient.setContent(_PrePostTabClientContent);

        initSubsPrePostTab(_PrePostTabClientContent);

        return _PrePostTab;
    }


    /**
     * The pre section is always built before the post section, which sets their order in the tab's
     * single-column grid.
     */
    protected final void initSubsPrePostTab(Composite parent) {
        initPreSection(parent);

        initPostSection(parent);

    }


    protected void prepareForDisplayPrePostTab() {
        // Layout stays deferred while both sections may build their controls at once. The finally
        // block turns it back on even if creation throws.
        this._PrePostTabClient.setLayoutDeferred(true);
        boolean changed = false;
        try {
            changed = checkControlsCreatedPreSection(true);
            // Uses |= rather than || so the post section is always checked, even when the pre
            // section has just been created.
            changed |= checkControlsCreatedPostSection(true);

            if (changed) {
                updatePrePostTabUI();
            }
        } finally {
            this._PrePostTabClient.setLayoutDeferred(false);
        }
    }


    /**
     * Returns the tab for editing pre and post assignments
     * @return The pre and post assignment tab
     */
    public TWEditorTabItem getPrePostTab() {
        return _PrePostTab;
    }

    /**
     * Returns the composite client for the pre and post assignments tab
     * @return The composite client of the pre and post assignment tab
     */
    public ScrolledComposite getPrePostTabClient() {
        return _PrePostTabClient;
    }

    public void updatePrePostTabUI() {
        // The minimum size follows the content's preferred size, so the scrolled composite shows
        // scrollbars once the content outgrows the view.
        this._PrePostTabClient.setMinSize(this._PrePostTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        this._PrePostTabClientContent.layout();
    }

    /**
     * Three columns so the list tables, which span 3, fill the section width.
     */
    public GridLayout createPreSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initPreSection(Composite parent) {
        // title bar, twistie, expanded
        _PreSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _PreSection.setText(com.alvilin.client.ae.resource.Messages.ActivityPropertySheetView_preAssignments);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _PreSection.setLayoutData(gd);

        _PreSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePrePostTabUI();
            }
        });


        _PreSectionClient = twtoolkit.createComposite(_PreSection);
        _PreSection.setClient(_PreSectionClient);
        _PreSectionClient.setLayout(createPreSectionClientGridLayout(_PreSectionClient));

        return _PreSection;
    }

    /**
     * Builds the section's sub-controls at most once. Returns true only on the call that created
     * them.
     */
    protected boolean checkControlsCreatedPreSection(boolean onlyIfVisible) {
        if (!_controlsCreatedPreSection) {
            boolean visible=true;
            if (!onlyIfVisible || visible) {
                initSubsPreSection(_PreSectionClient);
                _controlsCreatedPreSection = true;
                updatePrePostTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The add link goes into the section title bar rather than the grid, and the assignment table
     * and button area follow it in the section client.
     */
    protected final void initSubsPreSection(Composite parent) {
        initAddPreSelection(parent);

        initPreAssignments(parent);

    }


    /**
     * The text client is created once and reused. Later calls return the same composite, which
     * carries the add link in the section title bar.
     */
    public Composite getPreSectionTextClient() {

            if (_PreSection.getTextClient()==null) {
                Composite client = twtoolkit.createComposite(_PreSection);
                FillLayout fl = new FillLayout();
                fl.marginHeight=0;
                fl.marginWidth=0;
                fl.spacing=0;
                client.setLayout(fl);
                _PreSection.setTextClient(client);
            }

        return (Composite)_PreSection.getTextClient();
    }


    /**
     * Returns the instance of PreSection.
     */
    public TWSection getPreSection() {
        return _PreSection;
    }

    /**
     * Returns the control element of the PreSection client region.
     */
    public Composite getPreSectionClient() {
        return _PreSectionClient;
    }

    protected Control initAddPreSelection(Composite parent) {

        Composite client = getPreSectionTextClient();
        _AddPreSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));

        _AddPreSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));

        _AddPreSelection.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent e) {
                PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments");
                firePropertyMemberAddRequested(evt);
            }
        });

        return _AddPreSelection.getControl();
    }

    /**
     * Returns the instance of AddPreSelection.
     */
    public ImageHyperlinkFacade getAddPreSelection() {
        return _AddPreSelection;
    }
    /**
     * This is a list of the beans at each row in the table. Only
     * rows, not row labels, are included here. So this list should
     * be of the same size as the list of rows. <p>
     */
    private ArrayList _PreAssignmentsBeans = new ArrayList();
    private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
    private ArrayList _PreAssignmentsMoveUpButtons = new ArrayList();
    private ArrayList _PreAssignmentsMoveDownButtons = new ArrayList();


    protected Control initPreAssignments(Composite parent) {
        _PreAssignmentsTable = twtoolkit.createComposite(parent);
        // A span of 3 fills all three columns of the section client layout.
        _PreAssignmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

        // 3 editor columns plus 1 = 4. Each new row adds exactly four children (from, equals, to,
        // toolbar), so the GridLayout wraps after every row.
        int numColumns = 3;
        numColumns++; // add one for column of delete button

        _PreAssignmentsTable.setLayout(new GridLayout(numColumns, false));

        _PreAssignmentsButtons = twtoolkit.createComposite(parent);
        _PreAssignmentsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

        if (flowObject != null) {
            setDataPreAssignmentsList();
        }

        return _PreAssignmentsTable;
    }


    protected void setDataPreAssignmentsList() {
        if (_PreAssignmentsTable==null) {
            return; // controls not created yet
        }
        // Reset before either path, so after it finishes the beans list is filled in the same
        // order as the rows.
        _PreAssignmentsBeans = new ArrayList();
        // A null flowObject takes the size-changed path, which removes all rows and creates none.
        if (flowObject != null
                && _PreAssignmentsRows.size() == flowObject.getPreAssignments().size()) {
            // With a matching row count, the existing editors are only rebound to the current
            // assignments and no controls are rebuilt. Otherwise every row is disposed and
            // rebuilt.
            setDataPreAssignmentsListRowsSizeSame();
        } else {
            setDataPreAssignmentsListRowsSizeChanged();
        }
    }

    protected void setDataPreAssignmentsListRowsSizeChanged() {
        // Always removes the tail row, so no remaining index moves during the loop.
        while (_PreAssignmentsRows.size() > 0) {
            removePreAssignmentsRow(_PreAssignmentsRows.size()-1);
        }


        if (flowObject!=null) {

            List items =
                flowObject.getPreAssignments();
            for (int i = 0; i < items.size();
                    i++) {

                // Each pre-assignment must be a BpmnAssignment, or the cast throws
                // ClassCastException.
                createNewPreAssignmentsRow((BpmnAssignment)items.get(i));
            }

        }

    }

    protected void setDataPreAssignmentsListRowsSizeSame() {
        if (flowObject!=null) {
            List items =  flowObject.getPreAssignments();

            for (int i = 0; i < items.size(); i++) {
                _PreAssignmentsBeans.add(items.get(i));
                List editors = (List)_PreAssignmentsRows.get(i);
                // Columns are 0 = preFrom, 1 = preEquals and 2 = preTo. Column 1 is skipped
                // because the equals editor never holds data. The final increment has no effect.
                int j=0;
                {
                    TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                    editor.setData((BpmnAssignment)items.get(i));
                }
                j++;
                j++;
                {
                    TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                    editor.setData((BpmnAssignment)items.get(i));
                }
                j++;
            }

        }
    }


    protected TWPropertyEditor createPreAssignmentspreFrom(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreFromSettings());
        // getPreAssignmentsEditor finds this editor by the name set here.
        editor.setName("preFrom");
        editor.setPropertyName("from");
        editor.addPropertyChangeListener(this.redispatcher);
        editor.addPropertyEditorEventListener(this.redispatcher);

        // The setData overload is chosen by runtime type. A null bean fails every test and reaches
        // the else branch, where getClass() throws NullPointerException.
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
            editor.setData((org.apache.xmlbeans.XmlObject)bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
            editor.setData((org.eclipse.emf.ecore.EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPreAssignmentspreFrom");
        }

        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getPreAssignmentspreFromSettings() {
        java.util.HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preFrom");
        settings.put("propertyName", "from");
        settings.put("listFill", "true");

        return settings;
    }

    protected TWPropertyEditor createPreAssignmentspreEquals(Composite parent, Object bean) {
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreEqualsSettings());
        editor.setName("preEquals");


        // there is no bean data set on this one since no access to data in the bean necessary

        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getPreAssignmentspreEqualsSettings() {
        java.util.HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preEquals");
        settings.put("default", "ecommon16/equals.gif");

        return settings;
    }

    protected TWPropertyEditor createPreAssignmentspreTo(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreToSettings());
        editor.setName("preTo");
        editor.setPropertyName("to");
        editor.addPropertyChangeListener(this.redispatcher);
        editor.addPropertyEditorEventListener(this.redispatcher);

        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof org.apache.xmlbeans.XmlObject) {
            editor.setData((org.apache.xmlbeans.XmlObject)bean);
        } else if (bean instanceof org.eclipse.emf.ecore.EObject) {
            editor.setData((org.eclipse.emf.ecore.EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPreAssignmentspreTo");
        }

        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getPreAssignmentspreToSettings() {
        java.util.HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preTo");
        settings.put("propertyName", "to");
        settings.put("listFill", "true");

        return settings;
    }


    protected void updatePreAssignmentsTableAfterRowChange() {
        if (_PreAssignmentsTable != null
                && ! _PreAssignmentsTable.isDisposed()) {
            _PreAssignmentsTable.layout();
            ((Composite) ((TWSection)_PreAssignmentsTable.
                    getParent().getParent()).getClient()).layout();
            updatePrePostTabUI();
        }
    }

    /**
     * Creates a new row in the list, and returns the index of the row
     * just added.
     *
     * @param bean the bean for the row just added
     * @return the index to the row just added (0-based)
     */
    public int createNewPreAssignmentsRow(BpmnAssignment bean) {
        // A row can be added before the tab is shown. The table must exist first because each
        // editor is created as its child.
        if (_PreAssignmentsTable==null) {
            checkControlsCreatedPreSection(true);
        }
        _PreAssignmentsBeans.add(bean);
        int beanIndex =  _PreAssignmentsBeans.size()-1;

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createPreAssignmentspreFrom(
                _PreAssignmentsTable, bean));
        editors.add(createPreAssignmentspreEquals(
                _PreAssignmentsTable, bean));
        editors.add(createPreAssignmentspreTo(
                _PreAssignmentsTable, bean));
        _PreAssignmentsRows.add(editors);


        // For delete button
        ToolBar buttonToolbar = twtoolkit.createToolBar(
            _PreAssignmentsTable, SWT.FLAT);
        // In read-only mode the whole toolbar, including the remove button, is disabled, matching
        // the editors' read-only flag.
        buttonToolbar.setEnabled(!readOnly);
        ToolItem removeButton = twtoolkit.createToolItem(
            buttonToolbar, SWT.PUSH);
        removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        removeButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                // beanIndex is fixed when the row is built. On a click, the bean is read at that
                // index from whatever list _PreAssignmentsBeans holds at that moment. The event is
                // tagged "PreAssignments", the same list name the add link uses.
                PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments", _PreAssignmentsBeans.get(beanIndex));
                firePropertyMemberRemoveRequested(evt);
            }
            public void widgetDefaultSelected(SelectionEvent event) {}
        });
        _PreAssignmentsRemoveButtons.add(removeButton);
        _PreAssignmentsToolbars.add(buttonToolbar);


        return _PreAssignmentsRows.size()-1;
    }

    /**
     * Return the delete button for a particula row.
     * @return the delete button
     */
    public ToolItem getPreAssignmentsRemoveButton(int row) {
        return (ToolItem)_PreAssignmentsRemoveButtons.get(row);
    }

    /**
     * Returns all the remove buttons of this list
     * @return the remove buttons
     */
    public List getPreAssignmentsRemoveButtons() {
        return _PreAssignmentsRemoveButtons;
    }

    /**
     * Removes all the rows in this property list.
     */
    public void removeAllPreAssignmentsRows() {
        // Removes from the last row to the first so the indexes of the rows still to be removed
        // never shift.
        for (int i = _PreAssignmentsRows.size()-1; i>=0; i--) {
            removePreAssignmentsRow(i);
        }
    }

    /**
     * Removes the row holding the given model object
     * @param modelObject the model object whose row is removed
     */
    public void removePreAssignmentsRow(TWModelObject modelObject) {
        // Precondition: modelObject must be bound to some row. Otherwise row stays -1 and get(-1)
        // throws IndexOutOfBoundsException.
        int row = -1;
        // The row < 0 test stops the outer loop at the first match. Inside a row, editors with
        // null data, such as preEquals, are skipped, and only the first editor holding data is
        // compared before the break.
        for (int i=0; i<_PreAssignmentsRows.size() && row<0; i++) {
            // The cast requires every stored row list to be an ArrayList.
            ArrayList editors = (ArrayList)
                _PreAssignmentsRows.get(i);
            for (int j=0; j<editors.size(); j++) {
                TWPropertyEditor editor =
                    (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data==null) {
                    continue; // this is okay
                }
                // only the first editor holding data is compared
                if (modelObject.equals(editor.getData())) {
                    row = i;
                }
                break;
            }
        }
        removePreAssignmentsRow(row);
    }

    /**
     * Removes the specified row
     * @param row the row to remove
     */
    protected void removePreAssignmentsRow(int row) {
        // Editors are disposed first, then the row's toolbar, which also disposes its remove
        // ToolItem. After that the same index is removed from the toolbar, row and remove-button
        // lists, so they stay aligned.
        ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            disposePreAssignmentsRowEditor(editor);
        }
        _PreAssignmentsToolbars.get(row).dispose();
        _PreAssignmentsToolbars.remove(row);
        _PreAssignmentsRows.remove(row);
        _PreAssignmentsRemoveButtons.remove(row);
    }

    /**
     * Disposes the editor.
     * @param editor the editor to dispose
     */
    protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Allows to get editor for given name at given row
     * @param row the row
     * @param propertyEditorName the editor name
     * @return TWPropertyEditor - editor, or null if there is no editor with this name
     */
    public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor =
                (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

    private TWSection _PostSection;
    private Composite _PostSectionClient;
    private Composite _PostSectionHeader;
    private boolean _controlsCreatedPostSection;

    private Composite _PostAssignmentsTable;

    private Composite _PostAssignmentsButtons;
	/**
	 * @return The generated GridLayout for PostSection Client
	 */
	public GridLayout createPostSectionClientGridLayout(Composite sectionClient) {
		// Child controls that should take a whole line span all 3 columns.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3; // default: 5
		gl.verticalSpacing = 3; // default: 5
		return gl;
	}
	/**
	 * Initialize the PostSection section control
	 * @param parent the parent control of the section
	 * @return the initialized control
	 */
	protected Control initPostSection(Composite parent) {
		_PostSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_PostSection.setText(Messages.ActivityPropertySheetView_postAssignments);
		GridData gd;
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_PostSection.setLayoutData(gd);
		_PostSection.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e){
				// Expanding or collapsing the section changes its size, so the tab UI is
				// refreshed.
				updatePrePostTabUI();
			}
		});
		_PostSectionClient = twtoolkit.createComposite(_PostSection);
		_PostSection.setClient(_PostSectionClient);
		_PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));
		return _PostSection;
	}
	/**
	 * @param onlyIfVisible If true attempt is only made to init controls if they are visible
	 * @return true if the controls were initialized.
	 */
	protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible) {
		if(!_controlsCreatedPostSection) {
			// visible is always true here, so onlyIfVisible does not change the result. Controls
			// are created once, on the first call.
			boolean visible;
			visible = true;
			if(!onlyIfVisible || visible) {
				initSubsPostSection(_PostSectionClient);
				// The flag is set only after the child controls exist, so a failure during
				// creation leaves it false.
				_controlsCreatedPostSection = true;
				updatePrePostTabUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Create each control of this view and its hierarchy, grouped by parent control
	 * @param parent the parent control of this view
	 */
	protected final void  initSubsPostSection(Composite parent) {
		initAddPostSelection(parent);
		initPostAssignments(parent);
	}
	/**
	 * @return the text client for the section, giving access to its buttons
	 */
	public Composite getPostSectionTextClient() {
		// The text client is created once and then reused, so every header button shares one
		// FillLayout strip.
		if (_PostSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_PostSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_PostSection.setTextClient(client);
		}
		return (Composite) _PostSection.getTextClient();
	}
	public TWSection getPostSection() { return _PostSection; }
	public Composite getPostSectionClient() { return _PostSectionClient; }
	/**
	 * Initialize the AddPostSelection property control editor
	 * @param parent the parent control
	 */
	protected Control initAddPostSelection(Composite parent) {
		Composite client = getPostSectionTextClient();
		_AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client,SWT.NULL));
		_AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
		_AddPostSelection.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e){
				// "PostAssignments" tells listeners which list the request is for; the remove
				// button sends the same key.
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this,"PostAssignments"); //$NON-NLS-1$
				firePropertyMemberAddRequested(evt);
			}
		});
		return _AddPostSelection.getControl();
	}
	public ImageHyperlinkFacade getAddPostSelection() { return _AddPostSelection; }
	private ArrayList _PostAssignmentsBeans = new ArrayList();
	private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();
	protected Control initPostAssignments(Composite parent) {
		_PostAssignmentsTable = twtoolkit.createComposite(parent); // TABLE
		// This spans all 3 columns of the section client so the table takes a full line.
		_PostAssignmentsTable.setLayoutData(new GridData(SWT.FILL,GridData.CENTER,true,false,3,1));
		// Three editors plus one toolbar give 4 columns, so each row's controls fill exactly one
		// grid line.
		int numColumns = 3;
		// add one column for the toolbar
		numColumns += 1;
		_PostAssignmentsTable.setLayout(new GridLayout(numColumns,false));
		_PostAssignmentsButtons = twtoolkit.createComposite(parent); // BUTTONS
		// The button area also spans all 3 columns, below the table.
		_PostAssignmentsButtons.setLayoutData(new GridData(SWT.FILL,GridData.CENTER,true,false,3,1));
		// Without a flow object the table stays empty until setDataPostAssignmentsList runs.
		if (flowObject != null){
			setDataPostAssignmentsList();
		}
		return _PostAssignmentsTable;
	}
	/**
	 * Fills the rows with the post assignments of the flow object. If the number
	 * of rows still matches the number of assignments, the existing rows are reused;
	 * otherwise all rows are disposed and recreated.
	 */
	protected void setDataPostAssignmentsList(){
		// This returns early before the section contents exist, because rows are built once the
		// table is created.
		if ( _PostAssignmentsTable == null ){
			return;
		}
		// setup the items in the ArrayList
		_PostAssignmentsBeans = new ArrayList();
		// Rows are reused only when the counts match. For example, 2 rows and 3 assignments
		// dispose both rows and build 3 new ones.
		if (flowObject != null && _PostAssignmentsRows.size() == flowObject.getPostAssignments().size()) {
			setDataPostAssignmentsListRowsSizeSame();
		} else {
			setDataPostAssignmentsListRowsSizeChanged();
		}
	}
	/**
	 * Handles the case when the size of the list has changed.
	 */
	protected void setDataPostAssignmentsListRowsSizeChanged(){
		// the list is totally cleaned out and rebuilt.
		while (_PostAssignmentsRows.size() > 0) {
			// Removing from the end keeps the index of every remaining row valid while the
			// parallel lists shrink.
			removePostAssignmentsRow(_PostAssignmentsRows.size()-1);
		}
		List items;
		if (flowObject != null) {
			items = flowObject.getPostAssignments();
			for (int i=0;i<items.size();i++){
				createNewPostAssignmentsRow((BpmnAssignment)items.get(i));
			}
		}
	}
	/**
	 * Handles the case when the size of the list has not changed.
	 */
	protected void setDataPostAssignmentsListRowsSizeSame(){
		// the list items are inserted into existing rows.
		List items;
		if (flowObject != null) {
			items = flowObject.getPostAssignments();
			for (int i=0;i<items.size();i++){
				_PostAssignmentsBeans.add(items.get(i));
				int j = 0;
				// Editors in a row are ordered from, equals, to, so the data editors sit at
				// indexes 0 and 2.
				List editors = _PostAssignmentsRows.get(i);
				((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
				j++;
				// the image editor in the middle holds no data
				j++;
				((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
				j++;
			}
		}
	}
	protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object bean) {
		TWPropertyEditor editor = (TWPropertyEditor)(new JavaScriptExpressionPropertyEditor());
		editor.setAdapter(adapter);
		editor.createControl(parent,twtoolkit,getPostAssignmentspostFromSettings());
		editor.setName("postFrom");
		editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData(((EObject)bean));
		} else {
			// A null bean fails every instanceof test, and getClass here then throws
			// NullPointerException before this message is built.
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostFrom");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getPostAssignmentspostFromSettings() {
		Map settings = new HashMap();
		settings.put("inList","true");
		settings.put("name","postFrom");
		settings.put("propertyName","from");
		settings.put("listFill","true");
		return settings;
	}
	protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object bean) {
		// The equals editor only shows an image; it gets no data and no listeners.
		TWPropertyEditor editor = (TWPropertyEditor)(new SimpleImagePropertyEditor());
		editor.setAdapter(adapter);
		editor.createControl(parent,twtoolkit,getPostAssignmentspostEqualsSettings());
		editor.setName("postEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getPostAssignmentspostEqualsSettings() {
		Map settings = new HashMap();
		settings.put("inList","true");
		settings.put("name","postEquals");
		settings.put("default","ecommon16/equals.gif");
		return settings;
	}
	protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object bean) {
		TWPropertyEditor editor = (TWPropertyEditor)(new JavaScriptExpressionPropertyEditor());
		editor.setAdapter(adapter);
		editor.createControl(parent,twtoolkit,getPostAssignmentspostToSettings());
		editor.setName("postTo");
		editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData(((EObject)bean));
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostTo");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getPostAssignmentspostToSettings() {
		Map settings = new HashMap();
		settings.put("inList","true");
		settings.put("name","postTo");
		settings.put("propertyName","to");
		settings.put("listFill","true");
		return settings;
	}
	/**
	 * As rows are added and removed, and based on user actions, the width of the
	 * objects that comprise a row may change. As the sizes change the table needs to
	 * be told to layout once again.
	 */
	protected void updatePostAssignmentsTableAfterRowChange(){
		if ( _PostAssignmentsTable != null && !_PostAssignmentsTable.isDisposed()){
			_PostAssignmentsTable.layout();
			((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
			updatePrePostTabUI();
		}
	}
	public int createNewPostAssignmentsRow(BpmnAssignment bean){
		// The table is created lazily, so adding a row first builds the section contents, table
		// included.
		if ( _PostAssignmentsTable == null ){
			checkControlsCreatedPostSection(true);
		}
		_PostAssignmentsBeans.add(bean);
		// The index is a position in the beans list at creation time, and the remove button
		// resolves its assignment through it when clicked. setDataPostAssignmentsList rebuilds
		// that list from position 0 in model order, so row i's button maps to assignment i again.
		final int beanIndex = _PostAssignmentsBeans.size() - 1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		// The creation order decides grid placement: from, equals and to first, then the toolbar
		// in the fourth column.
		editors.add(createPostAssignmentspostFrom(_PostAssignmentsTable,bean));
		editors.add(createPostAssignmentspostEquals(_PostAssignmentsTable,bean));
		editors.add(createPostAssignmentspostTo(_PostAssignmentsTable,bean));
		_PostAssignmentsRows.add(editors);
		// build the toolbar buttons for this row
		final ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable,SWT.FLAT);
		// readOnly is read at creation, so rows built before a change keep their old enabled
		// state.
		buttonToolbar.setEnabled(!readOnly);
		ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar,SWT.PUSH);
		removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
		removeButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event){
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this,"PostAssignments",_PostAssignmentsBeans.get(beanIndex)); //$NON-NLS-1$
				firePropertyMemberRemoveRequested(evt);
			}
			public void widgetDefaultSelected(SelectionEvent event){}
		});
		_PostAssignmentsRemoveButtons.add(removeButton);
		_PostAssignmentsToolbars.add(buttonToolbar);
		// The returned index is the row's position in the rows, toolbars and remove-button lists.
		return _PostAssignmentsRows.size()-1;
	}
	public ToolItem getPostAssignmentsRemoveButton(int row){
		return (ToolItem)_PostAssignmentsRemoveButtons.get(row);
	}
	public List getPostAssignmentsRemoveButtons(){
		return _PostAssignmentsRemoveButtons;
	}
	public void removeAllPostAssignmentsRows(){
		for (int i=_PostAssignmentsRows.size()-1;i>=0;i--){
			removePostAssignmentsRow(i);
		}
	}
	/**
	 * Removes the first row whose editors hold data equal to the model object passed
	 * @param modelObject The model object to search for by equality
	 */
	public void removePostAssignmentsRow(TWModelObject modelObject){
		int row = -1;
		rows:
		for (int i = 0; i < _PostAssignmentsRows.size();i++){
			ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);
			for (int j = 0; j < editors.size(); j++){
				TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
				Object data = editor.getData();
				// Editors whose data is null are skipped, so only editors holding an assignment
				// take part in the match.
				if (data == null){
					continue;
				}
				// Matching uses equals, and the outer break means the first matching row wins.
				if (modelObject.equals(editor.getData())){
					row = i;
					break rows;
				}
			}
		}
		// If no editor matches, row stays -1 and the list lookup in removePostAssignmentsRow(int)
		// throws IndexOutOfBoundsException.
		removePostAssignmentsRow(row);
	}
	protected void removePostAssignmentsRow(int row){
		ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
		for (int i=0;i<editors.size();i++){
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			disposePostAssignmentsRowEditor(editor);
		}
		// Toolbars, rows and remove buttons are parallel lists, so all three must lose the same
		// index together.
		_PostAssignmentsToolbars.get(row).dispose();
		_PostAssignmentsToolbars.remove(row);
		_PostAssignmentsRows.remove(row);
		_PostAssignmentsRemoveButtons.remove(row);
	}
	protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor){
		// Data is cleared before the control is disposed.
		editor.clearData();
		editor.getControl().dispose();
	}
	public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName){
		ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
		for (int i=0;i<editors.size();i++){
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			// Returns the first editor with this name, or null if the row has none. The row names
			// are postFrom, postEquals and postTo.
			if (editor.getName().equals(propertyEditorName)){
				return editor;
			}
		}
		return null;
	}

	private TWEditorTabItem _MeasuresTab;
	private ScrolledComposite _MeasuresTabClient;
	private Composite _MeasuresTabClientContent;

	protected TWEditorTabItem initMeasuresTab(Composite parent) {
		_MeasuresTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent,Messages.KPITab_kpis);
		_MeasuresTabClient = twtoolkit.createScrolledComposite(parent);
		// hook the pre-selection action
		_MeasuresTab.setPreSelectAction( new Runnable(){
			@Override
			public void run(){
				prepareForDisplayMeasuresTab();
			}
		});
		_MeasuresTabClient.setLayout(new FillLayout());
		_MeasuresTab.setControl(_MeasuresTabClient);
		_MeasuresTabClientContent = twtoolkit.createComposite(_MeasuresTabClient);
		// Two columns of equal width.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_MeasuresTabClientContent.setLayout(gridLayout);
		_MeasuresTabClient.setContent(_MeasuresTabClientContent);
		// This only creates the section shells; their contents come later from
		// prepareForDisplayMeasuresTab.
		initSubsMeasuresTab(_MeasuresTabClientContent);
		return _MeasuresTab;
	}

	/**
	 * Create each control of this view and its hierarchy, grouped by parent control
	 *
	 * @param parent the parent control of this view
	 */
	protected final void initSubsMeasuresTab(Composite parent) {
		initMetricList(parent);
		initAssignmentSettings(parent);
		initThresholdSettings(parent);
	}
	/**
	 * Creates the section contents of the tab before it is shown, with layout
	 * deferred until all sections are done.
	 */
	protected void prepareForDisplayMeasuresTab() {
		// Layout is deferred while several sections build their contents, and the finally block
		// re-enables it even if creation throws.
		_MeasuresTabClient.setLayoutDeferred(true);
		try{
			boolean changed = false;
			// Uses |= rather than || so all three sections get their controls created, even after
			// an earlier one reports a change.
			changed |= checkControlsCreatedMetricList(true);
			changed |= checkControlsCreatedAssignmentSettings(true);
			changed |= checkControlsCreatedThresholdSettings(true);
			if (changed){
				updateMeasuresTabUI();
			}
		} finally {
			_MeasuresTabClient.setLayoutDeferred(false);
		}
	}
	public TWEditorTabItem getMeasuresTab() { return _MeasuresTab; }
	public ScrolledComposite getMeasuresTabClient() { return _MeasuresTabClient; }

	public void updateMeasuresTabUI() {
		// The minimum size is the content's preferred size, so the scrolled composite shows
		// scrollbars once it is smaller than that.
		_MeasuresTabClient.setMinSize(_MeasuresTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_MeasuresTabClientContent.layout();
	}

	private TWSection _MetricList;
	private Composite _MetricListClient;
	private Composite _MetricListHeader;
	private boolean _controlsCreatedMetricList;

  /**
   * Null until initMetrics runs.
   */
  private TWPropertyEditor _metrics;
	/**
	 * @return The generated GridLayout for MetricList Client
	 */
	public GridLayout createMetricListClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3; // default: 5
		gl.verticalSpacing = 3; // default: 5
		return gl;
	}
	/**
	 * Initialize the MetricList section control
	 * @param parent the parent control of the section
	 * @return the initialized control
	 */
	protected Control initMetricList(Composite parent) {
		_MetricList = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_MetricList.setText(Messages.KPITab_keyPerformanceIndicator);
		GridData gd;
		// This spans 3 rows of the two-column grid on the left side and grabs vertical space while
		// expanded.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		_MetricList.setLayoutData(gd);
		_MetricList.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e){
				// A collapsed section stops grabbing vertical space, leaving it to the other
				// sections. The layout data is set again so the new state takes effect.
				gd.grabExcessVerticalSpace = e.getState();
				_MetricList.setLayoutData(gd);
				updateMeasuresTabUI();
			}
		});
		_MetricListClient = twtoolkit.createComposite(_MetricList);
		_MetricList.setClient(_MetricListClient);
		_MetricListClient.setLayout(createMetricListClientGridLayout(_MetricListClient));
		return _MetricList;
	}
	/**
	 * @param onlyIfVisible If true attempt is only made to init controls if they are visible
	 * @return true if the controls were initialized.
	 */
	protected boolean checkControlsCreatedMetricList(boolean onlyIfVisible) {
		if(!_controlsCreatedMetricList) {
			boolean visible;
			visible = true;
			if(!onlyIfVisible || visible) {
				initSubsMetricList(_MetricListClient);
				_controlsCreatedMetricList = true;
				updateMeasuresTabUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Create each control of this view and its hierarchy, grouped by parent control
	 * @param parent the parent control of this view
	 */
	protected final void  initSubsMetricList(Composite parent) {
		initMetrics(parent);
	}
	/**
	 * @return the text client for the section, giving access to its buttons
	 */
	public Composite getMetricListTextClient() {
		if (_MetricList.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_MetricList);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MetricList.setTextClient(client);
		}
		return (Composite) _MetricList.getTextClient();
	}
	public TWSection getMetricList() { return _MetricList; }
	public Composite getMetricListClient() { return _MetricListClient; }

  /**
   * Null until initAssignmentSettings runs. The flag becomes true once the sub-editors exist and
   * is never reset in this class.
   */
  private TWSection _AssignmentSettings;
	private Composite _AssignmentSettingsClient;
	private Composite _AssignmentSettingsHeader;
	private boolean _controlsCreatedAssignmentSettings;

  /**
   * Null until initThresholdSettings runs. The flag is set once the threshold sub-editors have
   * been built.
   */
  private TWSection _ThresholdSettings;
	private Composite _ThresholdSettingsClient;
	private Composite _ThresholdSettingsHeader;
	private boolean _controlsCreatedThresholdSettings;
	private TWPropertyEditor _noThresholdLabel;

	private TWEditorTabItem _ConditionTab;
	private ScrolledComposite _ConditionTabClient;
	private Composite _ConditionTabClientContent;

	private TWSection _ConditionScriptImplSection;
	private Composite _ConditionScriptImplSectionClient;
	private Composite _ConditionScriptImplSectionHeader;
	private boolean _controlsCreatedConditionScriptImplSection;

  protected Control initMetrics(Composite parent) {
    _metrics = new TreeEditor();
    _metrics.setAdapter(adapter);
    _metrics.createControl(parent, twtoolkit, getMetricsSettings());
    _metrics.setName("metrics");
    // Registering a second editor under the same name replaces the earlier one in the map.
    propertyEditors.put("metrics", _metrics);

    // redispatcher receives both property changes and editor events, while resizeListener receives
    // only editor events.
    _metrics.addPropertyChangeListener(redispatcher);
    _metrics.addPropertyEditorEventListener(redispatcher);
    _metrics.addPropertyEditorEventListener(resizeListener);
    _metrics.propertyEditorInitialized();
    // readOnly is copied once, at creation. This editor is not given readOnly anywhere else in
    // this class.
    _metrics.setReadOnly(readOnly);

    return _metrics.getControl();
  }

  /**
   * A new map with string values, including "true", is built on every call. Subclasses may
   * override to change what createControl receives.
   */
  protected Map getMetricsSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "metrics");
    settings.put("display", "");
    settings.put("addButton", "true");
    settings.put("removeButton", "true");
    return settings;
  }

  /**
   * The metrics editor is created on request even when not visible, so callers never receive null
   * merely because the tree has not been shown yet.
   */
  public TWPropertyEditor getMetrics() {
    if (_metrics == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedMetricList(false);
    }
    return _metrics;
  }

  /**
   * Three columns of unequal width, no outer margin, and 3-pixel gaps between cells. Subclasses
   * may override this to lay the editors out differently.
   */
  public GridLayout createAssignmentSettingsClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight =  0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initAssignmentSettings(Composite parent) {
    // Both sections are created with the same 322 argument. Changing it in one place alone makes
    // the two sections differ.
    _AssignmentSettings = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    _AssignmentSettings.setText(Messages.KPITab_assignment);

    // The section fills its cell in both directions, takes spare width but not spare height, and
    // spans one column.
    GridData gd = new GridData(SWT.FILL,  SWT.FILL, true, false, 1, 1);
    _AssignmentSettings.setLayoutData(gd);

    // Every expand or collapse of the section calls updateMeasuresTabUI.
    _AssignmentSettings.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        updateMeasuresTabUI();
      }
    });

    _AssignmentSettingsClient = twtoolkit.createComposite(_AssignmentSettings);
    // The client is created with the section as parent and installed before its layout is set. A
    // subclass override of createAssignmentSettingsClientGridLayout therefore receives a composite
    // that is already in place.
    _AssignmentSettings.setClient(_AssignmentSettingsClient);
    _AssignmentSettingsClient.setLayout(createAssignmentSettingsClientGridLayout(_AssignmentSettingsClient));

    return _AssignmentSettings;
  }

  protected boolean checkControlsCreatedAssignmentSettings(boolean onlyIfVisible) {
    if( !_controlsCreatedAssignmentSettings ) {
      // As in the threshold section, visible is always true here. The first call always builds the
      // assignment editors, and true is returned only on that call.
      boolean visible = true;

      if( !onlyIfVisible || visible ) {
        // The editors are placed in _AssignmentSettingsClient, which is assigned only in
        // initAssignmentSettings. That method must run before anything here triggers creation.
        initSubsAssignmentSettings(_AssignmentSettingsClient);

        // The flag is set only after all six sub-editors exist and before updateMeasuresTabUI
        // runs. If that update calls back in here, it returns false instead of building the
        // editors a second time.
        _controlsCreatedAssignmentSettings = true;
        updateMeasuresTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * Creates the sub-editors of the AssignmentSettings section in the order
   * called from this method.
   * (NOTE: this method is called by checkControlsCreatedAssignmentSettings)
   */
  protected final void initSubsAssignmentSettings(Composite parent) {




    // Children are added to the three-column grid in this order, so the order decides where each
    // control appears. Reordering these calls moves controls on screen.
    initUseDefaultAssignments(parent);


    initAssignmentType(parent);


    initNumberAssignment(parent);


    initTimeAssignment(parent);


    initBooleanAssignment(parent);


    initScriptAssignment(parent);

  }

  /**
   * Returns the text client for the AssignmentSettings section, creating it on first
   * use.  The intent of this method is to give access to the text client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent),
   * and so on.  If no subclass has taken this action, it will be a simple Composite
   * with a FillLayout and no children.
   */
  public Composite getAssignmentSettingsTextClient() {
    // Requires initAssignmentSettings to have run, since _AssignmentSettings is null before that.
    // The composite is created once and returned unchanged on later calls.
    if (_AssignmentSettings.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_AssignmentSettings);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _AssignmentSettings.setTextClient(client);
    }

    // The text client is cast to Composite. A subclass that installs a text client of another type
    // gets a ClassCastException here.
    return (Composite)_AssignmentSettings.getTextClient();
  }

  public TWSection getAssignmentSettings() {
    return _AssignmentSettings;
  }

  /**
   * Returns the "client" for the AssignmentSettings section.  The
   * intent of this method is to give access to the client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent that are
   * managed by this class),
   * or any other modification that may add other operator or contain editors
   * that are managed by the autogenerated class.  If no subclass has taken this action, it will be a simple Composite
   * with a GridLayout.
   */
  public Composite getAssignmentSettingsClient() {
    return _AssignmentSettingsClient;
  }

  protected Control initUseDefaultAssignments(Composite parent) {


    _useDefaultAssignments = new CheckBoxPropertyEditor();
    _useDefaultAssignments.setAdapter(adapter);
    _useDefaultAssignments.createControl(parent, twtoolkit, getUseDefaultAssignmentsSettings());
    _useDefaultAssignments.setName("useDefaultAssignments");
    _useDefaultAssignments.setPropertyName("useDefaultAssignments");
    propertyEditors.put("useDefaultAssignments", _useDefaultAssignments);

    _useDefaultAssignments.addPropertyChangeListener(redispatcher);
    _useDefaultAssignments.addPropertyEditorEventListener(redispatcher);
    _useDefaultAssignments.addPropertyEditorEventListener(resizeListener);
    _useDefaultAssignments.propertyEditorInitialized();
    _useDefaultAssignments.setReadOnly(readOnly);
    // Enabled state and data are applied only if explicitMetricSettings is non-null when this
    // runs. If it is null, the editor gets no data and keeps its default enabled state. Setting
    // the field later does not reach an editor that already exists.
    if (explicitMetricSettings != null) {
      // _explicitMetricSettingsEnabled governs both this checkbox and useDefaultThresholds.
      _useDefaultAssignments.setEnabled(_explicitMetricSettingsEnabled);
      _useDefaultAssignments.setData(explicitMetricSettings);
    }

    return _useDefaultAssignments.getControl();
  }

  protected Map getUseDefaultAssignmentsSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "useDefaultAssignments");
    settings.put("propertyName", "useDefaultAssignments");
    settings.put("display", Messages.KPITab_useDefaultAssignments);
    return settings;
  }

  /**
   * Any getter in this section creates all six assignment editors at once, not just its own. The
   * editor returned is null only if no creation has taken place.
   */
  public TWPropertyEditor getUseDefaultAssignments() {
    if (_useDefaultAssignments == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _useDefaultAssignments;
  }

  protected Control initAssignmentType(Composite parent) {


    _assignmentType = new ComboPropertyEditor();
    _assignmentType.setAdapter(adapter);
    _assignmentType.createControl(parent, twtoolkit, getAssignmentTypeSettings());
    _assignmentType.setName("assignmentType");
    _assignmentType.setPropertyName("assignmentType");
    propertyEditors.put("assignmentType", _assignmentType);

    _assignmentType.addPropertyChangeListener(redispatcher);
    _assignmentType.addPropertyEditorEventListener(redispatcher);
    _assignmentType.addPropertyEditorEventListener(resizeListener);
    _assignmentType.propertyEditorInitialized();
    _assignmentType.setReadOnly(readOnly);
    if (assignmentMetricSettings != null) {
      _assignmentType.setEnabled(_assignmentMetricSettingsEnabled);
      _assignmentType.setData(assignmentMetricSettings);
    }

    return _assignmentType.getControl();
  }

  protected Map getAssignmentTypeSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "assignmentType");
    settings.put("propertyName", "assignmentType");
    settings.put("display", Messages.KPITab_assignmentType);
    // The content provider is named by a string built from two literals. The compiler will not
    // catch a rename or move of that class; the string must be kept in step by hand.
    settings.put("comboContentProviderClass", "com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers." + "AssignmentTypeContentProvider");
    return settings;
  }

  public TWPropertyEditor getAssignmentType() {
    if (_assignmentType == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _assignmentType;
  }

  protected Control initNumberAssignment(Composite parent) {


    _numberAssignment = new SimpleBigDecimalPropertyEditor();
    _numberAssignment.setAdapter(adapter);
    _numberAssignment.createControl(parent, twtoolkit, getNumberAssignmentSettings());
    _numberAssignment.setName("numberAssignment");
    // numberAssignment, timeAssignment and booleanAssignment all edit "value" on the same
    // assignment object. The map is keyed by editor name, so all three stay reachable even though
    // they share a property name.
    _numberAssignment.setPropertyName("value");
    propertyEditors.put("numberAssignment", _numberAssignment);

    _numberAssignment.addPropertyChangeListener(redispatcher);
    _numberAssignment.addPropertyEditorEventListener(redispatcher);
    _numberAssignment.addPropertyEditorEventListener(resizeListener);
    _numberAssignment.propertyEditorInitialized();
    _numberAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _numberAssignment.setEnabled(_assignmentEnabled);
      _numberAssignment.setData(assignment);
    }

    return _numberAssignment.getControl();
  }

  protected Map getNumberAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "numberAssignment");
    settings.put("propertyName", "value");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getNumberAssignment() {
    if (_numberAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _numberAssignment;
  }

  protected Control initTimeAssignment(Composite parent) {


    _timeAssignment = new DistributionTimeValueEditor();
    _timeAssignment.setAdapter(adapter);
    _timeAssignment.createControl(parent, twtoolkit, getTimeAssignmentSettings());
    _timeAssignment.setName("timeAssignment");
    _timeAssignment.setPropertyName("value");
    propertyEditors.put("timeAssignment", _timeAssignment);

    _timeAssignment.addPropertyChangeListener(redispatcher);
    _timeAssignment.addPropertyEditorEventListener(redispatcher);
    _timeAssignment.addPropertyEditorEventListener(resizeListener);
    _timeAssignment.propertyEditorInitialized();
    _timeAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _timeAssignment.setEnabled(_assignmentEnabled);
      _timeAssignment.setData(assignment);
    }

    return _timeAssignment.getControl();
  }

  protected Map getTimeAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "timeAssignment");
    settings.put("propertyName", "value");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getTimeAssignment() {
    if (_timeAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _timeAssignment;
  }

  protected Control initBooleanAssignment(Composite parent) {


    _booleanAssignment = new CheckBoxPropertyEditor();
    _booleanAssignment.setAdapter(adapter);
    _booleanAssignment.createControl(parent, twtoolkit, getBooleanAssignmentSettings());
    _booleanAssignment.setName("booleanAssignment");
    _booleanAssignment.setPropertyName("value");
    propertyEditors.put("booleanAssignment", _booleanAssignment);

    _booleanAssignment.addPropertyChangeListener(redispatcher);
    _booleanAssignment.addPropertyEditorEventListener(redispatcher);
    _booleanAssignment.addPropertyEditorEventListener(resizeListener);
    _booleanAssignment.propertyEditorInitialized();
    _booleanAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _booleanAssignment.setEnabled(_assignmentEnabled);
      _booleanAssignment.setData(assignment);
    }

    return _booleanAssignment.getControl();
  }

  protected Map getBooleanAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "booleanAssignment");
    settings.put("propertyName", "value");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getBooleanAssignment() {
    if (_booleanAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _booleanAssignment;
  }

  protected Control initScriptAssignment(Composite parent) {


    _scriptAssignment = new MultiLineExpressionPropertyEditor();
    _scriptAssignment.setAdapter(adapter);
    _scriptAssignment.createControl(parent, twtoolkit, getScriptAssignmentSettings());
    _scriptAssignment.setName("scriptAssignment");
    _scriptAssignment.setPropertyName("script");
    propertyEditors.put("scriptAssignment", _scriptAssignment);

    _scriptAssignment.addPropertyChangeListener(redispatcher);
    _scriptAssignment.addPropertyEditorEventListener(redispatcher);
    _scriptAssignment.addPropertyEditorEventListener(resizeListener);
    _scriptAssignment.propertyEditorInitialized();
    _scriptAssignment.setReadOnly(readOnly);
    if (assignment != null) {
      _scriptAssignment.setEnabled(_assignmentEnabled);
      _scriptAssignment.setData(assignment);
    }

    return _scriptAssignment.getControl();
  }

  /**
   * Only this editor and the metrics tree set "fillVertical", and only this one sets
   * "labelVerticalAlign".
   */
  protected Map getScriptAssignmentSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "scriptAssignment");
    settings.put("propertyName", "script");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.KPITab_value);
    return settings;
  }

  public TWPropertyEditor getScriptAssignment() {
    if (_scriptAssignment == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedAssignmentSettings(false);
    }
    return _scriptAssignment;
  }

  /**
   * Same grid as the assignment section: three unequal columns, no margin, 3-pixel spacing.
   */
  public GridLayout createThresholdSettingsClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight =  0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initThresholdSettings(Composite parent) {
    _ThresholdSettings = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    _ThresholdSettings.setText(Messages.KPITab_thresholdSettings);

    GridData gd = new GridData(SWT.FILL,  SWT.FILL, true, false, 1, 1);
    _ThresholdSettings.setLayoutData(gd);

    _ThresholdSettings.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        updateMeasuresTabUI();
      }
    });

    _ThresholdSettingsClient = twtoolkit.createComposite(_ThresholdSettings);
    _ThresholdSettings.setClient(_ThresholdSettingsClient);
    _ThresholdSettingsClient.setLayout(createThresholdSettingsClientGridLayout(_ThresholdSettingsClient));

    return _ThresholdSettings;
  }

  protected boolean checkControlsCreatedThresholdSettings(boolean onlyIfVisible) {
    if( !_controlsCreatedThresholdSettings ) {
      // visible is always true, so onlyIfVisible never changes the outcome. The first call creates
      // the threshold editors whatever it is passed, and every later call returns false.
      boolean visible = true;

      if( !onlyIfVisible || visible ) {
        initSubsThresholdSettings(_ThresholdSettingsClient);

        _controlsCreatedThresholdSettings = true;
        updateMeasuresTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * Creates the sub-editors of the ThresholdSettings section in the order
   * called from this method.
   * (NOTE: this method is called by checkControlsCreatedThresholdSettings)
   */
  protected final void initSubsThresholdSettings(Composite parent) {






    // Creation order is placement order in the three-column grid. The label comes first, ahead of
    // the default checkbox and the six threshold editors.
    initNoThresholdLabel(parent);


    initUseDefaultThresholds(parent);


    initNumberThresholdMinimum(parent);


    initNumberThresholdExpected(parent);


    initNumberThresholdMaximum(parent);


    initTimeThresholdMinimum(parent);


    initTimeThresholdExpected(parent);


    initTimeThresholdMaximum(parent);

  }

  /**
   * Returns the text client for the ThresholdSettings section, creating it on first
   * use.  The intent of this method is to give access to the text client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent),
   * and so on.  If no subclass has taken this action, it will be a simple Composite
   * with a FillLayout and no children.
   */
  public Composite getThresholdSettingsTextClient() {
    // Requires initThresholdSettings to have run first. The FillLayout composite is created once;
    // a text client a subclass set earlier is kept as it is.
    if (_ThresholdSettings.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_ThresholdSettings);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ThresholdSettings.setTextClient(client);
    }

    return (Composite)_ThresholdSettings.getTextClient();
  }

  public TWSection getThresholdSettings() {
    return _ThresholdSettings;
  }

  /**
   * Returns the "client" for the ThresholdSettings section.  The
   * intent of this method is to give access to the client for the section so that
   * it is possible for the subclass to set a layout on it, add additional controls to it (
   * most likely its own controls, not editors from the autogenerating parent that are
   * managed by this class),
   * or any other modification that may add other operator or contain editors
   * that are managed by the autogenerated class.  If no subclass has taken this action, it will be a simple Composite
   * with a GridLayout.
   */
  public Composite getThresholdSettingsClient() {
    return _ThresholdSettingsClient;
  }

  protected Control initNoThresholdLabel(Composite parent) {


    // This label has no property name and is never given data or an enabled state. Its content
    // comes from the "text" setting.
    _noThresholdLabel = new FormTextEditor();
    _noThresholdLabel.setAdapter(adapter);
    _noThresholdLabel.createControl(parent, twtoolkit, getNoThresholdLabelSettings());
    _noThresholdLabel.setName("noThresholdLabel");
    propertyEditors.put("noThresholdLabel", _noThresholdLabel);

    _noThresholdLabel.addPropertyChangeListener(redispatcher);
    _noThresholdLabel.addPropertyEditorEventListener(redispatcher);
    _noThresholdLabel.addPropertyEditorEventListener(resizeListener);
    _noThresholdLabel.propertyEditorInitialized();
    _noThresholdLabel.setReadOnly(readOnly);

    return _noThresholdLabel.getControl();
  }

  protected Map getNoThresholdLabelSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "noThresholdLabel");
    settings.put("display", "");
    settings.put("text", Messages.KPITab_thresholdSettings_noSetting_desc);
    return settings;
  }

  /**
   * Calling any threshold getter first creates every threshold editor, including this label.
   */
  public TWPropertyEditor getNoThresholdLabel() {
    if (_noThresholdLabel == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedThresholdSettings(false);
    }
    return _noThresholdLabel;
  }

  protected Control initUseDefaultThresholds(Composite parent) {


    _useDefaultThresholds = new CheckBoxPropertyEditor();
    _useDefaultThresholds.setAdapter(adapter);
    _useDefaultThresholds.createControl(parent, twtoolkit, getUseDefaultThresholdsSettings());
    _useDefaultThresholds.setName("useDefaultThresholds");
    _useDefaultThresholds.setPropertyName("useDefaultThresholds");
    propertyEditors.put("useDefaultThresholds", _useDefaultThresholds);

    _useDefaultThresholds.addPropertyChangeListener(redispatcher);
    _useDefaultThresholds.addPropertyEditorEventListener(redispatcher);
    _useDefaultThresholds.addPropertyEditorEventListener(resizeListener);
    _useDefaultThresholds.propertyEditorInitialized();
    _useDefaultThresholds.setReadOnly(readOnly);
    if (explicitMetricSettings != null) {
      _useDefaultThresholds.setEnabled(_explicitMetricSettingsEnabled);
      _useDefaultThresholds.setData(explicitMetricSettings);
    }

    return _useDefaultThresholds.getControl();
  }

  protected Map getUseDefaultThresholdsSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "useDefaultThresholds");
    settings.put("propertyName", "useDefaultThresholds");
    settings.put("display", Messages.KPITab_useDefaultThresholds);
    return settings;
  }

  public TWPropertyEditor getUseDefaultThresholds() {
    if (_useDefaultThresholds == null) {
      /* asking to program to create the controls, so go ahead and do it even
       * if they aren't visible, so that the propriety editor returned
       * here is valid.  The alternative is to return null, which is kind
       * of strange interface to work with.
       */
      checkControlsCreatedThresholdSettings(false);
    }
    return _useDefaultThresholds;
  }

  protected Control initNumberThresholdMinimum(Composite parent) {


    _numberThresholdMinimum = new SimpleBigDecimalPropertyEditor();
    _numberThresholdMinimum.setAdapter(adapter);
    _numberThresholdMinimum.createControl(parent, twtoolkit, getNumberThresholdMinimumSettings());
    _numberThresholdMinimum.setName("numberThresholdMinimum");
    // Binds to "min" on numberMinExpMaxThreshold, when that object is set before creation.
    _numberThresholdMinimum.setPropertyName("min");
    propertyEditors.put("numberThresholdMinimum", _numberThresholdMinimum);

    _numberThresholdMinimum.addPropertyChangeListener(redispatcher);
    _numberThresholdMinimum.addPropertyEditorEventListener(redispatcher);
    _numberThresholdMinimum.addPropertyEditorEventListener(resizeListener);
    _numberThresholdMinimum.propertyEditorInitialized();
    _numberThresholdMinimum.setReadOnly(readOnly);
    // Enabled state and data follow numberMinExpMaxThreshold and its flag, not the assignment
    // fields.
    if (numberMinExpMaxThreshold != null) {
      _numberThresholdMinimum.setEnabled(_numberMinExpMaxThresholdEnabled);
      _numberThresholdMinimum.setData(numberMinExpMaxThreshold);
    }

    return _numberThresholdMinimum.getControl();
  }

  protected Map getNumberThresholdMinimumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "numberThresholdMinimum");
    settings.put("propertyName", "min");
    settings.put("display", Messages.KPITab_minimum);
    return settings;
  }
  

  /**
   * Builds the editor on demand when it does not exist yet. It can still return null if that call
   * does not create it.
   */
  public TWPropertyEditor getNumberThresholdMinimum()
  {
    if (_numberThresholdMinimum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _numberThresholdMinimum;
  }
  

  /**
   * Each editor init follows the same order. The adapter is set before createControl, the editor
   * is registered and wired to listeners, and then it is marked initialized. Read-only, enabled
   * and data are applied last. The enabled flag and data are applied only when the model object is
   * non-null, so with a null object the editor has no data.
   */
  protected Control initNumberThresholdExpected(Composite parent)
  {
    _numberThresholdExpected = new SimpleBigDecimalPropertyEditor(); 
    _numberThresholdExpected.setAdapter(adapter);
    _numberThresholdExpected.createControl(parent, twtoolkit, getNumberThresholdExpectedSettings());
    _numberThresholdExpected.setName("numberThresholdExpected");
    // The property names min, expected and max are shared by the number and time editors. Which
    // value is edited depends only on the threshold object passed to setData.
    _numberThresholdExpected.setPropertyName("expected");
    // Keys must be unique across the view. Calling this init again replaces the earlier entry
    // under the same name.
    propertyEditors.put("numberThresholdExpected", _numberThresholdExpected);
    _numberThresholdExpected.addPropertyChangeListener(redispatcher);
    _numberThresholdExpected.addPropertyEditorEventListener(redispatcher);
    _numberThresholdExpected.addPropertyEditorEventListener(resizeListener);
    _numberThresholdExpected.propertyEditorInitialized();
    _numberThresholdExpected.setReadOnly(readOnly);
    if (numberMinExpMaxThreshold != null)
    {
      _numberThresholdExpected.setEnabled(_numberMinExpMaxThresholdEnabled);
      _numberThresholdExpected.setData(numberMinExpMaxThreshold);
    }
    return _numberThresholdExpected.getControl();
  }
  

  /**
   * The name and propertyName entries repeat the values set on the editor after createControl.
   * Keep both places equal when renaming.
   */
  protected Map getNumberThresholdExpectedSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "numberThresholdExpected");
    settings.put("propertyName", "expected");
    settings.put("display", Messages.KPITab_expected);
    return settings;
  }
  

  public TWPropertyEditor getNumberThresholdExpected()
  {
    if (_numberThresholdExpected == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _numberThresholdExpected;
  }
  

  protected Control initNumberThresholdMaximum(Composite parent)
  {
    _numberThresholdMaximum = new SimpleBigDecimalPropertyEditor(); 
    _numberThresholdMaximum.setAdapter(adapter);
    _numberThresholdMaximum.createControl(parent, twtoolkit, getNumberThresholdMaximumSettings());
    _numberThresholdMaximum.setName("numberThresholdMaximum");
    _numberThresholdMaximum.setPropertyName("max");
    propertyEditors.put("numberThresholdMaximum", _numberThresholdMaximum);
    _numberThresholdMaximum.addPropertyChangeListener(redispatcher);
    _numberThresholdMaximum.addPropertyEditorEventListener(redispatcher);
    _numberThresholdMaximum.addPropertyEditorEventListener(resizeListener);
    _numberThresholdMaximum.propertyEditorInitialized();
    _numberThresholdMaximum.setReadOnly(readOnly);
    if (numberMinExpMaxThreshold != null)
    {
      _numberThresholdMaximum.setEnabled(_numberMinExpMaxThresholdEnabled);
      _numberThresholdMaximum.setData(numberMinExpMaxThreshold);
    }
    return _numberThresholdMaximum.getControl();
  }
  

  protected Map getNumberThresholdMaximumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "numberThresholdMaximum");
    settings.put("propertyName", "max");
    settings.put("display", Messages.KPITab_maximum);
    return settings;
  }
  

  public TWPropertyEditor getNumberThresholdMaximum()
  {
    if (_numberThresholdMaximum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _numberThresholdMaximum;
  }
  

  protected Control initTimeThresholdMinimum(Composite parent)
  {
    _timeThresholdMinimum = new DistributionTimeValueEditor(); 
    _timeThresholdMinimum.setAdapter(adapter);
    _timeThresholdMinimum.createControl(parent, twtoolkit, getTimeThresholdMinimumSettings());
    _timeThresholdMinimum.setName("timeThresholdMinimum");
    _timeThresholdMinimum.setPropertyName("min");
    propertyEditors.put("timeThresholdMinimum", _timeThresholdMinimum);
    _timeThresholdMinimum.addPropertyChangeListener(redispatcher);
    _timeThresholdMinimum.addPropertyEditorEventListener(redispatcher);
    _timeThresholdMinimum.addPropertyEditorEventListener(resizeListener);
    _timeThresholdMinimum.propertyEditorInitialized();
    _timeThresholdMinimum.setReadOnly(readOnly);
    if (timeMinExpMaxThreshold != null)
    {
      _timeThresholdMinimum.setEnabled(_timeMinExpMaxThresholdEnabled);
      _timeThresholdMinimum.setData(timeMinExpMaxThreshold);
    }
    return _timeThresholdMinimum.getControl();
  }
  

  protected Map getTimeThresholdMinimumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "timeThresholdMinimum");
    settings.put("propertyName", "min");
    settings.put("display", Messages.KPITab_minimum);
    // Only the time threshold editors carry this key, so they are sized differently from the
    // number editors.
    settings.put("noComputeWidthHint", "true");
    return settings;
  }
  

  public TWPropertyEditor getTimeThresholdMinimum()
  {
    if (_timeThresholdMinimum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _timeThresholdMinimum;
  }
  

  protected Control initTimeThresholdExpected(Composite parent)
  {
    _timeThresholdExpected = new DistributionTimeValueEditor(); 
    _timeThresholdExpected.setAdapter(adapter);
    _timeThresholdExpected.createControl(parent, twtoolkit, getTimeThresholdExpectedSettings());
    _timeThresholdExpected.setName("timeThresholdExpected");
    _timeThresholdExpected.setPropertyName("expected");
    propertyEditors.put("timeThresholdExpected", _timeThresholdExpected);
    _timeThresholdExpected.addPropertyChangeListener(redispatcher);
    _timeThresholdExpected.addPropertyEditorEventListener(redispatcher);
    _timeThresholdExpected.addPropertyEditorEventListener(resizeListener);
    _timeThresholdExpected.propertyEditorInitialized();
    _timeThresholdExpected.setReadOnly(readOnly);
    if (timeMinExpMaxThreshold != null)
    {
      _timeThresholdExpected.setEnabled(_timeMinExpMaxThresholdEnabled);
      _timeThresholdExpected.setData(timeMinExpMaxThreshold);
    }
    return _timeThresholdExpected.getControl();
  }
  

  protected Map getTimeThresholdExpectedSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "timeThresholdExpected");
    settings.put("propertyName", "expected");
    settings.put("display", Messages.KPITab_expected);
    settings.put("noComputeWidthHint", "true");
    return settings;
  }
  

  public TWPropertyEditor getTimeThresholdExpected()
  {
    if (_timeThresholdExpected == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _timeThresholdExpected;
  }
  

  protected Control initTimeThresholdMaximum(Composite parent)
  {
    _timeThresholdMaximum = new DistributionTimeValueEditor(); 
    _timeThresholdMaximum.setAdapter(adapter);
    _timeThresholdMaximum.createControl(parent, twtoolkit, getTimeThresholdMaximumSettings());
    _timeThresholdMaximum.setName("timeThresholdMaximum");
    _timeThresholdMaximum.setPropertyName("max");
    propertyEditors.put("timeThresholdMaximum", _timeThresholdMaximum);
    _timeThresholdMaximum.addPropertyChangeListener(redispatcher);
    _timeThresholdMaximum.addPropertyEditorEventListener(redispatcher);
    _timeThresholdMaximum.addPropertyEditorEventListener(resizeListener);
    _timeThresholdMaximum.propertyEditorInitialized();
    _timeThresholdMaximum.setReadOnly(readOnly);
    if (timeMinExpMaxThreshold != null)
    {
      _timeThresholdMaximum.setEnabled(_timeMinExpMaxThresholdEnabled);
      _timeThresholdMaximum.setData(timeMinExpMaxThreshold);
    }
    return _timeThresholdMaximum.getControl();
  }
  

  protected Map getTimeThresholdMaximumSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "timeThresholdMaximum");
    settings.put("propertyName", "max");
    settings.put("display", Messages.KPITab_maximum);
    settings.put("noComputeWidthHint", "true");
    return settings;
  }
  

  public TWPropertyEditor getTimeThresholdMaximum()
  {
    if (_timeThresholdMaximum == null)
    {
      checkControlsCreatedThresholdSettings(false);
    }
    return _timeThresholdMaximum;
  }
  

  /**
   * Builds the tab item, its scrolled client and a two-column content area, then adds the
   * sections. The content must be set on the scrolled composite before updateConditionTabUI can
   * size it.
   */
  protected TWEditorTabItem initConditionTab(Composite parent)
  {
    _ConditionTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, Messages.ActivityPropertySheetView_condition);
    _ConditionTabClient = twtoolkit.createScrolledComposite(parent);
    _ConditionTab.setPreSelectAction(new Runnable() 
    {
      public void run()
      {
        prepareForDisplayConditionTab();
      }
    });
    _ConditionTabClient.setLayout(new FillLayout());
    _ConditionTab.setControl(_ConditionTabClient);
    _ConditionTabClientContent = twtoolkit.createComposite (_ConditionTabClient);
    // Two equal-width columns. The condition section spans both.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _ConditionTabClientContent.setLayout(gridLayout);
    _ConditionTabClient.setContent(_ConditionTabClientContent);
    initSubsConditionTab(_ConditionTabClientContent);
    return _ConditionTab;
  }
  

  protected final void initSubsConditionTab(Composite parent)
  {
    initConditionScriptImplSection(parent);
  }
  
  /**
   * Runs before the Condition tab is selected. Layout stays deferred while any missing controls
   * are built, so the tab lays out once instead of once per editor. The finally block turns
   * deferral back off even if building throws.
   */
  protected void prepareForDisplayConditionTab()
  {
    _ConditionTabClient.setLayoutDeferred(true);
    try
    {
      boolean changed = false;
      // The result is OR-ed so that more sections can be checked here, with one UI update if any
      // of them built new controls.
      changed |= checkControlsCreatedConditionScriptImplSection(true);
      if (changed)
      {
        updateConditionTabUI();
      }
    }
    finally
    {
      _ConditionTabClient.setLayoutDeferred(false);
    }
  }
  

  /**
   * Null until initConditionTab has run.
   */
  public TWEditorTabItem getConditionTab()
  {
    return _ConditionTab;
  }
  

  public ScrolledComposite getConditionTabClient()
  {
    return _ConditionTabClient;
  }
  

  /**
   * The minimum size comes from the content's preferred size, so the scrolled tab shows scrollbars
   * once the content is larger than the view. Call this again after controls are added or resized.
   */
  public void updateConditionTabUI()
  {
    _ConditionTabClient.setMinSize(_ConditionTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _ConditionTabClientContent.layout();
  }
  

  /**
   * Three columns with no outer margin, so editor labels and fields line up inside the section.
   */
  public GridLayout createConditionScriptImplSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  

  protected Control initConditionScriptImplSection(Composite parent)
  {
    _ConditionScriptImplSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
    _ConditionScriptImplSection.setText(Messages.ActivityPropertySheetView_conditionObject);
    // Spans both tab columns and starts filling vertical space; the expansion listener below
    // changes that fill as the section opens and closes.
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
    _ConditionScriptImplSection.setLayoutData(gd);
    _ConditionScriptImplSection.addExpansionListener(new ExpansionAdapter()
    {
      // A collapsed section stops grabbing vertical space, so the space goes to other rows. The
      // layout data is set again and the scroll size is recomputed so the scrollbars match the new
      // height.
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _ConditionScriptImplSection.setLayoutData(gd);
        updateConditionTabUI();
      }
    });
    _ConditionScriptImplSectionClient = twtoolkit.createComposite(_ConditionScriptImplSection);
    _ConditionScriptImplSection.setClient(_ConditionScriptImplSectionClient);
    _ConditionScriptImplSectionClient.setLayout(createConditionScriptImplSectionClientGridLayout(_ConditionScriptImplSectionClient));
    return _ConditionScriptImplSection;
  }
  


  /**
   * Creates the section's editors at most once. Visibility is fixed to true here, so a call with
   * either flag value creates the controls on first use. The method returns true only on the call
   * that creates them and false on every later call. The flag is set only after the editors are
   * built, so if building throws, the next call tries again.
   */
  protected boolean checkControlsCreatedConditionScriptImplSection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedConditionScriptImplSection)
    {
      boolean visible = true;
      if (!onlyIfVisible || (visible))
      {
        initSubsConditionScriptImplSection(_ConditionScriptImplSectionClient);
        _controlsCreatedConditionScriptImplSection = true;
        updateConditionTabUI();
        return true;
      }
    }
    return false;
  }
  

  /**
   * The checkbox is created before the script editor, so it comes first in the grid.
   */
  protected final void initSubsConditionScriptImplSection(Composite parent)
  {
    initIsConditional(parent);
    initConditionScript(parent);
  }
  

  /**
   * Creates the header text client on first call and returns the same composite on later calls.
   */
  public Composite getConditionScriptImplSectionTextClient()
  {
    if (_ConditionScriptImplSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_ConditionScriptImplSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _ConditionScriptImplSection.setTextClient(client);
    }
    return (Composite)_ConditionScriptImplSection.getTextClient();
  }
  

  public TWSection getConditionScriptImplSection()
  {
    return _ConditionScriptImplSection;
  }
  

  public Composite getConditionScriptImplSectionClient()
  {
    return _ConditionScriptImplSectionClient;
  }
  

  protected Control initIsConditional(Composite parent)
  {
    _isConditional = new CheckBoxPropertyEditor(); 
    _isConditional.setAdapter(adapter);
    _isConditional.createControl(parent, twtoolkit, getIsConditionalSettings());
    _isConditional.setName("isConditional");
    _isConditional.setPropertyName("isConditional");
    propertyEditors.put("isConditional", _isConditional);
    _isConditional.addPropertyChangeListener(redispatcher);
    _isConditional.addPropertyEditorEventListener(redispatcher);
    _isConditional.addPropertyEditorEventListener(resizeListener);
    _isConditional.propertyEditorInitialized();
    _isConditional.setReadOnly(readOnly);
    if (activityObject != null)
    {
      _isConditional.setEnabled(_activityObjectEnabled);
      _isConditional.setData(activityObject);
    }
    return _isConditional.getControl();
  }
  

  protected Map getIsConditionalSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "isConditional");
    settings.put("propertyName", "isConditional");
    settings.put("display", Messages.ActivityPropertySheetView_isConditional);
    return settings;
  }
  

  /**
   * Builds the editor on demand by creating the whole section with onlyIfVisible false. It is null
   * only if that creation threw.
   */
  public TWPropertyEditor getIsConditional()
  {
    if (_isConditional == null)
    {
      checkControlsCreatedConditionScriptImplSection(false);
    }
    return _isConditional;
  }
  

  protected Control initConditionScript(Composite parent)
  {
    _conditionScript = new MultiLineExpressionPropertyEditor(); 
    _conditionScript.setAdapter(adapter);
    _conditionScript.createControl(parent, twtoolkit, getConditionScriptSettings());
    _conditionScript.setName("conditionScript");
    _conditionScript.setPropertyName("conditionScript");
    propertyEditors.put("conditionScript", _conditionScript);
    _conditionScript.addPropertyChangeListener(redispatcher);
    _conditionScript.addPropertyEditorEventListener(redispatcher);
    _conditionScript.addPropertyEditorEventListener(resizeListener);
    _conditionScript.propertyEditorInitialized();
    _conditionScript.setReadOnly(readOnly);
    if (activityObject != null)
    {
      _conditionScript.setEnabled(_activityObjectEnabled);
      _conditionScript.setData(activityObject);
    }
    return _conditionScript.getControl();
  }
  

  protected Map getConditionScriptSettings()
  {
    HashMap settings = new HashMap();
    // The script editor fills vertical space and its label sits at the top, next to the first line
    // of a multi-line field.
    settings.put("fillVertical", "true");
    settings.put("name", "conditionScript");
    settings.put("propertyName", "conditionScript");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", Messages.ActivityPropertySheetView_conditionScript);
    return settings;
  }
  

  public TWPropertyEditor getConditionScript()
  {
    if (_conditionScript == null)
    {
      checkControlsCreatedConditionScriptImplSection(false);
    }
    return _conditionScript;
  }
}
