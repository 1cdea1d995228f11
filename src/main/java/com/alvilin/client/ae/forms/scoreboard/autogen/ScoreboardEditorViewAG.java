package com.alvilin.client.ae.forms.scoreboard.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.scoreboard.helpers.ReportLinksTableModel;
import com.alvilin.client.ae.forms.scoreboard.helpers.ScoreboardLayoutViewerFilter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;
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
 * Code generated class generating a UI to edit Scoreboard business objects.
 */
public abstract class ScoreboardEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(ScoreboardEditorViewAG.class);
	
	/**
	 * These values match the keys the init methods use in propertyEditors and the "name" entry of
	 * each settings map, so they can be passed to getPropertyEditor.
	 */
	protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
	protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
	protected static final String EDITOR_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
	protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
	protected static final String EDITOR_ENABLED = "enabled"; //$NON-NLS-1$
	protected static final String EDITOR_TITLE = "title"; //$NON-NLS-1$
	protected static final String EDITOR_LAYOUTREF = "layoutRef"; //$NON-NLS-1$
	protected static final String EDITOR_REPORTTITLE = "reportTitle"; //$NON-NLS-1$
	protected static final String EDITOR_SCOREBOARDREPORTLINKS = "scoreboardReportLinks"; //$NON-NLS-1$
	protected static final String EDITOR_PARTICIPANTREF = "participantRef"; //$NON-NLS-1$

	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * The map is keyed by editor name and filled by the init methods as editors are created.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	/**
	 * set_scoreboard and cleanup keep listener registration on the scoreboard in step with this
	 * field.
	 */
	protected Scoreboard scoreboard;
	/**
	 * The flag starts true, so editors created before any updateAll_scoreboard call are enabled
	 * once a scoreboard is set.
	 */
	protected boolean _scoreboardEnabled = true;
	
	/**
	 * Constructor of the editor view.
	 * @param twtoolkit The Alrano UI toolkit to build the UI, not <code>null</code>.
	 */
	public ScoreboardEditorViewAG(TWToolkit twtoolkit) {
		super();
		// twtoolkit must not be null, since every section and editor is created with it.
		this.twtoolkit = twtoolkit;
	}
	
	/**
	 * Constructor of the editor view.
	 * @param twtoolkit The Alrano UI toolkit to build the UI, not <code>null</code>.
	 * @param adapter Optional ability for the editor view to adapt to other objects
	 * as managed by Eclipse extensions (@see IAdaptable).
	 */
	public ScoreboardEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		super();
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
	
	/**
	 * Set the adapter on this editor view.
	 * @param adapter an IAdaptable
	 */
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}
	
    /**
     * @see IActivityListener#activityChanged(ActivityEvent)
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // rootControl is null before createControl has assigned it and again after cleanup.
        // Returning here keeps updateTabFolderUI from running without the tab folder it lays out.
        if (rootControl==null) {
            return;
        }
        // The view was disposed while still registered. Removing the listener here stops further
        // activity events from reaching a view whose widgets are gone.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now.."); //$NON-NLS-1$
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updateTabFolderUI();
    }
	
	/**
	 * <p>Activates activity listeners needed for this editor view to update itself.</p>
	 */
	protected void activateActivityListeners() {
		// The same activity id is used in deactivateActivityListeners and updateActivity, and all
		// three must stay in step.
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this); //$NON-NLS-1$
	}
	
	/**
	 * <p>Deactivates activity listeners needed for this editor view to update itself.</p>
	 */
	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this); //$NON-NLS-1$
	}
	
	/**
	 * <p>Updates the activity dependent visibility of the controls of this editor view.</p>
	 */
	protected void updateActivity() {
		// _guid stays null until the Common section's editors exist. The System ID editor is shown
		// only while the "alrano.activity.publicapis" activity is enabled.
		if (_guid != null) {
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Each init method registers this on its property editor, and cleanup removes it. Passing the
	 * resized control to layout(Control[]) makes SWT lay out only the composites between that
	 * control and the root's parent, not the whole tree.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		
        /**
         * @see PropertyEditorEventAdapter#propertyEditorResized(PropertyEditorEvent)
         */
        public void propertyEditorResized(PropertyEditorEvent event) {
            // rootControl is the scrolled tab folder, so its parent is the composite returned by
            // createControlBody.
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }		
	};
	
	private boolean readOnly;
	
	/**
	 * <p>Updates the UI of this editor view.</p>
	 */
	public void updateUI() {
		updateTabFolderUI();
		
	}
	
	/**
	 * <p>Subclasses may override to add controls prior to the initGUI call for this editor view.</p>
	 * @param parent the parent composite to add controls to
	 */
	public void preInitGUI(Composite parent) {
	}
	
	/**
	 * <p>Subclasses may override to add controls after initGUI is called for this editor view.</p>
	 * @param parent the parent composite to add controls to
	 */
	public void postInitGUI(Composite parent) {
	}
	
	/**
	 * @see com.alvilin.client.ae.widgets.TWAbstractEditorView#getControl()
	 */
	@Override
	public Control getControl() {
		return rootControl;
	}
	
	/**
	 * <p>Disposes the root control of this editor view.</p>
	 */
	public void dispose() {
		// If createControl has run, disposing the root control fires the dispose listener added
		// there, which calls cleanup.
		if (rootControl != null) {
			rootControl.dispose();
		}
	}
	
	/**
	 * The list is created on the first addCustomFacade call; null means no facade has been added.
	 */
	private List<ControlFacade> customFacades = null;
	
	/**
	 * <p>Set the whole view to the given read-only state.</p>
	 * @param readOnly true to make all editors read-only
	 */
	public void setReadOnly(boolean readOnly) {
        // The flag is kept so editors created later by their init methods start in the same state.
        this.readOnly = readOnly;
        for(TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
        if (customFacades != null) {
            for(ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
	}
	
	/**
	 * A facade added here takes the read-only state only on the next setReadOnly call.
	 */
	public void addCustomFacade(ControlFacade facade) {
	    if (customFacades == null) {
	        customFacades = CollectionsFactory.newArrayList();
	    }
	    customFacades.add(facade);
	}
	
	/**
	 * <p>Detaches all listeners and clears the data of the property editors.</p>
	 */
	public void cleanup() {
		// rootControl is cleared first, so activityChanged and resizeListener do nothing for any
		// event that still arrives. The editors stay in propertyEditors and in their fields; only
		// this view's resize listener and their data are removed. This runs from the dispose
		// listener added in createControl.
		deactivateActivityListeners();
		rootControl = null;
		for(Iterator<TWPropertyEditor> it=propertyEditors.values().iterator();it.hasNext();) {
            TWPropertyEditor e = it.next();
            e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// This mirrors the registration done in set_scoreboard, so the scoreboard no longer holds
		// this view as a listener.
		if (scoreboard != null) {
			scoreboard.removeStructureChangeListener(this);
			scoreboard.removePropertyChangeListener(this);
		}
		scoreboard = null;
	}
	
	/**
	 * <p>Retrieve a property editor for a given (property) name. May return <code>null</code>. Editors not yet created here are looked up through {@link TWViewUtils}.</p>
	 * @param name the name of the property
	 * @return the property editor or <code>null</code>
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// The map holds only editors whose init method has already run. Any other name falls back
		// to TWViewUtils, so null means neither source knows the name.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}
	
	/**
	 * This is true once the matching init method has run, even if cleanup has since cleared the
	 * editor's data.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

    /**
     * <p>Creates the controls of this editor view.</p>
     * @param parent the parent composite
     */
    @Override
    public void createControl(Composite parent) {
		// Order matters here. initTabFolder builds every section and, through
		// prepareForDisplayTabFolder, every property editor. rootControl is assigned only after it
		// returns, so resizeListener ignores resize events fired while the editors are being
		// built. The activity listener is registered before updateActivity, so the System ID
		// visibility is right from the start and follows later changes. The dispose listener is
		// added last and runs cleanup when the root control goes away.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initTabFolder(parent);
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
	 * <p>Required member of TWModelObjectStructureChangeListener.</p>
	 * @param evt an event describing the change
	 * @see com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener#objectAdded(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent)
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded("+evt+")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * <p>Required member of TWModelObjectStructureChangeListener.</p>
	 * @param evt an event describing the change
	 * @see com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener#objectRemoved(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent)
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved("+evt+")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * <p>Set the {@link Scoreboard} to edit for in this editor view.</p>
	 * @param scoreboard the given value
	 */
	@UIThread 	
	protected void set_scoreboard(Scoreboard scoreboard) {
		// A null scoreboard is accepted. The old one is detached and every created editor is given
		// null. Editors not created yet are bound later by their init method, which reads this
		// field.
		if (log.isDebugEnabled()) {
			log.debug("set_scoreboard("+scoreboard+")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Listeners move from the old scoreboard to the new one, so only the current scoreboard
		// notifies this view.
		if (this.scoreboard != null) {
			this.scoreboard.removeStructureChangeListener(this);
			this.scoreboard.removePropertyChangeListener(this);
		}
		this.scoreboard = scoreboard;
		if (this.scoreboard != null) {
			this.scoreboard.addStructureChangeListener(this);
			this.scoreboard.addPropertyChangeListener(this);
		}
        if (this.scoreboard == null) {
        }
        if (_name != null)
			_name.setData(scoreboard);
        if (_guid != null)
			_guid.setData(scoreboard);
        if (_lastModified != null)
			_lastModified.setData(scoreboard);
        if (_description != null)
			_description.setData(scoreboard);
        if (_enabled != null)
			_enabled.setData(scoreboard);
        if (_title != null)
			_title.setData(scoreboard);
        if (_layoutRef != null)
			_layoutRef.setData(scoreboard);
        if (_reportTitle != null)
			_reportTitle.setData(scoreboard);
        if (_scoreboardReportLinks != null)
			_scoreboardReportLinks.setData(scoreboard);
        if (_participantRef != null)
			_participantRef.setData(scoreboard);
	}
	
	/**
	 * <p>Update the enable state of all widgets in this editor view.</p>
	 * @param enabled true to enable widgets, false to disable
	 */
	public void updateAll_scoreboard(boolean enabled) {
		// The flag is kept so editors created later get the same state, but their init methods
		// apply it only while a scoreboard is set.
		_scoreboardEnabled = enabled;
        if (_name != null)
			_name.setEnabled(enabled);
        if (_guid != null)
			_guid.setEnabled(enabled);
        if (_lastModified != null)
			_lastModified.setEnabled(enabled);
        if (_description != null)
			_description.setEnabled(enabled);
        if (_enabled != null)
			_enabled.setEnabled(enabled);
        if (_title != null)
			_title.setEnabled(enabled);
        if (_layoutRef != null)
			_layoutRef.setEnabled(enabled);
        if (_reportTitle != null)
			_reportTitle.setEnabled(enabled);
        if (_scoreboardReportLinks != null)
			_scoreboardReportLinks.setEnabled(enabled);
        if (_participantRef != null)
			_participantRef.setEnabled(enabled);
	}
	
	/**
	 * <p>Create the main scrolled tab folder that holds the sections.</p>
	 */
	protected ScrolledComposite initTabFolder(Composite parent) {
		// The content uses two equal-width columns and each section takes one cell. The four
		// sections fill two rows: Common and Layout, then Reports and Exposing. The content is set
		// on the scrolled composite before the sections are built, and updateTabFolderUI keeps its
		// minimum size current.
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		GridLayout gl = new GridLayout(2, true);
		gl.marginHeight = 5;
		gl.marginWidth = 5;
		_TabFolderContent.setLayout(gl);
		_TabFolder.setContent(_TabFolderContent);
		initSubsTabFolder(_TabFolderContent);
		prepareForDisplayTabFolder();
		
		return _TabFolder;
	}
	
	/**
	 * <p>Prepare the tab folder for display: create the controls of all sections.</p>
	 */
	protected void prepareForDisplayTabFolder() {

        // Each call builds one section's editors and then runs updateTabFolderUI. Opening the view
        // therefore relays out the tab folder four times, once per section.
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedLayoutSection(true);
        checkControlsCreatedReportsSection(true);
        checkControlsCreatedExposing(true);
	}

	/**
	 * <p>Update the tab folder UI to reflect changes.</p>
	 */
	public void updateTabFolderUI() {
	    //property editors may have resized some of their children, which in turn may have caused our minimum size to change
	    _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	    // This requires initTabFolder to have run. _TabFolder and _TabFolderContent are set there
	    // and are null before it.
	    _TabFolderContent.layout();
	}
	
	/**
	 * <p>Initialize all subcomponents of the tab folder.</p>
	 */
	protected final void initSubsTabFolder(Composite parent) {
		initCommonSection(parent); 
		initLayoutSection(parent); 
		initReportsSection(parent); 
		initExposing(parent); 
	}
	
	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}
	
	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;
	
	/**
	 * <p>Creates the Common section<p>
	 */
	protected Control initCommonSection(Composite parent) {
		final GridData gd;
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_CommonSection.setText(Messages.mockups_common);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter() { 
			public void expansionStateChanged(ExpansionEvent e) {
				// The Common section takes spare vertical space only while expanded, so a
				// collapsed section leaves no empty gap. The same GridData is set again so the
				// layout sees the change before the tab folder is relaid out.
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}
	
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		// The grid has three columns of unequal width, no margins and 3 pixels of spacing. The
		// Layout, Reports and Exposing clients use the same settings.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	private boolean _controlsCreatedCommonSection;
	
	/**
	 * <p>Creates the Common section controls<p>
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		// visible is always true, so onlyIfVisible makes no difference and the first call always
		// builds the section's editors. The flag limits this to one build per section. True is
		// returned only by the call that built them.
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
					// This requires initCommonSection to have run, since the editors are added to
					// _CommonSectionClient.
					initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	private TWSection _CommonSection; 
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	
	/**
	 * <p>Initializes all the subcontrols of the Common section.</p>
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initName(parent); 
		initGuid(parent); 
		initLastModified(parent); 
		initDescription(parent); 
	}
	
	public Composite getCommonSectionTextClient() {
		// The text client is created on the first request and reused afterwards. The FillLayout
		// has no margins or spacing, so a single child fills the whole text client.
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
	private TWPropertyEditor _name;
	
	/**
	 * <p>Initializes the Name section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getName()}</p>
	 */
	protected Control initName(Composite parent) {
		// Every init method follows the same order. Settings go to createControl first. The editor
		// is then registered and wired to the redispatcher and resizeListener.
		// propertyEditorInitialized is called before read-only state and data are applied. Data is
		// bound only when a scoreboard is already set; otherwise set_scoreboard binds it later.
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName("name"); //$NON-NLS-1$
		// The editor is registered under "name" but edits the displayName property, so lookups by
		// name use "name".
		_name.setPropertyName("displayName"); //$NON-NLS-1$
		propertyEditors.put("name", _name); //$NON-NLS-1$
		_name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);
		if (scoreboard != null) {
			_name.setEnabled(_scoreboardEnabled);
			_name.setData(scoreboard);
		}
		return _name.getControl();
	}
	
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_name); //$NON-NLS-1$
		return settings;
	}
	
	/**
	 * This builds the Common section's editors on first use if they do not exist yet. After
	 * createControl they always exist, because prepareForDisplayTabFolder builds every section.
	 */
	public TWPropertyEditor getName() {
		if (_name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}
	private TWPropertyEditor _guid;
	
	/**
	 * <p>Initializes the System ID section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getGuid()}</p>
	 */
	protected Control initGuid(Composite parent) {
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl(parent, twtoolkit, getGuidSettings());
		_guid.setName("guid"); //$NON-NLS-1$
		_guid.setPropertyName("guid"); //$NON-NLS-1$
		propertyEditors.put("guid", _guid); //$NON-NLS-1$
		_guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();
		_guid.setReadOnly(readOnly);
		if (scoreboard != null) {
			_guid.setEnabled(_scoreboardEnabled);
			_guid.setData(scoreboard);
		}
		return _guid.getControl();
	}
	
	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_systemid); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getGuid() {
		if (_guid == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _guid;
	}
	private TWPropertyEditor _lastModified;
	
	/**
	 * <p>Initializes the Last Modified section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getLastModified()}</p>
	 */
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName("lastModified"); //$NON-NLS-1$
		// Unlike the other editors, this one gets no property name, and its settings carry no
		// propertyName entry.
		propertyEditors.put("lastModified", _lastModified); //$NON-NLS-1$
		_lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);
		if (scoreboard != null) {
			_lastModified.setEnabled(_scoreboardEnabled);
			_lastModified.setData(scoreboard);
		}
		return _lastModified.getControl();
	}
	
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_modified); //$NON-NLS-1$
		settings.put("default", "tw_admin (06/12/2004 08:00:01)"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	public TWPropertyEditor getLastModified() {
		if (_lastModified == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _lastModified;
	}
	private TWPropertyEditor _description;
	
	/**
	 * <p>Initializes the Documentation section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getDescription()}</p>
	 */
	protected Control initDescription(Composite parent) {
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, twtoolkit, getDescriptionSettings());
		_description.setName("description"); //$NON-NLS-1$
		_description.setPropertyName("description"); //$NON-NLS-1$
		propertyEditors.put("description", _description); //$NON-NLS-1$
		_description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();
		_description.setReadOnly(readOnly);
		if (scoreboard != null) {
			_description.setEnabled(_scoreboardEnabled);
			_description.setData(scoreboard);
		}
		return _description.getControl();
	}
	
	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_documentation); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getDescription() {
		if (_description == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _description;
	}
        
	/**
	 * <p>Creates the Layout section<p>
	 */
	protected Control initLayoutSection(Composite parent) {
		final GridData gd;
		_LayoutSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_LayoutSection.setText(Messages.mockups_layout);
		// Unlike Common and Reports, this section is created without vertical grab. It keeps its
		// preferred height, so its listener only has to relayout.
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_LayoutSection.setLayoutData(gd);
		_LayoutSection.addExpansionListener(new ExpansionAdapter() { 
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		_LayoutSectionClient = twtoolkit.createComposite(_LayoutSection);
		_LayoutSection.setClient(_LayoutSectionClient);
		_LayoutSectionClient.setLayout(createLayoutSectionClientGridLayout(_LayoutSectionClient));
		return _LayoutSection;
	}
	
	public GridLayout createLayoutSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	private boolean _controlsCreatedLayoutSection;
	
	/**
	 * <p>Creates the Layout section controls<p>
	 */
	protected boolean checkControlsCreatedLayoutSection(boolean onlyIfVisible) {
		if (!_controlsCreatedLayoutSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
					initSubsLayoutSection(_LayoutSectionClient);
				_controlsCreatedLayoutSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	private TWSection _LayoutSection; 
	private Composite _LayoutSectionClient;
	private Composite _LayoutSectionHeader;
	
	/**
	 * <p>Initializes all the subcontrols of the Layout section.</p>
	 */
	protected final void initSubsLayoutSection(Composite parent) {
		initEnabled(parent); 
		initTitle(parent); 
		initLayoutRef(parent); 
	}
			
	public Composite getLayoutSectionTextClient() {
		if (_LayoutSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_LayoutSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_LayoutSection.setTextClient(client);
		}
		return (Composite) _LayoutSection.getTextClient();
	}
	
	public TWSection getLayoutSection() {
		return _LayoutSection;
	}
	
	public Composite getLayoutSectionClient() {
		return _LayoutSectionClient;
	}
	private TWPropertyEditor _enabled;
	
	/**
	 * <p>Initializes the Enabled section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getEnabled()}</p>
	 */
	protected Control initEnabled(Composite parent) {
		_enabled = new CheckBoxPropertyEditor();
		_enabled.setAdapter(adapter);
		_enabled.createControl(parent, twtoolkit, getEnabledSettings());
		_enabled.setName("enabled"); //$NON-NLS-1$
		_enabled.setPropertyName("enabled"); //$NON-NLS-1$
		propertyEditors.put("enabled", _enabled); //$NON-NLS-1$
		_enabled.addPropertyChangeListener(redispatcher);
        _enabled.addPropertyEditorEventListener(redispatcher);
        _enabled.addPropertyEditorEventListener(resizeListener);
        _enabled.propertyEditorInitialized();
		_enabled.setReadOnly(readOnly);
		if (scoreboard != null) {
			_enabled.setEnabled(_scoreboardEnabled);
			_enabled.setData(scoreboard);
		}
		return _enabled.getControl();
	}
	
	protected Map getEnabledSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "enabled"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "enabled"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.mockups_enabled); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getEnabled() {
		if (_enabled == null) {
			checkControlsCreatedLayoutSection(false);
		}
		return _enabled;
	}
	private TWPropertyEditor _title;
	
	/**
	 * <p>Initializes the Scoreboard Title section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getTitle()}</p>
	 */
	protected Control initTitle(Composite parent) {
		_title = new FreeTextPropertyEditor();
		_title.setAdapter(adapter);
		_title.createControl(parent, twtoolkit, getTitleSettings());
		_title.setName("title"); //$NON-NLS-1$
		_title.setPropertyName("title"); //$NON-NLS-1$
		propertyEditors.put("title", _title); //$NON-NLS-1$
		_title.addPropertyChangeListener(redispatcher);
        _title.addPropertyEditorEventListener(redispatcher);
        _title.addPropertyEditorEventListener(resizeListener);
        _title.propertyEditorInitialized();
		_title.setReadOnly(readOnly);
		if (scoreboard != null) {
			_title.setEnabled(_scoreboardEnabled);
			_title.setData(scoreboard);
		}
		return _title.getControl();
	}
	
	protected Map getTitleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "title"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "title"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.ScoreboardEditor_scoreBoardtitle); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getTitle() {
		if (_title == null) {
			checkControlsCreatedLayoutSection(false);
		}
		return _title;
	}
	private TWPropertyEditor _layoutRef;
	
	/**
	 * <p>Initializes the Scoreboard Layout section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getLayoutRef()}</p>
	 */
	protected Control initLayoutRef(Composite parent) {
		_layoutRef = new LibraryElementSelectorEditor();
		_layoutRef.setAdapter(adapter);
		_layoutRef.createControl(parent, twtoolkit, getLayoutRefSettings());
		_layoutRef.setName("layoutRef"); //$NON-NLS-1$
		_layoutRef.setPropertyName("layoutRef"); //$NON-NLS-1$
		propertyEditors.put("layoutRef", _layoutRef); //$NON-NLS-1$
		_layoutRef.addPropertyChangeListener(redispatcher);
        _layoutRef.addPropertyEditorEventListener(redispatcher);
        _layoutRef.addPropertyEditorEventListener(resizeListener);
        _layoutRef.propertyEditorInitialized();
		_layoutRef.setReadOnly(readOnly);
		if (scoreboard != null) {
			_layoutRef.setEnabled(_scoreboardEnabled);
			_layoutRef.setData(scoreboard);
		}
		return _layoutRef.getControl();
	}
	
	protected Map getLayoutRefSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "layoutRef"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "layoutRef"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.ScoreboardEditor_scoreBoardLayout); //$NON-NLS-1$
		settings.put("libraryType", "Layout"); //$NON-NLS-1$ //$NON-NLS-2$
		// The layouts offered are narrowed by ScoreboardLayoutViewerFilter on top of the library
		// type. creationWizardId passes a wizard id to the selector.
		settings.put("additionalFilter", new ScoreboardLayoutViewerFilter()); //$NON-NLS-1$
		settings.put("creationWizardId", "com.alvilin.layout.wizards.createnewwizard"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	public TWPropertyEditor getLayoutRef() {
		if (_layoutRef == null) {
			checkControlsCreatedLayoutSection(false);
		}
		return _layoutRef;
	}
        
	/**
	 * <p>Creates the Reports section<p>
	 */
	protected Control initReportsSection(Composite parent) {
		final GridData gd;
		_ReportsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_ReportsSection.setText(Messages.ScoreboardEditor_reports);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_ReportsSection.setLayoutData(gd);
		_ReportsSection.addExpansionListener(new ExpansionAdapter() { 
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_ReportsSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_ReportsSectionClient = twtoolkit.createComposite(_ReportsSection);
		_ReportsSection.setClient(_ReportsSectionClient);
		_ReportsSectionClient.setLayout(createReportsSectionClientGridLayout(_ReportsSectionClient));
		return _ReportsSection;
	}
	
	public GridLayout createReportsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	private boolean _controlsCreatedReportsSection;
	
	/**
	 * <p>Creates the Reports section controls<p>
	 */
	protected boolean checkControlsCreatedReportsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedReportsSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
					initSubsReportsSection(_ReportsSectionClient);
				_controlsCreatedReportsSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	private TWSection _ReportsSection; 
	private Composite _ReportsSectionClient;
	private Composite _ReportsSectionHeader;
	
	/**
	 * <p>Initializes all the subcontrols of the Reports section.</p>
	 */
	protected final void initSubsReportsSection(Composite parent) {
		initReportTitle(parent); 
		initScoreboardReportLinks(parent); 
	}
			
	public Composite getReportsSectionTextClient() {
		if (_ReportsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ReportsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ReportsSection.setTextClient(client);
		}
		return (Composite) _ReportsSection.getTextClient();
	}
	
	public TWSection getReportsSection() {
		return _ReportsSection;
	}
	
	public Composite getReportsSectionClient() {
		return _ReportsSectionClient;
	}
	private TWPropertyEditor _reportTitle;
	
	/**
	 * <p>Initializes the Report Title section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getReportTitle()}</p>
	 */
	protected Control initReportTitle(Composite parent) {
		_reportTitle = new FreeTextPropertyEditor();
		_reportTitle.setAdapter(adapter);
		_reportTitle.createControl(parent, twtoolkit, getReportTitleSettings());
		_reportTitle.setName("reportTitle"); //$NON-NLS-1$
		_reportTitle.setPropertyName("reportTitle"); //$NON-NLS-1$
		propertyEditors.put("reportTitle", _reportTitle); //$NON-NLS-1$
		_reportTitle.addPropertyChangeListener(redispatcher);
        _reportTitle.addPropertyEditorEventListener(redispatcher);
        _reportTitle.addPropertyEditorEventListener(resizeListener);
        _reportTitle.propertyEditorInitialized();
		_reportTitle.setReadOnly(readOnly);
		if (scoreboard != null) {
			_reportTitle.setEnabled(_scoreboardEnabled);
			_reportTitle.setData(scoreboard);
		}
		return _reportTitle.getControl();
	}
	
	protected Map getReportTitleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "reportTitle"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "reportTitle"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.ScoreboardEditor_reporttitle); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getReportTitle() {
		if (_reportTitle == null) {
			checkControlsCreatedReportsSection(false);
		}
		return _reportTitle;
	}
	private TWPropertyEditor _scoreboardReportLinks;
	
	/**
	 * <p>Initializes the Reports section attribute property editor.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getScoreboardReportLinks()}</p>
	 */
	protected Control initScoreboardReportLinks(Composite parent) {
		_scoreboardReportLinks = new LibraryElementListEditor();
		_scoreboardReportLinks.setAdapter(adapter);
		_scoreboardReportLinks.createControl(parent, twtoolkit, getScoreboardReportLinksSettings());
		_scoreboardReportLinks.setName("scoreboardReportLinks"); //$NON-NLS-1$
		_scoreboardReportLinks.setPropertyName("scoreboardReportLinks"); //$NON-NLS-1$
		propertyEditors.put("scoreboardReportLinks", _scoreboardReportLinks); //$NON-NLS-1$
		_scoreboardReportLinks.addPropertyChangeListener(redispatcher);
        _scoreboardReportLinks.addPropertyEditorEventListener(redispatcher);
        _scoreboardReportLinks.addPropertyEditorEventListener(resizeListener);
        _scoreboardReportLinks.propertyEditorInitialized();
		_scoreboardReportLinks.setReadOnly(readOnly);
		if (scoreboard != null) {
			_scoreboardReportLinks.setEnabled(_scoreboardEnabled);
			_scoreboardReportLinks.setData(scoreboard);
		}
		return _scoreboardReportLinks.getControl();
	}
	
	protected Map getScoreboardReportLinksSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "scoreboardReportLinks"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "scoreboardReportLinks"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.ScoreboardEditor_reports); //$NON-NLS-1$
		settings.put("addButton", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("removeButton", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("upButton", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("downButton", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		// Each call builds a new map and a new ReportLinksTableModel, so two calls never share one
		// model.
		settings.put("tableModel", new ReportLinksTableModel()); //$NON-NLS-1$
		return settings;
	}
	
	public TWPropertyEditor getScoreboardReportLinks() {
		if (_scoreboardReportLinks == null) {
			checkControlsCreatedReportsSection(false);
		}
		return _scoreboardReportLinks;
	}
        
	/**
	 * <p>Creates the Exposing<p>
	 */
	protected Control initExposing(Composite parent) {
		final GridData gd;
		_Exposing = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_Exposing.setText(Messages.ScoreboardEditor_exposing);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_Exposing.setLayoutData(gd);
		_Exposing.addExpansionListener(new ExpansionAdapter() { 
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		_ExposingClient = twtoolkit.createComposite(_Exposing);
		_Exposing.setClient(_ExposingClient);
		_ExposingClient.setLayout(createExposingClientGridLayout(_ExposingClient));
		return _Exposing;
	}
	
	public GridLayout createExposingClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	
	private boolean _controlsCreatedExposing;
	
	/**
	 * <p>Creates the Exposing controls<p>
	 */
	protected boolean checkControlsCreatedExposing(boolean onlyIfVisible) {
		// This uses the same one-time build as the Common section. getParticipantRef relies on it
		// to create the editor on demand.
		if (!_controlsCreatedExposing) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
					initSubsExposing(_ExposingClient);
				_controlsCreatedExposing = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	private TWSection _Exposing; 
	private Composite _ExposingClient;
	private Composite _ExposingHeader;
	
	/**
	 * <p>Initializes all the subcontrols of the Exposing.</p>
	 */
	protected final void initSubsExposing(Composite parent) {
		initParticipantRef(parent); 
	}
			
	public Composite getExposingTextClient() {
		if (_Exposing.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_Exposing);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_Exposing.setTextClient(client);
		}
		return (Composite) _Exposing.getTextClient();
	}
	
	public TWSection getExposing() {
		return _Exposing;
	}
	
	public Composite getExposingClient() {
		return _ExposingClient;
	}
	private TWPropertyEditor _participantRef;
	
	/**
	 * <p>Initializes the participant reference attribute property editor of the Exposing section.
	 * <p>Get the property editor for this attribute by {@link ScoreboardEditorViewAG#getParticipantRef()}</p>
	 */
	protected Control initParticipantRef(Composite parent) {
		_participantRef = new LibraryElementSelectorEditor();
		_participantRef.setAdapter(adapter);
		_participantRef.createControl(parent, twtoolkit, getParticipantRefSettings());
		_participantRef.setName("participantRef"); //$NON-NLS-1$
		_participantRef.setPropertyName("participantRef"); //$NON-NLS-1$
		propertyEditors.put("participantRef", _participantRef); //$NON-NLS-1$
		_participantRef.addPropertyChangeListener(redispatcher);
        _participantRef.addPropertyEditorEventListener(redispatcher);
        _participantRef.addPropertyEditorEventListener(resizeListener);
        _participantRef.propertyEditorInitialized();
		_participantRef.setReadOnly(readOnly);
		if (scoreboard != null) {
			_participantRef.setEnabled(_scoreboardEnabled);
			_participantRef.setData(scoreboard);
		}
		return _participantRef.getControl();
	}
	
	protected Map getParticipantRefSettings() {
		HashMap settings = new HashMap();
		// Here libraryType is given as a POType value, whereas the layout selector passes the
		// string "Layout".
		settings.put("libraryType", POType.Participant); //$NON-NLS-1$
		settings.put("showLabel", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "participantRef"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "participantRef"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", Messages.ScoreboardEditor_exposedto); //$NON-NLS-1$
		settings.put("showDetach", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}
	
	public TWPropertyEditor getParticipantRef() {
		if (_participantRef == null) {
			checkControlsCreatedExposing(false);
		}
		return _participantRef;
	}    


}
