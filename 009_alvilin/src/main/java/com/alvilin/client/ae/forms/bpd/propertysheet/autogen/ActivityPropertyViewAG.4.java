package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract base for the activity property sheet. It holds the model objects being shown and the
 * property editors bound to them, and it registers itself as a structure and property listener on
 * each bound object. Editors live in collapsible sections inside side tabs and are built only when
 * first needed.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);

    private TWToolkit twtoolkit = null;

    // ------------------------------------------------------------------------------------

    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    // ------------------------------------------------------------------------------------

    protected BPDFlowObjectImpl flowObject;

    /**
     * This flag is applied to flow-object editors when they are created.
     */
    protected boolean _flowObjectEnabled = true;

    // ------------------------------------------------------------------------------------

    protected SingleMetricSettings thresholdMetricSettings;

    protected boolean _thresholdMetricSettingsEnabled = true;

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


    // ------------------------------------------------------------------------------------

    protected MinExpMaxThreshold numberMinExpMaxThreshold;

    protected boolean _numberMinExpMaxThresholdEnabled = true;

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


    // ------------------------------------------------------------------------------------

    protected MinExpMaxThreshold timeMinExpMaxThreshold;

    protected boolean _timeMinExpMaxThresholdEnabled = true;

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


    // ------------------------------------------------------------------------------------

    protected MetricAssignment assignment;

    protected boolean _assignmentEnabled = true;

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


    // ------------------------------------------------------------------------------------

    protected BPDTaskActivity taskActivityBean;

    protected boolean _taskActivityBeanEnabled = true;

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


    // ------------------------------------------------------------------------------------

    private boolean readOnly;

    // ------------------------------------------------------------------------------------

    private TWEditorSideTabFolder _TabFolder;

    private TWEditorTabItem _ProcessTab;

    private ScrolledComposite _ProcessTabClient;

    private Composite _ProcessTabClientContent;

    private TWSection _CommonSection;

    private Composite _CommonSectionClient;

    private boolean _controlsCreatedCommonSection;

    private TWPropertyEditor _name;

    private TWPropertyEditor _colorInput;

    private TWSection _ColorSection;

    private Composite _ColorSectionClient;

    private TWPropertyEditor _sendToType;

    private TWPropertyEditor _userDistribution;

    private TWPropertyEditor _sendToCustom;

    private TWPropertyEditor _sendToAdHocUserGroup;

    private TWPropertyEditor _sendToRoutingPolicy;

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

}
