/*
 * Builds a scrollable property panel with one expandable common section that holds four property
 * editors. Three of the editors (title, CSS override and JS include) edit the form document, and
 * one (XSL override) edits the coach. createControl drives construction in this order:
 * createControlBody, preInitGUI, initSectionTab (which builds the scroller, the section and then
 * every editor), postInitGUI, the activity hooks and a layout refresh. A dispose listener on the
 * root control runs cleanup. The editors share the readOnly flag, the adapter, the enabled flags
 * and the current form or coach, and set_form or set_coach may run before or after the editors
 * exist.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.managedasset.wizard.CreateNewManagedAssetWizardInitializer;
import com.alvilin.client.ae.library.model.qry.filter.DesignAssetExtensionFilter;
import com.alvilin.client.ae.library.model.qry.filter.WebAssetExtensionFilter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.schema.coachdesigner.FormDocument;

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
 * Coach structure changes and workbench activity changes both arrive here; activity changes end in
 * a relayout through updateSectionTabUI.
 */
public abstract class FormViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
		IActivityListener {

	private static final Logger log = Logger.getLogger(FormViewAG.class);

	/**
	 * These names are the keys in propertyEditors and the names given to each editor, so
	 * getPropertyEditor and isPropertyEditorCreated take these values.
	 */
	protected static final String EDITOR_FORMTITLE = "FormTitle";
	protected static final String EDITOR_XSLREF = "xslRef";
	protected static final String EDITOR_CSSOVERRIDEREFERENCE = "CssOverrideReference";
	protected static final String EDITOR_JSINCLUDE = "JsInclude";

	/**
	 * Widget factory used for every scroller, composite, section and editor control this view
	 * creates.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Holds the scrolled composite returned by initSectionTab; it is null before createControl and
	 * again after cleanup, which activityChanged and resizeListener test for.
	 */
	private Control rootControl;

	/**
	 * Each init method adds its editor here once the editor's control is created, so setReadOnly
	 * and cleanup reach only editors that already exist.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * If non-null this adapter will be given to any {@link TWPropertyEditor}s
	 * that are created.
	 */
	private IAdaptable adapter;

	protected FormDocument.Form form;
	/**
	 * Last value given to updateAll_form; the init methods apply it to form-bound editors created
	 * later, but only if a form is already set at that moment.
	 */
	protected boolean _formEnabled = true;

	protected Coach coach;
	/**
	 * Last value given to updateAll_coach; initXslRef applies it only when a coach is already set.
	 */
	protected boolean _coachEnabled = true;

	public FormViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}


	/**
	 * Construct the view.
	 * 
	 * @param adapter
	 *            the adapter to use for propety editor creation
	 */
	public FormViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Sets the adapter to use for property editor creation.
	 * 
	 * @param adapter
	 *            the adapter
	 */
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Ignores events before createControl or after cleanup; if the widgets are disposed while this
	 * listener is still registered, it unregisters through the hook instead of touching disposed
	 * widgets.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl == null) return;
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;
		// The subclass hook runs first, so the relayout that follows reflects any visibility or
		// size changes it made.
		updateActivity();
		updateSectionTabUI();
	}

	/**
	 * Empty hooks here; they are called from createControl, cleanup and activityChanged, and
	 * subclasses give them a body.
	 */
	protected void activateActivityListeners() {
	}

	protected void deactivateActivityListeners() {
	}

	protected void updateActivity() {
	}

	/**
	 * Registered on all four editors: when one editor resizes, only that editor's control is
	 * relaid out within the root's parent. The null check skips events that arrive after cleanup.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {

		@Override
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};
	/**
	 * Kept so that editors created after setReadOnly receive the same flag in their init method.
	 */
	private boolean readOnly;

	public void updateUI() {
		updateSectionTabUI();
	}

    /**
     * This method is called immediately before the controls of the form are created,
     * allowing you to do custom initialization of the control. Generally you won't do 
     * anything here.
     * 
     * @param parent The parent composite for the form
     */
	public void preInitGUI(Composite parent) {
	}

    /**
     * This method is called immediately after the controls of the form are created,
     * allowing you to do custom initialization of the control. Generally you won't do 
     * anything here.
     * 
     * @param parent The parent composite for the form
     */
	public void postInitGUI(Composite parent) {
	}

	/**
	 * Returns the Control.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposes the view.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * Created on the first addCustomFacade call; null means no facade has been registered.
	 */
	private List<ControlFacade> customFacades = null;
	private ScrolledComposite _SectionTab;
	private Composite _SectionTabContent;
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Becomes true once the four editors are built, so checkControlsCreatedCommonSection builds
	 * them only once.
	 */
	private boolean _controlsCreatedCommonSection;

	private TWPropertyEditor _FormTitle;
	private TWPropertyEditor _xslRef;
	private TWPropertyEditor _CssOverrideReference;
	private TWPropertyEditor _JsInclude;

	/**
	 * Set whether all of the property editors on this view should be read only
	 * or not.
	 * 
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		// The flag is stored first so editors that are not yet created pick it up when their init
		// method runs.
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
	 * Add a custom facade to this view so it will inherit its read onlyness
	 * 
	 * @param facade
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Cleans up anything that may hold onto a model
	 */
	public void cleanup() {
		// Runs from the dispose listener added in createControl. Each editor is detached from
		// resizeListener and has its data cleared. The coach is unhooked from this view and
		// dropped.
		deactivateActivityListeners();
		rootControl = null;
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);

			e.clearData();
		}

		if (coach != null) {
			coach.removeStructureChangeListener(this);
			coach.removePropertyChangeListener(this);
		}
		coach = null;
	}

	/**
	 * Gets a property editor by name, using caching of property editors for
	 * efficiency.
	 * 
	 * @param name
	 *            The name of the property editor
	 * @return The property editor instance, looks it up if necessary.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// A cached editor from propertyEditors is returned when present; on a miss the lookup goes
		// to TWViewUtils and the result is not stored in the map.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only after the matching init method has run, since those methods are the only place
	 * entries are added.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * Inits the GUI.
	 */
	public void createControl(Composite parent) {
		// The pre and post hooks receive the composite returned by createControlBody, not the
		// caller's parent. The section tab and its editors exist before the activity hooks and
		// updateUI run, so updateSectionTabUI finds _SectionTab set.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initSectionTab(parent);
		postInitGUI(parent);

		activateActivityListeners();
		updateActivity();
		updateUI();

		// Ties cleanup to widget disposal, so dispose(), which disposes rootControl, also leads to
		// cleanup.
		rootControl.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * An object was added to the model.
	 * 
	 * @param evt
	 *            the added event.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		// Only logs at debug level; the view does not change in response to structure events.
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}

	}

	/**
	 * An object was removed from the model.
	 * 
	 * @param evt
	 *            the removed event
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}

	}

	/**
	 * Stores the form and passes it to the form-bound editors that already exist; editors created
	 * later get it in their init method. _xslRef is left alone because it is bound to the coach.
	 */
	@UIThread
	protected void set_form(FormDocument.Form form) {
		if (log.isDebugEnabled()) {
			log.debug("set_form(" + form + ")");
		}


		this.form = form;
		// Rejects a form instance that also implements TWModelObject.
		if (this.form instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}

		if (this.form != null) {
		} else {
		}

		if (_FormTitle != null) {
			_FormTitle.setData(form);
		}
		if (_CssOverrideReference != null) {
			_CssOverrideReference.setData(form);
		}
		if (_JsInclude != null) {
			_JsInclude.setData(form);
		}

	}

	/**
	 * Enables or disables the three form-bound editors that exist and records the flag for any
	 * created afterwards.
	 */
	public void updateAll_form(boolean enabled) {
		_formEnabled = enabled;
		if (_FormTitle != null) {
			_FormTitle.setEnabled(enabled);
		}
		if (_CssOverrideReference != null) {
			_CssOverrideReference.setEnabled(enabled);
		}
		if (_JsInclude != null) {
			_JsInclude.setEnabled(enabled);
		}
	}

	@UIThread
	protected void set_coach(Coach coach) {
		if (log.isDebugEnabled()) {
			log.debug("set_coach(" + coach + ")");
		}

		// The old coach is unhooked before the switch, so it stops notifying this view; the new
		// coach is hooked so its structure and property events reach this view.
		if (this.coach != null) {
			this.coach.removeStructureChangeListener(this);
			this.coach.removePropertyChangeListener(this);
		}

		this.coach = coach;

		if (this.coach != null) {
			this.coach.addStructureChangeListener(this);
			this.coach.addPropertyChangeListener(this);
		}

		if (this.coach != null) {
		} else {
		}

		if (_xslRef != null) {
			_xslRef.setData(coach);
		}

	}

	/**
	 * Affects only _xslRef, the single coach-bound editor, and records the flag for when that
	 * editor is created later.
	 */
	public void updateAll_coach(boolean enabled) {
		_coachEnabled = enabled;
		if (_xslRef != null) {
			_xslRef.setEnabled(enabled);
		}
	}

	/**
	 * Builds the nesting ScrolledComposite, then a one-column content composite with 5-pixel
	 * margins, then the common section; the editors are created right away through
	 * prepareForDisplaySectionTab.
	 */
	protected ScrolledComposite initSectionTab(Composite parent) {
		_SectionTab = twtoolkit.createScrolledComposite(parent);
		_SectionTabContent = twtoolkit.createComposite(_SectionTab);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_SectionTabContent.setLayout(gridLayout);
		_SectionTab.setContent(_SectionTabContent);

		initSubsSectionTab(_SectionTabContent);
		prepareForDisplaySectionTab();

		return _SectionTab;
	}
	protected void prepareForDisplaySectionTab() {
		// Because visible is fixed at true inside the check, passing true still builds the editors
		// on the first call.
		checkControlsCreatedCommonSection(true);
	};

	public void updateSectionTabUI() {
		// Recomputes the content's preferred size so the scroll range matches it, for example
		// after the section collapses or an editor grows. This needs initSectionTab to have run,
		// because _SectionTab and _SectionTabContent are dereferenced.
		_SectionTab.setMinSize(_SectionTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_SectionTabContent.layout();
	}

	protected final void initSubsSectionTab(Composite parent) {
		initCommonSection(parent);
	}

	public ScrolledComposite getSectionTab() {
		return _SectionTab;
	}
	/**
	 * Three columns of unequal width, no outer margin and 3-pixel gaps; this method is public and
	 * can be overridden to change the grid the editors are placed in.
	 */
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
		// title bar, expanded, twistie
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);

		_CommonSection.setText(Messages.mockups_common);

		// The section fills its cell in both directions; the expansion listener below ties
		// vertical grabbing to the expanded state, so a collapsed section gives up height and the
		// scroll size is recomputed.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);

		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updateSectionTabUI();
			}
		});

		// BODY of common section
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;

	}

	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {

		// Returns true only on the call that builds the editors; every later call returns false.
		// Since visible is always true, onlyIfVisible does not change the outcome.
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {

				initSubsCommonSection(_CommonSectionClient);

				_controlsCreatedCommonSection = true;

				updateSectionTabUI();

				return true;
			}
		}
		return false;
	}

	/**
	 * SWT grid cells follow creation order, so this call order sets the on-screen order of the
	 * editors.
	 */
	protected final void initSubsCommonSection(Composite parent) {

		initFormTitle(parent);
		initXslRef(parent);
		initCssOverrideReference(parent);
		initJsInclude(parent);
	}

	/**
	 * On the first call this creates a FillLayout composite with no margins or spacing as the
	 * section's header client; later calls return that same composite.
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
	 * Each init method follows the same order: set the adapter before createControl, create the
	 * control from the settings map, register the editor under its name, attach the listeners,
	 * signal initialization, then apply readOnly and, only when a model object exists, the enabled
	 * flag and data.
	 */
	protected Control initFormTitle(Composite parent) {

		_FormTitle = new PointyHashPropertyEditor();

		_FormTitle.setAdapter(adapter);
		_FormTitle.createControl(parent, twtoolkit, getFormTitleSettings());
		_FormTitle.setName(EDITOR_FORMTITLE);
		_FormTitle.setPropertyName("formTitle");
		propertyEditors.put(EDITOR_FORMTITLE, _FormTitle);
		_FormTitle.addPropertyChangeListener(redispatcher);
		_FormTitle.addPropertyEditorEventListener(redispatcher);
		_FormTitle.addPropertyEditorEventListener(resizeListener);
		_FormTitle.propertyEditorInitialized();
		_FormTitle.setReadOnly(readOnly);
		if (form != null) {
			_FormTitle.setEnabled(_formEnabled);
			_FormTitle.setData(form);
		}
		return _FormTitle.getControl();
	}

	/**
	 * Override to specify any extra settings for this property editor.
	 * 
	 * @return The settings for the property editor
	 */
	protected Map getFormTitleSettings() {
		// Each call builds a new map, so overriding methods can add or replace keys without
		// affecting other editors; the map is passed to the editor's createControl.
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_FORMTITLE);
		settings.put("propertyName", "formTitle");
		settings.put("display", Messages.Form_title);
		return settings;
	}

	/**
	 * Gets the property editor associated with FormTitle
	*/
	public TWPropertyEditor getFormTitle() {
		// If this editor is missing, all four editors are requested with the visibility check off;
		// once they have been built, the field is returned as it stands.
		if (_FormTitle == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _FormTitle;
	}
	/**
	 * The only editor whose enabled flag and data come from the coach rather than the form.
	 */
	protected Control initXslRef(Composite parent) {

		_xslRef = new LibraryElementSelectorEditor();

		_xslRef.setAdapter(adapter);
		_xslRef.createControl(parent, twtoolkit, getXslRefSettings());
		_xslRef.setName(EDITOR_XSLREF);
		_xslRef.setPropertyName("xslRef");
		propertyEditors.put(EDITOR_XSLREF, _xslRef);
		_xslRef.addPropertyChangeListener(redispatcher);
		_xslRef.addPropertyEditorEventListener(redispatcher);
		_xslRef.addPropertyEditorEventListener(resizeListener);
		_xslRef.propertyEditorInitialized();
		_xslRef.setReadOnly(readOnly);
		if (coach != null) {
			_xslRef.setEnabled(_coachEnabled);
			_xslRef.setData(coach);
		}
		return _xslRef.getControl();
	}

	/**
	 * Override to specify any extra settings for this property editor.
	 * 
	 * @return The settings for the property editor
	 */
	protected Map getXslRefSettings() {
		// Configures a ManagedAsset library selector narrowed by DesignAssetExtensionFilter and
		// the xsl extension, with a creation wizard id and initializer for making a new asset; the
		// filter and initializer are objects, and the other values are strings.
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_XSLREF);
		settings.put("propertyName", "xslRef");
		settings.put("display", Messages.Form_xSLTransformOverride);
		settings.put("libraryType", "ManagedAsset");
		settings.put("showDetach", "true");
		settings.put("noItemSelectedText", Messages.mockups_useDefault);
		settings.put("creationWizardId",
				"com.alvilin.client.ae.wizards.managedasset.CreateNewDesignAssetWizard");
		settings.put("wizardInitializer", new CreateNewManagedAssetWizardInitializer());
		settings.put("additionalFilter", new DesignAssetExtensionFilter());
		settings.put("extensions", "xsl");
		return settings;
	}

	/**
	 * Gets the property editor associated with xslRef
	*/
	public TWPropertyEditor getXslRef() {
		// Same lazy creation as getFormTitle; the coach-bound editor is built together with the
		// three form-bound ones.
		if (_xslRef == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _xslRef;
	}
	/**
	 * Bound to the form like the title editor, but it uses a library selector instead of free
	 * text.
	 */
	protected Control initCssOverrideReference(Composite parent) {

		_CssOverrideReference = new LibraryElementSelectorEditor();

		_CssOverrideReference.setAdapter(adapter);
		_CssOverrideReference.createControl(parent, twtoolkit, getCssOverrideReferenceSettings());
		_CssOverrideReference.setName(EDITOR_CSSOVERRIDEREFERENCE);
		_CssOverrideReference.setPropertyName("CssOverrideReference");
		propertyEditors.put(EDITOR_CSSOVERRIDEREFERENCE, _CssOverrideReference);
		_CssOverrideReference.addPropertyChangeListener(redispatcher);
		_CssOverrideReference.addPropertyEditorEventListener(redispatcher);
		_CssOverrideReference.addPropertyEditorEventListener(resizeListener);
		_CssOverrideReference.propertyEditorInitialized();
		_CssOverrideReference.setReadOnly(readOnly);
		if (form != null) {
			_CssOverrideReference.setEnabled(_formEnabled);
			_CssOverrideReference.setData(form);
		}
		return _CssOverrideReference.getControl();
	}

	/**
	 * Override to specify any extra settings for this property editor.
	 * 
	 * @return The settings for the property editor
	 */
	protected Map getCssOverrideReferenceSettings() {
		// Differs from the XSL settings in its wizard id, its WebAssetExtensionFilter and the css
		// extension; the remaining keys match.
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_CSSOVERRIDEREFERENCE);
		settings.put("propertyName", "CssOverrideReference");
		settings.put("display", Messages.Form_cSSOverride);
		settings.put("libraryType", "ManagedAsset");
		settings.put("showDetach", "true");
		settings.put("noItemSelectedText", Messages.mockups_useDefault);
		settings.put("creationWizardId",
				"com.alvilin.client.ae.wizards.managedasset.CreateNewWebAssetWizard");
		settings.put("wizardInitializer", new CreateNewManagedAssetWizardInitializer());
		settings.put("additionalFilter", new WebAssetExtensionFilter());
		settings.put("extensions", "css");
		return settings;
	}

	/**
	 * Gets the property editor associated with CssOverrideReference
	*/
	public TWPropertyEditor getCssOverrideReference() {
		// Same lazy creation as the other getters, through the shared flag check.
		if (_CssOverrideReference == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _CssOverrideReference;
	}
	/**
	 * A free-text editor bound to the form under the property name jsInclude; it is the last one
	 * created, so it sits last in the grid.
	 */
	protected Control initJsInclude(Composite parent) {

		_JsInclude = new FreeTextPropertyEditor();

		_JsInclude.setAdapter(adapter);
		_JsInclude.createControl(parent, twtoolkit, getJsIncludeSettings());
		_JsInclude.setName(EDITOR_JSINCLUDE);
		_JsInclude.setPropertyName("jsInclude");
		propertyEditors.put(EDITOR_JSINCLUDE, _JsInclude);
		_JsInclude.addPropertyChangeListener(redispatcher);
		_JsInclude.addPropertyEditorEventListener(redispatcher);
		_JsInclude.addPropertyEditorEventListener(resizeListener);
		_JsInclude.propertyEditorInitialized();
		_JsInclude.setReadOnly(readOnly);
		if (form != null) {
			_JsInclude.setEnabled(_formEnabled);
			_JsInclude.setData(form);
		}
		return _JsInclude.getControl();
	}

	/**
	 * Override to specify any extra settings for this property editor.
	 * 
	 * @return The settings for the property editor
	 */
	protected Map getJsIncludeSettings() {
		// Holds only the name, property name and display label, with no library or filter keys.
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_JSINCLUDE);
		settings.put("propertyName", "jsInclude");
		settings.put("display", Messages.Form_includeJSFile);
		return settings;
	}

	/**
	 * Gets the property editor associated with JsInclude
	*/
	public TWPropertyEditor getJsInclude() {
		// Same lazy creation as the other getters; after the shared build it returns the editor
		// made by initJsInclude.
		if (_JsInclude == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _JsInclude;
	}
}
