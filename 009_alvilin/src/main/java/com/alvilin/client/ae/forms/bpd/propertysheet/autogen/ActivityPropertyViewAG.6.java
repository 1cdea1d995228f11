package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.SubProcessScenarioPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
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

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract base for the activity property sheet. Each section shell is built up front, but the
 * editors inside it are built only when first needed, and a per-section _controlsCreated flag
 * records that. Subclasses hook in through the on...Creation and on...BindingChange methods.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    
    private TWToolkit twtoolkit = null;
    /**
     * Maps each editor's name to its editor. An entry appears only once that editor's section has
     * been built.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    protected BPDActivityImpl activityObject;
    protected boolean _activityObjectEnabled = true;
    protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;
    protected BPDSubBpdActivityImpl subBpdImplObject;
    protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
    protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;
    private boolean readOnly;
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _SimulationTab;
    private TWPropertyEditor _execTimeDistributions;
    private TWSection _SimulationSubProcess;
    private Composite _SimulationSubProcessClient;
    private boolean _controlsCreatedSimulationSubProcess;
    private TWPropertyEditor _simulateSubProcess;
    private TWPropertyEditor _subProcessScenarioId;
    private TWEditorTabItem _ImplementationTab;
    private ScrolledComposite _ImplementationTabClient;
    private Composite _ImplementationTabClientContent;
    private TWSection _ImplAttachSection;
    private Composite _ImplAttachSectionClient;
    private boolean _controlsCreatedImplAttachSection;
    private TWPropertyEditor _attachImplementation;
    private TWSection _spSection;
    private Composite _spSectionClient;
    private boolean _controlsCreatedspSection;
    private TWPropertyEditor _spInviteeList;
        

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
        _SimulationSubProcess = twtoolkit.createTWSection(parent, 322);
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
        _ImplAttachSection = twtoolkit.createTWSection(parent, 322);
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
        // No property name is set for this editor, and its settings give it an empty display
        // label.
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
        settings.put("display", "");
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
        _spSection = twtoolkit.createTWSection(parent, 322);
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
}
