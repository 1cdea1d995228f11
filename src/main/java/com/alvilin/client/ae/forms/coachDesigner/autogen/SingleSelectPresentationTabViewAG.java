/*
 * Builds the property sheet's presentation tab for a single-select coach element: a scrolled
 * two-column grid that holds three collapsible sections of property editors, two of them with a
 * nested borderless section. createControl lays out the tab, builds every section's editors at
 * once, starts the activity listeners, and registers a dispose hook that runs cleanup. Each editor
 * is registered in the propertyEditors map under an EDITOR_ name, which setReadOnly, cleanup and
 * getPropertyEditor then walk or query. Two data objects feed the editors: singleSelect goes to
 * the size, control-id and service-reference editors, and dynBinding goes to the three binding
 * editors. Setters push new data and enabled state into editors that already exist, and each
 * editor's init method applies the stored values when it is built later.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.InputAndSingleSelectlIdComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ManualKeyValueDataModel;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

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
 * Base class for a view (UI) for an element of type 'SingleSelectPresentationTab'. 
 */

public abstract class SingleSelectPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	/**
	 * Used for debug traces in the data setters and structure events, and for the warning when an
	 * activity event reaches a disposed view.
	 */
	private static final Logger log = Logger.getLogger(SingleSelectPresentationTabViewAG.class);
	
	/**
	 * Each constant is both the key under which an editor is stored in propertyEditors and the
	 * name passed to that editor's setName, so getPropertyEditor and isPropertyEditorCreated must
	 * be called with these exact strings.
	 */
	protected static final String EDITOR_WIDGETTYPE = "WidgetType";	
	protected static final String EDITOR_WIDGETDESC = "WidgetDesc";	
	protected static final String EDITOR_WIDGETSIZE = "WidgetSize";	
	protected static final String EDITOR_WIDGETORIENTATION = "WidgetOrientation";	
	protected static final String EDITOR_MANUALDATA = "ManualData";	
	protected static final String EDITOR_WIDGETBASEDON = "WidgetBasedOn";	
	protected static final String EDITOR_CONTROLID = "ControlId";	
	protected static final String EDITOR_SRCSERVICEREF = "srcServiceRef";	
	protected static final String EDITOR_DYN_BINDING = "Dyn_Binding";	
	protected static final String EDITOR_VALUEBINDING = "ValueBinding";	
	protected static final String EDITOR_DISPLAYBINDING = "DisplayBinding";	

	/**
	 * Creates every composite and section in this view and is passed to each editor's
	 * createControl, so it must be set before createControl runs.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Holds the scrolled composite returned by initPresentationTab; it is null before
	 * createControl and is set back to null by cleanup, which is why activityChanged and
	 * resizeListener test it first.
	 */
	private Control rootControl;
	/**
	 * Filled by the init method of each editor as it is built; setReadOnly and cleanup act only on
	 * the editors present in it at the time of the call.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Handed to each editor through setAdapter when that editor is created, so a later setAdapter
	 * call reaches only editors built afterwards.
	 */
	private IAdaptable adapter;

	/**
	 * Data object given to the WidgetSize, ControlId and srcServiceRef editors; null means those
	 * editors get no data and keep their default enabled state when built.
	 */
	protected SingleSelectDocument.SingleSelect singleSelect; 
	/**
	 * Remembers the last value passed to updateAll_singleSelect so that an editor built later
	 * starts with the same enabled state.
	 */
	protected boolean _singleSelectEnabled = true;	
	/**
	 * Data object given to the Dyn_Binding, ValueBinding and DisplayBinding editors; it is handled
	 * the same way as singleSelect.
	 */
	protected DynamicOptionDocument.DynamicOption dynBinding; 
	protected boolean _dynBindingEnabled = true;	

	/**
	 * Leaves adapter null; editors created before a setAdapter call receive a null adapter.
	 */
	public SingleSelectPresentationTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public SingleSelectPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Does not reach editors that already exist; only editors built after this call get the new
	 * adapter.
	 */
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * IActivityListener hook: updates this view when the activity state changes.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		// Activity events can arrive before createControl or after cleanup; both leave rootControl
		// null, so the event is ignored.
		if (rootControl == null) {
			return;
		}
		// A widget can be disposed while rootControl still points at it, for example before the
		// dispose listener has run; the view then unregisters itself instead of touching dead
		// widgets.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		// Activity changes may show, hide or enable controls, which changes the preferred size, so
		// the tab is relaid after updateActivity.
		updateActivity();
		updatePresentationTabUI(); 
	}

	/**
	 * Override this and activate any activities that this view represents.
	 */
	protected void activateActivityListeners() {
	}

	/**
	 * Override this and deactivate any activities that this view represents.
	 */
	protected void deactivateActivityListeners() {
	}

	/**
	 * Based on the activity state, update this view. For example, it should
	 * disable/enable controls, visibility, etc.
	 */
	protected void updateActivity() {
	}

	/**
	 * Attached to every editor as it is built; when an editor reports a resize, the parent of
	 * rootControl is relaid for that editor's control only, so its new size shows without
	 * rebuilding the whole tab.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				// Composite.layout with a changed-controls array relays the ancestors of the given
				// control up to this composite.
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
			}
		}
	};

	/**
	 * Stored so that editors built after setReadOnly still come up in the same state, because each
	 * init method calls setReadOnly(readOnly) on its new editor.
	 */
	private boolean readOnly;

	/**
	 * All components that have sections should call this whenever a widget 
	 * is hidden/shown etc.
	 */
	public void updateUI() {	
		// Here the only refresh needed is the recompute of the scroll size and the layout of the
		// tab content.
		updatePresentationTabUI();	
	}

	/**
	 * Override this to contribute anything you want from subclasses
	 * to the UI before the real UI code is laid out in createControl.
	 *
	 * @param parent the parent composite
	 */
	public void preInitGUI(Composite parent) {
	}

	/**
	 * Override this to contribute anything you want from subclasses
	 * to the UI after the real UI code is laid out in createControl.
	 *
	 * @param parent the parent composite
	 */
	public void postInitGUI(Composite parent) {
	}

	/**
	 * Returns null before createControl and again after cleanup has run.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Destroys the GUI.
	 */
	public void dispose() {
		// Disposing the root fires the dispose listener added in createControl, which in turn runs
		// cleanup.
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * List of custom FacadeBeans.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 * The scrolled wrapper and its content composite; the content is sized by
	 * updatePresentationTabUI.
	 */
	private ScrolledComposite _PresentationTab;
	private Composite _PresentationTabContent;

	/**
	 * Section widget, its body composite, and a flag that makes checkControlsCreatedWStyleSection
	 * build the section's editors only once; the WMData and WRadio groups below follow the same
	 * pattern.
	 */
	private TWSection _WStyleSection;
	private Composite _WStyleSectionClient;
	private Composite _WStyleSectionHeader;
	private boolean _controlsCreatedWStyleSection;

	/**
	 * Null until initSubsWStyleSection runs; set_singleSelect and updateAll_singleSelect skip null
	 * editors.
	 */
	private TWPropertyEditor _WidgetType;
	private TWPropertyEditor _WidgetDesc;
	private TWPropertyEditor _WidgetSize;
	private TWPropertyEditor _WidgetOrientation;

	private TWSection _WMDataSection;
	private Composite _WMDataSectionClient;
	private Composite _WMDataSectionHeader;
	private boolean _controlsCreatedWMDataSection;

	private TWPropertyEditor _ManualData;

	private TWSection _WRadioSection;
	private Composite _WRadioSectionClient;
	private Composite _WRadioSectionHeader;
	private boolean _controlsCreatedWRadioSection;

	private TWPropertyEditor _WidgetBasedOn;

	/**
	 * No created-flag here, because this section and its editors are built inside the WRadio
	 * section's one-time build.
	 */
	private TWSection _CoachAutoCompleteSection;
	private Composite _CoachAutoCompleteSectionClient;
	private Composite _CoachAutoCompleteSectionHeader;

	private TWPropertyEditor _ControlId;
	private TWPropertyEditor _srcServiceRef;

	/**
	 * Also built as part of the WRadio section, so it shares that section's created-flag.
	 */
	private TWSection _WSDataSection;
	private Composite _WSDataSectionClient;
	private Composite _WSDataSectionHeader;

	private TWPropertyEditor _Dyn_Binding;
	private TWPropertyEditor _ValueBinding;
	private TWPropertyEditor _DisplayBinding;

	/**
	 * If a custom facade needs to become read only, it must be added via
	 * addCustomFacade().  The framework keeps track of them, and calls the 
	 * setReadOnly method on each of them when this method is called.
	 *
	 * @param readOnly true if read only, false if read write
	 */

	public void setReadOnly(boolean readOnly) {
		// Only editors already in the map are updated here; editors built later read the readOnly
		// field, and custom facades are updated as well.
		this.readOnly = readOnly;

		for (TWPropertyEditor e: propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}

		// The list stays null until addCustomFacade is first called, so with no facades this loop
		// is skipped.
		if (customFacades != null) {
			for (ControlFacade facade: customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * If a custom facade needs to do something in setReadOnly, add it using
	 * this method.
	 */

	public void addCustomFacade(ControlFacade facade) {
		// The list is created on first use; no duplicate check is made, so a facade added twice
		// gets setReadOnly twice.
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	public void cleanup() {
		// Listeners are stopped first, and rootControl is then nulled, so any later activity or
		// resize callback returns early.
		deactivateActivityListeners();
		rootControl = null;

		// Have to clear the data so it stops listening to model
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}

	/**
	 * Retrieves the property editor given a name.
	 *
	 * @param name the name of the property as given in the xml view file
	 * @return the named property editor; null if the name refers to no property editor in this view file
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// Editors built by this view are found in the map first; a name not in it is passed on to
		// TWViewUtils for lookup.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Determines if a property editor has been created or not.
	 *
	 * @param name the name of the property as given in the xml view file
	 * @return boolean true if the control was created; false otherwise
	 */
	protected boolean isPropertyEditorCreated(String name) {
		// After createControl all eleven names are present, because
		// prepareForDisplayPresentationTab builds every section; cleanup does not remove them.
		return propertyEditors.containsKey(name);
	}

	/**
	 * @see com.alvilin.client.ae.widgets.TWAbstractView#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// createControlBody may return a different composite, and everything below is built into
		// that returned one.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		// rootControl is set before the listeners start, so an activity event fired during
		// activation passes the null check.
		this.rootControl = initPresentationTab(parent);
		postInitGUI(parent);

		// Listeners are started only after the widgets exist, and updateActivity then applies the
		// current activity state once before the first layout.
		activateActivityListeners();
		updateActivity();

		// Layout the UI
		updateUI();

		// Tying cleanup to widget disposal releases the editors' model data whether the view is
		// disposed through dispose() or by its parent.
		rootControl.addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * Structure events are only logged here; nothing in the view changes.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}

	/**
	 * Stores the object and pushes it into the three editors it feeds; any editor not yet built
	 * receives it later from its init method. An instance that is a TWModelObject causes an
	 * IllegalStateException, and in that case no editor is updated.
	 */
	@UIThread
	protected void set_singleSelect(SingleSelectDocument.SingleSelect singleSelect) {
		if (log.isDebugEnabled()) {
			log.debug("set_singleSelect(" + singleSelect + ")");
		}
		this.singleSelect = singleSelect;
		if (singleSelect instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		if (singleSelect == null) {
		}
		// Each editor is tested for null because sections may not be built yet.
		if (_WidgetSize != null) {
			_WidgetSize.setData(singleSelect);
		}
		if (_ControlId != null) {
			_ControlId.setData(singleSelect);
		}
		if (_srcServiceRef != null) {
			_srcServiceRef.setData(singleSelect);
		}
	}

	/**
	 * Stores the flag for editors built later, then applies it to the three singleSelect editors
	 * that exist; init methods apply it only when singleSelect is non-null.
	 */
	public void updateAll_singleSelect(boolean enabled) { 
		_singleSelectEnabled = enabled;
		if (_WidgetSize != null) {
			_WidgetSize.setEnabled(enabled);
		}
		if (_ControlId != null) {
			_ControlId.setEnabled(enabled);
		}
		if (_srcServiceRef != null) {
			_srcServiceRef.setEnabled(enabled);
		}
	}

	/**
	 * Same flow as set_singleSelect, for the three binding editors; a TWModelObject instance
	 * causes an IllegalStateException before any editor is touched.
	 */
	@UIThread
	protected void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding) {
		if (log.isDebugEnabled()) {
			log.debug("set_dynBinding(" + dynBinding + ")");
		}
		this.dynBinding = dynBinding;
		if (dynBinding instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		if (dynBinding == null) {
		}
		if (_Dyn_Binding != null) {
			_Dyn_Binding.setData(dynBinding);
		}
		if (_ValueBinding != null) {
			_ValueBinding.setData(dynBinding);
		}
		if (_DisplayBinding != null) {
			_DisplayBinding.setData(dynBinding);
		}
	}

	/**
	 * Stores the flag and applies it to the existing binding editors; editors built later use it
	 * only if dynBinding is non-null.
	 */
	public void updateAll_dynBinding(boolean enabled) { 
		_dynBindingEnabled = enabled;
		if (_Dyn_Binding != null) {
			_Dyn_Binding.setEnabled(enabled);
		}
		if (_ValueBinding != null) {
			_ValueBinding.setEnabled(enabled);
		}
		if (_DisplayBinding != null) {
			_DisplayBinding.setEnabled(enabled);
		}
	}
	
	/**
	 * The content composite is set as the scrolled composite's content before sections are added,
	 * then every section is built, and the scrolled wrapper becomes rootControl.
	 */
	protected ScrolledComposite initPresentationTab(Composite parent) {
		
		// create the wrapper that paints the background for the composite
		_PresentationTab = twtoolkit.createScrolledComposite(parent);

		_PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
		// Two equal-width columns: WStyle spans one column and two rows, so it fills the left
		// side, and WMData and WRadio take row 0 and row 1 of the right column.
		GridLayout gridLayout = new GridLayout(2,true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PresentationTabContent.setLayout(gridLayout);

		// layout the tab folder page given the composite
		_PresentationTab.setContent(_PresentationTabContent);

		// Section shells must exist before prepareForDisplayPresentationTab fills them with
		// editors.
		initSubsPresentationTab(_PresentationTabContent);

		prepareForDisplayPresentationTab();

		return _PresentationTab;
	}

	/**
	 * Each check is called with true, but the visible flag inside each check is always true, so
	 * all three sections build their editors here on the first call.
	 */
	protected void prepareForDisplayPresentationTab() {

		// pre-create the expanded controls for the PresentationTab
			// pre-create the expanded controls for the WStyleSection
		checkControlsCreatedWStyleSection(true);

			// pre-create the expanded controls for the WMDataSection
		checkControlsCreatedWMDataSection(true);

			// pre-create the expanded controls for the WRadioSection
		checkControlsCreatedWRadioSection(true);
	}

	
	/**
	 * Sets the scroll minimum to the content's preferred size so scroll bars appear when the view
	 * is smaller; it uses _PresentationTab, so it can only run after initPresentationTab.
	 */
	public void updatePresentationTabUI() {
		_PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		_PresentationTabContent.layout();
	}

	/**
	 * Call order decides grid placement in the two-column layout, so reordering these moves the
	 * sections.
	 */
	protected final void initSubsPresentationTab(Composite parent) {

		initWStyleSection(parent);

		initWMDataSection(parent);

		initWRadioSection(parent);
	}


	public ScrolledComposite getPresentationTab() {
return _PresentationTab; 
	}
	
	/**
	 * Three columns with no margins; nested sections in this layout family set horizontalSpan 3 so
	 * they take a whole row.
	 */
	public GridLayout createWStyleSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}


	/**
	 * The section starts expanded with a title bar and twistie; its body composite is created
	 * empty, and the editors are added later by checkControlsCreatedWStyleSection.
	 */
	protected Control initWStyleSection(Composite parent) {
		_WStyleSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_WStyleSection.setText(Messages.mockups_widgetStyle);
		
		// Spans one column and two rows and grabs extra space, which is what lets it fill the left
		// side next to the two stacked right sections.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		_WStyleSection.setLayoutData(gd);
		_WStyleSection.addExpansionListener(new ExpansionAdapter() {
			
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section stops claiming extra height, leaving it to the sections that
				// remain open; the layout data is set again and the tab relaid to apply it.
				gd.grabExcessVerticalSpace = e.getState();
				_WStyleSection.setLayoutData(gd);
				updatePresentationTabUI();
			}
		});

		_WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
		_WStyleSection.setClient(_WStyleSectionClient);
		_WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));
		return _WStyleSection;
	}
	/**
	 * Returns true only on the call that builds the editors; every later call returns false. The
	 * visible flag is fixed at true, so onlyIfVisible does not change the result.
	 */
	protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible) {
		if (!this._controlsCreatedWStyleSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsWStyleSection(_WStyleSectionClient);
				this._controlsCreatedWStyleSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Editors are created in this order, which is their order in the section's grid.
	 */
	protected final void initSubsWStyleSection(Composite parent) {

		initWidgetType(parent);

		initWidgetDesc(parent);

		initWidgetSize(parent);

		initWidgetOrientation(parent);
	}

 
	/**
	 * The header text client is created on first request with a zero-margin FillLayout, and the
	 * same composite is returned on later calls.
	 */
	public Composite getWStyleSectionTextClient() {
		if (_WStyleSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_WStyleSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_WStyleSection.setTextClient(client);
		}
		return(Composite)_WStyleSection.getTextClient();
	}

 
	public TWSection getWStyleSection() {
		return _WStyleSection;	
	}
	
	public Composite getWStyleSectionClient() {
		return _WStyleSectionClient;
	}

	
	/**
	 * The order matters: the adapter is set before createControl, the editor is registered and
	 * wired to the redispatcher and resize listener, propertyEditorInitialized is signalled, and
	 * only then is the current read-only state applied.
	 */
	protected Control initWidgetType(Composite parent) {
		
		this._WidgetType = new ComboPropertyEditor();
		
		this._WidgetType.setAdapter(adapter);
		this._WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
		this._WidgetType.setName(EDITOR_WIDGETTYPE);
		
		propertyEditors.put(EDITOR_WIDGETTYPE, this._WidgetType);
		_WidgetType.addPropertyChangeListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(resizeListener);
		_WidgetType.propertyEditorInitialized();
		this._WidgetType.setReadOnly(readOnly);
		
		return this._WidgetType.getControl();
	}


	/**
	 * A fresh map on each call; the keys "0,1,2" pair by position with the entries of the
	 * display-value message, and returnType asks for the chosen key as an int.
	 */
	protected Map getWidgetTypeSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", "WidgetType");
		settings.put("display", Messages.SingleSelectPresentationTab_widgetType);
		
		settings.put("comboDisplayValues", Messages.SingleSelectPresentationTab_comboDisplayValues_1);
		settings.put("comboDisplayKeys", "0,1,2");
		settings.put("returnType", "int");
		
		return settings;
	}

	/**
	 * @return the ComboPropertyEditor 
	 */
 
	public TWPropertyEditor getWidgetType() {
		// Builds the WStyle editors on demand if they do not yet exist; after createControl the
		// field is already set and is simply returned.
		if (_WidgetType == null) {
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetType;
	}

	
	protected Control initWidgetDesc(Composite parent) {
		
		this._WidgetDesc = new SimpleLabelPropertyEditor();
		
		this._WidgetDesc.setAdapter(adapter);
		this._WidgetDesc.createControl(parent, twtoolkit, getWidgetDescSettings());
		this._WidgetDesc.setName(EDITOR_WIDGETDESC);
		
		propertyEditors.put(EDITOR_WIDGETDESC, this._WidgetDesc);
		_WidgetDesc.addPropertyChangeListener(redispatcher);
		_WidgetDesc.addPropertyEditorEventListener(redispatcher);
		_WidgetDesc.addPropertyEditorEventListener(resizeListener);
		_WidgetDesc.propertyEditorInitialized();
		this._WidgetDesc.setReadOnly(readOnly);
		
		return this._WidgetDesc.getControl();
	}


	/**
	 * A read-only label with its own caption hidden and text wrapped; the three display keys pair
	 * by position with the display-value message.
	 */
	protected Map getWidgetDescSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", "WidgetDesc");
		settings.put("display", "");
		
		settings.put("displayValues", Messages.SingleSelectPresentationTab_displayValues);
		settings.put("displayKeys", "0,1,2");
		
		settings.put("hideLabel", "true");
		settings.put("wrap", "true");
		
		return settings;
	}

	/**
	 * @return the SimpleLabelPropertyEditor 
	 */
 
	public TWPropertyEditor getWidgetDesc() {
		if (_WidgetDesc == null) {
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetDesc;
	}

	
	/**
	 * Bound to the "visualList.size" property of singleSelect; unlike WidgetType, it receives data
	 * and an enabled state at creation.
	 */
	protected Control initWidgetSize(Composite parent) {
		
		this._WidgetSize = new SimpleIntegerPropertyEditor();
		
		this._WidgetSize.setAdapter(adapter);
		this._WidgetSize.createControl(parent, twtoolkit, getWidgetSizeSettings());
		this._WidgetSize.setName(EDITOR_WIDGETSIZE);
		this._WidgetSize.setPropertyName("visualList.size");
		
		propertyEditors.put(EDITOR_WIDGETSIZE, this._WidgetSize);
		_WidgetSize.addPropertyChangeListener(redispatcher);
		_WidgetSize.addPropertyEditorEventListener(redispatcher);
		_WidgetSize.addPropertyEditorEventListener(resizeListener);
		_WidgetSize.propertyEditorInitialized();
		this._WidgetSize.setReadOnly(readOnly);
		// With no data object yet, the editor keeps its default enabled state until
		// set_singleSelect or updateAll_singleSelect reaches it.
		if (singleSelect != null) {
			this._WidgetSize.setEnabled(_singleSelectEnabled);
			this._WidgetSize.setData(singleSelect);
		}
		
		return this._WidgetSize.getControl();
	}


	/**
	 * The propertyName entry repeats the path that initWidgetSize also sets directly on the
	 * editor.
	 */
	protected Map getWidgetSizeSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_WIDGETSIZE);
		settings.put("propertyName", "visualList.size");
		settings.put("display", Messages.SingleSelectPresentationTab_ofRows);
		
		return settings;
	}

	/**
	 * @return the SimpleIntegerPropertyEditor 
	 */
 
	public TWPropertyEditor getWidgetSize() {
		if (_WidgetSize == null) {
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetSize;
	}

	
	/**
	 * Built like WidgetType, with no model data attached.
	 */
	protected Control initWidgetOrientation(Composite parent) {
		
		this._WidgetOrientation = new ComboPropertyEditor();
		
		this._WidgetOrientation.setAdapter(adapter);
		this._WidgetOrientation.createControl(parent, twtoolkit, getWidgetOrientationSettings());
		this._WidgetOrientation.setName(EDITOR_WIDGETORIENTATION);
		
		propertyEditors.put(EDITOR_WIDGETORIENTATION, this._WidgetOrientation);
		_WidgetOrientation.addPropertyChangeListener(redispatcher);
		_WidgetOrientation.addPropertyEditorEventListener(redispatcher);
		_WidgetOrientation.addPropertyEditorEventListener(resizeListener);
		_WidgetOrientation.propertyEditorInitialized();
		this._WidgetOrientation.setReadOnly(readOnly);
		
		return this._WidgetOrientation.getControl();
	}


	/**
	 * Two keys, "0,1", pair by position with the orientation display values, and the selection is
	 * returned as an int.
	 */
	protected Map getWidgetOrientationSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_WIDGETORIENTATION);
		settings.put("display", Messages.SingleSelectPresentationTab_orientation);
		
		settings.put("comboDisplayValues", Messages.SingleSelectPresentationTab_comboDisplayValues_2);
		settings.put("comboDisplayKeys", "0,1");
		settings.put("returnType", "int");
		
		return settings;
	}

	/**
	 * @return the ComboPropertyEditor 
	 */
 
	public TWPropertyEditor getWidgetOrientation() {
		if (_WidgetOrientation == null) {
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetOrientation;
	}

	
	public GridLayout createWMDataSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}


	/**
	 * Takes one cell in the right column and grabs vertical space while expanded, with the same
	 * toggle on collapse as WStyle.
	 */
	protected Control initWMDataSection(Composite parent) {
		_WMDataSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_WMDataSection.setText(Messages.SingleSelectPresentationTab_manualData);
		
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_WMDataSection.setLayoutData(gd);
		_WMDataSection.addExpansionListener(new ExpansionAdapter() {
			
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_WMDataSection.setLayoutData(gd);
				updatePresentationTabUI();
			}
		});

		_WMDataSectionClient = twtoolkit.createComposite(_WMDataSection);
		_WMDataSection.setClient(_WMDataSectionClient);
		_WMDataSectionClient.setLayout(createWMDataSectionClientGridLayout(_WMDataSectionClient));
		return _WMDataSection;
	}
	/**
	 * Same one-time build rule as the WStyle check.
	 */
	protected boolean checkControlsCreatedWMDataSection(boolean onlyIfVisible) {
		if (!this._controlsCreatedWMDataSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsWMDataSection(_WMDataSectionClient);
				this._controlsCreatedWMDataSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsWMDataSection(Composite parent) {

		initManualData(parent);
	}

 
	public Composite getWMDataSectionTextClient() {
		if (_WMDataSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_WMDataSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_WMDataSection.setTextClient(client);
		}
		return(Composite)_WMDataSection.getTextClient();
	}

 
	public TWSection getWMDataSection() {
		return _WMDataSection;	
	}
	
	public Composite getWMDataSectionClient() {
		return _WMDataSectionClient;
	}

	
	/**
	 * A table editor set up by the settings below; no data object is attached to it in this class.
	 */
	protected Control initManualData(Composite parent) {
		
		this._ManualData = new JavaScriptTableEditor();
		
		this._ManualData.setAdapter(adapter);
		this._ManualData.createControl(parent, twtoolkit, getManualDataSettings());
		this._ManualData.setName(EDITOR_MANUALDATA);
		
		propertyEditors.put(EDITOR_MANUALDATA, this._ManualData);
		_ManualData.addPropertyChangeListener(redispatcher);
		_ManualData.addPropertyEditorEventListener(redispatcher);
		_ManualData.addPropertyEditorEventListener(resizeListener);
		_ManualData.propertyEditorInitialized();
		this._ManualData.setReadOnly(readOnly);
		
		return this._ManualData.getControl();
	}


	/**
	 * A new ManualKeyValueDataModel is created on each call, so each table editor gets its own
	 * model; rows can be moved with up and down buttons, and the table fills vertically.
	 */
	protected Map getManualDataSettings() {
		HashMap settings = new HashMap();
		
		settings.put("fillVertical", "true");
		
		settings.put("name", EDITOR_MANUALDATA);
		settings.put("display", "");
		
		settings.put("tableModel", (new ManualKeyValueDataModel()));
		settings.put("linesVisible", "true");
		
		settings.put("upButton", "true");
		settings.put("downButton", "true");
		
		return settings;
	}

	/**
	 * @return the JavaScriptTableEditor 
	 */
 
	public TWPropertyEditor getManualData() {
		if (_ManualData == null) {
			checkControlsCreatedWMDataSection(false);
		}
		return _ManualData;
	}

	
	public GridLayout createWRadioSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}


	/**
	 * Unlike the other two sections, this one never grabs extra vertical space, so expanding or
	 * collapsing it only triggers a relayout.
	 */
	protected Control initWRadioSection(Composite parent) {
		_WRadioSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_WRadioSection.setText(Messages.SingleSelectPresentationTab_dynamicData);
		
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_WRadioSection.setLayoutData(gd);
		_WRadioSection.addExpansionListener(new ExpansionAdapter() {
			
			public void expansionStateChanged(ExpansionEvent e) {
				updatePresentationTabUI();
			}
		});

		_WRadioSectionClient = twtoolkit.createComposite(_WRadioSection);
		_WRadioSection.setClient(_WRadioSectionClient);
		_WRadioSectionClient.setLayout(createWRadioSectionClientGridLayout(_WRadioSectionClient));
		return _WRadioSection;
	}
	/**
	 * Building this section also builds its two nested sections, which is why their check methods
	 * delegate here.
	 */
	protected boolean checkControlsCreatedWRadioSection(boolean onlyIfVisible) {
		if (!this._controlsCreatedWRadioSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsWRadioSection(_WRadioSectionClient);
				this._controlsCreatedWRadioSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The radio selector comes first, and each nested section then fills a full three-column row
	 * below it.
	 */
	protected final void initSubsWRadioSection(Composite parent) {

		initWidgetBasedOn(parent);

		initCoachAutoCompleteSection(parent);

		initWSDataSection(parent);
	}

 
	public Composite getWRadioSectionTextClient() {
		if (_WRadioSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_WRadioSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_WRadioSection.setTextClient(client);
		}
		return(Composite)_WRadioSection.getTextClient();
	}

 
	public TWSection getWRadioSection() {
		return _WRadioSection;	
	}
	
	public Composite getWRadioSectionClient() {
		return _WRadioSectionClient;
	}

	
	/**
	 * A radio-button editor with no data object attached in this class.
	 */
	protected Control initWidgetBasedOn(Composite parent) {
		
		this._WidgetBasedOn = new RadioButtonPropertyEditor();
		
		this._WidgetBasedOn.setAdapter(adapter);
		this._WidgetBasedOn.createControl(parent, twtoolkit, getWidgetBasedOnSettings());
		this._WidgetBasedOn.setName(EDITOR_WIDGETBASEDON);
		
		propertyEditors.put(EDITOR_WIDGETBASEDON, this._WidgetBasedOn);
		_WidgetBasedOn.addPropertyChangeListener(redispatcher);
		_WidgetBasedOn.addPropertyEditorEventListener(redispatcher);
		_WidgetBasedOn.addPropertyEditorEventListener(resizeListener);
		_WidgetBasedOn.propertyEditorInitialized();
		this._WidgetBasedOn.setReadOnly(readOnly);
		
		return this._WidgetBasedOn.getControl();
	}


	/**
	 * The three comma-separated keys pair by position with the radio display values; buttons are
	 * laid out in a row with the label centred vertically.
	 */
	protected Map getWidgetBasedOnSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_WIDGETBASEDON);
		settings.put("display", Messages.SingleSelectPresentationTab_basedon);
		
		settings.put("radioDisplayValues", Messages.SingleSelectPresentationTab_radioDisplayValues);
		settings.put("radioDisplayKeys", "None,Ajax Service,List Variable");
		
		settings.put("labelVerticalAlign", "center");
		settings.put("radioButtonsLayout", "horizontal");
		
		return settings;
	}

	/**
	 * @return the RadioButtonPropertyEditor 
	 */
 
	public TWPropertyEditor getWidgetBasedOn() {
		if (_WidgetBasedOn == null) {
			checkControlsCreatedWRadioSection(false);
		}
		return _WidgetBasedOn;
	}

	
	public GridLayout createCoachAutoCompleteSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}


	/**
	 * A titleless, always-expanded section used as a grouping container; it is built eagerly,
	 * together with its editors, during the WRadio section's build.
	 */
	protected Control initCoachAutoCompleteSection(Composite parent) {
		_CoachAutoCompleteSection = twtoolkit.createTWSection(parent, ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
		_CoachAutoCompleteSection.setText("");
		
		// Spans all three columns of the WRadio client grid, so it occupies a row of its own.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);		gd.horizontalSpan = 3;
		_CoachAutoCompleteSection.setLayoutData(gd);

		// A plain Composite adapted through the form toolkit, rather than one made by
		// twtoolkit.createComposite.
		_CoachAutoCompleteSectionClient = new Composite(_CoachAutoCompleteSection, SWT.NONE);
		twtoolkit.getFormToolkit().adapt(_CoachAutoCompleteSectionClient);
		_CoachAutoCompleteSection.setClient(_CoachAutoCompleteSectionClient);
		_CoachAutoCompleteSectionClient.setLayout(createCoachAutoCompleteSectionClientGridLayout(_CoachAutoCompleteSectionClient));

		_CoachAutoCompleteSection.addExpansionListener(new ExpansionAdapter() {
			
			public void expansionStateChanged(ExpansionEvent e) {
				updatePresentationTabUI();
			}
		});
		// The editors are built right away instead of waiting for a created-flag check.
		initSubsCoachAutoCompleteSection(_CoachAutoCompleteSectionClient);
		return _CoachAutoCompleteSection;
	}
	protected final void initSubsCoachAutoCompleteSection(Composite parent) {

		initControlId(parent);

		initSrcServiceRef(parent);
	}

	/**
	 * The section has no build of its own, so its existence depends on the WRadio section being
	 * built.
	 */
	protected boolean checkControlsCreatedCoachAutoCompleteSection(boolean onlyIfVisible) {
		return checkControlsCreatedWRadioSection(onlyIfVisible);
	}

 
	/**
	 * Ensures the WRadio build has run, so the returned section is the one created by
	 * initCoachAutoCompleteSection.
	 */
	public TWSection getCoachAutoCompleteSection() {
		checkControlsCreatedCoachAutoCompleteSection(false);
		return _CoachAutoCompleteSection;	
	}

 
	public Composite getCoachAutoCompleteSectionTextClient() {
		// Goes through the getter so the section exists before its header is checked or created.
		if (getCoachAutoCompleteSection().getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CoachAutoCompleteSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CoachAutoCompleteSection.setTextClient(client);
		}
		return(Composite)_CoachAutoCompleteSection.getTextClient();
	}

	
	public Composite getCoachAutoCompleteSectionClient() {
		checkControlsCreatedCoachAutoCompleteSection(false);
		return _CoachAutoCompleteSectionClient;
	}

	
	/**
	 * Bound to "contentDependency.controlId" on singleSelect, with its choices supplied by the
	 * content provider in the settings.
	 */
	protected Control initControlId(Composite parent) {
		
		this._ControlId = new ComboPropertyEditor();
		
		this._ControlId.setAdapter(adapter);
		this._ControlId.createControl(parent, twtoolkit, getControlIdSettings());
		this._ControlId.setName(EDITOR_CONTROLID);
		this._ControlId.setPropertyName("contentDependency.controlId");
		
		propertyEditors.put(EDITOR_CONTROLID, this._ControlId);
		_ControlId.addPropertyChangeListener(redispatcher);
		_ControlId.addPropertyEditorEventListener(redispatcher);
		_ControlId.addPropertyEditorEventListener(resizeListener);
		_ControlId.propertyEditorInitialized();
		this._ControlId.setReadOnly(readOnly);
		if (singleSelect != null) {
			this._ControlId.setEnabled(_singleSelectEnabled);
			this._ControlId.setData(singleSelect);
		}
		
		return this._ControlId.getControl();
	}


	protected Map getControlIdSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_CONTROLID);
		settings.put("propertyName", "contentDependency.controlId");
		settings.put("display", Messages.SingleSelectPresentationTab_chooseControlasInput);
		
		
		// A new provider instance is created for each settings map.
		settings.put("comboContentProviderClass", (new InputAndSingleSelectlIdComboContentProvider()));
		
		return settings;
	}

	/**
	 * @return the ComboPropertyEditor 
	 */
 
	public TWPropertyEditor getControlId() {
		if (_ControlId == null) {
			checkControlsCreatedCoachAutoCompleteSection(false);
		}
		return _ControlId;
	}

	
	/**
	 * Selects a library element, bound to "contentDependency.srcServiceRef" on singleSelect.
	 */
	protected Control initSrcServiceRef(Composite parent) {
		
		this._srcServiceRef = new LibraryElementSelectorEditor();
		
		this._srcServiceRef.setAdapter(adapter);
		this._srcServiceRef.createControl(parent, twtoolkit, getSrcServiceRefSettings());
		this._srcServiceRef.setName(EDITOR_SRCSERVICEREF);
		this._srcServiceRef.setPropertyName("contentDependency.srcServiceRef");
		
		propertyEditors.put(EDITOR_SRCSERVICEREF, this._srcServiceRef);
		_srcServiceRef.addPropertyChangeListener(redispatcher);
		_srcServiceRef.addPropertyEditorEventListener(redispatcher);
		_srcServiceRef.addPropertyEditorEventListener(resizeListener);
		_srcServiceRef.propertyEditorInitialized();
		this._srcServiceRef.setReadOnly(readOnly);
		if (singleSelect != null) {
			this._srcServiceRef.setEnabled(_singleSelectEnabled);
			this._srcServiceRef.setData(singleSelect);
		}
		
		return this._srcServiceRef.getControl();
	}


	/**
	 * Restricts the choice to TWProcess items through the given filter; processType is the string
	 * "2" built from 2+"", and creationWizardId names the wizard that creates a new item from this
	 * editor.
	 */
	protected Map getSrcServiceRefSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_SRCSERVICEREF);
		settings.put("propertyName", "contentDependency.srcServiceRef");
		settings.put("display", Messages.mockups_attachedAjaxService);
		
		settings.put("libraryType", "TWProcess");
		settings.put("isItemNameValue", "false");
		settings.put("additionalFilter", (new TWProcessTypeFilter()));
		settings.put("processType", 2+"");
		settings.put("creationWizardId", "com.alvilin.client.ae.sm.wizards.CreateNewAjaxServiceWizard");
		
		return settings;
	}

	/**
	 * @return the LibraryElementSelectorEditor 
	 */
 
	public TWPropertyEditor getSrcServiceRef() {
		if (_srcServiceRef == null) {
			checkControlsCreatedCoachAutoCompleteSection(false);
		}
		return _srcServiceRef;
	}

	
	public GridLayout createWSDataSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}


	/**
	 * The second titleless full-row container inside the WRadio section, built with the same
	 * pattern as the auto-complete section.
	 */
	protected Control initWSDataSection(Composite parent) {
		_WSDataSection = twtoolkit.createTWSection(parent, ExpandableComposite.NO_TITLE | ExpandableComposite.EXPANDED);
		_WSDataSection.setText("");
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);		gd.horizontalSpan = 3;
		_WSDataSection.setLayoutData(gd);

		_WSDataSectionClient = new Composite(_WSDataSection, SWT.NONE);
		twtoolkit.getFormToolkit().adapt(_WSDataSectionClient);
		_WSDataSection.setClient(_WSDataSectionClient);
		_WSDataSectionClient.setLayout(createWSDataSectionClientGridLayout(_WSDataSectionClient));

		_WSDataSection.addExpansionListener(new ExpansionAdapter() {
			
			public void expansionStateChanged(ExpansionEvent e) {
				updatePresentationTabUI();
			}
		});
		initSubsWSDataSection(_WSDataSectionClient);
		return _WSDataSection;
	}
	protected final void initSubsWSDataSection(Composite parent) {

		initDyn_Binding(parent);

		initValueBinding(parent);

		initDisplayBinding(parent);
	}

	/**
	 * Shares the WRadio created-flag, since this section is built as part of that build.
	 */
	protected boolean checkControlsCreatedWSDataSection(boolean onlyIfVisible) {
		return checkControlsCreatedWRadioSection(onlyIfVisible);
	}

 
	public TWSection getWSDataSection() {
		checkControlsCreatedWSDataSection(false);
		return _WSDataSection;	
	}

 
	public Composite getWSDataSectionTextClient() {
		if (getWSDataSection().getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_WSDataSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_WSDataSection.setTextClient(client);
		}
		return(Composite)_WSDataSection.getTextClient();
	}

	
	public Composite getWSDataSectionClient() {
		checkControlsCreatedWSDataSection(false);
		return _WSDataSectionClient;
	}

	
	/**
	 * Bound to the "binding" property of dynBinding; a clear button is shown.
	 */
	protected Control initDyn_Binding(Composite parent) {
		
		this._Dyn_Binding = new CoachVariableBindingEditor();
		
		this._Dyn_Binding.setAdapter(adapter);
		this._Dyn_Binding.createControl(parent, twtoolkit, getDyn_BindingSettings());
		this._Dyn_Binding.setName(EDITOR_DYN_BINDING);
		this._Dyn_Binding.setPropertyName("binding");
		
		propertyEditors.put(EDITOR_DYN_BINDING, this._Dyn_Binding);
		_Dyn_Binding.addPropertyChangeListener(redispatcher);
		_Dyn_Binding.addPropertyEditorEventListener(redispatcher);
		_Dyn_Binding.addPropertyEditorEventListener(resizeListener);
		_Dyn_Binding.propertyEditorInitialized();
		this._Dyn_Binding.setReadOnly(readOnly);
		if (dynBinding != null) {
			this._Dyn_Binding.setEnabled(_dynBindingEnabled);
			this._Dyn_Binding.setData(dynBinding);
		}
		
		return this._Dyn_Binding.getControl();
	}


	protected Map getDyn_BindingSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_DYN_BINDING);
		settings.put("propertyName", "binding");
		settings.put("display", Messages.SingleSelectPresentationTab_dynamicBinding);
		
		settings.put("clearButton", "true");
		
		// The filter string is passed to the binding editor as it stands.
		settings.put("bindingFilter", "*[]");
		
		return settings;
	}

	/**
	 * @return the CoachVariableBindingEditor 
	 */
 
	public TWPropertyEditor getDyn_Binding() {
		if (_Dyn_Binding == null) {
			checkControlsCreatedWSDataSection(false);
		}
		return _Dyn_Binding;
	}

	
	/**
	 * Bound to the "valueBinding" property of dynBinding, with the same enabled and data handling
	 * as Dyn_Binding.
	 */
	protected Control initValueBinding(Composite parent) {
		
		this._ValueBinding = new CoachVariableBindingEditor();
		
		this._ValueBinding.setAdapter(adapter);
		this._ValueBinding.createControl(parent, twtoolkit, getValueBindingSettings());
		this._ValueBinding.setName(EDITOR_VALUEBINDING);
		this._ValueBinding.setPropertyName("valueBinding");
		
		propertyEditors.put(EDITOR_VALUEBINDING, this._ValueBinding);
		_ValueBinding.addPropertyChangeListener(redispatcher);
		_ValueBinding.addPropertyEditorEventListener(redispatcher);
		_ValueBinding.addPropertyEditorEventListener(resizeListener);
		_ValueBinding.propertyEditorInitialized();
		this._ValueBinding.setReadOnly(readOnly);
		if (dynBinding != null) {
			this._ValueBinding.setEnabled(_dynBindingEnabled);
			this._ValueBinding.setData(dynBinding);
		}
		
		return this._ValueBinding.getControl();
	}


	protected Map getValueBindingSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_VALUEBINDING);
		settings.put("propertyName", "valueBinding");
		settings.put("display", Messages.SingleSelectPresentationTab_dynamicBindingValue);
		
		settings.put("clearButton", "true");
		
		return settings;
	}

	/**
	 * @return the CoachVariableBindingEditor 
	 */
 
	public TWPropertyEditor getValueBinding() {
		if (_ValueBinding == null) {
			checkControlsCreatedWSDataSection(false);
		}
		return _ValueBinding;
	}

	
	/**
	 * Bound to the "displayBinding" property of dynBinding; together with the two editors above,
	 * it makes up the three editors that set_dynBinding updates.
	 */
	protected Control initDisplayBinding(Composite parent) {
		
		this._DisplayBinding = new CoachVariableBindingEditor();
		
		this._DisplayBinding.setAdapter(adapter);
		this._DisplayBinding.createControl(parent, twtoolkit, getDisplayBindingSettings());
		this._DisplayBinding.setName(EDITOR_DISPLAYBINDING);
		this._DisplayBinding.setPropertyName("displayBinding");
		
		propertyEditors.put(EDITOR_DISPLAYBINDING, this._DisplayBinding);
		_DisplayBinding.addPropertyChangeListener(redispatcher);
		_DisplayBinding.addPropertyEditorEventListener(redispatcher);
		_DisplayBinding.addPropertyEditorEventListener(resizeListener);
		_DisplayBinding.propertyEditorInitialized();
		this._DisplayBinding.setReadOnly(readOnly);
		if (dynBinding != null) {
			this._DisplayBinding.setEnabled(_dynBindingEnabled);
			this._DisplayBinding.setData(dynBinding);
		}
		
		return this._DisplayBinding.getControl();
	}


	protected Map getDisplayBindingSettings() {
		HashMap settings = new HashMap();
		
		settings.put("name", EDITOR_DISPLAYBINDING);
		settings.put("propertyName", "displayBinding");
		settings.put("display", Messages.SingleSelectPresentationTab_dynamicBindingDisplay);
		
		settings.put("clearButton", "true");
		
		return settings;
	}

	/**
	 * @return the CoachVariableBindingEditor 
	 */
 
	public TWPropertyEditor getDisplayBinding() {
		// Builds the WRadio tree on demand through the WSData delegate if the editor does not yet
		// exist.
		if (_DisplayBinding == null) {
			checkControlsCreatedWSDataSection(false);
		}
		return _DisplayBinding;
	}

	
}
