/*
 * Builds an SWT property sheet for a coach section: a scrolled tab holding two expandable
 * sections, common and behavior, each filled with property editors. Seven editors read their
 * values from the section model, and the Id editor reads from the layout model. createControl runs
 * the lifecycle in a fixed order: body creation, the preInitGUI hook, building the tab (which
 * creates every editor at once), the postInitGUI hook, activity listeners and a UI refresh, and
 * then it registers cleanup for disposal. Each editor is stored in propertyEditors under its name
 * and gets the current read-only flag, plus the enabled state and data if a model is already set.
 * set_section and set_layout later push new models into editors that already exist, while resize
 * and expansion events relayout the tab and recompute its scroll size.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachControlIdentifierEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SpinnerSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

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

public abstract class SectionViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	/**
	 * Used at debug level by the model setters and structure events, and at warn level when an
	 * activity event arrives after disposal.
	 */
	private static final Logger log = Logger.getLogger(SectionViewAG.class);

	/**
	 * These keys are the same strings the init methods pass to setName and use for
	 * propertyEditors, so getPropertyEditor(EDITOR_ID) finds the Id editor.
	 */
	protected static final String EDITOR_SECTIONTITLEVISIBLE = "SectionTitleVisible";

	protected static final String EDITOR_SECTIONTITLE = "SectionTitle";

	protected static final String EDITOR_DOCUMENTATION = "Documentation";

	protected static final String EDITOR_ID = "Id";

	protected static final String EDITOR_SECTIONCOLUMNS = "SectionColumns";

	protected static final String EDITOR_SECTIONHEADINGVISIBLE = "SectionHeadingVisible";

	protected static final String EDITOR_SECTIONHEADING = "SectionHeading";

	protected static final String EDITOR_BINDING = "Binding";

	/**
	 * Creates every widget and editor in this view and is passed to each editor's createControl.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Holds the scrolled tab from initSectionTab. It is null before createControl and again after
	 * cleanup, which turns activityChanged and resizeListener into no-ops.
	 */
	private Control rootControl;
	/**
	 * Filled by the init methods, one entry per editor name. cleanup, setReadOnly and
	 * getPropertyEditor all go through this map.
	 */
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Read only at editor creation, so an editor created before setAdapter keeps the adapter it
	 * was given.
	 */
	private IAdaptable adapter;

	/**
	 * Leaves adapter null until setAdapter is called.
	 */
	public SectionViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public SectionViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	public void activityChanged(ActivityEvent event) {
		// An activity event before createControl has nothing to update.
		if (rootControl == null) {
			return;
		} else if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			// Detaches listeners so a disposed view stops receiving events, then exits without
			// touching widgets.
			deactivateActivityListeners();
			return;
		}
		
		boolean change = false;
		// Reaching here means rootControl came from initSectionTab, so the tab fields used by
		// updateSectionTabUI are set.
		updateActivity();
		updateSectionTabUI();
	}

	/**
	 * Hook with no body here; createControl calls it once the controls exist and cleanup calls its
	 * counterpart below.
	 */
	protected void activateActivityListeners() {
	}

	protected void deactivateActivityListeners() {
	}

	/**
	 * Hook called from createControl and on every activity change, before the tab size is
	 * recomputed.
	 */
	protected void updateActivity() {
	}

	/**
	 * Added to every editor. When one reports a resize, the parent of the root is laid out again
	 * for just that editor's control; cleanup removes the listener.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};

	/**
	 * Only recomputes the scrolled tab's minimum size and relays its content; editor values are
	 * not touched.
	 */
	public void updateUI() {
		updateSectionTabUI();
	}

	/**
	 * Hook that receives the composite returned by createControlBody, called before any section or
	 * editor exists.
	 */
	public void preInitGUI(Composite parent) {
	}

	/**
	 * Hook called after initSectionTab, when both sections and all editors are built.
	 */
	public void postInitGUI(Composite parent) {
	}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
	 * Before createControl this does nothing.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * Created on the first addCustomFacade; null means no facades are registered.
	 */
	private List<ControlFacade> customFacades = null;
	private ScrolledComposite _SectionTab;
	private Composite _SectionTabContent;
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Set once this section's editors are built, so checkControlsCreatedCommonSection builds them
	 * only one time.
	 */
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _SectionTitleVisible;
	private TWPropertyEditor _SectionTitle;
	private TWPropertyEditor _Documentation;
	private TWSection _BehaviorSection;
	private Composite _BehaviorSectionClient;
	private Composite _BehaviorSectionHeader;
	/**
	 * Same once-only guard for the behavior section's editors.
	 */
	private boolean _controlsCreatedBehaviorSection;
	private TWPropertyEditor _Id;
	private TWPropertyEditor _SectionColumns;
	private TWPropertyEditor _SectionHeadingVisible;
	private TWPropertyEditor _SectionHeading;
	private TWPropertyEditor _Binding;

	/**
	 * Kept so that editors created after setReadOnly also start read-only.
	 */
	private boolean readOnly;

	/**
	 * Applies the flag to every editor registered so far and every custom facade, and stores it
	 * for editors created later.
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
	 * Facades added here receive later setReadOnly calls but are not given the current flag when
	 * added.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Runs when the root widget is disposed. Clearing rootControl stops resize and activity
	 * handling, and each editor loses the resize listener and its data. The editors remain in the
	 * map and in their fields.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		Iterator<TWPropertyEditor> it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}

	/**
	 * Tries the editors registered here first and falls back to TWViewUtils.getPropertyEditor for
	 * names not in the map.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Becomes true once the matching init method has registered the editor.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	public void createControl(Composite parent) {
		// The composite returned here replaces parent for all later steps, so sections are built
		// inside it rather than in the caller's composite.
		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);

		// rootControl is assigned before the activity listeners start, because activityChanged
		// ignores events while it is null.
		rootControl = initSectionTab(parent);

		postInitGUI(parent);

		activateActivityListeners();
		updateActivity();
		updateUI();

		// Added last, so cleanup is tied to the root that was just built.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * Structure changes are only logged; editors are not refreshed here.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * Backs only the Id editor. _layoutEnabled is kept so an Id editor created later gets the same
	 * enabled state.
	 */
	protected LayoutDocument.Layout layout;
	protected boolean _layoutEnabled = true;

	/**
	 *	Set the instance that this view shows.
	 *
	 *  @param layout the view model
	 */
	@UIThread
	protected void set_layout(LayoutDocument.Layout layout) {
		if (log.isDebugEnabled()) log.debug("set_layout(" + layout + ")");

		this.layout = layout;
		if (this.layout instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		} else if (this.layout == null) {
		}

		// If the Id editor does not exist yet, initId picks up this.layout when it runs. A null
		// layout is passed on to an existing editor as well.
		if (_Id != null) {
			_Id.setData(layout);
		}
	}

	/**
	 *	Update the property editors that are
	 *	associated with the _layout instance
	 *	in this view.
	 *
	 *  @param enabled the enabled flag
	 */
	public void updateAll_layout(boolean enabled) {
		// The flag is stored even when _Id is null, but initId applies it only if a layout is set
		// by then.
		this._layoutEnabled = enabled;

		if (_Id != null) {
			_Id.setEnabled(enabled);
		}
	}

	/**
	 * Backs the seven editors other than Id; each one reads its own property path from this same
	 * object.
	 */
	protected SectionDocument.Section section;
	protected boolean _sectionEnabled = true;

	/**
	 *	Set the instance that this view shows.
	 *
	 *  @param section the view model
	 */
	@UIThread
	protected void set_section(SectionDocument.Section section) {
		if (log.isDebugEnabled()) log.debug("set_section(" + section + ")");

		this.section = section;
		if (this.section instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		} else if (this.section == null) {
		}

		// Editors not yet created are skipped here; their init methods read this.section when they
		// run.
		if (_SectionTitleVisible != null) {
			_SectionTitleVisible.setData(section);
		}
		if (_SectionTitle != null) {
			_SectionTitle.setData(section);
		}
		if (_Documentation != null) {
			_Documentation.setData(section);
		}
		if (_SectionColumns != null) {
			_SectionColumns.setData(section);
		}
		if (_SectionHeadingVisible != null) {
			_SectionHeadingVisible.setData(section);
		}
		if (_SectionHeading != null) {
			_SectionHeading.setData(section);
		}
		if (_Binding != null) {
			_Binding.setData(section);
		}
	}

	/**
	 *	Update the property editors that are
	 *	associated with the _section instance
	 *	in this view.
	 *
	 *  @param enabled the enabled flag
	 */
	public void updateAll_section(boolean enabled) {
		// Stored for editors created later, which apply it only when a section is set at that
		// time.
		this._sectionEnabled = enabled;

		if (_SectionTitleVisible != null) {
			_SectionTitleVisible.setEnabled(enabled);
		}
		if (_SectionTitle != null) {
			_SectionTitle.setEnabled(enabled);
		}
		if (_Documentation != null) {
			_Documentation.setEnabled(enabled);
		}
		if (_SectionColumns != null) {
			_SectionColumns.setEnabled(enabled);
		}
		if (_SectionHeadingVisible != null) {
			_SectionHeadingVisible.setEnabled(enabled);
		}
		if (_SectionHeading != null) {
			_SectionHeading.setEnabled(enabled);
		}
		if (_Binding != null) {
			_Binding.setEnabled(enabled);
		}
	}

	/**
	 * Two equal-width columns let the common and behavior sections sit side by side with 5-pixel
	 * margins. The content is set on the scrolled composite before the sections are built so that
	 * later size updates measure it.
	 */
	protected ScrolledComposite initSectionTab(Composite parent) {
		_SectionTab = twtoolkit.createScrolledComposite(parent);
		_SectionTabContent = twtoolkit.createComposite(_SectionTab);

		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_SectionTabContent.setLayout(gridLayout);

		_SectionTab.setContent(_SectionTabContent);
		initSubsSectionTab(_SectionTabContent);
		// Builds both sections' editors before the scrolled composite is returned as rootControl.
		prepareForDisplaySectionTab();
		return _SectionTab;
	}

	/**
	 * Both checks pass true, but visibility is fixed to true inside them, so both sections'
	 * editors are created here.
	 */
	protected void prepareForDisplaySectionTab() {
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedBehaviorSection(true);
	}

	/**
	 * computeSize(SWT.DEFAULT, SWT.DEFAULT) asks for the content's preferred size. Using it as the
	 * minimum makes the scrolled tab show scrollbars when it is smaller than its content. This is
	 * valid only after initSectionTab has set both fields.
	 */
	public void updateSectionTabUI() {
		_SectionTab.setMinSize(_SectionTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Lays the content out again so children move to their new positions after the size
		// change.
		_SectionTabContent.layout();
	}

	/**
	 * Calling common before behavior puts the common section in the first grid column and behavior
	 * in the second.
	 */
	protected final void initSubsSectionTab(Composite parent) {
		initCommonSection(parent);
		initBehaviorSection(parent);
	}

	public ScrolledComposite getSectionTab() {
		return _SectionTab;
	}

	/**
	 * 	Create the GridLayout for the clientArea of the TWSection 
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		// Three columns with 3-pixel spacing and no margin. Editors created in this client are
		// placed in this grid in creation order.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initCommonSection(Composite parent) {
		// Starts expanded with a title bar and a twistie toggle.
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);

		_CommonSection.setText(Messages.mockups_common);

		// Fills and grabs space both ways. The same GridData instance is updated by the expansion
		// listener below.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// getState() is true when expanded, so a collapsed section stops claiming extra
				// height. The layout data is set again and the scroll size is recomputed.
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updateSectionTabUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		// Registered as the section's client so that expanding or collapsing shows or hides these
		// editors.
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * Because visible is always true, the first call builds the editors and returns true whatever
	 * onlyIfVisible is, and later calls return false. It needs initCommonSection to have run so
	 * _CommonSectionClient is set. If building throws, the flag stays false.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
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
	 * Title-visible, title and documentation are created in that order, which sets their order in
	 * the client grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initSectionTitleVisible(parent);
		initSectionTitle(parent);
		initDocumentation(parent);
	}

	/**
	 * Created on the first call with a zero-margin FillLayout, and the same composite is returned
	 * after that. The cast assumes any text client set on this section is a Composite.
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
	 * Builds the editor from its settings and registers it by name. It attaches the redispatcher
	 * for property and editor events and resizeListener for relayout before
	 * propertyEditorInitialized. Only then does it apply the read-only flag and, if a section is
	 * set, the enabled state and data. The other init methods follow the same steps.
	 */
	protected Control initSectionTitleVisible(Composite parent) {
		_SectionTitleVisible = new CheckBoxPropertyEditor();
		_SectionTitleVisible.setAdapter(adapter);
		_SectionTitleVisible.createControl(parent, twtoolkit, getSectionTitleVisibleSettings());
		_SectionTitleVisible.setName("SectionTitleVisible");
		_SectionTitleVisible.setPropertyName("sectionTitle.visible");
		propertyEditors.put("SectionTitleVisible", _SectionTitleVisible);

		_SectionTitleVisible.addPropertyChangeListener(redispatcher);
		_SectionTitleVisible.addPropertyEditorEventListener(redispatcher);
		_SectionTitleVisible.addPropertyEditorEventListener(resizeListener);

		_SectionTitleVisible.propertyEditorInitialized();

		_SectionTitleVisible.setReadOnly(readOnly);
		if (section != null) {
			_SectionTitleVisible.setEnabled(_sectionEnabled);
			_SectionTitleVisible.setData(section);
		}

		return _SectionTitleVisible.getControl();
	}

	/**
	 * The display label comes from Messages. Name and property path repeat the values set directly
	 * on the editor.
	 */
	protected Map getSectionTitleVisibleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "SectionTitleVisible");
		settings.put("propertyName", "sectionTitle.visible");
		settings.put("display", Messages.Section_titleVisible);
		return settings;
	}

	/**
	 * A null editor triggers a build of the whole common section, so all three of its editors are
	 * created together.
	 */
	public TWPropertyEditor getSectionTitleVisible() {
		if (_SectionTitleVisible == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _SectionTitleVisible;
	}

	/**
	 * Same steps as initSectionTitleVisible, bound to the sectionTitle.stringValue path of the
	 * section.
	 */
	protected Control initSectionTitle(Composite parent) {
		_SectionTitle = new PointyHashPropertyEditor();
		_SectionTitle.setAdapter(adapter);
		_SectionTitle.createControl(parent, twtoolkit, getSectionTitleSettings());
		_SectionTitle.setName("SectionTitle");
		_SectionTitle.setPropertyName("sectionTitle.stringValue");
		propertyEditors.put("SectionTitle", _SectionTitle);

		_SectionTitle.addPropertyChangeListener(redispatcher);
		_SectionTitle.addPropertyEditorEventListener(redispatcher);
		_SectionTitle.addPropertyEditorEventListener(resizeListener);

		_SectionTitle.propertyEditorInitialized();

		_SectionTitle.setReadOnly(readOnly);
		if (section != null) {
			_SectionTitle.setEnabled(_sectionEnabled);
			_SectionTitle.setData(section);
		}

		return _SectionTitle.getControl();
	}

	/**
	 * Only the name, property path and label are set; no other options.
	 */
	protected Map getSectionTitleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "SectionTitle");
		settings.put("propertyName", "sectionTitle.stringValue");
		settings.put("display", Messages.Section_title);
		return settings;
	}

	/**
	 * Creates the whole common section on demand if this editor is still missing.
	 */
	public TWPropertyEditor getSectionTitle() {
		if (_SectionTitle == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _SectionTitle;
	}

	/**
	 * Same steps as initSectionTitleVisible, bound to the documentation path of the section.
	 */
	protected Control initDocumentation(Composite parent) {
		_Documentation = new DocumentationPropertyEditor();
		_Documentation.setAdapter(adapter);
		_Documentation.createControl(parent, twtoolkit, getDocumentationSettings());
		_Documentation.setName("Documentation");
		_Documentation.setPropertyName("documentation");
		propertyEditors.put("Documentation", _Documentation);

		_Documentation.addPropertyChangeListener(redispatcher);
		_Documentation.addPropertyEditorEventListener(redispatcher);
		_Documentation.addPropertyEditorEventListener(resizeListener);

		_Documentation.propertyEditorInitialized();

		_Documentation.setReadOnly(readOnly);
		if (section != null) {
			_Documentation.setEnabled(_sectionEnabled);
			_Documentation.setData(section);
		}

		return _Documentation.getControl();
	}

	/**
	 * Adds a fillVertical option as the string "true"; like every value here it is passed as a
	 * string for the editor to read.
	 */
	protected Map getDocumentationSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "Documentation");
		settings.put("propertyName", "documentation");
		settings.put("display", Messages.mockups_documentation);
		return settings;
	}

	/**
	 * Creates the whole common section on demand if this editor is still missing.
	 */
	public TWPropertyEditor getDocumentation() {
		if (_Documentation == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _Documentation;
	}

	/**
	 * 	Create the GridLayout for the clientArea of the TWSection 
	 */
	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
		// Same three-column grid with 3-pixel spacing and no margin as the common section's
		// client.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initBehaviorSection(Composite parent) {
		// Starts expanded with a title bar and twistie, like the common section.
		_BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);

		_BehaviorSection.setText(Messages.mockups_behavior);

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_BehaviorSection.setLayoutData(gd);
		_BehaviorSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// Collapsing stops this section grabbing extra height, and the scroll size is
				// recomputed.
				gd.grabExcessVerticalSpace = e.getState();
				_BehaviorSection.setLayoutData(gd);
				updateSectionTabUI();
			}
		});

		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
		_BehaviorSection.setClient(_BehaviorSectionClient);
		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

		return _BehaviorSection;
	}

	/**
	 * Same once-only rule as the common check: the first call always builds the five behavior
	 * editors and returns true. It needs _BehaviorSectionClient from initBehaviorSection.
	 */
	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
		if (!_controlsCreatedBehaviorSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsBehaviorSection(_BehaviorSectionClient);
				_controlsCreatedBehaviorSection = true;
				updateSectionTabUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Id, columns, heading-visible, heading and binding are created in that order, which sets
	 * their grid order.
	 */
	protected final void initSubsBehaviorSection(Composite parent) {
		initId(parent);
		initSectionColumns(parent);
		initSectionHeadingVisible(parent);
		initSectionHeading(parent);
		initBinding(parent);
	}

	/**
	 * Created lazily and reused like the common text client; the cast assumes a Composite text
	 * client.
	 */
	public Composite getBehaviorSectionTextClient() {
		if (_BehaviorSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_BehaviorSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_BehaviorSection.setTextClient(client);
		}
		return (Composite) _BehaviorSection.getTextClient();
	}

	public TWSection getBehaviorSection() {
		return _BehaviorSection;
	}

	public Composite getBehaviorSectionClient() {
		return _BehaviorSectionClient;
	}

	/**
	 * Unlike the other editors, this one takes its data and enabled state from layout and
	 * _layoutEnabled rather than from section.
	 */
	protected Control initId(Composite parent) {
		_Id = new CoachControlIdentifierEditor();
		_Id.setAdapter(adapter);
		_Id.createControl(parent, twtoolkit, getIdSettings());
		_Id.setName("Id");
		_Id.setPropertyName("id");
		propertyEditors.put("Id", _Id);

		_Id.addPropertyChangeListener(redispatcher);
		_Id.addPropertyEditorEventListener(redispatcher);
		_Id.addPropertyEditorEventListener(resizeListener);

		_Id.propertyEditorInitialized();

		_Id.setReadOnly(readOnly);
		if (layout != null) {
			_Id.setEnabled(_layoutEnabled);
			_Id.setData(layout);
		}

		return _Id.getControl();
	}

	/**
	 * Only the name, property path and label are set.
	 */
	protected Map getIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "Id");
		settings.put("propertyName", "id");
		settings.put("display", Messages.Section_sectionId);
		return settings;
	}

	/**
	 * Creates all five behavior editors on demand if this one is still missing.
	 */
	public TWPropertyEditor getId() {
		if (_Id == null) {
			checkControlsCreatedBehaviorSection(false);
		}
		return _Id;
	}

	/**
	 * Same steps as initSectionTitleVisible, bound to the columns path of the section.
	 */
	protected Control initSectionColumns(Composite parent) {
		_SectionColumns = new SpinnerSelectorEditor();
		_SectionColumns.setAdapter(adapter);
		_SectionColumns.createControl(parent, twtoolkit, getSectionColumnsSettings());
		_SectionColumns.setName("SectionColumns");
		_SectionColumns.setPropertyName("columns");
		propertyEditors.put("SectionColumns", _SectionColumns);

		_SectionColumns.addPropertyChangeListener(redispatcher);
		_SectionColumns.addPropertyEditorEventListener(redispatcher);
		_SectionColumns.addPropertyEditorEventListener(resizeListener);

		_SectionColumns.propertyEditorInitialized();

		_SectionColumns.setReadOnly(readOnly);
		if (section != null) {
			_SectionColumns.setEnabled(_sectionEnabled);
			_SectionColumns.setData(section);
		}

		return _SectionColumns.getControl();
	}

	/**
	 * Spinner range 1 to 10 in steps of 1, with a 50-pixel width hint and left alignment. All of
	 * these are strings, so how they are parsed is left to the editor.
	 */
	protected Map getSectionColumnsSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "SectionColumns");
		settings.put("propertyName", "columns");
		settings.put("display", Messages.Section_ofColumns);
		settings.put("min", "1");
		settings.put("max", "10");
		settings.put("step", "1");
		settings.put("widthHint", "50");
		settings.put("horizontalAlign", "left");
		return settings;
	}

	/**
	 * Creates all five behavior editors on demand if this one is still missing.
	 */
	public TWPropertyEditor getSectionColumns() {
		if (_SectionColumns == null) {
			checkControlsCreatedBehaviorSection(false);
		}
		return _SectionColumns;
	}

	/**
	 * Same steps as initSectionTitleVisible, bound to the sectionHeading.visible path of the
	 * section.
	 */
	protected Control initSectionHeadingVisible(Composite parent) {
		_SectionHeadingVisible = new CheckBoxPropertyEditor();
		_SectionHeadingVisible.setAdapter(adapter);
		_SectionHeadingVisible.createControl(parent, twtoolkit, getSectionHeadingVisibleSettings());
		_SectionHeadingVisible.setName("SectionHeadingVisible");
		_SectionHeadingVisible.setPropertyName("sectionHeading.visible");
		propertyEditors.put("SectionHeadingVisible", _SectionHeadingVisible);

		_SectionHeadingVisible.addPropertyChangeListener(redispatcher);
		_SectionHeadingVisible.addPropertyEditorEventListener(redispatcher);
		_SectionHeadingVisible.addPropertyEditorEventListener(resizeListener);

		_SectionHeadingVisible.propertyEditorInitialized();

		_SectionHeadingVisible.setReadOnly(readOnly);
		if (section != null) {
			_SectionHeadingVisible.setEnabled(_sectionEnabled);
			_SectionHeadingVisible.setData(section);
		}

		return _SectionHeadingVisible.getControl();
	}

	protected Map getSectionHeadingVisibleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "SectionHeadingVisible");
		settings.put("propertyName", "sectionHeading.visible");
		settings.put("display", Messages.Section_headingVisible);
		return settings;
	}

	/**
	 * Creates all five behavior editors on demand if this one is still missing.
	 */
	public TWPropertyEditor getSectionHeadingVisible() {
		if (_SectionHeadingVisible == null) {
			checkControlsCreatedBehaviorSection(false);
		}
		return _SectionHeadingVisible;
	}

	/**
	 * Same steps as initSectionTitleVisible, bound to sectionHeading.stringValue, using the
	 * multi-line editor.
	 */
	protected Control initSectionHeading(Composite parent) {
		_SectionHeading = new MultiLinePointyHashPropertyEditor();
		_SectionHeading.setAdapter(adapter);
		_SectionHeading.createControl(parent, twtoolkit, getSectionHeadingSettings());
		_SectionHeading.setName("SectionHeading");
		_SectionHeading.setPropertyName("sectionHeading.stringValue");
		propertyEditors.put("SectionHeading", _SectionHeading);

		_SectionHeading.addPropertyChangeListener(redispatcher);
		_SectionHeading.addPropertyEditorEventListener(redispatcher);
		_SectionHeading.addPropertyEditorEventListener(resizeListener);

		_SectionHeading.propertyEditorInitialized();

		_SectionHeading.setReadOnly(readOnly);
		if (section != null) {
			_SectionHeading.setEnabled(_sectionEnabled);
			_SectionHeading.setData(section);
		}

		return _SectionHeading.getControl();
	}

	/**
	 * Adds fillVertical as the string "true", like the documentation editor.
	 */
	protected Map getSectionHeadingSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "SectionHeading");
		settings.put("propertyName", "sectionHeading.stringValue");
		settings.put("display", Messages.Section_heading);
		return settings;
	}

	/**
	 * Creates all five behavior editors on demand if this one is still missing.
	 */
	public TWPropertyEditor getSectionHeading() {
		if (_SectionHeading == null) {
			checkControlsCreatedBehaviorSection(false);
		}
		return _SectionHeading;
	}

	/**
	 * Same steps as initSectionTitleVisible, bound to the binding path of the section.
	 */
	protected Control initBinding(Composite parent) {
		_Binding = new CoachVariableBindingEditor();
		_Binding.setAdapter(adapter);
		_Binding.createControl(parent, twtoolkit, getBindingSettings());
		_Binding.setName("Binding");
		_Binding.setPropertyName("binding");
		propertyEditors.put("Binding", _Binding);

		_Binding.addPropertyChangeListener(redispatcher);
		_Binding.addPropertyEditorEventListener(redispatcher);
		_Binding.addPropertyEditorEventListener(resizeListener);

		_Binding.propertyEditorInitialized();

		_Binding.setReadOnly(readOnly);
		if (section != null) {
			_Binding.setEnabled(_sectionEnabled);
			_Binding.setData(section);
		}

		return _Binding.getControl();
	}

	/**
	 * Adds clearButton as the string "true" to the editor's settings.
	 */
	protected Map getBindingSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "Binding");
		settings.put("propertyName", "binding");
		settings.put("display", Messages.mockups_binding);
		settings.put("clearButton", "true");
		return settings;
	}

	/**
	 * Creates all five behavior editors on demand if this one is still missing, so asking for the
	 * binding editor alone builds the whole section.
	 */
	public TWPropertyEditor getBinding() {
		if (_Binding == null) {
			checkControlsCreatedBehaviorSection(false);
		}
		return _Binding;
	}

}
