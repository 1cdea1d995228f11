/*
 * Builds and maintains a scrollable property tab with one collapsible formatting section that
 * holds a single date-format property editor bound to a date selector model object. createControl
 * drives the build in order: preInitGUI, then initPresentationTab, which creates the scrolled
 * composite and section and builds the editor at once through prepareForDisplayPresentationTab,
 * then postInitGUI, activity listener activation and a layout refresh. Editors are registered by
 * name in propertyEditors so that setReadOnly and cleanup can reach them. The read-only flag, the
 * enabled flag and the current model object are kept in fields, so an editor created later picks
 * them up. Disposing the root control runs cleanup, which detaches the resize listener and clears
 * the editors' data.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachDateFormatEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;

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

public abstract class DateSelectorPresentationTabViewAG extends TWAbstractView implements
        TWModelObjectStructureChangeListener, IActivityListener

{
	private static final Logger log = Logger.getLogger(DateSelectorPresentationTabViewAG.class);

		/**
		 * Key under which the date-format editor is stored in propertyEditors; it is also given to
		 * the editor through setName and through the settings map, so getPropertyEditor finds it
		 * by this name.
		 */
		protected static final String EDITOR_WIDGETTYPE = "WidgetType";

	private TWToolkit twtoolkit = null;
	/**
	 * Set by createControl from initPresentationTab and nulled by cleanup; activityChanged and
	 * resizeListener check it before touching widgets.
	 */
	private Control rootControl;
	/**
	 * Filled as each editor is created, so setReadOnly and cleanup act only on editors that exist
	 * at the time they run.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

		/**
		 * Handed to the editor in initWidgetType before its createControl; calling setAdapter
		 * after the editor exists does not reach that editor.
		 */
		private IAdaptable adapter;

		protected DateSelectorDocument.DateSelector dateSelector;
	/**
	 * Last value from updateAll_dateSelector, applied when the editor is created later, but only
	 * if a date selector has already been set.
	 */
	protected boolean _dateSelectorEnabled = true;

		public DateSelectorPresentationTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

		public DateSelectorPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

		/**
		 * A listener still registered after the root was disposed removes itself through
		 * deactivateActivityListeners instead of touching widgets; otherwise activity state is
		 * recomputed and the scroll size and layout are refreshed.
		 */
		public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl == null)
			return;
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		updateActivity();
		updatePresentationTabUI();
	}

	/**
	 * Empty hooks here; createControl calls activateActivityListeners and then updateActivity, and
	 * cleanup and activityChanged call deactivateActivityListeners.
	 */
	protected void activateActivityListeners() {
			}

	protected void deactivateActivityListeners() {
			}

	protected void updateActivity() {
			}

		/**
		 * Re-lays out only the resized editor's control within the root's parent so its new size
		 * takes effect; after cleanup has nulled rootControl it does nothing.
		 */
		public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null)
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
		}
	};


		/**
		 * Kept so an editor created after setReadOnly starts in the same mode.
		 */
		private boolean readOnly;
	
	public void updateUI() {
		updatePresentationTabUI();
	}
	
	/** This method gets called before initPresentationTab() */
		public void preInitGUI(Composite parent) {
	}
	
	/** This method gets called after initPresentationTab() (automatically calls updateUI() after it runs) */
		public void postInitGUI(Composite parent) {
	}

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
		 * Created on the first addCustomFacade; null means no facades, which setReadOnly checks
		 * for.
		 */
		private List<ControlFacade> customFacades = null;
	
	private ScrolledComposite _PresentationTab;
	private Composite _PresentationTabContent;
	private TWSection _FormattingSection;
	private Composite _FormattingSectionClient;
	private Composite _FormattingSectionHeader;
	
	/**
	 * Set once the section's editor is built, so checkControlsCreatedFormattingSection builds it
	 * at most once.
	 */
	private boolean _controlsCreatedFormattingSection;

	private TWPropertyEditor _WidgetType;

	/**
	 * This method makes a widget read-only or not.
	 * 
	 * 
	 * @param readOnly whether or not this widget is read only
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// Only editors already in the map and facades already added are updated now; later ones
		// read the readOnly field.
		for (TWPropertyEditor e : propertyEditors.values())
			e.setReadOnly(readOnly);
		if (customFacades != null)
			for (ControlFacade facade : customFacades)
				facade.setReadOnly(readOnly);
	}

	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();
		customFacades.add(facade);

	}

	/**
	 * Nulling rootControl first turns late activity and resize events into no-ops; each editor
	 * loses the resize listener and its data, but the map keeps its entries.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}

	/**
	 * Returns the registered editor if present; otherwise defers to TWViewUtils.getPropertyEditor
	 * with this view and the name.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
			editor = TWViewUtils.getPropertyEditor(this, name);
		return editor;
	}
	
	/**
	 * Return a flag, indicating whether or not a property editor with the
	 * given name has been created yet. Calling getPropertyEditor(name) may
	 * not be preferable, as that will cause the property editor to be
	 * created if it does not already exist.
	 * @param name
	 * @return true if the property editor has been created.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * The parent is replaced by whatever createControlBody returns, and both hooks get that
	 * composite. updateActivity and updateUI must come after initPresentationTab, because
	 * updatePresentationTabUI dereferences the scrolled composite and its content.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPresentationTab(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		updateUI();

				// Registered last, so disposing the root always runs cleanup.
				rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});

	}

	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

		/**
		 * Stores the model object and passes it to the editor if the editor exists; if not,
		 * initWidgetType applies it when the editor is created.
		 */
		@UIThread
	protected void set_dateSelector(DateSelectorDocument.DateSelector dateSelector) {
		if (log.isDebugEnabled())
			log.debug("set_dateSelector(" + dateSelector + ")");

				this.dateSelector = dateSelector;

				// Any instance that is a TWModelObject is rejected with IllegalStateException.
				if (this.dateSelector instanceof TWModelObject) {
			throw new IllegalStateException(
							"Non-TWModelObject type specified, but the instance is a TWModelObject");
		}

		// propagate the new values to the views
		if (this.dateSelector == null)
			;

		// A null editor means the formatting section's controls are not built yet.
		if (_WidgetType != null)
			_WidgetType.setData(dateSelector);
	}

		/**
		 * The flag is stored even without an editor, so that creating the editor later can apply
		 * it.
		 */
		public void updateAll_dateSelector(boolean enabled) {
		// nothing to do with our new boolean enabled, except store the ivar for future updates
		_dateSelectorEnabled = enabled;
		if (_WidgetType != null)
			_WidgetType.setEnabled(enabled);
	}

	/**
	 * The content gets a one-column grid with 5-pixel margins and must be set as the scrolled
	 * composite's content before updatePresentationTabUI can size it.
	 */
	protected ScrolledComposite initPresentationTab(Composite parent) {
		_PresentationTab = twtoolkit.createScrolledComposite(parent);
		_PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
		GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
		_PresentationTabContent.setLayout(gridLayout);
		_PresentationTab.setContent(_PresentationTabContent);

		initSubsPresentationTab(_PresentationTabContent);
		// Builds the formatting section's editor right away instead of waiting for getWidgetType.
		prepareForDisplayPresentationTab();
		return _PresentationTab;
	}

	protected void prepareForDisplayPresentationTab() {
				this.checkControlsCreatedFormattingSection(true);
		
	}

		/**
		 * Sets the scroll minimum to the content's preferred size and re-lays it out; it runs
		 * after creation, after section expansion changes and after activity changes, since each
		 * can change the content height.
		 */
		public void updatePresentationTabUI() {
		_PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PresentationTabContent.layout();
	}

		protected final void initSubsPresentationTab(Composite parent) {
			initFormattingSection(parent);
			}

	public ScrolledComposite getPresentationTab() {
		return _PresentationTab;
	}

		/**
		 * Three columns of unequal width, no outer margins, and 3-pixel gaps between cells.
		 */
		public GridLayout createFormattingSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	/**
	 * The section fills its one grid column and grabs horizontal space but not vertical space; its
	 * expansion listener refreshes the scroll size, because collapsing or expanding changes the
	 * content height.
	 */
	protected Control initFormattingSection(Composite parent) {
		// section style: title bar, expanded, twistie
		_FormattingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_FormattingSection.setText(Messages.DateSelectorPresentationTab_dateFormatting);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalSpan = 1;
        gd.verticalSpan = 1;
        _FormattingSection.setLayoutData(gd);
		
	
				_FormattingSection.addExpansionListener(new ExpansionAdapter() {			
			public void expansionStateChanged(ExpansionEvent e) {
				updatePresentationTabUI();
			}
		});
				
		_FormattingSectionClient = twtoolkit.createComposite(_FormattingSection);
		_FormattingSection.setClient(_FormattingSectionClient);
		_FormattingSectionClient.setLayout(createFormattingSectionClientGridLayout(_FormattingSectionClient));
		
		return _FormattingSection;
	}
	
		/**
		 * With visible fixed at true, the first call builds the controls whatever the argument,
		 * and only that call returns true; later calls return false.
		 */
		protected boolean checkControlsCreatedFormattingSection(boolean onlyIfVisible) {
		if (!this._controlsCreatedFormattingSection) {
			boolean visible = true  || !onlyIfVisible;
            if (!onlyIfVisible || visible) {
				initSubsFormattingSection(_FormattingSectionClient);
				this._controlsCreatedFormattingSection = true;
				updatePresentationTabUI();  //needed because the addition of controls might add vertical space to the composite's content, yet the ScrolledComposite's content's width might stay the same. ergo we need to tell the scrolledComposite, through our preferred call, updatePresentationTabUI().
				return true;
			}
		}
		return false;
	}
	
		protected final void initSubsFormattingSection(Composite parent) {
			initWidgetType(parent);
			}
	
	/**
	 * Creates a zero-margin FillLayout composite as the section's text client on first use and
	 * returns that same composite on later calls.
	 */
	public Composite getFormattingSectionTextClient() {
		if (_FormattingSection.getTextClient() == null)
		{			
			Composite client = twtoolkit.createComposite(_FormattingSection);
			FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_FormattingSection.setTextClient(client);
		}
		
		return (Composite) _FormattingSection.getTextClient();
	}
	
	public TWSection getFormattingSection() {
		return _FormattingSection;
	}
	
		public Composite getFormattingSectionClient() {
		return _FormattingSectionClient;
	}

		/**
		 * The adapter is set before createControl, and the name and property name after it.
		 * Listeners are attached after the editor is registered: redispatcher receives property
		 * changes and editor events, and resizeListener handles size changes. Enabled state and
		 * data are applied only when a model object is already set.
		 */
		protected Control initWidgetType(Composite parent) {
		_WidgetType  = new CoachDateFormatEditor();
				_WidgetType.setAdapter(adapter);
				_WidgetType.createControl(parent, twtoolkit, getWidgetTypeSettings());
		_WidgetType.setName(EDITOR_WIDGETTYPE);
		_WidgetType.setPropertyName("evaluatedDateFormat");

		propertyEditors.put(EDITOR_WIDGETTYPE, _WidgetType);

		_WidgetType.addPropertyChangeListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(redispatcher);
		_WidgetType.addPropertyEditorEventListener(resizeListener);
		_WidgetType.propertyEditorInitialized();
		_WidgetType.setReadOnly(readOnly);

				if (dateSelector != null) {
			_WidgetType.setEnabled(_dateSelectorEnabled);
			_WidgetType.setData(dateSelector);
		}

		return _WidgetType.getControl();
	}

		/**
		 * Passed to the editor's createControl; the name and property name match what setName and
		 * setPropertyName apply afterwards.
		 */
		protected Map getWidgetTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_WIDGETTYPE);
		settings.put("propertyName", "evaluatedDateFormat");
		settings.put("display", Messages.DateSelectorPresentationTab_dateFormatWhenBoundToStringType);
		settings.put("comboDisplayValues", Messages.DateSelectorPresentationTab_comboDisplayValues);
		
			
		return settings;
	}
	
	/**
	 * Builds the section's controls if the editor does not exist yet.
	 */
	public TWPropertyEditor getWidgetType() {
		if (_WidgetType == null)
			this.checkControlsCreatedFormattingSection(false);
		return _WidgetType;
	}

	
}
