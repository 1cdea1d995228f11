/*
 * Builds an SWT editor view for a Layout model object: a scrolled composite holding two
 * collapsible sections, Common (name, guid, last modified, description) and Details (report count,
 * image URL, layout data), each filled with property editors that are also registered in a map by
 * name. createControl drives construction, then registers the view on the
 * "alrano.activity.publicapis" activity and sizes the scroll area. A dispose listener on the root
 * control runs cleanup, which detaches listeners and clears editor data. set_layout binds one
 * Layout to every created editor and subscribes the view to that model's changes. setReadOnly and
 * updateAll_layout push state into existing editors and remember it for editors created later.
 * Each section's editors are built once, behind a created flag, and the getters build a section on
 * demand if it is still missing.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.HTMLPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ServerImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.Layout;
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
 * The view registers itself on the bound Layout, for structure and property changes, and on the
 * activity, so both listener interfaces are implemented here rather than in separate objects.
 */
public abstract class ScoreboardLayoutEditorViewAG extends AbstractResourceEditorView implements TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(ScoreboardLayoutEditorViewAG.class);
    /**
     * These keys serve both as the editor's name and as its key in propertyEditors, so
     * getPropertyEditor(EDITOR_NAME) finds the name editor once it exists.
     */
    protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
    protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
    protected static final String EDITOR_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
    protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
    protected static final String EDITOR_REPORTCOUNT = "reportCount"; //$NON-NLS-1$
    protected static final String EDITOR_IMAGEURL = "imageUrl"; //$NON-NLS-1$
    protected static final String EDITOR_LAYOUTDATA = "layoutData"; //$NON-NLS-1$
    /**
     * Every widget and section in the view is created through this toolkit.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Set by createControl to the scrolled composite and cleared by cleanup; while it is null,
     * activityChanged and the resize listener do nothing.
     */
    private Control rootControl;
    /**
     * Filled by the init methods only; setReadOnly and cleanup iterate this map, so an editor
     * missing from it would not get read-only state or be cleared.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to each editor when it is created; changing it later through setAdapter affects only
     * editors created after the change.
     */
    private IAdaptable adapter;

    public ScoreboardLayoutEditorViewAG(final TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public ScoreboardLayoutEditorViewAG(final TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    @Override
	public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns early before createControl has run. If the control is disposed while this listener
     * is still registered, it unregisters itself instead of touching widgets. Otherwise it
     * re-evaluates guid visibility and recomputes the scroll size, since showing or hiding a row
     * changes the content height.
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
        updateTabFolderUI();
    }

    /**
     * The same activity id is used for registration and removal, so deactivateActivityListeners
     * undoes exactly this call.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    /**
     * The null check covers calls made before the Common section has built its editors; the guid
     * row is shown only while the activity is enabled.
     */
    protected void updateActivity() {
        if (_guid != null) {
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }

    /**
     * Lays out only the resized editor's control inside the root's parent rather than the whole
     * tree. Each init method adds this listener to its editor, and cleanup removes it.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        @Override
		public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null)
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
        }
    };

    public void updateUI() {
        updateTabFolderUI();
    }

    /**
     * Hook run with the body composite before the sections are built; empty here.
     */
    public void preInitGUI(Composite parent) {
    }

    /**
     * Hook run with the body composite after the sections are built; empty here.
     */
    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which in turn runs
     * cleanup.
     */
    public void dispose() {
        if (rootControl != null)
            rootControl.dispose();
    }

	/**
	 * Created lazily by addCustomFacade; only setReadOnly reads it, and it stays null if no facade
	 * is ever added.
	 */
	private List<ControlFacade> customFacades = null;

	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;

	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Each section's flag guards against building its editors twice; it is set by the matching
	 * check method and never reset.
	 */
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;

	private TWSection _DetailsSection;
	private Composite _DetailsSectionClient;
	private Composite _DetailsSectionHeader;
	private boolean _controlsCreatedDetailsSection;
	private TWPropertyEditor _reportCount;
	private TWPropertyEditor _imageUrl;
	private TWPropertyEditor _layoutData;

    /**
     * Kept so that editors built after setReadOnly still receive the same state in their init
     * method.
     */
    private boolean readOnly;

	/**
	 * Applies the state to editors already in the map and to any custom facades; editors created
	 * later read the stored field.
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

	public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * Unregisters from the activity first, then nulls rootControl so later resize events do
     * nothing. Each editor loses the resize listener and its data. The Layout is unsubscribed and
     * dropped, while the editor fields and created flags keep their values.
     */
    public void cleanup() {
        deactivateActivityListeners();

        rootControl = null;

        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        if (layout != null) {
            layout.removeStructureChangeListener(this);
            layout.removePropertyChangeListener(this);
        }
        layout = null;
    }

    /**
     * Editors in the map are returned directly; any other name, including a known key whose
     * section is not built yet, is resolved by TWViewUtils instead.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only after the init method for that editor has run and put it in the map.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * createControlBody may return a different composite, and that one is passed to the hooks and
     * becomes the sections' parent. The activity listener is added before updateActivity so that
     * later changes are not missed, and updateUI runs last so the scroll size reflects the final
     * guid visibility.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
		rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        // release listeners and editor data once the control is disposed
        rootControl.addDisposeListener(new DisposeListener() {
            @Override
			public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure events are only logged; nothing in the view is rebuilt.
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
	 * The Layout currently bound to the editors; null until set_layout is called with a model, and
	 * again after cleanup.
	 */
	protected Layout layout;

	/**
	 * Unsubscribes from the previous model before switching, so it stops notifying this view. A
	 * null argument detaches the view and passes null to every existing editor. Editors not yet
	 * created receive the model later in their own init method.
	 */
	@UIThread
	protected void set_layout(final Layout layout) {
		if (log.isDebugEnabled())
			log.debug("set_layout(" + layout + ")");

        if (this.layout != null) {
            this.layout.removeStructureChangeListener(this);
            this.layout.removePropertyChangeListener(this);
        }

        this.layout = layout;
        if (this.layout != null) {
            this.layout.addStructureChangeListener(this);
            this.layout.addPropertyChangeListener(this);
        }
        if (this.layout == null) {
        }

		if (_name != null)
			_name.setData(layout);
		if (_guid != null)
			_guid.setData(layout);
		if (_lastModified != null)
			_lastModified.setData(layout);
		if (_description != null)
			_description.setData(layout);
		if (_reportCount != null)
			_reportCount.setData(layout);
		if (_imageUrl != null)
			_imageUrl.setData(layout);
		if (_layoutData != null)
			_layoutData.setData(layout);
	}

	/**
	 * Remembered for editors created later, but the init methods apply it only when a layout is
	 * already bound.
	 */
	protected boolean _layoutEnabled = true;

	/**
	 * Enables or disables every existing editor at once and stores the flag for editors created
	 * afterwards.
	 */
	public void updateAll_layout(boolean enabled) {
        _layoutEnabled = enabled;
		if (_name != null)
			_name.setEnabled(enabled);
		if (_guid != null)
			_guid.setEnabled(enabled);
		if (_lastModified != null)
			_lastModified.setEnabled(enabled);
		if (_description != null)
			_description.setEnabled(enabled);
		if (_reportCount != null)
			_reportCount.setEnabled(enabled);
		if (_imageUrl != null)
			_imageUrl.setEnabled(enabled);
		if (_layoutData != null)
			_layoutData.setEnabled(enabled);
	}

	/**
	 * The content uses a one-column grid with equal widths and 5-pixel margins. It is set as the
	 * scrolled composite's content before the sections are added, and prepareForDisplayTabFolder
	 * then creates the editors inside them.
	 */
	protected ScrolledComposite initTabFolder(Composite parent) {
		_TabFolder = this.twtoolkit.createScrolledComposite(parent);

		_TabFolderContent = this.twtoolkit.createComposite(_TabFolder);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_TabFolderContent.setLayout(gridLayout);
		_TabFolder.setContent(_TabFolderContent);

		initSubsTabFolder(_TabFolderContent);
		prepareForDisplayTabFolder();
		return _TabFolder;
	}

	/**
	 * Both sections are filled during construction, because their check methods treat the sections
	 * as always visible.
	 */
	protected void prepareForDisplayTabFolder() {
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedDetailsSection(true);
	}

	/**
	 * Precondition: initTabFolder must have run, since both fields are null before it. The minimum
	 * size is the content's preferred size, so content preferring 400x900 inside a 400x600
	 * viewport gets a vertical scrollbar.
	 */
	public void updateTabFolderUI() {
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	protected final void initSubsTabFolder(Composite parent) {
		initCommonSection(parent);
		initDetailsSection(parent);
	}

	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}

/**
 * Three columns with no margin and 3-pixel gaps; the sectionClient argument does not affect the
 * result.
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

	/**
	 * The section starts expanded with a twistie. Its GridData grabs horizontal space only, so it
	 * keeps its preferred height, and each expand or collapse recomputes the scroll size.
	 */
	protected Control initCommonSection(Composite parent) {
		_CommonSection = this.twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_CommonSection.setText(Messages.mockups_common); // common

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_CommonSection.setLayoutData(gd);

		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});

		_CommonSectionClient = this.twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * Returns true only on the call that actually builds the editors, and false on every later
	 * call. Because visible is fixed to true, the onlyIfVisible argument does not change the
	 * outcome.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (onlyIfVisible == false || visible) {
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updateTabFolderUI();
				return true;
			}
		}

		return false;
	}

	/**
	 * The call order fixes the row order within the section's grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);
	}

	/**
	 * Creates the title-bar composite with a zero-margin FillLayout on first use; later calls
	 * return that same composite.
	 */
	public Composite getCommonSectionTextClient() {
		if (_CommonSection.getTextClient() == null) {
			Composite client = this.twtoolkit.createComposite(_CommonSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CommonSection.setTextClient(client);
		}
		return (Composite)_CommonSection.getTextClient();
	}

	public TWSection getCommonSection() {
		return _CommonSection;
	}

	public Composite getCommonSectionClient() {
		return _CommonSectionClient;
	}

	/**
	 * The control is created before the name and property name are set, and the editor is
	 * registered in the map before any listeners are added. propertyEditorInitialized follows the
	 * listeners. Read-only state is always applied, but enabled state and data only when a layout
	 * is bound; otherwise set_layout supplies the data later.
	 */
	protected Control initName(Composite parent) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, this.twtoolkit, getNameSettings());
		_name.setName(EDITOR_NAME);
		_name.setPropertyName("displayName");
		propertyEditors.put(EDITOR_NAME, _name);

		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();

		_name.setReadOnly(readOnly);
		if (layout != null) {
			_name.setEnabled(_layoutEnabled);
			_name.setData(layout);
		}

		return _name.getControl();
	}

	/**
	 * These settings are read by the editor's createControl; "display" supplies the label text.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", Messages.mockups_name); // name
		return settings;
	}

	/**
	 * Passing false forces creation, and that builds the whole Common section, so the guid,
	 * last-modified and description editors are created as well.
	 */
	public TWPropertyEditor getName() {
		if (_name == null) checkControlsCreatedCommonSection(false);
		return _name;
	}

	/**
	 * Built the same way as the name editor but bound to the "guid"; updateActivity may hide it
	 * afterwards.
	 */
	protected Control initGuid(Composite parent) {
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl(parent, this.twtoolkit, getGuidSettings());
		_guid.setName(EDITOR_GUID);
		_guid.setPropertyName("guid");
		propertyEditors.put(EDITOR_GUID, _guid);

		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();

		_guid.setReadOnly(readOnly);
		if (layout != null) {
			_guid.setEnabled(_layoutEnabled);
			_guid.setData(layout);
		}

		return _guid.getControl();
	}

	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", Messages.ScoreboardLayoutEditor_gUID); // GUID
		return settings;
	}

	public TWPropertyEditor getGuid() {
		if (_guid == null) checkControlsCreatedCommonSection(false);
		return _guid;
	}

	/**
	 * Unlike the other editors, it gets no property name from either setPropertyName or its
	 * settings map.
	 */
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, this.twtoolkit, getLastModifiedSettings());
		_lastModified.setName(EDITOR_LASTMODIFIED);
		propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);

		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();

		_lastModified.setReadOnly(readOnly);
		if (layout != null) {
			_lastModified.setEnabled(_layoutEnabled);
			_lastModified.setData(layout);
		}

		return _lastModified.getControl();
	}

	/**
	 * Besides name and label, the settings carry a fixed "default" entry for the editor.
	 */
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");
		settings.put("display", Messages.mockups_modified); // modified
		settings.put("default", "tw_admin (06/12/2004 08:00:01)");
		return settings;
	}

	public TWPropertyEditor getLastModified() {
		if (_lastModified == null) checkControlsCreatedCommonSection(false);
		return _lastModified;
	}

	/**
	 * A documentation editor whose settings make it fill vertically with a top-aligned label.
	 */
	protected Control initDescription(Composite parent) {
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, this.twtoolkit, getDescriptionSettings());
		_description.setName(EDITOR_DESCRIPTION);
		_description.setPropertyName("description");
		propertyEditors.put(EDITOR_DESCRIPTION, _description);

		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();

		_description.setReadOnly(readOnly);
		if (layout != null) {
			_description.setEnabled(_layoutEnabled);
			_description.setData(layout);
		}

		return _description.getControl();
	}

	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.mockups_documentation); // documentation
		return settings;
	}

	public TWPropertyEditor getDescription() {
		if (_description == null) checkControlsCreatedCommonSection(false);
		return _description;
	}

/**
 * Uses the same geometry as the Common section's grid: three columns, no margin and 3-pixel gaps.
 */
public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Spans two rows and, while expanded, grabs extra vertical space. The expansion listener
	 * copies the expansion state into grabExcessVerticalSpace and reassigns the same GridData, so
	 * a collapsed section gives up the leftover height before the scroll size is recomputed.
	 */
	protected Control initDetailsSection(Composite parent) {
		_DetailsSection = this.twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
		_DetailsSection.setText(Messages.mockups_details); // details

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		_DetailsSection.setLayoutData(gd);

		_DetailsSection.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_DetailsSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

		_DetailsSectionClient = this.twtoolkit.createComposite(_DetailsSection);
		_DetailsSection.setClient(_DetailsSectionClient);
		_DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));

		return _DetailsSection;
	}

	/**
	 * Same guard as the Common section: it builds the editors once, and only that call returns
	 * true.
	 */
	protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedDetailsSection) {
			boolean visible = true;
			if (onlyIfVisible == false || visible) {
				initSubsDetailsSection(_DetailsSectionClient);
				_controlsCreatedDetailsSection = true;
				updateTabFolderUI();
				return true;
			}
		}

		return false;
	}

	/**
	 * The call order fixes the row order within the Details grid.
	 */
	protected final void initSubsDetailsSection(Composite parent) {
        initReportCount(parent);
		initImageUrl(parent);
		initLayoutData(parent);
	}

	/**
	 * Lazily creates the Details title-bar composite, exactly as in the Common section.
	 */
	public Composite getDetailsSectionTextClient() {
		if (_DetailsSection.getTextClient() == null) {
			Composite client = this.twtoolkit.createComposite(_DetailsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DetailsSection.setTextClient(client);
		}
		return (Composite)_DetailsSection.getTextClient();
	}

	public TWSection getDetailsSection() {
		return _DetailsSection;
	}

	public Composite getDetailsSectionClient() {
		return _DetailsSectionClient;
	}

    /**
     * An integer editor for "reportCount", built in the same order of steps as the Common editors.
     */
    protected Control initReportCount(Composite parent) {
        _reportCount = new SimpleIntegerPropertyEditor();
        _reportCount.setAdapter(adapter);
        _reportCount.createControl(parent, this.twtoolkit, getReportCountSettings());
        _reportCount.setName(EDITOR_REPORTCOUNT);
        _reportCount.setPropertyName("reportCount"); //$NON-NLS-1$
        propertyEditors.put(EDITOR_REPORTCOUNT, _reportCount);

        _reportCount.addPropertyChangeListener(redispatcher);
        _reportCount.addPropertyEditorEventListener(redispatcher);
        _reportCount.addPropertyEditorEventListener(resizeListener);
        _reportCount.propertyEditorInitialized();

        _reportCount.setReadOnly(readOnly);
        if(layout != null) {
            _reportCount.setEnabled(_layoutEnabled);
            _reportCount.setData(layout);
        }

        return _reportCount.getControl();
    }

    /**
     * The label is centred vertically, unlike the top-aligned labels of the two editors that fill
     * vertically.
     */
    protected Map getReportCountSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "reportCount");
        settings.put("propertyName", "reportCount"); //$NON-NLS-1$
        settings.put("labelVerticalAlign", "center");
        settings.put("display", Messages.ScoreboardLayoutEditor_reportCount); // reportCount
        
        return settings;
    }

    /**
     * Forces creation of the whole Details section, so the image URL and layout data editors are
     * built as well.
     */
    public TWPropertyEditor getReportCount() {
        if(_reportCount == null) checkControlsCreatedDetailsSection(false);
    return _reportCount;
    }

    /**
     * A server-image editor bound to "imageUrl", with the same listener and state steps as the
     * other editors.
     */
    protected Control initImageUrl(Composite parent) {
		_imageUrl = new ServerImagePropertyEditor();
		_imageUrl.setAdapter(adapter);
		_imageUrl.createControl(parent, this.twtoolkit, getImageUrlSettings());
		_imageUrl.setName(EDITOR_IMAGEURL);
        _imageUrl.setPropertyName("imageUrl"); //$NON-NLS-1$
        propertyEditors.put(EDITOR_IMAGEURL, _imageUrl);

		_imageUrl.addPropertyChangeListener(redispatcher);
		_imageUrl.addPropertyEditorEventListener(redispatcher);
		_imageUrl.addPropertyEditorEventListener(resizeListener);
		_imageUrl.propertyEditorInitialized();

		_imageUrl.setReadOnly(readOnly);
		if (layout != null) {
			_imageUrl.setEnabled(_layoutEnabled);
			_imageUrl.setData(layout);
		}

		return _imageUrl.getControl();
	}

	protected Map getImageUrlSettings() {
        HashMap settings = new HashMap();

        settings.put("name", "imageUrl");
        settings.put("propertyName", "imageUrl"); //$NON-NLS-1$
        settings.put("labelVerticalAlign", "center");
        settings.put("display", Messages.ScoreboardLayoutEditor_imageURL); // imageURL

        return settings;
	}

	public TWPropertyEditor getImageUrl() {
		if (_imageUrl == null) checkControlsCreatedDetailsSection(false);
		return _imageUrl;
	}

	/**
	 * An HTML editor bound to "layoutData"; its settings make it fill vertically with a top label,
	 * taking the height the Details section grabs.
	 */
	protected Control initLayoutData(Composite parent) {
		_layoutData = new HTMLPropertyEditor();
		_layoutData.setAdapter(adapter);
		_layoutData.createControl(parent, this.twtoolkit, getLayoutDataSettings());
		_layoutData.setName(EDITOR_LAYOUTDATA);
        _layoutData.setPropertyName("layoutData"); //$NON-NLS-1$
        propertyEditors.put(EDITOR_LAYOUTDATA, _layoutData);

		_layoutData.addPropertyChangeListener(redispatcher);
		_layoutData.addPropertyEditorEventListener(redispatcher);
		_layoutData.addPropertyEditorEventListener(resizeListener);
		_layoutData.propertyEditorInitialized();

		_layoutData.setReadOnly(readOnly);
		if (layout != null) {
			_layoutData.setEnabled(_layoutEnabled);
			_layoutData.setData(layout);
		}

		return _layoutData.getControl();
	}

	protected Map getLayoutDataSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "layoutData");
        settings.put("propertyName", "layoutData"); //$NON-NLS-1$
		settings.put("labelVerticalAlign", "top");
		settings.put("display", Messages.ScoreboardLayoutEditor_hTML); // HTML
		return settings;
	}

	/**
	 * Forces creation of the whole Details section if this editor does not exist yet.
	 */
	public TWPropertyEditor getLayoutData() {
		if (_layoutData == null) checkControlsCreatedDetailsSection(false);
		return _layoutData;
	}

    }
