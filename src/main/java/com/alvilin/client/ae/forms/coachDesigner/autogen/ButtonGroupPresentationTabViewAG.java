/*
 * Builds and maintains a scrollable property tab with three expandable sections for editing a
 * button group, its selected button and an event handler. createControl drives the build:
 * initPresentationTab creates the scrolled container and the section shells, then
 * prepareForDisplayPresentationTab fills each section with property editors. Each editor is
 * registered in a shared name-to-editor map and wired to the redispatch and resize listeners. The
 * model objects come in through set_buttonGroup, set_button and set_event, which may run before or
 * after the editors exist, because each editor's init method picks up whatever model, read-only
 * flag and enabled state are already stored. Disposing the root control triggers cleanup, which
 * detaches the editors and clears their data.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachControlIdentifierEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ButtonListDecorator;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract view that owns the editors. The hooks preInitGUI, postInitGUI,
 * activateActivityListeners, deactivateActivityListeners and updateActivity are empty here, so a
 * subclass overrides them to add work at those points of createControl and activityChanged.
 */
public abstract class ButtonGroupPresentationTabViewAG extends TWAbstractView
        implements TWModelObjectStructureChangeListener,
        IActivityListener {
    private static final Logger log = Logger.getLogger(ButtonGroupPresentationTabViewAG.class);
    /**
     * Editor names, used as keys in propertyEditors and passed to each editor's setName;
     * getPropertyEditor and isPropertyEditorCreated take these strings.
     */
    protected static final String EDITOR_ALIGN = "Align";
    protected static final String EDITOR_BUTTONARRAY = "ButtonArray";
    protected static final String EDITOR_BUTTON_ID = "Button_Id";
    protected static final String EDITOR_BUTTON_LABEL = "Button_Label";
    protected static final String EDITOR_CANCEL = "Cancel";
    protected static final String EDITOR_CREATEFLOW = "CreateFlow";
    protected static final String EDITOR_VALIDATIONSCRIPT = "ValidationScript";
    /**
     * Toolkit used for every container, section and editor control built here; it is also passed
     * to createControlBody.
     */
    private TWToolkit twtoolkit = null;
    /**
     * The ScrolledComposite returned by initPresentationTab. It is null before createControl and
     * again after cleanup, and in both cases activityChanged and resizeListener do nothing.
     */
    private Control rootControl;
    /**
     * Every editor built by an init method is put here under its EDITOR_ name, so setReadOnly and
     * cleanup reach only editors that have been created.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Passed to each editor when it is created; changing it later through setAdapter does not
     * reach editors that already exist.
     */
    private IAdaptable adapter;

    public ButtonGroupPresentationTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public ButtonGroupPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Ignores events before the view is built or after cleanup. If the control is disposed while
     * still listening, it unhooks instead of updating. Otherwise it refreshes activity state and
     * then re-lays out the tab, so size changes show.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updatePresentationTabUI();
    }

    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }

    /**
     * When an editor reports a resize, re-lays out the parent of the root control, limited to that
     * editor's control, so only the changed branch is recomputed. The null check skips events that
     * arrive after cleanup.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };
    /**
     * Last value from setReadOnly. Each editor gets it as it is created, so editors built late
     * match the current mode.
     */
    private boolean readOnly;

    public void updateUI() {
        updatePresentationTabUI();
    }

    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    /**
     * Null until createControl has run, and null again after cleanup.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Extra controls that only receive read-only changes; the list is created on the first
     * addCustomFacade call.
     */
    private List<ControlFacade> customFacades = null;
    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _ButtonsSection;
    private Composite _ButtonsSectionClient;
    private Composite _ButtonsSectionHeader;
    /**
     * Set once the Buttons section's editors are built, so checkControlsCreatedButtonsSection
     * builds them only once.
     */
    private boolean _controlsCreatedButtonsSection;
    private TWPropertyEditor _Align;
    private TWPropertyEditor _ButtonArray;
    private TWSection _ButtonDetailSection;
    private Composite _ButtonDetailSectionClient;
    private Composite _ButtonDetailSectionHeader;
    private boolean _controlsCreatedButtonDetailSection;
    private TWPropertyEditor _Button_Id;
    private TWPropertyEditor _Button_Label;
    private TWPropertyEditor _Cancel;
    private TWPropertyEditor _CreateFlow;
    private TWSection _ValidationScriptSection;
    private Composite _ValidationScriptSectionClient;
    private Composite _ValidationScriptSectionHeader;
    private boolean _controlsCreatedValidationScriptSection;
    private TWPropertyEditor _ValidationScript;

    /**
     * Stores the flag for editors built later, then pushes it to every registered editor and every
     * custom facade. A facade added afterwards is not updated until the next call.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * The first call creates the list. The same facade added twice is held twice and gets each
     * read-only change twice.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs from the dispose listener. It unhooks activity listening and drops the root so the
     * listeners stop touching widgets, then detaches the resize listener and clears data on each
     * editor. The editors stay in the map, so getPropertyEditor still finds them.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

    }

    /**
     * Looks up an editor built by this view by its EDITOR_ name. If none is registered under that
     * name, it falls back to TWViewUtils with this view.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only after the matching init method has registered the editor. Unlike getAlign and the
     * other getters, it never forces a section to be built.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * Order matters: the tab is built inside the body composite, the pre and post hooks wrap the
     * build, and updateUI runs last because updatePresentationTabUI needs _PresentationTab and its
     * content to exist. The dispose listener ties cleanup to the root's lifetime.
     */
    public void createControl(Composite parent) {
        parent = this.createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPresentationTab(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }


    /**
     * Structure-change callbacks only log at debug level; no control is refreshed.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
            log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
            log.debug("objectRemoved(" + evt + ")");
    }

    /**
     * Model edited by the Align and ButtonArray editors. It may be set before those editors exist,
     * in which case initAlign and initButtonArray bind it.
     */
    protected ButtonGroupDocument.ButtonGroup buttonGroup;
    /**
     * Enabled state for the button group editors, stored so editors built later get it. It is
     * applied only together with a non-null model.
     */
    protected boolean _buttonGroupEnabled = true;

    /**
     * Stores the group and rebinds the editors already built. A value that is a TWModelObject
     * raises IllegalStateException before any editor is rebound. Null is passed on to the built
     * editors as their data.
     */
    @UIThread
    protected void set_buttonGroup(ButtonGroupDocument.ButtonGroup buttonGroup) {
        if (log.isDebugEnabled()) {
            log.debug("set_buttonGroup(" + buttonGroup + ")");
        }
        this.buttonGroup = buttonGroup;
        if (this.buttonGroup instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.buttonGroup == null) {
        }
        if (_Align != null) {
            _Align.setData(buttonGroup);
        }
        if (_ButtonArray != null) {
            _ButtonArray.setData(buttonGroup);
        }
    }

    /**
     * Records the flag for editors not yet built and sets it on whichever of the two group editors
     * exist.
     */
    public void updateAll_buttonGroup(boolean enabled) {
        _buttonGroupEnabled = enabled;
        if (_Align != null) {
            _Align.setEnabled(enabled);
        }
        if (_ButtonArray != null) {
            _ButtonArray.setEnabled(enabled);
        }
    }

    /**
     * Model edited by the four Button Detail editors, bound the same way as buttonGroup.
     */
    protected ButtonDocument.Button button;
    protected boolean _buttonEnabled = true;

    /**
     * Follows the same rules as set_buttonGroup, for the four detail editors: TWModelObject
     * instances are refused, and editors not yet built pick up the value in their init methods.
     */
    @UIThread
    protected void set_button(ButtonDocument.Button button) {
        if (log.isDebugEnabled()) {
            log.debug("set_button(" + button + ")");
        }
        this.button = button;
        if (this.button instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.button == null) {
        }
        if (_Button_Id != null) {
            _Button_Id.setData(button);
        }
        if (_Button_Label != null) {
            _Button_Label.setData(button);
        }
        if (_Cancel != null) {
            _Cancel.setData(button);
        }
        if (_CreateFlow != null) {
            _CreateFlow.setData(button);
        }
    }

    /**
     * Records the flag and applies it to the detail editors that are already built.
     */
    public void updateAll_button(boolean enabled) {
        _buttonEnabled = enabled;
        if (_Button_Id != null) {
            _Button_Id.setEnabled(enabled);
        }
        if (_Button_Label != null) {
            _Button_Label.setEnabled(enabled);
        }
        if (_Cancel != null) {
            _Cancel.setEnabled(enabled);
        }
        if (_CreateFlow != null) {
            _CreateFlow.setEnabled(enabled);
        }
    }

    /**
     * Event handler whose client script is edited by the ValidationScript editor.
     */
    protected EventHandlerDocument.EventHandler event;
    protected boolean _eventEnabled = true;

    /**
     * Follows the same rules as set_buttonGroup, for the single script editor.
     */
    @UIThread
    protected void set_event(EventHandlerDocument.EventHandler event) {
        if (log.isDebugEnabled()) {
            log.debug("set_event(" + event + ")");
        }
        this.event = event;
        if (this.event instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.event == null) {
        }
        if (_ValidationScript != null) {
            _ValidationScript.setData(event);
        }
    }

    public void updateAll_event(boolean enabled) {
        _eventEnabled = enabled;
        if (_ValidationScript != null) {
            _ValidationScript.setEnabled(enabled);
        }
    }

    /**
     * Creates the scroller and a content composite with two equal-width columns and 5 pixel
     * margins, adds the three section shells, then fills them. setContent must come before
     * prepareForDisplayPresentationTab, because filling each section calls
     * updatePresentationTabUI, which reads both fields.
     */
    protected ScrolledComposite initPresentationTab(Composite parent) {
        _PresentationTab = twtoolkit.createScrolledComposite(parent);
        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        {
            GridLayout gridLayout = new GridLayout(2, true);
            gridLayout.marginHeight = 5;
            gridLayout.marginWidth = 5;
            _PresentationTabContent.setLayout(gridLayout);
        }
        _PresentationTab.setContent(_PresentationTabContent);
        initSubsPresentationTab(_PresentationTabContent);
        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    /**
     * Builds the editors of all three sections. The flags in the check methods make a repeat call
     * do nothing.
     */
    protected void prepareForDisplayPresentationTab() {
        checkControlsCreatedButtonsSection(true);
        checkControlsCreatedButtonDetailSection(true);
        checkControlsCreatedValidationScriptSection(true);
    }

    /**
     * Sets the scroller's minimum size to the content's preferred size, so scroll bars appear when
     * the view is smaller than the content, then re-lays out the content. This needs
     * initPresentationTab to have run.
     */
    public void updatePresentationTabUI() {
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    /**
     * Section order decides where each section lands in the two-column content. Buttons spans one
     * column and two rows, so it fills the left column; Button Detail takes the right cell of the
     * first row, and Validation Script the right cell of the second row.
     */
    protected final void initSubsPresentationTab(Composite parent) {
        initButtonsSection(parent);
        initButtonDetailSection(parent);
        initValidationScriptSection(parent);
    }

    public ScrolledComposite getPresentationTab() {
        return _PresentationTab;
    }

    /**
     * Three columns of unequal width, with no margins and 3 pixel gaps; all three section clients
     * use the same shape.
     */
    public GridLayout createButtonsSectionClientGridLayout(Composite sectionClient) {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * The section starts expanded, with a title bar and a twistie. Its layout data grabs space
     * both ways and spans two rows. The listener makes vertical grab follow the expansion state,
     * so a collapsed Buttons section gives up its extra height, and then it recomputes the scroll
     * size.
     */
    protected Control initButtonsSection(Composite parent) {
        _ButtonsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ButtonsSection.setText(Messages.ButtonGroupPresentationTab_buttons);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        _ButtonsSection.setLayoutData(gd);
        _ButtonsSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _ButtonsSection.setLayoutData(gd);
                updatePresentationTabUI();
            }
        });
        _ButtonsSectionClient = twtoolkit.createComposite(_ButtonsSection);
        _ButtonsSection.setClient(_ButtonsSectionClient);
        _ButtonsSectionClient.setLayout(createButtonsSectionClientGridLayout(_ButtonsSectionClient));
        return _ButtonsSection;
    }

    /**
     * visible is fixed to true, so the first call builds the section's editors whatever
     * onlyIfVisible is, sets the flag, refreshes the scroll size and returns true. Every later
     * call returns false.
     */
    protected boolean checkControlsCreatedButtonsSection(boolean onlyIfVisible) {
        if (!_controlsCreatedButtonsSection) {
            final boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsButtonsSection(_ButtonsSectionClient);
                _controlsCreatedButtonsSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Editors are added to the section's three-column grid in this order.
     */
    protected final void initSubsButtonsSection(Composite parent) {
        initAlign(parent);
        initButtonArray(parent);
    }

    /**
     * Creates the header composite on first use, with a FillLayout that has zero margins and
     * spacing, and returns that same composite on later calls. The cast relies on the text client
     * being a Composite.
     */
    public Composite getButtonsSectionTextClient() {
        if (_ButtonsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ButtonsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ButtonsSection.setTextClient(client);
        }
        return (Composite) _ButtonsSection.getTextClient();
    }

    public TWSection getButtonsSection() {
        return _ButtonsSection;
    }

    public Composite getButtonsSectionClient() {
        return _ButtonsSectionClient;
    }

    /**
     * Each editor is wired in this order: the adapter is set before createControl, and the editor
     * is registered and its listeners added before propertyEditorInitialized. Next the stored
     * read-only flag is applied. Model data and enabled state are applied only if buttonGroup is
     * already set; otherwise set_buttonGroup binds them later.
     */
    protected Control initAlign(Composite parent) {
        _Align = new ComboStringPropertyEditor();
        _Align.setAdapter(adapter);
        _Align.createControl(parent, twtoolkit, getAlignSettings());
        _Align.setName(EDITOR_ALIGN);
        // A dotted path into the button group, matching the propertyName setting.
        _Align.setPropertyName("customization.align");
        propertyEditors.put(EDITOR_ALIGN, _Align);
        _Align.addPropertyChangeListener(redispatcher);
        _Align.addPropertyEditorEventListener(redispatcher);
        _Align.addPropertyEditorEventListener(resizeListener);
        _Align.propertyEditorInitialized();
        _Align.setReadOnly(readOnly);
        if (buttonGroup != null) {
            _Align.setEnabled(_buttonGroupEnabled);
            _Align.setData(buttonGroup);
        }
        return _Align.getControl();
    }

    /**
     * The combo keys are a fixed comma-separated list of three values, kept apart from the
     * localized display values that come from Messages.
     */
    protected Map getAlignSettings() {
        final HashMap settings = new HashMap();
        settings.put("name", EDITOR_ALIGN);
        settings.put("propertyName", "customization.align");
        settings.put("display", Messages.ButtonGroupPresentationTab_alignment);
        settings.put("comboDisplayValues", Messages.ButtonGroupPresentationTab_alignment_comboChoice);
        settings.put("comboDisplayKeys", "Right,Center,Left");
        return settings;
    }

    /**
     * Builds the Buttons section on demand when this editor is missing, so it can be fetched
     * before prepareForDisplayPresentationTab has run.
     */
    public TWPropertyEditor getAlign() {
        if (_Align == null) {
            checkControlsCreatedButtonsSection(false);
        }
        return _Align;
    }

    /**
     * Same wiring as initAlign, with a list editor bound to the buttonArray property of the button
     * group.
     */
    protected Control initButtonArray(Composite parent) {
        _ButtonArray = new ObjectListEditor();
        _ButtonArray.setAdapter(adapter);
        _ButtonArray.createControl(parent, twtoolkit, getButtonArraySettings());
        _ButtonArray.setName(EDITOR_BUTTONARRAY);
        _ButtonArray.setPropertyName("buttonArray");
        propertyEditors.put(EDITOR_BUTTONARRAY, _ButtonArray);
        _ButtonArray.addPropertyChangeListener(redispatcher);
        _ButtonArray.addPropertyEditorEventListener(redispatcher);
        _ButtonArray.addPropertyEditorEventListener(resizeListener);
        _ButtonArray.propertyEditorInitialized();
        _ButtonArray.setReadOnly(readOnly);
        if (buttonGroup != null) {
            _ButtonArray.setEnabled(_buttonGroupEnabled);
            _ButtonArray.setData(buttonGroup);
        }
        return _ButtonArray.getControl();
    }

    /**
     * The settings ask for vertical fill, add, remove, up and down buttons, and a
     * ButtonListDecorator as label provider; the label reuses the Buttons section title.
     */
    protected Map getButtonArraySettings() {
        final HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_BUTTONARRAY);
        settings.put("propertyName", "buttonArray");
        settings.put("display", Messages.ButtonGroupPresentationTab_buttons);
        settings.put("addButton", "true");
        settings.put("removeButton", "true");
        settings.put("upButton", "true");
        settings.put("downButton", "true");
        settings.put("localLabelProvider", new ButtonListDecorator());
        return settings;
    }

    /**
     * Builds the Buttons section on demand when the list editor is missing.
     */
    public TWPropertyEditor getButtonArray() {
        if (_ButtonArray == null) {
            checkControlsCreatedButtonsSection(false);
        }
        return _ButtonArray;
    }

    public GridLayout createButtonDetailSectionClientGridLayout(Composite sectionClient) {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Unlike the Buttons section, this one grabs only horizontal space and occupies a single cell,
     * so its expansion listener only refreshes the scroll size.
     */
    protected Control initButtonDetailSection(Composite parent) {
        _ButtonDetailSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ButtonDetailSection.setText(Messages.ButtonGroupPresentationTab_buttonDetails);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ButtonDetailSection.setLayoutData(gd);
        _ButtonDetailSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePresentationTabUI();
            }
        });
        _ButtonDetailSectionClient = twtoolkit.createComposite(_ButtonDetailSection);
        _ButtonDetailSection.setClient(_ButtonDetailSectionClient);
        _ButtonDetailSectionClient.setLayout(createButtonDetailSectionClientGridLayout(_ButtonDetailSectionClient));
        return _ButtonDetailSection;
    }

    /**
     * Same build-once logic as checkControlsCreatedButtonsSection, for the four detail editors.
     */
    protected boolean checkControlsCreatedButtonDetailSection(boolean onlyIfVisible) {
        if (!_controlsCreatedButtonDetailSection) {
            final boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsButtonDetailSection(_ButtonDetailSectionClient);
                _controlsCreatedButtonDetailSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsButtonDetailSection(Composite parent) {
        initButton_Id(parent);
        initButton_Label(parent);
        initCancel(parent);
        initCreateFlow(parent);
    }

    /**
     * Same lazy header as getButtonsSectionTextClient, on the Button Detail section.
     */
    public Composite getButtonDetailSectionTextClient() {
        if (_ButtonDetailSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ButtonDetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ButtonDetailSection.setTextClient(client);
        }
        return (Composite) _ButtonDetailSection.getTextClient();
    }

    public TWSection getButtonDetailSection() {
        return _ButtonDetailSection;
    }

    public Composite getButtonDetailSectionClient() {
        return _ButtonDetailSectionClient;
    }

    /**
     * Same wiring as initAlign, bound to the button's id; data and enabled state come from button
     * and _buttonEnabled.
     */
    protected Control initButton_Id(Composite parent) {
        _Button_Id = new CoachControlIdentifierEditor();
        _Button_Id.setAdapter(adapter);
        _Button_Id.createControl(parent, twtoolkit, getButton_IdSettings());
        _Button_Id.setName(EDITOR_BUTTON_ID);
        _Button_Id.setPropertyName("id");
        propertyEditors.put(EDITOR_BUTTON_ID, _Button_Id);
        _Button_Id.addPropertyChangeListener(redispatcher);
        _Button_Id.addPropertyEditorEventListener(redispatcher);
        _Button_Id.addPropertyEditorEventListener(resizeListener);
        _Button_Id.propertyEditorInitialized();
        _Button_Id.setReadOnly(readOnly);
        if (button != null) {
            _Button_Id.setEnabled(_buttonEnabled);
            _Button_Id.setData(button);
        }
        return _Button_Id.getControl();
    }

    protected Map getButton_IdSettings() {
        final HashMap settings = new HashMap();
        settings.put("name", EDITOR_BUTTON_ID);
        settings.put("propertyName", "id");
        settings.put("display", Messages.ButtonGroupPresentationTab_buttonId);
        return settings;
    }

    /**
     * Builds the Button Detail section on demand, which creates all four detail editors at once.
     */
    public TWPropertyEditor getButton_Id() {
        if (_Button_Id == null) {
            checkControlsCreatedButtonDetailSection(false);
        }
        return _Button_Id;
    }

    /**
     * Binds the button's label through the dotted path label.stringValue.
     */
    protected Control initButton_Label(Composite parent) {
        _Button_Label = new PointyHashPropertyEditor();
        _Button_Label.setAdapter(adapter);
        _Button_Label.createControl(parent, twtoolkit, getButton_LabelSettings());
        _Button_Label.setName(EDITOR_BUTTON_LABEL);
        _Button_Label.setPropertyName("label.stringValue");
        propertyEditors.put(EDITOR_BUTTON_LABEL, _Button_Label);
        _Button_Label.addPropertyChangeListener(redispatcher);
        _Button_Label.addPropertyEditorEventListener(redispatcher);
        _Button_Label.addPropertyEditorEventListener(resizeListener);
        _Button_Label.propertyEditorInitialized();
        _Button_Label.setReadOnly(readOnly);
        if (button != null) {
            _Button_Label.setEnabled(_buttonEnabled);
            _Button_Label.setData(button);
        }
        return _Button_Label.getControl();
    }

    protected Map getButton_LabelSettings() {
        final HashMap settings = new HashMap();
        settings.put("name", EDITOR_BUTTON_LABEL);
        settings.put("propertyName", "label.stringValue");
        settings.put("display", Messages.ButtonGroupPresentationTab_label);
        return settings;
    }

    public TWPropertyEditor getButton_Label() {
        if (_Button_Label == null) {
            checkControlsCreatedButtonDetailSection(false);
        }
        return _Button_Label;
    }

    /**
     * Check box bound to the button's isCancel property.
     */
    protected Control initCancel(Composite parent) {
        _Cancel = new CheckBoxPropertyEditor();
        _Cancel.setAdapter(adapter);
        _Cancel.createControl(parent, twtoolkit, getCancelSettings());
        _Cancel.setName(EDITOR_CANCEL);
        _Cancel.setPropertyName("isCancel");
        propertyEditors.put(EDITOR_CANCEL, _Cancel);
        _Cancel.addPropertyChangeListener(redispatcher);
        _Cancel.addPropertyEditorEventListener(redispatcher);
        _Cancel.addPropertyEditorEventListener(resizeListener);
        _Cancel.propertyEditorInitialized();
        _Cancel.setReadOnly(readOnly);
        if (button != null) {
            _Cancel.setEnabled(_buttonEnabled);
            _Cancel.setData(button);
        }
        return _Cancel.getControl();
    }

    protected Map getCancelSettings() {
        final HashMap settings = new HashMap();
        settings.put("name", EDITOR_CANCEL);
        settings.put("propertyName", "isCancel");
        settings.put("display", Messages.ButtonGroupPresentationTab_isCancel);
        return settings;
    }

    public TWPropertyEditor getCancel() {
        if (_Cancel == null) {
            checkControlsCreatedButtonDetailSection(false);
        }
        return _Cancel;
    }

    /**
     * The editor is named CreateFlow, but the check box edits the button's decisionPoint property.
     * Look it up by EDITOR_CREATEFLOW, not by the property name.
     */
    protected Control initCreateFlow(Composite parent) {
        _CreateFlow = new CheckBoxPropertyEditor();
        _CreateFlow.setAdapter(adapter);
        _CreateFlow.createControl(parent, twtoolkit, getCreateFlowSettings());
        _CreateFlow.setName(EDITOR_CREATEFLOW);
        _CreateFlow.setPropertyName("decisionPoint");
        propertyEditors.put(EDITOR_CREATEFLOW, _CreateFlow);
        _CreateFlow.addPropertyChangeListener(redispatcher);
        _CreateFlow.addPropertyEditorEventListener(redispatcher);
        _CreateFlow.addPropertyEditorEventListener(resizeListener);
        _CreateFlow.propertyEditorInitialized();
        _CreateFlow.setReadOnly(readOnly);
        if (button != null) {
            _CreateFlow.setEnabled(_buttonEnabled);
            _CreateFlow.setData(button);
        }
        return _CreateFlow.getControl();
    }

    protected Map getCreateFlowSettings() {
        final HashMap settings = new HashMap();
        settings.put("name", EDITOR_CREATEFLOW);
        settings.put("propertyName", "decisionPoint");
        settings.put("display", Messages.ButtonGroupPresentationTab_createflow);
        return settings;
    }

    public TWPropertyEditor getCreateFlow() {
        if (_CreateFlow == null) {
            checkControlsCreatedButtonDetailSection(false);
        }
        return _CreateFlow;
    }

    public GridLayout createValidationScriptSectionClientGridLayout(Composite sectionClient) {
        final int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * A single-cell section that grabs horizontal space only; it lands below Button Detail in the
     * right column.
     */
    protected Control initValidationScriptSection(Composite parent) {
        _ValidationScriptSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ValidationScriptSection.setText(Messages.ButtonGroupPresentationTab_validationScript);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ValidationScriptSection.setLayoutData(gd);
        _ValidationScriptSection.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updatePresentationTabUI();
            }
        });
        _ValidationScriptSectionClient = twtoolkit.createComposite(_ValidationScriptSection);
        _ValidationScriptSection.setClient(_ValidationScriptSectionClient);
        _ValidationScriptSectionClient.setLayout(createValidationScriptSectionClientGridLayout(_ValidationScriptSectionClient));
        return _ValidationScriptSection;
    }

    /**
     * Same build-once logic, for the script editor.
     */
    protected boolean checkControlsCreatedValidationScriptSection(boolean onlyIfVisible) {
        if (!_controlsCreatedValidationScriptSection) {
            final boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsValidationScriptSection(_ValidationScriptSectionClient);
                _controlsCreatedValidationScriptSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsValidationScriptSection(Composite parent) {
        initValidationScript(parent);
    }

    /**
     * Same lazy header as getButtonsSectionTextClient, on the Validation Script section.
     */
    public Composite getValidationScriptSectionTextClient() {
        if (_ValidationScriptSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ValidationScriptSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ValidationScriptSection.setTextClient(client);
        }
        return (Composite) _ValidationScriptSection.getTextClient();
    }

    public TWSection getValidationScriptSection() {
        return _ValidationScriptSection;
    }

    public Composite getValidationScriptSectionClient() {
        return _ValidationScriptSectionClient;
    }

    /**
     * The only editor bound to event; its data and enabled state come from event and
     * _eventEnabled.
     */
    protected Control initValidationScript(Composite parent) {
        _ValidationScript = new MultiLineExpressionPropertyEditor();
        _ValidationScript.setAdapter(adapter);
        _ValidationScript.createControl(parent, twtoolkit, getValidationScriptSettings());
        _ValidationScript.setName(EDITOR_VALIDATIONSCRIPT);
        _ValidationScript.setPropertyName("clientScript.stringValue");
        propertyEditors.put(EDITOR_VALIDATIONSCRIPT, _ValidationScript);
        _ValidationScript.addPropertyChangeListener(redispatcher);
        _ValidationScript.addPropertyEditorEventListener(redispatcher);
        _ValidationScript.addPropertyEditorEventListener(resizeListener);
        _ValidationScript.propertyEditorInitialized();
        _ValidationScript.setReadOnly(readOnly);
        if (event != null) {
            _ValidationScript.setEnabled(_eventEnabled);
            _ValidationScript.setData(event);
        }
        return _ValidationScript.getControl();
    }

    /**
     * The editor fills vertically and shows no label, with an empty display string;
     * labelVerticalAlign is still set to top.
     */
    protected Map getValidationScriptSettings() {
        final HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_VALIDATIONSCRIPT);
        settings.put("propertyName", "clientScript.stringValue");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", "");
        settings.put("noLabel", "true");
        return settings;
    }

    /**
     * Builds the Validation Script section on demand when the editor is missing.
     */
    public TWPropertyEditor getValidationScript() {
        if (_ValidationScript == null) {
            checkControlsCreatedValidationScriptSection(false);
        }
        return _ValidationScript;
    }

}
