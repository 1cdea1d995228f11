/*
 * Builds and manages a scrollable property tab of three collapsible sections that hold property
 * editors for a multiple-select widget: style settings, a manual key/value table, and dynamic
 * binding editors. createControl builds the scrolled composite and the section frames, then
 * creates every section's editors at once, registering each in propertyEditors under its name.
 * Each editor reuses the view's adapter, the toolkit and the current read-only flag. The
 * dynBinding value is shared by the three binding editors, which receive it either at creation or
 * when set_dynBinding runs later. Expansion changes, editor resizes and activity events all end in
 * updatePresentationTabUI, which recomputes the scroll size.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ManualKeyValueDataModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;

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
 * Generated view code for the multi-select presentation tab.
 */
abstract public class MultiSelectPresentationTabViewAG
	extends TWAbstractView
	implements TWModelObjectStructureChangeListener, IActivityListener
{
	/**
	 * One logger for the class; the debug calls check isDebugEnabled first, so the message strings
	 * are built only when debug output is on.
	 */
	private final static Logger log = Logger.getLogger(MultiSelectPresentationTabViewAG.class);

	/**
	 * Each of these constants equals the name that the matching init method passes to setName and
	 * uses as its key in propertyEditors, so they can be given to getPropertyEditor or
	 * isPropertyEditorCreated.
	 */
	protected static final String EDITOR_WIDGETTYPE = "WidgetType";
	protected static final String EDITOR_WIDGETDESC = "WidgetDesc";
	protected static final String EDITOR_WIDGETSIZE = "WidgetSize";
	protected static final String EDITOR_WIDGETORIENTATION = "WidgetOrientation";
	protected static final String EDITOR_MANUALDATA = "ManualData";
	protected static final String EDITOR_HASDYNBINDING = "HasDynBinding";
	protected static final String EDITOR_DYN_BINDING = "Dyn_Binding";
	protected static final String EDITOR_VALUEBINDING = "ValueBinding";
	protected static final String EDITOR_DISPLAYBINDING = "DisplayBinding";
//-------------------------------------------------------------------------------
// Constructors
//-------------------------------------------------------------------------------

	public MultiSelectPresentationTabViewAG(TWToolkit twtoolkit)
	{
		// The adapter stays null with this constructor until setAdapter is called, and each init
		// method passes the adapter to its editor as it is created.
		this.twtoolkit = twtoolkit;
	}

	public MultiSelectPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
	{
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Only editors created after this call get the new adapter, because the init methods read the
	 * field at creation time and nothing here pushes it to existing editors.
	 */
	public void setAdapter(IAdaptable adapter)
	{
		this.adapter = adapter;
	}

//-------------------------------------------------------------------------------
// Listener stuff
//-------------------------------------------------------------------------------

	/**
	 * Activate any listeners that need activating here. Called from createControl once the controls are built.
	 */
	protected  void activateActivityListeners()
	{

	}

	/**
	 * Deactivate any listeners that need deactivating here. This happens during cleanup.
	 */
	protected  void deactivateActivityListeners()
	{
	}

	/**
	 * Hook for updating the view when activities change.
	 */
	protected  void updateActivity()
	{

	}

	/**
	 * Returns quietly when the view has not been built yet or cleanup has already cleared
	 * rootControl. If the control is disposed but cleanup has not run, it stops listening for
	 * activities. Otherwise it refreshes activity state and then lays the tab out again.
	 */
	public void activityChanged(ActivityEvent activityEvent)
	{
		if (rootControl == null)
		{
			return;
		}
		// This can only be true between disposal of the widget tree and the dispose listener's
		// call to cleanup, or if a listener is still registered after disposal.
		if (rootControl.isDisposed())
		{
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		// Activity state is refreshed before the relayout, so the recomputed minimum size reflects
		// any controls the hook has changed.
		updateActivity();
		updatePresentationTabUI();
	}

	/**
	 * This listener is added to all the property editors, on every PropertyEditorResized event
	 * will lay out the parent again.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		// The null check makes resize events that arrive before createControl or after cleanup do
		// nothing.
		public void propertyEditorResized(PropertyEditorEvent event)
		{
			if (rootControl != null)
			{
				// SWT's layout(Control[]) lays out again only the ancestors of the given control,
				// up to and including this parent, instead of the whole tree.
				rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
			}
		}
	};

	/**
	 * Needs initPresentationTab to have run first, because updatePresentationTabUI dereferences
	 * _PresentationTab and _PresentationTabContent without checking them.
	 */
	public void updateUI()
	{
		updatePresentationTabUI();
	}

//-------------------------------------------------------------------------------
// Create the control
//-------------------------------------------------------------------------------

	private Control rootControl;

	/**
	 * Maps editor name to editor. Each init method adds an entry as its section's controls are
	 * created. setReadOnly and cleanup iterate the values, and getPropertyEditor and
	 * isPropertyEditorCreated look up by name.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Widget factory used for every composite, section and editor control this view creates.
	 */
	private TWToolkit twtoolkit = null;
	private IAdaptable adapter;

	/**
	 Hook called before the controls are created.
	 */
	public void preInitGUI(Composite parent)
	{
	}

	/**
	 Hook called after the controls are created.
	 */
	public void postInitGUI(Composite parent)
	{
	}

	/**
	 * Returns the scrolled composite from initPresentationTab, null before createControl and null
	 * again once cleanup has run.
	 */
	public Control getControl()
	{
		return rootControl;
	}

	/**
	 * Disposes the root control, if any.
	 */
	public void dispose()
	{
		// Disposing the root fires the dispose listener added in createControl, which runs
		// cleanup. Calling this before createControl or after cleanup does nothing.
		if (rootControl != null)
		{
			rootControl.dispose();
		}
	}

    /**
     * Created on the first addCustomFacade call. While it is null, setReadOnly skips the facade
     * loop.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * The flag is stored first so that editors created later pick it up through
     * setReadOnly(readOnly) in their init method. Editors and facades that already exist are
     * updated here.
     */
    public void setReadOnly(boolean readOnly)
	{
        this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}
        if (customFacades != null) {
            for (ControlFacade facade : customFacades){
                facade.setReadOnly(readOnly);
            }
        }
	}

	/**
	 * Facades are appended without a duplicate check. A facade added after a setReadOnly call gets
	 * that state only on the next setReadOnly call.
	 */
	public void addCustomFacade(ControlFacade facade){
		if (customFacades == null){
			customFacades = CollectionsFactory.newArrayList();

		}
		customFacades.add(facade);
	}
	/**
	 Deactivates listeners and detaches the property editors; called when the root control is disposed.
	 */
	public void cleanup()
	{
		// Listener hooks run first. The root reference is then cleared so activityChanged and
		// resizeListener return early, and finally each editor is detached from resizeListener and
		// its data is cleared.
		deactivateActivityListeners();

		// The section and editor fields are not reset here, so getters such as getWidgetType still
		// return the editors after cleanup.
		rootControl = null;

		// The loop only detaches editors. Their entries stay in propertyEditors, so
		// isPropertyEditorCreated still reports true afterwards.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
		{
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}

	/**
	 * Looks in this view's own map first. TWViewUtils.getPropertyEditor is consulted only when no
	 * editor is registered under the name, for example before the sections' controls are created.
	 */
	public TWPropertyEditor getPropertyEditor(String name)
	{
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
		{
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only after the matching init method has run, since the map is filled nowhere else.
	 */
	protected boolean isPropertyEditorCreated(String name)
	{
		return propertyEditors.containsKey(name);
	}

	/**
	 * Builds the controls, then activates listeners and updates the UI.
	 */
	public void createControl(Composite parent)
	{
		// The composite returned by createControlBody replaces the caller's parent, so the hooks
		// and the tab are built inside it.
		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);
		// rootControl becomes the ScrolledComposite, so disposing it or laying out its parent
		// covers the whole tab.
		rootControl = initPresentationTab(parent);
		postInitGUI(parent);

		// initPresentationTab has already created all editors, so the activity hooks and the first
		// updateUI see a complete widget tree.
		activateActivityListeners();
		updateActivity();
		updateUI();
		// Ties cleanup to widget disposal, whether dispose() here or the parent's disposal started
		// it.
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
		});
	}

	/**
	 * Structure-change events are only logged and do not change the UI.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectAdded(" + evt + ")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectRemoved(" + evt + ")");
		}
	}

//-------------------------------------------------------------------------------
// object variable
//-------------------------------------------------------------------------------

	protected MultipleSelectDocument.MultipleSelect multiSelect;

	/**
	 * Only stored by updateAll_multiSelect; no editor in this view reads it.
	 */
	protected boolean _multiSelectEnabled = true;

	/**
	 * The field is assigned before the type check, so when an IllegalStateException is thrown for
	 * a TWModelObject value, the field already holds that value. No editor receives multiSelect
	 * here.
	 */
	@UIThread
	protected void set_multiSelect(MultipleSelectDocument.MultipleSelect multiSelect)
	{
		if (log.isDebugEnabled())
		{
			log.debug("set_multiSelect(" + multiSelect + ")");
		}
		this. multiSelect = multiSelect;

		if (this. multiSelect instanceof TWModelObject)
		{
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		if (this. multiSelect == null) {

		}
	}

	/**
	 * Records the flag only; unlike updateAll_dynBinding, it touches no editor.
	 */
	public void updateAll_multiSelect(boolean enabled)
	{
		_multiSelectEnabled = enabled;
	}

	/**
	 * Shared data object for the three binding editors in the dynamic data section: Dyn_Binding,
	 * ValueBinding and DisplayBinding.
	 */
	protected DynamicOptionDocument.DynamicOption dynBinding;

	protected boolean _dynBindingEnabled = true;

	@UIThread
	protected void set_dynBinding(DynamicOptionDocument.DynamicOption dynBinding)
	{
		if (log.isDebugEnabled())
		{
			log.debug("set_dynBinding(" + dynBinding + ")");
		}
		// Like set_multiSelect, the field is assigned before the TWModelObject check, so a
		// rejected value remains stored and no editor receives it.
		this. dynBinding = dynBinding;

		if (this. dynBinding instanceof TWModelObject)
		{
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		if (this. dynBinding == null) {

		}

		// The null checks cover the period before the dynamic data section's editors exist. Those
		// editors read dynBinding themselves in their init methods, so a value set early is not
		// lost. This method sets data only, not the enabled state.
		if (null != _Dyn_Binding){
		    _Dyn_Binding.setData(dynBinding);
		    }

		if (null != _ValueBinding){
		    _ValueBinding.setData(dynBinding);
		    }

		if (null != _DisplayBinding){
		    _DisplayBinding.setData(dynBinding);
		    }

	}

	/**
	 * Stores the flag for editors not yet created, whose init methods apply it, and sets it now on
	 * those that exist. A null editor is skipped.
	 */
	public void updateAll_dynBinding(boolean enabled)
	{
		_dynBindingEnabled = enabled;

		if (null != _Dyn_Binding){
		    _Dyn_Binding.setEnabled(enabled);
		    }

		if (null != _ValueBinding){
		    _ValueBinding.setEnabled(enabled);
		    }

		if (null != _DisplayBinding){
		    _DisplayBinding.setEnabled(enabled);
		    }

	}

//-------------------------------------------------------------------------------
// CLASS PresentationTabView
//-------------------------------------------------------------------------------
	private ScrolledComposite _PresentationTab;
	/**
	 * Content composite inside the scroller. Its preferred size becomes the scroller's minimum
	 * size in updatePresentationTabUI.
	 */
	private Composite _PresentationTabContent;

	/**
	 Handles creation and setup of all views configured for the PresentationTab context.
	 This method is called by createControl.
	 */
	protected ScrolledComposite initPresentationTab(Composite parent)
	{
		// The content grid has two equal-width columns. WStyleSection spans two rows, so the three
		// sections fill it as follows: style in column 0, rows 0 and 1; manual data in column 1,
		// row 0; dynamic data in column 1, row 1.
		_PresentationTab = twtoolkit.createScrolledComposite(parent);
	_PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
	GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
	_PresentationTabContent.setLayout(gridLayout);
	// The content must be set on the scroller before any setMinSize call, so that
	// updatePresentationTabUI sizes the right child.
	_PresentationTab.setContent(_PresentationTabContent);
	initSubsPresentationTab(_PresentationTabContent);

		// Runs after all three section frames exist, because the checkControlsCreated methods fill
		// each section's client composite.
		prepareForDisplayPresentationTab();

		return _PresentationTab;
	}

	/**
	 Creates the controls of all sections that are set to always be created.
	 */
	protected void prepareForDisplayPresentationTab()
	{
		// call this to turn on all creation of sections that are set to always create
		checkControlsCreatedWStyleSection(true);
		// Each call that creates controls also calls updatePresentationTabUI, so building the tab
		// relays it out once per section.
		checkControlsCreatedWMDataSection(true);
		checkControlsCreatedWSDataSection(true);
	}

	/**
	 When called, the scolled composite is updated to merge any changes to the underlying controls (like sections expanding,
	 for example).
	 */
	public void updatePresentationTabUI()
	{
		// With the minimum size equal to the content's preferred size, the ScrolledComposite can
		// show scroll bars when its viewport is smaller than that size. The content is then laid
		// out to apply expansion or editor changes.
		_PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PresentationTabContent.layout();
	}

	/**
	 Calls the init methods for all sections of the parent context.
	 This method is called by initPresentationTab.
	 */
	protected final void initSubsPresentationTab(Composite parent)
	{

		// The call order decides grid placement: the first section takes the two-row cell in
		// column 0, and the next two fill column 1 from the top.
		initWStyleSection(parent);

		initWMDataSection(parent);

		initWSDataSection(parent);


	}

	public ScrolledComposite getPresentationTab()
	{
		return _PresentationTab;
	}


//-------------------------------------------------------------------------------
// subview section: WStyleSection
//-------------------------------------------------------------------------------
	private TWSection _WStyleSection;

	private Composite _WStyleSectionClient;

	private Composite _WStyleSectionHeader;

	private boolean _controlsCreatedWStyleSection;

	private TWPropertyEditor _WidgetType;
	private TWPropertyEditor _WidgetDesc;
	private TWPropertyEditor _WidgetSize;
	private TWPropertyEditor _WidgetOrientation;

	public GridLayout createWStyleSectionClientGridLayout(Composite sectionClient)
	{
		// Three unequal-width columns with no margins and 3-pixel gaps between cells. The style
		// section's four editors place their controls into this grid in creation order.
		final int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 Creates the section framework and its client composite.
	 */
	protected Control initWStyleSection(Composite parent)
	{
		// The section starts expanded with a title bar and a twistie toggle. Its client is the
		// composite created below, into which the editors are placed later.
		_WStyleSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_WStyleSection.setText(Messages.mockups_widgetStyle);

		// section needs some explicit behaviour when expanded or collapsed, so set it up
	final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 2);
		_WStyleSection.setLayoutData(gd);

		// need to update the layout of the parent when the section is expanded or collapsed
		_WStyleSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Grabbing extra vertical space only while expanded lets a collapsed style section
				// shrink to its title bar. The layout data is then set again before the tab is
				// relaid out.
				gd.grabExcessVerticalSpace = e.getState();
				_WStyleSection.setLayoutData(gd);

				updatePresentationTabUI();
			}
		});

	// The client composite exists from the start, even though the editors are added only by
	// checkControlsCreatedWStyleSection.
	_WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
	_WStyleSection.setClient(_WStyleSectionClient);

	_WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));

		return _WStyleSection;
	}

	/**
	 Initializes all widgets supporting the section, but only if they haven't
	 been initialized before.  If onlyIfVisible is specified, the widgets are always created.
	 */
	protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible)
	{
		// Creates the editors at most once. The flag is set only after initSubsWStyleSection
		// returns, so an exception during creation leaves it false.
		if (!_controlsCreatedWStyleSection)
		{
			// Visible is fixed at true, so the first call creates the controls whatever
			// onlyIfVisible is. For example, prepareForDisplay passes true and creates them, and a
			// later getWidgetType call passing false sees non-null editors and does not call here.
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsWStyleSection(_WStyleSectionClient);
				_controlsCreatedWStyleSection = true;
				// Adding editors changes the content's preferred size, so the scroll minimum is
				// recomputed at once.
				updatePresentationTabUI();
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	protected final void initSubsWStyleSection(Composite parent)
	{
		// Order here sets the order of the controls in the section's three-column grid.
		initWidgetType(parent);
		initWidgetDesc(parent);
		initWidgetSize(parent);
		initWidgetOrientation(parent);
	}

	public Composite getWStyleSectionTextClient()
	{
		// The text client is created on first request and reused afterwards. FillLayout with zero
		// margins and spacing makes anything added to it fill the header area.
		if (_WStyleSection.getTextClient() == null)
		{
	    	Composite client = twtoolkit.createComposite(_WStyleSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
			_WStyleSection.setTextClient(client);
	    }
		return (Composite) _WStyleSection.getTextClient();
	}

	public TWSection getWStyleSection()
	{
		return _WStyleSection;
	}

	public Composite getWStyleSectionClient()
	{
		return _WStyleSectionClient;
	}

	protected Control initWidgetType(Composite parent)
	{
	// Each editor follows the same setup order: construct, set the adapter, build its control from
	// the settings map, name it, register it, attach listeners, signal initialization, and apply
	// the current read-only flag.
	_WidgetType = new ComboPropertyEditor();
		_WidgetType.setAdapter(adapter);
		_WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
		_WidgetType.setName("WidgetType");
		propertyEditors.put("WidgetType", _WidgetType);

	_WidgetType.addPropertyChangeListener(redispatcher);
	_WidgetType.addPropertyEditorEventListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(resizeListener);

		// Called only after the editor is registered and all three listener registrations are in
		// place.
		_WidgetType.propertyEditorInitialized();
		_WidgetType.setReadOnly(readOnly);

		return _WidgetType.getControl();
	}

	protected Map getWidgetTypeSettings()
	{
	// The combo has three keys, 0 to 2, paired with the entries of the display-values message, and
	// returnType int.
	HashMap settings = new HashMap();

	settings.put("name", "WidgetType");
		settings.put("display", Messages.MultiSelectPresentationTab_widgetType);
		settings.put("comboDisplayValues", Messages.MultiSelectPresentationTab_comboDisplayValues_1);
		settings.put("comboDisplayKeys", "0,1,2");
		settings.put("returnType", "int");
		return settings;
	}

	public TWPropertyEditor getWidgetType()
	{
		if (_WidgetType == null)
		{
			// If the section's controls were not created yet, this creates the whole section, not
			// just this editor, and then returns the field.
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetType;
	}

	protected Control initWidgetDesc(Composite parent)
	{
	// A label editor with its label hidden and wrapping text. Its displayValues message is keyed 0
	// to 2, like the widget type combo.
	_WidgetDesc = new SimpleLabelPropertyEditor();
		_WidgetDesc.setAdapter(adapter);
		_WidgetDesc.createControl(parent, twtoolkit, getWidgetDescSettings());
		_WidgetDesc.setName("WidgetDesc");
		propertyEditors.put("WidgetDesc", _WidgetDesc);

	_WidgetDesc.addPropertyChangeListener(redispatcher);
	_WidgetDesc.addPropertyEditorEventListener(redispatcher);
		_WidgetDesc.addPropertyEditorEventListener(resizeListener);

		_WidgetDesc.propertyEditorInitialized();
		_WidgetDesc.setReadOnly(readOnly);

		return _WidgetDesc.getControl();
	}

	protected Map getWidgetDescSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "WidgetDesc");
		settings.put("display", "");
		settings.put("displayValues", Messages.MultiSelectPresentationTab_displayValues);
		settings.put("displayKeys", "0,1,2");
		settings.put("hideLabel", "true");
		settings.put("wrap", "true");
		return settings;
	}

	public TWPropertyEditor getWidgetDesc()
	{
		if (_WidgetDesc == null)
		{
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetDesc;
	}

	protected Control initWidgetSize(Composite parent)
	{
	// Integer editor for the row count; its settings hold only a name and a display label.
	_WidgetSize = new SimpleIntegerPropertyEditor();
		_WidgetSize.setAdapter(adapter);
		_WidgetSize.createControl(parent, twtoolkit, getWidgetSizeSettings());
		_WidgetSize.setName("WidgetSize");
		propertyEditors.put("WidgetSize", _WidgetSize);

	_WidgetSize.addPropertyChangeListener(redispatcher);
	_WidgetSize.addPropertyEditorEventListener(redispatcher);
		_WidgetSize.addPropertyEditorEventListener(resizeListener);

		_WidgetSize.propertyEditorInitialized();
		_WidgetSize.setReadOnly(readOnly);

		return _WidgetSize.getControl();
	}

	protected Map getWidgetSizeSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "WidgetSize");
		settings.put("display", Messages.MultiSelectPresentationTab_ofRows);
		return settings;
	}

	public TWPropertyEditor getWidgetSize()
	{
		if (_WidgetSize == null)
		{
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetSize;
	}

	protected Control initWidgetOrientation(Composite parent)
	{
	// Two-entry combo, keys 0 and 1, with returnType int like the widget type combo.
	_WidgetOrientation = new ComboPropertyEditor();
		_WidgetOrientation.setAdapter(adapter);
		_WidgetOrientation.createControl(parent, twtoolkit, getWidgetOrientationSettings());
		_WidgetOrientation.setName("WidgetOrientation");
		propertyEditors.put("WidgetOrientation", _WidgetOrientation);

	_WidgetOrientation.addPropertyChangeListener(redispatcher);
	_WidgetOrientation.addPropertyEditorEventListener(redispatcher);
		_WidgetOrientation.addPropertyEditorEventListener(resizeListener);

		_WidgetOrientation.propertyEditorInitialized();
		_WidgetOrientation.setReadOnly(readOnly);

		return _WidgetOrientation.getControl();
	}

	protected Map getWidgetOrientationSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "WidgetOrientation");
		settings.put("display", Messages.MultiSelectPresentationTab_orientation);
		settings.put("comboDisplayValues", Messages.MultiSelectPresentationTab_comboDisplayValues_2);
		settings.put("comboDisplayKeys", "0,1");
		settings.put("returnType", "int");
		return settings;
	}

	public TWPropertyEditor getWidgetOrientation()
	{
		if (_WidgetOrientation == null)
		{
			checkControlsCreatedWStyleSection(false);
		}
		return _WidgetOrientation;
	}

//-------------------------------------------------------------------------------
// subview section: WMDataSection
//-------------------------------------------------------------------------------
	private TWSection _WMDataSection;

	private Composite _WMDataSectionClient;

	private Composite _WMDataSectionHeader;

	private boolean _controlsCreatedWMDataSection;

	private TWPropertyEditor _ManualData;

	public GridLayout createWMDataSectionClientGridLayout(Composite sectionClient)
	{
		final int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 Creates the section framework and its client composite.
	 */
	protected Control initWMDataSection(Composite parent)
	{
		// This section spans one row in column 1 and grabs vertical space while expanded, so it
		// shares column 1's height with the dynamic data section below it.
		_WMDataSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_WMDataSection.setText(Messages.MultiSelectPresentationTab_manualSecondaryData);

		// section needs some explicit behaviour when expanded or collapsed, so set it up
	final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		_WMDataSection.setLayoutData(gd);

		// need to update the layout of the parent when the section is expanded or collapsed
		_WMDataSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// As in the style section, the section grabs vertical space only while expanded.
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
	 Initializes all widgets supporting the section, but only if they haven't
	 been initialized before.  If onlyIfVisible is specified, the widgets are always created.
	 */
	protected boolean checkControlsCreatedWMDataSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedWMDataSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				// The manual data section holds one editor, so this builds only the table editor.
				initSubsWMDataSection(_WMDataSectionClient);
				_controlsCreatedWMDataSection = true;
				updatePresentationTabUI();
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	protected final void initSubsWMDataSection(Composite parent)
	{
		initManualData(parent);
	}

	public Composite getWMDataSectionTextClient()
	{
		if (_WMDataSection.getTextClient() == null)
		{
	    	// Same lazy text client as the style section, created once and reused.
	    	Composite client = twtoolkit.createComposite(_WMDataSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
			_WMDataSection.setTextClient(client);
	    }
		return (Composite) _WMDataSection.getTextClient();
	}

	public TWSection getWMDataSection()
	{
		return _WMDataSection;
	}

	public Composite getWMDataSectionClient()
	{
		return _WMDataSectionClient;
	}

	protected Control initManualData(Composite parent)
	{
	// The table editor fills vertically and shows grid lines and up and down buttons, using a
	// key/value table model taken from its settings.
	_ManualData = new JavaScriptTableEditor();
		_ManualData.setAdapter(adapter);
		_ManualData.createControl(parent, twtoolkit, getManualDataSettings());
		_ManualData.setName("ManualData");
		propertyEditors.put("ManualData", _ManualData);

	_ManualData.addPropertyChangeListener(redispatcher);
	_ManualData.addPropertyEditorEventListener(redispatcher);
		_ManualData.addPropertyEditorEventListener(resizeListener);

		_ManualData.propertyEditorInitialized();
		_ManualData.setReadOnly(readOnly);

		return _ManualData.getControl();
	}

	protected Map getManualDataSettings()
	{
	HashMap settings = new HashMap();

	settings.put("fillVertical", "true");
		settings.put("name", "ManualData");
		settings.put("display", "");
		// Each call to this settings method creates a new table model, so calling it again does
		// not share the model with the existing editor.
		settings.put("tableModel", new ManualKeyValueDataModel());
		settings.put("linesVisible", "true");
		settings.put("upButton", "true");
		settings.put("downButton", "true");
		return settings;
	}

	public TWPropertyEditor getManualData()
	{
		if (_ManualData == null)
		{
			checkControlsCreatedWMDataSection(false);
		}
		return _ManualData;
	}

//-------------------------------------------------------------------------------
// subview section: WSDataSection
//-------------------------------------------------------------------------------
	private TWSection _WSDataSection;

	private Composite _WSDataSectionClient;

	private Composite _WSDataSectionHeader;

	private boolean _controlsCreatedWSDataSection;

	private TWPropertyEditor _HasDynBinding;
	private TWPropertyEditor _Dyn_Binding;
	private TWPropertyEditor _ValueBinding;
	private TWPropertyEditor _DisplayBinding;

	public GridLayout createWSDataSectionClientGridLayout(Composite sectionClient)
	{
		final int columns = 3;
	GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 Creates the section framework and its client composite.
	 */
	protected Control initWSDataSection(Composite parent)
	{
		_WSDataSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_WSDataSection.setText(Messages.MultiSelectPresentationTab_dynamicSecondaryData);

		// section needs some explicit behaviour when expanded or collapsed, so set it up
	final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		// Unlike the other two sections, this one never grabs extra vertical space, so it keeps
		// its preferred height.
		_WSDataSection.setLayoutData(gd);

		// need to update the layout of the parent when the section is expanded or collapsed
		_WSDataSection.addExpansionListener(new ExpansionAdapter()
		{
			// The layout data is left unchanged here; only the scroll size and layout are
			// refreshed.
			public void expansionStateChanged(ExpansionEvent e)
			{
				updatePresentationTabUI();
			}
		});

	_WSDataSectionClient = twtoolkit.createComposite(_WSDataSection);
	_WSDataSection.setClient(_WSDataSectionClient);

	_WSDataSectionClient.setLayout(createWSDataSectionClientGridLayout(_WSDataSectionClient));

		return _WSDataSection;
	}

	/**
	 Initializes all widgets supporting the section, but only if they haven't
	 been initialized before.  If onlyIfVisible is specified, the widgets are always created.
	 */
	protected boolean checkControlsCreatedWSDataSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedWSDataSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsWSDataSection(_WSDataSectionClient);
				_controlsCreatedWSDataSection = true;
				updatePresentationTabUI();
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	protected final void initSubsWSDataSection(Composite parent)
	{
		// Order places the checkbox first, then the three binding editors that share dynBinding.
		initHasDynBinding(parent);
		initDyn_Binding(parent);
		initValueBinding(parent);
		initDisplayBinding(parent);
	}

	public Composite getWSDataSectionTextClient()
	{
		if (_WSDataSection.getTextClient() == null)
		{
	    	Composite client = twtoolkit.createComposite(_WSDataSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
			_WSDataSection.setTextClient(client);
	    }
		return (Composite) _WSDataSection.getTextClient();
	}

	public TWSection getWSDataSection()
	{
		return _WSDataSection;
	}

	public Composite getWSDataSectionClient()
	{
		return _WSDataSectionClient;
	}

	protected Control initHasDynBinding(Composite parent)
	{
	// Checkbox editor whose settings hold only a name and a label.
	_HasDynBinding = new CheckBoxPropertyEditor();
		_HasDynBinding.setAdapter(adapter);
		_HasDynBinding.createControl(parent, twtoolkit, getHasDynBindingSettings());
		_HasDynBinding.setName("HasDynBinding");
		propertyEditors.put("HasDynBinding", _HasDynBinding);

	_HasDynBinding.addPropertyChangeListener(redispatcher);
	_HasDynBinding.addPropertyEditorEventListener(redispatcher);
		_HasDynBinding.addPropertyEditorEventListener(resizeListener);

		_HasDynBinding.propertyEditorInitialized();
		_HasDynBinding.setReadOnly(readOnly);

		return _HasDynBinding.getControl();
	}

	protected Map getHasDynBindingSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "HasDynBinding");
		settings.put("display", Messages.MultiSelectPresentationTab_hasDynamicBinding);
		return settings;
	}

	public TWPropertyEditor getHasDynBinding()
	{
		if (_HasDynBinding == null)
		{
			checkControlsCreatedWSDataSection(false);
		}
		return _HasDynBinding;
	}

	protected Control initDyn_Binding(Composite parent)
	{
	// The editor's property name "binding" matches the propertyName entry in its settings map. The
	// settings also request a clear button and a bindingFilter value.
	_Dyn_Binding = new CoachVariableBindingEditor();
		_Dyn_Binding.setAdapter(adapter);
		_Dyn_Binding.createControl(parent, twtoolkit, getDyn_BindingSettings());
		_Dyn_Binding.setName("Dyn_Binding");
		_Dyn_Binding.setPropertyName("binding");
		propertyEditors.put("Dyn_Binding", _Dyn_Binding);

	_Dyn_Binding.addPropertyChangeListener(redispatcher);
	_Dyn_Binding.addPropertyEditorEventListener(redispatcher);
		_Dyn_Binding.addPropertyEditorEventListener(resizeListener);

		_Dyn_Binding.propertyEditorInitialized();
		_Dyn_Binding.setReadOnly(readOnly);

	// If set_dynBinding already ran, the editor takes the current enabled flag and data now.
	// Otherwise it stays empty until set_dynBinding or updateAll_dynBinding reaches it.
	if (dynBinding != null)
	{
				_Dyn_Binding.setEnabled(_dynBindingEnabled);
		_Dyn_Binding.setData(dynBinding);
	}

		return _Dyn_Binding.getControl();
	}

	protected Map getDyn_BindingSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "Dyn_Binding");
		settings.put("propertyName", "binding");
		settings.put("display", Messages.MultiSelectPresentationTab_dynamicBinding);
		settings.put("clearButton", "true");
		settings.put("bindingFilter", "*[]");
		return settings;
	}

	public TWPropertyEditor getDyn_Binding()
	{
		if (_Dyn_Binding == null)
		{
			checkControlsCreatedWSDataSection(false);
		}
		return _Dyn_Binding;
	}

	protected Control initValueBinding(Composite parent)
	{
	// Same setup as Dyn_Binding, but bound under the property name "valueBinding" and with no
	// binding filter.
	_ValueBinding = new CoachVariableBindingEditor();
		_ValueBinding.setAdapter(adapter);
		_ValueBinding.createControl(parent, twtoolkit, getValueBindingSettings());
		_ValueBinding.setName("ValueBinding");
		_ValueBinding.setPropertyName("valueBinding");
		propertyEditors.put("ValueBinding", _ValueBinding);

	_ValueBinding.addPropertyChangeListener(redispatcher);
	_ValueBinding.addPropertyEditorEventListener(redispatcher);
		_ValueBinding.addPropertyEditorEventListener(resizeListener);

		_ValueBinding.propertyEditorInitialized();
		_ValueBinding.setReadOnly(readOnly);

	// The enabled flag is applied only when data exists, so an editor created while dynBinding is
	// null keeps its default enabled state until updateAll_dynBinding runs.
	if (dynBinding != null)
	{
				_ValueBinding.setEnabled(_dynBindingEnabled);
		_ValueBinding.setData(dynBinding);
	}

		return _ValueBinding.getControl();
	}

	protected Map getValueBindingSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "ValueBinding");
		settings.put("propertyName", "valueBinding");
		settings.put("display", Messages.MultiSelectPresentationTab_dynamicBindingValue);
		settings.put("clearButton", "true");
		return settings;
	}

	public TWPropertyEditor getValueBinding()
	{
		if (_ValueBinding == null)
		{
			checkControlsCreatedWSDataSection(false);
		}
		return _ValueBinding;
	}

	protected Control initDisplayBinding(Composite parent)
	{
	// Third editor on the same dynBinding object, under the property name "displayBinding".
	_DisplayBinding = new CoachVariableBindingEditor();
		_DisplayBinding.setAdapter(adapter);
		_DisplayBinding.createControl(parent, twtoolkit, getDisplayBindingSettings());
		_DisplayBinding.setName("DisplayBinding");
		_DisplayBinding.setPropertyName("displayBinding");
		propertyEditors.put("DisplayBinding", _DisplayBinding);

	_DisplayBinding.addPropertyChangeListener(redispatcher);
	_DisplayBinding.addPropertyEditorEventListener(redispatcher);
		_DisplayBinding.addPropertyEditorEventListener(resizeListener);

		_DisplayBinding.propertyEditorInitialized();
		_DisplayBinding.setReadOnly(readOnly);

	if (dynBinding != null)
	{
				_DisplayBinding.setEnabled(_dynBindingEnabled);
		_DisplayBinding.setData(dynBinding);
	}

		return _DisplayBinding.getControl();
	}

	protected Map getDisplayBindingSettings()
	{
	HashMap settings = new HashMap();

	settings.put("name", "DisplayBinding");
		settings.put("propertyName", "displayBinding");
		settings.put("display", Messages.MultiSelectPresentationTab_dynamicBindingDisplay);
		settings.put("clearButton", "true");
		return settings;
	}

	public TWPropertyEditor getDisplayBinding()
	{
		if (_DisplayBinding == null)
		{
			checkControlsCreatedWSDataSection(false);
		}
		return _DisplayBinding;
	}

	/**
	 * Defaults to false. setReadOnly updates it, and every init method passes it to the editor it
	 * creates.
	 */
	private boolean readOnly;

}
