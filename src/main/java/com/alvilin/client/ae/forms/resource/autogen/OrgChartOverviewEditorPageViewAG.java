/*
 * Builds a scrollable overview page for an OrgChart: one expandable section holding four property
 * editors for the name, guid, last-modified info and description. createControl sets the order. It
 * gets a body composite, builds the scrolled composite, its content and the section, then the
 * editors, then registers for activity events and runs the first layout. A dispose listener on the
 * root then triggers cleanup. set_orgChart binds the model by moving structure and property
 * listeners from the old chart to the new one and handing the chart to every editor already built.
 * The guid editor's visibility follows an activity, checked at creation and again on each activity
 * event.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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
 * Abstract page view; structure-change callbacks only log, while activity callbacks drive the guid
 * editor's visibility and relayout.
 */
public abstract class OrgChartOverviewEditorPageViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

	private static final Logger log = Logger
			.getLogger(OrgChartOverviewEditorPageViewAG.class);

	/**
	 * These keys serve both as each editor's name and as its key in propertyEditors, so
	 * getPropertyEditor(EDITOR_NAME) returns _name once it exists.
	 */
	protected static final String EDITOR_NAME = "name";

	protected static final String EDITOR_GUID = "guid";

	protected static final String EDITOR_LASTMODIFIED = "lastModified";

	protected static final String EDITOR_DESCRIPTION = "description";

	/**
	 * Factory used for every composite, section and editor control on this page.
	 */
	private TWToolkit twtoolkit = null;

	/**
	 * The scrolled composite returned by initTabFolder; null before createControl and after
	 * cleanup, which activityChanged relies on to ignore late events.
	 */
	private Control rootControl;

	/**
	 * Filled by the init methods; setReadOnly and cleanup iterate it, and getPropertyEditor checks
	 * it before any fallback lookup.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Passed to each editor when it is created, so a later setAdapter call reaches only editors
	 * built afterwards.
	 */
	private IAdaptable adapter;

	protected OrgChart orgChart;

	/**
	 * Remembered so editors built after updateAll_orgChart get the same state, though init methods
	 * apply it only when a chart is already bound.
	 */
	protected boolean _orgChartEnabled = true;

	public OrgChartOverviewEditorPageViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public OrgChartOverviewEditorPageViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Null root means cleanup already ran; a disposed but non-null root means cleanup never ran,
	 * so the listener is removed here instead.
	 */
	public void activityChanged(final ActivityEvent activityEvent) {
		if(rootControl == null) {
			//view no longer initialized
			return;
		}
		else if (rootControl.isDisposed()) {
			// The view is disposed, so stop listening for activity events.
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		// Visibility is updated first because hiding or showing the guid editor changes the
		// content size that updateTabFolderUI measures.
		updateActivity();
		updateTabFolderUI();
	}

	/**
	 * Each call registers this view again, so it must be balanced by deactivateActivityListeners,
	 * which cleanup calls.
	 */
	protected void activateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}

	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	protected void updateActivity() {
		// The guid editor is null until the section's editors exist; the guard lets this run
		// before or after creation.
		if (_guid != null) {
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
	}

	/**
	 * Attached to every editor at creation and removed in cleanup; on a resize it lays out only
	 * that editor's control within the root's parent.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] {
					event.getEditor().getControl()
				});
			}
		}
	};

	/**
	 * Cached so editors created after setReadOnly start with the same state.
	 */
	private boolean readOnly;

	public void updateUI() {
		updateTabFolderUI();
	}

	public void preInitGUI(Composite parent) {
	}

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
	 * Created lazily on the first addCustomFacade; setReadOnly is its only reader.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 *
	 * OrgChart overview page
	 *  
	 */

	private ScrolledComposite _TabFolder;

	/**
	 * Its preferred size becomes the scrolled composite's minimum size in updateTabFolderUI.
	 */
	private Composite _TabFolderContent;

	private TWSection _CommonSection;

	private Composite _CommonSectionClient;

	private Composite _CommonSectionHeader;

	/**
	 * Set once the four editors exist, so checkControlsCreatedCommonSection never builds them
	 * twice.
	 */
	private boolean _controlsCreatedCommonSection = false;

	private TWPropertyEditor _name;

	private TWPropertyEditor _guid;

	private TWPropertyEditor _lastModified;

	private TWPropertyEditor _description;

	/**
	 * Applies the flag to existing editors and facades and stores it for editors and facades added
	 * later.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e: propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if (customFacades != null) {
			for (ControlFacade facade: customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * A facade added after setReadOnly keeps its own state until the next setReadOnly call.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Removes the activity listener first and nulls rootControl so any late activity event returns
	 * early. It then detaches resizeListener and clears each editor's data before unbinding the
	 * chart. Editors stay in propertyEditors and in their fields.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		if (orgChart != null) {
			orgChart.removeStructureChangeListener(this);
			orgChart.removePropertyChangeListener(this);
		}
		orgChart = null;
	}

	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		// Names not registered here, such as ones a subclass adds, fall back to TWViewUtils.
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	public void createControl(Composite parent) {
		// The body composite returned here, not the original parent, hosts the page and is what
		// the pre/post hooks receive.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initTabFolder(parent);
		postInitGUI(parent);
		// Activity handling runs after initTabFolder because updateActivity needs _guid and
		// updateUI needs the scrolled composite to exist.
		activateActivityListeners();
		updateActivity();
		updateUI();
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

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

	@UIThread
	protected void set_orgChart(OrgChart orgChart) {
		if (log.isDebugEnabled()) {
			log.debug("set_orgChart(" + orgChart + ")");
		}
		if (this.orgChart != null) {
			this.orgChart.removeStructureChangeListener(this);
			this.orgChart.removePropertyChangeListener(this);
		}
		this.orgChart = orgChart;
		if (this.orgChart != null) {
			this.orgChart.addStructureChangeListener(this);
			this.orgChart.addPropertyChangeListener(this);
		}
		if (this.orgChart == null) {
		}
		if (_name != null) {
			_name.setData(orgChart);
		}
		if (_guid != null) {
			_guid.setData(orgChart);
		}
		if (_lastModified != null) {
			_lastModified.setData(orgChart);
		}
		if (_description != null) {
			_description.setData(orgChart);
		}
	}

	/**
	 * Only editors that already exist are changed; the stored flag covers ones created later.
	 */
	public void updateAll_orgChart(boolean enabled) {
		_orgChartEnabled = enabled;
		if (_name != null) {
			_name.setEnabled(enabled);
		}
		if (_guid != null) {
			_guid.setEnabled(enabled);
		}
		if (_lastModified != null) {
			_lastModified.setEnabled(enabled);
		}
		if (_description != null) {
			_description.setEnabled(enabled);
		}
	}

	protected ScrolledComposite initTabFolder(Composite parent) {
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		// Single column with equal widths and 5-pixel margins around the section.
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_TabFolderContent.setLayout(gridLayout);
		// The content must be set on the scrolled composite before updateTabFolderUI can size it.
		_TabFolder.setContent(_TabFolderContent);
		initSubsTabFolder(_TabFolderContent);
		prepareForDisplayTabFolder();
		return _TabFolder;
	}

	protected void prepareForDisplayTabFolder() {
		// Passing true creates the editors right away while the page is built.
		checkControlsCreatedCommonSection(true);
	}

	public void updateTabFolderUI() {
		// Using the content's preferred size as minimum size makes the scrolled composite show
		// scrollbars when the viewport is smaller; this needs initTabFolder to have run.
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	protected final void initSubsTabFolder(Composite parent) {
		initCommonSection(parent);
	}

	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}

	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		// Three columns of unequal width with no margins and 3-pixel gaps between cells.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initCommonSection(Composite parent) {
		// A title bar with a twistie toggle, shown expanded at first.
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_CommonSection.setText(Messages.mockups_common);
		// Fills horizontally and grabs extra width but not extra height.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_CommonSection.setLayoutData(gd);
		// Expanding or collapsing changes the content height, so the minimum scroll size is
		// recomputed.
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}

	/**
	 * Returns true only on the call that builds the editors and false on every later call. It
	 * needs _CommonSectionClient, so initTabFolder must have run first.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * The call order fixes the editors' order in the section's grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);
	}

	public Composite getCommonSectionTextClient() {
		// The header composite is built only on first request; later calls return the same one,
		// cast from the section's text client.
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
	 * Sets the adapter before createControl, then wires up listeners and registration. Read-only
	 * state is applied after propertyEditorInitialized, and chart data only when a chart is
	 * already bound.
	 */
	protected Control initName(Composite parent) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName(EDITOR_NAME);
		_name.setPropertyName("displayName");
		propertyEditors.put(EDITOR_NAME, _name);
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);
		if (orgChart != null) {
			_name.setEnabled(_orgChartEnabled);
			_name.setData(orgChart);
		}
		return _name.getControl();
	}

	/**
	 * The settings map gives the editor's name, the bound model property and the label text.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", Messages.mockups_name);
		return settings;
	}

	public TWPropertyEditor getName() {
		// Builds all four editors, not just this one, even if the page has not reached that point.
		if (_name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}

	protected Control initGuid(Composite parent) {
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl(parent, twtoolkit, getGuidSettings());
		_guid.setName(EDITOR_GUID);
		_guid.setPropertyName("guid");
		propertyEditors.put(EDITOR_GUID, _guid);
		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();
		_guid.setReadOnly(readOnly);
		if (orgChart != null) {
			_guid.setEnabled(_orgChartEnabled);
			_guid.setData(orgChart);
		}
		return _guid.getControl();
	}

	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", Messages.OrgChartOverviewEditorPage_gUID);
		return settings;
	}

	public TWPropertyEditor getGuid() {
		if (_guid == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _guid;
	}

	/**
	 * Unlike the other editors, no property name is set here, and its settings carry none.
	 */
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName(EDITOR_LASTMODIFIED);
		propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);
		if (orgChart != null) {
			_lastModified.setEnabled(_orgChartEnabled);
			_lastModified.setData(orgChart);
		}
		return _lastModified.getControl();
	}

	/**
	 * Besides the name and label, a "default" entry supplies text for the editor.
	 */
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");
		settings.put("display", Messages.mockups_modified);
		settings.put("default", "tw_admin (06/12/2004 08:00:01)");
		return settings;
	}

	public TWPropertyEditor getLastModified() {
		if (_lastModified == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _lastModified;
	}

	protected Control initDescription(Composite parent) {
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, twtoolkit, getDescriptionSettings());
		_description.setName(EDITOR_DESCRIPTION);
		_description.setPropertyName("description");
		propertyEditors.put(EDITOR_DESCRIPTION, _description);
		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();
		_description.setReadOnly(readOnly);
		if (orgChart != null) {
			_description.setEnabled(_orgChartEnabled);
			_description.setData(orgChart);
		}
		return _description.getControl();
	}

	/**
	 * Lets the editor fill vertical space and aligns its label to the top.
	 */
	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.mockups_documentation);
		return settings;
	}

	public TWPropertyEditor getDescription() {
		// Like the other getters, this forces the whole section's editors into existence on first
		// access.
		if (_description == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _description;
	}

}
